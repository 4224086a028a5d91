package com.example.goetyastrology.astrology;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/// The Oculus Mundi's resonance with the player's charted sky. While an Oculus is worn in a Curio slot, every
/// body the player has charted and every zodiac sign they have studied adds weight to the reading, and the share
/// of the total weight sets one permanent attribute modifier per Starcalling figure.
///
/// **Graduated strength.** A body's weight depends on how hard it is to see: a naked-eye body is one unit, a
/// telescope body two, a deep-sky body three, and each sign two. The finest reading is the whole sky, signs included.
///
/// Without a worn Oculus the weight is zero, so every figure drops to zero and the modifiers are removed.
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class ArmillaryResonance {

    /**
     * Also the fixed name mixed into each figure's modifier id, so ids stay the same across
     * restarts.
     */
    private static final String MODIFIER_NAME = "goety_astrology:armillary";
    /// Ticks between the periodic refreshes of every online player.
    private static final int REFRESH_TICKS = 20;

    // The tiers, by how hard they are to see.
    private static final int WEIGHT_NAKED_EYE = 1;
    private static final int WEIGHT_TELESCOPE = 2;
    private static final int WEIGHT_DEEP      = 3;
    /// A studied sign weighs as much as a telescope body.
    private static final int WEIGHT_SIGN      = 2;
    /// The weight of every body and every sign together.
    private static final int TOTAL_WEIGHT     = countTotalWeight();

    /**
     * Reads only compile-time constants, so it gives the right total even while the static fields
     * above are still being set up. Assumes at least one body or sign: with a total of zero,
     * potency would throw on division by zero.
     */
    private static int countTotalWeight() {
        var total = 0;
        for (var body : CelestialBody.values()) {
            total += weightOfTier(body.tier());
        }
        total += WEIGHT_SIGN * ZodiacSign.values().length;
        return total;
    }

    // The ceilings of the reading: the whole sky and the whole zodiac, studied end to end.
    public static final double MAX_POTENCY     = 3.0D;
    public static final double MAX_DISCOUNT    = 20.0D;
    public static final double MAX_CAST_SPEED  = 15.0D;
    public static final double MAX_COOLDOWN    = 15.0D;

    /// Stack tag holding how many bodies the wearer has charted.
    public static final String CHARTED_TAG = "Charted";
    /// Stack tag holding how many zodiac signs the wearer has studied.
    public static final String SIGNS_TAG   = "Signs";
    /// Stack tag holding the total weight of the reading (see [#weightOf(Player)]).
    public static final String WEIGHT_TAG  = "Weight";

    /// The modifier identity of each figure, so refreshing swaps a bonus in place rather than piling one up.
    private static final Map<Attribute, UUID> MODIFIER_IDS = new HashMap<>();

    private ArmillaryResonance() {}

    // --- The sky as a whole ---------------------------------------------------------------------

    /// The number of bodies that can be charted.
    public static int total() {
        return CelestialBody.values().length;
    }

    /// The number of zodiac signs that can be studied.
    public static int totalSigns() {
        return ZodiacSign.values().length;
    }

    /// The weight of a single charted body - how much of the sky its archiving is worth.
    public static int weightOf(CelestialBody body) {
        return weightOfTier(body.tier());
    }

    private static int weightOfTier(CelestialBody.Tier tier) {
        return switch (tier) {
            case NAKED_EYE -> WEIGHT_NAKED_EYE;
            case TELESCOPE -> WEIGHT_TELESCOPE;
            case DEEP      -> WEIGHT_DEEP;
        };
    }

    /// The weight of a single charted sign - how much of the great sweep its study is worth.
    public static int signWeight() {
        return WEIGHT_SIGN;
    }

    // --- The weighing of the chart --------------------------------------------------------------

    /// The weight of the whole sky and zodiac charted: the most a player's archiving can earn them.
    public static int totalWeight() {
        return TOTAL_WEIGHT;
    }

    /// The weight of a player's archiving to date: every body charted by its tier, plus every sign studied.
    public static int weightOf(Player player) {
        var weight = 0;
        // Each body returned counts once at its tier's weight; signs add two each.
        for (var body : AstrologySightings.all(player)) {
            weight += weightOf(body);
        }
        weight += WEIGHT_SIGN * AstrologySightings.allSigns(player).size();
        return weight;
    }

    /// How much of the whole sky a reading earns, as a fraction - the weight charted, over the weight of all
    /// of it.
    public static double progress(int weight) {
        // Capped at one, so no figure can rise past its ceiling. E.g. a weight of 30 out of 60
        // gives 0.5, and so a discount of 10.
        return Math.min(1.0D, (double) weight / TOTAL_WEIGHT);
    }

    /// How much of the whole sky one body of the given tier accounts for, as a percentage.
    public static double percentOf(CelestialBody.Tier tier) {
        return 100.0D * weightOfTier(tier) / TOTAL_WEIGHT;
    }

    public static double signPercent() {
        return 100.0D * WEIGHT_SIGN / TOTAL_WEIGHT;
    }

    public static double percent(int weight) {
        return 100.0D * progress(weight);
    }

    // --- The instrument -------------------------------------------------------------------------

    /// The potency granted by a given weight of archiving, in whole levels up to three.
    public static double potency(int weight) {
        // Integer division floors to whole levels before the cap. E.g. with a total of 60, a
        // weight of 39 gives 117 / 60 = 1, and only the full 60 reaches three.
        return Math.min(3, weight * 3 / TOTAL_WEIGHT);
    }

    /// The discount granted by a given weight of archiving.
    public static double discount(int weight) {
        return MAX_DISCOUNT * progress(weight);
    }

    /// The casting speed granted by a given weight of archiving.
    public static double castSpeed(int weight) {
        return MAX_CAST_SPEED * progress(weight);
    }

    /// The cooldown reduction granted by a given weight of archiving.
    public static double cooldown(int weight) {
        return MAX_COOLDOWN * progress(weight);
    }

    /// The four strengths granted by a given weight, keyed by the attribute each boosts, in the order they are shown.
    public static Map<Attribute, Double> figures(int weight) {
        // A LinkedHashMap, so callers read the figures in the order they were put.
        var wanted = new LinkedHashMap<Attribute, Double>();
        wanted.put(ModAttributes.STARCALLING_POTENCY.get(), potency(weight));
        wanted.put(ModAttributes.STARCALLING_DISCOUNT.get(), discount(weight));
        wanted.put(ModAttributes.STARCALLING_CAST_SPEED.get(), castSpeed(weight));
        wanted.put(ModAttributes.STARCALLING_COOLDOWN.get(), cooldown(weight));
        return wanted;
    }

    // --- Keeping the instrument in step ---------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Refreshes everyone only on every REFRESH_TICKS-th count, not every tick.
        if (event.getServer().m_129921_() % REFRESH_TICKS != 0) return;
        for (var player : event.getServer().m_6846_().m_11314_()) {
            refresh(player, false);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Forced so the attribute packet goes out even when the modifiers already match,
            // bringing the client up to date after this change.
            refresh(serverPlayer, true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            refresh(serverPlayer, true);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            refresh(serverPlayer, true);
        }
    }

    /// Recomputes the player's Starcalling modifiers from the worn Oculus and their charted sky, and resends the
    /// player's attributes when anything changed or when forced. Unless forced, an unchanged reading sends nothing.
    public static void refresh(ServerPlayer player, boolean force) {
        // The first Oculus found counts; any others worn are ignored.
        var charm = wornStack(player);
        // Without a worn Oculus the reading stays at zero.
        var weight = 0;
        var charted = 0;
        var signs = 0;
        // Without an Oculus the tallies stay zero, so every figure is zero and any existing
        // modifier is only removed.
        if (!charm.m_41619_()) {
            var reckoned = AstrologySightings.all(player);
            for (var body : reckoned) {
                weight += weightOf(body);
            }
            charted = reckoned.size();
            signs = AstrologySightings.allSigns(player).size();
            weight += WEIGHT_SIGN * signs;
        }
        var changed = false;
        for (var entry : figures(weight).entrySet()) {
            var instance = player.m_21051_(entry.getKey());
            if (instance == null) continue;
            var modifierId = modifierId(entry.getKey());
            var existing = instance.m_22111_(modifierId);
            var wanted = entry.getValue();
            // Skips the figure when the modifier already holds exactly this amount, which keeps
            // unforced refreshes from resending.
            if (!force && existing != null && existing.m_22218_() == wanted) continue;
            // The old modifier goes first, so the add below never meets one with the same id.
            if (existing != null) {
                instance.m_22120_(modifierId);
                changed = true;
            }
            // A zero figure leaves no modifier behind instead of a zero-valued one.
            if (wanted > 0.0D) {
                instance.m_22125_(new AttributeModifier(
                        modifierId, MODIFIER_NAME, wanted, AttributeModifier.Operation.ADDITION));
                changed = true;
            }
        }
        // Record the reading on the worn Oculus's tag.
        if (!charm.m_41619_()) {
            stamp(charm, charted, signs, weight);
        }
        // Sends only when some modifier moved, or when forced.
        if (changed || force) {
            resync(player);
        }
    }

    /// The Oculus worn in a Curio slot, or `EMPTY` when none is worn.
    private static ItemStack wornStack(Player player) {
        var slots = CuriosApi.getCuriosInventory(player).map(inventory ->
                inventory.findCurios(stack -> stack.m_41720_() instanceof OculusMundi)).orElse(List.of());
        return slots.isEmpty() ? ItemStack.f_41583_ : slots.get(0).stack();
    }

    private static void stamp(ItemStack stack, int charted, int signs, int weight) {
        var tag = stack.m_41784_();
        // Writes only when a value differs; Signs and Weight must also be present, so a missing
        // key is written even at zero.
        if (tag.m_128451_(CHARTED_TAG) == charted && tag.m_128441_(SIGNS_TAG) && tag.m_128451_(SIGNS_TAG) == signs
                && tag.m_128441_(WEIGHT_TAG) && tag.m_128451_(WEIGHT_TAG) == weight) return;
        tag.m_128405_(CHARTED_TAG, charted);
        tag.m_128405_(SIGNS_TAG, signs);
        tag.m_128405_(WEIGHT_TAG, weight);
    }

    private static void resync(ServerPlayer player) {
        // Sends the player's attribute set in one packet.
        player.f_8906_.m_9829_(new ClientboundUpdateAttributesPacket(
                player.m_19879_(), player.m_21204_().m_22170_()));
    }

    /// Stable per-figure identity derived from the attribute's registry id, so a refresh finds and replaces the same modifier.
    private static UUID modifierId(Attribute attribute) {
        // Cached per attribute. The name-based UUID is deterministic, so the same attribute always
        // maps to the same id, and a refresh finds the modifier left by an earlier one.
        return MODIFIER_IDS.computeIfAbsent(attribute, attr -> {
            var key = BuiltInRegistries.f_256951_.m_7981_(attr);
            // Falls back to the attribute's own value when it has no registry key.
            var seed = MODIFIER_NAME + ':' + (key != null ? key.toString() : attr.m_22087_());
            return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        });
    }
}
