// Stand-in for the local interconnect (IDM) SDK: the pending result of a remote call.
package com.xiaomi.idm.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class CallFuture<T> extends FutureTask<T> {
    public CallFuture(Callable<T> call) {
        super(call);
    }
}
