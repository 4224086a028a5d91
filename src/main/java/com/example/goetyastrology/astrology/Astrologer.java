package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.hostile.illagers.HuntingIllagerEntity;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Astrologer — an illager mage that casts starcalling magic.
 *
 * Its AI (priority order):
 *  - Keeps a spell-casting pose while a spell is in progress.
 *  - Casts its focus spell at a visible target within cast range; the spell it casts depends
 *    on the focus it rolled at spawn — see {@link Focus}.
 * Every few ticks it also pushes nearby foes away with a weak repelling aura.
 */
public class Astrologer extends HuntingIllagerEntity {
    /** Focus id, synced so it survives the server→client spawn packet and persists in NBT. */
    private static final EntityDataAccessor<Integer> FOCUS = SynchedEntityData.m_135353_(
            Astrologer.class, EntityDataSerializers.f_135028_);

    /**
     * The spell goal squares this value and compares it with the squared distance to the target,
     * so a negative range acts like the matching positive one.
     */
    protected double getCastRange() {
        return CAST_RANGE;
    }

    /**
     * pushAura runs when the counter checked in m_8024_ is a multiple of this value.
     */
    private static final int AURA_INTERVAL = 8;
    private static final double AURA_RADIUS = 3.5D;
    /**
     * Squared to 576 for the range test in AstrologySpellGoal.
     */
    private static final double CAST_RANGE = 24.0D;
    private static final int CAST_TIME = 40;

