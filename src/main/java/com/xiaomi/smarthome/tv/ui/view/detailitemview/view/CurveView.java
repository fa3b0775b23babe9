/*
 * A view that plots a time-stamped series as a smoothed curve over a grid of hourly time labels.
 * The hour grid is built at construction and rebuilt by a once-a-minute check on the UI thread.
 * setData keeps the raw points and setDataImpl derives the drawn curve from them: it averages the
 * points into hourly buckets, maps them to fractions of the view's width and height, pads the ends
 * and builds Bezier control points. draw() renders either the current lists or the snapshots held
 * in the mOld* lists, depending on which animation is running. A status or data change runs a
 * fall-then-rise animation that switches colours at the bottom, and a grid shift slides the old
 * grid left by one step and then rebuilds the curve from the kept raw points.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.utils.FontUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * 按时间绘制数值曲线：
 * X轴为整点时间坐标，每分钟检查一次是否需要左移坐标；
 * Y轴按数据的最大值、最小值归一化到 sMinYPos ~ sMaxYPos 之间：
 * yPos = (value - minValue) / (maxValue - minValue) * (sMaxYPos - sMinYPos) + sMinYPos;
 * 最大值等于最小值时取 sDefaultYPos。
 * 曲线由 Canvas.Path 的三次贝塞尔曲线连接各点。
 * </pre>
 */
public class CurveView extends View {
    private static final String TAG = "CurveView";
    /**
     * Started in onAttachedToWindow and cancelled and cleared in onDetachedFromWindow, so the
     * minute check runs only while the view is attached.
     */
    private Timer mCheckTimeTimer;

    /**
     * Length in milliseconds of one full rise, fall or left slide; a fall that starts from a
     * partial scale runs for a matching fraction of this time.
     */
    private static final int sCurveAnimDuration = 500;

    /**
     * setStatus only checks whether the value changed; changeTheme picks the highlighted colours
     * only for STATUS_ON, so STATUS_INIT and STATUS_OFF look the same.
     */
    public static final int STATUS_INIT = -1;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;

    /**
     * Set in onSizeChanged and zero until then; every fractional x position is multiplied by
     * mWidth and every y fraction by mHeight.
     */
    private int mWidth;
    private int mHeight;

    // 画笔：X轴，Y轴虚线，曲线，X轴坐标文字，曲线终点及数值框，数值文字
    private Paint mCoordinateXP;
    private Paint mCoordinateYP;
    private Paint mCurveP;
    private Paint mCoordinateXTxtP;
    private Paint.FontMetrics mCoordinateXTxtFontMetrics;
    private Paint mCurveEndP;
    private Paint mDataP;

    // 数值文字字体度量
    private Paint.FontMetrics mDataMetrics;

    /**
     * Paints with a DST_OUT transfer mode, so opaque colour in its shader removes what is already
     * drawn under the rectangle instead of adding to it.
     */
    private Paint mRemoveLeftAreaPaint;
    private Shader mRemoveLeftAreaShader;
    private int mCurveMaxH;

    // 时间坐标
    private ArrayList<Coordinate> mOldCoordinate = new ArrayList<>();
    /**
     * Hour grid ordered by ascending time; setDataImpl reads element 0 and element size-2 of this
     * list to fix the time window the curve covers.
     */
    private ArrayList<Coordinate> mCoordinate = new ArrayList<>();
    /**
     * Bounds used to normalise y; they are first taken from the raw input and then replaced by the
     * bounds of the sampled list.
     */
    private float mMaxValue;
    private float mMinValue;

    // 曲线各个点坐标
    private ArrayList<CurvePoint> mOriginalData = new ArrayList<>();
    /**
     * Sampled and positioned points that are drawn; setDataImpl rebuilds it, and calControlPoint
     * derives mControlPoints from it, so the two lists must stay in step.
     */
    private ArrayList<CurvePoint> mData = new ArrayList<>();
    /**
     * Snapshot of mData taken before a change; draw uses it for the whole fall animation, so the
     * old curve sinks while the new one waits for the rise.
     */
    private ArrayList<CurvePoint> mOldData = new ArrayList<>();
    private ArrayList<PointF> mOldControlPoints = new ArrayList<>();
    /**
     * Holds 2n-2 entries for n points of mData: one after the first point, one before the last
     * point, and an in/out pair around each middle point.
     */
    private ArrayList<PointF> mControlPoints = new ArrayList<>();

    // 数据配置
    private String mUnit = "";
    /**
     * 0 shows the latest value truncated to an int, so 23.7 with unit "°" shows "23°"; any other
     * value shows the float's full string form.
     */
    private int mCountOfDecimal = 0;
    private int mValueSize = 24;
    private int mValueRectMarginBottom = 10;
    private int mValueMarginVertical = 10;
    private int mValueMarginHorizontal = 11;
    private int mLastPointRadius = 9;
    private int mValueRectRadius = 21;

    /**
     * Starts at STATUS_INIT, so the first setStatus call with any other value counts as a change
     * and runs the animation.
     */
    private int mStatus = STATUS_INIT;
    /**
     * Color.WHITE here means no custom colour and selects the resource colours; any other value
     * replaces the highlighted curve and end-point colour.
     */
    private int mCustomHighLightColor = Color.WHITE;

    // 动画
    private ValueAnimator mUpAnim;
    private ValueAnimator mDownAnim;
    private ValueAnimator mMoveLeftAnim;

    /**
     * Posted from the Timer thread through View.post, so checkTime and any grid animation it
     * starts run on the view's UI thread.
     */
    private Runnable mMoveLeftRunnable = new Runnable() {
        @Override
        public void run() {
            checkTime();
        }
    };

