package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Star-Pin — hangs an observed celestial body or zodiac sign as a star on
 * the sky of the Star Realm.
 *
 * <p><b>Use</b> (only in the Star Realm, aiming at the open sky):
 * <ul>
 *   <li><b>Sneak, aim at an already-hung star</b> → that star is
 *       <i>unhung</i>.</li>
 *   <li><b>Sneak, aim away from any hung star</b> → <i>cycle</i> the
 *       selection through every charted body and every sign the player has
 *       a sighting of. The chosen object’s name is shown.</li>
 *   <li><b>Plain use</b> → the currently <i>selected</i> object is
 *       <i>hung</i> in the aimed direction.</li>
 * </ul>
 * The selection is kept in the player's persisted data.
 */
public class StarPinItem extends Item {

    /** PlayerPersisted key for the cycled selection (a net index into the
     * combined body/sign list — bodies first, then signs). */
    private static final String SELECT_KEY = "StarPinIndex";

    public StarPinItem(Properties properties) {
        super(properties);
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Everything below runs only on the server. The client gets the stack back through
        // m_19090_ with no action.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!StarRealm.is(level)) {
            say(player, "msg.goety_astrology.star_pin.realm_only");
            return InteractionResultHolder.m_19100_(stack);
        }
        // Must be looking at the open sky (a ray that meets a block is
        // looking at the ground or a wall, not the sky).
        if (player.m_19907_(256.0, 1.0f, false).m_6662_() != HitResult.Type.MISS) {
            say(player, "msg.goety_astrology.star_pin.aim_sky");
            return InteractionResultHolder.m_19100_(stack);
        }
        // The normalised look direction is the star's place on the sky and the key for aiming at
        // hung stars.
        Vec3 lookDir = player.m_20154_().m_82541_();
        HungStarsData data = HungStarsData.of(serverLevel);

        if (player.m_6144_()) {
            // Sneak + a star under the aim: lift it off the sky.
            HungStarsData.Entry aimed = data.aimedAt(lookDir);
            // Unhanging needs a star under the aim. Otherwise sneaking falls through to cycling.
            if (aimed != null) {
                data.removeNearest(lookDir);
                ModNetwork.sendStarRealmSky(serverLevel);
                say(player, "msg.goety_astrology.star_pin.unhung", nameOf(aimed));
                return InteractionResultHolder.m_19092_(stack, level.m_5776_());
            }
            // Sneak + empty sky: cycle the selection through every known
            // body/sign, so you can aim before choosing what to hang.
            return cycle(serverPlayer, stack);
        }

        List<CelestialBody> bodies = hangable(player);
        List<ZodiacSign> signs = AstrologySightings.allSigns(player);
        int total = bodies.size() + signs.size();
        if (total == 0) {
            say(player, "msg.goety_astrology.star_pin.nothing_observed");
            return InteractionResultHolder.m_19100_(stack);
        }
        // Hang the current selection.
        int idx = Math.floorMod(selection(player), total);
        String refId;
        boolean sign;
        Component name;
        // Bodies come first, then signs, the same order cycle uses.
        if (idx < bodies.size()) {
            CelestialBody b = bodies.get(idx);
            sign = false; refId = b.id(); name = Component.m_237115_(b.nameKey());
        } else {
            ZodiacSign s = signs.get(idx - bodies.size());
            sign = true; refId = s.id(); name = Component.m_237115_(s.nameKey());
        }
        // On failure the sky is left as it was and not resent.
        if (!data.add(lookDir, sign, refId, player.m_36316_().getName())) {
            say(player, "msg.goety_astrology.star_pin.taken_or_full");
            return InteractionResultHolder.m_19100_(stack);
        }
        ModNetwork.sendStarRealmSky(serverLevel);
        say(player, "msg.goety_astrology.star_pin.hung", name);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** The selectable (hangable) bodies: the player's sighted bodies that
     * are charted. */
    private static List<CelestialBody> hangable(Player player) {
        // Copied before removeIf, so the list returned by AstrologySightings.all is never altered.
        List<CelestialBody> out = new ArrayList<>(AstrologySightings.all(player));
        out.removeIf(b -> !b.charted());
        return out;
    }

    /** Advances (and persists) the selection to the next known object and
     * names it; fails if there is no known body/sign. */
    private InteractionResultHolder<ItemStack> cycle(ServerPlayer player, ItemStack stack) {
        List<CelestialBody> bodies = hangable(player);
        List<ZodiacSign> signs = AstrologySightings.allSigns(player);
        int total = bodies.size() + signs.size();
        if (total == 0) {
            say(player, "msg.goety_astrology.star_pin.nothing_observed");
            return InteractionResultHolder.m_19100_(stack);
        }
        net.minecraft.nbt.CompoundTag root = player.getPersistentData();
        net.minecraft.nbt.CompoundTag persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        // Before any cycle the stored value reads as 0, so the first cycle selects entry 1. With 3
        // objects, stored 2 wraps to 0.
        int next = Math.floorMod(persisted.m_128451_(SELECT_KEY) + 1, total);
        persisted.m_128405_(SELECT_KEY, next);
        // Writing persisted back under the same key keeps the update in root whether or not persisted was
        // already attached there.
        root.m_128365_(Player.PERSISTED_NBT_TAG, persisted);

        Component name = next < bodies.size()
                ? Component.m_237115_(bodies.get(next).nameKey())
                : Component.m_237115_(signs.get(next - bodies.size()).nameKey());
        say(player, "msg.goety_astrology.star_pin.selected", name);
        return InteractionResultHolder.m_19092_(stack, player.m_9236_().m_5776_());
    }

    /** Reads the persisted selection net index (0 until first cycled). */
    private static int selection(Player player) {
        // Read-only; nothing is written back here.
        return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128451_(SELECT_KEY);
    }

    private static Component nameOf(HungStarsData.Entry e) {
        if (e.sign()) {
            ZodiacSign s = ZodiacSign.byId(e.refId());
            // An id that no longer resolves is shown as its raw refId text.
            return s != null ? Component.m_237115_(s.nameKey()) : Component.m_237113_(e.refId());
        }
        CelestialBody b = CelestialBody.byId(e.refId());
        return b != null ? Component.m_237115_(b.nameKey()) : Component.m_237113_(e.refId());
    }

    private static void say(Player player, String key, Object... args) {
        player.m_5661_(Component.m_237110_(key, args), true);
    }
}