    public Astrologer(EntityType<? extends Astrologer> entityType, Level level) {
        super((EntityType) entityType, level);
        this.f_21364_ = 8;
        this.m_37897_(false);
        // Each Astrologer rolls one focus at random. A saved "Focus" value read in m_7378_
        // replaces this roll.
        setFocus(Focus.byId(this.f_19796_.m_188503_(Focus.values().length)));
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 26.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22281_, 3.0D);
    }

    public void setConfigurableAttributes() {
        // all attributes are fixed; nothing is read from config
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default 0 is the first focus. byId maps any stored int onto a valid focus.
        this.f_19804_.m_135372_(FOCUS, 0);
    }

    @Override
    public void extraGoals() {
        super.extraGoals();
        this.f_21345_.m_25352_(1, new SpellcasterIllager.SpellcasterCastingSpellGoal(this));
        this.f_21345_.m_25352_(2, new AstrologerSpellGoal());
    }

    public Focus getFocus() {
        // byId wraps the stored int with floorMod, so an out-of-range or negative value from NBT
        // still yields a focus instead of throwing.
        return Focus.byId(this.f_19804_.m_135370_(FOCUS));
    }

    public void setFocus(Focus focus) {
        // Stores the ordinal. Reordering or inserting Focus constants therefore changes the focus
        // of saved Astrologers.
        this.f_19804_.m_135381_(FOCUS, focus.ordinal());
    }

    /** Cast interval for the current focus. */
    protected int getFocusCastInterval() {
        return getFocus().castInterval;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Written under the same "Focus" key that m_7378_ reads back.
        compound.m_128405_("Focus", this.f_19804_.m_135370_(FOCUS));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Without the key, the focus rolled in the constructor is kept.
        if (compound.m_128441_("Focus")) {
            this.f_19804_.m_135381_(FOCUS, compound.m_128451_("Focus"));
        }
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.f_19797_ % AURA_INTERVAL == 0) {
            pushAura();
        }
    }

    /** Applies a weak repelling force to every entity {@link #auraShouldRepel} accepts. */
    private void pushAura() {
        // Runs only on a server level and while alive, so a client copy never applies forces.
        if (!(this.m_9236_() instanceof ServerLevel level) || !this.m_6084_()) return;
        WhiteHoleForces.weak(level, this, this::auraShouldRepel, null);
    }

    /** Whether the aura shoves {@code e}: a living foe that is a player, or a mob targeting this Astrologer. */
    protected boolean auraShouldRepel(LivingEntity e) {
        // isFoe already excludes allies, owned allies and out-of-play players. Among foes, only
        // players and mobs already targeting this Astrologer are pushed, and other mobs nearby are
        // left alone.
        return e != this && e.m_6084_() && AstrologyTargets.isFoe(this, e) &&
                (e instanceof Player || (e instanceof Mob m && m.m_5448_() == this));
    }

    /**
     * Casts the focus spell at the current target. A starlight focus spawns a telegraphed beam
     * instead of casting directly; any other focus casts its spell with an empty stat block.
     */
    protected void castFocus() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        LivingEntity target = this.m_5448_();
        if (target != null) {
            // Face the target so the cast goes along the line to it.
            this.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        }
        // Checked by type, so any focus whose spell is a StarlightSpell subclass also takes the
        // beam path.
        if (getFocus().spell instanceof StarlightSpell) {
            // The beam is a telegraph: aimed at the target's eyes (or along the current look
            // direction), cut short at the first block in the way.
            Vec3 eye = m_146892_();
            Vec3 dir = target != null
                    ? target.m_146892_().m_82546_(eye).m_82541_()
                    : m_20154_();
            Vec3 end = StarlightSpell.clipToBlock(level, this, eye, dir, 40);
            StarlightTelegraphEntity.spawn(level, this, eye, end, 2.0f, true, false);
            // Returning here means a starlight focus never also calls SpellResult.
            return;
        }
        // The all-zero SpellStat adds nothing to any potency or radius scaling the spell reads
        // from the stat.
        getFocus().spell.SpellResult(level, this, ItemStack.f_41583_,
                new SpellStat(0, 0, 0, 0.0d, 0, 0.0f));
    }

    public void m_7895_(int wave, boolean unused) {}

    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    protected SoundEvent m_7515_() {
        return SoundEvents.f_11861_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_11864_;
    }

    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11866_;
    }

    /**
     * The spell an Astrologer casts, rolled once at construction: an id naming one of the
     * shared {@link Spell} instances, plus how often this Astrologer tries to cast it.
     */
    public enum Focus {
        /**
         * Each Spell instance is shared by every Astrologer with this focus, so any state a spell
         * keeps is shared between them.
         */
        STARLIGHT("starlight",
                new StarlightSpell(), 160), // ~8s cooldown between casts
        COMET("comet",
                new CometSpell(), 140); // ~7s cooldown between casts

        private final String name;
        final Spell spell;
        final int castInterval;

        Focus(String name, Spell spell, int castInterval) {
            this.name = name;
            this.spell = spell;
            this.castInterval = castInterval;
        }

        public String getName() {
            return name;
        }

        public static Focus byId(int id) {
            Focus[] values = values();
            // With two foci, id 3 maps to COMET and id -1 also maps to COMET.
            return values[Math.floorMod(id, values.length)];
        }
    }

    protected class AstrologerSpellGoal extends SpellcasterIllager.SpellcasterUseSpellGoal {
        protected AstrologerSpellGoal() {
            super(Astrologer.this);
        }

        @Override
        public boolean m_8036_() {
            // The parent's checks run first. The range and sight tests apply only once it agrees.
            if (!super.m_8036_()) {
                return false;
            }
            // Only cast at a target within cast range and in line of sight.
            LivingEntity target = Astrologer.this.m_5448_();
            // At the default range, a target exactly 24 blocks away (576 squared) still qualifies.
            return target != null
                    && Astrologer.this.m_20280_(target) <= Astrologer.this.getCastRange() * Astrologer.this.getCastRange()
                    && Astrologer.this.m_142582_(target);
        }

        protected void m_8130_() {
            Astrologer.this.castFocus();
        }

        protected int m_8089_() {
            return CAST_TIME;
        }

        protected int m_8067_() {
            // 160 for starlight, 140 for comet.
            return Astrologer.this.getFocusCastInterval();
        }

        protected SoundEvent m_7030_() {
            return SoundEvents.f_11867_;
        }

        protected SpellcasterIllager.IllagerSpell m_7269_() {
            return SpellcasterIllager.IllagerSpell.SUMMON_VEX;
        }
    }
}
