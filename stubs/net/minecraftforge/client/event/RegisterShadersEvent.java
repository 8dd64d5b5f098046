// Stand-in for Forge's RegisterShadersEvent: posted on the mod bus when the client loads its shaders.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    /**
     * This gives null here; Forge's event returns the resource provider that shaders load from.
     */
    public Object getResourceProvider() { return null; }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        onLoaded.accept(shader);
    }
}
