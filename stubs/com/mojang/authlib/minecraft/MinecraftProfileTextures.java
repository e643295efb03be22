// Stand-in for authlib's set of a profile's textures: its skin, null when it has none.
package com.mojang.authlib.minecraft;

public record MinecraftProfileTextures(MinecraftProfileTexture skin) {}
