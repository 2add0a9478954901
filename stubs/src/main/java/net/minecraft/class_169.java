// Stand-in for Minecraft's LootContextParameter (intermediary class_169): a typed name.
package net.minecraft;

public record class_169<T>(String name) {
}
