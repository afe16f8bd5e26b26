/*
 * Ends sessions from the server side after a login. Back on the index sends 002.BACK and returns
 * to a fresh index. Close (991) shuts every screen without a reconnect prompt, and kick (000/011)
 * shows its reason, which the next launch shows again.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the server's close and kick-out end the session; the back key follows the layout's 000. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest extends AppTest {
    @Before
    public void start() {
        logIn("1234");
    }

    @Test
    public void backSendsThePagesBackThenCloseClosesEveryScreen() {
        Activity index = phone.front();
        // The server answers a .BACK from page 001 or 002 with 990, and any other .BACK with zone
        // page 002.
        phone.back();
        phone.until("002.BACK at the server", 10, () -> server.received().stream().anyMatch(f -> f.contains("[SP0]002.BACK[SP0]")));
        // the stand-in answers 990 (back): the login screen, which logs in again by itself
        phone.until("the index page anew", 10, () -> phone.front() instanceof IndexActivity && phone.front() != index);

        server.command("close");
        phone.until("every screen closed", 10, () -> phone.front() == null);
        // After one more second no 網路連線中斷 prompt may appear, because the socket closing after 991
        // must not count as a dropped connection.
        phone.run(1000);
        assertNull("no reconnect prompt", phone.dialog("網路連線中斷"));
    }

    @Test
    public void kickOutShowsTheReasonClosesAndTheNextLaunchShowsItAgain() {
        server.command("kick Logged in on another phone");
        phone.until("the reason", 10, () -> phone.dialog("Logged in on another phone") != null);
        phone.dialog("Logged in on another phone").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.until("every screen closed", 10, () -> phone.front() == null);

        phone.launch();
        assertTrue(phone.dialog("Logged in on another phone").isShowing());
    }
}
