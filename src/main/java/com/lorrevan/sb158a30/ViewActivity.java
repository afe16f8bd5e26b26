/*
 * Hosts the activity_view layout and exposes its lifecycle through static fields. Viewer and
 * ViewActive are set in onCreate and cleared in onDestroy, and ViewActivityOnStop tracks whether
 * the screen is stopped. On restart, a reconnect reported by MyService is shown once, and Back
 * finishes the screen.
 */
package com.lorrevan.sb158a30;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class ViewActivity extends Activity {

    /**
     * True from onStop until onRestart or onDestroy.
     */
    static boolean ViewActivityOnStop;
    /**
     * Static reference to the latest instance until it is destroyed, plus a flag that is true
     * between onCreate and onDestroy.
     */
    static Activity Viewer;
    static public boolean ViewActive;

    @Override
    protected void onStop() {
        super.onStop();
        ViewActivityOnStop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ViewActivityOnStop = false;
        if (MyService.isReconnected){
            BadgeUtil.reconnectedDialog(ViewActivity.this);
            MyService.isReconnected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        Viewer = ViewActivity.this;
        ViewActive = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewActivityOnStop = false;
        ViewActive = false;
        // The identity check stops the destruction of an older instance from clearing the
        // reference a newer instance has already set.
        if (Viewer == this) Viewer = null;
    }

}
