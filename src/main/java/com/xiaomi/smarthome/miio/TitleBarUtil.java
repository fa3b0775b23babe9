/*
 * Adjusts an Android window's status and navigation bars so that content draws behind them, then
 * pushes a title bar view down by the status bar height so it stays visible. translucent sets the
 * window flags and picks the status bar icon tone, and enableTranslucentStatus chooses that tone
 * from dark mode. setNavigationBar reads bit 1 of its mode as drawing under the navigation bar,
 * and reads mode 3 as doing that and also padding the content view. setTitleBarPadding stores the
 * padding it applied in a view tag, so a later call replaces the offset rather than stacking it.
 */
package com.xiaomi.smarthome.miio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.smarthome.core.server.ReflectUtils;
import com.xiaomi.smarthome.library.DarkModeCompat;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.commonapi.SystemApi;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.smarthome_utils.R;
import com.xiaomi.smarthome.utils.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class TitleBarUtil {
	private static final String TAG = "TitleBarUtil";
	/**
	 * Mode values act as bit flags: setNavigationBar tests bit 1, so mode 0 skips the overlay
	 * branch and only a given color or lightMode has any effect.
	 */
	public static final byte NAVIGATIONBAR_NORMAL = 0;//默认情况下的状态
	public static final byte NAVIGATIONBAR_OVERLAY = 1;//覆盖状态，给Window添加此状态可以使当前Window占满虚拟按键Bar的底部
	/**
	 * Value 3 has bit 1 set, so it gets the full overlay treatment and then also bottom padding on
	 * the content view.
	 */
	public static final byte NAVIGATIONBAR_PADDING = 3;//在 NAVIGATIONBAR_OVERLAY 状态下，增加了padding属性以让开发者获取到实际展示区域

	/**
	 * collapse the status bar / quick settings panel
	 * @param context
	 */
	public static void collapseStatusBar(Context context){
		try {
			// Up to API level R the system close-dialogs broadcast is sent; above R the
			// panel-operation broadcast is sent instead. Any exception is logged and never thrown.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
				context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
			} else {
				context.sendBroadcast(new Intent("action_panels_operation").putExtra("operation","reverse_quick_settings_panel"));
			}
		}catch(Exception e){
			Log.e(TAG,"fatal",e);
		}
	}

	/**
	 * enable and disable translucent status, use window flag to translucent
	 * @param activity
	 */
	public static void enableTranslucentStatus(Activity activity){
		enableTranslucentStatus(activity.getWindow());
	}

	/**
	 * enable and disable white translucent status, use window flag to translucent
	 * @param window
	 */		
	public static void enableWhiteTranslucentStatus(Window window){
		if(window == null){
			return ;
		}

		// Passing false always keeps light status bar icons, whatever the dark mode setting,
		// unlike enableTranslucentStatus.
		translucent(window,false);
	}

	/**
	 * get status bar height.
	 * @param context
	 */
	public static int getStatusHeight(Context context) {
		// -1 means the height is not yet found. The internal status_bar_height dimen id is read by
		// reflection and resolved to pixels, and if any step throws, the height falls back to
		// 20dp, for example 60px at a density of 3.0.
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = ReflectUtils.getInstance(clazz);
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(statusHeight==-1){
			statusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());// 20dp
		}
		return statusHeight;
	}

	/**
	 * Normally we can use this method to check
	 * whether the Activity's ActionBar/StatusBar can support tint.
	 */
	public static boolean isTranslucentEnabled(Activity activity) {
		if (activity == null)
			return false;

		// The same model check in translucent skips all bar setup for this model, and returning
		// false here gives it zero title bar padding to match.
		if (Build.BRAND.equalsIgnoreCase("htc") && Build.MODEL.contains("M8w")) {					
			return false;
		}

		try {
			// Translucency is judged only by whether the window draws its own system bar
			// backgrounds, a flag that translucent sets. Any exception while reading the
			// attributes counts as false.
			if ((activity.getWindow()
					.getAttributes().flags
					& WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
					== WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS){
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	private static boolean setFlymeStatusBarLightMode(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The bit comes from a static field, hence the null receiver, and is merged into
				// the per-window field so that the other bits stay intact. Any reflection failure
				// leaves result false.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	private static boolean setMIUIStatusBarLightMode(Window window, boolean lightMode) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				int flagStatusBarTransparent = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
				int flagStatusBarDarkMode = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
				Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);

				// Both calls pass the same second argument covering both flags. The first argument
				// carries the wanted values, so lightMode includes the dark-mode flag and the
				// other branch leaves it out.
				if (lightMode) {
					setExtraFlags.invoke(window, flagStatusBarTransparent | flagStatusBarDarkMode
							, flagStatusBarTransparent | flagStatusBarDarkMode);
				} else {
					setExtraFlags.invoke(window, flagStatusBarTransparent, flagStatusBarTransparent | flagStatusBarDarkMode);
				}
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	public static void setNavigationBar(Window window, byte paramByte){
		setNavigationBar(window,paramByte,null);
	}

	public static void setSystemBar(Window window){
		if(window == null){
			return ;
		}
		enableTranslucentStatus(window);
		setNavigationBar(window,NAVIGATIONBAR_NORMAL);
	}

	public static void setTitleBar(Activity activity, View root){
		// The padding equals the status bar height only when the activity's window is translucent
		// and is 0 otherwise, so a window that is not translucent keeps its title bar layout.
		setTitleBar(activity,root,getTopPaddingIfTransEnabled(activity));
	}

	/**
	 * Set titlebar.
	 * @param activity
	 */
	public static void setTitleBar(Activity activity) {
		setTitleBar(activity,getTopPaddingIfTransEnabled(activity));
	}

	public static void setTitleBarPadding(View rootView) {
		// Pads by the status bar height without checking translucency, unlike the setTitleBar
		// overloads.
		setTitleBarPadding(getTopPadding(), rootView);
	}

	/**
	 * Make the status bar transparent and draw the content behind it
	 * @param window
	 * @param lightStatusBar whether the status bar uses dark icons
	 */
	public static void translucent(Window window, boolean lightStatusBar) {
		if (Build.BRAND.equalsIgnoreCase("htc") && Build.MODEL.contains("M8w")) {					
			return ;
		}
		try {
			String brand = Build.BRAND;
			// Clearing the legacy translucent flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS lets
			// setStatusBarColor take effect. setSystemUiVisibility below replaces the whole
			// visibility value rather than adding to it, so it must run before setNavigationBar,
			// as in setSystemBar, or the navigation flags would be wiped.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			if (lightStatusBar) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN    //1024
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);      //256
			} else {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			if (lightStatusBar) {
				// On these two brands, light mode uses white with alpha 1 out of 255 instead of a
				// fully transparent color.
				if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("vivo")) {
					window.setStatusBarColor(Color.argb(0x01, 0xFF, 0xFF, 0xFF));
				} else {
					window.setStatusBarColor(Color.TRANSPARENT);
				}
			} else {
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		} catch (Exception ex){
			Log.e(TAG,"translucent",ex);
		}
	}

	/**
	 * enable and disable translucent status, use window flag to translucent
	 * @param window
	 */
	public static void enableTranslucentStatus(Window window) {
		// 透明状态栏
		if (window == null) {
			return;
		}
		// Dark mode passes false and gets light icons, while light mode passes true and gets dark
		// icons, so the icons contrast with the background.
		translucent(window, !DarkModeCompat.isDarkMode(window.getContext()));
	}

	/**
	 * enable and disable white translucent status, use window flag to translucent
	 * @param activity
	 */
	public static void enableWhiteTranslucentStatus(Activity activity){
		if(activity == null){
			return ;
		}
		translucent(activity.getWindow(), false);
	}

	/**
	 * @param window
	 * @param navigationBarMode NAVIGATIONBAR_NORMAL || NAVIGATIONBAR_OVERLAY || NAVIGATIONBAR_PADDING
	 */
	public static void setNavigationBar(Window window, byte navigationBarMode, Integer navigationBarColor){
		setNavigationBar(window, navigationBarMode, false,navigationBarColor);
	}

	/**
	 * @param window
	 * @param navigationBarMode NAVIGATIONBAR_NORMAL || NAVIGATIONBAR_OVERLAY || NAVIGATIONBAR_PADDING
	 * @param lightMode 在开启 NAVIGATIONBAR_OVERLAY 模式下，暗色模式文字 、线 、 icon 都是白色的。改配置设置为true后，反色
	 */
	public static void setNavigationBar(Window window, byte navigationBarMode, boolean lightMode, Integer navigationBarColor){
		if(window == null){
			return;
		}
		View decorView = window.getDecorView();
		// Modes 1 and 3 pass this test and mode 0 does not. The visibility is ORed with its
		// current value, which keeps the layout flags that translucent set.
		if((navigationBarMode & 1) == 1){
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);//将 DecorView 的根布局覆盖在虚拟按键的上面，但是View的大小不会变化
			if(navigationBarMode == NAVIGATIONBAR_PADDING) {
				View contentView = window.findViewById(android.R.id.content);
				if(contentView != null){
					// The bottom padding is set to the navigation bar height as an absolute value,
					// so repeated calls do not stack, and content stays above the keys.
					contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), ViewUtils.getNavigationBarHeight(window.getContext()));
				}
			}
			// An overlay without a color defaults to 0, which is fully transparent, so the bar
			// shows the content underneath.
			if(navigationBarColor == null){
				navigationBarColor = 0;
			}
		}
		// The light navigation bar flag needs API level 26 (O) or higher and is skipped below it.
		if(lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}

		if(navigationBarColor != null){
			// A color with alpha 0 is raised to alpha 1 when the bar uses dark icons or the system
			// is not MIUI, so 0x00000000 becomes 0x01000000. On MIUI without the light flag, alpha
			// 0 is passed through unchanged.
			if(((decorView.getSystemUiVisibility()&View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) == View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR || !SystemApi.isMiui()) && Color.alpha(navigationBarColor) == 0){
				navigationBarColor = Color.argb(1, Color.red(navigationBarColor), Color.green(navigationBarColor), Color.blue(navigationBarColor));
			}
			window.setNavigationBarColor(navigationBarColor);
		}
	}


	public static void setTitleBar(Activity activity, View root, int topPadding){
		// The view under root is searched first and the activity's view second. If neither is
		// found, nothing changes.
		View view = root != null ? root.findViewById(R.id.title_bar) : null;
		if (view == null && activity != null){
			view = activity.findViewById(R.id.title_bar);
		}
		if (view != null) {
			setTitleBarPadding(topPadding, view);
		}
	}

	public static void setTitleBar(Activity activity, int topPadding){
		setTitleBar(activity,null,topPadding);
	}

	public static void setTitleBarPadding(int topPadding, View titleBarView){
		if (titleBarView == null) {
			return;
		}
		// The last applied padding is kept as a tag and read with a default of 0, and only the
		// difference is applied. For example, 60 after 60 adds nothing and 0 after 60 removes the
		// earlier offset.
		int oldPadding = NumberUtils.valueOf(titleBarView.getTag(R.id.title_bar_padding), 0);
		titleBarView.setTag(R.id.title_bar_padding, topPadding);
		ViewGroup.LayoutParams titleParams = titleBarView.getLayoutParams();
		// Only a fixed positive height grows by the difference. MATCH_PARENT (-1) and WRAP_CONTENT
		// (-2) are negative and left as they are. For example, height 144 with old 0 and new 60
		// becomes 204.
		if (titleParams.height > 0) {
			titleParams.height += topPadding - oldPadding;
			titleBarView.setLayoutParams(titleParams);
		}
		// Left, right and bottom padding are always reset to 0, and only the top keeps its earlier
		// value plus the difference.
		titleBarView.setPadding(0, titleBarView.getPaddingTop() + topPadding - oldPadding, 0, 0);
	}

	public static int getTopPadding() {
		int paddingTop = 0;
		// The height comes from ViewUtils with the application context, not from this class's
		// reflection-based getStatusHeight.
		paddingTop = ViewUtils.getStatusHeight(VelvaVioEnvironment.getAppContext());
		return paddingTop;
	}

	public static int getTopPaddingIfTransEnabled(Activity activity) {
		int paddingTop = 0;
		if (isTranslucentEnabled(activity)) {
			paddingTop = getTopPadding();
		}
		return paddingTop;
	}
}
