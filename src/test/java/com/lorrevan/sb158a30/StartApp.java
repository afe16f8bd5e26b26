package com.lorrevan.sb158a30;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;

import stubs.AlarmServer;

/**
 * The start: runs the stand-in server of stubs/ and the app on it under Robolectric. MainActivity
 * opens, 127.0.0.1 is typed and link tapped; every screen the app reaches is printed. Lines typed
 * on standard input go to the stand-in server as its commands (see README.md); end with EOF.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Robolectric writes a line to standard error for every broadcast; the app's own errors stay.
        final java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(err, true) {
            @Override
            public java.io.PrintStream format(String format, Object... values) {
                // Only format, and printf which calls it, are filtered; println and plain writes
                // reach standard error unchanged.
                return format.startsWith("Intent = ") ? this : super.format(format, values);
            }
        });
        // The exit code is 0 when the test passed and 1 otherwise; exiting also ends any threads
        // still running.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AlarmServer server = AlarmServer.start(Path.of("stubs"));
        LinkedBlockingQueue<String> typed = new LinkedBlockingQueue<>();
        // Reads standard input off the loop's thread, queueing one entry per input line.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) {
                    typed.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A single NUL marks the end of input, whether the stream ended or failed, and makes
            // the loop below break.
            typed.add("\0");
        });
        // As a daemon the reader doesn't keep the process alive while it blocks on input.
        reader.setDaemon(true);
        reader.start();
        try {
            Phone phone = new Phone();
            Activity main = phone.launch();
            print(main);
            ((EditText) main.findViewById(R.id.edt_ip)).setText("127.0.0.1");
            main.findViewById(R.id.link).performClick();
            // Up to 60 seconds covers the connection and the layout pages the server sends before
            // the login screen.
            phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);
            Activity shown = null;
            String toast = null;
            while (true) {
                phone.run(300);
                phone.wait(java.time.Duration.ofMillis(300)); // the phone's clock keeps up with real time
                String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
                // A toast is printed only when its text differs from the last one, so the same
                // text twice in a row prints once.
                if (text != null && !text.equals(toast)) {
                    toast = text;
                    System.out.println("TOAST " + text);
                }
                if (phone.front() != shown) {
                    // A second of phone time lets the new screen settle before it is printed.
                    phone.run(1000);
                    shown = phone.front();
                    print(shown);
                }
                // poll doesn't block: with no typed line the loop just goes round again.
                String line = typed.poll();
                if ("\0".equals(line)) {
                    break;
                }
                if (line != null) {
                    server.command(line);
                }
            }
        } finally {
            // Stopping the server frees its ports even when the loop ends with an exception.
            server.stop();
        }
    }

    /** Prints the activity and the images and texts it shows. */
    private static void print(Activity activity) {
        System.out.println("SCREEN " + (activity == null ? "none" : activity.getClass().getSimpleName()));
        if (activity != null) {
            print(activity, activity.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth first, skipping a hidden view together with all its children.
     */
    private static void print(Activity activity, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's resource package, are named. For example,
        // 0x7f0a0012 >>> 24 is 0x7f, while framework and generated ids print an empty name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? activity.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof ImageView) {
            System.out.println("  image " + id + ": " + imageName((ImageView) view));
        } else if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof EditText)) {
            System.out.println("  text " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(activity, group.getChildAt(i));
            }
        }
    }

    /** Names the downloaded image file that a view shows. */
    private static String imageName(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Gives (none) with no drawable at all, and (built in) for a drawable that is no bitmap or
        // has no bitmap.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return drawable == null ? "(none)" : "(built in)";
        }
        String name = AppTest.shows(view);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // When AppTest.shows returns ?, the bitmap's size is printed instead, for example (image
        // 64x64).
        return "?".equals(name) ? "(image " + shown.getWidth() + "x" + shown.getHeight() + ")" : name;
    }
}
