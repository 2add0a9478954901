/*
 * Builds and draws a sonar-style pulse around a point. emit scans every cell in a sphere around
 * the origin and collects the visible outline edges of solid block shapes and of water and lava
 * cells. Depending on the configured render mode, it either spawns particles at sampled points
 * along those edges or queues the edges as ActiveLine objects together with one ActiveRipple.
 * renderLines then prunes expired entries by tick time, shows each line once a front moving at
 * 0.88 blocks per tick reaches its midpoint, fades it out, and draws ripples as rings that follow
 * the ground. The per-emitter start-time and radius maps feed getShaderWaveRadius, which
 * updateShaderUniforms pushes into a post-processor's programs by reflection.
 */
package com.talronia.echolocation;

import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2368;
import net.minecraft.class_2375;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2502;
import net.minecraft.class_2506;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_6862;
import net.minecraft.class_757;

/**
 * Keeps all pulse state in static collections, so every emit call, the render hook and the shader
 * update read and write the same lines, ripples and maps.
 */
@Environment(EnvType.CLIENT)
public class SonarEmitter {

    /**
     * Pairs one sampled edge point with the particle type to spawn there. These objects are built
     * in particle mode by addEdge and used up at the end of emit.
     */
    @Environment(EnvType.CLIENT)
    public static class ParticleTarget {
        public class_243 pos;
        /**
         * emit casts this value to class_2394 when spawning, so any type passed in must also
         * implement that interface or the cast throws.
         */
        public class_2396<?> type;
        public ParticleTarget(class_243 pos, class_2396<?> type) {
            this.pos = pos; this.type = type;
        }
    }

    /**
     * One queued outline segment, with its fade timing and colour. Its endpoints are stored
     * already extended, and its distance is measured from the wave origin to the segment midpoint.
     */
    @Environment(EnvType.CLIENT)
    public static class ActiveLine {
        /**
         * x1 to z2 hold the endpoints after the 0.06 extension, and emitX to emitZ hold the wave
         * origin the distance is measured from.
         */
        public double x1, y1, z1, x2, y2, z2, emitX, emitY, emitZ;
        /**
         * Holds a tick count plus the partial-tick fraction, the same kind of sum renderLines
         * builds from field_6012 and tickDelta, so the two can be subtracted directly.
         */
        public float startTimeTicks;
        /**
         * renderLines converts this to ticks at 50 ms each, so the 5000 ms that emit passes
         * becomes a 100-tick fade.
         */
        public long durationMs;
        public int r, g, b;
        /**
         * renderLines treats the line as reached once the front radius, age times 0.88, is at
         * least this distance.
         */
        public double dist;

        /**
         * Also reads the client tick counter, so a line's clock starts when it is constructed, not
         * when it is first drawn.
         */
        public ActiveLine(double x1, double y1, double z1, double x2, double y2, double z2, long durationMs, int r, int g, int b, double emitX, double emitY, double emitZ) {
            // Calculate direction vector for the edge
            double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
            // The length is used only to normalise the direction for the end extension.
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            
            // The threshold keeps the normalising divide away from zero. A shorter segment keeps
            // its endpoints unchanged.
            if (len > 0.001) {
                // Normalize
                dx /= len; dy /= len; dz /= len;
                
                // Extend slightly past both ends
                double push = 0.06; 
                
                // Pushes each end 0.06 outward along the edge. For example, an X edge from 3.0 to
                // 4.0 becomes 2.94 to 4.06, so the lines meeting at a corner overlap instead of
                // leaving a gap.
                this.x1 = x1 - dx * push;
                this.y1 = y1 - dy * push;
                this.z1 = z1 - dz * push;
                this.x2 = x2 + dx * push;
                this.y2 = y2 + dy * push;
                this.z2 = z2 + dz * push;
            } else {
                // If length is 0 (shouldn't happen for block edges), just use original
                this.x1 = x1; this.y1 = y1; this.z1 = z1;
                // Without a direction, the segment is stored exactly as given.
                this.x2 = x2; this.y2 = y2; this.z2 = z2;
            }

            class_310 client = class_310.method_1551();
            // When field_1724 is null the start is 0, which puts the line's clock far in the past
            // compared with any running tick count.
            this.startTimeTicks = client.field_1724 != null ? client.field_1724.field_6012 + client.method_1488() : 0;
            this.durationMs = durationMs;
            this.r = r; this.g = g; this.b = b;
            // The origin is stored separately from the endpoints because the fade timing depends
            // on distance from the origin, not from the camera.
            this.emitX = emitX; this.emitY = emitY; this.emitZ = emitZ;
            
            // Uses the constructor arguments, which are the unextended ends. The extension is
            // symmetric, so the midpoint is the same either way.
            double cx = (x1 + x2) / 2.0, cy = (y1 + y2) / 2.0, cz = (z1 + z2) / 2.0;
            double deltaX = cx - emitX, deltaY = cy - emitY, deltaZ = cz - emitZ;
            // For example, an edge from (3,64,0) to (4,64,0) with the origin at (0.5,64,0) has its
            // midpoint at x 3.5, so dist is 3.0 and the line appears after 3.0 / 0.88, about 3.4
            // ticks.
            this.dist = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        }
    }

    /**
     * One expanding ring drawn around the emit point in lines mode. It lives until its radius, age
     * times 0.88, passes maxRadius.
     */
    @Environment(EnvType.CLIENT)
    public static class ActiveRipple {
        /**
         * maxRadius is the emit's maxDist, so the ring stops at the same range the edge scan
         * covered.
         */
        public double emitX, emitY, emitZ, maxRadius;
        public float startTimeTicks;
        public int r, g, b;

        public ActiveRipple(double emitX, double emitY, double emitZ, double maxRadius, int r, int g, int b) {
            this.emitX = emitX; this.emitY = emitY; this.emitZ = emitZ;
            class_310 client = class_310.method_1551();
            // Uses the same tick-plus-fraction clock as ActiveLine, so a ripple and its lines from
            // one emit start together.
            this.startTimeTicks = client.field_1724 != null ? client.field_1724.field_6012 + client.method_1488() : 0;
            this.maxRadius = maxRadius;
            // Colours arrive already chosen by emit, which uses red for mob waves, blue when the
            // origin is in water and white otherwise.
            this.r = r; this.g = g; this.b = b;
        }
    }

    /**
     * The synchronized wrapper locks single calls such as add and removeIf, but not iteration.
     * That is why renderLines walks this list inside synchronized(ACTIVE_LINES).
     */
    public static final List<ActiveLine> ACTIVE_LINES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Guarded the same way as ACTIVE_LINES. renderLines iterates it only while holding its lock.
     */
    public static final List<ActiveRipple> ACTIVE_RIPPLES = Collections.synchronizedList(new ArrayList<>());
    
