// Stand-in for the engine's MinecraftServer: the levels and players of the running game, its tick
// count, advancements, recipes and registries. Constructing one starts it (it becomes the loader's
// current server); tickServer() runs one tick of every level.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    private final long seed;
    private int tickCount;
    private boolean pvp = true;

    public MinecraftServer() {
        this(0L);
    }

    public MinecraftServer(long seed) {
        this.seed = seed;
        ServerLifecycleHooks.setCurrentServer(this);
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Called by a new ServerLevel: the level joins this server (one per dimension). */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /** overworld: the overworld level (made on first ask if the host has not opened it). */
    public ServerLevel m_129783_() {
        ServerLevel overworld = levels.get(Level.f_46428_);
        // Unlike the engine, whose overworld() only looks the level up, asking here opens the
        // overworld when it is missing, and the new level adds itself to this server.
        return overworld != null ? overworld : new ServerLevel(this, Level.f_46428_);
    }

    /** getLevel: the level of a dimension, or null when it is not open. */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels. */
    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    /** getTickCount: server ticks since the start. */
    public int m_129921_() {
        return tickCount;
    }

    /** isPvpAllowed. */
    public boolean m_129799_() {
        // Always true in this stub, as nothing here sets it; the engine takes it from the server's
        // settings.
        return pvp;
    }

    /** getAdvancements. */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** getRecipeManager. */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** The world seed. */
    public long seed() {
        return seed;
    }

    /** getStructureManager: the structure templates, read from the data packs as they are asked for. */
    public StructureTemplateManager getStructureManager() {
        return structureTemplates;
    }

    /**
     * One server tick, as the engine runs it with the loader's events: the server tick starts, the
     * tick count goes up, every level ticks once between its own start and end events, and the
     * server tick ends.
     */
    public void tickServer() {
        // The time check always answers true, and this tick does no autosave, player-list or
        // connection work as the engine's tick does.
        BooleanSupplier hasTime = () -> true;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTime, this));
        tickCount++;
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, hasTime));
            level.m_8793_(hasTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, hasTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTime, this));
    }

    /** Saves every level's saved data. */
    public void saveAll() {
        for (ServerLevel level : m_129785_()) level.m_8643_();
    }

    /** Stops the server: saves, and it is no longer the current server. */
    public void stop() {
        saveAll();
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** Every open level, in opening order. */
    public List<ServerLevel> levels() {
        return new ArrayList<>(levels.values());
    }
}
