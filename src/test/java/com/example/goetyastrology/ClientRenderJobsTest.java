/*
 * Checks that the mod's renderers run without throwing and draw the textures, shaders and layers
 * they should. Each test summons entities, places blocks, holds or wears items or casts spells
 * through TestHost.run, then reads the host's "drawn" log. That log groups batches under headers
 * such as "entity #id", "at x y z", "held MAIN_HAND" or "<- Renderer.method". summon returns the
 * entity a command made, drawnBy cuts one entity's batches out of the log, and failures collects
 * host lines reporting a throw; tests assert that list is empty. The shared reset clears the
 * overworld, curios and inventory, and sets first-person view, look 0 0 and time 1000, so tests
 * don't depend on their order.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.clearOverworld;
import static com.example.goetyastrology.TestHost.emptyCurioSlots;
import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.overworld;
import static com.example.goetyastrology.TestHost.run;
import static com.example.goetyastrology.TestHost.summoned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.Astrossa;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.SiriusWolf;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Jobs J167 to J175: each registered entity, block-entity, item, curio and player-layer renderer,
 * and the particles, drawn by the host's frame over real instances; what each drew is read back
 * from the frame ("drawn", by the entity, block entity, stage handler or particle that drew it).
 */
class ClientRenderJobsTest {

    /** Summons and returns the entity (as the summon command puts it in the level). */
    private static Entity summon(String type, String at) {
        // The position string goes straight to the command, so ~ relative forms work. summoned
        // reads the command's output to find the new entity.
        return summoned(run("summon " + type + " " + at));
    }

    /** What the entity drew in a frame: its batches (render type, texture, vertices), one per line. */
    private static String drawnBy(Entity entity) {
        String drawn = run("drawn");
        // Matches the header for the entity's id, then captures every following line indented four
        // spaces; the block ends at the first line with other indentation. An empty string means
        // the entity drew nothing, and the first-person check relies on that.
        Matcher block = Pattern.compile("^  entity #" + entity.m_19879_() + " [^\\n]*:\\n((?:    [^\\n]*\\n)*)", Pattern.MULTILINE).matcher(drawn);
        return block.find() ? block.group(1) : "";
    }

    /** The failures the host printed (a part of a frame or tick that threw). */
    private static List<String> failures(String output) {
        // Only lines that start with "[host]" and contain " failed: " count. Comparing with
        // List.of() puts any failure lines into the assertion message.
        return output.lines().filter(l -> l.startsWith("[host]") && l.contains(" failed: ")).toList();
    }

    @AfterEach
    void reset() {
        TestHost.get();
        if (Minecraft.m_91087_().f_91080_ != null) run("close");
        if (me().m_6117_()) run("release");
        clearOverworld();
        emptyCurioSlots(me());
        me().m_150109_().m_6211_();
        me().m_21219_();
        AstrologySightings.clear(me());
        // Every test starts from the same view, gaze and time of day. Two ticks let these apply.
        run("view first");
        run("look 0 0");
        run("time 1000");
        run("tick 2");
    }

    // ------------------------------------------------------------------ J167 Living mobs are drawn

