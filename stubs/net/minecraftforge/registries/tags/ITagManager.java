// Stand-in for the loader's ITagManager: the tags of one registry, each a list of its entries.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    /** The tag's entries; an unknown tag is empty. */
    ITag<V> getTag(TagKey<V> name);

    /** Whether any entries were bound to the tag. */
    boolean isKnownTagName(TagKey<V> name);
}
