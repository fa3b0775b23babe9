/*
 * Shows one TabFragment page per room menu of the current home, with page count taken from that
 * home's room device lists. Fragment adds and removals from instantiateItem, destroyItem and
 * setPrimaryItem are gathered in one transaction that finishUpdate commits and runs at once.
 * setData first sets menus and home; later calls compare the new menus, minus "settings", and page
 * count with the old ones, pushing fresh device lists into live fragments when they match and
 * resetting menus otherwise. getItemPosition returns POSITION_NONE, so every notify rebuilds all
 * pages. Live fragments are kept in fragmentMap under their menu name, which is also their
 * FragmentManager tag.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.fragment.TabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPageAdapter extends PagerAdapter {
    private static final String TAG = "MyPageAdapter";
    private static final String SETTING_STR = "settings";

    /**
     * Opened lazily by the first call that needs it and set back to null in finishUpdate after
     * commit.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page last passed to setPrimaryItem; the key, edge and visibility helpers forward to it.
     */
    private TabFragment mCurrentPrimaryItem;
    private final FragmentManager mFragmentManager;
    private IotData mData;
    private Activity mContext;
    /**
     * Page titles and fragment tags, in page order, with "settings" removed.
     */
    private List<String> mMenus = new ArrayList<>();
    /**
     * Holds only fragments between instantiateItem and destroyItem, so pages the pager has not
     * built are missing.
     */
    private Map<String, TabFragment> fragmentMap = new HashMap<>();
    private String mCurrentHomeId = "";

    public MyPageAdapter(FragmentManager fragmentManager, Activity context) {
        mFragmentManager = fragmentManager;
        mContext = context;
    }

    public TabFragment getFragment(String tag) {
        return fragmentMap.get(tag);
    }

    private void logUnExcepted(String message) {
        LogUtil.e(TAG, message);
    }

    public TabFragment getCurrentFragment() {
        return mCurrentPrimaryItem;
    }

    /**
     * Tags come from mMenus while the device list comes from the room list at the same index, so
     * position must fit both lists.
     */
    private TabFragment getItem(int position) {
        String tabTag = makeFragmentTag(position);
        String title = (position < mMenus.size()) ? mMenus.get(position) : "";
        List<Device> devices = mData.getRoomDevices(mCurrentHomeId).get(position);
        TabFragment tabFragment = TabFragment.newDeviceInstance(mContext, devices, tabTag, title);
        // Retained fragments survive activity recreation and are then found by tag in
        // instantiateItem.
        tabFragment.setRetainInstance(true);
        return tabFragment;
    }

    /**
     * The tag is the menu name, so a page keeps its fragment as long as its menu name is
     * unchanged.
     */
    private String makeFragmentTag(int index) {
        return mMenus.get(index);
    }

    /**
     * Returns true only when fragments were updated in place; false when the pages were rebuilt or
     * the new data has no current home, in which case nothing is changed.
     */
    private boolean dispatchDiff(IotData mNewData) {
        if (mNewData == null || mNewData.getCurrentHome() == null) {
            return false;
        }
        String id = mNewData.getCurrentHome().getId();
        // Copies, so removing "settings" does not change the lists held by IotData; remove drops
        // only the first match.
        List<String> newMenus = new ArrayList<String>(mNewData.getMenus(id));
        List<String> oldMenus = new ArrayList<>(mData.getMenus(mCurrentHomeId));

        if (newMenus.contains(SETTING_STR)) {
            newMenus.remove(SETTING_STR);
        }
        if (oldMenus.contains(SETTING_STR)) {
            oldMenus.remove(SETTING_STR);
        }
        // The count must be taken from the old data before the field is replaced on the next line.
        int oldCount = getCount(mData, mCurrentHomeId);
        // From here mData is the new data, so the old count is read before it is replaced.
        mData = mNewData;
        // With old menus [Living, Bed, settings] and new menus [Living, Bed], both compare as
        // [Living, Bed]; if the room list count is also equal, pages are updated in place.
        if (newMenus.equals(oldMenus)
                && oldCount == getCount(mNewData, id)) {
            this.mCurrentHomeId = id;
            for (int i=0; i <= newMenus.size()-1; i++) {
                String newMenu = newMenus.get(i);
                // Null for pages not instantiated, which are then skipped; they get fresh data
                // when built.
                TabFragment fragment = getFragment(makeFragmentTag(i));

                if (fragment != null && !fragment.getCustomTag().equals(newMenu)) {
                    logUnExcepted("assert fragment tag == menu");
                }

                if (fragment != null) {
                    if (fragment.isDeviceTab()) {
                        fragment.onNewDeviceDataArrived(mData.getRoomDevices(mCurrentHomeId).get(i));
                    } else {
                        logUnExcepted("except device fragment");
                    }
                }
            }

            return true;
        } else {
            // Pages are rebuilt: notifyDataSetChanged together with POSITION_NONE makes the pager
            // destroy and recreate each page.
            setMenus(mNewData.getMenus(id));
            this.mCurrentHomeId = id;
            notifyDataSetChanged();
        }

        return false;
    }

    /**
     * Returns 0 for null data or a null room list. The parameter hides the field of the same name.
     */
    private int getCount(IotData mData, String currentHomeId) {
        return mData == null ? 0 : mData.getRoomDevices(currentHomeId) == null ? 0 : mData.getRoomDevices(currentHomeId).size();
    }

    private void setMenus(List<String> newMenus) {
        if (mMenus == null) {
            mMenus = new ArrayList<>();
        }
        mMenus.clear();
        mMenus.addAll(newMenus);
        if (mMenus.contains(SETTING_STR)) {
            mMenus.remove(SETTING_STR);
        }
    }

    public boolean checkLeftEdgeOutScreen() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.checkLeftEdgeOutScreen();
        }

        return false;
    }

    /**
     * Queues the removal; it takes effect when finishUpdate commits.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (f != null) {
            fragmentMap.remove(f.getTag());
            mCurTransaction.remove(f);
        }
    }

    /**
     * Returns false when the page at this position has no live fragment.
     */
    public boolean dispatchKeyEvent(int keycode, KeyEvent event, int position) {
        String fragmentTag = makeFragmentTag(position);
        TabFragment tabFragment = getFragment(fragmentTag);

        if (tabFragment != null) {
            return tabFragment.dispatchKeyEvent(keycode, event);
        }

        return false;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss does not throw when called after the activity has saved its
            // state.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            try {
                // Runs the commit now so fragments exist before the pager uses them; exceptions
                // here are caught and dropped.
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getCount() {
        return getCount(mData, mCurrentHomeId);
    }

    public int getCurrentContainerCount() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.getCurrentContainerCount();
        }

        return 0;
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so each notify recreates all pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        // A fragment already in the FragmentManager under this tag is reused and given a fresh
        // copy of its room's device list.
        TabFragment fragment = (TabFragment)mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        } else {
            fragment.onNewDeviceDataArrived(new ArrayList<Device>(mData.getRoomDevices(mCurrentHomeId).get(position)));
        }

        fragmentMap.put(tag, fragment);

        // Pages other than the primary one start hidden; setPrimaryItem shows the chosen one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    public void onVisible() {
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.onVisible();
        }
    }


    public void selectFirstChild() {
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.selectFirstChild();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // A page belongs to a view when the fragment's root view is that view.
        return ((TabFragment) obj).getView() == view;
    }

    /**
     * A null argument clears data, menus and home and rebuilds. The first non-null data uses its
     * current home, or the first home when there is none; with no home at all, the data is stored
     * but menus and pages stay as they were. Later calls go through dispatchDiff, whose result is
     * returned; all other paths return true.
     */
    public boolean setData(IotData data) {
        if (data != null) {
            if (mData != null) {
                return dispatchDiff(data);
            } else {
                mData = data;
                Home home = data.getCurrentHome();
                if (home == null) {
                    List<Home> homes = data.getHomes();
                    if (homes != null && homes.size() > 0) {
                        home = homes.get(0);
                    }
                }
                if (home != null) {
                    String id = home.getId();
                    setMenus(data.getMenus(id));
                    this.mCurrentHomeId = id;
                    notifyDataSetChanged();
                }
            }
        } else {
            mData = null;
            mMenus = new ArrayList<>();
            mCurrentHomeId = "";
            notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        // Swaps menu and user-visible flags from the old primary page to the new one.
        TabFragment fragment = (TabFragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);

                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }

                // Queued in the same pending transaction, so it takes effect at the next
                // finishUpdate.
                mCurTransaction.setPrimaryNavigationFragment(fragment);
            }
            mCurrentPrimaryItem = fragment;
        }
    }


    @Override
    public void startUpdate(ViewGroup container) {

    }
}
