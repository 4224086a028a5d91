// Stand-in for Curios' ICuriosHelper: looks through an entity's curio inventory.
package top.theillusivec4.curios.api.type.util;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public interface ICuriosHelper {
    LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity entity);

    Optional<SlotResult> findFirstCurio(LivingEntity entity, Predicate<ItemStack> filter);

    Optional<SlotResult> findFirstCurio(LivingEntity entity, Item item);

    List<SlotResult> findCurios(LivingEntity entity, Predicate<ItemStack> filter);

    List<SlotResult> findCurios(LivingEntity entity, Item item);
}
