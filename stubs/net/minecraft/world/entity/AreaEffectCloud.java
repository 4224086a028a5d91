// Stand-in for the engine's AreaEffectCloud: a flat round cloud left by a lingering potion. After its wait it
// gives its effects (a potion's at a quarter duration) every 5 ticks to the living entities standing in it,
// each again only after the reapplication delay, shrinking as it goes, until its duration runs out.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class AreaEffectCloud extends Entity {
    private Potion potion = Potions.f_43598_;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusOnUse;
    private float radiusPerTick;
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
    }

    /** setRadius: the box follows (as wide as the cloud, half a block high). */
    public void m_19712_(float radius) {
        // The radius is not clamped here, while the engine keeps it between 0 and 32.
        this.radius = radius;
        m_6210_();
    }

    /** getRadius. */
    public float m_19743_() {
        return radius;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(radius * 2.0F, 0.5F);
    }

    /** setPotion. */
    public void m_19722_(Potion potion) {
        this.potion = potion;
    }

    /** addEffect: an effect besides the potion's. */
    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    /** getDuration. */
    public int m_19748_() {
        return duration;
    }

    /** setDuration. */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** setWaitTime. */
    public void m_19740_(int waitTime) {
        this.waitTime = waitTime;
    }

    /** setRadiusOnUse: the change of radius each time it gives its effects to someone. */
    public void m_19732_(float radiusOnUse) {
        this.radiusOnUse = radiusOnUse;
    }

    /** setRadiusPerTick. */
    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** setOwner. */
    public void m_19718_(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: may be null. */
    @Nullable
    public LivingEntity m_19749_() {
        if (owner == null && ownerUUID != null && m_9236_() instanceof ServerLevel server
                && server.m_8791_(ownerUUID) instanceof LivingEntity living) owner = living;
        return owner;
    }

    /** tick (server): gone after wait + duration; idle while waiting; shrinks; every 5 ticks acts on those within its radius. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client does nothing here, while the engine shows the cloud's particles there.
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) {
            m_146870_();
            return;
        }
        if (f_19797_ < waitTime) return;
        if (radiusPerTick != 0.0F) {
            m_19712_(radius + radiusPerTick);
            if (radius < 0.5F) {
                m_146870_();
                return;
            }
        }
        if (f_19797_ % 5 != 0) return;
        victims.entrySet().removeIf(victim -> f_19797_ >= victim.getValue());
        List<MobEffectInstance> given = new ArrayList<>();
        for (MobEffectInstance effect : potion.m_43488_()) {
            // The potion's ambient and particle flags are dropped from these copies here, while
            // the engine carries them over.
            given.add(new MobEffectInstance(effect.m_19544_(), effect.m_19557_() / 4, effect.m_19564_()));
        }
        given.addAll(effects);
        if (given.isEmpty()) {
            victims.clear();
            return;
        }
        for (LivingEntity living : m_9236_().m_45976_(LivingEntity.class, m_20191_())) {
            // No check is made here on whether the entity can be affected by potions, and the
            // duration does not change on use; the engine skips such entities and shortens the
            // cloud by its per-use duration.
            if (victims.containsKey(living)) continue;
            double dx = living.m_20185_() - m_20185_();
            double dz = living.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            victims.put(living, f_19797_ + reapplicationDelay);
            for (MobEffectInstance effect : given) {
                if (effect.m_19544_().m_8093_()) {
                    effect.m_19544_().m_19461_(this, m_19749_(), living, effect.m_19564_(), 0.5D);
                } else {
                    living.m_147207_(new MobEffectInstance(effect), this);
                }
            }
            if (radiusOnUse != 0.0F) {
                m_19712_(radius + radiusOnUse);
                if (radius < 0.5F) {
                    m_146870_();
                    return;
                }
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19797_ = tag.m_128451_("Age");
        duration = tag.m_128451_("Duration");
        waitTime = tag.m_128451_("WaitTime");
        reapplicationDelay = tag.m_128451_("ReapplicationDelay");
        radiusOnUse = tag.m_128457_("RadiusOnUse");
        radiusPerTick = tag.m_128457_("RadiusPerTick");
        m_19712_(tag.m_128457_("Radius"));
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128441_("Potion")) {
            Potion saved = ForgeRegistries.POTIONS.getValue(ResourceLocation.m_135820_(tag.m_128461_("Potion")));
            if (saved != null) potion = saved;
        }
        effects.clear();
        ListTag list = tag.m_128437_("Effects", 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.m_19560_(list.m_128728_(i));
            if (effect != null) effects.add(effect);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", f_19797_);
        tag.m_128405_("Duration", duration);
        tag.m_128405_("WaitTime", waitTime);
        tag.m_128405_("ReapplicationDelay", reapplicationDelay);
        tag.m_128350_("RadiusOnUse", radiusOnUse);
        tag.m_128350_("RadiusPerTick", radiusPerTick);
        tag.m_128350_("Radius", radius);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        if (potion != Potions.f_43598_ && id != null) tag.m_128359_("Potion", id.toString());
        ListTag list = new ListTag();
        for (MobEffectInstance effect : effects) list.add(effect.m_19555_(new CompoundTag()));
        if (!list.isEmpty()) tag.m_128365_("Effects", list);
    }
}
