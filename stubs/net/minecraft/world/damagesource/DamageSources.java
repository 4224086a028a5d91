// Stand-in for the engine's DamageSources: ready-made damage sources of the engine's damage types.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    /** source: a hit of the given type; an engine type missing from the data is made on the spot. */
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // A key missing from the registry gets a holder made on the spot here, with the default
        // death message, exhaustion and scaling, unlike the engine, which throws when the type is
        // not registered.
        return damageTypes.m_203636_(key).<Holder<DamageType>>map(h -> h)
                .orElseGet(() -> Holder.m_205709_(new DamageType(key.m_135782_().m_135815_())));
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    /**
     * Each call builds a new source here, unlike the engine, which makes these fixed, entity-free
     * sources once and hands back the same object every time.
     */
    public DamageSource inFire() {
        return source(DamageTypes.f_268631_);
    }

    public DamageSource onFire() {
        return source(DamageTypes.f_268468_);
    }

    public DamageSource lava() {
        return source(DamageTypes.f_268546_);
    }

    public DamageSource fall() {
        return source(DamageTypes.f_268671_);
    }

    public DamageSource drown() {
        return source(DamageTypes.f_268722_);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.f_268724_);
    }

    /** generic. */
    public DamageSource m_269341_() {
        return source(DamageTypes.f_268433_);
    }

    /** genericKill. */
    public DamageSource m_287172_() {
        return source(DamageTypes.f_286979_);
    }

    /** magic. */
    public DamageSource m_269425_() {
        return source(DamageTypes.f_268515_);
    }

    /** wither. */
    public DamageSource m_269251_() {
        return source(DamageTypes.f_268526_);
    }

    /** indirectMagic: a magic hit landed by direct, credited to causing. */
    public DamageSource m_269036_(Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.f_268530_, direct, causing);
    }

    /** mobAttack. */
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.f_268464_, mob, mob);
    }

    /** playerAttack. */
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.f_268566_, player, player);
    }

    /** thrown: a thrown object landed by direct, credited to causing. */
    public DamageSource m_269390_(Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.f_268556_, direct, causing);
    }

    /** arrow: an arrow's hit, credited to its shooter. */
    public DamageSource m_269418_(net.minecraft.world.entity.projectile.AbstractArrow arrow, @Nullable Entity shooter) {
        return source(DamageTypes.f_268534_, arrow, shooter);
    }

    /** explosion: a player's explosion when the credited entity is a player. */
    public DamageSource m_269104_(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing instanceof Player ? DamageTypes.f_268448_ : DamageTypes.f_268565_, direct, causing);
    }
}
