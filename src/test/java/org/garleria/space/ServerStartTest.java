/*
 * Smoke tests that the server starts with the mod's content: a command-placed machine shows its
 * block entity data, an unknown block id is refused, and the overworld carries the network
 * accessor, which drops energy networks marked for removal.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.garleria.space.util.accessor.NetworkLevelAccessor;
import org.garleria.space.util.helper.EnergyNetwork;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartTest {
    @TempDir
    static Path world;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = Main.start(world);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void placedBlockShowsItsBlockEntity() {
        assertEquals("Changed the block at 0, 64, 0", server.runCommand("setblock 0 64 0 space:solar_panel"));
        String data = server.runCommand("data get block 0 64 0");
        assertTrue(data.contains("space:solar_panel["), data);
        // The saved data is expected to include an Energy entry with max 1024.
        assertTrue(data.contains("Energy:{max:1024.0d"), data);
    }

    @Test
    void unknownBlockIsRefused() {
        assertEquals("Unknown block type 'space:no_such_block'", server.runCommand("setblock 0 65 0 space:no_such_block"));
        // The refused setblock must leave no space: block at that position.
        assertFalse(server.runCommand("data get block 0 65 0").contains("space:"));
    }

    @Test
    void serverLevelCarriesTheNetworkMixin() {
        NetworkLevelAccessor level = assertInstanceOf(NetworkLevelAccessor.class, server.m_129783_());
        EnergyNetwork emptied = new EnergyNetwork();
        // A network marked for removal and added by hand must be gone from the level after one
        // tick.
        emptied.setRemove();
        level.space$addNewEnergyNetWork(emptied);
        server.runCommand("tick 1");
        assertFalse(level.space$getAllEnergyNetWork().contains(emptied));
    }
}
