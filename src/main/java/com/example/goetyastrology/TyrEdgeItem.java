/*
 * Implements a socketed sword item whose behaviour depends on the spell of the focus stored
 * through the IWand item handler. socketedFocus and socketedSpell read that socket and every other
 * path branches on the result: the right-click handler, the ticked socket effects, the Black Hole
 * left-click hit and the tooltip. The static WHITE_MODE set is shared by all players and all
 * blades. toggleWhiteMode adds to it, tickWhiteHole reads it, and tickSocket or clearSocketState
 * remove from it. The sword wave and the rift each spawn an entity ahead of the player's eyes,
 * charge durability and apply a cooldown scaled by cooldownTicks.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.capability.SoulUsingItemCapability;
import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.example.goetyastrology.astrology.AsteroidBeltSpell;
import com.example.goetyastrology.astrology.AsteroidEntity;
import com.example.goetyastrology.astrology.AstrologyKnockback;
import com.example.goetyastrology.astrology.AstrologyStats;
import com.example.goetyastrology.astrology.AstrologyTargets;
import com.example.goetyastrology.astrology.BlackHoleSpell;
import com.example.goetyastrology.astrology.IframeBreaker;
import com.example.goetyastrology.astrology.ModDamageTypes;
import com.example.goetyastrology.astrology.ModSpellTypes;
import com.example.goetyastrology.astrology.PartHitSupport;
import com.example.goetyastrology.astrology.PleiadesSpell;
import com.example.goetyastrology.astrology.SpaceRiftEntity;
import com.example.goetyastrology.astrology.SwordWaveEntity;
import com.example.goetyastrology.astrology.WhiteHoleForces;
import com.example.goetyastrology.astrology.WhiteHoleSpell;
import com.example.goetyastrology.client.TyrEdgeRenderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The Tyr's Edge: a sword with one spell-focus socket.
 *
 * <p>Right-click fires a {@link SpaceRiftEntity} (a Black Hole socket turns it into a black hole rift with a
 * shorter cooldown). With a White Hole socket, shift + right-click toggles a repelling pulse instead. With a
 * Black Hole socket, left-clicking an entity deals a direct hit through invulnerability frames.
 *
 * <p>Socketed effects tick while the blade is held (see {@link #tickSocket}).
 */
public class TyrEdgeItem extends SwordItem implements IWand {

    /**
     * Base melee stats passed to SwordItem; SWEEP_LEVEL is the floor that getEnchantmentLevel
     * enforces for Sweeping Edge.
     */
    private static final int ATTACK_DAMAGE = 5;
    private static final float ATTACK_SPEED = -2.4F;
    private static final int SWEEP_LEVEL = 3;

    /** Space rift cast. */
    private static final int RIFT_COOLDOWN = 90;
    private static final float RIFT_DAMAGE = 40.0F;

    /** Sword wave launch parameters. */
    private static final float WAVE_SPEED = 0.95F;
    /**
     * The wave spawns 1.6 blocks ahead of the eyes along the look vector and 0.25 blocks lower.
     */
    private static final double WAVE_REACH = 1.6;
    private static final double WAVE_DROP = 0.25;

    /** Distance ahead of the eyes at which the rift spawns. */
    private static final double RIFT_REACH = 1.75;

    /**
     * Shared cooldown base, used both for the white mode toggle and for a rift cast with a Black
     * Hole socket.
     */
    private static final int PULL_COOLDOWN = 70;
    /**
     * Asteroid belt: the count to keep near the player, asteroid lifetime, the search box
     * inflation used to count owned asteroids, and the damage per asteroid.
     */
    private static final int BELT_SIZE = 6;
    private static final int BELT_LIFE = 100;
    private static final double BELT_SEARCH = 8.0;
    private static final float BELT_DAMAGE = 7.0F;

    /**
     * Each living foe within 12 blocks adds one stack, up to 8; one stack is worth +3% movement
     * speed and +6% attack speed.
     */
    private static final double PLEIADES_RADIUS = 12.0;
    private static final int PLEIADES_CAP = 8;
    private static final double PLEIADES_SPEED_PER = 0.03;
    private static final double PLEIADES_ATTACK_PER = 0.06;
    /**
     * Fixed modifier ids, so each tick finds, replaces or removes the same single modifier instead
     * of stacking new ones.
     */
    private static final UUID PLEIADES_SPEED_ID = UUID.fromString("9f2c4b7a-1d3e-4a58-b6c9-70e1f2a3d4b5");
    private static final UUID PLEIADES_ATTACK_ID = UUID.fromString("a1b2c3d4-e5f6-4789-9a0b-1c2d3e4f5a6b");

