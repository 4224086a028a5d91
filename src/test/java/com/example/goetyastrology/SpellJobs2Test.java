/*
 * Integration tests that drive a running host through console commands sent with run(). They
 * assert on what the commands leave behind: health, effects, attributes, soul counts and the
 * entities nearby. enter() runs before every test: it records the player's hands, inventory and
 * souls, empties the hands, loads the chunks around HOME, teleports there and sets souls to 5000.
 * leave() undoes all of that and removes every non-player entity nearby. It also puts back the
 * blocks listed in STONES and clears sightings, cooldowns and the gravity-well launches, so each
 * test starts from the same state. Many casts are refused until AstrologySightings.record has been
 * called for the body, so most tests record one before casting.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.level;
import static com.example.goetyastrology.TestHost.loadAround;
import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.run;
import static com.example.goetyastrology.TestHost.summoned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.ally.BlackWolf;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.GravityWellSpell;
import com.example.goetyastrology.astrology.JupiterBoltEntity;
import com.example.goetyastrology.astrology.MadnessBoltEntity;
import com.example.goetyastrology.astrology.MercuryBoltEntity;
import com.example.goetyastrology.astrology.MercuryLibrary;
import com.example.goetyastrology.astrology.MeteorBlastEntity;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.NeptuneSpotEntity;
import com.example.goetyastrology.astrology.SandPelletEntity;
import com.example.goetyastrology.astrology.SandWhirlEntity;
import com.example.goetyastrology.astrology.SiriusWolf;
import com.example.goetyastrology.astrology.StarfallMeteor;
import com.example.goetyastrology.astrology.StarfallSigil;
import com.example.goetyastrology.astrology.UranusDomainEntity;
import com.example.goetyastrology.astrology.UranusSpikeEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs J28 to J47: each focus held in the starcaller staff and cast from the host's console, the
 * Hunting focus's Sirius wolves, the Lunatical and Hallucination Addiction effects and the two
 * projectiles nothing casts. The player works on a patch of its own, far from the spawn.
 */
class SpellJobs2Test {
    /**
     * The x and z match the loadAround(-3000, 3000, 3) call in enter(); the .5 puts the player in
     * the middle of a block at floor height 64.
     */
    private static final String HOME = "-3000.5 64 3000.5";

    /** Blocks a test set, put back to air after it. */
    private static final List<String> STONES = new ArrayList<>();

    /**
     * Player state taken by enter() and given back by leave(), so a test's changes to hands,
     * inventory or souls never reach the next test.
     */
    private ItemStack mainHand;
    private ItemStack offHand;
    private List<ItemStack> inventory;
    private int souls;

    @BeforeEach
    void enter() {
        mainHand = me().m_21205_().m_41777_();
        offHand = me().m_21206_().m_41777_();
        inventory = me().m_150109_().f_35974_.stream().map(ItemStack::m_41777_).toList();
        // Read before the "souls 5000" command below overwrites the count, so leave() can restore
        // the player's own amount.
        souls = SEHelper.getSoulAmountInt(me());
        // Empty hands mean nothing the player held before can add modifiers or change a cast; each
        // test then holds only what it names.
        me().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        me().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // The chunks around the patch are loaded (their floor generated), as the server loads them around a player.
        loadAround(-3000, 3000, 3);
        // The teleport comes after the chunks load, so the player lands on generated floor.
        run("tp " + HOME);
        run("look 0 0");
        // Every cost check below is written as 5000 minus the cost, e.g. 5000 - 25 after one
        // gravity-well cast.
        run("souls 5000");
        // A tick lets the emptied hands' attribute modifiers go.
        run("tick 1");
    }

    @AfterEach
    void leave() {
        ServerPlayer me = me();
        if (me.m_6117_()) me.m_5810_();
        run("sneak off");
        run("close");
        // Removes every summon, projectile, sigil, domain and spot within 96 blocks, which covers
        // the 64-block box that around() searches. Without this, counts such as "one
        // StarfallSigil" would see entities left by an earlier test.
        for (Entity entity : level().m_6443_(Entity.class, me.m_20191_().m_82400_(96.0), e -> !(e instanceof Player))) {
            entity.m_146870_();
        }
        // Runs after the entities are removed; the stored strings are the exact coordinates
        // stone() placed, so each block returns to air.
        for (String at : STONES) run("setblock " + at + " minecraft:air");
        STONES.clear();
        // GravityWellSpell keeps its launches in static state, so a test that ends mid-hurl would
        // otherwise pass them on to the next test.
        GravityWellSpell.clearLaunches();
        me.m_21219_();
        me.m_143403_(GameType.SURVIVAL);
        me.m_21153_(me.m_21233_());
        AstrologySightings.clear(me);
        // Same tag that cooled() clears, so the next test's first cast is never blocked by a
        // cooldown from this one.
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        // Restores the slots by index, using the list recorded in enter(), whose size sets how
        // many slots are written.
        for (int i = 0; i < inventory.size(); i++) me.m_150109_().f_35974_.set(i, inventory.get(i));
        me.m_21008_(InteractionHand.MAIN_HAND, mainHand);
        me.m_21008_(InteractionHand.OFF_HAND, offHand);
        SEHelper.setSoulsAmount(me, souls);
        run("tp 0.5 64 0.5");
    }