    @Test
    void j167LivingMobsAreDrawnWithTheirModelsTexturesAndLayers() {
        String[] mobs = {"moon_bomber", "star_shadow_brute", "star_shadow_lurker", "tenebrastor", "astreaper", "astrologer",
            "pontiff_astrologer", "frost_remnant", "servant_gargoyle", "zodiac_mirror", "necrastra", "ursa_major_bear"};
        StringBuilder out = new StringBuilder();
        List<Entity> summoned = new java.util.ArrayList<>();
        // i % 6 * 3 - 8 spreads each row from x offset -8 to 7 in steps of 3, and i / 6 * 4 puts
        // the second row 4 blocks further out. For example, i = 0 gives ~-8 ~ ~6 and i = 7 gives
        // ~-5 ~ ~10.
        for (int i = 0; i < mobs.length; i++) summoned.add(summon(mobs[i], "~" + (i % 6 * 3 - 8) + " ~ ~" + (6 + i / 6 * 4)));
        // The tick output is checked for failures before any drawing is read.
        out.append(run("tick 3"));
        assertEquals(List.of(), failures(out.toString()));
        for (Entity mob : summoned) {
            // The registry path only names the mob in a failure message.
            String id = net.minecraft.world.entity.EntityType.m_20613_(mob.m_6095_()).m_135815_();
            // Every mob needs at least one batch with a texture under the mod's entity folder.
            assertTrue(drawnBy(mob).contains("goety_astrology:textures/entity/"), id + " drew " + drawnBy(mob));
        }
        // Servant and wild looks: a hostile confuser takes its wild texture and glow, a wild Astrossa no servant layer.
        CelestialConfuser confuser = (CelestialConfuser) summon("celestial_confuser", "~3 ~ ~14");
        Astrossa astrossa = (Astrossa) summon("astrossa", "~-3 ~ ~14");
        run("tick 1");
        assertTrue(drawnBy(confuser).contains("celestial_confuser/starlight_servant.png"), drawnBy(confuser));
        assertTrue(drawnBy(astrossa).contains("astrossa_servant.png"), drawnBy(astrossa));
        // No tick runs between these changes and the next drawnBy, so the texture follows the flag
        // when the entity is drawn.
        confuser.setHostile(true);
        astrossa.setWild(true);
        String wildConfuser = drawnBy(confuser);
        assertTrue(wildConfuser.contains("celestial_confuser/starlight.png") && wildConfuser.contains("eyes goety_astrology:textures/entity/celestial_confuser/starlight_glow.png"), wildConfuser);
        assertFalse(drawnBy(astrossa).contains("astrossa_servant.png"), drawnBy(astrossa));
        // The Sirius Wolf keeps its own eyes: its renderer has the wolf's eyes layer, which draws nothing for it.
        SiriusWolf wolf = (SiriusWolf) summon("sirius_wolf", "~ ~ ~14");
        // The wolf's renderer must carry an EyesLayer, yet its drawn block must have exactly one
        // line, the body texture.
        LivingEntityRenderer<?, ?> renderer = (LivingEntityRenderer<?, ?>) Minecraft.m_91087_().m_91290_().m_114382_(wolf);
        assertTrue(renderer.layers().stream().anyMatch(layer -> layer instanceof EyesLayer));
        String drawn = drawnBy(wolf);
        assertEquals(1, drawn.lines().count(), drawn);
        assertTrue(drawn.contains("textures/entity/sirius_wolf.png"), drawn);
        wolf.setHostile(true);
        // Once hostile, the wolf is drawn with the wild texture instead.
        assertTrue(drawnBy(wolf).contains("textures/entity/sirius_wolf_wild.png"));
    }

    // ------------------------------------------------------------------ J168 Bosses are drawn

    @Test
    void j168BossesAreDrawnWithTheirGlowsAndEyes() {
        // The three bosses stand 6 blocks apart, 8 blocks ahead.
        Entity primastarch = summon("primastarch", "~ ~ ~8");
        Entity gargoyle = summon("lunatic_gargoyle", "~6 ~ ~8");
        Entity necromancer = summon("confuser_necromancer", "~-6 ~ ~8");
        assertEquals(List.of(), failures(run("tick 3")));
        String boss = drawnBy(primastarch);
        // The "eyes" prefix is the glow batch's render type, so the glow must be drawn as an eyes
        // layer, not merely textured.
        assertTrue(boss.contains("textures/entity/primastarch.png") && boss.contains("eyes goety_astrology:textures/entity/primastarch_glow.png"), boss);
        String stone = drawnBy(gargoyle);
        assertTrue(stone.contains("textures/entity/lunatic_gargoyle.png") && stone.contains("eyes goety_astrology:textures/entity/lunatic_gargoyle_eyes.png"), stone);
        String necro = drawnBy(necromancer);
        assertTrue(necro.contains("confuser_necromancer") && necro.contains("confuser_necromancer_eyes.png")
                && necro.contains("confuser_necromancer_glow.png"), necro);
    }

    // ------------------------------------------------------------------ J169 Projectiles are drawn

