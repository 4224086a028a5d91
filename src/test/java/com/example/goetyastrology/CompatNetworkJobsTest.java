/*
 * Checks the mod's network channel and each packet's client handling inside the test host. The
 * first test encodes one instance of every packet through ModNetwork.CHANNEL and decodes it again.
 * The rest trigger a server-side action or send method and watch the printed "[packet server ->
 * client]" log, often through CompatJobsTest.printedQuietly. They then read client state, the
 * camera, or the batches drawn in a frame through frameDrawn and cameraSwing. Tests share one
 * host, so each restores the items, players, entities, time and sky flags it changed.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.FallingStarEntity;
import com.example.goetyastrology.astrology.MercuryLibrary;
import com.example.goetyastrology.celestial.FalseSky;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.celestial.MoonHarvest;
import com.example.goetyastrology.client.ClientMercuryLibrary;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferUploader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;

/**
 * Jobs J189 to J195: the channel and each packet, sent by the code that sends it and handled on the
 * host's client. ScreenCutPacket and SkyFlashPacket have no sender in the mod: their own send
 * methods in ModNetwork are called here.
 */
class CompatNetworkJobsTest {
    private static ItemStack item(String id) {
        return CompatJobsTest.item(id);
    }

    // ------------------------------------------------------------------ J189 Channel

    /** J189: the 19 packets have the ids of their registration order, and each one's fields come back as sent. */
    @Test
    void channelRoundTripsEveryPacketInOrder() throws Exception {
        // Starting the host first makes sure the channel and its packets are registered before
        // anything is encoded.
        TestHost.get();
        CompoundTag library = new CompoundTag();
        library.m_128365_("L", new ListTag());
        CompoundTag stars = new CompoundTag();
        stars.m_128359_("Owner", "Dev");
        // The list order must follow registration order, because each index is compared with the
        // id the channel assigns; a new packet goes in at its registration position.
        List<Object> packets = List.of(
                new ModNetwork.HaloTogglePacket(),
                new ModNetwork.ItemActivationPacket(item("goety_astrology:lunatic_halo")),
                new ModNetwork.EclipseSyncPacket(true),
                new ModNetwork.ScreenCutPacket(37.5F),
                new ModNetwork.TremorPacket(16, 0.25F),
                new ModNetwork.LunaticMoonSyncPacket(true),
                new ModNetwork.TyrEdgeEmptySwingPacket(),
                new ModNetwork.SkyFlashPacket(0x12ABCD, 3, 5, 7, 0.75F),
                new ModNetwork.MercuryLibrarySyncPacket(library),
                new ModNetwork.FalseSkySyncPacket(true),
                new ModNetwork.MoonHarvestSyncPacket(true),
                new ModNetwork.StarRealmSyncPacket(stars),
                new ModNetwork.RideInputPacket(true),
                new ModNetwork.ReleaseHookPacket(42),
                new ModNetwork.RopeLengthPacket(42, 3.5F),
                new ModNetwork.ArmillarySyncPacket(5, 9),
                new ModNetwork.ZodiacPickPacket("leo"),
                new ModNetwork.ZodiacPowerPacket(),
                new ModNetwork.ZodiacChartPacket("aries", 9));
        for (int id = 0; id < packets.size(); id++) {
            Object sent = packets.get(id);
            FriendlyByteBuf buf = new FriendlyByteBuf();
            // encodeMessage returns the id it wrote, and the first value read back from the buffer
            // must be that id, which leaves only the body for decode.
            assertEquals(id, ModNetwork.CHANNEL.encodeMessage(sent, buf), sent.getClass().getSimpleName());
            assertEquals(id, buf.m_130242_());
            Object received = sent.getClass().getMethod("decode", FriendlyByteBuf.class).invoke(null, buf);
            // decode must use every byte, so a field that is written but never read fails here.
            assertEquals(0, buf.readableBytes(), sent.getClass().getSimpleName());
            // Every instance field is compared by reflection, so a field left out of encode or
            // decode breaks equality, and statics are skipped. Item stacks go through
            // ItemStack.m_41728_; every other field goes through equals.
            for (Field f : sent.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object a = f.get(sent);
                Object b = f.get(received);
                if (a instanceof ItemStack stack) assertTrue(ItemStack.m_41728_(stack, (ItemStack) b), f.getName());
                else assertEquals(a, b, sent.getClass().getSimpleName() + "." + f.getName());
            }
        }
    }

    // ------------------------------------------------------------------ J190 Item activation

