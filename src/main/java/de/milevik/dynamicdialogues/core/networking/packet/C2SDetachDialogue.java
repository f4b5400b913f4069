/*
 * Detaches a dialogue from one entity when a client asks for it. After a moderator permission
 * check, it removes the entity's UUID key from the register and saves the register for the
 * player's level.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.common.events.CommonEvents;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2SDetachDialogue(UUID entityId) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<C2SDetachDialogue> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("dynamicdialogues", "detach_dialogue"));
	/**
	 * The entity UUID is the only field, encoded with the standard UUID stream codec.
	 */
	public static final StreamCodec<ByteBuf, C2SDetachDialogue> STREAM_CODEC = StreamCodec.composite(
			UUIDUtil.STREAM_CODEC,
			C2SDetachDialogue::entityId,
			C2SDetachDialogue::new
	);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	public static void handleDataOnMain(final C2SDetachDialogue payload, final IPayloadContext context) {
		if (!((ServerPlayer) context.player()).permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
			return;
		// Removal is keyed by entity UUID; an unknown UUID leaves the map unchanged, but the
		// register is still saved.
		CommonEvents.register.remove(payload.entityId);
		CommonEvents.saveRegister(context.player().level());
	}
}
