/*
 * Drives a notification-preferences screen with five checkboxes and ten image buttons. The
 * checkboxes take their visibility and checked state from stored defaults and from service
 * broadcasts. The pictures and actions of the buttons come from the page5_table database table.
 * setImage loads that table, orders its rows into the sort lists by their "Pn=" image prefix and
 * draws the pictures through loadImageFromInternalStorage, so it must run before any click reaches
 * ButtonSetting, which picks a behaviour from the button code at the same index. MyReceiver is
 * registered on each resume and dropped on destroy; it handles server results, screen changes,
 * progress dialogs and a 30-second reconnect timeout, sharing the dialog, timer and flag fields
 * with the lifecycle methods.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * A screen whose widgets are set up by onCreate and then kept current by broadcasts; most state
 * lives in instance fields that both the lifecycle methods and MyReceiver read and reset.
 */
public class NoticeSetting extends Activity {
    /**
     * Handle on the "DATA" preferences file; setDefaultCheck fetches it again before reading, so
     * it is current even when called from the receiver.
     */
    private SharedPreferences sp=null;
    /**
     * Receiver built in onResume; a newer resume unregisters the previous one first, and onDestroy
     * unregisters whichever one is current.
     */
    BroadcastReceiver mReceiver;
    /**
     * Set true on every resume; onDestroy clears it only when this object is still the one stored
     * in Notice, so a newer instance of the screen keeps it true.
     */
    public static boolean NoticeActive=false;
    /**
     * Wraps the application context; its files directory is the base for every button picture and
     * every image path handed to ViewActivity.
     */
    private ContextWrapper cw = null;
    private static final String data="DATA";
    /**
     * Helper and handle for the local database; setDataBase replaces both each time setImage runs,
     * and setImage closes the handle when it is done.
     */
    private DataBase dbHelper;
    private SQLiteDatabase sql;
    /**
     * Raw columns of page5_table in cursor order; loadImageFromInternalStorage later overwrites
     * image entries with the bare file name after the "=".
     */
    private String[] image;
    private String[] button;
    private String[] info;
    /**
     * Full path of the picture to display, written just before ViewActivity is started by
     * ButtonSetting or by the "image." broadcast.
     */
    public static String imageFile;
    /**
     * Rows reordered so that index i belongs to button P(i+1): index 0 is P1 (back), 8 is P9
     * (correct), 9 is P10 (tel); ButtonSetting reads by that index.
     */
    private ArrayList<String> sort_image = new ArrayList<String>();
    private ArrayList<String> sort_button = new ArrayList<String>();
    private ArrayList<String> sort_info = new ArrayList<String>();
    /**
     * Buttons P9, P1, P3 and P10 in the layout, matching the P9/P1/P3/P10 branches of
     * loadImageFromInternalStorage.
     */
    private ImageButton correct,back,home,tel;
    /**
     * The five checkboxes C1 to C5; each is shown only when its state string is "0" or "1", and an
     * empty string makes it invisible.
     */
    private CheckBox setting_notice;
    private CheckBox remove_notice;
    private CheckBox new_notice;
    private CheckBox notice_setting;
    private CheckBox pay_notice;

    /**
     * Shared stop flag for the waiting countdown: when it is true, the next tick of either the
     * handler or the CountDownTimer dismisses the dialog instead of updating it.
     */
    public static boolean ToastShow=false;
    /**
     * Last instance created; onDestroy compares against it so an older instance cannot clear
     * NoticeActive for a newer one.
     */
    static Activity Notice;
    /**
     * Countdown progress dialog opened by the "Wait." broadcast; onPause, onDestroy and the timer
     * each dismiss it, and "DownloadImageName." may rewrite its message.
     */
    private ProgressDialog dialog=null;
    private CountDownTimer countDown=null;
    /**
     * Seconds left on the countdown; zero means no countdown is running.
     */
    private int time=0;
    /**
     * "Reconnecting" dialog from the "ReconnectDialog" broadcast; any older one is dismissed
     * before a new one is shown.
     */
    private ProgressDialog reconnect = null;
    /**
     * "Connecting to server" dialog from "OpenDialog"; later broadcasts retitle it or dismiss it.
     */
    private ProgressDialog dialog_check = null;

