/*
 * Supplies one shared MobType constant that star servants report as their kind.
 */
package com.example.goetyastrology;

import net.minecraft.world.entity.MobType;

/**
 * The mod's own creature kind. Every star servant returns {@link #STAR_SERVANT} from m_6336_, so
 * effects and enchantments that look at the mob type treat them as neither undead, arthropod,
 * illager nor water creatures.
 */
public final class ModMobType {
    /**
     * A single instance, so every servant compares equal to it.
     */
    public static final MobType STAR_SERVANT = new MobType();

    private ModMobType() {
    }
}
