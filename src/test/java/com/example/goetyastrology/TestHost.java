package com.example.goetyastrology;

import host.Host;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The host, started once for the whole test run as the program starts it: the mod loaded, the data
 * packs in its server, play opened (the levels, the host's player, the client playing as it).
 */
final class TestHost {
    private static Host host;

    private TestHost() {
    }

    static synchronized Host get() {
        if (host == null) {
            Host started = new Host(dir());
            try {
                started.load();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            started.start();
            host = started;
        }
        return host;
    }

    /** The host's game folder: under the build's output folder, so parallel builds keep apart. */
    static java.nio.file.Path dir() {
        return Paths.get(System.getProperty("test.host.dir", "target/test-host"));
    }

    static ServerLevel overworld() {
        return get().server().m_129783_();
    }

    /** A new player in the overworld of the host's server (not the one the client plays as). */
    static ServerPlayer player() {
        return new ServerPlayer(overworld());
    }

    /** The player the host's client plays as, the one the commands act for. */
    static ServerPlayer hostPlayer() {
        return get().player();
    }

    /** Runs a host command (as typed on the console) and returns what it printed. */
    static synchronized String run(String command) {
        return get().run(command);
    }
}