    /**
     * Main-looper handler carrying the pending timeout, or null when none is armed; each arming
     * builds a fresh handler after removing the old callback.
     */
    private Handler timeOut;
    /**
     * Posted 30000 ms after "OpenDialog" and after each "DownloadImageName." broadcast, so a new
     * broadcast restarts the 30-second wait instead of adding a second one.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per posting, because both branches remove the callback and drop the
            // handler. The reconnect dialog is shown only when LoginActivity.LoginActive is
            // false.
            if(LoginActivity.LoginActive){
                if(timeOut!=null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut=null;
                }
            }else{
                BadgeUtil.reconnectedDialog(NoticeSetting.this);
                if(timeOut!=null){
                    timeOut.removeCallbacks(runnable);
                    timeOut=null;
                }

            }
        }
    };
    /**
     * Counts the dialog down one second per message. A message with what 0 and time above zero
     * lowers time, shows it and reposts itself a second later; what 0 at zero sends -1; any other
     * what zeroes time and dismisses. With time 2 the messages show 1, then 0, then send -1, which
     * dismisses the dialog.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0) {
                if(time>0){
                    // A pending stop request dismisses the dialog and posts nothing, which ends
                    // the chain of messages.
                    if(ToastShow){
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }else{
                        time--;
                        dialog.setMessage("剩餘：" + time + " 秒");
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }else{
                    handler.sendEmptyMessage(-1);
                }
            }else{
                time = 0;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Cleared after every message, so a ToastShow set once stops at most one tick.
            ToastShow=false;
        }
    };

    /**
     * The flag set here is read by the receiver, which suppresses the success toast while the
     * screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NoticeSettingOnStop=true;
    }
    static boolean NoticeSettingOnStop=false;
    /**
     * The service's reconnected flag is consumed here: the dialog shows once on return to the
     * screen, and the flag is cleared so the next restart does not show it again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        NoticeSettingOnStop=false;
        if(MyService.isReconnected){
            BadgeUtil.reconnectedDialog(this);
            MyService.isReconnected=false;
        }
    }
    //給定預設
    private void setDefaultCheck(){
        // Each stored value default_C1..default_C5 may be "", "0" or "1". An empty or missing key
        // hides its checkbox, keeping its space in the layout, while "0" or "1" shows it unchecked
        // or checked, and any other string leaves it as it is. The five checkbox fields must
        // already be found, which onCreate does just before calling this.
        sp = getSharedPreferences(data,MODE_PRIVATE);
        switch (sp.getString("default_C1","")){
            case "":
                setting_notice.setVisibility(View.INVISIBLE);
                break;
            case "0":
                setting_notice.setVisibility(View.VISIBLE);
                setting_notice.setChecked(false);
                break;
            case "1":
                setting_notice.setVisibility(View.VISIBLE);
                setting_notice.setChecked(true);
                break;
        }
        switch (sp.getString("default_C2","")){
            case "":
                remove_notice.setVisibility(View.INVISIBLE);
                break;
            case "0":
                remove_notice.setVisibility(View.VISIBLE);
                remove_notice.setChecked(false);
                break;
            case "1":
                remove_notice.setVisibility(View.VISIBLE);
                remove_notice.setChecked(true);
                break;
        }
        switch (sp.getString("default_C3","")){
            case "":
                new_notice.setVisibility(View.INVISIBLE);
                break;
            case "0":
                new_notice.setVisibility(View.VISIBLE);
                new_notice.setChecked(false);
                break;
            case "1":
                new_notice.setVisibility(View.VISIBLE);
                new_notice.setChecked(true);
                break;
        }
        switch (sp.getString("default_C4","")){
            case "":
                notice_setting.setVisibility(View.INVISIBLE);
                break;
            case "0":
                notice_setting.setVisibility(View.VISIBLE);
                notice_setting.setChecked(false);
                break;
            case "1":
                notice_setting.setVisibility(View.VISIBLE);
                notice_setting.setChecked(true);
                break;
        }
        switch (sp.getString("default_C5","")){
            case "":
                pay_notice.setVisibility(View.INVISIBLE);
                break;
            case "0":
                pay_notice.setVisibility(View.VISIBLE);
                pay_notice.setChecked(false);
                break;
            case "1":
                pay_notice.setVisibility(View.VISIBLE);
                pay_notice.setChecked(true);
                break;
        }
    }
    /**
     * The order of steps matters. The image buttons are found before setImage draws on them, the
     * click listeners rely on the sort lists that setImage fills, and the checkboxes are found
     * before setDefaultCheck uses them; the receiver is not registered until onResume.
     */
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        // Recorded before anything else so onDestroy can tell whether this is still the current
        // instance.
        Notice=this;
        /*
         *  若service尚未啟動，則啟動service
         * */
        ToastShow=false;
        // Built on the application context so that file paths do not depend on the lifetime of
        // this activity.
        cw = new ContextWrapper(getApplicationContext());
        // Starts the service only when its own flag says it is not running, so reopening the
        // screen does not request a second start.
        if(!MyService.ServiceActive) {
            Intent i = new Intent(NoticeSetting.this, MyService.class);
            startService(i);
        }
        sp = getSharedPreferences(data,MODE_PRIVATE);

        correct = findViewById(R.id.correct);
        back = findViewById(R.id.back);
        tel = findViewById(R.id.tel);
        home = findViewById(R.id.home);
        //設定背景顏色
        LinearLayout layout = findViewById(R.id.background_Notice);
        // Background colour is an int stored under BACK_NOTICE; when nothing is stored the
        // background is transparent.
        layout.setBackgroundColor(sp.getInt("BACK_NOTICE", Color.TRANSPARENT));

        title_notice=findViewById(R.id.title_notice);
        setting_notice_image=findViewById(R.id.setting_notice_image);
        remove_notice_image=findViewById(R.id.remove_notice_image);
        new_notice_image=findViewById(R.id.new_notice_image);
        notice_setting_image=findViewById(R.id.notice_setting_image);
        pay_notice_image=findViewById(R.id.pay_notice_image);
        //從資料庫載入按鈕圖片
        setImage();


