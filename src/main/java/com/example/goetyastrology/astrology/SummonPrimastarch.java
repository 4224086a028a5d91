package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.util.SummonCircleBoss;
import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;

/**
 * The Primastarch's summoning circle — a {@link com.Polarice3.Goety.common.entities.util.SummonCircleBoss}
 * subclass. While the circle has no entity yet, it creates and finalizes a Primastarch server-side;
 * the entity is then kept at the circle's position before the circle's own tick runs.
 */
public class SummonPrimastarch extends SummonCircleBoss {

    public SummonPrimastarch(EntityType<?> type, Level level) {
        // The raw cast lets any entity type be handed to the superclass constructor.
        super((EntityType) type, level);
    }

    @Override
    public void m_8119_() {
        // The boss is created only on the server, and only while the circle has none. Creation can
        // return null, in which case it is retried next tick.
        if (!this.m_9236_().f_46443_ && this.entity == null && this.m_9236_() instanceof ServerLevel server) {
            @SuppressWarnings("unchecked")
            Primastarch pontiff = ModEntityTypes.PRIMASTARCH.get().m_20615_(server);
            if (pontiff != null) {
                pontiff.m_6518_(server, server.m_6436_(this.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                this.entity = pontiff;
            }
        }
        if (this.entity != null) {
            // Each tick the boss is pinned to the circle with the circle's yaw and zero pitch.
            this.entity.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
        }
        // The circle's own tick runs last, so it sees the entity already positioned.
        super.m_8119_();
    }
}
