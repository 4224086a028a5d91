// Stand-in for the engine's Input: the movement keys the client's player holds.
package net.minecraft.client.player;

public class Input {
    /** leftImpulse: +1 left, -1 right. */
    public float f_108566_;
    /** forwardImpulse: +1 forward, -1 back. */
    public float f_108567_;
    /** up. */
    public boolean f_108568_;
    /** down. */
    public boolean f_108569_;
    /** left. */
    public boolean f_108570_;
    /** right. */
    public boolean f_108571_;
    /** jumping. */
    public boolean f_108572_;
    /** shiftKeyDown. */
    public boolean f_108573_;

    /** tick: the impulses follow the held direction keys. */
    public void m_214106_(boolean slowDown, float slowFactor) {
        // The engine's base tick does nothing; here the base itself turns the flags into impulses,
        // as the engine's keyboard input does.
        f_108567_ = f_108568_ == f_108569_ ? 0.0F : (f_108568_ ? 1.0F : -1.0F);
        f_108566_ = f_108570_ == f_108571_ ? 0.0F : (f_108570_ ? 1.0F : -1.0F);
        if (slowDown) {
            f_108567_ *= slowFactor;
            f_108566_ *= slowFactor;
        }
    }
}
