// Stand-in for Apoli's Power: one holder's instance of a power type. Its behaviour is Origins'
// own and is not rebuilt here.
package io.github.apace100.apoli.power;

public class Power {
    private final PowerType<?> type;

    public Power(PowerType<?> type) { this.type = type; }

    public PowerType<?> getType() { return type; }
}
