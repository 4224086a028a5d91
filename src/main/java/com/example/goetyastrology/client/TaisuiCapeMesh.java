/*
 * Simulates a 16 × 9 grid of cloth points in body space with position-based dynamics and exposes
 * interpolated positions and normals for drawing. tick() runs once per game tick: it turns the
 * player's world motion into smoothed forward, sideways, fall and turn values, then runs four
 * fixed 1/80 s substeps of integration, distance constraints, row shaping and collision, keeping
 * the top row pinned. Callers rebuild colliders with clearColliders and addCollider before
 * sample(). sample() blends the previous and current tick states, adds an idle ripple and a pitch
 * offset, pushes points behind the colliders and recomputes normals.
 */
package com.example.goetyastrology.client;

import java.util.Arrays;

final class TaisuiCapeMesh {
    /**
     * Rows run down the cape and columns across it; row 0 is the pinned top edge.
     */
    static final int ROWS = 16;
    static final int COLS = 9;
    static final float WIDTH = 1.28125F;
    static final float LENGTH = 1.28125F;
    static final float ANCHOR_Y = 0.046875F;
    static final float ANCHOR_Z = 0.25F;
    private static final float CLEARANCE = 0.01875F;
    /**
     * One substep, a quarter of a 1/20 s game tick.
     */
    private static final float STEP = 1 / 80.0F;
    /**
     * Rest spacing between rows, 1.28125 / 15 ≈ 0.0854.
     */
    private static final float SEGMENT = LENGTH / (ROWS - 1);
    private static final float DAMPING = 0.94F;
    private static final float LIFT_FULL_FALL = 8.0F;
    private static final float SPEED_LIFT_SPEED = 20.0F;
    private static final float LIFT_MAX_ANGLE = (float) (Math.PI / 2.0);
    private static final float VERTICAL_RESTORE = 16.0F;
    /**
     * With zero gravity the vertical shape comes only from VERTICAL_RESTORE pulling each row
     * toward its rest height.
     */
    private static final float GRAVITY = 0.0F;
    private static final float RESTORING_FORCE = 30.0F;
    private static final float VERTICAL_STIFFNESS = 0.82F;
    private static final float HORIZONTAL_STIFFNESS = 0.93F;
    private static final float SHEAR_STIFFNESS = 0.24F;

    /**
     * Rendered points, three floats each in row-major order: x across, y growing with row, z
     * raised to the armor surface by behindArmor; written by initializeRest and sample and read by
     * the layer.
     */
    final float[] positions = new float[ROWS * COLS * 3];
    final float[] normals = new float[ROWS * COLS * 3];

    /**
     * Current tick state; oldPositions holds the previous tick's result for interpolation, and
     * stepStartPositions holds the start of each substep for velocity.
     */
    private final float[] simulationPositions = new float[positions.length];
    private final float[] oldPositions = new float[positions.length];
    private final float[] stepStartPositions = new float[positions.length];
    private final float[] velocity = new float[positions.length];
    /**
     * Up to 16 boxes of five floats each: minX, minY, maxX, maxY, maxZ.
     */
    private final float[] colliders = new float[16 * 5];
    private int colliderCount;
    /**
     * Integer.MIN_VALUE marks a mesh that has never ticked, which forces a reset on the first
     * call.
     */
    private int lastTick = Integer.MIN_VALUE;
    private boolean initialized;
    private float lastForward;
    private float lastSideways;
    private float lastFalling;
    private float lastTurn;
    private float forward;
    private float sideways;
    private float falling;
    private float turning;

