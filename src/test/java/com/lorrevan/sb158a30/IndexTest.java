package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;

import stubs.AlarmServer;

/** Jobs 3 and 4: the index and sub-index pages show the downloaded images and do what each code says. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    private AlarmServer server;
    private Phone phone;

    @Before
    public void start() {
        server = AlarmServer.start(Path.of("stubs"));
        phone = new Phone();
        logIn(phone, "1234");
    }

    @After
    public void stop() {
        phone.close();
        server.stop();
    }

    /** Connects to the stand-in, logs in as demo and waits for the index. */
    static void logIn(Phone phone, String password) {
        Activity main = phone.launch();
        ((EditText) main.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        main.findViewById(R.id.link).performClick();
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);
        Activity login = phone.front();
        ((EditText) login.findViewById(R.id.edt_account)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        phone.until("the index", 30, () -> phone.front() instanceof IndexActivity);
        phone.run(500);
    }

    /** Taps grid cell k of the index or sub-index in front. */
    static void tap(Phone phone, int k) {
        GridView grid = phone.front().findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(k), k, k);
    }

    /** Waits for the given toast. */
    static void toast(Phone phone, String text) {
        phone.until("the toast " + text, 20, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The downloaded file whose image a view shows, or "?". */
    static String shows(ImageView view) {
        Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        for (File f : view.getContext().getFilesDir().listFiles()) {
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            if (shown != null && b != null && b.sameAs(shown)) {
                return f.getName();
            }
        }
        return "?";
    }

    static String cell(Phone phone, int k) {
        return shows((ImageView) ((GridView) phone.front().findViewById(R.id.gridview)).getChildAt(k));
    }

    @Test
    public void indexShowsTheImagesAndEachCodeDoesItsWork() {
        Activity index = phone.front();
        assertEquals("title_main.png", shows(index.findViewById(R.id.title_index)));
        assertEquals("site2.png", cell(phone, 8));
        tap(phone, 0);
        toast(phone, "Door armed");
        phone.until("the armed door", 10, () -> cell(phone, 0).equals("door_on.png"));
        tap(phone, 0);
        toast(phone, "Door disarmed");
        phone.until("the disarmed door", 10, () -> cell(phone, 0).equals("door_off.png"));
        assertTrue(server.received().toString().contains("002.P4"));
        index.findViewById(R.id.tel).performClick();
        phone.step();
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL + " tel:0212345678", dial.getAction() + " " + dial.getData());
        tap(phone, 7);
        phone.until("the setting page (006)", 10, () -> phone.front() instanceof SettingSearch);
    }

    @Test
    public void subIndexShowsItsTitleAndItsCodesWork() {
        tap(phone, 8);
        phone.until("the sub-index", 10, () -> phone.front() instanceof Index2Activity);
        phone.run(500);
        Activity sub = phone.front();
        assertEquals("Garden Site", ((TextView) sub.findViewById(R.id.title)).getText().toString());
        assertEquals("gate_off.png", cell(phone, 0));
        tap(phone, 0);
        toast(phone, "Gate armed");
        phone.until("the armed gate", 10, () -> cell(phone, 0).equals("gate_on.png"));
        assertTrue(server.received().toString().contains("008.P4"));
        sub.findViewById(R.id.light).performClick();
        assertNotNull("993 shows the version", phone.dialog("Android："));
        tap(phone, 8);
        phone.step();
        assertEquals("http://www.example.com", phone.outside.get(phone.outside.size() - 1).getDataString());
        tap(phone, 4);
        phone.until("the data page (003)", 10, () -> phone.front() instanceof DataSearch);
    }
}
