/*
 * Defines one Forge channel and every packet that crosses it, each as a small class with matching
 * static encode, decode and handle methods that register() wires in a fixed order. Server-side
 * send helpers build the payloads, turning sightings into ordinal bitmasks and libraries or hung
 * stars into tag lists, and pick who receives them: one player, one dimension or the whole server.
 * Client-bound handlers defer to the game thread and, for most packets, run the client-only code
 * behind a client dist check. Server-bound handlers look up the sending player and re-check
 * ownership or eligibility before changing anything.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.HungStarsData;
import com.example.goetyastrology.astrology.MercuryLibrary;
import com.example.goetyastrology.astrology.ServantGargoyle;
import com.example.goetyastrology.astrology.StarRealm;
import com.example.goetyastrology.astrology.ZodiacDiadem;
import com.example.goetyastrology.astrology.ZodiacPowers;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.example.goetyastrology.celestial.FalseSky;
import com.example.goetyastrology.celestial.MoonHarvest;
import com.example.goetyastrology.client.ClientArmillaryData;
import com.example.goetyastrology.client.ClientEclipse;
import com.example.goetyastrology.client.ClientItemActivation;
import com.example.goetyastrology.client.ClientLunaticMoon;
import com.example.goetyastrology.client.ClientMercuryLibrary;
import com.example.goetyastrology.client.ClientScreenCut;
import com.example.goetyastrology.client.ClientSkyFlash;
import com.example.goetyastrology.client.ClientStarRealmStars;
import com.example.goetyastrology.client.ClientTremor;
import com.example.goetyastrology.client.OrreryScreen;
import com.example.goetyastrology.client.ZodiacScreen;
import com.example.goetyastrology.ropedpick.ThrownIceAxe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Single network channel.
 * S2C packets refresh client-side caches or push one-shot effects (e.g. the screen cut).
 */
public final class ModNetwork {
    private ModNetwork() {}

