/*
 * Shows a screen of six image buttons whose pictures, button codes and extra info come from the
 * rows of page7_table in a local SQLite database, and reacts to app-wide broadcasts while it is in
 * front. setImage loads the rows, orders them by their "Pn=" tag into the sort_ lists and shows
 * each picture from the app's files folder; ButtonSetting later reads those lists by slot, so
 * setImage must run before any click. The stored code for a slot decides what its button does:
 * send a broadcast, dial, open a web address, show an image, open another screen, or show version
 * details. The receiver registered in onResume drives the wait countdown, the connect, download
 * and reconnect dialogs, and the switches to other screens. Static fields (Password, InputActive,
 * PasswordInputOnStop, ToastShow, imageFile) share this screen's state with other classes.
 */
package com.lorrevan.sb158a30;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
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
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The slot-to-view mapping is fixed in two places that must agree: P1 is back, P2 password_input,
 * P3 home, P4 password, P5 correct and P6 tel, both in loadImageFromInternalStorage and in the
 * index each click passes to ButtonSetting.
 */
public class PasswordInput extends Activity {
    /**
     * The wait dialog with its seconds countdown, built on "Wait." and dismissed on finish, pause,
     * resume or destroy.
     */
    private ProgressDialog dialog = null;
    /**
     * While true, the next tick of the wait countdown cancels the timer and closes the wait dialog
     * early; onCreate, the tick that acts on it, handleMessage and onDestroy set it back to false.
     */
    public static boolean ToastShow;
    private SQLiteDatabase sql;
    private CountDownTimer countDown = null;
    private DataBase dbHelper;
    /**
     * Name of the private preferences file that holds the background colour, the PT1 flag and the
     * BACKBUTTON code.
     */
    private static final String data = "DATA";
    /**
     * Columns of page7_table in cursor order; image entries still carry their "Pn=" tag until
     * loadImageFromInternalStorage strips it in place.
     */
    private String[] image, button, info;
    private ImageButton back, tel, home, correct, password_input, password;
    private EditText edt_password;
    private String filePath = null;
    /**
     * Seconds left in the wait countdown as shown in the dialog; set to 0 whenever that dialog is
     * dismissed.
     */
    public int time = 0;
    /**
     * Wraps the application context so that file paths resolve against the app's private files
     * folder.
     */
    private ContextWrapper contextWrapper = null;
    /**
     * Opened in onCreate, so onKeyDown depends on onCreate having run.
     */
    private SharedPreferences prefs;
    /**
     * Set by "SettingLight Finish." and later used as the file name to copy when a download
     * completes.
     */
    private String LightColor = null;
    /**
     * Rows reordered by P number, so index i holds slot P(i+1); the three lists always grow
     * together and stay the same length.
     */
    private ArrayList<String> sort_image = new ArrayList<String>();
    private ArrayList<String> sort_button = new ArrayList<String>();
    private ArrayList<String> sort_info = new ArrayList<String>();
    /**
     * reconnect is shown by "ReconnectDialog"; dialog_check is shown by "OpenDialog" and retitled
     * while a download runs.
     */
    private ProgressDialog reconnect = null, dialog_check = null;
    /**
     * The most recently created instance, set first thing in onCreate.
     */
    static Activity Password;
    /**
     * Set in onResume, and cleared in onDestroy only by the instance that Password names.
     */
    public static boolean InputActive;
    /**
     * Posts runnable 30 seconds after a connect or download step; null when nothing is pending.
     */
    private Handler timeOut;
    /**
     * True between onStop and the next onRestart or onDestroy.
     */
    static boolean PasswordInputOnStop;
    /**
     * Full path of the image to show, set just before ViewActivity is started instead of being
     * passed in the intent.
     */
    public static String imageFile;
    private AlertDialog alert;

