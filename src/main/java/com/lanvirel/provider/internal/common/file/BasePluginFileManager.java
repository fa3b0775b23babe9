/*
 * Base for plugin file managers: it holds the device a manager serves and the application context
 * taken from VelvaVioEnvironment when it is built. It also gives subclasses an app files directory
 * that they build their storage paths under.
 */
package com.lanvirel.provider.internal.common.file;

import android.content.Context;

import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.io.File;

public abstract class BasePluginFileManager implements IPluginFileManager{
    private final Context mContext;
    private final DeviceStat mDevice;
    protected Context getContext(){
        return mContext;
    }

    protected DeviceStat getDevice(){
        return mDevice;
    }
    public BasePluginFileManager(DeviceStat device){
        mDevice = device;
        mContext = VelvaVioEnvironment.getAppContext();
    }

    /**
     * Tries Context.getFilesDir first. If that throws, it builds /data/data/<package>/files by
     * hand and creates it. If even that throws, it falls back to getDir("files", 0), which Android
     * names with an "app_" prefix, so the last path differs from the other two.
     */
    public static String getAppFilesDir(Context context)
    {
        try
        {
            return context.getFilesDir().getPath();
        }
        catch (Throwable e)
        {
            // Fall back to the conventional app data path, then to getDir
            try
            {
                String path = File.separator + "data" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files";
                new File(path).mkdirs();
                return path;
            }
            catch (Throwable e1)
            {
                File dir = context.getDir("files", 0);
                dir.mkdirs();
                return dir.getPath();
            }
        }
    }
}