    /** Summons an entity {@code dx} east, {@code dy} up and {@code dz} south of the player, owned by it or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> T summon(String type, double dx, double dy, double dz, boolean owned) {
        // Builds a relative summon command. For example, ("goety:black_wolf", 3, 0, 0, true)
        // becomes "summon goety:black_wolf ~3.0 ~0.0 ~0.0 owned". The cast is unchecked, so the
        // caller's declared type must match the summoned entity or the assignment throws
        // ClassCastException.
        return (T) summoned(run("summon " + type + " ~" + dx + " ~" + dy + " ~" + dz + (owned ? " owned" : "")));
    }

    /** A wild black wolf that stands still (no AI): a foe to aim at. */
    private static BlackWolf dummy(double dx, double dz) {
        return still(summon("goety:black_wolf", dx, 0, dz, false));
    }

    /**
     * Used for both targets and step wolves, so their positions stay where the test placed them
     * and the aim and distance checks stay stable.
     */
    private static BlackWolf still(BlackWolf wolf) {
        wolf.m_21557_(true);
        return wolf;
    }

    /** A black wolf on a block of stone, so a level gaze from the player's eye runs through it. */
    private static BlackWolf onStep(double dx, double dz, boolean owned) {
        // setblock takes absolute coordinates, so the stone is placed from the player's position.
        // It sits at the floor's level 64 and the wolf is summoned one block up to stand on it.
        stone(me().m_20185_() + dx, 64, me().m_20189_() + dz);
        return still(summon("goety:black_wolf", dx, 1, dz, owned));
    }

    private static void stone(double x, double y, double z) {
        // Locale.ROOT keeps a dot as the decimal mark. A locale that writes commas would break the
        // setblock command and the matching reset in leave().
        String at = String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
        STONES.add(at);
        run("setblock " + at + " minecraft:stone");
    }

    /** The starcaller staff in the main hand with the focus in it, used for so many ticks. */
    private static String cast(String focus, int ticks) {
        // Each cast holds the staff and sets the focus again, so casts can be repeated in one
        // test. The returned output is searched for messages such as "unobserved", "failed" or
        // "let go after".
        run("hold starcaller_staff");
        run("focus " + focus);
        return run("use " + ticks);
    }

    private static <T extends Entity> List<T> around(Class<T> type) {
        // Unlike leave()'s sweep, this box keeps players, so type checks such as SiriusWolf or
        // BlackWolf count only what a test cares about.
        return level().m_6443_(type, me().m_20191_().m_82400_(64.0), e -> true);
    }

    /**
     * Fails with the effect and the entity named when the effect is missing, instead of a
     * NullPointerException. The amplifier counts from 0, so potency 2 reads as 2 and level II as
     * 1.
     */
    private static int amplifier(LivingEntity living, MobEffect effect) {
        MobEffectInstance instance = living.m_21124_(effect);
        assertNotNull(instance, effect + " on " + living);
        return instance.m_19564_();
    }

    /**
     * Ticks left on the effect; tests bound it because it counts down from the moment the effect
     * is applied, e.g. a 400-tick effect reads between 391 and 400.
     */
    private static int duration(LivingEntity living, MobEffect effect) {
        MobEffectInstance instance = living.m_21124_(effect);
        assertNotNull(instance, effect + " on " + living);
        return instance.m_19557_();
    }

    private static double value(Attribute attribute) {
        return me().m_21133_(attribute);
    }

    /**
     * Lets a second cast in the same test go through without waiting out the cooldown the first
     * cast set.
     */
    private static void cooled() {
        me().getPersistentData().m_128473_("GoetyFocusCooldowns");
    }

    private static List<String> tooltip(ItemStack stack) {
        // Turns each line into its component string, so translation keys and their args can be
        // matched, e.g. "lunatical.damage_dealt', args=[25]".
        return stack.m_41651_(me(), TooltipFlag.f_256752_).stream().map(line -> line.m_214077_().toString()).toList();
    }

    // ------------------------------------------------------------------------------------ jobs