    @Test
    void j169ProjectilesAreDrawnAsHeadsRocksAndRibbons() {
        String[] shots = {"comet", "solar_bolt", "mercury_bolt", "madness_bolt", "celestial_beam", "astrossa_beam", "sword_wave",
            "saturn_wheel", "taisui_dagger", "pontiff_meteor", "starfall_meteor", "falling_star"};
        List<Entity> summoned = new java.util.ArrayList<>();
        // The same two-row spread as the mobs, but 4 blocks up.
        for (int i = 0; i < shots.length; i++) summoned.add(summon(shots[i], "~" + (i % 6 * 3 - 8) + " ~4 ~" + (8 + i / 6 * 4)));
        // The asteroid belt's rocks, and a thrown ice axe on its rope.
        AstrologySightings.fill(me());
        run("hold starcaller_staff");
        run("focus asteroid_belt_focus");
        run("souls 100000");
        String out = run("use 40");
        run("hold roped_iron_ice_axe");
        run("look 0 -20");
        out += run("use 20") + run("tick 3");
        assertEquals(List.of(), failures(out));
        String drawn = run("drawn");
        // Only shots 0 and 4 to 8 are checked for a batch under their own entity. Shots 1 to 3 are
        // the bolts, checked below by their late-stage handlers, and 9 to 11 are not checked per
        // entity.
        for (int i = 0; i < 9; i++) if (i == 0 || i > 3) assertTrue(drawnBy(summoned.get(i)).contains("vertices"), shots[i] + " drew nothing");
        // The bolts and the meteors draw their heads and tails in the level's late stage.
        assertTrue(drawn.contains("<- SolarBoltRenderer.onRenderLevelStage") && drawn.contains("<- StarBoltRenderer.onRenderLevelStage"), drawn);
        assertTrue(drawn.contains("<- PontiffMeteorRenderer.onRenderLevelStage"), drawn);
        assertTrue(drawn.contains("<- StarfallMeteorRenderer.onRenderLevelStage"), drawn);
        // An asteroid entity must draw its cutout texture directly under its header.
        assertTrue(Pattern.compile("entity #\\d+ goety_astrology:asteroid:\\n    entity_cutout goety_astrology:textures/entity/asteroid.png").matcher(drawn).find(), drawn);
        // The thrown axe's rope is drawn by a stage handler, not under the axe entity.
        assertTrue(drawn.contains("<- RopeRenderer.onRenderStage"), "the axe's rope: " + drawn);
        // Perseid's falling stars, diving on the aim, through the streak shader.
        run("hold starcaller_staff");
        run("focus perseid_focus");
        String stars = run("use 30") + run("drawn FallingStarRenderer");
        // The streak shader must be the first batch after the falling-star handler's header.
        assertTrue(stars.contains("<- FallingStarRenderer.onRenderLevelStage:\n    shader astral_star_missile"), stars);
    }

    // ------------------------------------------------------------------ J170 Spell effects are drawn

