/*
 * Tracks the activity in front through life-cycle callbacks, shows the connection-lost prompt
 * whose buttons restart or stop MyService, and runs a main-thread timer that reports a lost
 * connection when alive checks stop arriving. All state is static and shared by every caller: the
 * resume and pause callbacks write front for isRunning, checkAlive arms the timer, and stopCheck
 * removes a pending one.
 */
package com.lorrevan.sb158a30;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Screen helpers shared by the activities and MyService: hiding a button with no image, telling
 * which screen is in front, the connection-lost prompt, and the watch on the server's alive checks.
 * GlobalVariable registers it for the activities' life cycles, which is how isRunning knows the
 * screen in front.
 */
public class BadgeUtil implements Application.ActivityLifecycleCallbacks {
    /** 伺服器至少每25秒送一次連線確認，逾時未收到視為斷線 **/
    private static final long ALIVE_TIMEOUT = 27000;
    /**
     * Cleared only by the pause of the same activity, so a pause that arrives after another screen
     * has resumed does not erase the newer one.
     */
    private static Activity front;
    private static Handler aliveHandler;
    /**
     * Non-null while a timeout is pending; run and stopCheck set it back to null.
     */
    private static Runnable aliveLost;

    /** 沒有圖片的按鈕隱藏，但保留位置 **/
    public static void hide(View view) {
        // INVISIBLE rather than GONE, so the view keeps its space and the buttons around it do not
        // shift.
        view.setVisibility(View.INVISIBLE);
    }

    /** 該類別的畫面是否在最前面 **/
    public static boolean isRunning(Context context, Class<?> activityClass) {
        // Exact class match: an activity of a subclass of activityClass gives false, and so does
        // any call while no activity is resumed.
        return front != null && front.getClass() == activityClass;
    }

    /** 連線中斷的提示：確定重新連線，取消結束程式 **/
    public static void reconnectedDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("網路連線中斷，請按確定重新連線，或按取消結束程式。")
                .setCancelable(false)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent service = new Intent(activity, MyService.class);
                        // Stopping before starting makes the start create a new service instance
                        // instead of only passing another start command to the running one.
                        activity.stopService(service);
                        activity.startService(service);
                        Intent intent = new Intent();
                        intent.setAction("OpenDialog");
                        activity.sendBroadcast(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.stopService(new Intent(activity, MyService.class));
                        MyService.AllClose();
                    }
                })
                .show();
    }

    /** 收到連線確認後開始計時，逾時則重新連線 **/
    public static void checkAlive(Context context) {
        final Context app = context.getApplicationContext();
        aliveHandler = new Handler(Looper.getMainLooper());
        aliveLost = new Runnable() {
            @Override
            public void run() {
                aliveLost = null;
                Intent dialog = new Intent();
                dialog.setAction("ReconnectDialog");
                app.sendBroadcast(dialog);
                // MyService closes the socket, and its reading thread starts a new connection.
                LoginActivity.Reconnected = true;
                Intent reconnect = new Intent();
                reconnect.setAction("Reconnected.");
                app.sendBroadcast(reconnect);
            }
        };
        // With checks due every 25 s, 27 s gives 2 s of slack: a check at t=0 with none after it
        // fires the timeout at t=27 s.
        aliveHandler.postDelayed(aliveLost, ALIVE_TIMEOUT);
    }

    public static void stopCheck(Context context) {
        // The null test also covers a call before any checkAlive, when aliveHandler is still null.
        if (aliveLost != null) {
            aliveHandler.removeCallbacks(aliveLost);
            aliveLost = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (front == activity) {
            front = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
