/*
 * Recovers the shared buffer builder after a sky painter fails mid-draw, by finishing and
 * discarding any batch that is still building. It keeps no state, so it depends on callers
 * invoking abandon from a finally block after each draw.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

/**
 * Clean-up for the shared Tesselator builder that the sky painters draw into directly. A painter
 * that throws between begin and end leaves the builder building, and the next begin anywhere in
 * the game then fails with "Already building!". Each painter calls {@link #abandon} in its
 * {@code finally}.
 */
public final class SkyBuffer {

    private SkyBuffer() {
    }

    /**
     * Ends and drops a batch that was left half built; does nothing after a draw that finished
     * normally, because the builder is no longer building then.
     */
    public static void abandon(BufferBuilder buffer) {
        // Checking m_85732_ first is what lets the call sit unconditionally in finally.
        if (!buffer.m_85732_()) {
            return;
        }
        // Ended but never uploaded, and cleared so the dropped vertices do not linger in the
        // builder's memory.
        buffer.m_231175_();
        buffer.m_85729_();
    }
}