    @Test
    void j170SpellEffectsAreDrawnFromTheirCasts() {
        AstrologySightings.fill(me());
        summon("moon_bomber", "~ ~ ~9");
        run("hold starcaller_staff");
        run("souls 1000000");
        StringBuilder out = new StringBuilder();
        StringBuilder drawn = new StringBuilder();
        // Each focus is aimed with look 0 10 and used for 30 ticks. The frame is drawn, any use
        // still running is released, and 5 ticks run before the next focus.
        for (String focus : new String[] {"black_hole_focus", "quasar_focus", "neptune_focus", "mars_focus", "uranus_focus",
            "starlight_focus", "sun_flare_focus", "nebula_hex_focus", "lunar_flare_focus"}) {
            run("focus " + focus);
            run("look 0 10");
            out.append(run("use 30"));
            // The frame is drawn while the cast's effects are still present, before any release.
            drawn.append(run("drawn"));
            if (me().m_6117_()) run("release");
            out.append(run("tick 5"));
        }
        // Tyr's Edge's rift, and a Taisui mouth as its ritual leaves it.
        run("hold tyr_edge");
        run("tick 20");
        summon("taisui_haul", "~ ~ ~8");
        out.append(run("use")).append(run("tick 20"));
        drawn.append(run("drawn"));
        assertEquals(List.of(), failures(out.toString()));
        // All frames are joined, so each check passes on whichever cast drew its batch.
        String all = drawn.toString();
        // Through their own shaders: the lensing hole, the nebula, the lunar bursts, the rift, the Taisui mouth.
        for (String shader : new String[] {"astral_black_hole", "astral_nebula_hex_sky", "astral_lunar_burst", "astral_slash", "astral_taisui_jupiter"}) {
            assertTrue(all.contains("shader " + shader + ": "), shader + ": " + all);
        }
        // The quasar's glare ball, Neptune's orb, the sand whirl, Uranus's domain.
        assertTrue(all.contains("goety_astrology:quasar_light:\n    entity_translucent_emissive minecraft:textures/misc/white.png"), all);
        assertTrue(all.contains(" goety_astrology:neptune_spot:"), all);
        assertTrue(all.contains(" goety_astrology:sand_whirl:\n    entity_translucent goety:textures/entity/projectiles/cyclone.png"), all);
        assertTrue(all.contains(" goety_astrology:uranus_domain:"), all);
        // The starlight beam and the Sun's halo, drawn in the late stage.
        assertTrue(all.contains("<- StarlightBeamRenderer.onRenderLevelStage"), all);
        assertTrue(all.contains("<- SunHaloRenderer.onRenderLevelStage"), all);
        // Blasts and marks that come from their own entities.
        summon("impact_mark", "~ ~ ~6");
        summon("meteor_blast", "~3 ~ ~6");
        summon("falling_star_blast", "~-3 ~ ~6");
        summon("jupiter_bolt", "~ ~ ~10");
        String late = run("drawn");
        for (String painter : new String[] {"ImpactMarkRenderer", "MeteorBlastRenderer", "FallingStarBlastRenderer", "JupiterBoltRenderer"}) {
            assertTrue(late.contains("<- " + painter + ".onRenderLevelStage"), painter + ": " + late);
        }
    }

    // ------------------------------------------------------------------ J171 Plush blocks and items are drawn