        // Each listener passes the tag "005.Pn" and the index n-1 into the sort lists; for example
        // title_notice is P2, so it passes index 1, and tel is P10, so it passes index 9.
        title_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P2",1);
            }
        });
        setting_notice_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P4",3);
            }
        });
        remove_notice_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P5",4);
            }
        });
        new_notice_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P6",5);
            }
        });
        notice_setting_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P7",6);
            }
        });
        pay_notice_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P8",7);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P1",0);
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P3",2);
            }
        });
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P10",9);
            }
        });
        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("005.P9",8);
            }
        });
        // These lookups must stay ahead of setDefaultCheck, which uses all five fields.
        setting_notice=findViewById(R.id.setting_notice);
        remove_notice=findViewById(R.id.remove_notice);
        new_notice=findViewById(R.id.new_notice);
        notice_setting=findViewById(R.id.notice_setting);
        pay_notice=findViewById(R.id.pay_notice);
        //給定預設
        setDefaultCheck();

        {//直接向MyService要需求資訊
            // Asks the service for the current checkbox states; the answer arrives as a
            // "sendCheck." broadcast, which MyReceiver handles once onResume has registered it.
            Intent i5 = new Intent();
            i5.setAction("getCheck.");
            sendBroadcast(i5);
        }


        // An optional "newImage" array of "Pn=file" entries is drawn over the pictures just loaded
        // from the database.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            String[] newImage= bundle.getStringArray("newImage");
            if (newImage!=null){
                for (int i=0;i<newImage.length;i++) {
                }

                try {
                    // The call rewrites the entries of the array in place, stripping each "Pn="
                    // prefix it recognises.
                    loadImageFromInternalStorage(newImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Back handling depends on the BACKBUTTON preference. An empty value swallows the first back
     * press, "000" broadcasts "005.BACK" and swallows it, and "990" hands it to the base Activity
     * for normal back behaviour. Every other key, repeated press or preference value returns true
     * without reaching the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(sp.getString("BACKBUTTON","").equals("")){
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return false;
            }
        }else if(sp.getString("BACKBUTTON","").equals("000")){
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Intent i = new Intent();
                i.setAction("005.BACK");
                sendBroadcast(i);
                return false;
            }
        }else if(sp.getString("BACKBUTTON","").equals("990")){
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }
    /**
     * Opens LorreVan.db at schema version 2; sql ends up as the readable handle.
     */
    public void setDataBase(){
        // Opens the database at schema version 2 on each call, so every setImage gets a fresh
        // helper.
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    /**
     * Buttons P2 and P4 to P8; each one is paired in the layout with one of the five checkboxes,
     * except title_notice.
     */
    private ImageButton title_notice,setting_notice_image,remove_notice_image,new_notice_image,notice_setting_image,pay_notice_image;
    //查詢page5_table的圖片、按鈕與資訊
    public Cursor select(){
        // Reads all rows in the columns image, button and info, at cursor positions 0, 1 and 2. No
        // ordering is requested, which is why setImage sorts the rows by prefix, and the caller
        // must close the cursor.
        sql = dbHelper.getReadableDatabase();
        Cursor cursor = sql.query("page5_table", new String[]{"page5_image","page5_button","page5_info"},
                null, null, null, null, null);
        return cursor;
    }
    /**
     * Loads page5_table, refills the sort lists and sets the button images.
     */
    public void setImage() {
        // Reads every row into three parallel arrays. An empty table gives zero-length arrays and
        // empty sort lists, and no button picture changes.
        setDataBase();
        Cursor cursor=select();
        cursor.moveToFirst();
        image=new String[cursor.getCount()];
        button=new String[cursor.getCount()];
        info=new String[cursor.getCount()];
        for (int i = 0; i < image.length; i++) {
            image[i]=cursor.getString(0);
            button[i]=cursor.getString(1);
            info[i]=cursor.getString(2);
            cursor.moveToNext();
        }
        // Cleared first, so that a reload from the receiver replaces the lists instead of growing
        // them.
        sort_image.clear();
        sort_button.clear();
        sort_info.clear();
        // For slot i, every row whose image contains "P(i+1)=" is appended in turn. With rows
        // "P2=b.png" and "P1=a.png", slot 0 gets the P1 row and slot 1 gets the P2 row. Only P1 up
        // to the row count are searched, and a prefix repeated in two rows shifts every later
        // slot, so each Pn must appear exactly once for index i to stay paired with P(i+1).
        for (int i = 0; i < image.length; i++)
            for (int j = 0; j < image.length; j++)
                if(image[j].contains("P"+(i+1)+"=")){
                    sort_image.add(image[j]);
                    sort_button.add(button[j]);
                    sort_info.add(info[j]);
                }
        //依存放的圖片名稱載入各按鈕圖示
        try {
            // The sort lists already hold the full "Pn=file" strings, so stripping image[] here
            // does not change them.
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Closed last, after every column value has been copied out.
        cursor.close();
        sql.close();
    }
    /**
     * For each entry the first prefix that matches, tried in order P1 to P10, selects the button.
     * Everything after the first "=" is the file name inside the app's files directory:
     * "P3=home.png" draws home.png on home, while "P3=" hides home through BadgeUtil. "P10="
     * entries do not match "P1=", because "P10" is followed by "0" and not "=". Entries with no Pn
     * prefix, such as the "C1=1" state entries, are left untouched.
     */
    private void loadImageFromInternalStorage(String[] image)throws FileNotFoundException {
        String path = cw.getFilesDir().getPath();
        File f;
        Bitmap bb;

        for(int i=0;i<image.length;i++) {

            if(image[i].contains("P1=")){
                // The entry is replaced by its file name, so the caller's array holds bare names
                // afterwards and would match no prefix on a second pass.
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(back);
                }else {
                    back.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    // decodeFile returns null when the file cannot be read or decoded, and
                    // setImageBitmap(null) then leaves the button without a picture.
                    bb = BitmapFactory.decodeFile(f.getPath());
                    back.setImageBitmap(bb);
                }
            }else if(image[i].contains("P2=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(title_notice);
                }else {
                    title_notice.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    title_notice.setImageBitmap(bb);
                }
            }else if(image[i].contains("P3=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(home);
                }else {
                    home.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    home.setImageBitmap(bb);
                }
            }else if(image[i].contains("P4=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(setting_notice_image);
                }else {
                    setting_notice_image.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    setting_notice_image.setImageBitmap(bb);
                }
            }else if(image[i].contains("P5=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(remove_notice_image);
                }else {
                    remove_notice_image.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    remove_notice_image.setImageBitmap(bb);
                }
            }else if(image[i].contains("P6=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(new_notice_image);
                }else {
                    new_notice_image.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    new_notice_image.setImageBitmap(bb);
                }
            }else if(image[i].contains("P7=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(notice_setting_image);
                }else {
                    notice_setting_image.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    notice_setting_image.setImageBitmap(bb);
                }
            }else if(image[i].contains("P8=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(pay_notice_image);
                }else {
                    pay_notice_image.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    pay_notice_image.setImageBitmap(bb);
                }
            }else if(image[i].contains("P9=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if(image[i].isEmpty()){
                    BadgeUtil.hide(correct);
                }else {
                    correct.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    correct.setImageBitmap(bb);
                }
            }else if(image[i].contains("P10=")){
                image[i] = image[i].substring(image[i].indexOf("=") + 1);
                if (image[i].isEmpty()) {
                    BadgeUtil.hide(tel);
                } else {
                    tel.setVisibility(View.VISIBLE);
                    f = new File(path, image[i]);
                    bb = BitmapFactory.decodeFile(f.getPath());
                    tel.setImageBitmap(bb);
                }
            }
        }
    }
    /**
     * Registering here and not in onCreate means broadcasts sent while the screen is paused, but
     * not yet destroyed, still arrive through the receiver kept from the previous resume.
     */
    @Override
    protected  void onResume() {
        super.onResume();
        NoticeActive=true;

        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver=new MyReceiver();
        IntentFilter mFilter=new IntentFilter();
        mFilter.addAction("noticeSetting Finish.");
        mFilter.addAction("noticeSetting Fail.");
        mFilter.addAction("sendCheck.");
        mFilter.addAction("To DataSearch.");
        mFilter.addAction("Crash.");
        mFilter.addAction("goLogin");
        mFilter.addAction("goIndex");
        mFilter.addAction("goIndex2");
        mFilter.addAction("goData");
        mFilter.addAction("goUpdate");
        mFilter.addAction("goNotice");
        mFilter.addAction("goSetting");
        mFilter.addAction("goInput");

        mFilter.addAction("Update Finish.");
        mFilter.addAction("To Password Input.");
        mFilter.addAction("Into NoticeSetting.");
        mFilter.addAction("Into UpdatePassword.");
        mFilter.addAction("back.");
        mFilter.addAction("call.");
        mFilter.addAction("web.");
        mFilter.addAction("image.");
        mFilter.addAction("Wait.");

        mFilter.addAction("ImageError.");
        mFilter.addAction("ReconnectDialog");
        mFilter.addAction("dialog");
        mFilter.addAction("ImageError.");
        mFilter.addAction("OpenDialog");
        mFilter.addAction("DownloadDialog.");
        mFilter.addAction("Download Done.");
        mFilter.addAction("DownloadImageName.");

        // From Android 13 the receiver is registered as not exported, so other apps cannot deliver
        // these actions. Apps targeting Android 14 must pass an export flag when registering for
        // custom actions like these. Below Android 13 only holders of the app's signature permission
        // (this app) can send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
    /**
     * The argument i selects slot P(i+1) of the sort lists, and the code stored there picks the
     * behaviour. "000" broadcasts, "998" dials the info as a number, "997" opens it as a web
     * address, "996" shows it as an image file, "001" to "008" switch screens and finish this one,
     * and "993" shows version information. Any other code does nothing.
     */
    public void ButtonSetting(String tag,int i){
        if(sort_button.get(i).equals("NoData")){//NoData表示沒設定，預設不動作

        }else if(sort_button.get(i).equals("000")){
            // A plain substring test: "005.P10" also contains "P1", so a tel button with code
            // "000" only sends its tag, exactly like back and home.
            if(tag.contains("P1")||tag.contains("P3")){//返回或HOME只送出動作
                Intent i2 = new Intent();
                i2.setAction(tag);
                sendBroadcast(i2);
            }else {
                // Two broadcasts go out in this order: first the five checkbox states as "1" or
                // "0" under the extras C1 to C5, then the button's own tag.
                Intent i2 = new Intent();
                i2.setAction("Notice Setting Finish.");
                if (setting_notice.isChecked())
                    i2.putExtra("C1", "1");
                else
                    i2.putExtra("C1", "0");
                if (remove_notice.isChecked())
                    i2.putExtra("C2", "1");
                else
                    i2.putExtra("C2", "0");
                if (new_notice.isChecked())
                    i2.putExtra("C3", "1");
                else
                    i2.putExtra("C3", "0");
                if (notice_setting.isChecked())
                    i2.putExtra("C4", "1");
                else
                    i2.putExtra("C4", "0");
                if (pay_notice.isChecked())
                    i2.putExtra("C5", "1");
                else
                    i2.putExtra("C5", "0");

                sendBroadcast(i2);
                //再送出按鈕動作廣播
                Intent i3 = new Intent();
                i3.setAction(tag);
                sendBroadcast(i3);
            }
        }else if(sort_button.get(i).equals("998")){
            // The info column holds the number; ACTION_DIAL opens the dialer with it filled in but
            // does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+sort_info.get(i)));
            startActivity(intent);
        }else if(sort_button.get(i).equals("997")){
            Uri uri;
            // The test looks for "http" anywhere, so an https address passes unchanged and a bare
            // host name is given the http scheme.
            if(sort_info.get(i).contains("http")){ //不用再加http://
                uri = Uri.parse(sort_info.get(i));
            }else{
                uri = Uri.parse("http://"+sort_info.get(i));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else if(sort_button.get(i).equals("996")){
            // The info column is taken as a file name inside the files directory, and the full
            // path is stored in imageFile before the viewer starts.
            String path = cw.getFilesDir().getPath();
            imageFile = new File(path, sort_info.get(i)).getPath();
            Intent viewer=new Intent(this,ViewActivity.class);
            startActivity(viewer);
        }else if(sort_button.get(i).equals("001")){
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }else if(sort_button.get(i).equals("002")){
            Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
            startActivity(intent);
            finish();
        }else if(sort_button.get(i).equals("003")){
            Intent intent = new Intent(getApplicationContext(), DataSearch.class);
            startActivity(intent);
            finish();
        }else if(sort_button.get(i).equals("004")){
            Intent intent = new Intent(getApplicationContext(), UpdatePassword.class);
            startActivity(intent);
            finish();
        }else if(sort_button.get(i).equals("005")){
            // Code "005" points at this same screen, so a fresh instance starts and the current
            // one finishes, which reloads everything.
            Intent intent = new Intent(getApplicationContext(), NoticeSetting.class);
            startActivity(intent);
            finish();
        }else if(sort_button.get(i).equals("006")){
            Intent intent = new Intent(getApplicationContext(), SettingSearch.class);
            startActivity(intent);
            finish();
        }else if(sort_button.get(i).equals("007")){
            Intent intent = new Intent(getApplicationContext(), PasswordInput.class);
            startActivity(intent);
            finish();
        } else if(sort_button.get(i).equals("008")){
            Intent intent = new Intent(getApplicationContext(), Index2Activity.class);
            startActivity(intent);
            finish();
        } else if(sort_button.get(i).equals("993")){
            // Version stays empty if the package lookup fails, and the dialog still appears with
            // an empty APP line.
            String version ="";
            PackageManager pm = getPackageManager();
            try {
                PackageInfo pinfo = pm.getPackageInfo(getPackageName(),0);
                version = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("Android："+android.os.Build.VERSION.RELEASE + "\nAPP："+version+"\n"+ Constant.COMPANY);
            builder.setPositiveButton("確定", null);
            // This local dialog shadows the countdown field, so the countdown dialog is untouched
            // by this branch.
            final AlertDialog dialog = builder.create();
            // The window type depends on the API level and on overlay permission. From Android M,
            // with permission it uses an application overlay on O and later or a system alert
            // before O; without permission O and later use a presentation window, while M to N
            // show a separate dialog built by builder.show(). Below M a system alert is used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        dialog.show();
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                        dialog.show();
                    } else {
                        builder.show();
                    }
                }
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        }
    }
    /**
     * Dismissing here and zeroing time means the next handler message of what 0 takes the zero
     * branch and only sends -1.
     */
    @Override
    protected void onPause(){
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            time=0;
        }
    }
    /**
     * Tears down in reverse of setup: the timer, the flags, all three dialogs, the pending timeout
     * and finally the receiver registered by onResume.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (countDown != null) countDown.cancel();
        NoticeSettingOnStop=false;
        // When another instance has already stored itself in Notice, this older one leaves
        // NoticeActive alone.
        if (Notice == this) NoticeActive=false;
        time=0;
        ToastShow=false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog=null;
        }else if(dialog!=null) {
            dialog=null;
        }
        if (reconnect != null && reconnect.isShowing()){
            reconnect.dismiss();
        }
        if (reconnect != null) {
            reconnect=null;
        }
        if (dialog_check != null && dialog_check.isShowing()){
            dialog_check.dismiss();
            dialog_check=null;
        }else if (dialog_check != null){
            dialog_check=null;
        }
        // Removing the pending callback stops the 30-second timeout from showing the reconnect
        // dialog over a destroyed screen.
        if(timeOut!=null) {
            timeOut.removeCallbacks(runnable);
        }
        unregisterReceiver(mReceiver);
    }
    /**
     * Inner receiver, so it reads and replaces the activity's dialogs, timer and button state
     * directly; context-registered receivers run on the main thread, the same thread as the
     * handlers used here.
     */
    public class MyReceiver extends BroadcastReceiver {

        /**
         * Dispatches on the action string through a single if-else chain; for an action tested
         * twice only the first branch runs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply

            // Success shows a toast only while the screen is in the foreground, and then always
            // opens IndexActivity and finishes this screen.
            if (intent.getAction().equals("noticeSetting Finish.")) {
                if(!NoticeSettingOnStop) {//APP不能在背景
                    Toast toast = Toast.makeText(NoticeSetting.this, "通知規劃更新成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                Intent intent2 = new Intent(NoticeSetting.this,IndexActivity.class);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("noticeSetting Fail.")) {
                new AlertDialog.Builder(NoticeSetting.this)
                        .setMessage("通知規劃更新失敗，請重試")
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (intent.getAction().equals("sendCheck.")) {
                Bundle bundle = intent.getExtras();
                if (bundle!=null) {
                    boolean isToast=bundle.getBoolean("isToast");
                    if(!isToast){
                        setDefaultCheck();
                    }
                    String CHECK1 = bundle.getString("check1");
                    String CHECK2 = bundle.getString("check2");
                    String CHECK3 = bundle.getString("check3");
                    String CHECK4 = bundle.getString("check4");
                    String CHECK5 = bundle.getString("check5");
                    if(CHECK1!=null) {
                        switch (CHECK1) {
                            case "":
                                setting_notice.setVisibility(View.INVISIBLE);
                                break;
                            case "0":
                                setting_notice.setVisibility(View.VISIBLE);
                                setting_notice.setChecked(false);
                                break;
                            case "1":
                                setting_notice.setVisibility(View.VISIBLE);
                                setting_notice.setChecked(true);
                                break;
                        }
                    }
                    if(CHECK2!=null) {
                        switch (CHECK2) {
                            case "":
                                remove_notice.setVisibility(View.INVISIBLE);
                                break;
                            case "0":
                                remove_notice.setVisibility(View.VISIBLE);
                                remove_notice.setChecked(false);
                                break;
                            case "1":
                                remove_notice.setVisibility(View.VISIBLE);
                                remove_notice.setChecked(true);
                                break;
                        }
                    }
                    if(CHECK3!=null) {
                        switch (CHECK3) {
                            case "":
                                new_notice.setVisibility(View.INVISIBLE);
                                break;
                            case "0":
                                new_notice.setVisibility(View.VISIBLE);
                                new_notice.setChecked(false);
                                break;
                            case "1":
                                new_notice.setVisibility(View.VISIBLE);
                                new_notice.setChecked(true);
                                break;
                        }
                    }
                    if(CHECK4!=null) {
                        switch (CHECK4) {
                            case "":
                                notice_setting.setVisibility(View.INVISIBLE);
                                break;
                            case "0":
                                notice_setting.setVisibility(View.VISIBLE);
                                notice_setting.setChecked(false);
                                break;
                            case "1":
                                notice_setting.setVisibility(View.VISIBLE);
                                notice_setting.setChecked(true);
                                break;
                        }
                    }
                    if(CHECK5!=null) {
                        switch (CHECK5) {
                            case "":
                                pay_notice.setVisibility(View.INVISIBLE);
                                break;
                            case "0":
                                pay_notice.setVisibility(View.VISIBLE);
                                pay_notice.setChecked(false);
                                break;
                            case "1":
                                pay_notice.setVisibility(View.VISIBLE);
                                pay_notice.setChecked(true);
                                break;
                        }
                    }
                }
            } else if(intent.getAction().equals("To DataSearch.")){
                Intent intent2 = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(intent2);
                finish();

            } else if(intent.getAction().equals("Crash.")){
                finish();
            }else if (intent.getAction().equals("Update Finish.")){
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                i.putExtra("newImage", newImage);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goIndex")){
                Intent i= new Intent(getApplicationContext(), IndexActivity.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                i.putExtra("newImage", newImage);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goIndex2")){
                Intent i= new Intent(getApplicationContext(), Index2Activity.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                i.putExtra("newImage", newImage);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goData")){
                Intent i = new Intent(getApplicationContext(), DataSearch.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                i.putExtra("newImage", newImage);
                startActivity(i);
                finish();
            }else if(intent.getAction().equals("Into UpdatePassword.")){
                Intent i = new Intent(getApplicationContext(), UpdatePassword.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                i.putExtra("newImage", newImage);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("Into NoticeSetting.")){
                //判斷若有其他要狀態提示的項目，可以在此做更動
                Bundle bundle = intent.getExtras();//點選自己的時候，如果帶有影像參陣列
                if(bundle!=null) {
                    String[] newImage = bundle.getStringArray("newImage");
                    boolean isToast=bundle.getBoolean("isToast");
                    if(!isToast){
                        setImage();
                        setDefaultCheck();
                    }
                    if (newImage!=null){
                        for (String image:newImage) {
                            if(image.contains("C1=")){
                                // The state is the text after "C1=", found three characters past
                                // the match: "C1=0" gives "0" and "C1=" gives "", which hides the
                                // box.
                                String state=image.substring(image.indexOf("C1=")+3);
                                switch (state){
                                    case "":
                                        setting_notice.setVisibility(View.INVISIBLE);
                                        break;
                                    case "0":
                                        setting_notice.setVisibility(View.VISIBLE);
                                        setting_notice.setChecked(false);
                                        break;
                                    case "1":
                                        setting_notice.setVisibility(View.VISIBLE);
                                        setting_notice.setChecked(true);
                                        break;
                                }
                            }else if(image.contains("C2=")){
                                String state=image.substring(image.indexOf("C2=")+3);
                                switch (state){
                                    case "":
                                        remove_notice.setVisibility(View.INVISIBLE);
                                        break;
                                    case "0":
                                        remove_notice.setVisibility(View.VISIBLE);
                                        remove_notice.setChecked(false);
                                        break;
                                    case "1":
                                        remove_notice.setVisibility(View.VISIBLE);
                                        remove_notice.setChecked(true);
                                        break;
                                }
                            }else if(image.contains("C3=")){
                                String state=image.substring(image.indexOf("C3=")+3);
                                switch (state){
                                    case "":
                                        new_notice.setVisibility(View.INVISIBLE);
                                        break;
                                    case "0":
                                        new_notice.setVisibility(View.VISIBLE);
                                        new_notice.setChecked(false);
                                        break;
                                    case "1":
                                        new_notice.setVisibility(View.VISIBLE);
                                        new_notice.setChecked(true);
                                        break;
                                }
                            }else if(image.contains("C4=")){
                                String state=image.substring(image.indexOf("C4=")+3);
                                switch (state){
                                    case "":
                                        notice_setting.setVisibility(View.INVISIBLE);
                                        break;
                                    case "0":
                                        notice_setting.setVisibility(View.VISIBLE);
                                        notice_setting.setChecked(false);
                                        break;
                                    case "1":
                                        notice_setting.setVisibility(View.VISIBLE);
                                        notice_setting.setChecked(true);
                                        break;
                                }
                            }else if(image.contains("C5=")){
                                String state=image.substring(image.indexOf("C5=")+3);
                                switch (state){
                                    case "":
                                        pay_notice.setVisibility(View.INVISIBLE);
                                        break;
                                    case "0":
                                        pay_notice.setVisibility(View.VISIBLE);
                                        pay_notice.setChecked(false);
                                        break;
                                    case "1":
                                        pay_notice.setVisibility(View.VISIBLE);
                                        pay_notice.setChecked(true);
                                        break;
                                }
                            }
                        }
                        try {
                            loadImageFromInternalStorage(newImage);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }else {//沒有影像參陣列時重新載入圖片
                    // With no extras only the pictures and sort lists are reloaded; the checkbox
                    // states stay as they are.
                    setImage();
                }
                // When BadgeUtil.isRunning reports false for this class, a fresh instance is
                // started and this one finishes.
                if(!BadgeUtil.isRunning(NoticeSetting.this,NoticeSetting.class)){
                    Intent i = new Intent(getApplicationContext(), NoticeSetting.class);
                    startActivity(i);
                    finish();
                }
            }else if (intent.getAction().equals("goSetting")){
                Intent i= new Intent(getApplicationContext(), SettingSearch.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                i.putExtra("newImage", newImage);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("To Password Input.")) {
                Intent intent2 = new Intent(getApplicationContext(), PasswordInput.class);

                Bundle bundle = intent.getExtras();
                String[] newImage = null;
                if(bundle!=null) {
                    newImage = bundle.getStringArray("newImage");
                }
                intent2.putExtra("newImage",newImage);
                startActivity(intent2);
                finish();
            }else if (intent.getAction().equals("call.")) {
                // The number comes from the "call" extra; the sender must supply extras, since
                // getString is called on them without a null check.
                Bundle bundle=intent.getExtras();
                String phoneS= bundle.getString("call");
                Intent intent2=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneS));
                startActivity(intent2);
            }else if (intent.getAction().equals("web.")) {
                // Same scheme rule as code "997" in ButtonSetting, applied to the "web" extra.
                Uri uri;
                Bundle bundle=intent.getExtras();
                String web= bundle.getString("web");
                if(web.contains("http")){ //不用再加http://
                    uri = Uri.parse(web);
                }else{
                    uri = Uri.parse("http://"+web);
                }
                Intent intent2=new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
            }else if (intent.getAction().equals("image.")) {
                Bundle bundle=intent.getExtras();
                String imageS= bundle.getString("image");
                String path = cw.getFilesDir().getPath();
                // Only the name is kept, so the path stays inside the files folder.
                imageFile = new File(path,new File(imageS).getName()).getPath();
                Intent ii=new Intent(context,ViewActivity.class);
                startActivity(ii);
            }else if (intent.getAction().equals("back.")) {
                onBackPressed();
            }else if (intent.getAction().equals("Wait.")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog=null;
                }else if(dialog!=null) {
                    dialog=null;
                }
                if(countDown!=null) {
                    countDown.cancel();
                    countDown=null;
                }
                ToastShow=false;
                // The service supplies the wait as a decimal string; for example "12" gives a
                // 12-second dialog and a 12000 ms timer.
                time=Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(NoticeSetting.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();
                countDown=new CountDownTimer(time*1000,1000){
                    // Also called by onTick when a stop is requested, so it must be safe to run
                    // with the dialog already dismissed or null.
                    @Override
                    public void onFinish() {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog=null;
                            }else if(dialog!=null) {
                                dialog=null;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // Fires about once a second. A pending stop cancels the timer and finishes at
                    // once; otherwise the message shows whole seconds left by integer division, so
                    // 4999 ms left shows 4.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(ToastShow){
                            ToastShow=false;
                            countDown.cancel();
                            countDown.onFinish();
                        }else{
                            dialog.setMessage("剩餘："+ millisUntilFinished/1000+" 秒");
                        }
                    }
                }.start();
            }else if (intent.getAction().equals("goLogin")){
                Intent i= new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goData")){
                Intent i= new Intent(getApplicationContext(), DataSearch.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goUpdate")){
                Intent i= new Intent(getApplicationContext(), UpdatePassword.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goNotice")){
                Intent i = new Intent(getApplicationContext(), NoticeSetting.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goSetting")){
                Intent i= new Intent(getApplicationContext(), SettingSearch.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goInput")){
                Intent i= new Intent(getApplicationContext(), PasswordInput.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goIndex")){
                Intent i= new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(i);
                finish();
            }else if (intent.getAction().equals("goIndex2")){
                Intent i= new Intent(getApplicationContext(), Index2Activity.class);
                startActivity(i);
                finish();
            }else if(intent.getAction().equals("ImageError.")){
                if (dialog_check != null && dialog_check.isShowing())
                    dialog_check.dismiss();
                AlertDialog alertDialog3 = new AlertDialog.Builder(NoticeSetting.this).create();
                alertDialog3.setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。");
                alertDialog3.setCancelable(false);
                alertDialog3.setButton(DialogInterface.BUTTON_POSITIVE, "確定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(NoticeSetting.this, MyService.class);
                                startService(i);
                            }
                        });
                alertDialog3.show();
                MyService.errorImage.clear();
            }else if (intent.getAction().equals("ReconnectDialog")) {
                if (reconnect != null && reconnect.isShowing()){
                    reconnect.dismiss();
                }
                if (reconnect != null) {
                    reconnect=null;
                }
                reconnect = new ProgressDialog(NoticeSetting.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                reconnect.setCancelable(false);
                reconnect.show();
            }else if (intent.getAction().equals("OpenDialog")) {
                if (dialog_check != null && dialog_check.isShowing())
                    dialog_check.dismiss();
                if (dialog_check != null)
                    dialog_check = null;
                dialog_check = new ProgressDialog(NoticeSetting.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();
                if(timeOut!=null) timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable,30000);
            }else if (intent.getAction().equals("dialog")) {
                if (dialog_check.isShowing())
                    dialog_check.dismiss();
            }else if(intent.getAction().equals("ImageError.")){
                if (dialog_check.isShowing())
                    dialog_check.dismiss();
                AlertDialog alertDialog3 = new AlertDialog.Builder(NoticeSetting.this).create();
                alertDialog3.setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。");
                alertDialog3.setCancelable(false);
                alertDialog3.setButton(DialogInterface.BUTTON_POSITIVE, "確定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog3.show();
                MyService.errorImage.clear();
            }else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {
                dialog_check.setTitle("下載版面中");
            }else if (intent.getAction().equals("DownloadImageName.")) {
                String outputName=intent.getExtras().getString("outputName");
                if (dialog != null) {
                    dialog.setMessage("下載中…\n" + outputName);
                }
                if(timeOut!=null) {
                    timeOut.removeCallbacks(runnable);//先把RUN取消
                    timeOut=null;
                }
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable,30000);
            }else if (intent.getAction().equals("Download Done.") && dialog_check != null) {
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            }
        }
    }
}