    /** Players who currently have the white hole pulse toggled on (server side). */
    private static final Set<UUID> WHITE_MODE = new HashSet<>();
    /**
     * White pulse reach, horizontal push and upward lift passed to the shove and force burst.
     */
    private static final double WHITE_PULSE_RADIUS = 6.0;
    private static final double WHITE_PULSE_PUSH = 1.4;
    private static final double WHITE_PULSE_LIFT = 0.5;

    public TyrEdgeItem(Tier tier, Item.Properties properties) {
        super(tier, ATTACK_DAMAGE, ATTACK_SPEED, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is built lazily on first request and then reused by this extension
        // instance.
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new TyrEdgeRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        int level = super.getEnchantmentLevel(stack, enchantment);
        // Sweeping Edge is always at least SWEEP_LEVEL.
        if (enchantment == Enchantments.f_44983_) {
            // For example, a stored level of 1 reports 3, while any level above 3 is kept.
            return Math.max(level, SWEEP_LEVEL);
        }
        return level;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Off-hand use passes so that only the main hand casts.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // While the item is on cooldown the use fails and nothing is cast.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Casting runs only on the server; the client still returns the stack so both sides report
        // the same result.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            boolean whitelight = socketedSpell(stack) instanceof WhiteHoleSpell;
            // Sneaking with a White Hole socket toggles the pulse instead of firing; with any
            // other socket, or without sneaking, a rift is fired.
            if (whitelight && player.m_6144_()) {
                toggleWhiteMode(serverLevel, serverPlayer, stack);
            } else {
                fireRift(serverLevel, serverPlayer, stack);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    // --- spell socket ---

    public static ItemStack socketedFocus(ItemStack stack) {
        // Never returns null: a stack that is not a wand, or a wand with no focus, yields the
        // empty stack.
        if (!(stack.m_41720_() instanceof IWand)) {
            return ItemStack.f_41583_;
        }
        ItemStack focus = IWand.getFocus(stack);
        return focus == null ? ItemStack.f_41583_ : focus;
    }

    @Nullable
    public static ISpell socketedSpell(ItemStack stack) {
        // Null when the socket is empty or holds an item that is not a MagicFocus; callers use
        // instanceof, so null simply matches no spell.
        ItemStack focus = socketedFocus(stack);
        if (!focus.m_41619_() && focus.m_41720_() instanceof MagicFocus magicFocus) {
            return magicFocus.getSpell();
        }
        return null;
    }

    public static boolean hasBlackHoleSocket(ItemStack stack) {
        return socketedSpell(stack) instanceof BlackHoleSpell;
    }

    // --- IWand ---

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new SoulUsingItemCapability(stack);
    }

    @Override
    public CompoundTag getShareTag(ItemStack stack) {
        // The socket contents travel to the client under the cap key, beside the stack's own tag.
        CompoundTag tag = stack.m_41783_() != null ? stack.m_41783_() : new CompoundTag();
        IItemHandler handler = IWand.getItemHandler(stack);
        if (handler instanceof ItemStackHandler itemStackHandler) {
            tag.m_128365_("cap", itemStackHandler.serializeNBT());
        }
        return tag;
    }

    @Override
    public void readShareTag(ItemStack stack, @Nullable CompoundTag nbt) {
        // A null share tag clears the stack tag and leaves the socket handler as it was.
        if (nbt == null) {
            stack.m_41751_(null);
            return;
        }
        IItemHandler handler = IWand.getItemHandler(stack);
        if (handler instanceof ItemStackHandler itemStackHandler) {
            // The handler is restored from the cap entry before the full tag is set on the stack.
            itemStackHandler.deserializeNBT(nbt.m_128469_("cap"));
        }
        stack.m_41751_(nbt);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only the same stack instance moved to another slot replays the equip animation.
        return oldStack.equals(newStack) && slotChanged;
    }

    /** Entities holding a White Hole-socketed item are not pushed by the white hole pulse. */
    public static boolean ignoresWhiteHole(LivingEntity entity) {
        // Only the main-hand item is checked.
        return socketedSpell(entity.m_21205_()) instanceof WhiteHoleSpell;
    }

    private static void toggleWhiteMode(ServerLevel level, ServerPlayer player, ItemStack stack) {
        // Set.remove returns true when the player was already in white mode, so one call both
        // tests and switches the mode off; otherwise the player is added.
        boolean leaving = WHITE_MODE.remove(player.m_20148_());
        if (!leaving) {
            WHITE_MODE.add(player.m_20148_());
        }
        player.m_5661_(Component.m_237115_(leaving
                ? "info.goety_astrology.tyr_edge.white_off"
                : "info.goety_astrology.tyr_edge.white_on"), true);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                leaving ? SoundEvents.f_11738_ : SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8F, 1.2F);
        // The cooldown applies on both switching on and switching off.
        player.m_36335_().m_41524_(stack.m_41720_(), cooldownTicks(player, PULL_COOLDOWN));
    }

    // --- sword wave ---

    /** Fires a sword wave from the held blade. Returns whether a wave was fired. */
    public static boolean tryFireWave(ServerPlayer player) {
        return tryFireWave(player, false);
    }

    public static boolean tryFireWave(ServerPlayer player, boolean consumeCharge) {
        ItemStack stack = player.m_21205_();
        // Returns false unless the main-hand item is this blade and two player state checks pass;
        // nothing is spawned or damaged in that case.
        if (!(stack.m_41720_() instanceof TyrEdgeItem) || player.m_5833_() || !player.m_6084_()) {
            return false;
        }
        // The current attack charge is read before any reset, so the wave's damage reflects the
        // charge at the moment of the swing.
        fireWave(player.m_284548_(), player, stack, player.m_36403_(0.5F));
        if (consumeCharge) {
            // Reset the attack charge.
            player.m_36334_();
        }
        // Each wave costs one durability point; if the blade breaks, the main-hand break event is
        // sent.
        stack.m_41622_(1, player, living -> living.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }

    // --- socket effect ticks (held blade) ---

    public static void tickSocket(ServerLevel level, Player player) {
        // The effects are chosen from the main-hand blade's socket, so swapping items or focuses
        // changes the effect on the next tick.
        ItemStack stack = player.m_21205_();
        ISpell spell = socketedSpell(stack);
        if (spell instanceof AsteroidBeltSpell) {
            tickAsteroidBelt(level, player);
        }
        if (spell instanceof PleiadesSpell) {
            tickPleiades(level, player);
        } else {
            // Runs every tick without a Pleiades socket so the speed and attack modifiers drop as
            // soon as the socket changes.
            removePleiades(player);
        }
        if (spell instanceof WhiteHoleSpell) {
            tickWhiteHole(level, player);
        } else {
            // White mode ends once the held item has no White Hole socket.
            WHITE_MODE.remove(player.m_20148_());
        }
    }

    public static void clearSocketState() {
        // Empties white mode for every player at once.
        WHITE_MODE.clear();
    }

    /** Every 10 ticks, tops the wielder's nearby asteroids back up to {@link #BELT_SIZE}. */
    private static void tickAsteroidBelt(ServerLevel level, Player player) {
        // Runs only on ticks where the player's tick count is a multiple of 10.
        if (player.f_19797_ % 10 != 0) {
            return;
        }
        List<AsteroidEntity> ours = level.m_6443_(AsteroidEntity.class,
                player.m_20191_().m_82400_(BELT_SEARCH), rock -> rock.isOwnedBy(player));
        // Spawns only the missing asteroids: with 2 found, indices 2 to 5 are added at 120, 180,
        // 240 and 300 degrees, each offset by the tick count.
        for (int i = ours.size(); i < BELT_SIZE; i++) {
            AsteroidEntity rock = new AsteroidEntity(ModEntityTypes.ASTEROID.get(), level);
            rock.configure(player, i * (360.0F / BELT_SIZE) + player.f_19797_, BELT_DAMAGE, BELT_LIFE);
            rock.setGuardBelt(false);
            level.m_7967_(rock);
        }
    }

    /**
     * Raises movement and attack speed for each living hostile foe within {@link #PLEIADES_RADIUS},
     * capped at {@link #PLEIADES_CAP} stacks.
     */
    private static void tickPleiades(ServerLevel level, Player player) {
        int stellarQuorum = level.m_6443_(Monster.class, player.m_20191_().m_82400_(PLEIADES_RADIUS),
                foe -> foe.m_6084_() && AstrologyTargets.isFoe(player, foe)).size();
        // With 5 foes, speed gets +0.15 and attack +0.30 under MULTIPLY_TOTAL; 11 foes are capped
        // at 8 stacks, giving +0.24 and +0.48.
        int stacks = Math.min(stellarQuorum, PLEIADES_CAP);
        applyModifier(player, Attributes.f_22279_, PLEIADES_SPEED_ID, "tyr_edge_pleiades_speed",
                PLEIADES_SPEED_PER * stacks, stacks > 0);
        applyModifier(player, Attributes.f_22283_, PLEIADES_ATTACK_ID, "tyr_edge_pleiades_attack",
                PLEIADES_ATTACK_PER * stacks, stacks > 0);
    }

    private static void applyModifier(Player player, Attribute attribute,
                                      UUID id, String name, double amount, boolean present) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        AttributeModifier current = instance.m_22111_(id);
        // A modifier whose amount differs from the requested one is removed first, because an id
        // can hold only one modifier; it is then re-added with the new amount below.
        if (present && current != null && current.m_22218_() != amount) {
            instance.m_22120_(id);
            current = null;
        }
        // With present false and no current modifier, nothing changes, so calling this every tick
        // is cheap once the modifier is gone.
        if (present && current == null) {
            instance.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!present && current != null) {
            instance.m_22120_(id);
        }
    }

    private static void removePleiades(Player player) {
        applyModifier(player, Attributes.f_22279_, PLEIADES_SPEED_ID, "tyr_edge_pleiades_speed", 0.0, false);
        applyModifier(player, Attributes.f_22283_, PLEIADES_ATTACK_ID, "tyr_edge_pleiades_attack", 0.0, false);
    }

    /**
     * While white mode is on, every other tick shoves nearby foes away from the wielder.
     */
    private static void tickWhiteHole(ServerLevel level, Player player) {
        // Does nothing unless the player is in white mode, and then acts only on even tick counts.
        if (!WHITE_MODE.contains(player.m_20148_()) || player.f_19797_ % 2 != 0) {
            return;
        }
        // Foes holding a White Hole focus in the main hand are skipped by this shove.
        for (LivingEntity fleeing : level.m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(WHITE_PULSE_RADIUS),
                foe -> AstrologyTargets.isFoe(player, foe) && !ignoresWhiteHole(foe))) {
            AstrologyKnockback.shoveAway(player, fleeing, WHITE_PULSE_PUSH, WHITE_PULSE_LIFT);
        }
        // Outward force burst centred a block above the wielder.
        WhiteHoleForces.burst(level, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                WHITE_PULSE_RADIUS, WHITE_PULSE_PUSH);
    }

