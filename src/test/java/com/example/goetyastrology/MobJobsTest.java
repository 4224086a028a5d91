/*
 * Drives each of the mod's mobs through a live server by way of TestHost. The host runs
 * console-style commands, so each test can spawn a creature by egg or summon near a fixed far-off
 * spot and then check what the player meets: health lost, effects applied, entities that appear,
 * poses, boss bars and drops. Before each test the host player is moved there with a 1000-point
 * health pool. After each test every non-player entity within 200 blocks is removed, both sky
 * events are stopped, and the saved time and a 20-point health pool are put back. Most tests tick
 * one at a time until a hit or an entity shows up, with a cap so that a missing behaviour fails
 * instead of hanging.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.network.ModServerBossInfo;
import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.example.goetyastrology.astrology.FrostRemnant;
import com.example.goetyastrology.astrology.LunaticGargoyle;
import com.example.goetyastrology.astrology.MercuryBoltEntity;
import com.example.goetyastrology.astrology.PontiffAstrologer;
import com.example.goetyastrology.astrology.Primastarch;
import com.example.goetyastrology.astrology.ServantGargoyle;
import com.example.goetyastrology.astrology.SiriusWolf;
import com.example.goetyastrology.astrology.SolarBoltEntity;
import com.example.goetyastrology.astrology.StarfallSigil;
import com.example.goetyastrology.astrology.UrsaMajorBear;
import com.example.goetyastrology.astrology.ZodiacMirror;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import com.example.goetyastrology.astrology.Astreaper;
import com.example.goetyastrology.astrology.Astrologer;
import com.example.goetyastrology.astrology.Astrossa;
import com.example.goetyastrology.astrology.AstrossaBeam;
import com.example.goetyastrology.astrology.CelestialBeamEntity;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.CometProjectile;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.astrology.Necrastra;
import com.example.goetyastrology.astrology.StarShadowBrute;
import com.example.goetyastrology.astrology.StarShadowLurker;
import com.example.goetyastrology.astrology.StarlightTelegraphEntity;
import com.example.goetyastrology.astrology.Tenebrastor;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J98-J117: the mod's mobs and bosses, run through the host as a player meets them. */
class MobJobsTest {
    /** The ground these tests play on, far from the spawn and from the other tests' places. */
    private static final int X = 9000;
    /**
     * Every box, egg target and summon point in the tests is an offset from this X, Z spot.
     */
    private static final int Z = 9000;
    /**
     * World time read before each test and written back by cleanUp, so a test that sets night or
     * noon does not carry it into the next one.
     */
    private long dayTime;

    @BeforeEach
    void standThere() {
        ServerPlayer player = TestHost.hostPlayer();
        ServerLevel level = TestHost.overworld();
        dayTime = level.m_46468_();
        // The floor is laid as its chunks load.
        TestHost.loadAround(X, Z, 5);
        // The player stands on the block centre at y 64, on top of the floor at y 63 that hatch
        // uses eggs on. Chunks are loaded before the teleport so the floor is there to land on.
        TestHost.run("tp " + (X + 0.5) + " 64 " + (Z + 0.5));
        // A long health bar keeps the player alive through the bosses' blows.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        player.m_21153_(1000.0F);
        player.m_21219_();
        // Cleared so the first blow of a test is not refused; the Tenebrastor test shows that
        // blows landing within these ticks can be.
        player.f_19802_ = 0;
        // An empty hand keeps a leftover egg or item from being used by the next interaction.
        TestHost.run("hold air");
    }