    void tick(int tick, double dx, double dy, double dz,
              float yawDegrees, float yawDelta) {
        // A second call for the same tick number does nothing, so ticking twice in one game tick
        // cannot double the simulation.
        if (tick == lastTick) return;
        // Skipped ticks or teleports restart the cloth from rest
        if (lastTick == Integer.MIN_VALUE || tick != lastTick + 1 || dx * dx + dy * dy + dz * dz > 9.0) {
            reset();
            lastTick = tick;
            initializeRest();
            return;
        }

        lastTick = tick;
        // World motion is rotated by body yaw into forward = -dx·sin + dz·cos and side = dx·cos +
        // dz·sin, times 20 for units per second; e.g. yaw 0 and dz = 0.2 give forward 4, inside
        // the -6 to 9 clamp.
        double yaw = yawDegrees * Math.PI / 180.0;
        float targetForward = clamp((float) ((-dx * Math.sin(yaw) + dz * Math.cos(yaw)) * 20.0), -6.0F, 9.0F);
        float targetSide = clamp((float) ((dx * Math.cos(yaw) + dz * Math.sin(yaw)) * 20.0), -6.0F, 6.0F);
        // Only downward motion counts: dy = -0.5 gives 10, and rising gives 0.
        float targetFall = clamp((float) (-dy * 20.0), 0.0F, 12.0F);
        float targetTurn = clamp(yawDelta, -25.0F, 25.0F);
        // The previous tick's result is saved before substepping so sample can blend from it.
        System.arraycopy(simulationPositions, 0, oldPositions, 0, simulationPositions.length);

        // Four substeps per game tick
        for (int step = 0; step < 4; step++) {
            float previousForward = forward;
            float previousSideways = sideways;
            float previousFalling = falling;
            float previousTurn = turning;
            // Each substep closes part of the gap to the target, and the change divided by STEP
            // drives inertial forces, so a sudden stop still swings the cloth.
            forward = follow(forward, targetForward, 9.0F);
            sideways = follow(sideways, targetSide, 9.0F);
            falling = follow(falling, targetFall, 7.0F);
            turning = follow(turning, targetTurn, 8.0F);
            float accelerationForward = (forward - previousForward) / STEP;
            float accelerationSide = (sideways - previousSideways) / STEP;
            float accelerationFall = (falling - previousFalling) / STEP;
            float accelerationTurn = (turning - previousTurn) / STEP;
            integrate(accelerationForward, accelerationSide, accelerationFall, accelerationTurn);
        }
        lastForward = forward;
        lastSideways = sideways;
        lastFalling = falling;
        lastTurn = turning;
    }

    private void integrate(float accelerationForward, float accelerationSide,
                           float accelerationFall, float accelerationTurn) {
        System.arraycopy(simulationPositions, 0, stepStartPositions, 0, simulationPositions.length);
        // Running or falling tilts the cape's rest shape backwards
        float speedLift = clamp(forward / SPEED_LIFT_SPEED, 0.0F, 1.0F);
        float fallLift = clamp(falling / LIFT_FULL_FALL, 0.0F, 1.0F);
        float lift = Math.max(speedLift, fallLift);
        float liftAngle = lift * LIFT_MAX_ANGLE;
        float liftCos = (float) Math.cos(liftAngle);
        float liftSin = (float) Math.sin(liftAngle);
        // Row 0 is skipped because pinAnchor places it; t runs from 1/15 to 1 and mass from about
        // 0.745 to 1.10, so lower rows respond more.
        for (int row = 1; row < ROWS; row++) {
            float t = row / (float) (ROWS - 1);
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                float mass = 0.72F + t * 0.38F;
                float across = col / (float) (COLS - 1) - 0.5F;
                float restY = ANCHOR_Y + liftCos * LENGTH * t;
                float restZ = ANCHOR_Z + liftSin * LENGTH * t;
                // Sideways motion and turning push x in proportion to t, while a spring of
                // strength 30 × 0.62 = 18.6 pulls each point back to its column's rest x.
                float ax = (-accelerationSide * 0.004F - sideways * 0.13F
                        + accelerationTurn * across * 0.0006F) * t
                        - (simulationPositions[i] - across * WIDTH) * RESTORING_FORCE * 0.62F;
                float ay = GRAVITY * t
                        + (restY - simulationPositions[i + 1]) * VERTICAL_RESTORE;
                // Forward motion and falling push z away from the back, with a spring of strength
                // 30 toward the lifted rest depth.
                float az = (accelerationForward * 0.012F + forward * 2.1F
                        + accelerationFall * 0.005F + falling * 0.45F) * t
                        - (simulationPositions[i + 2] - restZ) * RESTORING_FORCE;
                // Explicit step using the velocity from the last substep plus acceleration times
                // STEP² (1/6400) scaled by mass.
                float x = simulationPositions[i] + velocity[i] * STEP + ax * STEP * STEP * mass;
                float y = simulationPositions[i + 1] + velocity[i + 1] * STEP
                        + ay * STEP * STEP * mass;
                float z = simulationPositions[i + 2] + velocity[i + 2] * STEP
                        + az * STEP * STEP * mass;
                simulationPositions[i] = x;
                simulationPositions[i + 1] = y;
                simulationPositions[i + 2] = z;
            }
        }

