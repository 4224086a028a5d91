// The host's hand application of the mixins that change their target's class itself (no mixin
// runtime runs here): a target of the mod's own, which no stand-in can hook, or one the mixin gives
// an interface and a field. As a mixin runtime does before the target first loads, this merges the
// mixin into the target's own bytes (its interfaces, fields and methods join the target's; a method
// the target already has is replaced) and adds the call of the @Inject handler at the head of a
// method (cancellable) or before each of its returns, then defines the changed class in the target's
// class loader and package. Only when the mod that the mixin serves is present.
package host;

import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.compat.RevelationCompat;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import net.minecraftforge.fml.ModList;
import net.torocraft.torohealth.bars.ParticleRenderer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

final class MixinMerges {
    private static final String MIXINS = "com/example/goetyastrology/mixin/";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    private MixinMerges() {
    }

    /** Merges the mixins of the mods present into their targets; before anything loads those. */
    static void apply() {
        // RevelationPotencyMixin: HEAD of the mod's AstrologyStats.potency, cancellable.
        if (RevelationCompat.present()) {
            merge("RevelationPotencyMixin", "com/example/goetyastrology/astrology/AstrologyStats", ModAttributes.class, "revelationPotency", "potency", true);
        }
        // EclipseBarParticleMixin: ToroHealth's BarParticle becomes an EclipseTintHolder, tinted at the TAIL of its constructor.
        if (ModList.get().isLoaded("torohealth")) {
            merge("torohealth/EclipseBarParticleMixin", "net/torocraft/torohealth/bars/BarParticle", ParticleRenderer.class,
                    "goetyAstrology$tintEclipseNumber", "<init>", false);
        }
    }

    /** Merges the mixin into the target, its handler called at the head of the method (or before its returns), and defines the target beside the neighbour. */
    private static void merge(String mixinName, String targetName, Class<?> neighbour, String handler, String method, boolean head) {
        ClassNode mixin = node(MIXINS + mixinName, ClassReader.SKIP_FRAMES | ClassReader.SKIP_DEBUG);
        ClassNode target = node(targetName, ClassReader.SKIP_FRAMES);
        target.interfaces.addAll(mixin.interfaces);
        target.fields.addAll(mixin.fields);
        MethodNode called = null;
        for (MethodNode copy : mixin.methods) {
            // The mixin's constructor is left out, so any initialisers it gives its fields never
            // run in the target, whereas a mixin runtime copies such initialisers into the
            // target's constructors.
            if (copy.name.equals("<init>")) continue;
            copy.visibleAnnotations = null;
            copy.invisibleAnnotations = null;
            copy.visibleParameterAnnotations = null;
            copy.invisibleParameterAnnotations = null;
            for (AbstractInsnNode insn : copy.instructions) {
                if (insn instanceof FieldInsnNode field && field.owner.equals(mixin.name)) field.owner = target.name;
                if (insn instanceof MethodInsnNode call && call.owner.equals(mixin.name)) call.owner = target.name;
            }
            target.methods.removeIf(m -> m.name.equals(copy.name) && m.desc.equals(copy.desc));
            target.methods.add(copy);
            // The handler joins the target under its own name, whereas a mixin runtime gives each
            // injector handler a generated unique name in the target.
            if (copy.name.equals(handler)) called = copy;
        }
        for (MethodNode m : target.methods) {
            if (!m.name.equals(method)) continue;
            if (head) {
                m.instructions.insert(call(target.name, m, called, true));
            } else {
                for (AbstractInsnNode insn : m.instructions.toArray()) {
                    // Every plain RETURN gets the call; a mixin runtime's TAIL injects only before
                    // the method's last return.
                    if (insn.getOpcode() == Opcodes.RETURN) m.instructions.insertBefore(insn, call(target.name, m, called, false));
                }
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected ClassLoader getClassLoader() {
                return MixinMerges.class.getClassLoader();
            }
        };
        target.accept(writer);
        try {
            MethodHandles.privateLookupIn(neighbour, MethodHandles.lookup()).defineClass(writer.toByteArray());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The handler's call: a new CallbackInfo (Returnable when the handler takes one), the target's
     * `this` and arguments, the info; at the head, a cancelled call returns (the info's value).
     */
    private static InsnList call(String target, MethodNode m, MethodNode handler, boolean cancellable) {
        String info = handler.desc.contains(CIR) ? CIR : CI;
        int ci = m.maxLocals;
        InsnList out = new InsnList();
        out.add(new TypeInsnNode(Opcodes.NEW, info));
        out.add(new InsnNode(Opcodes.DUP));
        out.add(new LdcInsnNode(m.name));
        out.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        out.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, info, "<init>", "(Ljava/lang/String;Z)V"));
        out.add(new VarInsnNode(Opcodes.ASTORE, ci));
        int slot = 0;
        if ((m.access & Opcodes.ACC_STATIC) == 0) out.add(new VarInsnNode(Opcodes.ALOAD, slot++));
        for (Type arg : Type.getArgumentTypes(m.desc)) {
            out.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), slot));
            slot += arg.getSize();
        }
        out.add(new VarInsnNode(Opcodes.ALOAD, ci));
        boolean instance = (handler.access & Opcodes.ACC_STATIC) == 0;
        out.add(new MethodInsnNode(instance ? Opcodes.INVOKESPECIAL : Opcodes.INVOKESTATIC, target, handler.name, handler.desc));
        if (cancellable) {
            LabelNode go = new LabelNode();
            Type value = Type.getReturnType(m.desc);
            out.add(new VarInsnNode(Opcodes.ALOAD, ci));
            out.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, info, "isCancelled", "()Z"));
            out.add(new JumpInsnNode(Opcodes.IFEQ, go));
            if (info.equals(CIR)) {
                // The value of a primitive return, as the targets here have.
                out.add(new VarInsnNode(Opcodes.ALOAD, ci));
                out.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, info, "getReturnValue" + value.getDescriptor(), "()" + value.getDescriptor()));
            }
            out.add(new InsnNode(value.getOpcode(Opcodes.IRETURN)));
            out.add(go);
        }
        return out;
    }

    /** A class as read from its class file (its internal name). */
    static ClassNode node(String name, int flags) {
        ClassNode node = new ClassNode();
        try (InputStream in = MixinMerges.class.getClassLoader().getResourceAsStream(name + ".class")) {
            if (in == null) throw new IllegalStateException("no class " + name);
            new ClassReader(in).accept(node, flags);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return node;
    }
}
