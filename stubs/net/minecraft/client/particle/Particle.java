// Stand-in for the engine's Particle: position, motion, colour, age and lifetime; ticks by its motion.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    /** level. */
    protected final ClientLevel f_107208_;
    /** xo. */
    protected double f_107209_;
    /** yo. */
    protected double f_107210_;
    /** zo. */
    protected double f_107211_;
    /** x. */
    protected double f_107212_;
    /** y. */
    protected double f_107213_;
    /** z. */
    protected double f_107214_;
    /** xd. */
    protected double f_107215_;
    /** yd. */
    protected double f_107216_;
    /** zd. */
    protected double f_107217_;
    /** onGround. */
    protected boolean f_107218_;
    /** hasPhysics. */
    protected boolean f_107219_ = true;
    /** removed. */
    protected boolean f_107220_;
    /** bbWidth. */
    protected float f_107221_ = 0.6F;
    /** bbHeight. */
    protected float f_107222_ = 1.8F;
    /** random. */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** age. */
    protected int f_107224_;
    /** lifetime. */
    protected int f_107225_;
    /** gravity. */
    protected float f_107226_;
    /** rCol. */
    protected float f_107227_ = 1.0F;
    /** gCol. */
    protected float f_107228_ = 1.0F;
    /** bCol. */
    protected float f_107229_ = 1.0F;
    /** alpha. */
    protected float f_107230_ = 1.0F;
    /** roll. */
    protected float f_107231_;
    /** oRoll. */
    protected float f_107204_;
    /** friction. */
    protected float f_172258_ = 0.98F;
    /** speedUpWhenYMotionIsBlocked. */
    protected boolean f_172259_;

    /**
     * Unlike the engine's constructor, this one does not call setSize(0.2F, 0.2F), so the box
     * keeps the 0.6 by 1.8 field defaults.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /**
     * The speeds are kept exactly as given, where the engine adds a random spread to each,
     * rescales them and lifts the vertical one.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    /** setParticleSpeed. */
    public void m_172260_(double xd, double yd, double zd) {
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    /** setPos. */
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    /** setColor. */
    public void m_107253_(float r, float g, float b) {
        this.f_107227_ = r;
        this.f_107228_ = g;
        this.f_107229_ = b;
    }

    /** setAlpha. */
    protected void m_107271_(float alpha) {
        this.f_107230_ = alpha;
    }

    /** setLifetime. */
    public void m_107257_(int lifetime) {
        this.f_107225_ = lifetime;
    }

    /** getLifetime. */
    public int m_107273_() {
        return f_107225_;
    }

    /** setSize. */
    protected void m_107250_(float width, float height) {
        this.f_107221_ = width;
        this.f_107222_ = height;
    }

    /** scale: a no-op for a plain particle; quads grow their size. */
    public Particle m_6569_(float scale) {
        // The engine's plain particle also resizes its box to 0.2 times the scale; here the size
        // is left alone.
        return this;
    }

    /** setPower: multiplies the motion. */
    public Particle m_107268_(float power) {
        this.f_107215_ *= power;
        this.f_107216_ = (f_107216_ - 0.1D) * power + 0.1D;
        this.f_107217_ *= power;
        return this;
    }

    /** tick: one step of age, gravity, motion and friction; gone once its lifetime is reached. */
    public void m_5989_() {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        this.f_107216_ -= 0.04D * f_107226_;
        // Unlike the engine's tick, f_172259_ is never read here, so vertical motion that is
        // blocked gives no horizontal boost.
        m_6257_(f_107215_, f_107216_, f_107217_);
        this.f_107215_ *= f_172258_;
        this.f_107216_ *= f_172258_;
        this.f_107217_ *= f_172258_;
        // The move here never sets f_107218_, so this ground friction applies only when something
        // else sets the flag.
        if (f_107218_) {
            this.f_107215_ *= 0.7D;
            this.f_107217_ *= 0.7D;
        }
    }

    /** move: by the given amounts (no block collision here). */
    public void m_6257_(double dx, double dy, double dz) {
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    /** render: particles draw nothing here. */
    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    /** getRenderType. */
    public abstract ParticleRenderType m_7556_();

    /** getLightColor: the packed light at the particle (full bright here). */
    protected int m_6355_(float partialTick) {
        return 15728880;
    }

    /** remove. */
    public void m_107274_() {
        this.f_107220_ = true;
    }

    /** isAlive. */
    public boolean m_107276_() {
        return !f_107220_;
    }

    /** The particle's position now (x, y, z). */
    public double[] position() {
        return new double[] {f_107212_, f_107213_, f_107214_};
    }

    /** The particle's motion now (x, y, z). */
    public double[] motion() {
        return new double[] {f_107215_, f_107216_, f_107217_};
    }

    /** How many ticks the particle has lived. */
    public int age() {
        return f_107224_;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + String.format("[%.2f, %.2f, %.2f] age %d/%d", f_107212_, f_107213_, f_107214_,
                f_107224_, f_107225_);
    }
}