    // 动画相关变量
    private float mScaleRate = 1;
    /**
     * These flags are set in the animators' start callbacks and cleared on update at the target
     * value, on cancel and on end; draw reads them to choose snapshots and to hide the value label
     * while anything moves.
     */
    private boolean mInDownAnim = false;
    private boolean mInUpAnim = false;
    /**
     * Fraction of one grid step, 0 to 1, by which draw shifts gridlines and the curve to the left
     * during the slide.
     */
    private float mMoveLeftRate = 0;
    private boolean mInMoveLeftAnim = false;

    /**
     * On a real status change, snapshots the current points and control points so the fall
     * animation draws the old curve. A running rise is cancelled, and a fall starts unless one is
     * already running. The fall's end calls changeTheme with the new status before rising, so the
     * colours switch while the curve lies flat. Setting the same status again does nothing.
     */
    public void setStatus(int status) {
        boolean resetPoints;
        resetPoints = mStatus != status;

        mStatus = status;
        Log.d("animC", "status is " + mStatus);
        if (resetPoints) {
            if (mOldData != null) {
                mOldData.clear();
            } else {
                mOldData = new ArrayList<>();
            }
            if (mData != null) {
                mOldData.addAll(mData);
            }

            if (mOldControlPoints != null) {
                mOldControlPoints.clear();
            } else {
                mOldControlPoints = new ArrayList<>();
            }
            if (mControlPoints != null) {
                mOldControlPoints.addAll(mControlPoints);
            }

            if (mInUpAnim && mUpAnim != null) {
                Log.d("animC", "setStatus cancel up");
                mUpAnim.cancel();
            }
            if (!mInDownAnim) {
                Log.d("animC", "setStatus do down");
                downAnim();
            }
        }
    }

