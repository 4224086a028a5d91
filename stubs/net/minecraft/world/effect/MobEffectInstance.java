// Stand-in for the engine's MobEffectInstance: an effect with its duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    /** INFINITE_DURATION. */
    public static final int f_267416_ = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /** getEffect. */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration. */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier. */
    public int m_19564_() {
        return amplifier;
    }

    /** isInfiniteDuration. */
    public boolean m_267577_() {
        return duration == f_267416_;
    }

    /** getDescriptionId. */
    public String m_19576_() {
        return effect.m_19481_();
    }

    /**
     * update: merges a new application of the same effect into this one. A stronger one replaces
     * amplifier and duration; an equal one only lengthens the duration. True when anything changed.
     */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // A weaker application that lasts longer than the current one is simply dropped here, and
        // so is the current one when a stronger but shorter one replaces it; the engine keeps that
        // weaker, longer one as a hidden effect that takes over when the stronger one runs out.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && longerThan(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private static boolean longerThan(int a, int b) {
        return a == f_267416_ ? b != f_267416_ : b != f_267416_ && a > b;
    }

    /**
     * tick: runs the effect's tick hook when due, then counts the duration down. False once the
     * effect has run out (the caller removes it then).
     */
    public boolean m_19552_(LivingEntity entity, Runnable onChange) {
        // The onChange callback is never run here, while the engine calls it when a hidden effect
        // takes over.
        if (duration == 0) {
            return false;
        }
        // An infinite effect passes 0 to the hook here, so regeneration or poison, which fire when
        // the count divides evenly, fire on every tick; the engine passes the entity's tick count
        // instead.
        if (effect.m_6584_(m_267577_() ? 0 : duration, amplifier)) {
            effect.m_6742_(entity, amplifier);
        }
        if (!m_267577_()) {
            duration--;
        }
        return duration != 0;
    }

    /** save. */
    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (id != null) {
            // Only "forge:id" names the effect here; the engine also writes a numeric "Id".
            tag.m_128359_("forge:id", id.toString());
        }
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** load: null when the tag names no registered effect. */
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffects.bootstrap();
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
        MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) {
            return null;
        }
        boolean visible = !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles");
        boolean showIcon = tag.m_128441_("ShowIcon") ? tag.m_128471_("ShowIcon") : visible;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), Math.max(0, tag.m_128445_("Amplifier")),
                tag.m_128471_("Ambient"), visible, showIcon);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        // Only ambience and colour set the order here, while the engine also weighs duration.
        if (ambient != other.ambient) {
            return ambient ? 1 : -1;
        }
        return Integer.compare(effect.m_19484_(), other.effect.m_19484_());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration
                && m.amplifier == amplifier && m.ambient == ambient;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * effect.hashCode() + duration) + amplifier;
    }

    @Override
    public String toString() {
        return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + (m_267577_() ? "infinite" : duration);
    }
}
