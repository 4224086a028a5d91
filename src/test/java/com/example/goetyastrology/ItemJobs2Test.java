/*
 * Tests drive the mod's items through the test host's command runner: each `run` string is one
 * command, and its returned output is searched for message keys, packet names and interaction
 * results. Every test works on a patch centred on X and Z, and `summon`, `near` and `setBlock`
 * take offsets from that centre. `ready` records the time of day, loads the patch, stands the
 * player on it and empties what was sighted and hung. `reset` undoes every change a test can make,
 * including blocks listed in `placed`, the realm, the star pin selection, inventory, game mode and
 * time, so that tests can run in any order.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.clearAround;
import static com.example.goetyastrology.TestHost.item;
import static com.example.goetyastrology.TestHost.letGo;
import static com.example.goetyastrology.TestHost.level;
import static com.example.goetyastrology.TestHost.loadAround;
import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.run;
import static com.example.goetyastrology.TestHost.standAt;
import static com.example.goetyastrology.TestHost.summonAt;
import static com.example.goetyastrology.TestHost.unequipCurios;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.example.goetyastrology.astrology.HungStarsData;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.astrology.StarRealm;
import com.example.goetyastrology.astrology.UrsaMajorBear;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;
import com.example.goetyastrology.ropedpick.RopePhysics;
import com.example.goetyastrology.ropedpick.ThrownIceAxe;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs J73-J86: the Disturbance Telescope, the Star Pin, the spawn eggs, the Confuser Soul Jar, the
 * Sirius Chain, the roped ice axes, music discs, potions, Taisui gear and the three enchantments,
 * run through the host. The player stands on a patch of its own, looking south (+z).
 */
class ItemJobs2Test {
    /**
     * The patch centre, far from the origin. Both values end in .5, so they sit at the middle of a
     * block and spawned entities land exactly on them. Since the player faces +z, a positive dz
     * means ahead of the player.
     */
    static final double X = -3232.5;
    static final double Z = 3232.5;

    /**
     * Set in ready before any test changes the time, and restored in reset, so the day, night,
     * noon and midnight switches in the tests do not carry over.
     */
    private long dayTime;
    /**
     * Each block set through setBlock is listed here so that reset can turn it back to air. Blocks
     * a test sets directly on the level are not listed.
     */
    private final List<BlockPos> placed = new ArrayList<>();

    /**
     * Only the number of trailing strings matters: any string, such as "owned", asks for an owned
     * entity, and its text is never read.
     */
    static Entity summon(String type, double dx, double dz, String... owned) {
        return summonAt(type, X + dx, Z + dz, owned.length > 0);
    }

    /**
     * Searches around the patch centre, not around the player, so it still looks at the patch
     * after a test teleports the player away.
     */
    static <T extends Entity> List<T> near(Class<T> type, double radius) {
        return TestHost.near(type, X, Z, radius);
    }

    /** Ticks until the level's game time is a multiple of {@code period} (the tick that lands on it included). */
    static void tickToMultipleOf(int period) {
        // For example, with a period of 1200 and a current value of 5000: 5000 % 1200 is 200, so
        // 1000 ticks run and the count ends on 6000. If the value is already a multiple, a whole
        // period runs, never zero ticks.
        long left = period - level().m_46467_() % period;
        run("tick " + left);
    }

    void setBlock(double dx, int y, double dz, String block) {
        // The command is built from the block position's own coordinates rather than the raw
        // doubles, so the block that is set and the position recorded for reset are the same.
        BlockPos pos = BlockPos.m_274561_(X + dx, y, Z + dz);
        placed.add(pos);
        run("setblock " + pos.m_123341_() + " " + y + " " + pos.m_123343_() + " " + block);
    }

    /** A full-strength blow: the attack cooldown runs out first. */
    static String attack(Entity target) {
        run("tick 20");
        // Returns the command's output so that callers could check the result. The tests here only
        // check the target afterwards.
        return run("attack " + target.m_19879_());
    }

    @BeforeEach
    void ready() {
        dayTime = level().m_46468_();
        // The area is loaded before the player is moved onto it.
        loadAround(X, Z, 3);
        standAt(X, Z);
        me().m_21219_();
        me().m_21153_(me().m_21233_());
        // What the player sighted and the realm's sky start empty, whatever ran before.
        AstrologySightings.clear(me());
        HungStarsData realmSky = HungStarsData.of(me().f_8924_.m_129880_(StarRealm.KEY));
        while (!realmSky.entries().isEmpty()) realmSky.removeNearest(realmSky.entries().get(0).direction());
    }

    @AfterEach
    void reset() {
        // Fetched once so that every step below works on the same player object.
        ServerPlayer me = me();
        // Releases a held use and turns off sneaking and jumping, so that held input does not
        // carry into the next test's first command.
        letGo();
        run("sneak off");
        run("jump off");
        // The stars are cleared while the player is still in the realm, because the data is looked
        // up from the player's current level. After leave it would point at the other level.
        if (StarRealm.is(me.m_9236_())) {
            HungStarsData stars = HungStarsData.of(me.m_284548_());
            while (!stars.entries().isEmpty()) stars.removeNearest(stars.entries().get(0).direction());
            StarRealm.leave(me);
        }
        // Forgets the star pin's cycled selection, which lives in the player's persistent data and
        // would otherwise survive into the next test.
        me.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128473_("StarPinIndex");
        // A radius of 100 takes in everything the tests spawn, including illager squads that
        // appear 20 or more blocks from the player.
        clearAround(X, Z, 100);
        for (BlockPos pos : placed) level().m_46597_(pos, Blocks.f_50016_.m_49966_());
        placed.clear();
        unequipCurios(me);
        me.m_150109_().m_6211_();
        me.m_21219_();
        // Puts back survival mode, since the telescope test switches the player to creative.
        me.m_143403_(GameType.SURVIVAL);
        AstrologySightings.clear(me);
        if (!me.m_6084_()) me.m_21153_(me.m_21233_());
        // Restores the time recorded in ready, then sends the player off the patch.
        run("time " + dayTime);
        run("tp 0.5 64 0.5");
    }

