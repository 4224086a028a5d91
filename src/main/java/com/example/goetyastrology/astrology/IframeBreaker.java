package com.example.goetyastrology.astrology;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Breaks through invulnerability frames so a stream of hits actually lands.
 *
 * <p>These helpers zero vanilla {@code invulnerableTime} and {@code lastHurt}, plus numeric instance fields whose names
 * look like hurt cooldowns, before calling {@code hurt}. The damage math itself still runs inside {@code hurt}.
 *
 * <p>The cooldown fields are found by <b>name</b> via cached reflection; the normal scan only looks at classes from
 * vanilla, Goety and this mod, the broad scan at every class in the hierarchy. The caches fill lazily per class.
 */
public final class IframeBreaker {
    private IframeBreaker() {
    }

    /** Invulnerable ticks set before a quiet {@link #hurtThrough}. */
    private static final int QUIET_HOLD = 20;

    /** Name fragments that mark a field as an iframe-style cooldown. */
    private static final String[] COOLDOWN_NAMES = {
            "invul", "invinc", "immun", "iframe", "hurtresist", "hurtcooldown", "hurttime",
            "hitcooldown", "hittime", "damagecooldown", "damagetime", "nodamageticks",
    };

    /**
     * Field lists are cached per runtime class on first use and never rescanned.
     */
    private static final Map<Class<?>, Field[]> CACHE = new ConcurrentHashMap<>();
    /** Cache for the broad scan used by {@link #clearAllCooldowns}. */
    private static final Map<Class<?>, Field[]> CACHE_ALL = new ConcurrentHashMap<>();

    /** Package prefixes whose classes the normal scan looks at. */
    private static final String[] OWNERS = {"net.minecraft.", "com.Polarice3.Goety.", "com.example.goetyastrology."};

    /**
     * Hurts the victim, going through {@link #hurtThrough} if it still has invulnerable ticks left.
     */
    public static boolean strike(LivingEntity victim, DamageSource source, float amount) {
        // A victim with no invulnerable ticks left takes the plain hurt call, with no reflection.
        if (victim.f_19802_ > 0) {
            return hurtThrough(victim, source, amount, false);
        }
        return victim.m_6469_(source, amount);
    }

    /**
     * Runs the normal damage pipeline with invulnerableTime and lastHurt zeroed for this one hit, then restores them
     * along with hurtTime.
     */
    public static boolean pierce(LivingEntity victim, DamageSource source, float amount) {
        // Removed, dead or dying victims are not hit. The same three checks guard every entry
        // point here.
        if (victim.m_213877_() || !victim.m_6084_() || victim.m_21224_()) return false;
        int inv = victim.f_19802_;
        float lastDamage = victim.f_20898_;
        int hurtTime = victim.f_20916_;
        victim.f_19802_ = 0;
        victim.f_20898_ = 0.0F;
        boolean landed = victim.m_6469_(source, amount);
        // The saved values are put back after the hit, so a pierce leaves the victim's cooldown
        // state as it found it.
        victim.f_19802_ = inv;
        victim.f_20898_ = lastDamage;
        victim.f_20916_ = hurtTime;
        return landed;
    }

    /**
     * Applies {@code amount} of damage through {@code source} after clearing the cooldowns. With {@code quiet},
     * invulnerableTime is set to {@link #QUIET_HOLD} before the hit instead of 0.
     */
    public static boolean hurtThrough(LivingEntity victim, DamageSource source, float amount, boolean quiet) {
        if (!victim.m_213877_() && victim.m_6084_() && !victim.m_21224_()) {
            clearCooldowns(victim);
            victim.f_19802_ = quiet ? QUIET_HOLD : 0;
            victim.f_20898_ = 0.0F;
            return victim.m_6469_(source, amount);
        }
        return false;
    }

    /**
     * {@link #hurtThrough}, and if less than 5% of {@code amount} came off health and absorption, takes the full
     * amount off absorption and then health directly, killing the victim if health reaches zero.
     */
    public static boolean hurtThroughEnforced(LivingEntity victim, DamageSource source, float amount, boolean quiet) {
        if (victim.m_213877_() || !victim.m_6084_() || victim.m_21224_()) return false;
        // When this check on the source is true, nothing is changed and false is returned.
        if (victim.m_6673_(source)) return false;
        float beforeHealth = victim.m_21223_();
        float beforeAbsorb = victim.m_6103_();
        boolean ran = hurtThrough(victim, source, amount, quiet);
        float applied = (beforeHealth - victim.m_21223_()) + (beforeAbsorb - victim.m_6103_());
        // With amount 20, at least 1.0 must come off. Below that, the full 20 is taken on top of
        // whatever the hit removed: 0.5 landed means 20.5 in total.
        if (applied >= amount * 0.05f) return ran;
        float remaining = amount;
        float absorb = victim.m_6103_();
        if (absorb > 0) {
            // Absorption is used up first, and only the rest comes off health.
            float take = Math.min(absorb, remaining);
            victim.m_7911_(absorb - take);
            remaining -= take;
        }
        if (remaining > 0) {
            float health = victim.m_21223_() - remaining;
            if (health <= 0) {
                boolean dying = victim.m_21224_();
                victim.m_21153_(0);
                // The death call runs only if the victim was not already dying before health was
                // set to 0, so death is not handled twice.
                if (!dying) victim.m_6667_(source);
            } else {
                victim.m_21153_(health);
            }
        }
        // This returns true once the forced path ran, even when the hit itself returned false.
        return true;
    }

