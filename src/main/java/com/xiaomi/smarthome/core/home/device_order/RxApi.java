/*
 * Turns three callback-based network calls into RxJava Observables that each emit one parsed value
 * and then complete, or signal one error. The first overload sends a NetRequest through the
 * SmartHomeClient network client with Crypto.RC4 and wraps its Error in ApiErrorWrapper. The
 * second sends a plain HTTP Request through HttpApi and parses the body as a JSON object. The
 * third builds a GET Request from a URL and hands it to the second. The request is sent inside
 * subscribe, so every subscription sends a new request, and nothing is sent before subscription.
 */
package com.xiaomi.smarthome.core.home.device_order;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request;
import com.xiaomi.smarthome.library.http.async.AsyncHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

@Deprecated
public class RxApi {
    public static <T> Observable<T> fetch(final NetRequest request,
                                          final JsonParser<T> parser
    ) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // Skips sending the request when the subscriber was disposed before subscribe ran.
                if (emitter.isDisposed()) {
                    return;
                }
                SmartHomeClient.getNetworkClient()
                        .sendSmartHomeRequest(null, request, parser, Crypto.RC4, new AsyncCallback<T, Error>() {
                            @Override
                            public void onFailure(Error error) {
                                // Results that arrive after disposal are dropped here. In RxJava
                                // 2, calling onError on a disposed emitter routes the error to the
                                // global RxJavaPlugins handler.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                // The frame Error is not a Throwable, so it is wrapped before it
                                // goes to onError.
                                emitter.onError(new ApiErrorWrapper(error));
                            }

                            @Override
                            public void onSuccess(T t) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                // Single-shot stream: one value, then completion.
                                emitter.onNext(t);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    public static <T> Observable<T> fetch(final Request request,
                                          final JsonParser<T> parser
    ) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                if (emitter.isDisposed()) {
                    return;
                }
                // Only processFailure and processResponse drive the emitter; the other two handler
                // overrides are left empty.
                HttpApi.sendRequestDefault(request, new AsyncHandler() {

                    @Override
                    public void processFailure(Call call, IOException e) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onError(e);
                    }

                    @Override
                    public void onFailure(com.xiaomi.smarthome.library.http.Error error, Exception e, Response response) {

                    }

                    @Override
                    public void onSuccess(Object o, Response response) {

                    }

                    @Override
                    public void processResponse(Response response) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        try {
                            // A body that is not a JSON object makes the JSONObject constructor
                            // throw. That exception, like any parser exception, goes to onError.
                            String w = response.body().string();
                            Object t = parser.parse(new JSONObject(w));
                            emitter.onNext((T) t);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static <T> Observable<T> fetch(final String url,
                                          final JsonParser<T> parser
    ) {
        // A plain GET with no body; the URL must already carry any query parameters.
        final Request request = new Request.Builder()
                .method("GET")
                .url(url)
                .build();
        return fetch(request, parser);
    }
}
