/*
 * Defines the error codes used by plugin download, install and launch on top of the core Error
 * type, and makes PluginError itself Parcelable. All parcel data is handled by the superclass: the
 * Parcel constructor and writeToParcel only delegate, while the CREATOR makes unparcelled objects
 * come back as PluginError instead of the base type.
 */
package com.xiaomi.smarthome.plugin.update;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginError extends com.xiaomi.smarthome.core.entity.Error {

    //安装失败
    public static final int INSTALL_ERROR_FOR_DOWNLOAD_INFO_NULL = -1001;
    /**
     * Codes -1001 to -1006 report install failures at specific steps, from missing download info
     * to creating package info.
     */
    public static final int INSTALL_ERROR_FOR_DOWNLOAD_PACKAGE_ID_INVALID = -1002;
    public static final int INSTALL_ERROR_FOR_COPY = -1003;
    public static final int INSTALL_ERROR_FOR_FILE_CHECK = -1004;
    public static final int INSTALL_ERROR_FOR_COPY_OR_FILE_CHECK = -1005;
    public static final int INSTALL_ERROR_FOR_CREATE_PACKAGE_INFO = -1006;

    //自定义的错误码
    public static final int INSTALL_SUCCESS = 0;
    /**
     * Generic outcome codes; success is the only non-negative value in this class.
     */
    public static final int INSTALL_ERROR = -1;
    public static final int INSTALL_CANCEL = -2;

    //自定义错误提示信息
    public static final int DOWNERROR_NOPLUGIN = -661; //没有插件
    /**
     * Download errors occupy -661 to -671, but DOWNERROR_PLATFORM is -708, inside the install
     * range, so the numeric range alone does not identify the group.
     */
    public static final int DOWNERROR_INFOERROR = -662;
    public static final int DOWNERROR_DOWNERROR = -663; //下载错误
    public static final int DOWNERROR_DOWNING = -664; //正在下载中
    public static final int DOWNERROR_DOWNED = -665; //已经下载过
    public static final int DOWNERROR_APPVERSION = -666; //app 版本号不对
    public static final int DOWNERROR_SDK = -667; //sdk 版本不对
    public static final int DOWNERROR_SDKVERSION = -668;
    public static final int DOWNERROR_DOWNERRORCOPY = -669; //拷贝错误
    public static final int DOWNERROR_VERIFY = -670; //认证包错误
    public static final int DOWNERROR_CREATE_PACKAGE_INFO_ERROR = -671; //创建PackageInfo错误
    public static final int DOWNERROR_PLATFORM = -708;

    /**
     * Install errors run from -701 to -711, skipping -708; -712 for dynamic features and -713,
     * -714 for standard plugin start follow them.
     */
    public static final int INSTALLERROR_NODOWN = -701; //该插件没有被下载
    public static final int INSTALLERROR_NOINFO = -702; //没找到插件相关信息
    public static final int INSTALLERROR_INFOERROR = -703;
    public static final int INSTALLERROR_INSTALL = -704;  //插件安装失败
    public static final int INSTALLERROR_NOEXITINFO = -705;  //插件不存在。
    public static final int INSTALLERROR_DEVELOPER = -706;
    public static final int INSTALLERROR_MINLEVEL = -707;
    public static final int INSTALLERROR_MODELVAILD = -709;
    public static final int INSTALLERROR_INSTALLED = -710; //该插件已被安装
    public static final int INSTALLERROR_TYPEINVAILD = -711; // 不支持插件类型


    public static final int START_STD_PLUGIN_ERROR_NO_PLUGIN = -713;//还未获取插件
    public static final int START_STD_PLUGIN_ERROR_NO_I18N = -714;

    //Dynamic feature.
    public static final int INSTALLERROR_DYNAMICFEATURE = -712;

    //mpk related.
    public static final int VELVAVIO_INIT_ERROR = -804; //Mijia未初始化
    /**
     * Codes -800 to -809 cover opening plugins and their packages; -900 and -901 are the extra and
     * React view cases.
     */
    public static final int RN_PLUGIN_PACKAGE_NOT_EXIST = -805; // 插件包不存在
    public static final int GET_DOWNLOAD_PLUGIN_INFO_ERROR = -806; // 获取下载信息失败


    public static final int GET_INSTALL_PACKAGE_INFO_ERROR = -807; // 获取安装信息失败
    public static final int PLUGIN_RECORD_IS_NULL = -808; // 插件记录为空
    public static final int PLUGIN_CACHE_NOT_READY = -809; // 插件缓存没有准备好。

    public static final int CANCEL_OPEN_PLUGIN = -800; //取消打开插件
    public static final int BRIDGE_SERVICE_IS_NULL = -801; //  BridgeService为null
    public static final int SEND_MESSAGE_EXCEPTION = -802; //发送数据出现异常

    //额外的错误码
    public static final int EXTRA_RECYCLE_PLUGIN_TRUE = -900;


    //react
    public static final int REACT_VIEW_IS_NULL = -901; // reactView为空

    //single device
    public static final int LAUNCHER_DEVICE_STAT_NULL = -8030;
    /**
     * Single-device codes use four digits, -8030 to -8033, well apart from the other ranges.
     */
    public static final int OTHER_DEVICE_STAT_NULL = -8031;
    public static final int LAUNCHER_DEVICE_DID_NULL = -8032;
    public static final int OTHER_DEVICE_DID_NULL = -8033;

    public PluginError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    protected PluginError(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PluginError> CREATOR = new Parcelable.Creator<PluginError>() {

        public PluginError createFromParcel(Parcel in) {
            return new PluginError(in);
        }

        public PluginError[] newArray(int size) {
            return new PluginError[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Adds nothing to the superclass data, which keeps it in step with the Parcel constructor that
     * reads only through super(in).
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
