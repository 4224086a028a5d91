// Stand-in for the engine's Camera: only what this mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private float yRot;
    private float xRot;
    private Entity entity;
    private boolean initialized;
    private FogType fluidInCamera = FogType.NONE;
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    /** Places the camera at a point, looking along yaw/pitch in degrees (the host's frame setup). */
    public void set(Entity entity, Vec3 position, float yRot, float xRot) {
        this.entity = entity;
        this.position = position;
        this.initialized = true;
        setRotation(yRot, xRot);
    }

    /** setRotation: yaw and pitch in degrees; forward, up and left vectors follow. */
    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        double yaw = Math.toRadians(-yRot);
        double pitch = Math.toRadians(xRot);
        // Forward of the engine's convention: yaw 0 looks to +Z, pitch > 0 looks down.
        forwards.set((float) (Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
        up.set((float) (Math.sin(yaw) * Math.sin(pitch)), (float) Math.cos(pitch), (float) (Math.cos(yaw) * Math.sin(pitch)));
        up.cross(forwards, left);
    }

    /** getPosition. */
    public Vec3 m_90583_() {
        return position;
    }

    /** getYRot. */
    public float m_90590_() {
        return yRot;
    }

    /** getXRot. */
    public float m_90589_() {
        return xRot;
    }

    /** getEntity. */
    public Entity m_90592_() {
        return entity;
    }

    /** isInitialized. */
    public boolean m_90593_() {
        return initialized;
    }

    /** getFluidInCamera: the fluid the camera is in (NONE in air). */
    public FogType m_167685_() {
        // Returns the value last given to setFluidInCamera. The engine instead looks up the fluid
        // or powder snow at the camera's position on each call.
        return fluidInCamera;
    }

    /** Sets the fluid the camera is in (the host's frame setup). */
    public void setFluidInCamera(FogType fluid) {
        this.fluidInCamera = fluid;
    }

    /** getLookVector. */
    public Vector3f m_253058_() {
        return forwards;
    }

    /** getUpVector. */
    public Vector3f m_253028_() {
        return up;
    }

    /** getLeftVector. */
    public Vector3f m_252775_() {
        return left;
    }
}
