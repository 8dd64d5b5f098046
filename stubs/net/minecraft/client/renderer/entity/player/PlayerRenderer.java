// Stand-in for Minecraft's PlayerRenderer: poses players' humanoid models, with its layers.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> {
    public PlayerRenderer() {
        // Adds no layers, unlike Minecraft's.
        super(new HumanoidModel<>(new ModelPart()));
    }
}
