/*
 * Wraps Paint.hasGlyph, which reports whether the paint's typeface can render the given string.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.util.Pair;

public final class GlyphUtils {
    private static final ThreadLocal<Pair<Rect, Rect>> rectPairCache = new ThreadLocal<>();

    public static boolean hasGlyph(Paint paint, String glyphStr) {
        return paint.hasGlyph(glyphStr);
    }
}
