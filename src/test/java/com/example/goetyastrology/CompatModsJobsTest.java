/*
 * Runs compatibility cases that need other mods inside a shared game host, driving it through
 * TestHost.run text commands. Each test reads the printed screen or draw reports and calls the
 * mod's compat classes directly. Finally blocks put back attributes, screens, entities, time and
 * static fields, so later tests in the same host start clean. hover is the shared helper that
 * opens a creative tab and points at one item in it.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.AstrologyStats;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.ModSpellTypes;
import com.example.goetyastrology.compat.ModernUiFontSetCompat;
import com.example.goetyastrology.compat.ModernUiTextCompat;
import com.example.goetyastrology.compat.RevelationCompat;
import com.example.goetyastrology.eclipse.EclipseDamage;
import com.example.goetyastrology.eclipse.EclipseNumbers;
import dev.obscuria.tooltips.config.ClientConfig;
import icyllis.modernui.graphics.text.FontCollection;
import icyllis.modernui.mc.TooltipRenderer;
import icyllis.modernui.mc.text.StandardFontSet;
import icyllis.modernui.mc.text.TextLayoutEngine;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.torocraft.torohealth.bars.ParticleRenderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfSystemProperty;

/**
 * Jobs J177 to J185 that need another mod, in a host of their own that the build starts with the
 * setting naming those mods (host.mods): their stand-ins are loaded as those mods, from the start.
 */
@EnabledIfSystemProperty(named = "host.mods", matches = ".+")
class CompatModsJobsTest {
    /** Opens a creative tab and puts the mouse over the item it shows by that name; what the screen shows then. */
    private static String hover(String tab, String name) {
        // The tab listing prints each item as "[name] @x,y", and quoting keeps the dots in names
        // literal. Adding 8 to both coordinates puts the pointer 8 pixels right of and below the
        // listed position, so "@50,20" gives "mouse 58 28".
        Matcher at = Pattern.compile("\\[" + Pattern.quote(name) + "\\] @(\\d+),(\\d+)").matcher(run("open creative " + tab));
        assertTrue(at.find(), name);
        return run("mouse " + (Integer.parseInt(at.group(1)) + 8) + " " + (Integer.parseInt(at.group(2)) + 8));
    }

    // ------------------------------------------------------------------ J177 Revelation

    /** J177: Revelation's table takes STARCALLING; potency is then the held wand's alone (the attribute goes to Revelation). */
    @Test
    void revelationTakesStarcallingPotency() {
        assertTrue(RevelationCompat.hooked());
        assertSame(ModAttributes.STARCALLING_POTENCY, com.mega.revelationfix.common.init.ModAttributes.spellAttributes.get(ModSpellTypes.STARCALLING));
        ServerPlayer me = me();
        try {
            run("attribute goety_astrology:starcalling_potency 3");
            run("hold starcaller_staff");
            run("focus lunar_grace_focus");
            run("souls 2000");
            run("use 160");
            // Amplifier 2, the staff's potency, not 3 + 2.
            assertTrue(run("effects").contains("goety_astrology:lunar_grace 3 (6000 t)"));
            run("hold air");
            // With nothing held, potency is 0 even though the attribute is still 3, which shows
            // the attribute is left out of this mod's sum.
            assertEquals(0.0, AstrologyStats.potency(me));
        } finally {
            // The reset sits in finally so the attribute of 3 cannot leak into later tests that
            // share the host player.
            run("attribute goety_astrology:starcalling_potency 0");
            me.m_21195_(ModEffects.LUNAR_GRACE.get());
        }
    }

    // ------------------------------------------------------------------ J178 Goetic Legacy

