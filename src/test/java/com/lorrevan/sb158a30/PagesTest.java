/*
 * Opens each page reached from the index after a login as demo and drives it: the event log table
 * and its own search, the password change and its effect on the next login, notice settings, the
 * reminder buttons of the setting page and the password check. Three more tests follow the
 * connecting dialog's timeout, its closing on an image error, and a reconnect from a sub-screen
 * after the alive checks stop.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs 5 to 9: the pages opened from the index. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTest {
    @Before
    public void start() {
        logIn("1234");
    }

    /** Taps grid cell k of the index (002.P(k+4)) and waits for the screen it brings. */
    private Activity open(int cell, Class<? extends Activity> screen) {
        // Cell k is button P(k+4) of page 002: open(3) taps P7 and open(5) taps P9.
        tap(cell);
        phone.until(screen.getSimpleName(), 20, () -> screen.isInstance(phone.front()));
        // A short real-time run gives the page's first round of messages time to arrive.
        phone.run(300);
        return phone.front();
    }

    private void tapFor(Activity page, int id, String toast) {
        page.findViewById(id).performClick();
        toast(toast);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void dataSearchShowsTheEventLogAsATable() {
        // Arming the door first gives the log one event to show.
        tap(0);
        toast("Door armed");
        Activity data = open(3, DataSearch.class);
        TableLayout table = data.findViewById(R.id.tableLayout);
        phone.until("the rows", 10, () -> table.getChildCount() > 0);
        assertEquals("Time", ((TextView) data.findViewById(R.id.text_title_1)).getText().toString().trim());
        assertEquals("Account", ((TextView) data.findViewById(R.id.text_title_2)).getText().toString().trim());
        assertEquals("Zone", ((TextView) data.findViewById(R.id.text_title_3)).getText().toString().trim());
        assertEquals("Action", ((TextView) data.findViewById(R.id.text_title_4)).getText().toString().trim());
        assertEquals(1, table.getChildCount());
        assertEquals("demo Door armed", row(table, 0));

        // a new event, then the data page's own search (003.P2): the page replaces itself with the new rows
        data.findViewById(R.id.back).performClick();
        phone.until("the index", 10, () -> phone.front() instanceof IndexActivity);
        // Cell 8 opens the sub-index, where arming the gate adds a second event.
        tap(8);
        phone.until("the sub-index", 10, () -> phone.front() instanceof Index2Activity);
        tap(0);
        toast("Gate armed");
        Activity local = open(4, DataSearch.class);
        local.findViewById(R.id.data_search).performClick();
        // The search replaces the page, so the wait needs a DataSearch other than local.
        phone.until("the refreshed data page", 10, () -> phone.front() instanceof DataSearch && phone.front() != local);
        TableLayout refreshed = phone.front().findViewById(R.id.tableLayout);
        // Two rows now, the door event and the gate event, with the gate last.
        phone.until("the refreshed rows", 10, () -> refreshed.getChildCount() == 2);
        assertEquals("demo Gate armed", row(refreshed, 1));
        // An image pushed by the server opens the viewer with that downloaded file.
        server.command("image gate_off.png");
        assertEquals("gate_off.png", viewerShows());
    }

    @Test
    public void aSecondConnectPromptDropsTheFirstOnesTimeout() {
        open(3, DataSearch.class);
        server.command("silence"); // no alive check runs out while the phone's clock moves on
        phone.run(300);
        // Removing the alive timer keeps its 27 s timeout from adding a prompt during the waits
        // below.
        BadgeUtil.stopCheck(phone.app);
        phone.app.sendBroadcast(new Intent("OpenDialog")); // as OK on a connection-lost prompt sends
        // The first dialog's 30 s timeout would fall at 30 s; the second, opened at 20 s, would
        // fall at 50 s. So at 31 s no prompt shows only if the first timeout was dropped.
        phone.wait(Duration.ofSeconds(20));
        phone.app.sendBroadcast(new Intent("OpenDialog"));
        phone.wait(Duration.ofSeconds(11));
        assertEquals(0, prompts());
    }

    @Test
    public void anImageErrorClosesTheConnectPrompt() {
        open(5, UpdatePassword.class);
        phone.app.sendBroadcast(new Intent("OpenDialog"));
        phone.step();
        AlertDialog connecting = phone.dialog("連接伺服器中");
        assertTrue(connecting.isShowing());
        MyService.errorImage.add("door_on.png");
        phone.app.sendBroadcast(new Intent("ImageError."));
        phone.step();
        // The image error closes the connecting dialog and opens its own prompt naming the file.
        assertFalse(connecting.isShowing());
        assertTrue(phone.dialog("圖片：door_on.png").isShowing());
    }

    @Test
    public void aReconnectFromASubScreenDownloadsNewerPages() {
        open(7, SettingSearch.class);
        // One answered alive check shows that the checks are running before they stop.
        phone.until("an alive check answered", 25, () -> count("[SP0]000.Alive[SP0]") == 1);
        server.command("version 01.01");
        server.command("silence"); // the checks stop: the app reconnects and finds the newer pages
        // 27 s matches BadgeUtil's ALIVE_TIMEOUT, so the pending timeout fires and the app
        // reconnects.
        phone.wait(Duration.ofSeconds(27));
        // 16 frames: the eight pages at login and eight again for version 01.01.
        phone.until("the eight pages again", 60, () -> count("000.BOk") == 16);
        // The reconnect ends on the index, not on the setting page it started from.
        phone.until("the index", 20, () -> phone.front() instanceof IndexActivity);
    }

    /** Account, zone and action of row k. */
    private static String row(TableLayout table, int k) {
        // Child 0 is the time column and is left out; children 1 to 3 are account, zone and
        // action.
        TableRow row = (TableRow) table.getChildAt(k);
        return ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText() + " " + ((TextView) row.getChildAt(3)).getText();
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheAgainAndTheNextLoginNeedsTheNewOne() {
        Activity page = open(5, UpdatePassword.class);
        type(page, R.id.orig_password, "9999");
        type(page, R.id.new_password, "5678");
        type(page, R.id.again_password, "5678");
        // A wrong old password is rejected first, before the new password and its repeat are
        // compared.
        tapFor(page, R.id.correct, "Old password is wrong");
        type(page, R.id.orig_password, "1234");
        type(page, R.id.again_password, "5679");
        tapFor(page, R.id.correct, "New password and again differ");
        type(page, R.id.again_password, "5678");
        tapFor(page, R.id.correct, "Password changed");
        // The accepted change sends one frame whose fields T3 and T2 hold the new password and T1
        // the old one.
        assertTrue(server.received().get(server.received().size() - 1).contains("004.P7[SP0]T3=5678[SP1]T2=5678[SP1]T1=1234"));
        page.findViewById(R.id.home).performClick();
        phone.until("the index", 10, () -> phone.front() instanceof IndexActivity);
        phone.front().findViewById(R.id.back).performClick();
        phone.until("the login screen", 10, () -> phone.front() instanceof LoginActivity);
        Activity login = phone.front();
        type(login, R.id.edt_password, "1234");
        // The old password 1234 now fails, and 5678 opens the index.
        tapFor(login, R.id.login, "Wrong account or password");
        type(login, R.id.edt_password, "5678");
        login.findViewById(R.id.login).performClick();
        phone.until("the index", 10, () -> phone.front() instanceof IndexActivity);
    }

    @Test
    public void noticeSettingsShowTheServersValuesAndKeepTheChoice() {
        Activity page = open(4, NoticeSetting.class);
        CheckBox c1 = page.findViewById(R.id.setting_notice), c3 = page.findViewById(R.id.new_notice);
        // The first box starts checked and the third unchecked, as the server sends them.
        assertTrue(c1.isChecked());
        assertFalse(c3.isChecked());
        c1.performClick();
        c3.performClick();
        tapFor(page, R.id.correct, "Notice settings saved");
        page.findViewById(R.id.home).performClick();
        phone.until("the index", 10, () -> phone.front() instanceof IndexActivity);
        // Reopening the page shows both flipped boxes, so the saved choice came back.
        page = open(4, NoticeSetting.class);
        assertFalse(((CheckBox) page.findViewById(R.id.setting_notice)).isChecked());
        assertTrue(((CheckBox) page.findViewById(R.id.new_notice)).isChecked());
    }

    @Test
    public void settingSearchButtonsGetTheServersAnswers() {
        Activity page = open(7, SettingSearch.class);
        tapFor(page, R.id.nottoday, "No more reminders today");
        tapFor(page, R.id.later, "We will remind you in 30 minutes");
        tapFor(page, R.id.findme, "We will call demo back soon");
    }

    @Test
    public void passwordInputIsCheckedByTheServer() {
        // open(6) taps P10, the password check: 0000 fails and 1234 passes.
        Activity page = open(6, PasswordInput.class);
        type(page, R.id.edt_password, "0000");
        tapFor(page, R.id.correct, "Wrong password");
        type(page, R.id.edt_password, "1234");
        tapFor(page, R.id.correct, "Password correct");
    }
}
