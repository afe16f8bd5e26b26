/*
 * Checks layout changes from the server: a raised version downloaded on the next launch, a live
 * button update on the open page, and buttons whose image is empty.
 */
package com.lorrevan.sb158a30;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: a newer layout version downloads the pages again; a button update changes the open page. */
@RunWith(RobolectricTestRunner.class)
public class LayoutUpdateTest extends AppTest {
    @Test
    public void aNewerVersionDownloadsThePagesAgain() {
        logIn("1234");
        server.command("version 01.01");
        phone.close();
        phone.launch();
        // Eight pages at the first login and eight after the new version make 16 frames with
        // 000.BOk.
        phone.until("the eight pages again", 60, () -> count("000.BOk") == 16 && count("000.VOk[SP0]01.01") == 1);
        phone.until("the new version stored", 10,
                () -> "01.01".equals(phone.app.getSharedPreferences("DATA", 0).getString("version", "")));
    }

    @Test
    public void aButtonUpdateChangesTheImageCodeAndInfoOfTheOpenPage() {
        logIn("1234");
        // Button P5 of page 002 is grid cell 1 (5 - 4); it gets image door_on.png, code 998 and
        // the number as info.
        server.command("update 002 P5 door_on.png 998 0299999999");
        phone.until("the new image", 10, () -> cell(1).equals("door_on.png"));
        tap(1);
        phone.step();
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL + " tel:0299999999", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void anEmptyImageHidesItsButtonButKeepsItsPlace() throws Exception {
        // Each pair empties an entry: P3 is the light button and P6 is grid cell 2.
        restartServer("002 P3 status.png 000 status", "002 P3", "002 P6 garage_off.png 000 zone Garage", "002 P6");
        logIn("1234");
        GridView grid = phone.front().findViewById(R.id.gridview);
        assertEquals(View.INVISIBLE, phone.front().findViewById(R.id.light).getVisibility());
        assertEquals(9, grid.getChildCount());
        assertEquals(View.INVISIBLE, grid.getChildAt(2).getVisibility());
        // Cell 3 still shows P7's image, so the hidden cell kept its place.
        assertEquals("search.png", cell(3));
    }
}
