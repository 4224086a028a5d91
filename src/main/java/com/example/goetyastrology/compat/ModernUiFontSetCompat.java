package com.example.goetyastrology.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Builds a Modern UI {@code StandardFontSet} over the engine's current {@code FontCollection}, for the
 * case where the font manager's copy has been replaced. Everything is reached by reflection, so nothing
 * loads without {@code modernui}.
 */
public final class ModernUiFontSetCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The null check keeps class initialisation from throwing if the mod list is not available
     * yet.
     */
    private static final boolean LOADED = ModList.get() != null && ModList.get().isLoaded("modernui");

    /**
     * All reflective handles are resolved once at class load; any that cannot be found stay null
     * for the rest of the run.
     */
    private static final Method GET_INSTANCE = engine("getInstance");
    private static final Method GET_COLLECTION = engine("getFontCollection", ResourceLocation.class);
    private static final Method GET_RAW_COLLECTION = engine("getRawDefaultFontCollection");
    private static final Method GET_RES_LEVEL = engine("getResLevel");
    private static final Constructor<?> FONT_SET_CTOR = fontSetConstructor();
    private static final Method FONT_SET_RELOAD = fontSetReload();

    /** The set built from the live collection — reused while that collection has not been replaced. */
    private static FontSet cached;
    private static Object cachedSource;
    private static boolean reportedSuccess;
    private static boolean reportedFailure;

    private ModernUiFontSetCompat() {
    }

    /** Whether the reflective pieces needed to build a font set were all found. */
    public static boolean canBuild() {
        // Only these three are required; the two collection getters are optional, but if both are
        // missing every build returns null.
        return FONT_SET_CTOR != null && FONT_SET_RELOAD != null && GET_INSTANCE != null;
    }

    /**
     * A font set over the engine's current collection, or {@code null} when Modern UI is absent, has no
     * collection yet, or the build fails. Failures are logged once and never thrown.
     */
    public static FontSet repairedDefault(ResourceLocation location) {
        if (!canBuild()) {
            return null;
        }
        try {
            // getInstance is static, so it is invoked with a null receiver.
            Object engine = GET_INSTANCE.invoke(null);
            if (engine == null) {
                return null;
            }

            // Prefer the collection for this location, falling back to the raw default one.
            Object collection = GET_COLLECTION != null ? GET_COLLECTION.invoke(engine, location) : null;
            if (collection == null && GET_RAW_COLLECTION != null) {
                collection = GET_RAW_COLLECTION.invoke(engine);
            }
            if (collection == null) {
                return null;
            }

            // Reuse the set while its source collection is unchanged.
            if (cached != null && cachedSource == collection) {
                return cached;
            }

            // Default resolution level unless the engine reports one.
            int resLevel = 2;
            if (GET_RES_LEVEL != null) {
                Object level = GET_RES_LEVEL.invoke(engine);
                if (level instanceof Integer levelInt) {
                    resLevel = levelInt;
                }
            }

            // Needs the client instance, so this must run once the client exists.
            FontSet fontSet = (FontSet) FONT_SET_CTOR.newInstance(Minecraft.m_91087_().m_91097_(), location);
            FONT_SET_RELOAD.invoke(fontSet, collection, resLevel);
            // The cache is updated only after reload succeeded, so a failed build leaves the
            // previous set cached.
            cached = fontSet;
            cachedSource = collection;
            // Logged once per run, even when later rebuilds follow new collections.
            if (!reportedSuccess) {
                reportedSuccess = true;
                LOGGER.info(
                        "[astral-font] rebuilt Modern UI's StandardFontSet for {} over its FontCollection (resLevel={}) — something had replaced the manager's copy, and our runs now draw from this one instead",
                        location, resLevel);
            }
            return fontSet;
        } catch (Throwable t) {
            if (!reportedFailure) {
                reportedFailure = true;
                LOGGER.warn("[astral-font] could not rebuild Modern UI's StandardFontSet: {}", t.toString());
            }
            return null;
        }
    }

    private static Method engine(String name, Class<?>... parameters) {
        if (!LOADED) {
            return null;
        }
        try {
            // Looked up by name so nothing links against Modern UI; getMethod finds public methods
            // only.
            return Class.forName("icyllis.modernui.mc.text.TextLayoutEngine").getMethod(name, parameters);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Constructor<?> fontSetConstructor() {
        if (!LOADED) {
            return null;
        }
        try {
            // The constructor must be public and take exactly (TextureManager, ResourceLocation).
            return Class.forName("icyllis.modernui.mc.text.StandardFontSet")
                    .getConstructor(TextureManager.class, ResourceLocation.class);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Method fontSetReload() {
        if (!LOADED) {
            return null;
        }
        try {
            return Class.forName("icyllis.modernui.mc.text.StandardFontSet")
                    .getMethod("reload",
                            Class.forName("icyllis.modernui.graphics.text.FontCollection"), int.class);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
