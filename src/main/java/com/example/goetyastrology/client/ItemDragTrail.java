package com.example.goetyastrology.client;

import com.example.goetyastrology.LunaticHaloItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ghost trail behind a carried {@link LunaticHaloItem} in container screens:
 * alpha-faded copies of the carried item, laid down at fixed distance intervals
 * along the cursor path and fading out over 150 ms.
 *
 * <ul>
 *   <li>Copies are spaced by distance rather than sampled per frame, so the
 *       trail looks the same at any drag speed.</li>
 *   <li>Alpha falls off as (1 - age)^1.7 from a modest head alpha.</li>
 *   <li>Size decays with age, so the tail tapers behind the head.</li>
 *   <li>The number of copies is capped.</li>
 * </ul>
 * Positions are relative to the screen's GUI origin.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ItemDragTrail {

    /** Ghost lifetime in ms. */
    private static final long LIFETIME_MS = 150;
    /** Distance between laid-down copies, in screen px. */
    private static final float SPACING = 11f;
    /** Pool cap — bounds the number of stored copies. */
    private static final int MAX_COPIES = 48;
    /** Alpha of the newest copy. */
    private static final float HEAD_ALPHA = 0.32f;
    /** Scale of a copy at the end of its life. */
    private static final float TAIL_SCALE = 0.62f;
    /** Z offset the ghosts are drawn at. */
    private static final float Z = 231.5f;

    /**
     * Newest at the head, oldest at the tail. Both trim and the cap evict from the tail.
     */
    private static final Deque<Copy> COPIES = new ArrayDeque<>();

    /** The trailed item — a new carried item flushes the pool. */
    private static Item trailItem;
    /** Position of the most recently laid copy (spacing anchor). */
    private static float anchorX, anchorY;
    /** Whether the anchor holds a position yet. */
    private static boolean primed;

    private ItemDragTrail() {}

    /**
     * A ghost copy.
     *
     * @param x    x relative to the GUI origin
     * @param y    y relative to the GUI origin
     * @param born time it was laid, in millis
     */
    private record Copy(float x, float y, long born) {}

    @SubscribeEvent
    public static void onForeground(ContainerScreenEvent.Render.Foreground event) {
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        ItemStack carried = screen.m_6262_().m_142621_();
        // Only a carried LunaticHaloItem leaves a trail.
        if (carried.m_41619_() || !(carried.m_41720_() instanceof LunaticHaloItem)) {
            // Resetting here makes a later pickup start a fresh trail instead of laying copies
            // along a line from the stale anchor.
            reset();
            return;
        }
        long now = Util.m_137550_();
        // Compared by identity. Every copy is drawn with the current stack, so ghosts of a
        // previous item would otherwise redraw as the new one.
        if (trailItem != carried.m_41720_()) {
            reset();
            trailItem = carried.m_41720_();
        }
        // Expired copies are dropped before new ones are laid, so the cap counts only live copies.
        trim(now);
        // Stored relative to the GUI origin, since draw stamps copies at these coordinates without
        // adding the origin back.
        trail(event.getMouseX() - screen.getGuiLeft(),
                event.getMouseY() - screen.getGuiTop(), now);
        draw(event.getGuiGraphics(), carried, now);
    }

    /** Clears the copies, the trailed item and the anchor. */
    private static void reset() {
        COPIES.clear();
        trailItem = null;
        primed = false;
    }

    /** Drops expired copies from the tail; the deque is ordered newest first. */
    private static void trim(long now) {
        while (!COPIES.isEmpty() && (now - COPIES.peekLast().born()) > LIFETIME_MS) {
            COPIES.removeLast();
        }
    }

    /** Lays copies every {@link #SPACING} px along the straight line from the anchor
     *  to the cursor, then advances the anchor by exactly the laid distance. */
    private static void trail(float sx, float sy, long now) {
        // The first frame only drops one copy at the cursor and sets the anchor.
        if (!primed) {
            COPIES.addFirst(new Copy(sx, sy, now));
            anchorX = sx;
            anchorY = sy;
            primed = true;
            return;
        }
        float dx = sx - anchorX;
        float dy = sy - anchorY;
        float dist = Mth.m_14116_(dx * dx + dy * dy);
        // The anchor stays put, so small moves accumulate across frames until they reach 11 px.
        if (dist < SPACING) return; // below the spacing threshold — no copy
        // Example: dist 30 lays 2 copies, at 11 and 22 px along the line. The anchor advances 22,
        // and the leftover 8 px carries into the next frame.
        int laid = (int) (dist / SPACING);
        for (int i = 1; i <= laid; i++) {
            float f = SPACING * i / dist;
            addCopy(anchorX + dx * f, anchorY + dy * f, now);
        }
        float f = SPACING * laid / dist;
        anchorX += dx * f;
        anchorY += dy * f;
    }

    private static void addCopy(float sx, float sy, long now) {
        // A long jump can lay more than 48 copies in one call. Only the newest 48 survive.
        COPIES.addFirst(new Copy(sx, sy, now));
        while (COPIES.size() > MAX_COPIES) COPIES.removeLast();
    }

    /** Stamps the copies oldest first, so newer copies layer over older ones,
     *  each faded and shrunk about its own center by its age. */
    private static void draw(GuiGraphics graphics, ItemStack stack, long now) {
        if (COPIES.isEmpty()) return;
        PoseStack pose = graphics.m_280168_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        pose.m_85836_();
        pose.m_252880_(0f, 0f, Z);
        // Descending runs tail to head, oldest to newest.
        Iterator<Copy> it = COPIES.descendingIterator();
        while (it.hasNext()) {
            Copy c = it.next();
            float age = (now - c.born()) / (float) LIFETIME_MS;
            // Copies outside [0, 1) are not drawn, and trim removes only those past the lifetime.
            if (age >= 1f || age < 0f) continue;
            // Alpha falls off as (1 - age)^1.7.
            float alpha = HEAD_ALPHA * (float) Math.pow(1.0 - age, 1.7);
            // Alpha drops below 0.02 once age passes about 0.80, roughly 121 ms in, so the last
            // part of each life is skipped.
            if (alpha < 0.02f) continue;
            // Shrinks from 1 to 0.62 over the life. Example: age 0.5 gives 0.81.
            float scale = 1f - 0.38f * age;
            pose.m_85836_();
            // Translate, scale, translate back, so each copy shrinks about its own position rather
            // than toward the GUI origin.
            pose.m_252880_(c.x(), c.y(), 0f);
            pose.m_85841_(scale, scale, 1f);
            pose.m_252880_(-c.x(), -c.y(), 0f);
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            // The 16 px item is centered on the copy's position.
            graphics.m_280480_(stack, Math.round(c.x()) - 8, Math.round(c.y()) - 8);
            pose.m_85849_();
        }
        pose.m_85849_();
        // Resets the shader color so later GUI drawing is not left faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}