    /**
     * Clears cooldowns with the broad scan, hurts the victim, and takes whatever part of {@code amount} the hit did not
     * remove off absorption and then health directly.
     */
    public static void forceHurtBoss(LivingEntity victim, DamageSource source, float amount) {
        if (victim.m_213877_() || !victim.m_6084_() || victim.m_21224_()) return;
        clearAllCooldowns(victim);
        victim.f_19802_ = 0;
        victim.f_20898_ = 0.0F;
        // Credit only what the hit actually took from health and absorption.
        float beforeHealth = victim.m_21223_();
        float beforeAbsorb = victim.m_6103_();
        victim.m_6469_(source, amount);
        float applied = (beforeHealth - victim.m_21223_()) + (beforeAbsorb - victim.m_6103_());
        // Only the shortfall is forced: with amount 30 and 12 taken by the hit, 18 more comes off.
        float remaining = amount - applied;
        if (remaining <= 0) return;
        float absorb = victim.m_6103_();
        if (absorb > 0) {
            float take = Math.min(absorb, remaining);
            victim.m_7911_(absorb - take);
            remaining -= take;
        }
        if (remaining > 0) {
            float health = victim.m_21223_() - remaining;
            if (health <= 0) {
                boolean dying = victim.m_21224_();
                victim.m_21153_(0);
                if (!dying) victim.m_6667_(source);
            } else {
                victim.m_21153_(health);
            }
        }
    }

    /** Zeroes every name-matched cooldown field declared by vanilla, Goety or this mod's classes in the victim's hierarchy. */
    public static void clearCooldowns(LivingEntity victim) {
        victim.f_19802_ = 0;
        victim.f_20898_ = 0.0F;
        // The cache key is the victim's runtime class, so each subclass gets its own scan.
        zero(victim, CACHE.computeIfAbsent(victim.getClass(), IframeBreaker::scan));
    }

    /**
     * Zeroes every name-matched cooldown field declared anywhere in the victim's class hierarchy, whatever package it
     * comes from.
     */
    public static void clearAllCooldowns(LivingEntity victim) {
        victim.f_19802_ = 0;
        victim.f_20898_ = 0.0F;
        zero(victim, CACHE_ALL.computeIfAbsent(victim.getClass(), IframeBreaker::scanAll));
    }

    private static void zero(LivingEntity victim, Field[] fields) {
        for (Field field : fields) {
            try {
                Class<?> t = field.getType();
                if (t == int.class) {
                    field.setInt(victim, 0);
                } else if (t == float.class) {
                    field.setFloat(victim, 0.0f);
                } else if (t == short.class) {
                    field.setShort(victim, (short) 0);
                } else if (t == long.class) {
                    field.setLong(victim, 0L);
                } else if (t == double.class) {
                    field.setDouble(victim, 0.0d);
                }
            } catch (Throwable ignored) {
                // A field that can't be written is skipped.
            }
        }
    }

    /** Walks the owner-package classes below Object, collecting numeric instance fields whose names look iframe-related. */
    private static Field[] scan(Class<?> type) {
        return scan(type, true);
    }

    /** The broad variant: name-matched numeric instance fields from every class in the hierarchy. */
    private static Field[] scanAll(Class<?> type) {
        return scan(type, false);
    }

    private static Field[] scan(Class<?> type, boolean byName) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // The normal scan skips classes outside OWNERS but keeps climbing. A foreign subclass
            // of a vanilla entity still has its vanilla fields cleared.
            if (byName && !ours(c)) continue;
            Field[] declared;
            try {
                declared = c.getDeclaredFields();
            } catch (Throwable deniedByTargetMod) {
                continue; // skip a class that can't be reflected, but keep walking its superclasses
            }
            for (Field field : declared) {
                int mods = field.getModifiers();
                // Static and final fields are left out, and so are byte, char and boolean fields,
                // since numeric admits only five primitive types.
                if (Modifier.isStatic(mods) || Modifier.isFinal(mods) || !numeric(field.getType())) continue;
                if (suspect(field.getName())) {
                    try {
                        field.setAccessible(true);
                    } catch (Throwable spent) {
                        continue; // inaccessible fields are left out
                    }
                    fields.add(field);
                }
            }
        }
        return fields.toArray(new Field[0]);
    }

    private static boolean numeric(Class<?> type) {
        return type == int.class || type == float.class || type == short.class
                || type == long.class || type == double.class;
    }

    /** True when the declaring class belongs to vanilla, Goety, or this module. */
    private static boolean ours(Class<?> type) {
        String name = type.getName();
        for (String owner : OWNERS) {
            if (name.startsWith(owner)) return true;
        }
        return false;
    }

    private static boolean suspect(String name) {
        // Locale.ROOT keeps lowercasing independent of the default locale, so matching stays the
        // same everywhere.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String part : COOLDOWN_NAMES) {
            // A substring match means any field whose name contains a fragment is zeroed,
            // including ones that are not cooldowns.
            if (lower.contains(part)) return true;
        }
        return false;
    }
}
