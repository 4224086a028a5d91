/*
 * Drives the mod's gear, food and weapon items through the in-game test host: each test issues
 * text commands to the single host player with run, then checks entities near a fixed patch,
 * held-stack damage, totem starlight and attribute values. All tests share that one player and
 * level, so ready and reset bracket each test. ready saves the world time, loads the patch, strips
 * effects, stands the player there and sets midday. reset then clears entities, curios, inventory,
 * cooldowns, souls, game mode and health, and restores the saved time, so nothing leaks into the
 * next test.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.clearAround;
import static com.example.goetyastrology.TestHost.goHome;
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.AsteroidEntity;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.AstrologyStats;
import com.example.goetyastrology.astrology.CometProjectile;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.SpaceRiftEntity;
import com.example.goetyastrology.astrology.SwordWaveEntity;
import com.example.goetyastrology.compat.jei.JEIPlugin;
import java.lang.reflect.Field;
import java.util.List;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.library.JeiStarter;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs J59-J72: the nectar, the inert items, food, the staff, the robe, the Starlight Totem and the weapons, run through the host. */
class ItemGearJobsTest {
    /** The tests' own patch of ground, away from the spawn and the other job ranges; the player looks south (+z). */
    private static final double X = 2424.5;
    /**
     * Negative Z keeps this patch apart from ItemJobs1Test, which uses the same X with a positive
     * Z.
     */
    private static final double Z = -2424.5;

    /**
     * The level's time when the test began, saved so reset can put it back after the "time"
     * commands the tests issue.
     */
    private long dayTime;

    /** Summons at an offset from the patch and returns the entity. */
    static LivingEntity summon(String type, double dx, double dz) {
        // The false flag leaves the mob unowned; ItemJobs1Test passes true here when it wants an
        // owned ally.
        return (LivingEntity) summonAt(type, X + dx, Z + dz, false);
    }

    /**
     * Collects every entity of the class in an 80 by 80 box from height 0 to 256 around the patch
     * (the predicate accepts all). The box sits inside the 90 radius that reset clears, so
     * anything counted here is also swept away afterwards.
     */
    static <T extends Entity> List<T> around(Class<T> type) {
        return level().m_6443_(type, new AABB(X - 40, 0, Z - 40, X + 40, 256, Z + 40), e -> true);
    }

    static double attribute(Attribute attribute) {
        // The player's current value of the attribute, modifiers included, which is what the speed
        // and damage assertions compare against.
        return me().m_21051_(attribute).m_22135_();
    }

    static ItemStack held() {
        return me().m_21205_();
    }

    /** Puts on a Starlight Totem holding the given starlight. */
    static ItemStack wearTotem(int starlight) {
        // The charge is written while the totem is in the hand, before "wear" moves it into a
        // curio slot.
        run("hold starlight_totem");
        StarlightEnergy.set(held(), starlight);
        run("wear starlight_totem");
        // Returns the worn stack as found again on the player, which the tests read to watch
        // upkeep and mending draw it down.
        return StarlightEnergy.findTotem(me());
    }

    /** Sneak-uses the held item (the Starlight Blade's toggle). */
    static String sneakUse() {
        run("sneak");
        String out = run("use");
        // Sneaking is turned off again so later commands don't run while the player is still
        // crouched.
        run("sneak off");
        return out;
    }

    @BeforeEach
    void ready() {
        // Read before any command changes the time.
        dayTime = level().m_46468_();
        // Loads the chunks around the patch (argument 2) so summons and ticks there take effect.
        loadAround(X, Z, 2);
        // Starts with no effects left over from an earlier test; j61's empty-effects check depends
        // on this.
        me().m_21219_();
        standAt(X, Z);
        // Midday, so j67's daylight case starts with no starbound mending.
        run("time 6000");
    }

