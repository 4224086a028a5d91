// Stand-in for the spell framework's MobUtil: ally checks between owners and their servants, and
// small movement helpers for summoned mobs.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.items.magic.IWand;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MobUtil {
    /** Ticks a summoned servant lives by default. */
    public static final int SUMMON_LIFESPAN = 20 * 60;

    /** The entity at the top of an ownership chain (a servant's owner's owner ...). */
    public static Entity masterOwner(Entity entity) {
        Entity current = entity;
        for (int i = 0; i < 16 && current instanceof IOwned owned && owned.getTrueOwner() != null && owned.getTrueOwner() != current; i++) {
            current = owned.getTrueOwner();
        }
        return current;
    }

    /**
     * Whether two entities are on the same side: the same entity, one owning the other (through
     * any chain of owners), sharing a master, or allied by the engine's own rules (teams).
     */
    public static boolean areAllies(Entity entity, Entity other) {
        if (entity == null || other == null) return false;
        if (entity == other) return true;
        Entity master = masterOwner(entity);
        Entity otherMaster = masterOwner(other);
        if (master == otherMaster && (master != entity || otherMaster != other)) return true;
        return entity.m_7307_(other) || other.m_7307_(entity);
    }

    /** Whether the entity is channelling a spell from a wand. */
    public static boolean isSpellCasting(LivingEntity entity) {
        return entity.m_6117_() && entity.m_21211_().m_41720_() instanceof IWand;
    }

    /** Ticks summoned servants live in this level. */
    public static int getSummonLifespan(Level level) {
        return SUMMON_LIFESPAN;
    }

    /** Launches the entity along (x, y, z) at the velocity, scattered by inaccuracy. */
    public static void shoot(Entity entity, double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        var random = entity.m_9236_().f_46441_;
        double spread = 0.0172275D * inaccuracy;
        dir = dir.m_82520_((random.m_188500_() - 0.5D) * 2.0D * spread, (random.m_188500_() - 0.5D) * 2.0D * spread, (random.m_188500_() - 0.5D) * 2.0D * spread).m_82490_(velocity);
        entity.m_20256_(dir);
        double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        entity.m_146922_((float) (Math.atan2(dir.f_82479_, dir.f_82481_) * (180.0D / Math.PI)));
        entity.m_146926_((float) (Math.atan2(dir.f_82480_, horizontal) * (180.0D / Math.PI)));
    }

    /** Turns the mob to face the target at once. */
    public static void instaLook(Mob mob, Entity target) {
        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        mob.m_21563_().m_24960_(target, 360.0F, 360.0F);
    }

    /** Lowers the entity onto the first solid block below it (up to 32 blocks). */
    public static void moveDownToGround(Entity entity) {
        Level level = entity.m_9236_();
        BlockPos pos = entity.m_20183_();
        for (int i = 0; i < 32 && pos.m_123342_() > level.m_141937_(); i++) {
            BlockPos below = pos.m_7495_();
            if (!level.m_8055_(below).m_60795_()) break;
            pos = below;
        }
        entity.m_6034_(entity.m_20185_(), pos.m_123342_(), entity.m_20189_());
    }
}