    @Test
    void j28GravityWellGathersOwnSummonsAheadThenHurlsThemAtTheNearestFoe() {
        BlackWolf left = summon("goety:black_wolf", 3, 0, 0, true);
        BlackWolf right = summon("goety:black_wolf", -3, 0, 0, true);
        dummy(14, 0);
        dummy(0, 22);
        cast("gravity_well_focus", 20);
        // Gravity well costs 25 souls.
        assertEquals(5000 - 25, SEHelper.getSoulAmountInt(me()));
        run("tick 6");
        // The gathering point is 1.6 blocks along the look from the eye, then 0.3 lower. The check
        // uses each wolf's mid-body (its position plus half its height) and expects it within one
        // block of that point.
        Vec3 point = me().m_146892_().m_82549_(me().m_20154_().m_82490_(1.6)).m_82492_(0, 0.3, 0);
        for (BlackWolf wolf : List.of(left, right)) {
            assertTrue(wolf.m_20182_().m_82520_(0, wolf.m_20206_() * 0.5, 0).m_82554_(point) < 1.0, "gathered " + wolf.m_20182_());
            assertFalse(wolf.m_21023_(MobEffects.f_19591_));
        }
        // Fourteen ticks after release in all. The foe 14 east is nearer than the one 22 south, so
        // both wolves must end more than 4 blocks east of the player.
        run("tick 8");
        for (BlackWolf wolf : List.of(left, right)) {
            assertTrue(wolf.m_20185_() > me().m_20185_() + 4.0, "hurled east at the nearer foe: " + wolf.m_20182_());
            assertTrue(wolf.m_21023_(MobEffects.f_19591_));
        }
    }

    @Test
    void j29RegulusRefusedUnseenThenGrantsMandateAndSurge() {
        double health = me().m_21233_();
        // Nothing has been sighted yet: the cast must fail with the unobserved key, grant no
        // effect and leave the 5000 souls untouched.
        String refused = cast("regulus_focus", 45);
        assertTrue(refused.contains("spell.goety_astrology.unobserved"), refused);
        assertFalse(me().m_21023_(ModEffects.REGULUS_MANDATE.get()));
        assertEquals(5000, SEHelper.getSoulAmountInt(me()));

        AstrologySightings.record(me(), CelestialBody.REGULUS);
        cast("regulus_focus", 45);
        // Regulus costs 40 souls once Regulus has been sighted.
        assertEquals(5000 - 40, SEHelper.getSoulAmountInt(me()));
        // Potency 2 from the staff: amplifier 2, each modifier three times over.
        assertEquals(2, amplifier(me(), ModEffects.REGULUS_MANDATE.get()));
        assertEquals(2, amplifier(me(), ModEffects.REGAL_SURGE.get()));
        assertEquals(duration(me(), ModEffects.REGULUS_MANDATE.get()), duration(me(), ModEffects.REGAL_SURGE.get()));
        assertTrue(duration(me(), ModEffects.REGAL_SURGE.get()) > 590);
        // Max health rises by 45%, e.g. 20 becomes 29.
        assertEquals(health * 1.45, me().m_21233_(), 1.0E-6);
        assertEquals(6.0, value(Attributes.f_22284_), 1.0E-6);
    }

    @Test
    void j30AldebaranGrantsItsMark() {
        AstrologySightings.record(me(), CelestialBody.ALDEBARAN);
        cast("aldebaran_focus", 45);
        // Aldebaran costs 32 souls.
        assertEquals(5000 - 32, SEHelper.getSoulAmountInt(me()));
        assertEquals(2, amplifier(me(), ModEffects.ALDEBARAN_MARK.get()));
        int left = duration(me(), ModEffects.ALDEBARAN_MARK.get());
        assertTrue(left > 390 && left <= 400, "ticks " + left);
    }

    @Test
    void j31PleiadesQuickensTheCaster() {
        AstrologySightings.record(me(), CelestialBody.PLEIADES);
        double speed = value(Attributes.f_22279_);
        cast("pleiades_focus", 25);
        assertEquals(2, amplifier(me(), ModEffects.PLEIADES.get()));
        // The movement attribute rises by 24% over its value before the cast.
        assertEquals(speed * 1.24, value(Attributes.f_22279_), 1.0E-6);
    }

    @Test
    void j32AzhaEnthronesTheCaster() {
        AstrologySightings.record(me(), CelestialBody.AZHA);
        cast("azha_focus", 45);
        assertEquals(2, amplifier(me(), ModEffects.AZHA_ENTHRONED.get()));
        int left = duration(me(), ModEffects.AZHA_ENTHRONED.get());
        assertTrue(left > 390 && left <= 400, "ticks " + left);
        assertEquals(12.0, value(Attributes.f_22284_), 1.0E-6);
        assertTrue(value(Attributes.f_22278_) >= 1.0 - 1.0E-6);
    }

    @Test
    void j33StarVortexBlessesTheCasterAndAlliesInReachOnly() {
        BlackWolf ally = summon("goety:black_wolf", 4, 0, 0, true);
        // Owned like the near ally but 14 blocks off, and held still so it stays out of reach:
        // only allies inside the reach are blessed.
        BlackWolf distant = still(summon("goety:black_wolf", 14, 0, 0, true));
        BlackWolf foe = dummy(-3, 0);
        cast("star_vortex_focus", 45);
        for (LivingEntity blessed : List.of(me(), ally)) {
            assertEquals(2, amplifier(blessed, ModEffects.STARBOUND_MIGHT.get()));
            assertEquals(1, amplifier(blessed, MobEffects.f_19606_));
            assertTrue(duration(blessed, MobEffects.f_19606_) > 590);
        }
        assertFalse(distant.m_21023_(ModEffects.STARBOUND_MIGHT.get()));
        assertFalse(foe.m_21023_(ModEffects.STARBOUND_MIGHT.get()));
        assertEquals(18.0, value(Attributes.f_22284_), 1.0E-6);
        assertEquals(12.0, value(Attributes.f_22285_), 1.0E-6);
        // Star Vortex also raises the STARCALLING_DISCOUNT attribute to 75.
        assertEquals(75.0, value(ModAttributes.STARCALLING_DISCOUNT.get()), 1.0E-6);
    }

