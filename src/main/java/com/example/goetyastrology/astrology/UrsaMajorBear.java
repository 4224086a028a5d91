/*
 * A bigger variant of the bear servant that keeps all of its behaviour and changes only two
 * attribute values on top of the bear servant's own builder.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.BearServant;
import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The Ursa Major bear — a great star bear built on Goety's bear servant. Its eggs give an owned
 * or a wild (hostile) one; following, fighting and ownership are the bear servant's.
 */
public class UrsaMajorBear extends BearServant {

    public UrsaMajorBear(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    /**
     * It is drawn 1.4 times the size of a bear servant, so its health and maul grow with it: 42
     * and 8 over the bear servant's 30 and 6.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        // Starting from the bear servant's builder keeps every other attribute as it is. Each
        // m_22268_ call then sets one value, so the two lines can come in either order.
        return BearServant.setCustomAttributes()
                .m_22268_(Attributes.f_22276_, 42.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }
}
