// Stand-in for Curios' ICuriosItemHandler: an entity's curio inventory, slot type by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    /** The slot types by id, in order. */
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    LivingEntity getWearer();

    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    List<SlotResult> findCurios(Item item);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    Optional<SlotResult> findFirstCurio(Item item);

    boolean isEquipped(Item item);

    boolean isEquipped(Predicate<ItemStack> filter);

    /** Puts the stack in that slot (running the equip hooks). */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Puts the stack in the first empty slot that takes it; returns the slot, if any. */
    Optional<SlotResult> equip(ItemStack stack);

    /** Runs the worn items' tick hooks. */
    void tick();
}
