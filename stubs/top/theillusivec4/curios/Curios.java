// Stand-in for Curios' mod class: the loader constructs it like any mod; it ticks the worn curios
// of every living entity that has a curio inventory, and puts on an item used with right-click
// when the item allows that.
package top.theillusivec4.curios;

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
