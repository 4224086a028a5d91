/*
 * Fills one creative tab for the goety_astrology mod and records, for each named section, which
 * stacks that section produced, so a flat item list can later be rearranged into section blocks.
 * The static initializer registers five section consumers in order, then registers the tab, whose
 * content builder clears the shared buckets and replays each section through a BucketOutput that
 * both forwards to the game's output and copies into that section's bucket. layOut reads those
 * buckets afterwards, so it only gives a result once the contents have been built and while the
 * flat list still matches the captured total. SECTIONS and BUILT_GROUPS are static and shared, and
 * the accessors return them live.
 */
package com.example.goetyastrology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * One tab, the Lunatic Halo, with every item laid out in its named sections
 * (items, foci, beasts, blocks, materials).
 */
public class ModCreativeTabs {

    /**
     * Holds the deferred tab entry under the goety_astrology namespace; the tab itself is only
     * constructed when this register is processed, not when the class loads.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "goety_astrology");

    /**
     * Sections in registration order; that order fixes both the order in the tab and the index of
     * each section's bucket in BUILT_GROUPS.
     */
    private static final List<CreativeSection> SECTIONS = new ArrayList<>();

    /**
     * Row width used by layOut for the blank header row and for padding; layOut's arithmetic
     * assumes the displayed grid wraps at this same width.
     */
    private static final int COLUMNS = 9;

    private static final boolean SHOW_STARFALL_FOCUS = false;

    // One bucket per section, filled while the tab contents are built.
    private static final List<List<ItemStack>> BUILT_GROUPS = new ArrayList<>();

    /**
     * Assigned in the static block only after all sections are added, so the content builder
     * always sees the full SECTIONS list.
     */
    public static final RegistryObject<CreativeModeTab> LUNATIC_HALO_TAB;

    private ModCreativeTabs() {
    }

