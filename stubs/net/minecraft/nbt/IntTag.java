package net.minecraft.nbt;

/** Stand-in for Minecraft's int tag, real as data. */
public record IntTag(int value) implements Tag {
}
