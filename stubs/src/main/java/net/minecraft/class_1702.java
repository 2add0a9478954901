// Stand-in for Minecraft's HungerManager (intermediary class_1702): food and saturation.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public int method_7586() { return foodLevel; }
    public float method_7589() { return saturation; }
    public void method_7580(int food) { this.foodLevel = food; }
    public void method_7581(float saturation) { this.saturation = saturation; }

    public void method_7585(int food, float saturation) {
        this.foodLevel = Math.min(20, foodLevel + food);
        this.saturation = Math.min(foodLevel, this.saturation + saturation);
    }

    @Override public String toString() { return "food " + foodLevel + ", saturation " + saturation; }
}
