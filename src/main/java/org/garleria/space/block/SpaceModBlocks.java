/*
 * Declares every block of the space namespace in one DeferredRegister. Most entries are plain
 * Blocks or gravity-affected FallingBlocks built by the private helpers from a hardness, a
 * resistance and a SoundType. Machine and nature blocks instead use their own classes' no-argument
 * constructors. Each field holds a RegistryObject that stays empty until register(bus) attaches
 * BLOCKS to the mod event bus and the block registry event runs its supplier.
 * SpaceModBlockEntities reads several machine fields inside its own suppliers, so those blocks
 * must be registered first.
 */
package org.garleria.space.block;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.garleria.space.block.blocks.machine.CableBlock;
import org.garleria.space.block.blocks.machine.HeatConductionGeneratorBlock;
import org.garleria.space.block.blocks.machine.ModularBlockBlock;
import org.garleria.space.block.blocks.machine.OpticalTelescopeBlock;
import org.garleria.space.block.blocks.machine.ScreenBlock;
import org.garleria.space.block.blocks.machine.ShaftBlock;
import org.garleria.space.block.blocks.machine.SolarPanelBlock;
import org.garleria.space.block.blocks.nature.BasalticSandBlock;
import org.garleria.space.block.blocks.nature.MartianDustBlock;
import org.garleria.space.block.blocks.nature.SulfatePowderBlock;

public class SpaceModBlocks {
    /**
     * Entries are added in declaration order as the static fields below initialise, and a name
     * used twice in this register makes registration fail.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "space");

    /**
     * The helper returns a supplier, so the Block is constructed when the register fires rather
     * than at class load. Every helper-built entry in this class uses hardness 0.5 and resistance
     * 5.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> mercury_stone = BLOCKS.register(
            "mercury_stone", block(0.5f , 5f , SoundType.f_56742_)
    );

    /**
     * fallingBlock produces a FallingBlock, so this block drops when nothing supports it, unlike
     * the entries built with block().
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> mercury_sand = BLOCKS.register(
            "mercury_sand", fallingBlock(0.5f , 5f , SoundType.f_56746_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> mercury_regolith = BLOCKS.register(
            "mercury_regolith", fallingBlock(0.5f , 5f , SoundType.f_56739_)
    );



    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> venus_stone = BLOCKS.register(
            "venus_stone", block(0.5f , 5f , SoundType.f_56742_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> venus_sand = BLOCKS.register(
            "venus_sand", fallingBlock(0.5f , 5f , SoundType.f_56746_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> venus_regolith = BLOCKS.register(
            "venus_regolith", fallingBlock(0.5f , 5f , SoundType.f_56739_)
    );



    /**
     * The four-argument helper first runs this lambda on fresh Properties; despite its name, the
     * parameter block is a Properties. The lambda passes a function returning 2 for every state to
     * m_60953_, and then m_60913_(0.5, 5) and m_60918_(f_56742_) are applied.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> meteorite = BLOCKS.register(
            "meteorite", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    /**
     * Same as meteorite, except that the state function returns 1 instead of 2.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> meteorite_iron = BLOCKS.register(
            "meteorite_iron", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 1)
    ));

    /**
     * Each ore entry below differs only in its name and reuses the meteorite setup, with the state
     * function returning 2.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> aluminum_ore = BLOCKS.register(
            "aluminum_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> deepslate_aluminum_ore = BLOCKS.register(
            "deepslate_aluminum_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> deepslate_graphite_ore = BLOCKS.register(
            "deepslate_graphite_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> deepslate_silicon_ore = BLOCKS.register(
            "deepslate_silicon_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> deepslate_titanium_ore = BLOCKS.register(
            "deepslate_titanium_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> graphite_ore = BLOCKS.register(
            "graphite_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> silicon_ore = BLOCKS.register(
            "silicon_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> titanium_ore = BLOCKS.register(
            "titanium_ore", block(0.5f, 5f, SoundType.f_56742_, block ->
            block.m_60953_(state -> 2)
    ));



    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> moon_anorthosite = BLOCKS.register(
            "moon_anorthosite", block(0.5f , 5f , SoundType.f_56742_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> moon_basalt = BLOCKS.register(
            "moon_basalt", block(0.5f , 5f , SoundType.f_56742_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> moon_sand = BLOCKS.register(
            "moon_sand", fallingBlock(0.5f , 5f , SoundType.f_56746_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> moon_regolith = BLOCKS.register(
            "moon_regolith", fallingBlock(0.5f , 5f , SoundType.f_56746_)
    );



    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> mars_stone = BLOCKS.register(
            "mars_stone", block(0.5f , 5f , SoundType.f_56742_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> mars_sand = BLOCKS.register(
            "mars_sand", fallingBlock(0.5f , 5f , SoundType.f_56746_)
    );

    /**
     * Built with block(), so unlike mars_sand this is a plain Block that does not fall, even
     * though both use the same SoundType.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> hematite_sand = BLOCKS.register(
            "hematite_sand", block(0.5f , 5f , SoundType.f_56746_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> mars_gravel = BLOCKS.register(
            "mars_gravel", fallingBlock(0.5f , 5f , SoundType.f_56739_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> dry_ice = BLOCKS.register(
            "dry_ice", block(0.5f , 5f , SoundType.f_56746_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> regolith_soil = BLOCKS.register(
            "regolith_soil", block(0.5f , 5f , SoundType.f_56746_)
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> coarse_cegolith = BLOCKS.register(
            "coarse_cegolith", block(0.5f , 5f , SoundType.f_56746_)
    );

    /**
     * This annotation belongs to martian_dust, whose properties come from MartianDustBlock's own
     * constructor rather than from the helpers below.
     */
    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> martian_dust = BLOCKS.register(
            "martian_dust", MartianDustBlock::new
    );
    /**
     * The no-argument constructor reference serves as the supplier, so the block is created only
     * when the register fires.
     */
    public static final RegistryObject<Block> basaltic_sand = BLOCKS.register(
            "basaltic_sand", BasalticSandBlock::new
    );
    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> hematite_richsand = BLOCKS.register(
            "hematite_richsand", block(0.5f , 5f , SoundType.f_56746_)
    );
    public static final RegistryObject<Block> sulfate_powder = BLOCKS.register(
            "sulfate_powder", SulfatePowderBlock::new
    );

    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> basalt_block = BLOCKS.register(
            "basalt_block", block(0.5f , 5f , SoundType.f_56742_)
    );
    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> vesicular_vasalt = BLOCKS.register(
            "vesicular_vasalt", block(0.5f , 5f , SoundType.f_56742_)
    );
    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> olivine_basalt = BLOCKS.register(
            "olivine_basalt", block(0.5f , 5f , SoundType.f_56742_)
    );
    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> gabbro_block = BLOCKS.register(
            "gabbro_block", block(0.5f , 5f , SoundType.f_56742_)
    );

