/*
 * Clamps a float into [min, max]; if min exceeds max, min wins.
 */
package app.av;

public class MathUtils {
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }
}
