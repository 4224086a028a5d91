// Stand-in for the spell framework's ServerParticleUtil: particle bursts sent from the server.
package com.Polarice3.Goety.utils;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class ServerParticleUtil {
    /** The smoke and soul burst of an undead servant rising at the entity. */
    public static void summonUndeadParticles(ServerLevel level, Entity entity) {
        double y = entity.m_20186_() + entity.m_20206_() * 0.5D;
        level.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), y, entity.m_20189_(), 20, entity.m_20205_() * 0.5D, entity.m_20206_() * 0.5D, entity.m_20205_() * 0.5D, 0.02D);
        level.m_8767_(ParticleTypes.f_123744_, entity.m_20185_(), y, entity.m_20189_(), 10, entity.m_20205_() * 0.5D, entity.m_20206_() * 0.5D, entity.m_20205_() * 0.5D, 0.05D);
    }
}
