/*
 * Static helpers for a React Native bridge. They read typed values out of ReadableMap and
 * ReadableArray, falling back to defaults instead of throwing, and convert between org.json, Gson
 * maps and writable bridge maps and arrays. They also turn bitmaps into Base64 PNG text, and two
 * trace renderers parse a JSON list of layers, draw each layer on a transparent bitmap and return
 * the PNG as Base64. The screenshot helpers render every adapter item or child off-screen and
 * stack the results vertically into one bitmap. The JSON-to-writable converters getMap and
 * getArray call each other recursively for nested values, and getValueString reuses the single-key
 * getters.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.smarthome.library.common.util.ByteUtils;
import com.xiaomi.smarthome.framework.plugin.rn.utils.RnPluginLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIOTUtils {
    /**
     * Returns null when the bitmap is null or a stream call throws; otherwise it returns the whole
     * PNG as one Base64 line (NO_WRAP). PNG is lossless, so the quality argument does not change
     * the output.
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

                // Flushing and closing before toByteArray is harmless because a closed
                // ByteArrayOutputStream keeps its buffer readable, and the finally block repeats
                // both calls without effect.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Always returns a list, which is empty for a null array. Doubles are formatted with the
     * pattern "#", which drops the fraction by rounding: 3.0 becomes "3" and 2.7 becomes "3".
     * Every other element uses toString.
     */
    public static List<String> convertReadableArrayToList(ReadableArray data) {
        List<String> strData = new ArrayList<>();
        if (data == null) {
            return strData;
        }
        List<Object> list = data.toArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object o = list.get(i);
            // Bridge numbers arrive as Double, so without this branch a whole number such as 3
            // would print as "3.0".
            if (o instanceof Double) {
                DecimalFormat df = new DecimalFormat("#");
                strData.add(df.format((Double) o));
            } else {
                strData.add(o.toString());
            }
        }
        return strData;
    }

    /**
     * tracesJson must be an array of layer objects, each with a flat "points" array
     * x0,y0,x1,y1,... and optional "color", "width", "type", "dash" and "fillColor". Layers are
     * drawn in order onto one bitmap, and parse or color errors reach the caller. The result uses
     * Base64.DEFAULT, so unlike bitmapToBase64 it contains line breaks.
     */
    public static String createTracesImageBase64(int imageWidth, int imageHeight, String tracesJson) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // One Paint serves every layer, which is why width, path effect, style and color are set
        // again on each pass.
        Paint painter = new Paint();
        painter.setAntiAlias(true);

        ByteArrayOutputStream baos = null;
        try {
            JSONArray tracesJsonArray = new JSONArray(tracesJson);
            for (int i = 0; i < tracesJsonArray.length(); i++) {
                JSONObject layerItem = tracesJsonArray.getJSONObject(i);
                // color
                String color = "#FFFFFFFF";
                if (layerItem.has("color")) {
                    color = layerItem.getString("color");
                }
                float width = 2.0f;
                if (layerItem.has("width")) {
                    width = (float) layerItem.getDouble("width");
                }
                painter.setStrokeWidth(width);
                // type
                int type = 0;
                if (layerItem.has("type")) {
                    type = layerItem.getInt("type");
                }
                // Type 1 draws dashed strokes. The dash array holds the on and off lengths: 10 and
                // 10, unless "dash" supplies exactly two numbers. Any other type clears an effect
                // left behind by an earlier dashed layer.
                if (type == 1) {
                    float[] dash = new float[]{10, 10};
                    if (layerItem.has("dash")) {
                        JSONArray dashJson = layerItem.getJSONArray("dash");
                        if (dashJson.length() == 2) {
                            dash[0] = (float) dashJson.getDouble(0);
                            dash[1] = (float) dashJson.getDouble(1);
                        }
                    }
                    DashPathEffect dashPathEffect = new DashPathEffect(dash, 0);
                    painter.setPathEffect(dashPathEffect);
                } else {
                    painter.setPathEffect(null);
                }

                // "points" is required; getJSONArray throws a JSONException when it is missing,
                // and that exception ends the whole render.
                JSONArray points = layerItem.getJSONArray("points");
                if ((points.length() % 2 != 0) && (points.length() >= 4)) {
                    throw new Exception("points in json must has valid length");
                }
                // length counts points, not numbers: six entries give three points.
                int length = points.length() / 2;
                // Color.parseColor of a fully transparent value such as "#00000000" also yields 0,
                // so such a value counts as no fill.
                int fillColor = 0;
                if (layerItem.has("fillColor")) {
                    fillColor = Color.parseColor(layerItem.getString("fillColor"));
                }
                // fill
                if (fillColor != 0) {
                    Path path = new Path();
                    // Y is flipped against imageHeight, so input coordinates use a bottom-left
                    // origin: with a height of 100, the point (10, 20) lands at canvas (10, 80).
                    path.moveTo((float) points.getDouble(0), imageHeight - (float) points.getDouble(1));
                    for (int c = 1; c < length; c++) {
                        path.lineTo((float) points.getDouble(2 * c), imageHeight - (float) points.getDouble(2 * c + 1));
                    }
                    painter.setStyle(Paint.Style.FILL);
                    painter.setColor(fillColor);
                    canvas.drawPath(path, painter);
                }

                // The outline is drawn after the fill so it sits on top. drawLines takes separate
                // segments of four floats each, so every consecutive pair of points becomes its
                // own segment.
                painter.setColor(Color.parseColor(color));
                // line to line
                float[] originData = new float[4 * (length - 1)];
                // Segment c joins point c-1 to point c and fills slots 4c-4 to 4c-1, with both y
                // values flipped. Three points give eight floats: segments p0-p1 and p1-p2.
                for (int c = 1; c < length; c++) {
                    originData[4 * c - 4] = (float) points.getDouble(2 * (c - 1));
                    originData[4 * c - 3] = imageHeight - (float) points.getDouble(2 * (c - 1) + 1);

                    originData[4 * c - 2] = (float) points.getDouble(2 * c);
                    originData[4 * c - 1] = imageHeight - (float) points.getDouble(2 * c + 1);
                }
                canvas.drawLines(originData, painter);
            }
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // The bitmap is recycled only on this success path; when an exception is rethrown it
            // is not recycled here.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return base64;
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the same layer format as createTracesImageBase64, but each layer becomes a single Path
     * that is either filled or stroked, never both. Any exception is printed and the method
     * returns an empty string instead of throwing.
     */
    public static String createTracesImageBase64V2(int imageWidth, int imageHeight, String tracesJson) throws Exception {
        String path = "";
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint painter = new Paint();
        painter.setAntiAlias(true);
        painter.setStrokeJoin(Paint.Join.ROUND);
        // The round join smooths corners where stroke segments meet. SRC mode writes the paint
        // color in place of the pixels underneath, so where layers overlap, a later layer replaces
        // earlier pixels, alpha included, instead of blending over them.
        painter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        try {
            JSONArray tracesJsonArray = new JSONArray(tracesJson);
            for (int i = 0; i < tracesJsonArray.length(); i++) {
                JSONObject layerItem = tracesJsonArray.getJSONObject(i);
                // color
                String color = "#FFFFFFFF";
                if (layerItem.has("color")) {
                    color = layerItem.getString("color");
                }
                float width;
                if (layerItem.has("width")) {
                    width = (float) layerItem.getDouble("width");
                } else {
                    width = 2.0f;
                }
                painter.setStrokeWidth(width);
                // type
                int type = 0;
                if (layerItem.has("type")) {
                    type = layerItem.getInt("type");
                }
                if (type == 1) {
                    float[] dash = new float[]{10, 10};
                    if (layerItem.has("dash")) {
                        JSONArray dashJson = layerItem.getJSONArray("dash");
                        if (dashJson.length() == 2) {
                            dash[0] = (float) dashJson.getDouble(0);
                            dash[1] = (float) dashJson.getDouble(1);
                        }
                    }
                    DashPathEffect dashPathEffect = new DashPathEffect(dash, 0);
                    painter.setPathEffect(dashPathEffect);
                } else {
                    painter.setPathEffect(null);
                }
                JSONArray points = layerItem.getJSONArray("points");
                if ((points.length() % 2 != 0) && (points.length() >= 4)) {
                    throw new Exception("points in json must has even length");
                }
                int length = points.length() / 2;
                int fillColor = 0;
                if (layerItem.has("fillColor")) {
                    fillColor = Color.parseColor(layerItem.getString("fillColor"));
                }

                // Points become one connected path, using the same bottom-left origin flip as the
                // first renderer.
                Path pathItem = new Path();
                pathItem.moveTo((float) points.getDouble(0), imageHeight - (float) points.getDouble(1));
                for (int c = 1; c < length; c++) {
                    pathItem.lineTo((float) points.getDouble(2 * c), imageHeight - (float) points.getDouble(2 * c + 1));
                }

                // A nonzero fill paints the path's interior in fillColor, and "color" is then
                // unused; otherwise the path is stroked in "color" at the layer's width.
                if (fillColor != 0) {
                    painter.setStyle(Paint.Style.FILL);
                    painter.setColor(fillColor);
                } else {
                    painter.setStyle(Paint.Style.STROKE);
                    painter.setColor(Color.parseColor(color));
                }
                painter.setAntiAlias(true);

                canvas.drawPath(pathItem, painter);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            path = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // Recycling happens only after a successful encode; on failure the caught exception
            // skips it and path stays "".
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Returns null for a null map, a missing or null key, or a read that throws, for example when
     * the value is not an array.
     */
    public static ReadableArray getArray(ReadableMap data, String key) {
        if (data == null) {
            return null;
        }
        try {
            if (data.hasKey(key) && !data.isNull(key)) {
                return data.getArray(key);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns 0 as the default through the three-argument overload.
     */
    public static double getDouble(ReadableMap data, String key) {
        return getDouble(data, key, 0);
    }

    /**
     * Returns 0 as the default through the three-argument overload.
     */
    public static int getInt(ReadableMap data, String key) {
        return getInt(data, key, 0);
    }

    /**
     * Returns null for a null map, a missing or null key, or a value that is not a map.
     */
    public static ReadableMap getMap(ReadableMap data, String key) {
        if (data == null) {
            return null;
        }
        try {
            if (data.hasKey(key) && !data.isNull(key)) {
                return data.getMap(key);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Looks through ActivityManager's running processes for the entry whose pid matches this
     * process. Returns "" for a null context, a null process list or no match.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Returns "" as the default through the three-argument overload.
     */
    public static String getString(ReadableMap data, String key) {
        return getString(data, key, "");
    }

    /**
     * Converts the value at key to text according to its bridge type. It returns defaultValue for
     * a null map, an empty key or a missing key. A key that holds null also keeps the default,
     * because no case handles the Null type.
     */
    public static String getValueString(ReadableMap properties, String key, String defaultValue) {
        String value = defaultValue;
        if (properties == null || TextUtils.isEmpty(key)) {
            return value;
        }
        if (properties.hasKey(key)) {
            switch (properties.getType(key)) {
                case Number:
                    try {
                        // Integral numbers print without a decimal part; others keep the double
                        // form, for example "1.5".
                        double number = properties.getDouble(key);
                        value = number == (int) number ? String.valueOf((int) number) : String.valueOf(number);
                    } catch (Exception e) {
                        value = String.valueOf(properties.getDouble(key));
                    }
                    break;
                case Boolean:
                    value = String.valueOf(properties.getBoolean(key));
                    break;
                case String:
                    value = getString(properties, key);
                    break;
                // Maps and arrays fall back on the toString of the bridge object.
                case Map:
                    value = getMap(properties, key).toString();
                    break;
                case Array:
                    value = getArray(properties, key).toString();
                    break;
            }
        }
        return value;
    }

    /**
     * Appends the separator before each element and then cuts off the first one: ["a","b"] with
     * "," builds ",a,b" and returns "a,b". A null or empty list returns "".
     */
    public static final String join(List<String> list, String separator) {
        StringBuffer sbStr = new StringBuffer();
        if (list != null) {
            for (String str : list) {
                sbStr.append(separator);
                sbStr.append(str);
            }
        }
        if (0 == sbStr.length()) {
            return "";
        }
        return sbStr.substring(separator.length());
    }

    /**
     * Gson parses into a HashMap whose numeric values become Double. A parse failure is logged
     * with the input and stack trace and yields an empty map rather than throwing.
     */
    private static Map<String, Object> jsonStrToMap(String jsonString) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> map = gson.fromJson(jsonString, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            return map;
        } catch (Exception e) {
            String error_msg = "jsonStrToMap occur exception! jsonString = " + jsonString + "\n exception:" + Log.getStackTraceString(e);
            RnPluginLog.addFrameworkLog("MIOTUtils", error_msg);
        }
        return new HashMap<String, Object>();
    }

    /**
     * Arguments.makeNativeMap copies the plain map into a bridge map that can be handed to
     * JavaScript.
     */
    public static WritableMap jsonStrToWritableMap(String jsonString) {
        WritableMap argumentMap = Arguments.makeNativeMap(jsonStrToMap(jsonString));
        return argumentMap;
    }

    /**
     * Returns the "uri" string of the first usable entry, or null. With one element, that element
     * must be a map with a non-null "uri". With several elements, null entries are skipped and the
     * first non-null map decides: its "uri" is returned, or null if it has none, and later entries
     * are never checked.
     */
    public static String parseRequire(ReadableArray pluginPackageConfig) {
        if (pluginPackageConfig == null || pluginPackageConfig.size() == 0) {
            return null;
        }
        String name = null;
        if (pluginPackageConfig.size() == 1) {
            ReadableMap nameMap = pluginPackageConfig.getMap(0);
            if (nameMap == null) {
                return null;
            }
            if (!nameMap.hasKey("uri") || nameMap.isNull("uri")) {
                return null;
            }
            name = nameMap.getString("uri");
        } else {
            for (int i = 0; i < pluginPackageConfig.size(); i++) {
                ReadableMap nameMap = pluginPackageConfig.getMap(i);
                if (nameMap == null) {
                    continue;
                }
                if (!nameMap.hasKey("uri") || nameMap.isNull("uri")) {
                    return null;
                }
                name = nameMap.getString("uri");
                break;
            }
        }
        return name;
    }

    /**
     * Reparses the bridge array's toString output with org.json. A null input or a parse failure
     * gives "[]", and the failure is logged.
     */
    public static String readableArrToJsonStr(ReadableArray readableArray) {
        if (readableArray == null) {
            return new JSONArray().toString();
        }
        try {
            JSONArray jsonObject = new JSONArray(readableArray.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            RnPluginLog.e(e.toString());
            return new JSONArray().toString();
        }
    }

    /**
     * A null map or a parse failure gives "{}". When the parsed text has a top-level "NativeMap"
     * member, that member's string form is returned in place of the whole object.
     */
    public static String readableMapToJsonStr(ReadableMap readableMap) {
        if (readableMap == null) {
            return new JSONObject().toString();
        }
        try {
            JSONObject jsonObject = new JSONObject(readableMap.toString());
            if (jsonObject.has("NativeMap")) {
                return jsonObject.getString("NativeMap");
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            RnPluginLog.e(e.toString());
            return new JSONObject().toString();
        }
    }

    /**
     * 对ListView进行截图
     *
     * @param listView 列表View
     */
    public static Bitmap shotListView(ListView listView) {
        // Each row is built fresh with a null convertView, measured at the list's exact width with
        // unbounded height, and laid out so its drawing cache can be rendered off-screen.
        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int allItemsHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemscount; i++) {

            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            Bitmap drawingCache = childView.getDrawingCache();
            if (drawingCache != null) {
                bmps.add(drawingCache);
            }
            // Height is summed for every row, including rows whose drawing cache came back null.
            allItemsHeight += childView.getMeasuredHeight();
        }

        Bitmap bigBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), allItemsHeight, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);

        Paint paint = new Paint();
        int iHeight = 0;

        // Rows are stacked top to bottom in adapter order, and each cache bitmap is recycled as
        // soon as it has been copied into the big bitmap.
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            bmp.recycle();
        }

        return bigBitmap;
    }

    /**
     * 截取recyclerview所有内容
     */
    public static Bitmap shotRecyclerView(RecyclerView recyclerView) {
        // Returns null when the RecyclerView has no adapter.
        Bitmap bitmap = null;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (null != adapter) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            // The LruCache does not override sizeOf, so its limit of one eighth of the maximum
            // heap in kilobytes counts entries, not bytes.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // For each position a new holder is created and bound, separate from the views the
                // RecyclerView is showing. The holder's view is then measured at the view's exact
                // width with unbounded height and laid out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }
            bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Only a plain ColorDrawable background is painted under the items; any other
            // background leaves the bitmap transparent.
            Drawable bgDrawable = recyclerView.getBackground();
            if (bgDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
                int color = colorDrawable.getColor();
                canvas.drawColor(color);
            }
            for (int i = 0; i < size; i++) {
                Bitmap bmp = bitmaCache.get(String.valueOf(i));
                // items without a drawing cache were never stored
                if (bmp == null) {
                    continue;
                }
                canvas.drawBitmap(bmp, 0, iHeight, paint);
                // The offset grows only by bitmaps actually drawn, so drawn items stay contiguous
                // while the canvas keeps the full summed height.
                iHeight += bmp.getHeight();
                bmp.recycle();
            }
        }

        return bitmap;
    }

    /**
     * 对ScrollView进行截图
     */
    public static Bitmap shotScrollView(FrameLayout frameLayout) {
        // Heights come from the children's last layout pass, so the views must already be laid out
        // before this is called.
        int h = 0;
        Bitmap bitmap = null;
        //获取子布局 实际高度
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            h += frameLayout.getChildAt(i).getHeight();
            // Each live child's background is set to opaque white, which gives the RGB_565 bitmap
            // a white backdrop. RGB_565 has no alpha channel, so it cannot hold transparency.
            frameLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        //生产对应大小的bitmap
        bitmap = Bitmap.createBitmap(frameLayout.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Parses hex text two characters per byte after lower-casing it: "0aFf" gives {0x0a, (byte)
     * 0xff}. A trailing odd character is ignored because the length is halved, and null gives an
     * empty array.
     */
    public static byte[] string2Byte(String str) {
        if (str == null)
            return new byte[0];
        byte[] array = new byte[str.length() >> 1];
        char[] bs = str.toLowerCase().toCharArray();
        for (int i = 0; i < array.length; i++) {
            int c = i << 1;
            int val = (char2Int(bs[c]) << 4) | char2Int(bs[c + 1]);
            array[i] = (byte) val;
        }
        return array;
    }

    /**
     * Appends each element of jsonArray to writableArray, recursing through getMap for nested
     * objects and through itself for nested arrays. Integer is tested before Number, so whole
     * numbers stay ints while Long and Double go in as doubles. JSONObject.NULL and other types
     * are skipped, so the output can be shorter than the input.
     */
    public static void getArray(JSONArray jsonArray, WritableArray writableArray) {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Object object = jsonArray.opt(i);
            if (object instanceof JSONObject) {
                WritableMap writableMap = Arguments.createMap();
                getMap((JSONObject) object, writableMap);
                writableArray.pushMap(writableMap);
            } else if (object instanceof JSONArray) {
                WritableArray writableArrayChild = Arguments.createArray();
                getArray((JSONArray) object, writableArrayChild);
                writableArray.pushArray(writableArrayChild);
            } else if (object instanceof Boolean) {
                writableArray.pushBoolean((Boolean) object);
            } else if (object instanceof Integer) {
                writableArray.pushInt((Integer) object);
            } else if (object instanceof String) {
                writableArray.pushString((String) object);
            } else if (object instanceof Number) {
                writableArray.pushDouble(((Number) object).doubleValue());
            }
        }
    }

    /**
     * Returns defaultValue for a null map, a missing or null key, or a value that cannot be read
     * as a number.
     */
    public static double getDouble(ReadableMap data, String key, double defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        try {
            if (data.hasKey(key) && !data.isNull(key)) {
                return data.getDouble(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Returns defaultValue for a null map, a missing or null key, or a value that cannot be read
     * as an int.
     */
    public static int getInt(ReadableMap data, String key, int defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        try {
            if (data.hasKey(key) && !data.isNull(key)) {
                return data.getInt(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Returns null for a null array, a null element, or an index the size check rejects. A
     * negative index passes the check, but the read throws and the catch returns null.
     */
    public static ReadableMap getMap(ReadableArray data, int index) {
        if (data == null) {
            return null;
        }
        try {
            if (data.size() > index && !data.isNull(index)) {
                return data.getMap(index);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * defaultValue also covers a value of another type, whose read throws.
     */
    public static String getString(ReadableMap data, String key, String defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        try {
            if (data.hasKey(key) && !data.isNull(key)) {
                return data.getString(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Copies every key of jsonObject into writableMap, using the same type order and skipping
     * rules as the array overload; nested values are converted recursively.
     */
    public static void getMap(JSONObject jsonObject, WritableMap writableMap) {
        if (jsonObject == null) {
            return;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object object = jsonObject.opt(key);
            if (object instanceof JSONObject) {
                WritableMap writableMapChild = Arguments.createMap();
                getMap((JSONObject) object, writableMapChild);
                writableMap.putMap(key, writableMapChild);
            } else if (object instanceof JSONArray) {
                WritableArray writableArray = Arguments.createArray();
                getArray((JSONArray) object, writableArray);
                writableMap.putArray(key, writableArray);
            } else if (object instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) object);
            } else if (object instanceof Integer) {
                writableMap.putInt(key, (Integer) object);
            } else if (object instanceof String) {
                writableMap.putString(key, (String) object);
            } else if (object instanceof Number) {
                writableMap.putDouble(key, ((Number) object).doubleValue());
            }
        }
    }

    /**
     * A null array gives null; otherwise ByteUtils.toHexString does the conversion.
     */
    public static String byte2String(byte[] array) {
        if (array == null)
            return null;
        return ByteUtils.toHexString(array);
    }

    /**
     * Reads four bytes little-endian starting at startIndex: {0x01, 0x02, 0x00, 0x00} gives 0x0201
     * = 513. Masking with 0xFF stops negative bytes from sign-extending. The array must hold at
     * least four bytes from startIndex.
     */
    public static int bytesToInt(byte[] b, int startIndex) {
        return (b[startIndex] & 0xFF) | (b[startIndex + 1] & 0xFF) << 8 | (b[startIndex + 2] & 0xFF) << 16 | (b[startIndex + 3] & 0xFF) << 24;
    }

    /**
     * Maps a lower-case hex digit to its value: 'c' gives 12. For '7', 'c' minus 'a' plus 10 comes
     * out negative (-32), so it falls back to '7' minus '0', which is 7.
     */
    private static int char2Int(char c) {
        int i = c - 'a' + 10;
        if (i < 0) {
            i = c - '0';
        }
        return i;
    }

    /**
     * Returns false for a null map, a missing or null key, or a value that is not a boolean.
     */
    public static boolean getBoolean(ReadableMap data, String key) {
        if (data == null) {
            return false;
        }
        try {
            if (data.hasKey(key) && !data.isNull(key)) {
                return data.getBoolean(key);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Goes through the JSON text and Gson, so every number comes out as a double. A null json
     * throws a NullPointerException at toString.
     */
    public static WritableMap jsonObjToWritableMap(JSONObject json) {
        String jsonString = json.toString();
        return jsonStrToWritableMap(jsonString);
    }
}