    @Test
    void j34StarfallRaisesASigilThatRainsMeteorsOnTheAim() {
        LivingEntity foe = summon("minecraft:pig", 0, 0, 14, false);
        run("look at ~ ~ ~14");
        run("hold starcaller_staff");
        run("focus starfall_focus");
        // The first "use" has no tick count, so the staff is still being held when the circle is
        // checked below.
        String out = run("use") + run("tick 40");
        // While it is cast, the starcalling circle turns at the caster's feet.
        assertTrue(run("drawn StarcallingCircle").contains("shader astral_sigil: "), out);
        // 62 ticks of charging in all before the sigil counts as cast.
        out += run("tick 22");
        assertFalse(out.contains("failed"), out);
        // Starfall costs 500 souls, far more than the other foci.
        assertEquals(5000 - 500, SEHelper.getSoulAmountInt(me()));
        assertEquals(1, around(StarfallSigil.class).size());
        run("tick 90");
        assertFalse(around(StarfallMeteor.class).isEmpty());
        // The meteors alone must kill the pig standing at the aimed spot 14 south.
        assertFalse(foe.m_6084_(), "health " + foe.m_21223_());
        run("tick 160");
        assertTrue(around(StarfallSigil.class).isEmpty(), "gone at age 300");
    }

    @Test
    void j35CrystalAegisShattersWhenItWearsOff() {
        cast("crystal_aegis_focus", 45);
        assertEquals(5000 - 60, SEHelper.getSoulAmountInt(me()));
        assertEquals(2, amplifier(me(), ModEffects.CRYSTAL_AEGIS.get()));
        // 400 ticks take the aegis applied above past its end. The shatter is checked through the
        // sound the output reports.
        String expiry = run("tick 400");
        assertFalse(me().m_21023_(ModEffects.CRYSTAL_AEGIS.get()));
        // The expected text includes the sound's name exactly as the output prints it.
        assertTrue(expiry.contains("sound minecraft:f_11983_ (PLAYERS)"), expiry);
    }

    @Test
    void j36DenebPiercesFoesDownItsBeam() {
        AstrologySightings.record(me(), CelestialBody.DENEB);
        // enter() faced the player south ("look 0 0"), so both step wolves stand on the beam's
        // line, 5 and 9 blocks out.
        BlackWolf near = onStep(0, 5, false);
        BlackWolf far = onStep(0, 9, false);
        cast("deneb_focus", 25);
        // 10 + 2 per potency (the staff's 2), one less for the second foe down the line.
        assertEquals(20 - 14, near.m_21223_(), 1.0E-4);
        assertEquals(20 - 13, far.m_21223_(), 1.0E-4);
    }

    @Test
    void j37TwinStarsStrikeTheAimedFoeTwice() {
        BlackWolf foe = dummy(0, 8);
        run("look at " + foe.m_19879_());
        cast("twin_stars_focus", 12);
        assertEquals(5000 - 16, SEHelper.getSoulAmountInt(me()));
        // Two strikes of 7 each take the 20-health wolf to 6; twin stars cost 16 souls.
        assertEquals(20 - 2 * 7, foe.m_21223_(), 1.0E-4);
    }

    @Test
    void j38JupiterStrikesTheLockedFoeEvery28Ticks() {
        AstrologySightings.record(me(), CelestialBody.JUPITER);
        BlackWolf foe = dummy(0, 10);
        // 100 max health makes the percentage term readable: 2% of 100 is 2.
        foe.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        foe.m_21153_(100.0F);
        foe.m_21051_(Attributes.f_22278_).m_22100_(1.0);
        run("look at " + foe.m_19879_());
        cast("jupiter_focus", 10);
        // 10 + 2% of 100 max health + 2 per potency (2).
        assertEquals(100 - 16, foe.m_21223_(), 1.0E-4);
        assertFalse(around(JupiterBoltEntity.class).isEmpty());
        cooled();
        // Aimed again once the popped foe has landed.
        run("tick 20");
        run("look at " + foe.m_19879_());
        // 34 ticks with a strike every 28 gives two strikes here and one in the first cast. That
        // makes 3 × 28 souls and 3 × 16 damage in all.
        cast("jupiter_focus", 34);
        assertEquals(5000 - 3 * 28, SEHelper.getSoulAmountInt(me()));
        assertEquals(100 - 3 * 16, foe.m_21223_(), 1.0E-4);
    }