    /** J178: scroll + nectar at the anvil make an attuned copy (15 levels, one nectar); worn, it lets any wand cast astrology. */
    @Test
    void goeticLegacyScrollIsAttunedAtTheAnvil() {
        ServerPlayer me = me();
        // The entity ids taken before the test let afterCast remove whatever the casts spawn.
        Set<Integer> before = CompatJobsTest.entityIds();
        try {
            run("hold goety:necro_staff");
            run("focus nebula_hex_focus");
            run("souls 1000");
            // Before attunement the necro staff refuses the astrology focus; the last cast must no
            // longer do so.
            assertTrue(run("use").contains("spell.goety_astrology.stars_refuse"));
            run("hold goeticlegacy:unholy_scroll");
            run("offhand celestial_nectar 2");
            // Two nectars go in the off hand, so the expected message can show one still left
            // after the anvil takes one.
            assertTrue(run("anvil").contains("took goeticlegacy:unholy_scroll {AstralAttuned:1} for 15 levels (off hand now goety_astrology:celestial_nectar)"));
            assertTrue(me.m_21205_().m_41651_(me, TooltipFlag.f_256752_).stream()
                    .anyMatch(line -> line.getString().equals("item.goety_astrology.unholy_scroll.astral")));
            // An attuned scroll is not attuned again.
            assertTrue(run("anvil").contains("makes nothing"));
            assertTrue(run("wear goeticlegacy:unholy_scroll").contains("wearing goeticlegacy:unholy_scroll {AstralAttuned:1}"));
            run("hold goety:necro_staff");
            run("focus nebula_hex_focus");
            String cast = run("use");
            assertTrue(!cast.contains("stars_refuse") && cast.contains("being used"), cast);
        } finally {
            // Cleanup takes off the attuned scroll and runs release before afterCast clears the
            // entities the casts made.
            CompatJobsTest.unwear(me, GoeticLegacyCompat::isAttunedScroll);
            run("release");
            CompatJobsTest.afterCast(me, before, me.m_20182_());
        }
    }

    // ------------------------------------------------------------------ J179 Ominous

    /** J179: the Key of R'lyeh takes the RLYEH style, and its tooltip name is drawn by the mod in the abyss font. */
    @Test
    void ominousKeyOfRlyehIsStyled() {
        ItemStack key = CompatJobsTest.item("goetyominous:key_of_rlyeh");
        assertEquals(AstrologyStyle.RLYEH, AstrologyStyle.ofItem(key.m_41720_()));
        // The first tooltip line, the item's name, must already carry the astrology font before
        // anything is drawn.
        assertTrue(com.example.goetyastrology.client.ModernUiStyledText.usesAstrologyFont(
                key.m_41651_(me(), TooltipFlag.f_256752_).get(0).m_7532_()));
        try {
            String shown = hover("goetyominous:goetyominous", "item.goetyominous.key_of_rlyeh");
            assertTrue(shown.contains("tooltip: item.goetyominous.key_of_rlyeh @"), shown);
            assertTrue(Pattern.compile("item\\.goetyominous\\.key_of_rlyeh @\\d+,\\d+ \\(font batch\\)").matcher(shown).find(), shown);
        } finally {
            // Closing in finally keeps the creative screen from staying open for later tests.
            run("close");
        }
    }

    // ------------------------------------------------------------------ J180 Text and tooltip mods

    /** J180: Modern UI and Obscure Tooltips draw a plain item's tooltip, but are paused around an astrology-styled one. */
    @Test
    void otherTooltipRenderersPauseAroundStyledTooltips() {
        try {
            // Both items come from one tab. Only the styled halo gives a "tooltip:" header, while
            // the plain dial must lack it and still show its indented description line.
            String styled = hover("goety_astrology:lunatic_halo_tab", "item.goety_astrology.lunatic_halo");
            assertTrue(styled.contains("tooltip: item.goety_astrology.lunatic_halo @"), styled);
            String plain = hover("goety_astrology:lunatic_halo_tab", "item.goety_astrology.moon_phase_dial");
            assertFalse(plain.contains("tooltip: item.goety_astrology.moon_phase_dial"), plain);
            assertTrue(plain.contains("  item.goety_astrology.moon_phase_dial.description @"), plain);
            // Their switches are back on.
            assertEquals(true, ClientConfig.ENABLED.get());
            assertTrue(TooltipRenderer.sTooltip);
        } finally {
            run("close");
        }
    }

