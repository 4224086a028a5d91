/*
 * Checks, through the running host that TestHost gives, what each start job left in the game. J1
 * covers the registry entries, ritual types, network channel and config left by construction. J2
 * covers the trigger, research, soul hook and spawn rules, J3 the attribute suppliers, J4 the
 * client renderers, layers, keys, models and shaders, and J5 the creative tab's layout. Most tests
 * only read state the host already built. J2 equips a totem and posts an event. J5 opens the tab
 * with a host command and closes it in a finally block so later tests meet no open screen. The
 * helpers id() and counts() turn MOD into keys and into per-registry tallies.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.api.ritual.RitualType;
import com.Polarice3.Goety.common.events.spell.ChangeSoulEnergyEvent;
import com.Polarice3.Goety.common.research.ResearchList;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.client.FaceCensorLayer;
import com.example.goetyastrology.client.LunaticHaloLayer;
import com.example.goetyastrology.client.ModShaders;
import com.example.goetyastrology.client.SolaricAegisLayer;
import com.example.goetyastrology.client.StarRobeRenderer;
import com.example.goetyastrology.client.StarlightStaffRenderer;
import com.example.goetyastrology.client.TaisuiCapeLayer;
import com.example.goetyastrology.taisui.TaisuiRitualType;
import host.Host;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/** Jobs J1 to J5 of the start, each run through the host as the program starts the mod. */
class StartJobsTest {
    /**
     * The id every test matches entries against; the key mapping names in j4 carry it too.
     */
    private static final String MOD = "goety_astrology";

