// Stand-in for the engine's LerpingBossEvent (a boss bar on the client): its progress slides to a new value.
package net.minecraft.client.gui.components;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    private float targetProgress;
    private long setTime;

    public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor colour,
            BossEvent.BossBarOverlay overlay) {
        super(id, name, colour, overlay);
        this.targetProgress = progress;
        this.progress = progress;
        this.setTime = System.currentTimeMillis();
    }

    /** setProgress: the bar slides to the new value over 100 ms. */
    @Override
    public void m_142711_(float next) {
        this.progress = m_142717_();
        this.targetProgress = next;
        this.setTime = System.currentTimeMillis();
    }

    /** getProgress: the slid value at this moment. */
    @Override
    public float m_142717_() {
        long since = System.currentTimeMillis() - setTime;
        float t = Math.max(0.0F, Math.min(1.0F, since / 100.0F));
        return progress + (targetProgress - progress) * t;
    }
}
