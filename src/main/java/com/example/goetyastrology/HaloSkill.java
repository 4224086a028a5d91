package com.example.goetyastrology;

import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.SEHelper;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Active skill for the Lunatic Halo — a per-player activation toggle with
 * cooldown/upkeep mechanics.
 */
public final class HaloSkill {
    /** Fraction of the caster's soul pool consumed per second while active. */
    public static final double DRAIN_PERCENT = 0.02;
    /** Fraction of the caster's soul pool refunded on a kill while active. */
    public static final double KILL_REFUND_PERCENT = 0.01;
    /** Ticks before you can activate again after deactivating (120 s). */
    public static final int COOLDOWN_TICKS = 2400;
    /** Ticks before the cat can be summoned again (60 s). */
    public static final int CAT_COOLDOWN_TICKS = 1200;
    /** Extra attack speed granted while active (+50%). */
    public static final double ATTACK_SPEED_BONUS = 0.5;
    /** Additional attack speed multiplier granted while active. */
    public static final double NO_CHARGE_ATTACK_SPEED_BONUS = 5.0;

    /**
     * Fixed UUIDs let activate find an existing modifier and skip re-adding it, and let
     * removeAttackSpeed remove exactly these two.
     */
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("7c9d1e4a-2b3f-4e6a-9d81-5f0c1a2b3c4d");
    private static final UUID NO_CHARGE_UUID = UUID.fromString("3e8b6f21-9a4c-4d7e-b2f5-6c1d0a9e8f72");

    /**
     * Per-player state keyed by UUID. Entries are created lazily by get() and removed only by
     * clear().
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    /** Player name whose halo skill summons a cat instead of toggling. */
    public static final String CAT_PLAYER = "SampleUserOne";

    /** Whether the player is the cat-summoning player. */
    public static boolean isCatPlayer(Player player) {
        // Exact, case-sensitive match on the profile name.
        return CAT_PLAYER.equals(player.m_36316_().getName());
    }

    /** Player name with its own activation sounds and animation. */
    public static final String LS_PLAYER = "SampleUserTwo";

    public static boolean isLSPlayer(Player player) {
        return LS_PLAYER.equals(player.m_36316_().getName());
    }

    private static final String ENIGMATIC_LEGACY = "enigmaticlegacy";

    /** Enigmatic Legacy's Cursed Ring. */
    private static final ResourceLocation CURSED_RING =
            new ResourceLocation("enigmaticlegacy", "cursed_ring");
    /** Enigmatic Addons' Bless Ring. */
    private static final ResourceLocation BLESS_RING =
            new ResourceLocation("enigmaticaddons", "bless_ring");

    /**
     * Null means not yet checked; the loaded-mod lookup runs once and is cached.
     */
    private static Boolean enigmaticLoaded;
    private static Item cursedRing;
    private static Item blessRing;
    private static boolean ringsResolved;

    /** True only when Enigmatic Legacy is present — the cursed-path gating applies then. */
    public static boolean cursedRelicMode() {
        if (enigmaticLoaded == null) {
            enigmaticLoaded = ModList.get().isLoaded(ENIGMATIC_LEGACY);
        }
        return enigmaticLoaded;
    }

    /**
     * Resolved once on first use. A ring whose mod is absent stays null, and the matching check
     * then always returns false.
     */
    private static void resolveRings() {
        if (!ringsResolved) {
            cursedRing = ForgeRegistries.ITEMS.getValue(CURSED_RING);
            blessRing = ForgeRegistries.ITEMS.getValue(BLESS_RING);
            ringsResolved = true;
        }
    }

    /** Whether the player wears the Cursed Ring. */
    public static boolean isTheCursedOne(Player player) {
        resolveRings();
        return cursedRing != null && CuriosFinder.hasCurio(player, cursedRing);
    }

    /** Whether the player wears the Bless Ring. */
    public static boolean wearsBlessRing(Player player) {
        resolveRings();
        return blessRing != null && CuriosFinder.hasCurio(player, blessRing);
    }

