// Stand-in for the engine's DamageSource: the type of a hit, who dealt it and where it came from.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity,
            @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    /** isIndirect: the direct entity is not the one credited. */
    public boolean m_19378_() {
        return causingEntity != directEntity;
    }

    /** getDirectEntity: what landed the hit (a projectile, or the attacker itself). */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    /** getEntity: the entity credited with the hit. */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getMsgId. */
    public String m_19385_() {
        return type.m_203334_().msgId();
    }

    /** getLocalizedDeathMessage. */
    public Component m_6157_(LivingEntity killed) {
        String key = "death.attack." + m_19385_();
        // With a credited or direct entity the stub picks the ".player" key, and with neither it
        // uses the plain key. The engine does the reverse. When an entity is set it uses the plain
        // key, or ".item" for a custom-named main-hand weapon. When there is no entity it falls
        // back to the killed entity's kill credit with ".player".
        Entity credited = causingEntity == null ? directEntity : causingEntity;
        if (credited != null) {
            return Component.m_237110_(key + ".player", new Object[]{killed.m_5446_(), credited.m_5446_()});
        }
        return Component.m_237110_(key, new Object[]{killed.m_5446_()});
    }

    /** isCreativePlayer. */
    public boolean m_7986_() {
        return causingEntity instanceof Player player && player.m_150110_().f_35937_;
    }

    /** getSourcePosition: the given position, else the direct entity's. */
    @Nullable
    public Vec3 m_7270_() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    /** sourcePositionRaw. */
    @Nullable
    public Vec3 m_269181_() {
        return damageSourcePosition;
    }

    /** is: whether the type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.m_203656_(tag);
    }

    /** is: whether the type has the key. */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    /** type. */
    public DamageType m_269415_() {
        return type.m_203334_();
    }

    /** typeHolder. */
    public Holder<DamageType> m_269150_() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
