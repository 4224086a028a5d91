// Stand-in for DataFixerUpper's MapCodec: reads and writes one part of a record (a map of fields).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    /** Writes the value's fields into the map. */
    void encodeInto(A value, Map<String, Object> map);

    /** Reads the value from the map's fields. */
    A decodeFrom(Map<String, Object> map);

    /** A map codec from its two halves. */
    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encodeInto(A value, Map<String, Object> map) {
                encoder.accept(value, map);
            }

            @Override
            public A decodeFrom(Map<String, Object> map) {
                return decoder.apply(map);
            }
        };
    }

    /** This part of a record O, read from O by the getter. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The record as a whole value (a map). */
    default Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encodeInto(value, map);
            return map;
        }, data -> {
            // Data that is not a map fails here with a ClassCastException, where DataFixerUpper
            // returns an error result.
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) data;
            return decodeFrom(map);
        });
    }
}
