/*
 * Replays behaviours through the mod's own code on the shared test host: spell timing on a loaded
 * necromancer, owner data that must survive saving and reloading a falling star and a sand whirl,
 * and the star forge's result preview. It also covers the star realm's gear stash, the config rows
 * and their defaults, and the mote options codec. Entities are placed at separate far coordinates
 * (7000, 7100, 7200 and on) so tests sharing the overworld stay apart, and each test discards what
 * it spawned. Saved forms are written with m_20240_ and read back with m_20258_, a pair also used
 * to seed state that no setter reaches.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.Astrologer;
import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.example.goetyastrology.astrology.FallingStarEntity;
import com.example.goetyastrology.astrology.SandWhirlEntity;
import com.example.goetyastrology.astrology.StarForgeBlockEntity;
import com.example.goetyastrology.astrology.StarForgeMenu;
import com.example.goetyastrology.astrology.StarForgeRecipe;
import com.example.goetyastrology.astrology.StarRealm;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Issue 17: each slip that gave a wrong result, run through the mod's own code. */
class SlipsTest {
    /** A player of its own (TestHost's players all share one UUID), standing at {@code at} in the overworld. */
    private static ServerPlayer playerAt(Vec3 at) {
        ServerPlayer player = TestHost.player();
        // A random UUID keeps this player apart from the others the host hands out, which all
        // share one.
        player.m_20084_(UUID.randomUUID());
        player.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        return player;
    }

    @Test
    void attractionPullsFoesTowardTheNecromancer() {
        ServerLevel level = TestHost.overworld();
        ConfuserNecromancer necromancer = ModEntityTypes.CONFUSER_NECROMANCER.get().m_20615_(level);
        necromancer.m_6034_(7000.5, 64.0, 7000.5);
        // Summon and beam are cooling down; the next spell is Attraction.
        CompoundTag tag = necromancer.m_20240_(new CompoundTag());
        tag.m_128405_("SummonCooldown", 600);
        tag.m_128405_("AttackCooldown", 600);
        tag.m_128405_("SpellCooldown", 0);
        tag.m_128379_("NextSpellPulls", true);
        // Reading the edited tag back is what sets the three cooldowns and the pull flag, so the
        // first spell cast is the pull.
        necromancer.m_20258_(tag);
        assertTrue(level.m_7967_(necromancer));
        // The foe stands 3 blocks east on the same row, at 7003.5 against 7000.5.
        ServerPlayer foe = playerAt(new Vec3(7003.5, 64.0, 7000.5));
        assertTrue(level.m_7967_(foe));
        // Motion starts at zero, so any westward speed after the ticks came from the spell.
        foe.m_20256_(Vec3.f_82478_);
        necromancer.m_6710_(foe);
        // Ticked alone, as its level ticks it, so nothing else moves the foe.
        for (int i = 0; i < 8; i++) {
            // The tick counter is advanced by hand, as the level would advance it; eight ticks are
            // given for the cast.
            necromancer.f_19797_++;
            necromancer.m_8119_();
        }
        // The foe stands east of the necromancer, so a pull sends it west.
        assertTrue(foe.m_20184_().f_82479_ < -0.1, "foe motion " + foe.m_20184_());
        // Both are discarded so the shared overworld does not carry them into later tests.
        foe.m_146870_();
        necromancer.m_146870_();
    }

    @Test
    void aReloadedSpellStarStillSparesItsMobOwner() {
        ServerLevel level = TestHost.overworld();
        Vec3 landing = new Vec3(7100.5, 64.0, 7100.5);
        Astrologer owner = ModEntityTypes.ASTROLOGER.get().m_20615_(level);
        // The owner stands on the landing point and a pig one block east, so a star that spared no
        // one would hit both.
        owner.m_6034_(landing.f_82479_, landing.f_82480_, landing.f_82481_);
        level.m_7967_(owner);
        Pig bystander = EntityType.f_20510_.m_20615_(level);
        bystander.m_6034_(landing.f_82479_ + 1.0, landing.f_82480_, landing.f_82481_);
        level.m_7967_(bystander);
        FallingStarEntity.spawnSpellStar(level, landing, 6.0f, owner, 0.0f);
        // Searches 60 blocks around the landing point and needs exactly one star, the one just
        // spawned.
        List<FallingStarEntity> stars = level.m_45976_(FallingStarEntity.class,
                new net.minecraft.world.phys.AABB(landing, landing).m_82400_(60.0));
        assertEquals(1, stars.size());
        FallingStarEntity star = stars.get(0);
        CompoundTag saved = star.m_20240_(new CompoundTag());
        // The original is discarded, so only the copy rebuilt from the saved tag can land and deal
        // damage.
        star.m_146870_();
        FallingStarEntity reloaded = new FallingStarEntity(ModEntityTypes.FALLING_STAR.get(), level);
        reloaded.m_20258_(saved);
        // Ticked directly without joining the level, at most 400 times, stopping once m_213877_
        // reports true, which the test reads as the landing.
        for (int i = 0; i < 400 && !reloaded.m_213877_(); i++) {
            reloaded.m_8119_();
        }
        assertTrue(reloaded.m_213877_(), "the star never landed");
        // The pig's lost health proves the blast hit; the owner staying at full health shows the
        // owner came through the saved form.
        assertTrue(bystander.m_21223_() < bystander.m_21233_(), "the star hurt nobody");
        assertEquals(owner.m_21233_(), owner.m_21223_(), "the owner was hit by its own star");
        owner.m_146870_();
        bystander.m_146870_();
    }

