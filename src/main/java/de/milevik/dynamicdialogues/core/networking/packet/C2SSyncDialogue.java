/*
 * Stores a dialogue that was edited on the client. After a moderator permission check, the server
 * writes the received container to JSON for the player's level. It then maps the container's
 * entity UUID to its dialogue name in the register and saves the register.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.common.events.CommonEvents;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SSyncDialogue(DialogueDataContainer dialogueData) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<C2SSyncDialogue> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("dynamicdialogues", "sync_dialogue_data"));
	public static final StreamCodec<ByteBuf, C2SSyncDialogue> STREAM_CODEC = StreamCodec.composite(
            DialogueDataContainer.CODEC,
			C2SSyncDialogue::dialogueData,
			C2SSyncDialogue::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public static void handleDataOnMain(final C2SSyncDialogue payload, final IPayloadContext context) {
		if (!((ServerPlayer) context.player()).permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
			return;
		Player player = context.player();
		DialogueDataContainer dialogueData = payload.dialogueData();
		dialogueData.saveToJson(player.level());
		// put replaces any earlier mapping, so an entity that already had a dialogue is switched
		// to this one.
		CommonEvents.register.put(dialogueData.entityId, dialogueData.name);
		CommonEvents.saveRegister(player.level());
	}
}