    @Override
    protected void onStop() {
        super.onStop();

        // Cleared again in onRestart and in onDestroy.
        PasswordInputOnStop = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        PasswordInputOnStop = false;

        // The flag is consumed here, so the reconnected dialog shows once per reconnection, on the
        // first restart after it.
        if (MyService.isReconnected) {
            BadgeUtil.reconnectedDialog(PasswordInput.this);
            MyService.isReconnected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_input);

        // Must come before anything else so other classes can reach this screen as soon as it
        // exists.
        Password = this;

        // Starts the service only if its static flag says it is not running; a start while it runs
        // is not attempted.
        if (!MyService.ServiceActive) {
            Intent intent = new Intent(this, MyService.class);
            startService(intent);
        }

        prefs = getSharedPreferences(data, MODE_PRIVATE);

        LinearLayout LinearBack = findViewById(R.id.background_Input);
        // Without a stored BACK_INPUT colour the layout background is transparent.
        int backColor = prefs.getInt("BACK_INPUT", Color.TRANSPARENT);

        LinearBack.setBackgroundColor(backColor);

        ToastShow = false;

        // Kept for getFilesDir, so every image read or written here lives in the app's private
        // files folder.
        contextWrapper = new ContextWrapper(getApplicationContext());
        // Root of external storage; the download-complete branch copies the image from a subfolder
        // of it.
        filePath = Environment.getExternalStorageDirectory().getPath();

        back = findViewById(R.id.back);
        tel = findViewById(R.id.tel);
        home = findViewById(R.id.home);
        correct = findViewById(R.id.correct);
        password_input = findViewById(R.id.password_input);
        password = findViewById(R.id.password);
        edt_password = findViewById(R.id.edt_password);

        // When PT1 is true the text field is hidden but keeps its place in the layout, since
        // INVISIBLE still takes up space.
        if (prefs.getBoolean("PT1", false)) {
            edt_password.setVisibility(View.INVISIBLE);
        }
        // Fills the sort_ lists that the click listeners below index into; a click before this
        // would throw.
        setImage();

        // Each listener passes the broadcast action "007.Pn" and the zero-based slot n-1, so the
        // button shown for Pn reads the nth sorted row.
        password_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSetting("007.P2", 1);
            }
        });

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSetting("007.P4", 3);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSetting("007.P1", 0);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSetting("007.P3", 2);
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSetting("007.P6", 5);
            }
        });

        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSetting("007.P5", 4);
            }
        });

        // Extras arrive when another screen opens this one; they are applied after setImage, so
        // they win over the database values.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            String[] newImage = extras.getStringArray("newImage");
            String input = extras.getString("passwordInput");

            // Entries tagged "Pn=" replace the picture for that slot only; untagged entries are
            // ignored, and the array is stripped in place.
            if (newImage != null) {
                for (int i = 0; i < newImage.length; i++) {
                }
                try {
                    loadImageFromInternalStorage(newImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Restores text the user had typed, such as the value sent earlier with "Password
            // Input.".
            if (input != null) {

                edt_password.setText(input);
            }
        }
    }

    /**
     * Reads <filePath>/LorreVan/<saveFaceName> and writes a copy under the same name in the app's
     * files directory. It returns that directory's path, not the file's path. The format is picked
     * by substring, checked in the order jpg, png, gif, so "a.jpg.png" is written as JPEG. Bitmap
     * cannot write GIF, so gif names get PNG data. A name matching none of them leaves an empty
     * file. Errors while decoding or writing are printed and swallowed, and only close() can throw
     * out of here.
     */
    private String saveImageToInternalStorage(Bitmap image, String filePath, String saveFaceName) throws IOException {

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded; the
        // compress call then throws inside the try and is only printed.
        Bitmap bm = BitmapFactory.decodeFile(filePath + File.separator + "LorreVan" + File.separator + saveFaceName);
        File directory = contextWrapper.getFilesDir();
        File myPath = new File(directory, saveFaceName);
        myPath.setReadable(true);
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(myPath);

            if (saveFaceName.contains("jpg") || saveFaceName.toLowerCase(Locale.ENGLISH).contains("jpg")) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            } else if (saveFaceName.contains("png") || saveFaceName.toLowerCase(Locale.ENGLISH).contains("png")) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            } else if (saveFaceName.contains("gif") || saveFaceName.toLowerCase(Locale.ENGLISH).contains("gif")) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                outStream.close();
            }
        }
        return directory.getAbsolutePath();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is passed to super.onKeyDown only when BACKBUTTON is "990"; with "000" a "007.BACK"
        // broadcast is sent, and with an empty or missing code the first press just returns false.
        // Any other key, any repeated Back press, and Back under any other code return true, which
        // marks the event as handled.
        if (prefs.getString("BACKBUTTON", "").equals("")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return false;
            }
        } else if (prefs.getString("BACKBUTTON", "").equals("000")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                Intent intent = new Intent();
                intent.setAction("007.BACK");
                sendBroadcast(intent);
                return false;
            }
        } else if (prefs.getString("BACKBUTTON", "").equals("990")) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    public void setDataBase() {
        // Database file name and schema version 2 are handed to DataBase; sql ends up holding the
        // readable handle.
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    public Cursor select() {
        // Needs setDataBase to have run first, since dbHelper is only set there.
        sql = dbHelper.getReadableDatabase();
        // Returns every row in the order the database gives them; the caller must close the
        // cursor.
        Cursor result = sql.query("page7_table",                       // The table to query
                new String[]{"page7_image", "page7_button", "page7_info"},        // The columns to return
                null,                                  // The columns for the WHERE clause
                null,                              // The values for the WHERE clause
                null,                                  // don't group the rows
                null,                                  // don't filter by row groups
                null                                   // The sort order
        );

        return result;
    }

    public void setImage() {
        setDataBase();
        Cursor c = select();
        // On an empty table the count is 0, so the arrays are empty and neither loop runs.
        c.moveToFirst();

        image = new String[c.getCount()];
        button = new String[c.getCount()];
        info = new String[c.getCount()];

        for (int i = 0; i < image.length; i++) {
            image[i] = c.getString(0);
            button[i] = c.getString(1);
            info[i] = c.getString(2);
            c.moveToNext();
        }

        sort_image.clear();
        sort_button.clear();
        sort_info.clear();
        // For each slot n from 1 to the row count, every row whose image contains "Pn=" is
        // appended. For example, rows "P2=b.png" and "P1=a.png" give sort_image ["P1=a.png",
        // "P2=b.png"]. A slot tagged higher than the row count is dropped, and two rows with the
        // same tag both land in the list, which moves the later slots along by one.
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
            // Runs after sorting because it strips the tags from image in place; the sort_ lists
            // keep the full tagged strings.
            loadImageFromInternalStorage(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Both the cursor and the database are closed, so each setImage call opens the database
        // afresh.
        c.close();
        sql.close();
    }

    /**
     * Each entry tagged "Pn=" names a file in the files folder; the text after the first '='
     * replaces the entry in the caller's array. An empty name hides the slot's button through
     * BadgeUtil.hide. A name whose file cannot be decoded gives a null bitmap, which leaves the
     * button shown with no image. Entries with no tag are skipped, and P1 is checked before P2 and
     * so on, so "P1=P2=x" sets only back. After one pass the same array no longer carries tags, so
     * a second pass over it changes nothing.
     */
    private void loadImageFromInternalStorage(String[] getImage) throws FileNotFoundException {
        File directory = contextWrapper.getFilesDir();
        String path = directory.getPath();
        Bitmap bitmap;
        File myPath;


        for (int i = 0; i < getImage.length; i++) {
            if (getImage[i].contains("P1=")) {

                // For example, "P1=back.png" becomes "back.png" and is shown on back.
                getImage[i] = getImage[i].substring(getImage[i].indexOf("=") + 1);

                if (getImage[i].isEmpty()) {
                    BadgeUtil.hide(back);
                } else {
                    back.setVisibility(View.VISIBLE);
                    myPath = new File(path, getImage[i]);
                    bitmap = BitmapFactory.decodeFile(myPath.getPath());
                    back.setImageBitmap(bitmap);

                }
            } else if (getImage[i].contains("P2=")) {

                getImage[i] = getImage[i].substring(getImage[i].indexOf("=") + 1);

                if (getImage[i].isEmpty()) {
                    BadgeUtil.hide(password_input);
                } else {
                    password_input.setVisibility(View.VISIBLE);
                    myPath = new File(path, getImage[i]);
                    bitmap = BitmapFactory.decodeFile(myPath.getPath());
                    password_input.setImageBitmap(bitmap);
                }
            } else if (getImage[i].contains("P3=")) {

                getImage[i] = getImage[i].substring(getImage[i].indexOf("=") + 1);
                if (getImage[i].isEmpty()) {
                    BadgeUtil.hide(home);
                } else {
                    home.setVisibility(View.VISIBLE);
                    myPath = new File(path, getImage[i]);
                    bitmap = BitmapFactory.decodeFile(myPath.getPath());
                    home.setImageBitmap(bitmap);
                }
            } else if (getImage[i].contains("P4=")) {

                getImage[i] = getImage[i].substring(getImage[i].indexOf("=") + 1);
                if (getImage[i].isEmpty()) {
                    BadgeUtil.hide(password);
                } else {
                    password.setVisibility(View.VISIBLE);
                    myPath = new File(path, getImage[i]);
                    bitmap = BitmapFactory.decodeFile(myPath.getPath());
                    password.setImageBitmap(bitmap);
                }
            } else if (getImage[i].contains("P5=")) {

                getImage[i] = getImage[i].substring(getImage[i].indexOf("=") + 1);
                if (getImage[i].isEmpty()) {
                    BadgeUtil.hide(correct);
                } else {
                    correct.setVisibility(View.VISIBLE);
                    myPath = new File(path, getImage[i]);
                    bitmap = BitmapFactory.decodeFile(myPath.getPath());
                    correct.setImageBitmap(bitmap);
                }
            } else if (getImage[i].contains("P6=")) {

                getImage[i] = getImage[i].substring(getImage[i].indexOf("=") + 1);
                if (getImage[i].isEmpty()) {
                    BadgeUtil.hide(tel);
                } else {
                    tel.setVisibility(View.VISIBLE);
                    myPath = new File(path, getImage[i]);
                    bitmap = BitmapFactory.decodeFile(myPath.getPath());
                    tel.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True from the first onResume until the onDestroy of the copy that Password names.
        InputActive = true;

        // One receiver at a time: the one registered at the last resume is replaced.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("Password Error.");
        filter.addAction("Wait.");
        filter.addAction("Lock.");
        filter.addAction("Unlock.");
        filter.addAction("SettingLight Finish.");
        filter.addAction("To DataSearch.");
        filter.addAction("back.");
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
        filter.addAction("Do not Donwload.");
        filter.addAction("Update Finish.");
        filter.addAction("To Password Input.");
        filter.addAction("Into NoticeSetting.");
        filter.addAction("Into UpdatePassword.");
        filter.addAction("call.");
        filter.addAction("web.");
        filter.addAction("image.");
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction("ImageError.");
        filter.addAction("ReconnectDialog");
        filter.addAction("dialog");
        filter.addAction("ImageError.");
        filter.addAction("OpenDialog");
        filter.addAction("DownloadDialog.");
        filter.addAction("Download Done.");
        filter.addAction("DownloadImageName.");
        // The flagged overloads exist only from API 33. App-internal actions are registered as not
        // exported. DOWNLOAD_COMPLETE comes from DownloadManager rather than this app, so it gets
        // a second, exported registration. Below API 33 the app-internal actions need the app's
        // signature permission, which DownloadManager does not hold, so the same split applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // A wait dialog left from before the pause is closed when the screen returns; the timer
        // behind it is not cancelled here.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                time = 0;
            }
        }
    }

    /**
     * action is the broadcast action for the button, and i is its zero-based slot, one less than its
     * P number. sort_button must hold at least i+1 entries, or get(i) throws. The stored button
     * code decides the action. "NoData" and any code not listed here do nothing.
     */
    public void ButtonSetting(String action, int i) {
        // An "000" code on P1 or P3 sends only the "007.Pn" action. Every other slot with "000"
        // first sends "Password Input." with the field's text and then its own action, so
        // listeners get the text before the action.
        if (!sort_button.get(i).equals("NoData")) {
            if (sort_button.get(i).equals("000")) {
                if (action.contains("P1") || action.contains("P3")) {
                    Intent intent = new Intent();
                    intent.setAction(action);
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("Password Input.");
                    intent.putExtra("passwordInput", edt_password.getText().toString());
                    sendBroadcast(intent);

                    Intent i1 = new Intent();
                    i1.setAction(action);
                    sendBroadcast(i1);
                }
            } else if (sort_button.get(i).equals("998")) {
                // ACTION_DIAL opens the dialer with the number filled in from the slot's info; no
                // call is placed.
                Uri number = Uri.parse("tel:" + sort_info.get(i));
                Intent dial = new Intent(Intent.ACTION_DIAL, number);
                startActivity(dial);
            } else if (sort_button.get(i).equals("997")) {

                Uri uri;
                Intent intent;

                if (sort_info.get(i).contains("http")) {
                    uri = Uri.parse(sort_info.get(i));
                } else {
                    uri = Uri.parse("http://" + sort_info.get(i));
                }

                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (sort_button.get(i).equals("996")) {
                //判別圖片
                String path;
                // The info is a file name in the private files folder; the resulting path is
                // handed over through the static imageFile.
                File directory = contextWrapper.getFilesDir();
                File myPath;
                myPath = new File(directory, sort_info.get(i));

                path = myPath.getPath();
                imageFile = path;

                Intent intent = new Intent(PasswordInput.this, ViewActivity.class);
                startActivity(intent);
            } else if (sort_button.get(i).equals("001")) {
                // Codes "001" to "008" each open one screen and finish this one; "007" opens a
                // fresh copy of this screen.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("002")) {
                Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("003")) {
                Intent intent = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("004")) {
                Intent intent = new Intent(getApplicationContext(), UpdatePassword.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("005")) {
                Intent intent = new Intent(getApplicationContext(), NoticeSetting.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("006")) {
                Intent intent = new Intent(getApplicationContext(), SettingSearch.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("007")) {
                Intent intent = new Intent(getApplicationContext(), PasswordInput.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("008")) {
                Intent intent = new Intent(getApplicationContext(), Index2Activity.class);
                startActivity(intent);
                finish();
            } else if (sort_button.get(i).equals("993")) {
                //平台訊息
                AlertDialog.Builder OSVersion = new AlertDialog.Builder(this);
                PackageManager packageManager = this.getPackageManager();
                PackageInfo packageInfo;
                String version = "";


                try {
                    packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    // If the package lookup fails, version stays empty and the dialog still shows.
                    version = packageInfo.versionName;
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }

                OSVersion.setCancelable(false);
                OSVersion.setMessage("Android：" + Build.VERSION.RELEASE + "\nAPP：" + version + "\n" + Constant.COMPANY);
                OSVersion.setPositiveButton("確定", null);

                AlertDialog alertDialog = OSVersion.create();
                // The window type depends on the API level and the overlay permission: from API 23
                // with the permission it is an overlay type (TYPE_APPLICATION_OVERLAY from API 26,
                // otherwise TYPE_SYSTEM_ALERT); from API 26 without it, TYPE_PRESENTATION; on API
                // 23 to 25 without it, the builder shows a plain dialog; below API 23 it is
                // TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            alertDialog.show();
                        } else {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alertDialog.show();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                            alertDialog.show();
                        } else {
                            OSVersion.show();
                        }
                    }
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alertDialog.show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The wait dialog does not outlive a pause, and time is reset along with it.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                time = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onTick and onFinish no longer touch the dialog once the
        // screen is gone.
        if (countDown != null) countDown.cancel();

        PasswordInputOnStop = false;
        time = 0;
        // Checking Password keeps an older copy that is destroyed after a newer one has started
        // from clearing the newer copy's flag.
        if (Password == this) InputActive = false;
        ToastShow = false;

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            } else {
                if (dialog != null) {
                    dialog = null;
                }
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
            } else {
                if (dialog_check != null) {
                    dialog_check = null;
                }
            }
        }

        // Drops a pending timeout so runnable cannot show a dialog on this destroyed screen.
        if (timeOut != null) {
            timeOut.removeCallbacks(runnable);
        }

        // Matches the registration made in onResume.
        unregisterReceiver(mReceiver);
    }

    /**
     * Runs when nothing has cancelled the 30-second timeout from "OpenDialog" or
     * "DownloadImageName.". It shows the reconnect dialog unless LoginActivity.LoginActive is set,
     * and in both cases clears timeOut so that no timeout counts as pending.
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
                BadgeUtil.reconnectedDialog(PasswordInput.this);
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }


            }
        }
    };

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if( msg.what == 0){
                if(time > 0){
                    if(ToastShow){
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }else{
                        time--;
                        dialog.setMessage("剩餘："+time+" 秒");
                        handler.sendEmptyMessageDelayed(0,1000);
                    }
                }else{
                    handler.sendEmptyMessage(-1);
                }
            }else{
                time = 0;
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            ToastShow = false;
        }
    };

    /**
     * Assigned and registered in onResume, unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver;

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return; // a finishing screen acts on no server reply

            // The password error alert can only be closed with its button.
            if (intent.getAction().equals("Password Error.")) {
                new AlertDialog.Builder(PasswordInput.this).setMessage("密碼錯誤，請重試").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (intent.getAction().equals("Wait.")) {

                // Any earlier wait dialog and timer are discarded first, so at most one countdown
                // runs at a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                } else {
                    if (dialog != null) {
                        dialog = null;
                    }
                }

                if (countDown != null) {

                    countDown.cancel();
                    countDown = null;
                }

                ToastShow = false;
                // MyService.time must hold a whole number of seconds; Integer.parseInt throws
                // NumberFormatException otherwise.
                time = Integer.parseInt(MyService.time);
                dialog = new ProgressDialog(PasswordInput.this);
                dialog.setTitle("請稍候…");
                dialog.setMessage("剩餘：" + time + " 秒");
                dialog.setCancelable(false);
                dialog.show();

                // time * 1000 is computed in int, so it is exact only up to
                // 2147483 seconds. With 30, the timer runs 30000 ms and ticks about once a second.
                countDown = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        try {
                            if(dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                                dialog = null;
                            }else{
                                if(dialog != null){
                                    dialog = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // cancel() does not call onFinish, so onFinish is called by hand here to
                        // close the dialog when ToastShow ends the wait early.
                        if (ToastShow) {
                            ToastShow = false;
                            countDown.cancel();
                            countDown.onFinish();
                        } else {
                            // millisUntilFinished / 1000 rounds down, so with 29600 ms left the
                            // dialog shows 29.
                            dialog.setMessage("剩餘：" + millisUntilFinished / 1000 + " 秒");
                        }
                    }
                }.start();

            } else if (intent.getAction().equals("SettingLight Finish.")) {
                // The wait dialog is closed once the lighting setting finishes.
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                    time = 0;
                }


                Bundle extras = intent.getExtras();

                // This action must carry extras, or getString is called on null and throws.
                LightColor = extras.getString("LightColor");

            } else if (intent.getAction().equals("To DataSearch.")) {

                Intent intent1 = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("ToastShow.")) {
                // Closes alert if it is showing and leaves the rest of the screen as it is.
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            } else if (intent.getAction().equals("Crash.")) {
                // A crash broadcast only closes this screen.
                finish();
            } else if (intent.getAction().equals("Update Finish.")) {
                // This and the next several branches open their screen with the "newImage" extra
                // forwarded, which stays null when the broadcast carried none, and then finish
                // this one.
                Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("goIndex")) {
                Intent intent1 = new Intent(getApplicationContext(), IndexActivity.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                Intent intent1 = new Intent(getApplicationContext(), Index2Activity.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("goData")) {
                Intent intent1 = new Intent(getApplicationContext(), DataSearch.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("Into UpdatePassword.")) {
                Intent intent1 = new Intent(getApplicationContext(), UpdatePassword.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("Into NoticeSetting.")) {
                Intent intent1 = new Intent(getApplicationContext(), NoticeSetting.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                Intent intent1 = new Intent(getApplicationContext(), SettingSearch.class);

                Bundle extras = intent.getExtras();
                String[] newImage = null;

                if (extras != null) {
                    newImage = extras.getStringArray("newImage");
                }

                intent1.putExtra("newImage", newImage);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("To Password Input.")) {

                // With isToast true the database reload is skipped and only the sent images are
                // applied; without extras the images are reloaded from the database.
                Bundle extras = intent.getExtras();

                if (extras != null) {

                    String[] newImage = extras.getStringArray("newImage");
                    boolean toast = extras.getBoolean("isToast");

                    if (!toast) {
                        setImage();
                    }

                    if (newImage != null) {
                        if (newImage.length > 0) {
                            try {
                                loadImageFromInternalStorage(newImage);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    setImage();
                }

                // When BadgeUtil.isRunning reports this screen as not running, a fresh copy is
                // started and this one finishes.
                if (!BadgeUtil.isRunning(PasswordInput.this, PasswordInput.class)) {
                    Intent intent1 = new Intent(getApplicationContext(), PasswordInput.class);
                    startActivity(intent1);
                    finish();
                }

            } else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                try {
                    // LightColor, received with "SettingLight Finish.", serves as the file name
                    // here. The copy from the LorreVan folder must be made before that folder is
                    // deleted below.
                    saveImageToInternalStorage(null, filePath, LightColor);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //刪除檔案
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "LorreVan");

                MyService.deleteFolder(file);


                // After the copy and the deletion, the index screen replaces this one.
                Intent intent1 = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("Do not Donwload.")) {
                // Closes the wait dialog and goes to the index screen without downloading.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        time = 0;
                    }
                }

                Intent intent1 = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(intent1);
                finish();
            } else if (intent.getAction().equals("call.")) {
                Bundle extras = intent.getExtras();
                // Needs a "call" extra; the number is dialled in the same way as code "998".
                String call = extras.getString("call");
                Uri number = Uri.parse("tel:" + call);
                Intent dial = new Intent(Intent.ACTION_DIAL, number);
                startActivity(dial);
            } else if (intent.getAction().equals("web.")) {
                Bundle extras = intent.getExtras();
                String web = extras.getString("web");
                Uri uri;
                if (web.contains("http")) {
                    uri = Uri.parse(web);
                } else {
                    uri = Uri.parse("http://" + web);
                }
                Intent WEB = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(WEB);
            } else if (intent.getAction().equals("image.")) {
                Bundle extras = intent.getExtras();
                String image = extras.getString("image");

                File directory = contextWrapper.getFilesDir();
                File myPath;
                // Only the name is kept, so the path stays inside the files folder.
                myPath = new File(directory, new File(image).getName());

                String path = myPath.getPath();
                imageFile = path;

                Intent imageIntent = new Intent(context, ViewActivity.class);
                startActivity(imageIntent);
            } else if (intent.getAction().equals("back.")) {
                // Handles the back broadcast as if the user had pressed Back.
                onBackPressed();
            } else if (intent.getAction().equals("goLogin")) {
                 // These branches open their screen without forwarding any extras, then finish
                 // this one.
                 Intent LoginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(LoginIntent);
                finish();
            } else if (intent.getAction().equals("goData")) {
                 Intent DataIntent = new Intent(getApplicationContext(), DataSearch.class);
                startActivity(DataIntent);
                finish();
            } else if (intent.getAction().equals("goUpdate")) {
                Intent UpdateIntent = new Intent(getApplicationContext(), UpdatePassword.class);
                startActivity(UpdateIntent);
                finish();
            } else if (intent.getAction().equals("goNotice")) {
                 Intent NoticeIntent = new Intent(getApplicationContext(), NoticeSetting.class);
                startActivity(NoticeIntent);
                finish();
            } else if (intent.getAction().equals("goSetting")) {
                 Intent SettingIntent = new Intent(getApplicationContext(), SettingSearch.class);
                startActivity(SettingIntent);
                finish();
            } else if (intent.getAction().equals("goInput")) {
                 Intent InputIntent = new Intent(getApplicationContext(), PasswordInput.class);
                startActivity(InputIntent);
                finish();
            } else if (intent.getAction().equals("goIndex")) {
                Intent IndexIntent = new Intent(getApplicationContext(), IndexActivity.class);
                startActivity(IndexIntent);
                finish();
            } else if (intent.getAction().equals("goIndex2")) {
                 Intent Index2Intent = new Intent(getApplicationContext(), Index2Activity.class);
                startActivity(Index2Intent);
                finish();
            } else if (intent.getAction().equals("ImageError.")) {
                // MyService.errorImage must hold at least one name, since get(0) throws on an
                // empty list. The message is built before the list is cleared, and the button
                // starts the service again.
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                new AlertDialog.Builder(PasswordInput.this).setMessage("圖片：" + MyService.errorImage.get(0) +  " 無法下載，請稍後再試。").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PasswordInput.this, MyService.class);
                        startService(intent);
                    }
                }).show();

                MyService.errorImage.clear();

            } else if (intent.getAction().equals("ReconnectDialog")) {
                // Replaces any earlier reconnect dialog, so at most one is shown.
                if (reconnect != null) {
                    if (reconnect.isShowing()) {
                        reconnect.dismiss();
                    }
                }

                if (reconnect != null) {
                    reconnect = null;
                }

                reconnect = new ProgressDialog(PasswordInput.this);
                reconnect.setTitle("重新連接中");
                reconnect.setMessage("請稍候…");
                reconnect.setCancelable(false);
                reconnect.show();

            } else if (intent.getAction().equals("dialog")) {

                // Closes the connect dialog when told to.
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }

                new AlertDialog.Builder(PasswordInput.this).setMessage("圖片：" + MyService.errorImage.get(0) +  " 無法下載，請稍後再試。").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("OpenDialog")) {
                if (dialog_check != null) {

                    if (dialog_check.isShowing()) {
                        dialog_check.dismiss();
                    }
                }

                if (dialog_check != null) {
                    dialog_check = null;
                }

                // Replaces any earlier connect dialog before showing a new one.
                dialog_check = new ProgressDialog(PasswordInput.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();

                // The pending timeout is removed before a new handler is made, so only one timeout
                // is ever pending.
                if (timeOut != null) timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                // If nothing cancels it within 30 seconds, runnable shows the reconnect dialog,
                // unless LoginActivity.LoginActive is set.
                timeOut.postDelayed(runnable, 30000);

            } else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {
                // Only when OpenDialog has shown dialog_check on this screen.
                dialog_check.setTitle("下載版面中");
            } else if (intent.getAction().equals("DownloadImageName.")) {
                Bundle extras = intent.getExtras();
                // The name of the file now downloading is shown in the wait dialog if one exists.
                String outputName = extras.getString("outputName");

                if (dialog != null) {
                    dialog.setMessage("下載中…\n" + outputName);
                }

                // Each file name restarts the 30-second timeout, so it measures time since the
                // last file began rather than since the whole download began; with files starting
                // at 0 s and 20 s, runnable would fire at 50 s.
                if (timeOut != null) {

                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }

                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 30000);

            } else if (intent.getAction().equals("Download Done.") && dialog_check != null) {
                // Only when OpenDialog has shown dialog_check on this screen.
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            }
        }
    }
}
