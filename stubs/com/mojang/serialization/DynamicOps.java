package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for DataFixerUpper's DynamicOps, real: how the codecs build and read one data format
 * (here only NBT, through NbtOps).
 */
public interface DynamicOps<T> {

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createInt(int value);

    DataResult<Number> getNumberValue(T input);

    T createList(List<T> values);

    DataResult<List<T>> getList(T input);

    T createMap(Map<String, T> fields);

    DataResult<Map<String, T>> getMap(T input);
}
