package com.example.goetyastrology.astrology;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns the signs a player has sighted into a standing blessing.
 *
 * <p>Everything is driven off {@link AstrologySightings}, so a sign has to be <em>found</em>
 * before it does anything.</p>
 *
 * <p>The bonus is a permanent attribute modifier, refreshed on login, respawn and dimension
 * change. The field tending is the part that runs by itself.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class ConstellationBlessing {

    /**
     * Every modifier id is derived from this string, so changing it gives new ids and the old
     * modifiers on saved players are no longer found or replaced.
     */
    private static final String MODIFIER_NAME = "goety_astrology:zodiac";

    /* Radius swept when tending crops and livestock. */
    private static final double FARM_RADIUS = 5.0;
    /**
     * Random block positions tried per tend, not a full sweep of the cube.
     */
    private static final int FARM_BLOCK_SAMPLES = 4;
    /**
     * At most this many animals have their age moved in one tend.
     */
    private static final int FARM_ANIMAL_LIMIT = 2;
    /**
     * Ticks taken off an animal's age per tend: 200 ticks is ten seconds at 20 ticks per second.
     */
    private static final int FARM_AGE_STEP = 200;

    /* The set of attributes a sign can touch - collected once, so each refresh only
       visits the handful instead of scanning the whole registry. */
    @Nullable
    private static Set<Attribute> knownAttributes;

    /**
     * One id per attribute, filled on first use by modifierId.
     */
    private static final Map<Attribute, UUID> MODIFIER_IDS = new HashMap<>();

    private ConstellationBlessing() {
    }

    /**
     * Keeps the standing bonus true. Refreshes every 40 ticks, and only touches an
     * attribute whose total has actually changed.
     */
    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)
            || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        /* Two seconds is plenty - the sky is slow. */
        if (level.m_46467_() % 40 != 0) {
            return;
        }
        refresh(player, false);
    }

    @SubscribeEvent
    public static void onLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player, true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player, true);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player, true);
        }
    }

    /**
     * Sets every attribute a sign has ever touched to exactly what the sightings now add up
     * to. Writing the total (rather than stacking the difference) is what makes it safe to
     * run on every join without it drifting.
     */
    private static void refresh(final ServerPlayer player, final boolean force) {
        final ServerLevel level = player.m_284548_();
        // Worked out once here so the double count and the Virgo season check agree.
        ZodiacSign inSeason = ZodiacSign.current(StarChart.day(level));

        Map<Attribute, Double> totals = new HashMap<>();
        for (ZodiacSign sign : ZodiacSign.values()) {
            if (AstrologySightings.hasSign(player, sign)) {
                accumulate(totals, sign);
            }
        }
        /* The sign in season counts twice for a player who has sighted it. */
        if (AstrologySightings.hasSign(player, inSeason)) {
            accumulate(totals, inSeason);
        }

        boolean changed = false;
        // Visits every attribute any sign can touch, not just this player's totals, so a sign no
        // longer sighted still gets its modifier cleared.
        for (Attribute attr : knownAttributes()) {
            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) {
                continue;
            }

            UUID id = modifierId(attr);
            AttributeModifier current = inst.m_22111_(id);
            // An attribute with no sighted sign comes out as 0.0. The modifier is then removed
            // below and not re-added.
            double amount = totals.getOrDefault(attr, 0.0);

            /* A refresh that would change nothing must not mark it dirty. */
            if (!force && current != null && current.m_22218_() == amount) {
                continue;
            }

            // The old modifier is removed first because adding one whose id is already present is
            // rejected.
            if (current != null) {
                inst.m_22120_(id);
                changed = true;
            }
            // A total of zero or less leaves no modifier at all.
            if (amount > 0.0) {
                inst.m_22125_(new AttributeModifier(
                    id, MODIFIER_NAME, amount, AttributeModifier.Operation.ADDITION
                ));
                changed = true;
            }
        }

        // A forced refresh always resyncs, even when every amount already matched.
        if (changed || force) {
            resync(player);
        }

        // Tending runs only from the periodic tick. A login, respawn or dimension change never
        // grows crops.
        if (!force && AstrologySightings.hasSign(player, ZodiacSign.VIRGO)) {
            tendField(level, player, inSeason == ZodiacSign.VIRGO);
        }
    }

    /**
     * Tells the client to recompute the attribute instances, so the bonus is visible on
     * that side too.
     */
    private static void resync(final ServerPlayer player) {
        player.f_8906_.m_9829_(new ClientboundUpdateAttributesPacket(
            player.m_19879_(), player.m_21204_().m_22170_()
        ));
    }

    private static void accumulate(final Map<Attribute, Double> totals, final ZodiacSign sign) {
        for (ZodiacSign.Bonus bonus : sign.bonuses()) {
            Attribute attr = bonus.attribute();
            if (attr != null) {
                // Bonuses to the same attribute add up: 2.0 from one sign and 1.0 from another
                // give 3.0.
                totals.merge(attr, bonus.permAmount(), Double::sum);
            }
        }
    }

    /**
     * The attributes any sign can touch, gathered once. Refreshing runs for every player on
     * a two-second clock, so it must not walk {@code ForgeRegistries.ATTRIBUTES} each time.
     */
    private static Set<Attribute> knownAttributes() {
        // Built once from the sign table. Bonuses that appear after the first call are never
        // added.
        Set<Attribute> set = knownAttributes;
        if (set == null) {
            set = new HashSet<>();
            for (ZodiacSign sign : ZodiacSign.values()) {
                for (ZodiacSign.Bonus bonus : sign.bonuses()) {
                    Attribute attr = bonus.attribute();
                    if (attr != null) {
                        set.add(attr);
                    }
                }
            }
            knownAttributes = set;
        }
        return set;
    }

    /**
     * A fixed id per attribute, so re-adding the modifier replaces it rather than
     * stacking. Derived from the attribute id so it is stable across restarts.
     */
    private static UUID modifierId(final Attribute attr) {
        // A name-based UUID of the text "goety_astrology:zodiac:" plus the registry key, so the
        // same attribute maps to the same id on every run.
        return MODIFIER_IDS.computeIfAbsent(attr, a -> {
            ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(a);
            String base = MODIFIER_NAME + ":" + (key != null ? key.toString() : a.m_22087_());
            return UUID.nameUUIDFromBytes(base.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Virgo tends the field: crops near the player grow, and the young of whatever grazes
     * nearby come on a little faster. A sighting buys a little, the season buys more.
     */
    private static void tendField(final ServerLevel level, final ServerPlayer player, final boolean inSeason) {
        RandomSource random = level.f_46441_;

        /* This runs every two seconds, so the chance has to stay small. */
        double chance = inSeason ? 0.25 : 0.15;
        BlockPos centre = player.m_20183_();
        // Offsets run from -5 to 5 on each axis, an 11 by 11 by 11 cube around the player's block.
        final int reach = (int) FARM_RADIUS;

        for (int i = 0; i < FARM_BLOCK_SAMPLES; i++) {
            BlockPos pos = centre.m_7918_(
                random.m_188503_(reach * 2 + 1) - reach,
                random.m_188503_(reach * 2 + 1) - reach,
                random.m_188503_(reach * 2 + 1) - reach
            );
            BlockState state = level.m_8055_(pos);
            // Only crop and stem blocks are tended, even if other blocks accept bone meal.
            if (!(state.m_60734_() instanceof CropBlock || state.m_60734_() instanceof StemBlock)) {
                continue;
            }
            if (!(state.m_60734_() instanceof BonemealableBlock growable)) {
                continue;
            }
            // Uses the same three steps as bone meal: valid target, then the chance, then the
            // block's own success roll, and only then growth.
            if (growable.m_7370_(level, pos, state, false)
                && random.m_188500_() < chance
                && growable.m_214167_(level, random, pos, state)) {
                growable.m_214148_(level, random, pos, state);
            }
        }

        // The player's block grown by 5 on every side, an 11-wide box.
        AABB box = new AABB(centre).m_82400_(FARM_RADIUS);
        List<Animal> animals = level.m_6443_(Animal.class, box, LivingEntity::m_6084_);
        int touched = 0;
        for (Animal animal : animals) {
            if (touched >= FARM_ANIMAL_LIMIT) {
                break;
            }
            // The roll is spent even on an animal whose age is already zero. Such an animal does
            // not count towards the limit.
            if (random.m_188500_() >= chance) {
                continue;
            }
            // Age moves towards zero from either side and never crosses it. For example, -24000
            // becomes -23800, -150 becomes 0, and a positive 300 becomes 100.
            int age = animal.m_146764_();
            if (age < 0) {
                animal.m_146762_(Math.min(0, age + FARM_AGE_STEP));
                touched++;
            } else if (age > 0) {
                animal.m_146762_(Math.max(0, age - FARM_AGE_STEP));
                touched++;
            }
        }
    }

    /**
     * Pisces finds more: a little extra of whatever has just been drawn up.
     */
    @SubscribeEvent
    public static void onItemFished(final ItemFishedEvent event) {
        Player player = event.getEntity();
        // Server side only, so the extra items are spawned once.
        if (player == null || player.m_9236_().m_5776_()) {
            return;
        }
        if (!AstrologySightings.hasSign(player, ZodiacSign.PISCES)) {
            return;
        }

        boolean inSeason = ZodiacSign.current(StarChart.day(player.m_9236_()))
            == ZodiacSign.PISCES;
        double chance = inSeason ? 0.50 : 0.25;
        if (player.m_217043_().m_188500_() >= chance) {
            return;
        }

        /* Spawned at the hook and thrown towards the player, like the regular catch. */
        FishingHook hook = event.getHookEntity();
        Level level = hook.m_9236_();
        // One extra copy of every non-empty stack in the catch.
        for (ItemStack drop : event.getDrops()) {
            if (drop.m_41619_()) {
                continue;
            }
            /* Copy rather than add the same stack - it is the same object already queued
               for the player. */
            ItemEntity extra = new ItemEntity(
                level, hook.m_20185_(), hook.m_20186_(), hook.m_20189_(), drop.m_41777_()
            );
            double dx = player.m_20185_() - hook.m_20185_();
            double dy = player.m_20186_() - hook.m_20186_();
            double dz = player.m_20189_() - hook.m_20189_();
            // The extra upward push grows with the fourth root of the distance: 16 blocks gives 4
            // × 0.08 = 0.32.
            extra.m_20334_(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
            level.m_7967_(extra);
        }
    }

}
