/*
 * Shows the server address entry screen and drives the first connection. The saved address is
 * loaded from the "DATA" preferences. Depending on Constant.IP_INPUT and the stored "IPCorrect"
 * value, MyService is started at once; otherwise the screen waits for the link button. Each
 * connect path shows one non-cancelable progress dialog and arms a 30 s main-looper timeout.
 * MyReceiver, registered only between onResume and onPause, updates, dismisses or replaces that
 * dialog, re-arms the timeout, and leaves for LoginActivity on "Update Finish.". A stored "REASON"
 * replaces all of this with a kick-out dialog that stops both services.
 */
package com.lorrevan.sb158a30;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MainActivity extends Activity {

    /**
     * Static, so it outlives an instance: true from onStop until onRestart or onDestroy, and
     * onCreate reads it to decide whether the first-start toast may appear.
     */
    static boolean MainActivityOnStop;
    static boolean MainReconnect;
    static boolean MainTimeOut;
    static Activity Main;
    private EditText edt_ip = null;
    /**
     * The one progress dialog shared by every connect path and by MyReceiver; each new attempt
     * builds a fresh one and overwrites this reference.
     */
    private ProgressDialog dialog_check = null;
    private ImageButton link;
    LinearLayout background_Main;
    /**
     * Name of the private preferences file holding the keys ip_save, title_bar, "REASON" and
     * "IPCorrect".
     */
    private final static String data = "DATA";
    private SharedPreferences sp;
    private String notiClick; // 推播資訊
    private String pushNumber;
    /**
     * Holds the pending 30 s timeout; it is null when none is pending, after runnable has fired,
     * or after onDestroy.
     */
    Handler timeOut;
    public static final String ip_save = "IP";
    public static final String title_bar = "TITLE";
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean MainActive;

    // 廣播
    BroadcastReceiver mReceiver;

    @Override
    protected void onStop() {
        super.onStop();
        MainActivityOnStop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MainActivityOnStop = false;
        // A reconnect that happened while this screen was stopped is reported once on return, and
        // the flag is cleared so later restarts do not repeat it.
        if (MyService.isReconnected){
            BadgeUtil.reconnectedDialog(MainActivity.this);
            MyService.isReconnected = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // 6.0要換成新的Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判斷是否有權限
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                //若無權限則引導去開啟
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // Request code 10 is not awaited: the flow continues at once, and the kick-out
                // dialog below checks canDrawOverlays again itself.
                startActivityForResult(intent, 10);
            }
        }

        Main = MainActivity.this;
        MainActive = true;
        edt_ip = findViewById(R.id.edt_ip);
        link = findViewById(R.id.link);
        background_Main = findViewById(R.id.background_Main);
        background_Main.setVisibility(View.VISIBLE);
        sp = getSharedPreferences(data, MODE_PRIVATE);
        // Pre-fills the field with the last saved address, or leaves it empty on first run.
        edt_ip.setText(sp.getString(ip_save, ""));

        // 螢幕寬度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The full screen width in pixels. On a 1080 px wide screen the
        // title is 108 px and the other texts are about 77 px.
        float screenWidth = metrics.widthPixels;

        // 字體
        TextView main_title = findViewById(R.id.main_title);
        TextView web = findViewById(R.id.web);
        // Sizes are set in raw pixels as fractions of the screen width, so they scale with the
        // device instead of following density or the font setting.
        main_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 10f);
        web.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 14f);
        edt_ip.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 14f);

        // MainActivity關於狀態列，獨立取得titleBar高度
        if (sp.getInt(title_bar, 0) == 0){
            // The status bar height is measured once and cached. The 1 s delay lets the window lay
            // out first so the decor frame has its final top. A stored 0 counts as not yet
            // measured, so measuring repeats on every create until a non-zero height is saved.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getTitleBar();
                }
            }, 1000);
        }

        // Kick_out功能
        if (!sp.getString("REASON", "").isEmpty()) {
            // Kick-out path: a non-empty "REASON" blocks every connect path below. The only button
            // flags MyService as closing, empties its buffer, stops PushService and MyService,
            // then calls AllClose. The dialog is not cancelable, so the user must confirm.
            final AlertDialog.Builder dl = new AlertDialog.Builder(MainActivity.this);
            dl.setCancelable(false);
            dl.setMessage(sp.getString("REASON", ""));
            dl.setPositiveButton("確定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyService.ClosingApp = true;
                    MyService.appClose = true;
                    MyService.dataBuffer = "";

                    Intent intentPushService = new Intent(MainActivity.this, PushService.class);
                    stopService(intentPushService);

                    Intent intent = new Intent(MainActivity.this, MyService.class);
                    stopService(intent);

                    MyService.AllClose();
                }
            });
            AlertDialog dialog = dl.create();

            // Window type: with overlay permission, TYPE_APPLICATION_OVERLAY on O and later or
            // TYPE_SYSTEM_ALERT before it. Without it, TYPE_PRESENTATION on O and later. On M to
            // N_MR1, dl.show() builds and shows a separate ordinary dialog instead of the created
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        dialog.show();
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                }
                else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 無懸浮權限時改用 2037 類型視窗
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
                        dialog.show();
                    } else {
                        dl.show();
                    }
                }
            } else {
                // Before M there is no runtime overlay check, so the system alert type is set
                // directly.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }

        } else {
            // When the service is already running, the entry screen is skipped and this activity
            // is finished, so Back from LoginActivity does not return here.
            if (MyService.ServiceActive) {
                Intent in1 = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(in1);
                finish();
            } else {
                // IP_INPUT picks the start mode. With 3, it connects automatically only once
                // "IPCorrect" holds "IPCorrect"; an empty value means first run. With 2, it always
                // uses Constant.IP_OR_DN. Any other value waits for the link button.
                if (Constant.IP_INPUT == 3){
                    if (sp.getString("IPCorrect", "").equals("")) { // 第一次空字串
                        // The hint toast is suppressed while the static stop flag is still set.
                        if (!MainActivityOnStop) {
                            Toast toast = Toast.makeText(getApplicationContext(), "初次啟動，請設定正確IP位置。", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else if (sp.getString("IPCorrect", "").equals("IPCorrect")) {
                        // Auto-connect with the pre-filled saved address: the field is hidden, the
                        // address is re-saved, MyService is started, and then the dialog and
                        // timeout are set up as on a manual connect.
                        background_Main.setVisibility(View.GONE);
                        sp = getSharedPreferences(data, MODE_PRIVATE);
                        sp.edit().putString(ip_save, edt_ip.getText().toString()).commit();
                        Intent intent = new Intent(MainActivity.this, MyService.class);
                        startService(intent);

                        dialog_check = new ProgressDialog(MainActivity.this);
                        dialog_check.setTitle("連接伺服器中");
                        dialog_check.setMessage("請稍候…");
                        dialog_check.setCancelable(false);
                        dialog_check.show();
                        timeOut = new Handler(Looper.getMainLooper());
                        timeOut.postDelayed(runnable, 1000 * 30);
                    }
                }
                else if (Constant.IP_INPUT == 2){
                    background_Main.setVisibility(View.GONE);
                    // The fixed address overwrites whatever the user saved earlier, so the field's
                    // content plays no part in this mode.
                    sp.edit().putString(ip_save, Constant.IP_OR_DN).commit();
                    Intent intent = new Intent(MainActivity.this, MyService.class);
                    startService(intent);
                    dialog_check = new ProgressDialog(MainActivity.this);
                    dialog_check.setTitle("連接伺服器中");
                    dialog_check.setMessage("請稍候…");
                    dialog_check.setCancelable(false);
                    dialog_check.show();
                    timeOut = new Handler(Looper.getMainLooper());
                    timeOut.postDelayed(runnable, 1000 * 30);
                }

            }
        }

        link.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the typed address is already stored when
                // startService runs on the next lines.
                sp = getSharedPreferences(data, MODE_PRIVATE);
                sp.edit().putString(ip_save, edt_ip.getText().toString()).commit();

            Intent intent = new Intent(MainActivity.this, MyService.class);
            startService(intent);

            dialog_check = new ProgressDialog(MainActivity.this);
            dialog_check.setTitle("連接伺服器中");
            dialog_check.setMessage("請稍候…");
            dialog_check.setCancelable(false);
            dialog_check.show();
            // The old runnable is removed before the handler is replaced, so only one timeout
            // stays queued; without this, repeated taps would leave older timeouts that fire
            // early.
            if (timeOut != null) timeOut.removeCallbacks(runnable);
            timeOut = new Handler(Looper.getMainLooper());
            timeOut.postDelayed(runnable, 1000 * 30);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a press (repeat count 0) acts. While connecting, it sends
        // the "Crash." action, which MyReceiver handles by dismissing and finishing. AllClose is
        // then called, and super still processes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            if ((dialog_check != null)
                    && (dialog_check.isShowing())) {
                Intent in = new Intent();
                in.setAction("Crash.");
                sendBroadcast(in);
            }
            MyService.AllClose();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("ResourceType")
    private void getTitleBar(){
        // The top of the visible display frame is where the status bar ends; for example, a top of
        // 63 stores 63 px under title_bar for other screens to read.
        Rect rectangle = new Rect();
        Window window = MainActivity.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int StatusBarHeight= rectangle.top;
        sp.edit().putInt(title_bar, StatusBarHeight).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //   註冊廣播
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Update Finish.");
        filter.addAction("Socket Error.");
        filter.addAction("dialog");
        filter.addAction("ImageError.");
        filter.addAction("Crash.");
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

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    /**
     * Returns true when write storage is granted or the SDK is below M. Otherwise it starts the
     * request with code 1 and returns false immediately, so the caller must check again after the
     * user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The pending timeout is cancelled so runnable cannot open a dialog on a destroyed
        // activity.
        if (timeOut != null) {
            timeOut.removeCallbacks(runnable);
            timeOut = null;
        }

        // A dialog still showing is dismissed to avoid leaking its window; in both branches the
        // reference is dropped.
        if ((dialog_check != null) && dialog_check.isShowing()) {
            dialog_check.dismiss();
            dialog_check = null;
        } else if (dialog_check != null) {
            dialog_check = null;
        }
        // Static flags are reset so a later instance does not inherit this one's state.
        MainActivityOnStop = false;
        MainActive = false;

    }

    /**
     * Fires once, 30 s after the last (re)start. If LoginActive is set, only the handler
     * reference is cleared; otherwise the reconnect dialog is shown.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (LoginActivity.LoginActive){
                // Clearing timeOut marks that no timeout is pending; the other paths test it for
                // null before cancelling.
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
            }
            else
            {
                BadgeUtil.reconnectedDialog(MainActivity.this);
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;

                }
            }
        }
    };

    /**
     * Dispatches on the intent action. As an inner class it reads and replaces the activity's
     * dialog_check and timeOut. Like runnable, it runs on the main thread, so the two never
     * interleave.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Ends the connect flow: the dialog is dismissed, the notiClick and pushNumber fields
            // are forwarded as extras to LoginActivity, and this screen finishes.
            if (intent.getAction().equals("Update Finish.")) {
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                Intent in = new Intent(MainActivity.this, LoginActivity.class);
                in.putExtra("notiClick", notiClick);
                in.putExtra("pushNumber", pushNumber);
                startActivity(in);
                finish();

            } else if (intent.getAction().equals("Socket Error.")) {
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
            } else if (intent.getAction().equals("OpenDialog")) {
                if (dialog_check != null && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }

                // The old dialog is replaced by a new one, and a new 30 s timeout replaces the old.
                if (dialog_check != null) {
                    dialog_check = null;
                }
                dialog_check = new ProgressDialog(MainActivity.this);
                dialog_check.setTitle("連接伺服器中");
                dialog_check.setMessage("請稍候…");
                dialog_check.setCancelable(false);
                dialog_check.show();

                if (timeOut != null) timeOut.removeCallbacks(runnable);
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 1000 * 30);
            } else if (intent.getAction().equals("dialog")) {
                // This branch and the "ImageError.", "DownloadDialog." and "Download Done."
                // branches call dialog_check without a null test, so they require a connect path
                // to have created it first.
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
            } else if (intent.getAction().equals("ImageError.")) {
                if (dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                // Only the first failed image name is shown. The list is cleared afterwards, so it
                // must hold at least one entry when this action arrives.
                new AlertDialog.Builder(MainActivity.this).setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。").setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                MyService.errorImage.clear();
            } else if (intent.getAction().equals("DownloadDialog.")) {
                dialog_check.setTitle("下載版面中");
            } else if (intent.getAction().equals("DownloadImageName.")) {
                // Each received file name shows under "下載中…" and re-arms a fresh 30 s timeout. A
                // long download therefore times out only after 30 s pass with no new name.
                Bundle bundle = intent.getExtras();
                String outputName = bundle.getString("outputName");
                if (dialog_check != null) {
                    dialog_check.setMessage("下載中…\n" + outputName);
                }
                if (timeOut != null) {
                    timeOut.removeCallbacks(runnable);
                    timeOut = null;
                }
                timeOut = new Handler(Looper.getMainLooper());
                timeOut.postDelayed(runnable, 1000 * 30);
            } else if (intent.getAction().equals("Download Done.")) {
                // Only the text changes; the timeout armed by the last file name stays pending.
                dialog_check.setTitle("下載完成，切換版面中");
                dialog_check.setMessage("請稍候…");
            } else if (intent.getAction().equals("Crash.")) {
                // The same action is sent by onKeyDown when Back is pressed during a connect.
                if ((dialog_check != null) && dialog_check.isShowing()) {
                    dialog_check.dismiss();
                }
                finish();
            }
        }
    }
}
