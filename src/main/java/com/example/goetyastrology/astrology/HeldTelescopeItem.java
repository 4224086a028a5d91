/*
 * While the item is held up, every server tick after the first 20 calls sight. sight needs a
 * readable sky and open sky above the player. It finds the body nearest the line of sight within a
 * 6-degree cone among bodies up to the telescope tier, including the Sun and Moon even though they
 * are off the chart. It also records today's sign when the look is on its figure. A new record
 * sends a chat line with the running count, an action-bar lore line and a chime; a repeat is
 * silent because the record calls return false.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.OpenSky;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A hand telescope, held up to the eye like a spyglass. Kept steady on the night sky it sights
 * the body nearest the middle of its view, naked-eye and telescope bodies alike, and today's sign
 * when the sign's figure is aimed at. The deep sky is left to the Astral Telescope, which sights
 * through the same {@link #sight}.
 */
public class HeldTelescopeItem extends Item {
    /** As long as a spyglass can be held up: a minute. */
    private static final int USE_DURATION = 1200;
    /** Ticks the telescope has to be held up before anything is sighted. */
    private static final int SETTLE_TICKS = 20;
    /** Half-width of the telescope's view in degrees: a narrow field, unlike the 40 of a meteor watch... */
    private static final double VIEW_ANGLE = 6.0;
    /** ...as a dot-product threshold, so it is not recomputed every tick. */
    private static final double VIEW_DOT = Math.cos(Math.toRadians(VIEW_ANGLE));

    public HeldTelescopeItem() {
        // The item stacks to one.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starts using the item, so the per-tick hook runs while it is held up; the result hands
        // back the same stack.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPYGLASS;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Sighting is the server's; the client only draws the view.
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        // Once settled it looks every tick, so the view may sweep the sky; a body already
        // recorded is passed over quietly.
        if (m_8105_(stack) - remainingUseDuration >= SETTLE_TICKS) {
            // The player's own block stands in as the telescope's position, so open sky is checked
            // above the player; the hand telescope reaches naked-eye and telescope bodies.
            sight(player, player.m_20183_(), CelestialBody.Tier.TELESCOPE);
        }
    }

    /**
     * Records what {@code player} sees along its look through a telescope standing at {@code at}
     * that reaches bodies of tier {@code reach} and easier: the body nearest the middle of the
     * view, and today's sign when its figure is aimed at. Needs a readable sky open above
     * {@code at}.
     */
    static void sight(ServerPlayer player, BlockPos at, CelestialBody.Tier reach) {
        // Each failed condition ends the call with nothing recorded and no message.
        if (!(player.m_9236_() instanceof ServerLevel level)
                || !StarChart.skyIsReadable(level) || !OpenSky.above(level, at)) {
            return;
        }
        Vec3 look = player.m_20252_(1.0F);
        CelestialBody body = inView(level, look, reach);
        // record is true only the first time, so a known body is never announced again.
        if (body != null && AstrologySightings.record(player, body)) {
            player.m_5661_(Component.m_237110_("info.goety_astrology.telescope.recorded",
                    Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.GOLD),
                    AstrologySightings.all(player).size(), CelestialBody.values().length), false);
            player.m_5661_(Component.m_237115_(body.loreKey()).m_130940_(ChatFormatting.DARK_AQUA), true);
            chime(level, player);
        }
        // The sign check runs whether or not a body was found, so one look can record both.
        if (Constellations.aimedAt(level, look)) {
            ZodiacSign sign = Constellations.inSeason(level);
            if (AstrologySightings.recordSign(player, sign)) {
                player.m_5661_(Component.m_237110_("info.goety_astrology.telescope.sign_recorded",
                        Component.m_237115_(sign.nameKey()).m_130940_(ChatFormatting.GOLD),
                        AstrologySightings.allSigns(player).size(), ZodiacSign.values().length), false);
                player.m_5661_(Component.m_237115_(sign.loreKey()).m_130940_(ChatFormatting.DARK_AQUA), true);
                chime(level, player);
            }
        }
    }

    /**
     * The body above the horizon nearest the middle of the view, within VIEW_ANGLE, or null. The
     * meteor is left out: it has its own watch, {@link MeteorWatch}.
     */
    @Nullable
    private static CelestialBody inView(ServerLevel level, Vec3 look, CelestialBody.Tier reach) {
        CelestialBody best = null;
        // Starting at VIEW_DOT, about 0.9945 for 6 degrees, means only a body strictly inside the
        // cone can win.
        double bestDot = VIEW_DOT;
        for (CelestialBody body : CelestialBody.values()) {
            // Tiers run from the easiest to the hardest, so a telescope reaches every tier up to
            // its own.
            if (body == CelestialBody.METEOR || body.tier().ordinal() > reach.ordinal()) {
                continue;
            }
            Vec3 direction = StarChart.direction(level, body, 1.0F);
            // A body with no upward component is at or below the horizon and cannot be sighted.
            if (direction.f_82480_ <= 0.0D) {
                continue;
            }
            double dot = direction.m_82526_(look);
            // The highest dot wins, so among bodies in the cone the one closest to the line of
            // sight is kept; on a tie the earlier constant stays.
            if (dot > bestDot) {
                bestDot = dot;
                best = body;
            }
        }
        return best;
    }

    private static void chime(ServerLevel level, ServerPlayer player) {
        // A null player argument means the sound goes to everyone nearby, the player included; it
        // plays at volume 0.8 and a high pitch of 1.7.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, player.m_5720_(), 0.8F, 1.7F);
    }
}
