/*
 * Drives Starcalling spell foci through the host player on a patch of ground far from spawn,
 * checking what each cast costs, spawns and does to foes, allies and the caster. Each test calls
 * ready to hold a wand with a focus and a soul count, then places targets with summon and uses the
 * host's run commands to use the wand, tick the world, aim or set blocks. around finds the spawned
 * entities near the patch, and hurtTypes records which damage types reach a watched entity. reset
 * runs after every test and undoes what the tests share: the player's gear, effects, sightings,
 * cooldowns, souls, health and the clock.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.clearAround;
import static com.example.goetyastrology.TestHost.goHome;
import static com.example.goetyastrology.TestHost.item;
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.AsteroidEntity;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.example.goetyastrology.astrology.FallingStarEntity;
import com.example.goetyastrology.astrology.LunarFlareEntity;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.astrology.NebulaHexEntity;
import com.example.goetyastrology.astrology.QuasarEntity;
import com.example.goetyastrology.astrology.SolarBoltEntity;
import com.example.goetyastrology.astrology.SolaricAsgardSpell;
import com.example.goetyastrology.astrology.StardustCellEntity;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs J6-J27: the Starcalling school, the sky record and the spell foci, cast through the host. */
class SpellJobs1Test {
    /** The tests' own patch of ground, away from the spawn where other tests play; casts look south (+z). */
    private static final double X = 1616.5;
    /**
     * Targets are placed at Z plus an offset because casts face +z; the .5 puts the player at a
     * block's centre.
     */
    private static final double Z = -1616.5;

    /**
     * A value of -1 means the clock has not been read yet. JUnit makes a new instance for each
     * test method, so the first ready call in each test reads the clock and reset restores it.
     */
    private long dayTime = -1;

    /** The host player on the patch, on the ground, looking south, a wand holding the focus, souls set, no focus cooling down. */
    private ServerPlayer ready(String wand, String focus, int souls) {
        ServerLevel level = level();
        // Read before the test changes anything, so reset can set the clock back even if the test
        // sets midnight or noon.
        if (dayTime < 0) dayTime = level.m_46468_();
        // The patch is loaded before the player is moved onto it.
        loadAround(X, Z, 2, 3);
        standAt(X, Z);
        // Order matters: the wand is held first so that the focus command has a wand to put the
        // focus into.
        run("hold " + wand);
        run("focus " + focus);
        run("souls " + souls);
        // Removing the whole cooldown tag clears every focus's cooldown; tests that cast the same
        // focus twice repeat this line between casts.
        me().getPersistentData().m_128473_("GoetyFocusCooldowns");
        // Two ticks: the first after the move only starts the fall that sets the player down.
        run("tick 2");
        // Returns a fresh me() rather than a local, so callers get the player as it stands after
        // the ticks.
        return me();
    }

    /** Summons at an offset from the patch (x, z) on the ground and returns it; hp > 0 gives it that much health. */
    private static LivingEntity summon(String type, double dx, double dz, float hp, boolean owned) {
        // The cast throws if the summoned type is not a living entity; owned decides whether the
        // host player becomes its owner.
        LivingEntity entity = (LivingEntity) summonAt(type, X + dx, Z + dz, owned);
        // Max health is raised before health is set, because health is capped at the current
        // maximum, so 200 on a pig with the default maximum would otherwise be cut down to it.
        // With hp of 0 the entity keeps its default health.
        if (hp > 0) {
            entity.m_21051_(Attributes.f_22276_).m_22100_(hp);
            entity.m_21153_(hp);
        }
        return entity;
    }

    /**
     * Searches a box of the given half-width in x and z around the patch, from y 0 to 256, and
     * drops players so the host never counts as a result.
     */
    private static <T extends Entity> List<T> around(Class<T> type, double radius) {
        return level().m_6443_(type, new AABB(X - radius, 0, Z - radius, X + radius, 256, Z + radius), e -> !(e instanceof Player));
    }

