// Stand-in for brigadier's CommandSyntaxException: a command text that could not be read.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        // Appends the whole input, where brigadier's message shows at most ten characters before
        // the cursor and a <--[HERE] marker.
        super(message + " at position " + cursor + (input == null ? "" : ": " + input));
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