    @SuppressWarnings("DataFlowIssue")

    public static final RegistryObject<Block> scoria_block = BLOCKS.register(
            "scoria_block", block(0.5f , 5f , SoundType.f_56746_)
    );




    /**
     * SpaceModBlockEntities calls get() on optical_telescope, modular_block, cable, screen,
     * solar_panel and heat_conduction_generator inside its suppliers. Renaming or removing any of
     * these fields breaks the matching block entity type.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> optical_telescope = BLOCKS.register(
            "optical_telescope", OpticalTelescopeBlock::new
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> modular_block = BLOCKS.register(
            "modular_block", ModularBlockBlock::new
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> cable = BLOCKS.register(
            "cable", CableBlock::new
    );

    public static final RegistryObject<Block> screen = BLOCKS.register(
            "screen",
            ScreenBlock::new
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> shaft = BLOCKS.register(
            "shaft",
            ShaftBlock::new
    );

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<Block> solar_panel = BLOCKS.register(
            "solar_panel",
            SolarPanelBlock::new
    );

    /**
     * Typed with the concrete class rather than Block, so get() returns a
     * HeatConductionGeneratorBlock without a cast. BLOCKS.register accepts this because it takes a
     * supplier of any Block subtype.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<HeatConductionGeneratorBlock> heat_conduction_generator = BLOCKS.register(
            "heat_conduction_generator",
            HeatConductionGeneratorBlock::new
    );

    /** Create a Block supplier with one variable
     *
     * @param hardness block's hardness
     * @param resist   block's resistance
     * @param sound    block's sound when walking
     *
     * @return a block supplier
     * */
    private static Supplier<? extends Block> block(float hardness , float resist , SoundType sound) {
        // Each call of the returned supplier builds fresh Properties and a new Block. The register
        // calls it once, when the block registry event runs.
        return () -> new Block(
                BlockBehaviour
                        .Properties
                        .m_284310_()
                        .m_60913_(hardness , resist)
                        .m_60918_(sound)
        );
    }

    /** Create a Block supplier with more variables
     *
     * @param hardness block's hardness
     * @param resist   block's resistance
     * @param sound    block's sound when walking
     * @param more     block's more variables
     *
     * @return a block supplier
     * */
    private static Supplier<? extends Block> block(float hardness , float resist , SoundType sound , Function<BlockBehaviour.Properties , BlockBehaviour.Properties> more) {
        // more is applied to the fresh Properties before m_60913_ and m_60918_, so those two calls
        // act on top of whatever more set. more must return the Properties, because a null return
        // throws at the m_60913_ call.
        return () -> new Block(
                more.apply(
                        BlockBehaviour
                                .Properties
                                .m_284310_()
                )
                        .m_60913_(hardness , resist)
                        .m_60918_(sound)
        );
    }

    /** Create a falling Block supplier with one variable
     *
     * @param hardness block's hardness
     * @param resist   block's resistance
     * @param sound    block's sound when walking
     *
     * @return a falling block supplier
     * */
    private static Supplier<? extends net.minecraft.world.level.block.Block> fallingBlock(float hardness , float resist , SoundType sound) {
        // Uses the same Properties chain as the three-argument block(), but wraps the result in a
        // FallingBlock, so the placed block falls when unsupported.
        return () -> new FallingBlock(
                BlockBehaviour.Properties
                        .m_284310_()
                        .m_60913_(hardness , resist)
                        .m_60918_(sound)
        );
    }

    /** Create a falling Block supplier with more variables
     *
     * @param hardness block's hardness
     * @param resist   block's resistance
     * @param sound    block's sound when walking
     * @param more     block's more variables
     *
     * @return a falling block supplier
     * */
    private static Supplier<? extends net.minecraft.world.level.block.Block> fallingBlock(float hardness , float resist , SoundType sound , Function<BlockBehaviour.Properties , BlockBehaviour.Properties> more) {
        // Same ordering as the four-argument block(): more runs first, then m_60913_ and m_60918_,
        // and the result becomes a FallingBlock.
        return () -> new FallingBlock(
                more.apply(
                                BlockBehaviour
                                        .Properties
                                        .m_284310_()
                        )
                        .m_60913_(hardness , resist)
                        .m_60918_(sound)
        );
    }


    /**
     * Call this once with the mod event bus, before block registration; until then every field
     * here is empty and its get() throws.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
