package com.pixelmonmod.pixelmon.entities;

import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.battles.raids.data.RaidData;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/** Stand-in for Pixelmon's raid den, plain: its raid type, its current raid if any, and whether it is decoration. */
public class DenEntity extends Entity {

    private final Holder<RaidType> raidType;
    private final RaidData data;
    private final boolean decoration;

    public DenEntity(Holder<RaidType> raidType, RaidData data, boolean decoration) {
        this.raidType = raidType;
        this.data = data;
        this.decoration = decoration;
    }

    public boolean isDecoration() {
        return decoration;
    }

    public Optional<RaidData> getData() {
        return Optional.ofNullable(data);
    }

    public Holder<RaidType> getRaidType() {
        return raidType;
    }
}
