package com.example.goetyastrology;

import java.util.function.Consumer;

import net.minecraft.world.item.CreativeModeTab;

/**
 * A named group of creative tab entries.
 */
public record CreativeSection(String id, Consumer<CreativeModeTab.Output> contents) {
}
