/*
 * Checks the core dialogue data in isolation. A filled DialogueDataContainer must survive the
 * C2SSyncDialogue stream codec unchanged, and saveToJson must not let a name escape its folder.
 * The legacy DialogueDataOld loader and byte reader are tested against missing, empty, multi-entry
 * and inconsistent input. Tests that need a world build a Level over the JUnit temporary folder.
 */
package de.milevik.dynamicdialogues.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import de.milevik.dynamicdialogues.core.networking.packet.C2SSyncDialogue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DialogueDataTest {
    @TempDir
    Path world;

    @Test
    void containerComesBackEqualThroughTheSyncPayload() {
        // Fills every kind of field, including a hidden dialogue, a two-page dialogue with a
        // newline, and player data, so the codec has to carry all of them.
        DialogueDataContainer container = new DialogueDataContainer(UUID.randomUUID());
        container.name = "Greeting";
        container.order = DialogueDataContainer.DialogueOrder.SEQUENCE_HOLD;
        Dialogue hidden = new Dialogue();
        hidden.isHidden = true;
        hidden.pages.get(0).text = "Secret";
        Dialogue shown = new Dialogue();
        shown.pages.get(0).text = "Hello";
        shown.pages.add(new DialoguePage());
        shown.pages.get(1).text = "Bye\nfor now";
        container.dialogues.add(hidden);
        container.dialogues.add(shown);
        DialoguePlayerData playerData = new DialoguePlayerData();
        playerData.completedDialogues.add(1);
        playerData.lastDialogue = 1;
        container.playerData.put(UUID.randomUUID(), playerData);
        container.lastDialogueIndex = 1;

        FriendlyByteBuf buffer = new FriendlyByteBuf();
        C2SSyncDialogue.STREAM_CODEC.encode(buffer, new C2SSyncDialogue(container));
        DialogueDataContainer received = C2SSyncDialogue.STREAM_CODEC.decode(buffer).dialogueData();

        // The two containers are compared through their Gson JSON, which checks every serialised
        // field without relying on equals.
        assertEquals(new Gson().toJson(container), new Gson().toJson(received));
        // No bytes left over means decode read exactly what encode wrote.
        assertEquals(0, buffer.readableBytes());
    }

    @Test
    void saveToJsonKeepsNamesInsideTheDialogueFolder() {
        DialogueDataContainer container = new DialogueDataContainer(UUID.randomUUID());
        // A name that climbs out of the folder; the file must not appear one level up at the world
        // root.
        container.name = "../outside";
        container.saveToJson(new Level(new MinecraftServer(world)));
        assertFalse(Files.exists(world.resolve("outside.dialogue.json")));
    }

    @Test
    void oldDataLoadsOneEntryPerDialogueOfTheEntityFile() throws Exception {
        Level level = new Level(new MinecraftServer(world));
        UUID entity = UUID.randomUUID();
        // With no file yet the result is an empty list, and the empty file below gives the same.
        assertTrue(DialogueDataOld.loadDialogue(entity, level).isEmpty());

        Path folder = Files.createDirectories(world.resolve("dialogue-data"));
        Files.writeString(folder.resolve(entity + ".json"), "");
        assertTrue(DialogueDataOld.loadDialogue(entity, level).isEmpty());

        // Three entries give three results. The third shows that its title becomes dialogueName
        // and its page texts become plain strings in order.
        Files.writeString(folder.resolve(entity + ".json"), "{\"dialogues\": [{\"title\": \"a\"}, {\"title\": \"b\"}, {\"title\": \"c\", \"pages\": [{\"text\": \"Hi\"}, {\"text\": \"Bye\"}]}]}");
        List<DialogueDataOld> loaded = DialogueDataOld.loadDialogue(entity, level);
        assertEquals(3, loaded.size());
        assertEquals("c", loaded.get(2).dialogueName);
        assertEquals(List.of("Hi", "Bye"), loaded.get(2).pages);
    }

    @Test
    void oldDataRefusesMorePagesThanBytesLeft() {
        DialogueDataOld data = new DialogueDataOld();
        data.pages.add("second");
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        // A normal write followed by a read keeps the pages list equal.
        data.serialize(buffer);
        DialogueDataOld read = new DialogueDataOld();
        read.deserialize(buffer);
        assertEquals(data.pages, read.pages);

        FriendlyByteBuf forged = new FriendlyByteBuf();
        // The buffer claims 1000 pages but holds one string, so the read must fail with
        // IndexOutOfBoundsException when the bytes run out.
        forged.writeInt(1000);
        forged.writeUtf("only one");
        assertThrows(IndexOutOfBoundsException.class, () -> read.deserialize(forged));
    }
}
