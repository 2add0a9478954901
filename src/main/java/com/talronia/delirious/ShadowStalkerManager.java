package com.talronia.delirious;

import com.talronia.TalroniaMod;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_745;

/**
 * Client-only state. Stalkers live in one static list shared by every world, so tick and
 * clearStalkers must empty it whenever the player or world goes away.
 */
@Environment(EnvType.CLIENT)
public class ShadowStalkerManager {

    // Helper class to store individual stalker state
    @Environment(EnvType.CLIENT)
    public static class StalkerInstance {
        public final class_745 entity;
        public int lookedAtTicks = 0;
        public int ticksActive = 0; // Tracks warning/forced slide timing
        public boolean sentWarning = false;
        public boolean isSliding = false;

        public StalkerInstance(class_745 entity) {
            this.entity = entity;
        }
    }

    // List of all active stalkers in the world
    private static final List<StalkerInstance> activeStalkers = new ArrayList<>();

    // Global cooldown to prevent constant spawning
    private static int spawnCooldownTicks = 0;
    private static final int MIN_COOLDOWN_TICKS = 300; // 15 seconds minimum between spawns

    /**
     * Checks if the given entity is currently managed as a Stalker
     */
    public static boolean isStalker(class_1297 entity) {
        // Matches by reference (==), not equals. The eyes renderer calls this for every player it
        // draws, so the scan cost grows with the number of active stalkers.
        for (StalkerInstance stalker : activeStalkers) {
            if (stalker.entity == entity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Main tick loop for the stalker system
     */
    public static void tick(class_310 client) {
        // The world may be null here. clearStalkers then skips the entities but still empties the
        // list.
        if (client.field_1724 == null || client.field_1687 == null) {
            clearStalkers(client.field_1687);
            return;
        }

        // Stalkers exist only at insanity 70 or more with no repellent timer running. Leaving that
        // range removes every stalker at once but leaves spawnCooldownTicks as it was.
        int insanity = TalroniaMod.getPowerValue(client.field_1724, "insanity");

        // Only run if player has high insanity and no repellent
        if (insanity < 70 || TalroniaMod.getPowerValue(client.field_1724, "stalker_repellent_timer") > 0) {
            if (!activeStalkers.isEmpty()) {
                clearStalkers(client.field_1687);
            }
            return;
        }

        // Removals are collected and applied after the loop, because removing from activeStalkers
        // inside the for-each would throw ConcurrentModificationException.
        List<StalkerInstance> toRemove = new ArrayList<>();
        class_243 playerPos = client.field_1724.method_33571();
        class_243 playerLook = client.field_1724.method_5828(1.0f);

        for (StalkerInstance stalker : activeStalkers) {
            class_745 entity = stalker.entity;

            if (entity.method_31481()) {
                toRemove.add(stalker);
                continue;
            }

            stalker.ticksActive++;

            // After 5 seconds (100 ticks), send the warning & chat message
            if (stalker.ticksActive >= 100 && !stalker.sentWarning) {
                stalker.sentWarning = true;
                // Play warning sound
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(),
                        client.field_1724.method_23321(), TalroniaMod.STALKER_WARNING, class_3419.field_15256, 1.0f,
                        1.0f, false);
                // Send chat message
                client.field_1724.method_7353(
                        class_2561.method_43470("You feel something watching you...")
                                .method_10862(class_2583.field_24360
                                        .method_27704(new class_2960("talronia", "special_elite"))
                                        .method_10977(class_124.field_1061)),
                        true);
            }

            // Calculate yaw and pitch to look directly at player
            double dx = client.field_1724.method_23317() - entity.method_23317();
            double dz = client.field_1724.method_23321() - entity.method_23321();
            double dy = client.field_1724.method_23320() - entity.method_23320();
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
            // atan2(dz, dx) measures from +X, and subtracting 90 makes 0 face +Z. Example: player
            // straight along +Z (dx=0, dz=1) gives atan2 = 90 and yaw = 0.
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            // Negated so that a player above the stalker (dy > 0) gives a negative pitch, which
            // means looking up.
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontalDistance));

            entity.method_36456(yaw);
            entity.method_5847(yaw);
            entity.method_36457(pitch); 
            entity.field_5982 = yaw; // Sync previous rotation so it turns instantly
            entity.field_6259 = yaw;
            entity.field_6004 = pitch;

            // Failsafe: if it drifts too far (40 blocks), despawn it quietly
            double currentDistSq = entity.method_5858(client.field_1724);
            // 1600 is 40 squared, so the check works without a square root.
            if (currentDistSq > 1600.0) {
                entity.method_31472(); // Vanish instantly (out of sight)
                toRemove.add(stalker);
                continue;
            }

            // Raycaster to check if player looks at this specific stalker
            boolean isLooking = false;
            // Both vectors have unit length, so dot is the cosine of the angle between the
            // crosshair and the stalker. 0.985 is about 10 degrees.
            class_243 toStalker = entity.method_33571().method_1020(playerPos).method_1029();
            double dot = playerLook.method_1026(toStalker);

            if (dot > 0.985) {
                // The ray is cast only inside that cone. A miss means no block lies between the
                // eyes, so walls hide the stalker.
                class_3965 hitResult = client.field_1687.method_17742(
                        new class_3959(playerPos, entity.method_33571(),
                                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));

                if (hitResult.method_17783() == class_239.class_240.field_1333) {
                    isLooking = true;
                }
            }

            // State Machine for Gaze Mechanic
            if (isLooking) {
                // The count rises while the stalker is watched and drops by one per tick
                // otherwise, so glances add up. Example: watch 8 ticks, look away 3, and 7 more
                // ticks reach 12.
                stalker.lookedAtTicks++;

                // Thresholds: 12 ticks (0.6s) to flinch, 120 ticks (6s) to vanish
                int requiredTicks = stalker.isSliding ? 120 : 12;

                if (stalker.lookedAtTicks >= requiredTicks) {
                    if (stalker.isSliding) {
                        // Slide -> Vanish (6 seconds)
                        vanish(client, stalker, true);
                        // continue skips the movement code, so a vanished entity is never moved.
                        toRemove.add(stalker);
                        continue;
                    } else {
                        // Idle -> 10% chance to slide, otherwise vanish
                        if (client.field_1687.field_9229.method_43057() >= 0.1f) {
                            vanish(client, stalker, true);
                            toRemove.add(stalker);
                            continue;
                        } else {
                            // Start Sliding
                            stalker.isSliding = true;
                            // Reset so the 120-tick slide threshold counts from zero.
                            stalker.lookedAtTicks = 0;
                        }
                    }
                }
            } else {
                // If not looking, decay the looked-at ticks by one per tick
                stalker.lookedAtTicks = Math.max(0, stalker.lookedAtTicks - 1);
            }

            // Movement Mechanic: slide toward the player
            if (stalker.isSliding) {
                // The vertical step is also divided by horizontalDistance, so climbing grows with
                // steepness. Example: dx=2, dz=0, dy=4 moves 0.06 sideways and 0.12 up per tick.
                // Guards the division when the stalker is directly above or below the player.
                if (horizontalDistance > 0) {
                    double speed = 0.06; // Slow sliding speed
                    class_243 movement = new class_243((dx / horizontalDistance) * speed, (dy / horizontalDistance) * speed, (dz / horizontalDistance) * speed);
                    entity.method_5784(class_1313.field_6308, movement);
                }

                // Touch player to kill
                double distSq = entity.method_5858(client.field_1724);
                // Squared comparison: 2.25 = 1.5 squared.
                if (distSq < (1.5 * 1.5)) { // Touches player (1.5 blocks radius)
                    client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(),
                            client.field_1724.method_23321(), TalroniaMod.STALKER_HIT, class_3419.field_15256, 1.0f,
                            1.0f, false);
                    // Actually deal damage server-side
                    ClientPlayNetworking.send(TalroniaMod.STALKER_KILL_PACKET, PacketByteBufs.create());
                    // The kill packet carries no data. The stalker is removed locally straight
                    // after sending it.
                    entity.method_31472();
                    toRemove.add(stalker);
                }
            } else {
                // Force slide after 10 seconds (200 ticks)
                if (stalker.ticksActive > 200) {
                    // The warning fires at tick 100, so a forced slide always comes after it. The
                    // approach check below still runs on the same tick.
                    stalker.isSliding = true;
                    stalker.lookedAtTicks = 0;
                }

                // If not sliding, fade away only when player gets very close (5 blocks)
                double distSq = entity.method_5858(client.field_1724);
                // 25 = 5 squared.
                if (distSq < 25.0) {
                    // Vanish instantly without killing when approached
                    vanish(client, stalker, false);
                    toRemove.add(stalker);
                }
            }
        }