    private static void wearOnHead(String item) {
        // Looks the item up by registry name and, if the player has a curios inventory, puts a new
        // stack into head slot 0.
        net.minecraft.world.item.Item plush = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                new net.minecraft.resources.ResourceLocation("goety_astrology", item));
        CuriosApi.getCuriosInventory(me()).ifPresent(curios -> curios.setEquippedCurio("head", 0, new ItemStack(plush)));
    }

    @Test
    void j171PlushesAreDrawnPlacedHeldAndWornOnTheHead() {
        String[] plushes = {"lunatic_ring_plush", "wmcj_plush", "lgdly_plush", "bwstars_plush", "yexunla_plush", "ur_tsar_plush",
            "oldazhai_plush", "eunice_carrill_plush", "player_7_plush", "kun_zhong_plush", "zara_plush", "wu1wu2_plush",
            "tethys_plush", "wmzlqwq_plush", "xian_ren_plush", "chronal_jade_plush"};
        String out = "";
        // Eight per row, 2 blocks apart from x -8 to 6, with rows at z 4 and 6. For example, i = 9
        // gives -6 64 6.
        for (int i = 0; i < plushes.length; i++) out += run("setblock " + (i % 8 * 2 - 8) + " 64 " + (4 + i / 8 * 2) + " " + plushes[i]);
        out += run("tick 1");
        String drawn = run("drawn");
        assertEquals(List.of(), failures(out + drawn));
        // Placed: each block entity draws its plush model with its texture (the Eunice Carrill plush wears Wren Alder's).
        for (int i = 0; i < plushes.length; i++) {
            // One plush's block entity draws another plush's texture, so its expected texture name
            // is swapped.
            String texture = plushes[i].equals("eunice_carrill_plush") ? "wren_alder_plush" : plushes[i];
            // Each block entity's header is its position, followed at once by a no-cull z-offset
            // cutout batch with its texture.
            assertTrue(drawn.contains("at " + (i % 8 * 2 - 8) + " 64 " + (4 + i / 8 * 2) + ":\n    entity_cutout_no_cull_z_offset goety_astrology:textures/entity/" + texture + ".png"), plushes[i] + ": " + drawn);
        }
        // Held: the plush item's own renderer draws it in the hand.
        run("hold zara_plush");
        String held = run("drawn held");
        // The item renderer draws a translucent batch, unlike the block entity's cutout.
        assertTrue(held.contains("held MAIN_HAND goety_astrology:zara_plush:\n    entity_translucent goety_astrology:textures/entity/zara_plush.png"), held);
        // Worn in the head curio slot: drawn on the wearer's head (seen in third person).
        wearOnHead("xian_ren_plush");
        // The player's own body is only drawn outside first person.
        run("view third");
        String worn = drawnBy(me());
        assertTrue(worn.contains("goety_astrology:textures/entity/xian_ren_plush.png"), worn);
    }

    // ------------------------------------------------------------------ J172 Block entities are drawn

    @Test
    void j172TheLensTelescopeAltarAndCelestialBlocksGoThroughTheirRenderers() {
        // Six blocks in a row at y 64, z 3. The output of every placement and of two ticks is
        // checked for failures.
        String out = run("setblock 2 64 3 focus_lens") + run("setblock 0 64 3 astral_telescope") + run("setblock -2 64 3 tribute_altar")
                + run("setblock 4 64 3 celestial_block") + run("setblock 5 64 3 deep_space_block") + run("setblock 6 64 3 void_block")
                + run("tick 2");
        String drawn = run("drawn");
        assertEquals(List.of(), failures(out + drawn));
        // The celestial faces: each theme's sky baked through the sky shader, laid on the faces through the block shader.
        assertTrue(drawn.contains("<- CelestialSky.onRenderLevelStage:\n    shader astral_celestial_sky: 24 vertices (x3)\n    shader astral_celestial_block: "), drawn);
        for (String block : new String[] {"focus_lens", "astral_telescope", "tribute_altar", "celestial_block", "deep_space_block", "void_block"}) {
            // All three celestial-style blocks share the celestial_block entity type, so any name
            // ending in _block is looked up under that key. A renderer must be registered for each
            // entity found.
            var blockEntity = Minecraft.m_91087_().f_91073_.blockEntities().stream().filter(b -> net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES
                    .getKey(b.m_58903_()).m_135815_().equals(block.endsWith("_block") ? "celestial_block" : block)).findFirst();
            assertTrue(blockEntity.isPresent() && Minecraft.m_91087_().m_167982_().m_112265_(blockEntity.get()) != null, block);
        }
        // The celestial blocks' item form draws its sky cube.
        run("hold celestial_block");
        String held = run("drawn held");
        assertTrue(held.contains("held MAIN_HAND goety_astrology:celestial_block:\n    shader astral_celestial_sky: 24 vertices"), held);
        // Each placed block is set back to air at the end.
        for (String block : new String[] {"2 64 3", "0 64 3", "-2 64 3", "4 64 3", "5 64 3", "6 64 3"}) run("setblock " + block + " air");
    }

    // ------------------------------------------------------------------ J173 Held items are drawn

    @Test
    void j173HeldItemsGoThroughTheirOwnRenderers() {
        String out = "";
        for (String item : new String[] {"starlight_blade", "starcaller_staff", "tyr_edge", "sealed_shard", "astral_compass"}) {
            // Each item is held for a tick and its hand drawing collected only to catch failures;
            // the content is not checked.
            out += run("hold " + item) + run("tick 1") + run("drawn held");
        }
        assertEquals(List.of(), failures(out));
        // The Oculus Mundi shows its sky lens.
        run("hold oculus_mundi");
        String oculus = run("drawn held");
        assertTrue(oculus.contains("held MAIN_HAND goety_astrology:oculus_mundi:\n    shader oculus_sky: 4 vertices"), oculus);
        // In third person nothing is drawn in the hand of the first-person view.
        run("view third");
        // In third person no first-person hand is drawn, so no MAIN_HAND entry appears.
        assertFalse(run("drawn held").contains("held MAIN_HAND"));
    }

    // ------------------------------------------------------------------ J174 Worn gear and player layers

    @Test
    void j174WornGearAndThePlayerLayersAreDrawnInThirdPerson() {
        run("wear star_robe");
        run("wear starcalling_hood");
        run("wear taisui_chestplate");
        run("view first");
        // In first person drawnBy must find no block at all for the player.
        assertEquals("", drawnBy(me()), "the player is not drawn in first person");
        run("view third");
        String worn = drawnBy(me());
        assertTrue(worn.contains("goety_astrology:textures/entity/star_robe.png") && worn.contains("eyes goety_astrology:textures/entity/star_robe_glow.png"), worn);
        assertTrue(worn.contains("goety_astrology:textures/entity/star_hood"), worn);
        assertTrue(worn.contains("armor_cutout_no_cull goety_astrology:textures/models/armor/taisui_layer_1.png"), "the Taisui armour model: " + worn);
        assertTrue(worn.contains("goety_astrology:textures/entity/taisui_cape.png"), "the cloth cape: " + worn);
        assertTrue(worn.contains("goety_astrology:textures/misc/censor.png: 4 vertices"), "the bar over the face: " + worn);
        // The halo worn: base, turning ring and bars.
        CuriosApi.getCuriosInventory(me()).ifPresent(curios -> curios.getCurios().get("head").getStacks().setStackInSlot(0, ItemStack.f_41583_));
        run("wear lunatic_halo");
        String halo = drawnBy(me());
        for (String part : new String[] {"lunatic_halo_base", "lunatic_halo_ring", "lunatic_halo_bars"}) assertTrue(halo.contains(part), halo);
        // Seen from the front the face bar stays; the taisui cape goes with the chestplate.
        me().m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, ItemStack.f_41583_);
        run("view front");
        String front = drawnBy(me());
        assertTrue(front.contains("censor.png") && !front.contains("taisui_cape.png"), front);
    }

    // ------------------------------------------------------------------ J175 Particles are drawn

    @Test
    void j175TheModsParticlesCrossTheNetworkAndAreDrawn() {
        // A mote sent by the server keeps its colour, size and lifetime scale on the client.
        List<net.minecraft.client.particle.Particle> before = List.copyOf(Minecraft.m_91087_().f_91061_.particles());
        // One mote is sent at 0.5 66 3.5 with zero spread and speed. Only particles missing from
        // the list taken just before count, so exactly one new mote must appear.
        overworld().m_8767_(AstralMoteOptions.LUNAR_FLARE, 0.5, 66.0, 3.5, 1, 0.0, 0.0, 0.0, 0.0);
        var motes = Minecraft.m_91087_().f_91061_.particles().stream()
                .filter(p -> p instanceof com.example.goetyastrology.client.AstralMoteParticle && !before.contains(p)).toList();
        assertEquals(1, motes.size());
        // 2.4 × 20 = 48, the lowest lifetime the scaled range allows.
        assertTrue(motes.get(0).m_107273_() >= 48, "2.4 times its 20..29 ticks: " + motes.get(0).m_107273_());
        // Spells' particles: motes, sparks, glimmers and the stardust cells' motes, each drawn as its quad.
        AstrologySightings.fill(me());
        run("hold starcaller_staff");
        run("souls 1000000");
        String out = "";
        StringBuilder drawn = new StringBuilder();
        summon("moon_bomber", "~ ~ ~8");
        run("look 0 20");
        for (String focus : new String[] {"lunar_flare_focus 40", "stardust_cell_focus 210"}) {
            // Each entry is a focus and its use length in ticks, split on the space: 40 for the
            // lunar flare and 210 for the stardust cells.
            out += run("focus " + focus.split(" ")[0]) + run("use " + focus.split(" ")[1]);
            drawn.append(run("drawn particle"));
            if (me().m_6117_()) run("release");
        }
        // The glimmers of a starlight impact mark.
        summon("impact_mark", "~ ~ ~4");
        // Ten ticks let the impact mark give off its glimmers before the frame is drawn.
        out += run("tick 10");
        drawn.append(run("drawn particle"));
        assertEquals(List.of(), failures(out + drawn));
        for (String particle : new String[] {"AstralMoteParticle", "AstralSparkParticle", "StarlightGlimmerParticle", "StardustVesicleParticle"}) {
            // Each particle class must appear with a 4-vertex quad batch right under its header.
            assertTrue(Pattern.compile("particle " + particle + ":\n    particle .+: 4 vertices").matcher(drawn).find(), particle + ": " + drawn);
        }
    }
}
