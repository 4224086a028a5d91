// Stand-in for the spell framework's SoulJar: a jar that keeps a servant's soul, to bring it back.
package com.Polarice3.Goety.common.items.revive;

import net.minecraft.world.item.Item;

public class SoulJar extends ReviveServantItem {
    public SoulJar() {
        super(new Item.Properties().m_41487_(1));
    }
}
