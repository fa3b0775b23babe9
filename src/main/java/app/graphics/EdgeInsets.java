/*
 * Immutable four-sided inset value whose private constructor leaves the static factories as the
 * only way to build one; they return the shared EMPTY for all-zero input and convert to and from
 * Android Rect and Insets. union merges two values side by side, and equals and hashCode both
 * cover all four sides.
 */
package app.graphics;

import android.graphics.Insets;
import android.graphics.Rect;

public final class EdgeInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    private EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value on each side, e.g. (10,0,0,5) with (4,8,0,0) gives (10,8,0,5); a null
     * argument throws NullPointerException on the field read.
     */
    public static EdgeInsets union(EdgeInsets insets1, EdgeInsets insets2) {
        return EdgeInsets.of(
                Math.max(insets1.left, insets2.left),
                Math.max(insets1.top, insets2.top),
                Math.max(insets1.right, insets2.right),
                Math.max(insets1.bottom, insets2.bottom)
        );
    }

    /** Returns the shared empty instance when all sides are zero. */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // The OR of the four ints is zero only when every side is zero, so negative sides such as
        // (-1,0,0,0) still get a new instance.
        return (left | top | right | bottom) == 0 ? EMPTY : new EdgeInsets(left, top, right, bottom);
    }

    /**
     * Copies the rectangle's four edge coordinates as the inset on each side, not its width and
     * height.
     */
    public static EdgeInsets fromRect(Rect r) {
        return EdgeInsets.of(r.left, r.top, r.right, r.bottom);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && getClass() == obj.getClass()) {
            EdgeInsets insets = (EdgeInsets)obj;
            if (this.bottom != insets.bottom) {
                return false;
            } else if (this.left != insets.left) {
                return false;
            } else if (this.right != insets.right) {
                return false;
            } else {
                return this.top == insets.top;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the sides in left, top, right, bottom order with multiplier 31, so values equal
        // under equals always hash alike.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    public static EdgeInsets fromInsets(Insets insets) {
        return EdgeInsets.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toInsets() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + this.left +
                ", top=" + this.top +
                ", right=" + this.right +
                ", bottom=" + this.bottom +
                '}';
    }
}
