/*
 * Schedules runnables on the main thread or on one lazily started background HandlerThread. Both
 * Handlers are created on first use under the ThreadUtils class lock and kept in volatile fields.
 * Posting methods ignore a null runnable, and cancel methods ignore a runnable whose handler has
 * not been created, since nothing can be pending there.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import util.text.decoder.StringDecoder;

public class ThreadUtils {

    /**
     * 添加到后台线程，delay时间后执行
     *
     * @param runnable
     * @param delayMillis
     */
    public static void postToBackgroundDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // The background thread and its Handler are created on the first delayed post, and every
        // later post shares that one thread.
        initBackgroundHandler();
        backgroundHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 添加到主线程
     *
     * @param runnable
     */
    public static void postToMain(Runnable runnable) {
        // forcePost is true, so even a call from the main thread queues the runnable instead of
        // running it inline. It then runs after the current message finishes.
        ThreadUtils.postToMainThread(runnable, true);
    }

    /**
     * 添加到主线程
     *
     * @param runnable
     * @param forcePost
     */
    public static void postToMainThread(Runnable runnable, boolean forcePost) {
        if (runnable == null) {
            return;
        }
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Runs inline only when already on the main looper and forcePost is false. Every other
        // case goes through the handler queue.
        if (Looper.myLooper() == Looper.getMainLooper() && !forcePost) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 取消任务
     *
     * @param runnable
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The runnable is also passed to BackgroundExecutor.cancel. The background handler is
        // cleared only if it has been created.
        BackgroundExecutor.cancel(runnable);
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 取消主线程任务
     *
     * @param runnable
     */
    public static void cancelOnMain(Runnable runnable) {
        if (runnable == null || mainHandler == null) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * 添加到主线程 延时执行任务
     *
     * @param runnable
     * @param delayMillis
     */
    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        initMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static volatile Handler mainHandler;

    /**
     * Being static synchronized, this takes the same class lock as the double-checked block in
     * postToMainThread, so the two paths cannot create separate handlers.
     */
    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static volatile Handler backgroundHandler;
    private static HandlerThread backgroundThread;

    /**
     * The volatile field makes this double-checked creation visible to other threads. The
     * HandlerThread is started before getLooper is called, which is what lets getLooper return its
     * looper.
     */
    private static void initBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (ThreadUtils.class) {
                if (backgroundHandler == null) {
                    backgroundThread = new HandlerThread(StringDecoder.decode(""));
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
    }
}
