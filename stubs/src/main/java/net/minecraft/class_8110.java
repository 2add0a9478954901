// Stand-in for Minecraft's DamageType (intermediary class_8110): only its key is used here.
package net.minecraft;

/**
 * Empty here, where the game's damage type is a record carrying a message id, scaling and
 * exhaustion.
 */
public class class_8110 {
}
