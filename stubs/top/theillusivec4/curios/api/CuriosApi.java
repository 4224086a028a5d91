// Stand-in for Curios' CuriosApi: the curio slot types (id and number of slots) and each
// player's curio inventory. The usual slot types are there from the start; mods add their own
// with registerSlot.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    public static final String MODID = "curios";

    private static final Map<String, Integer> SLOTS = new LinkedHashMap<>();
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    static {
        for (String id : List.of("head", "necklace", "back", "body", "bracelet", "hands", "belt", "charm", "curio")) SLOTS.put(id, 1);
        SLOTS.put("ring", 2);
    }

    private static final ICuriosHelper HELPER = new ICuriosHelper() {
        @Override
        public LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity entity) {
            return getCuriosInventory(entity);
        }

        @Override
        public Optional<SlotResult> findFirstCurio(LivingEntity entity, Predicate<ItemStack> filter) {
            return getCuriosInventory(entity).map(inv -> inv.findFirstCurio(filter)).flatMap(o -> o);
        }

        @Override
        public Optional<SlotResult> findFirstCurio(LivingEntity entity, Item item) {
            return findFirstCurio(entity, stack -> stack.m_41720_() == item);
        }

        @Override
        public List<SlotResult> findCurios(LivingEntity entity, Predicate<ItemStack> filter) {
            return getCuriosInventory(entity).map(inv -> inv.findCurios(filter)).orElse(List.of());
        }

        @Override
        public List<SlotResult> findCurios(LivingEntity entity, Item item) {
            return findCurios(entity, stack -> stack.m_41720_() == item);
        }
    };

    private CuriosApi() {
    }

    /** Adds a slot type, or raises its number of slots. */
    public static synchronized void registerSlot(String identifier, int size) {
        SLOTS.merge(identifier, size, Math::max);
    }

    public static synchronized Map<String, Integer> getSlots() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(SLOTS));
    }

    /** The entity's curio inventory (players have one; other entities none). */
    /** Lets one entity see another's curio inventory as its own (a client's player showing a server player). */
    public static void share(LivingEntity viewer, LivingEntity owner) {
        synchronized (INVENTORIES) {
            INVENTORIES.put(viewer, INVENTORIES.computeIfAbsent(owner, CuriosInventory::new));
        }
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        CuriosInventory inventory;
        synchronized (INVENTORIES) {
            inventory = INVENTORIES.computeIfAbsent(entity, CuriosInventory::new);
        }
        return LazyOptional.of(() -> inventory);
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }
}
