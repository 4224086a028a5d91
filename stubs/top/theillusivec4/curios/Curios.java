// Stand-in for Curios' mod class: the loader constructs it like any mod; it ticks the worn curios
// of every living entity that has a curio inventory, puts on an item used with right-click when the
// item allows that, and loads the slot data of the packs.
package top.theillusivec4.curios;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mod(CuriosApi.MODID)
public class Curios {
    public Curios() {
        MinecraftForge.EVENT_BUS.addListener(Curios::tick);
        MinecraftForge.EVENT_BUS.addListener(Curios::equipFromUse);
    }

    /**
     * Loads the slot data of the packs: slot types from data/&lt;namespace&gt;/curios/slots/&lt;id&gt;.json
     * ("size", default 1) and the slots each entity gets from data/&lt;namespace&gt;/curios/entities/*.json
     * ("entities", "slots"). Curio inventories belong to players here, so every slot given to the
     * player is registered, with the size its slot file gives. Returns the slots given to players.
     */
    public static Map<String, Integer> loadSlots(ResourceManager resources) {
        Map<String, Integer> sizes = new LinkedHashMap<>();
        resources.listLastJson("curios/slots").forEach((id, json) -> {
            JsonObject slot = json.getAsJsonObject();
            sizes.put(id.m_135815_(), slot.has("size") ? slot.get("size").getAsInt() : 1);
        });
        Map<String, Integer> given = new LinkedHashMap<>();
        resources.listJson("curios/entities").forEach((id, copies) -> {
            for (JsonElement copy : copies) {
                JsonObject json = copy.getAsJsonObject();
                boolean players = false;
                for (JsonElement entity : json.getAsJsonArray("entities")) {
                    players |= new ResourceLocation(entity.getAsString()).equals(new ResourceLocation("player"));
                }
                if (!players) continue;
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    String name = slot.getAsString();
                    Integer size = sizes.containsKey(name) ? sizes.get(name) : CuriosApi.getSlots().get(name);
                    if (size == null) throw new IllegalStateException("Curios entity data " + id + " gives the unknown slot " + name);
                    CuriosApi.registerSlot(name, size);
                    given.put(name, CuriosApi.getSlots().get(name));
                }
            }
        });
        return given;
    }

    private static void tick(LivingEvent.LivingTickEvent event) {
        CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(inventory -> inventory.tick());
    }

    private static void equipFromUse(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.m_41720_() instanceof ICurioItem curio) || event.getLevel().f_46443_) return;
        SlotContext use = new SlotContext("", event.getEntity(), 0, false, true);
        if (!curio.canEquipFromUse(use, stack) && !curio.canRightClickEquip(stack)) return;
        CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(inventory -> {
            ItemStack worn = stack.m_41777_();
            if (inventory.equip(worn).isPresent()) {
                stack.m_41764_(0);
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        });
    }
}
