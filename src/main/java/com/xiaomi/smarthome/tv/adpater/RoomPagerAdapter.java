/*
 * Feeds a pager with one RoomDevicesFragment per room device list of the current home, keyed by a
 * tag taken from the menu entry at the same position. setData builds the menus for the first data
 * set or empties them on null, and otherwise hands new data to dispatchDiff, which either rebuilds
 * all pages or pushes new device lists into the live fragments. instantiateItem, destroyItem and
 * setPrimaryItem queue their work on one shared FragmentTransaction that finishUpdate commits.
 * fragmentMap and mCurrentPrimaryItem let key, focus and visibility calls reach the right page.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.fragment.RoomDevicesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides most FragmentStatePagerAdapter item methods so that fragments are found by menu tag
 * instead of by saved state, and getItemPosition forces every page to be rebuilt on each
 * notifyDataSetChanged.
 */
public class RoomPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "RoomPagerAdapter";
    private FragmentManager mFragmentManager;
    private Context mContext;
    private IotData mData;
    private List<String> mMenus;
    private Map<String, String> mMenuNames;
    /**
     * Page last passed to setPrimaryItem; while it is null, the focus, key and name helpers below
     * return false, 0 or an empty string.
     */
    private RoomDevicesFragment mCurrentPrimaryItem;
    /**
     * Opened lazily by instantiateItem, destroyItem or setPrimaryItem, then committed and cleared
     * in finishUpdate.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Live fragments by tag, filled in instantiateItem and emptied in destroyItem, so getFragment
     * returns null for any page not currently instantiated.
     */
    private Map<String, RoomDevicesFragment> fragmentMap;
    /**
     * Home whose menus and device lists back the pages; it starts empty and changes only when
     * setData or dispatchDiff receive a home.
     */
    private String mCurrentHomeId;

    public RoomPagerAdapter(FragmentManager roomFragmentManager, Context context) {
        super(roomFragmentManager);

        mMenus = new ArrayList<>();
        mMenuNames = new HashMap<>();
        fragmentMap = new HashMap<>();
        mCurrentHomeId = "";

        mFragmentManager = roomFragmentManager;
        mContext = context;
    }

    /**
     * Called only when data is already held. It returns false after copying the new menus and
     * names and asking the pager to rebuild, and true when only device contents changed. For
     * example, old menus [a, b] and new [a, b] with two lists each take the in-place path, while
     * new [a, b, c] rebuilds. A null data set or a null current home returns false and changes
     * nothing.
     */
    private boolean dispatchDiff(IotData newData) {
        if (newData == null) {
            return false;
        }

        Home currentHome = newData.getCurrentHome();
        if (currentHome == null) {
            return false;
        }

        String newCurrentHomeId = currentHome.getId();
        // Both menu lists are copied before mData is replaced, so the old list can still be read
        // for the comparison.
        List<String> menus_new = new ArrayList<>(newData.getMenus(newCurrentHomeId));
        List<String> menus_old = new ArrayList<>(mData.getMenus(mCurrentHomeId));
        int count_old = getCount(mData, mCurrentHomeId);

        // update
        mData = newData;

        // The old count was read before mData was replaced, so the comparison sees any change in
        // the number of room device lists between the old and the new data.
        boolean isDiff = !menus_new.equals(menus_old)
                || count_old != getCount(newData, newCurrentHomeId);

        if (isDiff) {
            setMenus(newData.getMenus(newCurrentHomeId));
            setMenuNames(newData.getMenuNames(newCurrentHomeId));
            mCurrentHomeId = newCurrentHomeId;
            notifyDataSetChanged();
            return false;
        } else {

            // The home id is set before the loop because getRoomDevices below is read with it.
            mCurrentHomeId = newCurrentHomeId;
            for (int i = 0; i <= (menus_new.size() - 1); ++i) {
                String menu = menus_new.get(i);
                // Only instantiated pages are in fragmentMap, so pages outside the pager's window
                // are skipped here and get their data when instantiateItem builds them.
                RoomDevicesFragment fragment = getFragment(makeFragmentTag(i));
                if (fragment != null && !fragment.getCustomTag().equals(menu)) {
                    logUnExcepted("assert fragment tag == menu");
                }

                if (fragment != null) {
                    if (fragment.isDeviceTab()) {
                        // Position i in the menu list and position i in the room device list refer
                        // to the same room.
                        fragment.onNewDeviceDataArrived(newData.getRoomDevices(mCurrentHomeId).get(i));
                    } else {
                        logUnExcepted("except device fragment");
                    }
                }
            }
            return true;
        }
    }

    /**
     * Clears and refills the existing map, creating it if absent, so the adapter keeps its own
     * copy of the entries.
     */
    private void setMenuNames(Map<String, String> menuNames) {
        if (mMenuNames == null) {
            mMenuNames = new HashMap<>();
        }
        mMenuNames.clear();
        mMenuNames.putAll(menuNames);
    }

    private void setMenus(List<String> menus) {
        if (mMenus == null) {
            mMenus = new ArrayList<>();
        }
        mMenus.clear();
        mMenus.addAll(menus);
    }

    public boolean checkLeftEdgeOutScreen() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.checkLeftEdgeOutScreen();
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment rather than saving its state, and drops its tag so key events and
        // data pushes no longer reach it.
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        if (fragment != null) {
            fragmentMap.remove(fragment.getTag());
            mCurTransaction.remove(fragment);
        }
    }

    /**
     * Routes the key to the instantiated page at position; a page missing from fragmentMap yields
     * false, as if the key was not handled.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent, int position) {
        RoomDevicesFragment fragment = getFragment(makeFragmentTag(position));
        if (fragment != null) {
            return fragment.dispatchKeyEvent(keyCode, keyEvent);
        }
        return false;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host state was
            // saved. executePendingTransactions then applies the queued adds and removes at once,
            // and any exception it throws is ignored.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            try {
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

    public String getCurrentRoomName() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.getRoomName();
        }
        return "";
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        String fragmentTag = makeFragmentTag(position);
        String menu = "";
        String roomName = "";
        if (position < mMenus.size()) {
            menu = mMenus.get(position);
            roomName = mMenuNames.get(menu);
        }
        // A newly built fragment is given this list itself, while instantiateItem passes a copy
        // when it reuses an existing fragment.
        List<Device> curDevices = mData.getRoomDevices(mCurrentHomeId).get(position);

        androidx.fragment.app.Fragment fragment = new RoomDevicesFragment(mContext, curDevices, fragmentTag, menu, roomName, position);
        // Retained fragments outlive configuration changes, which lets findFragmentByTag in
        // instantiateItem find them again.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final String tag = makeFragmentTag(position);
        // A fragment already in the manager under this tag is reused and given a fresh copy of its
        // room's device list instead of being recreated.
        RoomDevicesFragment fragment = (RoomDevicesFragment) mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = (RoomDevicesFragment) getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        } else {
            fragment.onNewDeviceDataArrived(new ArrayList<>(mData.getRoomDevices(mCurrentHomeId).get(position)));
        }

        fragmentMap.put(tag, fragment);

        // Every page except the current primary starts hidden; setPrimaryItem shows the selected
        // one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((RoomDevicesFragment) object).getView() == view;
    }

    public void onVisible() {
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.onVisible();
        }
    }

    public void selectFirstChild(boolean forceRefresh) {
        if (mCurrentPrimaryItem != null) {
            LogUtil.d(TAG, "firstRefresh, selectFirstChild");
            mCurrentPrimaryItem.selectFirstChild(forceRefresh);
        }
    }

    /**
     * @param iotData
     * @return false 表示菜单有变化，页面已重建
     */
    public boolean setData(IotData iotData) {
        // A null data set empties the menus and the home id, so getCount becomes 0 and all pages
        // are dropped.
        if (iotData == null) {
            mData = null;
            mMenus = new ArrayList<>();
            mCurrentHomeId = "";

            notifyDataSetChanged();
            return true;
        } else if (mData != null) {
            return dispatchDiff(iotData);
        }

        // For the first data set, this falls back to the first home when no current home is set.
        // With no home at all, the menus stay as they were and nothing is refreshed.
        mData = iotData;
        Home home = mData.getCurrentHome();
        if (home == null) {
            List<Home> homes = mData.getHomes();
            if (homes != null && homes.size() > 0) {
                home = homes.get(0);
            }
        }
        if (home != null) {
            String homeId = home.getId();
            setMenus(mData.getMenus(homeId));
            setMenuNames(mData.getMenuNames(homeId));
            mCurrentHomeId = homeId;
            notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：每次刷新都重建页面
        return -2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Acts only on a change of page: it hides the old primary, shows the new one and marks it
        // as the primary navigation fragment in the pending transaction.
        RoomDevicesFragment fragment = (RoomDevicesFragment) object;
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
                mCurTransaction.setPrimaryNavigationFragment(fragment);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    /**
     * The empty body means the base class's startUpdate does not run.
     */
    @Override
    public void startUpdate(ViewGroup container) {
    }


    /**
     * The page count is the number of room device lists for the given home, or 0 when the data or
     * its list is absent.
     */
    private int getCount(IotData data, String currentHomeId) {
        if (data == null) {
            return 0;
        }
        return data.getRoomDevices(currentHomeId) != null ? data.getRoomDevices(currentHomeId).size() : 0;
    }

    private void logUnExcepted(String info) {
        LogUtil.e(TAG, info);
    }


    /**
     * Tags are the menu entries themselves, so position must be below mMenus.size(), and two equal
     * menus would share one tag and one fragmentMap entry.
     */
    private String makeFragmentTag(int position) {
        return mMenus.get(position);
    }

    public RoomDevicesFragment getCurrentFragment() {
        return mCurrentPrimaryItem;
    }

    public RoomDevicesFragment getFragment(String fragmentTag) {
        return fragmentMap.get(fragmentTag);
    }
}
