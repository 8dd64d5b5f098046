// Stand-in for Minecraft's PlayerRenderer: poses players' models, with its layers.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, EntityModel<AbstractClientPlayer>> {
    public final List<Object> layers = new ArrayList<>();

    public PlayerRenderer() {
        super(new EntityModel<>() {
        });
    }

    public boolean m_115326_(Object layer) {
        return layers.add(layer);
    }
}
