/*
 * Decides who the pontiff's forces may fight and who is to blame for damage. A candidate is
 * attackable if it is a living player outside creative and spectator mode, or if its ownership
 * chain leads up to such a player. responsibleAttacker maps a damage source to a living entity by
 * trying the causing entity, then the direct one, unwrapping projectiles and owned entities.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.entities.IOwned;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/** Target rules for the pontiff's forces: valid players and entities ultimately owned by one. */
public final class PontiffTargets {
   public static final Predicate<LivingEntity> ATTACKABLE = PontiffTargets::isAttackable;

   private PontiffTargets() {}

   public static boolean isAttackable(LivingEntity candidate) {
      if (!candidate.m_6084_()) { return false; }
      // Players are judged directly; any other entity only counts through its owner, so unowned
      // mobs are never attackable.
      if (candidate instanceof Player player) { return validPlayer(player); }

      LivingEntity owner = rootOwner(candidate);
      return owner instanceof Player player && validPlayer(player);
   }

   @Nullable
   public static LivingEntity responsibleAttacker(DamageSource source) {
      // The source's attributed entity is tried first; the direct entity is the fallback when that
      // gives nothing.
      LivingEntity attacker = responsibleEntity(source.m_7639_());
      return attacker != null ? attacker : responsibleEntity(source.m_7640_());
   }

   @Nullable
   private static LivingEntity responsibleEntity(@Nullable Entity entity) {
      // Order matters: a living entity is returned as itself even if it also has an owner, and
      // projectiles resolve to their shooter.
      if (entity instanceof LivingEntity living) { return living; }
      if (entity instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner) {
         return owner;
      }
      if (entity instanceof IOwned owned) { return owned.getTrueOwner(); }
      if (entity instanceof OwnableEntity ownable) { return ownable.m_269323_(); }
      return PartHitSupport.resolve(entity);
   }

   private static boolean validPlayer(Player player) {
      // Creative and spectator players are never treated as combatants.
      return player.m_6084_() && !player.m_7500_() && !player.m_5833_();
   }

   @Nullable
   private static LivingEntity rootOwner(LivingEntity candidate) {
      LivingEntity owner;
      if (candidate instanceof IOwned owned) {
         owner = owned.getTrueOwner();
      } else if (candidate instanceof OwnableEntity ownable) {
         owner = ownable.m_269323_();
      } else {
         return null;
      }

      // Walk up the ownership chain, guarding against cycles.
      Set<UUID> seen = new HashSet<>();
      while (owner != null && seen.add(owner.m_20148_())) {
         if (owner instanceof Player) { return owner; }
         if (owner instanceof IOwned owned) {
            LivingEntity next = owned.getTrueOwner();
            // An IOwned whose owner is itself or absent ends the walk at its master owner.
            if (next != null && next != owner) {
               owner = next;
            } else {
               LivingEntity master = owned.getMasterOwner();
               return master == owner ? owner : master;
            }
         } else if (owner instanceof OwnableEntity ownable) {
            LivingEntity next = ownable.m_269323_();
            // A plain ownable with no owner of its own is the top of the chain and is returned as
            // it is.
            if (next == null) {
               return owner;
            } else {
               owner = next;
            }
         } else {
            return owner;
         }
      }
      return null;
   }
}
