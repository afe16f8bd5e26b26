/*
 * Runs a login screen whose button images and tap actions come from the local SQLite table
 * page1_table, while the actual login happens elsewhere and is requested by broadcast. onCreate
 * binds the views, draws them from the table through setImage, and fills the form from
 * SharedPreferences. Depending on Constant.LOGIN_ENABLE, it either broadcasts "Start Login." at
 * once or waits for a tap. Replies come back as broadcasts to MyReceiver, which is registered in
 * onResume and released in onDestroy. MyReceiver switches screens, reloads images after a layout
 * download, or manages progress dialogs, and the timeOut handler with runnable acts as a 30-second
 * watchdog that ends in TimeOut().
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class LoginActivity extends Activity {
    /**
     * Holds the most recently created instance. onDestroy compares against it, so only the current
     * instance clears LoginActive.
     */
    static Activity Login;
    /**
     * Used as both the preference key and the stored value. onCreate writes it on every start.
     */
    public static final String IPCorrect = "IPCorrect";
    private ImageButton title_login, account, password, remember_image, login, tel;
    private CheckBox remember;
    private SQLiteDatabase sql;
    /**
     * Raw rows from page1_table in cursor order, one entry per row. The three arrays share
     * indexes, so image[i], button[i] and info[i] all come from the same row.
     */
    private String[] image, button, info;
    /**
     * The rows regrouped by page tag, so index n holds the row tagged P(n+1)=. ButtonSetting reads
     * sort_button and sort_info at indexes 0 to 5.
     */
    private ArrayList<String> sort_image = new ArrayList<>();
    private ArrayList<String> sort_button = new ArrayList<>();
    private ArrayList<String> sort_info = new ArrayList<>();
    private DataBase dbHelper;
    private ContextWrapper cw = null;
    /**
     * Keys inside the "DATA" preferences file opened in onCreate.
     */
    public static final String saveCheck = "SAVE_CHECK";
    public static final String defaultCheck = "DEFAULT_CHECK";
    public static final String defaultNumber = "DEFAULT_NUMBER";
    private static final String data = "DATA";
    public static final String account_save = "ACCOUNT";
    private static final String password_save = "PASSWORD";
    /**
     * Seconds left in the message-driven countdown run by handler. onPause and onDestroy reset it
     * to 0.
     */
    private int time = 0;
    private ProgressDialog dialog = null;
    private CountDownTimer countDown = null;
    /**
     * Public static state flags. ToastShow ends a running wait early, and LoginActive and
     * LoginActivityOnStop follow this screen's lifecycle.
     */
    public static boolean ToastShow, CloseApp, Reconnected, LoginActive, LoginActivityOnStop;
    public static int TestMode;
    /**
     * Read from the launching intent. They are forwarded to the index screens only when both are
     * non-null.
     */
    private String notiClick = null, pushNumber = null;
    /**
     * reconnect is shown on "ReconnectDialog", and dialog_check is the connecting and downloading
     * dialog shown on "OpenDialog".
     */
    private ProgressDialog reconnect = null, dialog_check = null;
    /**
     * A main-looper handler that runs runnable 30 s after it is posted. It is re-armed on
     * "OpenDialog" and "DownloadImageName.", and cleared on "DismissDialog", "Update Finish." and
     * in onDestroy.
     */
    Handler timeOut;

    LinearLayout background_Login;
    private EditText edt_account, edt_password;
    private SharedPreferences sp;
    /**
     * Static full path of the image to show, set just before ViewActivity is started without
     * extras.
     */
    public static String imageFile;

    /**
     * The one receiver that is currently registered. onResume replaces it, and onDestroy
     * unregisters it.
     */
    BroadcastReceiver mReceiver;

    @Override
    protected void onStop() {
        super.onStop();
        // onRestart sets this back to false, so the flag is true only while the screen is stopped.
        LoginActivity.LoginActivityOnStop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LoginActivity.LoginActivityOnStop = false;

        // Shows the reconnect notice once and then clears the service flag, so a later restart
        // does not repeat it.
        if (MyService.isReconnected) {
            BadgeUtil.reconnectedDialog(LoginActivity.this);
            MyService.isReconnected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Publishes this instance before anything else. onDestroy relies on it to tell whether a
        // newer instance has replaced this one.
        Login = this;
        LoginActivity.ToastShow = false;

        //接收通知顯示數字與點選通知
        Bundle bundle = this.getIntent().getExtras();
        // Extras are null when the screen is opened without any, for example by the CLEAR_TOP
        // restarts in ButtonSetting; both fields then stay null.
        if (bundle != null) {
            notiClick = bundle.getString("notiClick");
            pushNumber = bundle.getString("pushNumber");
        }

        //讀取圖片
        cw = new ContextWrapper(this.getApplicationContext());

        //賦予元件
        title_login = this.findViewById(R.id.title_login);
        account = this.findViewById(R.id.account);
        password = this.findViewById(R.id.password);
        remember_image = this.findViewById(R.id.remember_image);
        edt_account = this.findViewById(R.id.edt_account);
        edt_password = this.findViewById(R.id.edt_password);
        remember = this.findViewById(R.id.remember);
        tel = this.findViewById(R.id.tel);
        // Every image button must be bound before setImage below, because
        // loadImageFromInternalStorage sets or hides their bitmaps.
        login = this.findViewById(R.id.login);


        //讀取資料庫圖片字串與ACCOUNT & PASSWORD
        setImage();
        // The form falls back to empty text when nothing has been saved yet.
        sp = getSharedPreferences(data, MODE_PRIVATE);
        edt_account.setText(sp.getString(account_save, ""));
        edt_password.setText(sp.getString(password_save, ""));

        //判斷LoginActivity背景顏色
        background_Login = this.findViewById(R.id.background_Login);
        // Uses the colour saved under BACK_LOGIN, or transparent when none is stored.
        background_Login.setBackgroundColor(sp.getInt("BACK_LOGIN", android.graphics.Color.TRANSPARENT));
        background_Login.setVisibility(View.VISIBLE);

        // commit writes synchronously, so the value is on disk before the rest of onCreate runs.
        sp.edit().putString(IPCorrect, IPCorrect).commit();

        //check
        if(sp.getBoolean(defaultCheck, false)){
            // defaultCheck sets the first visibility, and defaultNumber can override it. For
            // example, defaultCheck true with an empty defaultNumber ends hidden. Any
            // defaultNumber other than "0", "1" or empty keeps the defaultCheck result.
            remember.setVisibility(View.VISIBLE);
        }else{
            remember.setVisibility(View.INVISIBLE);
        }

        if (sp.getString(defaultNumber, "").equals("0")) {
            remember.setVisibility(View.VISIBLE);
        } else if (sp.getString(defaultNumber, "").equals("1")) {
            remember.setVisibility(View.VISIBLE);
        } else if (sp.getString(defaultNumber, "").isEmpty()) {
            remember.setVisibility(View.INVISIBLE);
        }
        // The box starts checked when saveCheck is missing. The listener is added only after
        // setChecked, so this initial state is not written back.
        remember.setChecked(sp.getBoolean(saveCheck, true));
        // Every later toggle, including setChecked calls from MyReceiver's LC1 handling, persists
        // the new state under saveCheck.
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean(saveCheck, isChecked).apply();
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone button uses slot 5, the row tagged P6=.
                ButtonSetting("001.P6", 5);
            }
        });

        // 直接登入，由constant決定登入行為
        switch (Constant.LOGIN_ENABLE) {
            //使用Constant內的帳密直接登入
            case 2:
                //背景隱藏
                background_Login.setVisibility(View.GONE);

                //ACCOUNT與PASSWORD寫入SharedPreference
                sp.edit()
                        .putString(account_save, Constant.ACCOUNT)
                        .putString(password_save, Constant.PASSWORD)
                        .commit();

                //广播发送
                Intent intent = new Intent();
                // Mode 2 hides the form and logs in with the fixed Constant credentials, saving
                // them first. Modes other than 2 and 3 do nothing here and wait for a tap.
                // setPackage limits delivery of the intent to receivers in this app.
                intent.setAction("Start Login.");
                intent.setPackage(getPackageName());
                intent.putExtra("account", Constant.ACCOUNT);
                intent.putExtra("password", Constant.PASSWORD);
                // Sends "1" when the remember box is checked and "0" otherwise, as in every "Start
                // Login." intent here.
                intent.putExtra("remember_C1", (remember.isChecked()) ? "1" : "0");
                this.sendBroadcast(intent);
                // Also runs the action configured for the login button (slot 4, P5=), just as a
                // tap does.
                ButtonSetting("001.P5", 4);
                break;

            //曾登入成功時以儲存的帳密直接登入
            case 3:
                //判斷登入狀態
                if(sp.getString("LOGIN", "").equals("LoginSuccess") ||
                        sp.getString("LOGIN", "").equals("LoginSuccess")){

                    //背景隱藏
                    background_Login.setVisibility(View.GONE);

                    //广播发送
                    Intent intent_3 = new Intent();
                    // Runs only after a stored LOGIN value of LoginSuccess. It resends the saved
                    // credentials, whose keys "ACCOUNT" and "PASSWORD" equal account_save and
                    // password_save.
                    intent_3.setAction("Start Login.");
                    intent_3.setPackage(getPackageName());
                    intent_3.putExtra("account", sp.getString("ACCOUNT", ""));
                    intent_3.putExtra("password", sp.getString("PASSWORD", ""));

                    //REMEMBER的RESULT CODE 狀態
                    intent_3.putExtra("remember_C1", (remember.isChecked()) ? "1" : "0");
                    this.sendBroadcast(intent_3);
                    ButtonSetting("001.P5", 4);
                }
                break;
        }

        //登入按鈕設置
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 always stores both fields. Otherwise the password is stored only when
                // remember is checked. The account is stored in every case.
                if (Constant.LOGIN_ENABLE == 3) {
                    sp.edit()
                            .putString(account_save, edt_account.getText().toString())
                            .putString(password_save, edt_password.getText().toString())
                            .commit();
                } else if (remember.isChecked()) {
                    sp.edit()
                            .putString(account_save, edt_account.getText().toString())
                            .putString(password_save, edt_password.getText().toString())
                            .commit();
                } else {
                    // An unchecked box clears the saved password, so the next onCreate shows an
                    // empty password field.
                    sp.edit()
                            .putString(account_save, edt_account.getText().toString())
                            .putString(password_save, "")
                            .commit();
                }

                // The broadcast always carries the typed password, whatever was saved.
                Intent intent_login = new Intent();
                intent_login.setAction("Start Login.");
                intent_login.setPackage(getPackageName());
                intent_login.putExtra("account", edt_account.getText().toString());
                intent_login.putExtra("password", edt_password.getText().toString());
                intent_login.putExtra("remember_C1", (remember.isChecked()) ? "1" : "0");
                sendBroadcast(intent_login);

                ButtonSetting("001.P5", 4);
            }
        });

        //title設定
        title_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots 0 to 3 map to the rows tagged P1= to P4=, in the order set by setImage.
                ButtonSetting("001.P1", 0);
            }
        });

        //帳號設定
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("001.P2", 1);
            }
        });

        //密碼設定
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("001.P3", 2);
            }
        });

        //remember設定
        remember_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSetting("001.P4", 3);
            }
        });

        // A "newImage" array in the launch extras is applied on top of what setImage drew.
        // loadImageFromInternalStorage rewrites its entries to bare file names.
        Bundle newImage = getIntent().getExtras();

        if (newImage != null) {
            String[] temp = newImage.getStringArray("newImage");

            if (temp != null) {
                for (int i = 0; i < temp.length; i++) {
                }
                try {
                    loadImageFromInternalStorage(temp);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancellable choice. "Yes" sets Reconnected and broadcasts "Reconnected.", and
     * "No" sets CloseApp and broadcasts "CloseApp.".
     */
    private void TimeOut() {
        new AlertDialog.Builder(LoginActivity.this).setMessage("無法登入，是否要重新連線？")
                .setCancelable(false)
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is set before the broadcast, so its receivers see it
                                // already true.
                                Reconnected = true;
                                Intent intent = new Intent();
                                intent.setAction("Reconnected.");
                                sendBroadcast(intent);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloseApp = true;
                Intent intent = new Intent();
                intent.setAction("CloseApp.");
                sendBroadcast(intent);
            }
        }).show();
    }

    /**
     * The watchdog body that timeOut posts. When it fires 30 s after the last re-arm, the
     * reconnect choice appears.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            TimeOut();
        }
    };

    /**
     * Drives a countdown with messages. what 0 counts time down once per second and updates
     * dialog, and any other what value resets time and dismisses. Precondition: dialog must exist
     * before a 0 message is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: with time 3, three ticks show 2, 1 and 0. The fourth tick sees 0 and sends
            // -1, which dismisses the dialog.
            if (msg.what == 0) {
                if (time > 0) {
                    // A raised ToastShow stops the chain: the dialog is dismissed and no further
                    // tick is scheduled.
                    if (LoginActivity.ToastShow) {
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
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (LoginActivity.ToastShow) {

                }
            }
            // Runs after every message, so one ToastShow signal stops only one countdown.
            LoginActivity.ToastShow = false;
        }
    };

    /**
     * The BACKBUTTON preference decides what Back does. Empty means Back is ignored, "000"
     * broadcasts "001.BACK" instead, and "990" keeps the default behaviour. Other keys, repeats
     * and other values return true and are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the default back handling is never started,
        // so the screen stays.
        if (sp.getString("BACKBUTTON", "").equals("")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                return false;
            }
        } else {
            if (sp.getString("BACKBUTTON", "").equals("000")) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    Intent intent = new Intent();
                    intent.setAction("001.BACK");
                    sendBroadcast(intent);
                    return false;
                }
                //原廠
            } else if (sp.getString("BACKBUTTON", "").equals("990")) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }

        return true;
    }

    //資料庫內圖片
    public void setDataBase() {
        // Opens LorreVan.db at version 2 through DataBase. This must run before select, which uses
        // dbHelper.
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    public Cursor select() {
        sql = dbHelper.getReadableDatabase();
        // Selects all rows with the three columns in this order and no ORDER BY. setImage
        // therefore sorts the rows itself by tag.
        return sql.query("page1_table", new String[]{"page1_image", "page1_button", "page1_info"}, null, null, null, null, null);
    }

    /**
     * Loads all rows, regroups them by page tag into the sort_ lists, and then draws the images.
     * The database is reopened and closed on each call.
     */
    public void setImage() {
        setDataBase();
        Cursor c = select();
        // On an empty table the arrays get length 0, so the loop never reads the cursor.
        // ButtonSetting then needs at least num + 1 sorted rows.
        c.moveToFirst();   //把遊標移到第一項資料

        //設定圖片、按鈕、資訊陣列長度
        image = new String[c.getCount()];
        button = new String[c.getCount()];
        info = new String[c.getCount()];

        for (int i = 0; i < image.length; i++) {
            // Column indexes follow the projection order in select: image, button, info.
            image[i] = c.getString(0);   //取出圖片名稱字串
            button[i] = c.getString(1);
            info[i] = c.getString(2);
            c.moveToNext();
        }

        //分頁PAGE排序圖片、按鈕、資訊
        sort_image.clear();
        sort_button.clear();
        sort_info.clear();
        // For each page p from 1 to the row count, every row containing "Pp=" is appended.
        // Example: rows ["P2=a.png", "P1=b.png"] give sort_image ["P1=b.png", "P2=a.png"].
        for (int page = 0; page < image.length; page++) {
            for (int j = 0; j < image.length; j++) {
                if (image[j].contains("P" + (page + 1) + "=")) {
                    sort_image.add(image[j]);
                    sort_button.add(button[j]);
                    sort_info.add(info[j]);
                }
            }
        }

        // This must come after the sorting, because the call strips the tags from image[] in
        // place. The sort_ lists keep the full strings.
        try {
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The cursor is closed before the database that produced it.
        c.close();

        sql.close();
    }

    /**
     * For each entry, the first matching tag from P1= to P6= picks a button, and the text after
     * the first "=" is a file name in the app's files folder. Entries without a tag are skipped,
     * and the array is rewritten in place.
     */
    private void loadImageFromInternalStorage(String[] images) throws FileNotFoundException {
        File f;
        Bitmap b;
        String path = cw.getFilesDir().getPath();

        for (int i = 0; i < images.length; i++) {
            // Example: "P1=head.png" becomes "head.png", and title_login shows filesDir/head.png.
            // "P1=" with no name hands the button to BadgeUtil.hide.
            if (images[i].contains("P1=")) {
                images[i] = images[i].substring(images[i].indexOf("=") + 1);

                if (images[i].isEmpty()) {
                    BadgeUtil.hide(title_login);
                } else {
                    title_login.setVisibility(View.VISIBLE);
                    f = new File(path, images[i]);
                    // decodeFile returns null for a missing or unreadable file.
                    // setImageBitmap(null) then leaves the button without an image.
                    b = BitmapFactory.decodeFile(f.getPath());
                    title_login.setImageBitmap(b);
                }
            } else if (images[i].contains("P2=")) {
                images[i] = images[i].substring(images[i].indexOf("=") + 1);

                if (images[i].isEmpty()) {
                    BadgeUtil.hide(account);
                } else {
                    account.setVisibility(View.VISIBLE);
                    f = new File(path, images[i]);
                    b = BitmapFactory.decodeFile(f.getPath());
                    account.setImageBitmap(b);
                }
            } else if (images[i].contains("P3=")) {
                images[i] = images[i].substring(images[i].indexOf("=") + 1);

                if (images[i].isEmpty()) {
                    BadgeUtil.hide(password);
                } else {
                    password.setVisibility(View.VISIBLE);
                    f = new File(path, images[i]);
                    b = BitmapFactory.decodeFile(f.getPath());
                    password.setImageBitmap(b);
                }
            } else if (images[i].contains("P4=")) {
                images[i] = images[i].substring(images[i].indexOf("=") + 1);

                if (images[i].isEmpty()) {
                    BadgeUtil.hide(remember_image);
                } else {
                    remember_image.setVisibility(View.VISIBLE);
                    f = new File(path, images[i]);
                    b = BitmapFactory.decodeFile(f.getPath());
                    remember_image.setImageBitmap(b);
                }
            } else if (images[i].contains("P5=")) {
                images[i] = images[i].substring(images[i].indexOf("=") + 1);

                if (images[i].isEmpty()) {
                    BadgeUtil.hide(login);
                } else {
                    login.setVisibility(View.VISIBLE);
                    f = new File(path, images[i]);
                    b = BitmapFactory.decodeFile(f.getPath());
                    login.setImageBitmap(b);
                }
            } else if (images[i].contains("P6=")) {
                images[i] = images[i].substring(images[i].indexOf("=") + 1);

                if (images[i].isEmpty()) {
                    BadgeUtil.hide(tel);
                } else {
                    tel.setVisibility(View.VISIBLE);
                    f = new File(path, images[i]);
                    b = BitmapFactory.decodeFile(f.getPath());
                    tel.setImageBitmap(b);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume. Only onDestroy of the current instance clears it.
        LoginActivity.LoginActive = true;

        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Login Finish.");
        filter.addAction("Login Fail.");
        filter.addAction("Login Success.");
        filter.addAction("ToastShow.");
        filter.addAction("Crash.");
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
        filter.addAction("To DataSearch.");
        filter.addAction("Into NoticeSetting.");
        filter.addAction("Into UpdatePassword.");
        filter.addAction("back.");
        filter.addAction("call.");
        filter.addAction("web.");
        filter.addAction("image.");
        filter.addAction("Wait.");
        filter.addAction("LoginUpdate.");
        filter.addAction("ImageError.");
        filter.addAction("ReconnectDialog");
        filter.addAction("DismissDialog");
        filter.addAction("dialog");
        filter.addAction("ImageError.");
        filter.addAction("OpenDialog");
        filter.addAction("DownloadDialog.");
        filter.addAction("Download Done.");
        filter.addAction("DownloadImageName.");
        // From API 33 the receiver is registered as not exported, and below it needs this app's
        // signature permission, so broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Runs the action stored for slot num (the row tagged P(num+1)=). The action is the code in
     * sort_button, and sort_info is its argument. "NoData" and unknown codes do nothing.
     */
    public void ButtonSetting(String action, int num) {
        //000=>界面
        if (!sort_button.get(num).equals("NoData")) {
            // "000" broadcasts the given action string, for example "001.P5" for the login button.
            if (sort_button.get(num).equals("000")) {
                Intent intent = new Intent();
                intent.setAction(action);
                sendBroadcast(intent);
                //998=>撥打電話
            } else if (sort_button.get(num).equals("998")) {
                // ACTION_DIAL only opens the dialer with the number from sort_info filled in; it
                // places no call.
                Uri uri = Uri.parse("tel:" + sort_info.get(num));
                Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(callIntent);
                //997=>網頁
            } else if (sort_button.get(num).equals("997")) {
                Uri uri;

                if (sort_info.get(num).contains("http")) {
                    uri = Uri.parse(sort_info.get(num));
                } else {
                    uri = Uri.parse("http://" + sort_info.get(num));
                }

                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(webIntent);
                //996=>圖片
            } else if (sort_button.get(num).equals("996")) {
                // The image name in sort_info is resolved inside the app's files folder.
                String path = cw.getFilesDir().getPath();

                File f = new File(path, sort_info.get(num));

                // Handed over through the static field, since the intent below has no extras.
                imageFile = f.getPath();

                Intent intent = new Intent(this, ViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                //登入頁 P1
            } else if (sort_button.get(num).equals("001")) {
                // Reopens this screen with CLEAR_TOP and finishes the current one, so a fresh
                // onCreate reloads the table.
                Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                finish();
                //首頁 P2
            } else if (sort_button.get(num).equals("002")) {
                // Codes "002" to "008" each open their screen with CLEAR_TOP and finish this one,
                // which removes the login screen from the back stack.
                Intent index = new Intent(getApplicationContext(), IndexActivity.class);
                index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(index);
                finish();
                //資料查詢 P3
            } else if (sort_button.get(num).equals("003")) {
                Intent data = new Intent(getApplicationContext(), DataSearch.class);
                data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(data);
                finish();
                //密碼修改 P3(修改密碼)
            } else if (sort_button.get(num).equals("004")) {
                Intent update = new Intent(getApplicationContext(), UpdatePassword.class);
                update.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(update);
                finish();
                //通知設定 P3(通知設定)
            } else if (sort_button.get(num).equals("005")) {
                Intent notice = new Intent(getApplicationContext(), NoticeSetting.class);
                notice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notice);
                finish();
                //設定查詢
            } else if (sort_button.get(num).equals("006")) {
                Intent setting = new Intent(getApplicationContext(), SettingSearch.class);
                setting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(setting);
                finish();
                //密碼輸入框 P5
            } else if (sort_button.get(num).equals("007")) {
                Intent password = new Intent(getApplicationContext(), PasswordInput.class);
                password.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(password);
                finish();
            } else if (sort_button.get(num).equals("008")) {
                Intent index2 = new Intent(getApplicationContext(), Index2Activity.class);
                index2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(index2);
                finish();
                //DEVELOPER
            } else if (sort_button.get(num).equals("993")) {
                PackageInfo info;
                String versionName = "";
                try {
                    PackageManager manager = this.getPackageManager();
                    info = manager.getPackageInfo(
                            this.getPackageName(), 0);
                    // Stays empty if the package lookup fails, and the dialog then shows only the
                    // Android release.
                    versionName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The dialog shows the Android release, the app version name and the text of
                // Constant.COMPANY on separate lines.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("Android：" + Build.VERSION.RELEASE + "\nAPP：" + versionName + "\n" + Constant.COMPANY)
                        .setPositiveButton("確定", null);

                AlertDialog dialog = builder.create();

                // The window type depends on API level and overlay permission. With permission it
                // is APPLICATION_OVERLAY on O and above or SYSTEM_ALERT below O. Without it, O and
                // above use PRESENTATION. Below M, SYSTEM_ALERT is set with no permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            dialog.show();
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog.show();
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                            dialog.show();
                        } else {
                            // Below O without permission, builder.show() builds and shows a
                            // separate dialog with the default window type, and the dialog created
                            // above is not shown.
                            builder.show();
                        }
                    }

                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting time to 0 makes the next pending handler tick end the message countdown instead
        // of continuing it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            time = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so no tick runs against a dialog released below.
        super.onDestroy();
        if (countDown != null) countDown.cancel();
        LoginActivity.LoginActivityOnStop = false;
        // An older instance destroyed after a newer one was created, for example through the "001"
        // restart, must not clear the newer one's flag.
        if (Login == this) LoginActive = false;
        time = 0;
        ToastShow = false;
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
            timeOut.removeCallbacks(runnable);
        }
        // This relies on onResume having registered mReceiver. onResume keeps at most one receiver
        // registered at a time.
        unregisterReceiver(mReceiver);
    }

    /**
     * Dispatches on the action string, and the first matching branch wins. It receives only the
     * actions listed in onResume, and only between onResume and onDestroy.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply
            // Before leaving, it broadcasts "refresh" and starts PushService. On O and above the
            // service must be started with startForegroundService.
            if (intent.getAction().equals("goIndex")) {
                Intent refresh = new Intent();
                refresh.setAction("refresh");
                sendBroadcast(refresh);

                Intent service = new Intent(LoginActivity.this,
                        PushService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(service);
                } else {
                    startService(service);
                }

                Intent index = new Intent(LoginActivity.this,
                        IndexActivity.class);
                // The "newImage" array is forwarded as it is, or null when the broadcast has no
                // extras.
                Bundle newImage = intent.getExtras();
                index.putExtra(
                        "newImage",
                        newImage != null ? newImage
                                .getStringArray("newImage") : null);

                // Notification data is passed on only when both values came with the launch.
                if (notiClick != null && pushNumber != null) {
                    index.putExtra("notiClick", notiClick);
                    index.putExtra("pushNumber", pushNumber);
                }

                index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(index);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                Intent refresh = new Intent();
                refresh.setAction("refresh");
                sendBroadcast(refresh);

                Intent service = new Intent(LoginActivity.this,
                        PushService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(service);
                } else {
                    startService(service);
                }

                Intent index = new Intent(LoginActivity.this,
                        Index2Activity.class);
                Bundle newImage = intent.getExtras();
                index.putExtra(
                        "newImage",
                        newImage != null ? newImage
                                .getStringArray("newImage") : null);

                if (notiClick != null && pushNumber != null) {
                    index.putExtra("notiClick", notiClick);
                    index.putExtra("pushNumber", pushNumber);
                }

                index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(index);
                finish();
            } else if (intent.getAction().equals("ToastShow.")) {

            } else if (intent.getAction().equals("Crash.")) {
                // Ends only this screen; nothing else is cleaned up here.
                finish();
            } else if (intent.getAction().equals("Update Finish.")) {
                // The pages have arrived, so a download's timeout ends here.
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                }
                // With extras, isToast false gives a full reload from the table followed by the
                // new names, and isToast true applies only the new names. Without extras it does a
                // full reload only.
                Bundle newImage = intent.getExtras();
                String[] images;

                // The wait for the pages is over, so the watchdog was cleared above before any
                // images are reloaded.
                if (newImage != null) {
                    images = newImage.getStringArray("newImage");
                    if (!newImage.getBoolean("isToast")) {
                        setImage();
                    }
                    try {
                        loadImageFromInternalStorage(images);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    setImage();
                }
                // If BadgeUtil.isRunning returns false, the screen is reopened through CLEAR_TOP
                // and this instance finishes.
                if (!BadgeUtil.isRunning(LoginActivity.this, LoginActivity.class)) {
                    Context context1 = getApplicationContext();
                    Intent intent2 = new Intent(context1, LoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    finish();
                }
                // The form is overwritten from LT1 and LT2, replacing what onCreate loaded from
                // ACCOUNT and PASSWORD.
                edt_account.setText(sp.getString("LT1", ""));
                edt_password.setText(sp.getString("LT2", ""));

                // LC1 "1" shows the box checked, "0" shows it unchecked, empty hides it, and "2"
                // shows it with the saved state. Other values change nothing. Because setChecked
                // triggers the listener, "1" and "0" also rewrite saveCheck.
                if (sp.getString("LC1", "").equals("1")) {
                    remember.setVisibility(View.VISIBLE);
                    remember.setChecked(true);
                } else if (sp.getString("LC1", "").equals("0")) {
                    remember.setVisibility(View.VISIBLE);
                    remember.setChecked(false);
                } else if (sp.getString("LC1", "").isEmpty()) {
                    remember.setVisibility(View.INVISIBLE);
                } else if (sp.getString("LC1", "").equals("2")) {
                    remember.setVisibility(View.VISIBLE);
                    remember.setChecked(sp.getBoolean(LoginActivity.saveCheck, true));
                }

            } else if (intent.getAction().equals("To DataSearch.")) {
                // This branch forwards no images. The "Into" branches, "goSetting", "To Password
                // Input." and "goData" pass the "newImage" array on.
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, DataSearch.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("Into UpdatePassword.")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, UpdatePassword.class);
                Bundle newImage = intent.getExtras();
                intent2.putExtra("newImage", newImage != null ? newImage.getStringArray("newImage") : null);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("Into NoticeSetting.")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, NoticeSetting.class);
                Bundle newImage = intent.getExtras();
                intent2.putExtra("newImage", newImage != null ? newImage.getStringArray("newImage") : null);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, SettingSearch.class);
                Bundle newImage = intent.getExtras();
                intent2.putExtra("newImage", newImage != null ? newImage.getStringArray("newImage") : null);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("To Password Input.")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, PasswordInput.class);
                Bundle newImage = intent.getExtras();
                intent2.putExtra("newImage", newImage != null ? newImage.getStringArray("newImage") : null);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("call.")) {
                // The number comes from the "call" extra and is only placed in the dialer, as in
                // ButtonSetting's "998".
                Uri mobile = Uri.parse("tel:" + intent.getExtras().getString("call"));
                Intent callIntent = new Intent(Intent.ACTION_DIAL, mobile);
                startActivity(callIntent);
            } else if (intent.getAction().equals("web.")) {
                // Uses the same "http" rule as ButtonSetting's "997".
                String web = intent.getExtras().getString("web");
                Uri phone;
                if (web.contains("http")) {
                    phone = Uri.parse(web);
                } else {
                    phone = Uri.parse("http://" + web);
                }
                Intent callIntent = new Intent(Intent.ACTION_VIEW, phone);
                startActivity(callIntent);
            } else if (intent.getAction().equals("image.")) {
                String name = intent.getExtras().getString("image");

                String path = cw.getFilesDir().getPath();

                // Only the name is kept, so the path stays inside the files folder.
                File f = new File(path, new File(name).getName());

                // The static path is read after ViewActivity is started, as in ButtonSetting's
                // "996" branch.
                imageFile = f.getPath();

                Intent intent2 = new Intent(context, ViewActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            } else if (intent.getAction().equals("back.")) {
                // Uses the activity's own back handling, which bypasses the BACKBUTTON rules in
                // onKeyDown.
                onBackPressed();
            } else if (intent.getAction().equals("Wait.")) {
                // Replaces any earlier wait dialog and timer, so only one countdown runs at a
                // time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                } else if (dialog != null) {
                    dialog = null;
                }

                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }

                LoginActivity.this.ToastShow = false;
                // MyService.time must be a decimal number of seconds. Example: "30" gives a 30000
                // ms timer with 1000 ms ticks.
                time = Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(LoginActivity.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();
                // Each tick shows the whole seconds left, rounded down. For example, 29500 ms left
                // shows 29.
                countDown = new CountDownTimer(time * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A ToastShow signal during the wait ends it early. The tick clears the
                        // flag, cancels the timer and runs onFinish directly.
                        if (LoginActivity.this.ToastShow) {
                            LoginActivity.this.ToastShow = false;
                            countDown.cancel();
                            countDown.onFinish();
                        } else {
                            dialog.setMessage("剩餘：" + millisUntilFinished / 1000 + " 秒");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses and releases the dialog when it is still showing. A dialog
                        // that is already gone is only released.
                        try {
                            if ((dialog == null) || !dialog.isShowing()) {
                            } else {
                                dialog.dismiss();
                                dialog = null;
                            }
                            if (dialog == null) {
                            } else {
                                dialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (intent.getAction().equals("goLogin")) {
                // Same as ButtonSetting's "001" restart: a new instance reloads everything in
                // onCreate.
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, LoginActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("goData")) {
                // "goData" forwards "newImage", while "goUpdate", "goNotice" and "goInput" below
                // open their screens without it.
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, DataSearch.class);
                Bundle newImage = intent.getExtras();
                intent2.putExtra("newImage", newImage != null ? newImage.getStringArray("newImage") : null);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("goUpdate")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, UpdatePassword.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("goNotice")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, NoticeSetting.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("goInput")) {
                Context context1 = getApplicationContext();
                Intent intent2 = new Intent(context1, PasswordInput.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            } else if (intent.getAction().equals("ImageError.")) {
                // The connecting dialog is closed before the error appears. Precondition:
                // MyService.errorImage holds at least one name.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                // show() does not block, so the first name is already in the message when the list
                // is cleared below. Pressing the button starts MyService again.
                new AlertDialog.Builder(LoginActivity.this).setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
                        .setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent2 = new Intent(LoginActivity.this, MyService.class);
                        startService(intent2);
                    }
                }).show();
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("ReconnectDialog")) {
                // An earlier reconnect dialog is closed first, so at most one is on screen.
                if (reconnect != null && reconnect.isShowing()) {
                    reconnect.dismiss();
                }
                if (reconnect != null) {
                    reconnect = null;
                }
                reconnect = new ProgressDialog(LoginActivity.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                // The user can dismiss this dialog; it is also closed by "DismissDialog" and
                // onDestroy.
                reconnect.setCancelable(true);
                reconnect.show();
            } else if (intent.getAction().equals("DismissDialog")) {
                if (reconnect != null && reconnect.isShowing()) {
                    reconnect.dismiss();
                }
                if (reconnect != null) {
                    reconnect = null;
                }
                // The connection exists, so the connecting dialog and its timeout end too.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                }
            } else if (intent.getAction().equals("OpenDialog")) {
                // Shows a non-cancellable connecting dialog and arms the 30 s watchdog. Example:
                // "DismissDialog" at 10 s cancels it; otherwise TimeOut() appears at 30 s.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                if (dialog_check != null) {
                    dialog_check = null;
                }
                dialog_check = new ProgressDialog(LoginActivity.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                }
                // The old callback was removed above, so only the newest post can fire.
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);
            } else if (intent.getAction().equals("dialog")) {
                // Only hides the connecting dialog; the watchdog stays armed.
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                new AlertDialog.Builder(LoginActivity.this).setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
                        .setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {
                dialog_check.setTitle("下載版面中");
            } else if (intent.getAction().equals("DownloadImageName.")) {
                // The name of the file being downloaded appears in the wait dialog when one
                // exists. Example: files arriving every 20 s never trigger TimeOut(), but a gap of
                // more than 30 s does.
                String name = intent.getExtras().getString("outputName");
                if (dialog != null) {
                    dialog.setMessage("下載中…\n" + name);
                }
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
                // 每收到一個下載檔名就重新計算逾時
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);
            } else if (intent.getAction().equals("Download Done.") && dialog_check != null) {
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            }
        }
    }
}
