/*
 * Tests the Lunatic Halo, Oculus Mundi, Zodiac Diadem, Force Glove, the one-of-each curio rule and
 * the sky-reading tools by driving the host player with text commands. Damage is checked either by
 * attacks on summoned mobs or through hurt, which refills the player and measures a single blow.
 * Sightings, the halo skill and cooldowns are per-player state, so ready clears sightings and
 * effects, and reset clears halo state, sightings, souls, cooldowns, fall distance and the time.
 * Config-driven cases switch private config values by reflection and always switch them back in
 * finally.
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
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.ArmillaryResonance;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.Constellations;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.ZodiacDiadem;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.client.ZodiacScreen;
import com.example.goetyastrology.eclipse.EclipseDamage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs J48-J58: the Lunatic Halo, the Oculus Mundi, the Zodiac Diadem, the Force Glove, the one-of-each rule and the sky instruments, run through the host. */
class ItemJobs1Test {
    /** The tests' own patch of ground, away from the spawn and the other job ranges; the player looks south (+z). */
    private static final double X = 2424.5;
    /**
     * Positive Z keeps this patch apart from ItemGearJobsTest, which uses the same X with a
     * negative Z.
     */
    private static final double Z = 2424.5;

    /**
     * The level's time at the start of the test, restored by reset.
     */
    private long dayTime;

    /** Summons at an offset from the patch and returns the entity. */
    static LivingEntity summon(String type, double dx, double dz, String... owned) {
        // Any extra argument marks the mob as owned; only the count of arguments matters, never
        // their text.
        return (LivingEntity) summonAt(type, X + dx, Z + dz, owned.length > 0);
    }

    /**
     * Returns the Lunatical amplifier, or -1 when the effect is absent; amplifier 4 is level V and
     * 1 is level II, as the test comments use them.
     */
    static int lunatical(LivingEntity living) {
        MobEffectInstance effect = living.m_21124_(ModEffects.LUNATICAL.get());
        return effect == null ? -1 : effect.m_19564_();
    }

    /** The host player's value of the attribute (Lunatical, which hastens attacks, taken off first). */
    static double attribute(Attribute attribute) {
        // This strips Lunatical from the player, so lunatical(me()) reads -1 afterwards until the
        // aura applies it again.
        me().m_21195_(ModEffects.LUNATICAL.get());
        return me().m_21051_(attribute).m_22135_();
    }

