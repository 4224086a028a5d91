package com.example.goetyastrology.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Modern UI draws its own tooltip (icyllis.modernui.mc.TooltipRenderer) in place of ours. Its static
 * {@code sTooltip} flag switches that on and off, so it is toggled by reflection around our tooltip
 * rendering: turned off by {@link #suppress()}, and put back by {@link #restore()}.
 */
public final class ModernUiTooltipCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final boolean LOADED = ModList.get() != null && ModList.get().isLoaded("modernui");
    /** Null when Modern UI is absent, or when its renderer no longer carries the field. */
    private static final Field S_TOOLTIP = resolveField();

    /**
     * suppressed means a restore is owed; savedEnabled is what that restore writes back. The two
     * change together.
     */
    private static boolean savedEnabled = false;
    private static boolean suppressed = false;

    private ModernUiTooltipCompat() {
    }

    /**
     * Resolves {@code TooltipRenderer.sTooltip}. If the field is missing, logs the class's static fields
     * so a rename can be found.
     */
    private static Field resolveField() {
        if (!LOADED) {
            return null;
        }
        try {
            Class<?> renderer = Class.forName("icyllis.modernui.mc.TooltipRenderer");
            try {
                // getField finds public fields only; the field is static, so reads and writes use
                // a null receiver.
                Field flag = renderer.getField("sTooltip");
                flag.setAccessible(true);
                return flag;
            } catch (NoSuchFieldException renamed) {
                // List the static fields that are actually there.
                StringBuilder candidates = new StringBuilder();
                // getDeclaredFields also lists non-public fields, so the log shows every static
                // the class declares.
                for (Field f : renderer.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        candidates.append(f.getName()).append(':').append(f.getType().getSimpleName()).append(' ');
                    }
                }
                LOGGER.warn("[astral-tooltip] Modern UI's TooltipRenderer has no static field 'sTooltip' — "
                        + "its enhanced tooltip can no longer be suppressed, so our nebula panel never draws on a "
                        + "Modern UI client. Its static fields are: {}", candidates);
                return null;
            }
        } catch (Throwable failure) {
            LOGGER.warn("[astral-tooltip] Modern UI is loaded but its TooltipRenderer was not reachable, so "
                    + "its enhanced tooltip can no longer be suppressed and our nebula panel will not appear on "
                    + "a Modern UI client. The failure was: {}", failure.toString());
            return null;
        }
    }

    /** True iff Modern UI is present and its tooltip switch was resolved. */
    public static boolean active() {
        return S_TOOLTIP != null;
    }

    /** Turn Modern UI's tooltip off after remembering whether it was on (idempotent; no-op when inactive). */
    public static void suppress() {
        // Calls do not nest: a second suppress before restore does nothing, and one restore undoes
        // it.
        if (S_TOOLTIP == null || suppressed) {
            return;
        }
        try {
            // If the tooltip was already off, nothing is written here, and restore writes nothing
            // either.
            savedEnabled = S_TOOLTIP.getBoolean(null);
            if (savedEnabled) {
                S_TOOLTIP.setBoolean(null, false);
            }
            // Set only after a successful read, so a failed read leaves restore a no-op.
            suppressed = true;
        } catch (Throwable ignored) {
            // Reflection failed: leave the tooltip alone.
        }
    }

    /** Put Modern UI's tooltip back the way it was (idempotent; no-op when inactive). */
    public static void restore() {
        if (S_TOOLTIP == null || !suppressed) {
            return;
        }
        try {
            if (savedEnabled) {
                S_TOOLTIP.setBoolean(null, true);
            }
        } catch (Throwable ignored) {
            // Restoring failed: nothing more to do.
        } finally {
            // Cleared even when the write fails, so the next suppress reads the current state
            // afresh.
            suppressed = false;
        }
    }
}
