/*
 * Turns its first child into a rounded card and can frame it with a border. The first child added
 * gets an outline that clips it to a rounded rectangle sized by a RadiusCallback. onLayout
 * rebuilds one shared Path around that child with the same radius. That path then clips any
 * background set through setBackgroundColor, and dispatchDraw strokes it when a border paint
 * exists. An optional ratio ties height to an exact width, or width to an exact height, and layout
 * params made for new children copy the first child's size, gravity and margins.
 */
package com.xiaomi.smarthome.library.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;

public class CardFrameLayout extends FrameLayout {
    private Paint paint;
    /**
     * The default ignores the width and height arguments and measures child 0 itself. It returns 0
     * with no child or off a pad; on a pad a 400x300 child gives 300 * 0.05 = 15.
     */
    private RadiusCallback radius = (cardFrameLayout, width, height) -> {
        View view = getChildAt(0);
        if (view == null) {
            return 0;
        }
        return DisplayUtils.isPad() ? Math.min(view.getWidth(), view.getHeight()) * 0.05f : 0f;
    };
    /**
     * -1 means no aspect ratio; onMeasure only applies values above 0.
     */
    private float ratio = -1f;
    private CardScrollView contentScrollView;
    /**
     * onLayout builds this path, dispatchDraw strokes it, and the background drawable clips with
     * it, so all three share one shape.
     */
    private final Path path = new Path();

    @SuppressLint("NewApi")
    public CardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public CardFrameLayout(Context context) {
        super(context);
        init(null);
    }


    public CardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Both attributes are read with a null namespace, so they are matched without a
            // prefix.
            ratio = attrs.getAttributeFloatValue(null, "ratio", -1f);
            float attributeFloatValue = attrs.getAttributeFloatValue(null, "radius", -1f);
            // The radius attribute is a fraction of the shorter side: 0.1 on a 200x100 child gives
            // 10.
            if (attributeFloatValue != -1f) {
                radius = (cardFrameLayout, width, height) -> {
                    return attributeFloatValue * Math.min(width, height);
                };
            }
        }
        // Inverse winding makes the clip in setBackgroundColor cover only the area outside the
        // rounded rectangle, so the colour fills the corners around the card.
        path.setFillType(Path.FillType.INVERSE_WINDING);
    }

    public CardFrameLayout(View contentView) {
        this(contentView.getContext());
        // -1 is MATCH_PARENT for both sides.
        addView(contentView, new FrameLayout.LayoutParams(-1, -1));
    }

    public void addScrollView(CardScrollView cardScrollView) {
        contentScrollView = cardScrollView;
        addView(contentScrollView, new LayoutParams(-1, -1));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first child gets the rounded clip. The provider reads the radius field each
        // time the outline is computed, so a later setRadius is picked up on the next outline
        // pass.
        if (getChildCount() == 1) {
            child.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (radius != null) {
                        float radiusValue = radius.getRadius(CardFrameLayout.this, view.getWidth(), view.getHeight());
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusValue);
                    }
                }
            });
            child.setClipToOutline(true);
        }
    }

    /**
     * Overwrites fields of the given params in place and returns the same object. With no children
     * the params are returned unchanged.
     */
    protected LayoutParams containChild0(LayoutParams params) {
        if (getChildCount() != 0) {
            //子类有参数，则把子类的参数当做自己的参数才对
            LayoutParams childParams = (LayoutParams) getChildAt(0).getLayoutParams();
            params.height = childParams.height;
            params.width = childParams.width;
            params.gravity = childParams.gravity;
            params.rightMargin = childParams.rightMargin;
            params.leftMargin = childParams.leftMargin;
            params.topMargin = childParams.topMargin;
            params.bottomMargin = childParams.bottomMargin;
        }
        return params;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (paint != null) {
            // The stroke is drawn with the normal fill type, then the inverse type is restored for
            // the background clip.
            path.toggleInverseFillType();
            canvas.drawPath(path, paint);
            path.toggleInverseFillType();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is inset by 1 px on each side: a child at 0,0,100,50 yields a rectangle from
        // 1,1 to 99,49.
        int fontLineSize = 1;
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            path.reset();
            float radiusValue = radius.getRadius(this, childAt.getWidth(), childAt.getHeight());
            path.addRoundRect(childAt.getLeft() + 1, childAt.getTop() + 1, childAt.getRight() - fontLineSize, childAt.getBottom() - fontLineSize,
                    radiusValue, radiusValue, Path.Direction.CW);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // Width wins when both sides are exact. An exact width of 300 with ratio 0.5
                // forces the height to 150; otherwise an exact height of 150 with ratio 0.5 forces
                // the width to 300.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return containChild0(super.generateLayoutParams(attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return containChild0((LayoutParams) super.generateLayoutParams(p));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return containChild0(super.generateDefaultLayoutParams());
    }

    @Override
    public void setBackgroundColor(int color) {
        // The path is read at draw time, so the clip follows each new layout.
        setBackground(new ColorDrawable(color) {
            @Override
            public void draw(Canvas canvas) {
                canvas.clipPath(path);
                super.draw(canvas);
            }
        });
    }

    public CardFrameLayout setBorderLine(int color, int width) {
        // A width of 0 clears the paint, and dispatchDraw then draws no border; the method returns
        // this for chaining.
        if (width == 0) {
            paint = null;
        } else {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        return this;
    }

    public CardScrollView getContentScrollView() {
        return contentScrollView;
    }

    public RadiusCallback getRadius() {
        return radius;
    }

    public CardFrameLayout setRadius(RadiusCallback radius) {
        this.radius = radius;
        return this;
    }

    public interface RadiusCallback {
        /**
         * 返回圆角值
         *
         * @param frameLayout
         * @param width       view的宽度，则margin不包含在内
         * @param height      view的高度，则margin不包含在内
         * @return
         */
        float getRadius(CardFrameLayout frameLayout, int width, int height);
    }
}
