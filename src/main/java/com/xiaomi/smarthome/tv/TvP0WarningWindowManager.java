/*
 * Shows one overlay window that pages through alarm warnings, one page per message, and turns to
 * the next page every five seconds while more than one page exists. showP0WarningWindow builds the
 * ViewPager and a key-intercepting root FrameLayout on first use, then appends a page tagged with
 * its P0Msg, jumps to it and attaches the root through CommonWindowManager if it is not yet
 * attached. Back or D-pad center dismisses the visible page through dismissSelectedP0Warning,
 * which also reports it to the server, and the window is removed once no pages remain.
 * contentViews is the page list shared by the adapter, the carousel step and the key handler.
 */
package com.xiaomi.smarthome.tv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.utils.ImageUtils;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.utils.CollectionUtils;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonWindowManager;
import com.xiaomi.smarthome.tv.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TvP0WarningWindowManager {
    private static final String TAG = TvP0WarningWindowManager.class.getSimpleName();
    //燃气泄漏
    public static final String GAS_LEAK = "gas_leak";
    //漏水
    public static final String WATER_LEAK = "water_leak";
    //烟雾
    public static final String SMOKE = "smoke";
    //闯锁
    public static final String BREAK_LOCK = "break_lock";
    private ViewPager viewPager;
    private P0Adapter p0Adapter;
    /**
     * Pages in display order; the adapter count, the carousel and the key handler all index into
     * this list, and each page's tag holds the P0Msg it shows.
     */
    private List<View> contentViews = new ArrayList<>();
    private FrameLayout mRootView;

    /**
     * Set false for TIME_DISTANCE ms after a key press closes the window; in that gap back and
     * center presses fall through to normal dispatch instead of being consumed.
     */
    private boolean flag = true;

    private static TvP0WarningWindowManager sInstance;


    private TvP0WarningWindowManager() {

    }

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two racing callers from both constructing one.
     */
    public static TvP0WarningWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (TvP0WarningWindowManager.class) {
                if (sInstance == null)
                    sInstance = new TvP0WarningWindowManager();
            }
        }
        return sInstance;
    }

    /**
     * Bound to the main looper so each carousel step touches the ViewPager on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int currentIndex = viewPager.getCurrentItem();
            currentIndex++;
            // Advances one page and wraps to the start: with 3 pages, index 2 becomes 3 % 3 = 0;
            // smooth scroll is off, so the switch is instant.
            viewPager.setCurrentItem(currentIndex % CollectionUtils.size(contentViews), false);
            runP0Loop();
        }
    };

    /**
     * Removing the pending step before posting makes repeated calls restart the 5 s timer instead
     * of stacking steps; with 0 or 1 pages nothing new is scheduled.
     */
    private void runP0Loop() {
        if (CollectionUtils.size(contentViews) <= 1) {
            return;
        }
        mainHandler.removeCallbacks(loopRunnable);
        mainHandler.postDelayed(loopRunnable, 5 * 1000);
    }

    /**
     * Milliseconds before keys are consumed again after a key-triggered dismissal, and before
     * CommonWindowManager's destroy status is reset.
     */
    private static final long TIME_DISTANCE = 500;

    /**
     * Sends a POST whose single "data" query holds the JSON {did, msgId, type: 1}, using the
     * Crypto.RC4 option; the parser passes the response through unchanged and both outcomes are
     * only logged, so the local dismissal never waits on the server.
     */
    private void syncP0DismissMsgToServer(P0Msg p0Msg) {
        List<KeyValuePair> pairs = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            object.put("did", p0Msg.did);
            object.put("msgId", p0Msg.msgId);
            object.put("type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyValuePair dataPair = new KeyValuePair("data", object.toString());
        pairs.add(dataPair);
        NetRequest request = new NetRequest.Builder().
                method("POST").
                path("/scenesrv/apppushservice/clear_firmware_p0_alert").addQueries(pairs).build();
        JsonParser jsonParser = new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject jsonObject) throws JSONException {
                return jsonObject;
            }
        };
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(App.sGetAndroidContext(), request, jsonParser, Crypto.RC4, new AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.d(TAG, "syncP0DismissMsgToServer onSuccess: " + object.toString());
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                Log.d(TAG, "syncP0DismissMsgToServer onFailure: " + error.getCode() + "   " + error.getmExtraMsg() + "---" + error.getDetail());
            }
        });
    }

    /**
     * Removes the first page whose P0Msg has a matching msgId, then refreshes the adapter and
     * moves to a following page; before the window is built it does nothing, and an unknown id
     * removes nothing but still refreshes and restarts the carousel.
     */
    public void dismissSelectedP0Warning(String p0MsgId, boolean syncToServer) {
        if (viewPager == null || p0Adapter == null) {
            return;
        }
        // Read before removal, then incremented: with 3 pages showing index 1, removal leaves 2
        // pages, index becomes 2, which is >= 2, so it wraps to 0.
        int index = viewPager.getCurrentItem();
        if (CollectionUtils.isNotEmpty(contentViews)) {
            Iterator<View> it = contentViews.iterator();
            while (it.hasNext()) {
                Object object = it.next().getTag();
                if (object != null && object instanceof P0Msg) {
                    P0Msg p0Msg = (P0Msg) object;
                    if (TextUtils.equals(p0MsgId, p0Msg.msgId)) {
                        if (syncToServer) {
                            syncP0DismissMsgToServer(p0Msg);
                        }
                        // Iterator removal keeps the loop valid while deleting; break stops after
                        // the first match, so duplicate ids take one call each.
                        it.remove();
                        break;
                    }
                }
            }
        }
        Log.d(TAG, "dismissSelectedP0Warning:" + p0MsgId + "---剩余size:" + CollectionUtils.size(contentViews));
        // Must come before setCurrentItem so the pager already sees the new count.
        p0Adapter.notifyDataSetChanged();
        index++;
        if (index >= CollectionUtils.size(contentViews)) {
            index = 0;
        }
        // An empty list skips setCurrentItem; this method never removes the window itself.
        if (CollectionUtils.isNotEmpty(contentViews)) {
            viewPager.setCurrentItem(index, false);
        }
        runP0Loop();
    }


    /**
     * Data for one page: msgId identifies it for dismissal, did and msgId go to the server, model
     * selects the icon, and time is a timestamp string shown as HH:mm:ss.
     */
    public static class P0Msg {
        String msgId;
        String time;
        String title;
        String description;
        String homeName;
        String roomName;
        String did;
        String model;

        public P0Msg(String msgId, String time, String title, String description, String homeName, String roomName, String did, String model) {
            this.msgId = msgId;
            this.time = time;
            this.title = title;
            this.description = description;
            this.homeName = homeName;
            this.roomName = roomName;
            this.did = did;
            this.model = model;
        }
    }

    /**
     * Appends one page for p0Msg and shows it; calling twice with the same msgId adds two separate
     * pages.
     */
    public void showP0WarningWindow(Context context, P0Msg p0Msg) {
        if (viewPager == null || mRootView == null) {
            // Built only once; later calls reuse the pager, adapter and root, so the window always
            // has a single root view.
            View viewContent = LayoutInflater.from(context).inflate(R.layout.p0_warning_view_container, null);
            viewPager = viewContent.findViewById(R.id.viewPager);
            p0Adapter = new P0Adapter();
            viewPager.setAdapter(p0Adapter);
            // Keeps up to 3 pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            mRootView = new FrameLayout(context) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Consumes back or D-pad center for any action other than key up; key up and
                    // all other keys go to normal dispatch.
                    if (flag && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            | event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                            && event.getAction() != KeyEvent.ACTION_UP) {
                        Log.d(TAG, "是否有弹窗正被销毁：" + CommonWindowManager.getInstance().isDestoryWindow());
                        // Stops the carousel so the index read next is the page the user sees;
                        // dismissal restarts it when more than one page remains.
                        mainHandler.removeCallbacks(loopRunnable);
                        int currentIndex = viewPager.getCurrentItem();
                        Log.d(TAG, "currentIndex：" + currentIndex);
                        if (getInstance().hasP0WarningWindow() && currentIndex < CollectionUtils.size(contentViews)) {
                            Object object = contentViews.get(currentIndex).getTag();
                            if (object != null && object instanceof P0Msg) {
                                P0Msg p0Msg = (P0Msg) object;
                                dismissSelectedP0Warning(p0Msg.msgId, true);
                            }
                        }
                        // Closes the window once the last page is gone, unless CommonWindowManager
                        // reports a window being destroyed; flag then stays false for 500 ms until
                        // the destroy status is reset.
                        if (!getInstance().hasP0WarningWindow() && !CommonWindowManager.getInstance().isDestoryWindow()) {
                            CommonWindowManager.getInstance().dismissWindow(mRootView);
                            flag = false;
                            CoreApi.getGlobalHandler().postDelayed(() -> {
                                flag = true;
                                CommonWindowManager.getInstance().setDestoryWindowStatus(false);
                            }, TIME_DISTANCE);
                        }
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
            mRootView.addView(viewContent);
            // Focusable and clickable so the root can take focus and receive the keys handled
            // above.
            mRootView.setFocusable(true);
            mRootView.setClickable(true);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.p0_warning_view, null);
        ImageView iconView = view.findViewById(R.id.p0_icon);
        TextView titleView = view.findViewById(R.id.p0_waring_title);
        TextView home = view.findViewById(R.id.p0_waring_home_msg);
        TextView house = view.findViewById(R.id.p0_waring_house_msg);
        TextView time = view.findViewById(R.id.p0_waring_time_msg);
        // Icon comes from the plugin config for the device model, with mj_p0_default passed for
        // both fallback images.
        ImageUtils.loadImage(iconView, SmartHomeClient.getPluginConfig().getRealIcon(p0Msg.model), R.drawable.mj_p0_default, R.drawable.mj_p0_default);
        // The tag is the only link from a page to its message; dismissal and the key handler find
        // messages through it.
        view.setTag(p0Msg);
        contentViews.add(view);
        titleView.setText(p0Msg.title);
        // A missing time, home or room shows the "not obtained" string instead of an empty field.
        if (!TextUtils.isEmpty(p0Msg.time)) {
            time.setText(TimeUtils.timeStamp2Date(p0Msg.time, "HH:mm:ss"));
        } else {
            time.setText(com.xiaomi.smarthome.tv.R.string.miot_not_obtained);
        }
        if (!TextUtils.isEmpty(p0Msg.homeName)) {
            home.setText(p0Msg.homeName);
        } else {
            home.setText(com.xiaomi.smarthome.tv.R.string.miot_not_obtained);
        }
        if (!TextUtils.isEmpty(p0Msg.roomName)) {
            house.setText(p0Msg.roomName);
        } else {
            house.setText(com.xiaomi.smarthome.tv.R.string.miot_not_obtained);
        }
        p0Adapter.notifyDataSetChanged();
        // Jumps to the newest page so the latest warning is shown first.
        viewPager.setCurrentItem(contentViews.size() - 1, false);
        // Attached only once; later messages just add pages to the root already on screen.
        if (!mRootView.isAttachedToWindow()) {
            CommonWindowManager.getInstance().showWindow(context, mRootView, 0, 0, Gravity.CENTER,
                    true, false);
        }
        StatHelper.recordShowPushP0Msg(p0Msg.did, p0Msg.model);
        Log.d(TAG, "showP0WarningWindow：p0MsgId: " + p0Msg.msgId + "---size:" + CollectionUtils.size(contentViews));
        // Restarts the 5 s timer, so a new warning stays a full period before the carousel moves
        // on.
        runP0Loop();
    }

    /**
     * True while any page exists; the key handler uses it to decide whether to close the window.
     */
    public boolean hasP0WarningWindow() {
        return CollectionUtils.isNotEmpty(contentViews);
    }

    /**
     * Serves contentViews directly as pages; each view is its own page key, so isViewFromObject
     * compares identity.
     */
    public class P0Adapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(contentViews.get(position));
            return contentViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(contentViews);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always rebuilt on notifyDataSetChanged
            return -2;
        }
    }

}
