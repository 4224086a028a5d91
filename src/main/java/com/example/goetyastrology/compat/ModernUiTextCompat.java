/*
 * Gives the rest of the mod read and write access to Modern UI's private static text shader field
 * without linking against Modern UI. The field is located once, when the class initialises.
 * resolveField loads TextRenderType by name only if the mod list reports modernui, so without that
 * mod no Modern UI class is touched and both accessors do nothing. getNormalShader and
 * setNormalShader share that one resolved Field and a one-shot failure flag, so only the first
 * failed access is logged.
 */
package com.example.goetyastrology.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Modern UI draws its text with its own render types, whose shader is read from a static slot
 * ({@code TextRenderType.sShaderNormal}) rather than from the engine's rendertype-text slot. This
 * reads and replaces that slot by reflection, so the material pass can stand in for it; nothing
 * loads without {@code modernui}.
 */
public final class ModernUiTextCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Must stay above NORMAL: static fields initialise in textual order, and resolveField reads
     * LOADED, which would still be false there if NORMAL came first.
     */
    private static final boolean LOADED = ModList.get() != null && ModList.get().isLoaded("modernui");

    /** Null when Modern UI is absent or its render type no longer has the slot. */
    private static final Field NORMAL = resolveField();

    private static boolean reportedFailure;

    private ModernUiTextCompat() {
    }

    /** The shader now in Modern UI's normal text slot, or {@code null} when the slot is unresolved. */
    public static ShaderInstance getNormalShader() {
        if (NORMAL == null) {
            return null;
        }
        try {
            // The slot is static, so it is read with a null receiver.
            return (ShaderInstance) NORMAL.get(null);
        } catch (Throwable t) {
            reportOnce(t);
            // A null result can mean the slot is unresolved, the read failed, or the slot simply
            // holds null, and callers cannot tell these apart.
            return null;
        }
    }

    /** Puts a shader into Modern UI's normal text slot; does nothing when the slot is unresolved. */
    public static void setNormalShader(ShaderInstance shader) {
        if (NORMAL == null) {
            return;
        }
        try {
            // No earlier value is kept here, so a caller that swaps the shader must first read it
            // with getNormalShader in order to put it back.
            NORMAL.set(null, shader);
        } catch (Throwable t) {
            reportOnce(t);
        }
    }

    private static void reportOnce(Throwable t) {
        if (!reportedFailure) {
            reportedFailure = true;
            LOGGER.warn("[astral-font] could not reach Modern UI's sShaderNormal slot: {}", t.toString());
        }
    }

    private static Field resolveField() {
        if (!LOADED) {
            return null;
        }
        try {
            // The field is private, so getDeclaredField and setAccessible are both needed.
            Field slot = Class.forName("icyllis.modernui.mc.text.TextRenderType").getDeclaredField("sShaderNormal");
            slot.setAccessible(true);
            return slot;
        } catch (Throwable t) {
            LOGGER.warn("[astral-font] Modern UI is loaded but its sShaderNormal slot was not found, so its text "
                    + "keeps its own shader in the material pass: {}", t.toString());
            return null;
        }
    }
}