    @AfterEach
    void reset() {
        ServerPlayer me = me();
        // Teardown order: release, then clear entities (rifts, asteroids, pigs, drops), then worn
        // and carried items, then one tick before the effects are cleared again, so anything
        // applied during that tick is removed too.
        letGo();
        clearAround(X, Z, 90);
        unequipCurios(me);
        me.m_150109_().m_6211_();
        run("tick 1");
        me.m_21219_();
        // j72 switches the player to creative; this returns it to survival.
        me.f_8941_.m_143473_(GameType.SURVIVAL);
        // Tests grant souls with "souls"; zero is the starting point the refusal checks need.
        SEHelper.setSoulsAmount(me, 0);
        // Drops the persistent cooldown tag for foci, so a cast in one test can't block a cast in
        // the next.
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        // Tyr's Edge keeps a 90-tick cooldown after use and the blade may too; clearing both lets
        // the next test use them at once.
        for (String used : List.of("tyr_edge", "starlight_blade")) me.m_36335_().m_41527_(item(used));
        goHome();
        me.m_21153_(me.m_21233_());
        // Restores the saved time; the final tick lets the change and the healing take effect.
        run("time " + dayTime);
        run("tick 1");
    }

    // ---------------------------------------------------------------- J59 Celestial Nectar

    @Test
    void j59DragonDropsNectar() {
        // The scythe deals 9 per blow (see j71), and both targets are brought to 1 health, so each
        // single attack kills.
        run("hold starforged_scythe");
        LivingEntity pig = summon("pig", 0, 2);
        LivingEntity dragon = summon("ender_dragon", 0, 3);
        pig.m_21153_(1.0F);
        // Twenty ticks let the attack charge refill, so the blow lands at full strength.
        run("tick 20");
        run("attack " + pig.m_19879_());
        // The pig dies first as a control: killing an ordinary mob must drop no nectar.
        assertTrue(around(ItemEntity.class).stream().noneMatch(drop -> drop.m_32055_().m_150930_(item("celestial_nectar"))));
        dragon.m_21153_(1.0F);
        run("tick 20");
        run("attack " + dragon.m_19879_());
        assertFalse(dragon.m_6084_());
        // Exactly one nectar is dropped by the dragon kill, not zero and not several.
        assertEquals(1, around(ItemEntity.class).stream().filter(drop -> drop.m_32055_().m_150930_(item("celestial_nectar"))).count());
        assertEquals(Rarity.EPIC, new ItemStack(item("celestial_nectar")).m_41791_());
    }

    // ---------------------------------------------------------------- J60 Lich arsenal

    @Test
    void j60LichArsenalIsInertAndHiddenFromJei() {
        for (String id : List.of("lich_seven_curses", "lich_soul_crystal")) {
            run("hold " + id);
            // "PASS" in the host's output means the use had no action; the id is passed as the
            // failure message.
            assertTrue(run("use").contains("PASS"), id);
            assertEquals(1, held().m_41741_());
        }
        // Starts JEI with only the mod's plugin and collects every item-stack ingredient it lists.
        List<ItemStack> listed = List.copyOf(JeiStarter.start(List.of(new JEIPlugin())).getAllIngredients(VanillaTypes.ITEM_STACK));
        for (String id : List.of("lich_seven_curses", "lich_soul_crystal", "sealed_shard")) {
            assertTrue(listed.stream().noneMatch(stack -> stack.m_150930_(item(id))), id);
        }
        // Tyr's Edge must be present, which shows the list was filled and the absences above are
        // real hiding.
        assertTrue(listed.stream().anyMatch(stack -> stack.m_150930_(item("tyr_edge"))));
    }

    // ---------------------------------------------------------------- J61 Astrology Scroll

    @Test
    void j61AstrologyScrollDoesNothingYet() {
        run("hold astrology_scroll 3");
        assertTrue(run("use").contains("PASS"));
        run("tick 5");
        // Three are still held after using and waiting, so nothing was consumed.
        assertEquals(3, held().m_41613_());
        assertTrue(me().m_21220_().isEmpty());
    }

    // ---------------------------------------------------------------- J62 Mooncake and Moon

    @Test
    void j62EatingMooncakesAndTheMoonCounts() {
        // The count is stored per player and this class's reset does not clear it, so the test
        // reads a baseline and checks differences.
        int eaten = AstrologySightings.mooncakesEaten(me());
        run("hold mooncake 2");
        // Holding use for 40 ticks is long enough to finish eating one of the two mooncakes.
        run("use 40");
        assertEquals(1, held().m_41613_());
        assertEquals(eaten + 1, AstrologySightings.mooncakesEaten(me()));
        run("hold moon");
        // Always edible, even on a full stomach; the Moon counts as seven.
        run("use 40");
        assertTrue(held().m_41619_());
        // Eight over the baseline: one for the mooncake plus seven for the Moon.
        assertEquals(eaten + 8, AstrologySightings.mooncakesEaten(me()));
        assertEquals(Rarity.EPIC, new ItemStack(item("moon")).m_41791_());
    }

