// Stand-in for the engine's SingleQuadParticle: a particle drawn as one camera-facing quad.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    /** quadSize. */
    protected float f_107663_;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    /** getQuadSize. */
    public float m_5902_(float partialTick) {
        return f_107663_;
    }

    @Override
    public Particle m_6569_(float scale) {
        this.f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    /** render: one quad facing the camera, at the particle's place between ticks, in its colour and light. */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        // The quad is built from the camera's left and up vectors, so f_107231_ and f_107204_ are
        // ignored, where the engine also turns the quad by the particle's roll.
        net.minecraft.world.phys.Vec3 eye = camera.m_90583_();
        float x = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - eye.f_82479_);
        float y = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - eye.f_82480_);
        float z = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - eye.f_82481_);
        float size = m_5902_(partialTick);
        org.joml.Vector3f left = new org.joml.Vector3f(camera.m_252775_()).mul(size);
        org.joml.Vector3f up = new org.joml.Vector3f(camera.m_253028_()).mul(size);
        int light = m_6355_(partialTick);
        float[][] corners = {{-1, -1, m_5952_(), m_5950_()}, {-1, 1, m_5952_(), m_5951_()}, {1, 1, m_5970_(), m_5951_()}, {1, -1, m_5970_(), m_5950_()}};
        for (float[] c : corners) {
            buffer.m_5483_(x + left.x * c[0] + up.x * c[1], y + left.y * c[0] + up.y * c[1], z + left.z * c[0] + up.z * c[1])
                    .m_7421_(c[2], c[3]).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }

    /** getU0. */
    protected abstract float m_5970_();

    /** getU1. */
    protected abstract float m_5952_();

    /** getV0. */
    protected abstract float m_5951_();

    /** getV1. */
    protected abstract float m_5950_();
}
