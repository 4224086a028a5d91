package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.astrology.AstrologyStats;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.ModSpellTypes;
import com.example.goetyastrology.client.LateSkyPass;
import com.example.goetyastrology.client.ShaderPackCompat;
import com.example.goetyastrology.client.StarTooltipHandler;
import com.example.goetyastrology.compat.AstrologyCastContext;
import com.example.goetyastrology.compat.ObscureTooltipsCompat;
import com.example.goetyastrology.compat.RevelationCompat;
import com.example.goetyastrology.compat.jei.FocusLensCategory;
import com.example.goetyastrology.compat.jei.FocusLensRecipe;
import com.example.goetyastrology.eclipse.EclipseDamage;
import com.example.goetyastrology.eclipse.EclipseNumbers;
import com.example.goetyastrology.eclipse.EclipseTintHolder;
import com.example.goetyastrology.mixin.LevelRendererStarMixin;
import com.example.goetyastrology.mixin.PatrolSpawnerMixin;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.BufferUploader;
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
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.forge.JustEnoughItems;
import mezz.jei.library.JeiStarter;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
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
 * Jobs J176 to J185: the compat hooks and the mixins' handlers, run through the host. Other mods are
 * marked loaded in the ModList only inside a test (and unmarked after); their classes the mod reaches
 * by reflection are test-only stand-ins. A mixin handler is called as the runtime would call it
 * (a static one directly, an instance one merged into a static method taking its target first).
 */
class CompatJobsTest {
    // ------------------------------------------------------------------ helpers

    /** Runs the body with the mods marked loaded, then unmarks those that were not loaded before. */
    static void withMods(List<String> ids, ThrowingRunnable body) throws Throwable {
        List<String> marked = new ArrayList<>();
        for (String id : ids) {
            if (!ModList.get().isLoaded(id)) {
                ModList.get().add(id);
                marked.add(id);
            }
        }
        try {
            body.run();
        } finally {
            marked.forEach(ModList.get()::remove);
        }
    }

    interface ThrowingRunnable {
        void run() throws Throwable;
    }

    /** A declared method (any access), made callable. */
    static Method method(Class<?> owner, String name) {
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new AssertionError(owner.getName() + " has no method " + name);
    }

    static Object call(Class<?> owner, String name, Object... args) throws Exception {
        return method(owner, name).invoke(null, args);
    }

