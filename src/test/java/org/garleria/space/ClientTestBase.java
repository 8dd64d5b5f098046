package org.garleria.space;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;

/** The client start of a test class, with the orbits paused, and a frame's record. */
abstract class ClientTestBase {
    static Main client;

    static void start(Path world) throws Exception {
        client = new Main(world);
        // Orbits stay paused so body positions hold still between commands.
        client.runCommand("space physical orbit pause true");
    }

    @AfterAll
    static void stop() {
        client.server.stop();
    }

    /**
     * Draws one frame and returns the console's record of it.
     */
    static String frame() {
        client.runCommand("frame 1");
        return client.runCommand("record");
    }
}
