/*
 * Holds one dialogue as a name plus an ordered list of page texts. The static loader reads every
 * dialogue attached to an entity from a JSON file named after the entity's UUID in the world's
 * dialogue-data folder. serialize and deserialize move only the page list over a network buffer,
 * so they must stay mirror images of each other.
 */
package de.milevik.dynamicdialogues.core;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Класс, который хранит данные диалогов.
 */
public class DialogueDataOld
{
    public List<String> pages = new ArrayList<String>();
    public String dialogueName = "New Dialogue";

    /**
     * Seeds one empty page so a fresh dialogue starts with a single blank page.
     */
    public DialogueDataOld(){
        pages.add("");
    }

    /**
     * Returns an empty list when the file is missing, holds no JSON object, or reading throws an
     * IOException, which is only printed.
     */
    public static List<DialogueDataOld> loadDialogue(UUID entityID, Level level) {
        List<DialogueDataOld> dialogueList = new ArrayList<DialogueDataOld>();
        File file = level.getServer().getWorldPath(new LevelResource("dialogue-data")).resolve(entityID.toString() + ".json").toFile();
        if (!file.exists())
            return dialogueList;
        try {
            BufferedReader reader = Files.newBufferedReader(file.toPath());
            Gson gson = new Gson();
            AttachedDialogueJSON dialogueJson = gson.fromJson(reader, AttachedDialogueJSON.class);
            reader.close();
            // An empty file yields no JSON object
            if (dialogueJson == null)
                return dialogueList;
            for (int i = 0; i < dialogueJson.dialogues.size(); i++) {
                DialogueDataOld dialogueData = new DialogueDataOld();
                dialogueData.dialogueName = dialogueJson.dialogues.get(i).title;
                // Drops the blank page added by the constructor; without this every loaded
                // dialogue would begin with an extra empty page.
                dialogueData.pages.clear();
                for (DialoguePage page : dialogueJson.dialogues.get(i).pages)
                    dialogueData.pages.add(page.text);
                dialogueList.add(dialogueData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dialogueList;
    }

    /**
     * Expects a 4-byte page count followed by that many UTF strings, as serialize writes them. It
     * replaces pages and leaves dialogueName unchanged.
     */
    public void deserialize(FriendlyByteBuf buf) {
        int dialogueSize = buf.readInt();
        // Every encoded page takes at least one byte, so the count cannot exceed what is left to read
        if (dialogueSize > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Page count " + dialogueSize + " exceeds readable bytes " + buf.readableBytes());
        }
        this.pages.clear();
        for (int i = 0; i < dialogueSize; i++) {
            pages.add(buf.readUtf());
        }
    }

    /**
     * The dialogue name is not written, so a receiver calling deserialize keeps its own name.
     */
    public void serialize(FriendlyByteBuf buf) {
        buf.writeInt(pages.size());
        for (int i = 0; i < pages.size(); i++) {
            buf.writeUtf(pages.get(i));
        }
    }
}
