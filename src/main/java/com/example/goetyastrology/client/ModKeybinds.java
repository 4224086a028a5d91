package com.example.goetyastrology.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * Keyboard-control registrations.
 *
 * <ul>
 *   <li>{@link #ACTIVATE_HALO} — requests a halo toggle from the server. Default {@code K}.</li>
 *   <li>{@link #GARGOYLE_DESCEND} — held input for a rider on a
 *       {@link com.example.goetyastrology.astrology.ServantGargoyle}. Default {@code X}.</li>
 *   <li>{@link #ZODIAC_POWER} — one-shot zodiac power trigger. Default {@code V}.</li>
 * </ul>
 *
 * <p>The keys are read each client tick by {@link ModClientEvents}.</p>
 */
@OnlyIn(Dist.CLIENT)
public final class ModKeybinds {

    /** Sends a halo toggle request to the server. Default {@code K}. */
    public static final KeyMapping ACTIVATE_HALO = new KeyMapping(
        "key.goety_astrology.activate_halo",
        GLFW.GLFW_KEY_K,
        "key.categories.goety_astrology"
    );

    /**
     * Held-state ride input for a rider seated on a
     * {@link com.example.goetyastrology.astrology.ServantGargoyle} mount. Default {@code X}.
     * Polled each client tick by {@link ModClientEvents#onClientTickRideInput}.
     */
    public static final KeyMapping GARGOYLE_DESCEND = new KeyMapping(
        "key.goety_astrology.gargoyle_descend",
        GLFW.GLFW_KEY_X,
        "key.categories.goety_astrology"
    );

    /**
     * Zodiac power, fired once per press. Default {@code V}. Consumed by
     * {@link ModClientEvents#onClientTick} and forwarded to the server.
     */
    public static final KeyMapping ZODIAC_POWER = new KeyMapping(
        "key.goety_astrology.zodiac_power",
        GLFW.GLFW_KEY_V,
        "key.categories.goety_astrology"
    );

    /**
     * The class only holds the three mappings, and none of them is registered here. They share one
     * category string so they are listed together among the controls.
     */
    private ModKeybinds() {
        /* static-only */
    }
}
