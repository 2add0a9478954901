/*
 * Switches the player between power states with debug commands and checks, through console output,
 * what each power changes. The powers cover bedrock breaking speed, extra fortune and looting,
 * eating ores, how mobs treat an insane player, dodging, surviving a lethal hit, and hitbox, eye
 * height and render scale. Each test pairs a state that has the power with one that lacks it, so
 * the same action must give different output. The shared Game carries state between tests, so most
 * tests end with respawn or a neutral state.
 */
package com.talronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 13 to 19: the powers that act through mixins, with and without the power. */
class PowersTest {
    private static String spawn(String type, String at) {
        // Returns only the numeric id, which is what the kill and attack commands take.
        Matcher m = Pattern.compile("spawned " + type + "#(\\d+)").matcher(Game.run("spawn " + type + " " + at));
        assertTrue(m.find());
        return m.group(1);
    }

    private static int count(String text, String part) {
        // Pattern.quote makes the part literal, and limit -1 keeps trailing empty pieces so a
        // match at the very end still counts. For example, "a,b," split on "," gives 3 pieces,
        // which means 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void bedrockBreaksOnlyWithThePowerAndANetheritePickaxe() {
        Game.run("place bedrock 3 64 3", "item netherite_pickaxe");
        // Only kairockian with a netherite pickaxe gets a nonzero delta; a diamond pickaxe or
        // another state gives 0.
        assertTrue(Game.run("/talronia_debug state kairockian", "delta 3 64 3").contains("[break] delta 0.0100"));
        assertTrue(Game.run("item diamond_pickaxe", "delta 3 64 3").contains("[break] delta 0.0000"));
        assertTrue(Game.run("item netherite_pickaxe", "/talronia_debug state talronia_player", "delta 3 64 3").contains("[break] delta 0.0000"));
    }

    @Test
    void luckyStreakAddsAFortuneAndALootingLevel() {
        Game.run("/talronia_debug state talronia_player", "item netherite_pickaxe fortune 2", "place iron_ore 4 64 4");
        // With the same fortune 2 pickaxe, talronia_player drops 4 raw iron where kairockian drops
        // 3.
        assertTrue(Game.run("break 4 64 4").contains("[drop] 4 minecraft:raw_iron"));
        Game.run("/talronia_debug state kairockian", "place iron_ore 4 64 4");
        assertTrue(Game.run("break 4 64 4").contains("[drop] 3 minecraft:raw_iron"));
        // With the talronia tag, looting 1 must report level 2, one above the enchantment.
        Game.run("/tag @s add talronia", "item netherite_pickaxe looting 1");
        assertTrue(Game.run("kill " + spawn("cow", "9 64 9")).contains("[loot] looting level 2"));
        Game.run("/tag @s remove talronia");
    }

    @Test
    void oreDietEatsOresOnlyWithThePower() {
        Game.run("/talronia_debug state kairockian", "/talronia_debug prep_totem", "item diamond");
        // Even with the power a diamond is not eaten, while an emerald is.
        assertFalse(Game.run("use").contains("finished"));
        Game.run("item emerald");
        String out = Game.run("use", "tick");
        assertTrue(out.contains("minecraft:entity.generic.eat"), out);
        // Eating takes 32 ticks and leaves food and saturation at 10 and a stack of 7.
        assertTrue(out.contains("finished after 32 ticks: food 10, saturation 10.0, stack 7"), out);
        Game.run("/talronia_debug state talronia_player");
        // Without the power, use finishes nothing and food and saturation stay at 10.
        out = Game.run("use", "info");
        assertFalse(out.contains("finished"));
        assertTrue(out.contains("food 10, saturation 10.0"), out);
        Game.run("respawn");
    }

    @Test
    void insaneMobsIgnoreOrFleeThePlayer() {
        Game.run("/talronia_debug state delirious", "/talronia_debug insanity 80");
        String zombie = spawn("zombie", "3 64 0");
        // At insanity 80 a new zombie ignores the player until it is attacked.
        assertFalse(Game.run("tick 2").contains("zombie targets Steve"));
        assertTrue(Game.run("attack " + zombie, "tick").contains("zombie targets Steve"));
        String cow = spawn("cow", "-3 64 0");
        assertFalse(Game.run("tick").contains("flees"));
        // The cow only flees once insanity reaches 90.
        assertTrue(Game.run("/talronia_debug insanity 90", "tick").contains("cow flees from Steve"));
        Game.run("kill " + zombie, "kill " + cow, "respawn");
    }

    @Test
    void dodgyDodgesByArmourButNeverExemptDamage() {
        // seed 7 makes the random dodge rolls repeat the same way on every run.
        Game.run("/talronia_debug state talronia_player", "seed 7", "respawn");
        String out = Game.run("hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "tick");
        // Each dodge plays the experience orb pickup sound, so the hits that were not dodged must
        // show as damage: 6 minus the dodge count.
        int dodged = count(out, "entity.experience_orb.pickup");
        assertTrue(dodged > 0 && dodged < 6, out);
        assertEquals(6 - dodged, count(out, "[damage] Steve took"));
        // Fall and in-wall damage are never dodged, so there are no orb sounds and all four hits
        // land.
        out = Game.run("hurt fall 1", "hurt fall 1", "hurt in_wall 1", "hurt in_wall 1", "tick");
        assertEquals(0, count(out, "experience_orb"));
        assertEquals(4, count(out, "[damage] Steve took"));
        Game.run("/talronia_debug state kairockian", "respawn");
        // kairockian does not dodge, so all six cactus hits land.
        assertEquals(6, count(Game.run("hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "hurt cactus 1", "hurt cactus 1"), "[damage] Steve took"));
        Game.run("respawn");
    }

    @Test
    void falseImmortalitySurvivesALethalHitAtItsCost() {
        Game.run("/talronia_debug state false_god", "/talronia_debug prep_totem");
        // The lethal hit is survived with the totem sound and status 35. It leaves health 4, food,
        // saturation and level drained to 0, and regeneration and resistance applied.
        String out = Game.run("hurt generic 5", "info", "tick");
        assertTrue(out.contains("minecraft:item.totem.use") && out.contains("[status] Steve status 35"), out);
        assertTrue(out.contains("health 4.0, food 0, saturation 0.0, level 0"), out);
        assertTrue(out.contains("minecraft:regeneration") && out.contains("minecraft:resistance"), out);
        // A second lethal hit straight after kills the player.
        assertTrue(Game.run("hurt generic 5").contains("[death]"));
        Game.run("respawn", "/talronia_debug prep_totem");
        // out_of_world damage kills even with a fresh totem.
        assertTrue(Game.run("hurt out_of_world 5").contains("[death]"));
        Game.run("respawn");
    }

    @Test
    void sizePowersChangeHitboxEyesAndScale() {
        Game.run("/talronia_debug state kairockian");
        assertTrue(Game.run("pose crouching").contains("box 0.60 x 0.75, eyes 0.65, render scale 0.469"));
        assertTrue(Game.run("pose swimming").contains("box 0.60 x 0.50, eyes 0.40"));
        Game.run("/talronia_debug state false_god");
        // false_god's box height and render scale are both about 5/3 of talronia_player's: 3.00 /
        // 1.80 and 1.563 / 0.938.
        assertTrue(Game.run("pose standing").contains("box 0.60 x 3.00, eyes 2.70, render scale 1.563"));
        Game.run("/talronia_debug state talronia_player");
        assertTrue(Game.run("pose standing").contains("box 0.60 x 1.80, eyes 1.62, render scale 0.938"));
    }
}
