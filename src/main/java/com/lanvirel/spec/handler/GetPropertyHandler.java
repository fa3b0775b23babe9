/*
 * Callback for a get request: the property list returned, or an error code and description.
 */
package com.lanvirel.spec.handler;

import com.lanvirel.spec.entity.SpecProperty;

import java.util.List;

public interface GetPropertyHandler {
    void onResponse(List<SpecProperty> props);
    void onFail(int errorCode, String desc);
}
