// Stand-in for FML's config handling: a registered config spec and its side.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public enum Type {
        /**
         * No SERVER type here, unlike FML.
         */
        COMMON, CLIENT
    }
}
