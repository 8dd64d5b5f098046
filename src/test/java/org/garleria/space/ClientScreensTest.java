/*
 * Drives one client, started once in a temporary world directory, through text commands such as
 * tp, tick, key, screen, click, scroll and use, then checks lines of the recorded frame text. The
 * client and its player are shared by all tests, so position, open screen and worn items carry
 * over; most tests teleport or open a screen first and several close it with "screen none".
 * Toggles that change later frames, such as F3 or reducedDebugInfo, are set back inside the test
 * that changes them. One test builds a creative tab directly and checks its subheading positions
 * without the client.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.garleria.space.item.SpaceModItems;
import org.garleria.space.util.helper.CustomCreativeModeTab;
import org.garleria.space.util.helper.CustomCreativeModeTab.ITabEntry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's HUD, screens, block models, block entity renderers and player layers, through the console's record. */
class ClientScreensTest extends ClientTestBase {
    @TempDir
    static Path world;

    @BeforeAll
    static void startClient() throws Exception {
        start(world);
    }

    static List<String> lines(String record, String containing) {
        // All lines of a record that contain the given text, in order; an empty list when none do.
        return record.lines().filter(line -> line.contains(containing)).toList();
    }

    @Test
    void theDebugScreenShowsTheSpacePositionAndTheStarMap() {
        // Moves the player to block 10, 100, 0 of the space level so the debug screen has a space
        // position to show.
        client.runCommand("tp space:solar_system 10 100 0");
        client.runCommand("tick 1");
        // With F3 off no SpaceXYZ line is drawn.
        assertTrue(lines(frame(), "SpaceXYZ").isEmpty());
        client.runCommand("key F3");
        String record = frame();
        // F3 is turned off again right after capturing, so later frames are taken without the
        // debug screen.
        client.runCommand("key F3");
        List<String> space = lines(record, "SpaceXYZ");
        assertEquals(1, space.size());
        // The expected text is each block coordinate times 1000: 10 gives 10000.000, 100 gives
        // 100000.00000, 0 stays 0.000.
        assertTrue(space.get(0).contains("SpaceXYZ: 10000.000 / 100000.00000 / 0.000"), space.get(0));
        // The space line must come after the block XYZ line and before the "Block: " line.
        assertTrue(record.indexOf("XYZ: 10.000") < record.indexOf("SpaceXYZ") && record.indexOf("SpaceXYZ") < record.indexOf("Block: "));
        // Three body-name text lines for this space world.
        assertEquals(3, lines(record, "text \"celestial_body.space.space:solar_system.").size(), record);

        // The option is set on the client directly and reset to false before the asserts, so a
        // failed assert does not leave it changed.
        client.minecraft.f_91066_.reducedDebugInfo = true;
        client.runCommand("key F3");
        String frame = client.runCommand("frame 1");
        String reduced = client.runCommand("record");
        client.runCommand("key F3");
        client.minecraft.f_91066_.reducedDebugInfo = false;
        assertTrue(frame.startsWith("Rendered"), frame);
        // The reduced screen still draws the fps text but no XYZ line at all.
        assertTrue(reduced.contains("text \"60 fps\"") && !reduced.contains("XYZ"), reduced);
    }

    @Test
    void theTelescopeOverlayFramesTheViewOnceItIsUsed() {
        client.runCommand("tp minecraft:overworld 0 66 0");
        client.runCommand("setblock 0 64 2 space:optical_telescope");
        client.runCommand("tick 1");
        // Before the telescope is used no overlay texture is drawn.
        assertTrue(lines(frame(), "optical_telescope/main.png").isEmpty());
        client.runCommand("use 0 64 2 north");
        String record = frame();
        assertEquals(List.of("blit space:textures/gui/optical_telescope/main.png at 93,0 size 240x240"), lines(record, "optical_telescope/main.png"));
        // Alongside the single 240x240 overlay blit the frame has four lines with colour FF000000.
        assertEquals(4, lines(record, "color FF000000").size());
    }