    static void setStatic(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static int merges;

    /**
     * A mixin's instance handler merged as the runtime merges it into its target: the handler's own
     * code as a static method whose first parameter (the slot of `this`) is the target.
     */
    static synchronized MethodHandle merged(Class<?> mixin, String handler, Class<?> target) throws Exception {
        String internal = "com/example/goetyastrology/CompatJobsTestMerged" + (++merges);
        String[] desc = new String[1];
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected ClassLoader getClassLoader() {
                return CompatJobsTest.class.getClassLoader();
            }
        };
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, internal, null, "java/lang/Object", null);
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    if (!name.equals(handler)) return null;
                    Type type = Type.getMethodType(descriptor);
                    Type[] params = new Type[type.getArgumentTypes().length + 1];
                    params[0] = Type.getType(target);
                    System.arraycopy(type.getArgumentTypes(), 0, params, 1, params.length - 1);
                    desc[0] = Type.getMethodDescriptor(type.getReturnType(), params);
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
        Class<?> defined = lookup.defineClass(writer.toByteArray());
        return lookup.findStatic(defined, "handle", MethodType.fromMethodDescriptorString(desc[0], CompatJobsTest.class.getClassLoader()));
    }

    /**
     * A fresh copy of a class (everything else shared), initialised now: the class as it loads in a
     * game whose mod list is what the ModList says at this moment.
     */
    static Class<?> fresh(String name) throws Exception {
        ClassLoader parent = CompatJobsTest.class.getClassLoader();
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) return super.loadClass(n, resolve);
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
        return Class.forName(name, true, loader);
    }

    /** What runs print to standard output (the host's effect lines among them). */
    static String printed(ThrowingRunnable body) throws Throwable {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        boolean effects = Level.PRINT_EFFECTS;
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
        try {
            return printed(body::run);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /** An item of another mod, registered once as that mod registers it when installed. */
    static Item otherModItem(String id) {
        ForgeRegistry<Item> items = (ForgeRegistry<Item>) ForgeRegistries.ITEMS;
        ResourceLocation key = new ResourceLocation(id);
        if (!items.containsKey(key)) items.register(key, new Item(new Item.Properties()));
        return items.getValue(key);
    }

    static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    /** The entities of the overworld now, by id. */
    static Set<Integer> entityIds() {
        Set<Integer> ids = new HashSet<>();
        for (Entity e : TestHost.overworld().allEntities()) ids.add(e.m_19879_());
        return ids;
    }

    /** Removes the entities that were not there before. */
    static void removeNewEntities(Set<Integer> before) {
        for (Entity e : new ArrayList<>(TestHost.overworld().allEntities())) {
            if (!before.contains(e.m_19879_()) && !(e instanceof ServerPlayer)) e.m_146870_();
        }
    }

    /** Puts the host's player back where it stood (a blast or a push may have moved it). */
    static void putBack(net.minecraft.world.phys.Vec3 at) {
        TestHost.run(String.format(java.util.Locale.ROOT, "tp %.4f %.4f %.4f", at.f_82479_, at.f_82480_, at.f_82481_));
    }

    /** After a cast: no focus cooling down, the hands and the souls emptied, the new entities removed, the player put back. */
    static void afterCast(ServerPlayer player, Set<Integer> before, net.minecraft.world.phys.Vec3 at) {
        player.getPersistentData().m_128473_("GoetyFocusCooldowns");
        TestHost.run("hold air");
        TestHost.run("offhand air");
        TestHost.run("souls 0");
        removeNewEntities(before);
        putBack(at);
    }

    static void unwear(LivingEntity wearer, Predicate<ItemStack> which) {
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(wearer).orElseThrow(IllegalStateException::new);
        for (SlotResult slot : curios.findCurios(which)) curios.setEquippedCurio(slot.slotContext().identifier(), slot.slotContext().index(), ItemStack.f_41583_);
    }

    static ItemStack totem(int starlight) {
        ItemStack totem = item("goety_astrology:starlight_totem");
        StarlightEnergy.set(totem, starlight);
        return totem;
    }

    static void wear(LivingEntity wearer, String slot, ItemStack stack) {
        CuriosApi.getCuriosInventory(wearer).orElseThrow(IllegalStateException::new).setEquippedCurio(slot, 0, stack);
    }

    static Pig pig(ServerLevel level) {
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(3.5, 64, 0.5);
        level.m_7967_(pig);
        return pig;
    }

    // ------------------------------------------------------------------ J176 Starlight pays soul costs

    /** J176: a comet cast from the starcaller staff is paid from the worn totem's starlight, at rate 2. */
    @Test
    void starlightPaysTheSoulCostOfACast() throws Exception {
        ServerPlayer player = TestHost.hostPlayer();
        net.minecraft.world.phys.Vec3 at = player.m_20182_();
        Set<Integer> before = entityIds();
        try {
            TestHost.run("hold starlight_totem");
            TestHost.run("offhand falling_star_shard");
            TestHost.run("use");
            TestHost.run("wear starlight_totem");
            TestHost.run("hold starcaller_staff");
            TestHost.run("focus comet_focus");
            TestHost.run("souls 100");
            ItemStack staff = player.m_21205_();
            int cost = ((MagicFocus) com.Polarice3.Goety.api.items.magic.IWand.getFocus(staff).m_41720_()).getSpell().soulCost(player, staff);
            String out = TestHost.run("use");
            assertTrue(out.contains("SUCCESS"), out);
            assertEquals(100, SEHelper.getSoulAmountInt(player));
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
        totem = StarlightEnergy.findTotem(player);
        SEHelper.decreaseSouls(player, 7);
        assertEquals(86, SEHelper.getSoulAmountInt(player));
        assertEquals(0, StarlightEnergy.get(totem));
        // Armed this tick, rate 2: cost 5 covered by 3 starlight (rounded up); the hook disarms.
        StarlightEnergy.set(totem, 10);
        AstrologyCastContext.arm(now);
        SEHelper.decreaseSouls(player, 5);
        assertEquals(86, SEHelper.getSoulAmountInt(player));
        assertEquals(7, StarlightEnergy.get(totem));
        assertFalse(AstrologyCastContext.discounted(player));
        // Armed on an earlier tick: rate 1.
        AstrologyCastContext.arm(now - 1);
        SEHelper.decreaseSouls(player, 4);
        assertEquals(3, StarlightEnergy.get(totem));

        // SEHelperStarlightMixin: souls 30 + starlight 20 at rate 1 cover 50, not 51; at rate 2, 70.
        SEHelper.setSoulsAmount(player, 30);
        StarlightEnergy.set(totem, 20);
        assertEquals(Boolean.TRUE, affordable(player, 50));
        assertNull(affordable(player, 51));
        AstrologyCastContext.arm(now);
        assertEquals(Boolean.TRUE, affordable(player, 70));
        AstrologyCastContext.disarm();
        // Souls alone enough, or a client-side player: Goety answers.
        assertNull(affordable(player, 30));
        assertNull(affordable(Minecraft.m_91087_().f_91074_, 5));
    }

    private static Boolean affordable(net.minecraft.world.entity.player.Player player, int amount) throws Exception {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("getSoulsAmount", true);
        call(com.example.goetyastrology.mixin.SEHelperStarlightMixin.class, "astrology$starlightAffordable", player, amount, cir);
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    // ------------------------------------------------------------------ J177 Revelation

    /** J177: with Revelation installed, STARCALLING joins its table and potency comes from the held wand alone. */
    @Test
    void revelationTakesStarcallingPotency() throws Throwable {
        ServerPlayer player = TestHost.hostPlayer();
        var potency = player.m_21051_(ModAttributes.STARCALLING_POTENCY.get());
        Map<Object, Object> table = com.mega.revelationfix.common.init.ModAttributes.spellAttributes;
        double base = potency.m_22115_();
        try {
            potency.m_22100_(3.0);
            // Absent: no hook, the attribute counts.
            RevelationCompat.hook();
            assertFalse(RevelationCompat.hooked());
            assertTrue(table.isEmpty());
            TestHost.run("hold starcaller_staff");
            assertEquals(5.0, AstrologyStats.potency(player));
            assertNull(revelationPotency(player));
            withMods(List.of("goety_revelation"), () -> {
                RevelationCompat.hook();
                assertTrue(RevelationCompat.hooked());
                assertSame(ModAttributes.STARCALLING_POTENCY, table.get(ModSpellTypes.STARCALLING));
                assertEquals(2.0, revelationPotency(player));
                TestHost.run("hold falling_star_shard");
                assertEquals(0.0, revelationPotency(player));
            });
            // Its other mod id counts too.
            withMods(List.of("revelationfix"), () -> assertTrue(RevelationCompat.present()));
        } finally {
            potency.m_22100_(base);
            setStatic(RevelationCompat.class, "hooked", false);
            table.clear();
            TestHost.run("hold air");
        }
    }

    private static Double revelationPotency(LivingEntity caster) throws Exception {
        CallbackInfoReturnable<Double> cir = new CallbackInfoReturnable<>("potency", true);
        call(com.example.goetyastrology.mixin.RevelationPotencyMixin.class, "revelationPotency", caster, cir);
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    // ------------------------------------------------------------------ J178 Goetic Legacy

    /** J178: with Goetic Legacy, scroll + nectar at the anvil makes an attuned copy that lets any wand cast astrology. */
    @Test
    void goeticLegacyScrollIsAttunedAtTheAnvil() throws Throwable {
        ServerPlayer player = TestHost.hostPlayer();
        otherModItem("goeticlegacy:unholy_scroll");
        net.minecraft.world.phys.Vec3 at = player.m_20182_();
        Set<Integer> before = entityIds();
        try {
            TestHost.run("hold goeticlegacy:unholy_scroll");
            TestHost.run("offhand celestial_nectar 2");
            // Absent: the anvil makes nothing of them.
            assertTrue(TestHost.run("anvil").contains("makes nothing"));
            withMods(List.of("goeticlegacy"), () -> {
                String out = TestHost.run("anvil");
                assertTrue(out.contains("for 15 levels"), out);
                ItemStack scroll = player.m_21205_();
                assertTrue(GoeticLegacyCompat.isAttunedScroll(scroll));
                assertEquals(1, player.m_21206_().m_41613_());
                assertTrue(player.m_21205_().m_41651_(player, TooltipFlag.f_256752_).stream()
                        .anyMatch(line -> line.getString().equals("item.goety_astrology.unholy_scroll.astral")));
                // An attuned scroll is not attuned again.
                assertTrue(TestHost.run("anvil").contains("makes nothing"));

                // A necromancy staff refuses a starcalling focus, unless the attuned scroll is worn.
                TestHost.run("hold goety:necro_staff");
                TestHost.run("focus nebula_hex_focus");
                TestHost.run("souls 1000");
                assertTrue(TestHost.run("use").contains("spell.goety_astrology.stars_refuse"));
                wear(player, "charm", scroll);
                assertTrue(GoeticLegacyCompat.hasAttunedScroll(player));
                String cast = TestHost.run("use");
                assertTrue(!cast.contains("stars_refuse") && cast.contains("being used"), cast);
            });
            // Without the mod a worn attuned scroll counts for nothing.
            assertFalse(GoeticLegacyCompat.hasAttunedScroll(player));
        } finally {
            unwear(player, GoeticLegacyCompat::isAttunedScroll);
            TestHost.run("release");
            afterCast(player, before, at);
        }
    }

    // ------------------------------------------------------------------ J179 Ominous

    /** J179: with Goety Ominous, its Key of R'lyeh takes the RLYEH style and an abyss-font name line. */
    @Test
    void ominousKeyOfRlyehIsStyled() throws Throwable {
        Item key = otherModItem("goetyominous:key_of_rlyeh");
        ServerPlayer player = TestHost.hostPlayer();
        ItemStack stack = new ItemStack(key);
        // Absent (as the host loaded it): no style, the plain name.
        assertNull(AstrologyStyle.ofItem(key));
        assertFalse(com.example.goetyastrology.client.ModernUiStyledText.usesAstrologyFont(
                stack.m_41651_(player, TooltipFlag.f_256752_).get(0).m_7532_()));
        try {
            withMods(List.of("goetyominous"), () -> {
                Class<?> compat = fresh("com.example.goetyastrology.compat.GoetyOminousCompat");
                call(compat, "register");
                assertEquals(AstrologyStyle.RLYEH, AstrologyStyle.ofItem(key));
                List<Component> lines = stack.m_41651_(player, TooltipFlag.f_256752_);
                call(compat, "onTooltip", new net.minecraftforge.event.entity.player.ItemTooltipEvent(stack, player, lines, TooltipFlag.f_256752_));
                assertEquals("item.goetyominous.key_of_rlyeh", lines.get(0).getString());
                assertTrue(com.example.goetyastrology.client.ModernUiStyledText.usesAstrologyFont(lines.get(0).m_7532_()));
                // Another item's tooltip is left alone.
                List<Component> other = item("goety_astrology:falling_star_shard").m_41651_(player, TooltipFlag.f_256752_);
                String before = other.get(0).getString();
                call(compat, "onTooltip", new net.minecraftforge.event.entity.player.ItemTooltipEvent(item("goety_astrology:falling_star_shard"), player, other, TooltipFlag.f_256752_));
                assertEquals(before, other.get(0).getString());
            });
        } finally {
            Field external = AstrologyStyle.class.getDeclaredField("EXTERNAL");
            external.setAccessible(true);
            ((Map<?, ?>) external.get(null)).remove(new ResourceLocation("goetyominous", "key_of_rlyeh"));
        }
    }

    // ------------------------------------------------------------------ J180 Text and tooltip mods

    /**
     * J180: around an astrology-styled tooltip the other tooltip renderers are switched off (the
     * mod's HIGHEST handler) and put back (its LOWEST one); a plain item's tooltip leaves them on.
     */
    @Test
    void otherTooltipRenderersPauseAroundStyledTooltips() throws Throwable {
        dev.obscuria.tooltips.config.ClientConfig.Value obscure = dev.obscuria.tooltips.config.ClientConfig.ENABLED;
        // Loaded as the host loaded it, with Modern UI absent: that copy stays inactive.
        Class.forName("com.example.goetyastrology.compat.ModernUiTooltipCompat", true, CompatJobsTest.class.getClassLoader());
        try {
            withMods(List.of("obscure_tooltips", "modernui"), () -> {
                resetObscure();
                for (String id : List.of("goety_astrology:starlight_totem", "goety_astrology:falling_star_shard")) {
                    ItemStack stack = item(id);
                    boolean styled = AstrologyStyle.ofItem(stack.m_41720_()) != null;
                    RenderTooltipEvent.Pre event = new RenderTooltipEvent.Pre(stack, new GuiGraphics(Minecraft.m_91087_()), 0, 0,
                            320, 240, Minecraft.m_91087_().f_91062_, List.of());
                    StarTooltipHandler.onTooltipPreSuppress(event);
                    assertEquals(!styled, obscure.get(), id);
                    StarTooltipHandler.onTooltipPreRestore(event);
                    assertEquals(true, obscure.get(), id);
                    MinecraftForge.EVENT_BUS.post(event);
                    assertEquals(true, obscure.get(), id);
                }
                // A switch found off is left off.
                obscure.set(false);
                ObscureTooltipsCompat.suppress();
                ObscureTooltipsCompat.restore();
                assertEquals(false, obscure.get());
                obscure.set(true);

                // Modern UI's switch, by its compat class as it loads with Modern UI installed.
                Class<?> modernUi = fresh("com.example.goetyastrology.compat.ModernUiTooltipCompat");
                assertEquals(true, call(modernUi, "active"));
                call(modernUi, "suppress");
                call(modernUi, "suppress");
                assertFalse(icyllis.modernui.mc.TooltipRenderer.sTooltip);
                call(modernUi, "restore");
                assertTrue(icyllis.modernui.mc.TooltipRenderer.sTooltip);
            });
            // Absent: nothing to switch.
            resetObscure();
            assertFalse(ObscureTooltipsCompat.active());
        } finally {
            resetObscure();
            obscure.set(true);
            icyllis.modernui.mc.TooltipRenderer.sTooltip = true;
        }
    }

    /** ObscureTooltipsCompat as before its first look-up. */
    private static void resetObscure() throws Exception {
        setStatic(ObscureTooltipsCompat.class, "resolved", false);
        setStatic(ObscureTooltipsCompat.class, "enabledValue", null);
        setStatic(ObscureTooltipsCompat.class, "getter", null);
        setStatic(ObscureTooltipsCompat.class, "setter", null);
    }

    /**
     * J180: with Modern UI, its normal text shader slot is swapped around a material pass and put
     * back, and its font set is rebuilt over its live collection (reused until that collection is
     * replaced; none while it has none).
     */
    @Test
    void modernUiTextSlotAndFontSetAreReached() throws Throwable {
        withMods(List.of("modernui"), () -> {
            Class<?> text = fresh("com.example.goetyastrology.compat.ModernUiTextCompat");
            Field slot = icyllis.modernui.mc.text.TextRenderType.class.getDeclaredField("sShaderNormal");
            slot.setAccessible(true);
            net.minecraft.client.renderer.ShaderInstance shader = net.minecraft.client.renderer.GameRenderer.m_172811_();
            call(text, "setNormalShader", shader);
            assertSame(shader, slot.get(null));
            assertSame(shader, call(text, "getNormalShader"));
            call(text, "setNormalShader", (Object) null);

            Class<?> fonts = fresh("com.example.goetyastrology.compat.ModernUiFontSetCompat");
            ResourceLocation font = new ResourceLocation("minecraft", "default");
            assertEquals(true, call(fonts, "canBuild"));
            icyllis.modernui.mc.text.TextLayoutEngine.defaultCollection = null;
            assertNull(call(fonts, "repairedDefault", font));
            icyllis.modernui.graphics.text.FontCollection collection = new icyllis.modernui.graphics.text.FontCollection();
            icyllis.modernui.mc.text.TextLayoutEngine.defaultCollection = collection;
            icyllis.modernui.mc.text.StandardFontSet set = (icyllis.modernui.mc.text.StandardFontSet) call(fonts, "repairedDefault", font);
            assertSame(collection, set.collection);
            assertEquals(2, set.resLevel);
            assertSame(set, call(fonts, "repairedDefault", font));
            icyllis.modernui.mc.text.TextLayoutEngine.defaultCollection = new icyllis.modernui.graphics.text.FontCollection();
            assertFalse(set == call(fonts, "repairedDefault", font));
        });
        icyllis.modernui.mc.text.TextLayoutEngine.defaultCollection = null;
        // Absent: nothing is reached.
        assertEquals(false, call(fresh("com.example.goetyastrology.compat.ModernUiFontSetCompat"), "canBuild"));
        assertNull(call(fresh("com.example.goetyastrology.compat.ModernUiTextCompat"), "getNormalShader"));
    }

    // ------------------------------------------------------------------ J181 JEI

    /** J181: JEI starts the plugin: the Focus Lens category with its 2 recipes and catalyst, 7 info pages, hidden items. */
    @Test
    void jeiShowsTheFocusLensAndHidesTheLichItems() {
        TestHost.get();
        JeiStarter jei = JustEnoughItems.getRuntime();
        assertTrue(jei.getCategories().get(FocusLensCategory.TYPE) instanceof FocusLensCategory);
        List<Object> recipes = jei.getRecipes().get(FocusLensCategory.TYPE);
        assertEquals(2, recipes.size());
        FocusLensRecipe first = (FocusLensRecipe) recipes.get(0);
        assertEquals(new ResourceLocation("goety", "shadow_essence"), ForgeRegistries.ITEMS.getKey(first.input().m_41720_()));
        assertEquals(new ResourceLocation("goety_astrology", "lunacy"), ForgeRegistries.ITEMS.getKey(first.output().m_41720_()));
        FocusLensRecipe second = (FocusLensRecipe) recipes.get(1);
        assertEquals(new ResourceLocation("goety", "haunted_glass"), ForgeRegistries.ITEMS.getKey(second.catalyst().m_41720_()));
        assertEquals(List.of(new ResourceLocation("goety_astrology", "focus_lens")), jei.getCatalysts().get(FocusLensCategory.TYPE)
                .stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_())).toList());
        assertEquals(List.of("falling_star_shard", "celestial_ectoplasm", "solaric_asgard_focus", "stardust_cell_focus",
                        "vortex_phantom_focus", "nebula_hex_focus", "lunar_flare_focus"),
                jei.getInfo().stream().map(info -> ForgeRegistries.ITEMS.getKey(info.ingredient().m_41720_()).m_135815_()).toList());
        Set<String> shown = new HashSet<>();
        for (ItemStack stack : jei.getAllIngredients(VanillaTypes.ITEM_STACK)) shown.add(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        assertTrue(shown.contains("goety_astrology:focus_lens"));
        for (String hidden : List.of("lich_seven_curses", "lich_soul_crystal", "sealed_shard")) {
            assertFalse(shown.contains("goety_astrology:" + hidden), hidden);
        }
    }

    // ------------------------------------------------------------------ J182 Astrologers join patrols

    /** A seed whose source's first float passes the test. */
    private static RandomSource firstFloat(Predicate<Float> test) {
        for (long seed = 0; ; seed++) {
            if (test.test(new Random(seed).nextFloat())) return RandomSource.m_216335_(seed);
        }
    }

    /** J182: a patrol leader that spawned brings an astrologer to its block one time in four. */
    @Test
    void astrologerJoinsAPatrolLeader() throws Exception {
        ServerLevel level = TestHost.overworld();
        BlockPos pos = new BlockPos(20, 64, 20);
        Set<Integer> before = entityIds();
        try {
            // The engine's member spawn first (the stand-in engine has no pillager, so it answers false).
            Method spawnMember = method(net.minecraft.world.level.levelgen.PatrolSpawner.class, "spawnPatrolMember");
            assertEquals(false, spawnMember.invoke(new net.minecraft.world.level.levelgen.PatrolSpawner(), level, pos, firstFloat(f -> true), true));
            assertEquals(0, joinPatrol(level, pos, firstFloat(f -> f < 0.25F), true, false));
            // A leader that spawned: with a roll under 0.25 an astrologer stands at the block's centre.
            assertEquals(1, joinPatrol(level, pos, firstFloat(f -> f < 0.25F), true, true));
            Entity astrologer = TestHost.overworld().allEntities().stream().filter(e -> !before.contains(e.m_19879_())).findFirst().orElseThrow();
            assertEquals(new ResourceLocation("goety_astrology", "astrologer"), EntityType.m_20613_(astrologer.m_6095_()));
            assertEquals(20.5, astrologer.m_20185_());
            assertEquals(20.5, astrologer.m_20189_());
            removeNewEntities(before);
            // A roll of 0.25 or more, or a follower: none.
            assertEquals(0, joinPatrol(level, pos, firstFloat(f -> f >= 0.25F), true, true));
            assertEquals(0, joinPatrol(level, pos, firstFloat(f -> f < 0.25F), false, true));
        } finally {
            removeNewEntities(before);
        }
    }

    /** PatrolSpawnerMixin's handler at the member spawn's return; how many entities it added. */
    private static int joinPatrol(ServerLevel level, BlockPos pos, RandomSource random, boolean leader, boolean spawned) throws Exception {
        int n = level.allEntities().size();
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("spawnPatrolMember", false, spawned);
        method(PatrolSpawnerMixin.class, "astrology$joinPatrol").invoke(new PatrolSpawnerMixin(), level, pos, random, leader, cir);
        return level.allEntities().size() - n;
    }

    // ------------------------------------------------------------------ J183 Eclipse damage

    /** J183: eclipse damage, through the hurt wrap: scaled by resistance, announced by entity event -79. */
    @Test
    void eclipseDamageIsScaledAndAnnounced() throws Throwable {
        ServerLevel level = TestHost.overworld();
        Set<Integer> before = entityIds();
        MethodHandle hurt = merged(Class.forName("com.example.goetyastrology.mixin.LivingEntityEclipseMixin"), "goetyAstrology$eclipseHurt", LivingEntity.class);
        try {
            TestHost.run("summon pig 3 64 0");
            Pig pig = (Pig) level.allEntities().stream().filter(e -> !before.contains(e.m_19879_())).findFirst().orElseThrow();
            DamageSource eclipse = EclipseDamage.source(level, TestHost.hostPlayer(), TestHost.hostPlayer());
            assertTrue(EclipseDamage.is(eclipse));
            pig.m_21051_(ModAttributes.ECLIPSE_RESISTANCE.get()).m_22100_(0.25);
            boolean[] landed = new boolean[1];
            String out = printed(() -> landed[0] = (boolean) hurt.invoke(pig, eclipse, 8.0F, hurtOriginal(pig)));
            assertTrue(landed[0]);
            assertEquals(4.0F, pig.m_21223_());
            assertTrue(out.contains("entity event -79 on " + pig.m_20148_()), out);
        } finally {
            removeNewEntities(before);
        }
    }

    private static Operation<Boolean> hurtOriginal(LivingEntity target) {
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
            assertEquals(1.0F, EclipseDamage.resistance(resistant));
            boolean[] called = new boolean[1];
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
            assertEquals(3.0F, passed[0]);
            // A silenced target is hurt, with no event.
            Pig silenced = pig(level);
            EclipseNumbers.silence(silenced);
            boolean[] landed = new boolean[1];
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
        noteHit.invoke(shown, (byte) 2, new CallbackInfo("handleEntityEvent", false));
        assertFalse(EclipseNumbers.isEclipsed(shown));
        noteHit.invoke(server, (byte) -79, new CallbackInfo("handleEntityEvent", false));
        noteHit.invoke(shown, (byte) -79, new CallbackInfo("handleEntityEvent", false));
        assertTrue(EclipseNumbers.isEclipsed(shown));
        TestHost.run("tick 12");
        assertTrue(EclipseNumbers.isEclipsed(shown));
        TestHost.run("tick 1");
        assertFalse(EclipseNumbers.isEclipsed(shown));
        // The server's entity (another id) was never marked.
        assertFalse(EclipseNumbers.isEclipsed(server));
    }

    // ------------------------------------------------------------------ J184 ToroHealth eclipse tint

    /** J184: a tinted bar particle arms its colour before it draws; damage numbers take it over red until disarmed. */
    @Test
    void toroHealthNumbersTakeTheEclipseTint() throws Exception {
        Class<?> particles = Class.forName("com.example.goetyastrology.mixin.torohealth.EclipseParticleRendererMixin");
        Class<?> numbers = Class.forName("com.example.goetyastrology.mixin.torohealth.EclipseHealthBarRendererMixin");
        TestHost.get();
        EclipseTintHolder tinted = holder(EclipseDamage.COLOUR);
        EclipseTintHolder plain = holder(0);
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_());
        net.minecraft.client.Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        try {
            assertEquals(0xFF0000, call(numbers, "goetyAstrology$eclipseColour", 0xFF0000));
            call(particles, "goetyAstrology$armEclipseColour", graphics, tinted, camera, new CallbackInfo("renderParticle", false));
            assertEquals(0xFF4FE6F0, EclipseNumbers.painting());
            assertEquals(0xFF4FE6F0, call(numbers, "goetyAstrology$eclipseColour", 0xFF0000));
            // The next, untinted particle resets it; the batch's end disarms it.
            call(particles, "goetyAstrology$armEclipseColour", graphics, plain, camera, new CallbackInfo("renderParticle", false));
            assertEquals(0xFF0000, call(numbers, "goetyAstrology$eclipseColour", 0xFF0000));
            call(particles, "goetyAstrology$armEclipseColour", graphics, tinted, camera, new CallbackInfo("renderParticle", false));
            call(particles, "goetyAstrology$disarmEclipseColour", graphics, camera, new CallbackInfo("renderParticles", false));
            assertEquals(0, EclipseNumbers.painting());
        } finally {
            EclipseNumbers.paint(0);
        }
    }

    private static EclipseTintHolder holder(int tint) {
        return new EclipseTintHolder() {
            private int argb = tint;

            @Override
            public void goetyAstrology$setEclipseTint(int value) {
                argb = value;
            }

            @Override
            public int goetyAstrology$eclipseTint() {
                return argb;
            }
        };
    }

    // ------------------------------------------------------------------ J185 Shader packs

    /** ShaderPackCompat as before its first look-up. */
    private static void resetShaderPack() throws Exception {
        setStatic(ShaderPackCompat.class, "resolved", false);
        setStatic(ShaderPackCompat.class, "api", null);
        setStatic(ShaderPackCompat.class, "inUse", null);
    }

    /** Batches drawn by the end of each level stage of the frame being recorded (null: not recording). */
    private static volatile Map<RenderLevelStageEvent.Stage, Integer> stageDraws;
    private static boolean stageListener;

    /**
     * One frame of the host with the given entity shown: how many batches were drawn by each stage
     * (after the mod's own NORMAL handlers, before LateSkyPass's LOWEST flush), and in all (key null).
     */
    private static Map<RenderLevelStageEvent.Stage, Integer> frameDraws() {
        if (!stageListener) {
            stageListener = true;
            MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent e) -> {
                Map<RenderLevelStageEvent.Stage, Integer> draws = stageDraws;
                if (draws != null) draws.put(e.getStage(), BufferUploader.drawn().size());
            });
        }
        Map<RenderLevelStageEvent.Stage, Integer> draws = new java.util.HashMap<>();
        BufferUploader.clearDrawn();
        stageDraws = draws;
        try {
            TestHost.get().frame(1.0F);
        } finally {
            stageDraws = null;
        }
        draws.put(null, BufferUploader.drawn().size());
        return draws;
    }

    /**
     * J185: with a shader pack in use, the impact mark's draw (made at AFTER_WEATHER) is deferred,
     * with the sky's, and replayed after the level's last stage (AFTER_LEVEL); the vanilla stars are kept. Without one it
     * draws in its stage and the overworld's vanilla stars are hidden.
     */
    @Test
    void shaderPackDefersSkyDrawsAndKeepsVanillaStars() throws Throwable {
        TestHost.get();
        LevelRendererStarMixin stars = new LevelRendererStarMixin();
        Method suppress = method(LevelRendererStarMixin.class, "goety_astrology$suppressVanillaStars");
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        Operation<Float> vanilla = args -> 0.5F;
        RenderLevelStageEvent.Stage weather = RenderLevelStageEvent.Stage.AFTER_WEATHER;
        RenderLevelStageEvent.Stage particles = RenderLevelStageEvent.Stage.AFTER_PARTICLES;
        Set<Integer> before = entityIds();
        try {
            TestHost.run("summon impact_mark ~ ~ ~4");
            resetShaderPack();
            assertFalse(LateSkyPass.deferring());
            assertEquals(0.0F, suppress.invoke(stars, level, 1.0F, vanilla));
            Map<RenderLevelStageEvent.Stage, Integer> plain = frameDraws();
            assertEquals(plain.get(particles) + 1, plain.get(weather));
            withMods(List.of("oculus"), () -> {
                resetShaderPack();
                net.irisshaders.iris.api.v0.IrisApi.packInUse = true;
                assertTrue(LateSkyPass.deferring());
                assertEquals(0.5F, suppress.invoke(stars, level, 1.0F, vanilla));
                Map<RenderLevelStageEvent.Stage, Integer> deferred = frameDraws();
                // Not drawn in its stage; replayed after the level's last stage, with the rest
                // of the sky: the same draws in all, besides vanilla's stars (at night) that the
                // pack keeps.
                assertEquals(deferred.get(particles), deferred.get(weather));
                assertTrue(deferred.get(null) > deferred.get(RenderLevelStageEvent.Stage.AFTER_LEVEL));
                int vanillaStars = (int) BufferUploader.drawn().stream().filter(d -> d.startsWith("vanilla stars")).count();
                assertEquals(plain.get(null), deferred.get(null) - vanillaStars);
                // The pack switched off: the shader mod answers no.
                net.irisshaders.iris.api.v0.IrisApi.packInUse = false;
                assertFalse(LateSkyPass.deferring());
            });
            withMods(List.of("iris"), () -> {
                resetShaderPack();
                net.irisshaders.iris.api.v0.IrisApi.packInUse = true;
                assertTrue(ShaderPackCompat.packInUse());
            });
        } finally {
            net.irisshaders.iris.api.v0.IrisApi.packInUse = false;
            resetShaderPack();
            removeNewEntities(before);
        }
    }
}
