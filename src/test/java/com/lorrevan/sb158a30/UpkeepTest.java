/*
 * Checks the upkeep of the app's connection. The app answers the server's alive checks, notices
 * when they stop and reconnects. After a dropped socket it shows the 網路連線中斷 prompt, either at once
 * or when the index comes back from the image viewer. A reconnect shows up as a second 000.Ver
 * handshake and a new index activity.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 13: alive checks are answered and watched; a lost connection brings the reconnect prompt. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest extends AppTest {
    private Activity index;

    @Before
    public void start() {
        // The first index is kept so reconnected can tell a new index from it.
        index = logIn("1234");
    }

    private void reconnected() {
        // A new connection begins with the version frame, so a second 000.Ver marks the reconnect.
        phone.until("a new connection", 15, () -> count("000.Ver") == 2);
        phone.until("the index page anew", 15, () -> phone.front() instanceof IndexActivity && phone.front() != index);
    }

    @Test
    public void aliveChecksAreAnsweredAndTheirSilenceBringsTheReconnect() {
        // The server sends an alive check once 20 seconds have passed since the socket was
        // accepted and the login page was sent, so 25 seconds leaves room for the answer.
        phone.until("an alive check answered", 25, () -> count("[SP0]000.Alive[SP0]") == 1);
        server.command("silence");
        // After 27 seconds without alive checks the 重新連接中 dialog must be showing.
        phone.wait(Duration.ofSeconds(27));
        assertTrue(phone.dialog("重新連接中").isShowing());
        reconnected();
        phone.run(500);
        assertFalse(phone.dialog("重新連接中").isShowing());
    }

    @Test
    public void aDroppedConnectionBringsThePromptOkReconnectsAndCancelCloses() {
        // drop closes the interaction socket from the server's side.
        server.command("drop");
        phone.until("the reconnect prompt", 10, () -> phone.dialog("網路連線中斷") != null);
        phone.dialog("網路連線中斷").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        reconnected();

        server.command("drop");
        phone.until("the prompt again", 10, () -> phone.dialog("網路連線中斷").isShowing());
        phone.dialog("網路連線中斷").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        phone.until("every screen closed", 10, () -> phone.front() == null);
    }

    @Test
    public void returningToAScreenAfterADropBringsThePromptAndOkReconnects() {
        index.findViewById(R.id.title_index).performClick();
        phone.until("the image viewer", 10, () -> phone.front() instanceof ViewActivity);
        server.command("drop");
        // While the image viewer is in front the drop brings no prompt; the prompt waits for the
        // index.
        phone.run(1000);
        assertNull(phone.dialog("網路連線中斷"));
        phone.back();
        phone.until("the prompt on the index page", 10, () -> phone.dialog("網路連線中斷") != null);
        phone.dialog("網路連線中斷").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        reconnected();
    }
}
