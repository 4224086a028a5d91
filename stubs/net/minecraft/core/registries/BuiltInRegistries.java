// Stand-in for the engine's BuiltInRegistries: the built-in registries the mod reads, which are the
// loader's registries of the same names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
    /** ATTRIBUTE. */
    public static final Registry<Attribute> f_256951_ = ForgeRegistry.named(Registries.f_256728_.m_135782_());

    private BuiltInRegistries() {
    }
}
