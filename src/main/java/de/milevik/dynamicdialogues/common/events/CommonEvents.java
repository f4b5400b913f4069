/*
 * Handles right-clicks on entities to either play or edit the dialogue attached to them, and
 * persists the mapping from entity UUID to dialogue file name. On a normal click the server loads
 * the target's dialogue file and picks the next entry for the clicking player by the container's
 * order mode. It then writes the updated per-player progress back to disk and sends the dialogue
 * screen to that player. With edit mode on, or the dialogue wand in the main hand, it instead
 * sends a create or editor screen. The static register is filled by loadRegister on login and
 * written by saveRegister, and DialogueDataContainer.loadDialogue uses it to find an entity's
 * file.
 */
package de.milevik.dynamicdialogues.common.events;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.milevik.dynamicdialogues.core.Dialogue;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;
import de.milevik.dynamicdialogues.core.DialoguePlayerData;
import de.milevik.dynamicdialogues.core.init.ItemInit;
import de.milevik.dynamicdialogues.core.networking.packet.S2CLoadCreateDialogueScreen;
import de.milevik.dynamicdialogues.core.networking.packet.S2CLoadDialogueEditorScreen;
import de.milevik.dynamicdialogues.core.networking.packet.S2CLoadDialogueScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "dynamicdialogues")
public class CommonEvents {
    /**
     * Per-player edit-mode flags keyed by player UUID; a missing entry counts as off.
     */
    public static Map<UUID, Boolean> editModeRegister = new HashMap<>();
    /**
     * Maps a target entity's UUID to the dialogue name that is used as its file name under
     * dialogue-data; loadRegister replaces the whole map.
     */
    public static Map<UUID, String> register = new HashMap<>();

