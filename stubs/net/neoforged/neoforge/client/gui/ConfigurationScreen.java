package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** Stand-in for NeoForge's generated config screen, plain: it knows whose configs it shows. */
public class ConfigurationScreen extends Screen {

    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        // The parent is dropped; NeoForge returns to it on close.
        this.container = container;
    }

    public ModContainer container() {
        return container;
    }
}
