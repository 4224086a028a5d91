// Stand-in for the spell framework's SoundUtil: the framework's spell sounds played at an entity.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.init.ModSounds;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;

public class SoundUtil {
    public static void playNecromancerSummon(LivingEntity entity) {
        play(entity, ModSounds.SUMMON_SPELL.get(), 1.0F, 1.0F);
    }

    public static void playSoulBolt(LivingEntity entity) {
        play(entity, ModSounds.SOUL_BOLT.get(), 1.0F, 1.0F);
    }

    public static void play(LivingEntity entity, SoundEvent sound, float volume, float pitch) {
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, entity.m_5720_(), volume, pitch);
    }
}
