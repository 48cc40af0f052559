/*
 * Wraps a ThreadPoolExecutor whose SynchronousQueue holds no waiting tasks. A new task either gets
 * a free or new thread, up to maxPoolSize, or runs at once on the submitting thread through
 * CallerRunsPolicy. Threads above corePoolSize stop after 60 seconds of idle time.
 */
package com.fenrora.lifetime.commonutils.util;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：最多 maxPoolSize 个线程并行，任务再多时由提交任务的线程自己执行；空闲线程 60 秒后结束。
 */
public class ThreadPoolUtils {

    private final ThreadPoolExecutor executor;

    public ThreadPoolUtils(int corePoolSize, int maxPoolSize) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * 执行全部任务，全部结束后按任务顺序返回结果。
     */
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // Blocks until every task is done. Because of CallerRunsPolicy, the calling thread may run
        // some tasks itself while submitting. The futures follow the iteration order of tasks.
        return executor.invokeAll(tasks);
    }
}
