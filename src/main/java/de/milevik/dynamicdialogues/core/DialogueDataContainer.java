/*
 * Holds one named dialogue set attached to an entity: its entries, the order mode that decides
 * which entry a click shows, and each player's progress. It is loaded from and saved to a
 * pretty-printed JSON file in the world's dialogue-data folder. That file is named after the
 * dialogue and kept inside the folder by resolveDialogueFile. The container is sent to clients
 * through CODEC, which delegates to serialize and deserialize. The selection helpers skip hidden
 * entries and, for random picks, empty ones; after repeated misses the random pickers fall back to
 * a new Dialogue rather than loop forever.
 */
package de.milevik.dynamicdialogues.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.milevik.dynamicdialogues.common.events.CommonEvents;

import io.netty.buffer.ByteBuf;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class DialogueDataContainer {
    public String name = "No Name";
    public DialogueOrder order = DialogueOrder.SHUFFLE;
    public UUID entityId;
    public List<Dialogue> dialogues = new ArrayList<>();
    public Map<UUID, DialoguePlayerData> playerData = new HashMap<>();
    /**
     * Index of the entry picked by the last interaction; it is set before sending and carried in
     * the network form, but it is not part of the JSON file.
     */
    public int lastDialogueIndex;

    public static final StreamCodec<ByteBuf, DialogueDataContainer> CODEC = dialogueDataCodec();
    /**
     * Built in the static block, which runs after CODEC is initialised because static initialisers
     * run in source order.
     */
    public static final StreamCodec<ByteBuf, List<DialogueDataContainer>> LIST_CODEC;

    static {
        LIST_CODEC = DialogueDataContainer.CODEC.apply(ByteBufCodecs.list());
    }

    public DialogueDataContainer(UUID entityId) {
        this.entityId = entityId;
    }

    public boolean hasDialogue() {
        // False for an empty list or when every entry is empty; hidden entries still count here.
        return !dialogues.isEmpty() && !dialogues.stream().allMatch(Dialogue::isEmpty);
    }

    public int getDialogueAmount() {
        // Counts the entries that are not hidden; the sequence modes and SHUFFLE_STOP compare the
        // size of the completed set against this number.
        return dialogues.stream().filter(dialogue -> !dialogue.isHidden).toList().size();
    }

    public Dialogue getNextDialogue(int lastDialogue) {
        // Returns null when every entry is hidden, which also covers an empty list since allMatch
        // on an empty stream is true; otherwise the loop below is sure to reach a visible entry.
        if(dialogues.stream().allMatch(Dialogue::isHidden)) return null;
        lastDialogue++;
        // Wraps around: with three entries and lastDialogue 2 the next index is 0, and starting
        // from -1 also gives 0.
        if (lastDialogue >= dialogues.size()) lastDialogue = 0;
        Dialogue dialogue = dialogues.get(lastDialogue);
        while(dialogue.isHidden) {
            lastDialogue++;
            if (lastDialogue >= dialogues.size()) lastDialogue = 0;
            dialogue = dialogues.get(lastDialogue);
        }
        return dialogue;
    }

    public Dialogue getNextDialogueRecursive(int lastDialogue) {
        lastDialogue++;
        if (lastDialogue >= dialogues.size()) lastDialogue = 0;
        return dialogues.get(lastDialogue);
    }

    public Dialogue getRandomDialogueInternal() {
        // Needs a non-empty list, since nextInt(0) throws IllegalArgumentException.
        Random rand = new Random();
        return dialogues.get(rand.nextInt(dialogues.size()));
    }

    /**
     * Rejects entries whose index is already completed; after more than 1000 retries it returns a
     * new Dialogue that is not in the list, so callers get -1 from indexOf.
     */
    public Dialogue getRandomDialogue(Set<Integer> completedDialogues) {
        Dialogue dialogue = getRandomDialogue();
        int dialogueIndex = dialogues.indexOf(dialogue);
        int tries = 0;
        while(completedDialogues.contains(dialogueIndex)) {
            if(tries > 1000) {
                System.out.println("42");
                return new Dialogue();
            }
            tries++;
            dialogue = getRandomDialogue();
            dialogueIndex = dialogues.indexOf(dialogue);
        }
        return dialogue;
    }

    public Dialogue getRandomDialogue() {
        Dialogue dialogue = getRandomDialogueInternal();
        int tries = 0;
        // Redraws empty or hidden entries, making up to 1002 draws in all before falling back to a
        // new Dialogue.
        while(dialogue.isEmpty() || dialogue.isHidden()) {
            if(tries > 1000) return new Dialogue();
            tries++;
            dialogue = getRandomDialogueInternal();
        }

        return dialogue;
    }

    /**
     * Field order here must match deserialize exactly: name, entity UUID, order, entry count and
     * entries, player map, last index.
     */
    public void serialize(FriendlyByteBuf buf) {
        buf.writeUtf(name);
        buf.writeUUID(entityId);
        buf.writeEnum(order);
        buf.writeInt(dialogues.size());
        for (int i = 0; i < dialogues.size(); i++) {
            dialogues.get(i).serialize(buf);
        }
        buf.writeMap(playerData, (buffer, key) -> {
                    buffer.writeUUID(key);
                },
                (buffer, value) -> {
                    value.serialize(buffer);
                });
        buf.writeInt(lastDialogueIndex);
    }

    public static DialogueDataContainer deserialize(FriendlyByteBuf buf) {
        String name = buf.readUtf();
        UUID entityId = buf.readUUID();
        DialogueOrder order = buf.readEnum(DialogueOrder.class);
        int dialogueCount = buf.readInt();
        List<Dialogue> dialogues = new ArrayList<>();
        for (int i = 0; i < dialogueCount; i++) {
            Dialogue dialogue = new Dialogue();
            dialogue.deserialize(buf);
            dialogues.add(dialogue);
        }
        // Ensures the receiver always has at least one entry, even if an empty list was sent.
        if (dialogues.isEmpty()) dialogues.add(new Dialogue());
        Map<UUID, DialoguePlayerData> playerData = buf.readMap(buffer -> {
            return buffer.readUUID();
        }, (buffer) -> {
            return DialoguePlayerData.deserialize(buffer);
        });
        int lastDialogueIndex = buf.readInt();

        DialogueDataContainer dialogueData = new DialogueDataContainer(entityId);
        dialogueData.name = name;
        dialogueData.order = order;
        dialogueData.dialogues = dialogues;
        dialogueData.playerData = playerData;
        dialogueData.lastDialogueIndex = lastDialogueIndex;
        return dialogueData;
    }

    public void loadDialogue(Level level) {
        // Looks up this entity's dialogue name in the shared register, so loadRegister must have
        // run for the entity to be found.
        loadDialogue(level, CommonEvents.register.get(entityId));
    }

    public void loadDialogue(Level level, String filename) {
        Path dialogueFile = resolveDialogueFile(level.getServer().getWorldPath(new LevelResource("dialogue-data")), filename);
        if (dialogueFile == null) return;
        File file = dialogueFile.toFile();
        // A missing file leaves all fields as they were, which the editor path relies on to detect
        // a new dialogue.
        if (!file.exists()) return;

        try {
            BufferedReader reader = Files.newBufferedReader(file.toPath());
            Gson gson = new Gson();

            AttachedDialogueJSON dialogueJson = gson.fromJson(reader, AttachedDialogueJSON.class);

            reader.close();

            // Only these four fields come from the file; entityId and lastDialogueIndex keep their
            // current values.
            this.name = dialogueJson.name;
            this.order = dialogueJson.order;
            this.dialogues = dialogueJson.dialogues;
            this.playerData = dialogueJson.playerData;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveToJson(Level level) {
        var gson = new GsonBuilder().setPrettyPrinting().create();

        Path folderPath = level.getServer().getWorldPath(new LevelResource("dialogue-data"));
        // The file name follows the current name, not the register entry used when loading.
        Path dialogueFile = resolveDialogueFile(folderPath, name);
        if (dialogueFile == null) return;
        File file = folderPath.toFile();
        file.mkdir();

        try {
            Writer writer = Files.newBufferedWriter(dialogueFile);

            AttachedDialogueJSON dialogueJson = new AttachedDialogueJSON();
            dialogueJson.name = this.name;
            dialogueJson.order = this.order;
            dialogueJson.dialogues = this.dialogues;
            dialogueJson.playerData = this.playerData;

            gson.toJson(dialogueJson, writer);

            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearPlayerData() {
        // Clearing the values view removes every entry from the map.
        playerData.values().clear();
    }

    private static Path resolveDialogueFile(Path folderPath, String dialogueName) {
        Path base = folderPath.toAbsolutePath().normalize();
        Path target = base.resolve(dialogueName + ".dialogue.json").normalize();
        // Returns null when the name would lead outside the dialogue folder, for example a name
        // starting with ../, or would resolve to the folder itself.
        if (!target.startsWith(base) || target.equals(base)) return null;
        return target;
    }

    /**
     * Both directions cast to FriendlyByteBuf, so the codec works only with buffers of that type.
     */
    static StreamCodec<ByteBuf, DialogueDataContainer> dialogueDataCodec() {
        return new StreamCodec<ByteBuf, DialogueDataContainer>() {
            @Override
            public DialogueDataContainer decode(ByteBuf buf) {
                return deserialize((FriendlyByteBuf) buf);
            }

            @Override
            public void encode(ByteBuf buf, DialogueDataContainer dialogueData) {
                dialogueData.serialize((FriendlyByteBuf) buf);
            }
        };
    }

    public enum DialogueOrder {
        SHUFFLE,
        SHUFFLE_STOP,
        SEQUENCE_REPEAT,
        SEQUENCE_HOLD,
        SEQUENCE_STOP;

        /**
         * Shows the constant's own name, such as SEQUENCE_HOLD, without translation.
         */
        public Component getDisplayName() {
            return Component.literal(this.name());
        }
    }
}