    @Test
    void j39SaturnWheelCutsThroughEveryFoeOnceAndSparesAllies() {
        AstrologySightings.record(me(), CelestialBody.SATURN);
        BlackWolf first = onStep(0, 4, false);
        // The owned wolf stands between the two foes, so the wheel must pass it unharmed to reach
        // the second foe.
        BlackWolf ally = onStep(0, 6, true);
        BlackWolf second = onStep(0, 8, false);
        cast("saturn_focus", 10);
        // Eight more ticks let the wheel travel past the far wolf at 8 blocks.
        run("tick 8");
        // 11 damage to each foe, taken once even though the wheel passes through.
        assertEquals(20 - 11, first.m_21223_(), 1.0E-4);
        assertEquals(20 - 11, second.m_21223_(), 1.0E-4);
        assertEquals(20, ally.m_21223_(), 1.0E-4);
    }

    @Test
    void j40UranusDomainFollowsItsOwnerAndStrikesFoesInside() {
        AstrologySightings.record(me(), CelestialBody.URANUS);
        BlackWolf inside = dummy(4, 0);
        inside.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        inside.m_21153_(100.0F);
        // Held in place, so the strikes' knockback can't carry it out of the domain or off its spike.
        inside.m_21051_(Attributes.f_22278_).m_22100_(1.0);
        BlackWolf outside = dummy(14, 0);
        cast("uranus_focus", 52);
        assertEquals(1, around(UranusDomainEntity.class).size(), "later pulses renew the one domain");
        // Three pulses over the 52-tick use, 8 souls each.
        assertEquals(5000 - 3 * 8, SEHelper.getSoulAmountInt(me()));
        // 7 + 1 per potency (2) every 16 ticks over the 42 the domain has stood.
        assertTrue(inside.m_21223_() == 100 - 2 * 9 || inside.m_21223_() == 100 - 3 * 9, "health " + inside.m_21223_());
        assertEquals(20, outside.m_21223_(), 1.0E-4);
        boolean spiked = false;
        // Polls one strike interval, tick by tick, for a spike within half a block of the struck
        // wolf.
        for (int i = 0; i < 16 && !spiked; i++) {
            spiked = around(UranusSpikeEntity.class).stream().anyMatch(spike -> spike.m_20270_(inside) < 0.5F);
            run("tick 1");
        }
        assertTrue(spiked, "a spike at the struck foe's feet");
        // The player moves 3 blocks east; one tick later the domain's x must equal the player's
        // exactly.
        run("tp ~3 ~ ~");
        run("tick 1");
        UranusDomainEntity domain = around(UranusDomainEntity.class).get(0);
        assertEquals(me().m_20185_(), domain.m_20185_(), 1.0E-6);
        // The use ended with the cast, so 40 idle ticks let the domain lapse.
        run("tick 40");
        assertTrue(around(UranusDomainEntity.class).isEmpty(), "lapses after release");
    }

    /** Mercury sighted, the Mercury focus cast from the starcaller staff at a dummy wolf 6 south, 5 ticks on; the wolf. */
    private static BlackWolf mercuryAtDummy() {
        AstrologySightings.record(me(), CelestialBody.MERCURY);
        run("hold starcaller_staff");
        run("focus mercury_focus");
        BlackWolf foe = dummy(0, 6);
        run("look at " + foe.m_19879_());
        // After 16 ticks of use, the 5 idle ticks let the bolt cover the 6 blocks to the wolf.
        run("use 16");
        run("tick 5");
        return foe;
    }

    @Test
    void j41MercuryLearnsAPotionInItsMenuAndFiresTheSelectedEffects() {
        run("hold mercury_focus");
        // The potion taught in the menu must carry the Lunatical effect.
        run("offhand minecraft:potion 1 goety_astrology:lunatical");
        // Using the focus opens its menu: the output must show the library sync packet and the
        // focus screen.
        String opened = run("use");
        assertTrue(opened.contains("MercuryLibrarySyncPacket") && opened.contains("OpenScreen goety_astrology:mercury_focus"), opened);
        assertTrue(me().m_21206_().m_41619_(), "the potion is spent");
        // The screen lists each learned effect with its click position as "@x,y"; the two groups
        // are fed to the click command below.
        Matcher row = Pattern.compile("effect\\.goety_astrology\\.lunatical @(\\d+),(\\d+)").matcher(run("screen"));
        assertTrue(row.find());
        run("click " + row.group(1) + " " + row.group(2));
        // One click selects exactly one effect on the held focus.
        assertEquals(1, MercuryLibrary.selected(me().m_21205_()).size());
        run("close");
        run("swap");

        BlackWolf foe = mercuryAtDummy();
        // The bolt deals 12 and carries the selected Lunatical at level I (amplifier 0).
        assertEquals(20 - 12, foe.m_21223_(), 1.0E-4);
        assertEquals(0, amplifier(foe, ModEffects.LUNATICAL.get()));

        cooled();
        // A sneaking cast puts the selected effect on the caster and fires no bolt.
        run("sneak on");
        run("use 16");
        assertEquals(0, amplifier(me(), ModEffects.LUNATICAL.get()));
        assertTrue(around(MercuryBoltEntity.class).isEmpty());
    }