    /** Gate for equipping the halo itself: either ring in Enigmatic mode. */
    public static boolean canEquipRelic(Player player) {
        // Outside Enigmatic mode anyone may equip; inside it either ring suffices.
        return !cursedRelicMode() || isTheCursedOne(player) || wearsBlessRing(player);
    }

    /** Gate for wielding the halo: the cursed relic alone charges it in Enigmatic mode. */
    private static boolean canWield(Player player) {
        // Stricter than canEquipRelic: a Bless Ring wearer may equip the halo but cannot activate
        // it, and tick() shuts it off.
        return !cursedRelicMode() || isTheCursedOne(player);
    }

    private HaloSkill() {}

    /**
     * Cooldowns count ticks; drainPerSecond is fixed at activation and not recomputed while
     * active.
     */
    private static final class State {
        boolean active;
        int cooldown;
        int catCooldown;
        int drainPerSecond;
    }

    private static State get(UUID id) {
        return STATES.computeIfAbsent(id, u -> new State());
    }

    /**
     * Toggles the skill (the cat player summons a cat instead). Turning on requires
     * the halo worn, soul energy active and a reserve to drain from, and is blocked
     * while cooling down.
     */
    public static void toggle(Player player) {
        State s = get(player.m_20148_());
        // The cat player's path skips the halo, soul and cooldown checks entirely.
        if (isCatPlayer(player)) {
            summonCat(player, s);
            return;
        }
        if (s.active) {
            deactivate(player, s);
            return;
        }
        boolean hasHalo = CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get());
        // Activation needs the cooldown at exactly 0. Failing any of these checks is a silent
        // no-op; only the wield gate reports a message.
        if (s.cooldown == 0 && hasHalo && SEHelper.getSEActive(player) && SEHelper.getSoulAmountInt(player) > 0) {
            if (!canWield(player)) {
                player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.needs_curses"), true);
                return;
            }
            activate(player, s);
        }
    }

    /** Cat player's skill: summons a tamed cat of a random variant, owned by the player. */
    private static void summonCat(Player player, State s) {
        // Server side only; a client call returns without starting the cat cooldown.
        if (s.catCooldown > 0 || !(player instanceof ServerPlayer serverPlayer)) return;
        ServerLevel level = serverPlayer.m_284548_();
        Cat cat = EntityType.f_20553_.m_20615_(level);
        if (cat == null) return;
        cat.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0);
        List<Holder.Reference<CatVariant>> variants =
                level.m_9598_().m_175515_(Registries.f_257006_).m_203611_().toList();
        cat.m_28464_(variants.get(level.f_46441_.m_188503_(variants.size())).m_203334_());
        cat.m_7105_(true);
        cat.m_21816_(player.m_20148_());
        cat.m_21530_();
        level.m_7967_(cat);
        s.catCooldown = CAT_COOLDOWN_TICKS;
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11785_, SoundSource.PLAYERS, 1, 1);
        ModNetwork.sendItemActivation(serverPlayer, new ItemStack(Items.f_42425_));
        player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.cat_summon"), true);
    }

    /** True while the skill is active. */
    public static boolean isActive(Player player) {
        // Reads without creating an entry, unlike get().
        State s = STATES.get(player.m_20148_());
        return s != null && s.active;
    }

    /** Per-second drain and soul-lapse safety net, called from the player tick event. */
    public static void tick(ServerPlayer player) {
        State s = get(player.m_20148_());
        // Both cooldowns tick down whether or not the skill is active, so 2400 ticks is 120 s at
        // 20 ticks/s.
        if (s.cooldown > 0) s.cooldown--;
        if (s.catCooldown > 0) s.catCooldown--;
        if (!s.active) return;

        // Losing the halo, soul energy or the right to wield ends the skill and starts the full
        // cooldown.
        if (!CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get())
                || !SEHelper.getSEActive(player) || !canWield(player)) {
            deactivate(player, s);
            return;
        }
        // Drains once per 20 ticks, i.e. once per second.
        if (player.f_19797_ % 20 == 0) {
            int current = SEHelper.getSoulAmountInt(player);
            int drain = s.drainPerSecond;
            // Example: activating at 1000 souls fixes the drain at 20/s. When fewer souls remain
            // than the drain, nothing partial is taken and the skill ends.
            if (current >= drain) {
                SEHelper.decreaseSouls(player, drain);
                SEHelper.sendSEUpdatePacket(player);
            } else {
                deactivate(player, s);
            }
        }
    }

    /** Kill refund while active. */
    public static void onKill(Player killer) {
        if (!isActive(killer)) return;
        // Refund is 1% of the current pool, truncated: 250 souls gives 2, while fewer than 100
        // gives 0 and sends no update.
        int refund = (int) (SEHelper.getSoulAmountInt(killer) * KILL_REFUND_PERCENT);
        if (refund > 0) {
            SEHelper.increaseSouls(killer, refund);
            SEHelper.sendSEUpdatePacket(killer);
        }
    }

    /** Clears state and never leaves the temporary attack-speed modifiers behind. */
    public static void clear(Player player) {
        // Removing the entry also discards any running cooldowns. Modifiers are stripped only if
        // the skill was active.
        State s = STATES.remove(player.m_20148_());
        if (s != null && s.active) {
            removeAttackSpeed(player);
        }
    }

    private static void activate(Player player, State s) {
        s.active = true;
        // Drain is 2% of the pool at activation, at least 1: 49 souls gives 0.98, which truncates
        // to 0 and is raised to 1.
        s.drainPerSecond = Math.max(1, (int) (SEHelper.getSoulAmountInt(player) * DRAIN_PERCENT));
        var inst = player.m_21051_(Attributes.f_22283_);
        // Both are MULTIPLY_TOTAL, so they compound: (1 + 0.5) × (1 + 5) = 9× attack speed. The
        // UUID checks prevent stacking duplicates.
        if (inst != null && inst.m_22111_(ATTACK_SPEED_UUID) == null) {
            inst.m_22118_(new AttributeModifier(ATTACK_SPEED_UUID, "Lunatic Halo frenzy",
                    ATTACK_SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (inst != null && inst.m_22111_(NO_CHARGE_UUID) == null) {
            inst.m_22118_(new AttributeModifier(NO_CHARGE_UUID, "Lunatic Halo no charge",
                    NO_CHARGE_ATTACK_SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                onSound(player), SoundSource.PLAYERS, 1, 1);
        player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.on"), true);
        playActivationAnimation(player);
    }

    private static void deactivate(Player player, State s) {
        s.active = false;
        // The internal cooldown and the halo's item cooldown use the same length, so the item
        // cooldown bar matches the gate in toggle().
        s.cooldown = COOLDOWN_TICKS;
        player.m_36335_().m_41524_(ModItems.LUNATIC_HALO.get(), COOLDOWN_TICKS);
        removeAttackSpeed(player);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                offSound(player), SoundSource.PLAYERS, 1, 1);
        player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.off"), true);
    }

    private static SoundEvent onSound(Player player) {
        // The LS player's sound takes precedence over the cat player's.
        if (isLSPlayer(player)) return SoundEvents.f_12513_;
        return isCatPlayer(player) ? SoundEvents.f_11785_ : SoundEvents.f_12563_;
    }

    private static SoundEvent offSound(Player player) {
        if (isLSPlayer(player)) return SoundEvents.f_12513_;
        return isCatPlayer(player) ? SoundEvents.f_11789_ : SoundEvents.f_12556_;
    }

    /** Sends the item-activation animation for the special player names. */
    private static void playActivationAnimation(Player player) {
        // Server only, since the animation is sent through the network.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        ItemStack stack;
        if (isLSPlayer(player)) {
            stack = new ItemStack(ModItems.LUNATIC_HALO.get());
        } else if (isCatPlayer(player)) {
            stack = new ItemStack(Items.f_42425_);
        } else {
            return;
        }
        ModNetwork.sendItemActivation(serverPlayer, stack);
    }

    private static void removeAttackSpeed(Player player) {
        var inst = player.m_21051_(Attributes.f_22283_);
        if (inst != null) {
            inst.m_22120_(ATTACK_SPEED_UUID);
            inst.m_22120_(NO_CHARGE_UUID);
        }
    }
}
