package com.example.goetyastrology.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Obscure Tooltips paints its own tooltip panel over ours. Its master switch,
 * {@code dev.obscuria.tooltips.config.ClientConfig.ENABLED}, is turned off by reflection around our
 * tooltip rendering and put back afterwards. If the switch cannot be reached, nothing is changed.
 *
 * Client-only.
 */
public final class ObscureTooltipsCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static boolean resolved = false;
    private static Object enabledValue = null;
    private static Method getter = null;
    private static Method setter = null;
    private static boolean savedEnabled = false;
    private static boolean suppressed = false;

    private ObscureTooltipsCompat() {
    }

    private static void resolve() {
        // Resolution runs at most once per run; a failed lookup is not retried.
        if (resolved) {
            return;
        }
        resolved = true;
        // When the mod is absent, all handles stay null and active() returns false.
        if (ModList.get() == null || !ModList.get().isLoaded("obscure_tooltips")) {
            return;
        }
        try {
            Class<?> config = Class.forName("dev.obscuria.tooltips.config.ClientConfig");
            Field field = config.getField("ENABLED");
            // ENABLED is static, so it is read with a null receiver; get and set are then looked
            // up on the value's runtime class.
            Object value = field.get(null);
            // A null value throws here and lands in the catch below.
            Class<?> valueClass = value.getClass();
            Method read = valueClass.getMethod("get");
            // set takes Object, so the boolean is passed boxed.
            Method write = valueClass.getMethod("set", Object.class);
            // Publish together, only once the whole chain resolved, so a partial resolution never
            // leaves a switch that can be flipped but not read back.
            enabledValue = value;
            getter = read;
            setter = write;
        } catch (Throwable failure) {
            enabledValue = null;
            getter = null;
            setter = null;
            LOGGER.warn(
                    "[astral-tooltip] Obscure Tooltips is loaded but its master tooltip switch was not "
                            + "reachable, so it will keep taking the tooltip before we can draw on it and our "
                            + "nebula panel will not appear. Its switch is dev.obscuria.tooltips.config."
                            + "ClientConfig.ENABLED, and the failure was: {}",
                    failure.toString());
        }
    }

    /** Whether the framework is present with an addressable master switch. */
    public static boolean active() {
        resolve();
        return setter != null;
    }

    /** Switch its master tooltip off, remembering what it was. Idempotent — never stacks. */
    public static void suppress() {
        resolve();
        if (setter == null || suppressed) {
            return;
        }
        try {
            // Anything other than Boolean.TRUE counts as off: nothing is written, and restore
            // later writes nothing.
            savedEnabled = Boolean.TRUE.equals(getter.invoke(enabledValue));
            if (savedEnabled) {
                setter.invoke(enabledValue, Boolean.FALSE);
            }
            suppressed = true;
        } catch (Throwable ignored) {
            // Reflection failed: leave it drawing.
        }
    }

    /** Put the switch back exactly as we found it. Idempotent. */
    public static void restore() {
        // No resolve() here: without an earlier suppress there is nothing to put back.
        if (setter == null || !suppressed) {
            return;
        }
        try {
            if (savedEnabled) {
                setter.invoke(enabledValue, Boolean.TRUE);
            }
        } catch (Throwable ignored) {
            // Could not write it back: nothing more to do.
        } finally {
            // Cleared even when the write fails, so a later suppress starts from a fresh read.
            suppressed = false;
        }
    }
}
