// Stand-in for the spell framework's IceAxeItem: an ice axe, a pickaxe that is also a light weapon.
package com.Polarice3.Goety.common.items.equipment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;

public class IceAxeItem extends PickaxeItem {
    public IceAxeItem(Tier tier, Item.Properties properties) {
        super(tier, 1, -2.8F, properties);
    }
}
