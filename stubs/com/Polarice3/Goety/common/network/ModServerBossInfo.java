// Stand-in for the spell framework's ModServerBossInfo: a server boss bar that follows one mob
// (its name and health).
package com.Polarice3.Goety.common.network;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;

public class ModServerBossInfo extends ServerBossEvent {
    private final LivingEntity boss;
    private final boolean darkenScreen;
    private final boolean createFog;

    public ModServerBossInfo(LivingEntity boss, BossEvent.BossBarColor color, boolean darkenScreen, boolean createFog) {
        super(boss.m_5446_(), color, BossEvent.BossBarOverlay.PROGRESS);
        this.boss = boss;
        this.darkenScreen = darkenScreen;
        this.createFog = createFog;
    }

    /** Takes the boss's current name and health. */
    public void update() {
        this.m_6456_(boss.m_5446_());
        this.m_142711_(boss.m_21233_() <= 0 ? 0.0F : boss.m_21223_() / boss.m_21233_());
    }

    public LivingEntity getBoss() {
        return boss;
    }

    public boolean darkensScreen() {
        return darkenScreen;
    }

    public boolean createsFog() {
        return createFog;
    }
}
