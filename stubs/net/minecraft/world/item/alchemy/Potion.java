// Stand-in for the engine's Potion: a named set of effects a potion item carries.
package net.minecraft.world.item.alchemy;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistry;

public class Potion {
    @Nullable
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    /** getName: prefix + the given name, or + the registry path. */
    public String m_43492_(String prefix) {
        if (name != null) return prefix + name;
        ResourceLocation id = ForgeRegistry.<Potion>named(PotionUtils.REGISTRY).getKey(this);
        return prefix + (id == null ? "empty" : id.m_135815_());
    }

    /** getEffects. */
    public List<MobEffectInstance> m_43488_() {
        return effects;
    }
}
