/*
 * Tracks one group of energy cables together with the machine positions it draws from and feeds,
 * and moves energy between them on each tick. Each cable is stored by position with a six-entry
 * connection array, while inputs and outputs map a position to the side used for the capability
 * lookup, with null meaning a lookup without a side. Networks are joined by merge and split by
 * checkConnectivity, which returns the cables it cut off, and keepEndpointsBesideCables passes
 * inputs and outputs over to another network. The remove flag marks a network that was merged away
 * or has no cables left, and merge does nothing when either side carries it.
 */
package org.garleria.space.util.helper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;

public class EnergyNetwork {
	/**
	 * Defines identity for equals, hashCode and saving; readFromTag replaces it with the stored
	 * value.
	 */
	private UUID uuid = UUID.randomUUID();
	/**
	 * Values are private copies; index i holds 1 when the cable connects on side i, in DOWN, UP,
	 * NORTH, SOUTH, WEST, EAST order.
	 */
	private final Map<BlockPos, byte[]> cables = new HashMap<>();
	private final Map<BlockPos, Direction> inputs = new HashMap<>();
	private final Map<BlockPos, Direction> outputs = new HashMap<>();
	/**
	 * Set by merge on the absorbed network, by setRemove, or when removeCable or checkConnectivity
	 * leaves no cables.
	 */
	private boolean remove = false;
	public EnergyNetwork(){}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EnergyNetwork energyNetwork && energyNetwork.uuid.equals(this.uuid);
	}

	@Override
	public String toString() {
		return "UUID:"+uuid.toString();
	}

	public UUID getUUID() {
		return uuid;
	}

	public void addCable(BlockPos pos, CableBlockEntity cableBlockEntity) {
		// Copying means later changes to the block entity's energy_connect are not seen until the
		// cable is added again; a null block entity is ignored.
		if (cableBlockEntity != null)
			cables.put(pos, cableBlockEntity.energy_connect.clone());
	}

	public void addCable(BlockPos pos, byte[] bytes) {
		if (bytes != null)
			cables.put(pos, bytes.clone());
	}

	public void removeCable(BlockPos pos) {
		cables.remove(pos);
		// Recomputed on every removal, so taking out the last cable flags the network.
		remove = cables.isEmpty();
	}

	public void addInput(BlockPos pos, Direction direction) {
		// Adding the same position again replaces its side; a null side makes tick look up the
		// capability without a side.
		inputs.put(pos, direction);
	}

	public void removeInput(BlockPos pos) {
		inputs.remove(pos);
	}

	public void addOutput(BlockPos pos, Direction direction) {
		outputs.put(pos, direction);
	}

	public void removeOutput(BlockPos pos) {
		outputs.remove(pos);
	}

	// A machine is an input or an output only while a cable of the network is beside it: keeps, with their sides, the
	// given network's inputs and outputs beside this one's cables, and the given network those beside its own.
	public void keepEndpointsBesideCables(EnergyNetwork from) {
		// The loops walk copies because from.removeInput and from.removeOutput change the maps
		// being walked; an endpoint that has cables of both networks beside it ends up in both.
		new HashMap<>(from.inputs).forEach((pos, direction) -> {
			if (cableBeside(pos)) addInput(pos, direction);
			if (!from.cableBeside(pos)) from.removeInput(pos);
		});
		new HashMap<>(from.outputs).forEach((pos, direction) -> {
			if (cableBeside(pos)) addOutput(pos, direction);
			if (!from.cableBeside(pos)) from.removeOutput(pos);
		});
	}

	private boolean cableBeside(BlockPos pos) {
		// Only the six face neighbours count, so a cable touching the position diagonally does not
		// keep it.
		return Arrays.stream(Direction.values()).anyMatch(direction -> cables.containsKey(pos.m_121945_(direction)));
	}

	public boolean has(BlockPos blockPos) {
		return cables.containsKey(blockPos) || inputs.containsKey(blockPos) || outputs.containsKey(blockPos);
	}

	public void merge(EnergyNetwork energyNetwork) {
		// Entries from the other network overwrite entries at the same positions here. The other
		// network is only flagged, with its maps left as they are, and since a flagged network
		// returns early it cannot be merged twice.
		if (remove || energyNetwork.getRemove()) return;
		cables.putAll(energyNetwork.cables);
		inputs.putAll(energyNetwork.inputs);
		outputs.putAll(energyNetwork.outputs);
		energyNetwork.setRemove();
	}

	public void setRemove() {
		remove = true;
	}

	public boolean getRemove() {
		return remove;
	}

	// Counts what the inputs hold, hands it to the outputs, then drains the inputs by what the outputs took; unavailable
	// endpoints are dropped.
	public void tick(Level level) {
		// A one-element array, because the lambdas below cannot assign a captured local.
		double[] input_energy = {0.};

		Set<BlockPos> input_delete = new HashSet<>();
		// The first pass only simulates extraction to learn how much each input could give.
		// Unloaded positions are skipped but kept, and positions with no block entity or no
		// capability are removed after the loop so that the map is not changed while it is walked.
		inputs.keySet().forEach(blockPos -> {
			if (!level.m_46749_(blockPos)) return;
			BlockEntity blockEntity = level.m_7702_(blockPos);
			if (blockEntity == null) {
				input_delete.add(blockPos);
				return;
			}
			Direction direction = inputs.get(blockPos);
			if (direction == null) {
				IEnergyStorage iEnergyStorage = blockEntity.getCapability(ForgeCapabilities.ENERGY).orElse(null);
				if (iEnergyStorage != null) {
					input_energy[0] += iEnergyStorage.extractEnergy(iEnergyStorage.getEnergyStored(), true);
				} else {
					input_delete.add(blockPos);
				}
			} else {
				IEnergyStorage iEnergyStorage = blockEntity.getCapability(ForgeCapabilities.ENERGY, direction).orElse(null);
				if (iEnergyStorage != null) {
					input_energy[0] += iEnergyStorage.extractEnergy(iEnergyStorage.getEnergyStored(), true);
				} else {
					input_delete.add(blockPos);
				}
			}

		});
		input_delete.forEach(inputs::remove);
		double available = input_energy[0];

		Set<BlockPos> output_delete = new HashSet<>();
		outputs.keySet().forEach(blockPos -> {
			// Outputs are visited in map order until the pooled energy runs out; what is left stays
			// in the inputs.
			if (input_energy[0] <= 0) return;
			if (!level.m_46749_(blockPos)) return;
			BlockEntity blockEntity = level.m_7702_(blockPos);
			if (blockEntity == null) {
				output_delete.add(blockPos);
				return;
			}
			Direction direction = outputs.get(blockPos);
			if (direction == null) {
				IEnergyStorage iEnergyStorage = blockEntity.getCapability(ForgeCapabilities.ENERGY).orElse(null);
				if (iEnergyStorage != null) {
					// The output is offered the pool cut to an int and really accepts energy: a
					// pool of 250.0 with an output taking 100 leaves 150 for the next one.
					input_energy[0] -= iEnergyStorage.receiveEnergy((int) input_energy[0], false);
				} else {
					output_delete.add(blockPos);
				}
			} else {
				IEnergyStorage iEnergyStorage = blockEntity.getCapability(ForgeCapabilities.ENERGY, direction).orElse(null);
				if (iEnergyStorage != null) {
					input_energy[0] -= iEnergyStorage.receiveEnergy((int) input_energy[0], false);
				} else {
					output_delete.add(blockPos);
				}
			}
		});
		output_delete.forEach(outputs::remove);
		// taken is what the outputs accepted: if the inputs offered 300 and the outputs took 120,
		// then 120 is really drawn from the inputs in map order until none is left.
		double[] taken = {available - input_energy[0]};
		inputs.forEach((blockPos, direction) -> {
			if (taken[0] <= 0 || !level.m_46749_(blockPos) || level.m_7702_(blockPos) == null) return;
			IEnergyStorage iEnergyStorage = level.m_7702_(blockPos).getCapability(ForgeCapabilities.ENERGY, direction).orElse(null);
			if (iEnergyStorage != null) taken[0] -= iEnergyStorage.extractEnergy((int) taken[0], false);
		});
	}

	// Splits off every cable not connected to the first one and returns those removed cables.
	public Map<BlockPos, byte[]> checkConnectivity() {
		Map<BlockPos, byte[]> cableMap = new HashMap<>(cables);
		BlockPos start = cableMap.keySet().stream().findFirst().orElse(null);
		// An empty network is flagged here and an empty map is returned.
		remove = cables.isEmpty();
		if (start == null) return new HashMap<>();

		if (!cableMap.containsKey(start)) return new HashMap<>();

		Map<BlockPos, BlockPos> parent = new HashMap<>();
		for (BlockPos pos : cableMap.keySet()) {
			// Every cable starts as its own root.
			parent.put(pos, pos);
		}

		// Union-find lookup with path compression.
		Function<BlockPos, BlockPos> find = new Function<BlockPos, BlockPos>() {
			@Override
			public BlockPos apply(BlockPos pos) {
				BlockPos p = parent.get(pos);
				// Positions that are not cables have no parent and give null, which union ignores.
				if (p == null) return null;
				if (!p.equals(pos)) {
					parent.put(pos, apply(p));
				}
				return parent.get(pos);
			}
		};

		BiConsumer<BlockPos, BlockPos> union = (a, b) -> {
			BlockPos rootA = find.apply(a);
			BlockPos rootB = find.apply(b);
			// Roots are linked without any ranking, and path compression in find keeps the chains
			// short.
			if (rootA != null && rootB != null && !rootA.equals(rootB)) {
				parent.put(rootA, rootB);
			}
		};

		Direction[] dirs = {
				Direction.DOWN, Direction.UP,
				Direction.NORTH, Direction.SOUTH,
				Direction.WEST, Direction.EAST
		};

		// Two cables are joined only if both sides are connected towards each other.
		for (Map.Entry<BlockPos, byte[]> entry : cableMap.entrySet()) {
			BlockPos pos = entry.getKey();
			byte[] connects = entry.getValue();

			for (int i = 0; i < 6; i++) {
				if (connects[i] == (byte) 1) {
					BlockPos neighbor = pos.m_121945_(dirs[i]);
					byte[] neighborConnects = cableMap.get(neighbor);
					if (neighborConnects != null) {
						// Example: if A has its UP entry set to 1 and the cable above it has DOWN
						// set to 1, they are joined; if the cable above has DOWN set to 0, they
						// stay apart.
						int oppositeIndex = dirs[i].m_122424_().ordinal();
						if (neighborConnects[oppositeIndex] == (byte) 1) {
							union.accept(pos, neighbor);
						}
					}
				}
			}
		}

		BlockPos root = find.apply(start);

		Set<BlockPos> disconnected = new HashSet<>();
		cableMap.keySet().forEach(blockPos -> {
			BlockPos posRoot = find.apply(blockPos);
			if (!Objects.equals(posRoot, root)) {
				disconnected.add(blockPos);
			}
		});

		Map<BlockPos,byte[]> reData = new HashMap<>();
		// The returned arrays are copies; inputs and outputs stay in this network whichever cables
		// are removed.
		disconnected.forEach(blockPos -> reData.put(blockPos, cables.get(blockPos).clone()));
		disconnected.forEach(cables::remove);

		remove = cables.isEmpty();

		return reData;
	}

	/**
	 * Positions are keyed by the decimal text of m_121878_, which readFromTag parses back with
	 * Long.parseLong and BlockPos.m_122022_. Sides are written with String.valueOf, so a null side
	 * is stored as the text "null".
	 */
	public CompoundTag saveInTag() {
		CompoundTag compoundTag = new CompoundTag();
		compoundTag.m_128362_("UUID", uuid);

		CompoundTag cableTag = new CompoundTag();
		cables.forEach((blockPos, bytes) -> {
			cableTag.m_128382_(blockPos.m_121878_()+"", bytes);
		});
		compoundTag.m_128365_("cable", cableTag);

		CompoundTag inputTag = new CompoundTag();
		inputs.forEach((blockPos, direction) -> {
			inputTag.m_128359_(blockPos.m_121878_()+"", String.valueOf(direction));
		});
		compoundTag.m_128365_("input", inputTag);

		CompoundTag outputTag = new CompoundTag();
		outputs.forEach((blockPos, direction) -> {
			outputTag.m_128359_(blockPos.m_121878_()+"", String.valueOf(direction));
		});
		compoundTag.m_128365_("output", outputTag);

		compoundTag.m_128379_("remove", remove);

		return compoundTag;
	}

	/**
	 * Restores the UUID, the three maps and the remove flag written by saveInTag; a key that is
	 * not a number makes Long.parseLong throw NumberFormatException.
	 */
	public static EnergyNetwork readFromTag(CompoundTag compoundTag) {
		EnergyNetwork energyNetwork = new EnergyNetwork();
		energyNetwork.uuid = compoundTag.m_128342_("UUID");

		energyNetwork.cables.clear();
		CompoundTag cableTag = compoundTag.m_128469_("cable");
		cableTag.m_128431_().stream().
				map(Long::parseLong).
				forEach(posLong -> energyNetwork.cables.put(
						BlockPos.m_122022_(posLong),
						cableTag.m_128463_(String.valueOf(posLong))));

		energyNetwork.inputs.clear();
		CompoundTag inputTag = compoundTag.m_128469_("input");
		inputTag.m_128431_().stream().
				map(Long::parseLong).
				forEach(posLong -> energyNetwork.inputs.put(
						BlockPos.m_122022_(posLong),
						Direction.m_122402_(inputTag.m_128461_(String.valueOf(posLong)))));

		energyNetwork.outputs.clear();
		CompoundTag outputTag = compoundTag.m_128469_("output");
		outputTag.m_128431_().stream().
				map(Long::parseLong).
				forEach(posLong -> energyNetwork.outputs.put(
						BlockPos.m_122022_(posLong),
						Direction.m_122402_(outputTag.m_128461_(String.valueOf(posLong)))));

		energyNetwork.remove = compoundTag.m_128471_("remove");

		return energyNetwork;
	}
}
