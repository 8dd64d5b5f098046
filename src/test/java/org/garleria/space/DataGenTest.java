/*
 * Runs data generation into a temporary folder and checks the item tags it writes. Two files are
 * compared as parsed JSON, a third only by its count of 14 values. After that, every generated
 * file must match the file at the same relative path under src/generated/resources.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenTest {
    @Test
    void dataRunWritesTheTagsTheProvidersList(@TempDir Path output) throws Exception {
        Main.runData(output);
        Path items = output.resolve("data/space/tags/items");
        assertEquals(JsonParser.parseString("{\"values\": [\"#minecraft:coals\", \"minecraft:coal_block\"]}"),
                JsonParser.parseString(Files.readString(items.resolve("tce_57_66.json"))));
        assertEquals(JsonParser.parseString("{\"values\": [\"minecraft:lava_bucket\", \"minecraft:blaze_rod\"]}"),
                JsonParser.parseString(Files.readString(items.resolve("tce_97_99.json"))));
        assertEquals(14, JsonParser.parseString(Files.readString(items.resolve("tce_35_40.json"))).getAsJsonObject().getAsJsonArray("values").size());
        // This walk compares raw text, unlike the JSON checks above, so a change of spacing or key
        // order in any output also fails.
        for (Path generated : Files.walk(output).filter(Files::isRegularFile).toList()) {
            assertEquals(Files.readString(Path.of("src/generated/resources").resolve(output.relativize(generated))), Files.readString(generated));
        }
    }
}
