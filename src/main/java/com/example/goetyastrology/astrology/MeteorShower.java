/*
 * Decides from the day number alone whether tonight has a meteor shower, where its meteors are at
 * any moment, and when falling stars land near players. Every random choice goes through unit, a
 * hash of a seed and an index, so the same day and time give the same answer on client and server.
 * fallDirection fixes the night's direction. active uses its opposite as the radiant, walks the
 * lanes and windows to find burning meteors, and builds each streak on the unit sphere.
 * onPlayerTick rolls for falling stars once a second per player while tonight holds.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The meteor showers: which nights have one, the meteors painted across the sky on them, and the
 * falling stars that come down around players while one runs.
 *
 * <p>The schedule is a pure function of the day and the day clock, like {@link Constellations}:
 * the client painting the streaks and the server watching who looks at them see the same meteors
 * without a packet between them.
 *
 * <p>Each night has one fall direction. The painted meteors radiate from the point the stars fall
 * out of, and the falling stars fly along it, so the two read as one shower.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class MeteorShower {
    /** The share of nights with a shower. */
    private static final double SHOWER_CHANCE = 0.25;
    /**
     * Meteors fall in lanes that run side by side. Each lane is cut into windows of PERIOD ticks and
     * a window holds at most one meteor, so at most LANES burn at once.
     */
    private static final int LANES = 3;
    /**
     * 100 ticks per window. With three lanes, the stagger between lanes is 100 / 3 = 33 ticks in
     * long division.
     */
    private static final long PERIOD = 100L;
    /** The share of windows that hold a meteor. */
    private static final double FILL = 0.75;
    /**
     * A meteor burns for 28 to 44 ticks: long enough to be held in view for the 20 ticks a
     * sighting needs.
     */
    private static final int MIN_BURN = 28;
    /**
     * A burn adds a whole number from 0 to 15 ticks to MIN_BURN, since the spread is scaled and
     * then truncated.
     */
    private static final int BURN_SPREAD = 16;
    /** Streaks start 8 to 35 degrees from the radiant and run 12 to 28 degrees across the sky. */
    private static final double MIN_START = 8.0;
    private static final double START_SPREAD = 27.0;
    private static final double MIN_LENGTH = 12.0;
    private static final double LENGTH_SPREAD = 16.0;
    /** A streak whose end would sit lower than this (about 5 degrees up) is not painted. */
    private static final double MIN_END_HEIGHT = 0.08;
    /** The fall dips 40 to 60 degrees below the horizontal. */
    private static final double MIN_DIP = 40.0;
    private static final double DIP_SPREAD = 20.0;

    /** Falling stars land within this many blocks of the player. */
    private static final double FALL_REACH = 30.0;
    /** Each player's falling-star roll happens once a second. */
    private static final int ROLL_TICKS = 20;

    private MeteorShower() {
    }

    /** One meteor of the running shower. */
    public record Meteor(int slot, Vec3 from, Vec3 to, float progress, float scale) {
        /** The unit direction from the viewer to the meteor's head at its progress. */
        public Vec3 head() {
            // The chord is interpolated and then put back on the sphere, as the painter does.
            return this.from.m_82549_(this.to.m_82546_(this.from).m_82490_(this.progress)).m_82541_();
        }
    }

    /**
     * The direction the night's stars fall in: a unit vector dipping below the horizontal, its
     * heading drawn from the day.
     */
    public static Vec3 fallDirection(long day) {
        // Index 1 draws the heading and index 2 the dip, so both stay fixed for the whole day.
        double heading = Math.toRadians(unit(day, 1) * 360.0);
        double dip = Math.toRadians(MIN_DIP + unit(day, 2) * DIP_SPREAD);
        double across = Math.cos(dip);
        // A horizontal part of cos(dip) and a vertical part of -sin(dip) keep the vector at unit
        // length; a 45 degree dip gives about 0.71 across and -0.71 down.
        return new Vec3(Math.cos(heading) * across, -Math.sin(dip), Math.sin(heading) * across);
    }

    /** Whether a shower is running: an overworld night whose day drew one. */
    public static boolean tonight(Level level) {
        // All three checks must hold. The day's draw at index 0 falls below 0.25 on about one day
        // in four.
        return level.m_46472_() == Level.f_46428_
                && StarChart.nightProgress(level, 0.0F) >= 0.0D
                && unit(StarChart.day(level), 0) < SHOWER_CHANCE;
    }

    /** The meteors burning at this moment, empty when no shower runs. */
    public static List<Meteor> active(Level level, float partialTick) {
        if (!tonight(level)) {
            return List.of();
        }
        long day = StarChart.day(level);
        // The radiant is the fall direction reversed, so it always points above the horizon.
        Vec3 radiant = fallDirection(day).m_82490_(-1.0);
        // Two axes across the sky at the radiant; a streak leaves it along their mix.
        Vec3 right = radiant.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
        Vec3 up = right.m_82537_(radiant).m_82541_();

        double time = level.m_46468_() + (double) partialTick;
        List<Meteor> burning = new ArrayList<>(LANES);
        for (int lane = 0; lane < LANES; lane++) {
            // The lanes are staggered by a third of a window, so their meteors do not start in step.
            double laneTime = time - lane * (PERIOD / LANES);
            long window = (long) Math.floor(laneTime / PERIOD);
            // slot numbers each window of each lane uniquely, e.g. window 7 of lane 2 is slot 7 *
            // 3 + 2 = 23.
            int slot = (int) (window * LANES + lane);
            // Folding the day into the seed gives each day its own meteors for the same slots.
            long seed = day * 31L + slot;
            if (unit(seed, 3) >= FILL) {
                continue;
            }
            int burn = MIN_BURN + (int) (unit(seed, 4) * BURN_SPREAD);
            // The meteor starts inside its window and ends before the window does, so only the
            // current window of a lane can be burning.
            double start = window * PERIOD + unit(seed, 5) * (PERIOD - burn);
            // Example: a burn of 36 with a start draw of 0.5 starts the meteor 32 ticks into its
            // window. It burns until tick 68, and progress runs from 0 to just under 1 over that
            // span.
            float progress = (float) ((laneTime - start) / burn);
            if (progress < 0.0F || progress >= 1.0F) {
                continue;
            }

            double angle = unit(seed, 6) * Math.PI * 2.0;
            Vec3 away = right.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle)));
            double near = Math.toRadians(MIN_START + unit(seed, 7) * START_SPREAD);
            double far = near + Math.toRadians(MIN_LENGTH + unit(seed, 8) * LENGTH_SPREAD);
            // Rotating the radiant by near toward away puts the start on the unit sphere; far does
            // the same for the end, further out along the same great circle.
            Vec3 from = radiant.m_82490_(Math.cos(near)).m_82549_(away.m_82490_(Math.sin(near)));
            Vec3 to = radiant.m_82490_(Math.cos(far)).m_82549_(away.m_82490_(Math.sin(far)));
            // Only the end's height is tested; the start, nearer the radiant, is not checked.
            if (to.f_82480_ < MIN_END_HEIGHT) {
                continue;
            }
            // Scale runs from 0.6 up to just under 1.3.
            float scale = 0.6F + 0.7F * (float) unit(seed, 9);
            burning.add(new Meteor(slot, from, to, progress, scale));
        }
        return burning;
    }

    /**
     * While a shower runs, each player rolls once a second and on a one-in-N a falling star comes
     * down within {@link #FALL_REACH} blocks of them. N is the configured odds scaled by the shower
     * multiplier; odds of 0 turn the stars off.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Every player rolls on the same ticks, those where the level's time is a multiple of 20.
        if (level.m_46467_() % ROLL_TICKS != 0 || !tonight(level)) {
            return;
        }
        int oneIn = AstrologyConfig.fallingStarOneInPerPlayerSecond();
        // Negative odds are treated as off as well.
        if (oneIn <= 0) {
            return;
        }
        // E.g. 240 at the shipped multiplier of 0.5 is one in 120; the odds never drop below one in one.
        int odds = Math.max(1, (int) Math.round(oneIn * AstrologyConfig.fallingStarShowerChanceMultiplier()));
        RandomSource random = level.f_46441_;
        // Only a draw of 0 out of odds values lets a star fall; any other draw ends this roll.
        if (random.m_188503_(odds) != 0) {
            return;
        }
        // The square root spreads landings evenly over the disc rather than bunching them at the player.
        double angle = random.m_188500_() * Math.PI * 2.0;
        // Example: a draw of 0.25 gives a reach of sqrt(0.25) * 30 = 15 blocks, so the inner half
        // of the radius gets a quarter of the landings, matching its share of the disc's area.
        double reach = Math.sqrt(random.m_188500_()) * FALL_REACH;
        int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * reach);
        int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * reach);
        // The landing height comes from the motion-blocking heightmap at the chosen column, and
        // the star is centred on that block.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        FallingStarEntity.spawn(level, new Vec3(x + 0.5, y, z + 0.5));
    }

    /** A value in [0, 1) drawn from a seed and an index; nearby seeds give unrelated values. */
    private static double unit(long seed, int index) {
        // The multiply and shift rounds spread every bit of the seed and the index across the
        // result, so seeds 1 and 2 give unrelated draws.
        long hash = seed * 0x9E3779B97F4A7C15L + index * 0xD1B54A32D192ED03L;
        hash = (hash ^ (hash >>> 30)) * 0xBF58476D1CE4E5B9L;
        hash = (hash ^ (hash >>> 27)) * 0x94D049BB133111EBL;
        hash = hash ^ (hash >>> 31);
        // The top 53 bits fill a double's mantissa.
        return (hash >>> 11) / (double) (1L << 53);
    }
}
