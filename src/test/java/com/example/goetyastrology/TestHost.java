/*
 * Starts one shared Host on first use and gives every test the same server, overworld, host player
 * and client. Tests steer it mostly through console commands sent to run, whose printed output
 * they search for messages and ids, and through direct calls on the overworld for lookups and
 * cleanup. get() is the entry point every other helper goes through, so the host is loaded and
 * started before any helper touches the world. Helpers either clear or reset state (curios,
 * entities, position, held items), because all tests share this one world.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * The host, started once for the whole test run as the program starts it: the mod loaded, the data
 * packs in its server, play opened (the levels, the host's player, the client playing as it); and
 * the helpers the tests share to play in it.
 */
final class TestHost {
    /**
     * Set only after load and start have both returned, so a start that throws leaves it null and
     * the next get() tries again from scratch.
     */
    private static Host host;

    private TestHost() {
    }

    static synchronized Host get() {
        // Synchronized on the class, so tests on parallel threads cannot start two hosts; an
        // IOException from load is rethrown unchecked so callers need no throws clause.
        if (host == null) {
            Host started = new Host(dir());
            try {
                started.load();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Start runs only after load has returned without throwing.
            started.start();
            host = started;
        }
        return host;
    }

    /** The host's game folder: under the build's output folder, so parallel builds keep apart. */
    static java.nio.file.Path dir() {
        // The system property wins; without it the path is relative to the working directory the
        // build runs in.
        return Paths.get(System.getProperty("test.host.dir", "target/test-host"));
    }

    static ServerLevel overworld() {
        return get().server().m_129783_();
    }

    /** A new player in the overworld of the host's server (not the one the client plays as). */
    static ServerPlayer player() {
        // A fresh player on every call, built on the overworld but not added to it here; callers
        // that need it in the level add it themselves.
        return new ServerPlayer(overworld());
    }

    /** The player the host's client plays as, the one the commands act for. */
    static ServerPlayer hostPlayer() {
        return get().player();
    }

    /** Runs a host command (as typed on the console) and returns what it printed. */
    static synchronized String run(String command) {
        // Uses the same class monitor as get(), so commands from parallel tests never interleave
        // and one command's output never mixes with another's.
        return get().run(command);
    }

    /** The overworld, the level the tests play in. */
    static ServerLevel level() {
        return overworld();
    }

    /** The host's player, as the tests that play as it call it. */
    static ServerPlayer me() {
        return hostPlayer();
    }

    /** A registered item by id; an id without a namespace is the mod's own. */
    static Item item(String id) {
        // Any id with a colon is kept as given, so "minecraft:diamond" stays vanilla, while a bare
        // "diamond" becomes "goety_astrology:diamond".
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.contains(":") ? id : "goety_astrology:" + id));
    }

    /** The entity a summon command reports as "summoned #id" (what it printed shown when it reports none). */
    static Entity summoned(String out) {
        // Only the first "summoned #" followed by digits counts; a failed find fails the test with
        // the whole output as its message.
        Matcher id = Pattern.compile("summoned #(\\d+)").matcher(out);
        assertTrue(id.find(), out);
        return overworld().m_6815_(Integer.parseInt(id.group(1)));
    }

    /** Summons on the ground at x, z (owned by the host's player if asked) and returns the entity. */
    static Entity summonAt(String type, double x, double z, boolean owned) {
        // Height is fixed at 64 and the coordinates go through double-to-string, so x = 8 is typed
        // as "8.0".
        return summoned(run("summon " + type + " " + x + " 64 " + z + (owned ? " owned" : "")));
    }

    /** Loads the chunks within so many chunks of x, z (their floor generated), as the server loads them around a player. */
    static void loadAround(double x, double z, int radius) {
        loadAround(x, z, radius, radius);
    }

    /** Loads the chunks around x, z, reaching {@code south} chunks south and {@code radius} chunks every other way. */
    static void loadAround(double x, double z, int radius, int south) {
        // Floor comes before the cast so negative coordinates land in the right chunk: x = -0.5
        // floors to -1 and shifts to chunk -1, where a bare cast would give 0 and chunk 0.
        int cx = (int) Math.floor(x) >> 4;
        int cz = (int) Math.floor(z) >> 4;
        // dx runs symmetric, dz from -radius to south; radius 1 with south 3 loads 3 by 5, that is
        // 15 chunks.
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= south; dz++) overworld().m_7726_().m_62227_(cx + dx, cz + dz, true);
    }

    /** Puts the host's player on the ground at x, z, looking south (+z). */
    static void standAt(double x, double z) {
        // Teleport first, then the view is reset, so the player ends facing the same way wherever
        // it stood.
        run("tp " + x + " 64 " + z);
        run("look 0 0");
    }

    /** Sends the host's player home: not sneaking, at the spawn, looking south. */
    static void goHome() {
        // Sneaking is turned off before the move so the teleport and later tests see a standing
        // player.
        run("sneak off");
        standAt(0.5, 0.5);
    }

    /** The living entities of a type within the radius of x, z (every height). */
    static <T extends Entity> List<T> near(Class<T> type, double x, double z, double radius) {
        // The box is a square in x and z, so entities near its corners, up to radius times the
        // square root of two away, are included too.
        return overworld().m_6443_(type, new AABB(x - radius, -64, z - radius, x + radius, 320, z + radius), Entity::m_6084_);
    }

    /** The host's player lets go of what it is using, and the client's screen is closed. */
    static void letGo() {
        ServerPlayer me = me();
        // Release is called only while the player is actually using an item.
        if (me.m_6117_()) me.m_5810_();
        // The close command is sent only when the client's screen field is set, so nothing is
        // typed when no screen is open.
        if (Minecraft.m_91087_().f_91080_ != null) run("close");
    }

    /** Removes every entity but the players within the radius of x, z (every height). */
    static void clearAround(double x, double z, double radius) {
        // Both the host player passed as the excluded entity and the predicate keep players; the
        // box is the same square column as near.
        for (Entity e : overworld().m_6249_(me(), new AABB(x - radius, -64, z - radius, x + radius, 320, z + radius), e -> !(e instanceof Player))) e.m_146870_();
    }

    /** Removes every entity of the overworld but the players. */
    static void clearOverworld() {
        for (Entity e : overworld().allEntities()) {
            // Removal only; players are kept so the host player survives between tests.
            if (!(e instanceof Player)) e.m_146870_();
        }
    }

    /** Takes off every curio the wearer has on, as it is unequipped. */
    static void unequipCurios(LivingEntity wearer) {
        // Only non-empty stacks are found, and each is replaced through the equip call by slot
        // identifier and index, unlike emptyCurioSlots, which writes the stacks directly.
        CuriosApi.getCuriosInventory(wearer).ifPresent(curios -> curios.findCurios(stack -> !stack.m_41619_())
                .forEach(slot -> curios.setEquippedCurio(slot.slotContext().identifier(), slot.slotContext().index(), ItemStack.f_41583_)));
    }

    /** Empties every stack of the wearer's curio slots in place. */
    static void emptyCurioSlots(LivingEntity wearer) {
        CuriosApi.getCuriosInventory(wearer).ifPresent(curios -> curios.getCurios().values().forEach(handler -> {
            // Walks every index of each handler, from 0 to getSlots() minus one, whether the slot
            // was filled or not.
            for (int i = 0; i < handler.getSlots(); i++) handler.getStacks().setStackInSlot(i, ItemStack.f_41583_);
        }));
    }
}