    /**
     * Client and server compare this string exactly through the accepted-version predicates below,
     * so a peer built with a different value is refused a connection on this channel.
     */
    private static final String PROTOCOL = "12";
    /**
     * Created once in the static initialiser; every send helper and the register() call below
     * share this instance.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("goety_astrology", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Must run once on both sides before any packet is sent, because the channel only knows a
     * message class after it is registered here.
     */
    public static void register() {
        // Discriminators come from call order: the first registration gets 0, the next 1, and so
        // on. Client and server must register in the same order, and moving or inserting one call
        // shifts every id after it.
        int id = 0;
        CHANNEL.registerMessage(id++, HaloTogglePacket.class,
                HaloTogglePacket::encode, HaloTogglePacket::decode, HaloTogglePacket::handle);
        // Server → client: show the item-activation animation.
        CHANNEL.registerMessage(id++, ItemActivationPacket.class,
                ItemActivationPacket::encode, ItemActivationPacket::decode, ItemActivationPacket::handle);
        // Server → client: eclipse state.
        CHANNEL.registerMessage(id++, EclipseSyncPacket.class,
                EclipseSyncPacket::encode, EclipseSyncPacket::decode, EclipseSyncPacket::handle);
        // Server → client: the screen cut.
        CHANNEL.registerMessage(id++, ScreenCutPacket.class,
                ScreenCutPacket::encode, ScreenCutPacket::decode, ScreenCutPacket::handle);
        // Server → client: camera tremor.
        CHANNEL.registerMessage(id++, TremorPacket.class,
                TremorPacket::encode, TremorPacket::decode, TremorPacket::handle);
        // Server → client: lunatic moon state.
        CHANNEL.registerMessage(id++, LunaticMoonSyncPacket.class,
                LunaticMoonSyncPacket::encode, LunaticMoonSyncPacket::decode, LunaticMoonSyncPacket::handle);
        // Client → server: an empty swing of the Tyr edge fires its wave.
        CHANNEL.registerMessage(id++, TyrEdgeEmptySwingPacket.class,
                TyrEdgeEmptySwingPacket::encode, TyrEdgeEmptySwingPacket::decode, TyrEdgeEmptySwingPacket::handle);
        // Server → client: drive the sky-flash FX (colour + pulse count).
        CHANNEL.registerMessage(id++, SkyFlashPacket.class,
                SkyFlashPacket::encode, SkyFlashPacket::decode, SkyFlashPacket::handle);
        // Server → client: the Mercury focus's Library.
        CHANNEL.registerMessage(id++, MercuryLibrarySyncPacket.class,
                MercuryLibrarySyncPacket::encode, MercuryLibrarySyncPacket::decode, MercuryLibrarySyncPacket::handle);
        // Server → client: false sky on/off.
        CHANNEL.registerMessage(id++, FalseSkySyncPacket.class,
                FalseSkySyncPacket::encode, FalseSkySyncPacket::decode, FalseSkySyncPacket::handle);
        // Server → client: moon-harvest hidden state.
        CHANNEL.registerMessage(id++, MoonHarvestSyncPacket.class,
                MoonHarvestSyncPacket::encode, MoonHarvestSyncPacket::decode, MoonHarvestSyncPacket::handle);
        // Server → client: the hung-star overlay for the star realm.
        CHANNEL.registerMessage(id++, StarRealmSyncPacket.class,
                StarRealmSyncPacket::encode, StarRealmSyncPacket::decode, StarRealmSyncPacket::handle);
        // Client → server: the gargoyle rider's descend-input bit.
        CHANNEL.registerMessage(id++, RideInputPacket.class,
                RideInputPacket::encode, RideInputPacket::decode, RideInputPacket::handle);
        // Client → server: release the thrown ice axe.
        CHANNEL.registerMessage(id++, ReleaseHookPacket.class,
                ReleaseHookPacket::encode, ReleaseHookPacket::decode, ReleaseHookPacket::handle);
        // Client → server: rope length adjustment.
        CHANNEL.registerMessage(id++, RopeLengthPacket.class,
                RopeLengthPacket::encode, RopeLengthPacket::decode, RopeLengthPacket::handle);
        // Server → client: the player's charted bodies and signs; opens the orrery.
        CHANNEL.registerMessage(id++, ArmillarySyncPacket.class,
                ArmillarySyncPacket::encode, ArmillarySyncPacket::decode, ArmillarySyncPacket::handle);
        // Client → server: the sign picked in the chart.
        CHANNEL.registerMessage(id++, ZodiacPickPacket.class,
                ZodiacPickPacket::encode, ZodiacPickPacket::decode, ZodiacPickPacket::handle);
        // Client → server: activate the zodiac power.
        CHANNEL.registerMessage(id++, ZodiacPowerPacket.class,
                ZodiacPowerPacket::encode, ZodiacPowerPacket::decode, ZodiacPowerPacket::handle);
        // Server → client: open the zodiac-choice screen — the GUI lives client-side.
        CHANNEL.registerMessage(id++, ZodiacChartPacket.class,
                ZodiacChartPacket::encode, ZodiacChartPacket::decode, ZodiacChartPacket::handle);
    }

