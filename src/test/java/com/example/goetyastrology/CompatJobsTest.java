/*
 * Exercises the mod's compat hooks and mixin handlers inside the shared TestHost: tests drive the
 * game through host command strings, call handlers reflectively or through merged method handles,
 * and read results from the world, the player and captured standard output. The helpers fall into
 * three groups: reflection (method, call, setStatic, fresh), bytecode copying (merged turns an
 * instance handler into a static method on a newly defined class), and cleanup (entityIds with
 * removeNewEntities, afterCast, unwear, putBack). Because the world, its players and the config
 * are shared among tests, each test records the entity ids or the position first and restores them
 * in a finally block.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.Astrologer;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.compat.AstrologyCastContext;
import com.example.goetyastrology.compat.jei.FocusLensCategory;
import com.example.goetyastrology.compat.jei.FocusLensRecipe;
import com.example.goetyastrology.eclipse.EclipseDamage;
import com.example.goetyastrology.eclipse.EclipseNumbers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.forge.JustEnoughItems;
import mezz.jei.library.JeiStarter;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.PatrolSpawner;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Jobs J176 to J183 that need no other mod: the compat hooks and the mixins' handlers, run through
 * the host (those that need another mod are in CompatModsJobsTest). A mixin handler is called as the
 * runtime would call it (a static one directly, an instance one merged into a static method taking
 * its target first).
 */
class CompatJobsTest {
    // ------------------------------------------------------------------ helpers

    interface ThrowingRunnable {
        /**
         * Lets printed take bodies that throw checked exceptions, such as MethodHandle.invoke,
         * which declares Throwable.
         */
        void run() throws Throwable;
    }

    /** A declared method (any access), made callable. */
    static Method method(Class<?> owner, String name) {
        // Returns the first declared method with that name whatever its parameters, so overloads
        // are not told apart, and inherited methods are never searched.
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new AssertionError(owner.getName() + " has no method " + name);
    }

    static Object call(Class<?> owner, String name, Object... args) throws Exception {
        // The receiver is null, so only static methods can be called; an exception thrown by the
        // method arrives wrapped in InvocationTargetException.
        return method(owner, name).invoke(null, args);
    }

