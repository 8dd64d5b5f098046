/*
 * Holds the mod's shader programs and post-processing chains in static fields that other render
 * code reads. Shader programs are registered on the mod event bus during shader registration, and
 * each one's callback stores a supplier that returns the loaded instance. Post chains are built
 * lazily on the Forge bus during client ticks, each created only while its field is still null.
 * Until these events run, every one of these fields is null.
 */
package org.garleria.space.client.render.helper;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL31;

public class SpaceShader {


    /**
     * Each supplier stays null until its registerShader callback runs, so nothing may call get on
     * it earlier.
     */
    public static Supplier<ShaderInstance> SkyBoxRender;
    public static Supplier<ShaderInstance> StarRender;
    public static Supplier<ShaderInstance> PlanetRender;
    public static Supplier<ShaderInstance> PlanetCloudRender;

    public static Supplier<ShaderInstance> PlanetRingRender;
    public static Supplier<ShaderInstance> BlackHoleRender;
    public static Supplier<ShaderInstance> MeteoroidRender;

    public static Supplier<ShaderInstance> BlockScreenRender;


    /**
     * These chains are created in RegisterEffects on a client tick and are not rebuilt there once
     * set.
     */
    public static PostChain BufferSwitch;
    public static PostChain StarBloom;
    public static PostChain PlanetAtmosphere;
    public static PostChain BlackHoleGravitationalLens;

    @Mod.EventBusSubscriber(modid = "space",bus = Mod.EventBusSubscriber.Bus.MOD,value = Dist.CLIENT)
    public static class RegisterShaders {
        @SubscribeEvent
        public static void RegisterShaders(RegisterShadersEvent event) throws IOException {
            // Every shader is in the space namespace; the sky box uses vertex format f_85817_, the
            // star and black-hole shaders f_85814_, and the rest f_85812_.
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "sky_box/sky_box_render"),
                    DefaultVertexFormat.f_85817_
            ), instance -> SkyBoxRender = () -> instance);
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "star/star_render"),
                    DefaultVertexFormat.f_85814_
            ), instance -> StarRender = () -> instance);
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "planet/planet_render"),
                    DefaultVertexFormat.f_85812_
            ), instance -> PlanetRender = () -> instance);
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "planet/planet_cloud_render"),
                    DefaultVertexFormat.f_85812_
            ), instance -> PlanetCloudRender = () -> instance);
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "planet/planet_ring_render"),
                    DefaultVertexFormat.f_85812_
            ), instance -> PlanetRingRender = () -> instance);
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "black_hole/black_hole_render"),
                    DefaultVertexFormat.f_85814_
            ), instance -> BlackHoleRender = () -> instance);
            // The 64kb variant is chosen only when GL_MAX_UNIFORM_BLOCK_SIZE is exactly 65536, the
            // same condition MeteoroidDataUBO uses to choose 120 slots over 28, so the shader
            // choice and the buffer size follow one rule.
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", GL11.glGetInteger(GL31.GL_MAX_UNIFORM_BLOCK_SIZE) == 65536 ? "meteoroid/meteoroid_render_64kb" : "meteoroid/meteoroid_render_16kb"),
                    DefaultVertexFormat.f_85812_
            ), instance -> MeteoroidRender = () -> instance);
            event.registerShader(new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("space", "block/screen/screen"),
                    DefaultVertexFormat.f_85812_
            ), instance -> BlockScreenRender = () -> instance);
        }
    }

    @Mod.EventBusSubscriber(modid = "space",bus = Mod.EventBusSubscriber.Bus.FORGE,value = Dist.CLIENT)
    public static class RegisterEffects {
        @SubscribeEvent
        public static void RegisterEffects(TickEvent.ClientTickEvent clientTickEvent) throws IOException {
            // Chains are built in this order; if one constructor throws, the later ones stay null
            // until a later call reaches them.
            if(BufferSwitch == null) {
                BufferSwitch = new PostChain(Minecraft.m_91087_().m_91097_(),Minecraft.m_91087_().m_91098_(),Minecraft.m_91087_().m_91385_(), new ResourceLocation("space","shaders/post/buffer_switch.json"));
                BufferSwitch.m_110025_(Minecraft.m_91087_().m_91268_().m_85441_(), Minecraft.m_91087_().m_91268_().m_85442_());
            }
            if(StarBloom == null) {
                StarBloom = new PostChain(Minecraft.m_91087_().m_91097_(),Minecraft.m_91087_().m_91098_(),Minecraft.m_91087_().m_91385_(), new ResourceLocation("space","shaders/post/star/star_bloom.json"));
                StarBloom.m_110025_(Minecraft.m_91087_().m_91268_().m_85441_(), Minecraft.m_91087_().m_91268_().m_85442_());
            }
            if(PlanetAtmosphere == null) {
                PlanetAtmosphere = new PostChain(Minecraft.m_91087_().m_91097_(),Minecraft.m_91087_().m_91098_(),Minecraft.m_91087_().m_91385_(), new ResourceLocation("space","shaders/post/planet/planet_atmosphere.json"));
                PlanetAtmosphere.m_110025_(Minecraft.m_91087_().m_91268_().m_85441_(), Minecraft.m_91087_().m_91268_().m_85442_());
            }
            if(BlackHoleGravitationalLens == null) {
                BlackHoleGravitationalLens = new PostChain(Minecraft.m_91087_().m_91097_(),Minecraft.m_91087_().m_91098_(),Minecraft.m_91087_().m_91385_(), new ResourceLocation("space","shaders/post/black_hole/black_hole_gravitational_lens.json"));
                BlackHoleGravitationalLens.m_110025_(Minecraft.m_91087_().m_91268_().m_85441_(), Minecraft.m_91087_().m_91268_().m_85442_());
            }
        }
    }
}
