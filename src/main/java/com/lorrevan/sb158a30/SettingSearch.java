/*
 * Shows a screen of seven image buttons whose pictures, actions and targets come from the rows of
 * page6_table, and reacts to MyService broadcasts while it is in use. setImage reads every row,
 * orders the rows into three parallel lists by their P1= to P7= tag, and draws each tagged picture
 * from the app's files folder onto its button. The click listeners pass a list index to
 * ButtonSetting, which picks the action from that row's button code. A receiver registered in
 * onResume and removed in onDestroy turns broadcasts into progress dialogs, countdowns, 30-second
 * timeouts and screen changes. The static flags and the static imageFile path are public or
 * package-visible fields that other classes can reach.
 */
package com.lorrevan.sb158a30;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Each new instance stores itself in Setting during onCreate and keeps its button data in the sort
 * lists until it is destroyed or setImage runs again.
 */
public class SettingSearch extends Activity {
    /**
     * Wait dialog opened by a "Wait." broadcast and counting down the seconds left;
     * DownloadImageName. also writes the current file name into it, and onPause dismisses it.
     */
    private ProgressDialog dialog = null;
    /**
     * Timer behind the wait dialog; a new "Wait." cancels the old one before starting another, so
     * only one runs at a time.
     */
    private CountDownTimer countDown = null;
    /**
     * Seconds left in the wait, taken from MyService.time; onPause and onDestroy set it back to 0.
     */
    private int time = 0;
    /**
     * Name of the private preferences file that holds the background colour (BACK_SETTING) and the
     * back-key mode (BACKBUTTON).
     */
    private static final String data = "DATA";
    private SharedPreferences preferences;
    /**
     * Receiver created anew on each resume; onResume unregisters the previous one first, so at
     * most one is registered per instance.
     */
    BroadcastReceiver mReceiver;
    private ContextWrapper contextWrapper = null;
    private ImageButton back, tel, home, nottoday, later, findme;
    /**
     * Full path of the picture to show, set just before ViewActivity is started by a "996" button
     * or an "image." broadcast; the path is kept in this static field and is not put into the
     * Intent.
     */
    public static String imageFile;
    /**
     * The three sort lists are filled together by setImage in tag order P1, P2 and so on, so entry
     * i of each list comes from the same database row, and ButtonSetting reads entry i for the
     * button at that position.
     */
    private ArrayList<String> sort_image = new ArrayList<String>();
    private ArrayList<String> sort_button = new ArrayList<String>();
    private ArrayList<String> sort_info = new ArrayList<String>();
    private SQLiteDatabase sql;
    private DataBase dbHelper;
    /**
     * Raw column values in cursor order; loadImageFromInternalStorage overwrites the image entries
     * in place with bare file names.
     */
    private String[] image, button, info;
    private AlertDialog alert;
    /**
     * SettingActive becomes true on every resume and false only when the current instance is
     * destroyed; ToastShow, once set true, makes the running countdown stop at its next tick.
     */
    public static boolean SettingActive, ToastShow;
    /**
     * Most recently created instance; onDestroy compares itself against it before clearing
     * SettingActive.
     */
    static Activity Setting;
    /**
     * Progress dialog shown while reconnecting; each ReconnectDialog broadcast replaces it.
     */
    private ProgressDialog reconnect = null;
    /**
     * Main-thread handler that holds the single pending 30-second timeout; any older post is
     * removed before a new one is posted.
     */
    private Handler timeOut;
    /**
     * "Connecting to server" progress dialog from OpenDialog; later download broadcasts change its
     * title and text.
     */
    private ProgressDialog dialog_check = null;
    private ImageButton setting_search;

    /**
     * True from onStop until the next onRestart or onDestroy.
     */
    static boolean SettingSearchOnStop;

    @Override
    protected void onStop() {
        super.onStop();
        SettingSearchOnStop = true;
    }

