package com.pixelmonmod.pixelmon.battles.raids;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Pixelmon's raid types, plain: the registry keys of the Dynamax and Tera kinds. */
public final class RaidType {

    private static final ResourceKey<Registry<RaidType>> REGISTRY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("pixelmon", "raid_type"));
    public static final ResourceKey<RaidType> DYNAMAX =
            ResourceKey.create(REGISTRY, ResourceLocation.fromNamespaceAndPath("pixelmon", "dynamax"));
    public static final ResourceKey<RaidType> TERA =
            ResourceKey.create(REGISTRY, ResourceLocation.fromNamespaceAndPath("pixelmon", "tera"));

    private RaidType() {}
}