    // ------------------------------------------------------------------ J73

    @Test
    void j73DisturbanceTelescopeCallsTheNecromancerAtNightAndRefusesByDay() {
        run("time day");
        run("hold disturbance_telescope");
        String out = run("use");
        // The refusal comes back as an interaction result of FAIL, together with the message key.
        assertTrue(out.contains("info.goety_astrology.telescope_disturbance.night_only") && out.contains("FAIL"), out);
        assertEquals(1, me().m_21205_().m_41613_(), "a refusal spends nothing");
        run("time night");
        run("use");
        assertTrue(me().m_21205_().m_41619_(), "the telescope is used up");
        // Checked straight after use: the necromancer is not present yet, so the polling below
        // really waits for it to appear.
        assertTrue(near(ConfuserNecromancer.class, 20).isEmpty(), "the circle carries the necromancer first");
        List<ConfuserNecromancer> risen = near(ConfuserNecromancer.class, 20);
        // Polls one tick at a time for up to 60 ticks, stopping as soon as a necromancer is found.
        // The size check afterwards also proves only one appeared.
        for (int i = 0; i < 60 && risen.isEmpty(); i++) {
            run("tick 1");
            risen = near(ConfuserNecromancer.class, 20);
        }
        assertEquals(1, risen.size());
        // Six blocks ahead (south) on the surface of the grass floor, where it rose.
        assertEquals(X, risen.get(0).m_20185_(), 1.0E-6);
        assertEquals(64.0, risen.get(0).m_20186_(), 1.0E-6);
        assertEquals(Z + 6.0, risen.get(0).m_20189_(), 1.0E-6);
    }

