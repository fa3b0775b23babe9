/*
 * Static bridge between the key handling of one TV activity and its slide menu, vertical pager and
 * tab view. `attach` must supply all four before anything acts, and `detach` clears them. Every
 * action first checks `isValid`, so calls made while detached return false or do nothing. Key
 * events flow through `dispatchKeyEvent`: up or down opens the menu when `shouldShow` allows, Back
 * while it is open either exits or jumps to "all", and other keys go to the menu.
 */
package com.xiaomi.smarthome.tv.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.smarthome.tv.ui.TVBaseActivity;
import com.xiaomi.smarthome.tv.ui.view.SlideMenu;
import com.xiaomi.smarthome.tv.ui.view.tab.MenuTabView;
import com.xiaomi.smarthome.tv.ui.view.viewpager.VerticalViewPager;

public class MenuHelper {

    @SuppressLint("StaticFieldLeak")
    private static MenuTabView sMenuHolder;
    @SuppressLint("StaticFieldLeak")
    private static SlideMenu sMenu;
    private static VerticalViewPager sViewPager;
    @SuppressLint("StaticFieldLeak")
    private static TVBaseActivity sActivity;

    private MenuHelper() {
    }

    public static void attach(TVBaseActivity activity, SlideMenu menu, VerticalViewPager viewPager, MenuTabView menuHolder) {
        sActivity = activity;
        sMenu = menu;
        sViewPager = viewPager;
        sMenuHolder = menuHolder;
    }

    public static void detach(){
        sMenu = null;
        sMenuHolder = null;
        sViewPager = null;
        sActivity = null;
    }

    /**
     * Returns true when the key was consumed. While the menu is hidden, Back is forwarded to
     * `sMenu` like any other key.
     */
    public static boolean dispatchKeyEvent(int keyCode) {
        if (!isValid()) {
            return false;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && shouldShow()) {
            show();
            return true;
        }
        if (isShow() && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the app when "all" is already selected or the menu has no "all" entry;
            // otherwise it first moves the selection to "all".
            if (sMenu.isAll() || !sMenu.hasAll()) {
                finishApp();
            } else {
                sMenu.selectAll();
            }
            return true;
        } else {
            return sMenu.dispatchKeyEvent(keyCode);
        }
    }

    /**
     * Returns "Other" both when detached and when any item except "all" is selected.
     */
    public static String getCurrentRoomName() {
        if (sMenu != null && sMenu.isAll()) {
            return "All";
        } else {
            return "Other";
        }
    }

    public static boolean isShow() {
        if (!isValid()) {
            return false;
        }
        return sMenu.isShow();
    }

    public static void setMenuHolderVisible(boolean visible) {
        if (sMenuHolder != null) {
            sMenuHolder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static boolean shouldShow() {
        // The menu may open only while it is hidden and the pager's current container has no
        // children.
        return isValid() && !isShow() && sViewPager.getCurrentContainerChildCount() == 0;
    }

    public static void show() {
        if (!isValid()) {
            return;
        }
        // `beginDelayedTransition` must run before the menu changes, so the system animates the
        // layout change that follows.
        TransitionManager.beginDelayedTransition(sMenu);
        sMenu.show();
        // The tab view is deselected while the menu is open and reselected (and made visible) by
        // `hide`.
        sMenuHolder.setSelected(false);
    }

    public static void hide() {
        if (!isValid()) {
            return;
        }
        TransitionManager.beginDelayedTransition(sMenu);
        sMenu.close();
        sMenuHolder.setVisibility(View.VISIBLE);
        sMenuHolder.setSelected(true);
    }

    private static void finishApp() {
        // Pops the activities via `popAllActivity` before finishing this one.
        sActivity.popAllActivity(sActivity);
        sActivity.finish();
    }

    private static void goHome() {
        // Starts the launcher's home screen through `ACTION_MAIN` with `CATEGORY_HOME`.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        sActivity.startActivity(intent);
    }

    private static boolean isValid() {
        return sActivity != null && sMenu != null
                && sMenuHolder != null && sViewPager != null;
    }
}
