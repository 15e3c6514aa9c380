package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

/** Stand-in for Minecraft's server, plain: its levels. */
public class MinecraftServer {

    private final List<ServerLevel> levels = new ArrayList<>();

    public List<ServerLevel> getAllLevels() {
        // The live list, added to by ServerLevel's constructor.
        return levels;
    }
}
