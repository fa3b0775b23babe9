/*
 * T is the parsed result type. Subclasses such as TextAsyncHandler fix T and implement the two
 * process methods, leaving onSuccess and onFailure to callers. All four run on whatever thread
 * delivers the outcome, which for HttpApi is an OkHttp thread.
 */
package com.xiaomi.smarthome.library.http.async;

import com.xiaomi.smarthome.library.http.Error;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of an asynchronous request: HttpApi hands the raw outcome to
 * processResponse / processFailure, which turn it into onSuccess / onFailure.
 */
public abstract class AsyncHandler<T> {

    public abstract void onSuccess(T result, Response response);

    public abstract void onFailure(Error error, Exception e, Response response);

    /**
     * Receives every HTTP response, whatever its status; the implementation decides what counts as
     * success.
     */
    public abstract void processResponse(Response response);

    /**
     * Called when no response arrived, for example on a connection error, a timeout or a cancel.
     */
    public abstract void processFailure(Call call, IOException e);
}
