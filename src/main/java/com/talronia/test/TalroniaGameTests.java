package com.talronia.test;

import com.talronia.TalroniaMod;
import com.talronia.util.TalroniaCombatUtils;

import net.fabricmc.fabric.api.gametest.v1.FabricGameTest;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_4516;
import net.minecraft.class_5134;
import net.minecraft.class_6302;
import net.minecraft.class_7923;

/**
 * Each test uses EMPTY_STRUCTURE, places whatever it needs itself, and calls
 * context.method_36036() only after every assertion has passed.
 */
public class TalroniaGameTests implements FabricGameTest {
	/**
	 * Tolerance for the float comparisons below, since values such as 7/13 * 0.4 are not exact in
	 * binary.
	 */
	private static final float EPSILON = 0.00001f;

	/**
	 * Verifies that certain sounds from the Talronia mod are correctly registered.
	 */
	@class_6302(method_35936 = EMPTY_STRUCTURE)
	public void testModGameTestContext(class_4516 context) {
		context.method_46226(class_7923.field_41172.method_10250(TalroniaMod.DREAM_FIGHT_ID), "Talronia custom sound DREAM_FIGHT must be registered");
		context.method_46226(class_7923.field_41172.method_10250(TalroniaMod.MINDFUL_KILLING_ID), "Talronia custom sound MINDFUL_KILLING must be registered");
		context.method_36036();
	}

	/**
	 * Checks block state breaking speeds based on the bedrock_break power configuration.
	 */
	@class_6302(method_35936 = EMPTY_STRUCTURE)
	public void testBedrockBreakCalculation(class_4516 context) {
		class_2338 pos = new class_2338(1, 1, 1);
		context.method_35984(pos, class_2246.field_9987);
		
		// No power is granted anywhere in this test, so both checks expect the no-power result.
		var player = context.method_46228();
		
		// Under vanilla conditions, bedrock should have 0 breaking speed
		float delta = context.method_35980(pos).method_26165(player, context.method_35943(), pos);
		context.method_46226(Math.abs(delta) < EPSILON, "Bedrock should have 0 breaking delta under vanilla conditions");
		
		// Even with a pickaxe in the main hand but without the power, it should not break bedrock
		player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_22024));
		delta = context.method_35980(pos).method_26165(player, context.method_35943(), pos);
		context.method_46226(Math.abs(delta) < EPSILON, "Bedrock should not be minable without bedrock_break power");
		
		context.method_36036();
	}

	/**
	 * Verifies custom ore usage from the ore_diet power, ensuring hunger isn't restored
	 * without valid Diet context.
	 */
	@class_6302(method_35936 = EMPTY_STRUCTURE)
	public void testOreDietItemUse(class_4516 context) {
		// No ore_diet power is granted, so both the use call and the finish call should leave the
		// player unchanged.
		var player = context.method_46228();
		class_1799 rawIron = new class_1799(class_1802.field_33400);
		
		// Check usage restrictions without the ore_diet power
		class_1271<class_1799> result = rawIron.method_7913(context.method_35943(), player, class_1268.field_5808);
		context.method_46226(!result.method_5467().method_23665(), "Raw iron should not be consumable without ore_diet power");
		
		// Verify consuming via finishUsing also does not alter metrics incorrectly
		int initialHunger = player.method_7344().method_7586();
		rawIron.method_7910(context.method_35943(), player);
		int hungerAfter = player.method_7344().method_7586();
		
		context.method_46226(initialHunger == hungerAfter, "Hunger should not change when non-ore_diet player finishes using ore");
		
		context.method_36036();
	}

	/**
	 * Tests dodge probability thresholds using the shared TalroniaCombatUtils.
	 */
	@class_6302(method_35936 = EMPTY_STRUCTURE)
	public void testDodgeFormulaThresholds(class_4516 context) {
		var player = context.method_46228();
		
		// Test base edge thresholds (armor value is 0)
		float armor = player.method_6096();
		float baseDodge = TalroniaCombatUtils.calculateDodgeChance(armor);
		context.method_46226(Math.abs(baseDodge - 0.5f) < EPSILON, "Base dodge chance should be 50% when armor <= 7");
		
		// Set armor to 14
		player.method_5996(class_5134.field_23724).method_6192(14.0);
		armor = player.method_6096();
		// Checking that armor really reached 14 first means a failure points at the attribute
		// setup, not at the formula.
		context.method_46226(Math.abs(armor - 14.0f) < EPSILON, "Expected armor value 14.0");
		
		float heavyDodge = TalroniaCombatUtils.calculateDodgeChance(armor);
		// At armor 14 this is 0.5 - 7/13 * 0.4 = 0.5 - 0.2154, about 0.2846.
		float expectedDodge = 0.5f - ((14.0f - 7.0f) / 13.0f * 0.4f);
		context.method_46226(Math.abs(heavyDodge - expectedDodge) < EPSILON, "Heavy armor must calculate exact dodge curve via TalroniaCombatUtils");
		
		// Test maximum clamp
		player.method_5996(class_5134.field_23724).method_6192(25.0);
		float maxArmorDodge = TalroniaCombatUtils.calculateDodgeChance(player.method_6096());
		context.method_46226(Math.abs(maxArmorDodge - 0.1f) < EPSILON, "Armor >= 20 must clamp to 0.1f dodge chance");
		
		context.method_36036();
	}
}
