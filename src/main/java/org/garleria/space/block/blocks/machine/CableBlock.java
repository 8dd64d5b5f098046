/*
 * Implements a cable block whose block entity holds three layer flags (energy, fluid, data) and,
 * for each layer, a six-slot array marking which sides are joined. Placing the block with a cable
 * item, or using a cable item on it, sets the matching flag. After that, updateConnections rescans
 * the six neighbours to rewrite the side arrays and register energy endpoints, and updateNetwork,
 * on the server only, attaches the cable to the level's energy and data networks and merges
 * adjacent ones. The outline is read from a static cache of 64 shapes, keyed by a six-bit mask of
 * joined sides in DIRECTIONS order. Removal and neighbour changes rerun the same two steps, with
 * removal passing a null cable.
 */
package org.garleria.space.block.blocks.machine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;
import org.garleria.space.item.SpaceModItems;
import org.garleria.space.util.accessor.NetworkLevelAccessor;
import org.garleria.space.util.helper.DataNetwork;
import org.garleria.space.util.helper.DataStorage;
import org.garleria.space.util.helper.EnergyNetwork;

public class CableBlock extends Block implements EntityBlock {

    public CableBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5f, 5.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60953_((state) -> 2)
                .m_60955_());
    }

    @Override
    public boolean m_7420_(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return true;
    }

    public int m_7753_(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return 0;
    }


    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        // Each cable position gets its own entity, and the layer flags and side arrays that drive
        // shapes and networks live there, not in the block state.
        return new CableBlockEntity(pPos, pState);
    }

    @Override
    public void m_6807_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pOldState, boolean pIsMoving) {
        super.m_6807_(pState, pLevel, pPos, pOldState, pIsMoving);
        // Only the side arrays are refreshed here. Joining networks waits for the handler that
        // receives the placing entity and stack, and for neighbour updates.
        if (pLevel.m_7702_(pPos) instanceof CableBlockEntity cableBlockEntity) {
            updateConnections(cableBlockEntity, pLevel);
        }

    }

    @Override
    public void m_6402_(Level pLevel, BlockPos pPos, BlockState pState, LivingEntity pPlacer, ItemStack pStack) {
        // A stack that matches none of the three cable items leaves every layer flag false, so the
        // cable joins nothing until a cable item is used on it.
        if (pLevel.m_7702_(pPos) instanceof CableBlockEntity cableBlockEntity) {
            if (pStack.m_150930_(SpaceModItems.energy_cable.get())) {
                cableBlockEntity.energy = true;
            }
            if (pStack.m_150930_(SpaceModItems.fluid_cable.get())) {
                cableBlockEntity.fluid = true;
            }
            if (pStack.m_150930_(SpaceModItems.data_cable.get())) {
                cableBlockEntity.data = true;
            }

            // Sides are settled before networks are joined. The energy endpoints in
            // updateConnections go only into a network already found at this position, so if none
            // contains it yet, they are skipped until a later refresh.
            updateConnections(cableBlockEntity, pLevel);
            updateNetwork(cableBlockEntity, pPos, pLevel);
        }

    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        if (pLevel.m_7702_(pPos) instanceof CableBlockEntity cableBlockEntity) {
            InteractionResult result = InteractionResult.PASS;
            if (pPlayer.m_21120_(pHand).m_150930_(SpaceModItems.energy_cable.get())) {
                // A layer the cable already has returns PASS at once, before any stack change or
                // refresh. Each check reads the held stack again, and a stack matches one cable
                // item at most.
                if (cableBlockEntity.energy) return InteractionResult.PASS;
                cableBlockEntity.energy = true;
                result = InteractionResult.SUCCESS;
                // One item is taken from the held stack for each layer added.
                pPlayer.m_21120_(pHand).m_41774_(1);
                pLevel.m_5594_(null, pPos, this.f_60446_.m_56775_(),
                        pPlayer.m_5720_(), this.f_60446_.f_56731_, this.f_60446_.f_56732_);
            }
            if (pPlayer.m_21120_(pHand).m_150930_(SpaceModItems.fluid_cable.get())) {
                if (cableBlockEntity.fluid) return InteractionResult.PASS;
                cableBlockEntity.fluid = true;
                result = InteractionResult.SUCCESS;
                pPlayer.m_21120_(pHand).m_41774_(1);

                pLevel.m_5594_(null, pPos, this.f_60446_.m_56775_(),
                        pPlayer.m_5720_(), this.f_60446_.f_56731_, this.f_60446_.f_56732_);

            }
            if (pPlayer.m_21120_(pHand).m_150930_(SpaceModItems.data_cable.get())) {
                if (cableBlockEntity.data) return InteractionResult.PASS;
                cableBlockEntity.data = true;
                result = InteractionResult.SUCCESS;
                pPlayer.m_21120_(pHand).m_41774_(1);
                pLevel.m_5594_(null, pPos, this.f_60446_.m_56775_(),
                        pPlayer.m_5720_(), this.f_60446_.f_56731_, this.f_60446_.f_56732_);

            }

            // Both refreshes run on every interaction that reaches here, even when no layer was
            // added and the result stays PASS.
            updateConnections(cableBlockEntity, pLevel);
            updateNetwork(cableBlockEntity, pPos, pLevel);
            // SUCCESS only when a layer was added; any other item goes on to its own use, such as placing a block.
            return result;

        }
        return InteractionResult.PASS;
    }

    // 缓存所有组合的形状
    private static final Map<Integer, VoxelShape> SHAPE_CACHE = new HashMap<>();

    static {
        // 核心部分：5x5x5
        VoxelShape CORE = Block.m_49796_(5, 5, 5, 10, 10, 10);

        // 六个方向的延伸部分
        VoxelShape ARM_NORTH = Block.m_49796_(5, 5, 0, 10, 10, 5); // 向北延伸
        // The south, east and up arms run from the core's far edge at 10 to the face at 16, and
        // the others from the face at 0 to the core's near edge at 5, so each arm spans the gap
        // between core and face.
        VoxelShape ARM_SOUTH = Block.m_49796_(5, 5, 10, 10, 10, 16); // 向南延伸
        VoxelShape ARM_WEST = Block.m_49796_(0, 5, 5, 5, 10, 10); // 向西延伸
        VoxelShape ARM_EAST = Block.m_49796_(10, 5, 5, 16, 10, 10); // 向东延伸
        VoxelShape ARM_DOWN = Block.m_49796_(5, 0, 5, 10, 5, 10); // 向下延伸
        VoxelShape ARM_UP = Block.m_49796_(5, 10, 5, 10, 16, 10); // 向上延伸

        // 生成所有 64 种组合
        for (boolean north : new boolean[]{false, true}) {
            for (boolean south : new boolean[]{false, true}) {
                for (boolean east : new boolean[]{false, true}) {
                    for (boolean west : new boolean[]{false, true}) {
                        for (boolean up : new boolean[]{false, true}) {
                            for (boolean down : new boolean[]{false, true}) {
                                // Each selected arm is joined onto the core in turn, so a shape
                                // with no flags set is the bare core.
                                VoxelShape shape = CORE;

                                // 添加北部延伸
                                if (north) {
                                    shape = Shapes.m_83110_(shape, ARM_NORTH);
                                }

                                // 添加南部延伸
                                if (south) {
                                    shape = Shapes.m_83110_(shape, ARM_SOUTH);
                                }

                                // 添加东部延伸
                                if (east) {
                                    shape = Shapes.m_83110_(shape, ARM_EAST);
                                }

                                // 添加西部延伸
                                if (west) {
                                    shape = Shapes.m_83110_(shape, ARM_WEST);
                                }

                                // 添加上部延伸
                                if (up) {
                                    shape = Shapes.m_83110_(shape, ARM_UP);
                                }

                                // 添加下部延伸
                                if (down) {
                                    shape = Shapes.m_83110_(shape, ARM_DOWN);
                                }

                                // 生成键值并存入缓存
                                int key = (down ? 1 : 0) |
                                        (up ? 1 << 1 : 0) |
                                        (north ? 1 << 2 : 0) |
                                        (south ? 1 << 3 : 0) |
                                        (west ? 1 << 4 : 0) |
                                        (east ? 1 << 5 : 0);

                                // Bit i stands for DIRECTIONS[i]: down 1, up 2, north 4, south 8,
                                // west 16, east 32. For example, a cable joined up and east gets
                                // key 2 + 32 = 34, which is the core plus the up and east arms.
                                SHAPE_CACHE.put(key, shape);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // This uses the same bit layout, because updateConnections fills slot i of each array for
        // DIRECTIONS[i]. A side counts as joined if any of the three layers is flagged there.
        // Example: energy_connect[0] = 1 and fluid_connect[3] = 1 give key 1 | 8 = 9, the core
        // plus the down and south arms.
        if (world.m_7702_(pos) instanceof CableBlockEntity cableBlockEntity) {
            int key = 0;
            for (int i = 0; i < 6; i++) {
                boolean connected = cableBlockEntity.energy_connect[i] == 1 || cableBlockEntity.fluid_connect[i] == 1 || cableBlockEntity.data_connect[i] == 1;
                if (connected) {
                    key |= 1 << i;
                }
            }

            return SHAPE_CACHE.get(key);
        }
        // Without a cable entity at this position, the bare core at key 0 is used.
        return SHAPE_CACHE.get(0);

    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos blockPos, BlockState newState, boolean isMoving) {
        if (!(world instanceof ServerLevel)) {
            return;
        }
        // The entity is handled before the super call, while it can still be fetched at this
        // position. updateNetwork with a null cable then drops the position from both the energy
        // and the data network.
        if (world.m_7702_(blockPos) instanceof CableBlockEntity cableBlockEntity) {
            cableBlockEntity.m_7651_();
            updateNetwork(null, blockPos, world);
        }
        super.m_6810_(state, world, blockPos, newState, isMoving);
    }

    @Override
    public void m_6861_(BlockState pState, Level pLevel, BlockPos pPos, Block pBlock, BlockPos pFromPos, boolean pIsMoving) {
        super.m_6861_(pState, pLevel, pPos, pBlock, pFromPos, pIsMoving);
        // Any change beside the cable reruns both steps, so equipment placed or broken next to it
        // is linked or unlinked, and adjacent networks are merged.
        if (pLevel.m_7702_(pPos) instanceof CableBlockEntity cableBlockEntity) {
            updateConnections(cableBlockEntity, pLevel);
            updateNetwork(cableBlockEntity, pPos, pLevel);

        }
    }

    /**
     * This order fixes the meaning of slot i in the three side arrays and of bit i in the shape
     * key. It also matches the declaration order of Direction, so Direction.ordinal() indexes the
     * same slots.
     */
    private static final Direction[] DIRECTIONS = new Direction[]{Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};


    private static void updateConnections(CableBlockEntity cableBlockEntity, Level level) {
        for (int i = 0; i < DIRECTIONS.length; i++) {

            Direction dir = DIRECTIONS[i];
            BlockPos neighborPos = cableBlockEntity.m_58899_().m_121945_(dir);
            BlockEntity neighbor = level.m_7702_(neighborPos);
            // An empty neighbour position clears all three layers on that side.
            if (neighbor == null) {
                cableBlockEntity.energy_connect[i] = 0;
                cableBlockEntity.fluid_connect[i] = 0;
                cableBlockEntity.data_connect[i] = 0;
            } else {
                if (cableBlockEntity.energy) {
                    IEnergyStorage iEnergyStorage = neighbor.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
                    if (iEnergyStorage != null) {
                        cableBlockEntity.energy_connect[i] = 1;
                        if (level instanceof NetworkLevelAccessor networkLevelAccessor) {
                            EnergyNetwork energyNetwork = networkLevelAccessor.space$getEnergyNetWorkInPos(cableBlockEntity.m_58899_());
                            if (energyNetwork != null) {
                                // A storage that can both extract and receive is added twice, once
                                // as an input and once as an output. The network is looked up at
                                // this cable's own position, and nothing is registered if there is
                                // none.
                                if (iEnergyStorage.canExtract()) {
                                    energyNetwork.addInput(neighborPos, dir.m_122424_());
                                }
                                if (iEnergyStorage.canReceive()) {
                                    energyNetwork.addOutput(neighborPos, dir.m_122424_());
                                }
                            }
                        }
                    } else if (neighbor instanceof CableBlockEntity neighborCableBlockEntity && neighborCableBlockEntity.energy) {
                        // Flags are set on both cables: this one at slot i, and the neighbour at
                        // dir.m_122424_().ordinal(), so the neighbour's shape reaches toward this
                        // cable as well.
                        cableBlockEntity.energy_connect[i] = 1;
                        neighborCableBlockEntity.energy_connect[dir.m_122424_().ordinal()] = 1;
                        if (level instanceof NetworkLevelAccessor networkLevelAccessor) {
                            EnergyNetwork energyNetwork = networkLevelAccessor.space$getEnergyNetWorkInPos(neighborPos);
                            if (energyNetwork != null) {
                                // The neighbour cable is added to whichever network holds its own
                                // position.
                                energyNetwork.addCable(neighborPos, neighborCableBlockEntity);
                            }
                        }
                    } else {
                        // A neighbour with neither the energy capability nor an energy layer
                        // leaves this side unjoined for energy.
                        cableBlockEntity.energy_connect[i] = 0;
                    }
                } else cableBlockEntity.energy_connect[i] = 0;
                // Fluid and data follow the same three cases as energy (capability, matching
                // cable, neither), but without any network registration.
                if (cableBlockEntity.fluid) {
                    if (neighbor.getCapability(ForgeCapabilities.FLUID_HANDLER, dir.m_122424_()).isPresent()) {
                        cableBlockEntity.fluid_connect[i] = 1;
                    } else if (neighbor instanceof CableBlockEntity neighborCableBlockEntity && neighborCableBlockEntity.fluid) {
                        cableBlockEntity.fluid_connect[i] = 1;
                        neighborCableBlockEntity.fluid_connect[dir.m_122424_().ordinal()] = 1;
                    } else {
                        cableBlockEntity.fluid_connect[i] = 0;
                    }
                } else cableBlockEntity.fluid_connect[i] = 0;
                if (cableBlockEntity.data) {
                    if (neighbor.getCapability(DataStorage.DATA_STORAGE_CAP, dir.m_122424_()).isPresent()) {
                        cableBlockEntity.data_connect[i] = 1;
                    } else if (neighbor instanceof CableBlockEntity neighborCableBlockEntity && neighborCableBlockEntity.data) {
                        cableBlockEntity.data_connect[i] = 1;
                        neighborCableBlockEntity.data_connect[dir.m_122424_().ordinal()] = 1;
                    } else {
                        cableBlockEntity.data_connect[i] = 0;
                    }
                } else cableBlockEntity.data_connect[i] = 0;
            }
        }
        // Sent once, after all six sides of all three layers are settled.
        cableBlockEntity.sendToClient();

    }

    /**
     * Passing a null cable means this position was removed; otherwise the cable stays in its own
     * network or joins a neighbouring energy network, or starts a new one.
     */
    private static void updateNetwork(CableBlockEntity cableBlockEntity, BlockPos blockPos, Level level) {
        // Network bookkeeping is server-only, and on any other level the method does nothing.
        if (level instanceof ServerLevel serverLevel) {
            // The cast assumes every ServerLevel implements NetworkLevelAccessor; if one does not,
            // it throws ClassCastException.
            NetworkLevelAccessor networkLevelAccessor = (NetworkLevelAccessor) serverLevel;
            //检测缆是否被移除
            if (cableBlockEntity == null) {

                // On the removal path, the position is dropped from whatever energy and data
                // networks contain it, and keepEndpointsBesideCables then runs on the updated
                // energy network.
                EnergyNetwork energyNetwork = networkLevelAccessor.space$getEnergyNetWorkInPos(blockPos);
                if (energyNetwork != null) {
                    energyNetwork.removeCable(blockPos);
                    energyNetwork.keepEndpointsBesideCables(energyNetwork);
                }
                DataNetwork dataNetwork = networkLevelAccessor.space$getDataNetWorkInPos(blockPos);
                if (dataNetwork != null) {
                    dataNetwork.removeCable(blockPos);
                }
                // Returning here means a removed position never gets a new network.
                return;
            }
            // There is no fluid branch, so the fluid layer affects only side arrays and shapes.
            if (cableBlockEntity.energy) {
                // Looks up the cable's own network first, then all six neighbours, not only the ones
                // connected by energy, so an adjacent network is joined even when the side is not flagged.
                EnergyNetwork[] energyNetworks = Arrays.stream(Direction.values()).map((dir) -> {
                    BlockPos neighborPos = blockPos.m_121945_(dir);
                    return networkLevelAccessor.space$getEnergyNetWorkInPos(neighborPos);
                }).toArray(EnergyNetwork[]::new);
                // The network at the cable's own position comes first, so if the cable already
                // belongs to one, that network is kept and absorbs the rest. Example: no network
                // here, A to the north and B to the east gives [A, B]; the cable is added to A,
                // and A merges B.
                EnergyNetwork[] notNullEnergyNetwork = Stream.concat(Stream.of(networkLevelAccessor.space$getEnergyNetWorkInPos(blockPos)), Arrays.stream(energyNetworks))
                        .filter(Objects::nonNull).toArray(EnergyNetwork[]::new);
                // With no network anywhere around, a new one holding only this cable is created
                // and registered with the level.
                if (notNullEnergyNetwork.length == 0) {
                    EnergyNetwork energyNetwork = new EnergyNetwork();
                    energyNetwork.addCable(blockPos, cableBlockEntity);
                    networkLevelAccessor.space$addNewEnergyNetWork(energyNetwork);
                } else if (notNullEnergyNetwork.length == 1) {
                    notNullEnergyNetwork[0].addCable(blockPos, cableBlockEntity);
                } else {
                    notNullEnergyNetwork[0].addCable(blockPos, cableBlockEntity);
                    Arrays.stream(notNullEnergyNetwork).forEach((energyNetwork -> {
                        // The equals check keeps the kept network from merging into itself.
                        if(!notNullEnergyNetwork[0].equals(energyNetwork)) {
                            notNullEnergyNetwork[0].merge(energyNetwork);
                        }
                    }));
                }
            }
            if (cableBlockEntity.data) {
                // As for energy: keep the cable's own data network or join the first adjacent one, absorb the others,
                // and give the equipment beside the cable its address there.
                DataNetwork[] dataNetworks = Stream.concat(Stream.of(blockPos), Arrays.stream(Direction.values()).map(blockPos::m_121945_))
                        .map(networkLevelAccessor::space$getDataNetWorkInPos).filter(Objects::nonNull).distinct().toArray(DataNetwork[]::new);
                // distinct() lists each data network once, so each is merged a single time. When
                // none is found, a new network is made and registered before the cable is added.
                DataNetwork dataNetwork = dataNetworks.length == 0 ? new DataNetwork() : dataNetworks[0];
                if (dataNetworks.length == 0) networkLevelAccessor.space$addNewDataNetWork(dataNetwork);
                dataNetwork.addCable(blockPos, cableBlockEntity);
                // Every network after the first is merged into the kept one.
                Arrays.stream(dataNetworks).skip(1).forEach(dataNetwork::merge);
                // Every non-null neighbouring block entity is offered to addEquipment, whatever
                // the side arrays say, and any filtering is left to addEquipment.
                for (Direction dir : Direction.values()) {
                    BlockEntity neighbor = level.m_7702_(blockPos.m_121945_(dir));
                    if (neighbor != null) dataNetwork.addEquipment(neighbor);
                }
            }


        }
    }

}
