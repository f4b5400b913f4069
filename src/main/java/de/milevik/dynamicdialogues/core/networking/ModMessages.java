/*
 * Declares the mod's network protocol by registering eight payload types when NeoForge fires its
 * payload-registration event. Four travel from server to client and carry the dialogue screen,
 * editor and creation screen loads plus a config list reply, while four travel from client to
 * server to sync, request, delete or detach dialogue data. Each registration binds a payload's
 * type id to its stream codec and handler.
 */
package de.milevik.dynamicdialogues.core.networking;

import de.milevik.dynamicdialogues.DynamicDialogues;
import de.milevik.dynamicdialogues.core.networking.packet.C2SDeleteDialogueConf;
import de.milevik.dynamicdialogues.core.networking.packet.C2SDetachDialogue;
import de.milevik.dynamicdialogues.core.networking.packet.C2SGetDialogueConfs;
import de.milevik.dynamicdialogues.core.networking.packet.C2SSyncDialogue;
import de.milevik.dynamicdialogues.core.networking.packet.S2CGetDialogueConfs;
import de.milevik.dynamicdialogues.core.networking.packet.S2CLoadCreateDialogueScreen;
import de.milevik.dynamicdialogues.core.networking.packet.S2CLoadDialogueEditorScreen;
import de.milevik.dynamicdialogues.core.networking.packet.S2CLoadDialogueScreen;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = DynamicDialogues.MODID)
public class ModMessages {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register under the same version string, so changing "1" marks the
        // protocol as incompatible with peers still on the old value.
        final PayloadRegistrar registrar = event.registrar("1");
        // playToClient payloads are sent by the server during the play phase and decoded and
        // handled on the client.
        registrar.playToClient(S2CLoadDialogueScreen.TYPE, S2CLoadDialogueScreen.STREAM_CODEC, S2CLoadDialogueScreen::handleDataOnMain);
        registrar.playToClient(S2CLoadDialogueEditorScreen.TYPE, S2CLoadDialogueEditorScreen.STREAM_CODEC, S2CLoadDialogueEditorScreen::handleDataOnMain);
        registrar.playToClient(S2CLoadCreateDialogueScreen.TYPE, S2CLoadCreateDialogueScreen.STREAM_CODEC, S2CLoadCreateDialogueScreen::handleDataOnMain);
        registrar.playToClient(S2CGetDialogueConfs.TYPE, S2CGetDialogueConfs.STREAM_CODEC, S2CGetDialogueConfs::handleDataOnMain);
        // playToServer payloads go the other way: the client sends them and the server runs the
        // handler.
        registrar.playToServer(C2SSyncDialogue.TYPE, C2SSyncDialogue.STREAM_CODEC, C2SSyncDialogue::handleDataOnMain);
        registrar.playToServer(C2SGetDialogueConfs.TYPE, C2SGetDialogueConfs.STREAM_CODEC, C2SGetDialogueConfs::handleDataOnMain);
        registrar.playToServer(C2SDeleteDialogueConf.TYPE, C2SDeleteDialogueConf.STREAM_CODEC, C2SDeleteDialogueConf::handleDataOnMain);
        registrar.playToServer(C2SDetachDialogue.TYPE, C2SDetachDialogue.STREAM_CODEC, C2SDetachDialogue::handleDataOnMain);
    }
}
