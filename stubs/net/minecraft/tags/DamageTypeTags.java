// Stand-in for the engine's DamageTypeTags: the damage type tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Declares just four of the engine's damage type tags; the engine's class has more.
 */
public final class DamageTypeTags {
    /** BYPASSES_INVULNERABILITY. */
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    /** IS_PROJECTILE. */
    public static final TagKey<DamageType> f_268524_ = create("is_projectile");
    /** IS_EXPLOSION. */
    public static final TagKey<DamageType> f_268415_ = create("is_explosion");
    /** IS_FIRE. */
    public static final TagKey<DamageType> f_268490_ = create("is_fire");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
