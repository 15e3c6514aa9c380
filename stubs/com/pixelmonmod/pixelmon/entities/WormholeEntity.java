package com.pixelmonmod.pixelmon.entities;

import net.minecraft.world.entity.Entity;

/** Stand-in for Pixelmon's Ultra Wormhole, plain. */
public class WormholeEntity extends Entity {
}