    // ---------------------------------------------------------------- J63 Starcaller Staff

    @Test
    void j63StarcallerStaffCastsWithTwoMorePotency() {
        run("hold starcaller_staff");
        // Sockets the comet focus into the held staff; the staff alone accounts for potency 2.
        run("focus comet_focus");
        assertEquals(2.0, AstrologyStats.potency(me()), 1.0E-9);
        // Without souls the cast is refused.
        assertTrue(run("use").contains("noSoul"));
        assertTrue(around(CometProjectile.class).isEmpty());
        run("souls 1000");
        assertTrue(run("use").contains("SUCCESS"));
        // Two ticks give the cast time to spawn its projectile.
        run("tick 2");
        assertEquals(1, around(CometProjectile.class).size());
        assertTrue(SEHelper.getSoulAmountInt(me()) < 1000);
        // Holding Goety's own wand drops potency to zero, showing the bonus comes from the staff
        // and not from the player.
        run("hold goety:dark_wand");
        assertEquals(0.0, AstrologyStats.potency(me()), 1.0E-9);
    }

    // ---------------------------------------------------------------- J64 Star Robe and Starcalling Hood

    @Test
    void j64RobeAndHoodAreWorn() {
        // The host reports the slot it used, so the output shows which curio slot each piece goes
        // into.
        assertTrue(run("wear star_robe").contains("curio body"));
        assertTrue(run("wear starcalling_hood").contains("curio head"));
    }

    // ---------------------------------------------------------------- J65 Starlight Totem

    @Test
    void j65TotemChargedWithShardsAndEctoplasm() {
        run("hold starlight_totem");
        // Whatever m_41790_ reports is off for the empty totem and on once it holds 1100.
        assertFalse(held().m_41790_());
        run("offhand falling_star_shard 2");
        run("use");
        // One of the two shards is spent for 1000 starlight, leaving one in the off hand.
        assertEquals(1000, StarlightEnergy.get(held()));
        assertEquals(1, me().m_21206_().m_41613_());
        run("offhand celestial_ectoplasm");
        run("use");
        // The ectoplasm adds 100 on top: 1000 + 100 = 1100, and the single ectoplasm is used up.
        assertEquals(1100, StarlightEnergy.get(held()));
        assertTrue(me().m_21206_().m_41619_());
        assertTrue(held().m_41790_());
        // Only the starlight rune slot takes it.
        assertTrue(run("wear starlight_totem").contains("curio starlight_rune"));
        // The worn stack keeps the charge it had in the hand.
        assertEquals(1100, StarlightEnergy.get(StarlightEnergy.findTotem(me())));
    }

    @Test
    void j65TotemRefusesNonFuelAndAFullTotem() {
        run("hold starlight_totem");
        run("offhand lunacy");
        run("use");
        // A non-fuel item leaves the totem at zero and the off-hand stack untouched.
        assertEquals(0, StarlightEnergy.get(held()));
        assertEquals(1, me().m_21206_().m_41613_());
        // A full totem takes no shard; 9500 takes a whole shard for 500.
        StarlightEnergy.set(held(), StarlightEnergy.DEFAULT_MAX);
        run("offhand falling_star_shard 2");
        run("use");
        assertEquals(2, me().m_21206_().m_41613_());
        StarlightEnergy.set(held(), 9500);
        run("use");
        // DEFAULT_MAX equals 9500 + 500, and the 1000-point shard is spent whole to fill those
        // 500, so the count drops from 2 to 1.
        assertEquals(StarlightEnergy.DEFAULT_MAX, StarlightEnergy.get(held()));
        assertEquals(1, me().m_21206_().m_41613_());
        // The totem in the off hand does not charge from the main hand.
        ItemStack totem = held().m_41777_();
        StarlightEnergy.set(totem, 0);
        me().m_21008_(InteractionHand.OFF_HAND, totem);
        run("hold falling_star_shard");
        run("use");
        // Using the shard from the main hand leaves the off-hand totem at zero.
        assertEquals(0, StarlightEnergy.get(me().m_21206_()));
    }

