// Stand-in for ToroHealth's ParticleRenderer: the damage numbers of the client's living entities.
// Each client tick an entity whose health dropped since the last gets one (BarParticle, the drop
// rounded), which lasts 40 ticks; each frame, after the overlay, renderParticles draws them, each
// through renderParticle, above the crosshair (the stand-in draws no text in the level).
package net.torocraft.torohealth.bars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "torohealth", value = Dist.CLIENT)
public class ParticleRenderer {
    /** Where a mixin runtime puts EclipseParticleRendererMixin's injects (set by the host): HEAD of renderParticle, RETURN of renderParticles, with their arguments. */
    public static Consumer<Object[]> RENDER_PARTICLE_HEAD = args -> {
    };
    public static Consumer<Object[]> RENDER_PARTICLES_RETURN = args -> {
    };

    private static final List<BarParticle> PARTICLES = new ArrayList<>();
    private static final Map<Integer, Float> HEALTH = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91073_ == null) return;
        PARTICLES.removeIf(particle -> ++particle.age > 40);
        for (Entity entity : Minecraft.m_91087_().f_91073_.m_104735_()) {
            if (!(entity instanceof LivingEntity living)) continue;
            Float before = HEALTH.put(living.m_19879_(), living.m_21223_());
            if (before != null && Math.round(before - living.m_21223_()) > 0) PARTICLES.add(new BarParticle(living, Math.round(before - living.m_21223_())));
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        renderParticles(event.getGuiGraphics(), Minecraft.m_91087_().f_91063_.m_109153_());
    }

    /** renderParticles. */
    public static void renderParticles(GuiGraphics graphics, Camera camera) {
        for (BarParticle particle : PARTICLES) renderParticle(graphics, particle, camera);
        RENDER_PARTICLES_RETURN.accept(new Object[] {graphics, camera});
    }

    /** renderParticle: the particle's number. */
    static void renderParticle(GuiGraphics graphics, BarParticle particle, Camera camera) {
        RENDER_PARTICLE_HEAD.accept(new Object[] {graphics, particle, camera});
        HealthBarRenderer.drawDamageNumber(graphics, particle.damage, graphics.m_280182_() / 2, graphics.m_280206_() / 2 - 12);
    }
}