    /**
     * J180: Modern UI's normal text shader slot is reached, and its font set is rebuilt over its live
     * collection (none while it has none; reused until that collection is replaced).
     */
    @Test
    void modernUiTextSlotAndFontSetAreReached() {
        ShaderInstance shader = GameRenderer.m_172811_();
        // The setter and getter must go through the same slot, and null is set straight after, so
        // the test leaves no shader in that slot.
        ModernUiTextCompat.setNormalShader(shader);
        assertSame(shader, ModernUiTextCompat.getNormalShader());
        ModernUiTextCompat.setNormalShader(null);
        ResourceLocation font = new ResourceLocation("minecraft", "default");
        assertTrue(ModernUiFontSetCompat.canBuild());
        // With no default collection yet, repairedDefault builds nothing and gives null.
        // defaultCollection is set back to null in finally, so later callers see that state again.
        assertNull(ModernUiFontSetCompat.repairedDefault(font));
        try {
            FontCollection collection = new FontCollection();
            TextLayoutEngine.defaultCollection = collection;
            StandardFontSet set = (StandardFontSet) ModernUiFontSetCompat.repairedDefault(font);
            assertSame(collection, set.collection);
            // resLevel must be 2, and a second call with the same collection must return the very
            // same instance.
            assertEquals(2, set.resLevel);
            assertSame(set, ModernUiFontSetCompat.repairedDefault(font));
            TextLayoutEngine.defaultCollection = new FontCollection();
            assertFalse(set == ModernUiFontSetCompat.repairedDefault(font));
        } finally {
            TextLayoutEngine.defaultCollection = null;
        }
    }

    // ------------------------------------------------------------------ J184 ToroHealth eclipse tint

    /**
     * J184: ToroHealth shows the damage number of a hit; the number of an entity marked eclipsed
     * (as the client marks it on entity event -79, which nothing sends yet) is tinted, another's red.
     */
    @Test
    void toroHealthNumbersTakeTheEclipseTint() {
        Set<Integer> before = CompatJobsTest.entityIds();
        try {
            // Two pigs a block apart let one hit be marked and the other not. The twenty ticks
            // before and between the attacks keep the two hits on separate ticks.
            Entity marked = TestHost.summonAt("pig", 0.5, 2.5, false);
            Entity plain = TestHost.summonAt("pig", 1.5, 2.5, false);
            run("tick 20");
            EclipseNumbers.mark(marked);
            run("attack " + marked.m_19879_());
            run("tick 20");
            run("attack " + plain.m_19879_());
            run("tick 1");
            assertTrue(run("screen").contains("  1 @"));
            // The frame's numbers, drawn again into graphics of the test's own.
            GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_());
            ParticleRenderer.renderParticles(graphics, Minecraft.m_91087_().f_91063_.m_109153_());
            // The expected order puts the marked pig's tint before the plain pig's red, one colour
            // per number drawn, and painting() must be back to 0 once the numbers are drawn.
            assertEquals(List.of(EclipseDamage.COLOUR, 0xFF0000), graphics.drawnText().stream().map(GuiGraphics.Text::colour).toList());
            assertEquals(0, EclipseNumbers.painting());
        } finally {
            CompatJobsTest.removeNewEntities(before);
        }
    }

    // ------------------------------------------------------------------ J185 Shader packs

    /**
     * J185: with a shader pack in use, the impact mark's draw (at AFTER_WEATHER) is deferred with the
     * sky's and replayed after the level's last stage, and the vanilla stars are kept; with the pack
     * off, it draws in its stage and the overworld's stars are hidden.
     */
    @Test
    void shaderPackDefersSkyDrawsAndKeepsVanillaStars() {
        Set<Integer> before = CompatJobsTest.entityIds();
        // The world time is saved here and restored in finally, since the test sets midnight for
        // the star draws.
        long time = TestHost.overworld().m_46468_();
        try {
            run("time midnight");
            run("summon impact_mark ~ ~ ~4");
            run("shaderpack on");
            String deferred = run("drawn");
            // The expected block fixes the replay order: star, night shell, star field, then the
            // mark. Any change to the deferred passes' order or vertex counts changes this text.
            assertTrue(deferred.contains("stage AFTER_LEVEL <- LateSkyPass.onRenderLevelStage:\n    shader astral_star: 152 vertices\n"
                    + "    shader astral_night_shell: 448 vertices\n    shader astral_star_field: 3136 vertices\n"
                    + "    shader position_color: 1800 vertices"), deferred);
            assertTrue(deferred.contains("    vanilla stars: "), deferred);
            run("shaderpack off");
            String plain = run("drawn");
            // With the pack off, the same 1800-vertex draw is reported under AFTER_WEATHER from
            // ImpactMarkRenderer.
            assertTrue(plain.contains("stage AFTER_WEATHER <- ImpactMarkRenderer.onRenderLevelStage:\n    shader position_color: 1800 vertices"), plain);
            assertFalse(plain.contains("vanilla stars"), plain);
        } finally {
            // Turning the pack off again in finally matters when an assertion failed while it was
            // still on.
            run("shaderpack off");
            CompatJobsTest.removeNewEntities(before);
            run("time " + time);
        }
    }
}
