/*
 * One-shot latch with a result: exitBlock stores a value and releases the single count, so a
 * thread returning from await reads it through getResult; before that, getResult gives the
 * constructor value.
 */
package com.xiaomi.smarthome.utils;

import java.util.concurrent.CountDownLatch;

/**
 * @Purpose: 带有一份数据的同步锁工具类
 */
public class CountDownLatchWrapper<T> extends CountDownLatch {
    /**
     * 可设置的计数次数（递减）
     */
    private static final int COUNT = 1;

    /**
     * 作为该工具类的成员对象代表：需要返回、传递的带有结果的Object
     */
    private T mResult;

    /**
     * 构造函数：传入初始的结果数据
     *
     * @param result 需要返回&传递的结果数据体
     */
    public CountDownLatchWrapper(T result) {
        super(COUNT);
        this.mResult = result;
    }

    /**
     * 退出锁，运行到此处唤醒
     *
     * @param result 携带需要返回&传递的结果数据体
     */
    public void exitBlock(T result) {
        this.mResult = result;
        // Store first: writes made before countDown are visible to a thread after its await
        // returns.
        countDown();
    }

    /**
     * 唤醒后，可调用此方法取得存储&返回的结果体
     *
     * @return 存储/接受的带泛型的Object
     */
    public T getResult() {
        return mResult;
    }
}
