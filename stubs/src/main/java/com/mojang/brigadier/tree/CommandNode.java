// Stand-in for Brigadier (com.mojang.brigadier), which is not served here: one node of the command tree,
// a literal word (type null) or a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final SuggestionProvider<S> suggestions;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
            SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public Command<S> getCommand() { return command; }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
    public List<CommandNode<S>> getChildren() { return children; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child, replacing an earlier literal of the same name. */
    public void addChild(CommandNode<S> child) {
        // This stub drops an earlier same-named literal along with its children; Brigadier instead
        // merges same-named nodes and keeps their children.
        if (child.type == null) children.removeIf(c -> c.type == null && c.name.equals(child.name));
        children.add(child);
    }
}
