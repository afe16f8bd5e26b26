/*
 * Checks the index and sub-index pages after a login as demo. Each grid cell and button shows its
 * downloaded image, and tapping one sends the matching frame, shows the server's toast, opens a
 * page or hands an intent to another app. A third test makes one listed image unavailable and
 * follows the reconnect until that image is named.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4: the index and sub-index pages show the downloaded images and do what each code says. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest extends AppTest {
    @Before
    public void start() {
        logIn("1234");
    }

    @Test
    public void indexShowsTheImagesAndEachCodeDoesItsWork() {
        Activity index = phone.front();
        assertEquals("title_main.png", shows(index.findViewById(R.id.title_index)));
        assertEquals("site2.png", cell(8));
        // Grid cell k is button P(k+4) of page 002, so tap(0) sends the frame 002.P4 checked
        // below.
        tap(0);
        toast("Door armed");
        phone.until("the armed door", 10, () -> cell(0).equals("door_on.png"));
        tap(1);
        toast("Window armed");
        phone.until("the armed window", 10, () -> cell(1).equals("window_on.png"));
        assertEquals("door_on.png", cell(0));
        assertTrue(server.received().toString().contains("002.P4"));
        index.findViewById(R.id.tel).performClick();
        // One step lets Phone pick up the started intent; with no component in this package, it
        // goes to outside.
        phone.step();
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL + " tel:0212345678", dial.getAction() + " " + dial.getData());
        tap(7);
        phone.until("the setting page (006)", 10, () -> phone.front() instanceof SettingSearch);
        phone.front().findViewById(R.id.home).performClick();
        // Home brings a new IndexActivity, so the wait also demands an instance other than index.
        phone.until("the index again", 10, () -> phone.front() instanceof IndexActivity && phone.front() != index);
        // Both zones are still armed on the new instance, so the state survives leaving the page.
        phone.until("both zones armed", 10, () -> cell(0).equals("door_on.png") && cell(1).equals("window_on.png"));
        tap(0);
        toast("Door disarmed");
        phone.until("the disarmed door", 10, () -> cell(0).equals("door_off.png"));
        assertEquals("window_on.png", cell(1));
    }

    @Test
    public void subIndexShowsItsTitleAndItsCodesWork() {
        tap(8);
        phone.until("the sub-index", 10, () -> phone.front() instanceof Index2Activity);
        phone.run(500);
        Activity sub = phone.front();
        assertEquals("Garden Site", ((TextView) sub.findViewById(R.id.title)).getText().toString());
        assertEquals("gate_off.png", cell(0));
        tap(0);
        toast("Gate armed");
        phone.until("the armed gate", 10, () -> cell(0).equals("gate_on.png"));
        // The sub-index is page 008, so its cell 0 sends 008.P4.
        assertTrue(server.received().toString().contains("008.P4"));
        sub.findViewById(R.id.light).performClick();
        assertNotNull("993 shows the version", phone.dialog("Android："));
        tap(8);
        phone.step();
        // Cell 8 of the sub-index opens a web address, which is recorded in outside like the
        // dialer.
        assertEquals("http://www.example.com", phone.outside.get(phone.outside.size() - 1).getDataString());
        tap(4);
        phone.until("the data page (003)", 10, () -> phone.front() instanceof DataSearch);
    }

    @Test
    public void anImageThatFailsOnAReconnectIsNamedAndTheConnectingDialogCloses() throws Exception {
        // restartServer rewrites pages.txt in a copy, so only button P7 of page 002 changes.
        restartServer("002 P7 search.png", "002 P7 missing.png"); // an image the server does not have
        // A newer version makes the reconnect download the pages again, this time meeting the
        // missing image.
        server.command("version 01.01");
        phone.until("the reconnect prompt", 10, () -> phone.dialog("網路連線中斷") != null);
        phone.dialog("網路連線中斷").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.until("the failed image named", 60, () -> phone.dialog("圖片：missing.png") != null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