        // Within each pass preserveRowFrame overwrites x and y after the distance solves, and
        // enforceRowOrder runs last so rows never fold above the row before; collision runs once
        // after all passes.
        for (int pass = 0; pass < 5; pass++) {
            constrainVertical();
            constrainHorizontal();
            constrainDiagonal();
            preserveRowFrame();
            enforceRowOrder();
        }
        collide();

        // Velocity is derived from the corrected displacement of this substep
        for (int row = 1; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                // DAMPING keeps 94% of the corrected velocity each substep.
                velocity[i] = (simulationPositions[i] - stepStartPositions[i]) / STEP * DAMPING;
                velocity[i + 1] = (simulationPositions[i + 1] - stepStartPositions[i + 1])
                        / STEP * DAMPING;
                velocity[i + 2] = (simulationPositions[i + 2] - stepStartPositions[i + 2])
                        / STEP * DAMPING;
            }
        }
        // Pinning after the velocity update puts the top row back and zeroes its velocity,
        // whatever the solves did to it.
        pinAnchor();
    }

    /**
     * Also links row 0 to row 1; solveDistance then moves only the row 1 point.
     */
    private void constrainVertical() {
        for (int row = 0; row < ROWS - 1; row++) {
            for (int col = 0; col < COLS; col++) {
                solveDistance(index(row, col), index(row + 1, col), SEGMENT, VERTICAL_STIFFNESS);
            }
        }
    }

    private void constrainHorizontal() {
        // Rest spacing between columns, 1.28125 / 8 ≈ 0.160; row 0 is skipped since both of its
        // points would be pinned.
        float widthSegment = WIDTH / (COLS - 1);
        for (int row = 1; row < ROWS; row++) {
            for (int col = 0; col < COLS - 1; col++) {
                solveDistance(index(row, col), index(row, col + 1), widthSegment, HORIZONTAL_STIFFNESS);
            }
        }
    }

    private void constrainDiagonal() {
        // Cell diagonal, √(0.0854² + 0.160²) ≈ 0.181; both diagonals of every cell are solved with
        // low stiffness to resist shearing.
        float diagonal = (float) Math.sqrt(SEGMENT * SEGMENT + (WIDTH / (COLS - 1)) * (WIDTH / (COLS - 1)));
        for (int row = 0; row < ROWS - 1; row++) {
            for (int col = 0; col < COLS - 1; col++) {
                solveDistance(index(row, col), index(row + 1, col + 1), diagonal, SHEAR_STIFFNESS);
                solveDistance(index(row, col + 1), index(row + 1, col), diagonal, SHEAR_STIFFNESS);
            }
        }
    }

    // Keeps each row straight and at full width, sharing one height
    private void preserveRowFrame() {
        // Each row's x is rebuilt from the midpoint of its end points, and its y is set to the row
        // average; z is left free, so the cape bends only in depth.
        for (int row = 1; row < ROWS; row++) {
            int first = index(row, 0);
            int last = index(row, COLS - 1);
            float centerX = (simulationPositions[first] + simulationPositions[last]) * 0.5F;
            float centerY = 0.0F;
            for (int col = 0; col < COLS; col++) {
                centerY += simulationPositions[index(row, col) + 1];
            }
            centerY /= COLS;
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                simulationPositions[i] = centerX + (col / (float) (COLS - 1) - 0.5F) * WIDTH;
                simulationPositions[i + 1] = centerY;
            }
        }
    }

    private void enforceRowOrder() {
        // Each row must sit at least 0.18 × SEGMENT ≈ 0.0154 below the row above; working top
        // down, each row is checked against an already corrected row.
        float minimumStep = SEGMENT * 0.18F;
        for (int row = 1; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                int above = index(row - 1, col);
                simulationPositions[i + 1] = Math.max(
                        simulationPositions[i + 1],
                        simulationPositions[above + 1] + minimumStep);
            }
        }
    }

    /**
     * Moves both points along their line toward the rest length; e.g. length 0.1, rest 0.0854 and
     * strength 0.82 give a correction of about 0.12, and each free point moves half that fraction
     * of the gap, or a lone free point all of it.
     */
    private void solveDistance(int first, int second, float rest, float strength) {
        float dx = simulationPositions[second] - simulationPositions[first];
        float dy = simulationPositions[second + 1] - simulationPositions[first + 1];
        float dz = simulationPositions[second + 2] - simulationPositions[first + 2];
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Coincident points have no direction and would divide by zero, so they are left as they
        // are.
        if (length < 1.0E-5F) return;
        float correction = (length - rest) / length * strength;
        // Points of the top row are pinned and never moved
        boolean firstPinned = first < COLS * 3;
        boolean secondPinned = second < COLS * 3;
        float firstWeight = firstPinned ? 0.0F : 0.5F;
        float secondWeight = secondPinned ? 0.0F : 0.5F;
        float total = firstWeight + secondWeight;
        if (total == 0.0F) return;
        float firstScale = firstWeight / total;
        float secondScale = secondWeight / total;
        simulationPositions[first] += dx * correction * firstScale;
        simulationPositions[first + 1] += dy * correction * firstScale;
        simulationPositions[first + 2] += dz * correction * firstScale;
        simulationPositions[second] -= dx * correction * secondScale;
        simulationPositions[second + 1] -= dy * correction * secondScale;
        simulationPositions[second + 2] -= dz * correction * secondScale;
    }

    /**
     * Only depth is corrected: each point's z is raised to behindArmor's surface, and x and y stay
     * put.
     */
    private void collide() {
        for (int row = 1; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                simulationPositions[i + 2] = behindArmor(
                        simulationPositions[i],
                        simulationPositions[i + 1],
                        simulationPositions[i + 2]);
            }
        }
    }

    /**
     * Places the top row evenly across WIDTH at the anchor height and depth, with zero velocity.
     */
    private void pinAnchor() {
        for (int col = 0; col < COLS; col++) {
            int i = index(0, col);
            float across = col / (float) (COLS - 1);
            simulationPositions[i] = (across - 0.5F) * WIDTH;
            simulationPositions[i + 1] = ANCHOR_Y;
            simulationPositions[i + 2] = ANCHOR_Z;
            velocity[i] = velocity[i + 1] = velocity[i + 2] = 0.0F;
        }
    }

    /**
     * Builds a flat sheet hanging straight from the anchor and copies it into oldPositions and
     * positions, so interpolation and a first render start from rest; then marks the mesh
     * initialized.
     */
    private void initializeRest() {
        for (int row = 0; row < ROWS; row++) {
            float t = row / (float) (ROWS - 1);
            float y = ANCHOR_Y + LENGTH * t;
            float z = ANCHOR_Z;
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                simulationPositions[i] = (col / (float) (COLS - 1) - 0.5F) * WIDTH;
                simulationPositions[i + 1] = y;
                simulationPositions[i + 2] = z;
            }
        }
        Arrays.fill(oldPositions, 0.0F);
        Arrays.fill(stepStartPositions, 0.0F);
        Arrays.fill(velocity, 0.0F);
        System.arraycopy(simulationPositions, 0, oldPositions, 0, simulationPositions.length);
        System.arraycopy(simulationPositions, 0, positions, 0, simulationPositions.length);
        initialized = true;
    }

    /**
     * Zeroes all motion state and arrays; the mesh stays uninitialized until initializeRest runs.
     */
    private void reset() {
        initialized = false;
        forward = sideways = falling = turning = 0.0F;
        lastForward = lastSideways = lastFalling = lastTurn = 0.0F;
        Arrays.fill(positions, 0.0F);
        Arrays.fill(simulationPositions, 0.0F);
        Arrays.fill(oldPositions, 0.0F);
        Arrays.fill(stepStartPositions, 0.0F);
        Arrays.fill(velocity, 0.0F);
    }

    void clearColliders() {
        colliderCount = 0;
    }

    void addCollider(float minX, float minY, float maxX, float maxY, float maxZ) {
        // Once 16 colliders are stored, further ones are ignored until clearColliders.
        if (colliderCount == colliders.length / 5) return;
        int i = colliderCount++ * 5;
        colliders[i] = minX;
        colliders[i + 1] = minY;
        colliders[i + 2] = maxX;
        colliders[i + 3] = maxY;
        colliders[i + 4] = maxZ;
    }

    void sample(float partialTick, double seconds, float bodyPitch, int seed) {
        // A mesh rendered before its first tick starts from the rest shape.
        if (!initialized) initializeRest();
        float partial = clamp(partialTick, 0.0F, 1.0F);
        for (int i = 0; i < positions.length; i++) {
            // Blends the previous and current tick results; only positions is changed here, so the
            // ripple and pitch below never feed back into the simulation.
            positions[i] = lerp(oldPositions[i], simulationPositions[i], partial);
        }
        // The pitch offset is at most 0.7 × 0.04 = 0.028 in depth, fading in from a quarter of the
        // way down.
        float pitch = clamp(bodyPitch, -0.7F, 0.7F);
        for (int row = 0; row < ROWS; row++) {
            float t = row / (float) (ROWS - 1);
            // free rises from 0 at the top to 1 at mid-length, so the ripple amplitude 0.014 ×
            // free × t is zero at the anchor and full at the hem.
            float free = smoothstep(0.0F, 0.5F, t);
            for (int col = 0; col < COLS; col++) {
                int i = index(row, col);
                float across = col / (float) (COLS - 1) - 0.5F;
                // Idle ripple, phase-shifted per entity
                float ripple = (float) Math.sin(seconds * 2.0
                        + (seed & 255) * 0.37 - t * 4.1 + across * 2.0) * 0.014F * free * t;
                // Each point is pushed behind the colliders again after these offsets.
                positions[i + 2] = behindArmor(
                        positions[i], positions[i + 1],
                        positions[i + 2] + ripple - pitch * 0.04F * smoothstep(0.25F, 1.0F, t));
            }
        }
        // Normals come last because they depend on the final positions.
        updateNormals();
    }

    // Pushes a point's depth out so it stays behind the armor colliders
    private float behindArmor(float x, float y, float z) {
        // 0.125 is the minimum depth even with no colliders. For each box, the x/y distance
        // outside its rectangle is softened so a point inside gets 0, and the surface drops from
        // maxZ + CLEARANCE by twice that distance; e.g. 0.05 outside in x gives √0.0029 − 0.02 ≈
        // 0.034, so the surface is about maxZ − 0.049. Depth is only ever raised.
        float surface = 0.125F;
        for (int box = 0; box < colliderCount; box++) {
            int i = box * 5;
            float dx = Math.max(0.0F, Math.max(colliders[i] - x, x - colliders[i + 2]));
            float dy = Math.max(0.0F, Math.max(colliders[i + 1] - y, y - colliders[i + 3]));
            float distance = (float) Math.sqrt(dx * dx + dy * dy + 0.0004F) - 0.02F;
            surface = Math.max(surface, colliders[i + 4] + CLEARANCE - distance * 2.0F);
        }
        return Math.max(z, surface);
    }

    private void updateNormals() {
        // Differences taken across and down, central inside and one-sided at the edges, are
        // crossed to get the normal; a degenerate cross product falls back to (0, 0, 1).
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int left = index(row, Math.max(0, col - 1));
                int right = index(row, Math.min(COLS - 1, col + 1));
                int up = index(Math.max(0, row - 1), col);
                int down = index(Math.min(ROWS - 1, row + 1), col);
                float ax = positions[right] - positions[left];
                float ay = positions[right + 1] - positions[left + 1];
                float az = positions[right + 2] - positions[left + 2];
                float bx = positions[down] - positions[up];
                float by = positions[down + 1] - positions[up + 1];
                float bz = positions[down + 2] - positions[up + 2];
                float nx = ay * bz - az * by;
                float ny = az * bx - ax * bz;
                float nz = ax * by - ay * bx;
                float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
                int i = index(row, col);
                normals[i] = length > 1.0E-7F ? nx / length : 0.0F;
                normals[i + 1] = length > 1.0E-7F ? ny / length : 0.0F;
                normals[i + 2] = length > 1.0E-7F ? nz / length : 1.0F;
            }
        }
    }

    private static int index(int row, int col) {
        return (row * COLS + col) * 3;
    }

    /**
     * Closes 1 − e^(−rate/80) of the gap per substep; e.g. rate 9 closes about 10.6%.
     */
    private static float follow(float value, float target, float rate) {
        return lerp(value, target, 1.0F - (float) Math.exp(-rate / 80.0F));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Hermite smoothstep between start and edge, clamped to 0 below start and 1 above edge.
     */
    private static float smoothstep(float start, float edge, float value) {
        float t = clamp((value - start) / (edge - start), 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }
}