    @Test
    void j41MercuryLearnsABrewAndTheBoltCarriesIt() {
        run("hold mercury_focus");
        // This time a Goety brew is taught instead of a potion, and it is consumed the same way.
        run("offhand goety:brew 1 burning");
        run("use");
        assertTrue(me().m_21206_().m_41619_(), "the brew is spent");
        Matcher row = Pattern.compile("burning @(\\d+),(\\d+)").matcher(run("screen"));
        assertTrue(row.find());
        run("click " + row.group(1) + " " + row.group(2));
        // A brew goes into its own selection, separate from the potion effects.
        assertEquals(1, MercuryLibrary.selectedBrews(me().m_21205_()).size());
        run("close");
        run("swap");

        BlackWolf foe = mercuryAtDummy();
        assertTrue(foe.m_20094_() > 0, "set alight by the burning brew");
    }

    @Test
    void j42NeptuneSpotLashesTheThreeNearestFoesInSight() {
        AstrologySightings.record(me(), CelestialBody.NEPTUNE);
        run("look at ~ ~ ~8");
        cast("neptune_focus", 16);
        // The wolves are placed around the spot after the cast, relative to where it landed.
        NeptuneSpotEntity spot = around(NeptuneSpotEntity.class).get(0);
        double x = spot.m_20185_() - me().m_20185_();
        double z = spot.m_20189_() - me().m_20189_();
        // Nearest first: a, b, then the hidden one, which a wall keeps out of sight, then c; d is fifth.
        BlackWolf a = dummy(x - 1.5, z);
        BlackWolf b = dummy(x, z + 2);
        BlackWolf hidden = dummy(x + 2.2, z);
        BlackWolf c = dummy(x, z - 2.6);
        BlackWolf d = dummy(x - 4.5, z);
        // Two stacked stones 1 block east of the spot stand between it and "hidden" at 2.2 east.
        // They block sight, so the third lash goes to c at 2.6.
        stone(spot.m_20185_() + 1.0, 64, spot.m_20189_());
        stone(spot.m_20185_() + 1.0, 65, spot.m_20189_());
        run("tick 6");
        // Each of the three nearest foes in sight takes 10; d at 4.5 blocks is fifth and
        // untouched.
        for (BlackWolf lashed : List.of(a, b, c)) assertEquals(20 - 10, lashed.m_21223_(), 1.0E-4);
        assertEquals(20, d.m_21223_(), 1.0E-4);
        assertEquals(20, hidden.m_21223_(), 1.0E-4);
        run("tick 120");
        assertTrue(around(NeptuneSpotEntity.class).isEmpty(), "runs dry after 120 ticks");
    }

    @Test
    void j43MarsSandWhirlWalksOutAndPeltsAFoe() {
        AstrologySightings.record(me(), CelestialBody.MARS);
        BlackWolf foe = dummy(0, 14);
        // Pitch 30 aims downward ahead, toward the ground south where the whirl starts.
        run("look 0 30");
        cast("mars_focus", 12);
        assertEquals(1, around(SandWhirlEntity.class).size());
        run("tick 40");
        assertFalse(around(SandPelletEntity.class).isEmpty());
        // Each pellet lands scattered up to 1.25 blocks off its aim, so a volley may miss.
        for (int i = 0; i < 100 && foe.m_21223_() >= 20; i++) run("tick 1");
        assertTrue(foe.m_21223_() < 20, "health " + foe.m_21223_());
        run("tick 150");
        assertTrue(around(SandWhirlEntity.class).isEmpty(), "gone after 180 ticks");
    }

    @Test
    void j44HuntingFromTheStarcallerStaffSummonsASiriusWolf() {
        // The focus comes from Goety, yet cast from the starcaller staff it must still succeed.
        String out = cast("goety:hunting_focus", 25);
        assertFalse(out.contains("failed"), out);
        List<SiriusWolf> wolves = around(SiriusWolf.class);
        assertEquals(1, wolves.size());
        assertEquals(me(), wolves.get(0).getTrueOwner());
        assertTrue(wolves.get(0).hasLifespan());
        int life = MobUtil.getSummonLifespan(level());
        // The lifespan counts down from the level's summon lifespan, so it sits within 10 ticks of
        // the full value.
        assertTrue(wolves.get(0).getLifespan() > life - 10 && wolves.get(0).getLifespan() <= life, "life " + wolves.get(0).getLifespan());
        // No plain black wolf appears: the staff summons only the Sirius kind.
        assertTrue(around(BlackWolf.class).stream().allMatch(wolf -> wolf instanceof SiriusWolf));
    }

