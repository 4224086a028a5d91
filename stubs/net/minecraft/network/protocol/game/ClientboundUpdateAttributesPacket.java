// Stand-in for the engine's ClientboundUpdateAttributesPacket: an entity's attribute values.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class ClientboundUpdateAttributesPacket implements Packet<Object> {
    private final int entityId;
    private final List<AttributeInstance> attributes;

    public ClientboundUpdateAttributesPacket(int entityId, Collection<AttributeInstance> attributes) {
        this.entityId = entityId;
        this.attributes = new ArrayList<>(attributes);
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130130_(attributes.size());
        // This stub writes one double per attribute, with no attribute id or modifiers, and reads
        // the live instances at write time; the game snapshots them when the packet is built.
        for (AttributeInstance a : attributes) buf.writeDouble(a.m_22135_());
    }

    @Override
    public String toString() {
        return "ClientboundUpdateAttributesPacket{entity=" + entityId + ", attributes=" + attributes.size() + "}";
    }
}
