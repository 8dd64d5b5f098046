// Stand-in for Forge's ExistingFileHelper.
package net.minecraftforge.common.data;

/**
 * Tracks nothing, unlike Forge's, which checks that resources exist.
 */
public class ExistingFileHelper {
}
