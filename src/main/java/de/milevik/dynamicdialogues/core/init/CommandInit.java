/*
 * Hooks command registration: the event bus calls a static handler that builds the dialogue
 * command against the event's dispatcher.
 */
package de.milevik.dynamicdialogues.core.init;

import de.milevik.dynamicdialogues.common.commands.DialogueCommand;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "dynamicdialogues")
public class CommandInit {
	
	@SubscribeEvent
	public static void onCommandRegister(RegisterCommandsEvent event) {
		// The constructed object is discarded; only its work with the dispatcher matters.
		new DialogueCommand(event.getDispatcher());
	}
}
