/*
 * Shows a password-change screen whose eight image buttons are set up from rows of page4_table in
 * a local SQLite database and from image files in the app's files folder. onCreate starts
 * MyService if it is not marked active and broadcasts "Get Password.". It then calls setImage,
 * which reads the table, orders the rows by their "Pn=" tag into the sort_* lists and draws each
 * button's image. Every click passes a slot index into those lists to ButtonSetting, whose stored
 * action code picks a broadcast, dialer, web page, image viewer, screen switch or about dialog. A
 * MyReceiver registered in onResume turns service broadcasts into toasts, progress, reconnect and
 * error dialogs, image refreshes and screen switches, carrying "newImage" names forward.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class UpdatePassword extends Activity {
    /**
     * Name of the private preferences file read in onCreate and onKeyDown for the background
     * colour, the field-hiding flags and the back-key mode.
     */
    private static final String data = "DATA";
    /**
     * Registered in onResume, replaced on every resume, and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver;

    private DataBase dbHelper;
    private SQLiteDatabase sql;

    private EditText orig_password;
    private EditText new_password;
    private EditText again_password;

    private ImageButton tel;
    private ImageButton home;
    private ImageButton back;
    private ImageButton correct;

    private ImageButton title_update_image;
    private ImageButton orig_image;
    private ImageButton new_image;
    private ImageButton again_image;

    /**
     * Read by the countdown's onTick: when it is true at a tick, the countdown stops and its
     * dialog closes. It is reset to false in onCreate, in onDestroy and before each "Wait."
     * countdown starts.
     */
    public static boolean ToastShow = false;
    /**
     * Full path of the image to show, stored here just before ViewActivity is started, from
     * ButtonSetting's "996" action or from an "image." broadcast.
     */
    public static String imageFile;

    private SharedPreferences prefs;
    /**
     * True between onStop and onRestart, and cleared again in onDestroy; the "updatePassword
     * Finish." toast is shown only while it is false.
     */
    static boolean UpdatePasswordOnStop;
    /**
     * Last created instance. onDestroy clears UpdateActive only while this still points to the
     * dying instance. For example, when action "004" starts a fresh copy and finishes this one,
     * the new copy's onCreate and onResume run first, so the old copy's onDestroy must not clear
     * the flag the new copy just set.
     */
    static Activity Update;
    /**
     * Set true on each resume; cleared in onDestroy only by the instance held in Update.
     */
    public static boolean UpdateActive = false;
    private ContextWrapper contextWrapper = null;

    /**
     * Rows reordered so that index j holds the row tagged "P(j+1)=". ButtonSetting reads index 0
     * to 7 for P1 to P8, so a choice of 6 reads the P7 row, which belongs to the correct button.
     */
    private ArrayList<String> sort_image = new ArrayList<>();
    private ArrayList<String> sort_button = new ArrayList<>();
    private ArrayList<String> sort_info = new ArrayList<>();

    /**
     * Raw column values in cursor order. setImage passes image to loadImageFromInternalStorage,
     * which overwrites each tagged entry with its bare file name.
     */
    private String[] image, button, info;

    /**
     * Countdown progress dialog built on each "Wait." broadcast. The countdown rewrites its
     * message, and "DownloadImageName." overwrites it with the current file name.
     */
    private ProgressDialog dialog = null;
    private CountDownTimer countDown = null;
    /**
     * Seconds left in the wait, taken from MyService.time on "Wait."; it is zeroed in onPause and
     * onDestroy.
     */
    private int time = 0;
    /**
     * "Reconnecting" dialog from a "ReconnectDialog" broadcast. It is not cancellable and is
     * closed only when replaced by the next one or in onDestroy.
     */
    private ProgressDialog reconnect = null;
    /**
     * Server-connection dialog from "OpenDialog". It is retitled by the download broadcasts and
     * dismissed by "dialog" or "ImageError.".
     */
    private ProgressDialog dialog_check = null;
    /**
     * 30-second watchdog armed by "OpenDialog" and re-armed by each "DownloadImageName.". The
     * reconnect dialog therefore appears only after 30 seconds with no new progress broadcast.
     */
    private Handler timeOut;
    /**
     * Runs when the watchdog expires: it shows the reconnected dialog unless
     * LoginActivity.LoginActive is set. Either way it removes itself and nulls timeOut, so the
     * next arm starts from a fresh Handler.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (LoginActivity.LoginActive) {
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            } else {
                BadgeUtil.reconnectedDialog(UpdatePassword.this);

                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            }

        }
    };
    private Handler handler = new Handler() {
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
                    // 發一個等於-1給Handler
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

        ;
    };


    protected void onStop() {
        super.onStop();

        // Lets the receiver skip the success toast while the screen is not visible.
        UpdatePasswordOnStop = true;
    }


    protected void onRestart() {
        super.onRestart();

        UpdatePasswordOnStop = false;

        // A reconnection recorded by the service while this screen was stopped is shown now, and
        // the flag is reset so the dialog appears once.
        if (MyService.isReconnected) {
            //========== 重新連進去要顯示的Dialog ==========
            BadgeUtil.reconnectedDialog(UpdatePassword.this);

            MyService.isReconnected = false;
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        Update = this;
        ToastShow = false;
        contextWrapper = new ContextWrapper(getApplicationContext());
        prefs = getSharedPreferences(data, MODE_PRIVATE);

        // Starts the service only when its static flag says it is not already running.
        if (!MyService.ServiceActive) {
            Intent service = new Intent(UpdatePassword.this, MyService.class);
            startService(service);
        }

        //----- 設定背景顏色 ---------------------------------------------------------------
        LinearLayout background = findViewById(R.id.background_Update);
        // With no saved colour the background stays transparent.
        int backColor = prefs.getInt("BACK_UPDATE", Color.TRANSPARENT);
        background.setBackgroundColor(backColor);

        //傳送廣播 取得密碼
        Intent intentFromUpdatePwd = new Intent();
        // Sent without a package, so any receiver for this action gets it. The receiver's own
        // "Send Password." branch does nothing with a reply.
        intentFromUpdatePwd.setAction("Get Password.");
        sendBroadcast(intentFromUpdatePwd);

        back = findViewById(R.id.back);
        tel = findViewById(R.id.tel);
        home = findViewById(R.id.home);
        correct = findViewById(R.id.correct);

        orig_password = findViewById(R.id.orig_password);
        new_password = findViewById(R.id.new_password);
        again_password = findViewById(R.id.again_password);

        // The flags map in reverse order: UT1 hides the original-password field, UT2 the new one
        // and UT3 the confirmation. Hidden fields are still read by ButtonSetting, so their
        // current text is still sent.
        boolean check1 = prefs.getBoolean("UT3", false);
        boolean check2 = prefs.getBoolean("UT2", false);
        boolean check3 = prefs.getBoolean("UT1", false);

        if (check3) {
            orig_password.setVisibility(View.INVISIBLE);
        }

        if (check2) {
            new_password.setVisibility(View.INVISIBLE);
        }

        if (check1) {
            again_password.setVisibility(View.INVISIBLE);
        }

        title_update_image = findViewById(R.id.title_update_image);
        orig_image = findViewById(R.id.orig_image);
        new_image = findViewById(R.id.new_image);
        again_image = findViewById(R.id.again_image);

        // Must run after every button is found, because it sets their images and visibility. It
        // must also run before any click, because ButtonSetting indexes the sort lists it fills.
        setImage();

        //----- 自定按鈕設定 ---------------------------------------------------------------
        title_update_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is the slot index, equal to the P number minus one; the code
                // string becomes the broadcast action when the slot's action is "000".
                ButtonSetting("004.P2", 1);
            }
        });

        orig_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSetting("004.P4", 3);
            }
        });

        new_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSetting("004.P5", 4);
            }
        });

        again_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSetting("004.P6", 5);
            }
        });

        //----- 固定按鈕設定 ---------------------------------------------------------------
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is slot P1. With action "000" it broadcasts only "004.P1", without the
                // password fields.
                ButtonSetting("004.P1", 0);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is slot P3 and, like back, broadcasts only its code for action "000".
                ButtonSetting("004.P3", 2);
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone button is slot P8, index 7, which exists in sort_button only when all
                // eight tags are present in the table.
                ButtonSetting("004.P8", 7);
            }
        });

        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button is slot P7. With action "000" it first sends the three
                // password texts and then "004.P7".
                ButtonSetting("004.P7", 6);
            }
        });

        //----- 要重新呼叫的圖片 ---------------------------------------------------------------
        Bundle bundle = getIntent().getExtras();
        // Image names passed in by the previous screen are drawn after setImage, so they override
        // the database images; entries without a "P1=" to "P8=" tag change nothing.
        if (bundle != null) {
            String[] newImageName = bundle.getStringArray("newImage");
            if (newImageName != null) {
                for (int i = 0; i < newImageName.length; i++) {
                }

                try {
                    loadImageFromInternalStorage(newImageName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //----- 系統返回鍵相關設定 ---------------------------------------------------------------
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // BACKBUTTON modes: empty returns false without calling super, so the activity's own back
        // handling does not run for that press. "000" does the same and also broadcasts
        // "004.BACK". "990" hands a first back press to the normal activity handling. Any other
        // key, repeated press or unknown mode falls through to return true, which consumes the
        // event.
        if (prefs.getString("BACKBUTTON", "").equals("")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
                return false;
            } // if

        } else if (prefs.getString("BACKBUTTON", "").equals("000")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
                //傳送返回鍵廣播
                Intent mainAction = new Intent();
                mainAction.setAction("004.BACK");
                sendBroadcast(mainAction);
                return false;
            } // if

        } else if (prefs.getString("BACKBUTTON", "").equals("990")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return super.onKeyDown(keyCode, event);
            }
        } // if


        return true;
    } // onKeyDown


    //----- Database ---------------------------------------------------------------
    //-------------------- 設定DataBase -----------------------------------
    public void setDataBase() {
        // Opens LorreVan.db at schema version 2 through the DataBase helper; the readable handle
        // obtained last is the one kept in sql.
        int version = 2;
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, version);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }


    //-------------------- 設定在DataBase所下的指令 -----------------------------------
    public Cursor select() {
        // Takes every row and the three columns in storage order, with no filter or sort; setImage
        // fixes the order afterwards.
        sql = dbHelper.getReadableDatabase();

        Cursor cursor = sql.query("page4_table", new String[]{"page4_image", "page4_button", "page4_info"}, null, null, null, null, null);
        return cursor;
    }


    //-------------------- 設定image的資料(為自定義按鈕) -----------------------------------
    public void setImage() {
        int j, k;
        setDataBase();
        Cursor cursor = select();

        // On an empty table the count is 0, so the arrays are empty and both loops skip without
        // reading a column.
        cursor.moveToFirst();
        image = new String[cursor.getCount()];
        button = new String[cursor.getCount()];
        info = new String[cursor.getCount()];

        for (j = 0; j < image.length; j++) {
            image[j] = cursor.getString(0);
            button[j] = cursor.getString(1);
            info[j] = cursor.getString(2);
            cursor.moveToNext();
        }

        sort_image.clear();
        sort_button.clear();
        sort_info.clear();
        // For each tag number in turn, every row is scanned for "P(j+1)=". Rows stored as P3, P1,
        // P2 come out as P1, P2, P3. The lists line up with the slot indexes only when each tag P1
        // to P8 appears exactly once: a missing P2 moves P3 to index 1, and a duplicated tag
        // shifts every later slot.
        for (j = 0; j < image.length; j++) {
            for (k = 0; k < image.length; k++) {
                if (image[k].contains("P" + (j + 1) + "=")) {
                    sort_image.add(image[k]);
                    sort_button.add(button[k]);
                    sort_info.add(info[k]);
                }
            }
        }

        // Runs after sorting because it replaces each tagged entry in image with its bare file
        // name. The sort lists keep the original tagged strings.
        try {
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Both the cursor and the database are closed here; select reopens the database on the
        // next call.
        cursor.close();
        sql.close();
    }


    //-------------------- 設定image的圖片 -----------------------------------
    private void loadImageFromInternalStorage(String[] images) throws FileNotFoundException {
        // The tag in each entry picks the button, and the text after the first "=" is a file name
        // in the files folder. "P4=abc.png" draws abc.png on orig_image, while "P4=" hides
        // orig_image through BadgeUtil. The caller's array is rewritten in place, and entries with
        // no tag are left untouched.
        String path = contextWrapper.getFilesDir().getPath();

        for (int k = 0; k < images.length; k++) {
            if (images[k].contains("P1=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(back);
                } else {
                    back.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    // decodeFile returns null for a missing or undecodable file, which leaves the
                    // button visible with its image cleared.
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    back.setImageBitmap(b);
                }
            } else if (images[k].contains("P2=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(title_update_image);
                } else {
                    title_update_image.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    title_update_image.setImageBitmap(b);
                }
            } else if (images[k].contains("P3=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(home);
                } else {
                    home.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    home.setImageBitmap(b);
                }
            } else if (images[k].contains("P4=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(orig_image);
                } else {
                    orig_image.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    orig_image.setImageBitmap(b);
                }
            } else if (images[k].contains("P5=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(new_image);
                } else {
                    new_image.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    new_image.setImageBitmap(b);
                }
            } else if (images[k].contains("P6=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(again_image);
                } else {
                    again_image.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    again_image.setImageBitmap(b);
                }
            } else if (images[k].contains("P7=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(correct);
                } else {
                    correct.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    correct.setImageBitmap(b);
                }
            } else if (images[k].contains("P8=")) {
                images[k] = images[k].substring(images[k].indexOf("=") + 1);
                if (images[k].isEmpty()) {
                    BadgeUtil.hide(tel);
                } else {
                    tel.setVisibility(View.VISIBLE);
                    File mypath = new File(path, images[k]);
                    Bitmap b = BitmapFactory.decodeFile(mypath.getPath());
                    tel.setImageBitmap(b);
                }
            } // ifs
        } // for
    } // loadImageFromInternalStorage


    protected void onResume() {
        super.onResume();

        // Set here rather than in onCreate, so it is true again after every return to the
        // foreground.
        UpdateActive = true;

        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new MyReceiver();
        IntentFilter myfilter = new IntentFilter();

        myfilter.addAction("updatePassword Finish.");
        myfilter.addAction("updatePassword Fail.");
        myfilter.addAction("Send Password.");
        myfilter.addAction("Update Finish.");
        myfilter.addAction("To DataSearch.");
        myfilter.addAction("back.");
        myfilter.addAction("Crash.");
        myfilter.addAction("goLogin");
        myfilter.addAction("goIndex");
        myfilter.addAction("goIndex2");
        myfilter.addAction("goData");
        myfilter.addAction("goUpdate");
        myfilter.addAction("goNotice");
        myfilter.addAction("goSetting");
        myfilter.addAction("goInput");
        myfilter.addAction("To Password Input.");
        myfilter.addAction("Into NoticeSetting.");
        myfilter.addAction("Into UpdatePassword.");
        myfilter.addAction("call.");
        myfilter.addAction("web.");
        myfilter.addAction("image.");
        myfilter.addAction("Wait.");
        myfilter.addAction("ImageError.");
        myfilter.addAction("ReconnectDialog");
        myfilter.addAction("dialog");
        myfilter.addAction("ImageError.");
        myfilter.addAction("OpenDialog");
        myfilter.addAction("DownloadDialog.");
        myfilter.addAction("Download Done.");
        myfilter.addAction("DownloadImageName.");
        // From API 33 the receiver is not exported; below it only holders of the app's signature
        // permission (this app) can send to it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, myfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, myfilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    //----- 自定按鈕按下的動作 ---------------------------------------------------------------
    public void ButtonSetting(String code, final int choice) {
        if (!sort_button.get(choice).equals("NoData")) {
            if (sort_button.get(choice).equals("000")) {
                // Back (P1) and home (P3) send only their code. Every other slot with "000" first
                // sends "Update Password." to this app's package with the three field texts, then
                // its code.
                if (code.contains("P1") || code.contains("P3")) {
                    //傳廣播繼續UpdatePassword行程
                    Intent userAction = new Intent();
                    userAction.setAction(code);
                    sendBroadcast(userAction);

                } else {
                    //傳廣播繼續UpdatePassword行程
                    Intent userActionLog = new Intent();
                    userActionLog.setAction("Update Password.");
                    userActionLog.setPackage(getPackageName());
                    userActionLog.putExtra("orig_password", orig_password.getText().toString());
                    userActionLog.putExtra("new_password", new_password.getText().toString());
                    userActionLog.putExtra("again_password", again_password.getText().toString());
                    sendBroadcast(userActionLog);

                    //傳廣播繼續UpdatePassword行程
                    Intent userAction = new Intent();
                    userAction.setAction(code);
                    sendBroadcast(userAction);
                } // if | else

            } else if (sort_button.get(choice).equals("998")) {
                //撥電話
                Uri uri = Uri.parse("tel:" + sort_info.get(choice));
                Intent call = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(call);

            } else if (sort_button.get(choice).equals("997")) {
                //開啟網頁
                Uri web = sort_info.get(choice).contains("http") ? Uri.parse(sort_info.get(choice)) : Uri.parse("http://" + sort_info.get(choice));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, web);
                startActivity(webIntent);

            } else if (sort_button.get(choice).equals("996")) {
                //開啟圖片瀏覽
                String path = contextWrapper.getFilesDir().getPath();
                // The stored name is joined to the files folder, and the path is placed in the
                // static imageFile before ViewActivity starts.
                imageFile = new File(path, sort_info.get(choice)).getPath();
                Intent seeImage = new Intent(UpdatePassword.this, ViewActivity.class);
                startActivity(seeImage);

            } else if (sort_button.get(choice).equals("001")) {
                //到登入頁
                Intent intentLog = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intentLog);
                finish();

            } else if (sort_button.get(choice).equals("002")) {
                //到首頁
                Intent intent3 = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(intent3);
                finish();

            } else if (sort_button.get(choice).equals("003")) {
                //到資料查詢頁
                Intent intent4 = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(intent4);
                finish();

            } else if (sort_button.get(choice).equals("004")) {
                //到密碼變更頁
                Intent intent5 = new Intent(getApplicationContext(), UpdatePassword.class);
                startActivity(intent5);
                finish();

            } else if (sort_button.get(choice).equals("005")) {
                //到通知設定頁
                Intent intent6 = new Intent(getApplicationContext(), NoticeSetting.class);
                startActivity(intent6);
                finish();

            } else if (sort_button.get(choice).equals("006")) {
                //到查詢設定頁
                Intent intent6 = new Intent(getApplicationContext(), SettingSearch.class);
                startActivity(intent6);
                finish();

            } else if (sort_button.get(choice).equals("007")) {
                //到密碼輸入平台
                Intent intentInput = new Intent(getApplicationContext(), PasswordInput.class);
                startActivity(intentInput);
                finish();

            } else if (sort_button.get(choice).equals("008")) {
                //到第二首頁
                Intent intent3 = new Intent(getApplicationContext(), Index2Activity.class);
                startActivity(intent3);
                finish();

            } else if (sort_button.get(choice).equals("993")) {
                // The version stays empty if the app's own package info cannot be found.
                PackageManager manager = getPackageManager();
                String version = "";

                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                AlertDialog.Builder mAbout = new AlertDialog.Builder(UpdatePassword.this);
                mAbout.setCancelable(false); //不可由系統返回鍵取消
                mAbout.setMessage("Android：" + Build.VERSION.RELEASE + "\nAPP：" + version + "\n" + Constant.COMPANY);
                mAbout.setPositiveButton("確定", null);

                //設定優先權
                AlertDialog alertDialog = mAbout.create();

                // Window type choice: on API 23 and up with overlay permission, API 26 and up uses
                // APPLICATION_OVERLAY and older versions use SYSTEM_ALERT. Without the permission,
                // API 26 and up uses PRESENTATION, and API 23 to 25 shows a fresh dialog from the
                // builder with its default window. Below API 23 SYSTEM_ALERT is always used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            alertDialog.show();
                        } else {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alertDialog.show();
                        } // if | else
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                            alertDialog.show();
                        } else {
                            mAbout.show();
                        } // if | else
                    } // if | else

                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alertDialog.show();
                } // if | else

            } // if
        } // if
    } // ButtonSetting


    protected void onPause() {
        super.onPause();

        // Closes the countdown dialog when the screen leaves the foreground and zeroes the
        // remaining seconds; the CountDownTimer itself is not cancelled here.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                time = 0;
            }
        }
    }


    protected void onDestroy() {
        super.onDestroy();
        // Cancelled first so no later tick or finish touches the dialog being released below.
        if (countDown != null) countDown.cancel();

        UpdatePasswordOnStop = false;
        if (Update == this) UpdateActive = false;
        time = 0;
        ToastShow = false;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (dialog != null) {
            dialog = null;
        }

        if (reconnect != null) {
            if (reconnect.isShowing()) {
                reconnect.dismiss();
            }
        }

        if (reconnect != null) {
            reconnect = null;
        }

        if (dialog_check != null && dialog_check.isShowing()) {
            dialog_check.dismiss();
            dialog_check = null;
        } else if (dialog_check != null) {
            dialog_check = null;
        } // if | else if

        // Drops a pending watchdog so the reconnected dialog is not raised for a destroyed screen.
        if (timeOut != null) {
            timeOut.removeCallbacks(runnable);
        }

        // Undoes the registration made in the last onResume.
        unregisterReceiver(mReceiver);
    }

    //------------------------- 接收廣播 -----------------------------------
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Branches are tested in order and only the first one whose action matches runs.
         */
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply
            String action = intent.getAction();

            //----- 密碼更新成功、失敗、建立連線時接收的資料 -----
            if (intent.getAction().equals("updatePassword Finish.")) {
                // The toast is skipped while the screen is stopped, so it is lost rather than
                // shown later.
                if (!UpdatePasswordOnStop) {
                    Toast reLogin = Toast.makeText(UpdatePassword.this, "密碼更新成功", Toast.LENGTH_SHORT);
                    reLogin.setGravity(Gravity.CENTER, 0, 0);
                    reLogin.show();
                }

            } else if (intent.getAction().equals("updatePassword Fail.")) {
                // The failure dialog cannot be dismissed with the back key; only its button closes
                // it.
                AlertDialog.Builder log = new AlertDialog.Builder(UpdatePassword.this);
                log.setMessage("密碼更新失敗，請重試").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

            } else if (intent.getAction().equals("Send Password.")) {

                //----- 密碼變更成功 -----
            } else if (intent.getAction().equals("Update Finish.")) {
                // After a completed update the login screen opens, receiving any "newImage" names
                // (null when there are none), and this screen finishes.
                Intent intentLogin = new Intent(UpdatePassword.this, LoginActivity.class);

                Bundle bundle = intent.getExtras();
                String[] refreshImage = null;

                if (bundle != null) {
                    refreshImage = bundle.getStringArray("newImage");
                } // if

                intentLogin.putExtra("newImage", refreshImage);
                startActivity(intentLogin);
                finish();

                //----- 到資料查詢頁面 -----
            } else if (action.equals("To DataSearch.")) {
                Intent intent4 = new Intent(UpdatePassword.this.getApplicationContext(), DataSearch.class);
                startActivity(intent4);
                finish();

            } else if (action.equals("Crash.")) {
                finish();

                //----- 切換頁面相關設定 -----
            } else if (intent.getAction().equals("goIndex")) {
                // The screen-switch branches forward the "newImage" names so the next screen can
                // redraw those buttons.
                Intent intentIndex = new Intent(UpdatePassword.this.getApplicationContext(), IndexActivity.class);

                Bundle bundle = intent.getExtras();
                String[] newImageName = null;

                if (bundle != null) {
                    newImageName = bundle.getStringArray("newImage");
                } // if

                intentIndex.putExtra("newImage", newImageName);
                startActivity(intentIndex);
                finish();


            } else if (intent.getAction().equals("goIndex2")) {
                Intent intentIndex2 = new Intent(UpdatePassword.this.getApplicationContext(), Index2Activity.class);

                Bundle bundle = intent.getExtras();
                String[] newImageName = null;

                if (bundle != null) {
                    newImageName = bundle.getStringArray("newImage");
                } // if

                intentIndex2.putExtra("newImage", newImageName);
                startActivity(intentIndex2);
                finish();

            } else if (intent.getAction().equals("goData")) {
                Intent intentDataSearch = new Intent(UpdatePassword.this.getApplicationContext(), DataSearch.class);

                Bundle bundle = intent.getExtras();
                String[] newImageName = null;

                if (bundle != null) {
                    newImageName = bundle.getStringArray("newImage");
                } // if

                intentDataSearch.putExtra("newImage", newImageName);
                startActivity(intentDataSearch);
                finish();

            } else if (intent.getAction().equals("Into UpdatePassword.")) {
                // With extras, isToast false, or absent since getBoolean defaults to false, first
                // reloads the database images and then overlays the named ones; isToast true only
                // overlays. Without extras only the database images are reloaded.
                Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    String[] newImageName = bundle.getStringArray("newImage");
                    boolean isToast = bundle.getBoolean("isToast");

                    if (!isToast) {
                        setImage();
                    }

                    try {
                        loadImageFromInternalStorage(newImageName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } // try | catch
                } else {
                    setImage();
                } // if

                // If BadgeUtil reports this screen as not running, a fresh copy is started and
                // this one finishes.
                boolean isRunning = BadgeUtil.isRunning(UpdatePassword.this, UpdatePassword.class);
                if (!isRunning) {
                    Intent intent6 = new Intent(UpdatePassword.this.getApplicationContext(), UpdatePassword.class);
                    startActivity(intent6);
                    finish();
                } // ifs

            } else if (intent.getAction().equals("Into NoticeSetting.")) {
                Intent intentNoticeSettingActivity = new Intent(UpdatePassword.this.getApplicationContext(), NoticeSetting.class);

                Bundle bundle = intent.getExtras();
                String[] newImageName = null;

                if (bundle != null) {
                    newImageName = bundle.getStringArray("newImage");
                } // if

                intentNoticeSettingActivity.putExtra("newImage", newImageName);
                startActivity(intentNoticeSettingActivity);
                finish();

            } else if (intent.getAction().equals("goSetting")) {
                Intent intentSettingSearch = new Intent(UpdatePassword.this.getApplicationContext(), SettingSearch.class);

                Bundle bundle = intent.getExtras();
                String[] newImageName = null;

                if (bundle != null) {
                    newImageName = bundle.getStringArray("newImage");
                } // if

                intentSettingSearch.putExtra("newImage", newImageName);
                startActivity(intentSettingSearch);
                finish();

            } else if (intent.getAction().equals("To Password Input.")) {
                Intent intentPasswordInput = new Intent(UpdatePassword.this.getApplicationContext(), PasswordInput.class);

                Bundle bundle = intent.getExtras();
                String[] newImageName = null;

                if (bundle != null) {
                    newImageName = bundle.getStringArray("newImage");
                } // if

                intentPasswordInput.putExtra("newImage", newImageName);
                startActivity(intentPasswordInput);
                finish();

                //----- 開打電話 -----
            } else if (action.equals("call.")) {
                Bundle bundle = intent.getExtras();
                // Expects the broadcast to carry extras with a "call" number.
                String call = bundle.getString("call");

                Uri phone = Uri.parse("tel:" + call);
                Intent call_phone = new Intent(Intent.ACTION_DIAL, phone);
                startActivity(call_phone);

                //----- 開網頁 -----
            } else if (action.equals("web.")) {
                Bundle bundle = intent.getExtras();
                String web = bundle.getString("web");

                Uri uri = web.contains("http") ? Uri.parse(web) : Uri.parse("http://" + web);
                Intent Web = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(Web);

                //----- 開圖片 -----
            } else if (action.equals("image.")) {
                Bundle bundle = intent.getExtras();
                String image = bundle.getString("image");

                String path = contextWrapper.getFilesDir().getPath();
                // Only the name is kept, so the path stays inside the files folder.
                imageFile = new File(path, new File(image).getName()).getPath();
                Intent seeImage = new Intent(context, ViewActivity.class);
                startActivity(seeImage);

                //----- 返回鍵 -----
            } else if (action.equals("back.")) {
                // Calls onBackPressed directly, so the BACKBUTTON rules in onKeyDown do not apply.
                onBackPressed();

            } else if (action.equals("Wait.")) {
                // 先清除之前的對話框與計時器
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } // if

                if (dialog != null) {
                    dialog = null;
                }

                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }

                ToastShow = false;
                // MyService.time is a string of whole seconds; a value of 10 gives a 10000 ms
                // countdown ticking once per second.
                time = Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(UpdatePassword.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();

                countDown = new CountDownTimer(time * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Clears the flag before acting, then stops the timer and runs onFinish by
                        // hand so the dialog closes at once.
                        if (ToastShow) {
                            ToastShow = false;
                            countDown.cancel();
                            countDown.onFinish();
                        } else {
                            // Integer division truncates the remaining time, so 7400 ms shows as 7
                            // seconds.
                            dialog.setMessage("剩餘：" + millisUntilFinished / 1000 + " 秒");
                        }
                    }

                    public void onFinish() {
                        try {
                            // Guarded because onFinish can run both from the early stop above and
                            // from the timer, and the dialog may already be null.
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
                }.start();

                //----- 各首頁間的切換 -----
            } else if (intent.getAction().equals("goLogin")) {
                // "goLogin", "goUpdate", "goNotice" and "goInput" open their screens without
                // passing image names.
                Intent intentLogin = new Intent(UpdatePassword.this.getApplicationContext(), LoginActivity.class);
                startActivity(intentLogin);
                finish();

            } else if (intent.getAction().equals("goData")) {
                Intent intentDataSearch = new Intent(UpdatePassword.this.getApplicationContext(), DataSearch.class);
                startActivity(intentDataSearch);
                finish();

            } else if (intent.getAction().equals("goUpdate")) {
                Intent intentUpdatePassword = new Intent(UpdatePassword.this.getApplicationContext(), UpdatePassword.class);
                startActivity(intentUpdatePassword);
                finish();

            } else if (intent.getAction().equals("goNotice")) {
                Intent intentNotice = new Intent(UpdatePassword.this.getApplicationContext(), NoticeSetting.class);
                startActivity(intentNotice);
                finish();

            } else if (intent.getAction().equals("goSetting")) {
                Intent intentSetting = new Intent(UpdatePassword.this.getApplicationContext(), SettingSearch.class);
                startActivity(intentSetting);
                finish();

            } else if (intent.getAction().equals("goInput")) {
                Intent intentInput = new Intent(UpdatePassword.this.getApplicationContext(), PasswordInput.class);
                startActivity(intentInput);
                finish();

            } else if (intent.getAction().equals("goIndex")) {
                Intent intentIndex = new Intent(UpdatePassword.this.getApplicationContext(), IndexActivity.class);
                startActivity(intentIndex);
                finish();

            } else if (intent.getAction().equals("goIndex2")) {
                Intent intentIndex2 = new Intent(UpdatePassword.this.getApplicationContext(), Index2Activity.class);
                startActivity(intentIndex2);
                finish();

                //----- 圖片無法下載時的訊息 -----
            } else if (intent.getAction().equals("ImageError.")) {
                // Closes the connection dialog and names the first failed image. The button
                // restarts MyService, and the error list is cleared right after the dialog is
                // built, since its message text is already fixed.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                AlertDialog.Builder log = new AlertDialog.Builder(UpdatePassword.this);
                log.setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intentPermission = new Intent(UpdatePassword.this, MyService.class);
                        startService(intentPermission);
                    }
                }).show();
                MyService.errorImage.clear();

                //----- 設定下載 -----
            } else if (intent.getAction().equals("ReconnectDialog")) {
                // Any earlier reconnect dialog is closed first, so at most one is on screen.
                if (reconnect != null) {
                    if (reconnect.isShowing()) {
                        reconnect.dismiss();
                    }
                }

                if (reconnect != null) {
                    reconnect = null;
                }

                reconnect = new ProgressDialog(UpdatePassword.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                reconnect.setCancelable(false);
                reconnect.show();

            } else if (intent.getAction().equals("OpenDialog")) {
                // Replaces any earlier connection dialog, then starts the 30-second watchdog,
                // removing a pending one first so only one can fire.
                if (dialog_check != null) {
                    if (dialog_check.isShowing()) {
                        dialog_check.dismiss();
                    }
                }

                if (dialog_check != null) {
                    dialog_check = null;
                }

                dialog_check = new ProgressDialog(UpdatePassword.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();

                if (timeOut != null) timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);

            } else if (intent.getAction().equals("dialog")) {
                // Assumes an "OpenDialog" broadcast created dialog_check earlier.
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }

            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }

                AlertDialog.Builder log = new AlertDialog.Builder(UpdatePassword.this);
                log.setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
                MyService.errorImage.clear();

            } else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {

                // Renamed only when a connection dialog exists, so the title shows the layout
                // download is under way.
                dialog_check.setTitle("下載版面中");

            } else if (intent.getAction().equals("DownloadImageName.")) {
                Bundle get = intent.getExtras();
                // Shows the current file in the countdown dialog if there is one and re-arms the
                // watchdog. Files arriving every 10 seconds keep resetting it, so the reconnect
                // dialog never appears.
                String outputName = get.getString("outputName");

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

                // Keeps the connection dialog open with a finished-download title.
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");

            } // ifs
        } // onReceive
    } // MyReceiver
} // UpdatePassword
