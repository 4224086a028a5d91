// Stand-in for the engine's Equipable: something worn in an equipment slot (armour, heads, plushes).
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    /** getEquipmentSlot. */
    EquipmentSlot m_40402_();

    /** getEquipSound. */
    default SoundEvent m_150681_() {
        return SoundEvents.f_11675_;
    }

    /** swapWithEquipmentSlot: puts the held stack on and the worn one in the hand. */
    default InteractionResultHolder<ItemStack> m_269277_(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        // Unlike the game, a worn item with Curse of Binding does not block the swap here, and no
        // use stat is awarded.
        if (ItemStack.m_41728_(held, worn)) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(slot, held.m_41777_());
        if (worn.m_41619_()) {
            held.m_41764_(0);
        } else {
            player.m_21008_(hand, worn.m_41777_());
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    /** get: the stack's item, or the block of a block item, when it is equipable. */
    @Nullable
    static Equipable m_269088_(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof Equipable equipable) return equipable;
        if (item instanceof BlockItem blockItem && blockItem.m_40614_() instanceof Equipable equipable) return equipable;
        return null;
    }
}
