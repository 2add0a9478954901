// Stand-in for Minecraft's SpriteProvider (intermediary class_4002): where a particle's sprites come
// from; no textures exist here.
package net.minecraft;

public interface class_4002 {
}
