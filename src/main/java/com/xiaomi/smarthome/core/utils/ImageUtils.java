/*
 * Wraps Glide so views load images from URLs, files or resource ids through one private load
 * method, which builds request options from placeholder and error ids, a circle or rounded-corner
 * filter matched to the view's scale type, and an optional listener. It skips views that are null
 * or belong to a finished Activity. Other helpers download a URL to a file, preload a URL into
 * Glide's cache, or fetch a bitmap only for a listener.
 */
package com.xiaomi.smarthome.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import glfilter.GlCenterInside;
import glfilter.GlCircleCrop;
import glfilter.GlFitImage;
import glfilter.GlImage;
import glfilter.GlRoundedCorners;

import java.io.File;

import filter.BaseGlFilter;

/**
 * 封装Image的加载
 */

public class ImageUtils {

    /**
     * Fit scale types pair GlFitImage with the circle crop; every other scale type uses GlImage.
     */
    private static BaseGlFilter buildCircleTransformation(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new BaseGlFilter<>(new GlFitImage(), new GlCircleCrop());
            case CENTER_CROP:
            case CENTER_INSIDE:
                return new BaseGlFilter<>(new GlImage(), new GlCircleCrop());
            case CENTER:
            case MATRIX:
            default:
                return new BaseGlFilter<>(new GlImage(), new GlCircleCrop());
        }
    }

    /**
     * Fit scale types pair GlFitImage with the rounded corners, CENTER_INSIDE uses GlCenterInside,
     * and every other scale type uses GlImage.
     */
    private static BaseGlFilter buildRoundCornerTransformation(ImageView imageView, int cornerRadius) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return new BaseGlFilter<>(new GlFitImage(), new GlRoundedCorners(cornerRadius));
            case CENTER_INSIDE:
                return new BaseGlFilter<>(new GlCenterInside(), new GlRoundedCorners(cornerRadius));
            case CENTER_CROP:
            case CENTER:
            case MATRIX:
            default:
                return new BaseGlFilter<>(new GlImage(), new GlRoundedCorners(cornerRadius));
        }
    }

    /**
     * Blocks until Glide has fetched the file at original size (Integer.MIN_VALUE is Glide's
     * original-size marker) and returns it; any failure gives null.
     */
    public static File downloadImage(Context context, String url) {
        File file = null;
        try {
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            // ignore
        }
        return file;
    }

    /**
     * Starts a load into Glide's caches without any target view.
     */
    public static void preloadImage(Context context, String strUrl) {
        Glide.with(context)
                .load(strUrl)
                .preload();
    }

    /**
     * The view only supplies the Context: the bitmap is not shown in it, and the result or error
     * reaches the caller only through the listener.
     */
    public static void loadImage(ImageView imageView, String url, RequestListener listener) {
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .listener(listener)
                .submit();
    }

    /**
     * -1 for defaultRes, errorRes and radius means none, since load applies each only when it is
     * above zero.
     */
    public static void loadImage(ImageView imageView, String url) {
        load(imageView, url, null, -1, -1, null, false, -1);
    }

    public static void loadImage(ImageView imageView, String url, int defaultRes, int errorRes) {
        load(imageView, url, null, defaultRes, errorRes, null, false, -1);
    }

    public static void loadImage(ImageView imageView, String url, RequestOptions options) {
        load(imageView, url, options, -1, -1, null, false, -1);
    }

    public static void loadCircleImage(ImageView imageView, String url) {
        load(imageView, url, null, -1, -1, null, true, -1);
    }

    public static void loadRoundCornerImage(ImageView imageView, String url, int radius) {
        load(imageView, url, null, -1, -1, null, false, radius);
    }

    public static void loadImage(ImageView imageView, File imageFile) {
        load(imageView, imageFile, null, -1, -1, null, false, -1);
    }

    public static void loadImage(ImageView imageView, File imageFile, RequestOptions options) {
        load(imageView, imageFile, options, -1, -1, null, false, -1);
    }

    public static void loadCircleImage(ImageView imageView, File imageFile) {
        load(imageView, imageFile, null, -1, -1, null, true, -1);
    }

    public static void loadRoundCornerImage(ImageView imageView, File imageFile, int radius) {
        load(imageView, imageFile, null, -1, -1, null, false, radius);
    }

    public static void loadImage(ImageView imageView, int resourceId) {
        load(imageView, resourceId, null, -1, -1, null, false, -1);
    }

    public static void loadImage(ImageView imageView, int resourceId, RequestOptions options) {
        load(imageView, resourceId, options, -1, -1, null, false, -1);
    }

    /**
     * Returns early for a null view or a destroyed or finishing Activity; a Context with no
     * Activity behind it gives null, which isActivityDestroyed treats as alive, so the load goes
     * ahead.
     */
    private static void load(ImageView imageView, Object source, RequestOptions options,
                                  int defaultRes, int errorRes, RequestListener listener, boolean circle, int radius) {
        if (imageView == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(imageView.getContext());
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        // A fresh RequestOptions is used when none is passed; otherwise the caller's options are
        // extended.
        if (options == null) {
            options = new RequestOptions();
        }
        if (defaultRes > 0) {
            options = options.placeholder(defaultRes);
        }
        if (errorRes > 0) {
            options = options.error(errorRes);
        }
        // circle wins over radius, so a call with both gets only the circle crop.
        if (circle) {
            options = options.transform(buildCircleTransformation(imageView));
        } else if (radius > 0) {
            options = options.transform(buildRoundCornerTransformation(imageView, radius));
        }
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                .load(source)
                .apply(options);
        if (listener != null) {
            builder.listener(listener);
        }
        // into binds the request to the view, so Glide shows the placeholder, then the image or
        // the error drawable, in it.
        builder.into(imageView);
    }
}
