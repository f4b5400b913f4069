// Stand-in for Brigadier: holds the registered commands and runs a command line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> commands = new ArrayList<>();

    /**
     * Returns nothing here, unlike Brigadier, whose register returns the built literal command
     * node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        commands.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(commands, null, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    // Finds the command at the end of the first path of nodes that reads the whole line
    private Command<S> parse(List<ArgumentBuilder<S, ?>> nodes, Command<S> command, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return command;
        }
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        int start = reader.getCursor();
        // Takes the first node, in registration order, that reads the rest of the line; Brigadier
        // instead parses every branch and ranks the results.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) continue;
            try {
                node.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Incorrect argument for command");
                reader.skipWhitespace();
                return parse(node.getArguments(), node.getCommand(), reader, source, arguments);
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
