/*
 * Gives each of the six faces its own FaceMode, which decides what that face offers through
 * capabilities. The block also holds an input and an output energy buffer, a fluid tank and a
 * DataStorage. A screwdriver toggles a face between NORMAL and NONE, or pops out a fitted part and
 * gives it back to the player. putItem fits a rotor or laser head into a NONE face. Both actions
 * end in sendToClient, which marks the entity changed and, on the server, sends the saved tag to
 * clients. Face modes are saved as enum names and turned back with valueOf on load.
 */
package org.garleria.space.block.block_entities.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.garleria.space.block.SpaceModBlockEntities;
import org.garleria.space.item.SpaceModItems;
import org.garleria.space.util.helper.DataStorage;
import org.garleria.space.util.helper.EnergyStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModularBlockBlockEntity extends BlockEntity {
    public ModularBlockBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.modular_block_block_entity.get(), pos, state);
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Stores enum names, so renaming or removing a FaceMode constant makes valueOf throw
        // IllegalArgumentException when loading a tag that still holds the old name.
        tag.m_128359_("FaceMode_UP", UP.toString());
        tag.m_128359_("FaceMode_DOWN", DOWN.toString());
        tag.m_128359_("FaceMode_NORTH", NORTH.toString());
        tag.m_128359_("FaceMode_SOUTH", SOUTH.toString());
        tag.m_128359_("FaceMode_EAST", EAST.toString());
        tag.m_128359_("FaceMode_WEST", WEST.toString());
        tag.m_128365_("IEnergy", inputEnergyStorage.saveToTag());
        tag.m_128365_("OEnergy", outputEnergyStorage.saveToTag());
        // The tank writes itself into a fresh tag, which is then nested under "Fluid".
        tag.m_128365_("Fluid", fluidTank.writeToNBT(new CompoundTag()));
        tag.m_128365_("Data", dataStorage.saveToTag());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Every face key is optional; a missing one keeps the face's current mode, NORMAL for a
        // new entity.
        if (tag.m_128441_("FaceMode_UP")) {
            UP = FaceMode.valueOf(tag.m_128461_("FaceMode_UP"));
        }
        if (tag.m_128441_("FaceMode_DOWN")) {
            DOWN = FaceMode.valueOf(tag.m_128461_("FaceMode_DOWN"));
        }
        if (tag.m_128441_("FaceMode_NORTH")) {
            NORTH = FaceMode.valueOf(tag.m_128461_("FaceMode_NORTH"));
        }
        if (tag.m_128441_("FaceMode_SOUTH")) {
            SOUTH = FaceMode.valueOf(tag.m_128461_("FaceMode_SOUTH"));
        }
        if (tag.m_128441_("FaceMode_EAST")) {
            EAST = FaceMode.valueOf(tag.m_128461_("FaceMode_EAST"));
        }
        if (tag.m_128441_("FaceMode_WEST")) {
            WEST = FaceMode.valueOf(tag.m_128461_("FaceMode_WEST"));
        }
        if (tag.m_128441_("IEnergy")) {
            this.inputEnergyStorage = EnergyStorage.loadFromTag(tag.m_128469_("IEnergy"));
        }
        if (tag.m_128441_("OEnergy")) {
            this.outputEnergyStorage = EnergyStorage.loadFromTag(tag.m_128469_("OEnergy"));
        }
        if (tag.m_128441_("Fluid")) {
            // fluidTank is final, so it is refilled in place from the tag, while the energy and
            // data storages are replaced with new instances.
            this.fluidTank.readFromNBT(tag.m_128469_("Fluid"));
        }
        if (tag.m_128441_("Data")) {
            this.dataStorage = DataStorage.loadFromTag(tag.m_128469_("Data"));
        }
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        this.m_142466_(pkt.m_131708_());
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    public void sendToClient() {
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            BlockPos blockPos = this.m_58899_();
            BlockState blockState = this.m_58900_();
            this.f_58857_.m_7260_(blockPos, blockState, blockState, 3);
        }
    }

    /**
     * NONE and NORMAL are the two states the screwdriver toggles between; STEPPER_MOTOR and
     * LASTER_EMITTER are set by fitting a part, and the power and SINGER_INPUT modes decide which
     * capability a face exposes.
     */
    public enum FaceMode {
        NONE,
        NORMAL,
        POWER_INPUT,
        POWER_OUTPUT,
        SINGER_INPUT,
        STEPPER_MOTOR,
        LASTER_EMITTER,
    }

    public FaceMode UP = FaceMode.NORMAL;
    public FaceMode DOWN = FaceMode.NORMAL;
    public FaceMode NORTH = FaceMode.NORMAL;
    public FaceMode SOUTH = FaceMode.NORMAL;
    public FaceMode EAST = FaceMode.NORMAL;
    public FaceMode WEST = FaceMode.NORMAL;

    /**
     * Two separate buffers, chosen per face by getCapability: POWER_INPUT faces get the first,
     * POWER_OUTPUT faces the second.
     */
    public EnergyStorage inputEnergyStorage = new EnergyStorage(32768, true, false);
    public EnergyStorage outputEnergyStorage = new EnergyStorage(32768, false, true);
    private final FluidTank fluidTank = new FluidTank(8192);
    public DataStorage dataStorage = new DataStorage();

    /**
     * For the clicked face: NORMAL becomes NONE, NONE becomes NORMAL, and any other mode is
     * replaced by NONE after its item goes to the player. Example: with UP at STEPPER_MOTOR, one
     * use gives a rotor and leaves UP at NONE; a second use sets UP to NORMAL. A null direction
     * matches no branch and changes nothing but still syncs.
     */
    public void ScrewdriverCheck(Player player, Direction direction) {
        if (direction == Direction.UP) {
            if (UP == FaceMode.NORMAL) {
                UP = FaceMode.NONE;
            } else if (UP == FaceMode.NONE) {
                UP = FaceMode.NORMAL;
            } else {
                // The item is looked up before the face is cleared, because the lookup depends on
                // the mode being removed.
                ItemStack itemStack = getItemStackByFaceMode(UP);
                UP = FaceMode.NONE;
                player.m_36356_(itemStack);
            }
        } else if (direction == Direction.DOWN) {
            if (DOWN == FaceMode.NORMAL) {
                DOWN = FaceMode.NONE;
            } else if (DOWN == FaceMode.NONE) {
                DOWN = FaceMode.NORMAL;
            } else {
                ItemStack itemStack = getItemStackByFaceMode(DOWN);
                DOWN = FaceMode.NONE;
                player.m_36356_(itemStack);
            }
        } else if (direction == Direction.NORTH) {
            if (NORTH == FaceMode.NORMAL) {
                NORTH = FaceMode.NONE;
            } else if (NORTH == FaceMode.NONE) {
                NORTH = FaceMode.NORMAL;
            } else {
                ItemStack itemStack = getItemStackByFaceMode(NORTH);
                NORTH = FaceMode.NONE;
                player.m_36356_(itemStack);
            }
        } else if (direction == Direction.SOUTH) {
            if (SOUTH == FaceMode.NORMAL) {
                SOUTH = FaceMode.NONE;
            } else if (SOUTH == FaceMode.NONE) {
                SOUTH = FaceMode.NORMAL;
            } else {
                ItemStack itemStack = getItemStackByFaceMode(SOUTH);
                SOUTH = FaceMode.NONE;
                player.m_36356_(itemStack);
            }
        } else if (direction == Direction.WEST) {
            if (WEST == FaceMode.NORMAL) {
                WEST = FaceMode.NONE;
            } else if (WEST == FaceMode.NONE) {
                WEST = FaceMode.NORMAL;
            } else {
                ItemStack itemStack = getItemStackByFaceMode(WEST);
                WEST = FaceMode.NONE;
                player.m_36356_(itemStack);
            }
        } else if (direction == Direction.EAST) {
            if (EAST == FaceMode.NORMAL) {
                EAST = FaceMode.NONE;
            } else if (EAST == FaceMode.NONE) {
                EAST = FaceMode.NORMAL;
            } else {
                ItemStack itemStack = getItemStackByFaceMode(EAST);
                EAST = FaceMode.NONE;
                player.m_36356_(itemStack);
            }
        }
        // Syncs after every branch, so the client's face modes match the server's after each use.
        sendToClient();
    }

    /**
     * Fits a part only into a face that is currently NONE, and only if the held item maps to a
     * mode. Example: a rotor on a NONE north face sets NORTH to STEPPER_MOTOR and returns SUCCESS;
     * the same rotor on a NORMAL face returns PASS with nothing changed and no sync.
     */
    public InteractionResult putItem(Player player, Direction direction, InteractionHand hand) {
        if (direction == Direction.UP) {
            FaceMode faceMode = getFaceModeByItemStack(player.m_21120_(hand));
            // A PASS here returns before sendToClient, so a refused click causes no block update.
            if (faceMode == null || UP != FaceMode.NONE) {
                return InteractionResult.PASS;
            }
            UP = faceMode;
        } else if (direction == Direction.DOWN) {
            FaceMode faceMode = getFaceModeByItemStack(player.m_21120_(hand));
            if (faceMode == null || DOWN != FaceMode.NONE) {
                return InteractionResult.PASS;
            }
            DOWN = faceMode;
        } else if (direction == Direction.NORTH) {
            FaceMode faceMode = getFaceModeByItemStack(player.m_21120_(hand));
            if (faceMode == null || NORTH != FaceMode.NONE) {
                return InteractionResult.PASS;
            }
            NORTH = faceMode;
        } else if (direction == Direction.SOUTH) {
            FaceMode faceMode = getFaceModeByItemStack(player.m_21120_(hand));
            if (faceMode == null || SOUTH != FaceMode.NONE) {
                return InteractionResult.PASS;
            }
            SOUTH = faceMode;
        } else if (direction == Direction.WEST) {
            FaceMode faceMode = getFaceModeByItemStack(player.m_21120_(hand));
            if (faceMode == null || WEST != FaceMode.NONE) {
                return InteractionResult.PASS;
            }
            WEST = faceMode;
        } else if (direction == Direction.EAST) {
            FaceMode faceMode = getFaceModeByItemStack(player.m_21120_(hand));
            if (faceMode == null || EAST != FaceMode.NONE) {
                return InteractionResult.PASS;
            }
            EAST = faceMode;
        }
        sendToClient();
        return InteractionResult.SUCCESS;
    }

    /**
     * Only the two fitted-part modes map to mod items; POWER_INPUT, POWER_OUTPUT, SINGER_INPUT,
     * NORMAL and NONE all give a stack of Items.f_41852_.
     */
    private ItemStack getItemStackByFaceMode(FaceMode faceMode) {
        if (faceMode == FaceMode.STEPPER_MOTOR) return new ItemStack(SpaceModItems.rotor.get());
        if (faceMode == FaceMode.LASTER_EMITTER) return new ItemStack(SpaceModItems.laser_head.get());
        return new ItemStack(Items.f_41852_);
    }

    /**
     * Returns null for any item other than rotor or laser_head, which putItem treats as a refusal.
     */
    private FaceMode getFaceModeByItemStack(ItemStack itemStack) {
        if (itemStack.m_150930_(SpaceModItems.rotor.get())) return FaceMode.STEPPER_MOTOR;
        if (itemStack.m_150930_(SpaceModItems.laser_head.get())) return FaceMode.LASTER_EMITTER;
        return null;
    }

    /**
     * Any direction not matched above, including null, reads the WEST mode.
     */
    public FaceMode getFaceModeByDirection(Direction direction) {
        if (direction == Direction.UP) return UP;
        if (direction == Direction.DOWN) return DOWN;
        if (direction == Direction.NORTH) return NORTH;
        if (direction == Direction.SOUTH) return SOUTH;
        if (direction == Direction.EAST) return EAST;
        return WEST;
    }

    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Energy depends on the face mode: POWER_INPUT gives the input buffer, POWER_OUTPUT the
        // output buffer, and any other mode falls through to the base lookup. A null side is
        // looked up as WEST.
        if (cap == ForgeCapabilities.ENERGY && getFaceModeByDirection(side) == FaceMode.POWER_INPUT) {
            return LazyOptional.of(() -> this.inputEnergyStorage).cast();
        }
        if (cap == ForgeCapabilities.ENERGY && getFaceModeByDirection(side) == FaceMode.POWER_OUTPUT) {
            return LazyOptional.of(() -> this.outputEnergyStorage).cast();
        }
        // Fluid is offered on every face whatever its mode, and also for a null side.
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            return LazyOptional.of(() -> this.fluidTank).cast();
        }
        if (cap == DataStorage.DATA_STORAGE_CAP) {
            // Data is offered only where the face is SINGER_INPUT; other faces reach the base
            // lookup.
            if (getFaceModeByDirection(side) == FaceMode.SINGER_INPUT) {
                return LazyOptional.of(() -> this.dataStorage).cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
