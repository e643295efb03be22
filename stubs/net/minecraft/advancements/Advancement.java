// Stand-in for Minecraft's advancement: parent (none for a root), display, named criteria (all required).
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria) {}
