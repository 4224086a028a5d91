package com.example.goetyastrology.client;

import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.astrology.ServantGargoyle;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side per-tick input handling and hallucination camera effects. Each tick, reads the
 * mod's keys:
 *
 * <ul>
 *   <li>Activate-halo edge press -> {@link ModNetwork.HaloTogglePacket} to the server.</li>
 *   <li>Gargoyle-descend held state -> written to the ridden gargoyle via
 *       {@code setRiderDescending}, and sent to the server only when the held state changes.</li>
 *   <li>Zodiac-power edge press -> {@code ModNetwork.sendZodiacPower()}.</li>
 * </ul>
 *
 * <p>All tick handlers run in the {@code END} phase and do nothing while there is no local
 * player.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class ModClientEvents {

    /**
     * Passed as fadeTicks by hallucinationStrength, so it sets the length of both the ramp in and
     * the ramp out.
     */
    public static final int EFFECT_FADE_TICKS = 20;        /* 1 s envelope in/out window */

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase means each key is read once per tick rather than once per
        // phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Dynamic lights no longer submitted go out.
        ClientDynamicLights.tick();
        Minecraft mc = Minecraft.m_91087_();
        // There is nothing to send or drive while no local player exists.
        if (mc.f_91074_ == null) {
            return;
        }
        /* edge-triggered: one request per press, regardless of held time */
        while (ModKeybinds.ACTIVATE_HALO.m_90859_()) {
            // One packet is sent for each true return, so several presses inside one tick each
            // send their own request.
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.HaloTogglePacket());
        }
        while (ModKeybinds.ZODIAC_POWER.m_90859_()) {
            ModNetwork.sendZodiacPower();
        }
    }

    /**
     * Polls the gargoyle-descend key each client tick and calls
     * {@code ModNetwork.sendRideInput} only when the held state flips.
     */
    @SubscribeEvent
    public static void onClientTickRideInput(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        /* only applies while the local player rides a gargoyle */
        if (mc.f_91074_ == null) return;
        // When the result is not a ServantGargoyle, null included, instanceof is false and the
        // handler exits.
        if (!(mc.f_91074_.m_20202_() instanceof ServantGargoyle ride)) return;

        boolean down = ModKeybinds.GARGOYLE_DESCEND.m_90857_();
        // This must be compared against the gargoyle's stored state before writing to it. If it
        // were computed after setRiderDescending it would always be false, and no packet would
        // ever be sent.
        boolean flipped = down != ride.isRiderDescending();
        ride.setRiderDescending(down);
        // The local state is rewritten every tick, but the server hears only changes. Holding the
        // key for 40 ticks sends one packet on press and one on release.
        if (flipped) ModNetwork.sendRideInput(down);
    }

    /* === shared effect-envelope math === */

    private static final Map<MobEffect, Integer> EFFECT_START = new HashMap<>();

    /**
     * 0..1 envelope for the given mob effect: ramps up over {@code fadeTicks},
     * holds, and ramps back down on expiry; 0 when the local player lacks it.
     */
    public static float effectEnvelope(MobEffect effect, int fadeTicks) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return 0.0F;
        MobEffectInstance inst = mc.f_91074_.m_21124_(effect);
        if (inst == null) {
            // Dropping the start means the effect ramps in from zero the next time it appears. The
            // map changes only on calls, so a start stays recorded until a call sees the effect
            // gone.
            EFFECT_START.remove(effect);
            return 0.0F;
        }
        int age = mc.f_91074_.f_19797_;
        Integer start = EFFECT_START.get(effect);
        // A recorded start ahead of the current age is stale. Without this reset, a start of 500
        // against an age of 30 would keep the ramp-in at 0 for 470 ticks.
        if (start == null || age < start) {
            start = age;
            EFFECT_START.put(effect, start);
        }
        // With fadeTicks 20, ten ticks after the start gives 10 / 20 = 0.5. From 20 ticks on, the
        // term holds at its full value.
        float in = Mth.m_14036_((float) (age - start) / fadeTicks, 0.0F, 1.0F);
        // When m_267577_() is true, the fade-out term stays at 1. Otherwise an m_19557_() of 5
        // with fadeTicks 20 gives 0.25.
        float out = inst.m_267577_() ? 1.0F
            : Mth.m_14036_((float) inst.m_19557_() / fadeTicks, 0.0F, 1.0F);
        // The smaller term wins, so ramp-in 0.5 with fade-out 1 yields 0.5.
        return Math.min(in, out);
    }

    /* === composite hallucination camera/fov distortion === */

    /** 0..1 hold-and-fade envelope; 0 when unaffected. */
    private static float hallucinationStrength() {
        return effectEnvelope(ModEffects.HALLUCINATION_ADDICTION.get(), EFFECT_FADE_TICKS);
    }

    /** Sways the camera roll and yaw while hallucinating. */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float strength = hallucinationStrength();
        // A positive strength implies a local player exists, because the envelope returns 0
        // without one. The player dereference below relies on that.
        if (strength <= 0.0F) return;
        Minecraft mc = Minecraft.m_91087_();
        // Adding the partial tick lets the sway advance every frame instead of once per tick.
        float t = (float) mc.f_91074_.f_19797_ + (float) event.getPartialTick();
        // Roll and yaw use different rates (0.15 and 0.11) and scales (8 and 2), so the two
        // motions drift out of step.
        event.setRoll(event.getRoll() + Mth.m_14031_(t * 0.15F) * 8.0F * strength);
        event.setYaw(event.getYaw() + Mth.m_14031_(t * 0.11F) * 2.0F * strength);
    }

    /** Slow FOV pulse so the world visibly breathes while hallucinating. */
    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        float strength = hallucinationStrength();
        if (strength <= 0.0F) return;
        // No partial tick is added here, so the pulse changes only once per tick.
        float t = Minecraft.m_91087_().f_91074_.f_19797_;
        float pulse = 1.0F + Mth.m_14031_(t * 0.2F) * 0.10F * strength;
        // Multiplying keeps whatever modifier was already set on the event, rather than replacing
        // it.
        event.setNewFovModifier(event.getNewFovModifier() * pulse);
    }

}