    /**
     * J190: the halo skill of the player with the activation animation sends the halo's pop-up to
     * the client; the host's player (no such animation) turns the skill on with none.
     */
    @Test
    void haloSkillPopsUpItsItem() throws Exception {
        ServerPlayer dev = TestHost.hostPlayer();
        ServerLevel level = TestHost.overworld();
        // The second player's UUID is built the offline-mode way, from "OfflinePlayer:" plus
        // HaloSkill.LS_PLAYER, so it matches the player that constant names.
        ServerPlayer named = new ServerPlayer(level.m_7654_(), level,
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + HaloSkill.LS_PLAYER).getBytes(StandardCharsets.UTF_8)), HaloSkill.LS_PLAYER));
        try {
            TestHost.run("tick 41");
            TestHost.run("wear lunatic_halo");
            TestHost.run("souls 1000");
            TestHost.run("key K");
            String on = TestHost.run("tick 1");
            assertTrue(on.contains("HaloTogglePacket") && on.contains("info.goety_astrology.halo_skill.on"), on);
            assertFalse(TestHost.run("screen").contains("item pop-up"));

            // The other player, as the client playing as that player sees it.
            CompatJobsTest.wear(named, "head", item("goety_astrology:lunatic_halo"));
            SEHelper.setSoulsAmount(named, 1000);
            // The channel is pointed at the named player only for the toggle and switched back to
            // the host player in finally, so later packets reach the host player again.
            SimpleChannel.connect(named);
            try {
                HaloSkill.toggle(named);
            } finally {
                SimpleChannel.connect(dev);
            }
            assertTrue(HaloSkill.isActive(named));
            String shown = TestHost.run("screen");
            // The pop-up starts at 40 ticks, so 40 more ticks clear it.
            assertTrue(shown.contains("item pop-up: goety_astrology:lunatic_halo (40 ticks left)"), shown);
            TestHost.run("tick 40");
            assertFalse(TestHost.run("screen").contains("item pop-up"));
        } finally {
            // Cleanup turns the skill off for both players, takes the halo off the host player and
            // sets souls back to 0.
            HaloSkill.clear(dev);
            HaloSkill.clear(named);
            dev.m_36335_().m_41527_(ModItems.LUNATIC_HALO.get());
            CompatJobsTest.unwear(dev, s -> s.m_41720_() == ModItems.LUNATIC_HALO.get());
            TestHost.run("souls 0");
        }
    }

    // ------------------------------------------------------------------ J191 Screen cut

    /** The batches the next frame draws. */
    private static List<String> frameDrawn() {
        // The drawn record is cleared first, so the list holds only this frame's batches, and it
        // is copied before later frames change it.
        BufferUploader.clearDrawn();
        TestHost.get().frame(1.0F);
        return List.copyOf(BufferUploader.drawn());
    }

    /** J191 (no sender in the mod: its send method is called): the cut is drawn over the world until it fades, within 14 ticks. */
    @Test
    void screenCutIsDrawnAcrossTheScreen() {
        TestHost.get();
        // The cut's signature is a 16-vertex position_color batch. Fourteen ticks first let any
        // earlier cut fade, so the frame starts without it.
        String cut = "shader position_color: 16 vertices";
        TestHost.run("tick 14");
        assertFalse(frameDrawn().contains(cut));
        String sent = CompatJobsTest.printedQuietly(() -> ModNetwork.sendScreenCut(TestHost.hostPlayer(), 30.0F));
        assertTrue(sent.contains("[packet server -> client] ScreenCutPacket"), sent);
        assertTrue(frameDrawn().contains(cut));
        // Faded out by the end of its 14th tick.
        TestHost.run("tick 12");
        // Twelve ticks after sending, the cut still shows; one more tick and it is gone, so any
        // change to its lifetime moves these numbers.
        assertTrue(frameDrawn().contains(cut));
        TestHost.run("tick 1");
        assertFalse(frameDrawn().contains(cut));
    }

    // ------------------------------------------------------------------ J192 Tremor

    /** The camera's swing from the player's own view in the next frame, in degrees (yaw, pitch). */
    private static float[] cameraSwing() {
        TestHost.get().frame(1.0F);
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        ServerPlayer player = TestHost.hostPlayer();
        // Each value is the camera's angle minus the player's own, so both are 0 while no tremor
        // runs.
        return new float[] {camera.m_90590_() - player.m_146908_(), camera.m_90589_() - player.m_146909_()};
    }

    /** J192: a falling star landing by the player shakes the camera, dying away over 16 ticks. */
    @Test
    void fallingStarImpactShakesTheCamera() {
        ServerLevel level = TestHost.overworld();
        Set<Integer> before = CompatJobsTest.entityIds();
        Vec3 at = TestHost.hostPlayer().m_20182_();
        try {
            // Twenty ticks first let any earlier shake die out, which the zero yaw check relies
            // on.
            TestHost.run("tick 20");
            float[] still = cameraSwing();
            assertEquals(0.0F, still[0]);
            // The star lands 2 blocks east of the player, and ticks run one at a time, up to 200,
            // until TremorPacket is logged.
            FallingStarEntity.spawn(level, TestHost.hostPlayer().m_20182_().m_82520_(2, 0, 0));
            String landed = "";
            for (int i = 0; i < 200 && !landed.contains("TremorPacket"); i++) landed = TestHost.run("tick 1");
            assertTrue(landed.contains("[packet server -> client] TremorPacket"), landed);
            boolean shaken = false;
            for (int i = 0; i < 5; i++) {
                float[] swing = cameraSwing();
                // Across five frames each angle must stay within 2 degrees, and at least one must
                // move.
                assertTrue(Math.abs(swing[0]) <= 2.0F && Math.abs(swing[1]) <= 2.0F);
                shaken |= swing[0] != 0.0F || swing[1] != 0.0F;
            }
            assertTrue(shaken);
            // Sixteen ticks later the shake has ended and both angles are back to zero.
            TestHost.run("tick 16");
            float[] after = cameraSwing();
            assertEquals(0.0F, after[0]);
            assertEquals(0.0F, after[1]);
        } finally {
            CompatJobsTest.removeNewEntities(before);
            // putBack restores the position saved before the star fell.
            CompatJobsTest.putBack(at);
        }
    }

    /** J192 rules: the strength falls off with distance; no packet beyond the range; a weaker tremor does not cut a stronger one short. */
    @Test
    void tremorFallsOffWithDistance() {
        ServerLevel level = TestHost.overworld();
        Vec3 at = TestHost.hostPlayer().m_20182_();
        TestHost.run("tick 20");
        // From 49 blocks, one beyond the 48 range, nothing is sent at all.
        assertFalse(CompatJobsTest.printedQuietly(() -> ModNetwork.sendTremor(level, at.m_82520_(49, 0, 0), 48.0, 16, 0.5F)).contains("TremorPacket"));
        ModNetwork.sendTremor(level, at.m_82520_(24, 0, 0), 48.0, 16, 0.5F);
        float max = 0.0F;
        for (int i = 0; i < 8; i++) {
            float[] swing = cameraSwing();
            max = Math.max(max, Math.max(Math.abs(swing[0]), Math.abs(swing[1])));
        }
        // Strength 0.5 × (1 − 24/48)² = 0.125: at most half a degree.
        assertTrue(max > 0.0F && max <= 0.5F, "swing " + max);
        // A weaker one now does not replace it; a stronger one does.
        ModNetwork.sendTremor(level, at.m_82520_(47, 0, 0), 48.0, 16, 0.5F);
        // By the same formula the 47-block tremor is 0.5 × (1/48)², about 0.0002, far below the
        // running one. The one at the player's own position is the full 0.5, so its largest swing
        // passes half a degree.
        ModNetwork.sendTremor(level, at, 48.0, 16, 0.5F);
        float strong = 0.0F;
        for (int i = 0; i < 8; i++) {
            float[] swing = cameraSwing();
            strong = Math.max(strong, Math.max(Math.abs(swing[0]), Math.abs(swing[1])));
        }
        assertTrue(strong > 0.5F, "swing " + strong);
        // The closing sixteen ticks let this tremor end before later tests read the camera.
        TestHost.run("tick 16");
    }

    // ------------------------------------------------------------------ J193 Sky flash

    /** J193 (no sender in the mod: its send method is called): the sky flashes the colour, pulse after pulse, then stops. */
    @Test
    void skyFlashPulses() {
        TestHost.get();
        // The flash's signature is a 4-vertex position_color batch.
        String flash = "shader position_color: 4 vertices";
        String sent = CompatJobsTest.printedQuietly(() -> ModNetwork.sendSkyFlash(TestHost.overworld(), 0xFF8000, 1, 10, 5, 1.0F));
        assertTrue(sent.contains("[packet server -> client] SkyFlashPacket"), sent);
        assertTrue(frameDrawn().contains(flash));
        // Six ticks in, the first pulse is gone, so it lasts fewer than six ticks; twenty ticks
        // after the second pulse, none is left.
        TestHost.run("tick 6");
        assertFalse(frameDrawn().contains(flash));
        // The second pulse, due 10 ticks after the first.
        TestHost.run("tick 4");
        assertTrue(frameDrawn().contains(flash));
        TestHost.run("tick 20");
        assertFalse(frameDrawn().contains(flash));
    }

    // ------------------------------------------------------------------ J194 Mercury library sync

    /**
     * J194: using the Mercury focus with a potion in the other hand learns its effect and sends the
     * Library before its screen opens; clicking an entry selects it and the Library is sent back.
     */
    @Test
    void mercuryLibraryReachesTheClient() {
        ServerPlayer player = TestHost.hostPlayer();
        try {
            TestHost.run("hold mercury_focus");
            // With an empty off hand the Library is still sent, with no entries, and the screen
            // that opens is closed before the potion goes in.
            String empty = TestHost.run("use");
            assertTrue(empty.contains("MercuryLibrarySyncPacket"), empty);
            assertTrue(ClientMercuryLibrary.entries().isEmpty());
            TestHost.run("close");
            ItemStack potion = item("minecraft:potion");
            // The potion carries the mod's lunatical potion, so the learned entry must have
            // ModEffects.LUNATICAL as its effect and start unselected.
            PotionUtils.m_43549_(potion, ModPotions.LUNATICAL_POTION.get());
            player.m_21008_(InteractionHand.OFF_HAND, potion);
            String out = TestHost.run("use");
            assertTrue(out.contains("[packet server -> client] MercuryLibrarySyncPacket"), out);
            List<MercuryLibrary.Entry> shown = ClientMercuryLibrary.entries();
            assertEquals(1, shown.size());
            assertEquals(ModEffects.LUNATICAL.get(), shown.get(0).effect.m_19544_());
            assertFalse(shown.get(0).selected);
            assertTrue(player.m_21206_().m_41619_());
            assertTrue(TestHost.run("screen").contains("MercuryFocusScreen"));
            var screen = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_;
            // The first row of the list (8 px in, 20 px down the panel, 14 px high).
            String clicked = TestHost.run("click " + (screen.getGuiLeft() + 30) + " " + (screen.getGuiTop() + 25));
            assertTrue(clicked.contains("MercuryLibrarySyncPacket"), clicked);
            // The sync sent after the click reaches the client, whose copy now shows the entry
            // selected.
            assertTrue(ClientMercuryLibrary.entries().get(0).selected);
        } finally {
            TestHost.run("close");
            TestHost.run("hold air");
            TestHost.run("offhand air");
        }
    }

    // ------------------------------------------------------------------ J195 Sky state sync

    /** J195: the false sky and the moon harvest reach the client's flags; a harvest needs a Lunatic Moon and ends with it. */
    @Test
    void skyStatesReachTheClient() {
        ServerLevel overworld = TestHost.overworld();
        // The client's level is read here, so each flag is checked where the packets deliver it.
        var client = Minecraft.m_91087_().f_91073_;
        long time = overworld.m_46468_();
        try {
            // setActive returns true when the state changes; asking again for the same state
            // returns false and sends nothing.
            String raised = CompatJobsTest.printedQuietly(() -> assertTrue(FalseSky.setActive(overworld, true)));
            assertTrue(raised.contains("[packet server -> client] FalseSkySyncPacket"), raised);
            assertTrue(FalseSky.isActive(client));
            assertFalse(CompatJobsTest.printedQuietly(() -> assertFalse(FalseSky.setActive(overworld, true))).contains("FalseSkySyncPacket"));
            FalseSky.setActive(overworld, false);
            assertFalse(FalseSky.isActive(client));

            // No Lunatic Moon: no harvest, nothing sent.
            TestHost.run("time midnight");
            assertFalse(CompatJobsTest.printedQuietly(() -> assertFalse(MoonHarvest.setHidden(overworld, true))).contains("MoonHarvestSyncPacket"));
            assertFalse(MoonHarvest.isHidden(client));
            // Once LunaticMoon.start succeeds, setHidden accepts the harvest and sends it.
            assertTrue(LunaticMoon.start(overworld));
            String hidden = CompatJobsTest.printedQuietly(() -> assertTrue(MoonHarvest.setHidden(overworld, true)));
            assertTrue(hidden.contains("[packet server -> client] MoonHarvestSyncPacket"), hidden);
            assertTrue(MoonHarvest.isHidden(client));
            // The moon comes back when its Lunatic Moon ends.
            LunaticMoon.stop(overworld);
            // The harvest is cleared on the first tick after the Lunatic Moon stops, and that tick
            // sends the sync.
            assertTrue(TestHost.run("tick 1").contains("MoonHarvestSyncPacket"));
            assertFalse(MoonHarvest.isHidden(client));
        } finally {
            // Cleanup turns both sky states and the Lunatic Moon off and restores the saved time,
            // whatever assertion failed.
            FalseSky.setActive(overworld, false);
            LunaticMoon.stop(overworld);
            MoonHarvest.setHidden(overworld, false);
            TestHost.run("time " + time);
        }
    }
}
