/*
 * A BlackWolf subclass that changes only two attributes. The constructor passes straight through,
 * and setCustomAttributes starts from the black wolf's builder.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.BlackWolf;
import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The Sirius wolf — a star wolf built on Goety's black wolf. Hunting cast from a starlight staff
 * summons it with a limited life, and its eggs give an owned or a wild (hostile) one; everything
 * else, owner, life and hunt, is the black wolf's.
 */
public class SiriusWolf extends BlackWolf {

    public SiriusWolf(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    /**
     * It is drawn half as big again as a black wolf, so its health and bite are half as big
     * again too: 30 and 6 over the black wolf's 20 and 4.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        // Setting an attribute again on the same builder replaces the black wolf's value for that
        // entry. Every other attribute stays as the black wolf has it.
        return BlackWolf.setCustomAttributes()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22281_, 6.0D);
    }
}
