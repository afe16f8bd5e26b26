package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void linkAsksMyServiceToStart() {
        Phone phone = new Phone();
        Activity main = phone.launch();
        assertTrue(main instanceof MainActivity);
        ((EditText) main.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        main.findViewById(R.id.link).performClick();
        Intent service = shadowOf(phone.app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        assertEquals("127.0.0.1", main.getSharedPreferences("DATA", 0).getString("IP", ""));
    }
}
