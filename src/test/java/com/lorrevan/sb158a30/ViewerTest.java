/*
 * Checks the full-screen image viewer. The server's 996 frame, the index's 996 title button and a
 * 996 button on the setting page each show the image named for them.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a 996 button or the server's 996 message shows that downloaded image full screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppTest {
    @Before
    public void start() {
        logIn("1234");
    }

    @Test
    public void theServers996MessageAndA996ButtonShowThatImage() {
        server.command("image gate_off.png");
        assertEquals("gate_off.png", viewerShows());
        phone.back();
        phone.until("the index again", 10, () -> phone.front() instanceof IndexActivity);
        // The index title is a 996 button whose image is manual.png.
        phone.front().findViewById(R.id.title_index).performClick();
        assertEquals("manual.png", viewerShows());
        phone.back();
        // the index, resumed again, answers the next message once: one viewer, one back
        server.command("image gate_off.png");
        assertEquals("gate_off.png", viewerShows());
        phone.back();
        phone.until("the index after one back", 10, () -> phone.front() instanceof IndexActivity);
    }

    @Test
    public void aSubScreens996ButtonShowsItsOwnImage() {
        tap(7);
        phone.until("the setting page", 10, () -> phone.front() instanceof SettingSearch);
        // Giving the index another image name checks that the setting page's button uses its own
        // 996 info.
        IndexActivity.imageFile = "index's image";
        // The update gives P2 of page 006 the image title_setting.png, code 996 and info web.png,
        // and sends it as one page 006 frame.
        server.command("update 006 P2 title_setting.png 996 web.png");
        // 1.5 seconds lets the app apply the update before the tap.
        phone.run(1500);
        phone.front().findViewById(R.id.setting_search).performClick();
        assertEquals("web.png", viewerShows());
    }
}
