// Stand-in for the engine's Monster: a hostile pathfinding mob.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    /**
     * getWalkTargetValue: the darker the better: 0.5 less the light's brightness (0 to 1 on the
     * overworld's curve) of the brighter of the sky light, less the sky darkening, and the block light.
     */
    @Override
    public float m_5610_(BlockPos pos, net.minecraft.world.level.LevelReader level) {
        int darken = level instanceof Level l ? l.f_46425_ : 0;
        int light = Math.max(0, Math.max(level.m_45517_(LightLayer.SKY, pos) - darken, level.m_45517_(LightLayer.BLOCK, pos)));
        float f = light / 15.0F;
        return 0.5F - f / (4.0F - 3.0F * f);
    }

    /** createMonsterAttributes: the mob attributes plus attack damage. */
    public static AttributeSupplier.Builder m_33035_() {
        return Mob.m_21552_().m_22266_(Attributes.f_22281_);
    }

    /**
     * isDarkEnoughToSpawn: sky light must lose a roll against 32, there must be no block light,
     * and the light left after the sky darkens must be at most a roll of 0-7.
     */
    public static boolean m_219009_(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        ServerLevel server = level.m_6018_();
        int sky = server.m_45517_(LightLayer.SKY, pos);
        if (sky > random.m_188503_(32)) {
            return false;
        }
        int block = server.m_45517_(LightLayer.BLOCK, pos);
        if (block > 0) {
            return false;
        }
        // Always uses the level's own sky darkening, where the engine darkens by 10 during a
        // thunderstorm; the block-light limit 0 and the roll of 0-7 are fixed here rather than
        // read from the dimension.
        return Math.max(sky - server.f_46425_, block) <= random.m_188503_(8);
    }
}
