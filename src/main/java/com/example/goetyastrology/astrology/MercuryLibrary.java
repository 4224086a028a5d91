/*
 * Reads and writes a focus's learned list as NBT, and hands the spell and the bolt the selected
 * parts. learned rebuilds fresh Entry objects from the stack's tag on every call. Callers change
 * that list and pass it whole to store, which replaces what was saved. selected and selectedBrews
 * filter a fresh load, so what they return is never tied to the tag.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * The Library of a Mercury focus: the effects and Goety brews it has learned, each marked selected
 * or not. The selected ones ride the Mercury bolt (or land on the caster, sneaking).
 *
 * <p>It lives in the focus stack's own tag, one compound per entry holding {@code Mob} (an effect)
 * or {@code Brew}, and {@code Selected}: the same fields the library packet carries to the client.
 */
public final class MercuryLibrary {
    /** Renaming this key loses every library already saved on a focus. */
    private static final String LIBRARY_KEY = "MercuryLibrary";

    private MercuryLibrary() {
    }

    /** One slot of the library: an effect or a brew, and whether it is selected. */
    public static final class Entry {
        @Nullable
        public final MobEffectInstance effect;
        @Nullable
        public final BrewEffectInstance brew;
        /**
         * To toggle an entry, build a new Entry; the menu does exactly that.
         */
        public final boolean selected;

        /**
         * Shorthand for an effect entry with no brew.
         */
        public Entry(MobEffectInstance effect, boolean selected) {
            this(effect, null, selected);
        }

        /**
         * Both parts may be set, but store then keeps only the effect.
         */
        public Entry(@Nullable MobEffectInstance effect, @Nullable BrewEffectInstance brew, boolean selected) {
            this.effect = effect;
            this.brew = brew;
            this.selected = selected;
        }
    }

    /** Every learned entry, in the order learned. Entries that no longer load are left out. */
    public static List<Entry> learned(ItemStack focus) {
        // A new list on every call, so callers may add, replace or reorder entries before storing
        // them.
        List<Entry> entries = new ArrayList<>();
        CompoundTag tag = focus.m_41783_();
        // NBT type ids: 9 = list, 10 = compound.
        if (tag == null || !tag.m_128425_(LIBRARY_KEY, 9)) {
            return entries;
        }
        ListTag list = tag.m_128437_(LIBRARY_KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slot = list.m_128728_(i);
            // A missing Selected flag reads as false, so such an entry loads unselected.
            boolean selected = slot.m_128471_("Selected");
            // A slot holding both keys loads as the effect; a slot holding neither is skipped.
            if (slot.m_128425_("Mob", 10)) {
                MobEffectInstance effect = MobEffectInstance.m_19560_(slot.m_128469_("Mob"));
                if (effect != null) {
                    entries.add(new Entry(effect, selected));
                }
            } else if (slot.m_128425_("Brew", 10)) {
                // A brew whose mod entry is gone loads as null and is skipped.
                BrewEffectInstance brew = BrewEffectInstance.load(slot.m_128469_("Brew"));
                if (brew != null) {
                    entries.add(new Entry(null, brew, selected));
                }
            }
        }
        return entries;
    }

    /** Fresh copies of the selected effects, so a caller may hand them out. */
    public static List<MobEffectInstance> selected(ItemStack focus) {
        List<MobEffectInstance> effects = new ArrayList<>();
        for (Entry entry : learned(focus)) {
            if (entry.selected && entry.effect != null) {
                // Each call reloads from the tag, so these instances are not shared with any other
                // caller.
                effects.add(entry.effect);
            }
        }
        return effects;
    }

    /** The selected brews. */
    public static List<BrewEffectInstance> selectedBrews(ItemStack focus) {
        List<BrewEffectInstance> brews = new ArrayList<>();
        for (Entry entry : learned(focus)) {
            if (entry.selected && entry.brew != null) {
                // These brews come from the same fresh load, so each call yields new instances.
                brews.add(entry.brew);
            }
        }
        return brews;
    }

    /**
     * Writes {@code entries} as the focus's whole library, replacing what it held. An entry with an
     * effect is saved as the effect; only one without is saved as its brew.
     */
    public static void store(ItemStack focus, List<Entry> entries) {
        // An empty entries list still writes an empty list under the key, so the focus then holds
        // an empty Library.
        ListTag list = new ListTag();
        for (Entry entry : entries) {
            CompoundTag slot = new CompoundTag();
            if (entry.effect != null) {
                slot.m_128365_("Mob", entry.effect.m_19555_(new CompoundTag()));
            } else if (entry.brew != null) {
                slot.m_128365_("Brew", entry.brew.save(new CompoundTag()));
            } else {
                // An empty slot would load as nothing, so it is not written at all.
                continue;
            }
            slot.m_128379_("Selected", entry.selected);
            list.add(slot);
        }
        // The whole key is replaced in one put, so any entry left out of entries is gone from the
        // focus.
        focus.m_41784_().m_128365_(LIBRARY_KEY, list);
    }
}
