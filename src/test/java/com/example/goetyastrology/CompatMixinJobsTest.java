/*
 * Checks each mixin listed in the mod's configs against the classes it patches, with no mixin
 * runtime running. The test reads both JSON configs and builds each listed class name. check then
 * parses that class file with ASM for its @Mixin targets, injector selectors, @At invoke targets,
 * @Invoker names and @Shadow fields. It looks each one up by reflection through declares,
 * hasMethod and hasField, with params and type turning descriptors into classes. Mismatches are
 * gathered as text, so one run reports them all.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * J186 Mixins load: no mixin runtime runs here, so a mixin is joined when a mixin config lists it
 * and what it names in its target (the target class, the injected methods, the invoked members,
 * the accessed and shadowed fields) is there in the stand-in. The annotations are read from the
 * class files (@Mixin is kept only there).
 */
class CompatMixinJobsTest {
    /**
     * Injector annotations whose method element names methods of the target and whose at element
     * may name an invoked member; check skips any annotation type not listed here.
     */
    private static final List<String> INJECTORS = List.of(
            "Lorg/spongepowered/asm/mixin/injection/Inject;",
            "Lorg/spongepowered/asm/mixin/injection/Redirect;",
            "Lorg/spongepowered/asm/mixin/injection/ModifyConstant;",
            "Lcom/llamalad7/mixinextras/injector/wrapoperation/WrapOperation;",
            "Lcom/llamalad7/mixinextras/injector/wrapmethod/WrapMethod;");

