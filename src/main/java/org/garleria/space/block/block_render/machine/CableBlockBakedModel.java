/*
 * Builds the cable block's look from separate part models: one core model for each active layer
 * (energy, fluid, data), plus one arm model for each side that the layer connects to. getQuads
 * reads three layer flags and three connection byte arrays from the ModelData, under keys defined
 * in CableBlockEntity. It then concatenates the quads of the matching cores, followed by the
 * energy, fluid and data arms in that order. The part models live in static fields that Initialize
 * fills on an instance's first getQuads call, so every instance shares the most recently looked-up
 * set.
 */
package org.garleria.space.block.block_render.machine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CableBlockBakedModel implements BakedModel {

    /**
     * Core models, one per layer, written only by Initialize; getQuads skips a core that is still
     * null instead of failing.
     */
    private static BakedModel EnergyCoreModel;
    private static BakedModel FluidCoreModel;
    private static BakedModel DataCoreModel;
    /**
     * Arm arrays share one index order with the connection bytes: 0 down, 1 up, 2 north, 3 south,
     * 4 west, 5 east. They are dereferenced without a null check, which holds only because
     * getQuads calls Initialize before reading them.
     */
    private static BakedModel[] EnergyArmModels;
    private static BakedModel[] FluidArmModels;
    private static BakedModel[] DataArmModels;

    /**
     * Per-instance and not static, so each newly baked instance repeats the lookups and refreshes
     * the shared static fields.
     */
    private boolean Initialize_Boolean = false;

    /**
     * Looks up every part model at the first render of each instance (a resource reload bakes a
     * new one) and keeps it in static fields shared by all instances. The arrays keep one fixed
     * side order that the connection bytes in getQuads index into.
     */
    private void Initialize() {
        EnergyCoreModel = Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/core"));
        FluidCoreModel = Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/fluid/core"));
        DataCoreModel = Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/core"));
        EnergyArmModels = new BakedModel[]{
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/connect_down")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/connect_up")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/connect_north")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/connect_south")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/connect_west")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/energy/connect_east"))
        };
        FluidArmModels = new BakedModel[]{
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/cable/fluid/connect_down")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/fluid/connect_up")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/cable/fluid/connect_north")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/fluid/connect_south")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/fluid/connect_west")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/fluid/connect_east"))
        };
        DataArmModels = new BakedModel[]{
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/connect_down")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/connect_up")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/connect_north")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/connect_south")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/connect_west")),
                Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/cable/data/connect_east"))
        };
        // Set last, so an exception during any lookup above leaves the flag false and the lookups
        // are retried on the next getQuads call.
        Initialize_Boolean = true;
    }

    @NotNull
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData modelData, @Nullable RenderType renderType) {
        // Models are fetched lazily at the first quad request, then reused by every later call on
        // this instance.
        if (!Initialize_Boolean) {
            Initialize();
        }
        // A new list is built on each call; with no layer flag set and no connection arrays it
        // stays empty.
        List<BakedQuad> quads = new ArrayList<>();
        // Boolean.TRUE.equals makes a missing or null property count as false, so a block entity
        // that never set a flag draws no core for that layer.
        boolean energy = Boolean.TRUE.equals(modelData.get(CableBlockEntity.energy_property));
        // Only a byte equal to 1 draws an arm; 0 or any other value leaves that side bare.
        byte[] energy_connect = modelData.get(CableBlockEntity.energy_connect_property);
        boolean fluid = Boolean.TRUE.equals(modelData.get(CableBlockEntity.fluid_property));
        byte[] fluid_connect = modelData.get(CableBlockEntity.fluid_connect_property);
        boolean data = Boolean.TRUE.equals(modelData.get(CableBlockEntity.data_property));
        byte[] data_connect = modelData.get(CableBlockEntity.data_connect_property);
        // The core quads for the requested side and render type pass through unchanged, so each
        // part model decides which of its faces belong to which side query.
        if (energy) {
            if (EnergyCoreModel != null) {
                quads.addAll(EnergyCoreModel.getQuads(state, side, rand, modelData, renderType));
            }
        }
        if (fluid) {
            if (FluidCoreModel != null) {
                quads.addAll(FluidCoreModel.getQuads(state, side, rand, modelData, renderType));
            }
        }
        if (data) {
            if (DataCoreModel != null) {
                quads.addAll(DataCoreModel.getQuads(state, side, rand, modelData, renderType));
            }
        }
        // Each connection array is read at indexes 0 to 5, so it must hold at least six entries;
        // an array of length 1 to 5 throws ArrayIndexOutOfBoundsException here. A null or empty
        // array skips only its own layer's arms.
        if (energy_connect != null && energy_connect.length != 0 && EnergyArmModels.length != 0) {
            // Example: energy_connect {0,1,0,0,1,0} has a 1 at indexes 1 and 4, so only the up and
            // west energy arms are added.
            for (int i = 0; i < 6; i++) {
                if (energy_connect[i] == 1) {
                    quads.addAll(EnergyArmModels[i].getQuads(state, side, rand, modelData, renderType));
                }
            }
        }
        if (fluid_connect != null && fluid_connect.length != 0 && FluidArmModels.length != 0) {
            for (int i = 0; i < 6; i++) {
                if (fluid_connect[i] == 1) {
                    quads.addAll(FluidArmModels[i].getQuads(state, side, rand, modelData, renderType));
                }
            }
        }
        // Same test as for the other two layers, written as an early return; a missing data array
        // still returns the cores and the energy and fluid arms already gathered.
        if (data_connect == null || data_connect.length == 0 || DataArmModels.length == 0) {
            return quads;
        }
        for (int i = 0; i < 6; i++) {
            if (data_connect[i] == 1) {
                quads.addAll(DataArmModels[i].getQuads(state, side, rand, modelData, renderType));
            }
        }
        return quads;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState blockState, @Nullable Direction direction, RandomSource randomSource) {
        // This three-argument form always returns no quads, so the cable's parts are drawn only
        // through the ModelData overload above.
        return List.of();
    }

    @Override
    public boolean m_7541_() {
        return true;
    }

    @Override
    public boolean m_7539_() {
        return true;
    }

    @Override
    public boolean m_7547_() {
        return true;
    }

    @Override
    public boolean m_7521_() {
        return true;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        // The same sprite is returned no matter which layers or connections the block has.
        return Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(new ResourceLocation("space", "block/cable"));
    }

    @Override
    public ItemOverrides m_7343_() {
        return ItemOverrides.f_111734_;
    }
}