    @Test
    void theTelescopeWantsOpenSkyAndTurningTimeAndACreativePlayerKeepsIt() {
        run("time night");
        run("hold disturbance_telescope");
        // Stone at y 67, above the player standing at 64, counts as a roof. The refusal uses the
        // same night_only key as daytime does.
        setBlock(0, 67, 0, "stone");
        assertTrue(run("use").contains("night_only"), "under a roof");
        // Cleared directly on the level. The position is also in placed, so reset sets it to air
        // once more, which does no harm.
        level().m_46597_(BlockPos.m_274561_(X, 67, Z), Blocks.f_50016_.m_49966_());
        me().m_143403_(GameType.CREATIVE);
        run("use");
        assertEquals(1, me().m_21205_().m_41613_(), "a creative player keeps the telescope");
        me().m_143403_(GameType.SURVIVAL);
        // The Star Realm's time stands still: no summoning there.
        StarRealm.enter(me());
        // In the realm the test calls the item's use method directly and checks that the result is
        // FAIL, instead of going through the use command.
        me().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(item("disturbance_telescope")));
        assertTrue(me().m_21205_().m_41720_().m_7203_(me().m_9236_(), me(), net.minecraft.world.InteractionHand.MAIN_HAND)
                .m_19089_() == net.minecraft.world.InteractionResult.FAIL, "refused in the realm");
    }

    // ------------------------------------------------------------------ J74

    @Test
    void j74StarPinHangsASightedBodyOnTheRealmSkyAndTakesItDown() {
        // Polaris is recorded as sighted before the player enters the realm. Outside the realm the
        // pin only answers realm_only.
        AstrologySightings.record(me(), CelestialBody.POLARIS);
        run("hold star_pin");
        assertTrue(run("use").contains("msg.goety_astrology.star_pin.realm_only"));
        // Using the stele is what moves the player into the realm for this test.
        run("hold celestial_stele");
        run("use");
        assertTrue(StarRealm.is(me().m_9236_()));
        HungStarsData stars = HungStarsData.of(me().m_284548_());
        run("hold star_pin");
        // A pitch of -60 aims up at the sky. The pitch of 30 used later aims at the ground and
        // gets aim_sky.
        run("look 0 -60");
        String out = run("use");
        // A successful hang also sends a packet from the server to the client, which shows up in
        // the command output.
        assertTrue(out.contains("msg.goety_astrology.star_pin.hung") && out.contains("[packet server -> client]"), out);
        assertEquals(1, stars.entries().size());
        assertEquals("polaris", stars.entries().get(0).refId());
        assertEquals("Dev", stars.entries().get(0).owner());
        // Aiming at the same direction again is refused, because the spot holds the star just
        // hung.
        assertTrue(run("use").contains("taken_or_full"), "the same spot is taken");
        // When sneaking, use takes down the star at the aimed spot. Once that spot is empty, a
        // second sneaking use cycles the selection instead.
        run("sneak on");
        assertTrue(run("use").contains("msg.goety_astrology.star_pin.unhung"));
        assertTrue(stars.entries().isEmpty());
        assertTrue(run("use").contains("msg.goety_astrology.star_pin.selected"), "sneaking at empty sky cycles");
        run("sneak off");
        run("look 0 30");
        assertTrue(run("use").contains("msg.goety_astrology.star_pin.aim_sky"), "the ground is no sky");
    }

    @Test
    void starsHangTwoDegreesApartAndOnlyWhatWasSightedAndChartedHangs() {
        // Enters the realm directly, with nothing sighted yet.
        StarRealm.enter(me());
        HungStarsData stars = HungStarsData.of(me().m_284548_());
        run("hold star_pin");
        run("look 0 -60");
        assertTrue(run("use").contains("nothing_observed"), "nothing sighted yet");
        AstrologySightings.record(me(), CelestialBody.MOON);
        // Sighting a body is not enough: the body must also be charted, and the Moon is not.
        assertTrue(run("use").contains("nothing_observed"), "the Moon is not charted, so it cannot be hung");
        AstrologySightings.record(me(), CelestialBody.POLARIS);
        AstrologySightings.record(me(), CelestialBody.SIRIUS);
        assertTrue(run("use").contains(".hung"));
        // The spacing is two degrees. At -61 the gap to the star at -60 is 1, so the spot is
        // refused. At -63 the gap is 3, so the star is hung.
        run("look 0 -61");
        assertTrue(run("use").contains("taken_or_full"), "one degree from a star");
        run("look 0 -63");
        assertTrue(run("use").contains(".hung"), "three degrees away");
        assertEquals(2, stars.entries().size());
        // Cycling moves the selection on, kept in the player's data; the next star is the other body.
        run("look 90 -30");
        run("sneak on");
        run("use");
        run("sneak off");
        run("use");
        // The third entry is the one hung after cycling, and it is checked against the first
        // entry's body.
        assertEquals(3, stars.entries().size());
        assertFalse(stars.entries().get(2).refId().equals(stars.entries().get(0).refId()), "the cycled selection was hung");
    }

    // ------------------------------------------------------------------ J75

    @Test
    void j75ServantEggsGiveOwnedServantsAndWildEggsHostileOnes() {
        run("hold moon_bomber_spawn_egg");
        // Clicks the top face of the floor block at y 63, so the servant appears at 64.
        run("useon " + X + " 63 " + (Z + 3));
        assertTrue(me().m_21205_().m_41619_(), "the egg is used up");
        MoonBomber servant = near(MoonBomber.class, 10).get(0);
        assertSame(me(), servant.getTrueOwner());
        assertFalse(servant.isWild() || servant.isHostile());
        assertEquals(64.0, servant.m_20186_(), 1.0E-6, "on the clicked face");
        // Removed so that the near lookup below finds only the wild bomber.
        servant.m_146870_();
        run("hold wild_moon_bomber_spawn_egg");
        // Used in the air rather than on a block.
        run("use");
        MoonBomber wild = near(MoonBomber.class, 10).get(0);
        assertTrue(wild.isWild());
        assertNull(wild.getTrueOwner());
        // The servant egg's tooltip has the servant line and the wild egg's tooltip does not. Both
        // are checked by searching for the key in the rendered text.
        List<Component> servantTip = new ArrayList<>();
        item("moon_bomber_spawn_egg").m_7373_(new ItemStack(item("moon_bomber_spawn_egg")), level(), servantTip, TooltipFlag.f_256752_);
        List<Component> wildTip = new ArrayList<>();
        item("wild_moon_bomber_spawn_egg").m_7373_(new ItemStack(item("wild_moon_bomber_spawn_egg")), level(), wildTip, TooltipFlag.f_256752_);
        assertTrue(servantTip.stream().anyMatch(c -> c.getString().contains("tooltip.goety.servant.spawn_egg")));
        assertTrue(wildTip.stream().noneMatch(c -> c.getString().contains("tooltip.goety.servant.spawn_egg")));
    }

    @Test
    void theNecromancerEggServesOnlyASneakerAndPlantsAreSpawnedInto() {
        // Two eggs, one for each placement below.
        run("hold confuser_necromancer_spawn_egg 2");
        run("useon " + X + " 63 " + (Z + 3));
        ConfuserNecromancer standing = near(ConfuserNecromancer.class, 10).get(0);
        assertNull(standing.getTrueOwner());
        assertTrue(standing.isHostile(), "a standing player gets a wild necromancer");
        // Removed so that the get(0) lookup below finds only the necromancer spawned while
        // sneaking.
        standing.m_146870_();
        run("sneak on");
        run("useon " + X + " 63 " + (Z + 3));
        run("sneak off");
        assertSame(me(), near(ConfuserNecromancer.class, 10).get(0).getTrueOwner());
        near(ConfuserNecromancer.class, 10).forEach(Entity::m_146870_);
        // A type without a wild flag of its own is made hostile and natural; a plant is spawned into.
        setBlock(0, 64, 5, "grass");
        run("hold wild_ursa_major_bear_spawn_egg");
        run("useon " + X + " 64 " + (Z + 5));
        UrsaMajorBear bear = near(UrsaMajorBear.class, 10).get(0);
        assertTrue(bear.isHostile() && bear.isNatural());
        assertEquals(64.0, bear.m_20186_(), 1.0E-6);
    }

    // ------------------------------------------------------------------ J76

    @Test
    void j76SoulJarUpgradesAnOwnedNecromancerTwice() {
        ConfuserNecromancer necromancer = (ConfuserNecromancer) summon("confuser_necromancer", 0, 3, "owned");
        run("hold confuser_soul_jar 3");
        run("interact " + necromancer.m_19879_());
        // Upgrades go in steps: 220, the stranger's unchanged value below, then 275 with health
        // filled to the new maximum, then 550.
        assertEquals(275.0F, necromancer.m_21233_());
        assertEquals(275.0F, necromancer.m_21223_());
        run("interact " + necromancer.m_19879_());
        assertEquals(550.0F, necromancer.m_21233_());
        // Three jars were held and two upgrades spent two of them.
        assertEquals(1, me().m_21205_().m_41613_(), "one jar per upgrade");
        run("interact " + necromancer.m_19879_());
        assertEquals(550.0F, necromancer.m_21233_(), "550 is the last step");
        assertEquals(1, me().m_21205_().m_41613_(), "a refused upgrade spends no jar");
        ConfuserNecromancer stranger = (ConfuserNecromancer) summon("confuser_necromancer", 4, 3);
        // The stranger has no owner, so the interaction passes. No upgrade happens and no jar is
        // used.
        assertTrue(run("interact " + stranger.m_19879_()).contains("PASS"));
        assertEquals(220.0F, stranger.m_21233_(), "only the owner upgrades");
    }

    @Test
    void aJarHoldingTheNecromancerRevivesItThroughATameConfuserOnceCooled() {
        ConfuserNecromancer necromancer = (ConfuserNecromancer) summon("confuser_necromancer", 0, 3, "owned");
        // The empty jar in the inventory is what captures the necromancer when it is killed by the
        // oversized hit below.
        run("give goety:empty_soul_jar");
        necromancer.m_6469_(level().m_269111_().m_269425_(), 10000.0F);
        // After the kill, the inventory holds a confuser soul jar whose tag stores the dead entity
        // under "entity".
        ItemStack jar = me().m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item("confuser_soul_jar"))).findFirst().orElseThrow();
        assertTrue(jar.m_41783_().m_128441_("entity"), "the dead necromancer is kept in the jar");
        me().m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, jar);
        CelestialConfuser host = (CelestialConfuser) summon("celestial_confuser", 3, 5, "owned");
        run("interact " + host.m_19879_());
        // The first interaction straight after capture is refused, because the jar is still
        // cooling down.
        assertTrue(near(ConfuserNecromancer.class, 20).isEmpty(), "not while the jar cools down");
        // Setting the cooldown to 0 lets the next interaction revive the necromancer.
        SEHelper.addSpecificCooldown(me(), jar, 0);
        run("interact " + host.m_19879_());
        ConfuserNecromancer revived = near(ConfuserNecromancer.class, 20).get(0);
        assertSame(me(), revived.getTrueOwner());
        assertSame(revived, host.getTrueOwner(), "the confuser now serves the necromancer");
        // The necromancer comes back exactly at the confuser's position.
        assertEquals(host.m_20182_(), revived.m_20182_());
        assertTrue(me().m_21205_().m_41619_(), "the jar is spent");
    }

    // ------------------------------------------------------------------ J77

    @Test
    void j77SiriusChainBringsBadOmenThenTheHunt() {
        // An owned Wight ten blocks to the west. The hunt must leave it alone.
        Wight mine = (Wight) summon("goety:wight", -10, 0, "owned");
        run("hold sirius_chain");
        run("wear sirius_chain");
        // The chain acts on multiples of 1200 ticks. The first one gives the omen at amplifier 4,
        // lasting over 119000 ticks, with no illagers yet.
        tickToMultipleOf(1200);
        MobEffectInstance omen = me().m_21124_(MobEffects.f_19594_);
        assertNotNull(omen);
        assertEquals(4, omen.m_19564_());
        assertTrue(omen.m_19557_() > 119000);
        assertTrue(near(AbstractIllager.class, 60).isEmpty());
        // The next multiple of 1200 brings the hunt message and the squads.
        String out = run("tick 1200");
        assertTrue(out.contains("info.goety_astrology.sirius_chain.hunt"), out);
        List<AbstractIllager> illagers = near(AbstractIllager.class, 60);
        assertFalse(illagers.isEmpty(), "the squads came");
        for (AbstractIllager illager : illagers) {
            assertSame(me(), illager.m_5448_());
            // Every illager targets the player and stands at least 20 blocks away.
            assertTrue(illager.m_20270_(me()) >= 20.0F, "squads come from the ring around the player");
        }
        List<Wight> wights = near(Wight.class, 30);
        // Leaving out the owned Wight, every Wight near the patch must be hostile and aimed at the
        // player. The owned Wight stays friendly.
        wights.remove(mine);
        assertFalse(wights.isEmpty());
        wights.forEach(w -> assertTrue(w.isHostile() && w.m_5448_() == me()));
        assertFalse(mine.isHostile(), "an owned Wight is not claimed");
    }

    // ------------------------------------------------------------------ J78

    @Test
    void j78RopedIceAxeStrikesACreatureAndBitesAWall() {
        Pig pig = (Pig) summon("pig", 0, 3);
        run("hold roped_iron_ice_axe");
        // The pig stands three blocks ahead. A hit deals 5 damage and clears the player's hook.
        run("look at " + pig.m_19879_());
        run("use");
        run("tick 5");
        assertEquals(5.0F, pig.m_21233_() - pig.m_21223_(), 1.0E-4);
        assertNull(ThrownIceAxe.hookOf(me()), "a strike ends the throw");
        pig.m_146870_();
        // A wall of four stones, from y 64 to 67, six blocks ahead, with the player looking level
        // at it.
        for (int y = 64; y <= 67; y++) setBlock(0, y, 6, "stone");
        run("look 0 0");
        run("use");
        run("tick 5");
        ThrownIceAxe hook = ThrownIceAxe.hookOf(me());
        assertNotNull(hook);
        assertTrue(hook.isStuck());
        // The rope is the bite's distance from the eyes (5.3 here); the taut rope may since have drawn the player in.
        assertEquals(5.33F, hook.getRope(), 0.05F);
        assertTrue(hook.m_20182_().m_82554_(me().m_146892_()) <= hook.getRope() + 1.0E-3);
        // The wall block spans from Z + 5.5 to Z + 6.5, since Z + 6 is 3238.5. The hook sits just
        // short of the face at Z + 5.5.
        assertTrue(hook.m_20189_() < Z + 5.5 && hook.m_20189_() > Z + 5.3, "stuck just off the wall's face: " + hook.m_20189_());
        // A second use pulls the hook back, and it is gone one tick later.
        run("use");
        run("tick 1");
        assertTrue(hook.m_213877_(), "a second use takes the hook back");
    }

    @Test
    void aStuckAxeLetsGoPast38BlocksAndItsRopeStaysBetween1_2And32() {
        // The same wall as the strike test, this time with the diamond axe.
        for (int y = 64; y <= 67; y++) setBlock(0, y, 6, "stone");
        run("hold roped_diamond_ice_axe");
        run("use");
        run("tick 5");
        ThrownIceAxe hook = ThrownIceAxe.hookOf(me());
        // The rope length is clamped: 0.5 is raised to MIN_ROPE and 40 is cut to MAX_ROPE.
        hook.setRope(0.5F);
        assertEquals(ThrownIceAxe.MIN_ROPE, hook.getRope());
        hook.setRope(40.0F);
        assertEquals(ThrownIceAxe.MAX_ROPE, hook.getRope());
        // From Z - 30 the hook at about Z + 5.4 is roughly 36 blocks away, which is within the
        // limit. From Z - 34 it is about 40 blocks, which lets go.
        run("tp " + X + " 64 " + (Z - 30));
        run("tick 2");
        assertFalse(hook.m_213877_(), "36 blocks is still in reach");
        run("tp " + X + " 64 " + (Z - 34));
        run("tick 2");
        assertTrue(hook.m_213877_(), "40 blocks is out of reach");
    }

    // ------------------------------------------------------------------ J79

    @Test
    void j79TheRopeReelsInPaysOutAndLetsGoAtTheHook() {
        // Stone at y 72, straight above the player, gives the hook a ceiling to bite.
        setBlock(0, 72, 0, "stone");
        run("hold roped_reinforced_ice_axe");
        run("look 0 -90");
        run("use");
        // The length is sent by the client to the server, and the packet appears in the tick
        // output.
        assertTrue(run("tick 10").contains("RopeLengthPacket"), "the rope's length goes to the server");
        ThrownIceAxe hook = ThrownIceAxe.hookOf(me());
        assertTrue(hook.isStuck());
        // The length read here is the one at hang time, and the reeling and paying-out checks
        // below compare against it.
        float hung = RopePhysics.rope();
        run("jump on");
        run("tick 40");
        // Forty ticks of held jump take in more than 3 of rope and bring the player within 2
        // blocks of the hook.
        assertTrue(RopePhysics.rope() < hung - 3.0F, "jumping reels in: " + RopePhysics.rope());
        assertTrue(me().m_20182_().m_82554_(hook.m_20182_()) <= 2.0, "pulled up to the hook");
        run("jump off");
        float reeled = RopePhysics.rope();
        run("sneak on");
        run("tick 10");
        run("sneak off");
        // Ten ticks of sneaking pay out 1.8, which is 0.18 per tick.
        assertEquals(reeled + 1.8F, RopePhysics.rope(), 0.01F, "sneaking pays out");
        // Jump held for 20 ticks, released for 1, then pressed again. That second press, in quick
        // succession, sends ReleaseHookPacket, and the server lets the hook go.
        run("jump on");
        run("tick 20");
        run("jump off");
        run("tick 1");
        run("jump on");
        String out = run("tick 1");
        run("jump off");
        assertTrue(out.contains("ReleaseHookPacket"), out);
        assertTrue(hook.m_213877_(), "the server lets the hook go");
    }

    // ------------------------------------------------------------------ J80

    @Test
    void j80AMoonDiscPlaysInAJukebox() {
        setBlock(0, 64, 2, "jukebox");
        run("hold music_disc_moonlight_1");
        // Effect printing is switched on only for this use, so the record sound appears in the
        // output. The finally block puts the previous setting back even if the use throws.
        boolean printing = net.minecraft.world.level.Level.PRINT_EFFECTS;
        net.minecraft.world.level.Level.PRINT_EFFECTS = true;
        String out;
        try {
            out = run("useon " + X + " 64 " + (Z + 2));
        } finally {
            net.minecraft.world.level.Level.PRINT_EFFECTS = printing;
        }
        assertTrue(out.contains("goety_astrology:music_disc.moonlight_1 (RECORDS)"), out);
        // The jukebox block now reports that it holds a record, and the disc has left the player's
        // hand.
        assertTrue(level().m_8055_(BlockPos.m_274561_(X, 64, Z + 2)).m_61143_(JukeboxBlock.f_54254_));
        assertTrue(me().m_21205_().m_41619_());
        run("hold music_disc_moonlight_3");
        // The jukebox already holds a disc, so the second disc plays nothing and stays in the
        // hand.
        assertFalse(run("useon " + X + " 64 " + (Z + 2)).contains("music_disc.moonlight_3"), "the jukebox is full");
        assertEquals(1, me().m_21205_().m_41613_());
    }

    @Test
    void eventDiscsDropOnlyFromPlayerKillsDuringTheirEvent() throws ReflectiveOperationException {
        run("time noon");
        // At noon with no event running, a player's kill drops no disc.
        assertEquals(List.of(), discsFromKill(true));
        // The event is always stopped in finally, so a failed assertion cannot leave it running
        // for later tests.
        assertTrue(Eclipse.start(level()));
        try {
            assertEquals(List.of(item("music_disc_gnossienne_1")), discsFromKill(true));
            assertEquals(List.of(), discsFromKill(false), "a kill without a player");
        } finally {
            Eclipse.stop(level());
        }
        // The Lunatic Moon is started at midnight and gives its own disc.
        run("time midnight");
        assertTrue(LunaticMoon.start(level()));
        try {
            assertEquals(List.of(item("music_disc_gymnopedie")), discsFromKill(true));
        } finally {
            LunaticMoon.stop(level());
        }
    }

    /** Kills a pig whose every roll comes up lowest, and returns the discs it dropped. */
    private List<Item> discsFromKill(boolean byPlayer) throws ReflectiveOperationException {
        Pig pig = (Pig) summon("pig", 2, 2);
        // The pig's random field, named f_19796_, is swapped by reflection for a
        // RandomSource$Simple wrapping a Random whose nextFloat always returns 0. That makes
        // chance drops decided by a float roll certain. Other kinds of roll are left as they are.
        Constructor<?> simple = Class.forName("net.minecraft.util.RandomSource$Simple").getDeclaredConstructor(Random.class);
        simple.setAccessible(true);
        Field random = Entity.class.getDeclaredField("f_19796_");
        random.setAccessible(true);
        random.set(pig, simple.newInstance(new Random() {
            @Override
            public float nextFloat() {
                return 0.0F;
            }
        }));
        // The damage is large enough to kill. The damage source either names the player or uses
        // the one with no player, and that is the only difference between the two cases.
        pig.m_6469_(byPlayer ? level().m_269111_().m_269075_(me()) : level().m_269111_().m_269425_(), 1000.0F);
        List<Item> discs = new ArrayList<>();
        // Every item entity near the patch is removed whether or not it is a disc, so the next
        // call starts with no leftover drops.
        for (ItemEntity drop : near(ItemEntity.class, 10)) {
            if (drop.m_32055_().m_41720_() instanceof net.minecraft.world.item.RecordItem) discs.add(drop.m_32055_().m_41720_());
            drop.m_146870_();
        }
        return discs;
    }

    // ------------------------------------------------------------------ J81

    @Test
    void j81DrinkingTheMoonPotionsGivesTheirEffects() {
        run("hold potion 1 goety_astrology:lunatical");
        // Holds use for 40 ticks, which is enough to finish drinking.
        run("use 40");
        MobEffectInstance lunatical = me().m_21124_(ModEffects.LUNATICAL.get());
        assertNotNull(lunatical);
        // The duration is just above 3550, allowing for the ticks that passed after drinking.
        assertTrue(lunatical.m_19557_() > 3550);
        assertTrue(me().m_21205_().m_150930_(Items.f_42590_), "a glass bottle is left");
        run("hold potion 1 goety_astrology:crude_moon_sap");
        run("use 40");
        assertNotNull(me().m_21124_(ModEffects.HALLUCINATION_ADDICTION.get()));
    }

    @Test
    void j81SplashLingeringAndTippedFormsGiveTheMoonEffects() {
        // A splash potion thrown at a pig: the one it hits gets it in full.
        LivingEntity pig = (LivingEntity) summon("pig", 0, 3);
        // The potion is thrown at the pig. Ten ticks are enough for it to land and apply.
        run("hold splash_potion 1 goety_astrology:lunatical");
        run("look at " + pig.m_19879_());
        run("use");
        run("tick 10");
        MobEffectInstance splashed = pig.m_21124_(ModEffects.LUNATICAL.get());
        assertNotNull(splashed, "the splash reaches the pig");
        assertTrue(splashed.m_19557_() > 3500);
        pig.m_146870_();
        // Clears the player's effects before the lingering part, so that check starts from
        // nothing.
        me().m_21219_();
        // A lingering potion thrown at the feet leaves a cloud that, after its wait, gives a quarter of the duration.
        run("look 0 90");
        run("hold lingering_potion 1 goety_astrology:crude_moon_sap");
        run("use");
        run("tick 5");
        assertEquals(1, near(net.minecraft.world.entity.AreaEffectCloud.class, 3).size());
        // Five ticks after the throw, the cloud exists but has not applied anything. Twenty ticks
        // later it has.
        assertNull(me().m_21124_(ModEffects.HALLUCINATION_ADDICTION.get()), "not while the cloud waits");
        run("tick 20");
        MobEffectInstance lingering = me().m_21124_(ModEffects.HALLUCINATION_ADDICTION.get());
        assertNotNull(lingering, "the cloud reaches the player standing in it");
        // If the full duration were 3600, a quarter would be 900. The lower bound allows for the
        // ticks already counted down since the effect was applied.
        assertTrue(lingering.m_19557_() <= 900 && lingering.m_19557_() > 850, "a quarter: " + lingering.m_19557_());
        // A tipped arrow from a drawn bow gives an eighth to the pig it hits; with no arrow left the bow won't draw.
        LivingEntity target = (LivingEntity) summon("pig", 0, 5);
        run("hold bow");
        run("give tipped_arrow 1 goety_astrology:lunatical");
        run("look at " + target.m_19879_());
        // The bow is drawn for 15 ticks and released, firing the single tipped arrow at the second
        // pig.
        run("use 15");
        run("tick 5");
        MobEffectInstance tipped = target.m_21124_(ModEffects.LUNATICAL.get());
        assertNotNull(tipped, "the arrow hits the pig");
        // At most 450, an eighth on the same scale.
        assertTrue(tipped.m_19557_() <= 450, "an eighth: " + tipped.m_19557_());
        // With the one arrow spent, the bow cannot be drawn, and use returns FAIL.
        assertTrue(run("use").contains("FAIL"), "no arrow left");
    }

    // ------------------------------------------------------------------ J82, J83

    @Test
    void j82TheFullTaisuiSetKeepsVigorAndHideOnItsWearer() {
        // Each piece is worn through the command, then 20 ticks let the set effects apply.
        for (String piece : List.of("taisui_helmet", "taisui_chestplate", "taisui_leggings", "taisui_boots")) run("wear " + piece);
        run("tick 20");
        assertEquals(15.0, me().m_21133_(Attributes.f_22284_), 1.0E-6, "iron's defence 2/6/5/2");
        assertTrue(me().m_21023_(ModEffects.TAISUI_VIGOR.get()) && me().m_21023_(ModEffects.TAISUI_HIDE.get()));
        Pig pig = (Pig) summon("pig", 0, 2);
        me().f_19802_ = 0;
        me().m_6469_(level().m_269111_().m_269104_(pig, pig), 10.0F);
        // The damage taken with the hide on is kept for the comparison below.
        float hidden = me().m_21233_() - me().m_21223_();
        assertTrue(pig.m_21023_(ModEffects.TAISUI_BACKLASH.get()), "the striker is struck back");
        me().m_21153_(me().m_21233_());
        // The hide is removed, so the second hit of 10 shows armour alone.
        me().m_21195_(ModEffects.TAISUI_HIDE.get());
        me().f_19802_ = 0;
        me().m_6469_(level().m_269111_().m_269104_(pig, pig), 10.0F);
        // The hide takes a fifth off before the armour does.
        assertEquals(net.minecraft.world.damagesource.CombatRules.m_19272_(10.0F, 15.0F, 0.0F), me().m_21233_() - me().m_21223_(), 1.0E-3);
        // With the hide on, the hit of 10 loses a fifth before armour: 10 × 4/5 = 8, and 8 is then
        // reduced by 15 points of armour.
        assertEquals(net.minecraft.world.damagesource.CombatRules.m_19272_(8.0F, 15.0F, 0.0F), hidden, 1.0E-3, "the hide takes a fifth off");
        me().m_21153_(me().m_21233_());
        // Emptying one armour slot leaves three pieces. After 41 ticks the hide is gone.
        me().m_150109_().f_35975_.set(0, ItemStack.f_41583_);
        run("tick 41");
        assertFalse(me().m_21023_(ModEffects.TAISUI_HIDE.get()), "three pieces are no set");
    }

    @Test
    void j83EatingTaisuiFleshFeedsAndGivesVigor() throws ReflectiveOperationException {
        // The private foodLevel field is set by reflection to 10, so the gain from eating can be
        // measured.
        Field food = Player.class.getDeclaredField("foodLevel");
        food.setAccessible(true);
        food.setInt(me(), 10);
        run("hold taisui_flesh");
        run("use 40");
        // 10 + 5 = 15. The item's food properties carry a saturation modifier of 0.4.
        assertEquals(15, food.getInt(me()));
        assertEquals(0.4F, item("taisui_flesh").m_41473_().m_38745_(), 1.0E-6);
        assertEquals(600, me().m_21124_(ModEffects.TAISUI_VIGOR.get()).m_19557_(), 2);
        assertTrue(me().m_21205_().m_41619_());
        // Put back to 20, so the next test starts fed.
        food.setInt(me(), 20);
    }

    // ------------------------------------------------------------------ J84-J86

    /** A stone sword in inventory slot 5 with the enchantment and the damage given. */
    private ItemStack swordInSlot5(String enchantment, int level, int damage) {
        ItemStack sword = new ItemStack(Items.f_42425_);
        sword.m_41663_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("goety_astrology", enchantment)), level);
        sword.m_41721_(damage);
        // Slot 5 is in the inventory but not the hand, so mending here works on items that are
        // carried, not only held.
        me().m_150109_().f_35974_.set(5, sword);
        return sword;
    }

    @Test
    void j84StarlightMendingRepairsUnderTheOpenNightSky() {
        run("time midnight");
        ItemStack sword = swordInSlot5("starlight_mending", 3, 10);
        run("tick 40");
        // At level III, 40 ticks take the damage from 10 to 7.
        assertEquals(7, sword.m_41773_(), "three points for level III");
    }

    @Test
    void mendingWaitsForNightAndOpenSky() {
        run("time noon");
        ItemStack sword = swordInSlot5("starlight_mending", 2, 10);
        run("tick 40");
        // At noon nothing is mended. At midnight, stone at y 70 above the player also prevents
        // mending.
        assertEquals(10, sword.m_41773_(), "not by day");
        run("time midnight");
        setBlock(0, 70, 0, "stone");
        run("tick 40");
        assertEquals(10, sword.m_41773_(), "not under a roof");
        // Cleared directly. The position stays listed in placed, so reset clears it again.
        level().m_46597_(BlockPos.m_274561_(X, 70, Z), Blocks.f_50016_.m_49966_());
        ItemStack plain = new ItemStack(Items.f_42425_);
        plain.m_41721_(10);
        me().m_150109_().f_35974_.set(6, plain);
        // Damage is set to 1, so a three-point repair would go past zero. It stops at 0.
        sword.m_41721_(1);
        run("tick 40");
        assertEquals(0, sword.m_41773_(), "never below zero");
        assertEquals(10, plain.m_41773_(), "only enchanted stacks mend");
    }

    /** A Starlight Totem worn, a stone sword of Starlight Siphon III in hand; returns the worn totem. */
    private static ItemStack wornTotemAndSiphonSword() {
        run("hold starlight_totem");
        run("wear starlight_totem");
        run("hold stone_sword");
        run("enchant goety_astrology:starlight_siphon 3");
        // Returns the totem as found on the player, so its energy is read from the worn stack.
        return StarlightEnergy.findTotem(me());
    }

    @Test
    void j85StarlightSiphonFillsTheWornTotemOnAKill() {
        ItemStack totem = wornTotemAndSiphonSword();
        int before = StarlightEnergy.get(totem);
        MoonBomber bomber = (MoonBomber) summon("moon_bomber", 0, 2);
        // The bomber has 1 health left, so a single blow kills it.
        bomber.m_21153_(1.0F);
        attack(bomber);
        assertFalse(bomber.m_6084_());
        // Its maximum health of 20, divided by 4, gives 5; times level 3 gives 15.
        assertEquals(before + 15, StarlightEnergy.get(totem), "20 max health / 4, times level III");
    }

    @Test
    void theSiphonTakesNothingFromOwnServantsOrWithoutTheEnchantment() {
        ItemStack totem = wornTotemAndSiphonSword();
        int before = StarlightEnergy.get(totem);
        MoonBomber own = (MoonBomber) summon("moon_bomber", 0, 2, "owned");
        own.m_21153_(1.0F);
        attack(own);
        assertFalse(own.m_6084_());
        // Holding a fresh stone sword replaces the enchanted one. The wild bomber is then killed
        // without the enchantment, and the energy must not change after either kill.
        run("hold stone_sword");
        MoonBomber wild = (MoonBomber) summon("moon_bomber", 0, 2);
        wild.m_21153_(1.0F);
        attack(wild);
        assertFalse(wild.m_6084_());
        assertEquals(before, StarlightEnergy.get(totem));
    }

    @Test
    void j86StarServantSlayerAddsItsBonusToStarServantsOnly() {
        run("hold stone_sword");
        MoonBomber plain = (MoonBomber) summon("moon_bomber", -1, 2);
        attack(plain);
        // With no enchantment, a stone sword's blow of 5 lands as 5 × 0.75 = 3.75 on a star
        // servant.
        assertEquals(5.0F * 0.75F, plain.m_21233_() - plain.m_21223_(), 1.0E-3, "a star servant shrugs off a quarter of a blow");
        run("enchant goety_astrology:star_servant_slayer 5");
        MoonBomber slain = (MoonBomber) summon("moon_bomber", 1, 2);
        attack(slain);
        // At level V the bonus is 12.5, which is 2.5 per level, giving a total of 17.5.
        assertEquals(5.0F + 12.5F, slain.m_21233_() - slain.m_21223_(), 1.0E-3);
        Pig pig = (Pig) summon("pig", 0, 2);
        // The pig's health is raised to 100. If the bonus were wrongly applied, it would show as
        // 17.5 damage instead of killing the pig.
        pig.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        pig.m_21153_(100.0F);
        attack(pig);
        assertEquals(5.0F, pig.m_21233_() - pig.m_21223_(), 1.0E-3, "no bonus on others");
        var slayer = AstrologyEnchantments.STAR_SERVANT_SLAYER.get();
        // The maximum level is 5. Axes can take the enchantment, and it is not compatible with the
        // damage enchantments.
        assertEquals(5, slayer.m_6586_());
        assertTrue(slayer.m_6081_(new ItemStack(new net.minecraft.world.item.AxeItem(net.minecraft.world.item.Tiers.IRON, 6.0F, -3.1F,
                new Item.Properties()))), "axes take it");
        assertFalse(slayer.m_44695_(new net.minecraft.world.item.enchantment.DamageEnchantment(
                net.minecraft.world.item.enchantment.Enchantment.Rarity.COMMON, 0, net.minecraft.world.entity.EquipmentSlot.MAINHAND)),
                "not with the damage enchantments");
    }
}
