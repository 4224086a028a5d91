/*
 * Holds tag keys used to test membership: an entity type tag, two damage type tags and, in a
 * nested class, an item tag. The keys only name tags; what belongs to each is not set by this
 * code.
 */
package com.example.goetyastrology;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ModTags {
    private ModTags() {
    }

    /**
     * The registry passed here must match the TagKey's EntityType type. The goety_astrology
     * namespace keeps this tag apart from same-named tags in other namespaces.
     */
    public static final TagKey<EntityType<?>> STAR_SERVANT = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("goety_astrology", "star_servant"));

    public static final TagKey<DamageType> IS_STARCALLING = TagKey.m_203882_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "is_starcalling"));

    /**
     * The standard Forge magic damage tag.
     */
    public static final TagKey<DamageType> IS_MAGIC = TagKey.m_203882_(Registries.f_268580_,
            new ResourceLocation("forge", "is_magic"));

    /** Item tags. */
    public static final class Items {
        private Items() {
        }

        public static final TagKey<Item> FORCE_GLOVE_BOOST = TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation("goety_astrology", "force_glove_boost"));
    }
}