    @AfterEach
    void cleanUp() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.hostPlayer();
        player.m_8127_();
        // Only players are spared. Mobs, projectiles, dropped items and orbs inside the 200-block
        // box are all removed, so each test counts only what it made.
        for (Entity e : level.m_6249_(player, area(200), e -> !(e instanceof Player))) e.m_146870_();
        TestHost.run("tick 1");
        // The confuser and gargoyle tests start these events and their outcome depends on them, so
        // both are stopped whatever the test did.
        LunaticMoon.stop(level);
        Eclipse.stop(level);
        TestHost.run("time " + dayTime);
        TestHost.run("tp 0.5 64 0.5");
        TestHost.run("hold air");
        // Undoes the 1000-point pool from standThere so nothing outside these tests sees it.
        player.m_21051_(Attributes.f_22276_).m_22100_(20.0D);
        player.m_21153_(20.0F);
        player.m_21219_();
    }

    /**
     * A column from y 0 to 255 centred on the test spot; for example area(40) covers x and z from
     * 8960 to 9040.
     */
    private static AABB area(double radius) {
        return new AABB(X - radius, 0, Z - radius, X + radius, 255, Z + radius);
    }

    /** Hatches the held egg on the ground dx, dz blocks from the player's spot; the new mob. */
    private static <T extends Entity> T hatch(String egg, int dx, int dz, Class<T> type) {
        TestHost.run("hold " + egg);
        TestHost.run("useon " + (X + dx) + " 63 " + (Z + dz) + " up");
        TestHost.run("hold air");
        List<T> found = TestHost.overworld().m_6443_(type, new AABB(X + dx, 63, Z + dz, X + dx + 1, 66, Z + dz + 1), e -> true);
        assertEquals(1, found.size(), egg + " hatched " + found);
        return found.get(0);
    }

    /** Summons a mob on the ground dx, dz blocks from the player's spot (owned by the player if asked). */
    private static <T extends Entity> T summon(String id, int dx, int dz, boolean owned, Class<T> type) {
        return type.cast(TestHost.summonAt(id, X + dx + 0.5, Z + dz + 0.5, owned));
    }

    private static void tick(int n) {
        TestHost.run("tick " + n);
    }

    /**
     * Health missing from the maximum. With the 1000 pool, a 6-point blast leaves 994 and this
     * returns 6, so after heal any new hit reads from zero.
     */
    private static float lost(Player player) {
        return player.m_21233_() - player.m_21223_();
    }

    /**
     * Refills the player and clears the grace ticks, so the next hit both lands and is read as the
     * only loss.
     */
    private static void heal(Player player) {
        player.m_21153_(player.m_21233_());
        player.f_19802_ = 0;
    }

    /**
     * Looks an effect up by its registry id string, such as "goety:cursed".
     */
    private static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    // ---------------------------------------------------------------- J98 Moon Bomber

    @Test
    void moonBomberWildBlastsThePlayerOwnedOneFollows() {
        Player player = TestHost.hostPlayer();
        MoonBomber wild = hatch("wild_moon_bomber_spawn_egg", 0, 4, MoonBomber.class);
        assertTrue(wild.isWild() && wild.isHostile() && wild.getTrueOwner() == null);
        // Sixty ticks give the wild bomber time to close in and set off its fuse.
        tick(60);
        // One lit fuse, one blast of the attack attribute (6), and it lives through it.
        assertEquals(6.0F, lost(player), 0.01F);
        assertTrue(wild.m_6084_());
        // Removed before the owned one is hatched so it cannot blast the player again during the
        // owned check.
        wild.m_146870_();
        // Resets the baseline so the zero asserted for the owned bomber belongs to it alone.
        heal(player);

        // Hatched three blocks over from the wild one's spot, so the one-block search does not
        // also find the removed wild bomber.
        MoonBomber owned = hatch("moon_bomber_spawn_egg", 3, 4, MoonBomber.class);
        assertFalse(owned.isWild() || owned.isHostile());
        assertEquals(player, owned.getTrueOwner());
        tick(60);
        assertEquals(0.0F, lost(player), 0.01F);
        assertEquals(ModMobType.STAR_SERVANT, owned.m_6336_());
    }

    @Test
    void moonBomberSpawnsNaturallyOnlyWhileTheStarsAreAwakeAndNaturalOnesAreWild() {
        ServerLevel level = TestHost.overworld();
        BlockPos pos = new BlockPos(X, 64, Z);
        // Stars asleep in a fresh world: the spawn rule refuses.
        if (!com.example.goetyastrology.celestial.CelestialActivity.isAwake(level)) {
            assertFalse(MoonBomber.checkMoonBomberSpawnRules(ModEntityTypes.MOON_BOMBER.get(), level,
                    MobSpawnType.NATURAL, pos, RandomSource.m_216327_()));
        }
        // The two bombers differ only in the spawn type passed. NATURAL must give a wild, hostile
        // and natural one; COMMAND must give one that is not wild.
        MoonBomber natural = ModEntityTypes.MOON_BOMBER.get().m_20615_(level);
        natural.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
        assertTrue(natural.isWild() && natural.isHostile() && natural.isNatural());
        MoonBomber commanded = ModEntityTypes.MOON_BOMBER.get().m_20615_(level);
        commanded.m_6518_(level, level.m_6436_(pos), MobSpawnType.COMMAND, null, null);
        assertFalse(commanded.isWild());
    }

    // ---------------------------------------------------------------- J99 Star Shadow Brute

    @Test
    void bruteGrabsAndHeadbuttsThenOnlySwingsUntilTheCooldownEnds() {
        Player player = TestHost.hostPlayer();
        StarShadowBrute brute = hatch("wild_star_shadow_brute_spawn_egg", 0, 4, StarShadowBrute.class);
        // Single ticks stop at the first loss, so the reading is the headbutt alone and not a
        // later swing added to it.
        for (int i = 0; i < 60 && lost(player) == 0.0F; i++) tick(1);
        // No helmet: the headbutt deals twice the attack (10) and stuns.
        assertEquals(20.0F, lost(player), 0.01F);
        assertEquals(5, player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(4, player.m_21124_(MobEffects.f_19599_).m_19564_());
        assertEquals(2, player.m_21124_(MobEffects.f_19613_).m_19564_());
        // The hold ends with the headbutt, so the blow lifts the player and it falls back.
        double hitY = player.m_20186_();
        tick(4);
        assertTrue(player.m_20186_() > hitY + 1.0, "y " + player.m_20186_());
        // Up to 40 ticks for the player to land, so the next blow is not mixed up with the fall.
        for (int i = 0; i < 40 && !player.m_20096_(); i++) tick(1);
        heal(player);
        // Within the 160-tick cooldown the next blow is a plain swing of the attack (10).
        for (int i = 0; i < 60 && lost(player) == 0.0F; i++) tick(1);
        assertEquals(10.0F, lost(player), 0.01F);
        assertEquals(StarShadowBrute.ACTION_ATTACK, brute.getAction());
    }

    // ---------------------------------------------------------------- J100 Star Shadow Lurker

    @Test
    void lurkerStrikesWhatItsOwnerFightsAndWildOnesStrikeThePlayer() {
        Player player = TestHost.hostPlayer();
        // The owned lurker stands two blocks east and the pig three blocks south, both within
        // reach of the player.
        StarShadowLurker lurker = summon("star_shadow_lurker", 2, 0, true, StarShadowLurker.class);
        LivingEntity pig = summon("pig", 0, 3, false, LivingEntity.class);
        // The host player strikes the pig, giving the lurker its owner's fight to join.
        TestHost.run("attack " + pig.m_19879_());
        float before = pig.m_21223_();
        tick(40);
        // Quick strikes of the attack attribute (2).
        assertTrue(pig.m_21223_() <= before - 2.0F, "pig " + pig.m_21223_());
        assertEquals(0.0F, lost(player), 0.01F);
        // Removed before the wild one is hatched, so the player's single loss of 2 can only come
        // from the wild lurker.
        lurker.m_146870_();

        hatch("wild_star_shadow_lurker_spawn_egg", 0, -3, StarShadowLurker.class);
        for (int i = 0; i < 60 && lost(player) == 0.0F; i++) tick(1);
        assertEquals(2.0F, lost(player), 0.01F);
    }

    // ---------------------------------------------------------------- J101 Tenebrastor

    @Test
    void tenebrastorHealsTheLurkerFirstThenCastsCursesOnceStruck() {
        Player player = TestHost.hostPlayer();
        summon("tenebrastor", 0, 3, true, Tenebrastor.class);
        // Both allies are wounded, the brute to 30 and the lurker to 10, so the order of healing
        // shows which one is tended first.
        StarShadowBrute brute = summon("star_shadow_brute", 3, 3, true, StarShadowBrute.class);
        StarShadowLurker lurker = summon("star_shadow_lurker", -3, 3, true, StarShadowLurker.class);
        brute.m_21153_(30.0F);
        lurker.m_21153_(10.0F);
        // Twelve ticks cover the start of the prayer plus the 10 ticks to the first pulse. The
        // lurker goes from 10 to 13 while the brute stays at 30.
        tick(12);
        // The first pulse (10 ticks after the prayer begins) heals the lurker by 3, the brute not yet.
        assertEquals(13.0F, lurker.m_21223_(), 0.01F);
        assertEquals(30.0F, brute.m_21223_(), 0.01F);

        Tenebrastor wild = hatch("wild_tenebrastor_spawn_egg", 0, -4, Tenebrastor.class);
        tick(5);
        // A 1-point blow with the player as its source is what turns the wild one to its recovery
        // prayer.
        wild.m_6469_(wild.m_269291_().m_269075_(player), 1.0F);
        assertEquals(Tenebrastor.ACTION_PRAY_RECOVER, wild.getAction());
        // 45 ticks of recovery, then the cast lands 55 ticks after it begins: Goety's Cursed.
        tick(110);
        assertTrue(player.m_21023_(effect("goety:cursed")), "effects " + player.m_21220_());
        tick(110);
        assertTrue(player.m_21023_(effect("goety:wane")), "effects " + player.m_21220_());
    }

    @Test
    void tenebrastorSharesHalfItsDamageWithAlliesButNeverKillsThem() {
        Player player = TestHost.hostPlayer();
        // Out of the owner's reach (12 blocks), so the lurker is the only ally to share with.
        Tenebrastor tenebrastor = summon("tenebrastor", 0, 20, true, Tenebrastor.class);
        StarShadowLurker lurker = summon("star_shadow_lurker", 2, 20, true, StarShadowLurker.class);
        // An 8-point blow splits four and four: the Tenebrastor ends at 16 and the lurker at 22.
        tenebrastor.m_6469_(tenebrastor.m_269291_().m_269341_(), 8.0F);
        assertEquals(16.0F, tenebrastor.m_21223_(), 0.01F);
        assertEquals(22.0F, lurker.m_21223_(), 0.01F);
        // A lesser blow inside the Tenebrastor's invulnerability ticks is refused, so no ally pays for it.
        lurker.f_19802_ = 0;
        tenebrastor.m_6469_(tenebrastor.m_269291_().m_269341_(), 2.0F);
        assertEquals(22.0F, lurker.m_21223_(), 0.01F);
        // An ally near the floor takes only what leaves it at 1; the rest stays with the Tenebrastor.
        lurker.m_21153_(2.0F);
        // Both grace counters are cleared so the third blow lands and can be shared.
        lurker.f_19802_ = 0;
        tenebrastor.f_19802_ = 0;
        tenebrastor.m_21153_(20.0F);
        // Worked through: 8 splits into 4 kept and 4 offered. The lurker at 2 can give up only 1
        // and stop at 1, so the other 3 come back, and 20 less 4 less 3 leaves 13.
        tenebrastor.m_6469_(tenebrastor.m_269291_().m_269341_(), 8.0F);
        assertEquals(1.0F, lurker.m_21223_(), 0.01F);
        assertEquals(13.0F, tenebrastor.m_21223_(), 0.01F);
        // The owner, 20 blocks off, took nothing from the shared damage.
        assertEquals(0.0F, lost(player), 0.01F);
    }

    // ---------------------------------------------------------------- J102 Astreaper

    @Test
    void astreaperBlinksToAFarMarkAndSweeps() {
        Player player = TestHost.hostPlayer();
        // 60 blocks off: too far to fly in before its first blink, should it set off on a wander.
        Astreaper reaper = hatch("wild_astreaper_spawn_egg", 0, 60, Astreaper.class);
        // The player is made its target directly, so the blink is aimed at the player from the
        // first tick.
        reaper.m_6710_(player);
        double jump = 0.0;
        // Its 40-tick countdown, and the 10 ticks of a retry should all 8 spots it drew be taken.
        for (int i = 0; i < 60 && jump < 5.0; i++) {
            double before = reaper.m_20270_(player);
            tick(1);
            jump = before - reaper.m_20270_(player);
        }
        // Far from its mark, it blinked to within 3 blocks of it, over its head.
        assertTrue(jump >= 5.0 && reaper.m_20270_(player) < 4.5F, "after the blink: " + reaper.m_20270_(player));
        // Over its mark's head it is out of reach and holds still until it drifts off on a wander
        // (about one tick in 120) and flies back in; then it sweeps.
        for (int i = 0; i < 1200 && lost(player) == 0.0F; i++) tick(1);
        // The sweep: 1 + 0.75 x attack 7 (Sweeping III).
        assertEquals(6.25F, lost(player), 0.01F);
    }

    // ---------------------------------------------------------------- J103 Celestial Confuser

    @Test
    void confuserTakesItsAspectFromTheSkyAndFiresItsVolley() {
        ServerLevel level = TestHost.overworld();
        Player player = TestHost.hostPlayer();
        // Hatched by day with neither sky event running, so its aspect must be Starlight.
        CelestialConfuser starlight = hatch("wild_celestial_confuser_spawn_egg", 0, 8, CelestialConfuser.class);
        assertEquals(CelestialConfuser.Aspect.STARLIGHT, starlight.getAspect());
        for (int i = 0; i < 60 && lost(player) == 0.0F; i++) tick(1);
        // One beam of 8 (or a special one of 6, which leaves no mark).
        assertTrue(lost(player) == 8.0F && player.m_21023_(MobEffects.f_19597_) || lost(player) == 6.0F, "lost " + lost(player));
        starlight.m_146870_();

        // Night comes first so that starting the lunatic moon succeeds, which the assert checks.
        TestHost.run("time night");
        assertTrue(LunaticMoon.start(level));
        CelestialConfuser lunatic = hatch("wild_celestial_confuser_spawn_egg", 0, 8, CelestialConfuser.class);
        assertEquals(CelestialConfuser.Aspect.LUNATIC_MOON, lunatic.getAspect());
        // The peak number of beams alive at one time over 40 ticks. Eight are fired two ticks
        // apart, so at least six must be in flight together even if early ones are gone.
        int most = 0;
        for (int i = 0; i < 40; i++) {
            tick(1);
            most = Math.max(most, level.m_6443_(CelestialBeamEntity.class, area(40), b -> true).size());
        }
        // Eight beams, one every second tick, spiralling around the aim.
        assertTrue(most >= 6, "beams in flight " + most);
        lunatic.m_146870_();
        LunaticMoon.stop(level);

        // The moon is stopped and time set to noon so the eclipse starts and the next confuser
        // takes its aspect.
        TestHost.run("time noon");
        assertTrue(Eclipse.start(level));
        CelestialConfuser eclipse = hatch("celestial_confuser_spawn_egg", 0, 8, CelestialConfuser.class);
        assertEquals(CelestialConfuser.Aspect.ECLIPSE, eclipse.getAspect());
        // Aimed at a pig 16 blocks south, so the test waits for four beams alive at one time from
        // this volley.
        eclipse.m_6710_(summon("pig", 0, 16, false, LivingEntity.class));
        boolean four = false;
        for (int i = 0; i < 60 && !four; i++) {
            tick(1);
            four = level.m_6443_(CelestialBeamEntity.class, area(40), b -> true).size() == 4;
        }
        assertTrue(four, "four beams at once");
    }

    @Test
    void confuserWithASummonLifeIsRemovedWhenItRunsOut() {
        CelestialConfuser confuser = summon("celestial_confuser", 0, 8, true, CelestialConfuser.class);
        // A life of 20 ticks: after 19 it is still there, and two more, 21 in all, see it removed.
        confuser.setSummonLife(20);
        assertTrue(confuser.hasLifespan());
        tick(19);
        assertFalse(confuser.m_213877_());
        tick(2);
        assertTrue(confuser.m_213877_());
    }

    // ---------------------------------------------------------------- J104 Astrossa

    @Test
    void astrossaBacksOffAndFiresALeadingBeam() {
        ServerLevel level = TestHost.overworld();
        Player player = TestHost.hostPlayer();
        Astrossa astrossa = hatch("wild_astrossa_spawn_egg", 0, 6, Astrossa.class);
        boolean beam = false;
        // Up to 60 ticks for its beam entity to appear anywhere in the 40-block box.
        for (int i = 0; i < 60 && !beam; i++) {
            tick(1);
            beam = !level.m_6443_(AstrossaBeam.class, area(40), b -> true).isEmpty();
        }
        assertTrue(beam);
        // Then up to 20 ticks for that beam to hit for 10.
        for (int i = 0; i < 20 && lost(player) == 0.0F; i++) tick(1);
        assertEquals(10.0F, lost(player), 0.01F);
        // It backs out of the 10-block ring and holds there.
        tick(80);
        assertTrue(astrossa.m_20270_(player) >= 10.0F, "distance " + astrossa.m_20270_(player));
    }

    // ---------------------------------------------------------------- J105 Necrastra

    @Test
    void necrastraSwingsAtMostEveryFortyTicks() {
        Player player = TestHost.hostPlayer();
        hatch("wild_necrastra_spawn_egg", 0, 3, Necrastra.class);
        int first = -1;
        int second = -1;
        // The index of the tick of the first hit, which must be 3, and of the first tick when the
        // total passes 3. The gap must be at least 40; for example, a first hit at 12 means no
        // second one before 52.
        for (int i = 0; i < 120 && second < 0; i++) {
            tick(1);
            if (first < 0 && lost(player) > 0.0F) {
                first = i;
                assertEquals(3.0F, lost(player), 0.01F);
            } else if (first >= 0 && lost(player) > 3.0F) {
                second = i;
            }
        }
        assertTrue(first >= 0 && second - first >= 40, "hits at " + first + " and " + second);
    }

    // ---------------------------------------------------------------- J106 Astrologer

    @Test
    void astrologerCastsItsFocusAtThePlayer() {
        ServerLevel level = TestHost.overworld();
        Player player = TestHost.hostPlayer();
        Astrologer starlight = hatch("astrologer_spawn_egg", 0, 8, Astrologer.class);
        // The focus is set by hand so each half of the test waits for one known attack.
        starlight.setFocus(Astrologer.Focus.STARLIGHT);
        boolean telegraph = false;
        // Up to 80 ticks for a telegraph entity, then up to 60 more for the beam to cost the
        // player health.
        for (int i = 0; i < 80 && !telegraph; i++) {
            tick(1);
            telegraph = !level.m_6443_(StarlightTelegraphEntity.class, area(40), t -> true).isEmpty();
        }
        assertTrue(telegraph, "a telegraphed beam");
        for (int i = 0; i < 60 && lost(player) == 0.0F; i++) tick(1);
        assertTrue(lost(player) > 0.0F);
        // Removed so that the comet check sees only the second astrologer's casts.
        starlight.m_146870_();

        // Hatched on the far side, eight blocks north, away from the removed one's column.
        Astrologer comet = hatch("astrologer_spawn_egg", 0, -8, Astrologer.class);
        comet.setFocus(Astrologer.Focus.COMET);
        boolean flying = false;
        for (int i = 0; i < 80 && !flying; i++) {
            tick(1);
            flying = !level.m_6443_(CometProjectile.class, area(40), c -> true).isEmpty();
        }
        assertTrue(flying, "a comet");
    }

    // ---------------------------------------------------------------- J107, J108 Primastarch and its court

    private static ModServerBossInfo bar(Object boss) {
        try {
            java.lang.reflect.Field field = boss.getClass().getDeclaredField("bossInfo");
            field.setAccessible(true);
            return (ModServerBossInfo) field.get(boss);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void primastarchShowsItsBarCastsItsRotationAndGrantsResearchOnDeath() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.hostPlayer();
        Primastarch boss = hatch("primastarch_spawn_egg", 0, 10, Primastarch.class);
        // Five ticks let the boss bar take in the nearby player.
        tick(5);
        assertTrue(bar(boss).m_8324_().contains(player), "the player sees the boss bar");
        // A sorted set makes the failure message list the seen ids in a stable order.
        java.util.Set<String> seen = new java.util.TreeSet<>();
        // Each tick, every non-player entity near the boss is recorded by its id without a
        // namespace, matching names such as "comet". The loop ends once a court astrologer has
        // been seen, or after 700 ticks. The player is healed every tick so the barrage never
        // wears through the pool.
        for (int i = 0; i < 700 && !seen.contains("pontiff_astrologer"); i++) {
            tick(1);
            heal(player);
            for (Entity e : level.m_6249_(boss, area(60), e -> !(e instanceof Player))) {
                seen.add(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_());
            }
        }
        // The rotation: telegraphed beams, comets, the solar volley, meteors, the rock belt, the court.
        for (String id : List.of("starlight_telegraph", "comet", "pontiff_meteor", "asteroid", "pontiff_astrologer")) {
            assertTrue(seen.contains(id), id + " in " + seen);
        }
        List<PontiffAstrologer> court = level.m_6443_(PontiffAstrologer.class, area(60), a -> true);
        // Every court astrologer in the box must belong to this boss, and at least one of them
        // must be a healer.
        assertTrue(court.stream().allMatch(a -> a.belongsTo(boss)) && court.stream().anyMatch(PontiffAstrologer::isHealer));

        // Below half health the starfall sigil joins the rotation.
        boss.m_21153_(100.0F);
        boolean sigil = false;
        for (int i = 0; i < 700 && !sigil; i++) {
            tick(1);
            heal(player);
            sigil = !level.m_6443_(StarfallSigil.class, area(60), e -> true).isEmpty();
        }
        assertTrue(sigil, "a starfall sigil");

        boss.m_6469_(boss.m_269291_().m_287172_(), Float.MAX_VALUE);
        assertTrue(boss.m_21224_());
        // Research is kept in the player's persistent data under this compound, with one
        // "Research." key per entry.
        net.minecraft.nbt.CompoundTag souls = player.getPersistentData().m_128469_("GoetySoulEnergy");
        assertTrue(souls.m_128441_("Research." + ModResearch.PRIMASTARCH_SLAIN.getId()), "research " + souls);
        // The key is removed so later tests and runs see the player without this research.
        souls.m_128473_("Research." + ModResearch.PRIMASTARCH_SLAIN.getId());
    }

    @Test
    void pontiffAstrologerHealsItsPontiffAndLeavesOnceItIsGone() {
        ServerLevel level = TestHost.overworld();
        // Beyond its 48-block sight of the player.
        Primastarch boss = summon("primastarch", 0, 70, false, Primastarch.class);
        PontiffAstrologer healer = summon("pontiff_astrologer", 3, 70, false, PontiffAstrologer.class);
        PontiffAstrologer unlinked = summon("pontiff_astrologer", -3, 70, false, PontiffAstrologer.class);
        // Only this astrologer is linked; the other stays without a pontiff, so their exits can be
        // told apart.
        healer.setPontiff(boss);
        healer.setHealer(true);
        // The pontiff's target is copied by its astrologers.
        boss.m_6710_(TestHost.hostPlayer());
        // One tick is enough for the pontiff's target to be copied.
        tick(1);
        assertEquals(TestHost.hostPlayer(), healer.m_5448_());
        // The target is cleared and health set to 200, so the following ticks measure the channel:
        // 1% of 300 is 3, giving 203.
        boss.m_6710_(null);
        boss.m_21153_(200.0F);
        // A 140-tick channel heals 1% of its maximum (3).
        tick(141);
        assertEquals(203.0F, boss.m_21223_(), 0.01F);
        // The unlinked one, with no pontiff, is gone after 100 ticks; the linked one soon after its pontiff.
        assertTrue(unlinked.m_213877_());
        boss.m_146870_();
        // 102 ticks after the pontiff is removed, the linked healer must be gone as well.
        tick(102);
        assertTrue(healer.m_213877_());
    }

    // ---------------------------------------------------------------- J109 Frost Remnant

    @Test
    void frostRemnantHuntsThePlayerInMelee() {
        Player player = TestHost.hostPlayer();
        FrostRemnant remnant = summon("frost_remnant", 0, 4, false, FrostRemnant.class);
        assertEquals(0.7F, remnant.m_20205_(), 0.01F);
        assertEquals(2.6F, remnant.m_20206_(), 0.01F);
        // Up to 80 ticks for it to walk four blocks and land one hit of 7.
        for (int i = 0; i < 80 && lost(player) == 0.0F; i++) tick(1);
        assertEquals(7.0F, lost(player), 0.01F);
    }

    // ---------------------------------------------------------------- J110 Lunatic Gargoyle

    @Test
    void gargoyleWakesOnlyUnderTheLunaticMoonAndFightsThroughItsSkills() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.hostPlayer();
        // A summoned gargoyle starts as a dormant statue, unlike the hatched one in the next test,
        // which starts active.
        LunaticGargoyle gargoyle = summon("lunatic_gargoyle", 0, 4, false, LunaticGargoyle.class);
        assertFalse(gargoyle.isActive());
        TestHost.run("hold lunacy");
        // The host returns the interaction's chat text; the dormant refusal message key must be in
        // it, and the item in hand must still be one.
        String refused = TestHost.run("interact " + gargoyle.m_19879_());
        assertTrue(refused.contains("info.goety_astrology.lunatic_gargoyle.dormant"), refused);
        assertFalse(gargoyle.isActive());
        assertEquals(1, player.m_21205_().m_41613_());
        // A statue takes no harm.
        assertFalse(gargoyle.m_6469_(gargoyle.m_269291_().m_269075_(player), 10.0F));

        TestHost.run("time night");
        // Night first, so the lunatic moon starts; interacting under it wakes the gargoyle and
        // uses up the held item.
        assertTrue(LunaticMoon.start(level));
        TestHost.run("interact " + gargoyle.m_19879_());
        assertTrue(gargoyle.isActive() && gargoyle.isWaking());
        assertTrue(player.m_21205_().m_41619_());
        // While it wakes, the bar stays hidden; 50 more ticks and it shows, with the player
        // listed.
        tick(2);
        assertFalse(bar(gargoyle).m_8323_(), "no bar while it wakes");
        tick(50);
        assertTrue(bar(gargoyle).m_8323_() && bar(gargoyle).m_8324_().contains(player));

        // Below three quarters of its health it breathes too.
        gargoyle.m_21153_(150.0F);
        java.util.Set<Integer> poses = new java.util.TreeSet<>();
        boolean lunatical = false;
        // Up to 2400 ticks until all three poses have been seen, recording the pose each tick.
        // Both effects are ORed in, so having them at one moment is enough even if they wear off
        // later.
        for (int i = 0; i < 2400 && !(poses.contains(LunaticGargoyle.POSE_PLUNGE) && poses.contains(LunaticGargoyle.POSE_BREATH)
                && poses.contains(LunaticGargoyle.POSE_DIVE)); i++) {
            tick(1);
            heal(player);
            poses.add(gargoyle.getGargoylePose());
            lunatical |= player.m_21023_(ModEffects.LUNATICAL.get()) && player.m_21023_(MobEffects.f_19613_);
        }
        assertTrue(poses.containsAll(List.of(LunaticGargoyle.POSE_PLUNGE, LunaticGargoyle.POSE_BREATH, LunaticGargoyle.POSE_DIVE)),
                "poses " + poses);
        assertTrue(lunatical, "the breath leaves Lunatical and Weakness");
    }

    @Test
    void gargoyleTakesOnlyCloseBlowsAndHoldsALastStandBeforeItFalls() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.hostPlayer();
        LunaticGargoyle gargoyle = hatch("lunatic_gargoyle_spawn_egg", 0, 3, LunaticGargoyle.class);
        assertTrue(gargoyle.isActive());
        // Magic and far blows glance off the stone; a close blow lands at half; a pickaxe bites.
        assertFalse(gargoyle.m_6469_(gargoyle.m_269291_().m_269425_(), 10.0F));
        player.m_6034_(X + 0.5, 64, Z + 20.5);
        assertFalse(gargoyle.m_6469_(gargoyle.m_269291_().m_269075_(player), 10.0F));
        player.m_6034_(X + 0.5, 64, Z + 0.5);
        assertTrue(gargoyle.m_6469_(gargoyle.m_269291_().m_269075_(player), 10.0F));
        // Damage taken from the bare-handed 10-point blow, read against 250.
        float bare = 250.0F - gargoyle.m_21223_();
        gargoyle.f_19802_ = 0;
        gargoyle.m_21153_(250.0F);
        // With an iron pickaxe in hand, the same 10-point blow must cost more than twice the bare
        // figure.
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(
                new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties())));
        gargoyle.m_6469_(gargoyle.m_269291_().m_269075_(player), 10.0F);
        assertTrue(250.0F - gargoyle.m_21223_() > 2.0F * bare, "bare " + bare + ", pickaxe " + (250.0F - gargoyle.m_21223_()));
        TestHost.run("hold air");

        // A killing blow holds it at 1 HP for its last stand; then it falls and drops its spoils.
        gargoyle.f_19802_ = 0;
        gargoyle.m_21153_(3.0F);
        // A 100-point blow on 3 health must leave it at 1 and alive, not dead.
        gargoyle.m_6469_(gargoyle.m_269291_().m_269075_(player), 100.0F);
        assertEquals(1.0F, gargoyle.m_21223_(), 0.01F);
        assertTrue(gargoyle.m_6084_());
        // Up to 3000 ticks for the last stand to end; the player is healed meanwhile.
        for (int i = 0; i < 3000 && !gargoyle.m_213877_(); i++) {
            tick(1);
            heal(player);
        }
        assertTrue(gargoyle.m_213877_() && gargoyle.m_21224_());
        java.util.Map<String, Integer> drops = new java.util.TreeMap<>();
        // Stacks are summed by item id across every dropped entity, so spoils split over several
        // entities still count once in the map.
        for (ItemEntity item : level.m_6443_(ItemEntity.class, area(100), e -> true)) {
            drops.merge(ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_()).toString(), item.m_32055_().m_41613_(), Integer::sum);
        }
        assertEquals(java.util.Map.of("goety_astrology:concentrated_lunatigem", 1, "goety_astrology:lunacy", 8,
                "minecraft:diamond", 8, "goety:treasure_pouch", 1), drops);
    }

    // ---------------------------------------------------------------- J111 Servant Gargoyle

    @Test
    void servantGargoyleCarriesItsOwnerUpAndDown() {
        ServerPlayer player = TestHost.hostPlayer();
        ServantGargoyle mount = hatch("servant_gargoyle_spawn_egg", 0, 2, ServantGargoyle.class);
        assertEquals(player, mount.getTrueOwner());
        // Interacting with its owner's mount seats the player on it.
        TestHost.run("interact " + mount.m_19879_());
        assertEquals(mount, player.m_20202_());
        double ground = mount.m_20186_();
        // Jump is held for 20 ticks and then released; the mount must have climbed more than two
        // blocks.
        TestHost.run("jump on");
        tick(20);
        TestHost.run("jump off");
        assertTrue(mount.m_20186_() > ground + 2.0, "climbed to " + mount.m_20186_());
        double high = mount.m_20186_();
        tick(20);
        // The host's answer passes if it shows the input packet was sent or the mount marks its
        // rider as descending. Either way, 60 ticks later the mount must be lower.
        String pressed = TestHost.run("key gargoyle_descend down");
        tick(60);
        assertTrue(pressed.contains("RideInputPacket") || mount.isRiderDescending(), pressed);
        assertTrue(mount.m_20186_() < high, "descended to " + mount.m_20186_());
        // Releasing the key must clear the descending flag within one tick.
        TestHost.run("key gargoyle_descend up");
        tick(1);
        assertFalse(mount.isRiderDescending());
        assertFalse(mount.m_142535_(30.0F, 1.0F, mount.m_269291_().fall()));
    }

    // ---------------------------------------------------------------- J112 Confuser Necromancer

    @Test
    void confuserNecromancerSummonsItsConfusersAndCastsAtThePlayer() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.hostPlayer();
        ConfuserNecromancer wild = hatch("wild_confuser_necromancer_spawn_egg", 0, 8, ConfuserNecromancer.class);
        assertTrue(wild.isHostile() && wild.getTrueOwner() == null);
        // No tick is needed: the wild one's bar already lists the player.
        assertTrue(bar(wild).m_8324_().contains(player), "boss bar");
        List<CelestialConfuser> minions = List.of();
        // Up to 100 ticks until confusers owned by it appear. There must be three, each with a
        // different aspect and a lifespan over 1700.
        for (int i = 0; i < 100 && minions.isEmpty(); i++) {
            tick(1);
            minions = level.m_6443_(CelestialConfuser.class, area(60), c -> c.getTrueOwner() == wild);
        }
        assertEquals(3, minions.size());
        assertEquals(3, minions.stream().map(CelestialConfuser::getAspect).distinct().count());
        assertTrue(minions.stream().allMatch(c -> c.hasLifespan() && c.getLifespan() > 1700));
        boolean bolts = false;
        // Up to 300 ticks for any of the three projectile kinds fired by it.
        for (int i = 0; i < 300 && !bolts; i++) {
            tick(1);
            heal(player);
            bolts = !level.m_6443_(CometProjectile.class, area(60), c -> c.m_19749_() == wild).isEmpty()
                    || !level.m_6443_(MercuryBoltEntity.class, area(60), c -> c.m_19749_() == wild).isEmpty()
                    || !level.m_6443_(SolarBoltEntity.class, area(60), c -> c.m_19749_() == wild).isEmpty();
        }
        assertTrue(bolts, "a planetary volley");
        // Its death takes its confusers with it.
        wild.m_6469_(wild.m_269291_().m_287172_(), Float.MAX_VALUE);
        // The list still holds the confusers found earlier, so each of them must now be removed.
        assertTrue(minions.stream().allMatch(Entity::m_213877_));
    }

    @Test
    void ownedNecromancerSummonsOnCommandAndLeavesASoulJar() {
        ServerPlayer player = TestHost.hostPlayer();
        // Sneaking while the egg is used gives an owned, non-hostile necromancer.
        TestHost.run("sneak on");
        ConfuserNecromancer owned = hatch("confuser_necromancer_spawn_egg", 0, 4, ConfuserNecromancer.class);
        TestHost.run("sneak off");
        assertEquals(player, owned.getTrueOwner());
        assertFalse(owned.isHostile());
        tick(2);
        assertTrue(bar(owned).m_8324_().isEmpty(), "no boss bar for an owned one");
        // Interacting with an owned necromancer starts its summon; 30 ticks later it has three
        // confusers.
        TestHost.run("interact " + owned.m_19879_());
        assertEquals(ConfuserNecromancer.ACTION_SUMMON, owned.getAction());
        tick(30);
        assertEquals(3, TestHost.overworld().m_6443_(CelestialConfuser.class, area(60), c -> c.getTrueOwner() == owned).size());
        // Killing it with an empty jar in the inventory must leave a confuser soul jar and no
        // empty jar.
        TestHost.run("give goety:empty_soul_jar");
        owned.m_6469_(owned.m_269291_().m_287172_(), Float.MAX_VALUE);
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.CONFUSER_SOUL_JAR.get())));
        assertTrue(player.m_150109_().f_35974_.stream().noneMatch(s -> s.m_150930_(
                com.Polarice3.Goety.common.items.ModItems.EMPTY_SOUL_JAR.get())));
        // The filled jar is emptied out so it does not carry into later tests.
        player.m_150109_().f_35974_.replaceAll(s -> s.m_150930_(ModItems.CONFUSER_SOUL_JAR.get()) ? ItemStack.f_41583_ : s);
    }

    // ---------------------------------------------------------------- J113, J114 bear and wolf

    @Test
    void ursaMajorBearAndSiriusWolfHatchWildOrOwned() {
        ServerPlayer player = TestHost.hostPlayer();
        // Each egg goes to its own corner so the one-block search finds only that mob.
        UrsaMajorBear bear = hatch("ursa_major_bear_spawn_egg", 3, 3, UrsaMajorBear.class);
        assertEquals(player, bear.getTrueOwner());
        assertEquals(1.9F, bear.m_20205_(), 0.01F);
        assertEquals(42.0F, bear.m_21233_(), 0.01F);
        UrsaMajorBear wildBear = hatch("wild_ursa_major_bear_spawn_egg", -3, 3, UrsaMajorBear.class);
        assertTrue(wildBear.isHostile() && wildBear.getTrueOwner() == null);
        SiriusWolf wolf = hatch("sirius_wolf_spawn_egg", 3, -3, SiriusWolf.class);
        assertEquals(player, wolf.getTrueOwner());
        assertEquals(0.9F, wolf.m_20205_(), 0.01F);
        assertEquals(30.0F, wolf.m_21233_(), 0.01F);
        SiriusWolf wildWolf = hatch("wild_sirius_wolf_spawn_egg", -3, -3, SiriusWolf.class);
        assertTrue(wildWolf.isHostile() && wildWolf.getTrueOwner() == null);
        assertEquals(net.minecraft.world.entity.MobCategory.CREATURE, wolf.m_6095_().m_20674_());
    }

    // ---------------------------------------------------------------- J115 Zodiac Mirror

    @Test
    void zodiacMirrorFightsForItsOwnerForALimitedLife() {
        ZodiacMirror mirror = summon("zodiac_mirror", 2, 0, true, ZodiacMirror.class);
        // A life of 200 ticks, outlasted by the 40 and 170 ticks below (210 in all), after which
        // it must be dead and leave no experience orbs.
        mirror.setLimitedLife(200);
        LivingEntity pig = summon("pig", 0, 3, false, LivingEntity.class);
        // The player's attack on the pig gives the mirror its owner's fight.
        TestHost.run("attack " + pig.m_19879_());
        float before = pig.m_21223_();
        tick(40);
        assertTrue(pig.m_21223_() < before, "the mirror struck the pig");
        tick(170);
        assertTrue(mirror.m_21224_());
        assertTrue(TestHost.overworld().m_6443_(ExperienceOrb.class, area(40), e -> true).isEmpty());
    }

    // ---------------------------------------------------------------- J116 star-servant damage rules

    @Test
    void starServantsTakeMoreFromMagicAndLessFromBlows() {
        StarShadowLurker lurker = summon("star_shadow_lurker", 0, 6, false, StarShadowLurker.class);
        LivingEntity pig = summon("pig", 2, 6, false, LivingEntity.class);
        float[] taken = new float[3];
        // First a magic source, the same one the pig is checked with below; second, a blow from
        // the pig; third, a source that is neither.
        net.minecraft.world.damagesource.DamageSource[] sources = {
                lurker.m_269291_().m_269425_(), lurker.m_269291_().m_269333_(pig), lurker.m_269291_().m_269341_()};
        for (int i = 0; i < 3; i++) {
            // Health and grace ticks are reset each round so every 4-point hit lands on the same
            // 26.
            lurker.m_21153_(26.0F);
            lurker.f_19802_ = 0;
            lurker.m_6469_(sources[i], 4.0F);
            taken[i] = 26.0F - lurker.m_21223_();
        }
        // Worked: magic 4 becomes 5, the pig's blow 4 becomes 3, and the third stays at 4.
        assertEquals(5.0F, taken[0], 0.01F);
        assertEquals(3.0F, taken[1], 0.01F);
        assertEquals(4.0F, taken[2], 0.01F);
        // Not a star servant: the pig takes magic as it comes.
        pig.m_6469_(pig.m_269291_().m_269425_(), 4.0F);
        // A pig's 10 less the unchanged 4 leaves 6.
        assertEquals(6.0F, pig.m_21223_(), 0.01F);
    }

    // ---------------------------------------------------------------- J117 drops

    @Test
    void wildBombersSometimesDropAShardOwnedServantsDropNothing() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer player = TestHost.hostPlayer();
        int shards = 0;
        // Up to 120 wild bombers are each killed by a player-sourced blow, stopping at the first
        // shard found; each body is removed before the next summon.
        for (int i = 0; i < 120 && shards == 0; i++) {
            MoonBomber bomber = summon("moon_bomber", 0, 30, false, MoonBomber.class);
            bomber.m_6469_(bomber.m_269291_().m_269075_(player), 1000.0F);
            shards = level.m_6443_(ItemEntity.class, area(60), e -> e.m_32055_().m_150930_(ModItems.FALLING_STAR_SHARD.get())).size();
            bomber.m_146870_();
        }
        assertTrue(shards > 0, "no shard in 120 kills");
        // Leftover items and orbs are cleared so that the owned round starts from an empty box.
        for (ItemEntity e : level.m_6443_(ItemEntity.class, area(60), e -> true)) e.m_146870_();
        for (ExperienceOrb e : level.m_6443_(ExperienceOrb.class, area(60), e -> true)) e.m_146870_();
        for (int i = 0; i < 40; i++) {
            MoonBomber owned = summon("moon_bomber", 0, 30, true, MoonBomber.class);
            owned.m_6469_(owned.m_269291_().m_269075_(player), 1000.0F);
            owned.m_146870_();
        }
        // One tick lets any drop from the owned kills appear before the box must be found empty.
        tick(1);
        assertTrue(level.m_6443_(ItemEntity.class, area(60), e -> true).isEmpty());
        assertTrue(level.m_6443_(ExperienceOrb.class, area(60), e -> true).isEmpty());
    }
}