    /** Hurts the host player afresh (no invulnerability left) and returns the health it lost. */
    static float hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        ServerPlayer me = me();
        // Full health and zero invulnerability before each blow, so consecutive calls don't absorb
        // one another.
        me.m_21153_(me.m_21233_());
        me.f_19802_ = 0;
        me.m_6469_(source, amount);
        // The loss is max health minus health afterwards; a blow larger than max health reads as
        // only max health.
        return me.m_21233_() - me.m_21223_();
    }

    /** Sets a private COMMON config value of the mod and reloads the mod's caches of it. */
    static void config(String field, Object value) throws ReflectiveOperationException {
        Field f = AstrologyConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        ((ForgeConfigSpec.ConfigValue<Object>) f.get(null)).set(value);
        // Without the refresh the mod keeps using the old cached value.
        AstrologyConfig.refreshCaches();
    }

    /** Sights today's zodiac sign and the Moon through the held telescope at midnight of day 0. */
    static void sightMoonAndSign() {
        run("time 18000");
        run("hold astral_telescope_lens");
        // Aims 100 blocks from the eye toward the centre of constellation 0, the sign in season on
        // day 0.
        Vec3 aim = me().m_146892_().m_82549_(Constellations.centre(0).m_82490_(100));
        run("look at " + aim.f_82479_ + " " + aim.f_82480_ + " " + aim.f_82481_);
        // Twenty-five ticks of use is past the 20 that j58 shows a sighting needs.
        run("use 25");
        // Pitch -90 looks straight up, where the Moon sits at midnight.
        run("look 0 -90");
        run("use 25");
    }

    @BeforeEach
    void ready() {
        dayTime = level().m_46468_();
        // Starts with no sightings, so the chart counts in j50 begin at zero.
        AstrologySightings.clear(me());
        me().m_21219_();
        loadAround(X, Z, 2);
        standAt(X, Z);
    }

    @AfterEach
    void reset() {
        ServerPlayer me = me();
        letGo();
        clearAround(X, Z, 90);
        unequipCurios(me);
        me.m_150109_().m_6211_();
        me.m_21219_();
        // Ends an active halo skill and its state, so the next test can toggle it afresh.
        HaloSkill.clear(me);
        AstrologySightings.clear(me);
        SEHelper.setSoulsAmount(me, 0);
        // Both items set cooldowns when used; clearing them lets the next test use them at once.
        for (String used : List.of("lunatic_halo", "moon_phase_dial")) me.m_36335_().m_41527_(item(used));
        goHome();
        me.m_21153_(me.m_21233_());
        // The Capricorn case sets fall distance; it is zeroed so no fall damage carries over.
        me.f_19789_ = 0.0F;
        run("time " + dayTime);
        run("tick 1");
    }

    // ---------------------------------------------------------------- J48 Lunatic Halo aura

    @Test
    void j48HaloAuraMarksWearerAndSurroundings() {
        run("wear lunatic_halo");
        LivingEntity near = summon("pig", 0, 5);
        LivingEntity far = summon("pig", 0, 15);
        run("tick 20");
        // After 20 ticks the wearer has V, the pig at 5 blocks has II and the pig at 15 is outside
        // the aura.
        assertEquals(4, lunatical(me()));
        assertEquals(1, lunatical(near));
        assertEquals(-1, lunatical(far));
        // The wearer's punch: 1 × target II (×2) × own V (×2.25) × halo on a Lunatical target (×1.66).
        run("tick 20");
        String out = run("attack " + near.m_19879_());
        // Worked: 1 × 2 × 2.25 × 1.66 ≈ 7.47, so the pig drops from 10 to about 2.53.
        assertEquals(10.0F - 1.0F * 2.0F * 2.25F * 1.66F, near.m_21223_(), 0.01F, out);
    }

    @Test
    void j48HaloDamageRulesAndAllies() throws ReflectiveOperationException {
        run("wear lunatic_halo");
        LivingEntity pig = summon("pig", 0, 3);
        // An owned cat 3 blocks east stands in for an ally.
        LivingEntity cat = summon("cat", 3, 0, "owned");
        run("tick 20");
        // A Lunatical attacker's blow on the wearer: ×3.5 (own V) ×1.5 (attacker II) ×0.1 (halo).
        assertEquals(2.0F * 3.5F * 1.5F * 0.1F, hurt(level().m_269111_().m_269333_(pig), 2.0F), 0.01F);
        // Eclipse damage is not cut by the halo.
        assertEquals(2.0F * 3.5F * 1.5F, hurt(EclipseDamage.source(level(), pig, pig), 2.0F), 0.01F);
        // By default the aura takes allies too; with auraAffectsAllies off it spares them.
        assertEquals(1, lunatical(cat));
        // The cat's Lunatical is removed so the next aura pass decides afresh whether to apply it.
        cat.m_21219_();
        try {
            config("LUNATIC_AURA_ALLIES", false);
            run("tick 20");
            assertEquals(-1, lunatical(cat));
            // The unowned pig still receives level II, so only allies were spared.
            assertEquals(1, lunatical(pig));
        } finally {
            // Restored in finally so later tests see the default of affecting allies.
            config("LUNATIC_AURA_ALLIES", true);
        }
    }

    // ---------------------------------------------------------------- J49 Halo active skill

    @Test
    void j49HaloSkillToggledByKeyK() {
        run("wear lunatic_halo");
        run("souls 1000");
        run("key K");
        // One tick carries the key's packet to the server and returns its reply.
        String on = run("tick 1");
        assertTrue(on.contains("HaloTogglePacket") && on.contains("halo_skill.on"), on);
        assertTrue(HaloSkill.isActive(me()));
        // Attack speed 4 × 1.5 × 6; 2% of 1000 souls drained each second.
        assertEquals(36.0, attribute(Attributes.f_22283_), 1.0E-6);
        run("tick 40");
        // Forty ticks are two seconds at 20 souls each: 1000 to 960.
        assertEquals(960, SEHelper.getSoulAmountInt(me()));
        run("key K");
        assertTrue(run("tick 1").contains("halo_skill.off"));
        assertFalse(HaloSkill.isActive(me()));
        assertEquals(4.0, attribute(Attributes.f_22283_), 1.0E-6);
        // Turning the skill off puts the halo on cooldown.
        assertTrue(me().m_36335_().m_41519_(item("lunatic_halo")));
    }

    @Test
    void j49HaloSkillRefusalsHitsKillsAndEnd() {
        ServerPlayer me = me();
        // No halo, then no souls: nothing happens.
        run("souls 1000");
        run("key K");
        run("tick 1");
        // The key does nothing before the halo is worn, even with 1000 souls.
        assertFalse(HaloSkill.isActive(me));
        run("wear lunatic_halo");
        run("souls 0");
        run("key K");
        run("tick 1");
        assertFalse(HaloSkill.isActive(me));
        run("souls 1000");
        run("key K");
        run("tick 1");
        assertTrue(HaloSkill.isActive(me));
        // A direct hit ×1.5 (neither the pig nor, for now, the wearer is Lunatical); a kill refunds 1% of the pool.
        LivingEntity pig = summon("pig", 0, 2);
        // Lunatical is removed from the wearer so only the skill's ×1.5 applies to the blow.
        me.m_21195_(ModEffects.LUNATICAL.get());
        run("attack " + pig.m_19879_());
        assertEquals(10.0F - 1.5F, pig.m_21223_(), 0.01F);
        pig.m_21153_(1.0F);
        // One health and no invulnerability, so the next blow kills.
        pig.f_19802_ = 0;
        int before = SEHelper.getSoulAmountInt(me);
        run("attack " + pig.m_19879_());
        assertFalse(pig.m_6084_());
        // The refund is a whole-number 1% of the pool before the kill, e.g. 990 gains 9.
        assertEquals(before + before / 100, SEHelper.getSoulAmountInt(me));
        // Taking the halo off ends the skill and starts the cooldown, which refuses a new start.
        CuriosApi.getCuriosInventory(me).ifPresent(c -> c.setEquippedCurio("head", 0, ItemStack.f_41583_));
        run("tick 1");
        assertFalse(HaloSkill.isActive(me));
        run("wear lunatic_halo");
        run("key K");
        run("tick 1");
        assertFalse(HaloSkill.isActive(me));
        // Logging out clears the state (and its cooldown).
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(me));
        run("key K");
        run("tick 1");
        assertTrue(HaloSkill.isActive(me));
    }

    // ---------------------------------------------------------------- J50 Oculus Mundi resonance

    @Test
    void j50OculusReadsTheChartedSky() {
        run("hold oculus_mundi");
        run("sneak");
        // Sneak-use puts the oculus on; the worn stack is then fetched from the curios inventory
        // to read its tag.
        run("use");
        run("sneak off");
        ItemStack oculus = CuriosApi.getCuriosInventory(me()).resolve().get().findCurios(item("oculus_mundi")).get(0).stack();
        sightMoonAndSign();
        // Eyes down, so no meteor is sighted between the last reading and the next.
        run("look 0 90");
        // Two separate 20-tick waits give the worn oculus time to refresh its stored readings.
        run("tick 20");
        run("tick 20");
        // The Moon and today's sign are charted (a meteor may be too, on a shower night).
        assertTrue(AstrologySightings.has(me(), CelestialBody.MOON));
        int weight = ArmillaryResonance.weightOf(me());
        // The stored "Charted" count equals the player's total sightings.
        assertEquals(AstrologySightings.all(me()).size(), oculus.m_41783_().m_128451_("Charted"));
        assertEquals(1, oculus.m_41783_().m_128451_("Signs"));
        assertEquals(weight, oculus.m_41783_().m_128451_("Weight"));
        assertTrue(weight >= 1 + 2, "weight " + weight);
        // The discount attribute equals what ArmillaryResonance.discount gives for the stored
        // weight, and it is above zero.
        assertEquals(ArmillaryResonance.discount(weight), attribute(ModAttributes.STARCALLING_DISCOUNT.get()), 1.0E-9);
        assertTrue(attribute(ModAttributes.STARCALLING_DISCOUNT.get()) > 0.0);
        List<Component> tooltip = new ArrayList<>();
        oculus.m_41720_().m_7373_(oculus, level(), tooltip, TooltipFlag.f_256752_);
        // The tooltip text holds the progress key; the whole tooltip is the failure message.
        assertTrue(tooltip.stream().anyMatch(line -> line.getString().contains("oculus_mundi.progress")), tooltip.toString());
        // Right-click sends the armillary reading; taking it off drops the bonuses.
        run("hold oculus_mundi");
        assertTrue(run("use").contains("ArmillarySyncPacket"));
        CuriosApi.getCuriosInventory(me()).ifPresent(c -> c.setEquippedCurio("charm", 0, ItemStack.f_41583_));
        // With the charm slot emptied, the discount drops back to zero.
        assertEquals(0.0, attribute(ModAttributes.STARCALLING_DISCOUNT.get()), 1.0E-9);
    }

    // ---------------------------------------------------------------- J51 Zodiac Diadem sign and passives

    @Test
    void j51DiademBindsASightedSignThroughTheChooser() {
        sightMoonAndSign();
        // The sign in season at this time is Aries, the sign just sighted.
        assertEquals(ZodiacSign.ARIES, Constellations.inSeason(level()));
        run("hold zodiac_diadem");
        run("use");
        run("tick 1");
        // One tick lets the client open the sign chooser screen.
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof ZodiacScreen);
        // Taurus (seat 1) is not sighted: the server refuses it. Aries (seat 0, at the top) binds.
        run("click 138 81");
        run("tick 1");
        // After the refused click the held diadem still has no sign.
        assertNull(ZodiacDiadem.signOf(me().m_21205_()));
        assertTrue(run("click 104 72").contains("zodiac_diadem.chosen"));
        assertEquals(ZodiacSign.ARIES, ZodiacDiadem.signOf(me().m_21205_()));
    }

    @Test
    void j51SignPassives() {
        run("wear zodiac_diadem");
        // The sign is written into this worn stack directly, so each case switches signs without
        // taking the diadem off.
        ItemStack diadem = CuriosApi.getCuriosInventory(me()).resolve().get().findCurios(item("zodiac_diadem")).get(0).stack();
        LivingEntity pig = summon("pig", 0, 2);
        // Capricorn: no fall distance builds up.
        ZodiacDiadem.setSign(diadem, ZodiacSign.CAPRICORN);
        me().f_19789_ = 12.0F;
        run("tick 1");
        // A fall distance of 12 is back to zero after one tick.
        assertEquals(0.0F, me().f_19789_);
        // Libra: blows above 8 cut to 55%, but not eclipse damage.
        ZodiacDiadem.setSign(diadem, ZodiacSign.LIBRA);
        // Worked: 10 is above 8, so 55% of it, 5.5, is taken.
        assertEquals(5.5F, hurt(level().m_269111_().m_269333_(pig), 10.0F), 0.01F);
        assertEquals(10.0F, hurt(EclipseDamage.source(level(), pig, pig), 10.0F), 0.01F);
        // Taurus: the blow is absorbed or 2 lighter.
        ZodiacDiadem.setSign(diadem, ZodiacSign.TAURUS);
        float taken = hurt(level().m_269111_().m_269333_(pig), 10.0F);
        // Taurus is random here, so either outcome passes: 0 or 10 − 2 = 8.
        assertTrue(taken == 0.0F || Math.abs(taken - 8.0F) < 0.01F, "Taurus took " + taken);
        // Scorpio: the wearer's hits poison.
        ZodiacDiadem.setSign(diadem, ZodiacSign.SCORPIO);
        run("attack " + pig.m_19879_());
        assertTrue(pig.m_21023_(MobEffects.f_19614_));
    }

    // ---------------------------------------------------------------- J52 Zodiac powers

    @Test
    void j52AriesChargeByKeyV() {
        run("hold zodiac_diadem");
        // The sign is bound while the diadem is in the hand; after wear the worn stack is looked
        // up again.
        ZodiacDiadem.setSign(me().m_21205_(), ZodiacSign.ARIES);
        run("wear zodiac_diadem");
        ItemStack diadem = CuriosApi.getCuriosInventory(me()).resolve().get().findCurios(item("zodiac_diadem")).get(0).stack();
        LivingEntity pig = summon("pig", 0, 4);
        run("souls 100");
        run("key V");
        String out = run("tick 1");
        assertTrue(out.contains("ZodiacPowerPacket"), out);
        // Ten more ticks let the charge carry the wearer forward.
        run("tick 10");
        // Paid 20 souls; the charge carried the wearer forward into the pig for 6.
        assertEquals(80, SEHelper.getSoulAmountInt(me()));
        assertTrue(me().m_20189_() > Z + 4.0, "at " + me().m_20182_());
        // The pig loses 6 of its 10 health.
        assertEquals(4.0F, pig.m_21223_(), 0.01F);
        // The ready time lies beyond the current game time, so a cooldown is set.
        assertTrue(ZodiacDiadem.readyAt(diadem) > level().m_46467_());
    }

    @Test
    void j52PowerRefusalsAndStarlightPayment() {
        run("wear zodiac_diadem");
        ItemStack diadem = CuriosApi.getCuriosInventory(me()).resolve().get().findCurios(item("zodiac_diadem")).get(0).stack();
        // No sign bound, then a passive sign: refused.
        run("key V");
        assertTrue(run("tick 1").contains("zodiac_diadem.empty"));
        ZodiacDiadem.setSign(diadem, ZodiacSign.TAURUS);
        run("key V");
        assertTrue(run("tick 1").contains("zodiac_diadem.not_active"));
        // Leo costs 35: too poor with 20 souls, nothing taken.
        ZodiacDiadem.setSign(diadem, ZodiacSign.LEO);
        run("souls 20");
        run("key V");
        assertTrue(run("tick 1").contains("zodiac_diadem.poor"));
        // A refused Leo power leaves all 20 souls.
        assertEquals(20, SEHelper.getSoulAmountInt(me()));
        // With a totem of 100 starlight the price is paid in starlight first (18), souls untouched.
        run("hold starlight_totem");
        StarlightEnergy.set(me().m_21205_(), 100);
        run("wear starlight_totem");
        LivingEntity pig = summon("pig", 0, 4);
        run("key V");
        run("tick 1");
        // Worked: 100 − 18 = 82 starlight while the 20 souls stay as they were.
        assertEquals(82, StarlightEnergy.get(StarlightEnergy.findTotem(me())));
        assertEquals(20, SEHelper.getSoulAmountInt(me()));
        // The Leo power has put two effects on the pig summoned in front.
        assertTrue(pig.m_21023_(MobEffects.f_19613_) && pig.m_21023_(MobEffects.f_19597_));
        // Cooling down: refused without a charge.
        run("key V");
        assertTrue(run("tick 1").contains("zodiac_diadem.cooling"));
        // The cooling refusal spends no starlight.
        assertEquals(82, StarlightEnergy.get(StarlightEnergy.findTotem(me())));
    }

    // ---------------------------------------------------------------- J53 Force Glove

    @Test
    void j53ForceGloveSpeedsALitBlade() {
        run("wear force_glove");
        run("hold starlight_totem");
        StarlightEnergy.set(me().m_21205_(), 100);
        run("wear starlight_totem");
        run("hold starlight_blade");
        run("tick 1");
        // Unlit: no boost, and the blade gives no attributes.
        assertEquals(4.0, attribute(Attributes.f_22283_), 1.0E-6);
        run("sneak");
        run("use");
        run("sneak off");
        run("tick 1");
        // Lit: 4 − 1.8 = 2.2, ×1.5.
        assertEquals(2.2 * 1.5, attribute(Attributes.f_22283_), 1.0E-5);
        CuriosApi.getCuriosInventory(me()).ifPresent(c -> c.setEquippedCurio("hands", 0, ItemStack.f_41583_));
        // With the hands slot emptied the speed is the blade's 2.2 without the glove.
        assertEquals(2.2, attribute(Attributes.f_22283_), 1.0E-5);
    }

    // ---------------------------------------------------------------- J54 Only one of each curio

    @Test
    void j54OnlyOneOfEachCurio() {
        assertTrue(run("wear oculus_mundi").contains("curio charm"));
        run("give oculus_mundi");
        // A second copy is refused by its own equip check (it also fits no other slot).
        assertTrue(run("wear oculus_mundi").contains("fits no free"));
        // A copy that got in anyway (an old save) is taken off within a second and handed back.
        CuriosApi.getCuriosInventory(me()).ifPresent(c -> c.setEquippedCurio("necklace", 0, new ItemStack(item("oculus_mundi"))));
        run("tick 20");
        assertEquals(1, CuriosApi.getCuriosInventory(me()).resolve().get().findCurios(item("oculus_mundi")).size());
        int carried = 0;
        for (int i = 0; i < me().m_150109_().m_6643_(); i++) {
            if (me().m_150109_().m_8020_(i).m_150930_(item("oculus_mundi"))) carried += me().m_150109_().m_8020_(i).m_41613_();
        }
        // Two are carried: the copy given earlier plus the extra one taken off and handed back.
        assertEquals(2, carried);
    }

    // ---------------------------------------------------------------- J55 Moonstone Ring

    @Test
    void j55MoonstoneRingIsWornWithoutEffect() {
        assertTrue(run("wear moonstone_ring").contains("curio ring"));
        // No one-of-each rule: both ring slots take one; a third fits nowhere.
        assertTrue(run("wear moonstone_ring").contains("curio ring"));
        assertTrue(run("wear moonstone_ring").contains("fits no free"));
        run("tick 20");
        // Twenty ticks with two rings worn leave the player with no effect at all.
        assertTrue(me().m_21220_().isEmpty());
        assertEquals(2, CuriosApi.getCuriosInventory(me()).resolve().get().findCurios(item("moonstone_ring")).size());
    }

    // ---------------------------------------------------------------- J56 Moon Phase Dial

    @Test
    void j56DialReadsPhaseForecastAndRuins() {
        run("hold moon_phase_dial");
        String out = run("use");
        assertTrue(out.contains("moon_phase_dial.reading"), out);
        // The Stars sleep in a fresh world: no forecast; the nearest gargoyle remains are pointed to.
        assertTrue(out.contains("moon_phase_dial.lunatic_dormant"), out);
        assertTrue(out.contains("moon_phase_dial.ruins"), out);
        // A ruins line is present, and it is not the "none found" line.
        assertFalse(out.contains("moon_phase_dial.ruins_none"), out);
        // 100 ticks of cooldown refuse the next reading.
        assertFalse(run("use").contains("moon_phase_dial.reading"));
        // Waiting out the 100-tick cooldown makes the next use read again.
        run("tick 100");
        // A Lunatic Moon that is up is told before the dormancy.
        run("time 14000");
        // Early night; start returns true when a Lunatic Moon was begun.
        assertTrue(LunaticMoon.start(level()));
        try {
            assertTrue(run("use").contains("moon_phase_dial.lunatic_now"));
        } finally {
            // The moon is stopped in finally so later tests don't run under it.
            LunaticMoon.stop(level());
        }
    }

    // ---------------------------------------------------------------- J57 Astral Compass

    @Test
    void j57AstralCompassIsCarriedOnly() {
        run("hold astral_compass");
        assertTrue(run("use").contains("PASS"));
        assertEquals(1, me().m_21205_().m_41613_());
        assertEquals(1, me().m_21205_().m_41741_());
        // Use sets no cooldown on the compass.
        assertFalse(me().m_36335_().m_41519_(item("astral_compass")));
    }

    // ---------------------------------------------------------------- J58 Held telescope

    @Test
    void j58HeldTelescopeSightsTheMoonAtNight() {
        run("hold astral_telescope_lens");
        run("look 0 -90");
        // By day the sky cannot be read.
        run("time 6000");
        run("use 30");
        // Thirty ticks at midday record nothing.
        assertTrue(AstrologySightings.all(me()).isEmpty());
        // At midnight the Moon is overhead: held steady past 20 ticks, it is recorded once.
        run("time 18000");
        run("use 15");
        // Fifteen ticks is under the 20 a sighting needs.
        assertFalse(AstrologySightings.has(me(), CelestialBody.MOON));
        String out = run("use 30");
        assertTrue(out.contains("telescope.recorded"), out);
        assertTrue(AstrologySightings.has(me(), CelestialBody.MOON));
        // A third steady 30-tick use records nothing new, so each body is recorded only once.
        assertFalse(run("use 30").contains("telescope.recorded"));
    }
}
