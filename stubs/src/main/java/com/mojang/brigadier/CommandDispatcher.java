// Stand-in for com.mojang.brigadier.CommandDispatcher: registers command trees and runs a command line against them
// (literals first, then arguments; a node is only entered if its requirement passes; the deepest full parse runs).
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    private record Parse<S>(Command<S> command, Map<String, Object> args, CommandSyntaxException error) {}

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> p = parse(root, reader, source, new HashMap<>());
        if (p.command() == null) {
            if (p.error() != null) throw p.error();
            throw CommandSyntaxException.create(reader, "Unknown or incomplete command, see below for error");
        }
        return p.command().run(new CommandContext<>(source, input, p.args()));
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        if (!reader.canRead()) {
            Command<S> command = node == root ? null : node.getCommand();
            return new Parse<>(command, args, command == null ? unknownCommand(reader) : null);
        }
        if (node != root) {
            if (reader.peek() != ' ') return new Parse<>(null, args, CommandSyntaxException.create(reader, "Expected whitespace to end one argument, but found trailing data"));
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode<S> lit) || !child.canUse(source)) continue;
            String word = readWord(reader);
            if (word.equals(lit.getLiteral())) {
                Parse<S> p = parse(child, reader, source, new HashMap<>(args));
                // The first branch in child order that ends on a command wins, whereas Brigadier
                // parses every relevant branch and keeps the best one, preferring error-free
                // parses that read the whole input.
                if (p.command() != null) return p;
                if (p.error() != null) error = p.error();
            }
            reader.setCursor(start);
        }
        // Arguments are still tried after a literal matched the word but failed, whereas in
        // Brigadier a matching literal is the only child tried.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
            try {
                Object value = arg.getType().parse(reader);
                Map<String, Object> next = new HashMap<>(args);
                next.put(arg.getName(), value);
                Parse<S> p = parse(child, reader, source, next);
                if (p.command() != null) return p;
                if (p.error() != null) error = p.error();
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        if (error == null) error = node == root ? unknownCommand(reader) : CommandSyntaxException.create(reader, "Incorrect argument for command");
        return new Parse<>(null, args, error);
    }

    private static CommandSyntaxException unknownCommand(StringReader reader) {
        return CommandSyntaxException.create(reader, "Unknown or incomplete command, see below for error");
    }

    private static String readWord(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }
}
