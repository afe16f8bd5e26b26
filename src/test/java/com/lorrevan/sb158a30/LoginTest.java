/*
 * Checks login against the server's accounts and a reconnect while the login screen is in front.
 * The first test walks a wrong password, a right one and a relaunch; the second raises the layout
 * version, drops the connection and confirms OK on the prompt.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 2: log in; a wrong password brings the server's message; a later launch logs in by itself. A
 * reconnect on the login screen (job 13) leaves it usable.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    @Test
    public void rightPasswordOpensIndexWrongOneBringsTheMessageAndALaterLaunchLogsInByItself() {
        connect("127.0.0.1");
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);

        enter("4321");
        phone.until("the server's message", 10, () -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // A short run gives any late screen change time to happen before checking that the login
        // screen stayed.
        phone.run(300);
        assertTrue(phone.front() instanceof LoginActivity);

        enter("1234");
        phone.until("the index page", 10, () -> phone.front() instanceof IndexActivity);
        assertNotNull(phone.service(PushService.class));

        phone.close();
        phone.launch();
        // The relaunch reaches the index without typing, as LOGIN_ENABLE 3 allows once a login has
        // succeeded.
        phone.until("the index page again", 30, () -> phone.front() instanceof IndexActivity);
    }

    @Test
    public void aReconnectOnTheLoginScreenEndsItsConnectingDialogAndNoTimeoutFollowsTheDownload() {
        connect("127.0.0.1");
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);
        // The version is raised before the drop, so the reconnect finds newer pages.
        server.command("version 01.01");
        server.command("drop");
        phone.until("the reconnect prompt", 10, () -> phone.dialog("網路連線中斷") != null);
        phone.dialog("網路連線中斷").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.until("a new connection and the newer pages", 60, () -> count("000.VOk[SP0]01.01") == 1);
        phone.run(1000);
        phone.until("the connecting dialog gone", 10, () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // 31 s passes any 30 s connecting timeout, which must not end in the 無法登入 dialog.
        phone.wait(Duration.ofSeconds(31));
        assertNull(phone.dialog("無法登入"));
    }
}
