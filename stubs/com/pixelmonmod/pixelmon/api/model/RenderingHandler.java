package com.pixelmonmod.pixelmon.api.model;

/** Stand-in for Pixelmon's model rendering handler, plain: a model that is not a player's. */
public class RenderingHandler {
}
