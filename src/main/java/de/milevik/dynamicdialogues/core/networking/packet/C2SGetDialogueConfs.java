/*
 * Answers a client's request for all saved dialogue configurations. It lists the world's
 * dialogue-data folder and loads each file ending in .dialogue.json into a fresh container. It
 * then sends the whole list as one S2CGetDialogueConfs payload to every connected player. The
 * request has no fields, so its codec writes and reads nothing.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SGetDialogueConfs() implements CustomPacketPayload {
	public static final Type<C2SGetDialogueConfs> TYPE = new Type<>(Identifier.fromNamespaceAndPath("dynamicdialogues", "c2s_get_dialogue_confs"));

	/**
	 * Reads nothing from the buffer; it only fits the decoder shape that the codec factory needs.
	 */
	public C2SGetDialogueConfs(ByteBuf buf) {
		this();
	}

	public void write(ByteBuf buf) {}

	public static final StreamCodec<ByteBuf, C2SGetDialogueConfs> STREAM_CODEC = CustomPacketPayload.codec(
		C2SGetDialogueConfs::write,
		C2SGetDialogueConfs::new
	);
	

	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public static void handleDataOnMain(final C2SGetDialogueConfs payload, final IPayloadContext context) {
		File file = context.player().level().getServer().getWorldPath(new LevelResource("dialogue-data")).toFile();
		
		String[] filenames = file.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".dialogue.json");
			}
		});
		// the folder does not exist until a dialogue has been saved
		if (filenames == null)
			filenames = new String[0];
		
		
		ArrayList<DialogueDataContainer> dialogueConfs = new ArrayList<>();
		for (int i = 0; i < filenames.length; i++) {
			// The constructor needs a UUID, and no entity is involved here, so each container gets
			// a random one.
			DialogueDataContainer dialogueConf = new DialogueDataContainer(UUID.randomUUID());
			// Stripping the suffix turns a file name such as guard.dialogue.json into the dialogue
			// name guard.
			dialogueConf.loadDialogue(context.player().level(), filenames[i].replaceFirst(".dialogue.json", ""));

			dialogueConfs.add(i, dialogueConf);
		}
		
		PacketDistributor.sendToAllPlayers(new S2CGetDialogueConfs(dialogueConfs));
	}
}
