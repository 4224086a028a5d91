/*
 * Holds keys for eight damage types of this mod and builds DamageSource objects from them through
 * the level's registry access. Each builder looks up the type's holder by key and pairs it with a
 * direct entity and a credited entity. Starlight and trueCut pass a single entity in both roles;
 * the rest go through source. everyType builds one source per registered damage type, putting four
 * of this mod's types first and listing no type twice.
 */
package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Astrology's own damage types, resolved through the damage-type registry
 * (datapack data under {@code data/goety_astrology/damage_type/}).
 */
public final class ModDamageTypes {
    private ModDamageTypes() {
    }

    public static final ResourceKey<DamageType> STARLIGHT =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "starlight"));
    /**
     * The field is named TRUE_CUT, but the registry entry it resolves is sealed_shard.
     */
    public static final ResourceKey<DamageType> TRUE_CUT =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "sealed_shard"));
    public static final ResourceKey<DamageType> SOLAR_FLARE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "solar_flare"));
    public static final ResourceKey<DamageType> STELLAR_IMPACT =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "stellar_impact"));
    public static final ResourceKey<DamageType> LUNACY =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "lunacy"));
    public static final ResourceKey<DamageType> SWORD_WAVE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "sword_wave"));
    public static final ResourceKey<DamageType> ASCENSION =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "ascension"));
    public static final ResourceKey<DamageType> ECLIPSE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("goety_astrology", "eclipse"));

    /** Eclipse damage, credited to the caster. */
    public static DamageSource eclipse(Level level, Entity direct, Entity caster) {
        // The direct entity can differ from the caster, for example a projectile, while the damage
        // is still credited to the caster.
        return source(level, ECLIPSE, direct, caster);
    }

    public static DamageSource starlight(Level level, Entity caster) {
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(STARLIGHT);
        // The caster is both direct and causing entity, so starlight always counts as dealt by the
        // caster in person.
        return new DamageSource(type, caster, caster);
    }

    public static DamageSource trueCut(Level level, Entity attacker) {
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(TRUE_CUT);
        // Like starlight, the attacker fills both roles.
        return new DamageSource(type, attacker, attacker);
    }

    public static DamageSource solarFlare(Level level, Entity direct, Entity caster) {
        return source(level, SOLAR_FLARE, direct, caster);
    }

    public static DamageSource stellarImpact(Level level, Entity direct, Entity caster) {
        return source(level, STELLAR_IMPACT, direct, caster);
    }

    public static DamageSource swordWave(Level level, Entity direct, Entity wielder) {
        return source(level, SWORD_WAVE, direct, wielder);
    }

    /** Lunacy damage, credited to the caster. */
    public static DamageSource lunacy(Level level, Entity direct, Entity caster) {
        return source(level, LUNACY, direct, caster);
    }

    public static DamageSource source(Level level, ResourceKey<DamageType> key, Entity direct, Entity caster) {
        // The holder is fetched fresh from the level's registry on every call, so a level must be
        // at hand. No holder is cached across levels.
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        return new DamageSource(type, direct, caster);
    }

    /** This mod's types, listed first by {@link #everyType}. */
    private static final List<ResourceKey<DamageType>> OURS = List.of(TRUE_CUT, STARLIGHT, SOLAR_FLARE, STELLAR_IMPACT);

    /**
     * One damage source per registered damage type, each only once — this
     * mod's own types first, then every other type in the registry.
     */
    public static List<DamageSource> everyType(Level level, Entity direct, Entity caster) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        // The capacity covers every registry entry plus all of OURS, the most the list can ever
        // hold.
        List<DamageSource> sources = new ArrayList<>(registry.m_6566_().size() + OURS.size());
        // Tracks keys already used, so a type of this mod is not added again when the registry
        // walk reaches it.
        Set<ResourceKey<DamageType>> taken = new HashSet<>();
        for (ResourceKey<DamageType> key : OURS) {
            // A key absent from the registry is skipped rather than failing, so a datapack without
            // one of these types just yields a shorter list.
            registry.m_203636_(key).ifPresent(holder -> {
                if (taken.add(key)) {
                    sources.add(new DamageSource(holder, direct, caster));
                }
            });
        }
        // With 40 registered types including all four of OURS, the result has 40 sources.
        // TRUE_CUT, STARLIGHT, SOLAR_FLARE and STELLAR_IMPACT fill indexes 0 to 3, and the other
        // 36 follow in registry order.
        registry.m_203611_().forEach(holder -> {
            if (taken.add(holder.m_205785_())) {
                sources.add(new DamageSource(holder, direct, caster));
            }
        });
        // The list is a new ArrayList built on each call, so callers may change it without
        // touching the registry.
        return sources;
    }
}
