/*
 * Maps a bind intent to a newly built implementation object, chosen by the intent's action string.
 */
package com.lanvirel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands other apps the com.lanvirel.api binders: the bind intent's action names the interface
 * (its descriptor, e.g. "com.lanvirel.api.IVoiceAssistant"); an unknown action gets no binder.
 */
public class ApiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The system usually calls onBind only once for equal intents and gives the returned
        // binder to later clients, so one implementation instance is typically shared among them.
        String action = intent.getAction();
        // A missing action returns here because a switch on a null String would throw
        // NullPointerException.
        if (action == null) {
            return null;
        }
        switch (action) {
            case "com.lanvirel.api.IVoiceAssistant":
                return new VoiceAssistantImpl();
            case "com.lanvirel.api.IPeopleManager":
                return new PeopleManagerImpl();
            case "com.lanvirel.api.IDeviceConnection":
                return new DeviceConnectionImpl();
            case "com.lanvirel.api.IDeviceManager":
                return new DeviceManagerImpl();
            case "com.lanvirel.api.IDeviceManipulator":
                return new DeviceManipulatorImpl();
            case "com.lanvirel.api.ILogHelperInterface":
                return new LogHelperImp();
            case "com.lanvirel.api.IBluetoothCaller":
                return new MiotBluetoothImpl();
            default:
                return null;
        }
    }
}