    /**
     * Every lookup of the mod's own entries goes through here, so all of them follow MOD.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(MOD, path);
    }

    /** How many entries of the mod each registry holds, by registry name. */
    private static Map<String, Integer> counts() {
        // A registry with no matching entries is left out of the map, so counts.get gives null for
        // it and j1's assertEquals then fails with that registry's name as its message.
        Map<String, Integer> counts = new HashMap<>();
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            // Only keys whose m_135827_ equals MOD are counted; the long from count() is narrowed
            // to int.
            int n = (int) registry.entries().keySet().stream().filter(key -> key.m_135827_().equals(MOD)).count();
            if (n > 0) counts.put(registry.getRegistryName().toString(), n);
        }
        return counts;
    }

    @Test
    void j1TheModConstructsWithEveryRegisterRitualTypeChannelAndConfig() {
        Host host = TestHost.get();
        Map<String, Integer> counts = counts();
        // Exact tallies for the listed registries only: a registry present in counts but missing
        // here goes unchecked, and potions are checked loosely below.
        Map<String, Integer> expected = Map.ofEntries(Map.entry("minecraft:item", 156), Map.entry("minecraft:block", 39),
                Map.entry("minecraft:block_entity_type", 21), Map.entry("minecraft:mob_effect", 24),
                Map.entry("minecraft:entity_type", 54), Map.entry("minecraft:particle_type", 5), Map.entry("minecraft:sound_event", 16),
                Map.entry("minecraft:creative_mode_tab", 1), Map.entry("minecraft:menu", 2), Map.entry("minecraft:recipe_type", 1),
                Map.entry("minecraft:recipe_serializer", 1), Map.entry("goety:ritual_factory", 1), Map.entry("minecraft:attribute", 5),
                Map.entry("minecraft:worldgen/structure_type", 1), Map.entry("minecraft:worldgen/structure_piece", 1),
                Map.entry("minecraft:enchantment", 3));
        expected.forEach((registry, n) -> assertEquals(n, counts.get(registry), registry));
        // Potions need only be present; if none were registered, counts.get gives null and
        // unboxing it throws instead of failing the assertion.
        assertTrue(counts.get("minecraft:potion") > 0);
        // The one ritual_factory entry counted above must be the celestial_awakening one.
        assertNotNull(ForgeRegistry.named(new ResourceLocation("goety", "ritual_factory")).getValue(id("celestial_awakening")));
        assertNotNull(ForgeRegistries.RECIPE_TYPES.getValue(id("star_forge")));
        assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(id("star_forge")));

        // Ritual types are looked up by name; the mod's types must own these five names, including
        // "magic" for the celestial awakening and "star_smithing" for the astral forge.
        assertInstanceOf(LunacyRitualType.class, RitualType.getRitualType("lunacy"));
        assertInstanceOf(TaisuiRitualType.class, RitualType.getRitualType("taisui"));
        assertInstanceOf(AstralRitualType.class, RitualType.getRitualType("astral"));
        assertInstanceOf(CelestialAwakeningRitualType.class, RitualType.getRitualType("magic"));
        assertInstanceOf(AstralForgeRitualType.class, RitualType.getRitualType("star_smithing"));

        assertNotNull(ModNetwork.CHANNEL);
        // Throws if the host holds no mod of this id, which ends the test before the config check.
        ModLoadingContext mod = host.mods().stream().filter(m -> m.getModId().equals(MOD)).findFirst().orElseThrow();
        // The config must be of the COMMON type and carry the very SPEC instance, not just an
        // equal one.
        assertTrue(mod.getConfigs().stream().anyMatch(c -> c.getType() == ModConfig.Type.COMMON && c.getSpec() == AstrologyConfig.SPEC));
        // These materials must be of exactly the Item class, not a subclass, so none has behaviour
        // of its own.
        for (String material : List.of("lunacy", "astrology_core", "concentrated_lunatigem", "falling_star_shard", "starbound_ingot",
                "antimatter_ingot", "perturbed_core", "cosmic_matter", "astral_fabric", "moonflower_nectar_bottle")) {
            Item item = ForgeRegistries.ITEMS.getValue(id(material));
            assertNotNull(item, material);
            assertSame(Item.class, item.getClass(), material);
        }
    }

    @Test
    void j2CommonSetupRegistersTheTriggerResearchSoulHookAndSpawnPlacements() {
        // Called only so the host is up before the registries are read.
        TestHost.get();
        assertSame(AdvancementTriggers.STARLIGHT_BLADE_LIT, CriteriaTriggers.m_10597_(id("starlight_blade_lit")));
        assertSame(ModResearch.ASTROLOGY, ResearchList.getResearch("astrology"));
        assertSame(ModResearch.PRIMASTARCH_SLAIN, ResearchList.getResearch("primastarch_slain"));

        // The soul hook listens on the game bus: a loss is paid from a worn totem's starlight.
        ServerPlayer player = TestHost.player();
        // A totem holding 100 starlight; equip must return a present result, or the hook has no
        // worn totem to pay from.
        ItemStack totem = new ItemStack(ModItems.STARLIGHT_TOTEM.get());
        StarlightEnergy.set(totem, 100);
        assertTrue(CuriosApi.getCuriosInventory(player).resolve().orElseThrow().equip(totem).isPresent());
        // A loss of 10 soul energy: a change of 0 afterwards means the whole loss was paid, and
        // the starlight must have dropped, though by how much is not pinned.
        ChangeSoulEnergyEvent.Loss loss = new ChangeSoulEnergyEvent.Loss(player, 10);
        MinecraftForge.EVENT_BUS.post(loss);
        assertEquals(0, loss.getSoulChange());
        assertTrue(StarlightEnergy.get(totem) < 100);

        // All four types spawn on the ground against the same heightmap; the type's id is the
        // message when one differs.
        for (RegistryObject<? extends EntityType<?>> type : List.of(ModEntityTypes.ASTROSSA, ModEntityTypes.CELESTIAL_CONFUSER,
                ModEntityTypes.MOON_BOMBER, ModEntityTypes.NECRASTRA)) {
            assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(type.get()), type.getId().toString());
            assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.m_21765_(type.get()), type.getId().toString());
        }
    }

    @Test
    void j3EighteenLivingTypesGetAttributesAndEveryLivingTypeTheStarcallingOnes() {
        TestHost.get();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers = DefaultAttributes.suppliers();
        // Of all suppliers, which include vanilla types, exactly 18 belong to the mod.
        long own = suppliers.keySet().stream().filter(type -> EntityType.m_20613_(type).m_135827_().equals(MOD)).count();
        assertEquals(18, own);
        List<Attribute> added = List.of(ModAttributes.STARCALLING_POTENCY.get(), ModAttributes.STARCALLING_DISCOUNT.get(),
                ModAttributes.STARCALLING_CAST_SPEED.get(), ModAttributes.STARCALLING_COOLDOWN.get(), ModAttributes.ECLIPSE_RESISTANCE.get());
        // Every supplier in the map, vanilla included, must carry all five added attributes; the
        // message names the type and the missing attribute.
        suppliers.forEach((type, supplier) -> added.forEach(attribute ->
                assertTrue(supplier.m_22258_(attribute), EntityType.m_20613_(type) + " lacks " + attribute)));
        AttributeSupplier astrologer = suppliers.get(ModEntityTypes.ASTROLOGER.get());
        AttributeSupplier pontiff = suppliers.get(ModEntityTypes.PONTIFF_ASTROLOGER.get());
        // The astrologer and pontiff must share one attribute set: for each registered attribute
        // both have it or neither does, and where both have it the values m_22245_ gives must
        // match.
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            assertEquals(astrologer.m_22258_(attribute), pontiff.m_22258_(attribute));
            if (astrologer.m_22258_(attribute)) assertEquals(astrologer.m_22245_(attribute), pontiff.m_22245_(attribute));
        }
        // The player the host plays as has them too.
        assertNotNull(TestHost.hostPlayer().m_21051_(ModAttributes.STARCALLING_POTENCY.get()));
    }

    @Test
    void j4TheClientRegistrationsReachTheClient() throws ReflectiveOperationException {
        Host host = TestHost.get();
        Minecraft mc = host.minecraft();
        // Each of the mod's entity types must have an entity renderer.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (EntityType.m_20613_(type).m_135827_().equals(MOD)) {
                assertTrue(mc.m_91290_().renderers().containsKey(type), "renderer of " + EntityType.m_20613_(type));
            }
        }
        // 54 is j1's entity_type tally, so with the loop above every registered type has its
        // renderer and no renderer of the mod stands for an unregistered type.
        assertEquals(54, mc.m_91290_().renderers().keySet().stream().filter(t -> EntityType.m_20613_(t).m_135827_().equals(MOD)).count());
        // Every block entity type has its renderer but the star forge's, which is a container only.
        ForgeRegistries.BLOCK_ENTITY_TYPES.getValues().forEach(type -> {
            ResourceLocation key = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
            if (key.m_135827_().equals(MOD)) {
                // The expected flag is false only for star_forge, so that type must lack a
                // renderer and every other must have one.
                assertEquals(!key.m_135815_().equals("star_forge"), mc.m_167982_().renderers().containsKey(type), "renderer of " + key);
            }
        });
        assertTrue(mc.m_167973_().has(StarRobeRenderer.MODEL_LAYER));
        for (var skin : host.playerRenderers().values()) {
            // Only classes under com.example. are kept, so other layers of the skin are ignored;
            // the four must be present in exactly this order on every skin.
            assertEquals(List.of(LunaticHaloLayer.class, TaisuiCapeLayer.class, SolaricAegisLayer.class, FaceCensorLayer.class),
                    skin.layers().stream().map(Object::getClass).filter(c -> c.getName().startsWith("com.example.")).toList());
        }
        // Curios renderers exist for 18 items, the robe and hood among them.
        assertEquals(18, CuriosRendererRegistry.items().size());
        assertTrue(CuriosRendererRegistry.getRenderer(ModItems.STAR_ROBE.get()).isPresent());
        assertTrue(CuriosRendererRegistry.getRenderer(ModItems.STARCALLING_HOOD.get()).isPresent());
        assertNotNull(MenuScreens.getConstructor(ModMenus.MERCURY_FOCUS.get()));
        assertNotNull(MenuScreens.getConstructor(ModMenus.STAR_FORGE.get()));
        for (var particle : ForgeRegistries.PARTICLE_TYPES.getValues()) {
            // Each particle type of the mod needs a provider in the client's particle engine.
            if (ForgeRegistries.PARTICLE_TYPES.getKey(particle).m_135827_().equals(MOD)) assertTrue(mc.f_91061_.hasProvider(particle));
        }
        Map<String, Character> keys = new HashMap<>();
        // The default key is compared as a char; the map equality is exact, so host.keyMappings()
        // must yield these three names and no others, and a repeated name would keep only its last
        // key.
        for (KeyMapping key : host.keyMappings()) keys.put(key.m_90860_(), (char) key.defaultKey());
        assertEquals(Map.of("key.goety_astrology.activate_halo", 'K', "key.goety_astrology.zodiac_power", 'V',
                "key.goety_astrology.gargoyle_descend", 'X'), keys);
        for (var block : List.of(ModBlocks.STAR_CRYSTAL_CROP, ModBlocks.MOONFLOWER, ModBlocks.ASTRAL_TELESCOPE)) {
            // The same render type object as RenderType.m_110463_() must be set for each of the
            // three blocks.
            assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.getRenderLayer(block.get()));
        }
        var aspect = ItemProperties.m_117829_(ModItems.CONFUSER_FOCUS.get(), id("confuser_aspect"));
        // On a fresh focus stack, with null level and entity and seed 0, the property reads 0.0.
        assertEquals(0.0F, aspect.m_141951_(new ItemStack(ModItems.CONFUSER_FOCUS.get()), null, null, 0));
        assertEquals(18, host.extraModels().size());
        assertTrue(host.extraModels().contains(StarlightStaffRenderer.BASE_MODEL));
        // 46 shaders are asked for; each getter gives the shader the event registered, or null if it failed to load.
        List<Method> getters = new ArrayList<>();
        // getMethods finds public methods only; a getter is any static, parameterless one
        // returning ShaderInstance.
        for (Method m : ModShaders.class.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == ShaderInstance.class && m.getParameterCount() == 0) getters.add(m);
        }
        assertEquals(46, getters.size());
        int loaded = 0;
        for (Method getter : getters) {
            // Static methods are invoked with a null receiver.
            ShaderInstance shader = (ShaderInstance) getter.invoke(null);
            if (shader != null) {
                assertTrue(host.shaders().contains(shader), getter.getName());
                loaded++;
            }
        }
        // Equating the counts leaves no shader in the host without a getter, provided no two
        // getters return the same shader; for example, if 40 of the 46 load, the host must hold
        // exactly 40.
        assertEquals(host.shaders().size(), loaded);
    }

    @Test
    void j5TheCreativeTabIsLaidOutBySection() {
        // The command returns the text the opened screen shows; the finally block closes it
        // whatever fails.
        String shown = TestHost.run("open creative goety_astrology:lunatic_halo_tab");
        try {
            CreativeModeTab tab = ModCreativeTabs.LUNATIC_HALO_TAB.get();
            assertEquals("itemGroup.goety_astrology", tab.m_40786_().getString());
            assertTrue(shown.contains("itemGroup.goety_astrology"), shown);
            // The tab's icon must be the astrology core item.
            assertSame(ModItems.ASTROLOGY_CORE.get(), tab.m_40787_().m_41720_());
            assertEquals(List.of("items", "foci", "beasts", "blocks", "materials"),
                    ModCreativeTabs.sections().stream().map(CreativeSection::id).toList());
            // Each group: a blank row, its items, blanks to the end of its last row.
            List<ItemStack> expected = new ArrayList<>();
            List<Item> listed = new ArrayList<>();
            // Worked example: starting on a row boundary, a group of 11 items adds 9 blanks, its
            // 11 items and 7 blanks, 27 slots in all. An empty group would add only a blank row,
            // hence the isEmpty check.
            for (List<ItemStack> group : ModCreativeTabs.builtGroups()) {
                assertFalse(group.isEmpty());
                for (int i = 0; i < 9; i++) expected.add(ItemStack.f_41583_);
                expected.addAll(group);
                while (expected.size() % 9 != 0) expected.add(ItemStack.f_41583_);
                group.forEach(stack -> listed.add(stack.m_41720_()));
            }
            List<ItemStack> laid = new ArrayList<>(tab.m_260957_());
            assertEquals(expected.size(), laid.size());
            for (int i = 0; i < laid.size(); i++) {
                // Blank slots only need to be blank, while filled slots must be the very stack
                // objects builtGroups returned, not equal copies.
                assertTrue(expected.get(i).m_41619_() ? laid.get(i).m_41619_() : expected.get(i) == laid.get(i), "slot " + i);
            }
            // Group 0 is the "items" section; each potion must appear there in exactly these four
            // item forms, and repeats of a form collapse in the set.
            List<ItemStack> items = ModCreativeTabs.builtGroups().get(0);
            for (var potion : List.of(ModPotions.CRUDE_MOON_SAP_POTION, ModPotions.LUNATICAL_POTION)) {
                Set<Item> forms = new java.util.HashSet<>();
                for (ItemStack stack : items) if (PotionUtils.m_43579_(stack) == potion.get()) forms.add(stack.m_41720_());
                assertEquals(Set.of(Items.f_42589_, Items.f_42736_, Items.f_42739_, Items.f_42738_), forms);
            }
            Map<String, Integer> books = new HashMap<>();
            // Collects every stored enchantment across the items group; a repeated id keeps the
            // last level read, and the map must hold exactly these three entries.
            for (ItemStack stack : items) {
                ListTag stored = EnchantedBookItem.m_41163_(stack);
                for (int i = 0; i < stored.size(); i++) {
                    CompoundTag entry = stored.m_128728_(i);
                    books.put(entry.m_128461_("id"), entry.m_128451_("lvl"));
                }
            }
            assertEquals(Map.of("goety_astrology:starlight_mending", 3, "goety_astrology:starlight_siphon", 3,
                    "goety_astrology:star_servant_slayer", 5), books);
            // Mooncake and moon are listed exactly when MidAutumn.isFestival() holds, so the test
            // passes either way.
            assertEquals(MidAutumn.isFestival(), listed.contains(ModItems.MOONCAKE.get()));
            assertEquals(MidAutumn.isFestival(), listed.contains(ModItems.MOON.get()));
            // These six must appear in no section; the message is the item's registry key.
            for (Item absent : List.of(ModItems.STARFALL_FOCUS.get(), ModItems.SEALED_SHARD.get(), ModItems.LICH_SEVEN_CURSES.get(),
                    ModItems.LICH_SOUL_CRYSTAL.get(), ModItems.ASTRAL_TELESCOPE_LENS.get(), ModBlocks.STAR_FORGE_ITEM.get())) {
                assertFalse(listed.contains(absent), String.valueOf(ForgeRegistries.ITEMS.getKey(absent)));
            }
        } finally {
            TestHost.run("close");
        }
        // After close, no screen may remain open in the client.
        assertNull(Minecraft.m_91087_().f_91080_);
    }
}
