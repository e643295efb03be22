// Stand-in for Minecraft's advancement display block: its title and whether earning it is
// announced in chat.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component title, boolean shouldAnnounceChat) {}
