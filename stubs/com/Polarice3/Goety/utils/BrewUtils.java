// Stand-in for the spell framework's BrewUtils: the brew effects a brew stack carries, kept in its
// tag as a list of saved BrewEffectInstances.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class BrewUtils {
    private static final String BREWS = "Brews";

    /** The brew effects the stack carries (none for a stack that is no brew). */
    public static List<BrewEffectInstance> getBrewEffects(ItemStack stack) {
        List<BrewEffectInstance> brews = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return brews;
        ListTag list = tag.m_128437_(BREWS, 10);
        for (int i = 0; i < list.size(); i++) {
            BrewEffectInstance brew = BrewEffectInstance.load(list.m_128728_(i));
            if (brew != null) brews.add(brew);
        }
        return brews;
    }

    /** Adds a brew effect to what the stack carries. */
    public static void addBrewEffect(ItemStack stack, BrewEffectInstance brew) {
        ListTag list = stack.m_41784_().m_128437_(BREWS, 10);
        list.add(brew.save(new CompoundTag()));
        stack.m_41784_().m_128365_(BREWS, list);
    }
}
