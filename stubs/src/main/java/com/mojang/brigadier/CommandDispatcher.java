// Stand-in for Brigadier (com.mojang.brigadier), which is not served here: holds the command tree, runs a
// command line (without its leading "/") and lists suggestions for a partly typed one.
// Words are split on spaces; literals match exactly and win over arguments; a node whose requirement
// fails for the source is invisible.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = walk(input, source, arguments).getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Sorted suggestions for the last (partial) word of input; empty when the words before it do not parse. */
    public List<String> suggest(String input, S source) {
        // This method is the stub's own: Brigadier has no suggest method and gives suggestions as
        // a CompletableFuture from getCompletionSuggestions on a parse result.
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        Map<String, Object> arguments = new HashMap<>();
        TreeSet<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        try {
            CommandNode<S> node = walk(input.substring(0, Math.max(0, start - 1)), source, arguments);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    if (child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) result.add(child.getName());
                } else if (child.getSuggestions() != null) {
                    result.addAll(child.getSuggestions().getSuggestions(new CommandContext<>(source, arguments),
                            new SuggestionsBuilder(input, start)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return new ArrayList<>(result);
    }

    private CommandNode<S> walk(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip(); // the space after the previous word
            node = step(node, reader, source, arguments);
        }
        return node;
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) return child;
        }
        CommandSyntaxException error = new CommandSyntaxException(UNKNOWN);
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                Object value = child.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Incorrect argument for command");
                arguments.put(child.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error;
    }
}
