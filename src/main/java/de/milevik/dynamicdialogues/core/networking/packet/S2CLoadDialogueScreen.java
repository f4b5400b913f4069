/*
 * Carries dialogue data to the client and opens the dialogue screen for the matching nearby
 * entity. The codec serializes the record by delegating to the container's own codec. The handler
 * looks the entity up by UUID around the player before passing it and the data to the screen
 * helper.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.client.util.ScreenHelper;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2CLoadDialogueScreen(DialogueDataContainer dialogueData) implements CustomPacketPayload {
	/**
	 * Both sides must use this identifier for the payload to be routed here.
	 */
	public static final CustomPacketPayload.Type<S2CLoadDialogueScreen> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("dynamicdialogues", "load_dialogue_screen"));
	public static final StreamCodec<ByteBuf, S2CLoadDialogueScreen> STREAM_CODEC = StreamCodec.composite(
            DialogueDataContainer.CODEC,
			S2CLoadDialogueScreen::dialogueData,
			S2CLoadDialogueScreen::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public static void handleDataOnMain(final S2CLoadDialogueScreen payload, final IPayloadContext context) {
		Player player = context.player();
		DialogueDataContainer dialogueData = payload.dialogueData();

		
		Entity dialogueEntity = null;
		// Only entities within 15 blocks of the player's box on each axis are searched, so a
		// farther speaker is never found.
		for (Entity entity : player.level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(15))) {
			if (entity.getUUID().equals(dialogueData.entityId))
				dialogueEntity = entity;
		}
		// Without a match the data is dropped and no screen opens.
		if (dialogueEntity == null)
			return;

		ScreenHelper.openDialogueScreen(dialogueEntity, dialogueData);
	}
}