    @Test
    void j45LunaticalPotionSpeedsAttacksAndRaisesDamageDealt() {
        ItemStack potion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LUNATICAL_POTION.get());
        List<String> lines = tooltip(potion);
        assertTrue(lines.stream().anyMatch(l -> l.contains("lunatical.damage_dealt', args=[25]")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.contains("lunatical.damage_taken', args=[50]")), lines.toString());

        double attackSpeed = value(Attributes.f_22283_);
        run("hold minecraft:potion 1 goety_astrology:lunatical");
        // 32 ticks of use drink the potion.
        run("use 32");
        assertEquals(0, amplifier(me(), ModEffects.LUNATICAL.get()));
        // Attack speed rises by 25%.
        assertEquals(attackSpeed * 1.25, value(Attributes.f_22283_), 1.0E-6);
        LivingEntity pig = summon("minecraft:pig", 0, 0, 2, false);
        run("attack " + pig.m_19879_());
        // The unarmed hit of 1, times (1 + 0.25 × 1) for level I, takes the 10-health pig to 8.75.
        assertEquals(10 - 1.25, pig.m_21223_(), 1.0E-4);
    }

    @Test
    void j46CrudeMoonSapAddsHallucinationAddiction() {
        ItemStack potion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.CRUDE_MOON_SAP_POTION.get());
        // The tooltip line is checked before drinking; the effect's numbers are checked on the
        // player below.
        assertTrue(tooltip(potion).stream().anyMatch(l -> l.contains("crude_moon_sap.dizzy")));
        double speed = value(Attributes.f_22279_);
        double attack = value(Attributes.f_22281_);
        double attackSpeed = value(Attributes.f_22283_);
        run("hold minecraft:potion 1 goety_astrology:crude_moon_sap");
        run("use 32");
        assertEquals(0, amplifier(me(), ModEffects.HALLUCINATION_ADDICTION.get()));
        // The three modifiers are ×0.8, ×0.5 and ×0.5 on the values read before drinking.
        assertEquals(speed * 0.8, value(Attributes.f_22279_), 1.0E-6);
        assertEquals(attack * 0.5, value(Attributes.f_22281_), 1.0E-6);
        assertEquals(attackSpeed * 0.5, value(Attributes.f_22283_), 1.0E-6);
    }

    @Test
    void j47MadnessBoltStrikesThroughIframesAndMeteorBlastBursts() {
        LivingEntity pig = summon("minecraft:pig", 0, 0, 3, false);
        // The bolt is placed between the player and the pig, 2.1 south and 0.6 up.
        MadnessBoltEntity bolt = summon("goety_astrology:madness_bolt", 0, 0.6, 2.1, false);
        run("look at " + pig.m_19879_());
        // The bolt is struck while the player looks at the pig.
        run("attack " + bolt.m_19879_());
        // A blow just before (no knockback) leaves the pig in its invulnerable time when the bolt arrives.
        assertTrue(pig.m_6469_(level().m_269111_().m_269341_(), 1.0F));
        run("tick 5");
        // 1 from the blow and 5 from the bolt: the bolt's damage lands even though the pig is
        // still invulnerable from the blow.
        assertEquals(10 - 1 - 5, pig.m_21223_(), 1.0E-4);
        int left = duration(pig, ModEffects.LUNATICAL.get());
        // The bolt also leaves Lunatical on the pig for close to 160 ticks.
        assertTrue(left > 150 && left <= 160, "ticks " + left);
        assertTrue(bolt.m_213877_());

        MeteorBlastEntity blast = summon("goety_astrology:meteor_blast", 0, 0, 6, false);
        run("tick 20");
        // After 20 ticks the blast still exists; three ticks more and it is removed.
        assertFalse(blast.m_213877_());
        run("tick 3");
        assertTrue(blast.m_213877_(), "gone after 22 ticks");
        // The burst is the client's half, which the host's client does not tick: a client level of its own does.
        ClientLevel client = new ClientLevel(Level.f_46428_);
        MeteorBlastEntity shown = new MeteorBlastEntity(ModEntityTypes.METEOR_BLAST.get(), client);
        shown.configure(4.0);
        client.m_7967_(shown);
        // 14 client ticks must produce at least 33 particles (3 for each of 11 ticks).
        for (int i = 0; i < 14; i++) client.tick();
        int burst = client.effectCounts().getOrDefault("particle", 0);
        assertTrue(burst >= 11 * 3, "particles " + burst);
        // Ten more ticks add none, so the count stays the same.
        for (int i = 0; i < 10; i++) client.tick();
        assertEquals(burst, client.effectCounts().getOrDefault("particle", 0), "only the first 12 ticks burst");
    }

    // ------------------------------------------------------------------------------------ rules

    @Test
    void sightingGateRefusesUnseenBodiesOfBothSpellKindsWithoutCostAndLetsCreativeCast() {
        dummy(0, 10);
        run("look at ~ ~ ~10");
        String jupiter = cast("jupiter_focus", 10);
        assertTrue(jupiter.contains("spell.goety_astrology.unobserved"), jupiter);
        // The refused Jupiter cast spawns no bolt.
        assertTrue(around(JupiterBoltEntity.class).isEmpty());
        String azha = cast("azha_focus", 45);
        assertTrue(azha.contains("spell.goety_astrology.unobserved"), azha);
        assertFalse(me().m_21023_(ModEffects.AZHA_ENTHRONED.get()));
        assertEquals(5000, SEHelper.getSoulAmountInt(me()));
        // A refused cast also sets no cooldown, besides costing no souls.
        assertEquals(0, SEHelper.cooldownLeft(me(), ModItems.AZHA_FOCUS.get()));

        // Creative mode skips the sighting check, so the same unsighted Azha cast now works.
        me().m_143403_(GameType.CREATIVE);
        String creative = cast("azha_focus", 45);
        assertFalse(creative.contains("unobserved"), creative);
        assertTrue(me().m_21023_(ModEffects.AZHA_ENTHRONED.get()));
    }

    @Test
    void gravityWellWithNoFoeNearHurlsAlongTheAim() {
        BlackWolf wolf = summon("goety:black_wolf", 0, 0, 3, true);
        // Yaw -90 faces east; with only an owned wolf and no foe nearby, the hurl follows that
        // aim.
        run("look -90 0");
        cast("gravity_well_focus", 20);
        run("tick 16");
        assertTrue(wolf.m_20185_() > me().m_20185_() + 4.0, "hurled east along the aim: " + wolf.m_20182_());
    }

    @Test
    void starfallReleasedBeforeTheSigilOpensFoldsItAndCostsNothing() {
        // Released after 20 ticks, well short of the 62 the sigil needed in j34.
        String out = cast("starfall_focus", 20);
        assertTrue(out.contains("let go after 20 ticks"), out);
        run("tick 1");
        assertTrue(around(StarfallSigil.class).isEmpty());
        assertEquals(5000, SEHelper.getSoulAmountInt(me()));
        // No sigil means no meteors, even after 80 more ticks.
        run("tick 80");
        assertTrue(around(StarfallMeteor.class).isEmpty());
    }

    @Test
    void huntingKeepsThreeSiriusWolvesAndLeavesSneakingAndOtherWandsToGoety() {
        // Four casts, each with its cooldown cleared and two ticks to settle.
        for (int i = 0; i < 4; i++) {
            cast("goety:hunting_focus", 25);
            cooled();
            run("tick 2");
        }
        // Only three Sirius wolves stay alive after four casts.
        assertEquals(3, around(SiriusWolf.class).stream().filter(LivingEntity::m_6084_).count());

        // A sneaking cast from the staff and a cast from Goety's dark wand each summon a plain
        // black wolf owned by the player, two in all.
        run("sneak on");
        cast("goety:hunting_focus", 25);
        run("sneak off");
        cooled();
        run("hold goety:dark_wand");
        run("focus goety:hunting_focus");
        run("use 25");
        List<BlackWolf> goety = around(BlackWolf.class).stream().filter(w -> !(w instanceof SiriusWolf)).toList();
        assertEquals(2, goety.size());
        assertTrue(goety.stream().allMatch(w -> ((Owned) w).getTrueOwner() == me()));
    }

    @Test
    void lunaticalRaisesWhatTheBearerTakesAndWhatItDealsByLevel() {
        LivingEntity pig = summon("minecraft:pig", 0, 0, 2, false);
        // Amplifier 1 is level II on the pig, the side that takes the damage.
        pig.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), 200, 1));
        run("look at " + pig.m_19879_());
        run("attack " + pig.m_19879_());
        // Level II taken: ×2.
        assertEquals(10 - 2, pig.m_21223_(), 1.0E-4);
        // Amplifier 3 on the player, the side that deals it.
        me().m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), 200, 3));
        // A full swing again, and the pig out of its invulnerable time.
        run("tick 20");
        run("attack " + pig.m_19879_());
        // ×2 taken, then ×(1 + 0.25·4) dealt.
        assertEquals(8 - 4, pig.m_21223_(), 1.0E-4);
    }

    @Test
    void mercuryLearnsEachEffectOnceAndFiresOnlyTheSelected() {
        run("hold mercury_focus");
        run("offhand minecraft:potion 1 goety_astrology:lunatical");
        run("use");
        run("close");
        // A second potion with the same effect: it teaches nothing new, so it stays in the off
        // hand.
        run("offhand minecraft:potion 1 goety_astrology:lunatical");
        run("use");
        run("close");
        assertEquals(1, MercuryLibrary.learned(me().m_21205_()).size());
        assertFalse(me().m_21206_().m_41619_(), "a potion teaching nothing new is kept");
        // That kept potion is cleared by hand before the hands are swapped.
        me().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        run("swap");

        BlackWolf foe = mercuryAtDummy();
        // The bolt still deals 12, but no row was clicked in this test, so it carries no
        // Lunatical.
        assertEquals(20 - 12, foe.m_21223_(), 1.0E-4);
        assertNull(foe.m_21124_(ModEffects.LUNATICAL.get()));
    }
}
