// Stand-in for the engine's Items: the vanilla items this mod names. Each is registered in the
// item registry under minecraft:<id> when this class loads, air first (the registry's default).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike the engine, SPYGLASS is a plain Item rather than a SpyglassItem, so using it does not
 * zoom.
 */
public class Items {
    /** AIR. */
    public static final Item f_41852_ = register("air", new AirItem(new Item.Properties()));
    /** DIAMOND. */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** STONE_SWORD. */
    public static final Item f_42425_ = register("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties()));
    /** BUCKET. */
    public static final Item f_42446_ = register("bucket", new BucketItem(() -> Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    /** WATER_BUCKET. */
    public static final Item f_42447_ = register("water_bucket", new BucketItem(() -> Fluids.f_76193_, new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /** POTION. */
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    /** GLASS_BOTTLE. */
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    /** ENCHANTED_BOOK. */
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /** SPLASH_POTION. */
    public static final Item f_42736_ = register("splash_potion", new SplashPotionItem(new Item.Properties().m_41487_(1)));
    /** TIPPED_ARROW. */
    public static final Item f_42738_ = register("tipped_arrow", new TippedArrowItem(new Item.Properties()));
    /** LINGERING_POTION. */
    public static final Item f_42739_ = register("lingering_potion", new LingeringPotionItem(new Item.Properties().m_41487_(1)));
    /** BOW. */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** ARROW. */
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    /** BONE_MEAL. */
    public static final Item f_42499_ = register("bone_meal", new BoneMealItem(new Item.Properties()));
    /** SPYGLASS. */
    public static final Item f_151059_ = register("spyglass", new Item(new Item.Properties().m_41487_(1)));

    private Items() {
    }

    /** Called from Item's static initialiser, so the vanilla items exist before any other item. */
    static void init() {
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
