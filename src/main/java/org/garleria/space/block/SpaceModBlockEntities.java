/*
 * Registers six block entity types under the space namespace through one DeferredRegister. Each
 * type is bound to a single block from SpaceModBlocks and is built from its block entity class's
 * constructor reference. Every supplier calls get() on a block RegistryObject, so these types can
 * only be created after the blocks exist. SpaceModBlockEntitiesRenderer later reads three of these
 * types to attach renderers.
 */
package org.garleria.space.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;
import org.garleria.space.block.block_entities.machine.HeatConductionGeneratorBlockEntity;
import org.garleria.space.block.block_entities.machine.ModularBlockBlockEntity;
import org.garleria.space.block.block_entities.machine.OpticalTelescopeBlockEntity;
import org.garleria.space.block.block_entities.machine.ScreenBlockEntity;
import org.garleria.space.block.block_entities.machine.SolarPanelBlockEntity;

public class SpaceModBlockEntities {
    /**
     * Entries are collected as the static fields initialise, but each type is created only when
     * the register fires on the bus. Until then the fields are empty and get() on them throws.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES, "space"
    );

    /**
     * The annotation only silences the IDE data-flow inspection for this initializer and does
     * nothing at runtime. The lambda delays SpaceModBlocks.optical_telescope.get() until
     * registration instead of running it at class load.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<OpticalTelescopeBlockEntity>> optical_telescope_block_entity = BLOCK_ENTITIES.register(
            "optical_telescope_block_entity", () -> BlockEntityType.Builder.m_155273_(
                    OpticalTelescopeBlockEntity::new, SpaceModBlocks.optical_telescope.get()
            ).m_58966_(null)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<ModularBlockBlockEntity>> modular_block_block_entity = BLOCK_ENTITIES.register(
            "modular_block_block_entity", () -> BlockEntityType.Builder.m_155273_(
                    ModularBlockBlockEntity::new, SpaceModBlocks.modular_block.get()
            ).m_58966_(null)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<CableBlockEntity>> cable_block_entity = BLOCK_ENTITIES.register(
            "cable_block_entity", () -> BlockEntityType.Builder.m_155273_(
                    CableBlockEntity::new, SpaceModBlocks.cable.get()
            ).m_58966_(null)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<ScreenBlockEntity>> screen_block_entity = BLOCK_ENTITIES.register(
            "screen_block_entity", () -> BlockEntityType.Builder.m_155273_(
                    ScreenBlockEntity::new, SpaceModBlocks.screen.get()
            ).m_58966_(null)
    );


    /**
     * This entry follows the same pattern as the ones above. Its name becomes the path under the
     * space namespace, and reusing a name in this register makes registration fail.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<SolarPanelBlockEntity>> solar_panel_block_entity = BLOCK_ENTITIES.register(
            "solar_panel_block_entity", () -> BlockEntityType.Builder.m_155273_(
                    SolarPanelBlockEntity::new, SpaceModBlocks.solar_panel.get()
            ).m_58966_(null)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<HeatConductionGeneratorBlockEntity>> heat_conduction_generator_block_entity = BLOCK_ENTITIES.register(
            "heat_conduction_generator_block_entity", () -> BlockEntityType.Builder.m_155273_(
                    HeatConductionGeneratorBlockEntity::new, SpaceModBlocks.heat_conduction_generator.get()
            ).m_58966_(null)
    );

    /**
     * Call this once with the mod event bus, before registry events fire; without it no type here
     * is ever created.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
