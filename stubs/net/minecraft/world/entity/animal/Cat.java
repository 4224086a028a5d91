// Stand-in for the engine's Cat: a tameable animal with a coat variant.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal {
    private CatVariant variant;

    public Cat(EntityType<? extends Cat> type, Level level) {
        super(type, level);
    }

    /** setVariant. */
    public void m_28464_(CatVariant variant) {
        this.variant = variant;
    }

    /** getBreedOffspring: a kitten with one parent's coat. */
    @Override
    public Cat m_142606_(ServerLevel level, AgeableMob partner) {
        Cat kitten = EntityType.f_20553_.m_20615_(level);
        if (kitten != null) {
            // Minecraft also makes the kitten tame, with the same owner, when this cat is tame;
            // this stub does not.
            kitten.m_28464_(partner instanceof Cat cat && f_19796_.m_188499_() ? cat.variant : variant);
        }
        return kitten;
    }
}
