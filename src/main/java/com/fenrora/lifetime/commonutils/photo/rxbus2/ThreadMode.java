/*
 * Choices for which thread a bus subscriber's handler runs on.
 */
package com.fenrora.lifetime.commonutils.photo.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD,//默认在哪个线程中发布就在哪个线程中执行
    MAIN,// Android中主线程
    NEW_THREAD

}
