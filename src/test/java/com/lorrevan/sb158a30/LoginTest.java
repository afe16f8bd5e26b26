package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import stubs.AlarmServer;

/** Job 2: log in; a wrong password brings the server's message; a later launch logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AlarmServer server;
    private Phone phone;

    @Before
    public void start() {
        server = AlarmServer.start(Path.of("stubs"));
        phone = new Phone();
    }

    @After
    public void stop() {
        phone.close();
        server.stop();
    }

    private void logIn(String password) {
        Activity login = phone.front();
        ((EditText) login.findViewById(R.id.edt_account)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void rightPasswordOpensIndexWrongOneBringsTheMessageAndALaterLaunchLogsInByItself() {
        Activity main = phone.launch();
        ((EditText) main.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        main.findViewById(R.id.link).performClick();
        phone.until("the login screen", 60, () -> phone.front() instanceof LoginActivity);

        logIn("4321");
        phone.until("the server's message", 10, () -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        phone.run(300);
        assertTrue(phone.front() instanceof LoginActivity);

        logIn("1234");
        phone.until("the index page", 10, () -> phone.front() instanceof IndexActivity);
        assertNotNull(phone.service(PushService.class));

        phone.close();
        phone.launch();
        phone.until("the index page again", 30, () -> phone.front() instanceof IndexActivity);
    }
}
