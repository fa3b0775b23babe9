/*
 * Callback for a set request: the property list in the response, or an error code and description.
 */
package com.lanvirel.spec.handler;

import com.lanvirel.spec.entity.SpecProperty;

import java.util.List;

public interface SetPropertyHandler {
    void onResponse(List<SpecProperty> props);
    void onFail(int errorCode, String desc);
}
