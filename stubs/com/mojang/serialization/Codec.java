package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's Codec, real: reads and writes a value through any DynamicOps,
 * with the field, optional field and list forms that the mod's codecs are built from.
 */
public interface Codec<A> {

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
            return DataResult.success(ops.createInt(value));
        }
    };

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /** A codec of another type, read through this one with a check that may fail. */
    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(to);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return self.encodeStart(ops, from.apply(value));
            }
        };
    }

    /** A list; broken entries are left out of the partial result and named in the error. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> read = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (T item : items) {
                        DataResult<A> r = self.parse(ops, item);
                        r.result().ifPresentOrElse(read::add, () -> errors.add(r.errorMessage().orElseThrow()));
                    }
                    return errors.isEmpty() ? DataResult.success(read) : DataResult.error(String.join("; ", errors), read);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> values) {
                List<T> out = new ArrayList<>();
                for (A value : values) {
                    DataResult<T> r = self.encodeStart(ops, value);
                    if (r.result().isEmpty()) {
                        // On the first value that fails to encode, its error is returned at once
                        // and no partial list is kept, while DataFixerUpper's list codec goes on
                        // through every value and gathers all errors.
                        return r;
                    }
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(this, name).comapFlatMap(
                o -> o.map(DataResult::success).orElseGet(() -> DataResult.error("No key " + name)),
                Optional::of);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(this, name);
    }

    /** Absent reads as the default, and the default is left out when writing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(this, name).comapFlatMap(
                o -> DataResult.success(o.orElse(defaultValue)),
                a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