    // Wave start time per emitter, in ticks
    public static final Map<UUID, Float> PLAYER_WAVE_START_TIMES = new ConcurrentHashMap<>();
    // Max wave radius per emitter, read by the shader
    public static final Map<UUID, Float> PLAYER_WAVE_MAX_RADII = new ConcurrentHashMap<>();

    // Highlighted entities mapped to their expiry time in milliseconds
    public static final Map<class_1297, Long> HIGHLIGHTED_ENTITIES = new ConcurrentHashMap<>();

    /**
     * Stores an absolute expiry time in milliseconds. Calling again for the same entity overwrites
     * the old time, so the latest duration wins even when it is shorter.
     */
    public static void highlightEntity(class_1297 entity, long durationMs) {
        HIGHLIGHTED_ENTITIES.put(entity, System.currentTimeMillis() + durationMs);
    }

    /**
     * Expiry is checked lazily. A stale entry is removed on the first read after its time has
     * passed.
     */
    public static boolean isEntityHighlighted(class_1297 entity) {
        Long expiry = HIGHLIGHTED_ENTITIES.get(entity);
        if (expiry == null) return false;
        // The comparison is strictly greater, so at exactly the expiry millisecond the entity
        // still counts as highlighted.
        if (System.currentTimeMillis() > expiry) {
            HIGHLIGHTED_ENTITIES.remove(entity);
            return false;
        }
        return true;
    }

    /**
     * Returns the chance that a block shows up in one pulse. emit compares it with Math.random(),
     * which is below 1, so any value of 1.0 or more always passes. Groups are tested top to
     * bottom, and the first matching tag or block class decides the value.
     */
    private static float getBlockReflectivity(class_2680 state) {
        class_2248 block = state.method_26204();
        // At 0.1, a matching block appears on roughly one pulse in ten.
        if (state.method_26164(class_3481.field_15481) || state.method_26164(class_3481.field_15479)) return 0.1f;
        // The instanceof tests catch blocks by class, not by tag. They are mixed into the same 0.3
        // group.
        if (state.method_26164(class_3481.field_15503) || state.method_26164(class_3481.field_20339) || block instanceof class_2502 || state.method_26164(class_3481.field_15466) || block instanceof class_2375) return 0.3f;
        // At 0.6, matching blocks appear on a little over half of all pulses.
        if (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471) || state.method_26164(class_3481.field_29822)) return 0.6f;
        
        // This group returns 1.4. Because Math.random() stays below 1, these blocks appear on
        // every pulse, the same as the default.
        if (state.method_26164(class_3481.field_25806) || state.method_26164(class_3481.field_25807) || state.method_26164(class_3481.field_21953) || state.method_26164(class_3481.field_23062) || state.method_26164(class_3481.field_28988) || state.method_26164(class_3481.field_28989) || state.method_26164(class_3481.field_29193) || state.method_26164(class_3481.field_28991) || state.method_26164(class_3481.field_28990) || state.method_26164(class_3481.field_29194) || block instanceof class_2368 || block instanceof class_2506) {
            return 1.4f;
        }

