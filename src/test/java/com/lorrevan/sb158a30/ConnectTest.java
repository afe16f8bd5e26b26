package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: connect, download the layouts and their images, reach the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends AppTest {
    @Test
    public void linkDownloadsTheLayoutsAndOpensLoginThenLaterLaunchesConnectByThemselves() {
        connect("127.0.0.1");
        phone.until("the progress dialog naming a file", 30, () -> phone.dialog("下載中…\n") != null);
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);
        phone.run(500);
        Activity login = phone.front();
        assertNotNull(((ImageButton) login.findViewById(R.id.login)).getDrawable());
        assertEquals("01.00", login.getSharedPreferences("DATA", 0).getString("version", ""));
        Cursor rows = new DataBase(login, "LorreVan.db", null, 2).getReadableDatabase()
                .query("page2_table", new String[]{"page2_image"}, null, null, null, null, null);
        assertEquals(13, rows.getCount());
        rows.close();

        phone.close();
        int layouts = count("000.BOk");
        phone.launch();
        phone.until("the login screen again", 60, () -> phone.front() instanceof LoginActivity);
        assertEquals("a current version downloads nothing", layouts, count("000.BOk"));
        assertEquals(2, count("000.Ver"));
    }

    @Test
    public void anEmptyAddressEndsInTheConnectionLostPrompt() {
        server.stop(); // an empty address is this phone itself, where no server listens
        connect("");
        phone.until("the connection-lost prompt", 30, () -> phone.dialog("網路連線中斷") != null);
        assertTrue(phone.dialog("網路連線中斷").isShowing());
        assertTrue(phone.front() instanceof MainActivity);

        // A new connecting dialog 20 s after the tap (as OK on the prompt brings) replaces the
        // link's 30 s timeout: at 31 s only the first prompt shows.
        phone.wait(Duration.ofSeconds(20));
        phone.app.sendBroadcast(new Intent("OpenDialog"));
        phone.wait(Duration.ofSeconds(11));
        assertEquals(1, prompts());
    }

}
