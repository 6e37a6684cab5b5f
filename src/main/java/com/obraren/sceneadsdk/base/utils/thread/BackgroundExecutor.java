/*
 * One shared pool of four threads over an unbounded queue; execute and runInBackground both submit
 * to it, and cancel removes a task still waiting in the queue.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程池：任务可能长时间等待（如等待插件下载），用线程池避免阻塞其它后台任务
 */
public class BackgroundExecutor {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    static {
        // Lets even the four core threads end after 30 idle seconds, so an unused pool holds no
        // threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * 取消还未开始执行的任务
     */
    public static void cancel(Runnable runnable) {
        EXECUTOR.remove(runnable);
    }
}
