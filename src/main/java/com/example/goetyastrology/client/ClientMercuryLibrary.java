/*
 * Holds one static, unmodifiable list. set replaces it on every sync and entries hands that same
 * list to readers, so a reader that holds it keeps a consistent snapshot even if a new sync lands
 * meanwhile. A null list or a null entry makes List.copyOf throw, which leaves the previous list
 * in place.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MercuryLibrary;

import java.util.List;

/**
 * The client's copy of the Mercury focus Library last sent by the server. The server sends it
 * before the focus screen opens and again after every change, so {@link MercuryFocusScreen} lists
 * it as it stands.
 */
public final class ClientMercuryLibrary {

    /** Replaced wholesale by each sync; entry {@code i} is menu button {@code i}. */
    private static List<MercuryLibrary.Entry> entries = List.of();

    private ClientMercuryLibrary() {
    }

    /** Takes the Library from the sync packet, in the server's order. */
    public static void set(List<MercuryLibrary.Entry> library) {
        // Copied, so the list the screen reads never changes under it.
        entries = List.copyOf(library);
    }

    /** The Library in the server's order; empty until the first sync. */
    public static List<MercuryLibrary.Entry> entries() {
        // Returns the stored list itself, which callers cannot modify because List.copyOf made it
        // unmodifiable.
        return entries;
    }
}
