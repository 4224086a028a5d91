// Stand-in for the engine's ShapedRecipe: only its result-stack JSON reader is used here.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe {
    private ShapedRecipe() {
    }

    /** itemStackFromJson: {"item": id, "count": n}; an "nbt" entry is not read. */
    public static ItemStack m_151274_(JsonObject json) {
        if (!json.has("item")) throw new JsonSyntaxException("Missing item, expected to find a string");
        ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        Item item = ForgeRegistries.ITEMS.getValue(id);
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonSyntaxException("Invalid output count: " + count);
        if (json.has("nbt")) System.out.println("[host] recipe result nbt of " + id + " is not read");
        return new ItemStack(item, count);
    }
}
