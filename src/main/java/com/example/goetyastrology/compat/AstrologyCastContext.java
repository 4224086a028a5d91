package com.example.goetyastrology.compat;

import net.minecraft.world.entity.player.Player;

/**
 * Per-thread marker for discounted astrology casts: records the game tick at which the discount was
 * armed, and the soul-energy hook applies the discount rate only while that tick is current, so a
 * missed disarm expires on its own by the next tick.
 */
public final class AstrologyCastContext {
    /** Rate while discounted: each point of star-energy covers two points of soul-energy. */
    public static final int DISCOUNT_RATE = 2;
    /** Rate otherwise: each point of star-energy covers one point of soul-energy. */
    public static final int FULL_RATE = 1;

    /**
     * Long.MIN_VALUE marks "not armed"; disarm writes the same value back.
     */
    private static final ThreadLocal<Long> ARMED_TICK = ThreadLocal.withInitial(() -> Long.MIN_VALUE);

    private AstrologyCastContext() {}

    /** Arms the discount for the given game tick. */
    public static void arm(long gameTime) {
        // The value is per thread, so arming and the soul-energy hook must run on the same thread
        // for the discount to apply.
        ARMED_TICK.set(gameTime);
    }

    /** True iff the discount was armed at the player's current game tick. */
    public static boolean discounted(Player player) {
        // A null player is never discounted. Armed at tick 1200: checked at 1200 gives rate 2, at
        // 1201 gives rate 1.
        return player != null
                && ARMED_TICK.get() == player.m_9236_().m_46467_();
    }

    /** {@link #DISCOUNT_RATE} while discounted, {@link #FULL_RATE} otherwise. */
    public static int rate(Player player) {
        return discounted(player) ? DISCOUNT_RATE : FULL_RATE;
    }

    /** Clears the armed tick. */
    public static void disarm() {
        ARMED_TICK.set(Long.MIN_VALUE);
    }
}
