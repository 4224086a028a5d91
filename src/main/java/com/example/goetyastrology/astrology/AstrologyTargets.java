package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.entity.PartEntity;

/**
 * Decides who a starcalling strike may hit and who it must spare. Ownership and alliance
 * decide, not entity type: enemies and anything belonging to an enemy are foes; the caster,
 * its allies, and anything owned by them are spared.
 */
public final class AstrologyTargets {
    private AstrologyTargets() {
    }

    /**
     * Maps a multipart entity's part (a {@link PartEntity}) to its parent, so hits on a part
     * count as hits on the whole entity. Any other entity is returned unchanged.
     */
    public static Entity resolve(Entity target) {
        // Resolving first lets the ally, ownership and player checks see the parent rather than
        // the part.
        if (target instanceof PartEntity<?> part) {
            Entity parent = part.getParent();
            if (parent != null) return parent;
        }
        return target;
    }

    /** True when {@code target} may be struck: a living entity in play that is not the caster,
     * not allied with the caster, not owned by the caster or an ally, and not a protected player. */
    public static boolean isFoe(LivingEntity caster, Entity raw) {
        Entity target = resolve(raw);
        // The caster, non-living targets and dead targets are never foes.
        if (target == caster || !(target instanceof LivingEntity living) || !living.m_6084_()) {
            return false;
        }
        if (isOutOfPlay(living)) return false;
        if (MobUtil.areAllies(caster, living)) return false;
        // An owned entity shares its owner's standing.
        if (living instanceof Owned pet) {
            LivingEntity owner = pet.getTrueOwner();
            // With PvP off, a player caster also spares the Owned entities of other players.
            if (owner != null && (owner == caster
                    || MobUtil.areAllies(caster, owner)
                    || isProtectedPlayer(caster, owner))) {
                return false;
            }
        }
        return !isProtectedPlayer(caster, living);
    }

    /** True for a living target that is the caster, an ally of the caster, or owned by the
     * caster or one of its allies. */
    public static boolean isAlly(LivingEntity caster, Entity raw) {
        Entity target = resolve(raw);
        if (!(target instanceof LivingEntity living) || !living.m_6084_()) {
            return false;
        }
        // Unlike isFoe, this check consults neither the out-of-play state nor the PvP rules.
        if (living == caster || MobUtil.areAllies(caster, living)) {
            return true;
        }
        if (living instanceof Owned owned) {
            LivingEntity owner = owned.getTrueOwner();
            return owner != null && (owner == caster || MobUtil.areAllies(caster, owner));
        }
        return false;
    }

    /** Creative and spectator players are out of play and never targeted. */
    public static boolean isOutOfPlay(LivingEntity target) {
        return target instanceof Player player && (player.m_7500_() || player.m_5833_());
    }

    // A player caster never harms itself, and harms other players only when the server has PvP on.
    private static boolean isProtectedPlayer(LivingEntity caster, LivingEntity target) {
        // Only player-on-player pairs are protected. A mob caster can hit players, subject to the
        // other checks.
        if (!(target instanceof Player) || !(caster instanceof Player)) return false;
        if (target == caster) return true;
        // When the level has no server, players are not protected.
        return caster.m_9236_().m_7654_() != null && !caster.m_9236_().m_7654_().m_129799_();
    }

    /**
     * True for a player, an {@link Owned} entity whose true owner is a player, or a tamed
     * animal whose owner is a player.
     */
    public static boolean isPlayerSide(Entity raw) {
        Entity target = resolve(raw);
        if (target instanceof Player) return true;
        if (target instanceof Owned owned) {
            return owned.getTrueOwner() instanceof Player;
        }
        // An animal without a player owner is not on the player side.
        return target instanceof TamableAnimal pet
                && pet.m_269323_() instanceof Player;
    }
}
