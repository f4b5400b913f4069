/*
 * Plain mutable data holder tying a name and entity UUID to its dialogues, an ordering mode
 * (SHUFFLE unless set) and per-player data keyed by UUID.
 */
package de.milevik.dynamicdialogues.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AttachedDialogueJSON {
    public String name;
    public UUID entityID;
    public DialogueDataContainer.DialogueOrder order = DialogueDataContainer.DialogueOrder.SHUFFLE;
    public List<Dialogue> dialogues = new ArrayList<>();
    public Map<UUID, DialoguePlayerData> playerData = new HashMap<>();
}
