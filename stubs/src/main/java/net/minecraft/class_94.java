// Stand-in for Minecraft's ApplyBonusLootFunction (intermediary class_94): a drop gains one item
// per level of the tool's enchantment.
package net.minecraft;

public class class_94 {
    private final class_1887 field_1011;

    public class_94(class_1887 enchantment) { this.field_1011 = enchantment; }

    public class_1799 method_522(class_1799 stack, class_47 context) {
        class_1799 tool = context.method_296(class_181.field_1229);
        if (tool != null) {
            int level = class_1890.method_8225(this.field_1011, tool);
            // Adds exactly the level, where the game applies a configured formula, such as the
            // ore-drop one.
            stack.method_7939(stack.method_7947() + level);
        }
        return stack;
    }
}
