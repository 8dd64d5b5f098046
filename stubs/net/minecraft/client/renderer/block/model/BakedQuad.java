// Stand-in for Minecraft's BakedQuad: one face of a model.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BakedQuad(Direction direction) {
}
