/*
 * Answers whether a shader pack is active by calling the Iris API through reflection, so this
 * class loads without either mod present. resolve runs its lookup at most once and fills two
 * static fields, which packInUse reads on every call. Any failure, whether in the lookup or in the
 * call, turns into false.
 */
package com.example.goetyastrology.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Whether a shader pack is in use, asked of Oculus/Iris through their public API by reflection,
 * so nothing breaks when neither mod is installed. While a pack is active the sky draws are
 * deferred to {@link LateSkyPass} and the vanilla stars are kept.
 */
public final class ShaderPackCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String API = "net.irisshaders.iris.api.v0.IrisApi";

    private static boolean resolved = false;
    /** The API instance and its in-use query; both null when no shader mod answers. */
    private static Object api = null;
    private static Method inUse = null;

    private ShaderPackCompat() {
    }

    private static void resolve() {
        // Looked up once per run; a failed lookup is not retried.
        if (resolved) {
            return;
        }
        // Set before the lookup, so an exception thrown below still counts as the one attempt.
        resolved = true;
        ModList mods = ModList.get();
        // A null ModList, or neither mod id being loaded, leaves api and inUse null, and packInUse
        // then returns false.
        if (mods == null || !(mods.isLoaded("oculus") || mods.isLoaded("iris"))) {
            return;
        }
        try {
            Class<?> type = Class.forName(API);
            Object instance = type.getMethod("getInstance").invoke(null);
            Method query = type.getMethod("isShaderPackInUse");
            // Published together, so a half-resolved API is never queried.
            api = instance;
            inUse = query;
        } catch (Throwable failure) {
            LOGGER.warn("[astral-sky] A shader mod is loaded but its API ({}) was not reachable, so the sky is "
                    + "drawn as if no shader pack were in use. The failure was: {}", API, failure.toString());
        }
    }

    /** True while a shader pack is active; false without a shader mod or when it cannot be asked. */
    public static boolean packInUse() {
        // Called on every query, but it returns at once after the first time.
        resolve();
        if (inUse == null) {
            return false;
        }
        try {
            // The cast unboxes the reflective result; any exception, a failed cast included, is
            // swallowed and reported as false, so callers always get an answer.
            return (Boolean) inUse.invoke(api);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
