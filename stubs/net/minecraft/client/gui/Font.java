// Stand-in for Minecraft's text renderer: only passed to tooltip parts that measure themselves.
package net.minecraft.client.gui;

public class Font {}
