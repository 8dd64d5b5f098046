// Stand-in for Forge's ModelProperty: a key for block entity data handed to a model.
package net.minecraftforge.client.model.data;

public class ModelProperty<T> {
}
