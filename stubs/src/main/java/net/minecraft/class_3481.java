// Stand-in for Minecraft's BlockTags (intermediary class_3481): the tags SonarEmitter's
// reflectivity groups test; class_2246 puts its blocks in them.
package net.minecraft;

/**
 * class_2246 puts one block into each of seven of these tags and none into the rest; Minecraft
 * fills tags from data packs, so its tags hold many more blocks.
 */
public class class_3481 {
    public static final class_6862<class_2248> field_15481 = new class_6862<>("minecraft:wool");
    public static final class_6862<class_2248> field_15479 = new class_6862<>("minecraft:wool_carpets");
    public static final class_6862<class_2248> field_15503 = new class_6862<>("minecraft:leaves");
    public static final class_6862<class_2248> field_20339 = new class_6862<>("minecraft:flowers");
    public static final class_6862<class_2248> field_15466 = new class_6862<>("minecraft:sand");
    public static final class_6862<class_2248> field_15475 = new class_6862<>("minecraft:logs");
    public static final class_6862<class_2248> field_15471 = new class_6862<>("minecraft:planks");
    public static final class_6862<class_2248> field_29822 = new class_6862<>("minecraft:dirt");
    public static final class_6862<class_2248> field_25806 = new class_6862<>("minecraft:base_stone_overworld");
    public static final class_6862<class_2248> field_25807 = new class_6862<>("minecraft:base_stone_nether");
    public static final class_6862<class_2248> field_21953 = new class_6862<>("minecraft:nylium");
    public static final class_6862<class_2248> field_23062 = new class_6862<>("minecraft:gold_ores");
    public static final class_6862<class_2248> field_28988 = new class_6862<>("minecraft:iron_ores");
    public static final class_6862<class_2248> field_28989 = new class_6862<>("minecraft:diamond_ores");
    public static final class_6862<class_2248> field_28990 = new class_6862<>("minecraft:redstone_ores");
    public static final class_6862<class_2248> field_28991 = new class_6862<>("minecraft:lapis_ores");
    public static final class_6862<class_2248> field_29193 = new class_6862<>("minecraft:coal_ores");
    public static final class_6862<class_2248> field_29194 = new class_6862<>("minecraft:emerald_ores");
}
