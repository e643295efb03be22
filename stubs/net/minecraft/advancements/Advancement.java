// Stand-in for Minecraft's advancement: its parent (none for a tab's root), its display block
// (none for hidden ones) and its named criteria, all required.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria) {}
