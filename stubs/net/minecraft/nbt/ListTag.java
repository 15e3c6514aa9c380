package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for Minecraft's list tag, real as data. */
public class ListTag extends ArrayList<Tag> implements Tag {
}
