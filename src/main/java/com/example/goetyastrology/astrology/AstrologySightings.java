package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * The per-player record of observed celestial bodies and zodiac signs, plus the mooncake
 * counter. Stored in Forge's persisted player data (so it survives death) under a dedicated
 * "GoetyAstrology" compound.
 */
public final class AstrologySightings {
    /**
     * Renaming any of these keys orphans data already saved in player NBT.
     */
    private static final String ROOT_KEY = "GoetyAstrology";
    private static final String LOG_KEY = "Observed";
    private static final String SIGNS_KEY = "ObservedSigns";
    private static final String MOONCAKES_KEY = "MooncakesEaten";
    private static final String REFUSAL_KEY = "spell.goety_astrology.unobserved";

    private AstrologySightings() {
    }

    /**
     * Records a sighting and grants its advancement. Returns {@code true} when the body was
     * newly recorded, {@code false} if it was already known.
     */
    public static boolean record(Player player, CelestialBody body) {
        CompoundTag room = room(player);
        // Type 8 asks for a list of string tags. A missing key yields a fresh list that is not yet
        // attached, hence the write-back below.
        ListTag log = room.m_128437_(LOG_KEY, 8);
        for (int i = 0; i < log.size(); i++) {
            // Ids are never added twice, so the first match decides.
            if (log.m_128778_(i).equals(body.id())) {
                return false;
            }
        }
        log.add(StringTag.m_129297_(body.id()));
        room.m_128365_(LOG_KEY, log);
        // The grant happens only on the first record, because repeats return early above.
        reveal(player, body);
        return true;
    }

    private static void reveal(Player player, CelestialBody body) {
        // Only server players are granted. A client-side player records the sighting without one.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        Advancement advancement = sightingAdvancement(serverPlayer, body);
        // A body with no advancement at observed/<id> is recorded without a grant.
        if (advancement != null) {
            serverPlayer.m_8960_().m_135988_(advancement, CRITERION);
        }
    }

    private static void hide(Player player, CelestialBody body) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        Advancement advancement = sightingAdvancement(serverPlayer, body);
        if (advancement != null) {
            serverPlayer.m_8960_().m_135998_(advancement, CRITERION);
        }
    }

    /**
     * Each sighting advancement needs a criterion with this name, or grant and revoke have no
     * effect.
     */
    private static final String CRITERION = "observed";

    @Nullable
    private static Advancement sightingAdvancement(ServerPlayer player, CelestialBody body) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return null;
        return server.m_129889_().m_136041_(new ResourceLocation("goety_astrology", "observed/" + body.id()));
    }

    public static boolean has(Player player, CelestialBody body) {
        ListTag log = room(player).m_128437_(LOG_KEY, 8);
        for (int i = 0; i < log.size(); i++) {
            if (log.m_128778_(i).equals(body.id())) {
                return true;
            }
        }
        return false;
    }

    public static List<CelestialBody> all(Player player) {
        List<CelestialBody> bodies = new ArrayList<>();
        ListTag log = room(player).m_128437_(LOG_KEY, 8);
        for (int i = 0; i < log.size(); i++) {
            // Ids that no longer map to a body are skipped but not removed, so they stay in the
            // saved log.
            CelestialBody body = CelestialBody.byId(log.m_128778_(i));
            if (body != null) {
                bodies.add(body);
            }
        }
        return bodies;
    }

    /** Re-grants the advancement of every recorded sighting. Idempotent: complete is complete. */
    public static void republish(Player player) {
        // Grants follow the stored log. A body recorded while its advancement was missing is
        // granted here once it exists.
        for (CelestialBody body : all(player)) {
            reveal(player, body);
        }
    }

    /**
     * True when the caster is not a player or has seen the body. Otherwise the player is
     * told on the action bar that the body is unobserved.
     */
    public static boolean allows(LivingEntity caster, CelestialBody body) {
        // Non-player casters are never gated and never messaged.
        if (!(caster instanceof Player player)) {
            return true;
        }
        if (has(player, body)) {
            return true;
        }
        player.m_5661_(Component.m_237110_(REFUSAL_KEY,
                new Object[]{Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA)})
                .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        return false;
    }

    /** Records an observed zodiac sign. Returns true only the first time. */
    public static boolean recordSign(Player player, ZodiacSign sign) {
        CompoundTag room = room(player);
        ListTag log = room.m_128437_(SIGNS_KEY, 8);
        for (int i = 0; i < log.size(); i++) {
            if (log.m_128778_(i).equals(sign.id())) {
                return false;
            }
        }
        log.add(StringTag.m_129297_(sign.id()));
        room.m_128365_(SIGNS_KEY, log);
        return true;
    }

    public static boolean hasSign(Player player, ZodiacSign sign) {
        ListTag log = room(player).m_128437_(SIGNS_KEY, 8);
        for (int i = 0; i < log.size(); i++) {
            if (log.m_128778_(i).equals(sign.id())) {
                return true;
            }
        }
        return false;
    }

    public static List<ZodiacSign> allSigns(Player player) {
        List<ZodiacSign> signs = new ArrayList<>();
        ListTag log = room(player).m_128437_(SIGNS_KEY, 8);
        for (int i = 0; i < log.size(); i++) {
            ZodiacSign sign = ZodiacSign.byId(log.m_128778_(i));
            if (sign != null) {
                signs.add(sign);
            }
        }
        return signs;
    }

    /** How many mooncakes the player has eaten. */
    public static int mooncakesEaten(Player player) {
        return room(player).m_128451_(MOONCAKES_KEY);
    }

    /** Adds {@code amount} eaten mooncakes, returning the new total. */
    public static int addMooncakesEaten(Player player, int amount) {
        int total = mooncakesEaten(player) + amount;
        // Goes through room() so the total lands in the persisted compound.
        room(player).m_128405_(MOONCAKES_KEY, total);
        return total;
    }

    /** Records every celestial body and every zodiac sign. Returns the number of NEW sightings. */
    public static int fill(Player player) {
        // Counts bodies and signs together. A result of 0 means everything was already recorded.
        int added = 0;
        // Bodies go through record, so each new one also gets its advancement. Signs have no
        // advancement.
        for (CelestialBody body : CelestialBody.values()) {
            if (record(player, body)) {
                added++;
            }
        }
        for (ZodiacSign sign : ZodiacSign.values()) {
            if (recordSign(player, sign)) {
                added++;
            }
        }
        return added;
    }

    /** Forgets every recorded sighting and sign and revokes the sighting advancements.
     * The mooncake counter is kept. Idempotent. */
    public static void clear(Player player) {
        // The lists are replaced, not removed, so empty lists remain under the keys.
        room(player).m_128365_(LOG_KEY, new ListTag());
        room(player).m_128365_(SIGNS_KEY, new ListTag());
        // Revokes for every body, not only the recorded ones, so grants without a log entry are
        // cleared too.
        for (CelestialBody body : CelestialBody.values()) {
            hide(player, body);
        }

    }

    private static CompoundTag room(Player player) {
        // A missing compound comes back detached, so each level is put back when absent. Otherwise
        // writes through room() would be lost.
        CompoundTag persisted = player.getPersistentData().m_128469_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG);
        if (!player.getPersistentData().m_128441_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG)) {
            player.getPersistentData().m_128365_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG, persisted);
        }
        CompoundTag room = persisted.m_128469_(ROOT_KEY);
        if (!persisted.m_128441_(ROOT_KEY)) {
            persisted.m_128365_(ROOT_KEY, room);
        }
        return room;
    }

}
