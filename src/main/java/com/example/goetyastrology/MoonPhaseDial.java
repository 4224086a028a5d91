package com.example.goetyastrology;

import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.structure.ModStructures;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;

/**
 * The Moon-Phase Dial. Using it reports the current moon phase, a <b>forecast</b> of the coming
 * lunatic night (tonight, or which night and how far off), and the <b>direction to the nearest
 * gargoyle remains</b> as a compass point and a rough distance band rather than exact coordinates.
 */
public class MoonPhaseDial extends Item {
    /**
     * Ticks per full day-night cycle.
     */
    private static final long DAY_LENGTH = 24000L;
    /**
     * Tick within the day at which the forecast stops counting today as still ahead.
     */
    private static final long NIGHTFALL = 13000L;

    // Structure search radius in chunks, and the distance bands reported for a find.
    private static final int SEARCH_CHUNKS = 100;
    private static final double NEAR_BLOCKS = 300.0D;
    private static final double MID_BLOCKS = 1000.0D;

    public MoonPhaseDial() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Chat readings and the structure search run on the server only.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            int phase = MoonPhases.phase(level);
            player.m_5661_(Component.m_237110_("info.goety_astrology.moon_phase_dial.reading",
                            Component.m_237115_(MoonPhases.phaseTranslationKey(phase))
                                    .m_130940_(ChatFormatting.AQUA))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
            player.m_5661_(forecast(serverLevel), false);
            player.m_5661_(ruins(serverLevel, player), false);
        }
        // The 100-tick cooldown, 5 seconds at 20 ticks per second, is set on both sides so client
        // and server agree on it.
        player.m_36335_().m_41524_(this, 100);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Compass bearing to the nearest gargoyle remains plus a rough distance band, or nothing found. */
    private static Component ruins(ServerLevel level, Player player) {
        Registry<Structure> ruinsRegistry = level.m_9598_().m_175515_(Registries.f_256944_);
        // A missing structure key leaves this null. The search is skipped and the dial reports no
        // remains.
        Holder<Structure> ruins =
                ruinsRegistry.m_203636_(ModStructures.GARGOYLE_REMAINS_KEY).orElse(null);
        BlockPos here = player.m_20183_();
        Pair<BlockPos, Holder<Structure>> found =
                ruins == null ? null : level.m_7726_().m_8481_().m_223037_(
                        level, HolderSet.m_205809_(ruins), here, SEARCH_CHUNKS, true);
        // A search that finds nothing may give a null pair or a pair without a position. Both
        // report none.
        if (found == null || found.getFirst() == null) {
            return Component.m_237115_("info.goety_astrology.moon_phase_dial.ruins_none")
                    .m_130940_(ChatFormatting.DARK_GRAY);
        }
        BlockPos at = found.getFirst();
        double dx = at.m_123341_() - here.m_123341_();
        double dz = at.m_123343_() - here.m_123343_();
        // +x is east, -z is north; the bearing is measured clockwise from north and rounded to the
        // nearest of eight compass points.
        double degrees = Math.toDegrees(Math.atan2(dx, -dz));
        // Adding 360 lifts negative bearings, and adding 22.5 centres each 45-degree sector on its
        // point. For example, dx=10, dz=0 gives 90 degrees, (90+382.5)%360=112.5, 112.5/45 floors
        // to 2, east. dx=-10, dz=-10 gives -45 degrees and octant 7. Keys dir.0 to dir.7 must
        // exist in the lang file.
        int octant = (int) Math.floor(((degrees + 360.0D + 22.5D) % 360.0D) / 45.0D) % 8;
        // Horizontal distance only; height is ignored.
        double distance = Math.sqrt(dx * dx + dz * dz);
        // Below 300 blocks is near, below 1000 is mid, anything else is far. The lang file needs
        // dist.near, dist.mid and dist.far.
        String band = distance < NEAR_BLOCKS ? "near" : distance < MID_BLOCKS ? "mid" : "far";
        return Component.m_237110_("info.goety_astrology.moon_phase_dial.ruins",
                        Component.m_237115_("info.goety_astrology.moon_phase_dial.dir." + octant)
                                .m_130940_(ChatFormatting.AQUA),
                        Component.m_237115_("info.goety_astrology.moon_phase_dial.dist." + band)
                                .m_130940_(ChatFormatting.GRAY))
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * The lunatic-night forecast. While a lunatic moon is active, the dial says so; otherwise it
     * reports tonight as lunatic only before nightfall, and else names the next lunatic day and
     * how many days away it is.
     */
    private static Component forecast(ServerLevel level) {
        // Checked first, so an active lunatic moon is always reported, even before the dormancy
        // check.
        if (LunaticMoon.isActive(level)) {
            return Component.m_237115_("info.goety_astrology.moon_phase_dial.lunatic_now")
                    .m_130940_(ChatFormatting.RED);
        }
        // No forecast until the celestial activity is awake.
        if (!CelestialActivity.isAwake(level)) {
            return Component.m_237115_("info.goety_astrology.moon_phase_dial.lunatic_dormant")
                    .m_130940_(ChatFormatting.DARK_GRAY);
        }
        long today = LunaticMoon.currentDay(level);
        // floorMod keeps the time within 0 to 23999, even when the day time is negative.
        long timeOfDay = Math.floorMod(level.m_46468_(), DAY_LENGTH);
        // After nightfall today is no longer forecast as tonight, and the search moves on to the
        // next lunatic day.
        if (timeOfDay < NIGHTFALL && LunaticMoon.isLunaticDay(level, today)) {
            return Component.m_237115_("info.goety_astrology.moon_phase_dial.lunatic_tonight")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE);
        }
        // A negative result means no lunatic day is coming.
        long next = LunaticMoon.nextLunaticDay(level, today);
        if (next < 0L) {
            return Component.m_237115_("info.goety_astrology.moon_phase_dial.lunatic_none")
                    .m_130940_(ChatFormatting.GRAY);
        }
        // The second argument is the number of days away. For example, today 10 and next 14 give
        // "day 14, 4 days".
        return Component.m_237110_("info.goety_astrology.moon_phase_dial.lunatic_next",
                        next, next - today)
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.goety_astrology.moon_phase_dial.description")
                .m_130940_(ChatFormatting.GRAY));
    }
}