    static {
        // The .get() calls inside each section lambda run only when the tab contents are built,
        // not during class initialization, so the registry objects need not exist yet when this
        // block runs.
        section("items", output -> {
            output.m_246326_(ModItems.ASTROLOGY_CORE.get());
            output.m_246326_(ModItems.STAR_PIN.get());
            output.m_246326_(ModItems.CELESTIAL_STELE.get());
            output.m_246326_(ModItems.ASTROLOGY_SCROLL.get());
            output.m_246326_(ModItems.LUNATIC_HALO.get());
            output.m_246326_(ModItems.OCULUS_MUNDI.get());
            output.m_246326_(ModBlocks.FOCUS_LENS_ITEM.get());
            output.m_246326_(ModItems.MOONSTONE_RING.get());
            output.m_246326_(ModItems.ZODIAC_DIADEM.get());
            output.m_246326_(ModItems.MOON_PHASE_DIAL.get());
            output.m_246326_(ModItems.ASTRAL_TELESCOPE.get());
            output.m_246326_(ModItems.ASTRAL_COMPASS.get());
            output.m_246326_(ModItems.CELESTIAL_NECTAR.get());
            // The two festival items are listed only while MidAutumn.isFestival() returns true, so
            // this section's size can differ from one build to the next; layOut copes because it
            // works from the sizes captured at the latest build.
            if (MidAutumn.isFestival()) {
                output.m_246326_(ModItems.MOONCAKE.get());
                output.m_246326_(ModItems.MOON.get());
            }
            output.m_246326_(ModItems.STARCALLER_STAFF.get());
            output.m_246326_(ModItems.DISTURBANCE_TELESCOPE.get());
            output.m_246326_(ModItems.CONFUSER_SOUL_JAR.get());
            output.m_246326_(ModItems.TYR_EDGE.get());
            output.m_246326_(ModItems.STARFORGED_SCYTHE.get());
            output.m_246326_(ModItems.STARLIGHT_BLADE.get());
            output.m_246326_(ModItems.FORCE_GLOVE.get());
            output.m_246326_(ModItems.STAR_ROBE.get());
            output.m_246326_(ModItems.STARCALLING_HOOD.get());
            output.m_246326_(ModItems.TAISUI_HELMET.get());
            output.m_246326_(ModItems.TAISUI_CHESTPLATE.get());
            output.m_246326_(ModItems.TAISUI_LEGGINGS.get());
            output.m_246326_(ModItems.TAISUI_BOOTS.get());
            output.m_246326_(ModItems.SIRIUS_CHAIN.get());
            output.m_246326_(ModItems.STARLIGHT_TOTEM.get());
            output.m_246326_(ModItems.STARBOUND_PICKAXE.get());
            output.m_246326_(ModItems.STARBOUND_AXE.get());
            output.m_246326_(ModItems.STARBOUND_SHOVEL.get());
            output.m_246326_(ModItems.STARBOUND_SWORD.get());
            output.m_246326_(ModItems.ROPED_IRON_ICE_AXE.get());
            output.m_246326_(ModItems.ROPED_DIAMOND_ICE_AXE.get());
            output.m_246326_(ModItems.ROPED_REINFORCED_ICE_AXE.get());
            // Enchanted books go in as prebuilt stacks at fixed levels: 3, 3 and 5.
            output.m_246342_(enchantedBook(AstrologyEnchantments.STARLIGHT_MENDING.get(), 3));
            output.m_246342_(enchantedBook(AstrologyEnchantments.STARLIGHT_SIPHON.get(), 3));
            output.m_246342_(enchantedBook(AstrologyEnchantments.STAR_SERVANT_SLAYER.get(), 5));
            output.m_246326_(ModItems.MUSIC_DISC_MOONLIGHT_1.get());
            output.m_246326_(ModItems.MUSIC_DISC_MOONLIGHT_3.get());
            output.m_246326_(ModItems.MUSIC_DISC_GNOSSIENNE_1.get());
            output.m_246326_(ModItems.MUSIC_DISC_GYMNOPEDIE.get());
            // Each of the two potions is applied to the same four vanilla base stacks, giving
            // eight potion entries in a fixed order.
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                    ModPotions.CRUDE_MOON_SAP_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_),
                    ModPotions.CRUDE_MOON_SAP_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42739_),
                    ModPotions.CRUDE_MOON_SAP_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42738_),
                    ModPotions.CRUDE_MOON_SAP_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                    ModPotions.LUNATICAL_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_),
                    ModPotions.LUNATICAL_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42739_),
                    ModPotions.LUNATICAL_POTION.get()));
            output.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42738_),
                    ModPotions.LUNATICAL_POTION.get()));
        });
        // Focus items only; no conditions, so this section always yields the same 35 stacks.
        section("foci", output -> {
            output.m_246326_(ModItems.STARLIGHT_FOCUS.get());
            output.m_246326_(ModItems.COMET_FOCUS.get());
            output.m_246326_(ModItems.MOON_BOMBER_FOCUS.get());
            output.m_246326_(ModItems.CONFUSER_FOCUS.get());
            output.m_246326_(ModItems.GREATER_CONFUSER_FOCUS.get());
            output.m_246326_(ModItems.SUN_FLARE_FOCUS.get());
            output.m_246326_(ModItems.METEOR_RIDE_FOCUS.get());
            output.m_246326_(ModItems.PERSEID_FOCUS.get());
            output.m_246326_(ModItems.ASTRAL_SLAM_FOCUS.get());
            output.m_246326_(ModItems.ASTEROID_BELT_FOCUS.get());
            output.m_246326_(ModItems.FOMALHAUT_FOCUS.get());
            output.m_246326_(ModItems.WHITE_HOLE_FOCUS.get());
            output.m_246326_(ModItems.BLACK_HOLE_FOCUS.get());
            output.m_246326_(ModItems.QUASAR_FOCUS.get());
            output.m_246326_(ModItems.LUNAR_GRACE_FOCUS.get());
            output.m_246326_(ModItems.GRAVITY_WELL_FOCUS.get());
            output.m_246326_(ModItems.REGULUS_FOCUS.get());
            output.m_246326_(ModItems.ALDEBARAN_FOCUS.get());
            output.m_246326_(ModItems.PLEIADES_FOCUS.get());
            output.m_246326_(ModItems.AZHA_FOCUS.get());
            output.m_246326_(ModItems.STAR_VORTEX_FOCUS.get());
            output.m_246326_(ModItems.SOLARIC_ASGARD_FOCUS.get());
            output.m_246326_(ModItems.STARDUST_CELL_FOCUS.get());
            output.m_246326_(ModItems.VORTEX_PHANTOM_FOCUS.get());
            output.m_246326_(ModItems.NEBULA_HEX_FOCUS.get());
            output.m_246326_(ModItems.LUNAR_FLARE_FOCUS.get());
            output.m_246326_(ModItems.CRYSTAL_AEGIS_FOCUS.get());
            output.m_246326_(ModItems.DENEB_FOCUS.get());
            output.m_246326_(ModItems.TWIN_STARS_FOCUS.get());
            output.m_246326_(ModItems.JUPITER_FOCUS.get());
            output.m_246326_(ModItems.SATURN_FOCUS.get());
            output.m_246326_(ModItems.URANUS_FOCUS.get());
            output.m_246326_(ModItems.MERCURY_FOCUS.get());
            output.m_246326_(ModItems.NEPTUNE_FOCUS.get());
            output.m_246326_(ModItems.MARS_FOCUS.get());
        });

        // Tame and wild spawn eggs are mostly listed in adjacent pairs; a few entries have no wild
        // partner.
        section("beasts", output -> {
            output.m_246326_(ModItems.MOON_BOMBER_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_MOON_BOMBER_SPAWN_EGG.get());
            output.m_246326_(ModItems.STAR_SHADOW_BRUTE_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_STAR_SHADOW_BRUTE_SPAWN_EGG.get());
            output.m_246326_(ModItems.STAR_SHADOW_LURKER_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_STAR_SHADOW_LURKER_SPAWN_EGG.get());
            output.m_246326_(ModItems.TENEBRASTOR_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_TENEBRASTOR_SPAWN_EGG.get());
            output.m_246326_(ModItems.ASTREAPER_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_ASTREAPER_SPAWN_EGG.get());
            output.m_246326_(ModItems.CELESTIAL_CONFUSER_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_CELESTIAL_CONFUSER_SPAWN_EGG.get());
            output.m_246326_(ModItems.ASTROSSA_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_ASTROSSA_SPAWN_EGG.get());
            output.m_246326_(ModItems.NECRASTRA_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_NECRASTRA_SPAWN_EGG.get());
            output.m_246326_(ModItems.URSA_MAJOR_BEAR_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_URSA_MAJOR_BEAR_SPAWN_EGG.get());
            output.m_246326_(ModItems.SIRIUS_WOLF_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_SIRIUS_WOLF_SPAWN_EGG.get());
            output.m_246326_(ModItems.ASTROLOGER_SPAWN_EGG.get());
            output.m_246326_(ModItems.CONFUSER_NECROMANCER_SPAWN_EGG.get());
            output.m_246326_(ModItems.WILD_CONFUSER_NECROMANCER_SPAWN_EGG.get());
            output.m_246326_(ModItems.PRIMASTARCH_SPAWN_EGG.get());
            output.m_246326_(ModItems.LUNATIC_GARGOYLE_SPAWN_EGG.get());
            output.m_246326_(ModItems.SERVANT_GARGOYLE_SPAWN_EGG.get());
        });
        // Building blocks and decorative items; the final entry depends on which mods are loaded,
        // so the count can vary between installations.
        section("blocks", output -> {
            output.m_246326_(ModItems.STAR_CRYSTAL.get());
            output.m_246326_(ModBlocks.STARFLOW_CARPET_ITEM.get());
            output.m_246326_(ModBlocks.STAR_DYED_STONE_ITEM.get());
            output.m_246326_(ModBlocks.STAR_DYED_STONE_BRICKS_ITEM.get());
            output.m_246326_(ModBlocks.STAR_DYED_STONE_BRICK_STAIRS_ITEM.get());
            output.m_246326_(ModBlocks.STAR_DYED_STONE_BRICK_SLAB_ITEM.get());
            output.m_246326_(ModBlocks.STAR_DYED_STONE_BRICK_WALL_ITEM.get());
            output.m_246326_(ModBlocks.TENEBR_BRICKS_ITEM.get());
            output.m_246326_(ModBlocks.TENEBR_STAIRS_ITEM.get());
            output.m_246326_(ModBlocks.TENEBR_SLAB_ITEM.get());
            output.m_246326_(ModBlocks.TENEBR_PILLAR_ITEM.get());
            output.m_246326_(ModBlocks.TENEBR_CRACKED_BRICKS_ITEM.get());
            output.m_246326_(ModBlocks.TENEBR_INLAID_BRICKS_ITEM.get());
            output.m_246326_(ModBlocks.STARLIGHT_LAMP_ITEM.get());
            output.m_246326_(ModBlocks.STARLIGHT_LANTERN_ITEM.get());
            output.m_246326_(ModBlocks.CELESTIAL_BLOCK_ITEM.get());
            output.m_246326_(ModBlocks.DEEP_SPACE_BLOCK_ITEM.get());
            output.m_246326_(ModBlocks.VOID_BLOCK_ITEM.get());
            output.m_246326_(ModBlocks.TRIBUTE_ALTAR_ITEM.get());
            output.m_246326_(ModBlocks.LUNATIC_RING_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.WMCJ_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.LGDLY_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.BWSTARS_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.YEXUNLA_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.UR_TSAR_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.OLDAZHAI_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.EUNICE_CARRILL_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.PLAYER_7_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.CHRONAL_JADE_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.KUN_ZHONG_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.ZARA_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.WU1WU2_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.TETHYS_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.WMZLQWQ_PLUSH_ITEM.get());
            output.m_246326_(ModBlocks.XIAN_REN_PLUSH_ITEM.get());
            // The star forge is only listed when Goety itself is not loaded.
            if (!ModList.get().isLoaded("goety")) {
                output.m_246326_(ModBlocks.STAR_FORGE_ITEM.get());
            }
        });

        // Crafting materials; this is the last section, so its bucket is the last one in
        // BUILT_GROUPS.
        section("materials", output -> {
            output.m_246326_(ModItems.STARBOUND_INGOT.get());
            output.m_246326_(ModItems.ANTIMATTER_INGOT.get());
            output.m_246326_(ModItems.CELESTIAL_ECTOPLASM.get());
            output.m_246326_(ModItems.FALLING_STAR_SHARD.get());
            output.m_246326_(ModItems.COSMIC_MATTER.get());
            output.m_246326_(ModItems.ASTRAL_FABRIC.get());
            output.m_246326_(ModItems.PERTURBED_CORE.get());
            output.m_246326_(ModItems.CONCENTRATED_LUNATIGEM.get());
            output.m_246326_(ModBlocks.MOONFLOWER_ITEM.get());
            output.m_246326_(ModItems.MOONFLOWER_NECTAR_BOTTLE.get());
            output.m_246326_(ModItems.MOONFLOWER_FERTILIZER.get());
            output.m_246326_(ModItems.LUNACY.get());
            output.m_246326_(ModItems.TAISUI_FLESH.get());
        });
        // The builder sets the translated title key, an icon built lazily from ASTROLOGY_CORE, a
        // custom background texture, and the content callback below.
        LUNATIC_HALO_TAB = CREATIVE_MODE_TABS.register("lunatic_halo_tab",
                () -> CreativeModeTab.builder()
                        .m_257941_(Component.m_237115_("itemGroup.goety_astrology"))
                        .m_257737_(() -> new ItemStack(ModItems.ASTROLOGY_CORE.get()))
                        .withBackgroundLocation(new ResourceLocation("goety_astrology",
                                "textures/gui/container/creative_inventory/tab_astrology.png"))
                        .m_257501_((parameters, output) -> {
                            // Every item goes to the real output and is also recorded in its section's bucket.
                            BUILT_GROUPS.clear();
                            // One bucket is appended per section even when the section adds
                            // nothing, so BUILT_GROUPS always has exactly as many entries as
                            // SECTIONS and indexes line up between the two lists.
                            for (CreativeSection section : SECTIONS) {
                                var bucket = new ArrayList<ItemStack>();
                                BUILT_GROUPS.add(bucket);
                                // A fresh wrapper per section points that section's adds at its
                                // own bucket while still feeding the shared output.
                                section.contents().accept(new BucketOutput(output, bucket));
                            }

                        })
                        .m_257652_());
    }

    /**
     * Output wrapper that tees every added stack into a list before passing it on, so the sections
     * need no knowledge of the bucket bookkeeping.
     */
    private static final class BucketOutput implements CreativeModeTab.Output {
        private final CreativeModeTab.Output delegate;
        private final List<ItemStack> bucket;

        BucketOutput(CreativeModeTab.Output delegate, List<ItemStack> bucket) {
            this.delegate = delegate;
            this.bucket = bucket;
        }

        /**
         * The single-argument add calls used by the sections reach this two-argument method
         * through the Output interface's default methods, so every stack a section adds is
         * captured here.
         */
        @Override
        public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
            // Recorded before forwarding, with the same stack instance, so bucket order matches
            // the order the delegate receives.
            bucket.add(stack);
            delegate.m_246267_(stack, visibility);
        }
    }


    /**
     * Appends rather than replaces, so calling it twice with one name yields two separate sections
     * and two buckets.
     */
    private static void section(String name, Consumer<CreativeModeTab.Output> contents) {
        SECTIONS.add(new CreativeSection(name, contents));
    }

    /**
     * Wraps a single enchantment at the given level into a book stack through the vanilla
     * enchanted-book helper.
     */
    private static ItemStack enchantedBook(Enchantment enchantment, int level) {
        return EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, level));
    }

    /**
     * Returns the backing list itself; a caller that changes it also changes which sections the
     * next content build replays and how many buckets it makes.
     */
    public static List<CreativeSection> sections() {
        return SECTIONS;
    }

    /**
     * The per-section buckets captured while the tab contents were last built.
     * Returned live, not copied.
     */
    public static List<List<ItemStack>> builtGroups() {
        return BUILT_GROUPS;
    }

    /**
     * Compares by identity against the registered tab; the isPresent check keeps get() from being
     * called before registration has filled the entry, and a null tab simply yields false.
     */
    public static boolean isOurTab(@Nullable CreativeModeTab tab) {
        return tab != null && LUNATIC_HALO_TAB.isPresent() && tab == LUNATIC_HALO_TAB.get();
    }

    /**
     * Lays the flat item list out by section: each non-empty section gets a
     * blank row in front of it and is padded with empty stacks to whole rows.
     * Returns null when the buckets don't match the given list.
     */
    public static @Nullable List<ItemStack> layOut(Collection<ItemStack> flat) {
        // No build has happened yet, so there is nothing to lay out by.
        if (BUILT_GROUPS.isEmpty()) {
            return null;
        }
        int tallied = 0;
        for (List<ItemStack> g : BUILT_GROUPS) {
            tallied += g.size();
        }
        // The flat collection must hold exactly as many stacks as the sections produced; a list
        // with extra or fewer entries than the last build, or an all-empty build, falls back to
        // null so the caller keeps its own order.
        if (tallied == 0 || flat.size() != tallied) {
            return null;
        }
        // Capacity allows, per section, one blank row plus at most one row of padding (padding
        // never exceeds COLUMNS minus one), on top of the items themselves.
        List<ItemStack> laid = new ArrayList<>(tallied + SECTIONS.size() * COLUMNS * 2);
        for (List<ItemStack> g : BUILT_GROUPS) {
            if (g.isEmpty()) {
                continue;
            }
            // Rows include the blank header row plus the item rows rounded up: 13 items gives 1 +
            // (13 + 8) / 9 = 3 rows, 9 items gives 1 + 17 / 9 = 2 rows.
            int rows = 1 + (g.size() + COLUMNS - 1) / COLUMNS;
            // The blank header row of empty stacks visually separates this section from the
            // previous one, including before the first section.
            for (int c = 0; c < COLUMNS; c++) {
                laid.add(ItemStack.f_41583_);
            }

            // Items are taken from the bucket in captured order, not from flat; flat serves only
            // for the size check.
            laid.addAll(g);
            // Pads to the end of the last item row: for 13 items, 3 * 9 - 9 - 13 = 5 empty stacks,
            // ending at 27 slots; for 9 items the pad is 0, so no empty trailing row is added.
            for (int pad = rows * COLUMNS - COLUMNS - g.size(); pad > 0; pad--) {
                laid.add(ItemStack.f_41583_);
            }
        }

        // The result length is always a multiple of COLUMNS, since each section contributes whole
        // rows.
        return laid;
    }
}