    /**
     * Sets a static field of any access; the null receiver is what makes it static-only.
     */
    static void setStatic(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Numbers the merged classes so each gets its own name; defining a second class with the same
     * name in the same loader fails, and merged is synchronized so two calls never take one
     * number.
     */
    private static int merges;

    /**
     * A mixin's instance handler merged as the runtime merges it into its target: the handler's own
     * code as a static method whose first parameter (the slot of `this`) is the target.
     */
    static synchronized MethodHandle merged(Class<?> mixin, String handler, Class<?> target) throws Exception {
        // The class is named in this test's package because Lookup.defineClass only defines
        // classes in the lookup class's package.
        String internal = "com/example/goetyastrology/CompatJobsTestMerged" + (++merges);
        // A one-element array so the anonymous visitor can hand the built descriptor back out.
        String[] desc = new String[1];
        // COMPUTE_FRAMES makes ASM find common superclasses by loading classes; the override
        // points it at the test's loader, where the game and mod classes are visible.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected ClassLoader getClassLoader() {
                return CompatJobsTest.class.getClassLoader();
            }
        };
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, internal, null, "java/lang/Object", null);
        // Reads the mixin's own class bytes as a resource from its loader.
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    // Returning null skips every other method, so the new class holds only handle.
                    if (!name.equals(handler)) return null;
                    Type type = Type.getMethodType(descriptor);
                    // The target type is put in front of the handler's parameters: (DamageSource,
                    // float, Operation)boolean becomes (LivingEntity, DamageSource, float,
                    // Operation)boolean, and slot 0, which held this, now holds the target while
                    // every other local keeps its slot.
                    Type[] params = new Type[type.getArgumentTypes().length + 1];
                    params[0] = Type.getType(target);
                    System.arraycopy(type.getArgumentTypes(), 0, params, 1, params.length - 1);
                    desc[0] = Type.getMethodDescriptor(type.getReturnType(), params);
                    // The handler's instructions are copied unchanged into a public static method
                    // named handle.
                    return new MethodVisitor(Opcodes.ASM9, writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "handle", desc[0], null, exceptions)) {
                        @Override
                        public void visitLocalVariable(String n, String d, String s, Label start, Label end, int index) {
                        }
                    };
                }
            }, ClassReader.SKIP_FRAMES);
        }
        writer.visitEnd();
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        // Defines the class in this lookup's loader and package.
        Class<?> defined = lookup.defineClass(writer.toByteArray());
        // The descriptor is resolved through the test's loader, so the game types in it match the
        // ones the caller passes.
        return lookup.findStatic(defined, "handle", MethodType.fromMethodDescriptorString(desc[0], CompatJobsTest.class.getClassLoader()));
    }

    /**
     * A fresh copy of a class (everything else shared), initialised now: the class as it loads in a
     * game whose mod list is what the ModList says at this moment.
     */
    static Class<?> fresh(String name) throws Exception {
        // The child loader defines only the named class from the parent's bytes and delegates
        // every other name, so the copy shares all the other classes.
        ClassLoader parent = CompatJobsTest.class.getClassLoader();
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) return super.loadClass(n, resolve);
                // Under the loading lock, findLoadedClass returns the class already defined, so
                // one loader never defines it twice; each call of fresh makes a new loader and so
                // a new class.
                synchronized (getClassLoadingLock(n)) {
                    Class<?> c = findLoadedClass(n);
                    if (c != null) return c;
                    try (InputStream in = parent.getResourceAsStream(n.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(n, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(n, e);
                    }
                }
            }
        };
        // initialize is true, so the copy's static initializer runs now, against the ModList as it
        // stands.
        return Class.forName(name, true, loader);
    }

    /** What runs print to standard output (the host's effect lines among them). */
    static String printed(ThrowingRunnable body) throws Throwable {
        // Swaps System.out for a buffer and turns Level.PRINT_EFFECTS on; both are restored in
        // finally even when the body throws.
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        boolean effects = Level.PRINT_EFFECTS;
        // Autoflush with UTF-8, so the buffer holds everything printed when it is decoded with the
        // same charset.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        Level.PRINT_EFFECTS = true;
        try {
            body.run();
        } finally {
            Level.PRINT_EFFECTS = effects;
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** printed, for a body that throws nothing checked. */
    static String printedQuietly(Runnable body) {
        // Unchecked exceptions and errors are rethrown as they are; any other Throwable is wrapped
        // in IllegalStateException.
        try {
            return printed(body::run);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    /** The entities of the overworld now, by id. */
    static Set<Integer> entityIds() {
        Set<Integer> ids = new HashSet<>();
        // Ids are collected so a later call can tell which entities are new.
        for (Entity e : TestHost.overworld().allEntities()) ids.add(e.m_19879_());
        return ids;
    }

    /** Removes the entities that were not there before. */
    static void removeNewEntities(Set<Integer> before) {
        // Iterates a copy of the entity list; every entity whose id wasn't recorded is passed to
        // m_146870_, except server players.
        for (Entity e : new ArrayList<>(TestHost.overworld().allEntities())) {
            if (!before.contains(e.m_19879_()) && !(e instanceof ServerPlayer)) e.m_146870_();
        }
    }

    /** Puts the host's player back where it stood (a blast or a push may have moved it). */
    static void putBack(net.minecraft.world.phys.Vec3 at) {
        // Locale.ROOT keeps the decimal point a dot whatever the default locale, so the tp command
        // parses; four decimals are printed.
        TestHost.run(String.format(java.util.Locale.ROOT, "tp %.4f %.4f %.4f", at.f_82479_, at.f_82480_, at.f_82481_));
    }

    /** After a cast: no focus cooling down, the hands and the souls emptied, the new entities removed, the player put back. */
    static void afterCast(ServerPlayer player, Set<Integer> before, net.minecraft.world.phys.Vec3 at) {
        // Removing the GoetyFocusCooldowns tag keeps the next cast from being refused for
        // cooldown.
        player.getPersistentData().m_128473_("GoetyFocusCooldowns");
        TestHost.run("hold air");
        TestHost.run("offhand air");
        TestHost.run("souls 0");
        removeNewEntities(before);
        putBack(at);
    }

    static void unwear(LivingEntity wearer, Predicate<ItemStack> which) {
        // Every worn curio matching the predicate is set to the empty stack; throws
        // IllegalStateException if the wearer has no curios inventory.
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(wearer).orElseThrow(IllegalStateException::new);
        for (SlotResult slot : curios.findCurios(which)) curios.setEquippedCurio(slot.slotContext().identifier(), slot.slotContext().index(), ItemStack.f_41583_);
    }

    static ItemStack totem(int starlight) {
        ItemStack totem = item("goety_astrology:starlight_totem");
        // The starlight amount is stored on the stack itself before it is worn.
        StarlightEnergy.set(totem, starlight);
        return totem;
    }

    static void wear(LivingEntity wearer, String slot, ItemStack stack) {
        // Always equips into index 0 of the named slot.
        CuriosApi.getCuriosInventory(wearer).orElseThrow(IllegalStateException::new).setEquippedCurio(slot, 0, stack);
    }

    static Pig pig(ServerLevel level) {
        // A pig at 3.5, 64, 0.5, added to the level before it is returned.
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(3.5, 64, 0.5);
        level.m_7967_(pig);
        return pig;
    }

    // ------------------------------------------------------------------ J176 Starlight pays soul costs

    /** J176: a comet cast that the souls alone can't pay is allowed and paid from the worn totem's starlight, at rate 2. */
    @Test
    void starlightPaysTheSoulCostOfACast() throws Exception {
        ServerPlayer player = TestHost.hostPlayer();
        net.minecraft.world.phys.Vec3 at = player.m_20182_();
        Set<Integer> before = entityIds();
        try {
            // The held totem is used with a shard in the off hand, then worn; the final check
            // counts from 1000 starlight.
            TestHost.run("hold starlight_totem");
            TestHost.run("offhand falling_star_shard");
            TestHost.run("use");
            TestHost.run("wear starlight_totem");
            TestHost.run("hold starcaller_staff");
            TestHost.run("focus comet_focus");
            TestHost.run("souls 5");
            ItemStack staff = player.m_21205_();
            int cost = ((MagicFocus) com.Polarice3.Goety.api.items.magic.IWand.getFocus(staff).m_41720_()).getSpell().soulCost(player, staff);
            // The cost must exceed the 5 souls, so the cast succeeds only if starlight pays.
            assertTrue(cost > 5, "cost " + cost);
            String out = TestHost.run("use");
            assertTrue(out.contains("SUCCESS"), out);
            // Souls stay at 5, so the whole cost came from starlight rather than part of it from
            // souls.
            assertEquals(5, SEHelper.getSoulAmountInt(player));
            // At rate 2 a cost c takes (c + 1) / 2 starlight, rounded up: a cost of 7 takes 4.
            assertEquals(1000 - (cost + 1) / 2, StarlightEnergy.get(StarlightEnergy.findTotem(player)));
        } finally {
            unwear(player, s -> s.m_41720_() instanceof StarlightTotemItem);
            afterCast(player, before, at);
        }
    }

    /** J176 rules: the loss hook's rate and rounding, and the affordability mixin's answer. */
    @Test
    void soulLossAndAffordabilityCountStarlightAtTheCastRate() throws Exception {
        ServerPlayer player = TestHost.player();
        long now = player.m_9236_().m_46467_();
        SEHelper.setSoulsAmount(player, 100);
        // No totem: the whole loss comes off the souls.
        SEHelper.decreaseSouls(player, 10);
        assertEquals(90, SEHelper.getSoulAmountInt(player));
        // Unarmed, rate 1: 3 starlight cover 3 of 7.
        ItemStack totem = totem(3);
        wear(player, "starlight_rune", totem);
        // The worn stack is read back from the player, and the later checks use that stack.
        totem = StarlightEnergy.findTotem(player);
        SEHelper.decreaseSouls(player, 7);
        // 90 − 7 + 3 covered by starlight = 86; the totem's 3 are used up.
        assertEquals(86, SEHelper.getSoulAmountInt(player));
        assertEquals(0, StarlightEnergy.get(totem));
        // Armed this tick, rate 2: cost 5 covered by 3 starlight (rounded up); the hook disarms.
        StarlightEnergy.set(totem, 10);
        AstrologyCastContext.arm(now);
        SEHelper.decreaseSouls(player, 5);
        assertEquals(86, SEHelper.getSoulAmountInt(player));
        // Rate 2: a cost of 5 takes 3 starlight (5 / 2 rounded up), so 10 becomes 7 and the souls
        // stay at 86.
        assertEquals(7, StarlightEnergy.get(totem));
        assertFalse(AstrologyCastContext.discounted(player));
        // Armed on an earlier tick: rate 1.
        AstrologyCastContext.arm(now - 1);
        SEHelper.decreaseSouls(player, 4);
        // 7 − 4 = 3 at rate 1, so an arm from an earlier tick counts as unarmed.
        assertEquals(3, StarlightEnergy.get(totem));

        // SEHelperStarlightMixin: souls 30 + starlight 20 at rate 1 cover 50, not 51; at rate 2, 70.
        SEHelper.setSoulsAmount(player, 30);
        StarlightEnergy.set(totem, 20);
        // 30 souls + 20 starlight cover 50, and the handler cancels with TRUE; at 51 it leaves the
        // callback alone, read as null.
        assertEquals(Boolean.TRUE, affordable(player, 50));
        assertNull(affordable(player, 51));
        AstrologyCastContext.arm(now);
        // Rate 2 doubles the starlight: 30 + 20 × 2 = 70.
        assertEquals(Boolean.TRUE, affordable(player, 70));
        // Disarmed so the checks after this and later tests don't run at rate 2.
        AstrologyCastContext.disarm();
        // Souls alone enough, or a client-side player: Goety answers.
        assertNull(affordable(player, 30));
        assertNull(affordable(Minecraft.m_91087_().f_91074_, 5));
    }

    private static Boolean affordable(net.minecraft.world.entity.player.Player player, int amount) throws Exception {
        // A cancellable callback, as the runtime passes it; a callback left uncancelled means
        // Goety's own answer stands, and affordable returns null for it.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("getSoulsAmount", true);
        call(com.example.goetyastrology.mixin.SEHelperStarlightMixin.class, "astrology$starlightAffordable", player, amount, cir);
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    // ------------------------------------------------------------------ J181 JEI

    /** J181: JEI starts the plugin: the Focus Lens category with its 2 recipes and catalyst, 7 info pages, hidden items. */
    @Test
    void jeiShowsTheFocusLensAndHidesTheLichItems() {
        // Sets up the host before JEI's runtime is read.
        TestHost.get();
        JeiStarter jei = JustEnoughItems.getRuntime();
        assertTrue(jei.getCategories().get(FocusLensCategory.TYPE) instanceof FocusLensCategory);
        List<Object> recipes = jei.getRecipes().get(FocusLensCategory.TYPE);
        assertEquals(2, recipes.size());
        // The two recipes come in a fixed order: the first turns shadow_essence into lunacy, the
        // second has haunted_glass as catalyst.
        FocusLensRecipe first = (FocusLensRecipe) recipes.get(0);
        assertEquals(new ResourceLocation("goety", "shadow_essence"), ForgeRegistries.ITEMS.getKey(first.input().m_41720_()));
        assertEquals(new ResourceLocation("goety_astrology", "lunacy"), ForgeRegistries.ITEMS.getKey(first.output().m_41720_()));
        FocusLensRecipe second = (FocusLensRecipe) recipes.get(1);
        assertEquals(new ResourceLocation("goety", "haunted_glass"), ForgeRegistries.ITEMS.getKey(second.catalyst().m_41720_()));
        assertEquals(List.of(new ResourceLocation("goety_astrology", "focus_lens")), jei.getCatalysts().get(FocusLensCategory.TYPE)
                .stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_())).toList());
        // The info pages are checked by item path, in the order JEI holds them.
        assertEquals(List.of("falling_star_shard", "celestial_ectoplasm", "solaric_asgard_focus", "stardust_cell_focus",
                        "vortex_phantom_focus", "nebula_hex_focus", "lunar_flare_focus"),
                jei.getInfo().stream().map(info -> ForgeRegistries.ITEMS.getKey(info.ingredient().m_41720_()).m_135815_()).toList());
        Set<String> shown = new HashSet<>();
        // Collects every item ingredient JEI lists; the hidden items must be absent from it while
        // focus_lens is shown.
        for (ItemStack stack : jei.getAllIngredients(VanillaTypes.ITEM_STACK)) shown.add(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        assertTrue(shown.contains("goety_astrology:focus_lens"));
        for (String hidden : List.of("lich_seven_curses", "lich_soul_crystal", "sealed_shard")) {
            assertFalse(shown.contains("goety_astrology:" + hidden), hidden);
        }
    }

    // ------------------------------------------------------------------ J182 Astrologers join patrols

    /**
     * J182: the overworld's patrol spawner, as at its first tick on a day from the fifth on, sends
     * patrols (the level's random seeded, one seed after another) until one brings an astrologer:
     * it stands at the centre of the leader's block, besides the leader and the others.
     */
    @Test
    void astrologerJoinsAPatrolLeader() {
        ServerLevel level = TestHost.overworld();
        long time = level.m_46468_();
        Set<Integer> before = entityIds();
        try {
            TestHost.run("time 126000");
            for (long seed = 0; ; seed++) {
                // The level's random is reseeded before each try, so the run repeats the same way:
                // seeds 0, 1, 2 and on until one patrol brings an astrologer.
                level.f_46441_.m_188584_(seed);
                int members = new PatrolSpawner().tick(level, true, true);
                List<Entity> patrol = level.allEntities().stream().filter(e -> !before.contains(e.m_19879_())).toList();
                Entity astrologer = patrol.stream().filter(e -> e instanceof Astrologer).findFirst().orElse(null);
                if (astrologer == null) {
                    // Without an astrologer every new entity is one of the members tick counted;
                    // they are removed before the next seed.
                    assertEquals(members, patrol.size());
                    removeNewEntities(before);
                    continue;
                }
                // The first new entity in the level's list is taken as the leader.
                Entity leader = patrol.get(0);
                assertTrue(leader instanceof Pillager);
                // The astrologer stands 0.5 past the leader's x and z, the centre of its block, so
                // the leader stands on whole-number coordinates.
                assertEquals(leader.m_20185_() + 0.5, astrologer.m_20185_());
                assertEquals(leader.m_20189_() + 0.5, astrologer.m_20189_());
                // tick's count leaves the astrologer out, so the patrol holds one entity more than
                // it reported.
                assertEquals(members + 1, patrol.size());
                break;
            }
        } finally {
            removeNewEntities(before);
            // Puts the level's time back to what it was before the test.
            TestHost.run("time " + time);
        }
    }

    // ------------------------------------------------------------------ J183 Eclipse damage

    /** J183: eclipse damage, through the hurt wrap: scaled by resistance, announced by entity event -79. */
    @Test
    void eclipseDamageIsScaledAndAnnounced() throws Throwable {
        ServerLevel level = TestHost.overworld();
        Set<Integer> before = entityIds();
        // The instance handler is merged so it can be called with the pig as its target, as the
        // runtime would.
        MethodHandle hurt = merged(Class.forName("com.example.goetyastrology.mixin.LivingEntityEclipseMixin"), "goetyAstrology$eclipseHurt", LivingEntity.class);
        try {
            TestHost.run("summon pig 3 64 0");
            Pig pig = (Pig) level.allEntities().stream().filter(e -> !before.contains(e.m_19879_())).findFirst().orElseThrow();
            DamageSource eclipse = EclipseDamage.source(level, TestHost.hostPlayer(), TestHost.hostPlayer());
            assertTrue(EclipseDamage.is(eclipse));
            // Resistance 0.25 on a pig of 10 health: 8 × (1 − 0.25) = 6 damage, leaving 4.
            pig.m_21051_(ModAttributes.ECLIPSE_RESISTANCE.get()).m_22100_(0.25);
            boolean[] landed = new boolean[1];
            // The original operation is the pig's real hurt call; printed captures the host's
            // effect lines, the entity event among them.
            String out = printed(() -> landed[0] = (boolean) hurt.invoke(pig, eclipse, 8.0F, hurtOriginal(pig)));
            assertTrue(landed[0]);
            assertEquals(4.0F, pig.m_21223_());
            // The event line names the pig by its UUID.
            assertTrue(out.contains("entity event -79 on " + pig.m_20148_()), out);
        } finally {
            removeNewEntities(before);
        }
    }

    private static Operation<Boolean> hurtOriginal(LivingEntity target) {
        // Forwards the wrapped call's two arguments, the source and the amount, to the target's
        // own m_6469_.
        return args -> target.m_6469_((DamageSource) args[0], (Float) args[1]);
    }

    /** J183 rules: who refuses eclipse damage, resistance clamps, silenced hits, other damage untouched, absorption bypassed. */
    @Test
    void eclipseDamageRefusalsAndAbsorption() throws Throwable {
        ServerLevel level = TestHost.overworld();
        Set<Integer> before = entityIds();
        MethodHandle hurt = merged(Class.forName("com.example.goetyastrology.mixin.LivingEntityEclipseMixin"), "goetyAstrology$eclipseHurt", LivingEntity.class);
        MethodHandle actuallyHurt = merged(Class.forName("com.example.goetyastrology.mixin.LivingEntityEclipseMixin"), "goetyAstrology$eclipsePastAbsorption", LivingEntity.class);
        DamageSource eclipse = EclipseDamage.source(level, null, null);
        DamageSource generic = level.m_269111_().m_269341_();
        try {
            // Resistance of 1 or more refuses the hit; the original is not called.
            Pig resistant = pig(level);
            resistant.m_21051_(ModAttributes.ECLIPSE_RESISTANCE.get()).m_22100_(1.5);
            // Resistance is clamped: a base of 1.5 reads back as 1.0.
            assertEquals(1.0F, EclipseDamage.resistance(resistant));
            boolean[] called = new boolean[1];
            // The operation records whether it was called; the handler answers false without
            // calling it.
            assertEquals(false, (boolean) hurt.invoke(resistant, eclipse, 8.0F, (Operation<Boolean>) args -> called[0] = true));
            // Invulnerable and creative targets refuse it before resistance.
            Pig invulnerable = pig(level);
            invulnerable.m_20331_(true);
            assertEquals(false, (boolean) hurt.invoke(invulnerable, eclipse, 8.0F, (Operation<Boolean>) args -> called[0] = true));
            ServerPlayer creative = TestHost.player();
            creative.m_143403_(GameType.CREATIVE);
            assertEquals(false, (boolean) hurt.invoke(creative, eclipse, 8.0F, (Operation<Boolean>) args -> called[0] = true));
            assertFalse(called[0]);
            // Other damage passes untouched, resistance or not.
            Pig plain = pig(level);
            plain.m_21051_(ModAttributes.ECLIPSE_RESISTANCE.get()).m_22100_(0.5);
            float[] passed = new float[1];
            hurt.invoke(plain, generic, 3.0F, (Operation<Boolean>) args -> {
                passed[0] = (Float) args[1];
                return true;
            });
            // The generic hit reaches the original with its 3.0 unchanged despite the 0.5
            // resistance.
            assertEquals(3.0F, passed[0]);
            // A silenced target is hurt, with no event.
            Pig silenced = pig(level);
            EclipseNumbers.silence(silenced);
            boolean[] landed = new boolean[1];
            // 2 damage on a pig of 10 health leaves 8; unsilence follows right after, so the
            // silence can't carry on to later hits.
            String out = printed(() -> landed[0] = (boolean) hurt.invoke(silenced, eclipse, 2.0F, hurtOriginal(silenced)));
            EclipseNumbers.unsilence();
            assertTrue(landed[0]);
            assertEquals(8.0F, silenced.m_21223_());
            assertFalse(out.contains("entity event -79"), out);

            // Eclipse damage goes past absorption, which is kept; other damage is soaked by it.
            Method original = LivingEntity.class.getDeclaredMethod("m_6475_", DamageSource.class, float.class);
            original.setAccessible(true);
            for (DamageSource source : List.of(eclipse, generic)) {
                Pig shielded = pig(level);
                // 4 absorption: eclipse damage of 3 leaves health 7 and the absorption at 4;
                // generic damage of 3 is soaked, leaving health 10 and absorption 1.
                shielded.m_7911_(4.0F);
                actuallyHurt.invoke(shielded, source, 3.0F, (Operation<Void>) args -> {
                    try {
                        original.invoke(shielded, args[0], args[1]);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    return null;
                });
                boolean isEclipse = source == eclipse;
                assertEquals(isEclipse ? 7.0F : 10.0F, shielded.m_21223_(), source.toString());
                assertEquals(isEclipse ? 4.0F : 1.0F, shielded.m_6103_(), source.toString());
            }
        } finally {
            removeNewEntities(before);
        }
    }

    /** J183/J184: entity event -79 marks the client's entity eclipsed for 12 ticks; the server's copy is not marked. */
    @Test
    void eclipseHitEventMarksTheClientEntity() throws Throwable {
        MethodHandle noteHit = merged(Class.forName("com.example.goetyastrology.mixin.LivingEntityEclipseEventMixin"), "goetyAstrology$noteEclipseHit", LivingEntity.class);
        TestHost.get();
        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        Pig shown = new Pig(EntityType.f_20510_, clientLevel);
        Pig server = new Pig(EntityType.f_20510_, TestHost.overworld());
        // Event 2 is not the eclipse event and leaves the entity unmarked.
        noteHit.invoke(shown, (byte) 2, new CallbackInfo("handleEntityEvent", false));
        assertFalse(EclipseNumbers.isEclipsed(shown));
        // The server's entity gets -79 as well; only the client's entity becomes marked.
        noteHit.invoke(server, (byte) -79, new CallbackInfo("handleEntityEvent", false));
        noteHit.invoke(shown, (byte) -79, new CallbackInfo("handleEntityEvent", false));
        assertTrue(EclipseNumbers.isEclipsed(shown));
        // After 12 ticks the mark is still there; one tick more clears it, so it lasts exactly 12
        // ticks.
        TestHost.run("tick 12");
        assertTrue(EclipseNumbers.isEclipsed(shown));
        TestHost.run("tick 1");
        assertFalse(EclipseNumbers.isEclipsed(shown));
        // The server's entity (another id) was never marked.
        assertFalse(EclipseNumbers.isEclipsed(server));
    }
}
