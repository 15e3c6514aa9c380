package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Registry, plain: the name each entry is registered under. */
@FunctionalInterface
public interface Registry<T> {

    ResourceLocation getKey(T value);
}
