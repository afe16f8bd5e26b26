package com.lorrevan.sb158a30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.AlarmServer;

/** The app under Robolectric, talking to the stand-in server of stubs/, and the steps the jobs share. */
public abstract class AppTest {
    protected AlarmServer server;
    protected final Phone phone = new Phone();

    @Before
    public void startServer() {
        server = AlarmServer.start(Path.of("stubs"));
    }

    @After
    public void stop() {
        try {
            phone.close();
        } finally {
            server.stop();
        }
    }

    /** Restarts the stand-in on a copy of stubs/ whose pages.txt has each text replaced by the one after it. */
    protected void restartServer(String... fromTo) throws IOException {
        Path dir = Files.createTempDirectory("stubs");
        String pages = Files.readString(Path.of("stubs/pages.txt"));
        for (int i = 0; i < fromTo.length; i += 2) {
            pages = pages.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(dir.resolve("pages.txt"), pages);
        Files.copy(Path.of("stubs/accounts.txt"), dir.resolve("accounts.txt"));
        Files.createSymbolicLink(dir.resolve("images"), Path.of("stubs/images").toAbsolutePath());
        server.stop();
        server = AlarmServer.start(dir);
    }

    /** Opens MainActivity from the manifest, types the address and taps link. */
    protected Activity connect(String address) {
        Activity main = phone.launch();
        ((EditText) main.findViewById(R.id.edt_ip)).setText(address);
        main.findViewById(R.id.link).performClick();
        return main;
    }

    /** Types demo and the password on the login screen in front and taps login. */
    protected void enter(String password) {
        Activity login = phone.front();
        ((EditText) login.findViewById(R.id.edt_account)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Connects to the stand-in, logs in as demo and waits for the index page. */
    protected Activity logIn(String password) {
        connect("127.0.0.1");
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);
        enter(password);
        phone.until("the index page", 30, () -> phone.front() instanceof IndexActivity);
        phone.run(500);
        return phone.front();
    }

    /** How many of the frames that reached the server hold the text. */
    protected int count(String frame) {
        return (int) server.received().stream().filter(line -> line.contains(frame)).count();
    }

    /** Taps grid cell k of the index or sub-index in front. */
    protected void tap(int k) {
        GridView grid = phone.front().findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(k), k, k);
    }

    /** Waits for the given toast. */
    protected void toast(String text) {
        phone.until("the toast " + text, 20, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** How many connection-lost prompts are showing. */
    protected static long prompts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("網路連線中斷")).count();
    }

    /** The downloaded file whose image a view shows, or "?". */
    protected static String shows(ImageView view) {
        Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        for (File f : view.getContext().getFilesDir().listFiles()) {
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            if (shown != null && b != null && b.sameAs(shown)) {
                return f.getName();
            }
        }
        return "?";
    }

    /** The downloaded file that grid cell k of the page in front shows. */
    protected String cell(int k) {
        return shows((ImageView) ((GridView) phone.front().findViewById(R.id.gridview)).getChildAt(k));
    }

    /** Waits for the viewer and names the downloaded image it holds. */
    protected String viewerShows() {
        phone.until("the viewer", 20, () -> phone.front() instanceof ViewActivity);
        return shows(find((ViewGroup) phone.front().getWindow().getDecorView()));
    }

    private static ImageViewHelper find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            ImageViewHelper found = v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (v instanceof ImageViewHelper || found != null) {
                return found != null ? found : (ImageViewHelper) v;
            }
        }
        return null;
    }
}
