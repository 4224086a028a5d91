package com.example.goetyastrology.client;

import com.example.goetyastrology.celestial.LunaticMoon;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Presses on your screen when you stare at the Lunatic Moon.
 *
 * <p>The {@link #gazeIntensity() transition} follows how directly you face the moon
 * and whether it is <em>actually visible</em> from your eyes: it eases up while you
 * watch and relaxes when you look away, lose the open sky, or get blocked by terrain.
 * It drives a full-screen shader drawn at the {@code AFTER_LEVEL} stage over a copy
 * of the frame.
 *
 * <p>After {@link #NASA_TICKS} of staring, a blink switches on a <b>NASA-style eye</b>
 * state; while you keep looking, the eye plays its animation cycle on a countdown.
 * {@link #moonGrowth()} rises the longer you stare, up to {@link #GROW_CAP_TICKS}.
 * Looking away resets the stare behind a closing eyelid blink. The moon is
 * repositioned each frame from the level's sun angle, so it tracks the correct arc
 * through the night.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientMoonGaze {

  // Angular distance from the moon: fully fused within FULL_DEGREES, no effect beyond ZERO_DEGREES.
  private static final float FULL_DEGREES = 7f;
  private static final float ZERO_DEGREES = 22f;

  // How fast the envelope eases up toward the target and drops away, per frame.
  private static final float RISE_PER_FRAME = 0.055f;
  private static final float FALL_PER_FRAME = 0.022f;

  private static final float CUTOFF = 0.004f;

  // How far the moon-ray is traced for occlusion.
  private static final double SIGHT_RANGE = 96.0;

  // envelope above which the player counts as staring
  private static final float LOOKING_GATE = 0.12f;

  // stare ticks before the NASA eye state switches on
  private static final int NASA_TICKS = 200;
  // hard upper bound on the zoom-in accumulator
  private static final int GROW_CAP_TICKS = 800;
  private static int stareTicks;
  private static boolean nasaOn;

  // NASA-eye rhythm: after a countdown the eye fades in, plays its ~31 frames,
  // fades out, then waits for the next countdown.
  private static final int EYE_MIN_GAP = 8 * 20;
  private static final int EYE_GAP_SPAN = 12 * 20;
  private static final int EYE_FRAMES = 31;
  // ticks per eye frame (2 = ~10fps, a slow, unhurried wink opening and shutting)
  private static final int EYE_FRAME_TICKS = 2;
  private static final int EYE_ANIM_TICKS = EYE_FRAMES * EYE_FRAME_TICKS;
  private static final int EYE_BLINK_TICKS = 3;
  // total eye-cycle length (fade-in + open/close animation + fade-out)
  private static final int EYE_CYCLE = EYE_ANIM_TICKS + 4 * EYE_BLINK_TICKS; // 74
  // ticks until the next eye cycle starts
  private static int eyeCountdown = 13 * 20;
  private static int eyeTick     = -1;     // -1 = no eye running, else ticks into EYE_CYCLE
  private static boolean eyeOn  = false;   // the eye blend is lit
  private static float eyeBlend = 0f;      // current eye blend
  private static int eyeFrame   = 0;       // current eye animation frame, 0..EYE_FRAMES-1

  // Eyelid blink cover: lids close, hold, then open; the state switch
  // (NASA on, or restore) happens while they are shut.
  private static final int BLINK_COVER_TICKS = 3;
  private static final int ACT_NONE = 0, ACT_NASA = 1, ACT_RESTORE = 2;
  private static int blinkAge      = -1;    // -1 = no blink, else ticks since the blink started
  private static int blinkHold     = 0;
  private static int blinkAction      = ACT_NONE;
  private static boolean blinkSwitched   = false;
  private static boolean wasLooking       = false; // was the player looking at the moon last pass
  private static float lastTarget          = 0f;   // last computed gaze target (looking-down check)

  @Nullable private static TextureTarget frameCopy;
  private static float envelope;

  private static final PoseStack MOON_POSE = new PoseStack();
  // reused so nothing is allocated per frame
  private static final Vector3f MOON_DIR = new Vector3f(0f, 1f, 0f);
  private static final Vector4f CLIP = new Vector4f();
  private static final float[] SCREEN = new float[2];

  private ClientMoonGaze() {}

  /** Live gaze transition, {@code 0} (off) to {@code 1} (fully fused). */
  public static float gazeIntensity() {
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91073_ != null && mc.f_91074_ != null) return envelope;
    // Either world or player reference null, drop wholly out of world.
    clearStare();
    // The zero update is sent only when the envelope changes, not on every call while out of
    // world.
    if (envelope != 0f) { envelope = 0f; MoonWhisper.update(0f); }
    return 0f;
  }

  /** {@code 1} once the NASA eye state is on, else {@code 0}. */
  public static float nasaTransition() {
    return nasaOn ? 1f : 0f;
  }

  /** Moon zoom-in, {@code 0} fresh to {@code 1} at {@link #GROW_CAP_TICKS}. */
  public static float moonGrowth() {
    // The square root front-loads growth: at NASA_TICKS (200 of 800) growth is already 0.5.
    return Mth.m_14116_(Mth.m_14036_(stareTicks / (float) GROW_CAP_TICKS, 0f, 1f));
  }

  /** Clears the stare timer and the eye state. */
  private static void resetGaze() {
    stareTicks = 0;
    nasaOn = false;
    eyeTick = -1;
    eyeOn = false;
    eyeBlend = 0f;
    eyeFrame = 0;
    MoonTinnitus.end();
  }

  /** Drop every eye/blink/stare state. */
  private static void clearStare() {
    resetGaze();
    blinkAge = -1;
    blinkHold = 0;
    blinkAction = ACT_NONE;
    blinkSwitched = false;
    wasLooking = false;
    lastTarget = 0f;
  }

  private static void startBlink(int action, int hold) {
    blinkAge      = 0;
    blinkHold     = hold;
    blinkAction      = action;
    blinkSwitched = false;
  }

  private static void tickBlink() {
    if (blinkAge < 0) return;
    blinkAge++;
    // The switch waits for age 2, the first age at which blink() returns 1, so the state change
    // happens only while the lids are fully shut.
    if (!blinkSwitched && blinkAge >= 2) {
      blinkSwitched = true;
      if (blinkAction == ACT_NASA) {
        // flip ON at the apex
        nasaOn = true;
      } else if (blinkAction == ACT_RESTORE) {
        // Reset behind the closed lids, only if the moon is still out of sight.
        if (lastTarget <= 0.0001f) {
          resetGaze();
          envelope = 0f;
        }
      }
    }
    // With hold 1 the blink ends at age 7: cover 1/3, 2/3 and 1 at ages 0 to 2, held at 3, then
    // 2/3, 1/3 and 0 at ages 4 to 6.
    if (blinkAge >= 3 + 3 + blinkHold) {
      blinkAge      = -1;
      blinkHold     = 0;
      blinkAction      = ACT_NONE;
      blinkSwitched = false;
    }
  }

  @SubscribeEvent
  public static void onClientTick(TickEvent.ClientTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
    tickBlink();
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91073_ == null || mc.f_91074_ == null) { clearStare(); return; }

    // A restore blink is running.
    if (blinkAction == ACT_RESTORE && blinkAge >= 0) return;

    if (envelope > LOOKING_GATE) {
      // Looking at the moon: count up steadily, capped at GROW_CAP_TICKS.
      if (stareTicks < GROW_CAP_TICKS) stareTicks++;

      // After NASA_TICKS a lid blink switches the eye state on.
      if (!nasaOn && stareTicks >= NASA_TICKS && blinkAge < 0) {
        // A hold of 1 keeps the lids shut one tick longer than the close and open ramps alone.
        startBlink(ACT_NASA, 1);
      }

      // eye loop
      if (nasaOn && blinkAge < 0) tickEye();
      wasLooking = true;

      // The envelope falls slowly, so it can stay above LOOKING_GATE for many frames after the
      // moon is lost; a zero target starts the restore blink at once instead of waiting.
      if (lastTarget <= 0.0001f) {
        wasLooking = false;
        if (blinkAge < 0) startBlink(ACT_RESTORE, 1);
      }
    } else {
      if (wasLooking) {
        wasLooking = false;
        if (blinkAge < 0) startBlink(ACT_RESTORE, 1);
      }
      // When wasLooking has just started a blink, blinkAge is 0, so the reset is left to the blink
      // apex.
      if (blinkAge < 0) resetGaze();
    }
  }

  /**
   * Advances the running eye cycle, or counts down to the next one while the eye is idle.
   * The raw {@link #eyeOn} blend is only on or off.
   */
  private static void tickEye() {
    if (!nasaOn) { eyeBlend = 0f; eyeFrame = 0; MoonTinnitus.end(); return; }
    if (eyeTick >= 0) {
      // Eye cycle running.
      eyeTick++;

      final int litEnd  = EYE_BLINK_TICKS;                 // 3 eye lit
      final int opStart = 2 * EYE_BLINK_TICKS;             // open at 6
      final int opEnd   = opStart + EYE_ANIM_TICKS;        // 68 animation finishes
      final int clEnd   = opEnd + EYE_BLINK_TICKS;         // 71 eye off

      if (eyeTick < litEnd) {
        // fade-in: eye lit at the closed frame
        if (eyeTick == litEnd - 1) { eyeOn = true; eyeFrame = 0; }
      } else if (eyeTick < opStart) {
        if (eyeTick == litEnd) { eyeFrame = 0; }
      } else if (eyeTick < opEnd) {
        // Two ticks per frame from tick 6: tick 30 shows frame 12, and the last frame 30 covers
        // ticks 66 and 67.
        eyeFrame = Math.min(EYE_FRAMES - 1, (eyeTick - opStart) / EYE_FRAME_TICKS);
      } else if (eyeTick < clEnd) {
        // fade out - off
        if (eyeTick == clEnd - 1) { eyeOn = false; }
      } else if (eyeTick < clEnd + (EYE_CYCLE - clEnd)) {
        // hold static
      } else {
        // Closing animation over. reset eyes and start timer.
        eyeTick = -1;
        eyeOn = false;
        eyeBlend = 0f;
        eyeFrame = 0;
        eyeCountdown = 20 * 20;
        MoonTinnitus.end();
      }
      eyeBlend = eyeOn ? 1f : 0f;
      return;
    }
    // The countdown only runs while NASA is on, the player is staring and no lid blink is active;
    // the first wait is 260 ticks and later waits are 400.
    if (--eyeCountdown <= 0) { eyeTick = 0; eyeOn = false; eyeBlend = 0f; eyeFrame = 0; MoonTinnitus.begin(); }
  }

  /** Current eye blend, on ({@code 1}) or off ({@code 0}). */
  public static float eyeBlend() {
    return eyeBlend;
  }

  /** Current eye animation frame. */
  public static int eyeFrame() {
    return eyeFrame;
  }

  /** Blink cover strength, {@code 0} (lids open) to {@code 1} (lids shut). */
  public static float blink() {
    if (blinkAge >= 0) {
      // lids closing
      if (blinkAge < 3) return (blinkAge + 1) / (float) 3;
      int openStart = 3 + blinkHold;
      // lids held shut
      if (blinkAge < openStart) return 1f;
      // lids opening
      int o = blinkAge - openStart;
      return Math.max(0f, 1f - (o + 1) / (float) 3);
    }
    // no eye cycle running: no cover
    if (eyeTick < 0) return 0f;

    int opStart = 6;
    // The 62 here and the 6 and 3 around it repeat EYE_ANIM_TICKS (31 × 2), opStart and
    // EYE_BLINK_TICKS from tickEye, so changing EYE_FRAMES or EYE_FRAME_TICKS moves both timelines
    // only if these change too.
    int opEnd   = opStart + 62;
    int clEnd   = opEnd + 3;
    float base;
    // Cover during an eye cycle: lids close over ticks 0 to 2, open over 3 to 5, stay open through
    // 67, close over 68 to 70 and reopen over 71 to 73.
    if (eyeTick < 3)               base = (eyeTick + 1) / (float) 3;
    else if (eyeTick < opStart)    base = 1f - (eyeTick - 3 + 1) / (float) 3;
    else if (eyeTick < opEnd)      base = 0f;
    else if (eyeTick < clEnd)      base = (eyeTick - opEnd + 1) / (float) 3;
    else if (eyeTick < EYE_CYCLE) base = 1f - (eyeTick - clEnd + 1) / (float) (EYE_CYCLE - clEnd);
    else return 0f;
    return Math.max(0f, Math.min(1f, base));
  }

  @SubscribeEvent
  public static void onStage(RenderLevelStageEvent event) {
    // Only run at the AFTER_LEVEL stage.
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ == null || mc.f_91073_ == null) {
      envelope = 0f;
      clearStare();
      MoonWhisper.update(0f);
      return;
    }

    // Moon direction for this frame, from the level's sun angle.
    Vector3f moon = moonDirection(mc.f_91073_, event.getPartialTick());
    float target  = instant(mc, moon);

    // Remembered for the tick and blink logic.
    lastTarget = target;

    // ease the envelope toward the target.
    envelope += (target - envelope)
            * (target > envelope ? RISE_PER_FRAME : FALL_PER_FRAME);

    MoonWhisper.update(envelope);

    // Nothing to draw once both the envelope and the blink are gone.
    float cover = blink();
    // The ease only approaches its target, so it is snapped to 0 here. Falling from 1 at 0.022 per
    // frame takes about 95 frames to drop below LOOKING_GATE and about 248 to reach CUTOFF, so the
    // timing depends on frame rate.
    if (envelope <= CUTOFF && cover <= 0.001f) { envelope = 0f; return; }

    // shader not loaded
    ShaderInstance shader = ModShaders.moonGaze();
    if (shader == null) return;

    // copy of the frame for the shader to sample.
    TextureTarget copy = capture();
    if (copy == null) return;

    int w = mc.m_91268_().m_85445_();
    int h = mc.m_91268_().m_85446_();
    // The shared SCREEN array is returned, so the values must be read before screenPosition runs
    // again.
    float[] at = screenPosition(event, moon);

    // Texture unit 0 is restored after the draw so later rendering samples what it bound.
    int previousTexture = RenderSystem.getShaderTexture(0);
    RenderSystem.setShaderTexture(0, copy.m_83975_());

    shader.m_173356_("uGuiH").m_5985_((float) h);
    shader.m_173356_("uIntensity").m_5985_(envelope);
    shader.m_173356_("uGazeX").m_5985_(at[0]);
    shader.m_173356_("uGazeY").m_5985_(at[1]);
    // animation time in seconds
    shader.m_173356_("uTime").m_5985_((mc.f_91073_.m_46467_() + event.getPartialTick()) / 20.0f);
    // screen aspect ratio
    shader.m_173356_("uAspect").m_5985_((float) w / Math.max(h, 1));
    shader.m_173356_("uBlink").m_5985_(cover);

    RenderSystem.setShader(() -> shader);
    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

    RenderSystem.disableBlend();
    RenderSystem.disableDepthTest();
    RenderSystem.depthMask(false);

    BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
    buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
    buffer.m_5483_(-1, -1, 0).m_7421_(0f, 0f).m_5752_();
    buffer.m_5483_( 1, -1, 0).m_7421_(1f, 0f).m_5752_();
    buffer.m_5483_( 1,  1, 0).m_7421_(1f, 1f).m_5752_();
    buffer.m_5483_(-1,  1, 0).m_7421_(0f, 1f).m_5752_();
    BufferUploader.m_231202_(buffer.m_231175_());

    RenderSystem.setShaderTexture(0, previousTexture);
    RenderSystem.depthMask(true);
    RenderSystem.enableDepthTest();
    RenderSystem.enableBlend();
  }

  /** Instantaneous gaze target in {@code [0, 1]} — unsmoothed, computed per frame. */
  private static float instant(Minecraft mc, Vector3f moon) {
    ClientLevel level = mc.f_91073_;
    if (level == null || mc.f_91074_ == null || !LunaticMoon.isActive(level)) return 0f;

    Camera camera = mc.f_91063_.m_109153_();
    Vec3 eye = camera.m_90583_();
    // no moon without open sky above the eye
    if (!level.m_45527_(BlockPos.m_274446_(eye))) return 0f;

    // how closely the view faces the moon
    Vector3f look = camera.m_253058_();
    // Both vectors are unit length, so the dot product is the cosine of the angle between view and
    // moon.
    double dot = look.x * moon.x + look.y * moon.y + look.z * moon.z;

    // cosines of the zero and full angles
    float zeroCos = Mth.m_14089_(ZERO_DEGREES * ((float) Math.PI / 180f));
    float fullCos = Mth.m_14089_(FULL_DEGREES * ((float) Math.PI / 180f));
    // zeroCos is cos 22° ≈ 0.927 and fullCos is cos 7° ≈ 0.993. At 14.5° off the moon, dot ≈ 0.968,
    // t ≈ 0.63 and the smoothstep gives about 0.69.
    float t = Mth.m_14036_((float) ((dot - zeroCos) / (fullCos - zeroCos)), 0f, 1f);
    if (t <= 0f) return 0f;

    // the moon must not be hidden behind terrain
    Vec3 sightEnd = eye.m_82520_(
            moon.x * (SIGHT_RANGE), moon.y * SIGHT_RANGE, moon.z * SIGHT_RANGE);
    BlockHitResult hit = level.m_45547_(
            new ClipContext(eye, sightEnd, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, mc.f_91074_));
    // A collider hit alone is not enough; the hit block's state must also pass the m_60815_ check
    // before the moon counts as hidden.
    if (hit.m_6662_() != HitResult.Type.MISS
            && level.m_8055_(hit.m_82425_()).m_60815_()) {
      return 0f;
    }

    // smoothstep
    return t * t * (3f - 2f * t);
  }

  /**
   * Unit world-space direction to the in-game moon this frame, derived from the level's
   * sun rotation rather than assumed fixed, so the gaze target tracks the sky arc
   * through the night.
   */
  private static Vector3f moonDirection(ClientLevel level, float pt) {
    MOON_POSE.m_166856_();
    MOON_POSE.m_252781_(Axis.f_252436_.m_252977_(-90.0f));
    MOON_POSE.m_252781_(Axis.f_252529_.m_252977_(level.m_46942_(pt) * 360.0f));
    // Transform the (0,-100,0) offset by the pose: moon direction.
    MOON_DIR.set(0f, -100f, 0f).mulPosition(MOON_POSE.m_85850_().m_252922_());
    return MOON_DIR.lengthSquared() < 1.0e-6f ? MOON_DIR.set(0f, 1f, 0f) : MOON_DIR.normalize();
  }

  /**
   * Projects the moon direction to screen coordinates in {@code [0, 1]} using the
   * view and projection matrices supplied by the event.
   */
  private static float[] screenPosition(RenderLevelStageEvent event, Vector3f moon) {
    // w = 0 treats the moon as a direction, so camera translation is ignored and only rotation and
    // projection apply.
    CLIP.set(moon.x, moon.y, moon.z, 0.0f);
    CLIP.mul(event.getPoseStack().m_85850_().m_252922_());
    CLIP.mul(event.getProjectionMatrix());
    // A w near zero would blow up the divide, so the screen centre is used instead.
    if (Math.abs(CLIP.w()) < 1.0e-4f) { SCREEN[0] = 0.5f; SCREEN[1] = 0.5f; return SCREEN; }
    // Maps normalized device coordinates from [-1, 1] to [0, 1]; for example, -0.5 becomes 0.25.
    SCREEN[0] = CLIP.x() / CLIP.w() * 0.5f + 0.5f;
    SCREEN[1] = CLIP.y() / CLIP.w() * 0.5f + 0.5f;
    return SCREEN;
  }

  @Nullable
  private static TextureTarget capture() {
    // Copy the main framebuffer into the target the shader samples.
    RenderTarget main = Minecraft.m_91087_().m_91385_();
    int width = main.f_83915_, height = main.f_83916_;
    if (width <= 0 || height <= 0) return null;

    if (frameCopy == null) {
      // The copy has no depth buffer; the shader samples only colour.
      frameCopy = new TextureTarget(width, height, false, Minecraft.f_91002_);
      frameCopy.m_83936_(GL11.GL_LINEAR);
    } else if (frameCopy.f_83915_ != width || frameCopy.f_83916_ != height) {
      frameCopy.m_83941_(width, height, Minecraft.f_91002_);
      frameCopy.m_83936_(GL11.GL_LINEAR);
    }

    // Same-size blit directly between framebuffers, so nearest filtering is enough.
    GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
    GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, frameCopy.f_83920_);
    GlStateManager._glBlitFrameBuffer(0, 0, width, height, 0, 0, width, height,
            GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
    // Binding the main target for both read and draw leaves later rendering aimed at the main
    // framebuffer, not at the copy.
    GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, main.f_83920_);
    return frameCopy;
  }
}
