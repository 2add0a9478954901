// Stand-in for Minecraft's Input (intermediary class_744): the movement keys held and the movement
// they make.
package net.minecraft;

public class class_744 {
    public float field_3907;      // movement sideways (left positive)
    public float field_3905;      // movement forward
    public boolean field_3910;    // pressing forward
    public boolean field_3909;    // pressing back
    public boolean field_3908;    // pressing left
    public boolean field_3906;    // pressing right
    public boolean field_3903;    // sneaking

    /** tick: recomputes the movement from the keys held, scaled by slowDownFactor when slowed. */
    public void method_3129(boolean slowDown, float slowDownFactor) {
        float factor = slowDown ? slowDownFactor : 1.0f;
        field_3905 = ((field_3910 ? 1.0f : 0.0f) - (field_3909 ? 1.0f : 0.0f)) * factor;
        field_3907 = ((field_3908 ? 1.0f : 0.0f) - (field_3906 ? 1.0f : 0.0f)) * factor;
    }
}
