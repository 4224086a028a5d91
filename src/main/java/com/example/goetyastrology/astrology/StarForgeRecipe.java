package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModRecipes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * Star Forge recipe -- an "unordered arrangement" recipe rather than a
 * shaped-with-positions one.
 *
 * <p>The Forge has 12 material slots arranged as a ring around a single
 * centre "activation" slot. A recipe pairs one centre ingredient with a list
 * of 1..12 material ingredients; matching an arrangement means:
 * <ol>
 *   <li>the centre slot matches the centre ingredient, and</li>
 *   <li>the number of non-empty material slots equals the number of
 *       ingredients, and each ingredient, in list order, takes the first
 *       still-unused placed item it accepts.</li>
 * </ol>
 * No position constraint is enforced: which ring slots hold the items does
 * not matter.
 *
 * The material list is capped at {@value #MATERIAL_SLOTS} by
 * {@link Serializer#m_6729_}; a JSON recipe with more materials is rejected
 * at load time.
 */
public class StarForgeRecipe implements Recipe<Container> {

    /** Material ring slots, 0..11 (clockwise from 12 o'clock), in the {@link Container} this matches. */
    public static final int MATERIAL_SLOTS = 12;
    /** The centre activation slot. */
    public static final int CENTRE_SLOT = 12;
    /**
     * 12 ring slots + 1 centre = 13.
     */
    public static final int SIZE = MATERIAL_SLOTS + 1;

    private final ResourceLocation id;
    private final Ingredient centre;
    private final List<Ingredient> materials;
    private final ItemStack result;
    /**
     * When true, only the centre catalyst itself is preserved on a
     * successful craft; every ring material is still consumed. Defaults to
     * false.
     */
    private final boolean keepCentre;

    public StarForgeRecipe(ResourceLocation id, Ingredient centre, List<Ingredient> materials, ItemStack result, boolean keepCentre) {
        this.id = id;
        this.centre = centre;
        this.materials = materials;
        this.result = result;
        this.keepCentre = keepCentre;
    }

    public Ingredient centre() { return centre; }
    public List<Ingredient> materials() { return materials; }
    public boolean keepCentre() { return keepCentre; }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // The centre is tested first and rejects early. An empty centre slot fails unless the
        // centre ingredient accepts an empty stack.
        if (!centre.test(container.m_8020_(CENTRE_SLOT))) return false;

        // Collect occupied material slots in clockwise order (0..11).
        List<ItemStack> placed = new ArrayList<>();
        for (int i = 0; i < MATERIAL_SLOTS; i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) placed.add(stack);
        }
        // Every placed item must be used by exactly one ingredient, and every
        // ingredient must take exactly one placed item. This rejects extra
        // items, and the order of the items doesn't matter.
        if (placed.size() != materials.size()) return false;
        // Greedy first fit: when ingredients overlap, list order decides. For example, [A-or-B, A]
        // against placed [A, B] fails, because the first ingredient takes A and leaves only B.
        boolean[] used = new boolean[placed.size()];
        for (Ingredient ing : materials) {
            int hit = -1;
            for (int j = 0; j < placed.size(); j++) {
                // Candidates are tried in clockwise slot order, skipping items already taken.
                if (!used[j] && ing.test(placed.get(j))) { hit = j; break; }
            }
            if (hit < 0) return false;
            used[hit] = true;
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return result.m_41777_();
    }

    /**
     * Capacity check only: the grid must hold all 13 slots.
     */
    @Override
    public boolean m_8004_(int width, int height) {
        // Needs at least 13 cells: 3×3 = 9 fails and 4×4 = 16 passes.
        return width * height >= SIZE;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Index 0 is always the centre, followed by the materials in list order.
        NonNullList<Ingredient> all = NonNullList.m_122779_();
        all.add(centre);
        all.addAll(materials);
        return all;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return ModRecipes.STAR_FORGE_SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return ModRecipes.STAR_FORGE_TYPE.get(); }

    public static class Serializer implements RecipeSerializer<StarForgeRecipe> {
        @Override
        public StarForgeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // "centre" wins when both keys are present; "activation_item" is read only otherwise.
            JsonObject centreJson = json.has("centre")
                    ? GsonHelper.m_13930_(json, "centre")
                    : GsonHelper.m_13930_(json, "activation_item");
            Ingredient centre = Ingredient.m_43917_(centreJson);

            // Likewise "materials" takes precedence over "ingredients".
            JsonArray array = json.has("materials")
                    ? GsonHelper.m_13933_(json, "materials")
                    : GsonHelper.m_13933_(json, "ingredients");
            List<Ingredient> materials = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                materials.add(Ingredient.m_43917_(array.get(i)));
            }
            // Zero materials could never match a ring holding items, and more than 12 cannot fit
            // the ring.
            if (materials.isEmpty() || materials.size() > MATERIAL_SLOTS) {
                throw new JsonSyntaxException("Star Forge recipe needs 1..12 materials, got " + materials.size());
            }

            ItemStack result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            // An absent keep_centre reads as false.
            boolean keepCentre = GsonHelper.m_13855_(json, "keep_centre", false);
            return new StarForgeRecipe(id, centre, materials, result, keepCentre);
        }

        @Override
        public StarForgeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            Ingredient centre = Ingredient.m_43940_(buf);
            // The read order must mirror m_6178_ field for field: centre, count, materials,
            // result, flag.
            int count = buf.m_130242_();
            List<Ingredient> materials = new ArrayList<>(count);
            for (int i = 0; i < count; i++) materials.add(Ingredient.m_43940_(buf));
            ItemStack result = buf.m_130267_();
            boolean keepCentre = buf.readBoolean();
            return new StarForgeRecipe(id, centre, materials, result, keepCentre);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, StarForgeRecipe recipe) {
            // Any change here needs the same change in m_8005_, or clients read shifted data.
            recipe.centre.m_43923_(buf);
            buf.m_130130_(recipe.materials.size());
            for (Ingredient ing : recipe.materials) ing.m_43923_(buf);
            buf.m_130055_(recipe.result);
            buf.writeBoolean(recipe.keepCentre);
        }
    }
}
