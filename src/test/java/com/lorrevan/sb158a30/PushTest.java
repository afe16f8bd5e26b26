/*
 * Drives the app's push path against the AlarmServer, from a logged-in phone whose push socket
 * identifies itself as demo. Server events and typed pushes become notifications titled 收到訊息！, the
 * app acknowledges each one by its number, and tapping one reports back to the server and opens
 * the sub-index. The push service is also stopped, and the phone is switched off and booted, to
 * show that the push socket comes back each time.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: push notifications, their tap, the service's restart and its start at boot. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {
    @Before
    public void start() {
        logIn("1234");
        // The server queues an event push only to push sockets whose account was set by 000.Id.
        // Waiting for demo's Id keeps the first push from reaching no socket.
        phone.until("the push socket announces demo", 20, () -> count("000.Id[SP0]demo") == 1);
    }

    @Test
    public void anAlarmEventIsPushedAndItsTapOpensTheSubIndex() {
        tap(0); // P4: arm the door
        // The server builds an event text from zone, action and "by" plus the account, so arming
        // Door as demo gives this exact text. It is pushed only if demo's first notice box is on.
        phone.until("the push notification", 20, () -> notification("Door armed by demo") != null);
        // Push numbers count up from 1, and the server sends the next push only once a 000.MOk
        // names the current number. So the typed push below goes out as number 2.
        phone.until("its acknowledgement", 10, () -> count("000.MOk[SP0]1[SP0]") == 1);
        server.command("push Gate left open");
        phone.until("the typed push", 20, () -> notification("Gate left open") != null);
        phone.until("its acknowledgement", 10, () -> count("000.MOk[SP0]2[SP0]") == 1);

        try {
            // Firing the notification's PendingIntent acts as the user's tap; a checked exception
            // from send fails the test.
            notification("Door armed by demo").contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        phone.until("the sub-index", 10, () -> phone.front() instanceof Index2Activity);
        // The tapped notification was the first push, so its 000.Mck carries number 1.
        phone.until("the tapped push number at the server", 10, () -> count("000.Mck[SP0]1[SP0]") == 1);
    }

    @Test
    public void aPushCutAcrossTwoReadsIsShownAndAcknowledged() {
        // From now on the server writes each push frame in two halves 200 ms apart, and the cut
        // may fall inside a two-byte Big5 character. The app must join both reads before it parses
        // the frame.
        server.command("split");
        server.command("push 前門未關 Front door open");
        phone.until("the whole push", 20, () -> notification("前門未關 Front door open") != null);
        phone.until("its acknowledgement", 10, () -> count("000.MOk[SP0]1[SP0]") == 1);
    }

    @Test
    public void theServiceRestartsItselfAndStartsAtBoot() {
        // A second 000.Id from demo shows that stopping the service led to a new push socket.
        phone.app.stopService(new Intent(phone.app, PushService.class));
        phone.until("a new push socket", 20, () -> count("000.Id[SP0]demo") == 2);

        phone.close(); // the phone is switched off
        // Each call pops one recorded service start, so the loop empties the list. Any start seen
        // after it comes from the boot broadcast.
        while (shadowOf(phone.app).getNextStartedService() != null) {
            // nothing survives a power-off
        }
        phone.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(phone.app.getPackageName()));
        // Running the main looper delivers the broadcast, so the receiver's static flag can be
        // checked right after.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BootReciver.Reboot);
        phone.until("the push socket after boot", 20, () -> count("000.Id[SP0]demo") == 3);
        assertTrue(phone.service(PushService.class) != null);
    }

    /**
     * Finds the notification whose text equals the given one, asserting on the way that its title
     * is 收到訊息！. It returns null while none matches, which lets the polling waits above retry.
     */
    private Notification notification(String text) {
        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (shown != null && shown.toString().equals(text)) {
                assertEquals("收到訊息！", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
                return n;
            }
        }
        return null;
    }

}
