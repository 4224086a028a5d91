// Stand-in for the engine's EntityDataSerializers: the serializers of the synced value kinds.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Serializers for synced entity values, each built from a writer, a reader and sometimes a copier;
 * here the Vector3f serializer copies each value, whereas the engine's passes the same instance
 * through.
 */
public class EntityDataSerializers {
    /** INT. */
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    /** FLOAT. */
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    /** ITEM_STACK: copied on set and get, as stacks are mutable. */
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_, ItemStack::m_41777_);
    /** BOOLEAN. */
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    /** DIRECTION. */
    public static final EntityDataSerializer<Direction> f_135040_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130068_, buf -> buf.m_130066_(Direction.class));
    /** OPTIONAL_UUID. */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.m_238095_(
            (buf, v) -> {
                buf.writeBoolean(v.isPresent());
                v.ifPresent(buf::m_130077_);
            },
            buf -> buf.readBoolean() ? Optional.of(buf.m_130259_()) : Optional.empty());
    /** VECTOR3: copied, as joml vectors are mutable. */
    public static final EntityDataSerializer<Vector3f> f_268676_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_269582_, FriendlyByteBuf::m_269394_, Vector3f::new);

    private EntityDataSerializers() {
    }
}
