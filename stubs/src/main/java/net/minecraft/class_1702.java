// Stand-in for Minecraft's HungerManager (intermediary class_1702): food and saturation.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public int method_7586() { return foodLevel; }
    public float method_7589() { return saturation; }
    public void method_7580(int food) { this.foodLevel = food; }
    public void method_7581(float saturation) { this.saturation = saturation; }

    /** add: food up to 20; saturation grows by food x modifier x 2, capped at the food level. */
    public void method_7585(int food, float saturationModifier) {
        this.foodLevel = Math.min(20, foodLevel + food);
        this.saturation = Math.min(foodLevel, this.saturation + food * saturationModifier * 2.0f);
    }

    @Override public String toString() { return "food " + foodLevel + ", saturation " + saturation; }
}
