/*
 * Shows a grid of pictures from one SQLite table, chosen by the class name of the hosting screen,
 * with cells sized from the screen width and a stored HEIGHT preference. The constructor registers
 * a broadcast receiver and calls setImage. setImage opens the database, reads the first column of
 * every row through select, and rebuilds sort_image grouped by tag P4 to P12. getCount and getView
 * then read that list. Before drawing a cell, getView swaps in entries from the static
 * update_image list that share a tag, then empties it. Broadcasts either trigger a reload and
 * notifyDataSetChanged or unregister the receiver.
 */
package com.lorrevan.sb158a30;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private ImageView imageview;
    private String[] image;
    private DataBase dbHelper;
    private SQLiteDatabase sql;
    private SharedPreferences sp;
    /**
     * new_image is the working copy of the queried values and sort_image is the displayed order;
     * setImage clears and refills both.
     */
    private ArrayList<String> new_image = new ArrayList<>();
    private ArrayList<String> sort_image = new ArrayList<>();
    private Context context;
    private static final String data = "DATA";
    int gridview_height = 0;
    BroadcastReceiver mReceiver;
    private ContextWrapper cw;
    IntentFilter filter;
    /**
     * Being public and static, this list is shared by every adapter instance, and getView empties
     * it after drawing one cell.
     */
    public static ArrayList<String> update_image = new ArrayList<>();
    DisplayMetrics dm;

    public GridViewAdapter() {

    }

    public GridViewAdapter(Context c) {
        this.context = c;
        cw = new ContextWrapper(c.getApplicationContext());
        mReceiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction("updateGridView.");
        filter.addAction("gridview unregister.");
        filter.addAction("newUpdate.");
        // The receiver is registered on the context that was passed in, not the application
        // context, so it must be unregistered through that same context.
        // From API 33 the receiver is registered as not exported, and below it needs this app's
        // signature permission, so broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            c.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            c.registerReceiver(mReceiver, filter, c.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        setImage();
        dm = c.getResources().getDisplayMetrics();
        sp = context.getSharedPreferences(data, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return sort_image.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int width = dm.widthPixels;
        int height = 0;
        String simpleName = context.getClass().getSimpleName();
        if (simpleName.contains("IndexActivity")) {
            // Both screen classes read the same HEIGHT key; a missing key gives 0, and the fit
            // step below then shrinks the width to 0 as well.
            height = sp.getInt("HEIGHT", 0);
        } else if (simpleName.contains("Index2Activity")) {
            height = sp.getInt("HEIGHT", 0);
        }
        // Fits a 3:4 width-to-height box into the screen width and stored height by shrinking the
        // side that is too large, using integer division: width 1080 and HEIGHT 2000 give 1080/3*4
        // = 1440, which is less than 2000, so the height becomes 1440.
        if ((width / 3 * 4) > (height)) {
            width = (height) / 4 * 3;
        } else if ((width / 3 * 4) < (height)) {
            height = width / 3 * 4;
        }
        if (view == null) {
            imageview = new ImageView(context);
            // Each cell is a third of the fitted box, so the 1080 by 1440 example gives 360 by 480
            // cells with 18 and 24 pixels of padding; recycled views keep the size they were
            // created with.
            imageview.setLayoutParams(new AbsListView.LayoutParams((width / 3), (height / 3)));
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setPadding((width / 60), (height / 60), (width / 60), (height / 60));
        } else {
            imageview = (ImageView) view;
        }
        // Replaces every displayed entry whose tag from P4 to P12 also appears in update_image
        // with that update entry; when several updates share a tag, the last one in the list wins.
        for (int i = 0; i < sort_image.size(); i++) {
            for (int j = 0; j < update_image.size(); j++) {
                if (sort_image.get(i).contains("P4") && update_image.get(j).contains("P4")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P5") && update_image.get(j).contains("P5")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P6") && update_image.get(j).contains("P6")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P7") && update_image.get(j).contains("P7")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P8") && update_image.get(j).contains("P8")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P9") && update_image.get(j).contains("P9")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P10") && update_image.get(j).contains("P10")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P11") && update_image.get(j).contains("P11")) {
                    sort_image.set(i, update_image.get(j));
                } else if (sort_image.get(i).contains("P12") && update_image.get(j).contains("P12")) {
                    sort_image.set(i, update_image.get(j));
                }
            }
        }
        // Only the requested position is loaded, and only after the swap, so the cell reflects any
        // pending update.
        loadImageFromInternalStorage(sort_image.get(position));
        // Clearing here means pending updates are merged into the whole list during the first
        // getView call that follows them.
        update_image.clear();
        return imageview;
    }

    private void loadImageFromInternalStorage(String imageName) {
        // Keeps the text after the first equals sign as the file name, so P4=a.png gives a.png;
        // with no equals sign, indexOf returns -1 and the whole string is kept.
        imageName = imageName.substring(imageName.indexOf("=") + 1);
        String directoryPath;
        if(imageName.isEmpty()) {
            BadgeUtil.hide(imageview);
        }else {
            // Pictures are read from the app's internal files directory through the wrapper built
            // on the application context.
            File directory = cw.getFilesDir();
            directoryPath = directory.getPath();
            if (imageview == null) {
                directory = new File(directoryPath, imageName);
            } else {
                File file = new File(directoryPath, imageName);
                try (FileInputStream in = new FileInputStream(file)) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    imageview.setImageBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A recycled cell keeps no earlier position's picture.
                    imageview.setImageBitmap(null);
                }
            }
            // Set visible for every non-empty name, whether or not decoding succeeded.
            imageview.setVisibility(View.VISIBLE);
        }
    }

    public void setImage() {
        setDataBase();
        Cursor result = select();
        // Rows are copied into image in query order, taking only column 0, which is the image
        // column of the selected table.
        result.moveToFirst();
        image = new String[result.getCount()];
        for (int i = 0; i < image.length; i++) {
            image[i] = result.getString(0);
            result.moveToNext();
        }
        new_image.clear();
        sort_image.clear();
        for (int i = 0; i < image.length; i++) {
            new_image.add(image[i]);
        }
        // Walks backwards so that removing an entry does not shift indices still to be visited;
        // entries tagged P1, P2, P3 or P13 never reach the grid.
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P1=") || new_image.get(i).contains("P2=") || new_image.get(i).contains("P3=") || new_image.get(i).contains("P13=")) {
                new_image.remove(new_image.get(i));
            }
        }
        // Each loop below adds one tag's entries, from P4 up to P12, so the grid is ordered by
        // tag; within a tag the walk runs from the last row back, so later rows appear first.
        // Entries with none of these tags are left out of sort_image.
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P4=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P5=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P6=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P7=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P8=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P9=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P10=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P11=")) {
                sort_image.add(new_image.get(i));
            }
        }
        for (int i = (new_image.size() - 1); i >= 0; i--) {
            if (new_image.get(i).contains("P12=")) {
                sort_image.add(new_image.get(i));
            }
        }
        // Both are closed once the lists are built; the next setImage reopens the database through
        // setDataBase.
        result.close();
        sql.close();
    }

    public void setDataBase() {
        // A new helper is built on every reload, opening LorreVan.db at version 2; the readable
        // handle replaces the writable one in sql.
        dbHelper = new DataBase(context.getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    public Cursor select() {
        sql = dbHelper.getReadableDatabase();
        String simpleName = context.getClass().getSimpleName();
        // IndexActivity selects page2_table and Index2Activity selects page8_table; any other host
        // class gets null.
        if (simpleName.contains("IndexActivity")) {
            String image_Columns[] = {"page2_image", "page2_button", "page2_info"};
            return sql.query("page2_table", image_Columns, null, null, null, null, null);
        }
        if (simpleName.contains("Index2Activity")) {
            String image_Columns[] = {"page8_image", "page8_button", "page8_info"};
            return sql.query("page8_table", image_Columns, null, null, null, null, null);
        }
        return null;
    }

    public void unregisterReceiver() {
        // The null check and reset make a second call do nothing, as does a call after the
        // receiver has unregistered itself on a broadcast.
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the database unless the extras carry isToast as true; without extras it
            // only redraws from the current lists.
            if(intent.getAction().equals("updateGridView.")){
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    if (!bundle.getBoolean("isToast")) {
                        setImage();
                    }
                }
                notifyDataSetChanged();
            }else if(intent.getAction().equals("gridview unregister.")){
                // Uses the adapter's own context, the one the receiver was registered on, rather
                // than the parameter; nulling the field lets unregisterReceiver skip it later.
                GridViewAdapter.this.context.unregisterReceiver(mReceiver);
                mReceiver = null;
            }else if(intent.getAction().equals("newUpdate.")){
                // Unlike updateGridView, this action always reloads.
                setImage();
                notifyDataSetChanged();
            }
        }
    }
}