    @Test
    void theTitleAndModListScreensAreTheMods() {
        client.runCommand("tp minecraft:overworld 0 100 0");
        client.runCommand("tick 1");
        assertTrue(lines(frame(), "sky_box_render").isEmpty());
        client.runCommand("screen title");
        String title = frame();
        // The title screen draws the sky box and the star pass once each, while the plain
        // overworld frame drew no sky box.
        assertEquals(1, lines(title, "sky_box_render").size());
        assertEquals(1, lines(title, "star_render").size());
        assertTrue(title.contains("text \"Singleplayer\""));

        client.runCommand("screen mods");
        assertTrue(frame().contains("text \"Mod ID: minecraft\""));
        // Util.OPENED is cleared before each click so it holds only what that click opened.
        Util.OPENED.clear();
        client.runCommand("click 195 190");
        // With the default list entry selected, the click at 195,190 opens nothing.
        assertEquals(List.of(), Util.OPENED);
        client.runCommand("click 6 95");
        String mods = frame();
        // Once the entry at 6,95 is selected, the mod shows its long icon and a name line instead
        // of a "Mod ID" line, and the same click now opens exactly one link.
        assertFalse(mods.contains("Mod ID: space"));
        assertTrue(mods.contains("blit space:textures/info/mod/icon_long.png at 174,30 size 204x50"), mods);
        assertTrue(mods.contains("text \"Maple Lantern\""));
        Util.OPENED.clear();
        client.runCommand("click 195 190");
        assertEquals(List.of("https://chat.example/invite"), Util.OPENED);
        client.runCommand("screen none");
    }

    @Test
    void theCreativeTabDrawsItsSubheadingsWhereItsItemsScroll() {
        client.runCommand("screen creative space:nature_tab");
        String top = frame();
        // The subheading sits at y 74 and its first item 14 pixels lower at y 88.
        assertTrue(top.contains("text \"itemGroup.space.classification.mercury\" at 127,74"), top);
        assertTrue(top.contains("item space:mercury_stone at 125,88"));
        client.runCommand("scroll 1");
        String bottom = frame();
        assertFalse(bottom.contains("classification.mercury"));
        assertTrue(bottom.contains("item space:titanium_ore"));
        client.runCommand("scroll 0.93");
        String between = frame();
        // Part way down (0.93) the next subheading is at y 92 with its first item again 14 pixels
        // below, at y 106.
        assertTrue(between.contains("text \"itemGroup.space.classification.miscellaneous\" at 127,92"), between);
        assertTrue(between.contains("item space:mars_sand at 125,106"));
        client.runCommand("screen none");
    }

    @Test
    void aRebuiltTabKeepsOnlyWhereItsSubheadingsNowStart() {
        // An array so the lambda can read a flag the test flips between builds.
        boolean[] shown = {true};
        CustomCreativeModeTab tab = (CustomCreativeModeTab) new CustomCreativeModeTab.Builder(CreativeModeTab.Row.TOP, 0)
                .add(new ITabEntry.ConditionalItem(() -> new ItemStack(SpaceModItems.dry_ice.get()), () -> shown[0]), new ITabEntry.Subheading(Component.m_237113_("ice")))
                .m_257652_();
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        shown[0] = false;
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        // After the conditional item is hidden the subheading starts at index 0, and only that
        // start is kept, not the index from the first build.
        assertEquals(Set.of(0), tab.renderedEntries.keySet());
    }

