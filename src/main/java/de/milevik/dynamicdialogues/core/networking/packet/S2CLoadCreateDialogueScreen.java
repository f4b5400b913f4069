/*
 * Server-to-client payload that carries one dialogue data container and, when received, opens the
 * create-dialogue screen for that container's entity id. The stream codec turns the single field
 * into bytes and back, and the handler reads the decoded record.
 */
package de.milevik.dynamicdialogues.core.networking.packet;

import de.milevik.dynamicdialogues.DynamicDialogues;
import de.milevik.dynamicdialogues.client.util.ScreenHelper;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2CLoadCreateDialogueScreen(DialogueDataContainer dialogueData) implements CustomPacketPayload {

    public static final Type<S2CLoadCreateDialogueScreen> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(DynamicDialogues.MODID, "load_create_dialogue_screen"));

    /**
     * Encoding reads dialogueData through the accessor and writes it with the container's codec.
     * Decoding reads a container and passes it to the record constructor.
     */
    public static final StreamCodec<ByteBuf, S2CLoadCreateDialogueScreen> STREAM_CODEC = StreamCodec
            .composite(
                    DialogueDataContainer.CODEC,
                    S2CLoadCreateDialogueScreen::dialogueData,
                    S2CLoadCreateDialogueScreen::new
            );


    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleDataOnMain(final S2CLoadCreateDialogueScreen data, final IPayloadContext context) {
        DialogueDataContainer dialogueData = data.dialogueData();

        // Only entityId is read from the container, and the rest of its data is not used here.
        ScreenHelper.openCreateDialogueScreen(dialogueData.entityId);
    }

}
