/*
 * Carries the list of dialogue configurations from server to client, encoded with the container's
 * list codec. On arrival, it replaces the contents of the static list that DialogueListScreen
 * reads with the received entries.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.client.gui.screen.DialogueListScreen;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2CGetDialogueConfs(List<DialogueDataContainer> dialogueData) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<S2CGetDialogueConfs> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("dynamicdialogues", "get_dialogue_confs"));
	public static final StreamCodec<ByteBuf, S2CGetDialogueConfs> STREAM_CODEC = StreamCodec.composite(
			DialogueDataContainer.LIST_CODEC,
			S2CGetDialogueConfs::dialogueData,
			S2CGetDialogueConfs::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public static void handleDataOnMain(final S2CGetDialogueConfs payload, final IPayloadContext context) {
		List<DialogueDataContainer> dialogueData = payload.dialogueData();

		// Clearing first means the list holds only the latest server answer; an empty payload
		// leaves it empty.
		DialogueListScreen.dialogueConfs.clear();
		
		// Entries keep the order in which the server built them.
		for (DialogueDataContainer data: dialogueData) {
			DialogueListScreen.dialogueConfs.add(data);
		}
	}
}
