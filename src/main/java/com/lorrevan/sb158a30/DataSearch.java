/*
 * Shows a four-column table whose header and rows arrive by broadcast, above four image buttons
 * whose pictures, action codes and extra info come from the rows of page3_table in a local SQLite
 * database. onCreate sizes the scroll area, broadcasts "getTitle." and "getData." to ask for the
 * table, and loads the buttons through setImage. The MyReceiver registered in onResume lays out
 * the header on "sendTitle." and builds rows from the MyService lists on "sendDataFinish.". It
 * also handles screen switches, dial, web and image requests, wait and connection dialogs and
 * download progress. A tap on a button goes through ButtonSetting, which turns the stored code for
 * that slot into a broadcast, a dial, a browser, the image viewer, another screen or a version
 * dialog. Static fields such as Data, DataActive, DataSearchOnStop, ToastShow and imageFile hold
 * this screen's state where other classes can reach it, and onDestroy empties the MyService lists,
 * dialogs, timers and receiver.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

public class DataSearch extends Activity {

    /**
     * Created only in setDataBase, so select must not run before setDataBase has been called at
     * least once.
     */
    private DataBase dbHelper;
    /**
     * Reassigned by both setDataBase and select; setImage closes whichever handle it holds once
     * the cursor has been read.
     */
    private SQLiteDatabase sql;

    /**
     * True from onStop until the next onRestart, and set back to false in onDestroy.
     */
    static boolean DataSearchOnStop = false;
    /**
     * Name of the private SharedPreferences file read here for the background colour (BACK_DATA),
     * an extra height to subtract from the scroll area (TITLE) and the back-key mode (BACKBUTTON).
     */
    private static final String data = "DATA";
    /**
     * Slot indexes used with ButtonSetting and the image tags: back is 0 and P1, data_search is 1
     * and P2, home is 2 and P3, tel is 3 and P4.
     */
    private ImageButton data_search, back, tel, home;
    private SharedPreferences preferences;
    //透過TableLayout達成表格
    private TableLayout tableLayout;//表格
    private TableRow tableRow;//行
    /**
     * Taken in pixels from displayMetrics in onCreate; text sizes and column shares below are
     * integer fractions of screenWidth.
     */
    private int screenWidth, screenHeight;//螢幕長、寬
    //存放文字長度
    private ArrayList<Integer> datalen1 = new ArrayList<Integer>();
    /**
     * Each list holds the measured pixel widths of one column's cells (columns 1 to 3) and is kept
     * sorted from widest to narrowest, so get(0) is the widest cell. Entries pile up over every
     * "sendDataFinish." and are cleared only in onDestroy.
     */
    private ArrayList<Integer> datalen2 = new ArrayList<Integer>();
    private ArrayList<Integer> datalen3 = new ArrayList<Integer>();
    //帶PX的螢幕資訊
    DisplayMetrics displayMetrics = new DisplayMetrics();
    //儲存螢幕上方的TEXVIEW
    private TextView text_title_1, text_title_2, text_title_3, text_title_4;
    //籨title文字暫存用的String
    private String title1 = "", title2 = "", title3 = "", title4 = "";
    /**
     * title_len is a header's measured pixel width; title_blank is its column share minus that
     * width, the total horizontal padding later split evenly between the left and right of both
     * the header and the cells below it.
     */
    private float title_len1, title_len2, title_len3, title_len4;
    private int title_blank1, title_blank2, title_blank3, title_blank4;
    /**
     * Rebuilt for every cell, so after a build these point only at the last row's views.
     */
    private TextView data1, data2, data3, data4;
    /**
     * Column values of page3_table in the cursor's row order; image entries carry a "Pn=" tag and
     * are stripped in place by loadImageFromInternalStorage.
     */
    private String[] image;
    private String[] button;
    private String[] info;
    /**
     * Reordered copies of image, button and info: the scan in setImage appends rows tagged P1
     * first, then P2, and so on, so index i normally belongs to slot i. A row with no matching tag
     * is left out, and a missing tag shifts later slots down one index.
     */
    private ArrayList<String> sort_image = new ArrayList<>(), sort_button = new ArrayList<>(), sort_info = new ArrayList<>();
    /**
     * Set to a path inside the app files folder right before ViewActivity is started, both by the
     * "996" button code and by the "image." broadcast.
     */
    public static String imageFile;
    //使用於Context
    private static ContextWrapper contextWrapper;
    /**
     * Cleared at the start of each "Wait." countdown; once it turns true, the next tick ends the
     * countdown early and dismisses the wait dialog.
     */
    public static boolean ToastShow = false;
    /**
     * Seconds left in the wait, parsed from MyService.time on "Wait."; set to 0 by onPause when it
     * hides the wait dialog, by onDestroy, and by handler's final message.
     */
    private int time = 0;
    //進度條
    private ProgressDialog dialog = null;
    //等待倒數計時器
    private CountDownTimer countDown = null;
    /**
     * reconnect is the "ReconnectDialog" progress dialog; dialog_check is the connecting dialog
     * from "OpenDialog", which "dialog", "ImageError.", "DownloadDialog." and "Download Done."
     * later update or close.
     */
    private ProgressDialog reconnect = null,dialog_check = null;
    /**
     * Set true on every onResume; onDestroy sets it false only if Data still points at this
     * instance.
     */
    public static boolean DataActive = false;
    /**
     * Main-looper handler carrying the 30-second runnable; replaced whenever the timeout is
     * re-armed and nulled once the runnable has run.
     */
    private Handler timeOut;


    //停止時記錄狀態
    @Override
    protected void onStop() {
        super.onStop();
        DataSearchOnStop = true;
    }

    //重新啟動時
    @Override
    protected void onRestart() {
        super.onRestart();
        DataSearchOnStop = false;
        //連接時網路斷開，回復網路後顯示重新連線提示
        if (MyService.isReconnected){
            // Clearing MyService.isReconnected right after the notice keeps later restarts from
            // showing it again for the same reconnection.
            BadgeUtil.reconnectedDialog(DataSearch.this);
            MyService.isReconnected = false;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_search);

        //取巧螢幕長/寬用
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Recorded before anything else so onDestroy can tell whether a newer DataSearch has since
        // replaced this one.
        Data = this;
        ToastShow = false;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // MyService is started only when its ServiceActive flag is false.
        if (MyService.ServiceActive == false) {
            startService(new Intent(this, MyService.class));
        }

        //透過Preferences傳遞資訊
        preferences = getSharedPreferences(data, MODE_PRIVATE);
        //獲得背景
        LinearLayout background = findViewById(R.id.background_Data);
        //取得背景顏色
        background.setBackgroundColor(preferences.getInt("BACK_DATA", Color.TRANSPARENT));

        //取得上方TOP/底部的Layout
        RelativeLayout data_top = findViewById(R.id.data_top);
        RelativeLayout data_bottom = findViewById(R.id.data_bottom);
        //取得中間新增的LinearLayout
        LinearLayout space = findViewById(R.id.space);
        //要修改子物件的寬高可就要乖乖的先設定才能重新賦予值
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        data_top.measure(widthSpec, heightSpec);
        data_bottom.measure(widthSpec, heightSpec);
        space.measure(widthSpec, heightSpec);
        //取得上方底部的高
        int topHeight = data_top.getMeasuredHeight();
        int bottomHeight = data_bottom.getMeasuredHeight();
        int spaceHeight = space.getMeasuredHeight();
        //取得中間主要呈現的Scrollview
        ScrollView scrollView = findViewById(R.id.scrollview_Data);
        //取得Scrollview本身的LayoutParams(定義該元件的大小)
        ViewGroup.LayoutParams scrollViewParams = scrollView.getLayoutParams();
        //中間主要呈現主視窗的高等於螢幕的高扣掉上方與底部的高(得知中間主視窗的高)
        scrollViewParams.height = screenHeight - (topHeight + bottomHeight + spaceHeight + (preferences.getInt("TITLE", 0)));
        //賦予scrsollView新的高
        scrollView.setLayoutParams(scrollViewParams);

        //用於取得檔案路徑
        contextWrapper = new ContextWrapper(getApplicationContext());
        //傳送廣播接收頭部欄位
        Intent sendTitle = new Intent();
        // The header reply comes back as "sendTitle." and the rows as "sendDataFinish.", both
        // handled by MyReceiver.
        sendTitle.setAction("getTitle.");
        sendBroadcast(sendTitle);
        //傳送廣播，接收DataSearch_1資料
        Intent sendData = new Intent();
        sendData.setAction("getData.");
        sendBroadcast(sendData);

        //底部圖片
        data_search = findViewById(R.id.data_search);
        back = findViewById(R.id.back);
        tel = findViewById(R.id.tel);
        home = findViewById(R.id.home);

        // Must run after the four buttons are found, because it sets their bitmaps and visibility.
        setImage();

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index picks the slot in the sort lists; the action string is sent only when
                // that slot's code is "000".
                ButtonSetting("003.P1", 0);
            }
        });

        //撥打電話
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("003.P4", 3);
            }
        });

        //資料查詢
        data_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("003.P2", 1);
            }
        });
        //首頁
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("003.P3", 2);
            }
        });

        //确保intent是带有数据的
        Bundle bundle = getIntent().getExtras();
        // Images passed in the extras are applied after setImage, so they override the database
        // images for the same slots.
        if(bundle!=null){
            String[] newImage = bundle.getStringArray("newImage");
            if(newImage!=null){
                for(String s : newImage) {
                }
                try {
                    loadImageFromInternalStorage(newImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //重新載入圖片
    private void loadImageFromInternalStorage(String[] newImage) throws FileNotFoundException{
        File file;
        Bitmap bitmap;
        //宣告路徑抓取
        String path = contextWrapper.getFilesDir().getPath();

        for(int i = 0; i<newImage.length; i++) {
            if (newImage[i].contains("P1=")){
                // The first '=' ends the tag, so a file name that itself contains '=' is kept
                // whole.
                newImage[i] = newImage[i].substring(newImage[i].indexOf("=") + 1);
                if (newImage[i].isEmpty()){
                    BadgeUtil.hide(back);
                }else {
                    back.setVisibility(View.VISIBLE);
                    file = new File(path, newImage[i]);
                    // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                    // decoded, and that null is what the button then receives.
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    back.setImageBitmap(bitmap);
                }

            }else if (newImage[i].contains("P2=")){
                newImage[i] = newImage[i].substring(newImage[i].indexOf("=") + 1);
                if (newImage[i].isEmpty()){
                    BadgeUtil.hide(data_search);
                }else {
                    data_search.setVisibility(View.VISIBLE);
                    file = new File(path, newImage[i]);
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    data_search.setImageBitmap(bitmap);
                }
            }else if (newImage[i].contains("P3=")){
                newImage[i] = newImage[i].substring(newImage[i].indexOf("=") + 1);
                if (newImage[i].isEmpty()){
                    BadgeUtil.hide(home);
                }else {
                    home.setVisibility(View.VISIBLE);
                    file = new File(path, newImage[i]);
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    home.setImageBitmap(bitmap);
                }
            }else if (newImage[i].contains("P4=")){
                newImage[i] = newImage[i].substring(newImage[i].indexOf("=") + 1);
                if (newImage[i].isEmpty()){
                    BadgeUtil.hide(tel);
                }else {
                    tel.setVisibility(View.VISIBLE);
                    file = new File(path, newImage[i]);
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    tel.setImageBitmap(bitmap);
                }
            }


        }
    }

    //設置底線用
    private SpannableString UnderLine(String string) {
        // The span covers the whole string including any padding spaces, so the underline runs
        // across the full padded width.
        SpannableString content = new SpannableString(string);
        content.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        return content;
    }

    //下方 "返回鍵" 以及 "手機預設的返回鍵" 功能：
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The BACKBUTTON mode decides the back key: empty returns false without calling super,
        // "000" also broadcasts "003.BACK" before returning false, and "990" hands the key to the
        // default Activity handling. Every other key, a repeated back key, and any other mode
        // reach the final return true, which marks the event as consumed.
        if (preferences.getString("BACKBUTTON", "").equals("")) {
            if ((keycode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                return false;
            }
        } else if (preferences.getString("BACKBUTTON", "").equals("000")) {
            if ((keycode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                //按下返回鍵
                Intent back = new Intent();
                back.setAction("003.BACK");
                sendBroadcast(back);
                return false;
            }
        } else if (preferences.getString("BACKBUTTON", "").equals("990")) {
            if ((keycode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                //按下返回鍵
                return super.onKeyDown(keycode, event);
            }
        }
        return true;
    }

    //開啟資料庫
    public void setDataBase() {
        // Opens "LorreVan.db" at version 2 through DataBase. sql ends up as the readable handle,
        // which setImage closes.
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    //查詢
    public Cursor select() {
        // Reads every row of page3_table with no filter or ordering; the column list fixes index 0
        // as image, 1 as button and 2 as info for the cursor reads in setImage.
        sql = dbHelper.getReadableDatabase();
        Cursor cursor = sql.query("page3_table", new String[]{
                "page3_image"
                , "page3_button"
                , "page3_info"
        }, null, null, null, null, null);
        return cursor;
    }

    //設置圖片
    public void setImage() {
        // Opens the database, copies all rows, builds the slot-ordered lists, applies the images,
        // then closes cursor and database. It runs from onCreate and again on "goData", so each
        // call has to rebuild its lists from scratch.
        setDataBase(); //開啟資料庫
        //從資料庫提取資料
        Cursor cursor = select();
        //一開始cursor會定位在0的位置
        cursor.moveToFirst();
        //將資料庫的資料放入String[]
        image = new String[cursor.getCount()];
        button = new String[cursor.getCount()];
        info = new String[cursor.getCount()];
        for (int i = 0; i < image.length; i++) {
            image[i] = cursor.getString(0);
            button[i] = cursor.getString(1);
            info[i] = cursor.getString(2);
            cursor.moveToNext();
        }
        // Cleared first so a repeated call does not append a second copy of every slot.
        sort_image.clear();
        sort_button.clear();
        sort_info.clear();
        // For each tag number from 1 up to the row count, all rows are scanned in turn. Example:
        // rows stored as P3, P1, P4, P2 give sort lists in the order P1, P2, P3, P4. Tags above
        // the row count are never looked for.
        for (int i = 0; i < image.length; i++) {
            for (int j = 0; j < image.length; j++) {
                if (image[j].contains("P" + (i + 1) + "=")) {
                    sort_image.add(image[j]);
                    sort_button.add(button[j]);
                    sort_info.add(info[j]);
                }
            }
        }
        try {
            // The raw array is stripped in place here, but the sort lists already hold the tagged
            // strings as read, so they keep their "Pn=" prefixes.
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The cursor is closed before the database it reads from.
        cursor.close(); //關閉cursor
        sql.close(); //關閉資料庫
    }


    //註冊廣播
    @Override
    protected void onResume() {
        super.onResume();

        //BroadCast註冊
        DataActive = true;
        // A new receiver is created on every resume. On API 33 and above it is registered as not
        // exported, so broadcasts from other apps do not reach it; below API 33 only holders of the
        // app's signature permission (this app) can send to it.
        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new MyReceiver();
        // Each action MyReceiver acts on must be listed in this filter, or that broadcast never
        // reaches the receiver.
        IntentFilter sendTitle = new IntentFilter();
        sendTitle.addAction("sendTitle.");
        sendTitle.addAction("sendData.");
        sendTitle.addAction("sendDataFinish.");
        sendTitle.addAction("To DataSearch.");
        sendTitle.addAction("Crash.");
        sendTitle.addAction("goLogin");
        sendTitle.addAction("goIndex");
        sendTitle.addAction("goIndex2");
        sendTitle.addAction("goData");
        sendTitle.addAction("goUpdate");
        sendTitle.addAction("goNotice");
        sendTitle.addAction("goSetting");
        sendTitle.addAction("goInput");
        sendTitle.addAction("Update Finish.");
        sendTitle.addAction("To Password Input.");
        sendTitle.addAction("Into NoticeSetting.");
        sendTitle.addAction("Into UpdatePassword.");
        sendTitle.addAction("back.");
        sendTitle.addAction("call.");
        sendTitle.addAction("web.");
        sendTitle.addAction("image.");
        sendTitle.addAction("Wait.");
        sendTitle.addAction("ImageError.");
        sendTitle.addAction("ReconnectDialog");
        sendTitle.addAction("dialog");
        sendTitle.addAction("ImageError.");
        sendTitle.addAction("OpenDialog");
        sendTitle.addAction("DownloadDialog.");
        sendTitle.addAction("Download Done.");
        sendTitle.addAction("DownloadImageName.");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, sendTitle, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, sendTitle, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }


    public void ButtonSetting(String action, int i) {
        //i為按鈕索引，action為按鈕代碼
        if (!sort_button.get(i).equals("NoData")) {
            if (sort_button.get(i).equals("000")) {
                Intent sendAction = new Intent();
                sendAction.setAction(action);
                sendBroadcast(sendAction);
            } else if (sort_button.get(i).equals("998")) {
                // "998": ACTION_DIAL opens the dialer with the info text as the number; the user
                // still has to place the call.
                Uri telUri = Uri.parse("tel:" + sort_info.get(i));
                Intent tel = new Intent(Intent.ACTION_DIAL, telUri);
                startActivity(tel);
            } else if (sort_button.get(i).equals("997")) {
                Uri webUri;
                if (sort_info.get(i).contains("http")) {
                    webUri = Uri.parse(sort_info.get(i));
                } else {
                    webUri = Uri.parse("http://" + sort_info.get(i));
                }
                Intent browser = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(browser);
            } else if (sort_button.get(i).equals("996")) {
                // "996": info is a file name in the app files folder; its full path goes into
                // imageFile before ViewActivity starts.
                String path = contextWrapper.getFilesDir().getPath();
                File file = new File(path, sort_info.get(i));
                imageFile = file.getPath();
                Intent view = new Intent(this, ViewActivity.class);
                startActivity(view);
            } else if (sort_button.get(i).equals("001")) {
                // Codes "001" to "008" open another screen and finish this one; "003" opens a new
                // DataSearch, which reloads the buttons from the database.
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
                //顯示版本資訊
                PackageManager manager = getPackageManager();
                String version = "";
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setCancelable(false);
                ad.setMessage("Android：" + android.os.Build.VERSION.RELEASE + "\nAPP：" + version + "\n" + Constant.COMPANY);
                // A positive button with a null listener still dismisses the dialog when tapped.
                AlertDialog dialog = ad.setPositiveButton("確定", null).create();
                // The window type depends on API level and overlay permission. From M with the
                // permission it is APPLICATION_OVERLAY on O and later, or SYSTEM_ALERT before O.
                // From M without it, PRESENTATION is used on O and later, and before O a fresh
                // dialog from the builder keeps its default window type. Below M it is always
                // SYSTEM_ALERT.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            dialog.show();
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog.show();
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                            dialog.show();
                        } else {
                            ad.show();
                        }

                    }
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            }
        }
    }

    //當活動被部分遮蓋時
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the wait dialog when the screen leaves the foreground and zeroes the remaining
        // seconds.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            time = 0;
        }
    }

    //在activity即将被摧毁之前，销毁BroadCast等
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled first so its ticks stop touching the wait dialog once the
        // screen is gone.
        if (countDown != null) countDown.cancel();

        DataSearchOnStop = false;
        //清除資料
        MyService.dataArray1.clear();
        MyService.dataArray2.clear();
        MyService.dataArray3.clear();
        MyService.dataArray4.clear();
        MyService.dataAll.clear();

        //清除表格
        datalen1.clear();
        datalen2.clear();
        datalen3.clear();
        MyService.dataBuffer = "";

        // Only the newest instance clears DataActive, so an older DataSearch finishing after a
        // newer one was created leaves the newer one's flag set.
        if (Data == this) DataActive = false;
        time = 0;
        ToastShow = false;
        // Dialogs still showing are dismissed so no dialog window outlives the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (dialog != null) {
            dialog = null;
        }
        if (reconnect != null && reconnect.isShowing()) {
            reconnect.dismiss();
        }
        if (reconnect != null) {
            reconnect = null;
        }
        if (dialog_check != null && dialog_check.isShowing()) {
            dialog_check.dismiss();
            dialog_check = null;
        } else if (dialog_check != null) {
            dialog_check = null;
        }
        if (timeOut != null) {
            // Removing the pending runnable stops a reconnect dialog from being raised for a
            // destroyed screen.
            timeOut.removeCallbacks(runnable);
        }
        // Expects mReceiver to have been registered by onResume.
        unregisterReceiver(mReceiver);
    }

    /**
     * The receiver registered by the latest onResume; a new resume unregisters and replaces it,
     * and onDestroy unregisters it.
     */
    BroadcastReceiver mReceiver;

    //廣播接收器
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Dispatches on the action through one if-else chain, so only the first branch whose test
         * matches runs for a given broadcast. As an inner class it reads and changes the
         * activity's fields and views directly.
         */
        @Override
        public void onReceive(Context content, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply
            //接收基本DataSearch_1的形體
            if (intent.getAction().equals("sendTitle.")) {
                Bundle bundle = intent.getExtras();
                title1 = bundle.getString("title1");
                title2 = bundle.getString("title2");
                title3 = bundle.getString("title3");
                title4 = bundle.getString("title4");
                //找到上方標題並加上文字
                text_title_1 = findViewById(R.id.text_title_1);
                text_title_2 = findViewById(R.id.text_title_2);
                text_title_3 = findViewById(R.id.text_title_3);
                text_title_4 = findViewById(R.id.text_title_4);

                // Text size is screenWidth / 22 pixels with integer division, e.g. 1080 / 22 = 49
                // px.
                text_title_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 22);
                text_title_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 22);
                text_title_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 22);
                text_title_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 22);

                //獲取表頭的長度
                TextPaint title_Text_1 = text_title_1.getPaint();
                title_len1 = title_Text_1.measureText(title1);
                TextPaint title_Text_2 = text_title_2.getPaint();
                title_len2 = title_Text_2.measureText(title2);
                TextPaint title_Text_3 = text_title_3.getPaint();
                title_len3 = title_Text_3.measureText(title3);
                TextPaint title_Text_4 = text_title_4.getPaint();
                title_len4 = title_Text_4.measureText(title4);

                //計算字串可以塞進去幾個空格(還要重新定義字串內容)

                if (title_len1 < screenWidth / 4) {
                    int quota_1 = (int) ((screenWidth / 4 - title_len1) / text_title_1.getPaint().measureText(" "));
                    if (quota_1 % 2 != 0) {
                        quota_1 = quota_1 - 1;
                    } else {
                        quota_1 = quota_1 - 2;
                    }
                    for (int i = 0; i < quota_1 / 2; i++) {
                        title1 = " " + title1 + " ";
                    }
                }
                if (title_len2 < screenWidth / 4) {
                    int quota_2 = (int) ((screenWidth / 4 - title_len2) / text_title_2.getPaint().measureText(" "));
                    if (quota_2 % 2 != 0) {
                        quota_2 = quota_2 - 1;
                    } else {
                        quota_2 = quota_2 - 2;
                    }
                    for (int i = 0; i < quota_2 / 2; i++) {
                        title2 = " " + title2 + " ";
                    }
                }

                // Same padding rule using a sixth of the width for column 3 and, below, a third
                // for column 4.
                if (title_len3 < screenWidth / 6) {
                    int quota_3 = (int) ((screenWidth / 6 - title_len3) / text_title_3.getPaint().measureText(" "));
                    if (quota_3 % 2 != 0) {
                        quota_3 = quota_3 - 1;
                    } else {
                        quota_3 = quota_3 - 2;
                    }
                    for (int i = 0; i < quota_3 / 2; i++) {
                        title3 = " " + title3 + " ";
                    }
                }

                if (title_len4 < screenWidth / 3) {
                    int quota_4 = (int) ((screenWidth / 3 - title_len4) / text_title_4.getPaint().measureText(" "));
                    if (quota_4 % 2 != 0) {
                        quota_4 = quota_4 - 1;
                    } else {
                        quota_4 = quota_4 - 2;
                    }
                    for (int i = 0; i < quota_4 / 2; i++) {
                        title4 = " " + title4 + " ";
                    }
                }

                //更改字串長度後
                //獲取表頭的長度
                TextPaint title_Text_11 = text_title_1.getPaint();
                title_len1 = title_Text_11.measureText(title1);
                TextPaint title_Text_22 = text_title_2.getPaint();
                title_len2 = title_Text_22.measureText(title2);
                TextPaint title_Text_33 = text_title_3.getPaint();
                title_len3 = title_Text_33.measureText(title3);
                TextPaint title_Text_44 = text_title_4.getPaint();
                title_len4 = title_Text_44.measureText(title4);

                //獲取表頭與欄位的Padding
                title_blank1 = (int) (screenWidth / 4 - title_len1);
                title_blank2 = (int) (screenWidth / 4 - title_len2);
                title_blank3 = (int) (screenWidth / 6 - title_len3);
                title_blank4 = (int) (screenWidth / 3 - title_len4);

                text_title_1.setTextColor(Color.RED);
                text_title_2.setTextColor(Color.RED);
                text_title_3.setTextColor(Color.RED);
                text_title_4.setTextColor(Color.RED);

                text_title_1.setPadding(title_blank1 / 2, 0, title_blank1 / 2, 0);
                text_title_2.setPadding(title_blank2 / 2, 0, title_blank2 / 2, 0);
                text_title_3.setPadding(title_blank3 / 2, 0, title_blank3 / 2, 0);
                text_title_4.setPadding(title_blank4 / 2, 0, title_blank4 / 2, 0);

                text_title_1.setText(UnderLine(title1));
                text_title_2.setText(UnderLine(title2));
                text_title_3.setText(UnderLine(title3));
                text_title_4.setText(UnderLine(title4));
            } else if (intent.getAction().equals("sendDataFinish.")) {

                //抓到所有字串的長度
                for (int i = 0; i < MyService.dataArray1.size(); i++) {
                    data1 = new TextView(DataSearch.this);
                    data2 = new TextView(DataSearch.this);
                    data3 = new TextView(DataSearch.this);
                    data4 = new TextView(DataSearch.this);

                    // Cells use screenWidth / 24, e.g. 1080 / 24 = 45 px, slightly smaller than
                    // the headers.
                    data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                    data2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                    data3.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                    data4.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);

                    TextPaint data_Text1 = data1.getPaint();
                    float len1 = data_Text1.measureText(MyService.dataArray1.get(i));
                    datalen1.add((int) len1);

                    TextPaint data_Text2 = data2.getPaint();
                    float len2 = data_Text2.measureText(MyService.dataArray2.get(i));
                    datalen2.add((int) len2);

                    TextPaint data_Text3 = data1.getPaint();
                    float len3 = data_Text3.measureText(MyService.dataArray3.get(i));
                    datalen3.add((int) len3);

                    // Sorting after each add keeps get(0) as the widest width seen so far,
                    // including cells from earlier "sendDataFinish." broadcasts.
                    Collections.sort(datalen1, Collections.<Integer>reverseOrder());
                    Collections.sort(datalen2, Collections.<Integer>reverseOrder());
                    Collections.sort(datalen3, Collections.<Integer>reverseOrder());

                }

                //找到table.xml後再把物件放至table內。
                for (int i = 0; i < MyService.dataArray1.size(); i++) {
                    // Rows are added to the existing table; nothing here removes rows built by an
                    // earlier broadcast.
                    tableLayout = findViewById(R.id.tableLayout);
                    tableRow = new TableRow(DataSearch.this);
                    data1 = new TextView(DataSearch.this);
                    data2 = new TextView(DataSearch.this);
                    data3 = new TextView(DataSearch.this);
                    data4 = new TextView(DataSearch.this);

                    data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                    data2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                    data3.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                    data4.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);

                    //獲取表頭的長度
                    TextPaint title_Text_5 = text_title_1.getPaint();
                    title_len1 = title_Text_5.measureText(title1);
                    TextPaint title_Text_6 = text_title_2.getPaint();
                    title_len2 = title_Text_6.measureText(title2);
                    TextPaint title_Text_7 = text_title_3.getPaint();
                    title_len3 = title_Text_7.measureText(title3);
                    TextPaint title_Text_8 = text_title_4.getPaint();
                    title_len4 = title_Text_8.measureText(title4);

                    //設定文字間距(依最長字串)
                    data1.setPadding(title_blank1 / 2, 0, title_blank1 / 2, 0);
                    // Each cell after the first starts with half its column's blank plus the
                    // amount by which the previous header is wider than that column's widest cell.
                    // Example: a 246 px header 1 and a widest column-1 cell of 180 px add 66 px to
                    // every column-2 cell's left padding; a cell wider than its header makes the
                    // term negative.
                    data2.setPadding(title_blank2 / 2 + (int) (title_len1 - datalen1.get(0)), 0, (title_blank2 / 2), 0);
                    data3.setPadding(title_blank3 / 2 + (int) (title_len2 - datalen2.get(0)), 0, (title_blank3 / 2), 0);
                    data4.setPadding(( title_blank4 / 2) + (int) (title_len3 - datalen3.get(0)), 0, (title_blank4 / 2), 0);

                    data1.setText(MyService.dataArray1.get(i));
                    data2.setText(MyService.dataArray2.get(i));
                    data3.setText(MyService.dataArray3.get(i));
                    // Column 4 is the last, so its cell widths are never measured.
                    data4.setText(MyService.dataArray4.get(i));

                    data1.setTextColor(Color.WHITE);
                    data2.setTextColor(Color.WHITE);
                    data3.setTextColor(Color.WHITE);
                    data4.setTextColor(Color.WHITE);

                    tableRow.addView(data1);
                    tableRow.addView(data2);
                    tableRow.addView(data3);
                    tableRow.addView(data4);

                    tableLayout.addView(tableRow);
                }
            }
            //視圖跳轉DataSearch
            else if (intent.getAction().equals("To DataSearch.")) {
                // Restarts this screen as a new instance, which asks for the table again and
                // reloads the buttons.
                Intent renew = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(renew);
                finish();
            }
            //結束頁面
            else if (intent.getAction().equals("Crash.")) {
                finish();
            } else if (intent.getAction().equals("Update Finish.")) {
                // Forwards the newImage array from this broadcast, or null when it has no extras,
                // to the next screen under the same key. goIndex, goIndex2, the UpdatePassword and
                // NoticeSetting switches, goSetting and "To Password Input." do the same.
                Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                login.putExtra("newImage", newImage);
                startActivity(login);
                finish();
            }
            else if (intent.getAction().equals("goIndex")) {
                Intent go = new Intent(getApplicationContext(), IndexActivity.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                go.putExtra("newImage", newImage);
                startActivity(go);
                finish();
            }
            else if (intent.getAction().equals("goIndex2")) {
                Intent go = new Intent(getApplicationContext(), Index2Activity.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                go.putExtra("newImage", newImage);
                startActivity(go);
                finish();
            }
            else if (intent.getAction().equals("goData")) {
                // With extras, isToast false reloads the buttons from the database before the
                // extra images are applied, while isToast true applies only the extra images;
                // newImage must then be present since its length is read. Without extras only
                // setImage runs. If BadgeUtil.isRunning reports DataSearch as not running, a new
                // instance replaces this one.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String[] newImage = bundle.getStringArray("newImage");
                    if (!bundle.getBoolean("isToast")){
                        setImage();
                    }
                    try {
                        loadImageFromInternalStorage(newImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    setImage();
                }
                if (!BadgeUtil.isRunning(DataSearch.this, DataSearch.class)){
                    Intent renew = new Intent(getApplicationContext(), DataSearch.class);
                    startActivity(renew);
                    finish();
                }

            }
            //視圖跳轉至UpdatePassword
            else if (intent.getAction().equals("Into UpdatePassword.")) {
                Intent notice = new Intent(getApplicationContext(), UpdatePassword.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                notice.putExtra("newImage", newImage);
                startActivity(notice);
                finish();
            }

            //視圖跳轉至Notice
            else if (intent.getAction().equals("Into NoticeSetting.")) {
                Intent notice = new Intent(getApplicationContext(), NoticeSetting.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                notice.putExtra("newImage", newImage);
                startActivity(notice);
                finish();
            }
            else if (intent.getAction().equals("goSetting")) {
                Intent go = new Intent(getApplicationContext(), SettingSearch.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                go.putExtra("newImage", newImage);
                startActivity(go);
                finish();
            }
            else if (intent.getAction().equals("To Password Input.")) {
                Intent go = new Intent(getApplicationContext(), PasswordInput.class);
                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if (bundle != null) {
                    newImage = bundle.getStringArray("newImage");
                }
                go.putExtra("newImage", newImage);
                startActivity(go);
                finish();
            }
            //通知跳轉頁面
            else if (intent.getAction().equals("call.")) {
                //電話撥打
                Bundle bundle = intent.getExtras();
                // The extras must exist and carry the number under "call", since the bundle is
                // read directly.
                String phone = bundle.getString("call");
                Uri telUri = Uri.parse("tel:" + phone);
                Intent tel = new Intent(Intent.ACTION_DIAL, telUri);
                startActivity(tel);
            } else if (intent.getAction().equals("web.")) {
                //網頁
                Bundle bundle = intent.getExtras();
                Uri webUri;
                String web = bundle.getString("web");
                if (web.contains("http")) {
                    webUri = Uri.parse(web);
                } else {
                    webUri = Uri.parse("http://" + web);
                }
                Intent browser = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(browser);
            } else if (intent.getAction().equals("image.")) {
                //圖片
                Bundle bundle = intent.getExtras();
                String image = bundle.getString("image");
                String path = contextWrapper.getFilesDir().getPath();
                // Only the name is kept, so the path stays inside the files folder.
                File file = new File(path, new File(image).getName());
                imageFile = file.getPath();
                Intent view = new Intent(content, ViewActivity.class);
                startActivity(view);
            }
            //如果按下後退建
            else if (intent.getAction().equals("back.")) {
                // Calls onBackPressed directly, so the BACKBUTTON modes checked in onKeyDown do
                // not apply here.
                onBackPressed();
            }
            else if (intent.getAction().equals("Wait.")) {
                //等待中
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (dialog != null) {
                    dialog = null;
                }
                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }
                // Cleared before the timer starts so a flag left over from an earlier wait does
                // not end this one at its first tick.
                ToastShow = false;
                time = Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(DataSearch.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();
                // Ticks every 1000 ms for time * 1000 ms; the message shows millsec / 1000 rounded
                // down, so 29 800 ms left shows 29.
                countDown = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        try {

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            } else if (dialog != null) {
                                dialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTick(long millsec) {
                        if (ToastShow) {
                            ToastShow = false;
                            // Cancelling stops further ticks, and onFinish is then called by hand
                            // because a cancelled CountDownTimer does not call it.
                            countDown.cancel();
                            countDown.onFinish();
                        } else {
                            dialog.setMessage("剩餘：" + (millsec / 1000) + " 秒");
                        }
                    }
                };
                countDown.start();
            }
            else if (intent.getAction().equals("goLogin")) {
                Intent go;
                // These switches open the named screen and finish this one without forwarding any
                // extras.
                go = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goData")) {
                Intent go;
                go = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goUpdate")) {
                Intent go;
                go = new Intent(getApplicationContext(), UpdatePassword.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goNotice")) {
                Intent go;
                go = new Intent(getApplicationContext(), NoticeSetting.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                Intent go;
                go = new Intent(getApplicationContext(), SettingSearch.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goInput")) {
                Intent go;
                go = new Intent(getApplicationContext(), PasswordInput.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goIndex")) {
                Intent go;
                go = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(go);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                Intent go;
                go = new Intent(getApplicationContext(), Index2Activity.class);
                startActivity(go);
                finish();
            }


            else if (intent.getAction().equals("ImageError.")) {
                // Closes the connecting dialog and reports the first name in MyService.errorImage,
                // which must not be empty; tapping the button starts MyService again. The list is
                // cleared right after show, which returns without waiting for the tap.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                //圖片下載失敗提示
                new AlertDialog.Builder(DataSearch.this)
                        .setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent i = new Intent(DataSearch.this,
                                        MyService.class);
                                startService(i);
                            }
                        }).show();
                MyService.errorImage.clear();

            } else if (intent.getAction().equals("ReconnectDialog")) {
                //重新連接提示

                if (reconnect != null && reconnect.isShowing()) {
                    reconnect.dismiss();
                }
                if (reconnect != null) {
                    reconnect = null;
                }

                reconnect = new ProgressDialog(DataSearch.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                reconnect.setCancelable(false);
                reconnect.show();
            } else if (intent.getAction().equals("OpenDialog")) {

                //連接伺服器提示
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                if (dialog_check != null) {
                    dialog_check = null;
                }

                dialog_check = new ProgressDialog(DataSearch.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();
                if (timeOut != null) timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30 * 1000);

            } else if (intent.getAction().equals("dialog")) {
                // "dialog" uses dialog_check directly, so it requires an earlier "OpenDialog" in this
                // instance; "DownloadDialog." and "Download Done." are skipped without one.
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                new AlertDialog.Builder(DataSearch.this)
                        .setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).show();
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {
                // Needs an earlier "OpenDialog"; only the dialog title changes.
                dialog_check.setTitle("下載版面中");
            } else if (intent.getAction().equals("DownloadImageName.")) {
                // Shows the file being downloaded in the wait dialog, if one exists, and pushes
                // the timeout back. Each new name removes the pending runnable and posts it again
                // 30 s from now, so the runnable runs only after 30 s pass with no new name.
                Bundle bundle = intent.getExtras();
                String outputName = bundle.getString("outputName");
                if (dialog != null) {
                    dialog.setMessage("下載中…\n" + outputName);
                }
                if(timeOut != null){
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30 * 1000);
            } else if (intent.getAction().equals("Download Done.") && dialog_check != null) {
                // Also needs an earlier "OpenDialog"; title and message are replaced in that same
                // dialog.
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            }
        }
    }



    /**
     * Posted by "OpenDialog" and "DownloadImageName."; removed in onDestroy and each time either
     * action re-arms it.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // On timeout the reconnect dialog is shown unless LoginActivity.LoginActive is
            // true. Either way timeOut is cleared, so a later removeCallbacks has nothing left to
            // cancel.
            if (LoginActivity.LoginActive) {
                if (timeOut != null){
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            } else {
                BadgeUtil.reconnectedDialog(DataSearch.this);
                if (timeOut != null){
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            }
        }
    };


    /**
     * Counts the wait down by message. A message with what 0 and time above 0 lowers time by one,
     * shows it and sends itself again after 1000 ms, or dismisses the wait dialog when ToastShow
     * is set. Any other what zeroes time and dismisses. Example: time 3 shows 2, 1 and 0, then
     * sends what -1, which dismisses. ToastShow is cleared after every message. Built with the
     * no-argument constructor, it runs on the looper of the thread that creates the activity.
     */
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
                } else {
                    handler.sendEmptyMessage(-1);
                }
            } else {
                time = 0;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (ToastShow) {

                }
            }
            ToastShow = false;
        }
    };


    /**
     * Points at the most recently created DataSearch; onDestroy compares against it before
     * clearing DataActive.
     */
    static Activity Data;//儲存DataSearch的Activity資訊。

}
