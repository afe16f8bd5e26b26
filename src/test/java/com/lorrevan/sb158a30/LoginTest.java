package com.lorrevan.sb158a30;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in; a wrong password brings the server's message; a later launch logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    @Test
    public void rightPasswordOpensIndexWrongOneBringsTheMessageAndALaterLaunchLogsInByItself() {
        connect("127.0.0.1");
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);

        enter("4321");
        phone.until("the server's message", 10, () -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        phone.run(300);
        assertTrue(phone.front() instanceof LoginActivity);

        enter("1234");
        phone.until("the index page", 10, () -> phone.front() instanceof IndexActivity);
        assertNotNull(phone.service(PushService.class));

        phone.close();
        phone.launch();
        phone.until("the index page again", 30, () -> phone.front() instanceof IndexActivity);
    }
}
