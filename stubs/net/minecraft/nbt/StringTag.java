package net.minecraft.nbt;

/** Stand-in for Minecraft's string tag, real as data. */
public record StringTag(String value) implements Tag {
}