    // ---------------------------------------------------------------- J66 Totem mends held gear

    @Test
    void j66TotemMendsTheHeldModItem() {
        // Mending draws from the worn totem; 100 starlight is plenty for a few points.
        ItemStack totem = wearTotem(100);
        run("hold tyr_edge");
        held().m_41721_(5);
        run("tick 20");
        assertEquals(3, held().m_41773_());
        // Twenty ticks mend 2 points (5 to 3) and cost 2 starlight (100 to 98): one starlight per
        // point.
        assertEquals(98, StarlightEnergy.get(totem));
    }

    @Test
    void j66MendingNeedsStarlightOurItemAndTheConfig() throws ReflectiveOperationException {
        ItemStack totem = wearTotem(0);
        run("hold tyr_edge");
        held().m_41721_(5);
        run("tick 20");
        // With an empty totem the damage stays at 5.
        assertEquals(5, held().m_41773_());
        // Another mod's gear is not mended.
        StarlightEnergy.set(totem, 100);
        run("hold goety:iron_ice_axe");
        held().m_41721_(5);
        run("tick 20");
        assertEquals(5, held().m_41773_());
        // Starlight is untouched too, so nothing was spent on the other mod's axe.
        assertEquals(100, StarlightEnergy.get(totem));
        // With starlight_totem.mendHeldGear off nothing is mended.
        Field mend = AstrologyConfig.class.getDeclaredField("TOTEM_MEND");
        mend.setAccessible(true);
        try {
            ((ForgeConfigSpec.BooleanValue) mend.get(null)).set(false);
            // The mod caches config values, so the cache is refreshed or the new value would not
            // be seen.
            AstrologyConfig.refreshCaches();
            run("hold tyr_edge");
            held().m_41721_(5);
            run("tick 20");
            assertEquals(5, held().m_41773_());
        } finally {
            ((ForgeConfigSpec.BooleanValue) mend.get(null)).set(true);
            AstrologyConfig.refreshCaches();
        }
    }

    // ---------------------------------------------------------------- J67 Starbound gear self-mends

    @Test
    void j67StarboundGearMendsUnderTheNightSky() {
        run("hold starbound_pickaxe");
        // Ten points of damage give room to see a single point mended.
        held().m_41721_(10);
        // By day: no mending.
        run("tick 40");
        assertEquals(10, held().m_41773_());
        run("time 18000");
        run("tick 40");
        // Forty night ticks mend exactly one point (10 to 9).
        assertEquals(9, held().m_41773_());
        // Under a roof: no mending.
        run("setblock ~ ~3 ~ goety_astrology:celestial_block");
        try {
            run("tick 40");
            assertEquals(9, held().m_41773_());
        } finally {
            // The block is removed in finally so the shared patch is open sky for later tests.
            run("setblock ~ ~3 ~ air");
        }
    }

    // ---------------------------------------------------------------- J68 Tyr's Edge

    @Test
    void j68TyrEdgeOpensRiftsAndFiresWaves() {
        run("hold tyr_edge");
        // Twenty ticks let the attack charge fill before the use.
        run("tick 20");
        run("use");
        List<SpaceRiftEntity> rifts = around(SpaceRiftEntity.class);
        assertEquals(1, rifts.size());
        // The player faces +z, so the rift opens 1.75 blocks in front along z.
        assertEquals(Z + 1.75, rifts.get(0).m_20189_(), 1.0E-6);
        assertFalse(rifts.get(0).isBlackHole());
        // Opening a rift costs one point of durability.
        assertEquals(1, held().m_41773_());
        // Cooling down 90 ticks: a second use opens nothing.
        run("use");
        assertEquals(1, around(SpaceRiftEntity.class).size());
        // A swing at the air crosses to the server and fires a sword wave.
        String out = run("swing");
        // The packet's name in the output shows the empty swing went from client to server; the
        // output is the failure message.
        assertTrue(out.contains("TyrEdgeEmptySwingPacket"), out);
        run("tick 1");
        assertEquals(1, around(SwordWaveEntity.class).size());
        // The wave costs a second durability point.
        assertEquals(2, held().m_41773_());
    }

