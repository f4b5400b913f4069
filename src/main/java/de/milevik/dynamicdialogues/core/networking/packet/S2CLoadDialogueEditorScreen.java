/*
 * Server-to-client payload that carries a dialogue data container and hands the whole container to
 * the dialogue editor screen when received. It has the same shape as the create-dialogue payload
 * and differs only in its type identifier and in which screen it opens.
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

public record S2CLoadDialogueEditorScreen(DialogueDataContainer dialogueData) implements CustomPacketPayload {

    /**
     * Each payload needs its own identifier, so this one is kept separate from
     * load_create_dialogue_screen.
     */
    public static final Type<S2CLoadDialogueEditorScreen> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(DynamicDialogues.MODID, "load_dialogue_editor_screen"));

    public static final StreamCodec<ByteBuf, S2CLoadDialogueEditorScreen> STREAM_CODEC = StreamCodec
            .composite(
                    DialogueDataContainer.CODEC,
                    S2CLoadDialogueEditorScreen::dialogueData,
                    S2CLoadDialogueEditorScreen::new
            );


    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleDataOnMain(final S2CLoadDialogueEditorScreen data, final IPayloadContext context) {
        DialogueDataContainer dialogueData = data.dialogueData();

        // Unlike the create payload, this passes the full container on, so the editor gets all of
        // the decoded dialogue data.
        ScreenHelper.openDialogueEditorScreen(dialogueData);
    }

}
