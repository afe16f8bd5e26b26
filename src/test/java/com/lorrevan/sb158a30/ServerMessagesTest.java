/*
 * Checks how the app handles server frames on the index: a 999 toast, a 995 dialog and its answer,
 * the 000/001 countdown and its early end, and the 993 info dialog. It also covers 998 dial and
 * 997 web intents, 900/901 launches of other apps, page changes and 990 back. Each test types a
 * command into the AlarmServer, then polls the phone until the expected screen, dialog, toast or
 * received frame shows up.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 11: the server's messages on a screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest extends AppTest {
    @Before
    public void start() {
        logIn("1234");
        phone.outside.clear(); // the overlay permission screen that MainActivity asks for
    }

    @Test
    public void aToastFromTheServerShowsOnTheIndex() {
        server.command("toast Hello there");
        phone.until("the toast", 10, () -> "Hello there".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dialogsWaitAndInfo() {
        // The last word holds the button flags; with 00110 the dialog shows 是 and 否, the third and
        // fourth of the server's button names.
        server.command("dialog Really arm? 00110");
        phone.until("the dialog", 10, () -> phone.dialog("Really arm?") != null);
        AlertDialog d = phone.dialog("Really arm?");
        assertEquals("是", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("否", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing 否 sends 995.B4. This dialog is no panic question, so the server answers with
        // You chose plus the button's number and name.
        phone.until("995.B4 at the server", 10, () -> count("995.B4") == 1);
        phone.until("the answer toast", 10, () -> "You chose B4 否".equals(ShadowToast.getTextOfLatestToast()));

        // wait 5 sends 000/001 with 5 seconds. Six seconds of phone time is one more than the
        // countdown, so the dialog must have closed by itself.
        server.command("wait 5");
        phone.until("the countdown", 10, () -> phone.dialog("請稍候") != null && phone.dialog("請稍候").isShowing());
        AlertDialog wait = phone.dialog("請稍候");
        phone.wait(Duration.ofSeconds(6));
        assertTrue(!wait.isShowing());
        server.command("wait 30"); // the server's answer ends a wait early
        // Comparing with the old dialog makes sure a new 30-second countdown is up, not the one
        // already closed.
        phone.until("the second countdown", 10, () -> phone.dialog("請稍候") != wait && phone.dialog("請稍候").isShowing());
        server.command("toast Done");
        phone.until("the answer", 10, () -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        phone.until("the answer parsed", 5, () -> IndexActivity.ToastShow); // raised after the toast is posted
        // One more second lets the parsed answer close the countdown long before its 30 seconds
        // run out.
        phone.wait(Duration.ofSeconds(1));
        assertTrue(!phone.dialog("請稍候").isShowing());

        server.command("info");
        phone.until("the info dialog", 10, () -> phone.dialog("Android") != null);
    }

    @Test
    public void callWebAndOtherAppsLeaveTheApp() {
        // phone.outside grows by one for each intent that leaves the app, and comeBack returns to
        // it between them.
        server.command("call 0212345678");
        phone.until("the dialer", 10, () -> phone.outside.size() == 1);
        assertEquals(Intent.ACTION_DIAL, phone.outside.get(0).getAction());
        assertEquals("tel:0212345678", phone.outside.get(0).getData().toString());
        phone.comeBack();
        server.command("web www.example.com");
        phone.until("the browser", 10, () -> phone.outside.size() == 2);
        assertEquals(Intent.ACTION_VIEW, phone.outside.get(1).getAction());
        assertEquals("http://www.example.com", phone.outside.get(1).getData().toString());
        phone.comeBack();
        // With activity checks on, an intent that nothing resolves fails to start, so the app
        // shows its not-found toast.
        shadowOf(phone.app).checkActivities(true); // as on a phone: no such app is installed
        // app900 gives a package and a short Activity name, which the toast shows joined by a dot;
        // app901 gives the full class name, shown as is.
        server.command("app900 com.example.other MainActivity");
        phone.until("the not-found toast", 10, () -> "com.example.other.MainActivity 不存在".equals(ShadowToast.getTextOfLatestToast()));
        server.command("app901 com.example.other com.example.other.Main");
        phone.until("the not-found toast", 10, () -> "com.example.other.Main 不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagesAndBack() {
        server.command("wait 5");
        phone.until("the countdown", 10, () -> phone.dialog("請稍候") != null && phone.dialog("請稍候").isShowing());
        // The page frame arrives while the countdown still runs, and the setting page must take
        // the front anyway.
        server.command("page 006"); // the answer comes before the wait is over
        phone.until("the setting page", 10, () -> phone.front() instanceof SettingSearch);
        phone.wait(Duration.ofSeconds(2)); // past the index's next tick
        assertTrue(phone.front() instanceof SettingSearch);
        // The server sends 008 as a zone page with its title and zone images, and the app opens
        // the sub-index for it.
        server.command("page 008");
        phone.until("the sub-index", 10, () -> phone.front() instanceof Index2Activity);
        server.command("page 002");
        phone.until("the index", 10, () -> phone.front() instanceof IndexActivity);
        Activity index = phone.front();
        // The 990 answer returns to the login screen, and its automatic login reaches the server
        // as the second 001.P5.
        server.command("back");
        phone.until("the login page, which logs in by itself", 10, () -> count("001.P5") == 2);
        phone.until("the index again", 10, () -> phone.front() instanceof IndexActivity && phone.front() != index);
    }

}