    /**
     * Runs at highest priority and does not cancel the event, so later handlers still see the
     * interaction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Boolean editMode = editModeRegister.get(event.getEntity().getUUID());
        if(editMode == null) editMode = false;
        // Play path: edit mode is off and the main hand is not holding the dialogue wand; every
        // other case goes to the editor path below.
        if (!editMode && event.getEntity().getMainHandItem().getItem() != ItemInit.DIALOGUE_WAND.get()) {
            // Only the server side and only the main-hand firing go on, so one click is handled
            // once rather than once per hand and side.
            if (event.getSide() != LogicalSide.SERVER || event.getHand() != InteractionHand.MAIN_HAND) return;

            UUID entityId = event.getTarget().getUUID();
            DialogueDataContainer dialogueData = new DialogueDataContainer(entityId);
            dialogueData.loadDialogue(event.getLevel());

            // Stops if there are no entries, if every entry is empty, or if every entry is hidden
            // so the visible count is zero.
            if (!dialogueData.hasDialogue() || dialogueData.getDialogueAmount() <= 0) return;

            boolean showDialogue = true;

            DialoguePlayerData playerData = dialogueData.playerData.get(event.getEntity().getUUID());
            // On a player's first interaction, -1 means nothing has been shown yet, so the
            // sequence modes start at index 0.
            if(playerData == null) {
                playerData = new DialoguePlayerData();
                playerData.lastDialogue = -1;
            }

            switch (dialogueData.order) {
                // Cycles forever: with three visible entries and lastDialogue 2, the next index
                // wraps to 0. getNextDialogue returns null only when all entries are hidden.
                case SEQUENCE_REPEAT -> {
                    Dialogue dialogue = dialogueData.getNextDialogue(playerData.lastDialogue);
                    if (dialogue != null) {
                        playerData.lastDialogue = dialogueData.dialogues.indexOf(dialogue);
                    } else {
                        showDialogue = false;
                    }
                }
                // Advances until the completed count reaches the visible count, then leaves
                // lastDialogue as stored so the same entry keeps being shown.
                case SEQUENCE_HOLD -> {
                    if (playerData.completedDialogues.size() < dialogueData.getDialogueAmount()) {
                        Dialogue dialogue = dialogueData.getNextDialogue(playerData.lastDialogue);
                        if (dialogue != null) {
                            playerData.lastDialogue = dialogueData.dialogues.indexOf(dialogue);
                        } else {
                            showDialogue = false;
                        }
                    }
                }
                // Same stepping as SEQUENCE_HOLD, but shows nothing once the completed count
                // reaches the visible count.
                case SEQUENCE_STOP -> {
                    if (playerData.completedDialogues.size() < dialogueData.getDialogueAmount()) {
                        Dialogue dialogue = dialogueData.getNextDialogue(playerData.lastDialogue);
                        if (dialogue != null) {
                            playerData.lastDialogue = dialogueData.dialogues.indexOf(dialogue);
                        } else {
                            showDialogue = false;
                        }
                    } else {
                        showDialogue = false;
                    }
                }
                // Picks any non-empty visible entry on each click; indexOf gives -1 when the
                // picker gave up and returned a fresh Dialogue.
                case SHUFFLE -> playerData.lastDialogue = dialogueData.dialogues.indexOf(dialogueData.getRandomDialogue());
                // Draws only entries whose index is not yet in completedDialogues, and stops
                // showing once all visible entries have been counted.
                case SHUFFLE_STOP -> {
                    if (playerData.completedDialogues.size() < dialogueData.getDialogueAmount()) {
                        playerData.lastDialogue = dialogueData.dialogues.indexOf(dialogueData.getRandomDialogue(playerData.completedDialogues));
                    } else {
                        showDialogue = false;
                    }
                }
                default -> playerData.lastDialogue = 0;
            }

            // An index of -1 means no entry from the list was chosen.
            if (playerData.lastDialogue == -1) showDialogue = false;

            playerData.completedDialogues.add(playerData.lastDialogue);

            // Resets progress when the stored index points past the list, for example a held index
            // of 5 after the list has shrunk to three entries.
            if (playerData.lastDialogue >= dialogueData.dialogues.size()) {
                playerData.lastDialogue = 0;
                playerData.completedDialogues.clear();
                playerData.completedDialogues.add(0);
            }

            // Copies the chosen index into the container that is both saved and sent in the
            // packet.
            dialogueData.lastDialogueIndex = playerData.lastDialogue;
            dialogueData.playerData.put(event.getEntity().getUUID(), playerData);
            // Progress is saved even when nothing is shown, so the hold and stop states stay in
            // the dialogue file.
            dialogueData.saveToJson(event.getLevel());

            if (showDialogue) {
                PacketDistributor.sendToPlayer((ServerPlayer) event.getEntity(), new S2CLoadDialogueScreen(dialogueData));
            }
        } else {
            // Editor path: server side only, with no filter on the hand.
            if(event.getSide() != LogicalSide.SERVER) return;

            UUID entityId = event.getTarget().getUUID();
            DialogueDataContainer dialogueData = new DialogueDataContainer(entityId);
            // Cleared so that a name still empty after loading means no file was loaded, which
            // selects the create screen.
            dialogueData.name = "";
            dialogueData.entityId = entityId;
            dialogueData.loadDialogue(event.getLevel());

            ServerPlayer player = (ServerPlayer) event.getEntity();

            if(dialogueData.name.isEmpty()) {
                PacketDistributor.sendToPlayer(player, new S2CLoadCreateDialogueScreen(dialogueData));
            } else {
                PacketDistributor.sendToPlayer(player, new S2CLoadDialogueEditorScreen(dialogueData));
            }
        }
    }

    /**
     * Writes the whole register to dialogue-data/register.json in the world folder, creating the
     * folder if needed; I/O errors are only printed.
     */
    public static void saveRegister(Level level) {
        var gson = new GsonBuilder().setPrettyPrinting().create();

        Path folderPath = level.getServer().getWorldPath(new LevelResource("dialogue-data"));
        File file = folderPath.toFile();
        file.mkdir();

        try {
            Writer writer = Files.newBufferedWriter(folderPath.resolve("register.json"));

            gson.toJson(register, writer);

            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the register with the contents of register.json; when the file is absent the
     * current map is kept.
     */
    public static void loadRegister(Level level) {
        File file = level.getServer().getWorldPath(new LevelResource("dialogue-data")).resolve("register.json").toFile();
        if (!file.exists()) return;

        try {
            BufferedReader reader = Files.newBufferedReader(file.toPath());
            Gson gson = new Gson();

            register = gson.fromJson(reader, new TypeToken<Map<UUID, String>>() {
            }.getType());

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the register from disk each time a player logs in, using that player's level to
     * reach the server's world path.
     */
    @SubscribeEvent
    public static void onWorldLoad(PlayerEvent.PlayerLoggedInEvent event) {
        loadRegister(event.getEntity().level());
    }
}