    @Test
    void j68BlackHoleSocketShortensTheRiftAndHitsThroughIframes() {
        run("hold tyr_edge");
        run("focus black_hole_focus");
        run("use");
        assertTrue(around(SpaceRiftEntity.class).get(0).isBlackHole());
        // After 69 ticks the cooldown is still running and it ends at the 70th, 20 short of the
        // plain 90.
        run("tick 69");
        assertTrue(me().m_36335_().m_41519_(item("tyr_edge")));
        run("tick 1");
        assertFalse(me().m_36335_().m_41519_(item("tyr_edge")));
        // The rift is removed so it cannot touch the pig that is summoned next.
        around(SpaceRiftEntity.class).forEach(Entity::m_146870_);
        // A hit on a foe still in its invulnerability frames lands all the same.
        LivingEntity pig = summon("pig", 0, 2);
        // Maximum and current health are raised to 100 so the exact 10-point loss can be read;
        // invulnerability is set to a fresh 20 ticks.
        pig.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        pig.m_21153_(100.0F);
        pig.f_19802_ = 20;
        run("attack " + pig.m_19879_());
        assertEquals(100.0F - 10.0F, pig.m_21223_(), 0.01F);
    }

    // ---------------------------------------------------------------- J69 Tyr's Edge socket passives

    @Test
    void j69SocketPassivesTickWhileHeld() {
        run("hold tyr_edge");
        run("focus asteroid_belt_focus");
        run("tick 10");
        // The asteroid belt socket spawns six rocks owned by the player within ten ticks.
        assertEquals(6, around(AsteroidEntity.class).stream().filter(rock -> rock.isOwnedBy(me())).count());
        // Pleiades: one hostile foe in reach, +3% speed and +6% attack speed; gone with the socket.
        run("focus pleiades_focus");
        // The astrologer stands 8 blocks in front as the single hostile foe in reach.
        summon("astrologer", 0, 8);
        run("tick 1");
        // Worked: 0.1 × 1.03 = 0.103 movement speed and 1.6 × 1.06 = 1.696 attack speed.
        assertEquals(0.1 * 1.03, attribute(Attributes.f_22279_), 1.0E-6);
        assertEquals(1.6 * 1.06, attribute(Attributes.f_22283_), 1.0E-6);
        // A fresh Tyr's Edge with no socket replaces the Pleiades one, and the speed returns to
        // 0.1 on the next tick.
        run("hold tyr_edge");
        run("tick 1");
        assertEquals(0.1, attribute(Attributes.f_22279_), 1.0E-6);
        // White Hole: sneak-use turns the pulse on, which pushes foes away.
        around(Entity.class).stream().filter(e -> !(e instanceof Player)).forEach(Entity::m_146870_);
        run("focus white_hole_focus");
        run("sneak");
        assertTrue(run("use").contains("tyr_edge.white_on"));
        run("sneak off");
        LivingEntity pig = summon("pig", 2, 0);
        run("tick 4");
        // The pig starts 2 blocks east; past 3 blocks east after four ticks means it was pushed
        // away.
        assertTrue(pig.m_20185_() > X + 3.0, "pig at " + pig.m_20182_());
    }

    // ---------------------------------------------------------------- J70 Sealed Shard strike

    @Test
    void j70SealedShardCutsByCharge() {
        run("hold sealed_shard");
        LivingEntity pig = summon("pig", 0, 2);
        // Twenty ticks fill the attack charge for the first strike.
        run("tick 20");
        // Full charge: the whole attack damage, 1 + 3 + 4; the vanilla blow (and its wear) is cancelled.
        run("attack " + pig.m_19879_());
        assertEquals(10.0F - 8.0F, pig.m_21223_(), 0.01F);
        // No durability was lost, since the vanilla blow was cancelled.
        assertEquals(0, held().m_41773_());
        // At once again: no charge left, 20% of it, through the fresh invulnerability frames.
        run("attack " + pig.m_19879_());
        // Worked: 20% of 8 is 1.6, so the pig goes from 2 to 0.4.
        assertEquals(2.0F - 0.2F * 8.0F, pig.m_21223_(), 0.05F);
    }

    // ---------------------------------------------------------------- J71 Starforged Scythe

    @Test
    void j71ScytheIsAHeavySlowBlade() {
        run("hold starforged_scythe");
        LivingEntity pig = summon("pig", 0, 2);
        run("tick 20");
        // The scythe sets attack speed to 1.0.
        assertEquals(1.0, attribute(Attributes.f_22283_), 1.0E-6);
        run("attack " + pig.m_19879_());
        // One blow takes 9 of the pig's 10 health.
        assertEquals(10.0F - 9.0F, pig.m_21223_(), 0.01F);
    }

