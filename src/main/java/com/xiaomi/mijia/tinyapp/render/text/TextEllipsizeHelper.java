/*
 * Singleton that maps an ellipsize keyword to one of the shared truncation strategy objects. It
 * also stores an Android Context given through init and supplies the ellipsis text.
 */
package com.xiaomi.mijia.tinyapp.render.text;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.velvavio.tinyapp.render.text.ellipse.DefaultTextEllipse;
import com.xiaomi.velvavio.tinyapp.render.text.ellipse.EndTextEllipse;
import com.xiaomi.velvavio.tinyapp.render.text.ellipse.ITextEllipse;
import com.xiaomi.velvavio.tinyapp.render.text.ellipse.MiddleTextEllipse;
import com.xiaomi.velvavio.tinyapp.render.text.ellipse.StartTextEllipse;

//文本省略处理的辅助类，根据省略方式返回对应的处理对象
public class TextEllipsizeHelper {

  /**
   * Returned for any keyword other than head, middle or tail, including null.
   */
  private static final ITextEllipse defaultEllipsePerformer = new DefaultTextEllipse();

  private static final ITextEllipse startEllipsePerformer = new StartTextEllipse();
  private static final ITextEllipse middleEllipsePerformer = new MiddleTextEllipse();
  private static final ITextEllipse endEllipsePerformer = new EndTextEllipse();
  //处理...
  private static final String ELLIPSIS_NORMAL = "\u2026";
  /**
   * Stays null until init is called, and getContext returns null before that.
   */
  private Context mContext;

  public static TextEllipsizeHelper getInstance() {
    return TextEllipsizeHelper.Holder.INSTANCE;
  }

  private static class Holder {

    private static final TextEllipsizeHelper INSTANCE = new TextEllipsizeHelper();
  }

  public ITextEllipse getTextEllipsePerformer(String ellipsize) {
    // The keywords map to strategies by position: head to start, middle to middle, and tail to
    // end; the comparison is exact and case-sensitive.
    if (TextUtils.equals(ellipsize, "head")) {
      return startEllipsePerformer;
    } else if (TextUtils.equals(ellipsize, "middle")) {
      return middleEllipsePerformer;
    } else if (TextUtils.equals(ellipsize, "tail")) {
      return endEllipsePerformer;
    }
    return defaultEllipsePerformer;
  }

  public Context getContext() {
    return mContext;
  }

  /**
   * Returns the single horizontal-ellipsis character U+2026, not three dots.
   */
  public String getEllipsisString() {
    return ELLIPSIS_NORMAL;
  }

  /**
   * Each call replaces the stored Context, and the static singleton keeps that reference for as
   * long as the class stays loaded.
   */
  public void init(Context context) {
    this.mContext = context;
  }
}
