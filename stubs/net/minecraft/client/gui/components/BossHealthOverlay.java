// Stand-in for the engine's BossHealthOverlay: the boss bars the client's player is shown, drawn
// under the top edge. The client mirrors the server's bars as it mirrors its level (each bar the
// server player sees has a client copy that follows its name and progress); each bar goes through
// the loader's BossEventProgress event, and a bar no handler cancels is drawn as its name (recorded).
package net.minecraft.client.gui.components;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class BossHealthOverlay {
    private final Minecraft minecraft;
    /** events: the client's bars, by id. */
    private final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The client's bars, by id. */
    public Map<UUID, LerpingBossEvent> events() {
        return java.util.Collections.unmodifiableMap(f_93699_);
    }

    /** render: each bar under the last, from 12 px down, to a third of the screen. */
    public void m_280652_(GuiGraphics graphics, float partialTick) {
        follow();
        int width = graphics.m_280182_();
        int y = 12;
        for (LerpingBossEvent bar : f_93699_.values()) {
            int x = width / 2 - 91;
            CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(minecraft.m_91268_(),
                    graphics, partialTick, bar, x, y, 10 + minecraft.f_91062_.f_92714_);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                // Only the name is drawn here; the engine also draws the bar itself below it.
                String name = bar.m_18861_().getString();
                graphics.m_280056_(minecraft.f_91062_, name, width / 2 - minecraft.f_91062_.m_92895_(name) / 2, y - 9, 0xFFFFFF, true);
            }
            y += event.getIncrement();
            if (y >= graphics.m_280206_() / 3) {
                break;
            }
        }
    }

    /** The server's bars the player is shown: new ones added, gone ones removed, the rest updated. */
    private void follow() {
        // The engine fills its bars from the server's boss-event packets; here they are read
        // straight from the server's bars each time the overlay is drawn, and only name and
        // progress are kept in step.
        ServerPlayer player = minecraft.f_91074_ != null && minecraft.f_91074_.standsFor() instanceof ServerPlayer server ? server : null;
        Set<UUID> shown = new HashSet<>();
        if (player != null) {
            for (ServerBossEvent bar : ServerBossEvent.shownTo(player)) {
                shown.add(bar.m_18860_());
                LerpingBossEvent copy = f_93699_.computeIfAbsent(bar.m_18860_(),
                        id -> new LerpingBossEvent(id, bar.m_18861_(), bar.m_142717_(), bar.m_18862_(), bar.m_18863_()));
                copy.m_6456_(bar.m_18861_());
                if (copy.m_142717_() != bar.m_142717_()) {
                    copy.m_142711_(bar.m_142717_());
                }
            }
        }
        f_93699_.keySet().retainAll(shown);
    }
}
