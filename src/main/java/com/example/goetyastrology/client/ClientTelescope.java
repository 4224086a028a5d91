/*
 * Keeps a reveal level per celestial body, which the sky drawing code reads through revealAlpha.
 * Each client tick copies the current level into the previous array, then moves it one twentieth
 * towards 1 or 0, depending on whether ClientArmillaryData has the body or a held telescope is in
 * use. revealAlpha blends the two arrays by the partial tick, so fades stay smooth between ticks.
 * Both arrays are indexed by ordinal and sized from CelestialBody.values(), so they always match
 * the enum.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.HeldTelescopeItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Which bodies the sky painters may show. Naked-eye bodies are always there. Fainter ones show
 * once the player has sighted them through a telescope, and telescope-tier ones also while the
 * player holds a hand telescope up to the eye. Each body fades in and out over a second.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientTelescope {

    /** Ticks for a full fade in or out. */
    private static final int FADE_TICKS = 20;

    /** Reveal per body, by ordinal, this tick and last. */
    private static final float[] REVEAL = new float[CelestialBody.values().length];
    private static final float[] REVEAL_PREV = new float[CelestialBody.values().length];

    private ClientTelescope() {
    }

    /** How far {@code body} is revealed in this frame: 0 hidden, 1 fully shown. */
    public static float revealAlpha(CelestialBody body, float partialTick) {
        // Naked-eye bodies return before the arrays are read, so their stored levels never matter.
        if (body.tier() == CelestialBody.Tier.NAKED_EYE) {
            return 1.0F;
        }
        int i = body.ordinal();
        // Blends last tick's level into this tick's. With a previous level of 0.5, a current one
        // of 0.55 and a partial tick of 0.4, the result is 0.52.
        return Mth.m_14179_(partialTick, REVEAL_PREV[i], REVEAL[i]);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Held up to the eye: the hand telescope is being used, as a spyglass is.
        boolean scoping = player != null && player.m_6117_()
                && player.m_21211_().m_41720_() instanceof HeldTelescopeItem;
        float step = 1.0F / FADE_TICKS;
        for (CelestialBody body : CelestialBody.values()) {
            int i = body.ordinal();
            // This copy is made before the step, so revealAlpha always blends across exactly one
            // tick's change.
            REVEAL_PREV[i] = REVEAL[i];
            if (player == null) {
                // No world: nothing stays revealed into the next one.
                REVEAL[i] = 0.0F;
                REVEAL_PREV[i] = 0.0F;
                continue;
            }
            // The hand telescope reaches telescope bodies but not the deep sky, which only the
            // Astral Telescope sights.
            boolean shown = ClientArmillaryData.has(body)
                    || scoping && body.tier() == CelestialBody.Tier.TELESCOPE;
            // One step is 0.05 per tick, so a body goes from hidden to fully shown in 20 ticks.
            // After that it stays pinned at 0 or 1.
            REVEAL[i] = Mth.m_14036_(REVEAL[i] + (shown ? step : -step), 0.0F, 1.0F);
        }
    }
}
