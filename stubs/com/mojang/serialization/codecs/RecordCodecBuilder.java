// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from its fields, each
// with the getter that reads it from the record, and the function that makes the record again.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> encoder;
    private final Function<Map<String, Object>, F> decoder;

    private RecordCodecBuilder(BiConsumer<O, Map<String, Object>> encoder, Function<Map<String, Object>, F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /** One field: its map codec and its getter. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>((o, map) -> codec.encodeInto(getter.apply(o), map), codec::decodeFrom);
    }

    /** create: a codec for O from the builder the function returns. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    /** mapCodec: the same as create, as a map codec. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return MapCodec.of(b.encoder, b.decoder);
    }

    /** Groups the fields of a record O. */
    public static final class Instance<O> {
        Instance() {
        }

        /** point: a constant part, not written. */
        public <F> RecordCodecBuilder<O, F> point(F value) {
            return new RecordCodecBuilder<>((o, map) -> { }, map -> value);
        }

        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    /** One field. */
    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * The instance argument is not used here, where DataFixerUpper's apply maps through it.
         */
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<F1, R> make) {
            return new RecordCodecBuilder<>(f1.encoder, map -> make.apply(f1.decoder.apply(map)));
        }
    }

    /** Two fields. */
    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<F1, F2, R> make) {
            // Fields decode in order and the first failure throws, where DataFixerUpper collects
            // the errors of all fields into one result.
            return new RecordCodecBuilder<>(f1.encoder.andThen(f2.encoder),
                    map -> make.apply(f1.decoder.apply(map), f2.decoder.apply(map)));
        }
    }

    /** Three fields. */
    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function3<F1, F2, F3, R> make) {
            return new RecordCodecBuilder<>(f1.encoder.andThen(f2.encoder).andThen(f3.encoder),
                    map -> make.apply(f1.decoder.apply(map), f2.decoder.apply(map), f3.decoder.apply(map)));
        }
    }

    /** A function of three arguments. */
    @FunctionalInterface
    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }
}