        // Blocks not matched by any group always pass the roll.
        return 1.0f;
    }

    /**
     * Counts a cell as solid when method_26215 is false and its shape is not empty. It moves the
     * shared checkPos as a side effect.
     */
    private static boolean isSolidBlock(class_1922 world, class_2338.class_2339 checkPos, int x, int y, int z) {
        // checkPos is scratch space that every helper overwrites, so callers must not rely on its
        // position afterwards.
        checkPos.method_10103(x, y, z);
        class_2680 state = world.method_8320(checkPos);
        return !state.method_26215() && !state.method_26220(world, checkPos).method_1110();
    }

    /**
     * Tests the cell's fluid state against the given fluid tag, and like isSolidBlock it moves
     * checkPos.
     */
    private static boolean isFluidBlock(class_1922 world, class_2338.class_2339 checkPos, int x, int y, int z, class_6862<class_3611> fluid) {
        checkPos.method_10103(x, y, z);
        return world.method_8316(checkPos).method_15767(fluid);
    }

    /**
     * Decides whether the block edge where faceDir and perpDir meet is part of the outline. If the
     * neighbour across perpDir is open, the edge is an outer corner and is drawn. If that
     * neighbour is solid, the edge is drawn only when the diagonal cell, one step further along
     * faceDir, is also solid, which makes it an inner corner. A solid neighbour with an open
     * diagonal means the two faces are flush, so the edge lies inside a flat surface and is
     * skipped. On a flat stone floor, for example, no inner top edges are drawn.
     */
    private static boolean shouldDrawEdge(class_1922 world, class_2338.class_2339 checkPos, int bx, int by, int bz, class_2350 faceDir, class_2350 perpDir) {
        // This is the neighbour cell across the edge, one step along perpDir from the scanned
        // cell.
        int nx = bx + perpDir.method_10148();
        int ny = by + perpDir.method_10164();
        int nz = bz + perpDir.method_10165();
        
        if (!isSolidBlock(world, checkPos, nx, ny, nz)) {
            return true;
        } else {
            // The diagonal cell sits next to that neighbour on the side the face points to.
            int nfx = nx + faceDir.method_10148();
            int nfy = ny + faceDir.method_10164();
            int nfz = nz + faceDir.method_10165();
            // isSolidBlock does not cover this probe, so checkPos is moved here by hand before the
            // state is read.
            checkPos.method_10103(nfx, nfy, nfz);
            class_2680 targetState = world.method_8320(checkPos);
            // Uses the same open-cell test that isSolidBlock negates.
            boolean isFaceExposed = targetState.method_26215() || targetState.method_26220(world, checkPos).method_1110();
            return !isFaceExposed;
        }
    }

    /**
     * Same corner rule as shouldDrawEdge, but "solid" here means the given fluid (this cell's water
     * or lava) is present. A neighbour without it always shows the edge. A neighbour with it shows
     * the edge only when the diagonal cell also has it.
     */
    private static boolean shouldDrawFluidEdge(class_1922 world, class_2338.class_2339 checkPos, int bx, int by, int bz, class_2350 faceDir, class_2350 perpDir, class_6862<class_3611> fluid) {
        // Same neighbour step as shouldDrawEdge.
        int nx = bx + perpDir.method_10148();
        int ny = by + perpDir.method_10164();
        int nz = bz + perpDir.method_10165();
        
        // With no matching fluid next door, the fluid surface ends here and the edge is drawn.
        if (!isFluidBlock(world, checkPos, nx, ny, nz, fluid)) {
            return true;
        } else {
            // The diagonal cell one step along faceDir from the neighbour.
            int nfx = nx + faceDir.method_10148();
            int nfy = ny + faceDir.method_10164();
            int nfz = nz + faceDir.method_10165();
            checkPos.method_10103(nfx, nfy, nfz);
            // The fluid in the diagonal cell must match the same tag for the edge to count as an
            // inner corner and be kept.
            boolean isFaceExposed = !world.method_8316(checkPos).method_15767(fluid);
            return !isFaceExposed;
        }
    }

    /**
     * Passes the mob flag from emit down to addEdge without adding another parameter. emit sets it
     * before scanning and sets it back to false at the end.
     */
    private static final ThreadLocal<Boolean> CURRENT_WAVE_IS_MOB = ThreadLocal.withInitial(() -> false);

    /**
     * Filters one candidate edge and adds it either as an ActiveLine candidate or as a set of
     * particle points. Duplicates are dropped first. The key holds only the axis and the start
     * corner, so the first add for a key wins. Its colour and particle type are kept, and later
     * duplicates, whether from the neighbouring cell or from a fluid pass, are ignored. Two edges
     * on the same axis from the same start also count as one even when their lengths differ.
     */
    private static void addEdge(List<ParticleTarget> targets, List<ActiveLine> lineCandidates, char axis, double x1, double y1, double z1, double x2, double y2, double z2, HashSet<EdgeKey> uniqueEdges, double maxDistSq, class_243 start, boolean isCone, class_243 lookDir, boolean useLines, long durationMs, int r, int g, int b, class_2396<?> particleType, double emitX, double emitY, double emitZ) {
        EdgeKey key = new EdgeKey(axis, x1, y1, z1);
        // HashSet.add returns false for a key that is already present, so every repeat ends here
        // before any distance work.
        if (!uniqueEdges.add(key)) return;

        if (useLines) {
            // In lines mode the whole edge is kept or dropped based on its midpoint alone.
            double cx = (x1 + x2) / 2.0;
            double cy = (y1 + y2) / 2.0;
            double cz = (z1 + z2) / 2.0;
            // Distance is measured from start, which is the method_33571 point in cone mode, not
            // from the emitter origin.
            double dx = cx - start.field_1352, dy = cy - start.field_1351, dz = cz - start.field_1350;
            // Edges whose midpoint lies beyond maxDist are left out, even when one end is inside
            // the range.
            if (dx * dx + dy * dy + dz * dz > maxDistSq) return;

            if (isCone) {
                class_243 toCenter = new class_243(cx, cy, cz).method_1020(start).method_1029();
                if (lookDir.method_1026(toCenter) < 0.707) return; // roughly a 45 degree cone
            }
            // Override color if this is a mob wave
            boolean isMob = CURRENT_WAVE_IS_MOB.get();
            // Mob waves force every line to 255,50,50, whatever colour the caller passed.
            int finalR = isMob ? 255 : r;
            // A green of exactly 150 becomes 255, so the water colour 50,150,255 is drawn as
            // 50,255,255 in lines mode. White 255,255,255 and lava 254,127,0 pass through
            // unchanged.
            int finalG = isMob ? 50 : (g == 150 ? 255 : g);
            int finalB = isMob ? 50 : b;
            
            // Every line from one emit gets nearly the same start time, so the order in which
            // lines appear depends only on their dist.
            lineCandidates.add(new ActiveLine(x1, y1, z1, x2, y2, z2, durationMs, finalR, finalG, finalB, emitX, emitY, emitZ));
        } else {
            // Edges are axis-aligned, so the length is simply the span along the named axis.
            double length = axis == 'X' ? (x2 - x1) : axis == 'Y' ? (y2 - y1) : (z2 - z1);
            // Places about five samples per block, with at least two steps. A 1.0 edge gets 5
            // steps and 6 points 0.2 apart, because i runs through steps inclusive. A 0.1 edge
            // gets 2 steps and 3 points.
            int steps = Math.max(2, (int) Math.ceil(length * 5));
            for (int i = 0; i <= steps; i++) {
                double t = i / (double) steps;
                double px = x1 + (axis == 'X' ? t * length : 0);
                double py = y1 + (axis == 'Y' ? t * length : 0);
                double pz = z1 + (axis == 'Z' ? t * length : 0);
                double dx = px - start.field_1352, dy = py - start.field_1351, dz = pz - start.field_1350;
                // Range is checked per point, so an edge crossing the sphere boundary is sampled
                // only on its inner part.
                if (dx * dx + dy * dy + dz * dz > maxDistSq) continue;
                class_243 pt = new class_243(px, py, pz);
                if (isCone) {
                    class_243 toPt = pt.method_1020(start).method_1029();
                    // Points outside the cone of about 45 degrees around lookDir are dropped one
                    // by one, so an edge can be partly kept.
                    if (lookDir.method_1026(toPt) < 0.707) continue;
                }
                // Every surviving point is only collected here. emit later shuffles the list and
                // spawns a capped number of them.
                targets.add(new ParticleTarget(pt, particleType));
            }
        }
    }

    /**
     * Shorthand for a non-mob wave.
     */
    public static void emit(double x, double y, double z, float volume, boolean isCone) {
        emit(x, y, z, volume, isCone, false);
    }

    /**
     * Keys the wave by field_1724's method_5667 result, so getShaderWaveRadius can find it under
     * the same UUID later.
     */
    public static void emit(double x, double y, double z, float volume, boolean isCone, boolean isMob) {
        class_310 client = class_310.method_1551();
        UUID uuid = client.field_1724 != null ? client.field_1724.method_5667() : UUID.randomUUID();
        emit(uuid, x, y, z, volume, isCone, isMob);
    }

    /**
     * Main entry point. It scans the area, records shader timing for emitterUuid, and then either
     * queues lines and a ripple or spawns particles right away. Calls made while the conditions
     * below fail do nothing at all.
     */
    public static void emit(UUID emitterUuid, double x, double y, double z, float volume, boolean isCone, boolean isMob) {
        class_310 client = class_310.method_1551();
        // Without a world or field_1724, nothing is recorded or queued.
        if (client.field_1687 == null || client.field_1724 == null) return;
        // The method_6059 check on class_1294.field_5919 must pass, or the pulse is dropped before
        // any state changes.
        if (!client.field_1724.method_6059(class_1294.field_5919)) return;

        double emitX = x, emitY = y, emitZ = z;
        // An origin within 0.001 of (0,0,0) on all three axes is treated as no position and
        // replaced by field_1724's coordinates. A real emit at the world origin is replaced the
        // same way.
        if (Math.abs(x) < 0.001 && Math.abs(y) < 0.001 && Math.abs(z) < 0.001) {
            emitX = client.field_1724.method_23317();
            emitY = client.field_1724.method_23318();
            emitZ = client.field_1724.method_23321();
        }

        // Volume is floored at 0.3, so a silent or negative volume still gives a pulse of 15.2
        // blocks.
        float effectiveVolume = Math.max(0.3f, volume);

        int particleCount = Math.max(12, (int) (effectiveVolume * 24.0f));
        List<ParticleTarget> spawnTargets = new ArrayList<>();
        List<ActiveLine> lineCandidates = new ArrayList<>();

        // Cone pulses scan from method_33571 of field_1724. The ripple and each line's dist still
        // use emitX, emitY and emitZ.
        class_243 start = isCone ? client.field_1724.method_33571() : new class_243(emitX, emitY, emitZ);
        // Range grows linearly with volume. At 0.3 it is (4 + 3.6) * 2 = 15.2 blocks with maxR 16.
        // At 1.0 it is 32 blocks with maxR 32, so the loops visit 65 cubed, or 274,625 cells,
        // before the sphere test.
        double maxDist = (4.0 + 12.0 * effectiveVolume) * 2.0;
        double maxDistSq = maxDist * maxDist;
        int maxR = (int) Math.ceil(maxDist);

        SonarConfig config = SonarConfig.getInstance();
        // Any renderMode value other than exactly "lines", including null, selects particle mode.
        boolean useLines = "lines".equals(config.renderMode);

        // How long a line fades after the wave reaches it
        long durationMs = 5000L;
        
        // Record per-player wave parameters for shader
        CURRENT_WAVE_IS_MOB.set(isMob);
        // Each new emit from the same UUID overwrites the previous entries, so the shader only
        // tracks the latest wave per emitter. These entries are written in both render modes.
        if (emitterUuid != null) {
            PLAYER_WAVE_START_TIMES.put(emitterUuid, client.field_1724 != null ? client.field_1724.field_6012 + client.method_1488() : 0.0f);
            PLAYER_WAVE_MAX_RADII.put(emitterUuid, (float)maxDist);
        }

        if (useLines) {
            // Floors the origin to a cell and tests its fluid against the same tag used for the
            // water edges below.
            boolean emitInWater = client.field_1687.method_8316(new class_2338((int)Math.floor(emitX), (int)Math.floor(emitY), (int)Math.floor(emitZ))).method_15767(class_3486.field_15517);
            // Mob waves are red. Otherwise the ripple is 50,150,255 when the origin is in that
            // fluid and white when it is not.
            int rippleR = isMob ? 255 : (emitInWater ? 50 : 255);
            int rippleG = isMob ? 50 : (emitInWater ? 150 : 255);
            int rippleB = isMob ? 50 : 255;
            // Ripples are only queued in lines mode. Particle pulses have no ring.
            ACTIVE_RIPPLES.add(new ActiveRipple(emitX, emitY, emitZ, maxDist, rippleR, rippleG, rippleB));
        }

        // lookDir stays null outside cone mode, and addEdge only reads it when isCone is true.
        class_243 lookDir = isCone ? client.field_1724.method_5828(1.0f) : null;
        // mutablePos holds the cell being scanned. checkPos is scratch for every neighbour probe
        // and is overwritten constantly, so the two must stay separate objects.
        class_2338.class_2339 mutablePos = new class_2338.class_2339();
        class_2338.class_2339 checkPos = new class_2338.class_2339();

        // One set spans the whole scan, so an edge shared by two adjacent cells, or by two faces
        // of one box, is added once.
        HashSet<EdgeKey> uniqueEdges = new HashSet<>();

        for (int dx = -maxR; dx <= maxR; dx++) {
            for (int dy = -maxR; dy <= maxR; dy++) {
                for (int dz = -maxR; dz <= maxR; dz++) {
                    // The sphere test uses whole-cell offsets from the floored start, so the cell
                    // set is only an approximation of the exact sphere around start.
                    double distSq = dx * dx + dy * dy + dz * dz;
                    if (distSq > maxDistSq) continue; 

                    // Math.floor keeps negative coordinates correct. For -0.5 it gives -1, whereas
                    // an int cast alone would give 0.
                    int bx = (int) Math.floor(start.field_1352) + dx;
                    int by = (int) Math.floor(start.field_1351) + dy;
                    int bz = (int) Math.floor(start.field_1350) + dz;

                    mutablePos.method_10103(bx, by, bz);
                    class_2680 state = client.field_1687.method_8320(mutablePos);
                    class_3610 fluidState = state.method_26227();
                    // The fluid is read from the block state itself, so a solid block holding that
                    // fluid is outlined by both the solid pass and the water pass.
                    boolean hasWater = !fluidState.method_15769() && fluidState.method_15767(class_3486.field_15517);
                    class_265 shape = state.method_26220(client.field_1687, mutablePos);

                    // Air-like and shapeless cells skip the solid outline, but they still fall
                    // through to the water and lava passes.
                    if (!state.method_26215() && !shape.method_1110()) {
                        float reflectivity = getBlockReflectivity(state);
                        // The roll happens once per cell per pulse, so a block with 0.3 shows up
                        // on some pulses and not on others.
                        if (Math.random() <= reflectivity) {
                            // A shape can hold several boxes, and each one is outlined on its own,
                            // with its local bounds offset by the cell position.
                            List<class_238> boxes = shape.method_1090();
                            for (class_238 box : boxes) {
                                // These are the box corners in world space. x1, y1 and z1 are the
                                // minimum corner and x2, y2 and z2 the maximum.
                                double x1 = bx + box.field_1323;
                                double y1 = by + box.field_1322;
                                double z1 = bz + box.field_1321;
                                double x2 = bx + box.field_1320;
                                double y2 = by + box.field_1325;
                                double z2 = bz + box.field_1324;

                                // The face on the by + 1 side is a candidate when the box top
                                // stops below 0.99, or when the cell above passes method_26215.
                                // Each of its four edges is then checked with shouldDrawEdge. A
                                // half-height box, for example, keeps its top outline even with a
                                // solid block above.
                                if (box.field_1325 < 0.99 || client.field_1687.method_8320(checkPos.method_10103(bx, by + 1, bz)).method_26215()) {
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11043)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11035)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11039)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y2, z1, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11034)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y2, z1, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                }
                                // This mirrors the top test for the by - 1 side. A box bottom
                                // above 0.01 counts as exposed whatever lies below.
                                if (box.field_1322 > 0.01 || client.field_1687.method_8320(checkPos.method_10103(bx, by - 1, bz)).method_26215()) {
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11043)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z1, x2, y1, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11035)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z2, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11039)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y1, z1, x1, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11034)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y1, z1, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                }
                                // The bz - 1 side, using the box's minimum z against 0.01.
                                if (box.field_1321 > 0.01 || client.field_1687.method_8320(checkPos.method_10103(bx, by, bz - 1)).method_26215()) {
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11033)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z1, x2, y1, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11036)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11039)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z1, x1, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11034)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                }
                                // The bz + 1 side, using the box's maximum z against 0.99.
                                if (box.field_1324 < 0.99 || client.field_1687.method_8320(checkPos.method_10103(bx, by, bz + 1)).method_26215()) {
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11033)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z2, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11036)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11039)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z2, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11034)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                }
                                // The bx - 1 side, using the box's minimum x against 0.01.
                                if (box.field_1323 > 0.01 || client.field_1687.method_8320(checkPos.method_10103(bx - 1, by, bz)).method_26215()) {
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11043)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z1, x1, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11035)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z2, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11033)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y1, z1, x1, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11036)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y2, z1, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                }
                                // The bx + 1 side, using the box's maximum x against 0.99.
                                if (box.field_1320 < 0.99 || client.field_1687.method_8320(checkPos.method_10103(bx + 1, by, bz)).method_26215()) {
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11043)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11035)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11033)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y1, z1, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                    if (shouldDrawEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11036)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y2, z1, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 255, 255, 255, class_2398.field_11207, emitX, emitY, emitZ);
                                }
                            }
                        }
                    }
                    // Water cells are outlined as a full-width box whose height is the fluid
                    // height.
                    if (hasWater) {
                        // A height of zero or less falls back to 0.88, so the box never collapses
                        // to a flat sheet.
                        double height = fluidState.method_15763(client.field_1687, mutablePos);
                        if (height <= 0) height = 0.88;

                        double x1 = bx, y1 = by, z1 = bz;
                        double x2 = bx + 1.0, y2 = by + height, z2 = bz + 1.0;

                        // Unlike the solid pass, each water face is considered only when the
                        // neighbouring cell passes method_26215. A neighbour holding any block,
                        // even one with a partial shape, hides that face.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by + 1, bz)).method_26215()) {
                            // Water edges pass 50,150,255 and class_2398.field_28478, and addEdge
                            // turns that colour into 50,255,255 in lines mode.
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11043, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11035, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11039, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y2, z1, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11034, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y2, z1, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                        }
                        // The by - 1 side of the water box, with the same rule.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by - 1, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11043, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z1, x2, y1, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11035, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z2, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11039, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y1, z1, x1, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11034, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y1, z1, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                        }
                        // The bz - 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by, bz - 1)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11033, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z1, x2, y1, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11036, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11039, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z1, x1, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11034, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                        }
                        // The bz + 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by, bz + 1)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11033, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z2, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11036, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11039, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z2, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11034, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                        }
                        // The bx - 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx - 1, by, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11043, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z1, x1, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11035, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z2, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11033, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y1, z1, x1, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11036, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y2, z1, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                        }
                        // The bx + 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx + 1, by, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11043, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11035, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11033, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y1, z1, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11036, class_3486.field_15517)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y2, z1, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 50, 150, 255, class_2398.field_28478, emitX, emitY, emitZ);
                        }
                    }

                    // Scan for lava
                    boolean hasLava = !fluidState.method_15769() && fluidState.method_15767(class_3486.field_15518);
                    // Same box and face tests as water, against lava, in 254,127,0 with its own
                    // particle type.
                    if (hasLava) {
                        // Lava uses the same 0.88 fallback height as water.
                        double height = fluidState.method_15763(client.field_1687, mutablePos);
                        if (height <= 0) height = 0.88;

                        double x1 = bx, y1 = by, z1 = bz;
                        // The lava box spans the full cell horizontally, from by up to by plus its
                        // height.
                        double x2 = bx + 1.0, y2 = by + height, z2 = bz + 1.0;

                        // Lava edges pass 254,127,0 and class_2398.field_11240. Their green is not
                        // 150, so addEdge keeps the colour unless the wave is a mob wave.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by + 1, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11043, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11035, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11039, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y2, z1, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11036, class_2350.field_11034, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y2, z1, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                        }
                        // The by - 1 side of the lava box.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by - 1, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11043, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z1, x2, y1, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11035, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z2, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11039, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y1, z1, x1, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11033, class_2350.field_11034, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y1, z1, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                        }
                        // The bz - 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by, bz - 1)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11033, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z1, x2, y1, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11036, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11039, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z1, x1, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11043, class_2350.field_11034, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                        }
                        // The bz + 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx, by, bz + 1)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11033, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y1, z2, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11036, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'X', x1, y2, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11039, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z2, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11035, class_2350.field_11034, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                        }
                        // The bx - 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx - 1, by, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11043, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z1, x1, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11035, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x1, y1, z2, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11033, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y1, z1, x1, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11039, class_2350.field_11036, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x1, y2, z1, x1, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                        }
                        // The bx + 1 side.
                        if (client.field_1687.method_8320(checkPos.method_10103(bx + 1, by, bz)).method_26215()) {
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11043, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z1, x2, y2, z1, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11035, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Y', x2, y1, z2, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11033, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y1, z1, x2, y1, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                            if (shouldDrawFluidEdge(client.field_1687, checkPos, bx, by, bz, class_2350.field_11034, class_2350.field_11036, class_3486.field_15518)) addEdge(spawnTargets, lineCandidates, 'Z', x2, y2, z1, x2, y2, z2, uniqueEdges, maxDistSq, start, isCone, lookDir, useLines, durationMs, 254, 127, 0, class_2398.field_11240, emitX, emitY, emitZ);
                        }
                    }
                }
            }
        }

        // Lines are capped at 800 for cones and 1200 otherwise. The list is shuffled first because
        // the loops run from -maxR upward, and without the shuffle the kept lines would bunch up
        // on the low-offset side.
        if (useLines) {
            int maxLines = isCone ? 800 : 1200;
            Collections.shuffle(lineCandidates);
            // Fewer candidates than the cap means every candidate is kept.
            int toAdd = Math.min(maxLines, lineCandidates.size());
            for (int i = 0; i < toAdd; i++) {
                ACTIVE_LINES.add(lineCandidates.get(i));
            }
        } else {
            // Particles are capped at 600 for cones and 800 otherwise, after the same shuffle for
            // an even spread.
            int maxParticles = isCone ? 600 : 800;
            Collections.shuffle(spawnTargets);
            int toSpawn = Math.min(maxParticles, spawnTargets.size());
            for (int i = 0; i < toSpawn; i++) {
                ParticleTarget pt = spawnTargets.get(i);
                // Particles spawn with zero velocity at the sampled edge points, and the cast
                // relies on the type rule noted on ParticleTarget.
                client.field_1687.method_8406((class_2394) pt.type, pt.pos.field_1352, pt.pos.field_1351, pt.pos.field_1350, 0.0, 0.0, 0.0);
            }
        }
        
        // Reset so the flag does not carry over into a later call on this thread.
        CURRENT_WAVE_IS_MOB.set(false);
    }

    /** Current radius of the local player's wave for the shader, or 999 when no wave is running. */
    public static float getShaderWaveRadius() {
        boolean useLines = "lines".equals(SonarConfig.getInstance().renderMode);
        // Particle mode returns 0, not the 999 used everywhere else for no wave.
        if (!useLines) return 0.0f;

        class_310 client = class_310.method_1551();
        // Without field_1724 there is no local UUID to look up.
        if (client.field_1724 == null) return 999.0f;

        UUID localUuid = client.field_1724.method_5667();
        Float startTime = PLAYER_WAVE_START_TIMES.get(localUuid);
        Float maxRadius = PLAYER_WAVE_MAX_RADII.get(localUuid);

        // A missing start, or one of 0 or less, counts as no running wave.
        if (startTime != null && startTime > 0.0f) {
            // Uses the same tick-plus-fraction clock as the recorded start, so the difference is
            // the wave's age in ticks.
            float renderTime = client.field_1724.field_6012 + client.method_1488();
            float ageTicks = renderTime - startTime;
            float ageSeconds = ageTicks / 20.0f;
            // 22 blocks per second is 1.1 blocks per tick, while renderLines moves lines and
            // ripples at 0.88 blocks per tick. For example, 10 ticks gives 0.5 s and a radius of
            // 11 blocks.
            float radius = ageSeconds * 22.0f; // 22 blocks per second speed
            
            // Once a wave has exceeded its max radius, report it as finished
            if (maxRadius != null && radius > maxRadius) {
                // With a maxRadius of 32, the radius passes it after 32 / 22, about 1.45 s or 29
                // ticks, and 999 is returned from then on.
                return 999.0f;
            }
            return radius;
        }
        return 999.0f;
    }

    /**
     * Sets WaveRadius to getShaderWaveRadius() and WaveLinger to 12.0 on every program it can
     * reach inside postProcessor. The passes list, each program and the uniform getter are all
     * found by reflection on every call. Any exception along the way is printed and stops the rest
     * of the update.
     */
    public static void updateShaderUniforms(Object postProcessor) {
        // Reflectively find the first non-null List field (the passes) and set WaveRadius/WaveLinger on each pass's program
        try {
            float radius = getShaderWaveRadius();

            // Walk up the class hierarchy looking for the passes list
            List<?> passes = null;
            // The search starts at the runtime class and moves to each superclass until a list is
            // found.
            Class<?> clazz = postProcessor.getClass();
            while (clazz != null && passes == null) {
                for (Field f : clazz.getDeclaredFields()) {
                    // The first List-typed field holding a non-null value is taken as the pass
                    // list. Any other List fields are ignored.
                    if (List.class.isAssignableFrom(f.getType())) {
                        // setAccessible is needed to read private fields. If the runtime refuses
                        // it, the exception goes to the catch below.
                        f.setAccessible(true);
                        passes = (List<?>) f.get(postProcessor);
                        // A null List field does not stop the search, which moves on to the next
                        // field and then up the hierarchy.
                        if (passes != null) break;
                    }
                }
                clazz = clazz.getSuperclass();
            }

            if (passes != null) {
                for (Object pass : passes) {
                    Object program = null;
                    Class<?> passClazz = pass.getClass();
                    while (passClazz != null && program == null) {
                        for (Field pf : passClazz.getDeclaredFields()) {
                            // The program is the first field, searched up the pass's hierarchy,
                            // whose type's simple name contains Shader or Program and whose value
                            // is non-null.
                            if (pf.getType().getSimpleName().contains("Shader") || pf.getType().getSimpleName().contains("Program")) {
                                pf.setAccessible(true);
                                program = pf.get(pass);
                                if (program != null) break;
                            }
                        }
                        passClazz = passClazz.getSuperclass();
                    }
                    if (program != null) {
                        Method getUniformMethod = null;
                        Class<?> progClazz = program.getClass();
                        while (progClazz != null && getUniformMethod == null) {
                            for (Method pm : progClazz.getDeclaredMethods()) {
                                // The getter is the first declared method whose lower-cased name
                                // contains uniform and that takes exactly one String. Methods that
                                // take other arguments are not considered.
                                if (pm.getName().toLowerCase().contains("uniform") && pm.getParameterCount() == 1 && pm.getParameterTypes()[0] == String.class) {
                                    getUniformMethod = pm;
                                    break;
                                }
                            }
                            progClazz = progClazz.getSuperclass();
                        }
                        if (getUniformMethod != null) {
                            getUniformMethod.setAccessible(true);
                            // A null result means this program has no uniform of that name, and
                            // the set is skipped.
                            Object radUniform = getUniformMethod.invoke(program, "WaveRadius");
                            if (radUniform != null) {
                                // getMethod only finds a public set method that takes a primitive
                                // float.
                                Method setMethod = radUniform.getClass().getMethod("set", float.class);
                                setMethod.invoke(radUniform, radius);
                            }
                            Object lingerUniform = getUniformMethod.invoke(program, "WaveLinger");
                            if (lingerUniform != null) {
                                Method setMethod = lingerUniform.getClass().getMethod("set", float.class);
                                // WaveLinger is always 12.0, whatever the wave.
                                setMethod.invoke(lingerUniform, 12.0f);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed, so a failed lookup leaves the uniforms with whatever
            // values they had before.
            e.printStackTrace();
        }
    }

    /**
     * Adds one line segment as two vertices, each a position transformed by the matrix stack's
     * current top entry followed by a colour. It relies on renderLines having begun the buffer
     * with method_1328 and finishing it with method_1326 after all calls.
     */
    private static void drawSingleLine(class_287 bufferBuilder, class_4587 matrices, 
            double x1, double y1, double z1, 
            double x2, double y2, double z2, 
            int r, int g, int b, int alpha) {
        
        bufferBuilder.method_22918(matrices.method_23760().method_23761(), (float)x1, (float)y1, (float)z1)
                .method_1336(r, g, b, alpha)
                .method_1344();
        bufferBuilder.method_22918(matrices.method_23760().method_23761(), (float)x2, (float)y2, (float)z2)
                .method_1336(r, g, b, alpha)
                .method_1344();
    }

    /**
     * Called each frame with the world render context. It prunes expired lines and ripples, then
     * draws everything that remains in one batched buffer, using the player's tick count plus
     * tickDelta as the clock.
     */
    public static void renderLines(WorldRenderContext context) {
        // Returning before any render state is touched keeps idle frames free of changes.
        if (ACTIVE_LINES.isEmpty() && ACTIVE_RIPPLES.isEmpty()) return;

        class_310 client = class_310.method_1551();
        float tickDelta = context.tickDelta();
        // Without field_1724 the clock reads 0, so nothing is pruned and every age comes out
        // negative, which hides all lines until the player exists.
        float currentTicks = client.field_1724 != null ? client.field_1724.field_6012 + tickDelta : 0;

        // Lines and ripples share this speed. At 20 ticks per second it is 17.6 blocks per second.
        double waveSpeed = 0.88; // blocks per tick

        // A line is removed once the clock passes its start, plus its arrival time, plus its fade
        // in ticks. For example, a dist of 8.8 gives an arrival of 10 ticks, and with 100 fade
        // ticks the line is gone after 110 ticks.
        ACTIVE_LINES.removeIf(line -> {
            double arrivalTime = line.dist / waveSpeed;
            return currentTicks > line.startTimeTicks + arrivalTime + line.durationMs / 50.0;
        });
        // A ripple with a maxRadius of 32 is removed after about 36.4 ticks.
        ACTIVE_RIPPLES.removeIf(ripple -> {
            double age = currentTicks - ripple.startTimeTicks;
            double radius = age * waveSpeed;
            return radius > ripple.maxRadius;
        });

        // Pruning may have emptied both lists, so the check is repeated before any render state is
        // set up.
        if (ACTIVE_LINES.isEmpty() && ACTIVE_RIPPLES.isEmpty()) return;

        class_4184 camera = context.camera();
        class_4587 matrices = context.matrixStack();
        class_243 camPos = camera.method_19326();

        // Pushes the matrix and shifts it by minus the camera position, so vertices given in world
        // coordinates end up relative to the camera. The pop at the end must stay paired with this
        // push.
        matrices.method_22903();
        matrices.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350);

        class_289 tessellator = class_289.method_1348();
        class_287 bufferBuilder = tessellator.method_1349();

        // Blending is on for the alpha fades and culling is off. Blend and cull are restored at
        // the end, while depth testing is left enabled.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(class_757::method_34540);
        
        // The width stays at 1, and thickness comes from drawing offset copies of each segment
        // instead.
        RenderSystem.lineWidth(1.0f);

        // One buffer holds every ripple and line segment, so all of them are sent in a single draw
        // call at the end.
        bufferBuilder.method_1328(class_293.class_5596.field_29344, class_290.field_1576);

        // Render the concentric ripples
        if (!ACTIVE_RIPPLES.isEmpty() && client.field_1687 != null) {
            class_638 world = client.field_1687;
            class_2338.class_2339 tempPos = new class_2338.class_2339();
            
            // Holding the list's lock during the loop stops another thread from adding a ripple
            // mid-iteration.
            synchronized (ACTIVE_RIPPLES) {
                for (ActiveRipple ripple : ACTIVE_RIPPLES) {
                    double age = currentTicks - ripple.startTimeTicks;
                    double radius = age * waveSpeed;
                    // Rings already past their range are skipped here as well, in case one crossed
                    // maxRadius after the pruning step.
                    if (radius > ripple.maxRadius) continue;
                    
                    double progress = radius / ripple.maxRadius;
                    // Alpha starts at 200 and falls linearly to 0 at maxRadius. Halfway out it is
                    // 100.
                    int alpha = (int)((1.0 - progress) * 200);
                    if (alpha < 0) alpha = 0;
                    if (alpha > 255) alpha = 255;
                    
                    // Each ring is approximated by 64 chords. The cosine and sine tables are
                    // rebuilt for each ripple.
                    int segments = 64;
                    
                    double[] cos = new double[segments];
                    double[] sin = new double[segments];
                    for (int i = 0; i < segments; i++) {
                        double angle = (i * 2.0 * Math.PI) / segments;
                        cos[i] = Math.cos(angle);
                        sin[i] = Math.sin(angle);
                    }
                    
                    // Three rings 0.03 apart give the ripple a visible width.
                    double[] offsets = {-0.03, 0.0, 0.03};
                    for (double rOffset : offsets) {
                        double curR = radius + rOffset;
                        // Near the start the inner ring's radius can be 0 or less, and that ring
                        // is skipped.
                        if (curR <= 0) continue;
                        
                        double[] px = new double[segments];
                        double[] py = new double[segments];
                        double[] pz = new double[segments];
                        boolean[] valid = new boolean[segments];
                        
                        for (int i = 0; i < segments; i++) {
                            px[i] = ripple.emitX + curR * cos[i];
                            pz[i] = ripple.emitZ + curR * sin[i];
                            
                            // Search downward from 2 blocks above to 3 blocks below the emitter Y
                            double foundY = ripple.emitY;
                            boolean groundFound = false;
                            // Probes six cells from round(emitY) + 2 down to round(emitY) - 3. For
                            // example, emitY 64.4 searches y 66 down to 61.
                            int startY = (int)Math.round(ripple.emitY) + 2;
                            int endY = startY - 5;
                            
                            for (int cy = startY; cy >= endY; cy--) {
                                // tempPos is reused for every probe in the ring instead of making
                                // new positions.
                                tempPos.method_10102(px[i], cy, pz[i]);
                                class_2680 state = world.method_8320(tempPos);
                                if (!state.method_26215()) {
                                    class_265 shape = state.method_26220(world, tempPos);
                                    if (!shape.method_1110()) {
                                        // The first cell from the top with a non-empty shape sets
                                        // the ring height: the cell y plus the shape's method_1105
                                        // value on axis field_11052.
                                        foundY = cy + shape.method_1105(class_2350.class_2351.field_11052);
                                        groundFound = true;
                                        break;
                                    }
                                }
                            }
                            // The 0.03 lift keeps the ring from being hidden inside the surface by
                            // the depth test.
                            py[i] = foundY + 0.03; // Float slightly above block
                            // Points with no ground in the six-cell window are marked invalid, and
                            // any chord touching them is skipped, which breaks the ring over open
                            // air.
                            valid[i] = groundFound;
                        }
                        
                        for (int i = 0; i < segments; i++) {
                            // The modulo joins the last point back to the first and closes the
                            // ring.
                            int next = (i + 1) % segments;
                            if (!valid[i] || !valid[next]) continue;
                            
                            // Prevent connecting across massive drops (e.g., walking off an edge)
                            if (Math.abs(py[i] - py[next]) < 1.2) {
                                double ptx = px[i], pty = py[i], ptz = pz[i];
                                // Fade and thickness use the chord's first point as its distance
                                // from the camera.
                                double ptDist = camPos.method_1022(new class_243(ptx, pty, ptz));
                                
                                // Thickness grows with distance and is capped at 0.02. It is 0.015
                                // at 5 blocks and reaches the cap beyond about 6.7 blocks.
                                double thick = Math.min(0.02, 0.003 * ptDist);
                                // Fades linearly to nothing at 28 blocks from the camera. At 14
                                // blocks a chord keeps half its alpha.
                                double camFade = 1.0 - (ptDist / 28.0);
                                if (camFade < 0) camFade = 0;
                                int finalAlpha = (int)(alpha * camFade);
                                
                                // Chords with an alpha of 2 or less are not drawn at all.
                                if (finalAlpha > 2) {
                                    // Draw core and two offset copies for ripples
                                    drawSingleLine(bufferBuilder, matrices, px[i], py[i], pz[i], px[next], py[next], pz[next], ripple.r, ripple.g, ripple.b, finalAlpha);
                                    // The copies are shifted along the X-Z diagonal, and the
                                    // height stays the same.
                                    drawSingleLine(bufferBuilder, matrices, px[i]+thick, py[i], pz[i]+thick, px[next]+thick, py[next], pz[next]+thick, ripple.r, ripple.g, ripple.b, finalAlpha);
                                    drawSingleLine(bufferBuilder, matrices, px[i]-thick, py[i], pz[i]-thick, px[next]-thick, py[next], pz[next]-thick, ripple.r, ripple.g, ripple.b, finalAlpha);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!ACTIVE_LINES.isEmpty()) {
            // Iterates under the list's own lock, like the ripple loop.
            synchronized (ACTIVE_LINES) {
                for (ActiveLine line : ACTIVE_LINES) {
            double age = currentTicks - line.startTimeTicks;
            double currentRadius = age * waveSpeed;
            
            // Wait for wave to arrive
            if (currentRadius < line.dist) continue;

            double arrivalTime = line.dist / waveSpeed;
            double decayTime = age - arrivalTime;
            // The fade runs over durationMs / 50 ticks. With 5000 ms that is 100 ticks, so 25
            // ticks after arrival the progress is 0.25 and alpha is (1 - 0.25) * 255, or 191.
            double progress = decayTime / (line.durationMs / 50.0); // 50ms per tick
            // Fully faded lines are skipped here, and the next frame's removeIf drops them.
            if (progress >= 1.0) continue;

            int alpha = (int)((1.0 - progress) * 255);
            if (alpha < 0) alpha = 0;
            if (alpha > 255) alpha = 255;

            // Re-calculate direction in renderLines just like in ActiveLine constructor
            double dx = line.x2 - line.x1, dy = line.y2 - line.y1, dz = line.z2 - line.z1;
            // Only endpoints are stored, so the direction is recomputed here to choose the offset
            // axes.
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len > 0.001) { 
                dx /= len; dy /= len; dz /= len; 
            } else {
                // A degenerate line falls back to the X direction so the axis choice below still
                // works.
                dx = 1; dy = 0; dz = 0;
            }

            double vx = 0, vy = 0, vz = 0;
            double wx = 0, wy = 0, wz = 0;

            // Picks two axis directions across the line: Y and Z for X lines, X and Z for Y lines,
            // and X and Y otherwise. Block edges run along one axis, so these offsets are exactly
            // perpendicular to the line.
            if (Math.abs(dx) > 0.6) {
                vx = 0; vy = 1; vz = 0;
                wx = 0; wy = 0; wz = 1;
            } else if (Math.abs(dy) > 0.6) {
                vx = 1; vy = 0; vz = 0;
                wx = 0; wy = 0; wz = 1;
            } else {
                vx = 1; vy = 0; vz = 0;
                wx = 0; wy = 1; wz = 0;
            }

            double cx = (line.x1 + line.x2) / 2.0;
            double cy = (line.y1 + line.y2) / 2.0;
            double cz = (line.z1 + line.z2) / 2.0;
            // Fade and thickness use the line midpoint's distance from the camera.
            double ptDist = camPos.method_1022(new class_243(cx, cy, cz));
            
            // Thickness is capped at 0.035, reached beyond 8.75 blocks. At 5 blocks it is 0.02.
            double thick = Math.min(0.035, 0.004 * ptDist);
            // Uses the same 28-block camera fade as the ripples.
            double camFade = 1.0 - (ptDist / 28.0);
            if (camFade < 0) camFade = 0;
            int finalAlpha = (int)(alpha * camFade);
            
            // Draws five copies in total: the core line, plus one pushed each way along the two
            // offset axes.
            if (finalAlpha > 2) {
                // Core line plus four offset copies for thickness
                drawSingleLine(bufferBuilder, matrices, line.x1, line.y1, line.z1, line.x2, line.y2, line.z2, line.r, line.g, line.b, finalAlpha);
                drawSingleLine(bufferBuilder, matrices, line.x1 + vx*thick, line.y1 + vy*thick, line.z1 + vz*thick, line.x2 + vx*thick, line.y2 + vy*thick, line.z2 + vz*thick, line.r, line.g, line.b, finalAlpha);
                drawSingleLine(bufferBuilder, matrices, line.x1 - vx*thick, line.y1 - vy*thick, line.z1 - vz*thick, line.x2 - vx*thick, line.y2 - vy*thick, line.z2 - vz*thick, line.r, line.g, line.b, finalAlpha);
                drawSingleLine(bufferBuilder, matrices, line.x1 + wx*thick, line.y1 + wy*thick, line.z1 + wz*thick, line.x2 + wx*thick, line.y2 + wy*thick, line.z2 + wz*thick, line.r, line.g, line.b, finalAlpha);
                drawSingleLine(bufferBuilder, matrices, line.x1 - wx*thick, line.y1 - wy*thick, line.z1 - wz*thick, line.x2 - wx*thick, line.y2 - wy*thick, line.z2 - wz*thick, line.r, line.g, line.b, finalAlpha);
            }
                }
            }
        }

        // Finishes the buffer and hands it to class_286.method_43433, which sends every ripple and
        // line from this frame in one draw.
        class_286.method_43433(bufferBuilder.method_1326());
        
        // Restores blend and cull. The shader and line width set earlier are not reset here.
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        // Pops the camera translation pushed at the start.
        matrices.method_22909();
    }

    /**
     * Dedup key for addEdge. It holds the edge axis plus its start corner rounded to hundredths of
     * a block. The end point is not part of the key.
     */
    @Environment(EnvType.CLIENT)
    private static class EdgeKey {
        private final char axis;
        private final int x, y, z;
        public EdgeKey(char axis, double x, double y, double z) {
            this.axis = axis;
            // Round to hundredths so nearly equal coordinates compare equal in the HashSet
            this.x = (int)Math.round(x * 100);
            this.y = (int)Math.round(y * 100);
            this.z = (int)Math.round(z * 100);
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EdgeKey edgeKey = (EdgeKey) o;
            // Equality needs the same axis and the same rounded start, which matches what hashCode
            // combines.
            return axis == edgeKey.axis && x == edgeKey.x && y == edgeKey.y && z == edgeKey.z;
        }
        @Override
        public int hashCode() {
            // Combines the four parts with the usual multiply-by-31 pattern, so keys equal under
            // equals also hash the same.
            int result = (int) axis;
            result = 31 * result + x;
            result = 31 * result + y;
            result = 31 * result + z;
            return result;
        }
    }
}
