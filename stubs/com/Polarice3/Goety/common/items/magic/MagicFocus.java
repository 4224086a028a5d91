// Stand-in for the spell framework's MagicFocus: the item that carries a spell; put in a wand, the
// wand casts it.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.item.Item;

public class MagicFocus extends Item {
    private final ISpell spell;

    public MagicFocus(ISpell spell) {
        this(new Item.Properties().m_41487_(1), spell);
    }

    public MagicFocus(Item.Properties properties, ISpell spell) {
        super(properties);
        this.spell = spell;
    }

    public ISpell getSpell() {
        return spell;
    }
}