    /**
     * A missing resource gives a null stream, so the test stops with an exception rather than an
     * assertion message.
     */
    private static JsonObject config(String name) throws IOException {
        try (InputStream in = CompatMixinJobsTest.class.getClassLoader().getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Returns null when the class file is not on the classpath, which check reports as a fault;
     * SKIP_CODE drops method bodies and keeps the annotations and member declarations read here.
     */
    private static ClassNode node(String className) throws IOException {
        try (InputStream in = CompatMixinJobsTest.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }

    /**
     * ASM keeps an annotation's elements as one flat list of name, value, name, value, so the loop
     * steps by two. For ["value", [types], "remap", false], asking for "remap" matches index 2 and
     * returns index 3. Null means the element is not written in the class file.
     */
    private static Object value(AnnotationNode a, String key) {
        if (a == null || a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    private static AnnotationNode find(List<AnnotationNode> list, String desc) {
        if (list == null) return null;
        return list.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    /**
     * Reading both the visible and the invisible list makes each lookup independent of an
     * annotation's retention.
     */
    private static List<AnnotationNode> all(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> out = new ArrayList<>();
        if (visible != null) out.addAll(visible);
        if (invisible != null) out.addAll(invisible);
        return out;
    }

    /** The mixin's target class names, from @Mixin(value) or @Mixin(targets). */
    private static List<String> targets(ClassNode mixin) {
        // value holds class literals, which ASM gives as Type objects, while targets holds
        // internal names, so "a/b/C" becomes "a.b.C" for Class.forName. Names from both elements
        // are kept, and a class with no @Mixin gives an empty list.
        AnnotationNode at = find(all(mixin.visibleAnnotations, mixin.invisibleAnnotations), "Lorg/spongepowered/asm/mixin/Mixin;");
        List<String> out = new ArrayList<>();
        if (at == null) return out;
        Object types = value(at, "value");
        if (types instanceof List<?> list) for (Object t : list) out.add(((Type) t).getClassName());
        Object names = value(at, "targets");
        if (names instanceof List<?> list) for (Object t : list) out.add(((String) t).replace('/', '.'));
        return out;
    }

    /** A method declared by the class itself (where a mixin injects), by name, with the descriptor's parameters when given. */
    private static boolean declares(Class<?> owner, String name, String desc) throws ClassNotFoundException {
        // Other names match only methods the target declares itself, since an injector selects a
        // method of the target class. With no descriptor any overload counts; with one, the
        // parameter classes must match exactly and the return type is ignored.
        Class<?>[] params = desc == null ? null : params(desc);
        if (name.equals("<init>")) return hasMethod(owner, name, desc);
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().equals(name) && (params == null || Arrays.equals(m.getParameterTypes(), params))) return true;
        }
        return false;
    }

    /** A method of the class or its supers by name, with the descriptor's parameters when one is given. */
    private static boolean hasMethod(Class<?> owner, String name, String desc) throws ClassNotFoundException {
        // For "<init>" only the owner's own constructors are searched, and a null descriptor
        // accepts any of them. Other names are sought through the superclass chain, so an invoke
        // target or @Invoker may name an inherited method.
        Class<?>[] params = desc == null ? null : params(desc);
        if (name.equals("<init>")) {
            for (Constructor<?> c : owner.getDeclaredConstructors()) if (params == null || Arrays.equals(c.getParameterTypes(), params)) return true;
            return false;
        }
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && (params == null || Arrays.equals(m.getParameterTypes(), params))) return true;
            }
        }
        return false;
    }

    /**
     * Matches by name alone through the owner and each superclass; the field's type is not
     * compared.
     */
    private static boolean hasField(Class<?> owner, String name) {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) if (f.getName().equals(name)) return true;
        }
        return false;
    }

    /**
     * The return type is left out: "(IZLjava/lang/String;)V" gives [int, boolean, String]. An
     * unknown class makes Class.forName throw, which ends the test with an error rather than a
     * listed fault.
     */
    private static Class<?>[] params(String desc) throws ClassNotFoundException {
        Type[] types = Type.getArgumentTypes(desc);
        Class<?>[] out = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) out[i] = type(types[i]);
        return out;
    }

    /**
     * Classes are loaded without initialising them, so no static initialiser runs. Arrays go by
     * descriptor, the form Class.forName takes once slashes become dots: "[Ljava/lang/String;"
     * turns into "[Ljava.lang.String;", and "[I" stays as it is.
     */
    private static Class<?> type(Type t) throws ClassNotFoundException {
        return switch (t.getSort()) {
            case Type.BOOLEAN -> boolean.class;
            case Type.BYTE -> byte.class;
            case Type.CHAR -> char.class;
            case Type.SHORT -> short.class;
            case Type.INT -> int.class;
            case Type.LONG -> long.class;
            case Type.FLOAT -> float.class;
            case Type.DOUBLE -> double.class;
            case Type.VOID -> void.class;
            case Type.ARRAY -> Class.forName(t.getDescriptor().replace('/', '.'), false, CompatMixinJobsTest.class.getClassLoader());
            default -> Class.forName(t.getClassName(), false, CompatMixinJobsTest.class.getClassLoader());
        };
    }

    /** What each mixin names in its target, checked against the target class; the faults found. */
    private static List<String> check(String mixinName) throws Exception {
        List<String> faults = new ArrayList<>();
        ClassNode mixin = node(mixinName);
        // A missing class or a missing @Mixin ends the check for that mixin at once, since nothing
        // further can be looked up.
        if (mixin == null) return List.of(mixinName + ": no such class");
        List<String> targets = targets(mixin);
        if (targets.isEmpty()) return List.of(mixinName + ": no @Mixin target");
        for (String targetName : targets) {
            Class<?> target = Class.forName(targetName, false, CompatMixinJobsTest.class.getClassLoader());
            for (MethodNode m : mixin.methods) {
                for (AnnotationNode a : all(m.visibleAnnotations, m.invisibleAnnotations)) {
                    if (INJECTORS.contains(a.desc)) {
                        // Each selector splits at its first parenthesis: "render(FJ)V" needs a
                        // declared render taking (float, long), while a bare "render" accepts any
                        // overload.
                        for (Object method : (List<?>) value(a, "method")) {
                            String s = (String) method;
                            int paren = s.indexOf('(');
                            String name = paren < 0 ? s : s.substring(0, paren);
                            String desc = paren < 0 ? null : s.substring(paren);
                            if (!declares(target, name, desc)) faults.add(mixinName + ": " + targetName + " declares no method " + s);
                        }
                        // ASM gives an array element as a List and a single annotation as the
                        // AnnotationNode itself, so both shapes become a list. An absent at gives
                        // an empty list, and points with no target string are skipped.
                        Object at = value(a, "at");
                        for (Object one : at instanceof List<?> list ? list : at == null ? List.of() : List.of(at)) {
                            String invoked = (String) value((AnnotationNode) one, "target");
                            if (invoked == null || invoked.isEmpty()) continue;
                            // The target is the owner's descriptor followed by the member:
                            // "La/B;run(I)V" splits after the first semicolon into "La/B;" and
                            // "run(I)V", whose name ends at the parenthesis.
                            int semi = invoked.indexOf(';');
                            Class<?> owner = type(Type.getType(invoked.substring(0, semi + 1)));
                            String rest = invoked.substring(semi + 1);
                            String name = rest.substring(0, rest.indexOf('('));
                            if (!hasMethod(owner, name, rest.substring(rest.indexOf('(')))) {
                                faults.add(mixinName + ": invoked " + owner.getName() + " has no method " + rest);
                            }
                        }
                    }
                    // An invoked method is named as the target declares it (an accessed field keeps
                    // its obfuscated name in the stand-in; the refmap maps the readable one).
                    String invoked = a.desc.equals("Lorg/spongepowered/asm/mixin/gen/Invoker;") ? (String) value(a, "value") : null;
                    if (invoked != null && !hasMethod(target, invoked, null)) {
                        faults.add(mixinName + ": " + targetName + " has no method " + invoked);
                    }
                }
            }
            // Only fields are checked for @Shadow here, and only by name.
            for (FieldNode f : mixin.fields) {
                if (find(all(f.visibleAnnotations, f.invisibleAnnotations), "Lorg/spongepowered/asm/mixin/Shadow;") != null
                        && !hasField(target, f.name)) {
                    faults.add(mixinName + ": " + targetName + " has no shadowed field " + f.name);
                }
            }
        }
        return faults;
    }

    /** The configs the mod file names: the required one with a refmap, and the optional ToroHealth one. */
    @Test
    void mixinsAreListedAndMatchTheirTargets() throws Exception {
        // The main config must be required and must name the refmap. The second must be optional
        // with defaultRequire 0, so that config may go unapplied and its injectors may find no
        // target without error.
        JsonObject main = config("goety_astrology.mixins.json");
        JsonObject toro = config("goety_astrology.torohealth.mixins.json");
        assertTrue(main.get("required").getAsBoolean());
        assertEquals("goety_astrology.refmap.json", main.get("refmap").getAsString());
        assertTrue(!toro.get("required").getAsBoolean() && toro.getAsJsonObject("injectors").get("defaultRequire").getAsInt() == 0);

        // Entries are relative to the config's package, and both the "mixins" and the "client"
        // lists count toward the 19.
        List<String> listed = new ArrayList<>();
        for (String key : List.of("mixins", "client")) {
            for (var e : main.getAsJsonArray(key)) listed.add(main.get("package").getAsString() + "." + e.getAsString());
        }
        assertEquals(19, listed.size());
        assertTrue(listed.contains("com.example.goetyastrology.mixin.GameRendererAccessor"));
        List<String> faults = new ArrayList<>();
        for (String name : listed) faults.addAll(check(name));

        // The ToroHealth mixins target that mod's classes by name (its stand-ins).
        JsonArray toroClient = toro.getAsJsonArray("client");
        // The second config's three client mixins are checked the same way, and their faults join
        // the same list, which a failure prints whole.
        assertEquals(3, toroClient.size());
        for (var e : toroClient) faults.addAll(check(toro.get("package").getAsString() + "." + e.getAsString()));
        assertEquals(List.of(), faults);
    }
}
