// Stand-in for DataFixerUpper's Codec: turns a value into plain data and back. The plain data here
// is a tree of Java objects: Map<String, Object> for records, List<Object>, Number, String, Boolean.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(v -> v, d -> (Boolean) d);
    Codec<Integer> INT = of(v -> v, d -> ((Number) d).intValue());
    Codec<Long> LONG = of(v -> v, d -> ((Number) d).longValue());
    Codec<Float> FLOAT = of(v -> v, d -> ((Number) d).floatValue());
    Codec<Double> DOUBLE = of(v -> v, d -> ((Number) d).doubleValue());
    Codec<String> STRING = of(v -> v, d -> (String) d);

    /** The value as plain data. */
    Object encode(A value);

    /** The value read from plain data; throws IllegalArgumentException (or a cast error) on bad data. */
    A decode(Object data);

    /** A codec from an encoding and a decoding function. */
    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                // DataFixerUpper's codecs return such failures as an error result instead of
                // throwing them.
                if (data == null) throw new IllegalArgumentException("No data to decode");
                return decoder.apply(data);
            }
        };
    }

    /** The same data read as another type. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), d -> to.apply(decode(d)));
    }

    /** A list of values. */
    default Codec<List<A>> listOf() {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(encode(a));
            return out;
        }, d -> {
            List<A> out = new ArrayList<>();
            for (Object o : (List<?>) d) out.add(decode(o));
            return out;
        });
    }

    /** The value as one named field of a record. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(
                (value, map) -> map.put(name, encode(value)),
                map -> {
                    if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
                    return decode(map.get(name));
                });
    }

    /** An optional named field of a record. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(
                (value, map) -> value.ifPresent(v -> map.put(name, encode(v))),
                (Map<String, Object> map) -> map.containsKey(name) ? Optional.of(decode(map.get(name))) : Optional.empty());
    }

    /** A named field of a record with a default when it is absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // The value is written even when it equals the default, which DataFixerUpper's version
        // leaves out.
        return MapCodec.of(
                (value, map) -> map.put(name, encode(value)),
                map -> map.containsKey(name) ? decode(map.get(name)) : defaultValue);
    }
}
