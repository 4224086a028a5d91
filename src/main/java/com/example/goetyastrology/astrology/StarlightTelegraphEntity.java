package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A "telegraph-then-hit" beam. It shows the line of the coming beam with a charge that runs down
 * over its lifetime, then {@link #fireBeam() fires} a starlight beam along the same line against the
 * caster's foes and removes itself.
 *
 * <p>{@link #spawn} defaults to a {@link #LIFE_TICKS}-tick telegraph; {@link #spawnWarning} creates
 * a {@link #warningOnly warning-only} line that runs for a caller-specified duration and fires no
 * beam when it expires.
 */
public class StarlightTelegraphEntity extends Entity {

    public static final int LIFE_TICKS = 30;

    /**
     * END holds the offset from the entity's position, not an absolute point. It is synced so
     * clients can draw the line.
     */
    private static final EntityDataAccessor<Vector3f> END =
            SynchedEntityData.m_135353_(StarlightTelegraphEntity.class, EntityDataSerializers.f_268676_);
    /**
     * CHARGE starts at 1 and falls to 0 as firing approaches. It is synced for the client-side
     * drawing.
     */
    private static final EntityDataAccessor<Float> CHARGE =
            SynchedEntityData.m_135353_(StarlightTelegraphEntity.class, EntityDataSerializers.f_135029_);

    @Nullable
    private UUID casterUUID;
    private float damage;
    private boolean colored;
    private boolean pierceBlocks;
    /** Ticks until the beam fires. */
    private int lifeTicks = LIFE_TICKS;
    /** {@code -1} = derive the beam's tint from {@link #colored}; otherwise an explicit
     *  {@link StarlightBeamEntity} tint. */
    private int tint = -1;
    private float girth = 1.0F;
    /** A warning-only line — see {@link #spawnWarning}. Never deals damage. */
    private boolean warningOnly;

    public StarlightTelegraphEntity(EntityType<? extends StarlightTelegraphEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /** Spawn a telegraph from {@code start} aiming at {@code end}, firing {@code damage} against
     *  {@code caster}'s foes once it charges. {@code pierceBlocks} matches
     *  {@link StarlightSpell#fireBeam(ServerLevel, LivingEntity, net.minecraft.world.phys.Vec3, net.minecraft.world.phys.Vec3, int, float, boolean, boolean)}. */
    public static void spawn(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 end,
                             float damage, boolean colored, boolean pierceBlocks) {
        spawn(level, caster, start, end, damage, colored, pierceBlocks, LIFE_TICKS);
    }

    /** Spawn a telegraph with an explicit lifetime. */
    public static void spawn(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 end,
                             float damage, boolean colored, boolean pierceBlocks, int lifeTicks) {
        spawn(level, caster, start, end, damage, colored, pierceBlocks, lifeTicks, -1, 1.0F);
    }

    /** Spawn a telegraph with an explicit lifetime and the tint and girth of the beam it fires. */
    public static void spawn(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 end,
                             float damage, boolean colored, boolean pierceBlocks, int lifeTicks,
                             int tint, float girth) {
        StarlightTelegraphEntity tele = new StarlightTelegraphEntity(ModEntityTypes.STARLIGHT_TELEGRAPH.get(), level);
        tele.m_7678_(start.f_82479_, start.f_82480_, start.f_82481_, 0.0F, 0.0F);
        Vec3 offset = end.m_82546_(start);
        // The offset is narrowed to floats for syncing, so very long lines lose a little
        // precision.
        tele.f_19804_.m_135381_(END, new Vector3f((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_));
        tele.f_19804_.m_135381_(CHARGE, 1.0F);
        // Only the UUID is kept. The caster is looked up again when the beam fires.
        tele.casterUUID = caster.m_20148_();
        tele.damage = damage;
        tele.colored = colored;
        tele.pierceBlocks = pierceBlocks;
        tele.lifeTicks = lifeTicks;
        tele.tint = tint;
        tele.girth = girth;
        level.m_7967_(tele);
    }

    /** Spawn a {@link #warningOnly warning-only} line that lasts {@code lifeTicks} ticks with the
     *  given tint and girth. It deals no damage and fires no beam when it expires. */
    public static void spawnWarning(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 end,
                                    int lifeTicks, int tint, float girth) {
        StarlightTelegraphEntity tele = new StarlightTelegraphEntity(ModEntityTypes.STARLIGHT_TELEGRAPH.get(), level);
        tele.m_7678_(start.f_82479_, start.f_82480_, start.f_82481_, 0.0F, 0.0F);
        Vec3 offset = end.m_82546_(start);
        tele.f_19804_.m_135381_(END, new Vector3f((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_));
        tele.f_19804_.m_135381_(CHARGE, 1.0F);
        tele.casterUUID = caster.m_20148_();
        // Warning lines carry no damage, and fireBeam also returns early for them.
        tele.damage = 0.0F;
        // Coloured for the default tint and for tints 0 and 2.
        tele.colored = tint < 0 || tint == 0 || tint == StarlightBeamEntity.TINT_MADNESS;
        tele.pierceBlocks = false;
        tele.lifeTicks = lifeTicks;
        tele.tint = tint;
        tele.girth = girth;
        tele.warningOnly = true;
        level.m_7967_(tele);
    }

    protected void m_8097_() {
        this.f_19804_.m_135372_(END, new Vector3f());
        this.f_19804_.m_135372_(CHARGE, 1.0F);
    }

    public Vec3 endOffset() {
        Vector3f e = this.f_19804_.m_135370_(END);
        return new Vec3(e.x(), e.y(), e.z());
    }

    public float charge() {
        return this.f_19804_.m_135370_(CHARGE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Charge and firing run only on the server. Clients see the charge through the synced
        // value.
        if (this.m_9236_().m_5776_()) {
            return;
        }
        // With the default 30 ticks, tick 15 gives a charge of 0.5.
        float charge = 1.0F - (float) this.f_19797_ / (float) lifeTicks;
        this.f_19804_.m_135381_(CHARGE, Math.max(0.0F, charge));
        // The entity is discarded right after firing, so it fires only once.
        if (this.f_19797_ >= lifeTicks) {
            fireBeam();
            this.m_146870_();
        }
    }

    private void fireBeam() {
        if (warningOnly) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        LivingEntity caster = null;
        // If the caster can't be found, the beam is still drawn and heard but damages no one.
        if (casterUUID != null) {
            Entity e = server.m_8791_(casterUUID);
            if (e instanceof LivingEntity living) {
                caster = living;
            }
        }
        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(endOffset());
        // The clip range is the reach rounded up, so with no terrain the beam can run up to one
        // block past the telegraphed end. A reach of 12.3 gives 13.
        if (!pierceBlocks) {
            Vec3 line = end.m_82546_(start);
            double reach = line.m_82553_();
            // A zero-length line has no direction to clip along and is left as it is.
            if (reach > 1.0E-4D) {
                end = StarlightSpell.clipToBlock(server, caster, start, line.m_82490_(1.0D / reach), (int) Math.ceil(reach));
            }
        }
        if (caster != null) {
            StarlightSpell.pierceFoes(server, caster, start, end, damage);
        }
        // An explicit tint wins. Otherwise palette 0 is used for coloured beams and 1 for plain
        // ones.
        int palette = tint >= 0 ? tint : (colored ? 0 : 1);
        if (girth > 1.0F || tint >= 0) {
            // Heavy or explicitly tinted attacks fire the heavy beam; the rest the plain one.
            StarlightSpell.spawnHeavyBeam(server, start, end, palette, StarlightBeamEntity.LIFE_TICKS, girth, StarlightSpell.moteFor(palette, colored));
        } else {
            StarlightSpell.spawnBeam(server, start, end, colored);
        }
        server.m_5594_(null, this.m_20183_(), ModSounds.CAST_SPELL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * Missing tags fall back to the spawn defaults: 30 ticks of life, tint -1 and girth 1.
     */
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Caster")) {
            this.casterUUID = tag.m_128342_("Caster");
        }
        this.damage = tag.m_128457_("Damage");
        this.colored = tag.m_128471_("Colored");
        this.pierceBlocks = tag.m_128471_("Pierce");
        this.lifeTicks = tag.m_128441_("Life") ? tag.m_128451_("Life") : LIFE_TICKS;
        this.tint = tag.m_128441_("Tint") ? tag.m_128451_("Tint") : -1;
        this.girth = tag.m_128441_("Girth") ? tag.m_128457_("Girth") : 1.0F;
        this.warningOnly = tag.m_128471_("WarnOnly");
        // The end offset is restored only when it was saved. Otherwise it keeps the defined zero
        // offset.
        if (tag.m_128441_("EndX")) {
            this.f_19804_.m_135381_(END, new Vector3f(tag.m_128457_("EndX"), tag.m_128457_("EndY"), tag.m_128457_("EndZ")));
        }
    }

    protected void m_7380_(CompoundTag tag) {
        if (casterUUID != null) {
            tag.m_128362_("Caster", casterUUID);
        }
        tag.m_128350_("Damage", damage);
        tag.m_128379_("Colored", colored);
        tag.m_128379_("Pierce", pierceBlocks);
        tag.m_128405_("Life", lifeTicks);
        tag.m_128405_("Tint", tint);
        tag.m_128350_("Girth", girth);
        tag.m_128379_("WarnOnly", warningOnly);
        // The offset is written as three separate floats, matching the read above.
        Vec3 end = endOffset();
        tag.m_128350_("EndX", (float) end.f_82479_);
        tag.m_128350_("EndY", (float) end.f_82480_);
        tag.m_128350_("EndZ", (float) end.f_82481_);
    }
}
