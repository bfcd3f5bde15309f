/*
 * Records activities in creation order through the application's lifecycle callbacks and lets
 * other code find or finish them. register must be called with the Application before anything is
 * tracked, and activities created before that are never recorded. Only the callbacks change the
 * list and the two resume fields. Lookups skip activities that are finishing, and the finish
 * methods work on a copy of the live list, taken from the top down. resumedActivity is cleared on
 * pause, while lastResumedActivity stays set until that activity is destroyed.
 */
package com.miretor.stl.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：按创建顺序记录活着的 Activity 和最近一次 resume 的 Activity
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile ActivityStackManager instance;

    /**
     * Oldest first, so the end of the list is the top of the stack.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumedActivity;
    private Activity lastResumedActivity;
    private Application application;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts tracking the application's activities; a second call is ignored.
     */
    public void register(Application application) {
        if (application == null || this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity in front (resumed), else the top of the stack.
     */
    public Activity getCurrentActivity() {
        return resumedActivity != null ? resumedActivity : getTopActivity();
    }

    /**
     * The most recently created activity that is still alive.
     */
    public synchronized Activity getTopActivity() {
        // Walking down from the end skips activities already finishing, so right after a finish()
        // call the one beneath is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The activity resumed last, even if it is paused now, else the top of the stack.
     */
    public Activity getLastActivity() {
        Activity activity = lastResumedActivity;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return getTopActivity();
    }

    /**
     * Finishes the activity at [index], counted from the top (0 is the top one).
     */
    public synchronized boolean finishAt(int index) {
        List<Activity> alive = aliveFromTop();
        if (index < 0 || index >= alive.size()) {
            return false;
        }
        // For example, with A, B and C created in that order and C finishing, the alive list is
        // [B, A], so index 1 finishes A.
        alive.get(index).finish();
        return true;
    }

    /**
     * Finishes every activity that was started with [url] (as its data or a String extra).
     */
    public synchronized boolean finishByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean found = false;
        // Iterates a copy, so the finish calls and any destroy callbacks that shrink activities do
        // not change the list being walked.
        for (Activity activity : aliveFromTop()) {
            if (isStartedWith(activity, url)) {
                activity.finish();
                found = true;
            }
        }
        return found;
    }

    private List<Activity> aliveFromTop() {
        List<Activity> result = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                result.add(activity);
            }
        }
        return result;
    }

    private static boolean isStartedWith(Activity activity, String url) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        // getDataString is null when the intent has no data, and null never equals the non-empty
        // url.
        if (url.equals(intent.getDataString())) {
            return true;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        for (String key : extras.keySet()) {
            // The url's equals only matches String extras with the same text; extras of other
            // types never match.
            if (url.equals(extras.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list only once and moves one that is reported
        // again to the top.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both fields take the new activity. Only resumedActivity is cleared on pause, so
        // lastResumedActivity still names the last activity that was in front.
        resumedActivity = activity;
        lastResumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The field is cleared only when this activity is the one recorded, so pausing some other
        // activity leaves it set.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Drops every reference to the destroyed activity, so no lookup returns it afterwards and
        // the manager does not hold on to it.
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
        if (lastResumedActivity == activity) {
            lastResumedActivity = null;
        }
    }
}
