package com.xiaomi.smarthome.pluglib_camera_beans;

public final class R {
    //这个构造函数设置成私有，防止实例化
    private R(){

    }
}
