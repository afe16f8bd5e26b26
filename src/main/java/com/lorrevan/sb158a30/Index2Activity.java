/*
 * Runs a second index screen: a grid of configurable buttons plus four fixed image buttons, each
 * driven by one row of page8_table in a local SQLite database (image entry, action code, extra
 * info). onCreate loads the rows through setImage (setDataBase, then select, then sorting into the
 * sort_ lists, then loadImageFromInternalStorage), sizes the grid to the screen height the other
 * bands leave free, and sends every click to ButtonSetting, which acts on the row's action code.
 * onResume registers MyReceiver, which reacts to app broadcasts by switching screens, refreshing
 * images and title, and showing wait, reconnect and connection dialogs guarded by a 30-second
 * timeout. Static flags expose this screen's lifecycle state, and CheckActivity finishes other
 * screens whose active flag is set.
 */
package com.lorrevan.sb158a30;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Public static fields are shared by every instance and outlive any single one: onCreate resets
 * ToastShow, while Index2Active is cleared in onDestroy only when Index2 still points at the
 * instance being destroyed.
 */
public class Index2Activity extends Activity {
    /**
     * Set back to false in onCreate, onDestroy, the handler and the countdown, and never set true
     * anywhere in this class; while it is true, the next countdown tick or handler message closes
     * the wait dialog early.
     */
    public static boolean ToastShow = false;
    /**
     * Preference key, in the DATA file, under which onCreate stores the grid height it computes.
     */
    public static final String gridview_height = "HEIGHT";
    /**
     * Name of the private SharedPreferences file that holds login state, colours, titles, the
     * back-key mode and the account.
     */
    private static final String data = "DATA";
    /**
     * Key under which onCreate writes "LoginSuccess" each time this screen is created.
     */
    public static final String LOGIN = "LOGIN";

    /**
     * Full path of the image to show, written just before ViewActivity is started; the path is not
     * put on the intent as an extra.
     */
    public static String imageFile = null;
    public static int i = 0, j = 0;
    /**
     * Set true in onResume; onDestroy clears it only if Index2 is still this instance, so an older
     * instance finishing after a newer one was created leaves the flag set.
     */
    public static boolean Index2Active = false;

    /**
     * Opened in setDataBase, reassigned to a readable handle in select and closed at the end of
     * setImage, so it is only open during a load.
     */
    private SQLiteDatabase sql = null;
    private DataBase dbHelper = null;
    private SharedPreferences preferences;

    /**
     * Parallel arrays filled from the cursor in table order: index k of each array belongs to the
     * same row.
     */
    private String[] image, button, info;
    private ImageButton light, tel, back, title_index;
    private TextView version, uselessText, uselessTextPush, title;

    /**
     * Pixel height of the default display, read from displayMetrics after onCreate has filled it.
     */
    private int screenHeight;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private ContextWrapper contextWrapper = null;

    /**
     * Rows reordered by their image key: index k holds the row whose image entry contains
     * "P(k+1)=". ButtonSetting's second argument indexes all three lists together, so index 3
     * means the "P4=" row.
     */
    private ArrayList<String> sort_image = new ArrayList<>();
    private ArrayList<String> sort_button = new ArrayList<>();
    private ArrayList<String> sort_info = new ArrayList<>();

    /**
     * Seconds left on the wait dialog for the handler's countdown; onPause and onDestroy reset it
     * to 0.
     */
    private int time = 0;
    /**
     * dialog is the wait countdown, reconnect the reconnection notice and dialog_check the server
     * connection progress; each is dismissed and replaced, never stacked, when its broadcast
     * arrives again.
     */
    private ProgressDialog dialog = null, reconnect = null, dialog_check = null;
    private CountDownTimer countDown = null;

    GridViewAdapter adapter;
    private GridView gridview;

    BroadcastReceiver mReceiver;
    private IntentFilter filter;
    static Activity Index2;
    /**
     * Taken from the launching intent and passed on to LoginActivity when "Update Finish."
     * arrives.
     */
    private String notiClick = null, pushNumber = null;
    private boolean NotiLess = false;
    /**
     * True from onStop until onRestart or onDestroy, so it marks this screen as stopped but not
     * yet destroyed.
     */
    static boolean Index2ActivityOnStop=false;

    boolean nonDoubleClick = true;
    long firstClickTime = 0;
    int DOUBLE_CLICK_TIMEOUT = 1000;

