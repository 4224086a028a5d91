// Stand-in for the loader's VanillaGuiOverlay: the engine's own overlay layers, in drawing order.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /** The darkened screen edges (nothing is drawn here). */
    VIGNETTE("vignette", (gui, graphics, partialTick, width, height) -> {
    }),
    /** The hotbar (nothing is drawn here). */
    HOTBAR("hotbar", (gui, graphics, partialTick, width, height) -> {
    }),
    /** The boss bars under the top edge. */
    BOSS_EVENT_PROGRESS("boss_event_progress", (gui, graphics, partialTick, width, height) -> gui.m_93090_().m_280652_(graphics, partialTick)),
    /** The held item's name above the hotbar. */
    ITEM_NAME("item_name", (gui, graphics, partialTick, width, height) -> gui.renderSelectedItemName(graphics, 0));

    private final ResourceLocation id;
    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        this.id = new ResourceLocation("minecraft", id);
        this.type = new NamedGuiOverlay(this.id, overlay);
    }

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
