package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's RecordCodecBuilder, real: a record codec from its fields, each a
 * field codec with the getter that reads it, in the group of seven that Poi uses.
 */
public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(value), ops, out);
    }

    /** The builder's handle inside {@link #create}. */
    public static final class Instance<O> {

        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7) {
            return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7));
        }
    }

    /** Seven fields waiting for the constructor that joins them. */
    public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> {

        private final List<RecordCodecBuilder<O, ?>> fields;

        P7(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> constructor) {
            MapCodec<O> record = new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] v = new Object[fields.size()];
                    for (int i = 0; i < v.length; i++) {
                        DataResult<?> r = fields.get(i).codec.decode(ops, input);
                        // Stops at the first failing field, with only its message and no partial
                        // record, where DataFixerUpper's record codecs go on and report every
                        // failing field.
                        if (r.result().isEmpty()) {
                            return DataResult.error(r.errorMessage().orElseThrow());
                        }
                        v[i] = r.result().get();
                    }
                    return DataResult.success(constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
                            (F5) v[4], (F6) v[5], (F7) v[6]));
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Map<String, T>> r = field.encodeField(value, ops, out);
                        if (r.result().isEmpty()) {
                            return r;
                        }
                    }
                    return DataResult.success(out);
                }
            };
            return new RecordCodecBuilder<>(record, Function.identity());
        }
    }

    /** A constructor of seven arguments. */
    @FunctionalInterface
    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }
}
