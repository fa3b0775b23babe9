/*
 * Callback contract for handling a camera whose password is rejected and for forwarding named
 * analytics events with parameters, optionally with durations.
 */
package com.syvolin.camera.sdk;

import java.util.HashMap;

public interface PasswordInvalidProcesser {
    void onPasswordInvalid(AntsCamera camera);

    void onUmengEvent(String eventId, HashMap<String, String> params);

    void onUmengTimeEvent(String eventId, int duration, HashMap<String, String> params);

    void onSyvolinEvent(String eventId, HashMap<String, String> params);
}
