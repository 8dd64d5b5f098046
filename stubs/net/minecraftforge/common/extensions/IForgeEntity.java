// Stand-in for Forge's IForgeEntity.
package net.minecraftforge.common.extensions;

/**
 * Has none of Forge's default methods.
 */
public interface IForgeEntity {
}
