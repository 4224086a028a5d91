// Stand-in for the spell framework's WightSpawner: raises a wild Wight near a player.
package com.Polarice3.Goety.common.events;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

public class WightSpawner {
    /**
     * Raises a hostile, ownerless Wight 8 to 16 blocks from the player (on the surface); its health
     * grows by 10% per point of power. Returns whether one rose.
     */
    public static boolean summonWight(ServerLevel level, Player player, int power) {
        Wight wight = ModEntityType.WIGHT.get().m_20615_(level);
        if (wight == null) return false;
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        int distance = 8 + level.f_46441_.m_188503_(9);
        BlockPos probe = player.m_20183_().m_7918_((int) (Math.cos(angle) * distance), 0, (int) (Math.sin(angle) * distance));
        BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe);
        wight.m_7678_(ground.m_123341_() + 0.5D, ground.m_123342_(), ground.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        BlockPos spot = BlockFinder.SummonRadius(wight.m_20183_(), wight, level);
        wight.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, wight.m_146908_(), 0.0F);
        wight.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
        wight.setHostile(true);
        wight.setNatural(true);
        if (power > 0) {
            var health = wight.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
            if (health != null) health.m_22100_(health.m_22135_() * (1.0D + power * 0.1D));
            wight.m_21153_(wight.m_21233_());
        }
        if (!level.m_7967_(wight)) return false;
        ServerParticleUtil.summonUndeadParticles(level, wight);
        return true;
    }
}
