// Stand-in for Forge's NamedGuiOverlay: one part of the in-game HUD, by id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Forge's record also holds the overlay itself.
 */
public record NamedGuiOverlay(ResourceLocation id) {
}
