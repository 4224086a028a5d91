/*
 * Compiles the mod's core shader programs when Forge fires the mod-bus RegisterShadersEvent and
 * keeps each one in a static field that a matching getter exposes. Each register call pairs a
 * resource name and a vertex format with a lambda that writes one field, so that string is the
 * only link between a shader resource and its getter. A field stays null until its lambda runs,
 * both before the event and whenever building the program throws. The class also publishes several
 * sky texture locations in the same namespace.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Client-side registry for the mod's core shaders.
 *
 * <p>All getters return the compiled program or {@code null} when it failed to load;
 * a failed compile is logged instead of crashing. {@link #onRegisterShaders} is the
 * mod-bus hook that compiles them.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModShaders {

    /**
     * Written to only by register, with one error entry per shader that fails to build.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set by the astral_star registration; like every shader field here, it is written only by a
     * sink lambda and never by its getter.
     */
    @Nullable
    private static ShaderInstance star;

    /**
     * The eclipse sky and corona programs are built against different vertex formats, so meshes
     * drawn with one do not fit the other.
     */
    @Nullable
    private static ShaderInstance eclipseSky;
    @Nullable
    private static ShaderInstance eclipseCorona;
    @Nullable
    private static ShaderInstance blackHole;
    @Nullable
    private static ShaderInstance quasar;

    /**
     * Filled by astral_star_field and astral_night_shell; the night shell shares its vertex format
     * with the eclipse and blood skies.
     */
    @Nullable
    private static ShaderInstance starField;
    @Nullable
    private static ShaderInstance nightShell;

    // blood-moon sky textures
    public static final ResourceLocation RED_MOON_ATLAS_TEXTURE = id("textures/sky/red_moon_atlas.png");
    /**
     * Like the atlas above, these resolve through id, so each lives under
     * goety_astrology:textures/sky/ and needs a matching PNG in the mod's assets.
     */
    public static final ResourceLocation BLOOD_MOON_TEXTURE = id("textures/sky/blood_moon.png");
    public static final ResourceLocation BLOOD_MOON_HALO_TEXTURE = id("textures/sky/blood_moon_halo.png");
    public static final ResourceLocation MOON_EYE_ANIM_TEXTURE = id("textures/sky/moon_eye_anim.png");
    /**
     * bloodSky and bloodMoon come from astral_blood_sky and astral_blood_moon, which use different
     * vertex formats.
     */
    @Nullable
    private static ShaderInstance bloodSky;
    @Nullable
    private static ShaderInstance bloodMoon;

    @Nullable
    private static ShaderInstance spaceRift;
    @Nullable
    private static ShaderInstance starBeam;
    @Nullable
    private static ShaderInstance starMissile;

    /**
     * meteorRock and cometOrb, like most fields here, are built with the same format that
     * astral_star uses.
     */
    @Nullable
    private static ShaderInstance meteorRock;

    @Nullable
    private static ShaderInstance cometOrb;

    /**
     * taisuiVoid is built with a vertex format unlike that of taisuiShards; it is the same one
     * celestialSky uses.
     */
    @Nullable
    private static ShaderInstance taisuiShards;
    @Nullable
    private static ShaderInstance taisuiVoid;
    /**
     * tooltip is fed by astral_tooltip, but tooltipFrame by astral_frame, so the resource name
     * does not always follow the field name.
     */
    @Nullable
    private static ShaderInstance tooltip;
    @Nullable
    private static ShaderInstance tooltipFrame;
    @Nullable
    private static ShaderInstance textAura;
    /**
     * textGlyph and textFlux share a vertex format that no other shader here uses.
     */
    @Nullable
    private static ShaderInstance textGlyph;
    @Nullable
    private static ShaderInstance textFlux;
    @Nullable
    private static ShaderInstance bossBar;
    @Nullable
    private static ShaderInstance disc;

    @Nullable
    private static ShaderInstance orreryDisc;
    @Nullable
    private static ShaderInstance orrerySphere;
    @Nullable
    private static ShaderInstance orreryStreak;
    @Nullable
    private static ShaderInstance orreryRays;
    @Nullable
    private static ShaderInstance orrerySky;

    /**
     * Fed by astral_puff, not by a name matching the field.
     */
    @Nullable
    private static ShaderInstance discPuff;

    /**
     * riftSlash is fed by astral_slash, and constellationLine by astral_constellation_line.
     */
    @Nullable
    private static ShaderInstance riftSlash;
    @Nullable
    private static ShaderInstance constellationLine;

    /**
     * celestialBlock and oculusSky are built with the same vertex format, while celestialSky uses
     * another.
     */
    @Nullable
    private static ShaderInstance celestialBlock;
    @Nullable
    private static ShaderInstance celestialSky;
    @Nullable
    private static ShaderInstance oculusSky;

    /**
     * sigil and starlightBar come from astral_sigil and starlight_bar; the second name lacks the
     * astral_ prefix.
     */
    @Nullable
    private static ShaderInstance sigil;
    @Nullable
    private static ShaderInstance starlightBar;

    @Nullable
    private static ShaderInstance beam;
    /**
     * neptuneOrb shares its vertex format with lunaticDistort and moonGaze.
     */
    @Nullable
    private static ShaderInstance neptuneOrb;
    @Nullable
    private static ShaderInstance taisuiJupiter;

    /**
     * lunaticAura uses the common format, unlike lunaticDistort.
     */
    @Nullable
    private static ShaderInstance lunaticAura;
    @Nullable
    private static ShaderInstance lunaticDistort;
    @Nullable
    private static ShaderInstance moonGaze;

    /**
     * Filled by the vortex_arc registration, which has no astral_ prefix; like the other fields,
     * it is null until then.
     */
    private static ShaderInstance vortexArc;

    @Nullable
    private static ShaderInstance lunarBurst;
    @Nullable
    private static ShaderInstance nebulaFog;
    @Nullable
    private static ShaderInstance nebulaHexSky;

    /**
     * Holds only static state, so it is never instantiated.
     */
    private ModShaders() {}

    /**
     * Returns whatever the last successful sink stored, so a reference taken earlier may differ
     * from a later call if the event fires again.
     */
    @Nullable
    public static ShaderInstance star() {
        return star;
    }

    @Nullable
    public static ShaderInstance beam() {
        return beam;
    }

    /**
     * The five orrery programs all use the same vertex format and come from orrery_ names without
     * the astral_ prefix.
     */
    @Nullable
    public static ShaderInstance orreryDisc() {
        return orreryDisc;
    }

    @Nullable
    public static ShaderInstance orrerySphere() {
        return orrerySphere;
    }

    @Nullable
    public static ShaderInstance orreryStreak() {
        return orreryStreak;
    }

    @Nullable
    public static ShaderInstance orreryRays() {
        return orreryRays;
    }

    @Nullable
    public static ShaderInstance orrerySky() {
        return orrerySky;
    }

    @Nullable
    public static ShaderInstance eclipseSky() {
        return eclipseSky;
    }

    @Nullable
    public static ShaderInstance eclipseCorona() {
        return eclipseCorona;
    }

    @Nullable
    public static ShaderInstance blackHole() {
        return blackHole;
    }

    @Nullable
    public static ShaderInstance quasar() {
        return quasar;
    }

    @Nullable
    public static ShaderInstance vortexArc() {
        return vortexArc;
    }

    @Nullable
    public static ShaderInstance starField() {
        return starField;
    }

    @Nullable
    public static ShaderInstance nightShell() {
        return nightShell;
    }

    @Nullable
    public static ShaderInstance bloodSky() {
        return bloodSky;
    }

    @Nullable
    public static ShaderInstance bloodMoon() {
        return bloodMoon;
    }

    @Nullable
    public static ShaderInstance spaceRift() {
        return spaceRift;
    }

    @Nullable
    public static ShaderInstance starBeam() {
        return starBeam;
    }

    @Nullable
    public static ShaderInstance starMissile() {
        return starMissile;
    }

    @Nullable
    public static ShaderInstance meteorRock() {
        return meteorRock;
    }

    @Nullable
    public static ShaderInstance cometOrb() {
        return cometOrb;
    }

    @Nullable
    public static ShaderInstance taisuiShards() {
        return taisuiShards;
    }

    @Nullable
    public static ShaderInstance taisuiVoid() {
        return taisuiVoid;
    }

    @Nullable
    public static ShaderInstance tooltip() {
        return tooltip;
    }

    /**
     * Returns the program built from astral_frame.
     */
    @Nullable
    public static ShaderInstance tooltipFrame() {
        return tooltipFrame;
    }

    @Nullable
    public static ShaderInstance textAura() {
        return textAura;
    }

    @Nullable
    public static ShaderInstance textGlyph() {
        return textGlyph;
    }

    @Nullable
    public static ShaderInstance textFlux() {
        return textFlux;
    }

    @Nullable
    public static ShaderInstance bossBar() {
        return bossBar;
    }

    @Nullable
    public static ShaderInstance disc() {
        return disc;
    }

    /**
     * Returns the program built from astral_puff.
     */
    @Nullable
    public static ShaderInstance discPuff() {
        return discPuff;
    }

    @Nullable
    public static ShaderInstance riftSlash() {
        return riftSlash;
    }

    @Nullable
    public static ShaderInstance constellationLine() {
        return constellationLine;
    }

    @Nullable
    public static ShaderInstance celestialBlock() {
        return celestialBlock;
    }

    @Nullable
    public static ShaderInstance celestialSky() {
        return celestialSky;
    }

    @Nullable
    public static ShaderInstance oculusSky() {
        return oculusSky;
    }

    @Nullable
    public static ShaderInstance sigil() {
        return sigil;
    }

    @Nullable
    public static ShaderInstance starlightBar() {
        return starlightBar;
    }

    @Nullable
    public static ShaderInstance neptuneOrb() {
        return neptuneOrb;
    }

    @Nullable
    public static ShaderInstance taisuiJupiter() {
        return taisuiJupiter;
    }

    @Nullable
    public static ShaderInstance lunaticAura() {
        return lunaticAura;
    }

    @Nullable
    public static ShaderInstance lunaticDistort() {
        return lunaticDistort;
    }

    @Nullable
    public static ShaderInstance moonGaze() {
        return moonGaze;
    }

    @Nullable
    public static ShaderInstance lunarBurst() {
        return lunarBurst;
    }

    @Nullable
    public static ShaderInstance nebulaFog() {
        return nebulaFog;
    }

    @Nullable
    public static ShaderInstance nebulaHexSky() {
        return nebulaHexSky;
    }

    /**
     * Adding a shader takes a field, a getter and one call here whose lambda assigns that field. A
     * lambda that writes the wrong field leaves one getter null and overwrites another.
     */
    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        // each shader is registered independently, so one failed compile leaves the others intact
        register(event, "astral_star", DefaultVertexFormat.f_85818_, shader -> star = shader);
        // Example: astral_beam resolves to goety_astrology:astral_beam, from which ShaderInstance
        // loads the program definition, and the built instance reaches the beam field through the
        // lambda.
        register(event, "astral_beam", DefaultVertexFormat.f_85818_, shader -> beam = shader);
        // Sky programs such as this one, the night shell and the blood sky use a different vertex
        // format from most entries, which use the one passed for astral_star.
        register(event, "astral_eclipse_sky", DefaultVertexFormat.f_85815_, shader -> eclipseSky = shader);
        register(event, "astral_eclipse_corona", DefaultVertexFormat.f_85818_,
            shader -> eclipseCorona = shader);
        register(event, "astral_black_hole", DefaultVertexFormat.f_85818_, shader -> blackHole = shader);
        register(event, "astral_quasar", DefaultVertexFormat.f_85818_, shader -> quasar = shader);
        register(event, "astral_star_field", DefaultVertexFormat.f_85818_, shader -> starField = shader);
        register(event, "astral_night_shell", DefaultVertexFormat.f_85815_, shader -> nightShell = shader);
        register(event, "astral_blood_sky", DefaultVertexFormat.f_85815_, shader -> bloodSky = shader);
        register(event, "astral_blood_moon", DefaultVertexFormat.f_85818_, shader -> bloodMoon = shader);
        register(event, "astral_space_rift", DefaultVertexFormat.f_85818_, shader -> spaceRift = shader);
        register(event, "astral_star_beam", DefaultVertexFormat.f_85818_, shader -> starBeam = shader);
        register(event, "astral_star_missile", DefaultVertexFormat.f_85818_, shader -> starMissile = shader);
        register(event, "astral_meteor_rock", DefaultVertexFormat.f_85818_, shader -> meteorRock = shader);
        register(event, "astral_comet_orb", DefaultVertexFormat.f_85818_, shader -> cometOrb = shader);
        register(event, "astral_taisui_shards", DefaultVertexFormat.f_85818_,
            shader -> taisuiShards = shader);
        register(event, "astral_taisui_void", DefaultVertexFormat.f_85819_,
            shader -> taisuiVoid = shader);
        register(event, "astral_tooltip", DefaultVertexFormat.f_85818_, shader -> tooltip = shader);
        register(event, "astral_frame", DefaultVertexFormat.f_85818_, shader -> tooltipFrame = shader);
        register(event, "astral_text_aura", DefaultVertexFormat.f_85818_, shader -> textAura = shader);
        register(event, "astral_text_glyph", DefaultVertexFormat.f_85820_,
            shader -> textGlyph = shader);
        register(event, "astral_text_flux", DefaultVertexFormat.f_85820_,
            shader -> textFlux = shader);
        register(event, "astral_bossbar", DefaultVertexFormat.f_85818_, shader -> bossBar = shader);
        register(event, "astral_disc", DefaultVertexFormat.f_85818_, shader -> disc = shader);
        register(event, "orrery_disc", DefaultVertexFormat.f_85818_, shader -> orreryDisc = shader);
        register(event, "orrery_sphere", DefaultVertexFormat.f_85818_,
            shader -> orrerySphere = shader);
        register(event, "orrery_streak", DefaultVertexFormat.f_85818_,
            shader -> orreryStreak = shader);
        register(event, "orrery_rays", DefaultVertexFormat.f_85818_,
            shader -> orreryRays = shader);
        register(event, "orrery_sky", DefaultVertexFormat.f_85818_,
            shader -> orrerySky = shader);
        // The resource name and the field differ here: astral_puff feeds discPuff, and the next
        // call's astral_slash feeds riftSlash.
        register(event, "astral_puff", DefaultVertexFormat.f_85818_, shader -> discPuff = shader);
        register(event, "astral_slash", DefaultVertexFormat.f_85818_, shader -> riftSlash = shader);
        register(event, "astral_constellation_line", DefaultVertexFormat.f_85818_,
            shader -> constellationLine = shader);
        register(event, "astral_sigil", DefaultVertexFormat.f_85818_, shader -> sigil = shader);
        register(event, "starlight_bar", DefaultVertexFormat.f_85818_, shader -> starlightBar = shader);
        register(event, "astral_celestial_block", DefaultVertexFormat.f_85814_,
            shader -> celestialBlock = shader);
        register(event, "astral_celestial_sky", DefaultVertexFormat.f_85819_,
            shader -> celestialSky = shader);
        register(event, "oculus_sky", DefaultVertexFormat.f_85814_,
            shader -> oculusSky = shader);
        register(event, "astral_neptune_orb", DefaultVertexFormat.f_85817_,
            shader -> neptuneOrb = shader);
        register(event, "astral_taisui_jupiter", DefaultVertexFormat.f_85818_,
            shader -> taisuiJupiter = shader);
        register(event, "astral_lunatic_aura", DefaultVertexFormat.f_85818_,
            shader -> lunaticAura = shader);
        register(event, "astral_lunatic_distort", DefaultVertexFormat.f_85817_,
            shader -> lunaticDistort = shader);
        register(event, "astral_moon_gaze", DefaultVertexFormat.f_85817_,
            shader -> moonGaze = shader);
        register(event, "vortex_arc", DefaultVertexFormat.f_85818_,
            shader -> vortexArc = shader);
        register(event, "astral_lunar_burst", DefaultVertexFormat.f_85818_,
            shader -> lunarBurst = shader);
        register(event, "astral_nebula_fog", DefaultVertexFormat.f_85818_,
            shader -> nebulaFog = shader);
        register(event, "astral_nebula_hex_sky", DefaultVertexFormat.f_85818_,
            shader -> nebulaHexSky = shader);
    }

    /**
     * Builds the ShaderInstance eagerly from the event's resource provider and hands it to Forge
     * together with the sink that assigns the field. If any Exception is thrown while it is being
     * built, the sink is never passed on, so the field keeps its prior value, which is null if the
     * shader never loaded.
     */
    private static void register(RegisterShadersEvent event, String name,
                                 VertexFormat format,
                                 Consumer<ShaderInstance> sink) {
        try {
            // The constructor reads and compiles the program before registerShader is reached, so
            // a missing or broken resource throws here rather than later.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), id(name), format), sink);
        } catch (Exception exception) {
            // Only Exception subclasses are caught, so an Error thrown while building still
            // propagates. The trailing exception argument makes SLF4J log its stack trace after
            // filling the single placeholder with the shader name.
            LOGGER.error("Failed to load the {} shader; falling back to flat drawing", name, exception);
        }
    }

    /**
     * Places every shader and texture in the goety_astrology namespace; for example,
     * id("astral_star") gives goety_astrology:astral_star.
     */
    private static ResourceLocation id(String name) {
        return new ResourceLocation("goety_astrology", name);
    }
}
