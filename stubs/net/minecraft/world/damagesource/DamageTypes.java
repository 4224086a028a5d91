// Stand-in for the engine's DamageTypes: the keys of the engine's own damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares twenty of the engine's damage type keys; the engine's interface also has many others,
 * such as cactus, starve and sonic boom.
 */
public interface DamageTypes {
    /** IN_FIRE. */
    ResourceKey<DamageType> f_268631_ = key("in_fire");
    /** LIGHTNING_BOLT. */
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    /** ON_FIRE. */
    ResourceKey<DamageType> f_268468_ = key("on_fire");
    /** LAVA. */
    ResourceKey<DamageType> f_268546_ = key("lava");
    /** IN_WALL. */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** DROWN. */
    ResourceKey<DamageType> f_268722_ = key("drown");
    /** FALL. */
    ResourceKey<DamageType> f_268671_ = key("fall");
    /** GENERIC. */
    ResourceKey<DamageType> f_268433_ = key("generic");
    /** GENERIC_KILL. */
    ResourceKey<DamageType> f_286979_ = key("generic_kill");
    /** MAGIC. */
    ResourceKey<DamageType> f_268515_ = key("magic");
    /** INDIRECT_MAGIC. */
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    /** WITHER. */
    ResourceKey<DamageType> f_268526_ = key("wither");
    /** OUT_OF_WORLD. */
    ResourceKey<DamageType> f_268724_ = key("out_of_world");
    /** MOB_ATTACK. */
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    /** PLAYER_ATTACK. */
    ResourceKey<DamageType> f_268566_ = key("player_attack");
    /** THROWN. */
    ResourceKey<DamageType> f_268556_ = key("thrown");
    /** EXPLOSION. */
    ResourceKey<DamageType> f_268565_ = key("explosion");
    /** PLAYER_EXPLOSION. */
    ResourceKey<DamageType> f_268448_ = key("player_explosion");
    /** MOB_PROJECTILE. */
    ResourceKey<DamageType> f_268739_ = key("mob_projectile");
    /** ARROW. */
    ResourceKey<DamageType> f_268534_ = key("arrow");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