    /**
     * When the screen returns from the background it clears the stopped flag. If
     * MyService.isReconnected is set, it shows BadgeUtil.reconnectedDialog and then resets the
     * flag, so a later restart does not show the dialog again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SettingSearchOnStop = false;
        if (MyService.isReconnected) {
            BadgeUtil.reconnectedDialog(this);
            MyService.isReconnected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_search);

        // Set before anything else, so that a newer instance's onDestroy check finds this one as
        // current.
        Setting = this;
        preferences = getSharedPreferences(data, MODE_PRIVATE);
        // Starts MyService only when its ServiceActive flag says it is not running yet.
        if (!MyService.ServiceActive) {
            startService(new Intent(this, MyService.class));
        }

        LinearLayout background = findViewById(R.id.background_Setting);
        // If no colour is stored, the default is Color.TRANSPARENT, so the layout's own background
        // shows through.
        background.setBackgroundColor(preferences.getInt("BACK_SETTING", Color.TRANSPARENT));

        ToastShow = false;
        // Must be set before setImage, because loading pictures finds the files folder through
        // contextWrapper.
        contextWrapper = new ContextWrapper(getApplicationContext());
        back = findViewById(R.id.back);
        tel = findViewById(R.id.tel);
        home = findViewById(R.id.home);
        nottoday = findViewById(R.id.nottoday);
        later = findViewById(R.id.later);
        findme = findViewById(R.id.findme);
        setting_search = findViewById(R.id.setting_search);

        // Fills the sort lists before any click can reach ButtonSetting, which indexes them.
        setImage();

        // Each listener passes a fixed action string and its tag's index in the sorted lists:
        // setting_search is P2 at index 1, back is P1 at index 0, home P3 at 2, nottoday P4 at 3,
        // later P5 at 4, findme P6 at 5, and tel P7 at 6, matching the tags the pictures are
        // loaded from.
        setting_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingSearch.this.ButtonSetting("006.P2", 1);
            }
        });
        //上一頁
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingSearch.this.ButtonSetting("006.P1", 0);
            }
        });
        //首頁
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingSearch.this.ButtonSetting("006.P3", 2);
            }
        });
        //撥號
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingSearch.this.ButtonSetting("006.P7", 6);
            }
        });
        nottoday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingSearch.this.ButtonSetting("006.P4", 3);
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingSearch.this.ButtonSetting("006.P5", 4);
            }
        });
        //尋找我的裝置
        findme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingSearch.this.ButtonSetting("006.P6", 5);
            }
        });

        // Pictures named in a "newImage" extra are applied after the database load, so they
        // replace the pictures only for the tags they carry. For example, {"P3=new.png"} changes
        // just the home button.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String[] newImage = bundle.getStringArray("newImage");
            if (newImage != null) {
                for (int i = 0; i < newImage.length; i++) {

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
     * Back-key behaviour is chosen by the stored BACKBUTTON mode. A first back press (repeat count
     * 0) in mode "" or "000" returns false without calling the default handling, so the screen
     * stays open. Mode "990" passes the press to the Activity's normal handling. Every other key
     * event, repeated back press or other mode falls through to return true and counts as handled
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A missing preference reads as "", so this branch is the default mode.
        if (preferences.getString("BACKBUTTON", "").equals("")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                return false;
            }
        } else if (preferences.getString("BACKBUTTON", "").equals("000")) {
            // Same as the default mode, but first tells listeners through a "006.BACK" broadcast.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                Intent intent = new Intent();
                intent.setAction("006.BACK");
                sendBroadcast(intent);
                return false;
            }
        } else if (preferences.getString("BACKBUTTON", "").equals("990")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    //開啟資料庫
    public void setDataBase() {
        // select relies on the dbHelper built here, so setDataBase has to run before it, as it
        // does in setImage.
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    //查詢資料
    public Cursor select() {
        sql = dbHelper.getReadableDatabase();
        // Reads all rows with the columns in the order image, button, info, which are the indexes
        // 0, 1 and 2 that setImage reads.
        Cursor cursor = sql.query("page6_table", new String[]{"page6_image", "page6_button", "page6_info"}, null, null, null, null, null);
        return cursor;
    }

    //找圖
    public void setImage() {
        // Reloads from the database each time it is called, including from a goSetting broadcast,
        // and draws the pictures with loadImageFromInternalStorage.
        setDataBase();
        Cursor cursor = select();
        // With zero rows the arrays have length 0, the loops do nothing, and the sort lists end up
        // empty.
        cursor.moveToFirst();
        image = new String[cursor.getCount()];
        button = new String[cursor.getCount()];
        info = new String[cursor.getCount()];
        //將資料庫內容逐一放入對應的陣列
        for (int i = 0; i < image.length; i++) {
            // Copies row i into the three parallel arrays at the same index, keeping image, code
            // and info of one row together.
            image[i] = cursor.getString(0);
            button[i] = cursor.getString(1);
            info[i] = cursor.getString(2);
            cursor.moveToNext();
        }
        //排序陣列內容
        sort_image.clear();
        // Clearing first lets a repeated call rebuild the lists instead of adding to the old
        // entries.
        sort_button.clear();
        sort_info.clear();
        // For each tag number j+1 from 1 to the row count, every row whose image contains
        // "P(j+1)=" is appended. Example: rows "P2=b.png" and "P1=a.png" give sort_image
        // ["P1=a.png", "P2=b.png"]. A tag higher than the row count is never collected: three rows
        // tagged P1, P2 and P5 leave P5 out, and then index 2 is missing from the lists.
        for (int j = 0; j < image.length; j++) {
            for (int k = 0; k < image.length; k++) {
                if (image[k].contains("P" + (j + 1) + "=")) {
                    sort_image.add(image[k]);
                    sort_button.add(button[k]);
                    sort_info.add(info[k]);
                }
            }
        }
        // Runs after the sort, because loading rewrites the image[] entries to bare names while
        // the sort lists keep the tagged strings.
        try {
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The cursor is read fully above, so both the cursor and the database can be closed here.
        cursor.close();
        sql.close();
    }

    //將圖放到對應的按鈕
    private void loadImageFromInternalStorage(String[] image) throws FileNotFoundException {
        //讀取手機內部的檔案目錄路徑
        String dirPath = contextWrapper.getFilesDir().getPath();
        // Each entry is matched against the tags P1= to P7= in order, and the first match decides
        // the button. Entries with none of these tags are skipped.
        for (int i = 0; i < image.length; i++) {
            //如果圖片名稱含有P1=
            if (image[i].contains("P1=")) {
                //去除"="及之前的前綴
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                // An empty name after "=" (for example "P1=") hides the button through
                // BadgeUtil.hide.
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(back);
                } else {
                    // The button is made visible again, so a picture that arrives later can undo
                    // an earlier hide.
                    back.setVisibility(View.VISIBLE);
                    //讀取手機內部的圖檔
                    File Image = new File(dirPath, image[i]);
                    //將圖檔轉成圖片
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    //將圖片帶入按鈕
                    back.setImageBitmap(bitmap);
                }
            } else if (image[i].contains("P2=")) {
                // P2 belongs to setting_search and follows the same pattern: strip the prefix,
                // hide when empty, otherwise decode the file from the files folder.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(setting_search);
                } else {
                    setting_search.setVisibility(View.VISIBLE);
                    File Image = new File(dirPath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    setting_search.setImageBitmap(bitmap);
                }
            } else if (image[i].contains("P3=")) {
                // Example: "P3=home.png" becomes "home.png", which is decoded from
                // filesDir/home.png onto the home button. If BitmapFactory cannot decode the file
                // it returns null, and setImageBitmap(null) clears the picture.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(home);
                } else {
                    home.setVisibility(View.VISIBLE);
                    File Image = new File(dirPath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    home.setImageBitmap(bitmap);
                }
            } else if (image[i].contains("P4=")) {
                // P4 is drawn on nottoday, using the same strip, hide or decode steps as above.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(nottoday);
                } else {
                    nottoday.setVisibility(View.VISIBLE);
                    File Image = new File(dirPath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    nottoday.setImageBitmap(bitmap);
                }
            } else if (image[i].contains("P5=")) {
                // P5 is drawn on later.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(later);
                } else {
                    later.setVisibility(View.VISIBLE);
                    File Image = new File(dirPath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    later.setImageBitmap(bitmap);
                }
            } else if (image[i].contains("P6=")) {
                // P6 is drawn on findme.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(findme);
                } else {
                    findme.setVisibility(View.VISIBLE);
                    File Image = new File(dirPath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    findme.setImageBitmap(bitmap);
                }
            } else if (image[i].contains("P7=")) {
                // P7 is drawn on tel, matching the index 6 that tel's listener passes.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(tel);
                } else {
                    tel.setVisibility(View.VISIBLE);
                    File Image = new File(dirPath, image[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(Image.getPath());
                    tel.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered here and unregistered in onDestroy, not in onPause, so
        // broadcasts still reach a paused screen.
        super.onResume();
        SettingActive = true;
        //註冊Receiver
        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // A fresh receiver is created each time, after any previous one has been unregistered
        // above.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        //意圖名稱
        filter.addAction("Crash.");
        // A broadcast whose action is not added to this filter never reaches MyReceiver, even when
        // onReceive has a branch for it.
        filter.addAction("To DataSearch.");
        filter.addAction("Wait.");
        filter.addAction("ToastShow.");
        filter.addAction("goLogin");
        filter.addAction("goIndex");
        filter.addAction("goIndex2");
        filter.addAction("goData");
        filter.addAction("goUpdate");
        filter.addAction("goNotice");
        filter.addAction("goSetting");
        filter.addAction("goInput");
        filter.addAction("Update Finish.");
        filter.addAction("To Password Input.");
        filter.addAction("Into NoticeSetting.");
        filter.addAction("Into UpdatePassword.");
        filter.addAction("back.");
        filter.addAction("call.");
        filter.addAction("web.");
        filter.addAction("image.");
        filter.addAction("ImageError.");
        filter.addAction("ReconnectDialog");
        filter.addAction("dialog");
        filter.addAction("ImageError.");
        filter.addAction("OpenDialog");
        filter.addAction("DownloadDialog.");
        filter.addAction("Download Done.");
        filter.addAction("DownloadImageName.");
        // From API 33 the receiver is not exported; below it only holders of the app's signature
        // permission (this app) can send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Carries out the action stored for the button at position i, using sort_button.get(i) as the
     * code and sort_info.get(i) as its argument. The index must exist in the lists, or
     * ArrayList.get throws IndexOutOfBoundsException. "NoData" and any code not listed below do
     * nothing.
     */
    public void ButtonSetting(String action, int i) {
        if (!sort_button.get(i).equals("NoData")) {
            // Code "000" leaves the action to broadcast listeners and sends the button's fixed
            // action string, for example "006.P2".
            if (sort_button.get(i).equals("000")) {
                //發出廣播
                Intent intent1 = new Intent();
                intent1.setAction(action);
                sendBroadcast(intent1);
            } else if (sort_button.get(i).equals("998")) {
                //策略直接撥號
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sort_info.get(i)));
                // Code "998" opens the dialer with sort_info as the number; the dialer is not told
                // to call.
                startActivity(intent);
            } else if (sort_button.get(i).equals("997")) {
                //策略開啟網頁
                Uri uri;
                if (sort_info.get(i).contains("http")) {
                    uri = Uri.parse(sort_info.get(i));
                } else {
                    uri = Uri.parse("http://" + sort_info.get(i));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (sort_button.get(i).equals("996")) {
                // Code "996" points imageFile at the named file in the files folder, then opens
                // ViewActivity.
                String dirPath = contextWrapper.getFilesDir().getPath();
                File file = new File(dirPath, sort_info.get(i));
                imageFile = file.getPath();
                Intent intent1 = new Intent(this, ViewActivity.class);
                startActivity(intent1);
            } else if (sort_button.get(i).equals("001")) {
                // Codes "001" to "008" open another screen and finish this one; "006" opens a
                // fresh SettingSearch, which reloads its buttons.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            } else if (sort_button.get(i).equals("002")) {
                startActivity(new Intent(getApplicationContext(), IndexActivity.class));
                finish();
            } else if (sort_button.get(i).equals("003")) {
                startActivity(new Intent(getApplicationContext(), DataSearch.class));
                finish();
            } else if (sort_button.get(i).equals("004")) {
                startActivity(new Intent(getApplicationContext(), UpdatePassword.class));
                finish();
            } else if (sort_button.get(i).equals("005")) {
                startActivity(new Intent(getApplicationContext(), NoticeSetting.class));
                finish();
            } else if (sort_button.get(i).equals("006")) {
                startActivity(new Intent(getApplicationContext(), SettingSearch.class));
                finish();
            } else if (sort_button.get(i).equals("007")) {
                startActivity(new Intent(getApplicationContext(), PasswordInput.class));
                finish();
            } else if (sort_button.get(i).equals("008")) {
                startActivity(new Intent(getApplicationContext(), Index2Activity.class));
                finish();
            } else if (sort_button.get(i).equals("993")) {
                // Code "993" shows Android release, app version and Constant.COMPANY. The version
                // stays "" if the package lookup fails.
                PackageManager pm = getPackageManager();
                String version = "";
                try {
                    PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Android：" + Build.VERSION.RELEASE
                        + "\nAPP：" + version
                        + "\n" + Constant.COMPANY);
                builder.setPositiveButton("確定", null);
                AlertDialog alert = builder.create();
                // The window type depends on API level and overlay permission. With permission it
                // uses TYPE_APPLICATION_OVERLAY from O and TYPE_SYSTEM_ALERT below. Without
                // permission it uses TYPE_PRESENTATION from O. Below O without permission,
                // builder.show() builds and shows a second, ordinary dialog instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            alert.show();
                        } else {
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                            alert.show();
                        } else {
                            builder.show();
                        }
                    }
                } else {
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alert.show();
                }
            }
        }
    }

    /**
     * Dismisses the wait dialog when the screen leaves the foreground. Its countdown timer is not
     * cancelled here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                time = 0;
            }
        }
    }

    /**
     * Stops the countdown and all dialogs and timeouts so none of them act on a destroyed screen,
     * then removes the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null) countDown.cancel();
        SettingSearchOnStop = false;
        time = 0;
        // When a newer SettingSearch has already set Setting in its own onCreate, this older
        // instance leaves SettingActive alone, so the newer screen's flag stays true.
        if (Setting == this) SettingActive = false;
        ToastShow = false;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            } else if (dialog != null) {
                dialog = null;
            }
        }
        if (reconnect != null) {
            if (reconnect.isShowing()) {
                reconnect.dismiss();
            }
        }
        if (reconnect != null) {
            reconnect = null;
        }
        if (dialog_check != null) {
            if (dialog_check.isShowing()) {
                dialog_check.dismiss();
                dialog_check = null;
            } else if (dialog_check != null) {
                dialog_check = null;
            }
        }
        if (timeOut != null) {
            // Drops any pending 30-second timeout, so its runnable cannot show a dialog on this
            // destroyed screen.
            timeOut.removeCallbacks(runnable);
        }
        unregisterReceiver(mReceiver);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (time > 0) {
                    if (ToastShow) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        time--;
                        dialog.setMessage("剩餘：" + time + " 秒");
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    handler.sendEmptyMessage(-1);
                }
            } else {
                time = 0;
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (ToastShow) {

                }
            }
            ToastShow = false;
        }
    };

    //接收廣播
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Only the first branch whose action matches runs. Most screen changes start the target
         * screen and then finish this one. Where the broadcast has extras, the "newImage" array is
         * forwarded to the next screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply
            // "Crash." closes the screen without opening another.
            if (intent.getAction().equals("Crash.")) {
                finish();
            } else if (intent.getAction().equals("To DataSearch.")) {
                Intent intent1 = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("Wait.")) {
                // Any earlier wait dialog and countdown are cleared first, so a repeated "Wait."
                // restarts the countdown rather than running two.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                if (dialog != null) {
                    dialog = null;
                }
                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }
                ToastShow = false;
                // MyService.time must hold whole seconds; Integer.parseInt throws
                // NumberFormatException for any other text.
                time = Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(SettingSearch.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();
                //倒數一秒一次
                countDown = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        try {
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                } else if (dialog != null) {
                                    dialog = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // If ToastShow was set during the wait, the wait ends early: the flag is
                        // reset, the timer cancelled, and onFinish called directly to dismiss the
                        // dialog.
                        if (ToastShow) {
                            ToastShow = false;
                            countDown.cancel();
                            countDown.onFinish();
                        } else {
                            dialog.setMessage("剩餘：" + millisUntilFinished / 1000 + " 秒");
                        }
                    }
                }.start();
            } else if (intent.getAction().equals("ToastShow.")) {
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                }
            } else if (intent.getAction().equals("Update Finish.")) {
                // Passes on the "newImage" array, or null when the broadcast has no extras, so the
                // next screen can apply it in its own onCreate.
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goIndex")) {
                Intent i = new Intent(getApplicationContext(), IndexActivity.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                Intent i = new Intent(getApplicationContext(), Index2Activity.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goData")) {
                Intent i = new Intent(getApplicationContext(), DataSearch.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("Into UpdatePassword.")) {
                Intent i = new Intent(getApplicationContext(), UpdatePassword.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("Into NoticeSetting.")) {
                Intent i = new Intent(getApplicationContext(), NoticeSetting.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                // isToast reads false when absent, so the database is reloaded unless the
                // broadcast says otherwise. The given pictures are then drawn on top.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String[] newImage = bundle.getStringArray("newImage");
                    boolean isToast = bundle.getBoolean("isToast");
                    if (!isToast) {
                        setImage();
                    }
                    try {
                        loadImageFromInternalStorage(newImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    setImage();
                }
                // When BadgeUtil.isRunning reports this class as not running, the screen is
                // restarted so the new layout is shown.
                if (!BadgeUtil.isRunning(SettingSearch.this, SettingSearch.class)) {
                    Intent I = new Intent(getApplicationContext(), SettingSearch.class);
                    startActivity(I);
                    finish();
                }
            } else if (intent.getAction().equals("To Password Input.")) {
                Intent i = new Intent(getApplicationContext(), PasswordInput.class);
                Bundle X = intent.getExtras();
                i.putExtra("newImage", X != null ? X.getStringArray("newImage") : null);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("call.")) {
                // "call." opens the dialer with the number from the "call" extra, the same way
                // code "998" does.
                String tel = intent.getExtras().getString("call");
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intentCall);
            } else if (intent.getAction().equals("web.")) {
                String web = intent.getExtras().getString("web");
                Uri uri;
                if (web.contains("http")) {
                    uri = Uri.parse(web);
                } else {
                    uri = Uri.parse("http://" + web);
                }
                Intent intent_web = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent_web);
            } else if (intent.getAction().equals("image.")) {
                String image = intent.getExtras().getString("image");
                String dirPath = contextWrapper.getFilesDir().getPath();
                // Only the name is kept, so the path stays inside the files folder.
                File file = new File(dirPath, new File(image).getName());
                imageFile = file.getPath();
                Intent intentView = new Intent(context, ViewActivity.class);
                startActivity(intentView);
            } else if (intent.getAction().equals("back.")) {
                // Calls onBackPressed directly, so it does not go through onKeyDown and ignores
                // the BACKBUTTON mode.
                onBackPressed();
            } else if (intent.getAction().equals("goLogin")) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goData")) {
                Intent i = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goUpdate")) {
                Intent i = new Intent(getApplicationContext(), UpdatePassword.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goNotice")) {
                Intent i = new Intent(getApplicationContext(), NoticeSetting.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                Intent i = new Intent(getApplicationContext(), SettingSearch.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goInput")) {
                Intent i = new Intent(getApplicationContext(), PasswordInput.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goIndex")) {
                Intent i = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                Intent i = new Intent(getApplicationContext(), Index2Activity.class);
                startActivity(i);
                finish();
            } else if (intent.getAction().equals("ImageError.")) {
                // MyService.errorImage must hold at least one name, because the message reads
                // entry 0.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                new AlertDialog.Builder(SettingSearch.this)
                        .setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing OK starts MyService again.
                                Intent intent = new Intent(SettingSearch.this, MyService.class);
                                startService(intent);
                            }
                        })
                        .show();
                // The name is already in the message text, so clearing the list does not change
                // the shown dialog.
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("ReconnectDialog")) {
                // Replaces any previous reconnect dialog, so at most one is shown.
                if (reconnect != null) {
                    if (reconnect.isShowing()) {
                        reconnect.dismiss();
                    }
                }
                if (reconnect != null) {
                    reconnect = null;
                }
                reconnect = new ProgressDialog(SettingSearch.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                reconnect.setCancelable(false);
                reconnect.show();
            } else if (intent.getAction().equals("OpenDialog")) {
                if (dialog_check != null) {
                    if (dialog_check.isShowing()) {
                        dialog_check.dismiss();
                    }
                }
                if (dialog_check != null) {
                    dialog_check = null;
                }
                // Shows the connecting dialog and starts a 30-second timeout, removing any pending
                // one first so only the newest timeout can fire.
                dialog_check = new ProgressDialog(SettingSearch.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();
                if (timeOut != null) timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);
            } else if (intent.getAction().equals("dialog")) {
                // Expects dialog_check to have been created by an earlier OpenDialog.
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                new AlertDialog.Builder(SettingSearch.this)
                        .setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {
                // Takes effect only while a connecting dialog exists; otherwise nothing matches
                // and the broadcast is ignored.
                dialog_check.setTitle("下載版面中");
            } else if (intent.getAction().equals("DownloadImageName.")) {
                // Each file name pushes the timeout back by a full 30 seconds. Example: names
                // arriving at 0 s and 20 s move the timeout to 50 s, unless another name arrives
                // before then.
                String outputName = intent.getExtras().getString("outputName");
                if (dialog != null) {
                    dialog.setMessage("下載中…\n" + outputName);
                }
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);
            } else if (intent.getAction().equals("Download Done.") && dialog_check != null) {
                // Takes effect only while a connecting dialog exists.
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            }
        }
    }

    /**
     * Runs when 30 seconds pass with no new OpenDialog or download name. If LoginActivity is
     * active it only clears the handler. Otherwise it first calls BadgeUtil.reconnectedDialog on
     * this screen. In both cases timeOut is set to null, so the next broadcast creates a new
     * handler.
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
                BadgeUtil.reconnectedDialog(SettingSearch.this);
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            }
        }
    };
}
