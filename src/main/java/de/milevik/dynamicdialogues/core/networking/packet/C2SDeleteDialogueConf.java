/*
 * Deletes a stored dialogue configuration when a client asks for it. After a moderator permission
 * check, it removes the dialogue's JSON file from the world's dialogue-data folder. It then drops
 * every register entry whose value is that dialogue name and saves the register. The payload
 * carries only the name, encoded as one UTF-8 string.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.common.events.CommonEvents;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.nio.file.Path;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SDeleteDialogueConf(String name) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<C2SDeleteDialogueConf> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("dynamicdialogues", "delete_dialogue_conf"));
	public static final StreamCodec<ByteBuf, C2SDeleteDialogueConf> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			C2SDeleteDialogueConf::name,
			C2SDeleteDialogueConf::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public static void handleDataOnMain(final C2SDeleteDialogueConf payload, final IPayloadContext context) {
		// Senders without moderator permission are ignored and get no reply; the cast assumes the
		// handler runs for a server-side player.
		if (!((ServerPlayer) context.player()).permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
			return;
		Path dialogueFolder = context.player().level().getServer().getWorldPath(new LevelResource("dialogue-data")).normalize();
		// Normalizing collapses ".." segments, so a name like ../x becomes a path beside the
		// folder rather than inside it, and the check below rejects it.
		Path dialoguePath = dialogueFolder.resolve(payload.name + ".dialogue.json").normalize();
		// reject names that point outside the dialogue folder
		if (!dialoguePath.startsWith(dialogueFolder))
			return;
		File file = dialoguePath.toFile();
		file.delete();
		
		// This matches on values, not keys, so every entity attached to the deleted dialogue is
		// detached, not just one.
		CommonEvents.register.entrySet().removeIf(entry -> entry.getValue().equals(payload.name));
		CommonEvents.saveRegister(context.player().level());
	}
}
