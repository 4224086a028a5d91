// Stand-in for the engine's BossEvent: a boss bar's id, name, progress and look.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;
    protected boolean playBossMusic;
    protected boolean createWorldFog;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
        this.progress = 1.0F;
    }

    /** getId. */
    public UUID m_18860_() {
        return id;
    }

    /** getName. */
    public Component m_18861_() {
        return name;
    }

    /** setName. */
    public void m_6456_(Component name) {
        this.name = name;
    }

    /** getProgress. */
    public float m_142717_() {
        return progress;
    }

    /** setProgress. */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** getColor. */
    public BossBarColor m_18862_() {
        return color;
    }

    /** setColor. */
    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    /** getOverlay. */
    public BossBarOverlay m_18863_() {
        return overlay;
    }

    /** setOverlay. */
    public void m_5648_(BossBarOverlay overlay) {
        this.overlay = overlay;
    }

    /** shouldDarkenScreen. */
    public boolean m_18864_() {
        return darkenScreen;
    }

    /** setDarkenScreen. */
    public BossEvent m_7003_(boolean darkenScreen) {
        this.darkenScreen = darkenScreen;
        return this;
    }

    /** shouldPlayBossMusic. */
    public boolean m_18865_() {
        return playBossMusic;
    }

    /** setPlayBossMusic. */
    public BossEvent m_7005_(boolean playBossMusic) {
        this.playBossMusic = playBossMusic;
        return this;
    }

    /** shouldCreateWorldFog. */
    public boolean m_18866_() {
        return createWorldFog;
    }

    /** setCreateWorldFog. */
    public BossEvent m_7006_(boolean createWorldFog) {
        this.createWorldFog = createWorldFog;
        return this;
    }

    /**
     * The engine's colour also carries a chat formatting and a byName lookup, both left out of
     * this stub.
     */
    public enum BossBarColor {
        PINK("pink"),
        BLUE("blue"),
        RED("red"),
        GREEN("green"),
        YELLOW("yellow"),
        PURPLE("purple"),
        WHITE("white");

        private final String name;

        BossBarColor(String name) {
            this.name = name;
        }

        /** getName. */
        public String m_18886_() {
            return name;
        }
    }

    /**
     * The engine's overlay also has a byName lookup, which this stub lacks.
     */
    public enum BossBarOverlay {
        PROGRESS("progress"),
        NOTCHED_6("notched_6"),
        NOTCHED_10("notched_10"),
        NOTCHED_12("notched_12"),
        NOTCHED_20("notched_20");

        private final String name;

        BossBarOverlay(String name) {
            this.name = name;
        }

        /** getName. */
        public String m_18913_() {
            return name;
        }
    }
}