    /**
     * Opens the zodiac-choice chart for {@code player} with the diadem's bound sign and the
     * player's sighted signs, sent as a bitmask of ordinals.
     */
    public static void sendZodiacChart(ServerPlayer player, ItemStack diadem) {
        // Each sighted sign sets the bit at its ordinal, e.g. ordinals 0 and 3 give 0b1001 = 9. A
        // repeated sign sets the same bit again, so duplicates change nothing. The mask holds
        // ordinals 0 to 31 only.
        int signs = 0;
        for (ZodiacSign sign : AstrologySightings.allSigns(player)) signs |= 1 << sign.ordinal();
        // A diadem with no bound sign is sent as the empty string, which the chart packet carries
        // through to ZodiacScreen unchanged.
        ZodiacSign bound = ZodiacDiadem.signOf(diadem);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ZodiacChartPacket(bound == null ? "" : bound.id(), signs));
    }

    /** Sends {@code player} its current charted bodies. */
    public static void sendArmillary(ServerPlayer player) {
        // Same bitmask scheme as the chart: bit n set means the body with ordinal n has been
        // charted.
        int bodies = 0;
        for (CelestialBody body : AstrologySightings.all(player)) {
            bodies |= 1 << body.ordinal();
        }
        // The sighted zodiac signs too.
        int signs = 0;
        for (ZodiacSign sign : AstrologySightings.allSigns(player)) signs |= 1 << sign.ordinal();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ArmillarySyncPacket(bodies, signs));
    }

    /** Pushes {@code focus}'s Library to {@code player}. */
    public static void sendMercuryLibrary(ServerPlayer player, ItemStack focus) {
        // Each learned entry becomes one compound in list "L", which MercuryLibrarySyncPacket.read
        // turns back into entries on the client.
        ListTag list = new ListTag();
        for (MercuryLibrary.Entry entry : MercuryLibrary.learned(focus)) {
            CompoundTag tag = new CompoundTag();
            // A mob effect takes precedence over a brew. An entry with neither gets a compound
            // holding only "Selected".
            if (entry.effect != null) {
                tag.m_128365_("Mob", entry.effect.m_19555_(new CompoundTag()));
            } else if (entry.brew != null) {
                tag.m_128365_("Brew", entry.brew.save(new CompoundTag()));
            }
            // The selected flag is written for every entry, whatever kind of effect it holds.
            tag.m_128379_("Selected", entry.selected);
            list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("L", list);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MercuryLibrarySyncPacket(root));
    }

    /** Rumbles every player within {@code range} of {@code pos}, strength falling off with distance. */
    public static void sendTremor(ServerLevel level, Vec3 pos,
                                   double range, int durationTicks, float maxStrength) {
        // Checks every player in this level and sends a separate packet to each one in range, so
        // each gets its own strength.
        for (ServerPlayer player : level.m_6907_()) {
            double dist = player.m_20182_().m_82554_(pos);
            if (dist > range) continue;
            // The falloff is linear in distance and is then squared below. For example, range 16
            // and distance 8 give falloff 0.5 and strength maxStrength × 0.25. A player exactly at
            // the range edge still gets a packet, with strength 0.
            float falloff = (float) (1.0 - dist / range);
            // The duration is the same for every listener; only the strength is scaled.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new TremorPacket(durationTicks, maxStrength * falloff * falloff));
        }
    }

    /** Client → server: the rider's descend-input bit, for a servant gargoyle being ridden. */
    public static final class RideInputPacket {
        /**
         * True while the rider holds the descend input; the client sends the current value through
         * sendRideInput.
         */
        private final boolean descend;

        public RideInputPacket(boolean descend) {
            this.descend = descend;
        }

        public static void encode(RideInputPacket msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.descend);
        }

        public static RideInputPacket decode(FriendlyByteBuf buf) {
            return new RideInputPacket(buf.readBoolean());
        }

        /**
         * Network handlers run off the game thread, so the vehicle lookup and state change are
         * queued onto the main thread with enqueueWork.
         */
        public static void handle(RideInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer sender = context.getSender();
                // The sender is missing when the packet did not come from a connected player; the
                // work is then dropped.
                if (sender == null) return;
                Entity vehicle = sender.m_20202_();
                // The bit is applied only when the sender is riding a ServantGargoyle; riding
                // anything else, or nothing, ignores it.
                if (vehicle instanceof ServantGargoyle gargoyle) {
                    gargoyle.setRiderDescending(msg.descend);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Client-side helper: sends the current descend state to the server.
     */
    public static void sendRideInput(boolean descend) {
        CHANNEL.sendToServer(new RideInputPacket(descend));
    }

    /** Server → client: shows the screen cut at the given angle. */
    public static final class ScreenCutPacket {
        /**
         * Written and read as a single float, so the receiving client gets the angle the server
         * passed in.
         */
        private final float angle;
        public ScreenCutPacket(float angle) { this.angle = angle; }
        public static void encode(ScreenCutPacket msg, FriendlyByteBuf buf) { buf.writeFloat(msg.angle); }
        public static ScreenCutPacket decode(FriendlyByteBuf buf) { return new ScreenCutPacket(buf.readFloat()); }
        public static void handle(ScreenCutPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            // The supplier-of-supplier form means ClientScreenCut is only touched on a client, so
            // this class still loads on a dedicated server.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientScreenCut.show(msg.angle)));
            context.setPacketHandled(true);
        }
    }

    /** Server → client: drives the sky flash. */
    public static final class SkyFlashPacket {
        /**
         * Colour passed through unchanged to ClientSkyFlash.start, together with the pulse count
         * and the two tick timings below.
         */
        private final int rgb;
        private final int pulses;
        private final int intervalTicks;
        private final int flashTicks;
        private final float strength;
        public SkyFlashPacket(int rgb, int pulses, int intervalTicks, int flashTicks, float strength) {
            this.rgb = rgb;
            this.pulses = pulses;
            this.intervalTicks = intervalTicks;
            this.flashTicks = flashTicks;
            this.strength = strength;
        }
        public static void encode(SkyFlashPacket msg, FriendlyByteBuf buf) {
            // The four ints are written in this order and decode reads them back in the same
            // order; reordering one side alone would swap the values on arrival.
            buf.m_130130_(msg.rgb);
            buf.m_130130_(msg.pulses);
            buf.m_130130_(msg.intervalTicks);
            buf.m_130130_(msg.flashTicks);
            buf.writeFloat(msg.strength);
        }
        public static SkyFlashPacket decode(FriendlyByteBuf buf) {
            return new SkyFlashPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readFloat());
        }
        public static void handle(SkyFlashPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            // Runs only on the client, on the main thread, and starts the flash with exactly the
            // five values the server sent.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientSkyFlash.start(msg.rgb, msg.pulses, msg.intervalTicks, msg.flashTicks, msg.strength);
            }));
            context.setPacketHandled(true);
        }
    }

    /** Server → client: shakes the camera. */
    public static final class TremorPacket {
        /**
         * Duration of the shake in ticks, as given to sendTremor; the strength is already scaled
         * by distance.
         */
        private final int ticks;
        private final float strength;
        public TremorPacket(int ticks, float strength) { this.ticks = ticks; this.strength = strength; }
        public static void encode(TremorPacket msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.ticks);
            buf.writeFloat(msg.strength);
        }
        public static TremorPacket decode(FriendlyByteBuf buf) {
            return new TremorPacket(buf.m_130242_(), buf.readFloat());
        }
        public static void handle(TremorPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientTremor.shake(msg.ticks, msg.strength)));
            context.setPacketHandled(true);
        }
    }

    /** Client → server: an empty swing of the Tyr edge fires its wave. */
    public static final class TyrEdgeEmptySwingPacket {
        /**
         * Carries no data; the packet's arrival alone is the signal, so encode writes nothing and
         * decode makes a fresh instance.
         */
        public static void encode(TyrEdgeEmptySwingPacket msg, FriendlyByteBuf buf) {}
        public static TyrEdgeEmptySwingPacket decode(FriendlyByteBuf buf) { return new TyrEdgeEmptySwingPacket(); }

        /**
         * The server fires the wave for the sending player only. The client sends no position or
         * target, so the server uses its own player state.
         */
        public static void handle(TyrEdgeEmptySwingPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) TyrEdgeItem.tryFireWave(player, true);
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Sends the stack to one player's client for the activation animation; nobody else sees it.
     */
    public static void sendItemActivation(ServerPlayer player, ItemStack stack) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ItemActivationPacket(stack));
    }

    public static void sendScreenCut(ServerPlayer player, float angle) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScreenCutPacket(angle));
    }

    /** Sends the star realm's hung stars to {@code player}. */
    public static void sendStarRealmSky(ServerPlayer player) {
        // Looks up the star realm's level on the player's server; the realm's data is read even
        // when the player is in another dimension.
        ServerLevel realm =
                player.f_8924_.m_129880_(StarRealm.KEY);
        // With no realm level loaded nothing is sent, and the client keeps whatever hung stars it
        // had.
        if (realm == null) return;
        HungStarsData data = HungStarsData.of(realm);
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (HungStarsData.Entry entry : data.entries()) {
            CompoundTag tag = new CompoundTag();
            // Each star's direction is stored as three doubles plus its sign flag, reference id
            // and owner, one compound per star in list "Stars".
            tag.m_128347_("Dx", entry.direction().f_82479_);
            tag.m_128347_("Dy", entry.direction().f_82480_);
            tag.m_128347_("Dz", entry.direction().f_82481_);
            tag.m_128379_("Sign", entry.sign());
            tag.m_128359_("Ref", entry.refId());
            tag.m_128359_("Owner", entry.owner());
            list.add(tag);
        }
        // An empty realm still sends a "Stars" list with no entries, which lets the client clear
        // its overlay.
        root.m_128365_("Stars", list);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StarRealmSyncPacket(root));
    }

    /** Sends the realm's hung stars to every player in the star realm. */
    public static void sendStarRealmSky(ServerLevel realm) {
        // Builds the same payload as the per-player overload above; the two differ only in their
        // recipients.
        HungStarsData data = HungStarsData.of(realm);
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (HungStarsData.Entry entry : data.entries()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128347_("Dx", entry.direction().f_82479_);
            tag.m_128347_("Dy", entry.direction().f_82480_);
            tag.m_128347_("Dz", entry.direction().f_82481_);
            tag.m_128379_("Sign", entry.sign());
            tag.m_128359_("Ref", entry.refId());
            tag.m_128359_("Owner", entry.owner());
            list.add(tag);
        }
        root.m_128365_("Stars", list);
        // Recipients are picked by StarRealm.KEY, not by the dimension of the level passed in, so
        // every player currently in the star realm receives it.
        CHANNEL.send(PacketDistributor.DIMENSION.with(() -> StarRealm.KEY), new StarRealmSyncPacket(root));
    }

    /** Server → client: the star realm's hung stars, as the payload's {@code "Stars"} list. */
    public static final class StarRealmSyncPacket {
        /**
         * The whole tag is sent as one NBT blob and handed unchanged to ClientStarRealmStars.
         */
        private final CompoundTag payload;

        public StarRealmSyncPacket(CompoundTag payload) {
            this.payload = payload;
        }

        public static void encode(StarRealmSyncPacket msg, FriendlyByteBuf buf) { buf.m_130079_(msg.payload); }
        public static StarRealmSyncPacket decode(FriendlyByteBuf buf) { return new StarRealmSyncPacket(buf.m_130260_()); }

        public static void handle(StarRealmSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientStarRealmStars.accept(msg.payload)));
            context.setPacketHandled(true);
        }
    }

    /** Client → server: toggles the sender's halo. */
    public static final class HaloTogglePacket {
        /**
         * Carries no data; the server toggles the halo of whoever sent it.
         */
        public static void encode(HaloTogglePacket msg, FriendlyByteBuf buf) {}
        public static HaloTogglePacket decode(FriendlyByteBuf buf) { return new HaloTogglePacket(); }

        public static void handle(HaloTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) HaloSkill.toggle(player);
            });
            context.setPacketHandled(true);
        }
    }

    /** Server → client: shows the item-activation animation for the stack. */
    public static final class ItemActivationPacket {
        /**
         * Sent with the buffer's item-stack serialisation, so the client rebuilds an equivalent
         * stack for display.
         */
        private final ItemStack stack;

        public ItemActivationPacket(ItemStack stack) {
            this.stack = stack;
        }

        public static void encode(ItemActivationPacket msg, FriendlyByteBuf buf) { buf.m_130055_(msg.stack); }
        public static ItemActivationPacket decode(FriendlyByteBuf buf) {
            return new ItemActivationPacket(buf.m_130267_());
        }

        public static void handle(ItemActivationPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientItemActivation.show(msg.stack)));
            context.setPacketHandled(true);
        }
    }

    /** Server→client: update the eclipse's client-side flag. */
    public static final class EclipseSyncPacket {
        /**
         * New eclipse state; the client's onStateChanged hook receives it.
         */
        private final boolean active;

        public EclipseSyncPacket(boolean active) { this.active = active; }

        public static void encode(EclipseSyncPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
        public static EclipseSyncPacket decode(FriendlyByteBuf buf) { return new EclipseSyncPacket(buf.readBoolean()); }

        /**
         * Runs only on the client and on the main thread, where ClientEclipse updates its state.
         */
        public static void handle(EclipseSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientEclipse.onStateChanged(msg.active)));
            context.setPacketHandled(true);
        }
    }

    /**
     * Broadcasts to every player in this level's dimension, so all of them see the same hidden
     * state.
     */
    public static void sendMoonHarvestState(ServerLevel level, boolean hidden) {
        CHANNEL.send(PacketDistributor.DIMENSION.with(() -> level.m_46472_()),
                new MoonHarvestSyncPacket(hidden));
    }

    /**
     * Single-player variant: sends the current flag to one player, with the same packet as the
     * dimension-wide broadcast.
     */
    public static void sendMoonHarvestState(ServerPlayer player, boolean hidden) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MoonHarvestSyncPacket(hidden));
    }

    /** Server → client: the moon-harvest hidden flag. */
    public static final class MoonHarvestSyncPacket {
        private final boolean hidden;

        public MoonHarvestSyncPacket(boolean hidden) { this.hidden = hidden; }

        public static void encode(MoonHarvestSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.hidden);
        }

        public static MoonHarvestSyncPacket decode(FriendlyByteBuf buf) {
            return new MoonHarvestSyncPacket(buf.readBoolean());
        }

        public static void handle(MoonHarvestSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            // Sets the flag through MoonHarvest on the main thread; unlike most client-bound
            // packets here it does not go through DistExecutor.
            context.enqueueWork(() -> MoonHarvest.setClientHidden(msg.hidden));
            context.setPacketHandled(true);
        }
    }

    /**
     * Goes to every connected player in every dimension, not just one level.
     */
    public static void sendFalseSkyState(boolean active) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), new FalseSkySyncPacket(active));
    }

    /**
     * Sends one player the current false-sky state, with the same packet as the server-wide
     * broadcast.
     */
    public static void sendFalseSkyState(ServerPlayer player, boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FalseSkySyncPacket(active));
    }

    /** Server → client: false sky on/off. */
    public static final class FalseSkySyncPacket {
        private final boolean active;

        public FalseSkySyncPacket(boolean active) { this.active = active; }

        public static void encode(FalseSkySyncPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
        public static FalseSkySyncPacket decode(FriendlyByteBuf buf) { return new FalseSkySyncPacket(buf.readBoolean()); }

        /**
         * Sets the flag through FalseSky on the main thread, without the client dist check used by
         * most other client-bound packets.
         */
        public static void handle(FalseSkySyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> FalseSky.setClientActive(msg.active));
            context.setPacketHandled(true);
        }
    }

    /**
     * Sends the hanging flag to all players in this level's dimension.
     */
    public static void sendLunaticMoonState(ServerLevel level, boolean hanging) {
        CHANNEL.send(PacketDistributor.DIMENSION.with(() -> level.m_46472_()),
                new LunaticMoonSyncPacket(hanging));
    }

    /**
     * Sends one player the current lunatic-moon state, with the same packet as the dimension
     * broadcast.
     */
    public static void sendLunaticMoonState(ServerPlayer player, boolean hanging) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LunaticMoonSyncPacket(hanging));
    }

    /**
     * Sends the eclipse flag to this player only; the level overload below covers a whole
     * dimension.
     */
    public static void sendEclipseState(ServerPlayer player, boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EclipseSyncPacket(active));
    }

    /** Starts the sky flash for every player in {@code level}. */
    public static void sendSkyFlash(ServerLevel level, int rgb, int pulses,
                                     int intervalTicks, int flashTicks, float strength) {
        // All five flash parameters travel in one packet, so every player in the dimension starts
        // the same sequence.
        CHANNEL.send(PacketDistributor.DIMENSION.with(() -> level.m_46472_()),
                new SkyFlashPacket(rgb, pulses, intervalTicks, flashTicks, strength));
    }

    /**
     * Dimension-wide counterpart of the per-player eclipse send above.
     */
    public static void sendEclipseState(ServerLevel level, boolean active) {
        CHANNEL.send(PacketDistributor.DIMENSION.with(() -> level.m_46472_()),
                new EclipseSyncPacket(active));
    }

    /** Server → client: import the Mercury focus's Library into the local cache. */
    public static final class MercuryLibrarySyncPacket {
        /**
         * Holds list "L" in the layout written by sendMercuryLibrary; it is decoded only on the
         * client, by read().
         */
        private final CompoundTag payload;

        public MercuryLibrarySyncPacket(CompoundTag payload) {
            this.payload = payload;
        }

        public static void encode(MercuryLibrarySyncPacket msg, FriendlyByteBuf buf) { buf.m_130079_(msg.payload); }
        public static MercuryLibrarySyncPacket decode(FriendlyByteBuf buf) { return new MercuryLibrarySyncPacket(buf.m_130260_()); }

        /**
         * ClientMercuryLibrary.set receives a freshly decoded list each time, replacing the
         * library with what this packet carries.
         */
        public static void handle(MercuryLibrarySyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientMercuryLibrary.set(read(msg.payload))));
            context.setPacketHandled(true);
        }

        // NBT type ids: 9 = list, 10 = compound.
        private static List<MercuryLibrary.Entry> read(CompoundTag root) {
            // Returns an empty list rather than null, so a missing or malformed payload still
            // gives the client an empty library.
            List<MercuryLibrary.Entry> out = new ArrayList<>();
            // A payload without a list under "L" yields no entries.
            if (root == null || !root.m_128425_("L", 9)) return out;
            // Asking for compound elements means each element is read as a compound; an empty list
            // gives zero iterations.
            ListTag list = root.m_128437_("L", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                boolean selected = tag.m_128471_("Selected");
                // A "Brew" compound wins over anything else in the tag, matching the order the
                // server wrote.
                if (tag.m_128425_("Brew", 10)) {
                    BrewEffectInstance brew = BrewEffectInstance.load(tag.m_128469_("Brew"));
                    // A brew that fails to load is skipped, so the client list can be shorter than
                    // the server's.
                    if (brew != null) out.add(new MercuryLibrary.Entry(null, brew, selected));
                } else {
                    // Without a "Brew", the effect is read from "Mob" when that is a compound,
                    // otherwise from the entry compound itself.
                    MobEffectInstance effect =
                            MobEffectInstance.m_19560_(
                                    tag.m_128425_("Mob", 10)
                                            ? tag.m_128469_("Mob") : tag);
                    // Uses the two-argument Entry constructor for mob effects; a load returning
                    // null drops the entry.
                    if (effect != null) out.add(new MercuryLibrary.Entry(effect, selected));
                }
            }
            return out;
        }
    }

    /** Server → client: lunatic moon on/off. */
    public static final class LunaticMoonSyncPacket {
        /**
         * The flag passed through by sendLunaticMoonState's hanging parameter.
         */
        private final boolean active;

        public LunaticMoonSyncPacket(boolean active) { this.active = active; }

        public static void encode(LunaticMoonSyncPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
        public static LunaticMoonSyncPacket decode(FriendlyByteBuf buf) { return new LunaticMoonSyncPacket(buf.readBoolean()); }

        public static void handle(LunaticMoonSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientLunaticMoon.onStateChanged(msg.active)));
            context.setPacketHandled(true);
        }
    }

    /** Client → server: locate my thrown ice axe (by entity-id) and discard it. */
    public static final class ReleaseHookPacket {
        /**
         * Network id of the entity to discard, looked up in the sender's own level.
         */
        private final int entityId;

        public ReleaseHookPacket(int entityId) { this.entityId = entityId; }

        public static void encode(ReleaseHookPacket msg, FriendlyByteBuf buf) { buf.m_130130_(msg.entityId); }
        public static ReleaseHookPacket decode(FriendlyByteBuf buf) { return new ReleaseHookPacket(buf.m_130242_()); }

        /**
         * The client only names an entity; the server decides whether it may be removed.
         */
        public static void handle(ReleaseHookPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                // The id resolves in the sender's current level only, so an axe in another
                // dimension is not found and nothing happens.
                Entity candidate = player.m_9236_().m_6815_(msg.entityId);
                // Requires both the ThrownIceAxe type and ownership by the sender, so ids for
                // other entities or other players' axes are ignored.
                if (candidate instanceof ThrownIceAxe axe && axe.isOwnedBy(player)) {
                    axe.m_146870_();
                }
            });
            context.setPacketHandled(true);
        }
    }

    /** Client → server: rope-length adjustment. */
    public static final class RopeLengthPacket {
        /**
         * Id of the target axe, resolved and ownership-checked the same way as in
         * ReleaseHookPacket.
         */
        private final int entityId;
        private final float length;

        public RopeLengthPacket(int entityId, float length) {
            this.entityId = entityId;
            this.length = length;
        }

        public static void encode(RopeLengthPacket msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.entityId);
            buf.writeFloat(msg.length);
        }

        public static RopeLengthPacket decode(FriendlyByteBuf buf) {
            return new RopeLengthPacket(buf.m_130242_(), buf.readFloat());
        }

        /**
         * Only the owner's own thrown axe has its rope changed; any other id is ignored.
         */
        public static void handle(RopeLengthPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                Entity candidate = player.m_9236_().m_6815_(msg.entityId);
                // The length from the client is passed to setRope as sent.
                if (candidate instanceof ThrownIceAxe axe && axe.isOwnedBy(player)) axe.setRope(msg.length);
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Server → client: the receiving player's charted bodies and signs (ordinals set as bitmasks);
     * opens the orrery.
     */
    public static final class ArmillarySyncPacket {
        /**
         * Bit n set means the body with ordinal n is charted; built by sendArmillary.
         */
        private final int bodies;
        private final int signs;

        public ArmillarySyncPacket(int bodies, int signs) {
            this.bodies = bodies;
            this.signs = signs;
        }

        /**
         * Written and read in the same order, bodies first, then signs.
         */
        public static void encode(ArmillarySyncPacket msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.bodies);
            buf.m_130130_(msg.signs);
        }

        public static ArmillarySyncPacket decode(FriendlyByteBuf buf) {
            return new ArmillarySyncPacket(buf.m_130242_(), buf.m_130242_());
        }

        /**
         * Runs on the client main thread, storing the masks first and then opening the orrery.
         */
        public static void handle(ArmillarySyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Stored before the screen opens, so OrreryScreen has this packet's data from its
                // first frame.
                ClientArmillaryData.accept(msg.bodies, msg.signs);
                // Replaces whatever screen is open with a fresh OrreryScreen each time the packet
                // arrives.
                Minecraft.m_91087_().m_91152_(new OrreryScreen());
            }));
            context.setPacketHandled(true);
        }
    }

    /** Server → client: open the choice chart pre-loaded with the diadem's bound sign + live signs. */
    public static final class ZodiacChartPacket {
        /**
         * Id of the diadem's bound sign, or the empty string when none is bound.
         */
        private final String bound;
        private final int signs;

        public ZodiacChartPacket(String bound, int signs) {
            this.bound = bound;
            this.signs = signs;
        }

        public static void encode(ZodiacChartPacket msg, FriendlyByteBuf buf) {
            // Written as a string followed by the mask; decode reads them back in that order.
            buf.m_130070_(msg.bound);
            buf.m_130130_(msg.signs);
        }

        public static ZodiacChartPacket decode(FriendlyByteBuf buf) {
            return new ZodiacChartPacket(buf.m_130277_(), buf.m_130242_());
        }

        /**
         * The client only shows the chart; the choice comes back as a ZodiacPickPacket and is
         * checked there.
         */
        public static void handle(ZodiacChartPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> Minecraft.m_91087_()
                            .m_91152_(new ZodiacScreen(msg.bound, msg.signs))));
            context.setPacketHandled(true);
        }
    }

    /** Client → server: the player's choice from the chart. */
    public static final class ZodiacPickPacket {
        /**
         * Sign id as typed by the client; ZodiacSign.byId resolves it on the server.
         */
        private final String sign;

        public ZodiacPickPacket(String sign) {
            this.sign = sign;
        }

        public static void encode(ZodiacPickPacket msg, FriendlyByteBuf buf) { buf.m_130070_(msg.sign); }
        public static ZodiacPickPacket decode(FriendlyByteBuf buf) { return new ZodiacPickPacket(buf.m_130277_()); }

        /**
         * Applied on the main thread only after every check passes; otherwise the packet is
         * dropped silently.
         */
        public static void handle(ZodiacPickPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                // An unknown id resolves to null and is rejected by the check below.
                ZodiacSign picked = ZodiacSign.byId(msg.sign);
                ItemStack diadem =
                        ZodiacPowers.carried(player);
                // Re-validated server-side: must be a real sign the player has sighted (or the one
                // already bound) and a diadem actually carried.
                if (picked == null || diadem.m_41619_()) return;
                // Re-picking the already bound sign is allowed without a sighting; any other sign
                // must be among the player's sighted signs.
                if (picked != ZodiacDiadem.signOf(diadem) && !hasSighted(player, picked)) return;
                // The sign is written into the carried diadem stack itself, so it moves with that
                // item.
                ZodiacDiadem.setSign(diadem, picked);
                // Confirms the choice in the action bar with the sign's translated name in aqua.
                player.m_5661_(
                        Component.m_237110_(
                                "info.goety_astrology.zodiac_diadem.chosen",
                                Component.m_237115_(picked.nameKey()))
                                .m_130940_(ChatFormatting.AQUA), true);
            });
            context.setPacketHandled(true);
        }

        /**
         * Linear scan over the sender's sighted signs; an empty sighting list means no new sign
         * can be chosen.
         */
        private static boolean hasSighted(ServerPlayer player, ZodiacSign picked) {
            for (ZodiacSign sign : AstrologySightings.allSigns(player)) {
                if (sign == picked) return true;
            }
            return false;
        }
    }

    /** Client → server: activate the carried zodiac power. */
    public static final class ZodiacPowerPacket {
        /**
         * Carries no data; the server decides what activating means for the sender.
         */
        public static void encode(ZodiacPowerPacket msg, FriendlyByteBuf buf) {}
        public static ZodiacPowerPacket decode(FriendlyByteBuf buf) { return new ZodiacPowerPacket(); }

        /**
         * The server activates the sender's zodiac power; the client sends no data with the
         * request.
         */
        public static void handle(ZodiacPowerPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) ZodiacPowers.activate(player);
            });
            context.setPacketHandled(true);
        }
    }

    /** Sends a chart pick to the server. */
    public static void sendZodiacPick(String signId) {
        // Client-side helper for ZodiacScreen's choice; the server re-checks the sign before
        // binding it.
        CHANNEL.sendToServer(new ZodiacPickPacket(signId));
    }

    /** Sends one zodiac power activation to the server. */
    public static void sendZodiacPower() {
        // Sends one empty ZodiacPowerPacket per call.
        CHANNEL.sendToServer(new ZodiacPowerPacket());
    }
}
