// Stand-in for authlib's profile property: a named value (e.g. "textures").
package com.mojang.authlib.properties;

public record Property(String name, String value) {}