    /**
     * Created on the main looper by the "OpenDialog" and "DownloadImageName." branches to fire
     * runnable after 30 seconds; it is set back to null whenever its callback is removed.
     */
    private Handler timeOut;
    /**
     * Timeout action. If LoginActivity is active it only drops the pending callback; otherwise it
     * first asks BadgeUtil to show the reconnect dialog. Both paths null timeOut so the next
     * branch that arms the timeout makes a fresh handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (LoginActivity.LoginActive) {
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            } else {
                BadgeUtil.reconnectedDialog(Index2Activity.this);
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            }
        }
    };

    /**
     * Marks the screen as stopped; onRestart and onDestroy clear the flag again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Index2ActivityOnStop=true;
    }

    /**
     * If MyService reported a reconnect while the screen was hidden, the reconnect dialog is shown
     * once on return and the flag is cleared so the next restart does not show it again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Index2ActivityOnStop=false;
        if(MyService.isReconnected==true){
            BadgeUtil.reconnectedDialog(Index2Activity.this);
            MyService.isReconnected=false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index2);
        // Must run before screenHeight is read further down, otherwise the height would still be
        // 0.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        preferences = getSharedPreferences(data, Context.MODE_PRIVATE);

        // commit writes synchronously, so the login marker is stored before the rest of onCreate
        // runs.
        preferences.edit().putString(LOGIN, "LoginSuccess").commit();
        // Points the static reference at the newest instance; onDestroy compares against it before
        // clearing Index2Active.
        Index2 = Index2Activity.this;
        ToastShow = false;

        // Starts MyService only when its own flag says it is not running, so repeated creates do
        // not start it again.
        if (!MyService.ServiceActive) {
            Intent intent = new Intent(Index2Activity.this, MyService.class);
            startService(intent);
        }

        // Extras come from a notification tap when notiClick is "click"; only when pushNumber is
        // also present are other screens finished and the number broadcast under "sendPush.".
        Bundle re = getIntent().getExtras();
        if (re != null) {
            notiClick = re.getString("notiClick");
            pushNumber = re.getString("pushNumber");
            NotiLess = re.getBoolean("NotiLess");
            if (NotiLess)
                NotiLess = false;

            if (notiClick != null)
                if (notiClick.equals("click"))
                    if (pushNumber != null) {
                        CheckActivity();
                        Intent intent = new Intent();
                        intent.setAction("sendPush.");
                        intent.putExtra("pushNumber", pushNumber);
                        sendBroadcast(intent);
                    }
        }

        screenHeight = displayMetrics.heightPixels;

        contextWrapper = new ContextWrapper(getApplicationContext());

        back = findViewById(R.id.back);
        tel = findViewById(R.id.tel);
        gridview = findViewById(R.id.gridview);
        light = findViewById(R.id.light);
        title_index = findViewById(R.id.title_index);
        uselessText = findViewById(R.id.uselessText);
        uselessTextPush = findViewById(R.id.uselessTextPush);
        version = findViewById(R.id.version);
        LinearLayout layout = findViewById(R.id.background_Index);

        // Background colour stored under BACK_INDEX2, transparent when none has been saved.
        layout.setBackgroundColor(preferences.getInt("BACK_INDEX2", Color.TRANSPARENT));

        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version_get = packageInfo.versionName;

        // Text size 0 keeps the version string in the view while drawing nothing visible.
        version.setTextSize(0);
        version.setText("Ver." + version_get);
        title = findViewById(R.id.title);
        // MyService.isEmpty is consumed once: the default title is used and the flag reset, so
        // later creates read INDEX_TITLE instead.
        if (MyService.isEmpty) {
            MyService.isEmpty = false;
            title.setText(preferences.getString("INDEX_TITLE_DEFAULT", ""));
        } else
            title.setText(preferences.getString("INDEX_TITLE", ""));

        LinearLayout title_top = findViewById(R.id.title_top);
        ViewGroup.LayoutParams params = title_top.getLayoutParams();
        // The title bar gets one fortieth of the screen height, for example 1920 / 40 = 48 pixels.
        params.height = screenHeight / 40;

        RelativeLayout index_top = findViewById(R.id.index_top);
        LinearLayout index_text = findViewById(R.id.index_text);
        RelativeLayout index_bottom = findViewById(R.id.index_bottom);
        LinearLayout index_space = findViewById(R.id.index_space);

        // UNSPECIFIED specs let each band report its natural height before layout has run, so the
        // heights below are usable inside onCreate.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        index_top.measure(w, h);
        index_text.measure(w, h);
        index_bottom.measure(w, h);
        layout.measure(w, h);
        index_space.measure(w, h);
        gridview.measure(w, h);

        int index_top_height = index_top.getMeasuredHeight();
        int index_text_height = index_text.getMeasuredHeight();
        int index_bottom_height = index_bottom.getMeasuredHeight();
        int index_space_height = index_space.getMeasuredHeight();

        // The grid takes what is left after the fixed bands, the stored TITLE offset and the
        // title; for example 1920 - (200 + 100 + 150 + 50 + 0 + 60) = 1360 pixels.
        ViewGroup.LayoutParams params2 = gridview.getLayoutParams();
        params2.height = screenHeight - (index_top_height + index_text_height
                + index_bottom_height + index_space_height + preferences.getInt("TITLE", 0) + title.getMeasuredHeight());

        // Saved under HEIGHT in the DATA file so the value survives this instance.
        preferences.edit().putInt(gridview_height, params2.height).commit();

        // Must run before any listener is attached, because ButtonSetting reads the sort lists
        // that setImage fills.
        setImage();

        adapter = new GridViewAdapter(this);

        gridview.setAdapter(adapter);

        // Returning true consumes long presses, so they never turn into a normal click.
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                return true;
            }
        });

        // Grid position p maps to sort index p + 3, that is to the "P(p+4)=" row, because indexes
        // 0 to 2 belong to the fixed buttons. Position 0 passes action "GridView2_0" with index 3,
        // the "P4=" row.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        ButtonSetting("GridView2_0", 3);
                        break;

                    case 1:
                        ButtonSetting("GridView2_1", 4);
                        break;

                    case 2:
                        ButtonSetting("GridView2_2", 5);
                        break;

                    case 3:
                        ButtonSetting("GridView2_3", 6);
                        break;

                    case 4:
                        ButtonSetting("GridView2_4", 7);
                        break;

                    case 5:
                        ButtonSetting("GridView2_5", 8);
                        break;

                    case 6:
                        ButtonSetting("GridView2_6", 9);
                        break;

                    case 7:
                        ButtonSetting("GridView2_7", 10);
                        break;

                    case 8:
                        ButtonSetting("GridView2_8", 11);
                        break;
                }
            }
        });

        // The fixed buttons use the P1, P2, P3 and P13 rows: back index 0, title_index 1, light 2
        // and tel 12.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSetting("008.P1", 0);
            }
        });

        title_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSetting("008.P2", 1);
            }
        });

        light.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ButtonSetting("008.P3", 2);
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSetting("008.P13", 12);
            }
        });

        // Entries for the P4 to P12 keys are queued for the adapter, with one "updateGridView."
        // broadcast per matching entry; the whole array then goes to loadImageFromInternalStorage
        // for the fixed buttons. Each lowercase test follows from the uppercase one, so "P4=a.png"
        // passes and "p4=a.png" does not.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String[] newImage = extras.getStringArray("newImage");
            if (newImage != null) {
                for (int i = 0; i < newImage.length; i++)
                    if (newImage[i].contains("P4") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p4")
                            || newImage[i].contains("P5") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p5")
                            || newImage[i].contains("P6") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p6")
                            || newImage[i].contains("P7") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p7")
                            || newImage[i].contains("P8") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p8")
                            || newImage[i].contains("P9") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p9")
                            || newImage[i].contains("P10") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p10")
                            || newImage[i].contains("P11") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p11")
                            || newImage[i].contains("P12") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p12")) {
                        GridViewAdapter.update_image.add(newImage[i]);

                        Intent intent = new Intent();
                        intent.setAction("updateGridView.");
                        sendBroadcast(intent);
                    }

                try {
                    loadImageFromInternalStorage(newImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each entry keyed P1=, P2=, P3= or P13= the text after the first '=' is a file name in
     * the app's files folder: an empty name hides the matching button through BadgeUtil.hide,
     * otherwise the decoded bitmap is set and the button shown. Entries without these keys are
     * left alone. Matched entries are overwritten in place with the bare name, so the caller's
     * array changes.
     */
    private void loadImageFromInternalStorage(String[] image) throws FileNotFoundException {
        final String filePath = contextWrapper.getFilesDir().getPath();

        for (int i = 0; i < image.length; i++)
            if (image[i].contains("P1=")) {
                // For "P2=logo.png" this leaves "logo.png". The "P13=" test comes last but cannot
                // be taken by "P1=", since in "P13=" the "1" is followed by "3", not "=".
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty())
                    BadgeUtil.hide(back);
                else {
                    File file = new File(filePath, image[i]);
                    // BitmapFactory.decodeFile returns null when the file is missing or not an
                    // image, so the button then shows no image.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                    back.setImageBitmap(bitmap);
                    back.setVisibility(View.VISIBLE);
                }
            } else if (image[i].contains("P2=")) {
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty())
                    BadgeUtil.hide(title_index);
                else {
                    File file = new File(filePath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                    title_index.setImageBitmap(bitmap);
                    title_index.setVisibility(View.VISIBLE);
                }
            } else if (image[i].contains("P3=")) {
                image[i] = image[i].substring(image[i].indexOf("=") + 1);

                if (image[i].isEmpty())
                    BadgeUtil.hide(light);
                else {
                    File file = new File(filePath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                    light.setImageBitmap(bitmap);
                    light.setVisibility(View.VISIBLE);
                }
            } else if (image[i].contains("P13=")) {
                image[i] = image[i].substring(image[i].indexOf("=") + 1);

                if (image[i].isEmpty())
                    BadgeUtil.hide(tel);
                else {
                    File file = new File(filePath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                    tel.setImageBitmap(bitmap);
                    tel.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * Handles one entry at a time for the "IndexUpdate." broadcast, with the same keys and folder
     * as loadImageFromInternalStorage, but it neither hides nor shows a button: a button hidden
     * earlier stays hidden even when it gets a new image.
     */
    private void UpdateImage(String image) throws FileNotFoundException {
        final String filePath = contextWrapper.getFilesDir().getPath();

        if (image.contains("P1=")) {
            String name = image.substring(image.indexOf("=") + 1);
            File file = new File(filePath, name);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

            back.setImageBitmap(bitmap);
        } else if (image.contains("P2=")) {
            String name = image.substring(image.indexOf("=") + 1);
            File file = new File(filePath, name);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

            title_index.setImageBitmap(bitmap);
        } else if (image.contains("P3=")) {
            String name = image.substring(image.indexOf("=") + 1);
            File file = new File(filePath, name);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

            light.setImageBitmap(bitmap);
        } else if (image.contains("P13=")) {
            String name = image.substring(image.indexOf("=") + 1);
            File file = new File(filePath, name);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

            tel.setImageBitmap(bitmap);
        }
    }

    /**
     * The BACKBUTTON preference chooses the back behaviour for a first, non-repeated press: unset
     * swallows it without super, "000" broadcasts "008.BACK" instead, and "990" hands it to super
     * for the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (preferences.getString("BACKBUTTON", "").equals("")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                return false;
        } else if (preferences.getString("BACKBUTTON", "").equals("000")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                Intent intent = new Intent();
                intent.setAction("008.BACK");
                sendBroadcast(intent);
                return false;
            }
        } else if (preferences.getString("BACKBUTTON", "").equals("990")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                return super.onKeyDown(keyCode, event);
        }

        // Every other key and every repeated back press is consumed here and never reaches super.
        return true;
    }

    /**
     * Opens the helper for version 2 of the database; the writable open comes first so the helper
     * can create or upgrade the schema, and sql ends up holding the readable handle.
     */
    public void setDataBase() {
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    /**
     * Reads every row of page8_table with the three columns in the order setImage indexes them (0
     * image, 1 button, 2 info); with no selection or orderBy, the rows come in the table's own
     * order.
     */
    public Cursor select() {

        sql = dbHelper.getReadableDatabase();
        String table = "page8_table";
        String[] columns = {"page8_image", "page8_button", "page8_info"};
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = sql.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
        return cursor;
    }

    /**
     * Copies the rows into the parallel arrays, then for k from 1 to the row count collects every
     * row whose image contains "Pk=" into the sort lists. Rows ["P2=a", "P1=b"] become ["P1=b",
     * "P2=a"]. A row matching no key is dropped and two rows with the same key are both added,
     * shifting later indexes by one. An empty table leaves all three lists empty.
     */
    public void setImage() {
        setDataBase();
        Cursor cursor = select();
        // On an empty table moveToFirst fails and the arrays get length 0, so the loop never reads
        // a column.
        cursor.moveToFirst();

        image = new String[cursor.getCount()];
        button = new String[cursor.getCount()];
        info = new String[cursor.getCount()];

        for (int i = 0; i < image.length; i++) {
            image[i] = cursor.getString(0);
            button[i] = cursor.getString(1);
            info[i] = cursor.getString(2);

            cursor.moveToNext();
        }

        // Clearing first lets a reload from the "goIndex2" broadcast replace the lists instead of
        // appending to them.
        sort_image.clear();
        sort_button.clear();
        sort_info.clear();
        for (int i = 0; i < image.length; i++)
            for (int j = 0; j < image.length; j++)
                if (image[j].contains("P" + (i + 1) + "=")) {
                    sort_image.add(image[j]);
                    sort_button.add(button[j]);
                    sort_info.add(info[j]);
                }

        try {
            // Must follow the sort, because it rewrites the array entries to bare file names that
            // would no longer match the "Pk=" test; the sort lists keep the full entries.
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The database is closed after every load; select reopens it on the next setImage.
        cursor.close();
        sql.close();
    }

    @Override
    protected void onResume() {
        // The receiver is not removed in onPause, so it keeps handling broadcasts while the screen
        // is paused or stopped, until the next resume replaces it or onDestroy removes it.
        super.onResume();
        Index2Active = true;

        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new MyReceiver();

        // MyReceiver looks only at the action string; the first matching branch of its if-else
        // chain wins.
        filter = new IntentFilter();
        filter.addAction("Do not stop service.");
        filter.addAction("Do not stop push service.");
        filter.addAction("To Password Input.");
        filter.addAction("Into UpdatePassword.");
        filter.addAction("Into NoticeSetting.");
        filter.addAction("To DataSearch.");

        filter.addAction("Get Account.");
        filter.addAction("Update Finish.");
        filter.addAction("Crash.");
        filter.addAction("RefreshIndex.");
        filter.addAction("IndexGoSetting.");

        filter.addAction("goLogin");
        filter.addAction("goIndex");
        filter.addAction("goIndex2");

        filter.addAction("goData");
        filter.addAction("goUpdate");
        filter.addAction("goNotice");
        filter.addAction("goSetting");
        filter.addAction("goInput");

        filter.addAction("back.");

        filter.addAction("call.");
        filter.addAction("web.");
        filter.addAction("image.");

        filter.addAction("Wait.");
        filter.addAction("IndexUpdate.");

        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("ImageError.");
        filter.addAction("ReconnectDialog");

        filter.addAction("dialog");
        filter.addAction("ImageError.");

        filter.addAction("OpenDialog");
        filter.addAction("DownloadDialog.");
        filter.addAction("Download Done.");
        filter.addAction("DownloadImageName.");
        // Below API 33 only senders with this app's signature permission reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    /**
     * Acts on the row at index i: "NoData" does nothing, "000" broadcasts the action passed in,
     * "998" dials, "997" opens a web address, "996" views a stored image, "001" to "008" switch to
     * another screen and finish this one, and "993" shows version information. Any other code does
     * nothing.
     */
    @SuppressLint("NewApi")
    public void ButtonSetting(String action, int i) {

        if (!sort_button.get(i).equals("NoData")) {

            if (sort_button.get(i).equals("000")) {
                Intent intent = new Intent();
                intent.setAction(action);
                sendBroadcast(intent);
            } else {
                if (sort_button.get(i).equals("998")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sort_info.get(i)));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                } else if (sort_button.get(i).equals("997")) {
                    Uri uri;
                    if (sort_info.get(i).contains("http"))
                        uri = Uri.parse(sort_info.get(i));
                    else
                        uri = Uri.parse("http://" + sort_info.get(i));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (sort_button.get(i).equals("996")) {
                    // The file name from info is resolved inside the files folder and handed over
                    // through the static imageFile.
                    final String filePath = contextWrapper.getFilesDir().getPath();
                    File file = new File(filePath, sort_info.get(i));

                    imageFile = file.getPath();

                    Intent intent = new Intent(Index2Activity.this, ViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (sort_button.get(i).equals("001")) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The adapter's receiver is removed before leaving, as in every screen switch
                    // below; onDestroy calls the same method again.
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("002")) {
                    Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("003")) {
                    Intent intent = new Intent(getApplicationContext(), DataSearch.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("004")) {
                    Intent intent = new Intent(getApplicationContext(), UpdatePassword.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("005")) {
                    Intent intent = new Intent(getApplicationContext(), NoticeSetting.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("006")) {
                    Intent intent = new Intent(getApplicationContext(), SettingSearch.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("007")) {
                    Intent intent = new Intent(getApplicationContext(), PasswordInput.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("008")) {
                    // Code "008" restarts this same screen: CLEAR_TOP brings up a new instance and
                    // this one finishes, which reloads all rows.
                    Intent intent = new Intent(getApplicationContext(), Index2Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(intent);
                    finish();
                } else if (sort_button.get(i).equals("993")) {
                    final PackageManager packageManager = getPackageManager();
                    PackageInfo packageInfo;
                    // Stays empty if the package lookup fails, so the dialog then shows an empty
                    // app version.
                    String version = "";
                    try {
                        packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                        version = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(Index2Activity.this);
                    dialog.setCancelable(false);
                    dialog.setMessage("Android：" + Build.VERSION.RELEASE + "\nAPP：" + version + "\n" + Constant.COMPANY);
                    dialog.setPositiveButton("確定", null);

                    // Window type choice: on M and later with overlay permission it is
                    // TYPE_APPLICATION_OVERLAY on O and later, TYPE_SYSTEM_ALERT below; without
                    // the permission it is TYPE_PRESENTATION on O and later and an ordinary dialog
                    // from the builder below O; below M it is always TYPE_SYSTEM_ALERT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AlertDialog alertDialog = dialog.create();
                        if (Settings.canDrawOverlays(getApplicationContext())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                alertDialog.show();
                            } else {
                                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                alertDialog.show();
                            }
                        } else {
                            // 沒有懸浮窗權限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                                alertDialog.show();
                            } else
                                dialog.show();
                        }
                    } else {
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        alertDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Closes the wait dialog and zeroes the count when the screen leaves the foreground; the
     * CountDownTimer is not cancelled here, only in onDestroy and the "Wait." branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            time = 0;
        }
    }

    /**
     * Cancels the countdown and the 30-second timeout so neither touches this instance after it is
     * gone, dismisses the three dialogs, resets the shared flags and removes both receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null) countDown.cancel();

        Index2ActivityOnStop=false;
        time = 0;
        ToastShow = false;
        // Only the newest instance clears the flag; an older instance being destroyed after a
        // "008" restart leaves the new instance's flag set.
        if (Index2 == this) Index2Active = false;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (dialog != null)
            dialog = null;

        if (reconnect != null && reconnect.isShowing()) {
            reconnect.dismiss();
        }
        if (reconnect != null)
            reconnect = null;

        if (timeOut != null) {
            timeOut.removeCallbacks(runnable);
            timeOut = null;
        }


        if (dialog_check != null && dialog_check.isShowing()) {
            dialog_check.dismiss();
            dialog_check = null;
        } else if (dialog_check != null)
            dialog_check = null;

        unregisterReceiver(mReceiver);
        adapter.unregisterReceiver();
    }

    /**
     * Message 0 is a one-second tick: while time is above 0 it counts down and reposts itself, and
     * at 0 it sends -1. Any other message zeroes time and dismisses the dialog. With time 3, ticks
     * at 0, 1 and 2 seconds show 2, 1 and 0, and the tick at 3 seconds sends -1. When ToastShow is
     * set the dialog closes without reposting.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (time > 0) {
                    if (ToastShow) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        time--;
                        dialog.setMessage("剩餘：" + time + " 秒");
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else
                    handler.sendEmptyMessage(-1);
            } else {
                time = 0;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Cleared after every message, so a set ToastShow ends only the tick that sees it.
            ToastShow = false;
        }
    };

    /**
     * Finishes every other screen whose static active flag is set, through its static instance
     * reference; this screen is left untouched. It is static so it can run before this instance
     * has set up its views.
     */
    public static void CheckActivity() {
        if (MainActivity.MainActive)
            MainActivity.Main.finish();

        if (LoginActivity.LoginActive)
            LoginActivity.Login.finish();

        if (IndexActivity.IndexActive)
            IndexActivity.Index.finish();

        if (DataSearch.DataActive)
            DataSearch.Data.finish();

        if (UpdatePassword.UpdateActive)
            UpdatePassword.Update.finish();

        if (NoticeSetting.NoticeActive)
            NoticeSetting.Notice.finish();

        if (SettingSearch.SettingActive)
            SettingSearch.Setting.finish();

        if (PasswordInput.InputActive)
            PasswordInput.Password.finish();

        if (ViewActivity.ViewActive)
            ViewActivity.Viewer.finish();
    }

    /**
     * Inner class, so each branch reads and replaces this activity's fields and dialogs directly;
     * a receiver registered without a handler runs on the main thread, which is why it can touch
     * views.
     */
    public class MyReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply
            // The two keep-alive actions write into views whose text size is set to 0, so nothing
            // visible changes.
            if (intent.getAction().equals("Do not stop service.")) {
                uselessText.setText(Index2Activity.i + "");
                uselessText.setTextSize(0);
            } else if (intent.getAction().equals("Do not stop push service.")) {
                uselessTextPush.setText(Index2Activity.j + "");
                uselessTextPush.setTextSize(0);
            } else if (intent.getAction().equals("To Password Input.")) {
                // Forwards the newImage and passwordInput extras to PasswordInput; both stay null
                // when the broadcast carries no extras.
                String[] data = null;
                Intent newIntent = new Intent(Index2Activity.this, PasswordInput.class);
                String inputDialog = null;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getStringArray("newImage");
                    inputDialog = extras.getString("passwordInput");
                }
                newIntent.putExtra("newImage", data);
                newIntent.putExtra("passwordInput", inputDialog);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("Into UpdatePassword.")) {
                String[] data = null;
                Intent newIntent = new Intent(Index2Activity.this, UpdatePassword.class);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getStringArray("newImage");
                }
                newIntent.putExtra("newImage", data);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("Into NoticeSetting.")) {
                String[] data = null;
                Intent newIntent = new Intent(Index2Activity.this, NoticeSetting.class);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getStringArray("newImage");
                }
                newIntent.putExtra("newImage", data);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("To DataSearch.")) {
                Intent newIntent = new Intent(Index2Activity.this, DataSearch.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("Get Account.")) {
                Intent new_intent = new Intent();
                new_intent.setAction("Send Account.");
                // Only this app receives the account.
                new_intent.setPackage(getPackageName());
                // The stored account, or an empty string when none is saved.
                new_intent.putExtra("sendAccount", preferences.getString("ACCOUNT", ""));
                sendBroadcast(new_intent);
            } else if (intent.getAction().equals("Update Finish.")) {
                // The notification extras captured in onCreate are forwarded only when notiClick
                // was present, so LoginActivity can process the tap after the update.
                String[] data = null;
                Intent newIntent = new Intent(Index2Activity.this, LoginActivity.class);
                Bundle extras = intent.getExtras();
                if (extras != null)
                    data = extras.getStringArray("newImage");
                if (notiClick != null) {
                    newIntent.putExtra("notiClick", notiClick);
                    newIntent.putExtra("pushNumber", pushNumber);
                }
                newIntent.putExtra("newImage", data);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("Crash.")) {
                // Only finishes; onDestroy then removes both receivers and dismisses the dialogs.
                finish();
            } else if (intent.getAction().equals("RefreshIndex.")) {
                // Recreates this screen so every row is read from the database again.
                Intent newIntent = new Intent(Index2Activity.this, Index2Activity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("IndexGoSetting.")) {
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, SettingSearch.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goLogin")) {
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, LoginActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goData")) {
                String[] data = null;
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, DataSearch.class);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getStringArray("newImage");
                }
                newIntent.putExtra("newImage", data);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goUpdate")) {
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, UpdatePassword.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goNotice")) {
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, NoticeSetting.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                String[] data = null;
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, SettingSearch.class);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getStringArray("newImage");
                }
                newIntent.putExtra("newImage", data);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goInput")) {
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, PasswordInput.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goIndex")) {
                String[] data = null;
                Context appContext = getApplicationContext();
                Intent newIntent = new Intent(appContext, IndexActivity.class);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    data = extras.getStringArray("newImage");
                }
                newIntent.putExtra("newImage", data);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                String[] newImage;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                    boolean isToast = extras.getBoolean("isToast");
                    if (!isToast) {
                        setImage();
                        title.setText(preferences.getString("INDEX_TITLE_DEFAULT", ""));
                    }

                    if (newImage != null) {
                        for (int i = 0; i < newImage.length; i++) {
                            if (newImage[i].contains("P4") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p4")
                                    || newImage[i].contains("P5") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p5")
                                    || newImage[i].contains("P6") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p6")
                                    || newImage[i].contains("P7") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p7")
                                    || newImage[i].contains("P8") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p8")
                                    || newImage[i].contains("P9") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p9")
                                    || newImage[i].contains("P10") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p10")
                                    || newImage[i].contains("P11") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p11")
                                    || newImage[i].contains("P12") && newImage[i].toLowerCase(Locale.ENGLISH).contains("p12")) {
                                GridViewAdapter.update_image.add(newImage[i]);
                            }

                            Intent new_intent = new Intent();
                            new_intent.setAction("updateGridView.");
                            new_intent.putExtra("isToast", isToast);
                            sendBroadcast(new_intent);
                        }
                        try {
                            loadImageFromInternalStorage(newImage);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    // The title extra wins even when isToast is true; without it the default title
                    // is set only when isToast is false.
                    String getTitle = extras.getString("title");
                    if (getTitle != null) {
                        title.setText(getTitle);
                    } else {
                        if (!isToast) {
                            title.setText(preferences.getString("INDEX_TITLE_DEFAULT", ""));
                        }
                    }
                } else {
                    Intent new_intent = new Intent();
                    new_intent.setAction("newUpdate.");
                    sendBroadcast(new_intent);

                    setImage();
                    title.setText(preferences.getString("INDEX_TITLE_DEFAULT", ""));
                }

                if (!BadgeUtil.isRunning(Index2Activity.this, Index2Activity.class)) {
                    Context appContext = getApplicationContext();
                    Intent newIntent = new Intent(appContext, Index2Activity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.unregisterReceiver();
                    startActivity(newIntent);
                    finish();
                }
            } else if (intent.getAction().equals("call.")) {
                // Opens the dialer filled with the "call" extra; nothing is dialled automatically.
                String number = intent.getExtras().getString("call");
                Uri uri = Uri.parse("tel:" + number);
                Intent i = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(i);
            } else if (intent.getAction().equals("web.")) {
                Uri uri;
                String url = intent.getExtras().getString("web");
                if (url.contains("http"))
                    uri = Uri.parse(url);
                else
                    uri = Uri.parse("http://" + url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } else if (intent.getAction().equals("image.")) {
                String imageName = intent.getExtras().getString("image");

                final String filePath = contextWrapper.getFilesDir().getPath();
                // Only the name is kept, so the path stays inside the files folder.
                File file = new File(filePath, new File(imageName).getName());

                // As with code "996", ViewActivity is started with no extra and the path is left
                // in the static imageFile.
                imageFile = file.getPath();

                Intent new_intent = new Intent(context, ViewActivity.class);
                new_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(new_intent);
            } else if (intent.getAction().equals("back.")) {
                // Goes to LoginActivity and finishes this screen.
                Intent newIntent = new Intent(context, LoginActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.unregisterReceiver();
                startActivity(newIntent);
                finish();
            } else if (intent.getAction().equals("Wait.")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                } else if (dialog != null)
                    dialog = null;

                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }

                ToastShow = false;
                time = Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(Index2Activity.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();

                // Ticks every second for time seconds. Integer division rounds down, so 9999 ms
                // left shows as 9 seconds.
                countDown = new CountDownTimer(time * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // When ToastShow has been set the countdown stops early: the timer is
                        // cancelled and onFinish is called directly to close the dialog.
                        if (ToastShow) {
                            ToastShow = false;
                            countDown.cancel();
                            countDown.onFinish();
                        } else
                            dialog.setMessage("剩餘：" + millisUntilFinished / 1000 + " 秒");

                    }

                    @Override
                    public void onFinish() {
                        // Dismissal failures are caught and only printed, so the timer callback
                        // never throws.
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            } else if (dialog != null)
                                dialog = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else if (intent.getAction().equals("IndexUpdate.")) {
                // Updates one fixed button from the single newImage string through UpdateImage.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String newImage = extras.getString("newImage");

                    try {
                        UpdateImage(newImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("ImageError.")) {
                // The connection dialog is closed, then an alert names the first entry of
                // MyService.errorImage; its button starts MyService again. The list is cleared
                // right after show, which is safe because the message text was already built.
                if (dialog_check != null && dialog_check.isShowing())
                    dialog_check.dismiss();

                new AlertDialog.Builder(Index2Activity.this)
                        .setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。").setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent serviceIntent = new Intent(Index2Activity.this, MyService.class);
                                startService(serviceIntent);
                            }
                        }).show();

                MyService.errorImage.clear();
            } else if (intent.getAction().equals("ReconnectDialog")) {
                // An earlier reconnect dialog is dismissed and replaced, so at most one is on
                // screen.
                if (reconnect != null && reconnect.isShowing()) {
                    reconnect.dismiss();
                }
                if (reconnect != null)
                    reconnect = null;

                reconnect = new ProgressDialog(Index2Activity.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                reconnect.setCancelable(false);
                reconnect.show();
            } else if (intent.getAction().equals("OpenDialog")) {
                // Shows the connection dialog and arms the 30-second timeout; the old callback is
                // removed first, so only one runnable is pending.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                if (dialog_check != null)
                    dialog_check = null;

                dialog_check = new ProgressDialog(Index2Activity.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();

                if (timeOut != null)
                    timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);
            } else if (intent.getAction().equals("dialog")) {
                // Closes the connection dialog when the service signals it.
                if (dialog_check.isShowing())
                    dialog_check.dismiss();

            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing())
                    dialog_check.dismiss();

                new AlertDialog.Builder(Index2Activity.this)
                        .setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。").setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

                MyService.errorImage.clear();
            } else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {
                dialog_check.setTitle("下載版面中");

            } else if (intent.getAction().equals("DownloadImageName.")) {
                // Shows the file being downloaded in the wait dialog, not the connection dialog,
                // and restarts the 30-second timeout: a name arriving at 20 seconds pushes the
                // runnable from 30 to 50 seconds, so a steady download never times out.
                String imageName = intent.getExtras().getString("outputName");

                if (dialog != null)
                    dialog.setMessage("下載中…\n" + imageName);

                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);
            } else if (intent.getAction().equals("Download Done.") && dialog_check != null) {
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            }
        }
    }
}