    // --- casts ---

    private static void fireWave(ServerLevel level, ServerPlayer player, ItemStack stack, float charge) {
        Vec3 direction = player.m_20154_();
        // The look vector is used both as the spawn offset and as the launch direction, with speed
        // 0.95 and zero spread.
        Vec3 muzzle = player.m_146892_().m_82549_(direction.m_82490_(WAVE_REACH)).m_82492_(0, WAVE_DROP, 0);
        SwordWaveEntity wave = new SwordWaveEntity(ModEntityTypes.SWORD_WAVE.get(), level);
        wave.m_5602_(player);
        wave.m_7678_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, player.m_146908_(), player.m_146909_());
        wave.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, WAVE_SPEED, 0.0F);
        // Damage is fixed at launch from the current attribute, enchantments and charge.
        wave.setDamage(waveDamage(player, stack, charge));
        level.m_7967_(wave);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.4F, 0.7F);
    }

    private static void fireRift(ServerLevel level, ServerPlayer player, ItemStack stack) {
        // The look vector is normalised so the rift spawns exactly 1.75 blocks ahead of the eyes.
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 muzzle = player.m_146892_().m_82549_(direction.m_82490_(RIFT_REACH));
        SpaceRiftEntity rift = new SpaceRiftEntity(ModEntityTypes.SPACE_RIFT.get(), level);
        // Every rift carries 40 damage; the socket only toggles the black hole form and the
        // cooldown.
        rift.configure(player, RIFT_DAMAGE);
        boolean blackMaw = hasBlackHoleSocket(stack);
        rift.setBlackHole(blackMaw);
        rift.m_7678_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, player.m_146908_(), player.m_146909_());
        level.m_7967_(rift);
        // A Black Hole socket shortens the cooldown.
        player.m_36335_().m_41524_(stack.m_41720_(), cooldownTicks(player, blackMaw ? PULL_COOLDOWN : RIFT_COOLDOWN));
        stack.m_41622_(1, player, living -> living.m_21190_(InteractionHand.MAIN_HAND));
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.2F, 0.8F);
    }

    /** Scales a base cooldown by the caster's cooldown multiplier. */
    private static int cooldownTicks(LivingEntity caster, int base) {
        // The product is truncated toward zero and floored at 0, so 90 with a multiplier of 0.55
        // gives 49, and a negative multiplier gives no cooldown.
        return Math.max(0, (int) (base * AstrologyStats.cooldownMultiplier(caster)));
    }

    /** Wave damage: melee attack damage scaled by the attack charge, plus the enchantment damage bonus. */
    private static float waveDamage(Player player, ItemStack stack, float charge) {
        double melee = player.m_21133_(Attributes.f_22281_);
        // Charge is squared: charge 1 gives the full attack, 0.5 gives 0.2 + 0.25 * 0.8 = 0.4, and
        // 0 still gives 0.2; with 10 attack at 0.5 charge that is 4 plus half the enchantment
        // bonus.
        float chargeScale = 0.2F + charge * charge * 0.8F;
        return (float) (melee * chargeScale) + EnchantmentHelper.m_44833_(stack, MobType.f_21640_) * charge;
    }

    /** With a Black Hole socket, left-clicking an entity deals a direct hit instead of a normal swing. */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // The clicked entity is resolved to a living target first; a null result falls through to
        // the normal swing.
        LivingEntity target = PartHitSupport.resolve(entity);
        // On the client the condition fails and the normal swing handling runs; on the server it
        // returns true, which stops the normal attack.
        if (hasBlackHoleSocket(stack) && target != null && !player.m_9236_().f_46443_ && !player.m_5833_()) {
            if (player.m_9236_() instanceof ServerLevel level) {
                float charge = player.m_36403_(0.5F);
                // Unlike the wave, charge scales linearly here with no 0.2 floor, so an uncharged
                // click deals no attack damage; the enchantment bonus is computed against the
                // target's own mob type.
                float damage = (float) (player.m_21133_(Attributes.f_22281_) * charge)
                        + EnchantmentHelper.m_44833_(stack, target.m_6336_()) * charge;
                // Clear invulnerability frames so the hit lands.
                target.f_19802_ = 0;
                IframeBreaker.hurtThrough(target, ModDamageTypes.swordWave(level, player, player), damage, false);
                // A knockback of 0.5 strength pushes the target away from the player, using the
                // direction from target to player.
                target.m_147240_(0.5, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
                stack.m_41622_(1, player, living -> living.m_21190_(InteractionHand.MAIN_HAND));
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 0.8F, 0.6F);
            }
            return true;
        }
        return super.onLeftClickEntity(stack, player, entity);
    }

    // --- tooltip ---

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.goety_astrology.tyr_edge.socket")
                .m_130940_(ChatFormatting.DARK_GRAY));
        // The socket line always shows; a second line appears only when a focus is socketed.
        ItemStack focus = socketedFocus(stack);
        if (!focus.m_41619_()) {
            ISpell spell = socketedSpell(stack);
            // Foci with any other spell, or items that are not MagicFocus, use the generic socket
            // line; the focus's display name fills the key's argument.
            String key = spell instanceof BlackHoleSpell ? "info.goety_astrology.tyr_edge.socket_black"
                    : spell instanceof AsteroidBeltSpell ? "info.goety_astrology.tyr_edge.socket_asteroid"
                    : spell instanceof PleiadesSpell ? "info.goety_astrology.tyr_edge.socket_pleiades"
                    : spell instanceof WhiteHoleSpell ? "info.goety_astrology.tyr_edge.socket_white"
                    : "info.goety_astrology.tyr_edge.socket_line";
            tooltip.add(Component.m_237110_(key, new Object[]{focus.m_41786_()})
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }
}
