package com.xiaomi.smarthome.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points to Glide that hand out {@link GlideRequests}.
 *
 * <p>This class provides the following starting points:
 *     <ul>
 *       <li>{@link #with(Context)}
 *       <li>{@link #with(android.app.Activity)}
 *       <li>{@link #with(androidx.fragment.app.Fragment)}
 *       <li>{@link #with(android.app.Fragment)}
 *       <li>{@link #with(View)}
 *     </ul>
 */
public final class GlideApp {

  /**
   * Only static entry points; never instantiated.
   */
  private GlideApp() { }

  /**
   * Kept only for older callers; prefer init(Context, GlideBuilder), which passes an explicit
   * builder.
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide builder) {
    Glide.init(builder);
  }

  /**
   * Initializes the Glide singleton from the given {@link GlideBuilder}.
   */
  @SuppressLint("VisibleForTests")
  public static void init(Context context, GlideBuilder options) {
    // Must run before the first get or with call, or the options in the builder are not used.
    Glide.init(context, options);
  }

  /**
   * Returns nothing despite its name, so callers cannot use it as a check.
   */
  @SuppressLint("VisibleForTests")
  public static void isInitialized() {
    Glide.isInitialized();
  }

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.tearDown();
  }

  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }

  /**
   * Returns the {@link Glide} singleton for the application.
   */
  public static Glide get(Context context) {
    // Any context works here; the returned instance is the app-wide one, not tied to this context.
    return Glide.get(context);
  }

  /**
   * Returns the {@link GlideRequests} for the given context.
   *
   * @param context Can be any context, will not be retained.
   */
  public static GlideRequests with(Context context) {
    // The cast holds only while the registered request manager factory creates GlideRequests;
    // otherwise it throws ClassCastException.
    return (GlideRequests) Glide.with(context);
  }

  /**
   * Returns the {@link GlideRequests} for the given activity.
   *
   * @param activity The activity to use.
   */
  @Deprecated
  public static GlideRequests with(Activity activity) {
    // Deprecated overload kept for older callers; the FragmentActivity overload below is
    // preferred.
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns the {@link GlideRequests} for the given activity.
   *
   * @param activity The activity to use.
   */
  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns the {@link GlideRequests} for the given fragment.
   *
   * @param fragment The fragment to use.
   */
  public static GlideRequests with(Fragment fragment) {
    // Requests started here follow the fragment's lifecycle, so they pause and clear with it.
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * Returns the {@link GlideRequests} for the given fragment.
   *
   * @param fragment The fragment to use.
   */
  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    // Framework Fragment variant, deprecated along with that class; use the androidx overload.
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * Returns the {@link GlideRequests} for the given view.
   *
   * @param view The view to use.
   */
  public static GlideRequests with(View view) {
    return (GlideRequests) Glide.with(view);
  }

  /**
   * Uses the default cache name; the overload below picks a named subfolder.
   */
  public static File getPhotoCacheDir(Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }
}
