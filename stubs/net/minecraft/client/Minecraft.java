// Stand-in for the engine's Minecraft (the client): only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /** ON_OSX: whether the client runs on macOS. */
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;

    /** level: the client's level, null until one is open. */
    public ClientLevel f_91073_;
    /** player: the client's own player, null until one joins. */
    public LocalPlayer f_91074_;
    /** screen: the open screen, or null. */
    public Screen f_91080_;
    /** Readable twin of f_91073_ (kept in step by setLevel). */
    public ClientLevel level;
    /** Readable twin of f_91074_ (kept in step by setPlayer). */
    public LocalPlayer player;
    /** Readable twin of f_91080_ (kept in step by setScreen). */
    public Screen screen;
    /** options. */
    public final Options f_91066_ = new Options();
    /** font. */
    public final Font f_91062_ = new Font();
    /** gui: the in-game overlay. */
    public final Gui f_91065_;
    /** gameMode. */
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    /** particleEngine. */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** gameRenderer. */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** levelRenderer. */
    public final LevelRenderer f_91060_ = new LevelRenderer();

    private final Window window = new Window();
    private final RenderTarget mainRenderTarget = new TextureTarget(1280, 720, true, false);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private float frameTime;
    private boolean paused;

    protected Minecraft() {
        this.f_91065_ = new ForgeGui(this);
    }

    /** getInstance: the one client. */
    public static Minecraft m_91087_() {
        // Creates the client on the first call, unlike the engine, where getInstance only returns
        // the instance its constructor stored.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Readable twin of m_91087_. */
    public static Minecraft getInstance() {
        return m_91087_();
    }

    /** Puts a level on the client (null closes it). */
    public void setLevel(ClientLevel level) {
        this.f_91073_ = level;
        this.level = level;
        this.f_91061_.m_107342_(level);
    }

    /** Puts the client's own player in place (null removes it). */
    public void setPlayer(LocalPlayer player) {
        this.f_91074_ = player;
        this.player = player;
    }

    /** setScreen: closes the open screen and opens the given one (null closes only). */
    public void m_91152_(Screen next) {
        // A null screen here stays null. The engine puts up the title screen when no level is
        // open, or the death screen for a dead player, and also grabs or releases the mouse.
        if (this.f_91080_ != null && this.f_91080_ != next) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = next;
        this.screen = next;
        if (next != null) {
            next.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Readable twin of m_91152_. */
    public void setScreen(Screen next) {
        m_91152_(next);
    }

    /**
     * tick: one client tick: the loader's client tick events around the screen, the overlay, the
     * particles and the sounds ticking (the levels tick elsewhere).
     */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        f_91065_.m_193832_(paused);
        if (!paused) {
            f_91063_.tick();
            f_91061_.m_107388_();
        }
        // The music manager is not ticked here, unlike the engine's tick, which ticks it just
        // before the sound manager.
        soundManager.m_120389_(paused);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** getWindow. */
    public Window m_91268_() {
        return window;
    }

    /** getMainRenderTarget. */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** getEntityModels. */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** getEntityRenderDispatcher. */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getBlockEntityRenderDispatcher. */
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    /** getItemRenderer. */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getTextureManager. */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getModelManager. */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** getMusicManager. */
    public MusicManager m_91397_() {
        return musicManager;
    }

    /** getSoundManager. */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getFrameTime: the partial tick of the frame being drawn. */
    public float m_91296_() {
        return frameTime;
    }

    /** Sets the partial tick of the frame being drawn (the host's frame loop). */
    public void setFrameTime(float partialTick) {
        this.frameTime = partialTick;
    }

    /** isPaused. */
    public boolean m_91104_() {
        // Returns whatever setPaused stored. The engine works pause out each frame from a pausing
        // screen in single-player.
        return paused;
    }

    /** Pauses or resumes the game (the host's part). */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
