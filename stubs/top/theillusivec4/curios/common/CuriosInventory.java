// Stand-in for Curios' inventory of one entity: a stacks handler per slot type (as registered in
// CuriosApi), kept in the entity's persistent data so it is saved with the entity (slot types
// registered when it is read back). Putting a stack
// in a slot runs the old item's onUnequip and the new item's onEquip; tick() runs curioTick. equip()
// only puts an item where the slot's item tag (curios:<slot>) and the item's canEquip allow it.
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Every lookup, search, equip and tick first runs syncSlots. As a result, slot types registered
 * after construction appear on demand, while a slot type whose registered size drops keeps its
 * extra slots. A change to a slot's stack calls changed() at once, which runs onUnequip and
 * onEquip and then saves. Curios itself runs these hooks during the wearer's tick by comparing
 * each stack with its previous stack, and it also posts a change event, which this stub never
 * does. While load() runs, the loading flag stops deserializing from firing hooks or saving.
 */
public class CuriosInventory implements ICuriosItemHandler {
    private static final String TAG = "CuriosInventory";

    private final LivingEntity wearer;
    private final Map<String, Handler> curios = new LinkedHashMap<>();
    private boolean loading;

    public CuriosInventory(LivingEntity wearer) {
        this.wearer = wearer;
        load();
    }

    /** Adds the slot types registered since the inventory was made, and resizes changed ones. */
    private void syncSlots() {
        for (Map.Entry<String, Integer> slot : CuriosApi.getSlots().entrySet()) {
            Handler handler = curios.get(slot.getKey());
            if (handler == null) {
                curios.put(slot.getKey(), new Handler(slot.getKey(), slot.getValue()));
            } else if (handler.stacks.getSlots() < slot.getValue()) {
                handler.stacks.grow(slot.getValue() - handler.stacks.getSlots());
                handler.cosmetics.grow(slot.getValue() - handler.cosmetics.getSlots());
            }
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        syncSlots();
        return Collections.unmodifiableMap(new LinkedHashMap<>(curios));
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        syncSlots();
        return Optional.ofNullable(curios.get(identifier));
    }

    @Override
    public LivingEntity getWearer() {
        return wearer;
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        syncSlots();
        List<SlotResult> found = new ArrayList<>();
        for (Handler handler : curios.values()) {
            for (int i = 0; i < handler.stacks.getSlots(); i++) {
                ItemStack stack = handler.stacks.getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) found.add(new SlotResult(handler.context(i), stack));
            }
        }
        return found;
    }

    @Override
    public List<SlotResult> findCurios(Item item) {
        return findCurios(stack -> stack.m_41720_() == item);
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return findCurios(filter).stream().findFirst();
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        return findFirstCurio(stack -> stack.m_41720_() == item);
    }

    @Override
    public boolean isEquipped(Item item) {
        return findFirstCurio(item).isPresent();
    }

    @Override
    public boolean isEquipped(Predicate<ItemStack> filter) {
        return findFirstCurio(filter).isPresent();
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        syncSlots();
        Handler handler = curios.get(identifier);
        if (handler == null || index < 0 || index >= handler.stacks.getSlots()) {
            throw new IllegalArgumentException("No curio slot " + identifier + "#" + index);
        }
        handler.stacks.setStackInSlot(index, stack);
    }

    @Override
    public Optional<SlotResult> equip(ItemStack stack) {
        syncSlots();
        if (stack.m_41619_()) return Optional.empty();
        for (Handler handler : curios.values()) {
            for (int i = 0; i < handler.stacks.getSlots(); i++) {
                if (!handler.stacks.getStackInSlot(i).m_41619_()) continue;
                SlotContext context = handler.context(i);
                if (!inSlotTag(handler.identifier, stack)) continue;
                if (stack.m_41720_() instanceof ICurioItem curio && !curio.canEquip(context, stack)) continue;
                handler.stacks.setStackInSlot(i, stack);
                return Optional.of(new SlotResult(context, stack));
            }
        }
        return Optional.empty();
    }

    @Override
    public void tick() {
        syncSlots();
        for (Handler handler : curios.values()) {
            for (int i = 0; i < handler.stacks.getSlots(); i++) {
                ItemStack stack = handler.stacks.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) curio.curioTick(handler.context(i), stack);
            }
        }
    }

    /** Whether the slot type's item tag, curios:&lt;slot&gt; (or curios:curio, for every slot), holds the item. */
    private static boolean inSlotTag(String identifier, ItemStack stack) {
        return stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(CuriosApi.MODID, identifier)))
                || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(CuriosApi.MODID, "curio")));
    }

    /** Runs the equip hooks for a changed slot and saves the inventory. */
    private void changed(Handler handler, int slot) {
        if (loading) return;
        ItemStack previous = handler.stacks.getPreviousStackInSlot(slot);
        ItemStack current = handler.stacks.getStackInSlot(slot);
        handler.stacks.setPreviousStackInSlot(slot, current.m_41777_());
        SlotContext context = handler.context(slot);
        if (!previous.m_41619_() && previous.m_41720_() instanceof ICurioItem old) old.onUnequip(context, current, previous);
        if (!current.m_41619_() && current.m_41720_() instanceof ICurioItem now) now.onEquip(context, previous, current);
        save();
    }

    private void save() {
        CompoundTag tag = new CompoundTag();
        for (Handler handler : curios.values()) {
            CompoundTag slot = new CompoundTag();
            slot.m_128365_("Stacks", handler.stacks.serializeNBT());
            slot.m_128365_("Cosmetics", handler.cosmetics.serializeNBT());
            tag.m_128365_(handler.identifier, slot);
        }
        wearer.getPersistentData().m_128365_(TAG, tag);
    }

    private void load() {
        syncSlots();
        CompoundTag persistent = wearer.getPersistentData();
        if (!persistent.m_128425_(TAG, 10)) return;
        CompoundTag tag = persistent.m_128469_(TAG);
        loading = true;
        try {
            for (Handler handler : curios.values()) {
                if (!tag.m_128441_(handler.identifier)) continue;
                CompoundTag slot = tag.m_128469_(handler.identifier);
                handler.stacks.deserializeNBT(slot.m_128469_("Stacks"));
                handler.cosmetics.deserializeNBT(slot.m_128469_("Cosmetics"));
                for (int i = 0; i < handler.stacks.getSlots(); i++) {
                    handler.stacks.setPreviousStackInSlot(i, handler.stacks.getStackInSlot(i).m_41777_());
                }
            }
        } finally {
            loading = false;
        }
    }

    private final class Handler implements ICurioStacksHandler {
        private final String identifier;
        private final DynamicStackHandler stacks;
        private final DynamicStackHandler cosmetics;

        Handler(String identifier, int size) {
            this.identifier = identifier;
            this.stacks = new DynamicStackHandler(size, slot -> changed(this, slot));
            this.cosmetics = new DynamicStackHandler(size, slot -> save());
        }

        SlotContext context(int index) {
            // Every context here is non-cosmetic and visible, whereas Curios takes visibility from
            // the slot's render setting.
            return new SlotContext(identifier, wearer, index, false, true);
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return stacks;
        }

        @Override
        public IDynamicStackHandler getCosmeticStacks() {
            return cosmetics;
        }

        @Override
        public int getSlots() {
            return stacks.getSlots();
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }
    }
}
