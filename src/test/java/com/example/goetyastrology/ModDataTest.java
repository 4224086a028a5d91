/*
 * Checks that the mod's data files and its code agree, using a live server from TestHost. Damage
 * sources are built from each damage type key, and a sighting is recorded and then cleared while
 * its advancement progress is watched. Melee damage goes through ModEvents.onLivingHurt by way of
 * the hurt helper, items are put on through the Curios inventory, and a level is opened for the
 * star realm key. The tests share the host's overworld and players, so each builds its own
 * entities and reads results straight back.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.ModDamageTypes;
import com.example.goetyastrology.astrology.StarRealm;
import com.example.goetyastrology.eclipse.EclipseDamage;
import java.util.List;
import java.util.OptionalLong;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** The jobs that need the mod's data files (src/main/resources/data), run through the mod's code. */
class ModDataTest {
    @Test
    void everyDamageTypeOfTheModMakesASource() {
        ServerLevel level = TestHost.overworld();
        ServerPlayer caster = TestHost.player();
        // The starlight source made for the caster must give back goety_astrology.starlight, the
        // namespace followed by the type name.
        DamageSource starlight = ModDamageTypes.starlight(level, caster);
        assertEquals("goety_astrology.starlight", starlight.m_19385_());
        assertTrue(EclipseDamage.is(ModDamageTypes.eclipse(level, caster, caster)));
        for (ResourceKey<DamageType> key : List.of(ModDamageTypes.TRUE_CUT, ModDamageTypes.SOLAR_FLARE,
                ModDamageTypes.STELLAR_IMPACT, ModDamageTypes.LUNACY, ModDamageTypes.SWORD_WAVE, ModDamageTypes.ASCENSION)) {
            // Each remaining key goes through the general source builder, and the source must pass
            // m_276093_ for that same key; the key text labels any failure.
            assertTrue(ModDamageTypes.source(level, key, caster, caster).m_276093_(key), key.toString());
        }
    }

    @Test
    void recordingASightingGrantsItsAdvancementAndClearingRevokesIt() {
        ServerPlayer player = TestHost.player();
        // Looked up by id through the server; null here means the observed/sirius advancement did
        // not load from the data.
        Advancement sirius = TestHost.get().server().m_129889_().m_136041_(new ResourceLocation("goety_astrology", "observed/sirius"));
        assertNotNull(sirius);
        assertTrue(AstrologySightings.record(player, CelestialBody.SIRIUS));
        // Recording alone must complete the progress, and clear must undo it, so the two calls
        // stay paired.
        assertTrue(player.m_8960_().getOrStartProgress(sirius).m_8193_());
        AstrologySightings.clear(player);
        assertFalse(player.m_8960_().getOrStartProgress(sirius).m_8193_());
    }

    @Test
    void everyCelestialBodyHasAnObservedAdvancement() {
        for (CelestialBody body : CelestialBody.values()) {
            Advancement advancement = TestHost.get().server().m_129889_()
                    .m_136041_(new ResourceLocation("goety_astrology", "observed/" + body.id()));
            assertNotNull(advancement, body.id());
            // The advancement's map must have an observed entry; the body id names the failing
            // body.
            assertTrue(advancement.m_138325_().containsKey("observed"), body.id());
        }
    }

    @Test
    void starServantsTakeLessFromMeleeThanOtherMobs() {
        ServerPlayer attacker = TestHost.player();
        // With 10 damage in, a moon bomber keeps 7.5, a quarter less, while an astrologer keeps
        // the full 10, so the cut reaches the bomber but not the astrologer.
        assertEquals(7.5F, hurt(ModEntityTypes.MOON_BOMBER.get().m_20615_(TestHost.overworld()), attacker), 1e-4);
        assertEquals(10.0F, hurt(ModEntityTypes.ASTROLOGER.get().m_20615_(TestHost.overworld()), attacker), 1e-4);
    }

    private static float hurt(LivingEntity target, ServerPlayer attacker) {
        // The event is built by hand from the target's own damage sources, with the attacker and a
        // fixed 10 damage. The handler is then called directly rather than posted on an event bus,
        // so only ModEvents.onLivingHurt can change the amount returned.
        LivingHurtEvent event = new LivingHurtEvent(target, target.m_269291_().m_269075_(attacker), 10.0F);
        ModEvents.onLivingHurt(event);
        return event.getAmount();
    }

    @Test
    void theStarlightTotemIsWornInTheStarlightRuneSlot() {
        ServerPlayer player = TestHost.player();
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        // orElseThrow fails the test if equip refused the totem; the slot it landed in must be
        // starlight_rune, and StarlightEnergy.hasTotem must then see it.
        assertEquals("starlight_rune", curios.equip(new ItemStack(ModItems.STARLIGHT_TOTEM.get())).orElseThrow().slotContext().identifier());
        assertTrue(StarlightEnergy.hasTotem(player));
    }

    @Test
    void everyWornItemCanBePutOn() {
        for (String id : List.of("lunatic_halo", "zodiac_diadem", "oculus_mundi", "force_glove", "sirius_chain", "star_robe",
                "starcalling_hood", "moonstone_ring", "starlight_totem", "lunatic_ring_plush", "wmcj_plush", "lgdly_plush",
                "bwstars_plush", "yexunla_plush", "ur_tsar_plush", "oldazhai_plush", "eunice_carrill_plush", "player_7_plush",
                "kun_zhong_plush", "zara_plush", "wu1wu2_plush", "tethys_plush", "wmzlqwq_plush", "xian_ren_plush",
                "chronal_jade_plush")) {
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety_astrology", id)));
            // A player is fetched for every item, so slots filled by earlier items cannot block
            // later ones.
            ICuriosItemHandler curios = CuriosApi.getCuriosInventory(TestHost.player()).resolve().orElseThrow();
            assertTrue(curios.equip(stack).isPresent(), id);
        }
    }

    @Test
    void theStarRealmLevelHasTheDimensionTypeOfItsData() {
        // Built straight on the host server with the realm key; StarRealm.is must accept it, and
        // its dimension type must carry the fixed time and minimum height given in the data.
        ServerLevel realm = new ServerLevel(TestHost.get().server(), StarRealm.KEY);
        assertTrue(StarRealm.is(realm));
        assertEquals(OptionalLong.of(18000L), realm.m_6042_().fixedTime());
        assertEquals(0, realm.m_6042_().minY());
    }
}