    /**
     * Looks up this mod's effects by id in the Forge registry, so tests can name them as strings.
     */
    private static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new net.minecraft.resources.ResourceLocation("goety_astrology", id));
    }

    /** The damage types that hurt each watched entity (a listener added once, idle while nothing is watched). */
    private static final java.util.Map<Entity, java.util.Set<String>> HURT_TYPES = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Static, like the listener it guards, so the listener is added once and stays on the event
     * bus for the rest of the run.
     */
    private static boolean listening;

    /**
     * The first call registers the listener. Every call puts a new empty set for the entity,
     * replacing any set an earlier call made for it.
     */
    private static java.util.Set<String> hurtTypes(LivingEntity watched) {
        if (!listening) {
            listening = true;
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.entity.living.LivingHurtEvent event) -> {
                java.util.Set<String> types = HURT_TYPES.get(event.getEntity());
                // Only entities in the map are recorded, so the listener does nothing while the
                // map is empty. The id is the damage type's registry key in namespace:path form.
                if (types != null) types.add(event.getSource().m_269150_().m_203543_().get().m_135782_().toString());
            });
        }
        java.util.Set<String> types = java.util.concurrent.ConcurrentHashMap.newKeySet();
        HURT_TYPES.put(watched, types);
        return types;
    }

    /**
     * Runs after every test, even when an assertion fails, so the next test starts with a bare
     * player on an empty patch.
     */
    @AfterEach
    void reset() {
        ServerPlayer me = me();
        // An item still in use is let go first, so a held cast cannot go on after its wand is
        // taken from the hand.
        if (me.m_6117_()) me.m_5810_();
        // Radius 90 covers everything the tests spawn; the widest search used here is 64.
        clearAround(X, Z, 90);
        // Removes the effects that casts left on the player, such as halos, wards and grace.
        me.m_21219_();
        me.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        me.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // Sightings are cleared so that spells gated on a sighting refuse again in the next test.
        unequipCurios(me);
        AstrologySightings.clear(me);
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        SEHelper.setSoulsAmount(me, 0);
        goHome();
        // Restores a max health of 20 after j23 raised it to 200, then refills health to that
        // maximum.
        me.m_21051_(Attributes.f_22276_).m_22100_(20.0);
        me.m_21153_(me.m_21233_());
        // Skipped when no test called ready, because then the clock was never read.
        if (dayTime >= 0) run("time " + dayTime);
        // One tick lets the resets take effect before the next test starts.
        run("tick 1");
    }

    // ---------------------------------------------------------------- J6 the Starcalling school

    @Test
    void j6StarcallingCastRules() {
        // Begins with 500 souls so the exact soul cost can be read off the remaining count.
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "moon_bomber_focus", 500);
        // Gear of the school: 10 points each of its discount, cast speed and cooldown cut.
        List<net.minecraft.world.entity.ai.attributes.AttributeModifier> worn = new java.util.ArrayList<>();
        // Each modifier adds 10 to one of the school's attributes, and the test's numbers treat 10
        // as a 10% cut. The modifiers are kept so they can be removed by their ids at the end.
        for (var attribute : List.of(ModAttributes.STARCALLING_DISCOUNT.get(), ModAttributes.STARCALLING_CAST_SPEED.get(),
                ModAttributes.STARCALLING_COOLDOWN.get())) {
            var modifier = new net.minecraft.world.entity.ai.attributes.AttributeModifier(java.util.UUID.randomUUID(), "gear", 10.0,
                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION);
            me.m_21051_(attribute).m_22118_(modifier);
            worn.add(modifier);
        }
        // The use output includes the interaction result; CONSUME means the cast has begun
        // charging.
        assertTrue(run("use").contains("CONSUME"));
        // Cast time 30 cut 10%: nothing at 26 ticks, the bomber at 27.
        run("tick 26");
        // At tick 26 no bomber exists yet, so only the client's charge motes show the cast is
        // under way.
        assertTrue(around(MoonBomber.class, 16).isEmpty());
        assertTrue(Minecraft.m_91087_().f_91061_.particles().stream()
                .anyMatch(p -> p instanceof com.example.goetyastrology.client.AstralMoteParticle), "charge motes");
        run("tick 1");
        // Worked values: a 30-tick cast cut 10% is 27 ticks, so the bomber appears on the 27th
        // tick.
        assertEquals(1, around(MoonBomber.class, 16).size());
        // Soul cost 24 less 10% (22); cooldown 200 less 10% (180).
        assertEquals(500 - 22, SEHelper.getSoulAmountInt(me));
        assertEquals(180, SEHelper.cooldownLeft(me, item("goety_astrology:moon_bomber_focus")));
        // Removes the three gear modifiers by id so the host player carries no Starcalling bonus
        // into the next test.
        me.m_21051_(ModAttributes.STARCALLING_DISCOUNT.get()).m_22120_(worn.get(0).m_22209_());
        me.m_21051_(ModAttributes.STARCALLING_CAST_SPEED.get()).m_22120_(worn.get(1).m_22209_());
        me.m_21051_(ModAttributes.STARCALLING_COOLDOWN.get()).m_22120_(worn.get(2).m_22209_());
    }

    @Test
    void j6WandsThatRefuseTheSchool() {
        // A staff of another school refuses the focus: the result is FAIL and the message key
        // stars_refuse, and no souls are spent.
        ServerPlayer me = ready("goety:necro_staff", "moon_bomber_focus", 500);
        // Holding for 31 ticks gives a 30-tick cast one extra tick to finish.
        String out = run("use 31");
        assertTrue(out.contains("spell.goety_astrology.stars_refuse") && out.contains("FAIL"), out);
        assertEquals(500, SEHelper.getSoulAmountInt(me));
        // A wand of no school takes the focus.
        ready("goety:dark_wand", "moon_bomber_focus", 500);
        assertTrue(run("use 31").contains("CONSUME"));
        assertEquals(1, around(MoonBomber.class, 16).size());
    }

    @Test
    void j6FoesAreStruckAlliesSpared() {
        ready("goety:dark_wand", "starlight_focus", 500);
        // The servant at 4 blocks stands first in the beam's line, ahead of both pigs.
        LivingEntity servant = summon("goety_astrology:moon_bomber", 0, 4, 40, true);
        LivingEntity near = summon("pig", 0, 6, 20, false);
        LivingEntity far = summon("pig", 0, 9, 20, false);
        // Aims at the far pig 0.4 above ground level at 64, so the beam passes the servant and the
        // near pig on its way.
        run("look at " + X + " 64.4 " + (Z + 9));
        run("use");
        // One beam of 2: the caster's own servant is passed over and costs the beam nothing.
        assertEquals(40.0F, servant.m_21223_());
        assertEquals(18.0F, near.m_21223_());
        assertEquals(19.0F, far.m_21223_());
    }

    // ---------------------------------------------------------------- J7 the sky record

    @Test
    void j7SightingsGateTheSpells() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "fomalhaut_focus", 500);
        String out = run("use 25");
        assertTrue(out.contains("spell.goety_astrology.unobserved") && out.contains("FAIL"), out);
        // Fomalhaut sighted through the hand telescope at midnight.
        run("time midnight");
        run("hold astral_telescope_lens");
        run("look 40.12 -32.8");
        assertTrue(run("use 25").contains("info.goety_astrology.telescope.recorded"));
        // The record sits under the player's persisted tag; list type 8 is the NBT string tag
        // type, so each entry is a body's name.
        net.minecraft.nbt.ListTag observed = me.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG)
                .m_128469_("GoetyAstrology").m_128437_("Observed", 8);
        assertEquals("fomalhaut", observed.m_128778_(0));
        net.minecraft.advancements.Advancement advancement = level().m_7654_().m_129889_()
                .m_136041_(new net.minecraft.resources.ResourceLocation("goety_astrology", "observed/fomalhaut"));
        // Recording a sighting also grants the matching observed advancement.
        assertTrue(me.m_8960_().getOrStartProgress(advancement).m_8193_());
        run("hold starcaller_staff");
        run("focus fomalhaut_focus");
        // The same cast that failed now begins, and its output no longer mentions unobserved.
        out = run("use 25");
        assertTrue(out.contains("CONSUME") && !out.contains("unobserved"), out);
        // Clearing the record revokes the advancement and closes the gate again.
        AstrologySightings.clear(me);
        assertFalse(me.m_8960_().getOrStartProgress(advancement).m_8193_());
        // The cooldown set by the successful cast is cleared, so the next failure can only come
        // from the missing sighting.
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        assertTrue(run("use 25").contains("unobserved"));
    }

    @Test
    void j7CreativeCastersNeedNoSighting() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "fomalhaut_focus", 500);
        // Game mode is set back in finally so a failed assertion cannot leave the shared player in
        // creative for later tests.
        me.m_143403_(net.minecraft.world.level.GameType.CREATIVE);
        try {
            String out = run("use 25");
            assertTrue(out.contains("CONSUME") && !out.contains("unobserved"), out);
        } finally {
            me.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
        }
    }

    // ---------------------------------------------------------------- J8 Starlight, J9 Comet

    @Test
    void j8StarlightThreeBeamsFromTheStaff() {
        ready("goety_astrology:starcaller_staff", "starlight_focus", 500);
        LivingEntity pig = summon("pig", 0, 6, 40, false);
        run("look at " + X + " 64.4 " + (Z + 9));
        run("use");
        assertEquals(3, around(com.example.goetyastrology.astrology.StarlightBeamEntity.class, 16).size());
        // Three converging beams of 2 + 2 (the staff's potency), each through the others' hurt time.
        assertEquals(40.0F - 12.0F, pig.m_21223_());
    }

    @Test
    void j8TerrainStopsTheBeam() {
        ready("goety:dark_wand", "starlight_focus", 500);
        // Two stone blocks at y 64 and 65, two blocks in front of the pig, stand across the aimed
        // line.
        run("setblock " + X + " 64 " + (Z + 4) + " stone");
        run("setblock " + X + " 65 " + (Z + 4) + " stone");
        LivingEntity pig = summon("pig", 0, 7, 20, false);
        run("look at " + X + " 64.4 " + (Z + 7));
        run("use");
        assertEquals(20.0F, pig.m_21223_());
        // The blocks are turned back to air so later beams on the patch are not stopped.
        run("setblock " + X + " 64 " + (Z + 4) + " air");
        run("setblock " + X + " 65 " + (Z + 4) + " air");
    }

    @Test
    void j9CometBlast() {
        ready("goety_astrology:starcaller_staff", "comet_focus", 500);
        // The pigs get 60 health so that a single blast leaves all three alive to be read.
        LivingEntity pig = summon("pig", 0, 8, 60, false);
        LivingEntity near = summon("pig", 2, 9, 60, false);
        LivingEntity away = summon("pig", 6, 9, 60, false);
        run("look at " + X + " 64.4 " + (Z + 8));
        run("use");
        List<com.example.goetyastrology.astrology.CometProjectile> comets = around(com.example.goetyastrology.astrology.CometProjectile.class, 8);
        assertEquals(1, comets.size());
        // Checks the comet's launch speed of 1.8 blocks per tick.
        assertEquals(1.8, comets.get(0).m_20184_().m_82553_(), 1.0E-6);
        run("tick 10");
        // By tick 10 the comet has struck and been removed.
        assertTrue(comets.get(0).m_213877_());
        // The blast of 10 + 2·2 (the staff's potency) at the pig: more than a potency-less comet could deal.
        assertTrue(pig.m_21223_() < 60.0F - 10.0F, "struck " + pig.m_21223_());
        // The near pig, two blocks to the side of the struck one, is hurt and pushed further out
        // in +x.
        assertTrue(near.m_21223_() < 60.0F && near.m_20182_().f_82479_ > X + 2.0, "near " + near);
        // At six blocks to the side, the away pig is outside the blast.
        assertEquals(60.0F, away.m_21223_());
    }

    // ---------------------------------------------------------------- J10-J12 summons

    @Test
    void j10MoonBomberServantsKeptToThree() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "moon_bomber_focus", 500);
        // Four casts with the cooldown cleared each time; only three servants may be alive
        // afterwards.
        for (int i = 0; i < 4; i++) {
            me.getPersistentData().m_128473_("GoetyFocusCooldowns");
            run("use 31");
        }
        // Filters for living bombers because a bomber that was removed can still turn up in the
        // search.
        List<MoonBomber> bombers = around(MoonBomber.class, 16).stream().filter(Entity::m_6084_).toList();
        assertEquals(3, bombers.size());
        for (MoonBomber bomber : bombers) {
            assertEquals(me, bomber.getTrueOwner());
            // Each servant's lifespan is positive and at most Goety's summon lifespan for the
            // level.
            assertTrue(bomber.hasLifespan() && bomber.getLifespan() > 0
                    && bomber.getLifespan() <= com.Polarice3.Goety.utils.MobUtil.getSummonLifespan(level()));
        }
    }

    @Test
    void j11ConfuserOfTheSkysAspect() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "confuser_focus", 500);
        // Reads the client item property that picks the focus's look, 0 for the starlight aspect
        // and 1 for the eclipse aspect.
        var predicate = net.minecraft.client.renderer.item.ItemProperties.m_117829_(item("goety_astrology:confuser_focus"),
                new net.minecraft.resources.ResourceLocation("goety_astrology", "confuser_aspect"));
        ItemStack focus = new ItemStack(item("goety_astrology:confuser_focus"));
        run("time noon");
        run("use 41");
        CelestialConfuser first = around(CelestialConfuser.class, 16).get(0);
        assertEquals(CelestialConfuser.Aspect.STARLIGHT, first.getAspect());
        assertEquals(me, first.getTrueOwner());
        assertEquals(0.0F, predicate.m_141951_(focus, null, null, 0));
        // The eclipse is stopped in finally so later tests do not run under it.
        assertTrue(com.example.goetyastrology.eclipse.Eclipse.start(level()));
        try {
            // One tick is needed before the focus's aspect property reads the eclipse.
            run("tick 1");
            assertEquals(1.0F, predicate.m_141951_(focus, null, null, 0));
            me.getPersistentData().m_128473_("GoetyFocusCooldowns");
            run("use 41");
            // Looks for a second confuser that is not the first, since the first one may still be
            // present.
            assertTrue(around(CelestialConfuser.class, 16).stream().anyMatch(c -> c != first
                    && c.getAspect() == CelestialConfuser.Aspect.ECLIPSE));
        } finally {
            com.example.goetyastrology.eclipse.Eclipse.stop(level());
            run("tick 1");
        }
    }

    @Test
    void j12GreaterConfuserReplacesTheOldOne() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "greater_confuser_focus", 500);
        run("use 61");
        List<ConfuserNecromancer> first = around(ConfuserNecromancer.class, 16);
        assertEquals(1, first.size());
        assertEquals(me, first.get(0).getTrueOwner());
        // Checks that the greater confuser costs 150 souls.
        assertEquals(500 - 150, SEHelper.getSoulAmountInt(me));
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        run("use 61");
        // Removed entities are filtered out, since the replaced necromancer can still appear in
        // the search.
        List<ConfuserNecromancer> now = around(ConfuserNecromancer.class, 16).stream().filter(e -> !e.m_213877_()).toList();
        assertEquals(1, now.size());
        // Compares identity: the one left must be the new summon, not the first.
        assertTrue(now.get(0) != first.get(0));
    }

    // ---------------------------------------------------------------- J13 Sun Flare, J14 Meteor Ride

    @Test
    void j13SunFlareStagesThenLaunchesAtTheFoe() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "sun_flare_focus", 500);
        LivingEntity pig = summon("pig", 0, 8, 200, false);
        run("look at " + X + " 64.4 " + (Z + 8));
        run("use");
        // The halo lasts 90 ticks and six bolts are staged at the start of the cast.
        assertEquals(90, me.m_21124_(effect("sun_halo")).m_19557_());
        assertEquals(6, staged());
        // The cast completes at 16 ticks; the bolts leave 12 ticks apart, the first at once.
        run("tick 17");
        // By tick 17 the cast is done and the first bolt has gone, leaving five; 12 ticks later a
        // second has gone, leaving four.
        assertEquals(5, staged());
        run("tick 12");
        assertEquals(4, staged());
        // Checks what the first bolts left on the pig: fire, the ruin effect, and solar flare as
        // the type of the last hit.
        assertTrue(pig.m_6060_());
        assertNotNull(pig.m_21124_(effect("ruin")));
        assertTrue(pig.m_21225_().m_276093_(com.example.goetyastrology.astrology.ModDamageTypes.SOLAR_FLARE));
        run("tick 60");
        // Bolts of 6 + 1·2 (the staff's potency) home on the foe.
        assertTrue(pig.m_21223_() <= 200.0F - 4 * 8.0F, "pig " + pig.m_21223_());
    }

    /**
     * Counts bolts within 4 blocks of the patch that are still staged and not removed; launched
     * bolts no longer count.
     */
    private static long staged() {
        return around(SolarBoltEntity.class, 4).stream().filter(b -> b.isStaged() && !b.m_213877_()).count();
    }

    @Test
    void j14MeteorRideNeedsTheMeteor() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "meteor_ride_focus", 500);
        // Refused before the meteor is sighted.
        assertTrue(run("use").contains("spell.goety_astrology.unobserved"));
        AstrologySightings.record(me, CelestialBody.METEOR);
        // Pitch -30 aims the ride upward, away from the ground.
        run("look 0 -30");
        assertTrue(run("use").contains("SUCCESS"));
        assertEquals(40, me.m_21124_(effect("meteor_ride")).m_19557_());
        // The launch speed is exactly 2 blocks per tick, and the velocity's normalized dot product
        // with the look vector is 1, so it points along the look.
        assertEquals(2.0, me.m_20184_().m_82553_(), 1.0E-6);
        assertEquals(1.0, me.m_20184_().m_82541_().m_82526_(me.m_20154_()), 1.0E-6);
    }

    // ---------------------------------------------------------------- J15-J17

    @Test
    void j15PerseidBarrageOnTheTarget() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "perseid_focus", 1000);
        // Perseus alone is not enough; the cast stays refused until the meteor is also recorded.
        AstrologySightings.record(me, CelestialBody.PERSEUS);
        assertTrue(run("use 20").contains("spell.goety_astrology.unobserved"));
        AstrologySightings.record(me, CelestialBody.METEOR);
        LivingEntity pig = summon("pig", 0, 10, 400, false);
        run("look at " + X + " 64.4 " + (Z + 10));
        // Charged 15 ticks, then a pulse every 3: six pulses in 30 ticks, 10 souls each.
        run("use 30");
        assertEquals(1000 - 6 * 10, SEHelper.getSoulAmountInt(me));
        // One falling star for each of the six pulses.
        assertEquals(6, around(FallingStarEntity.class, 64).size());
        run("tick 60");
        // Stars of 6 + 1.5·2 (the staff's potency) fall on the target.
        assertTrue(pig.m_21223_() <= 400.0F - 9.0F, "pig " + pig.m_21223_());
    }

    @Test
    void j16AstralSlamFromTheAir() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "astral_slam_focus", 500);
        // On the ground the slam is refused with the airborne_only message and no souls are spent.
        assertTrue(run("use").contains("info.goety_astrology.astral_slam.airborne_only"));
        assertEquals(500, SEHelper.getSoulAmountInt(me));
        LivingEntity pig = summon("pig", 1, 1, 100, false);
        // Eight blocks above ground level at 64; the tick lets the player start falling before the
        // cast.
        run("tp " + X + " 72 " + Z);
        run("tick 1");
        String out = run("use");
        assertTrue(out.contains("SUCCESS"), out);
        double start = me.m_20186_();
        // The slam sets downward velocity to exactly -3.5.
        assertEquals(-3.5, me.m_20184_().f_82480_, 1.0E-9);
        assertEquals(100, me.m_21124_(effect("astral_slam")).m_19557_());
        run("tick 6");
        // Within 6 ticks the player lands and the slam effect ends.
        assertNull(me.m_21124_(effect("astral_slam")));
        // Blast 5..30 over a fall of 3..10 blocks, plus 2 per point of the staff's potency.
        double fallen = start - 64.0;
        float expected = 5.0F + 25.0F * (float) Math.min(1.0, (fallen - 3.0) / 7.0) + 2.0F * 2;
        assertEquals(expected, 100.0F - pig.m_21223_(), 0.01F);
    }

    @Test
    void j17AsteroidBeltOrbitsStrikesAndGuards() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "asteroid_belt_focus", 500);
        LivingEntity pig = summon("pig", 0, 4, 100, false);
        run("use 31");
        List<AsteroidEntity> rocks = around(AsteroidEntity.class, 8);
        // Six rocks, each 2.5 blocks from the caster measured in x and z only.
        assertEquals(6, rocks.size());
        for (AsteroidEntity rock : rocks) {
            assertEquals(2.5, Math.hypot(rock.m_20185_() - me.m_20185_(), rock.m_20189_() - me.m_20189_()), 0.01);
        }
        assertEquals(400, me.m_21124_(effect("asteroid_belt")).m_19557_());
        run("tick 40");
        assertTrue(pig.m_21223_() < 100.0F);
        // The pig's last hit came from a rock's stellar impact.
        assertTrue(pig.m_21225_().m_276093_(com.example.goetyastrology.astrology.ModDamageTypes.STELLAR_IMPACT));
        // A blow dealt to the caster is stopped by one guard rock.
        float health = me.m_21223_();
        // The hurt call returns false and health is unchanged, so the rock guard takes the whole
        // blow.
        assertFalse(me.m_6469_(level().m_269111_().m_269333_(pig), 4.0F));
        assertEquals(health, me.m_21223_());
        run("tick 1");
        // One tick later the rock that guarded is gone, leaving five alive.
        assertEquals(5, around(AsteroidEntity.class, 8).stream().filter(Entity::m_6084_).count());
    }

    // ---------------------------------------------------------------- J18-J21

    @Test
    void j18FomalhautBuffsOwnServants() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "fomalhaut_focus", 500);
        AstrologySightings.record(me, CelestialBody.FOMALHAUT);
        // An hp of 0 leaves the bombers at their own health; the one at 24 blocks is beyond the
        // buff's range and the unowned one is no servant of the caster.
        LivingEntity near = summon("goety_astrology:moon_bomber", 3, 0, 0, true);
        LivingEntity far = summon("goety_astrology:moon_bomber", 24, 0, 0, true);
        LivingEntity wild = summon("goety_astrology:moon_bomber", -3, 0, 0, false);
        // Charged 20 ticks, then a pulse every 2.
        run("use 22");
        // Pulses come at ticks 20 and 22 of the 22 held, at 1 soul each.
        assertEquals(500 - 2, SEHelper.getSoulAmountInt(me));
        for (MobEffect buff : List.of(net.minecraft.world.effect.MobEffects.f_19606_, net.minecraft.world.effect.MobEffects.f_19600_,
                net.minecraft.world.effect.MobEffects.f_19596_)) {
            // Amplifier 1 + 2 (the staff's potency).
            assertEquals(3, near.m_21124_(buff).m_19564_());
            assertNull(far.m_21124_(buff));
            assertNull(wild.m_21124_(buff));
        }
    }

    @Test
    void j19WhiteHolePushesFoesAndTurnsShots() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "white_hole_focus", 500);
        AstrologySightings.record(me, CelestialBody.BLACK_HOLE);
        // The pig stands two blocks to the side of the caster in +x.
        LivingEntity pig = summon("pig", 2, 0, 0, false);
        // A bolt owned by the pig, placed three blocks ahead and moving back toward the caster at
        // 0.2 blocks per tick, stands in for a foe's shot.
        SolarBoltEntity shot = new SolarBoltEntity(com.example.goetyastrology.ModEntityTypes.SOLAR_BOLT.get(), level());
        shot.m_5602_(pig);
        shot.m_6034_(X, 65.0, Z + 3);
        shot.m_20256_(new net.minecraft.world.phys.Vec3(0, 0, -0.2));
        level().m_7967_(shot);
        // A push every 2 ticks held: 4 of them, 1 soul each.
        run("use 8");
        assertEquals(500 - 4, SEHelper.getSoulAmountInt(me));
        assertTrue(pig.m_20185_() > X + 4.0, "pig " + pig.m_20182_());
        // Turned means the bolt now moves in +z and has gone past the point where it started.
        assertTrue(shot.m_20184_().f_82481_ > 0 && shot.m_20189_() > Z + 3, "shot " + shot.m_20182_() + " " + shot.m_20184_());
    }

    @Test
    void j20BlackHoleGrindsWithEveryListedType() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "black_hole_focus", 500);
        // Refused first without the black hole sighting; the cooldown is cleared afterwards so the
        // second cast cannot be refused for it.
        assertTrue(run("use 31").contains("spell.goety_astrology.unobserved"));
        AstrologySightings.record(me, CelestialBody.BLACK_HOLE);
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        // A pig of 1000 health 13 blocks ahead survives the grind so every type that hurts it can
        // be recorded.
        LivingEntity pig = summon("pig", 0, 13, 1000, false);
        java.util.Set<String> types = hurtTypes(pig);
        try {
            // Pitch 10 aims slightly down, toward the ground ahead of the caster.
            run("look 0 10");
            run("use 31");
            assertEquals(500 - 120, SEHelper.getSoulAmountInt(me));
            assertEquals(1, around(BlackHoleEntity.class, 24).size());
            run("tick 30");
        } finally {
            // Emptying the map idles the listener even if an assertion above fails.
            HURT_TYPES.clear();
        }
        // Dragged in and ground by the damage types of the listed mods, this mod's among them.
        assertTrue(pig.m_20189_() < Z + 12.0, "pig " + pig.m_20182_());
        // More than 10 distinct types, this mod's starlight and vanilla magic among them.
        assertTrue(types.contains("goety_astrology:starlight") && types.contains("minecraft:magic") && types.size() > 10, "types " + types);
        // Every type comes from the vanilla, goety or goety_astrology namespaces.
        assertTrue(types.stream().allMatch(t -> t.startsWith("minecraft:") || t.startsWith("goety:") || t.startsWith("goety_astrology:")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void j20BlackHoleCapsHitsAndExecutesBosses() throws ReflectiveOperationException {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "black_hole_focus", 500);
        AstrologySightings.record(me, CelestialBody.BLACK_HOLE);
        // The config as a player would edit it: this mod's types only, hits capped at 0.5, pigs are bosses.
        java.util.Map<String, Object> edits = java.util.Map.of("BLACK_HOLE_NAMESPACES", List.of("goety_astrology"),
                "BLACK_HOLE_HIT_CAP", 0.5, "BLACK_HOLE_BOSS_TARGETS", List.of("minecraft:pig"));
        // Old config values are saved and put back in finally, then reloaded, so other tests keep
        // the normal black hole settings.
        java.util.Map<String, Object> saved = new java.util.HashMap<>();
        for (var edit : edits.entrySet()) {
            java.lang.reflect.Field field = AstrologyConfig.class.getDeclaredField(edit.getKey());
            field.setAccessible(true);
            var value = (net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Object>) field.get(null);
            saved.put(edit.getKey(), value.get());
            value.set(edit.getValue());
        }
        // Firing the reload handler makes the mod read the values just set.
        AstrologyConfig.onReload(new net.minecraftforge.fml.event.config.ModConfigEvent.Reloading(null));
        try {
            LivingEntity boss = summon("pig", 1, 13, 100, false);
            LivingEntity cat = summon("cat", -1, 13, 100, false);
            // 5.4 is just above 5% of the pig's 100 max health, so the execute has to follow from
            // the grind and not from its starting health.
            boss.m_21153_(5.4F);
            // Resistance V takes every hit whole, so only the forced remainder can end the boss.
            boss.m_7292_(new MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 600, 4));
            cat.m_21153_(5.4F);
            run("look 0 10");
            run("use 30");
            // Ticks one at a time, at most 40, until the cat's health first changes, so the check
            // sees exactly one grind.
            for (int i = 0; i < 40 && cat.m_21223_() == 5.4F; i++) run("tick 1");
            // One grind: the cat takes 0.5 from each of the 8 types; the boss, left at 5% or less by its first hit, is executed.
            assertEquals(5.4F - 8 * 0.5F, cat.m_21223_(), 0.01F);
            assertTrue(boss.m_21224_() || !boss.m_6084_(), "boss " + boss.m_21223_());
            // The forced execute runs the boss's death, not only its health to 0.
            assertEquals(net.minecraft.world.entity.Pose.DYING, boss.m_20089_());
        } finally {
            for (var entry : saved.entrySet()) {
                java.lang.reflect.Field field = AstrologyConfig.class.getDeclaredField(entry.getKey());
                field.setAccessible(true);
                ((net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Object>) field.get(null)).set(entry.getValue());
            }
            AstrologyConfig.onReload(new net.minecraftforge.fml.event.config.ModConfigEvent.Reloading(null));
        }
    }

    @Test
    void j21QuasarBurnsWhatItSees() {
        ready("goety_astrology:starcaller_staff", "quasar_focus", 500);
        LivingEntity seen = summon("pig", 4, 10, 100, false);
        // The hidden pig stands behind the wall built on the next line.
        LivingEntity hidden = summon("pig", -8, 24, 100, false);
        // Builds a stone wall at x - 4, y 64 to 74, z 20 to 28, between the quasar and the hidden
        // pig.
        for (int y = 64; y <= 74; y++) for (int z = 20; z <= 28; z++) run("setblock " + (X - 4) + " " + y + " " + (Z + z) + " stone");
        run("use 31");
        List<QuasarEntity> quasars = around(QuasarEntity.class, 40);
        assertEquals(1, quasars.size());
        run("tick 30");
        // 16 blocks off: beyond the 12 asked, within the configured floor of 20.
        assertTrue(quasars.get(0).m_20270_(seen) > 12.0F);
        assertTrue(seen.m_21223_() < 100.0F && seen.m_6060_());
        assertEquals(100.0F, hidden.m_21223_());
        // The wall is removed so later casts on the patch are not blocked.
        for (int y = 64; y <= 74; y++) for (int z = 20; z <= 28; z++) run("setblock " + (X - 4) + " " + y + " " + (Z + z) + " air");
    }

    // ---------------------------------------------------------------- J22-J25 on the caster

    @Test
    void j22LunarGraceCostsTwoThousandSouls() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "lunar_grace_focus", 1999);
        // One soul short of 2000, the cast is refused with noSoul.
        assertTrue(run("use").contains("info.goety.focus.noSoul"));
        run("souls 2000");
        run("use 160");
        MobEffectInstance grace = me.m_21124_(effect("lunar_grace"));
        assertEquals(6000, grace.m_19557_());
        assertEquals(2, grace.m_19564_());
        // The cost is the full 2000, so the count ends at exactly 0.
        assertEquals(0, SEHelper.getSoulAmountInt(me));
    }

    @Test
    void j23SolaricAegisCutsHitsAndRetorts() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "solaric_asgard_focus", 500);
        LivingEntity pig = summon("pig", 1, 1, 100, false);
        run("use 60");
        assertEquals(600, me.m_21124_(effect("solar_aegis")).m_19557_());
        // The ward starts with a pool of 75.
        assertEquals(75, SolaricAsgardSpell.durability(me));
        // A hit of 10 from the pig: 60% cut, the pool drained by the whole hit, a retort.
        assertTrue(me.m_6469_(level().m_269111_().m_269333_(pig), 10.0F));
        // Worked values: 10 cut by 60% is 4, so 20 goes to 16; the pool drops by the full 10 to
        // 65.
        assertEquals(16.0F, me.m_21223_(), 0.01F);
        assertEquals(65, SolaricAsgardSpell.durability(me));
        assertEquals(100.0F - 24.0F, pig.m_21223_(), 0.01F);
        assertEquals(5, around(SolarBoltEntity.class, 4).size());
    }

    @Test
    void j23SolaricAegisTiersAndBreaks() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "solaric_asgard_focus", 500);
        run("use 60");
        // Health is raised to 200 so two hits of 40 can be read without the player dying.
        me.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        me.m_21153_(200.0F);
        // 75 -> 35: cut by the full pool's 60%, the ward drops to the middle tier.
        me.f_19802_ = 0;
        me.m_6469_(level().m_269111_().m_269425_(), 40.0F);
        // 40 cut by 60% is 16.
        assertEquals(200.0F - 16.0F, me.m_21223_(), 0.01F);
        assertEquals(1, me.m_21124_(effect("solar_aegis")).m_19564_());
        // 35 -> 0: the middle tier's 40% still cuts the breaking hit, and the ward is gone.
        me.f_19802_ = 0;
        me.m_6469_(level().m_269111_().m_269425_(), 40.0F);
        // 40 cut by 40% is 24, taking 184 to 160.
        assertEquals(184.0F - 24.0F, me.m_21223_(), 0.01F);
        assertNull(me.m_21124_(effect("solar_aegis")));
    }

    @Test
    void j24StardustCellsSplitAndRevive() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "stardust_cell_focus", 2000);
        run("use 200");
        List<StardustCellEntity> cells = around(StardustCellEntity.class, 8);
        assertEquals(4, cells.size());
        // A recast refreshes the swarm and adds no cell.
        me.getPersistentData().m_128473_("GoetyFocusCooldowns");
        run("use 200");
        assertEquals(4, around(StardustCellEntity.class, 8).stream().filter(c -> !c.m_213877_()).count());
        // A broken cell leaves two shards, which come back after 100 ticks.
        StardustCellEntity broken = cells.get(0);
        // A hit of 16 breaks the cell.
        broken.m_6469_(level().m_269111_().m_269425_(), 16.0F);
        List<StardustCellEntity> shards = around(StardustCellEntity.class, 8).stream().filter(StardustCellEntity::isInactive).toList();
        assertTrue(broken.m_213877_());
        assertEquals(2, shards.size());
        run("tick 100");
        // After 100 ticks every shard is active again.
        assertTrue(shards.stream().noneMatch(StardustCellEntity::isInactive));
        // A foe nearby is struck by the swarm.
        LivingEntity pig = summon("pig", 4, 0, 100, false);
        run("tick 80");
        assertTrue(pig.m_21223_() < 100.0F);
    }

    @Test
    void j25VortexPhantom() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "vortex_phantom_focus", 500);
        // The speed is read before the cast, so the 1.5 factor is measured against the player's
        // own base.
        double speed = me.m_21133_(Attributes.f_22279_);
        run("use 20");
        assertEquals(120, me.m_21124_(effect("vortex_phantom")).m_19557_());
        assertEquals(20, me.m_21124_(effect("vortex_ward")).m_19557_());
        assertEquals(180, me.m_21124_(effect("vortex_field")).m_19557_());
        assertEquals(speed * 1.5, me.m_21133_(Attributes.f_22279_), 1.0E-6);
        // The ward turns every blow aside while it lasts.
        assertFalse(me.m_6469_(level().m_269111_().m_269425_(), 5.0F));
        // Health stays at 20 because the ward turned the blow aside.
        assertEquals(20.0F, me.m_21223_());
    }

    // ---------------------------------------------------------------- J26, J27 ever-charged

    @Test
    void j26NebulaHexCloud() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "nebula_hex_focus", 500);
        LivingEntity pig = summon("pig", 0, 18, 100, false);
        // The caster is set below full health so any health the cloud gives back can be seen.
        me.m_21153_(10.0F);
        // Charged 10 ticks, then a pulse every 20 that keeps the one cloud.
        run("use 11");
        List<NebulaHexEntity> clouds = around(NebulaHexEntity.class, 40);
        assertEquals(1, clouds.size());
        // The cloud is 18 blocks from the caster's eyes, where the pig stands.
        assertEquals(18.0, clouds.get(0).m_20182_().m_82554_(me.m_146892_()), 0.01);
        assertEquals(4.5F, clouds.get(0).radius(), 1.0E-6F);
        run("tick 21");
        assertNotNull(pig.m_21124_(effect("nebula_hex")));
        assertTrue(pig.m_21223_() <= 100.0F - 9.0F, "pig " + pig.m_21223_());
        // The caster started at 10, so 11 or more means the cloud returned health to it.
        assertTrue(me.m_21223_() >= 11.0F, "me " + me.m_21223_());
        run("tick 30");
        // 30 ticks after the held use ends, no pulse keeps the cloud and it is gone.
        assertTrue(clouds.get(0).m_213877_());
    }

    @Test
    void j27LunarFlareVolleys() {
        ServerPlayer me = ready("goety_astrology:starcaller_staff", "lunar_flare_focus", 500);
        // Pigs 2 apart over the aimed patch, so every bolt lands within 2 of one.
        List<LivingEntity> pigs = new java.util.ArrayList<>();
        // A 4 by 4 grid of pigs at x -3 to 3 and z 9 to 15 in steps of 2.
        for (int dx = -3; dx <= 3; dx += 2) for (int dz = -3; dz <= 3; dz += 2) pigs.add(summon("pig", dx, 12 + dz, 100, false));
        run("look at " + X + " 64 " + (Z + 12));
        boolean printed = net.minecraft.world.level.Level.PRINT_EFFECTS;
        // Turning this on makes the run output include the names of the effects and sounds played;
        // the old value is put back in finally.
        net.minecraft.world.level.Level.PRINT_EFFECTS = true;
        String out;
        try {
            // Charged 6 ticks, then a volley of 5 every 5.
            out = run("use 7");
            assertEquals(5, around(LunarFlareEntity.class, 40).size());
            for (LunarFlareEntity flare : around(LunarFlareEntity.class, 40)) {
                // Flares appear between 18 and 72 blocks above ground level at 64, with 4 blocks
                // of slack either way.
                assertTrue(flare.m_20186_() >= 64 + 18 - 4 && flare.m_20186_() <= 64 + 72 + 4, "flare " + flare.m_20182_());
            }
            out += run("tick 30");
        } finally {
            net.minecraft.world.level.Level.PRINT_EFFECTS = printed;
        }
        assertTrue(out.contains("goety_astrology:lunar_flare.cast") && out.contains("goety_astrology:lunar_flare.summon")
                && out.contains("goety_astrology:lunar_flare.burst"), out);
        // A single volley costs 24 souls.
        assertEquals(500 - 24, SEHelper.getSoulAmountInt(me));
        // Each of the 5 bursts deals 8 within 2 blocks.
        double dealt = pigs.stream().mapToDouble(pig -> 100.0F - pig.m_21223_()).sum();
        // Worked value: 5 bursts × 8 is at least 40, and since every burst deals 8 to each pig in
        // reach, the total is a multiple of 8.
        assertTrue(dealt >= 5 * 8.0F && dealt % 8.0 == 0.0, "dealt " + dealt);
    }
}
