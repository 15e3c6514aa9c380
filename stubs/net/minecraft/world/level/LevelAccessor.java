package net.minecraft.world.level;

/** Stand-in for Minecraft's LevelAccessor, plain: what block and chunk events name as their world. */
public interface LevelAccessor {
}
