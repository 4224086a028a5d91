/*
 * Handles Forge game events for the addon as static handlers found through the event bus
 * subscription. Player ticks drive the Lunatic Halo: every server tick runs HaloSkill and the
 * Tyr's Edge socket, and once a second refreshLunatical gives the wearer and nearby entities
 * Lunatical. onLivingHurt then turns Lunatical into damage factors, alongside the halo skill,
 * star-servant and armour-piercing rules. Bonemeal on the grass block may plant moonflowers and
 * scatter foliage. Owned servants have their loot cancelled at highest priority, and later drop
 * handlers add shards, event records and nectar.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.ModDamageTypes;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;
import com.example.goetyastrology.eclipse.EclipseDamage;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "goety_astrology")
public class ModEvents {
    /**
     * The search box starts as the player's one-block cell grown by this radius on every side, a
     * 21-block cube, so entities near its corners are counted beyond 10 blocks in a straight line.
     */
    private static final double HALO_AURA_RADIUS = 10.0;
    private static final int LUNATICAL_DURATION = 400; // 20 s
    /**
     * The check runs every 20 ticks, so an effect is reapplied at the check where 40 to 59 ticks
     * remain, before it can lapse.
     */
    private static final int LUNATICAL_REFRESH_BELOW = 60; // re-apply below 3 s remaining
    private static final int SELF_AMPLIFIER = 4; // own Lunatical level V
    private static final int AURA_AMPLIFIER = 1; // aura Lunatical level II
    // Chance, without Looting, that a Moon Bomber or Celestial Confuser drops a
    // falling star shard.
    private static final float SHARD_DROP_CHANCE = 0.125F;
    /**
     * Added per Looting level: Looting III lifts the base 0.125 to 0.185.
     */
    private static final float SHARD_LOOTING_BONUS = 0.02F;
    // A confuser with a non-starlight aspect drops shards more often.
    private static final float EVENT_CONFUSER_SHARD_CHANCE = 0.25F;
    // Chance that an enemy killed by a player drops Gnossienne 1 during an Eclipse,
    // or Gymnopedie during a Lunatic Moon.
    private static final float EVENT_RECORD_CHANCE = 0.001F;
    private static final float FERTILIZER_MOONFLOWER_CHANCE = 0.8F;
    private static final float FERTILIZER_DOUBLE_CHANCE = 0.2F;
    private static final float FERTILIZER_TRIPLE_CHANCE = 0.05F;
    private static final int FERTILIZER_FOLIAGE_ATTEMPTS = 24; // foliage scatter attempts

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().m_150930_(Items.f_151059_)) {
            event.getToolTip().add(Component.m_237115_("info.goety_astrology.spyglass.naked_eye")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }

        // Only the first matching effect writes lines, because each branch breaks, so a potion
        // carrying both effects shows only whichever is listed first.
        for (MobEffectInstance effect : PotionUtils.m_43547_(event.getItemStack())) {
            if (effect.m_19544_() == ModEffects.HALLUCINATION_ADDICTION.get()) {
                event.getToolTip().add(Component.m_237115_("info.goety_astrology.crude_moon_sap.dizzy").m_130940_(ChatFormatting.RED));
                break;
            } else if (effect.m_19544_() == ModEffects.LUNATICAL.get()) {
                // Amplifier 0 is level I: level 1 shows +25% dealt and +50% taken, and level 5
                // shows +125% and +250%, matching the factors applied in onLivingHurt.
                int level = effect.m_19564_() + 1;
                event.getToolTip().add(Component
                        .m_237110_("info.goety_astrology.lunatical.damage_dealt", new Object[]{(25 * level)})
                        .m_130940_(ChatFormatting.BLUE));
                event.getToolTip().add(Component
                        .m_237110_("info.goety_astrology.lunatical.damage_taken", new Object[]{(50 * level)})
                        .m_130940_(ChatFormatting.RED));
                break;
            }
        }
    }

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        Level level = event.getLevel();
        // Runs only on the server, and only for bonemeal on the grass block that
        // scatterSparseFoliage also requires underfoot.
        if (level.f_46443_ || !event.getBlock().m_60713_(Blocks.f_50440_)) {
            return;
        }
        Player player = event.getEntity();
        boolean fertilizer = event.getStack().m_150930_(ModItems.MOONFLOWER_FERTILIZER.get());
        // Moonflowers need a player and a true level.m_46462_(); the fertilizer swaps the
        // moon-phase chance for its configured bloom chance.
        if (level.m_46462_() && player != null) {
            float chance = fertilizer
                    ? (float) AstrologyConfig.moonflowerFertilizerBloom()
                    : MoonPhases.moonflowerChance(level);
            MobEffectInstance lunatical = player.m_21124_(ModEffects.LUNATICAL.get());
            // Lunatical level II or higher skips the roll. Both the aura's amplifier 1 and the
            // wearer's own 4 qualify. Without it, a chance of 0 never blooms.
            boolean guaranteed = lunatical != null && lunatical.m_19564_() + 1 >= 2;
            if (guaranteed || (chance > 0.0F && level.m_213780_().m_188501_() < chance)) {
                // Each bloom is a separate plantMoonflower search, so three blooms can still place
                // fewer flowers when no spot is found.
                int blooms = fertilizer ? fertilizerBloomCount(level.m_213780_()) : 1;
                for (int i = 0; i < blooms; i++) {
                    plantMoonflower(level, event.getPos());
                }
            }
        }
        // The fertilizer marks the bonemeal as allowed and scatters foliage even when no
        // moonflower bloomed.
        if (fertilizer && level instanceof ServerLevel serverLevel) {
            event.setResult(Event.Result.ALLOW);
            scatterSparseFoliage(serverLevel, event.getPos());
        }
    }

    // Rolls how many moonflowers a fertilized bloom plants: three, two or one.
    private static int fertilizerBloomCount(RandomSource random) {
        // One roll picks the tier from stacked bands. With triple 0.05 and double 0.2, rolls below
        // 0.05 give 3, rolls from 0.05 up to 0.25 give 2, and the rest give 1.
        float roll = random.m_188501_();
        float triple = (float) AstrologyConfig.moonflowerFertilizerTriple();
        float doubleChance = (float) AstrologyConfig.moonflowerFertilizerDouble();
        if (roll < triple)
            return 3;
        if (roll < triple + doubleChance)
            return 2;
        return 1;
    }

    // Scatters a sparse mix of grass and flowers on the grass blocks around the
    // fertilized block, placed directly.
    private static void scatterSparseFoliage(ServerLevel level, BlockPos origin) {
        RandomSource random = level.m_213780_();
        BlockState grass = Blocks.f_50034_.m_49966_();
        for (int attempt = 0; attempt < FERTILIZER_FOLIAGE_ATTEMPTS; attempt++) {
            // Offsets run -3..3 horizontally around the block above origin. The vertical term is
            // (-1..1) times (0..2), integer-divided by 2, so only -2 gives -1 and only 2 gives 1,
            // which keeps 7 of 9 attempts level.
            BlockPos pos = origin.m_7494_().m_7918_(
                    random.m_188503_(7) - 3,
                    (random.m_188503_(3) - 1) * random.m_188503_(3) / 2,
                    random.m_188503_(7) - 3);
            // A spot counts only if it is air sitting on the grass block; anything else uses up
            // the attempt.
            if (!level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50440_)
                    || !level.m_8055_(pos).m_60795_()) {
                continue;
            }
            // Out of six: 0 places one of the two flowers at even odds, 1 or 2 places grass, and 3
            // to 5 leave the spot empty, so about half of valid spots stay bare.
            int roll = random.m_188503_(6);
            BlockState toPlace;
            if (roll == 0) {
                toPlace = random.m_188499_()
                        ? Blocks.f_50112_.m_49966_()
                        : Blocks.f_50111_.m_49966_();
            } else if (roll <= 2) {
                toPlace = grass;
            } else {
                continue;
            }
            // Each state is placed only if it can survive at pos, using flag 3, which updates
            // neighbours and sends the change to clients.
            if (toPlace.m_60710_(level, pos)) {
                level.m_7731_(pos, toPlace, 3);
            }
        }
    }

    private static void plantMoonflower(Level level, BlockPos origin) {
        BlockState flower = ModBlocks.MOONFLOWER.get().m_49966_();
        // Tries up to 32 random spots within 3 blocks horizontally, lifted one above a -1..1
        // vertical offset. The first air spot where the flower can survive is planted and the
        // search ends; otherwise nothing is placed.
        for (int attempt = 0; attempt < 32; attempt++) {
            BlockPos pos = origin
                    .m_7918_(level.m_213780_().m_188503_(7) - 3,
                            level.m_213780_().m_188503_(3) - 1, level.m_213780_().m_188503_(7) - 3)
                    .m_7494_();
            if (level.m_8055_(pos).m_60795_() && flower.m_60710_(level, pos)) {
                level.m_7731_(pos, flower, 3);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase on the server proceeds, so this runs once per player per server tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;

        // The Halo skill ticks every server tick; the rest runs once a second.
        Player player = event.player;
        if (player instanceof ServerPlayer serverPlayer) {
            HaloSkill.tick(serverPlayer);
            if (isTyrEdge(serverPlayer)) TyrEdgeItem.tickSocket(serverPlayer.m_284548_(), serverPlayer);
        }

        // Gates the rest to ticks divisible by 20 on the player's own tick count, once a second.
        if (player.f_19797_ % 20 != 0)
            return;

        // Runs for every player each second, before the halo check, so it applies even without a
        // halo.
        AstrologyCurios.enforceSingle(player);

        if (!CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get()))
            return;

        // The wearer gets amplifier 4 and every other living entity in the box gets 1. With
        // spareAllies set, entities that m_7307_ reports as allied with the player are skipped.
        refreshLunatical(player, SELF_AMPLIFIER);
        boolean spareAllies = AstrologyConfig.lunaticAuraSparesAllies();
        for (LivingEntity living : player.m_9236_().m_6443_(LivingEntity.class,
                new AABB(player.m_20183_()).m_82400_(HALO_AURA_RADIUS),
                e -> e != player && !(spareAllies && e.m_7307_(player)))) {
            refreshLunatical(living, AURA_AMPLIFIER);
        }
    }

    public static void refreshLunatical(LivingEntity living, int amplifier) {
        MobEffectInstance current = living.m_21124_(ModEffects.LUNATICAL.get());
        // Applies a fresh 400-tick effect when there is none, when the current amplifier is below
        // the requested one, or when fewer than 60 ticks remain. A stronger effect with time left
        // is kept.
        if (current == null || current.m_19564_() < amplifier || current.m_19557_() < LUNATICAL_REFRESH_BELOW) {
            living.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), LUNATICAL_DURATION, amplifier, false, false));
        }
    }

    /**
     * Highest priority, so the amount is changed before lower-priority handlers read it. Factors
     * multiply in order: a Lunatical II target takes x2.0 and a Lunatical V attacker deals x2.25,
     * so a 4-damage hit becomes 18.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_)
            return;

        float amount = event.getAmount();
        MobEffectInstance targetLunatical = target.m_21124_(ModEffects.LUNATICAL.get());
        if (targetLunatical != null) {
            amount *= 1.0F + 0.5F * (targetLunatical.m_19564_() + 1);
        }

        Entity source = event.getSource().m_7639_();
        if (source instanceof LivingEntity attacker) {
            MobEffectInstance attackerLunatical = attacker.m_21124_(ModEffects.LUNATICAL.get());
            if (attackerLunatical != null) {
                amount *= 1.0F + 0.25F * (attackerLunatical.m_19564_() + 1);
                // A halo wearer hit by a Lunatical attacker keeps a tenth of the damage, except
                // for eclipse damage.
                if (CuriosFinder.hasCurio(target, ModItems.LUNATIC_HALO.get()) && !EclipseDamage.is(event.getSource())) {
                    amount *= 0.1F;
                }
            }
            // A halo-wearing attacker deals x1.66 to any Lunatical target, whether or not the
            // attacker is Lunatical itself.
            if (targetLunatical != null && CuriosFinder.hasCurio(attacker, ModItems.LUNATIC_HALO.get())) {
                amount *= 1.66F;
            }
        }

        // An active Halo skill boosts the player's direct hits.
        if (source instanceof Player playerAttacker && event.getSource().m_7640_() == playerAttacker
                && HaloSkill.isActive(playerAttacker)) {
            // Requires the direct entity to be the player, so projectiles fired while the skill is
            // active get no boost.
            amount *= 1.5F;
        }

        // Against star servants, magic-tagged damage gains a quarter. Otherwise a direct hit with
        // Star Servant Slayer adds a flat BONUS_PER_LEVEL per level. With no slayer level, damage
        // carrying the f_268524_ tag, or a direct melee hit, is cut to three quarters.
        if (target.m_6095_().m_204039_(ModTags.STAR_SERVANT)) {
            DamageSource damageSource = event.getSource();
            if (damageSource.m_269533_(ModTags.IS_MAGIC)) {
                amount *= 1.25F;
            } else {
                int slayer = starServantSlayerLevel(damageSource);
                if (slayer > 0) {
                    amount += StarServantSlayerEnchantment.BONUS_PER_LEVEL * slayer;
                } else if (damageSource.m_269533_(DamageTypeTags.f_268524_) || isMelee(damageSource)) {
                    amount *= 0.75F;
                }
            }
        }

        // A lit Starlight Blade's direct hit passes through ARMOR_PIERCE of the target's armour.
        if (StarlightBladeItem.piercesArmor(event.getSource())) {
            // Scales the amount by the damage left after the reduced armour divided by the damage
            // left after full armour. Both figures come from CombatRules with the same toughness,
            // and the full > 0 test keeps the division defined.
            float armour = target.m_21230_();
            float toughness = (float) target.m_21133_(Attributes.f_22285_);
            float full = CombatRules.m_19272_(amount, armour, toughness);
            if (full > 0.0F)
                amount *= CombatRules.m_19272_(amount, armour * (1.0F - StarlightBladeItem.ARMOR_PIERCE), toughness) / full;
        }

        event.setAmount(amount);
    }

    /**
     * Only direct hits by a living attacker count, with the enchantment level read from the
     * attacker's main-hand item; anything else returns 0.
     */
    private static int starServantSlayerLevel(DamageSource source) {
        if (isMelee(source) && source.m_7639_() instanceof LivingEntity attacker) {
            return EnchantmentHelper.m_44843_(AstrologyEnchantments.STAR_SERVANT_SLAYER.get(), attacker.m_21205_());
        }
        return 0;
    }

    // Direct hits only: the direct entity is the attacker itself, and the source
    // carries neither of the excluded damage type tags.
    private static boolean isMelee(DamageSource source) {
        return source.m_7640_() != null
                && source.m_7640_() == source.m_7639_()
                && !source.m_269533_(DamageTypeTags.f_268415_)
                && !source.m_269533_(DamageTypeTags.f_268490_);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        // On the server, while the halo skill is active, halves both of the target's f_19802_ and
        // f_20916_ fields; integer division takes 5 to 2 and 1 to 0.
        if (player.m_9236_().f_46443_ || !HaloSkill.isActive(player))
            return;
        if (event.getTarget() instanceof LivingEntity target) {
            target.f_19802_ /= 2;
            target.f_20916_ /= 2;
        }
    }

    // Empty-air left clicks are only seen on the client, so the swing is sent to
    // the server.
    @SubscribeEvent
    public static void onTyrEdgeLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_ && isTyrEdge(player)) {
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.TyrEdgeEmptySwingPacket());
        }
    }

    // Left-clicking a block with Tyr's Edge also fires its wave.
    @SubscribeEvent
    public static void onTyrEdgeLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        if (!player.m_9236_().f_46443_ && isTyrEdge(player) && player instanceof ServerPlayer serverPlayer) {
            // The true argument marks the block-click path; the entity-attack path below calls the
            // one-argument form.
            TyrEdgeItem.tryFireWave(serverPlayer, true);
        }
    }

    // Left-clicking a block with the Starlight Blade pierces through.
    @SubscribeEvent
    public static void onStarlightBladeLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        if (!player.m_9236_().f_46443_ && player.m_21205_().m_150930_(ModItems.STARLIGHT_BLADE.get())
                && player instanceof ServerPlayer serverPlayer) {
            StarlightBladeItem.pierceThrough(serverPlayer);
        }
    }

    // Attacking an entity with Tyr's Edge fires its wave.
    @SubscribeEvent
    public static void onTyrEdgeAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (!player.m_9236_().f_46443_ && isTyrEdge(player) && player instanceof ServerPlayer serverPlayer) {
            TyrEdgeItem.tryFireWave(serverPlayer);
        }
    }

    // A Sealed Shard strike replaces the normal attack: damage scaled by attack
    // charge, boosted on a critical swing, plus the enchantment bonus, dealt as a
    // true cut.
    @SubscribeEvent
    public static void onShardAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_ || !player.m_21205_().m_150930_(ModItems.SEALED_SHARD.get())) {
            return;
        }
        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }
        event.setCanceled(true);
        // Damage is the attack attribute times 0.2 + 0.8·charge². Attribute 10 gives 4 at charge
        // 0.5, 10 at full charge, and 15 on a critical full swing. The enchantment bonus, already
        // scaled by charge, is added after the critical factor, so it is never multiplied by 1.5.
        float charge = player.m_36403_(0.5F);
        float damage = (float) player.m_21133_(Attributes.f_22281_);
        damage *= 0.2F + charge * charge * 0.8F;
        float enchantBonus = EnchantmentHelper.m_44833_(player.m_21205_(), target.m_6336_()) * charge;
        if (isCriticalSwing(player, charge)) {
            damage *= 1.5F;
        }
        damage += enchantBonus;
        // Called only after charge has been read, since every figure above depends on it.
        player.m_36334_();
        // Both target fields are zeroed before the hit, the opposite of the halving in
        // onAttackEntity.
        target.f_19802_ = 0;
        target.f_20916_ = 0;
        target.m_6469_(ModDamageTypes.trueCut(player.m_9236_(), player), damage);
    }

    private static boolean isCriticalSwing(Player player, float charge) {
        // Every condition must hold: charge above 0.9, a positive f_19789_, and none of the six
        // excluding states, one of which is MobEffects.f_19610_.
        return charge > 0.9F
                && player.f_19789_ > 0.0F
                && !player.m_20096_()
                && !player.m_6147_()
                && !player.m_20069_()
                && !player.m_21023_(MobEffects.f_19610_)
                && !player.m_20159_()
                && !player.m_20142_();
    }

    private static boolean isTyrEdge(Player player) {
        return player.m_21205_().m_150930_(ModItems.TYR_EDGE.get());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_)
            return;
        // Checks the causing entity, so a kill by a player's projectile also reaches
        // HaloSkill.onKill.
        if (event.getSource().m_7639_() instanceof Player killer) {
            HaloSkill.onKill(killer);
        }
    }

    // Owned servants of this addon drop no loot and no experience.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServantDrops(LivingDropsEvent event) {
        // Cancelling at highest priority stops onLivingDrops and onEventRecordDrop from adding
        // items, since the default subscription does not receive cancelled events.
        if (isOwnedServant(event.getEntity())) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServantExperience(LivingExperienceDropEvent event) {
        if (isOwnedServant(event.getEntity())) {
            event.setDroppedExperience(0);
            event.setCanceled(true);
        }
    }

    /**
     * True only for an Owned entity with a non-null owner id whose registry key is in the
     * goety_astrology namespace. An unregistered type gives a null key and false, and owned
     * entities from other namespaces do not count.
     */
    public static boolean isOwnedServant(LivingEntity entity) {
        if (entity instanceof Owned owned && owned.getOwnerId() != null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            return id != null && "goety_astrology".equals(id.m_135827_());
        }
        return false;
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();
        if (level.f_46443_)
            return;
        if (!(entity instanceof MoonBomber) && !(entity instanceof CelestialConfuser))
            return;
        // Owned bombers and confusers are excluded here as well, matching onServantDrops.
        if (isOwnedServant(entity))
            return;

        float base = SHARD_DROP_CHANCE;
        if (entity instanceof CelestialConfuser confuser
                && confuser.getAspect() != CelestialConfuser.Aspect.STARLIGHT) {
            base = EVENT_CONFUSER_SHARD_CHANCE;
        }
        // Looting adds 0.02 per level to the base, and the roll must fall below the total. With
        // Looting III that is 0.185 for a bomber or starlight confuser, and 0.31 for a confuser of
        // another aspect.
        float chance = base + SHARD_LOOTING_BONUS * event.getLootingLevel();
        if (entity.m_217043_().m_188501_() >= chance)
            return;

        event.getDrops().add(new ItemEntity(level, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(),
                new ItemStack(ModItems.FALLING_STAR_SHARD.get())));
    }

    @SubscribeEvent
    public static void onEventRecordDrop(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();
        if (level.f_46443_ || !(event.getSource().m_7639_() instanceof Player))
            return;
        Item disc;
        // Eclipse is checked first, so the Gnossienne disc wins when both events are active;
        // outside both events nothing drops.
        if (Eclipse.isActive(level)) {
            disc = ModItems.MUSIC_DISC_GNOSSIENNE_1.get();
        } else if (LunaticMoon.isActive(level)) {
            disc = ModItems.MUSIC_DISC_GYMNOPEDIE.get();
        } else {
            return;
        }
        // A one-in-a-thousand roll with no Looting bonus. It applies to any living entity whose
        // causing entity is a player.
        if (entity.m_217043_().m_188501_() >= EVENT_RECORD_CHANCE)
            return;
        event.getDrops().add(new ItemEntity(level, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(),
                new ItemStack(disc)));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The socket state is cleared without reference to the player who left.
        HaloSkill.clear(event.getEntity());
        TyrEdgeItem.clearSocketState();
    }

    @SubscribeEvent
    public static void onDragonDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead.m_9236_().f_46443_)
            return;
        if (!(dead instanceof EnderDragon))
            return;
        // The nectar is spawned straight into the world rather than added to a drop list, so
        // drop-event handlers never see it.
        dead.m_9236_().m_7967_(new ItemEntity(dead.m_9236_(), dead.m_20185_(), dead.m_20186_() + 0.5, dead.m_20189_(),
                new ItemStack(ModItems.CELESTIAL_NECTAR.get())));
    }
}
