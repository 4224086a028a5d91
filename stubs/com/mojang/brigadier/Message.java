// Stand-in for brigadier's Message: a text shown to a command user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
