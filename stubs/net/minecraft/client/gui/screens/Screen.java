package net.minecraft.client.gui.screens;

/** Stand-in for Minecraft's Screen, plain: nothing is drawn. */
public class Screen {
}
