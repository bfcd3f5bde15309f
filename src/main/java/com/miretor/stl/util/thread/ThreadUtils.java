/*
 * Helpers for running work on the main thread through one shared main-looper Handler, and for
 * finding which process the app runs in. postDelayed tags each wrapped task with the task itself,
 * which lets removeCallbacks cancel it by that token. isOtherProcess compares the current process
 * name, looked up by pid, with the package name.
 */
package com.miretor.stl.util.thread;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * 线程相关
 */
public final class ThreadUtils {

    /**
     * 主线程，用于向主线程抛任务
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @return true 当前在主线程中
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null here, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(final Runnable task, long delayMillis) {
        // The original task is passed as the token, so removeCallbacksAndMessages(task) can find
        // this wrapper. Any Throwable from the task is swallowed.
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }, task, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // The first call removes runnables posted directly with post; the second removes the
        // wrappers from postDelayed, which carry the runnable as their token.
        mainHandler.removeCallbacks(runnable);
        mainHandler.removeCallbacksAndMessages(runnable);
    }

    /**
     * 判断是否是其他进程
     *
     * @param context Context
     * @return 是否非当前进程
     */
    public static boolean isOtherProcess(Context context) {
        String currentProcessName = getProcessName(context);
        // If the name cannot be found, null never equals the package name, so this returns true.
        return !TextUtils.equals(currentProcessName, context.getPackageName());
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        // The running process whose pid matches this one gives the name; with no match the result
        // is null.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
