package com.example.goetyastrology;

import host.Host;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The host, started once for the whole test run: the mod loaded and the data packs in its server. */
final class TestHost {
    private static Host host;

    private TestHost() {
    }

    static synchronized Host get() {
        if (host == null) {
            Host started = new Host(Paths.get("target", "test-host"));
            try {
                started.load();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            host = started;
        }
        return host;
    }

    static ServerLevel overworld() {
        return get().server().m_129783_();
    }

    /** A new player in the overworld of the host's server. */
    static ServerPlayer player() {
        return new ServerPlayer(overworld());
    }
}
