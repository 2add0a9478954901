package com.talronia.util;

public final class TalroniaCombatUtils {
	private TalroniaCombatUtils() {
	}

	/**
	 * Calculates the dodge probability for a given armor value.
	 * - Armor <= 7 returns 0.5 (50% dodge chance)
	 * - For armor > 7, it decreases linearly down to a minimum of 0.1 (10% dodge chance)
	 * 
	 * @param armor The current player armor value
	 * @return The dodge probability threshold
	 */
	public static float calculateDodgeChance(float armor) {
		// Armor 10 gives 0.5 - 3/13 * 0.4, about 0.408. Armor 20 gives exactly 0.1. Anything above
		// 20 would fall lower and is floored at 0.1.
		float dodgeChance = 0.5f;
		if (armor > 7) {
			dodgeChance = 0.5f - (((armor - 7) / 13f) * 0.4f);
		}
		if (dodgeChance < 0.1f) {
			dodgeChance = 0.1f;
		}
		return dodgeChance;
	}
}
