// Stand-in for Minecraft's EntityType: the id and size of a kind of entity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> f_20532_ = new EntityType<>("minecraft:player", 0.6F, 1.8F);
    public static final EntityType<Entity> f_20450_ = new EntityType<>("minecraft:falling_block", 0.98F, 0.98F);
    private final String id;
    final EntityDimensions dimensions;

    private EntityType(String id, float width, float height) {
        this.id = id;
        this.dimensions = EntityDimensions.m_20395_(width, height);
    }

    @Override
    public String toString() {
        return id;
    }
}