    @Test
    void aReloadedSandWhirlKeepsItsCaster() {
        ServerLevel level = TestHost.overworld();
        Astrologer caster = ModEntityTypes.ASTROLOGER.get().m_20615_(level);
        caster.m_6034_(7200.5, 64.0, 7200.5);
        level.m_7967_(caster);
        // The caster is in the level and set as owner before launch, so the reloaded whirl can
        // resolve its saved owner back to that very instance; assertSame rejects a merely equal
        // copy.
        SandWhirlEntity whirl = new SandWhirlEntity(ModEntityTypes.SAND_WHIRL.get(), level);
        whirl.m_5602_(caster);
        whirl.launchFrom(new Vec3(7200.5, 65.0, 7200.5), new Vec3(1.0, 0.0, 0.0));
        SandWhirlEntity reloaded = new SandWhirlEntity(ModEntityTypes.SAND_WHIRL.get(), level);
        reloaded.m_20258_(whirl.m_20240_(new CompoundTag()));
        assertSame(caster, reloaded.m_19749_());
        caster.m_146870_();
    }

    @Test
    void theForgePreviewFollowsTheInputsOut() {
        ServerLevel level = TestHost.overworld();
        RecipeManager recipes = level.m_7465_();
        ResourceLocation id = new ResourceLocation("goety_astrology", "test_slips_forge");
        // The test recipe is added only if its id is absent, so reruns on the same host do not
        // list it twice. m_44024_ replaces the whole set, which is why the existing recipes are
        // copied in first.
        if (recipes.m_44043_(id).isEmpty()) {
            List<Recipe<?>> all = new ArrayList<>(recipes.m_44051_());
            // One centre ingredient, one outer input in the list and a result of Items.f_151059_.
            all.add(new StarForgeRecipe(id, Ingredient.m_43929_(Items.f_42415_),
                    List.of(Ingredient.m_43929_(Items.f_42590_)), new ItemStack(Items.f_151059_), false));
            recipes.m_44024_(all);
        }
        BlockPos pos = new BlockPos(7300, 64, 7300);
        level.m_46597_(pos, ModBlocks.STAR_FORGE.get().m_49966_());
        StarForgeBlockEntity forge = (StarForgeBlockEntity) level.m_7702_(pos);
        assertNotNull(forge);
        // The centre slot and slot 0 together match the recipe, so the menu opened next shows its
        // result in slot 13.
        forge.m_6836_(StarForgeRecipe.CENTRE_SLOT, new ItemStack(Items.f_42415_));
        forge.m_6836_(0, new ItemStack(Items.f_42590_));
        ServerPlayer player = playerAt(new Vec3(7301.5, 64.0, 7300.5));
        StarForgeMenu menu = (StarForgeMenu) forge.m_7208_(1, player.m_150109_(), player);
        assertTrue(menu.m_38853_(13).m_7993_().m_150930_(Items.f_151059_), "no preview on open");
        // Pull both inputs back into the inventory, then try to take the preview.
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
        menu.m_150399_(StarForgeRecipe.CENTRE_SLOT, 0, ClickType.QUICK_MOVE, player);
        assertTrue(forge.m_7983_());
        // A pickup click on the preview of an empty forge must leave nothing carried; otherwise
        // the result was handed out without its inputs.
        menu.m_150399_(13, 0, ClickType.PICKUP, player);
        assertTrue(menu.m_142621_().m_41619_(), "took " + menu.m_142621_() + " from an empty forge");
        // The block at pos is set to the default state of Blocks.f_50016_ so the forge does not
        // outlast the test.
        level.m_46597_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
    }

