// Stand-in for the engine's CreativeModeTab: a titled tab whose items a generator lists when the
// contents are built. No mixin runtime runs here: what the mods' mixins wrapping buildContents do
// after it, the host hands in as AFTER_BUILD (see host.Host).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    /** Run on each tab after its contents are built (the host's stand-in for mixins wrapping buildContents). */
    public static final List<java.util.function.Consumer<CreativeModeTab>> AFTER_BUILD = new ArrayList<>();

    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final ResourceLocation backgroundLocation;
    private final boolean canScroll;
    private final boolean showTitle;
    private ItemStack iconItemStack;
    private Collection<ItemStack> displayItems = new ArrayList<>();
    private Set<ItemStack> displayItemsSearchTab = new LinkedHashSet<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.backgroundLocation = builder.backgroundLocation;
        this.canScroll = builder.canScroll;
        this.showTitle = builder.showTitle;
    }

    /** The loader's builder entry point. */
    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayName. */
    public Component m_40786_() {
        return displayName;
    }

    /** getIconItem: made on first use. */
    public ItemStack m_40787_() {
        if (iconItemStack == null) iconItemStack = iconGenerator.get();
        return iconItemStack;
    }

    /** showTitle. */
    public boolean m_40788_() {
        return showTitle;
    }

    /** canScroll. */
    public boolean m_40791_() {
        return canScroll;
    }

    public ResourceLocation getBackgroundLocation() {
        return backgroundLocation;
    }

    /** buildContents: runs the generator and keeps what it lists. */
    public void buildContents(ItemDisplayParameters parameters) {
        // Unlike Forge's tab, this stub runs only the tab's own generator: no
        // BuildCreativeModeTabContentsEvent lets other mods add stacks, and no search tree is
        // rebuilt afterwards.
        ItemDisplayBuilder builder = new ItemDisplayBuilder(this);
        displayItemsGenerator.m_257865_(parameters, builder);
        this.displayItems = builder.tabContents;
        this.displayItemsSearchTab = builder.searchTabContents;
        for (java.util.function.Consumer<CreativeModeTab> after : AFTER_BUILD) after.accept(this);
    }

    /** Replaces the tab's built contents (what an accessor of displayItems sets). */
    public void setDisplayItems(Collection<ItemStack> items) {
        this.displayItems = items;
    }

    /** buildContents. */
    public void m_269498_(ItemDisplayParameters parameters) {
        buildContents(parameters);
    }

    /** getDisplayItems. */
    public Collection<ItemStack> m_260957_() {
        return displayItems;
    }

    /** getSearchTabDisplayItems. */
    public Collection<ItemStack> m_261235_() {
        return displayItemsSearchTab;
    }

    /** hasAnyItems. */
    public boolean m_257962_() {
        return !displayItems.isEmpty();
    }

    /** contains. */
    public boolean m_246448_(ItemStack stack) {
        for (ItemStack here : displayItemsSearchTab) {
            if (ItemStack.m_150942_(here, stack)) return true;
        }
        return false;
    }

    /** What a generator is handed: the enabled features and whether the viewer may see operator items. */
    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept. */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }

    /** Where a generator puts its stacks. */
    public interface Output {
        /** accept. */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept, shown in the tab and in search. */
        default void m_246342_(ItemStack stack) {
            m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        /** accept an item. */
        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        /** accept an item with a visibility. */
        default void m_245282_(ItemLike item, TabVisibility visibility) {
            m_246267_(new ItemStack(item), visibility);
        }

        /** acceptAll. */
        default void m_246601_(Collection<ItemStack> stacks) {
            for (ItemStack stack : stacks) m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    /** Collects a build: tab contents in order; a stack listed twice in a tab is an error. */
    static class ItemDisplayBuilder implements Output {
        final Collection<ItemStack> tabContents = new ArrayList<>();
        final Set<ItemStack> searchTabContents = new LinkedHashSet<>();
        private final CreativeModeTab tab;

        ItemDisplayBuilder(CreativeModeTab tab) {
            this.tab = tab;
        }

        @Override
        public void m_246267_(ItemStack stack, TabVisibility visibility) {
            if (stack.m_41613_() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            for (ItemStack here : tabContents) {
                if (ItemStack.m_150942_(here, stack) && visibility != TabVisibility.SEARCH_TAB_ONLY) {
                    throw new IllegalStateException("Accidentally adding the same item stack twice "
                            + stack.m_41786_() + " to a Creative Mode Tab: " + tab.m_40786_());
                }
            }
            // The game's builder adds a stack to neither list when its item is not enabled by the
            // parameters' feature flags; this stub adds every stack whatever enabledFeatures
            // holds.
            switch (visibility) {
                case PARENT_AND_SEARCH_TABS -> {
                    tabContents.add(stack);
                    searchTabContents.add(stack);
                }
                case PARENT_TAB_ONLY -> tabContents.add(stack);
                case SEARCH_TAB_ONLY -> searchTabContents.add(stack);
            }
        }
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };
        private ResourceLocation backgroundLocation = new ResourceLocation("textures/gui/container/creative_inventory/tab_items.png");
        private boolean canScroll = true;
        private boolean showTitle = true;

        /** title. */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon. */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems. */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** hideTitle. */
        public Builder m_257623_() {
            this.showTitle = false;
            return this;
        }

        /** noScrollBar. */
        public Builder m_257609_() {
            this.canScroll = false;
            return this;
        }

        /** The loader's form: the tab's background texture. */
        public Builder withBackgroundLocation(ResourceLocation background) {
            this.backgroundLocation = background;
            return this;
        }

        /** build. */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
