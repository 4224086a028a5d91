package com.example.goetyastrology;

import com.example.goetyastrology.astrology.PartHitSupport;
import com.example.goetyastrology.client.StarlightBladeRenderer;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;

/**
 * The Starlight Blade: sneak-use toggles it between unlit and lit. Lighting it
 * requires a worn Starlight Totem holding enough Starlight for the upkeep.
 */
public class StarlightBladeItem extends SwordItem {
    private static final String LIT_TAG = "Lit";
    private static final String NEXT_DRAIN_KEY = "StarlightBladeNextDrain";
    /**
     * Upkeep period in ticks; lighting at game time 1000 puts the first payment at 1200.
     */
    public static final int DRAIN_INTERVAL = 200; // 10 s between upkeep payments
    /**
     * Lighting needs the worn totem to hold at least this much; lighting itself takes nothing.
     */
    public static final int DRAIN_COST = 10;
    /** Container id addressing the player's own inventory in a slot update packet. */
    private static final int PLAYER_INVENTORY_CONTAINER = -2;

    private static final int ATTACK_DAMAGE = 1;
    /**
     * Added to the player's base attack speed of 4.0, giving 2.2 attacks per second while lit.
     */
    private static final float ATTACK_SPEED = -1.8F;
    public static final float ARMOR_PIERCE = 0.25F;
    private static final int SWEEP_LEVEL = 3;

    // Pierce-through: cleaves every creature in a short band past the
    // wielder's reach (or the first wall), and folds charge into the damage.
    public static final double PIERCE = 0.5;
    /**
     * Padding around a target's box for the band test; the broad-phase box adds another 0.5 on top
     * so it never drops what inBand() would accept.
     */
    private static final double SWEEP_RADIUS = 0.55;
    /**
     * Intervals along the band, so BAND_SAMPLES + 1 points are tested: with PIERCE 0.5 that is 6
     * points 0.1 blocks apart.
     */
    private static final int BAND_SAMPLES = 5;

    public StarlightBladeItem(Tier tier, Item.Properties properties) {
        super(tier, ATTACK_DAMAGE, ATTACK_SPEED, properties);
    }

    public static boolean isLit(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag counts as unlit.
        return tag != null && tag.m_128471_(LIT_TAG);
    }

