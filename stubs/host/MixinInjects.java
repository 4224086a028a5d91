// The host's hand application of the mod's mixins that a job needs: @Inject at HEAD or
// RETURN and @WrapOperation (no mixin runtime runs here). As a mixin runtime merges a mixin into its
// target, this copies the whole mixin class into a class nested with the target (so it reaches the
// target's private members): each instance method becomes a static one whose first parameter is the
// target (`this`), @Shadow fields are the target's own, and the mixin's static fields and static
// initialiser come along. The stand-in of each target calls its hooks where the mixin injects; here
// each hook is set to call the handler with a CallbackInfo (or the wrapped call as an Operation). A
// static @Accessor of an accessor interface is given the body that reads or writes its field.
package host;

import com.Polarice3.Goety.utils.SEHelper;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.BufferBuilder;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandleProxies;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.world.level.levelgen.PatrolSpawner;
import net.minecraftforge.fml.ModList;
import net.torocraft.torohealth.bars.HealthBarRenderer;
import net.torocraft.torohealth.bars.ParticleRenderer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinInjects {
    private static final String MIXINS = "com.example.goetyastrology.mixin.";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";

    private MixinInjects() {
    }

    /** Puts the handlers of the mixins the jobs need where their targets' stand-ins call them. */
    static void apply() {
        // SiriusWolfEyesMixin: HEAD of EyesLayer.render, cancellable.
        EyesLayer.RENDER_HEAD = head(weave("SiriusWolfEyesMixin", EyesLayer.class), "goetyAstrology$keepTheDogStarsOwnEyes", true);
        // LevelRendererStarMixin: wraps renderSky's call of ClientLevel.getStarBrightness.
        MethodHandle stars = weave("LevelRendererStarMixin", LevelRenderer.class).handler("goety_astrology$suppressVanillaStars");
        LevelRenderer.StarBrightness original = LevelRenderer.starBrightness;
        LevelRenderer.starBrightness = (renderer, level, partialTick) -> (Float) call(stars, renderer, level, partialTick,
                (Operation<Float>) args -> original.get(renderer, (ClientLevel) args[0], (Float) args[1]));
        // GuiSelectedItemNameMixin: HEAD of Gui.renderSelectedItemName, cancellable.
        Gui.SELECTED_ITEM_NAME_HEAD = head(weave("GuiSelectedItemNameMixin", Gui.class), "astrology$hotbarName", true);
        // ClientTextTooltipOutlineMixin: HEAD of ClientTextTooltip.renderText, cancellable.
        ClientTextTooltip.RENDER_TEXT_HEAD = head(weave("ClientTextTooltipOutlineMixin", ClientTextTooltip.class), "astrology$outline", true);
        // LevelRendererDynamicLightMixin: RETURN of the static LevelRenderer.getLightColor, cancellable.
        MethodHandle light = weave("LevelRendererDynamicLightMixin", LevelRenderer.class).handler("astrology$dynamicLight");
        LevelRenderer.LIGHT_COLOR_RETURN = (args, value) -> {
            // As in head(), the id given to this CallbackInfoReturnable is the handler's name
            // rather than the target method's name that a mixin runtime would pass.
            CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("astrology$dynamicLight", true, value);
            call(light, args[0], args[1], cir);
            return cir.getReturnValue();
        };
        // CreativeScreenNebulaMixin: HEAD and RETURN of renderBg, HEAD of renderLabels (cancellable).
        Woven nebula = weave("CreativeScreenNebulaMixin", CreativeModeInventoryScreen.class);
        CreativeModeInventoryScreen.RENDER_BG_HEAD = head(nebula, "astrology$nebula", false);
        CreativeModeInventoryScreen.RENDER_BG_RETURN = head(nebula, "astrology$frame", false);
        CreativeModeInventoryScreen.RENDER_LABELS_HEAD = head(nebula, "astrology$title", true);
        // SEHelperStarlightMixin: HEAD of the static SEHelper.getSoulsAmount, cancellable.
        MethodHandle souls = weave("SEHelperStarlightMixin", SEHelper.class).handler("astrology$starlightAffordable");
        SEHelper.SOULS_AMOUNT_HEAD = (player, amount) -> {
            // The id is again the handler's name, not the target method's name a mixin runtime
            // would give.
            CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("astrology$starlightAffordable", true);
            call(souls, player, amount, cir);
            return cir.isCancelled() ? cir.getReturnValue() : null;
        };
        // GameRendererAccessor: its static accessors read and write the text shader slot.
        accessors("GameRendererAccessor", GameRenderer.class);
        // PatrolSpawnerMixin: RETURN of PatrolSpawner.spawnPatrolMember, with its answer.
        MethodHandle join = weave("PatrolSpawnerMixin", PatrolSpawner.class).handler("astrology$joinPatrol");
        PatrolSpawner.SPAWN_MEMBER_RETURN = (spawner, args) -> call(join, spawner, args[0], args[1], args[2], args[3],
                new CallbackInfoReturnable<>("spawnPatrolMember", false, (Boolean) args[4]));
        // LevelRendererStarMixin: wraps renderSky's draw of the moon.
        MethodHandle moon = weave("LevelRendererStarMixin", LevelRenderer.class).handler("goety_astrology$hideVanillaMoon");
        LevelRenderer.MoonDraw drawMoon = LevelRenderer.moonDraw;
        LevelRenderer.moonDraw = (renderer, buffer) -> call(moon, renderer, buffer, (Operation<Void>) args -> {
            drawMoon.draw(renderer, (BufferBuilder.RenderedBuffer) args[0]);
            return null;
        });
        // GuiGraphicsHaloAuraMixin: HEAD and RETURN of GuiGraphics.renderItem.
        Woven aura = weave("GuiGraphicsHaloAuraMixin", GuiGraphics.class);
        GuiGraphics.RENDER_ITEM_HEAD = head(aura, "astrology$auraBegin", false);
        GuiGraphics.RENDER_ITEM_RETURN = head(aura, "astrology$auraEnd", false);
        if (ModList.get().isLoaded("torohealth")) torohealth();
    }

    /** The optional ToroHealth mixins' injects into its renderers (MixinMerges gives BarParticle its tint). */
    private static void torohealth() {
        Woven particles = weave("torohealth.EclipseParticleRendererMixin", ParticleRenderer.class);
        // HEAD of renderParticle and RETURN of renderParticles (static).
        MethodHandle arm = particles.handler("goetyAstrology$armEclipseColour");
        MethodHandle disarm = particles.handler("goetyAstrology$disarmEclipseColour");
        ParticleRenderer.RENDER_PARTICLE_HEAD = args -> call(arm, args[0], args[1], args[2], new CallbackInfo("renderParticle", false));
        ParticleRenderer.RENDER_PARTICLES_RETURN = args -> call(disarm, args[0], args[1], new CallbackInfo("renderParticles", false));
        // EclipseHealthBarRendererMixin: @ModifyConstant of the red in HealthBarRenderer.drawDamageNumber.
        MethodHandle colour = weave("torohealth.EclipseHealthBarRendererMixin", HealthBarRenderer.class).handler("goetyAstrology$eclipseColour");
        HealthBarRenderer.DAMAGE_COLOUR = red -> (Integer) call(colour, red);
    }

    /**
     * Defines an accessor interface as a mixin runtime loads it (through a class of its package,
     * before anything loads it): each static @Accessor reads (no argument) or writes the target's
     * static field it names.
     */
    private static void accessors(String simpleName, Class<?> target) {
        ClassNode mixin = read(simpleName);
        for (MethodNode method : mixin.methods) {
            AnnotationNode accessor = annotation(ACCESSOR, method.invisibleAnnotations, method.visibleAnnotations);
            if (accessor == null || (method.access & Opcodes.ACC_STATIC) == 0) continue;
            Type type = Type.getMethodType(method.desc);
            method.instructions.clear();
            if (type.getArgumentTypes().length == 1) method.instructions.add(new VarInsnNode(type.getArgumentTypes()[0].getOpcode(Opcodes.ILOAD), 0));
            // The field name is taken only from the annotation's value, so each accessor must name
            // its field. The Mixin runtime, by contrast, infers the name from the accessor
            // method's name (getX or setX gives x) when no value is written. A missing value here
            // fails instead of being inferred.
            method.instructions.add(new InvokeDynamicInsnNode((String) accessor.values.get(1), method.desc, FIELD, Type.getType(target)));
            method.instructions.add(new InsnNode(type.getReturnType().getOpcode(Opcodes.IRETURN)));
        }
        try {
            MethodHandles.privateLookupIn(Class.forName(MIXINS + "FontAccessor", false, MixinInjects.class.getClassLoader()), MethodHandles.lookup())
                    .defineClass(bytes(mixin));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Handle FIELD = new Handle(Opcodes.H_INVOKESTATIC, "host/MixinInjects", "field",
            "(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;Ljava/lang/Class;)Ljava/lang/invoke/CallSite;", false);

    /** An accessor's body: the owner's static field of that name, read or written. */
    public static CallSite field(MethodHandles.Lookup caller, String name, MethodType type, Class<?> owner) throws ReflectiveOperationException {
        MethodHandles.Lookup in = MethodHandles.privateLookupIn(owner, MethodHandles.lookup());
        return new ConstantCallSite(type.parameterCount() == 0 ? in.findStaticGetter(owner, name, type.returnType())
                : in.findStaticSetter(owner, name, type.parameterType(0)));
    }

    /** A hook that calls an @Inject handler with the target, the call's arguments and a CallbackInfo; true when it cancelled the call. */
    private static BiPredicate<Object, Object[]> head(Woven woven, String handler, boolean cancellable) {
        MethodHandle method = woven.handler(handler);
        return (target, args) -> {
            // The CallbackInfo's id here is the handler's name, whereas a mixin runtime gives the
            // injected target method's name, so a handler calling getId() gets a different answer
            // than under Mixin.
            CallbackInfo ci = new CallbackInfo(handler, cancellable);
            Object[] all = new Object[args.length + 2];
            all[0] = target;
            System.arraycopy(args, 0, all, 1, args.length);
            all[all.length - 1] = ci;
            call(method, all);
            return ci.isCancelled();
        };
    }

    private static Object call(MethodHandle method, Object... args) {
        try {
            return method.invokeWithArguments(args);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mixin class copied into its target's nest. */
    private record Woven(MethodHandles.Lookup lookup, ClassNode mixin, Class<?> target) {
        /** A handler as a static method: an instance method of the mixin takes the target first. */
        MethodHandle handler(String name) {
            for (MethodNode method : mixin.methods) {
                if (!method.name.equals(name)) continue;
                try {
                    return lookup.findStatic(lookup.lookupClass(), name,
                            MethodType.fromMethodDescriptorString((method.access & Opcodes.ACC_STATIC) != 0 ? method.desc
                                    : withTarget(method.desc, target), MixinInjects.class.getClassLoader()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            throw new IllegalStateException(mixin.name + " has no method " + name);
        }
    }

    /** Copies the mixin class into a hidden class nested with the target. */
    private static Woven weave(String simpleName, Class<?> target) {
        ClassNode mixin = read(simpleName);
        String targetName = Type.getInternalName(target);
        String woven = targetName.substring(0, targetName.lastIndexOf('/') + 1) + simpleName.substring(simpleName.lastIndexOf('.') + 1);
        Set<String> shadows = new HashSet<>();
        ClassNode out = new ClassNode();
        out.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL | Opcodes.ACC_SUPER, woven, null, "java/lang/Object", null);
        for (FieldNode field : mixin.fields) {
            if (annotation(SHADOW, field.invisibleAnnotations, field.visibleAnnotations) != null) {
                shadows.add(field.name);
            } else if ((field.access & Opcodes.ACC_STATIC) != 0) {
                out.fields.add(new FieldNode(field.access, field.name, field.desc, field.signature, field.value));
            } else {
                throw new IllegalStateException(simpleName + "." + field.name + ": a mixin's own instance field is not handled here");
            }
        }
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>") || (method.access & Opcodes.ACC_ABSTRACT) != 0) continue;
            boolean instance = (method.access & Opcodes.ACC_STATIC) == 0;
            // Unlike a mixin runtime, which merges handlers into the target class itself, these
            // copies live in a separate hidden nestmate class. Reflection on the target therefore
            // does not find them.
            MethodNode copy = new MethodNode(Opcodes.ASM9, (method.access | Opcodes.ACC_STATIC) & ~Opcodes.ACC_PRIVATE | Opcodes.ACC_PUBLIC,
                    method.name, instance ? withTarget(method.desc, target) : method.desc, null, method.exceptions.toArray(String[]::new));
            method.accept(copy);
            copy.invisibleAnnotations = null;
            copy.visibleAnnotations = null;
            copy.invisibleParameterAnnotations = null;
            copy.visibleParameterAnnotations = null;
            copy.localVariables = null;
            copy.access = (method.access | Opcodes.ACC_STATIC) & ~Opcodes.ACC_PRIVATE | Opcodes.ACC_PUBLIC;
            copy.desc = instance ? withTarget(method.desc, target) : method.desc;
            for (AbstractInsnNode insn : copy.instructions) retarget(insn, mixin, woven, targetName, shadows);
            out.methods.add(copy);
        }
        try {
            MethodHandles.Lookup nest = MethodHandles.privateLookupIn(target, MethodHandles.lookup());
            return new Woven(nest.defineHiddenClass(bytes(out), true, MethodHandles.Lookup.ClassOption.NESTMATE), mixin, target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mixin class of the mod, as read from its class file. */
    private static ClassNode read(String simpleName) {
        return MixinMerges.node((MIXINS + simpleName).replace('.', '/'), ClassReader.SKIP_FRAMES | ClassReader.SKIP_DEBUG);
    }

    private static byte[] bytes(ClassNode out) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected ClassLoader getClassLoader() {
                return MixinInjects.class.getClassLoader();
            }
        };
        out.accept(writer);
        return writer.toByteArray();
    }

    /** Points an instruction of the copied code at the target (for `this` and shadows) or at the copy (for the mixin's own members). */
    private static void retarget(AbstractInsnNode insn, ClassNode mixin, String woven, String target, Set<String> shadows) {
        String self = mixin.name;
        if (insn instanceof FieldInsnNode field && field.owner.equals(self)) {
            field.owner = shadows.contains(field.name) ? target : woven;
        } else if (insn instanceof MethodInsnNode call && call.owner.equals(self)) {
            if (call.getOpcode() != Opcodes.INVOKESTATIC) {
                call.setOpcode(Opcodes.INVOKESTATIC);
                call.desc = withTarget(call.desc, target);
            }
            call.owner = woven;
            call.itf = false;
        } else if (insn instanceof InvokeDynamicInsnNode indy) {
            indy.desc = indy.desc.replace("L" + self + ";", "L" + target + ";");
            for (int i = 0; i < indy.bsmArgs.length; i++) {
                if (indy.bsmArgs[i] instanceof Handle handle && handle.getOwner().equals(self)) {
                    boolean instance = handle.getTag() != Opcodes.H_INVOKESTATIC;
                    indy.bsmArgs[i] = new Handle(Opcodes.H_INVOKESTATIC, woven, handle.getName(),
                            instance ? withTarget(handle.getDesc(), target) : handle.getDesc(), false);
                    // This JDK's lambda classes call their body by its class's name, which a hidden class lacks: a proxy calls it instead.
                    if (indy.bsm.getName().equals("metafactory")) indy.bsm = LAMBDA;
                } else if (indy.bsmArgs[i] instanceof Type type && type.getSort() == Type.METHOD) {
                    indy.bsmArgs[i] = Type.getMethodType(type.getDescriptor().replace("L" + self + ";", "L" + target + ";"));
                }
            }
        } else if (insn instanceof TypeInsnNode type && type.desc.equals(self)) {
            type.desc = target;
        }
    }

    private static final Handle LAMBDA = new Handle(Opcodes.H_INVOKESTATIC, "host/MixinInjects", "lambda",
            "(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodType;"
                    + "Ljava/lang/invoke/MethodHandle;Ljava/lang/invoke/MethodType;)Ljava/lang/invoke/CallSite;", false);

    /** The lambda factory of the woven copies: an interface proxy calling the lambda's body with what it captured. */
    public static CallSite lambda(MethodHandles.Lookup caller, String name, MethodType type, MethodType erased, MethodHandle body, MethodType exact)
            throws ReflectiveOperationException {
        MethodHandle proxy = MethodHandles.lookup().findStatic(MixinInjects.class, "proxy",
                MethodType.methodType(Object.class, Class.class, MethodHandle.class, Object[].class));
        return new ConstantCallSite(MethodHandles.insertArguments(proxy, 0, type.returnType(), body)
                .asCollector(Object[].class, type.parameterCount()).asType(type));
    }

    private static Object proxy(Class<?> face, MethodHandle body, Object[] captured) {
        return MethodHandleProxies.asInterfaceInstance(face, MethodHandles.insertArguments(body, 0, captured));
    }

    private static String withTarget(String desc, Class<?> target) {
        return withTarget(desc, Type.getInternalName(target));
    }

    private static String withTarget(String desc, String target) {
        return "(L" + target + ";" + desc.substring(1);
    }

    private static AnnotationNode annotation(String desc, List<AnnotationNode> invisible, List<AnnotationNode> visible) {
        for (List<AnnotationNode> list : new List[] {invisible, visible}) {
            if (list == null) continue;
            for (AnnotationNode annotation : list) if (annotation.desc.equals(desc)) return annotation;
        }
        return null;
    }
}
