// The host's hand application of the mods' @Redirect mixins that a job needs (no mixin runtime runs
// here). A redirect handler is an instance method of the mixin class whose `this` stands for the
// target; as a mixin runtime merges it into the target, this copies the handler's own bytecode into
// a static method whose first parameter is the target (the locals keep their slots), defines it in
// this package, and puts it where the stand-in makes the redirected call.
package host;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

final class MixinRedirects {
    private MixinRedirects() {
    }

    /** DarkAltarStarlightMixin: its redirect of decreaseSouls in DarkAltarBlockEntity.tick. */
    static void apply() {
        MethodHandle handler = copy("com.example.goetyastrology.mixin.DarkAltarStarlightMixin", "astrology$ritualStarlight",
                DarkAltarBlockEntity.class, "DarkAltarStarlightRedirect");
        DarkAltarBlockEntity.soulCharge = (altar, cage, amount) -> {
            try {
                handler.invoke(altar, cage, amount);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** The mixin's handler as a static method taking the target first. */
    private static MethodHandle copy(String mixin, String method, Class<?> target, String simpleName) {
        String internal = "host/" + simpleName;
        String[] desc = new String[1];
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected ClassLoader getClassLoader() {
                return MixinRedirects.class.getClassLoader();
            }
        };
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL | Opcodes.ACC_SUPER, internal, null, "java/lang/Object", null);
        try (InputStream in = MixinRedirects.class.getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            if (in == null) throw new IllegalStateException("no class " + mixin);
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    // Unlike MixinMerges, this copy keeps every field and method reference whose
                    // owner is the mixin class as it stands, whereas a mixin runtime resolves the
                    // handler's references to its own members against the target.
                    if (!name.equals(method)) return null;
                    Type type = Type.getMethodType(descriptor);
                    Type[] params = new Type[type.getArgumentTypes().length + 1];
                    params[0] = Type.getType(target);
                    System.arraycopy(type.getArgumentTypes(), 0, params, 1, params.length - 1);
                    desc[0] = Type.getMethodDescriptor(type.getReturnType(), params);
                    MethodVisitor out = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "handle", desc[0], null, exceptions);
                    return new MethodVisitor(Opcodes.ASM9, out) {
                        @Override
                        public void visitLocalVariable(String n, String d, String s, Label start, Label end, int index) {
                            // The table names `this` with the mixin's type; the copy has none.
                        }
                    };
                }
            }, ClassReader.SKIP_FRAMES);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (desc[0] == null) throw new IllegalStateException(mixin + " has no method " + method);
        writer.visitEnd();
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            Class<?> defined = lookup.defineClass(writer.toByteArray());
            return lookup.findStatic(defined, "handle", MethodType.fromMethodDescriptorString(desc[0], MixinRedirects.class.getClassLoader()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
