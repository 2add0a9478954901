// Stand-in for Minecraft's CommandManager (intermediary class_2170): the dispatcher, filled by the
// registration callback, plus the vanilla /tag and /effect the jobs need.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        // Unlike the game's /tag, targets take one player name or @s rather than any entity
        // selector, and adding a tag already held (or removing one not held) still reports
        // success.
        dispatcher.register(method_9247("tag").requires(s -> s.method_9259(2))
                .then(method_9244("targets", StringArgumentType.word())
                        .then(method_9247("add").then(method_9244("name", StringArgumentType.word())
                                .executes(c -> tag(c, true))))
                        .then(method_9247("remove").then(method_9244("name", StringArgumentType.word())
                                .executes(c -> tag(c, false))))));
        // Only the bare give form exists: no duration, amplifier or particle arguments as in the
        // game, so every effect lasts 600 ticks at level 0, instant ones too.
        dispatcher.register(method_9247("effect").requires(s -> s.method_9259(2))
                .then(method_9247("give").then(method_9244("targets", StringArgumentType.word())
                        .then(method_9244("effect", StringArgumentType.word()).executes(this::effect)))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.field_25419);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    /** Runs a command line (a leading "/" is dropped); an error is shown to the source and gives 0. */
    public int method_44252(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    /** The player a target word names: "@s" is the source's own player. */
    public static class_3222 target(CommandContext<class_2168> c) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "targets");
        class_3222 player = name.equals("@s") ? c.getSource().method_44023()
                : c.getSource().method_9211().playerByName(name);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    private int tag(CommandContext<class_2168> c, boolean add) throws CommandSyntaxException {
        class_3222 player = target(c);
        String name = StringArgumentType.getString(c, "name");
        if (add) player.method_5752().add(name); else player.method_5752().remove(name);
        c.getSource().method_45068(class_2561.method_43470((add ? "Added tag '" : "Removed tag '") + name + "' "
                + (add ? "to " : "from ") + player.method_5820()));
        return 1;
    }

    private int effect(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3222 player = target(c);
        class_2960 id = new class_2960(StringArgumentType.getString(c, "effect"));
        for (class_1291 effect : class_1294.ALL) {
            if (effect.id.equals(id)) {
                player.method_6092(new class_1293(effect, 600, 0));
                c.getSource().method_45068(class_2561.method_43470("Applied effect " + id + " to " + player.method_5820()));
                return 1;
            }
        }
        throw new CommandSyntaxException("Unknown effect: " + id);
    }

    public enum class_5364 {
        field_25419  // all
    }
}