    // ---------------------------------------------------------------- J72 Starlight Blade

    @Test
    void j72StarlightBladeLitByTheTotem() {
        run("hold starlight_blade");
        // With no starlight worn the blade will not light.
        sneakUse();
        // Sneak-use with no totem worn leaves the blade unlit.
        assertFalse(StarlightBladeItem.isLit(held()));
        ItemStack totem = wearTotem(100);
        run("hold starlight_blade");
        sneakUse();
        assertTrue(StarlightBladeItem.isLit(held()));
        run("tick 1");
        // Lit, the blade gives 1 + 4 attack damage.
        assertEquals(1.0 + 4.0, attribute(Attributes.f_22281_), 1.0E-6);
        // The enchantment level read from the lit blade is 3.
        assertEquals(3, held().getEnchantmentLevel(Enchantments.f_44983_));
        // Upkeep: 10 starlight every 200 ticks.
        run("tick 200");
        // Exactly one upkeep charge after 200 ticks: 100 to 90.
        assertEquals(90, StarlightEnergy.get(totem));
        // Left-clicking the ground in front cuts the pig standing in the band at reach.
        LivingEntity pig = summon("pig", 0, 3.3);
        run("look at " + pig.m_19879_());
        run("tick 20");
        run("swing ~ ~-1 ~2");
        // The band cut deals the lit blade's 5 damage.
        assertEquals(10.0F - 5.0F, pig.m_21223_(), 0.01F);
        // A lit blade's blow passes through a quarter of the armour: before the armour it is raised by
        // what 15 armour would let through over what 20 does (instead of 1.5 through 20 armour).
        pig.m_21051_(Attributes.f_22284_).m_22100_(20.0);
        pig.m_21153_(10.0F);
        // Armour 20, health 10 and no invulnerability left, so the armoured blow is measured
        // cleanly.
        pig.f_19802_ = 0;
        run("tick 20");
        run("attack " + pig.m_19879_());
        // Worked: 5 damage leaves 1.5 through 20 armour and 2.5 through 15, so raised = 5 × 2.5 /
        // 1.5 ≈ 8.33.
        float raised = 5.0F * CombatRules.m_19272_(5.0F, 15.0F, 0.0F) / CombatRules.m_19272_(5.0F, 20.0F, 0.0F);
        // About 3.06 of the raised 8.33 gets through 20 armour, so the pig ends near 6.94.
        assertEquals(10.0F - CombatRules.m_19272_(raised, 20.0F, 0.0F), pig.m_21223_(), 0.01F);
        // Sneak-use again puts it out, for free.
        sneakUse();
        assertFalse(StarlightBladeItem.isLit(held()));
        // Putting the blade out spends nothing; the totem stays at 90.
        assertEquals(90, StarlightEnergy.get(totem));
    }

    @Test
    void j72BladeGoesOutWhenTheTotemCannotPay() {
        ItemStack totem = wearTotem(9);
        run("hold starlight_blade");
        sneakUse();
        // Nine starlight is too little to light the blade.
        assertFalse(StarlightBladeItem.isLit(held()));
        StarlightEnergy.set(totem, 15);
        sneakUse();
        assertTrue(StarlightBladeItem.isLit(held()));
        run("tick 200");
        // One 10-point upkeep is taken: 15 to 5.
        assertEquals(5, StarlightEnergy.get(totem));
        assertTrue(StarlightBladeItem.isLit(held()));
        run("tick 200");
        // At the next upkeep 5 cannot pay 10, so the blade goes out.
        assertFalse(StarlightBladeItem.isLit(held()));
        // A creative player lights it with no totem at all and pays no upkeep.
        CuriosApi.getCuriosInventory(me()).ifPresent(c -> c.setEquippedCurio("starlight_rune", 0, ItemStack.f_41583_));
        me().f_8941_.m_143473_(GameType.CREATIVE);
        sneakUse();
        assertTrue(StarlightBladeItem.isLit(held()));
        run("tick 200");
        // Still lit after a full upkeep period, so no upkeep was demanded.
        assertTrue(StarlightBladeItem.isLit(held()));
    }
}
