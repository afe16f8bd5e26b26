package com.lorrevan.sb158a30;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;

/**
 * A Service that writes per-button changes into one page table, chosen by page number, and then
 * broadcasts the new image list to that page's screen.
 */
public class MyService extends Service {
    /**
     * UpdateButton calls setDataBase() before using this field and closes it at the end of every
     * call.
     */
    private DataBase dbHelper;
    /**
     * Closed at the end of UpdateButton, before the cursor read from it is closed. That is why the
     * cursor's rows are copied into arrays first.
     */
    private SQLiteDatabase sql;
    //Image names of the current page, ordered by their "P<n>=" position.
    private ArrayList<String> sort_image = new ArrayList<>();

    //Updates the button and info columns of one page table, then tells the matching screen to refresh.
    private void UpdateButton(ArrayList<String> pageNumber, ArrayList<String> pageButton, ArrayList<String> imageName,
            ArrayList<String> buttonChanged, ArrayList<String> buttonValue, ArrayList<String> infoChanged, ArrayList<String> infoValue,
            boolean isToast) {
        // Preconditions: pageNumber must be non-empty, and the flag and value lists must be at
        // least as long as pageNumber. imageName must be at least as long as pageButton. The
        // change flags are compared as strings, not booleans.
        Log.v("ted", "pageNumber = " + pageNumber + "\npageButton = " + pageButton + "\nimageName = " + imageName);
        setDataBase();
        // Only element 0 of pageNumber chooses the table and the screen to notify; the other
        // elements only set the loop length below. An empty pageNumber throws
        // IndexOutOfBoundsException here, after setDataBase() has already run. A value outside
        // "001" to "008" updates nothing and sends no broadcast, but the cleanup at the end still
        // runs.
        Cursor cursor = select(pageNumber.get(0));
        // On an empty result, moveToFirst returns false and count is 0. No names are collected, so
        // any "P<n>" entry later throws on sort_image.get.
        cursor.moveToFirst();
        int count = cursor.getCount();
        String[] imageNames = new String[count];
        // Sized from the same row count as imageNames, so all three arrays line up by row.
        String[] secondColumn = new String[cursor.getCount()];
        String[] thirdColumn = new String[cursor.getCount()];
        // Copies the first three columns of every row before the cursor is closed. The first
        // column is the name that the "P<n>=" ordering and the update where clauses work on.
        for (int i = 0; i < count; i++) {
            imageNames[i] = cursor.getString(0);
            secondColumn[i] = cursor.getString(1);
            thirdColumn[i] = cursor.getString(2);
            cursor.moveToNext();
        }
        // sort_image is an instance field, not a local. It is emptied here and again at the end,
        // so two UpdateButton calls on the same service instance must not overlap, or one call's
        // positions would mix with the other's.
        sort_image.clear();
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                // Builds the position order. For each position n from 1 to the row count, every
                // name containing the substring "P<n>=" is appended. A name with no such tag, or
                // with n above the row count, is left out. A name carrying several tags is added
                // once per tag, which shifts every later position. Example: names {"x_P2=b",
                // "x_P1=a"} give sort_image ["x_P1=a", "x_P2=b"], so button "P1" updates the
                // "x_P1=a" row. "P1=" does not match inside "P11=", because the character after
                // "P1" there is "1", not "=". The nested loops make count times count contains()
                // checks.
                if (imageNames[j].contains("P" + (i + 1) + "=")) {
                    sort_image.add(imageNames[j]);
                }
            }
        }
        // One ContentValues instance is reused for every update, which is why it is cleared before
        // and after each put.
        ContentValues values = new ContentValues();
        // Page "001" writes page1_table, accepts buttons P1 to P6, and notifies with action
        // "Update Finish.".
        if (pageNumber.get(0).equals("001")) {
            // One iteration per entry. Entries for the same button are applied in list order, so a
            // later entry overwrites an earlier one for the same column.
            for (int i = 0; i < pageNumber.size(); i++) {
                // Each i reads the i-th element of pageButton, buttonChanged, buttonValue,
                // infoChanged and infoValue. The loop length comes from pageNumber, so each of
                // those lists must be at least as long as pageNumber. A pageButton value with no
                // branch here, such as "P7" or "T1" on this page, changes nothing in the table but
                // still appears in newImage below.
                if (pageButton.get(i).equals("P1")) {
                    // Values is cleared so that a column left over from the previous entry is
                    // never written to this row. Button and info go out in separate update calls,
                    // so a change flagged for one column never rewrites the other.
                    values.clear();
                    // Only the exact lowercase string "true" counts. "True", "1" or any other text
                    // leaves the column unchanged, and a null element throws NullPointerException.
                    if (buttonChanged.get(i).equals("true")) {
                        // The where clause matches on the full image name. Every row holding that
                        // same name is updated, and if no row matches, nothing changes. The row
                        // count returned by update is not checked.
                        values.put("page1_button", buttonValue.get(i));
                        // The sort_image index is the button number minus one, so "P1" maps to 0
                        // and "P6" to 5. It throws IndexOutOfBoundsException when fewer names
                        // matched than the button number, for example "P6" on a page where only
                        // five names carry a "P<n>=" tag. No transaction is opened here, so
                        // updates made in earlier iterations stay written when that happens.
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page1_info", infoValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page1_button", buttonValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page1_info", infoValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page1_button", buttonValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page1_info", infoValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page1_button", buttonValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page1_info", infoValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page1_button", buttonValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page1_info", infoValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page1_button", buttonValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page1_info", infoValue.get(i));
                        sql.update("page1_table", values, "page1_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                }
            }
            // newImage holds one "<button>=<name>" string per pageButton entry, including entries
            // that changed nothing in the table. For example, "P3" and "img" give "P3=img". Its
            // length follows pageButton rather than pageNumber, so imageName must be at least as
            // long as pageButton.
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                // Pairs pageButton and imageName by index, so both lists must come in the same
                // order.
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            // With isToast true, the broadcast goes out only when BadgeUtil.isRunning reports
            // LoginActivity. With isToast false it always goes out. The intent carries isToast so
            // the receiver can tell the two cases apart.
            if (isToast) {
                if (BadgeUtil.isRunning(this, LoginActivity.class)) {
                    Intent intent = new Intent();
                    // The action string must match the receiver's filter exactly, including the
                    // trailing period. The intent names no package or component, so every receiver
                    // registered for this action gets it.
                    intent.setAction("Update Finish.");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("Update Finish.");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("002")) {
            // Same per-entry rules as page "001": the loop length comes from pageNumber, and the
            // lists are read by the same index.
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        // "P13" needs at least thirteen tagged names on this page, or
                        // sort_image.get(12) throws.
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P7")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P8")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P9")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(8)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(8)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P10")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(9)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(9)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P11")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(10)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(10)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P12")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(11)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(11)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P13")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(12)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page2_info", infoValue.get(i));
                        sql.update("page2_table", values, "page2_image = ?", new String[]{sort_image.get(12)});
                        values.clear();
                    }
                }
            }
            // Same "<button>=<name>" format as the other pages, one string per pageButton entry.
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, "goIndex" goes out only when BadgeUtil.isRunning reports
                // IndexActivity.
                if (BadgeUtil.isRunning(this, IndexActivity.class)) {
                    Intent intent = new Intent();
                    intent.setAction("goIndex");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("goIndex");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("003")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page3_button", buttonValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page3_info", infoValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page3_button", buttonValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page3_info", infoValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page3_button", buttonValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page3_info", infoValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page3_button", buttonValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page3_info", infoValue.get(i));
                        sql.update("page3_table", values, "page3_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                }
            }
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, "goData" goes out only when BadgeUtil.isRunning reports
                // DataSearch.
                if (BadgeUtil.isRunning(this, DataSearch.class)) {
                    Intent intent = new Intent();
                    intent.setAction("goData");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else if (DataSearch.DataSearch_2) {
                Intent intent = new Intent();
                intent.setAction("goData");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("goData");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("004")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P7")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P8")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page4_button", buttonValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page4_info", infoValue.get(i));
                        sql.update("page4_table", values, "page4_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                }
            }
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, the intent goes out only when BadgeUtil.isRunning reports
                // UpdatePassword.
                if (BadgeUtil.isRunning(this, UpdatePassword.class)) {
                    Intent intent = new Intent();
                    intent.setAction("Into UpdatePassword.");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("Into UpdatePassword.");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("005")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P7")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P8")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P9")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(8)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(8)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P10")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page5_button", buttonValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(9)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page5_info", infoValue.get(i));
                        sql.update("page5_table", values, "page5_image = ?", new String[]{sort_image.get(9)});
                        values.clear();
                    }
                }
            }
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, the intent goes out only when BadgeUtil.isRunning reports
                // NoticeSetting.
                if (BadgeUtil.isRunning(this, NoticeSetting.class)) {
                    Intent intent = new Intent();
                    intent.setAction("Into NoticeSetting.");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("Into NoticeSetting.");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("006")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P7")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page6_button", buttonValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page6_info", infoValue.get(i));
                        sql.update("page6_table", values, "page6_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                }
            }
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, "goSetting" goes out only when BadgeUtil.isRunning reports
                // SettingSearch.
                if (BadgeUtil.isRunning(this, SettingSearch.class)) {
                    Intent intent = new Intent();
                    intent.setAction("goSetting");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("goSetting");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("007")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page7_button", buttonValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page7_info", infoValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page7_button", buttonValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page7_info", infoValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page7_button", buttonValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page7_info", infoValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page7_button", buttonValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page7_info", infoValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page7_button", buttonValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page7_info", infoValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page7_button", buttonValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page7_info", infoValue.get(i));
                        sql.update("page7_table", values, "page7_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                }
            }
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, the intent goes out only when BadgeUtil.isRunning reports
                // PasswordInput.
                if (BadgeUtil.isRunning(this, PasswordInput.class)) {
                    Intent intent = new Intent();
                    intent.setAction("To Password Input.");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("To Password Input.");
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        } else if (pageNumber.get(0).equals("008")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(0)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P2")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(1)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P3")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(2)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P4")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(3)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P5")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(4)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P6")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(5)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P7")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(6)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P8")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(7)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P9")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(8)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(8)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P10")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(9)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(9)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P11")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(10)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(10)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P12")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(11)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(11)});
                        values.clear();
                    }
                } else if (pageButton.get(i).equals("P13")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page8_button", buttonValue.get(i));
                        // "P13" needs at least thirteen tagged names on this page, or
                        // sort_image.get(12) throws.
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(12)});
                        values.clear();
                    }
                    if (infoChanged.get(i).equals("true")) {
                        values.put("page8_info", infoValue.get(i));
                        sql.update("page8_table", values, "page8_image = ?", new String[]{sort_image.get(12)});
                        values.clear();
                    }
                }
            }
            // Its length follows pageButton, so a "T1" entry also takes a slot here as
            // "T1=<name>".
            String[] newImage = new String[pageButton.size()];
            // title stays null unless some pageButton entry is "T1"; with several "T1" entries,
            // the last one wins. The null is still put as the "title" extra, so the receiver must
            // accept a missing title. Only page "008" sends a title.
            String title = null;
            for (int i = 0; i < pageButton.size(); i++) {
                // "T1" has no update branch above, so it only feeds the title and newImage and
                // never writes to page8_table.
                if (pageButton.get(i).equals("T1")) {
                    title = imageName.get(i);
                }
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                // With isToast true, "goIndex2" goes out only when BadgeUtil.isRunning reports
                // Index2Activity.
                if (BadgeUtil.isRunning(this, Index2Activity.class)) {
                    Intent intent = new Intent();
                    intent.setAction("goIndex2");
                    // The title is put before newImage, but the receiver reads extras by key, so
                    // the order of the putExtra calls does not matter.
                    intent.putExtra("title", title);
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("goIndex2");
                intent.putExtra("title", title);
                intent.putExtra("newImage", newImage);
                intent.putExtra("isToast", isToast);
                sendBroadcast(intent);
            }
        }
        // These closes run only when the method reaches this point; an exception anywhere above
        // skips them. sort_image is emptied so that no names from this page carry over to the next
        // call.
        sql.close();
        dbHelper.close();
        cursor.close();
        sort_image.clear();
        values.clear();
    }
}
