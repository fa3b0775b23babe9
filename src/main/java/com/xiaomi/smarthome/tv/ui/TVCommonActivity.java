/*
 * After each activity is destroyed it waits 100 ms. If the app has gone to the background while
 * camera picture-in-picture is still switched on, it may then show a one-time guide on closing
 * picture-in-picture. The guide is shown only when it has not been shown before and the current
 * server is the mainland China one.
 */
package com.xiaomi.smarthome.tv.ui;

import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.CoreApi;

public class TVCommonActivity extends BaseActivity {

    private static final String TAG = "TVCommonActivity";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadUtil.postDelayedInMainThread(new Runnable() {
            @Override
            public void run() {
                //应用后台，画中画开关打开（画中画没有关闭），没有展示画中画弹窗，中国大陆才展示引导
                Log.e("pipdbg","!isAppOnForeground(): "+!BaseActivity.isAppOnForeground(getApplicationContext())+
                 " isCameraPipSwitchOpen: "+ CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()
                        +" !hasShownClosePipGuide"+ !PipGuideWindowManager.hasShownClosePipGuide(CoreApi.getAppContext()));
                // The 100 ms delay lets the next activity, if any, come to the foreground first,
                // so the foreground check sees the app's real state after navigation.
                if (!BaseActivity.isAppOnForeground(getApplicationContext())
                        && CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()
                        && !PipGuideWindowManager.hasShownClosePipGuide(CoreApi.getAppContext())
                        && ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
                    CameraPipWindowManager.getInstance().showClosedPicInPicGuide();
                }
            }
        }, 100);
    }
}