    /** Server-game-time of the player's next maintenance payment. */
    public static long nextDrainAt(Player player) {
        // This schedule lives on the player rather than on the blade, so there is one upkeep clock
        // per player.
        return player.getPersistentData().m_128454_(NEXT_DRAIN_KEY);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only a sneaking use toggles; a plain use changes nothing.
        if (!player.m_6144_()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (level.f_46443_) {
            // Optimistic toggle so the glow responds this tick;
            // the server's stack update reconciles any mismatch.
            CompoundTag tag = stack.m_41784_();
            tag.m_128379_(LIT_TAG, !tag.m_128471_(LIT_TAG));
        } else {
            // The server decides and may refuse, resyncing the slot to undo the client's guess.
            toggle(player, stack, hand);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /** Server-side toggle. */
    private static void toggle(Player player, ItemStack stack, InteractionHand hand) {
        Level level = player.m_9236_();
        // Putting the blade out is always free.
        if (isLit(stack)) {
            stack.m_41784_().m_128379_(LIT_TAG, false);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144242_,
                    SoundSource.PLAYERS, 0.6F, 0.7F);
        } else {
            // Creative wielders light it for free.
            if (!player.m_7500_() && !canAffordUpkeep(player)) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_144245_,
                        SoundSource.PLAYERS, 0.5F, 0.6F);
                syncHeld(player, stack, hand); // reconcile the client's optimistic toggle
                return;
            }
            stack.m_41784_().m_128379_(LIT_TAG, true);
            // Lighting restarts the upkeep clock, so toggling off and on pushes the next payment a
            // full interval away.
            scheduleNextDrain(player, level.m_46467_());
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                    SoundSource.PLAYERS, 0.7F, 1.6F);
            // Only ServerPlayer instances fire the advancement.
            if (player instanceof ServerPlayer serverPlayer) {
                AdvancementTriggers.STARLIGHT_BLADE_LIT.trigger(serverPlayer);
            }
        }
    }

    /** Whether payment #1 can be taken: a totem present and holding >= DRAIN_COST. */
    private static boolean canAffordUpkeep(Player player) {
        ItemStack totem = StarlightEnergy.findTotem(player);
        // Checks only: no Starlight leaves the totem here.
        return !totem.m_41619_() && StarlightEnergy.get(totem) >= DRAIN_COST;
    }

    private static void syncHeld(Player player, ItemStack stack, InteractionHand hand) {
        if (player instanceof ServerPlayer server) {
            // The offhand is fixed at slot 40 of the player inventory.
            int slot = hand == InteractionHand.MAIN_HAND
                    ? player.m_150109_().f_35977_
                    : 40; // offhand slot
            // Overwrites the client's copy of the slot with the server's state.
            server.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                    PLAYER_INVENTORY_CONTAINER, 0, slot, stack.m_41777_()));
        }
    }

    /** Puts the blade out and resyncs the given inventory slot to the client. */
    static void extinguish(Player player, int inventorySlot, ItemStack stack) {
        // The caller supplies the slot index; for a non-ServerPlayer only the tag changes.
        stack.m_41784_().m_128379_(LIT_TAG, false);
        if (player instanceof ServerPlayer server) {
            server.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                    PLAYER_INVENTORY_CONTAINER, 0, inventorySlot, stack.m_41777_()));
        }
    }

    static void scheduleNextDrain(Player player, long gameTime) {
        player.getPersistentData().m_128356_(NEXT_DRAIN_KEY, gameTime + DRAIN_INTERVAL);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Unlit, even the tier's damage and speed modifiers are dropped, in every slot.
        if (isLit(stack)) {
            return super.getAttributeModifiers(slot, stack);
        }
        return ImmutableMultimap.of(); // extinguished: no attribute modifiers
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first use and reused afterwards.
                if (renderer == null) {
                    renderer = new StarlightBladeRenderer();
                }
                return renderer;
            }
        });
    }

    // While lit, the blade counts as having at least SWEEP_LEVEL levels of Sweeping Edge.
    @Override
    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        int actual = super.getEnchantmentLevel(stack, enchantment);
        if (enchantment == Enchantments.f_44983_ && isLit(stack)) {
            return Math.max(actual, SWEEP_LEVEL);
        }
        return actual;
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // Repaired with starbound ingots.
        return repair.m_150930_(ModItems.STARBOUND_INGOT.get());
    }

    /** Whether the hit comes directly from a wielder holding a lit Starlight Blade in the main hand. */
    public static boolean piercesArmor(DamageSource source) {
        // If both sources are null this passes, then fails the instanceof check below.
        if (source.m_7640_() != source.m_7639_()) {
            return false; // thrown/projectile hits never qualify
        }
        return source.m_7639_() instanceof LivingEntity wielder
                && wielder.m_21205_().m_150930_(ModItems.STARLIGHT_BLADE.get())
                && isLit(wielder.m_21205_());
    }

    /**
     * Pierce-through, server-side: strikes every cuttable creature in a band
     * {@link #PIERCE} long, starting at the wielder's reach or at the first
     * wall in the way. Returns whether anything was cut.
     */
    public static boolean pierceThrough(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        // Only a lit blade in the main hand can pierce.
        if (!(stack.m_41720_() instanceof StarlightBladeItem) || !isLit(stack)
                || player.m_5833_() || !player.m_6084_()) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        if (look.m_82556_() < 1.0E-8) {
            return false; // degenerate look vector
        }
        // Normalised so every distance below is in blocks.
        look = look.m_82541_();
        double reach = attackReach(player);
        // The wall probe runs to the band's far end, so a wall just past reach still moves the
        // band.
        Vec3 far = eye.m_82549_(look.m_82490_(reach + PIERCE));
        // Only collision shapes stop the probe; fluids are ignored.
        BlockHitResult wall = level.m_45547_(new ClipContext(eye, far, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        // With reach 3: no wall gives a band of 3 to 3.5, a wall at 2 gives 2 to 2.5, and a wall
        // at 3.2 gives 3.2 to 3.7.
        double from = wall.m_6662_() == HitResult.Type.MISS ? reach : eye.m_82554_(wall.m_82450_());
        // Every creature the band touches is struck, with no early termination.
        double to = from + PIERCE;
        Vec3 bandStart = eye.m_82549_(look.m_82490_(from));
        Vec3 bandEnd = eye.m_82549_(look.m_82490_(to));
        // Broad phase over the band's box; inBand() narrows it down.
        List<LivingEntity> candidates = PartHitSupport.collect(level,
                new AABB(bandStart, bandEnd).m_82400_(SWEEP_RADIUS + 0.5),
                entity -> isCuttable(player, entity));
        if (candidates.isEmpty()) {
            return false; // nothing to cut: no sound, no sparks
        }
        // Charge in the 0 to 1 range; it scales both damage terms below.
        float charge = player.m_36403_(0.5F);
        boolean cut = false;
        for (LivingEntity victim : candidates) {
            if (!inBand(victim, bandStart, bandEnd)) {
                continue;
            }
            // The attribute part scales by 0.2 + 0.8·charge²: full charge keeps all of it, half
            // charge 40%, no charge 20%. The enchantment bonus scales linearly with charge.
            float damage = (float) (player.m_21133_(Attributes.f_22281_)
                    * (0.2F + charge * charge * 0.8F))
                    + EnchantmentHelper.m_44833_(stack, victim.m_6336_()) * charge;
            // Zero or negative damage is skipped and cannot count as a cut.
            if (damage <= 0.0F) {
                continue;
            }
            // Clear invulnerability frames so the cut lands alongside the regular hit.
            victim.f_19802_ = 0;
            // Only hits that landed get knockback and count as a cut.
            if (victim.m_6469_(level.m_269111_().m_269075_(player), damage)) {
                cut = true;
                // Yaw in degrees times π/180 gives radians; the push follows the wielder's facing.
                victim.m_147240_(0.4,
                        Mth.m_14031_(player.m_146908_() * 0.017453292F),
                        -Mth.m_14089_(player.m_146908_() * 0.017453292F));
            }
        }
        if (!cut) {
            return false; // a wall/air swing must not burn the cooldown
        }
        // One committed cut per swing: re-hits need a fresh charge.
        player.m_36334_();
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 0.85F);
        spawnCutSparks(level, bandStart, bandEnd);
        return true;
    }

    /** The wielder's attack reach: the entity reach attribute's value, 3 blocks without one. */
    private static double attackReach(Player player) {
        AttributeInstance reach = player.m_21051_(ForgeMod.ENTITY_REACH.get());
        return reach == null ? 3.0 : reach.m_22135_();
    }

    private static boolean isCuttable(Player wielder, LivingEntity living) {
        // The wielder never cuts itself.
        return living != wielder
                && !living.m_5833_()
                && !wielder.m_7307_(living)
                && !(living instanceof ArmorStand stand && stand.m_31677_());
    }

    /** Whether the target's body box, inflated by SWEEP_RADIUS, contains one of the band's sample points. */
    private static boolean inBand(LivingEntity victim, Vec3 from, Vec3 to) {
        AABB box = victim.m_20191_().m_82400_(SWEEP_RADIUS);
        // The loop is inclusive, so both ends of the band are tested.
        for (int sample = 0; sample <= BAND_SAMPLES; sample++) {
            Vec3 point = from.m_165921_(to, sample / (double) BAND_SAMPLES);
            if (box.m_82390_(point)) {
                return true;
            }
        }
        return false;
    }

    /** Sparks along the band, not on the victim. */
    private static void spawnCutSparks(ServerLevel level, Vec3 from, Vec3 to) {
        // Same sample points as inBand(), so sparks sit exactly where hits were tested.
        for (int sample = 0; sample <= BAND_SAMPLES; sample++) {
            Vec3 point = from.m_165921_(to, sample / (double) BAND_SAMPLES);
            level.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0.05, 0.05, 0.05, 0.0);
        }
    }
}