    @Test
    void gearWornInTheRealmDoesNotOverwriteTheStash() {
        MinecraftServer server = TestHost.get().server();
        // The realm is opened here if the host has not opened it.
        if (server.m_129880_(StarRealm.KEY) == null) new ServerLevel(server, StarRealm.KEY);
        ServerPlayer player = playerAt(new Vec3(7400.5, 64.0, 7400.5));
        TestHost.overworld().m_7967_(player);
        Inventory inv = player.m_150109_();
        // Armour indices 0, 2 and 3, offhand 0 and a head curio are filled as the gear that
        // entering must stash; the assert messages below call them boots, chest, helmet and
        // offhand.
        inv.f_35975_.set(0, new ItemStack(Items.f_42446_));
        inv.f_35975_.set(2, new ItemStack(Items.f_42590_));
        inv.f_35975_.set(3, new ItemStack(Items.f_42415_));
        inv.f_35976_.set(0, new ItemStack(Items.f_151059_));
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        curios.setEquippedCurio("head", 0, new ItemStack(Items.f_42499_));
        StarRealm.enter(player);
        assertTrue(StarRealm.is(player.m_9236_()));
        assertTrue(inv.f_35975_.get(0).m_41619_() && inv.f_35976_.get(0).m_41619_(), "nothing stashed on entry");
        // Inside, a new helmet goes on and something goes into the offhand; the once-a-second
        // check stashes them.
        inv.f_35975_.set(3, new ItemStack(Items.f_42425_));
        inv.f_35976_.set(0, new ItemStack(Items.f_42589_));
        // A copy of the stashed curio worn in its slot is handed over, not lost.
        curios.setEquippedCurio("head", 0, new ItemStack(Items.f_42499_));
        // Joining the player list lets server ticks reach the player, and 20 ticks cover the
        // once-a-second check. The finally block removes the player even if a tick throws.
        server.m_6846_().addPlayer(player);
        try {
            for (int i = 0; i < 20; i++) {
                server.tickServer();
            }
        } finally {
            server.m_6846_().removePlayer(player);
        }
        // The helmet and offhand item put on inside must be gone from their slots after the check.
        assertTrue(inv.f_35975_.get(3).m_41619_() && inv.f_35976_.get(0).m_41619_(), "nothing stashed inside");
        StarRealm.leave(player);
        assertFalse(StarRealm.is(player.m_9236_()));
        // Leaving must return each stashed piece to its own slot, and each item worn inside must
        // exist exactly once in the inventory, neither lost nor doubled.
        assertTrue(inv.f_35975_.get(0).m_150930_(Items.f_42446_), "boots " + inv.f_35975_.get(0));
        assertTrue(inv.f_35975_.get(2).m_150930_(Items.f_42590_), "chest " + inv.f_35975_.get(2));
        assertTrue(inv.f_35975_.get(3).m_150930_(Items.f_42415_), "helmet " + inv.f_35975_.get(3));
        assertTrue(inv.f_35976_.get(0).m_150930_(Items.f_151059_), "offhand " + inv.f_35976_.get(0));
        assertEquals(1, count(inv, Items.f_42425_));
        assertEquals(1, count(inv, Items.f_42589_));
        // The stashed head curio is back in its slot, while the copy worn inside turns up once in
        // the inventory.
        assertTrue(curios.getCurios().get("head").getStacks().getStackInSlot(0).m_150930_(Items.f_42499_));
        assertEquals(1, count(inv, Items.f_42499_));
        player.m_146870_();
    }

    private static int count(Inventory inv, Item item) {
        // Totals stack sizes of item across the main, armour and offhand lists; curio slots are
        // not counted, so a worn curio adds nothing.
        int n = 0;
        for (List<ItemStack> part : List.of(inv.f_35974_, inv.f_35975_, inv.f_35976_)) {
            for (ItemStack stack : part) {
                if (stack.m_150930_(item)) n += stack.m_41613_();
            }
        }
        return n;
    }

    @Test
    void theStarRealmWhitelistHasItsOwnTableAndRow() {
        // Called for its effect before the rows are read; the returned value is not used.
        TestHost.get();
        ForgeConfigSpec.ConfigValue<?> whitelist = null;
        for (AstrologyConfig.ConfigRow row : AstrologyConfig.configRows()) {
            // Every row's path must be exactly its category followed by its key, so a row filed
            // under the wrong table fails here.
            assertEquals(List.of(row.category(), row.key()), row.value().getPath());
            // If several rows shared the key itemWhitelist, the last one would be the one checked
            // below.
            if (row.key().equals("itemWhitelist")) whitelist = row.value();
        }
        assertNotNull(whitelist, "no config row for the star realm whitelist");
        assertEquals(List.of("star_realm", "itemWhitelist"), whitelist.getPath());
    }

    @Test
    void theEventCachesBeforeTheFirstLoadAreTheSpecDefaults() throws Exception {
        // A fresh copy of the config class, never loaded: its getters answer from the initial caches.
        URL classes = AstrologyConfig.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, the config class is read from its own code location
        // alone, giving a second class separate from the one in use; true runs its static
        // initialisation.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> unloaded = Class.forName(AstrologyConfig.class.getName(), true, fresh);
            // Rows come from the normally loaded class. For each events row, the fresh copy's
            // static getter of the same name, invoked with no receiver, must return that row's
            // spec default.
            for (AstrologyConfig.ConfigRow row : AstrologyConfig.configRows()) {
                if (!row.category().equals("events")) continue;
                Method getter = unloaded.getMethod(row.key());
                assertEquals(row.value().getDefault(), getter.invoke(null), row.key());
            }
        }
    }

    @Test
    void aMotesLifetimeScaleSurvivesItsSavedForm() {
        // The constructor's 0.5 and 2.4 must come back as size and lifeScale after an encode and a
        // decode through CODEC, compared exactly.
        AstralMoteOptions mote = new AstralMoteOptions(new org.joml.Vector3f(0.2F, 0.4F, 0.6F), 0.5F, 2.4F);
        AstralMoteOptions read = AstralMoteOptions.CODEC.decode(AstralMoteOptions.CODEC.encode(mote));
        assertEquals(2.4F, read.lifeScale());
        assertEquals(0.5F, read.size());
    }
}
