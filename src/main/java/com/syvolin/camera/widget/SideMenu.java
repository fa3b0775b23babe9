/*
 * Displays a Menu as a chain of full-screen popups, opening one per submenu level to the right of
 * the levels already open. Open popups live in mExpendMenus: showMenu pushes them and onDismiss
 * pops them, so the stack depth is the number of visible levels. Clicks from each level reach
 * mProxyListener, which opens an item's submenu or passes leaf items on to the caller's listener.
 * setMenu or setMenuRes must be called before show.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

import android.view.MenuInflater;

import java.util.Stack;

import androidx.annotation.MenuRes;
import androidx.appcompat.view.menu.MenuBuilder;

import app.res.LayoutIds;
import app.res.ViewIds;

public class SideMenu implements PopupWindow.OnDismissListener {

    private static final String TAG = "SideMenu";
    private Menu mMenu;
    private Context mContext;
    private OnMenuItemClickListener mListener = null;
    private Stack<PopupWindow> mExpendMenus = new Stack<>();
    private String mDid;

    /**
     * Returns true for submenu items without consulting the caller's listener, and false when no
     * listener is set.
     */
    private OnMenuItemClickListener mProxyListener = new OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            if (item.hasSubMenu()) {
                showMenu(item.getSubMenu());
                return true;
            }
            if (mListener != null) {
                return mListener.onMenuItemClicked(item);
            }
            return false;
        }
    };

    private PopupWindow createMenuWindow(Menu menu) {
        View root = LayoutInflater.from(mContext).inflate(LayoutIds.camera_menu_layout, null);
        MenuListView list = root.findViewById(ViewIds.menu_list_view);
        list.init(menu, mDid);
        list.setOnMenuItemClickListener(mProxyListener);
        list.setFocusable(false);
        // The final true makes the popup focusable, so it receives key input.
        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        popupWindow.setOnDismissListener(this);
        return popupWindow;
    }

    private void showMenu(Menu menu) {
        PopupWindow menuWindow = createMenuWindow(menu);
        // The x offset is the summed measured width of the open levels; for example, two open
        // lists 300px wide place the new one at x = 600.
        int width = 0;
        int stackSize = mExpendMenus.size();
        for (int i = 0; i < stackSize; i++) {
            width += mExpendMenus.get(i).getContentView().getMeasuredWidth();
        }
        View contentView = menuWindow.getContentView();
        menuWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, width, 0);
        mExpendMenus.push(menuWindow);
    }

    public void dismiss() {
        // Each dismiss fires onDismiss, which pops the top entry, so this loop empties the stack;
        // without that pop the loop would not end.
        while (!mExpendMenus.isEmpty()) {
            mExpendMenus.peek().dismiss();
        }
    }

    public SideMenu(Context context, String did) {
        mContext = context;
        mDid = did;
    }

    @Override
    public void onDismiss() {
        // Pops the top entry on the assumption that the dismissed popup is the most recent one.
        if (!mExpendMenus.isEmpty()) {
            mExpendMenus.pop();
        }
    }

    public void setMenuRes(@MenuRes int menuRes) {
        // Inflating into a MenuBuilder makes the items MenuItemImpl instances, which MenuListView
        // needs to find the checked exclusive item.
        MenuBuilder builder = new MenuBuilder(mContext);
        MenuInflater menuInflater = new MenuInflater(mContext);
        menuInflater.inflate(menuRes, builder);
        setMenu(builder);
    }

    public void show(){
        if(isShowing()) {
            LogUtil.w(TAG, "show: already showing, skip");
            return;
        }
        showMenu(mMenu);
    }

    public boolean isShowing(){
        return !mExpendMenus.isEmpty();
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true if the click was handled
         */
        boolean onMenuItemClicked(MenuItem item);
    }
}