    @Test
    void cableAndScreenModelsFollowTheirBlockEntities() {
        client.runCommand("tp minecraft:overworld 20 70 20");
        client.runCommand("give space:energy_cable 3");
        client.runCommand("use 20 63 20 up");
        client.runCommand("use 21 63 20 up");
        client.runCommand("use 20 63 21 up");
        // Four screens in a two-by-two wall, so each model picks its edge pieces from its
        // neighbours.
        for (String pos : new String[]{"25 64 20", "25 64 21", "25 65 20", "25 65 21"}) client.runCommand("setblock " + pos + " space:screen");
        client.runCommand("tick 1");
        String record = frame();
        // The cable with two neighbours has 18 quads and the one with a single neighbour 12, which
        // makes 6 for the core and 6 for each connection.
        assertEquals(List.of("model of space:cable at 20,63,20: 18 quads, space:block/machine/cable/energy/core, "
                + "space:block/machine/cable/energy/connect_south, space:block/machine/cable/energy/connect_east"), lines(record, "model of space:cable at 20,63,20"));
        assertTrue(record.contains("model of space:cable at 21,63,20: 12 quads, space:block/machine/cable/energy/core, space:block/machine/cable/energy/connect_west"));
        List<String> screens = lines(record, "model of space:screen");
        assertEquals(4, screens.size());
        assertTrue(screens.get(0).endsWith("screen/down, space:block/machine/screen/down_left, space:block/machine/screen/down_right, "
                + "space:block/machine/screen/right, space:block/machine/screen/up_right"), screens.get(0));
        // The screen block entity draws one mesh of 8 vertices.
        assertEquals(1, lines(record, "space:block/screen/screen: 8 vertices").size());
    }

    @Test
    void blockEntityRenderersDrawFromTheirState() {
        client.runCommand("tp minecraft:overworld 40 70 40");
        client.runCommand("setblock 40 65 43 space:modular_block{FaceMode_NORTH:\"POWER_INPUT\"}");
        client.runCommand("setblock 43 64 43 space:optical_telescope[facing=north]");
        client.runCommand("tick 1");
        String north = frame();
        // With the north face set to power input, 6 lines use that face and 30 the normal face: 6
        // lines for each of the six faces, one of them different.
        assertEquals(6, lines(north, "modular_block/face/power_input").size());
        assertEquals(30, lines(north, "modular_block/face/normal").size());
        String telescope = lines(north, "optical_telescope/main facing up").get(0);
        client.runCommand("setblock 43 64 43 space:optical_telescope[facing=east]");
        client.runCommand("tick 1");
        // Turning the telescope from north to east changes its drawn main part.
        assertNotEquals(telescope, lines(frame(), "optical_telescope/main facing up").get(0));
    }

    @Test
    void playersAreDrawnWithTheSpacesuitTheyWear() {
        client.runCommand("look 0 0");
        String bare = frame();
        assertTrue(bare.contains("layer SpacesuitRender of LocalPlayer"));
        // The spacesuit layer is present even with no armour worn, and then draws no armour lines.
        assertEquals(List.of(), lines(bare, "armor"));
        client.runCommand("give space:spacesuit_helmet");
        client.runCommand("use");
        List<String> helmet = lines(frame(), "armor");
        assertEquals(1, helmet.size());
        // The helmet alone draws 56 vertices; adding the pants adds a second line of 104.
        assertTrue(helmet.get(0).startsWith("rendertype_armor_cutout_no_cull: 56 vertices"), helmet.get(0));
        client.runCommand("give space:spacesuit_pants");
        client.runCommand("use");
        client.runCommand("look 0 90");
        List<String> suit = lines(frame(), "armor");
        assertEquals(2, suit.size());
        // Looking straight down changes the helmet line while the pants line is checked by its
        // vertex count.
        assertNotEquals(helmet.get(0), suit.get(0));
        assertTrue(suit.get(1).startsWith("rendertype_armor_cutout_no_cull: 104 vertices"), suit.get(1));
        client.runCommand("look 0 0");
        // Looking level again brings back the first helmet line, and the pants line is the same as
        // while looking down.
        assertEquals(List.of(helmet.get(0), suit.get(1)), lines(frame(), "armor"));
    }
}
