/*
 * End-to-end tests that drive ExampleHost through its text actions and check both printed output
 * and the files under dialogue-data. run feeds lines and returns only the output they produced.
 * attach saves a configuration with the mod's own code and binds it to the Villager by command,
 * and talk opens the Villager's dialogue and returns its first line. Screen assertions match the
 * exact text printScreen emits, including positions and colours, so layout changes in the mod's
 * screens break them.
 */
package de.milevik.dynamicdialogues.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import de.milevik.dynamicdialogues.client.gui.screen.DialogueListScreen;
import de.milevik.dynamicdialogues.client.util.ScreenHelper;
import de.milevik.dynamicdialogues.common.events.CommonEvents;
import de.milevik.dynamicdialogues.core.AttachedDialogueJSON;
import de.milevik.dynamicdialogues.core.Dialogue;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;
import de.milevik.dynamicdialogues.core.DialogueDataContainer.DialogueOrder;
import de.milevik.dynamicdialogues.core.DialoguePage;
import de.milevik.dynamicdialogues.core.networking.packet.C2SDeleteDialogueConf;
import de.milevik.dynamicdialogues.core.networking.packet.C2SDetachDialogue;
import de.milevik.dynamicdialogues.core.networking.packet.C2SSyncDialogue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleHostTest {
    /**
     * Ids the host gives the Villager and the Zombie, used to find their entries in register.json.
     */
    static final String VILLAGER = "00000000-0000-4000-8000-000000000002";
    static final String ZOMBIE = "00000000-0000-4000-8000-000000000003";

    @TempDir
    Path world;
    /**
     * Collects everything the host prints; run resets it so each call sees only its own output.
     */
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ExampleHost host;

    @BeforeEach
    void start() throws Exception {
        // Each test is a new game: the mod's static state starts empty
        CommonEvents.register.clear();
        CommonEvents.editModeRegister.clear();
        DialogueListScreen.dialogueConfs.clear();
        // The host is built after the clears, so the mod starts with empty registers, and its tab
        // listing stays in output until the first run.
        host = new ExampleHost(world, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) host.handle(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    Path dialogueData(String file) {
        return world.resolve("dialogue-data").resolve(file);
    }

    String register() throws Exception {
        // A missing register file reads as empty text, so contains checks fail instead of
        // throwing.
        return Files.exists(dialogueData("register.json")) ? Files.readString(dialogueData("register.json")) : "";
    }

    AttachedDialogueJSON saved(String name) throws Exception {
        // Reads the configuration file under the mod's naming, <name>.dialogue.json.
        return new Gson().fromJson(Files.readString(dialogueData(name + ".dialogue.json")), AttachedDialogueJSON.class);
    }

    // The y of a row whose text the screen shows
    static int row(String screen, String text) {
        // Cuts the output after `text "<text>" at <x>,`, takes the y and adds 6 to land inside the
        // row, so "at 153,40" gives 46.
        return Integer.parseInt(screen.split("text \"" + text + "\" at \\d+,")[1].split(" ")[0]) + 6;
    }

    static Dialogue dialogue(boolean hidden, String... pages) {
        Dialogue dialogue = new Dialogue();
        dialogue.isHidden = hidden;
        // A new Dialogue starts with one page; clearing it makes the pages match the given texts
        // exactly.
        dialogue.pages.clear();
        for (String text : pages) {
            DialoguePage page = new DialoguePage();
            page.text = text;
            dialogue.pages.add(page);
        }
        return dialogue;
    }

    // Saves a configuration with the mod's own code and attaches it to the Villager
    void attach(String name, DialogueOrder order, Dialogue... dialogues) {
        DialogueDataContainer container = new DialogueDataContainer(UUID.fromString(VILLAGER));
        container.name = name;
        container.order = order;
        container.dialogues = new ArrayList<>(List.of(dialogues));
        // Saved through a separate Level on the same folder; the set command then binds the
        // Villager to that name.
        container.saveToJson(new Level(new MinecraftServer(world)));
        run("/dialogue set Villager \"" + name + "\"");
    }

    // Right-clicks the Villager and returns the first line of what he says, or null when nothing opens
    String talk() {
        // Returns null unless using the Villager opens a DialogueScreen.
        if (!run("use Villager").contains("[open: DialogueScreen]")) return null;
        // The screen is captured after one e press. A second press follows so the next talk starts
        // with no screen open.
        String screen = run("key e", "screen");
        run("key e");
        // Skips the first text drawn and returns the second, up to its closing quote.
        return screen.split("text \"")[2].split("\"")[0];
    }

    @Test
    void loadingPutsTheWandInTheToolsTab() {
        // The constructor's listing is still in output, since run has not been called yet.
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("Tools & Utilities: dynamicdialogues:dialogue_wand (Dialogue Wand)"));
    }

    @Test
    void setAttachesByNameAndFailsForNoEntity() throws Exception {
        assertTrue(run("/dialogue set Villager \"Greeting\"").contains("Dialogue \"Greeting\" successfully attached to Villager"));
        assertTrue(register().contains("\"" + VILLAGER + "\": \"Greeting\""));
        // An unknown entity name is reported as not found.
        assertTrue(run("/dialogue set Nobody x").contains("No entity was found"));
    }

    @Test
    void detachRemovesTheEntry() throws Exception {
        run("/dialogue set Villager Greeting", "/dialogue set Zombie Growl", "/dialogue detach Villager");
        // Detaching one entity leaves the other entries in the register.
        assertFalse(register().contains(VILLAGER));
        assertTrue(register().contains(ZOMBIE));
    }

    @Test
    void editModeToggles() {
        assertTrue(run("/dialogue editmode").contains("Dialogue Edit Mode: ON"));
        assertTrue(run("/dialogue editmode").contains("Dialogue Edit Mode: OFF"));
    }

    @Test
    void talkingTypesPagesAndSavesThePlayerData() throws Exception {
        attach("Greeting", DialogueOrder.SEQUENCE_REPEAT, dialogue(false, "Hello", "Bye"), dialogue(false, "Other"));
        assertTrue(run("use Villager").contains("[open: DialogueScreen]"));
        // After two ticks only part of the first page is drawn ("He" of Hello). One click
        // completes the page, and the next moves on and starts typing "Bye".
        String screen = run("tick 2", "screen");
        assertTrue(screen.contains("text \"Villager\""));
        assertTrue(screen.contains("text \"He\""));
        assertTrue(run("click 200 200", "screen").contains("text \"Hello\""));
        assertTrue(run("click 200 200", "tick", "screen").contains("text \"B\""));
        run("key e");
        // By this press no screen is open any more, so nothing is printed.
        assertTrue(run("key e").isEmpty());

        // Player data is written to the file when the talk ends, with lastDialogue 0. Under
        // SEQUENCE_REPEAT the next talk then gives the second dialogue.
        assertEquals(0, saved("Greeting").playerData.get(UUID.fromString("00000000-0000-4000-8000-000000000001")).lastDialogue);
        assertEquals("Other", talk());
        assertEquals(1, saved("Greeting").playerData.values().iterator().next().lastDialogue);
        // The Zombie has no attachment, so using it opens nothing.
        assertTrue(run("use Zombie").isEmpty());
    }

    @Test
    void sequenceOrdersSkipHiddenDialogues() {
        Dialogue first = dialogue(false, "First");
        Dialogue hidden = dialogue(true, "Hidden");
        Dialogue second = dialogue(false, "Second");
        attach("Repeat", DialogueOrder.SEQUENCE_REPEAT, first, hidden, second);
        // REPEAT wraps back to the start, and the hidden middle dialogue never appears.
        assertEquals(List.of("First", "Second", "First", "Second"), List.of(talk(), talk(), talk(), talk()));
        attach("Hold", DialogueOrder.SEQUENCE_HOLD, first, hidden, second);
        // HOLD stays on the last visible dialogue, and STOP below gives nothing after it. Each
        // attach uses a new name, so the player's progress starts fresh.
        assertEquals(List.of("First", "Second", "Second", "Second"), List.of(talk(), talk(), talk(), talk()));
        attach("Stop", DialogueOrder.SEQUENCE_STOP, first, hidden, second);
        assertEquals("First", talk());
        assertEquals("Second", talk());
        assertNull(talk());
        assertNull(talk());
    }

    @Test
    void shuffleOrdersPickNeitherHiddenNorEmptyDialogues() {
        // A page of one space counts as empty and, like the hidden dialogue, is never picked.
        attach("Shuffle", DialogueOrder.SHUFFLE, dialogue(false, "First"), dialogue(true, "Hidden"), dialogue(false, " "), dialogue(false, "Second"));
        Set<String> shown = new HashSet<>();
        // The choice is random, so 30 draws make it very likely that both visible dialogues show
        // up.
        for (int i = 0; i < 30; i++) shown.add(talk());
        assertEquals(Set.of("First", "Second"), shown);

        for (int round = 0; round < 10; round++) {
            // A new name each round gives fresh player data. SHUFFLE_STOP shows each visible
            // dialogue once, in either order, then nothing.
            attach("ShuffleStop" + round, DialogueOrder.SHUFFLE_STOP, dialogue(false, "First"), dialogue(true, "Hidden"), dialogue(false, "Second"));
            assertEquals(Set.of("First", "Second"), new HashSet<>(List.of(talk(), talk())));
            assertNull(talk());
        }
    }

    @Test
    void attachmentsOutliveARestart() throws Exception {
        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "Welcome back"));
        // Clearing the in-memory register and building a new host makes the attachment come back
        // only from register.json.
        CommonEvents.register.clear();
        host = new ExampleHost(world, new PrintStream(output, true, StandardCharsets.UTF_8));
        assertEquals("Welcome back", talk());
    }

    @Test
    void createScreenMakesANewConfiguration() throws Exception {
        // Holding the wand on an entity with no attachment opens the create screen, and Cancel
        // closes it without printing.
        assertTrue(run("hold dynamicdialogues:dialogue_wand", "use Zombie", "screen").contains("Create new or select existing Dialogue Configuration"));
        assertTrue(run("click Cancel").isEmpty());

        // In edit mode the screen opens without the wand. After the field's text is deleted,
        // Create must not write a nameless file.
        run("/dialogue editmode", "hold nothing", "use Zombie", "click 150 100", "key backspace 17", "click Create");
        assertFalse(Files.exists(dialogueData(".dialogue.json")));
        assertTrue(run("click 150 100", "type Growls", "click Create").contains("[open: DialogueEditorScreen]"));
        assertEquals("Growls", saved("Growls").name);
        assertTrue(register().contains("\"" + ZOMBIE + "\": \"Growls\""));

        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "Hello"));
        run("/dialogue detach Villager", "use Villager", "click 150 100", "key backspace 17", "type Growls");
        String screen = run("tick", "screen");
        // A name taken by an existing file is drawn in red with an error line, and Create then
        // attaches nothing.
        assertTrue(screen.contains("text \"Growls\" at 138,99 colour #FFFF4444"));
        assertTrue(screen.contains("text \"A file with that name already exists\" at 125,149 colour #FFFF4444 [ITALIC]"));
        run("click Create");
        assertFalse(register().contains(VILLAGER));
    }

    @Test
    void selectListAttachesAndDeletesConfigurations() throws Exception {
        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "Hello"));
        attach("Growls", DialogueOrder.SHUFFLE, dialogue(false, "Grr"));
        run("/dialogue detach Villager", "/dialogue set Zombie Growls", "hold dynamicdialogues:dialogue_wand", "use Zombie", "click ⚙", "click Change Configuration");
        String list = run("click Select", "screen");
        // In the selection list the current configuration, Growls, is underlined and the others
        // are not.
        assertTrue(list.matches("(?s).*text \"Greeting\" at 153,\\d+ colour #FFFFFFFF\n.*"));
        assertTrue(list.matches("(?s).*text \"Growls\" at 153,\\d+ colour #FFFFFFFF \\[UNDERLINE\\].*"));

        // Picking a row and pressing Select attaches that configuration to the Zombie and opens
        // the editor.
        assertTrue(run("click 160 " + row(list, "Greeting"), "click Select").contains("[open: DialogueEditorScreen]"));
        assertTrue(register().contains("\"" + ZOMBIE + "\": \"Greeting\""));

        list = run("click ⚙", "click Change Configuration", "click Select", "screen");
        run("click 160 " + row(list, "Greeting"));
        assertTrue(run("click Delete", "screen").contains("Are you sure?"));
        run("click Cancel");
        assertTrue(Files.exists(dialogueData("Greeting.dialogue.json")));
        // Cancel kept the file. Confirm deletes it and its register entry, and the list closes up
        // so Growls moves to the top row.
        run("click Delete", "click Confirm");
        assertFalse(Files.exists(dialogueData("Greeting.dialogue.json")));
        assertFalse(register().contains("Greeting"));
        assertTrue(run("tick", "screen").contains("text \"Growls\" at 153,14"));
        assertTrue(run("click Cancel").contains("[open: CreateDialogueScreen]"));
    }

    @Test
    void editorWritesDialoguesAndSavesThemOnDone() throws Exception {
        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "Hello"));
        // The wand opens the editor on the attached configuration, showing its first page text.
        assertTrue(run("hold dynamicdialogues:dialogue_wand", "use Villager", "screen").contains("text \"Hello\" at 91,183"));

        // Worked edit: "Hello", then end, " there", enter and "Line two!". Backspace leaves "Line
        // two", two lefts put the cursor before "wo", and X gives "Line tXwo".
        run("click 150 190", "key end", "type  there", "key enter", "type Line two!", "key backspace", "key left", "key left", "type X");
        // Pages are turned with > and <, and the text "Page two" is written on the second page.
        run("click >", "click 150 190", "type Page two", "click >", "click <", "click <");
        assertTrue(run("screen").contains("text \"1\" at 209,6"));
        // + and - add and remove dialogues, the removal needing Confirm; ↑ reorders them, so the
        // new dialogue is saved first.
        run("click +", "click +", "click 30 28", "tick", "click -", "click Confirm", "click 30 16", "tick", "click ↑");
        // A double click on a title starts renaming, and enter confirms the new title.
        run("doubleclick 30 4", "key backspace 8", "type Farewell", "key enter", "click 85 4");
        assertTrue(run("screen").contains("text \"New Farewell\" at 6,0 colour #FF404040"));
        // Each click on the order button moves to the next order, so three clicks starting from
        // SHUFFLE end on SEQUENCE_HOLD.
        String orders = run("click SHUFFLE", "click SHUFFLE_STOP", "click SEQUENCE_REPEAT", "screen");
        assertTrue(orders.contains("widget CycleButton \"SEQUENCE_HOLD\""));
        run("click 150 190", "type Bye", "click ✓");

        AttachedDialogueJSON saved = saved("Greeting");
        assertEquals(DialogueOrder.SEQUENCE_HOLD, saved.order);
        assertEquals(2, saved.dialogues.size());
        assertEquals("New Farewell", saved.dialogues.get(0).title);
        assertTrue(saved.dialogues.get(0).isHidden);
        assertEquals("Bye", saved.dialogues.get(0).pages.get(0).text);
        assertEquals(List.of("Hello there\nLine tXwo", "Page two"), saved.dialogues.get(1).pages.stream().map(page -> page.text).toList());

        // ❌ closes without saving, so the file still holds "Bye".
        run("use Villager", "click 150 190", "type Unsaved", "click ❌");
        assertEquals("Bye", saved("Greeting").dialogues.get(0).pages.get(0).text);
    }

    @Test
    void editorSavesAndDetachesForAnEntityOutOfReach() throws Exception {
        DialogueDataContainer container = new DialogueDataContainer(UUID.randomUUID());
        container.name = "Far";
        // Opens the editor directly for an entity that is not in the world, with no use action.
        ScreenHelper.openDialogueEditorScreen(container);
        run("click 150 190", "type Far away", "click ✓");
        assertEquals("Far away", saved("Far").dialogues.get(0).pages.get(0).text);
        // ✓ saves and attaches even though no such entity exists in the level.
        assertTrue(register().contains(container.entityId + "\": \"Far\""));

        ScreenHelper.openDialogueEditorScreen(container);
        run("click ⚙", "click Detach Dialogue", "click Confirm");
        assertFalse(register().contains(container.entityId.toString()));
    }

    @Test
    void configurationPacketsFromAPlayerWhoIsNoModeratorChangeNothing() throws Exception {
        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "Hello"));
        // Unlike Dev, the guest gets no setPermissions call.
        ServerPlayer guest = new ServerPlayer(new Level(new MinecraftServer(world)), UUID.randomUUID(), "Guest", 1, 64, 1);
        DialogueDataContainer emptied = new DialogueDataContainer(UUID.fromString(ZOMBIE));
        emptied.name = "Greeting";
        PayloadRegistrar.deliver(new C2SSyncDialogue(emptied), false, guest);
        PayloadRegistrar.deliver(new C2SDetachDialogue(UUID.fromString(VILLAGER)), false, guest);
        PayloadRegistrar.deliver(new C2SDeleteDialogueConf("Greeting"), false, guest);
        // Sync, detach and delete from the guest leave the file and the exact register contents
        // unchanged.
        assertEquals("Hello", saved("Greeting").dialogues.get(0).pages.get(0).text);
        assertEquals("{\n  \"" + VILLAGER + "\": \"Greeting\"\n}", register());
    }

    @Test
    void editorTextHoldsFiveLines() throws Exception {
        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "1"));
        run("hold dynamicdialogues:dialogue_wand", "use Villager", "click 150 190", "key end");
        for (int line = 2; line <= 6; line++) run("key enter", "type " + line);
        // tab is not in ExampleHost's key table.
        assertTrue(run("key tab").contains("Unknown key: tab"));
        run("click ✓");
        assertEquals("1\n2\n3\n4\n56", saved("Greeting").dialogues.get(0).pages.get(0).text);
    }

    @Test
    void settingsClearPlayerDataDetachAndChangeConfiguration() throws Exception {
        attach("Greeting", DialogueOrder.SHUFFLE, dialogue(false, "Hello"));
        talk();
        run("hold dynamicdialogues:dialogue_wand", "use Villager", "click ⚙", "click Delete PlayerData");
        // Confirm clears the player data and Done returns to the editor; ✓ then saves the cleared
        // data.
        assertTrue(run("click Confirm", "click Done").contains("[open: DialogueEditorScreen]\n"));
        run("click ✓");
        assertTrue(saved("Greeting").playerData.isEmpty());

        run("use Villager", "click ⚙");
        assertTrue(run("click Change Configuration").contains("[open: CreateDialogueScreen]"));
        // Cancel from changing the configuration returns to the editor unchanged.
        assertTrue(run("click Cancel", "screen").contains("text \"Hello\" at 91,183"));

        run("click ⚙", "click Detach Dialogue", "click Cancel");
        assertTrue(register().contains(VILLAGER));
        run("click Detach Dialogue");
        // Confirming the detach closes every screen, so nothing is printed, and the Villager
        // leaves the register.
        assertTrue(run("click Confirm").isEmpty());
        assertFalse(register().contains(VILLAGER));
    }
}
