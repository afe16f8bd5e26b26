package com.lorrevan.sb158a30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The phone's part under Robolectric, which only records startService and startActivity: builds
 * the services and activities the app asks for, keeps one screen in front, destroys what is
 * stopped or finished, and runs the main looper while the services talk to the server.
 */
public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Intents for other apps: the dialer, the browser, another package. */
    public final List<Intent> outside = new ArrayList<>();
    private ActivityController<? extends Activity> front;

    /** Opens the launcher activity that the manifest names. */
    public Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        return front();
    }

    public Activity front() {
        return front == null ? null : front.get();
    }

    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(cls);
        return c == null ? null : c.get();
    }

    /** Runs the phone until done answers true, or fails after the given seconds. */
    public void until(String what, int seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen " + front());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the phone for a while in real time. */
    public void run(int millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        step();
    }

    /** Moves the phone's clock on, as if the user waited. */
    public void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        step();
    }

    public void step() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent intent;
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                destroyService(intent.getComponent().getClassName());
                changed = true;
            }
            for (Iterator<Map.Entry<Class<?>, ServiceController<? extends Service>>> it = services.entrySet().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> c = it.next().getValue();
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    it.remove();
                    c.destroy();
                    changed = true;
                }
            }
            while ((intent = shadowApp.getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                open(intent);
                changed = true;
            }
            for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    it.remove();
                    if (!c.get().isDestroyed()) {
                        if (c == front) {
                            c.pause();
                        }
                        c.stop().destroy();
                    }
                    dropLeakedReceivers(c.get());
                    if (c == front) {
                        front = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                        if (front != null) {
                            front.restart().start().resume();
                        }
                    }
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = Robolectric.buildService(cls, intent).create();
                services.put(cls, c);
            }
            c.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void destroyService(String className) {
        for (Iterator<Map.Entry<Class<?>, ServiceController<? extends Service>>> it = services.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Class<?>, ServiceController<? extends Service>> e = it.next();
            if (e.getKey().getName().equals(className)) {
                it.remove();
                e.getValue().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            outside.add(intent);
            return;
        }
        // As on a phone: the old screen pauses, the new one comes up and its first messages run,
        // and only then is the old one stopped, and destroyed if it is finishing.
        ActivityController<? extends Activity> old = front;
        if (old != null) {
            old.pause();
        }
        front = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().visible();
        activities.add(front);
        shadowOf(Looper.getMainLooper()).idle();
        if (old != null && !old.get().isDestroyed()) {
            old.stop();
            if (old.get().isFinishing()) {
                activities.remove(old);
                old.destroy();
                dropLeakedReceivers(old.get());
            }
        }
    }

    /** The newest dialog shown whose title or message starts with the given text, or null. */
    public android.app.AlertDialog dialog(String text) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof android.app.AlertDialog) {
                android.app.AlertDialog d = (android.app.AlertDialog) shown.get(i);
                CharSequence title = shadowOf(d).getTitle();
                CharSequence message = shadowOf(d).getMessage();
                if ((title != null && title.toString().startsWith(text)) || (message != null && message.toString().startsWith(text))) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Closes every screen and service, as when the app's process ends. */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (!c.get().isDestroyed()) {
                if (c == front) {
                    c.pause();
                }
                c.stop().destroy();
            }
            dropLeakedReceivers(c.get());
        }
        activities.clear();
        front = null;
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As Android does on destroy, drops the receivers (inner classes of the activity) that it left registered. */
    private void dropLeakedReceivers(Activity activity) {
        for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
            try {
                java.lang.reflect.Field outer = w.getBroadcastReceiver().getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                if (outer.get(w.getBroadcastReceiver()) == activity) {
                    app.unregisterReceiver(w.getBroadcastReceiver());
                }
            } catch (ReflectiveOperationException e) {
                // not an activity's own receiver
            }
        }
    }

    /** Presses the back key on the screen in front. */
    public void back() {
        front().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        step();
    }

    /** The user comes back from another app (the dialer, the browser) to the screen in front. */
    public void comeBack() {
        front.pause().stop().restart().start().resume();
        step();
    }
}