        activeStalkers.removeAll(toRemove);

        // Cooldown & RNG logic if no stalker is active
        if (activeStalkers.isEmpty()) {
            // The cooldown counts down only while no stalker is active, so the 15 seconds start
            // after the last one is gone. After that, 0.5% per tick averages about 200 ticks
            // before a spawn attempt.
            if (spawnCooldownTicks > 0) {
                spawnCooldownTicks--;
            } else {
                // 0.5% chance per tick
                if (client.field_1687.field_9229.method_43057() < 0.005f) {
                    trySpawnStalker(client);
                }
            }
        }
    }

    private static void trySpawnStalker(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null || client.field_1724 == null)
            return;

        // Horizontal offset of 20 to 40 blocks in a uniformly random direction.
        double distance = 20.0 + world.field_9229.method_43058() * 20.0; // 20-40 blocks away
        double angle = world.field_9229.method_43058() * Math.PI * 2;
        double spawnX = client.field_1724.method_23317() + Math.cos(angle) * distance;
        double spawnZ = client.field_1724.method_23321() + Math.sin(angle) * distance;

        // Only check altitudes near the player
        double playerY = client.field_1724.method_23318();
        class_2338 finalPos = null;

        // Takes the lowest height within 4 blocks of the player's feet that has a solid floor and
        // two free blocks for the body.
        for (int dy = -4; dy <= 4; dy++) {
            class_2338 checkPos = class_2338.method_49637(spawnX, playerY + dy, spawnZ);
            if (world.method_8320(checkPos.method_10074()).method_51367() &&
                    world.method_8320(checkPos).method_26215() &&
                    world.method_8320(checkPos.method_10084()).method_26215()) {
                finalPos = checkPos;
                break;
            }
        }

        // A failed attempt does not set the cooldown, so attempts continue at 0.5% per tick. The
        // light test below also requires a value under 5.
        if (finalPos == null)
            return;

        // Only spawn in darkness
        if (world.method_22339(finalPos) >= 5)
            return;

        // Use a client-side player entity for the stalker
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Stalker");
        // A fresh random UUID per stalker keeps the profiles distinct.
        class_745 stalkerEntity = new class_745(world, profile);

        // The +0.5 offsets center the entity on the block.
        stalkerEntity.method_5814(finalPos.method_10263() + 0.5, finalPos.method_10264(),
                finalPos.method_10260() + 0.5);
        stalkerEntity.field_5960 = false; // Collides with blocks

        // Added to the client world only, under its own entity id.
        world.method_2942(stalkerEntity.method_5628(), stalkerEntity);
        activeStalkers.add(new StalkerInstance(stalkerEntity));
        // Set at spawn, but it only starts counting once no stalker remains.
        spawnCooldownTicks = MIN_COOLDOWN_TICKS;

        // Play a distant, ethereal sound when it spawns
        world.method_8486(stalkerEntity.method_23317(), stalkerEntity.method_23318(),
                stalkerEntity.method_23321(), class_3417.field_14564.comp_349(),
                class_3419.field_15256, 0.6f, 0.5f, false);
    }

    /**
     * With a null world this does nothing, not even removal, yet callers still drop the stalker
     * from the list.
     */
    private static void vanish(class_310 client, StalkerInstance stalker, boolean byGaze) {
        class_745 entity = stalker.entity;
        if (client.field_1687 != null) {
            // Spawn directional-ish smoke/particles
            for (int k = 0; k < 20; k++) {
                // Smoke fills a 0.8 by 0.8 box, 1.8 high, with velocities within ±0.1 per axis.
                double px = entity.method_23317() + (client.field_1687.field_9229.method_43058() - 0.5) * 0.8;
                double py = entity.method_23318() + client.field_1687.field_9229.method_43058() * 1.8;
                double pz = entity.method_23321() + (client.field_1687.field_9229.method_43058() - 0.5) * 0.8;

                double vx = (client.field_1687.field_9229.method_43058() - 0.5) * 0.2;
                double vy = (client.field_1687.field_9229.method_43058() - 0.5) * 0.2;
                double vz = (client.field_1687.field_9229.method_43058() - 0.5) * 0.2;

                client.field_1687.method_8406(class_2398.field_11214, px, py, pz, vx, vy, vz);
            }

            // Play sound
            class_3414 sound = byGaze ? TalroniaMod.STALKER_HIT : class_3417.field_14879;
            // Vanishing under gaze uses the louder hit sound. Being approached uses a quieter,
            // lower-pitched sound.
            float volume = byGaze ? 0.9f : 0.5f;
            float pitch = byGaze ? 1.0f : 0.4f;

            client.field_1687.method_8486(entity.method_23317(), entity.method_23318(),
                    entity.method_23321(), sound, class_3419.field_15256, volume, pitch, false);

            entity.method_31472();
        }
    }

    // Spawns a stalker in front of the player for manual testing
    public static void forceSpawnStalker(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null || client.field_1724 == null)
            return;

        // Clears existing stalkers first, so exactly one remains after a forced spawn.
        clearStalkers(world);

        float yaw = client.field_1724.method_36454();
        double radians = Math.toRadians(yaw);
        // Turns yaw into a horizontal direction. Yaw 0 gives (0, +1) along +Z, and yaw 90 gives
        // (-1, 0).
        double lookX = -Math.sin(radians);
        double lookZ = Math.cos(radians);

        double spawnX = client.field_1724.method_23317() + lookX * 8.0; // Spawn ahead for easier testing
        double spawnZ = client.field_1724.method_23321() + lookZ * 8.0;
        double playerY = client.field_1724.method_23318();

        // Search downward for a solid block with two air blocks above it
        int groundY = (int) playerY;

        // Scans from 4 above to 16 below the feet and keeps the first, highest hit. If none is
        // found, groundY stays at the player's foot level.
        for (int y = (int) playerY + 4; y >= (int) playerY - 16; y--) {
            class_2338 bp = class_2338.method_49637(spawnX, y, spawnZ);
            if (!world.method_8320(bp).method_26215() &&
                    world.method_8320(bp.method_10084()).method_26215() &&
                    world.method_8320(bp.method_10086(2)).method_26215()) {
                groundY = y + 1;
                break;
            }
        }

        class_2338 finalPos = class_2338.method_49637(spawnX, groundY, spawnZ);

        GameProfile profile = new GameProfile(UUID.randomUUID(), "Stalker");
        class_745 stalkerEntity = new class_745(world, profile);

        stalkerEntity.method_5814(finalPos.method_10263() + 0.5, finalPos.method_10264(),
                finalPos.method_10260() + 0.5);
        stalkerEntity.field_5960 = true;
        stalkerEntity.method_5875(true); // No gravity

        world.method_2942(stalkerEntity.method_5628(), stalkerEntity);
        activeStalkers.add(new StalkerInstance(stalkerEntity));
        spawnCooldownTicks = MIN_COOLDOWN_TICKS;

        world.method_8486(stalkerEntity.method_23317(), stalkerEntity.method_23318(),
                stalkerEntity.method_23321(), class_3417.field_14564.comp_349(),
                class_3419.field_15256, 0.6f, 0.5f, false);

        client.field_1724.method_7353(class_2561.method_43470(String.format("Forced spawning shadow stalker at X: %.1f, Y: %.1f, Z: %.1f",
                stalkerEntity.method_23317(), stalkerEntity.method_23318(), stalkerEntity.method_23321()))
                .method_27692(class_124.field_1060), false);
    }

    /**
     * With a null world the entities are left untouched, but the list is always emptied.
     */
    public static void clearStalkers(class_638 world) {
        for (StalkerInstance stalker : activeStalkers) {
            if (world != null && !stalker.entity.method_31481()) {
                stalker.entity.method_31472();
            }
        }
        activeStalkers.clear();
    }
}