    /**
     * 计算曲线控制点
     */
    private void calControlPoint() {
        // Needs at least two points; with 0 or 1 the list stays empty, and draw then makes no
        // cubic segments. For a middle point the two handles lie on a line through the point,
        // parallel to the chord from the previous point to the next one, which keeps the curve
        // smooth. Each handle sits 40% of the x gap toward its neighbour: with points at x 0.2,
        // 0.4 and 0.8, the middle handles fall at x 0.32 and 0.56. The end points get flat handles
        // at their own y.
        LogUtil.d(TAG, "calControlPoint");
        mControlPoints.clear();

        if (mData.size() <= 1) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            CurvePoint point = mData.get(i);
            if (i == 0) {
                CurvePoint nextPoint = mData.get(i + 1);
                mControlPoints.add(new PointF(point.mXPos + (nextPoint.mXPos - point.mXPos) * 0.4f, point.mYPos));
            } else if (i == mData.size() - 1) {
                CurvePoint lastPoint = mData.get(i - 1);
                mControlPoints.add(new PointF(point.mXPos - (point.mXPos - lastPoint.mXPos) * 0.4f, point.mYPos));
            } else {
                CurvePoint lastPoint = mData.get(i - 1);
                CurvePoint nextPoint = mData.get(i + 1);

                final float k = (nextPoint.mYPos - lastPoint.mYPos) / (nextPoint.mXPos - lastPoint.mXPos);
                final float b = point.mYPos - k * point.mXPos;

                float x = point.mXPos - (point.mXPos - lastPoint.mXPos) * 0.4f;
                float y = k * x + b;
                mControlPoints.add(new PointF(x, y));

                x = point.mXPos + (nextPoint.mXPos - point.mXPos) * 0.4f;
                y = k * x + b;
                mControlPoints.add(new PointF(x, y));
            }
        }
    }

    /**
     * Every constructor ends in init(), which prepares all paints before checkTime measures the
     * first labels with them.
     */
    public CurveView(Context context) {
        super(context);
        init();
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called when the fall animation reaches zero scale, so the colour change happens while the
     * curve is flat. With a custom colour that colour is used for both the line and the end marker
     * when highlighted; without one the highlighted line uses the end-marker resource colour. The
     * value text colour follows the highlight state in both cases.
     */
    private void changeTheme(boolean highLight) {
        Log.d("animC", "highlight is " + highLight);
        // 曲线颜色
        mCurveP.setColor(getResources().getColor(highLight ? R.color.curve_line_on : R.color.curve_line_off));
        if (mCustomHighLightColor != Color.WHITE) {
            if (highLight) {
                mCurveP.setColor(mCustomHighLightColor);
                mCurveEndP.setColor(mCustomHighLightColor);
            } else {
                mCurveP.setColor(getResources().getColor(R.color.curve_line_off));
                mCurveEndP.setColor(getResources().getColor(R.color.curve_line_end_off));
            }
        } else {
            mCurveP.setColor(getResources().getColor(highLight ? R.color.curve_line_end_on : R.color.curve_line_off));
            mCurveEndP.setColor(getResources().getColor(highLight ? R.color.curve_line_end_on : R.color.curve_line_end_off));
        }

        // 数值文字
        mDataP.setColor(getResources().getColor(highLight ? R.color.curve_data_txt_color_on : R.color.curve_data_txt_color_off));
    }

    /**
     * Builds a new grid when none exists, or when the current time, floored to a whole hour in
     * epoch millis, has reached the time of the second-to-last label. A grid built during hour H
     * puts H+1 at that position, so it is rebuilt once each hour. The new grid has seven labels,
     * from four hours before the current hour to two hours after it, so the current hour sits at
     * index 4.
     */
    private void checkTime() {
        LogUtil.d(TAG, "checkTime");
        long curTime = System.currentTimeMillis();
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeZone(TimeZone.getDefault());
        curCalendar.setTimeInMillis(curTime);
        boolean needRedraw = false;
        if (mCoordinate != null && mCoordinate.size() > 0) {
            long hourTime = curTime - curTime % 3600000;
            if (hourTime >= mCoordinate.get(mCoordinate.size() - 2).mTimeMillis) {
                curCalendar.add(Calendar.HOUR_OF_DAY, 2);
                needRedraw = true;
            }
        } else {
            curCalendar.add(Calendar.HOUR_OF_DAY, 2);
            needRedraw = true;
        }

        if (needRedraw) {
            ArrayList<Coordinate> coordinates = new ArrayList<>();
            // Walks backwards from the latest hour and inserts each label at index 0, so the list
            // ends up in ascending time. i=7 gives x = sStartPos + 6*sPosStep = 1.125, and i=1
            // gives sStartPos = 0.045.
            for (int i = 7; i > 0; i--) {
                int hour = curCalendar.get(Calendar.HOUR_OF_DAY);
                long millis = curCalendar.getTimeInMillis();
                Coordinate coordinate = new Coordinate(getResources().getString(R.string.curve_coordinate_time_txt, hour + ""), millis - millis % 3600000, Coordinate.sStartPos + (i - 1) * Coordinate.sPosStep);
                coordinate.mWidth = mCoordinateXTxtP.measureText(coordinate.mTime);
                coordinate.mHeight = getResources().getDimensionPixelSize(R.dimen.curve_coordinate_x_txt_size);
                coordinates.add(0, coordinate);
                curCalendar.add(Calendar.HOUR_OF_DAY, -1);
            }
            setCoordinate(coordinates);
        }
    }

    /**
     * Falls from the current scale instead of from 1, so a fall that starts mid-rise keeps the
     * speed of a full fall: at a scale of 0.6 it lasts 0.6*500 = 300 ms. Reaching zero changes
     * colours and starts the rise, so the two animations always run as a pair.
     */
    private void downAnim() {
        Log.d("animC", "in down");
        float time = mScaleRate;
        mDownAnim = ValueAnimator.ofFloat(mScaleRate, 0);
        mDownAnim.setDuration((long) (time * sCurveAnimDuration / 1));
        mDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScaleRate = (float) valueAnimator.getAnimatedValue();
                invalidate();
                if (mScaleRate <= 0) {
                    Log.d("animC", "down scale 0.0f, end");
                    mInDownAnim = false;
                    mScaleRate = 0;
                    invalidate();
                    changeTheme(mStatus == STATUS_ON);
                    upAnim();
                }
            }
        });

        mDownAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fall only clears its flag and does not start the rise, so mScaleRate
                // stays where it stopped.
                mInDownAnim = false;
                Log.d("animC", "down cancel");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("animC", "down start");
                mInDownAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                Log.d("animC", "down end");
                mInDownAnim = false;
                mScaleRate = 0f;
                invalidate();
                changeTheme(mStatus == STATUS_ON);
                upAnim();
            }
        });
        mDownAnim.setInterpolator(new DecelerateInterpolator());
        mDownAnim.setRepeatCount(0);
        mDownAnim.start();
    }

    /**
     * Averages the time-sorted source points into one-hour buckets. Each bucket is centred on a
     * whole step from startTimeMillis and labelled with its centre time. The first bucket is
     * [start-30min, start+30min). Buckets are closed only while their end is earlier than
     * endTimeMillis minus one hour. An empty bucket being closed takes the value of the point that
     * passed it. The last source point closes the open bucket and is then added as it is. Example
     * with start 10:00: 9:40=20, 10:10=22, 10:50=25, 11:20=27 gives (10:00, 21), (11:00, 25),
     * (11:20, 27). An empty source leaves mData empty.
     */
    private void getSampleData(ArrayList<CurvePoint> sourceData, long startTimeMillis, long endTimeMillis, float minValue, float maxValue) {
        LogUtil.d(TAG, "getSampleData");
        // 假定采样点按时间递增排序
        mData.clear();
        int sampleGap = 30 * 60 * 1000;
        long curSampleStartTime = startTimeMillis - sampleGap;
        long curSampleEndTime = startTimeMillis + sampleGap;
        float defaultTemperature = (maxValue + minValue) / 2;
        CurvePoint curTimePoint = new CurvePoint(curSampleStartTime + sampleGap, defaultTemperature);
        int sampleTemperatureCount = 0;

        float sampleTotalTemperature = 0f;
        for (int i = 0; i < sourceData.size(); i++) {
            CurvePoint curSampledPoint = sourceData.get(i);
            if (i == sourceData.size() - 1) {
                if (sampleTemperatureCount > 0) {
                    mData.add(new CurvePoint(curSampleStartTime + sampleGap, sampleTotalTemperature / sampleTemperatureCount));
                }
                mData.add(curSampledPoint);
                break;
            }
            // A point at or past the bucket end can skip several hours, so the inner loop closes
            // the buckets in between one at a time until the point falls inside the open bucket.
            if (curSampledPoint.mTimeMillis >= curSampleEndTime) {
                while (curSampledPoint.mTimeMillis >= curSampleEndTime) {
                    if (curSampleEndTime < endTimeMillis - 3600000L) {
                        if (sampleTemperatureCount == 0) {
                            curTimePoint.mValue = curSampledPoint.mValue;
                        } else {
                            curTimePoint.mValue = sampleTotalTemperature / sampleTemperatureCount;
                        }
                        mData.add(curTimePoint);
                        curSampleStartTime = curSampleEndTime;
                        curSampleEndTime += 3600000L;
                        curTimePoint = new CurvePoint(curSampleStartTime + sampleGap, defaultTemperature);
                        sampleTemperatureCount = 0;
                        sampleTotalTemperature = 0f;
                    } else {
                        break;
                    }
                }
                // After the catch-up loop the point starts the new open bucket on its own,
                // replacing the running sum instead of adding to it.
                sampleTotalTemperature = curSampledPoint.mValue;
                sampleTemperatureCount = 1;
                curTimePoint = new CurvePoint(curSampleStartTime + sampleGap, sampleTotalTemperature);
            } else {
                sampleTotalTemperature += curSampledPoint.mValue;
                sampleTemperatureCount += 1;
            }
        }
    }

    /**
     * Order matters: text size must be set before getFontMetrics is read, and the grid paints must
     * exist before checkTime measures labels. The dimension resources read at the end replace the
     * field defaults.
     */
    private void init() {
        LogUtil.d(TAG, "init");
        mCoordinateYP = new Paint();
        mCoordinateXP = new Paint();
        mCoordinateXTxtP = new Paint();
        mCurveP = new Paint();
        mCurveEndP = new Paint();
        mDataP = new Paint();

        // X轴
        mCoordinateXP.setColor(getResources().getColor(R.color.curve_coordinate_x));
        mCoordinateXP.setAntiAlias(true);
        mCoordinateXP.setStyle(Paint.Style.STROKE);
        mCoordinateXP.setStrokeWidth(1);

        // Y轴虚线
        mCoordinateYP.setColor(getResources().getColor(R.color.curve_coordinate_y));
        mCoordinateYP.setAntiAlias(true);
        mCoordinateYP.setStyle(Paint.Style.STROKE);
        mCoordinateYP.setStrokeWidth(1);
        // Dash pattern of 6 px drawn and 4 px skipped, starting at phase 0.
        mCoordinateYP.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));

        // X轴坐标文字
        mCoordinateXTxtP.setColor(getResources().getColor(R.color.curve_coordinate_x_txt));
        mCoordinateXTxtP.setAntiAlias(true);
        mCoordinateXTxtP.setTextAlign(Paint.Align.CENTER);
        mCoordinateXTxtP.setTextSize(getResources().getDimensionPixelSize(R.dimen.curve_coordinate_x_txt_size));
        mCoordinateXTxtP.setTypeface(FontUtils.getTypefaceDinProMedium());
        mCoordinateXTxtFontMetrics = mCoordinateXTxtP.getFontMetrics();

        // 曲线
        mCurveP.setColor(getResources().getColor(R.color.curve_line_off));
        mCurveP.setAntiAlias(true);
        mCurveP.setStyle(Paint.Style.STROKE);
        mCurveP.setStrokeWidth(4);

        mCurveEndP.setColor(getResources().getColor(R.color.curve_line_end_off));
        mCurveEndP.setAntiAlias(true);
        mCurveEndP.setStyle(Paint.Style.FILL_AND_STROKE);

        // 数值文字
        mDataP.setColor(getResources().getColor(R.color.curve_data_txt_color_off));
        mDataP.setAntiAlias(true);
        mDataP.setTextAlign(Paint.Align.CENTER);
        mDataP.setTextSize(getResources().getDimensionPixelSize(R.dimen.curve_latest_value_txt_size));
        mDataP.setTypeface(FontUtils.getTypefaceDinProBold());
        mDataP.setFakeBoldText(true);
        mDataMetrics = mDataP.getFontMetrics();

        // 擦除左边区域的渐变画笔
        mRemoveLeftAreaPaint = new Paint();
        // Both gradient stops are opaque black, so under DST_OUT the rectangle clears the left
        // strip fully wherever the shader covers it.
        mRemoveLeftAreaShader = new LinearGradient(0, 0, 1.0f * mWidth * Coordinate.sStartPos - 1, mHeight - Coordinate.sCoordinateStartHPx - 1,
                new int[]{0xff000000, 0xff000000}, new float[]{0F, 1}, Shader.TileMode.CLAMP);
        mRemoveLeftAreaPaint.setShader(mRemoveLeftAreaShader);
        mRemoveLeftAreaPaint.setAntiAlias(true);
        mRemoveLeftAreaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        mValueSize = getResources().getDimensionPixelSize(R.dimen.curve_latest_value_txt_size);
        mValueRectMarginBottom = getResources().getDimensionPixelSize(R.dimen.curve_latest_value_txt_rect_margin_bottom);
        mValueMarginVertical = getResources().getDimensionPixelSize(R.dimen.curve_latest_value_txt_margin_vertical);
        mValueMarginHorizontal = getResources().getDimensionPixelSize(R.dimen.curve_latest_value_txt_margin_horizontal);
        mLastPointRadius = getResources().getDimensionPixelSize(R.dimen.curve_latest_point_radius);
        mValueRectRadius = getResources().getDimensionPixelSize(R.dimen.curve_value_rect_radius);

        // Builds the first hour grid during construction, before any data arrives, so setDataImpl
        // has a time window to work with.
        checkTime();

    }

    /**
     * Runs from 0 to 1 while draw shifts the old grid left by one step. At the end it reruns
     * setDataImpl on mOriginalData without animation, so the points are resampled and placed
     * against the new grid.
     */
    private void moveLeftAnim() {
        Log.d("animC", "in move left");
        mMoveLeftAnim = ValueAnimator.ofFloat(0, 1);
        mMoveLeftAnim.setDuration(sCurveAnimDuration);
        mMoveLeftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mMoveLeftRate = (float) valueAnimator.getAnimatedValue();
                invalidate();
                if (mMoveLeftRate >= 1) {
                    mInMoveLeftAnim = false;
                    mMoveLeftRate = 0;
                    setDataImpl(mOriginalData, mUnit, false, mCustomHighLightColor);
                    invalidate();
                }
            }
        });

        mMoveLeftAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d("animC", "move left cancel");
                mInMoveLeftAnim = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("animC", "move left start");
                mInMoveLeftAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                Log.d("animC", "move left end");
                mInMoveLeftAnim = false;
                mMoveLeftRate = 0;
                setDataImpl(mOriginalData, mUnit, false, mCustomHighLightColor);
                invalidate();
            }
        });
        mMoveLeftAnim.setInterpolator(new AccelerateInterpolator());
        mMoveLeftAnim.setRepeatCount(0);
        mMoveLeftAnim.start();
    }


    /**
     * Always rises from 0 to 1 and is started only by the fall's end. A rise cancelled by
     * setStatus or setDataImpl leaves mScaleRate partway, and the next fall starts from there.
     */
    private void upAnim() {
        Log.d("animC", "in up");
        mUpAnim = ValueAnimator.ofFloat(0, 1);
        mUpAnim.setDuration(sCurveAnimDuration);
        mUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScaleRate = (float) valueAnimator.getAnimatedValue();
                invalidate();
                if (mScaleRate >= 1) {
                    mInUpAnim = false;
                    mScaleRate = 1;
                    invalidate();
                }
            }
        });

        mUpAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d("animC", "up cancel");
                mInUpAnim = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("animC", "up start");
                mInUpAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                Log.d("animC", "up end");
                mInUpAnim = false;
                mScaleRate = 1f;
                invalidate();
            }
        });
        mUpAnim.setInterpolator(new AccelerateInterpolator());
        mUpAnim.setRepeatCount(0);
        mUpAnim.start();
    }

    /**
     * Snapshot lists are picked separately: the slide chooses the old grid, while the fall chooses
     * the old points and handles. Y is inverted from the bottom and pulled toward the axis by (1 -
     * mScaleRate). With H=200, an axis offset of 30 and yPos 0.7, a scale of 1 gives 200-140-4 =
     * 56 px, and a scale of 0 gives 200-30-4 = 166 px, just above the axis. Exceptions are caught
     * and logged, so one bad frame does not crash the view.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        try {
            // 使用离屏图层，左边区域的擦除只作用于本视图的内容
            canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
            ArrayList<Coordinate> drawCoordinate = mInMoveLeftAnim ? mOldCoordinate : mCoordinate;
            ArrayList<CurvePoint> drawData = mInDownAnim ? mOldData : mData;
            ArrayList<PointF> controlPoints = mInDownAnim ? mOldControlPoints : mControlPoints;
            // 画X轴
            canvas.drawLine(0, mHeight - Coordinate.sCoordinateStartHPx, mWidth,
                    mHeight - Coordinate.sCoordinateStartHPx, mCoordinateXP);

            // 画Y轴
            for (Coordinate coordinate : drawCoordinate) {
                Path yLine = new Path();
                yLine.moveTo((coordinate.mXPos - mMoveLeftRate * Coordinate.sPosStep) * mWidth, 0);
                yLine.lineTo((coordinate.mXPos - mMoveLeftRate * Coordinate.sPosStep) * mWidth, mHeight - Coordinate.sCoordinateStartHPx - 1);
                canvas.drawPath(yLine, mCoordinateYP);
                // 画X轴上坐标文字
                canvas.drawText(coordinate.mTime, (coordinate.mXPos - mMoveLeftRate * Coordinate.sPosStep) * mWidth,
                        mHeight - mCoordinateXTxtFontMetrics.bottom, mCoordinateXTxtP);
            }

            // 画贝塞尔曲线
            if (drawData != null && drawData.size() > 0) {
                Path curve = new Path();
                CurvePoint firstPoint = drawData.get(0);
                curve.moveTo((firstPoint.mXPos - mMoveLeftRate * Coordinate.sPosStep) * mWidth, mHeight - mHeight * firstPoint.mYPos + (mHeight * firstPoint.mYPos - Coordinate.sCoordinateStartHPx) * (1 - mScaleRate) - 4);
                // Walks the handles two at a time. For n points there are n-1 segments, and
                // segment k uses handles 2k and 2k+1 and ends at point k+1. This loop needs
                // controlPoints to hold exactly 2n-2 entries, as calControlPoint produces.
                for (int i = 0; i < drawData.size() * 2 - 2; i += 2) {
                    PointF cPoint1 = controlPoints.get(i);
                    PointF cPoint2 = controlPoints.get(i + 1);
                    CurvePoint endPoint = drawData.get(i / 2 + 1);

                    curve.cubicTo(
                            // 动画坐标
                            (cPoint1.x - mMoveLeftRate * Coordinate.sPosStep) * mWidth, mHeight - mHeight * cPoint1.y + (mHeight * cPoint1.y - Coordinate.sCoordinateStartHPx) * (1 - mScaleRate) - 4,
                            (cPoint2.x - mMoveLeftRate * Coordinate.sPosStep) * mWidth, mHeight - mHeight * cPoint2.y + (mHeight * cPoint2.y - Coordinate.sCoordinateStartHPx) * (1 - mScaleRate) - 4,
                            (endPoint.mXPos - mMoveLeftRate * Coordinate.sPosStep) * mWidth, mHeight - mHeight * endPoint.mYPos + (mHeight * endPoint.mYPos - Coordinate.sCoordinateStartHPx) * (1 - mScaleRate) - 4
                    );
                }
                canvas.drawPath(curve, mCurveP);

                //绘制数据值

                CurvePoint lastPoint = drawData.get(drawData.size() - 1);
                //绘制最后一个点的圆
                if (!mInUpAnim && !mInDownAnim && !mInMoveLeftAnim && lastPoint != null) {
                    canvas.drawCircle(lastPoint.mXPos * mWidth, mHeight - mHeight * lastPoint.mYPos + (mHeight * lastPoint.mYPos - Coordinate.sCoordinateStartHPx) * (1 - mScaleRate) - 4, mLastPointRadius, mCurveEndP);
                }

                // The end marker and the value label are drawn only when no animation is running,
                // so they never appear at in-between positions.
                if (!mInUpAnim && !mInDownAnim && !mInMoveLeftAnim) {
                    int lastInt = (int) lastPoint.mValue;

                    String lastStr;
                    if (mCountOfDecimal == 0) {
                        lastStr = lastInt + mUnit;
                    } else {
                        lastStr = lastPoint.mValue + mUnit;
                    }
                    float txtWidth = mDataP.measureText(lastStr);

                    // 数值框超出右边界的宽度，超出时整体左移
                    float excessRight = 0;
                    // The label box is centred on the last point with horizontal padding. If its
                    // right edge passes the view width, the whole box and its text shift left by
                    // the overflow. With width 1000 and right edge 1030, both move 30 px left.
                    float overLeft = lastPoint.mXPos * mWidth - txtWidth / 2 - mValueMarginHorizontal;
                    float overRight = lastPoint.mXPos * mWidth + txtWidth / 2 + mValueMarginHorizontal;
                    float rectTop = mHeight - lastPoint.mYPos * mHeight - mLastPointRadius - mValueRectMarginBottom - mValueMarginVertical * 2 - mDataMetrics.bottom + mDataMetrics.top;
                    float rectBottom = mHeight - lastPoint.mYPos * mHeight - mLastPointRadius - mValueRectMarginBottom;
                    if (overRight > mWidth) {
                        excessRight = overRight - mWidth;
                    }

                    RectF valueRectF = new RectF(overLeft - excessRight, rectTop, overRight - excessRight, rectBottom);
                    canvas.drawRoundRect(valueRectF, mValueRectRadius, mValueRectRadius, mCurveEndP);
                    canvas.drawText(lastStr, lastPoint.mXPos * mWidth - excessRight, mHeight - lastPoint.mYPos * mHeight - mLastPointRadius - mValueRectMarginBottom - mValueMarginVertical - mDataMetrics.bottom, mDataP);
                }
            }

            // Clears everything left of the first gridline and above the axis, which hides curve
            // parts from before the window and points pushed left during the slide.
            canvas.drawRect(0, 0, 1.0f * mWidth * Coordinate.sStartPos - 1, mHeight - Coordinate.sCoordinateStartHPx - 1, mRemoveLeftAreaPaint);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "draw exception.");
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d(TAG, "onAttachedToWindow");
        mCheckTimeTimer = new Timer();
        // First run after 60 s, then every 60 s. The Timer thread only posts the runnable, so the
        // grid is rebuilt on the UI thread.
        mCheckTimeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CurveView.this.post(mMoveLeftRunnable);
            }
        }, 60000, 60 * 1000L);
    }

    /**
     * Cancels the timer and removes any runnable already posted, so no grid check runs after the
     * view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d(TAG, "onDetachedFromWindow");
        if (mCheckTimeTimer != null) {
            mCheckTimeTimer.cancel();
            mCheckTimeTimer = null;
        }
        removeCallbacks(mMoveLeftRunnable);
    }

    /**
     * The axis offset is 15% of the height and is stored in a static field, so the most recently
     * sized CurveView sets it for every instance.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.d(TAG, "onSizeChanged");
        mHeight = h;
        mWidth = w;

        Coordinate.sCoordinateStartHPx = (int) (0.15f * mHeight);
        mCurveMaxH = mHeight - Coordinate.sCoordinateStartHPx;

        LogUtil.d(TAG, "w is " + mWidth + ", h is " + mHeight);
    }

    /**
     * Keeps the previous grid for the slide animation, then copies the new one in. The slide runs
     * only when the new list differs from the old one element by element and the old one was not
     * empty, so the first grid appears without animation.
     */
    public void setCoordinate(ArrayList<Coordinate> coordinate) {
        LogUtil.d(TAG, "setCoordinate");
        mOldCoordinate.clear();
        if (mCoordinate != null) {
            mOldCoordinate.addAll(mCoordinate);
        }
        mCoordinate.clear();
        if (coordinate != null) {
            mCoordinate.addAll(coordinate);
        }

        if (!coordinate.equals(mOldCoordinate) && mOldCoordinate != null && mOldCoordinate.size() != 0) {
            LogUtil.d(TAG, "Coordinates are different, refresh");
            moveLeftAnim();
        }

        for (Coordinate coordinate1 : mCoordinate) {
            LogUtil.d(TAG, coordinate1.toString());
        }
    }

    /**
     * 设置曲线数据
     */
    public void setData(ArrayList<CurvePoint> curPoints, String unit, boolean useAnim, int highLightColor, int countOfDecimal) {
        // The raw points are copied into mOriginalData because setDataImpl changes mData, and the
        // slide's end needs the raw input again to rebuild the curve against the new grid.
        LogUtil.d(TAG, "setData");
        mCountOfDecimal = countOfDecimal;
        mOriginalData.clear();
        mOriginalData.addAll(curPoints);
        setDataImpl(curPoints, unit, useAnim, highLightColor);
    }

    /**
     * @param highLightColor 曲线的颜色，如果用默认样式，传Color.WHITE
     */
    public void setDataImpl(ArrayList<CurvePoint> curPoints, String unit, boolean useAnim, int highLightColor) {
        // Color.WHITE leaves the current custom colour in place instead of clearing it. With null
        // or empty input no sampling happens, and mData keeps its old contents. The layout and
        // animation below run only when the sampled list differs from the snapshot just taken.
        // Otherwise nothing is invalidated.
        LogUtil.d(TAG, "setData");
        mUnit = unit;
        if (highLightColor != Color.WHITE) {
            mCustomHighLightColor = highLightColor;
        }
        mOldData.clear();
        mOldControlPoints.clear();
        if (mData != null) {
            mOldData.addAll(mData);
        }
        if (mControlPoints != null) {
            mOldControlPoints.addAll(mControlPoints);
        }

        long screenStartTime = 0;
        long screenEndTime = 0;
        // The window starts one hour before the first label and ends at the second-to-last label.
        // For the seven-label grid from checkTime that is a six-hour span. Without at least two
        // labels both ends stay 0.
        if (mCoordinate != null && mCoordinate.size() > 1) {
            screenStartTime = mCoordinate.get(0).mTimeMillis - 3600000L;
            screenEndTime = mCoordinate.get(mCoordinate.size() - 2).mTimeMillis;
        }


        if (curPoints != null && curPoints.size() > 0) {

            float minScore = curPoints.get(0).mValue;
            float maxScore = minScore;
            for (CurvePoint curPoint : curPoints) {
                if (curPoint.mValue > maxScore) {
                    maxScore = curPoint.mValue;
                }
                if (curPoint.mValue < minScore) {
                    minScore = curPoint.mValue;
                }
            }
            mMaxValue = maxScore;
            mMinValue = minScore;
            getSampleData(curPoints, screenStartTime, screenEndTime, minScore, maxScore);
        }

        if (mData != null && !mData.equals(mOldData)) {
            LogUtil.d(TAG, "data is different, refresh.");
            if (mData.size() > 0) {
                float minScore = mData.get(0).mValue;
                float maxScore = minScore;
                for (CurvePoint sleepPoint : mData) {
                    if (sleepPoint.mValue > maxScore) {
                        maxScore = sleepPoint.mValue;
                    }
                    if (sleepPoint.mValue < minScore) {
                        minScore = sleepPoint.mValue;
                    }
                }
                mMaxValue = maxScore;
                mMinValue = minScore;
            }

            // 计算各点在屏幕上的位置，移除起始时间之前的点，并记下其中最后一个
            float maxScore = mMaxValue;
            float minScore = mMinValue;
            float scoreRange = maxScore - minScore;
            CurvePoint nearestPoint = null;

            // Points earlier than the window are removed, and because the list is in time order
            // the last one removed is the latest such point. The x mapping puts the first label's
            // time at 0.045 (-0.135 + 1/6 * 6 * 0.18) and the window end at 0.945. Y is scaled
            // into 0.3 to 0.7: with min 20 and max 30, a value of 25 maps to 0.5. An equal min and
            // max gives every point y 0.5.
            if (maxScore == minScore) {
                Iterator<CurvePoint> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    CurvePoint curPoint = iterator.next();
                    long curPointTime = curPoint.mTimeMillis;
                    if (curPointTime < screenStartTime) {
                        iterator.remove();
                        nearestPoint = curPoint;
                    } else {
                        curPoint.mYPos = CurvePoint.sDefaultYPos;
                        curPoint.mAnimYPos = 0;
                        curPoint.mXPos = -0.135f + (curPointTime - screenStartTime) * 1f / (screenEndTime - screenStartTime) * 6 * Coordinate.sPosStep;
                    }
                }
            } else {
                Iterator<CurvePoint> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    CurvePoint curPoint = iterator.next();
                    long curPointTime = curPoint.mTimeMillis;
                    if (curPointTime < screenStartTime) {
                        iterator.remove();
                        nearestPoint = curPoint;
                    } else {
                        curPoint.mYPos = (curPoint.mValue - mMinValue) / scoreRange * (CurvePoint.sMaxYPos - CurvePoint.sMinYPos) + CurvePoint.sMinYPos;
                        curPoint.mAnimYPos = 0;
                        curPoint.mXPos = -0.135f + (curPointTime - screenStartTime) * 1f / (screenEndTime - screenStartTime) * 6 * Coordinate.sPosStep;
                    }
                }
            }

            // When every point lies before the window, the latest of them is carried to the window
            // start, so the curve still has one point.
            if (mData.size() == 0 && nearestPoint != null) {
                CurvePoint tempPoint = new CurvePoint(screenStartTime, nearestPoint.mValue);
                if (mMaxValue == mMinValue) {
                    tempPoint.mYPos = CurvePoint.sDefaultYPos;
                    tempPoint.mAnimYPos = 0;
                    tempPoint.mXPos = Coordinate.sStartPos;
                } else {
                    tempPoint.mYPos = (tempPoint.mValue - mMinValue) / scoreRange * (CurvePoint.sMaxYPos - CurvePoint.sMinYPos) + CurvePoint.sMinYPos;
                    tempPoint.mAnimYPos = 0;
                    tempPoint.mXPos = Coordinate.sStartPos;
                }
                mData.add(tempPoint);
            }

            // When the first kept point starts right of the first gridline, a point at the window
            // start is added in front. Its value is linearly interpolated from the latest removed
            // point. Example: removed 10:00 at 20, first 12:00 at 26, window start 11:00 gives 26
            // - 6*1h/2h = 23. With no removed point it copies the first value.
            if (mData != null && mData.size() > 0) {
                if (mData.get(0).mXPos > Coordinate.sStartPos) {
                    float tempValue;

                    if (nearestPoint != null) {
                        tempValue = mData.get(0).mValue - ((mData.get(0).mValue - nearestPoint.mValue) * (mData.get(0).mTimeMillis - screenStartTime)) / (mData.get(0).mTimeMillis - nearestPoint.mTimeMillis);
                    } else {
                        tempValue = mData.get(0).mValue;
                    }
                    CurvePoint tempPoint = new CurvePoint(screenStartTime, tempValue);
                    if (mMaxValue == mMinValue) {
                        tempPoint.mYPos = CurvePoint.sDefaultYPos;
                        tempPoint.mAnimYPos = 0;
                        tempPoint.mXPos = Coordinate.sStartPos;
                    } else {
                        tempPoint.mYPos = (tempPoint.mValue - mMinValue) / scoreRange * (CurvePoint.sMaxYPos - CurvePoint.sMinYPos) + CurvePoint.sMinYPos;
                        tempPoint.mAnimYPos = 0;
                        tempPoint.mXPos = Coordinate.sStartPos;
                    }
                    mData.add(0, tempPoint);
                }

            }

            long curTimeMillis = System.currentTimeMillis();
            // 最后一个点早于当前时间时，在当前时刻补一个相同数值的点
            if (mData != null && mData.size() > 0 && mData.get(mData.size() - 1).mTimeMillis < curTimeMillis) {
                CurvePoint originPoint = mData.get(mData.size() - 1);
                CurvePoint interpolationPoint = new CurvePoint(curTimeMillis, originPoint.mValue);
                if (mMaxValue == mMinValue) {
                    interpolationPoint.mYPos = CurvePoint.sDefaultYPos;

                } else {
                    interpolationPoint.mYPos = (interpolationPoint.mValue - mMinValue) / scoreRange * (CurvePoint.sMaxYPos - CurvePoint.sMinYPos) + CurvePoint.sMinYPos;
                }
                interpolationPoint.mAnimYPos = 0;
                interpolationPoint.mXPos = -0.135f + (interpolationPoint.mTimeMillis - screenStartTime) * 1f / (screenEndTime - screenStartTime) * 6 * Coordinate.sPosStep;
                mData.add(interpolationPoint);
            }


            // Control points must be rebuilt after all points are added and moved, because draw
            // pairs them by index with mData.
            calControlPoint();
            for (CurvePoint point : mData) {
                Log.d("resultP", point.toString());
            }
            for (PointF p : mControlPoints) {
                Log.d("resultP_C", p.toString());
            }

            // Uses the same fall-then-rise sequence as setStatus. A running rise is cancelled so
            // the fall starts from its partial scale. An already-running fall keeps going and will
            // show the new data when it rises.
            if (useAnim) {
                if (mInUpAnim) {
                    if (mUpAnim != null) {
                        Log.d("animC", "setdata cancel up");
                        mUpAnim.cancel();
                    }
                }
                if (!mInDownAnim) {
                    Log.d("animC", "setdata do down");
                    downAnim();
                }
            } else {
                postInvalidate();
            }
        }
    }

    /**
     * Only stores the colour and invalidates. The paints pick it up the next time changeTheme
     * runs, which happens at the bottom of a fall.
     */
    public void setHighLightColor(int color) {
        mCustomHighLightColor = color;
        postInvalidate();
    }

    /**
     * Holds one hour label and its gridline. mXPos is a fraction of the view width; the grid
     * starts at sStartPos and steps by sPosStep per hour. equals compares time, position, measured
     * size and text, so setCoordinate's list comparison sees a label as changed when any of these
     * differs. hashCode uses only text, time and position, which stays consistent with equals.
     */
    public static class Coordinate {
        public static final float sStartPos = 0.045f;
        public static final float sPosStep = 0.18f;
        public static int sCoordinateStartHPx = 36;

        public String mTime;
        public long mTimeMillis;
        public float mXPos;
        public float mWidth;
        public float mHeight;

        public Coordinate(String time, long time2, float hPos) {
            mTime = time;
            mTimeMillis = time2;
            mXPos = hPos;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Coordinate that = (Coordinate) o;

            if (mTimeMillis != that.mTimeMillis) return false;
            if (Float.compare(that.mXPos, mXPos) != 0) return false;
            if (Float.compare(that.mWidth, mWidth) != 0) return false;
            if (Float.compare(that.mHeight, mHeight) != 0) return false;
            return mTime != null ? mTime.equals(that.mTime) : that.mTime == null;

        }

        @Override
        public int hashCode() {
            int result = mTime != null ? mTime.hashCode() : 0;
            result = 31 * result + (int) (mTimeMillis ^ (mTimeMillis >>> 32));
            result = 31 * result + (mXPos != +0.0f ? Float.floatToIntBits(mXPos) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Coordinate{" +
                    "mTime='" + mTime + '\'' +
                    ", mTimeMillis=" + mTimeMillis +
                    ", mXPos=" + mXPos +
                    ", mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    '}';
        }
    }

    /**
     * Holds one plotted sample: mValue and mTimeMillis come from the data, while mXPos and mYPos
     * are fractions of the view's width and height that setDataImpl fills in. Y counts upward from
     * the bottom. Values are scaled into sMinYPos to sMaxYPos, and sDefaultYPos is used when all
     * values are equal. equals compares every field, positions included, so a point counts as
     * changed once its layout changes.
     */
    public static class CurvePoint {
        public static final float sDefaultYPos = 0.5f;
        public static final float sMinYPos = 0.3f;
        public static final float sMaxYPos = 0.7f;

        public CurvePoint() {
        }

        public CurvePoint(long tt, float value) {
            mTimeMillis = tt;
            mValue = value;
        }

        public float mXPos;
        public float mYPos;
        public float mValue;
        public long mTimeMillis;
        public float mAnimYPos = 0;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CurvePoint that = (CurvePoint) o;

            if (Float.compare(that.mXPos, mXPos) != 0) return false;
            if (Float.compare(that.mYPos, mYPos) != 0) return false;
            if (Float.compare(that.mValue, mValue) != 0) return false;
            if (mTimeMillis != that.mTimeMillis) return false;
            return Float.compare(that.mAnimYPos, mAnimYPos) == 0;

        }

        @Override
        public int hashCode() {
            int result = (mXPos != +0.0f ? Float.floatToIntBits(mXPos) : 0);
            result = 31 * result + (mYPos != +0.0f ? Float.floatToIntBits(mYPos) : 0);
            result = 31 * result + (mValue != +0.0f ? Float.floatToIntBits(mValue) : 0);
            result = 31 * result + (int) (mTimeMillis ^ (mTimeMillis >>> 32));
            result = 31 * result + (mAnimYPos != +0.0f ? Float.floatToIntBits(mAnimYPos) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "CurvePoint{" +
                    "mXPos=" + mXPos +
                    ", mYPos=" + mYPos +
                    ", mValue=" + mValue +
                    ", mTimeMillis=" + mTimeMillis +
                    ", mAnimYPos=" + mAnimYPos +
                    '}';
        }
    }

    /**
     * Changes only the suffix used by the next label drawn; it does not invalidate, so the label
     * updates on the next redraw.
     */
    public void setUnit(String unit) {
        mUnit = unit;
    }
}
