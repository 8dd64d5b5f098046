/*
 * Exercises the mod's cables, machines, networks, radio and fuel tags on one real server started
 * over a temporary world folder, driving it mostly with command strings and then reading block
 * entities and network registries directly. The static server is started once for the class and
 * replaced whenever a test restarts it, so every later test works on whichever instance the last
 * restart left. Tests place their blocks at separate x coordinates, from 10 to 103, so they do not
 * touch each other in the shared world. Checks depend on commands running in the given order, with
 * "tick" commands advancing game time between placing blocks and reading results.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;
import org.garleria.space.block.block_entities.machine.ModularBlockBlockEntity;
import org.garleria.space.block.block_entities.machine.ModularBlockBlockEntity.FaceMode;
import org.garleria.space.block.block_entities.machine.ScreenBlockEntity;
import org.garleria.space.block.block_entities.machine.SolarPanelBlockEntity;
import org.garleria.space.item.SpaceModItems;
import org.garleria.space.util.accessor.NetworkLevelAccessor;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.helper.DataNetwork;
import org.garleria.space.util.helper.EnergyNetwork;
import org.garleria.space.util.helper.RadioNetwork;
import org.garleria.space.util.helper.RadioSource;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachinesTest {
    /**
     * Static, so JUnit makes one folder for the whole class; it outlives every restart inside a
     * test, which is what lets a reloaded server find the saved blocks and networks.
     */
    @TempDir
    static Path world;
    /**
     * Reassigned by the tests that restart, so stop() always stops the instance that is current at
     * the end.
     */
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        // A data pack's item tag whose name only begins like a fuel's range tag.
        Path tags = Files.createDirectories(world.resolve("datapacks/extra/data/extra/tags/items"));
        // The file lands in namespace "extra" as tcell.json, giving the tag extra:tcell with dried
        // kelp as its only member; it is written before Main.start so the world loads with it.
        Files.writeString(tags.resolve("tcell.json"), "{\"values\": [\"minecraft:dried_kelp_block\"]}");
        server = Main.start(world);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Looked up on every call instead of being kept, because a restart replaces server and a level
     * taken earlier would belong to the stopped instance.
     */
    static ServerLevel level() {
        return server.m_129783_();
    }

    /**
     * Each result is followed by a newline, so the text ends with the last command's result; for
     * example run("give x", "use ...") gives "<give result>\n<use result>\n", which is why callers
     * test endsWith("SUCCESS\n") for the last step only.
     */
    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.runCommand(line)).append('\n');
        return out.toString();
    }

    /** Places a block from its item, clicking the top of a stone block beneath it. */
    static void place(String item, int x, int y, int z) {
        // The three commands must run in this order: stone first at y - 1, then the item, then a
        // click on that stone's top face so the new block lands at y; place(item, 10, 65, 0)
        // clicks 10 64 0.
        run("setblock " + x + " " + (y - 1) + " " + z + " minecraft:stone", "give " + item, "use " + x + " " + (y - 1) + " " + z + " up");
    }

    @Test
    void cableLayersFollowItemsAndNeighbours() {
        place("space:energy_cable", 10, 65, 0);
        place("space:energy_cable", 10, 65, 1);
        CableBlockEntity first = (CableBlockEntity) level().m_7702_(new BlockPos(10, 65, 0));
        assertTrue(first.energy && !first.fluid && !first.data);
        // The second cable sits at z + 1, which is south, so the first cable's south slot in
        // energy_connect must read 1.
        assertEquals(1, first.energy_connect[Direction.SOUTH.ordinal()]);
        // Using the fluid cable item on an existing energy cable adds the layer to it and the last
        // command reports SUCCESS.
        assertTrue(run("give space:fluid_cable", "use 10 65 0 up").endsWith("SUCCESS\n"));
        assertTrue(first.fluid);
        // The cable passes a layer it has, and the item then places a new cable, as the game does.
        run("give space:energy_cable", "use 10 65 0 up");
        assertTrue(run("data get block 10 66 0").contains("space:cable"));
        // Removing the southern neighbour must reset that connection slot to 0 on the cable that
        // stays.
        run("setblock 10 65 1 minecraft:air");
        assertEquals(0, first.energy_connect[Direction.SOUTH.ordinal()]);
    }

    @Test
    void solarEnergyReachesAPowerInputFaceAndSurvivesARestart() throws Exception {
        place("space:energy_cable", 20, 65, 1);
        place("space:energy_cable", 20, 65, 2);
        place("space:solar_panel", 20, 65, 0);
        // Chain from north to south: panel at z 0, cables at z 1 and 2, and the modular block at z
        // 3, whose north face, facing the cable at z 2, is set to POWER_INPUT in its block NBT.
        run("setblock 20 65 3 space:modular_block{FaceMode_NORTH:\"POWER_INPUT\"}", "tick 10");
        ModularBlockBlockEntity modular = (ModularBlockBlockEntity) level().m_7702_(new BlockPos(20, 65, 3));
        int stored = modular.inputEnergyStorage.getEnergyStored();
        // Requires at least 144 energy in the modular block's input storage after ten ticks.
        assertTrue(stored >= 16 * 9, "stored " + stored);
        server.stop();
        // The old server is stopped first so its save is on disk when the new one opens the same
        // folder.
        server = Main.start(world);
        // After the reload exactly one energy network may contain the modular block; loading must
        // not register a second copy.
        assertEquals(1, ((NetworkLevelAccessor) level()).space$getAllEnergyNetWork().stream().filter(n -> n.has(new BlockPos(20, 65, 3))).count());
        run("tick 10");
        int after = ((ModularBlockBlockEntity) level().m_7702_(new BlockPos(20, 65, 3))).inputEnergyStorage.getEnergyStored();
        // Ten more ticks must add at least another 144 on top of the level stored before the
        // restart.
        assertTrue(after >= stored + 16 * 9, stored + " then " + after);
        assertTrue(level().m_7702_(new BlockPos(20, 65, 0)) instanceof SolarPanelBlockEntity);
        // Taking out the cable at z 2 cuts the modular block off, so five ticks later its stored
        // energy must equal the earlier reading exactly.
        run("setblock 20 65 2 minecraft:air", "tick 5");
        assertEquals(after, ((ModularBlockBlockEntity) level().m_7702_(new BlockPos(20, 65, 3))).inputEnergyStorage.getEnergyStored());
    }

    @Test
    void aLayerAddedByHandJoinsItsNetworkOnceAndOtherItemsGoOnToTheirOwnUse() {
        place("space:fluid_cable", 80, 65, 0);
        NetworkLevelAccessor networks = (NetworkLevelAccessor) level();
        BlockPos cable = new BlockPos(80, 65, 0);
        run("give space:energy_cable", "use 80 65 0 up");
        // The hand-added energy layer must put the cable into one energy network, not two.
        assertEquals(1, networks.space$getAllEnergyNetWork().stream().filter(n -> n.has(cable)).count());
        // Adding a data layer and then a block update from the stone at x 81 must leave the energy
        // membership at one and give one data network.
        run("give space:data_cable", "use 80 65 0 up", "setblock 81 65 0 minecraft:stone");
        assertEquals(1, networks.space$getAllEnergyNetWork().stream().filter(n -> n.has(cable)).count());
        assertEquals(1, networks.space$getAllDataNetWork().stream().filter(n -> n.has(cable)).count());
        // A stone used on the cable is not taken as a layer, so it is placed on top as usual.
        run("give minecraft:stone", "use 80 65 0 up");
        assertTrue(run("data get block 80 66 0").contains("minecraft:stone"));
    }

    @Test
    void aNetworkLeavesInItsInputsWhatNoOutputTakesAndSavesEndpointsWithoutASide() {
        place("space:energy_cable", 90, 65, 1);
        place("space:solar_panel", 90, 65, 0);
        run("tick 10");
        SolarPanelBlockEntity panel = (SolarPanelBlockEntity) level().m_7702_(new BlockPos(90, 65, 0));
        // The panel has no output on its network, so its own storage keeps at least 144 after ten
        // ticks.
        assertTrue(panel.energyStorage.getEnergyStored() >= 16 * 9, "stored " + panel.energyStorage.getEnergyStored());
        EnergyNetwork network = ((NetworkLevelAccessor) level()).space$getEnergyNetWorkInPos(new BlockPos(90, 65, 1));
        // An input added with a null side must still survive a save and reload of the network tag.
        network.addInput(new BlockPos(90, 65, 0), null);
        assertTrue(EnergyNetwork.readFromTag(network.saveInTag()).has(new BlockPos(90, 65, 0)));
        run("setblock 90 65 2 space:modular_block{FaceMode_NORTH:\"POWER_INPUT\"}", "tick 1");
        // Once a POWER_INPUT face joins the network, one tick must move at least 160 into it,
        // showing what stayed in the panel is handed on.
        assertTrue(((ModularBlockBlockEntity) level().m_7702_(new BlockPos(90, 65, 2))).inputEnergyStorage.getEnergyStored() >= 16 * 10);
    }

    @Test
    void machinesKeepTheirEntityWhenTurnedAndAnswerAnUnsidedQuery() {
        place("space:solar_panel", 100, 65, 0);
        place("space:heat_conduction_generator", 102, 65, 0);
        run("tick 5");
        BlockEntity panel = level().m_7702_(new BlockPos(100, 65, 0));
        BlockEntity generator = level().m_7702_(new BlockPos(102, 65, 0));
        // Turning both machines by setblock with a new facing must keep the same block entity
        // objects.
        run("setblock 100 65 0 space:solar_panel[facing=east]", "setblock 102 65 0 space:heat_conduction_generator[facing=east]");
        // Compared with ==, so a fresh entity with copied data would fail.
        assertTrue(level().m_7702_(new BlockPos(100, 65, 0)) == panel && !panel.m_58901_());
        // Energy gathered during the first five ticks must still be there after the turn, at least
        // 64.
        assertTrue(((SolarPanelBlockEntity) panel).energyStorage.getEnergyStored() >= 16 * 4);
        assertTrue(level().m_7702_(new BlockPos(102, 65, 0)) == generator && !generator.m_58901_());
        // The data cable at x 103 sits east of the turned generator and must still form a data
        // network there.
        place("space:data_cable", 103, 65, 0);
        assertNotNull(((NetworkLevelAccessor) level()).space$getDataNetWorkInPos(new BlockPos(103, 65, 0)));
    }

    @Test
    void breakingAMiddleCableSplitsTheNetwork() throws Exception {
        // Cables at z 0, 1 and 2, with the panel north at z -1 and the modular block south at z 3.
        for (int z = 0; z < 3; z++) place("space:energy_cable", 30, 65, z);
        place("space:solar_panel", 30, 65, -1);
        run("setblock 30 65 3 space:modular_block{FaceMode_NORTH:\"POWER_INPUT\"}");
        NetworkLevelAccessor networks = (NetworkLevelAccessor) level();
        EnergyNetwork network = networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 0));
        assertEquals(network, networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 2)));
        run("setblock 30 65 1 minecraft:air");
        // Splitting may take some ticks, so it ticks one at a time, up to 20, until the two ends
        // report different networks.
        for (int i = 0; i < 20 && networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 0)) == networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 2)); i++) {
            run("tick 1");
        }
        // The southern half keeps a network of its own rather than being left without one.
        assertNotNull(networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 2)));
        assertFalse(networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 0)).equals(networks.space$getEnergyNetWorkInPos(new BlockPos(30, 65, 2))));
        // Read after the split, when the modular block no longer has a path to the panel.
        int stored = ((ModularBlockBlockEntity) level().m_7702_(new BlockPos(30, 65, 3))).inputEnergyStorage.getEnergyStored();
        // "save" runs before stopping so the split networks are written to disk.
        run("tick 10", "save");
        server.stop();
        server = Main.start(world);
        run("tick 10");
        // With no source on its side, ten ticks, a restart and ten more ticks must leave this
        // reading unchanged.
        assertEquals(stored, ((ModularBlockBlockEntity) level().m_7702_(new BlockPos(30, 65, 3))).inputEnergyStorage.getEnergyStored());
    }

    @Test
    void dataCableGivesEquipmentAnAddress() {
        // Only the west face is set, to SINGER_INPUT, and the data cable goes on that side at x
        // 39.
        run("setblock 40 65 0 space:modular_block{FaceMode_WEST:\"SINGER_INPUT\"}");
        place("space:data_cable", 39, 65, 0);
        // The modular block lies east of the cable, so the east slot of data_connect must read 1.
        assertEquals(1, ((CableBlockEntity) level().m_7702_(new BlockPos(39, 65, 0))).data_connect[Direction.EAST.ordinal()]);
        DataNetwork network = ((NetworkLevelAccessor) level()).space$getDataNetWorkInPos(new BlockPos(39, 65, 0));
        assertNotNull(network);
        assertTrue(network.has(new BlockPos(40, 65, 0)));
        // The saved network must list exactly one entry under its "equipments" compound, for the
        // single modular block.
        assertEquals(1, network.saveInTag().m_128469_("equipments").m_128431_().size());
    }

    @Test
    void screensSideBySideShareOneManager() {
        // Three screens are placed west to east at x 50, 51 and 52.
        for (int x = 50; x < 53; x++) place("space:screen", x, 65, 0);
        for (int x = 50; x < 53; x++) {
            ScreenBlockEntity screen = (ScreenBlockEntity) level().m_7702_(new BlockPos(x, 65, 0));
            assertEquals(new BlockPos(50, 65, 0), screen.Manager);
            // Every screen names x 50 as its Manager, and only the screen at x 50 has isManager
            // set.
            assertEquals(x == 50, screen.isManager);
        }
    }

    @Test
    void modularBlockFacesTakeModulesAndOfferWhatTheirModeSays() {
        run("setblock 60 65 0 space:modular_block");
        ModularBlockBlockEntity modular = (ModularBlockBlockEntity) level().m_7702_(new BlockPos(60, 65, 0));
        // A fresh modular block has UP set to NORMAL, and a rotor used on it is refused with PASS
        // and leaves the face unchanged.
        assertTrue(run("give space:rotor", "use 60 65 0 up").endsWith("PASS\n"));
        assertEquals(FaceMode.NORMAL, modular.UP);
        // The screwdriver switches a NORMAL face to NONE, which is the state that accepts a
        // module.
        run("give space:screwdriver", "use 60 65 0 up");
        assertEquals(FaceMode.NONE, modular.UP);
        // Two rotors are given so that one stays in the hand after the face takes one; the
        // following check expects 1.
        run("give space:rotor 2", "use 60 65 0 up");
        assertEquals(FaceMode.STEPPER_MOTOR, modular.UP);
        assertEquals(1, server.m_6846_().m_11314_().get(0).m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Using the screwdriver on the fitted face clears it to NONE, and the rotor must come back
        // into the player's inventory.
        run("give space:screwdriver", "use 60 65 0 up");
        assertEquals(FaceMode.NONE, modular.UP);
        assertTrue(server.m_6846_().m_11314_().get(0).inventory.stream().anyMatch(s -> s.m_150930_(SpaceModItems.rotor.get())));
        // The field is set directly, with no command, and the energy capability is then offered
        // only on the north side.
        modular.NORTH = FaceMode.POWER_INPUT;
        assertTrue(modular.getCapability(ForgeCapabilities.ENERGY, Direction.NORTH).isPresent());
        assertFalse(modular.getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).isPresent());
    }

    @Test
    void machinesFaceAsPlacedAndKeepTheirDataAcrossARestart() throws Exception {
        // The telescope is set facing east by command, while the generator and shaft are placed
        // from their items.
        run("setblock 70 65 0 space:optical_telescope[facing=east]");
        place("space:heat_conduction_generator", 72, 65, 0);
        place("space:shaft", 74, 65, 0);
        String telescope = run("data get block 70 65 0");
        // The block data must show the east facing and the support_rotate_w property.
        assertTrue(telescope.contains("facing=east") && telescope.contains("support_rotate_w"), telescope);
        // The generator is placed by clicking the stone's top face, and its data must show facing
        // south.
        assertTrue(run("data get block 72 65 0").contains("facing=south"));
        assertTrue(run("data get block 74 65 0").contains("space:shaft"));
        // Using stone on the telescope's north face must store the telescope's position under
        // "optical_telescope_use" in the player's persistent data.
        run("give minecraft:stone", "use 70 65 0 north");
        CompoundTag use = server.m_6846_().m_11314_().get(0).getPersistentData().m_128469_("optical_telescope_use");
        // The position is compared as the long from BlockPos.m_121878_, read with m_128454_.
        assertEquals(new BlockPos(70, 65, 0).m_121878_(), use.m_128454_("pos"));
        server.stop();
        server = Main.start(world);
        // After the restart the whole "data get" text must match the text read before, word for
        // word.
        assertEquals(telescope, run("data get block 70 65 0"));
        BlockEntity generator = level().m_7702_(new BlockPos(72, 65, 0));
        assertTrue(generator.getCapability(ForgeCapabilities.ENERGY, Direction.EAST).isPresent());
    }

    @Test
    void radioArrivesWithTheLightDelayUnlessABodyIsInTheWay() {
        SpaceWorld solarSystem = SpaceWorld.getSpaceWorldServer("space:solar_system");
        Vector3d terra = solarSystem.getCelestialBody("terra").getPos();
        RadioNetwork radio = new RadioNetwork(solarSystem);
        // The source sits 3e8 m above terra, and the first receiver 6e8 m above it, so they are
        // 3e8 m apart along a clear line.
        radio.addSources(new RadioSource(new Vector3d(terra).add(0, 3e8, 0), new CompoundTag(), 0L));
        long before = System.currentTimeMillis();
        List<RadioSource> clear = radio.receive(new Vector3d(terra).add(0, 6e8, 0));
        assertEquals(1, clear.size());
        // 3e8 m at the speed of light takes about 1.0007 s, so the received source's create_time
        // must land 1000 ms after the call, within 50 ms.
        assertEquals(1000, clear.get(0).create_time - before, 50);
        // A receiver 3e8 m below terra is on the far side of the planet from the source, so
        // nothing may arrive.
        assertTrue(radio.receive(new Vector3d(terra).sub(0, 3e8, 0)).isEmpty());
        RadioNetwork across = new RadioNetwork(solarSystem);
        across.addSources(new RadioSource(new Vector3d(terra).add(3e8, 0, 0), new CompoundTag(), 0L));
        // The same holds along the x axis, source east and receiver west, showing the blocking is
        // not tied to one axis.
        assertTrue(across.receive(new Vector3d(terra).sub(3e8, 0, 0)).isEmpty());
    }

    @Test
    void fuelGetsItsRangeFromItsTagOrTheDefault() {
        // kelp is only in extra:tcell, which names no range
        run("give minecraft:dried_kelp_block");
        CompoundTag kelp = server.m_6846_().m_11314_().get(0).m_21120_(InteractionHand.MAIN_HAND).m_41783_();
        // With no range in the tag's name, the range falls back to 57 to 63.
        assertEquals(57.0, kelp.m_128459_("SpaceTCEMin"));
        assertEquals(63.0, kelp.m_128459_("SpaceTCEMax"));
        // charcoal is in #minecraft:coals, which the generated tag space:tce_57_66 holds
        assertTrue(run("give minecraft:charcoal", "data get entity @p").contains("id:\"minecraft:charcoal\",Count:1b,tag:{SpaceTCEMin:57.0d,SpaceTCEMax:66.0d}"));
        run("give space:rotor");
        // A rotor is not fuel, so its hand stack is expected to carry no tag at all.
        assertNull(server.m_6846_().m_11314_().get(0).m_21120_(InteractionHand.MAIN_HAND).m_41783_());
    }
}
