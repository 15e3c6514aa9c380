package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT tag, real as data: the tags that saved POIs are made of. */
public interface Tag {
}
