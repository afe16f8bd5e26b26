/*
 * Keeps one TCP connection to the server named by the "IP" preference. A background thread decodes
 * each read as BIG5, turns control characters into bracketed tags, splits frames that arrived
 * together and passes each one to CheckString. The first branch of CheckString that matches parses
 * the frame, stores settings in SharedPreferences and rows in eight SQLite page tables, fetches
 * images over HTTP, replies and broadcasts to the screens. Screens reach the service through
 * broadcasts, which MyReceiver turns into outgoing messages prefixed by the header and a
 * SendCounter number. Static flags shared with the screens steer the reader's exception handler
 * between reconnecting and closing.
 */
package com.lorrevan.sb158a30;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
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
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Long-running component that owns one socket connection and its streams. convertString writes
 * what it parses into SharedPreferences and the page tables, and queues image downloads.
 *
 * It writes per-button changes into one page table, chosen by page number, and then
 * broadcasts the new image list to that page's screen.
 */
public class MyService extends Service {
    /**
     * Filled by the data reply branches of CheckString. dataAll holds the cells that follow the
     * four column titles, and dataArray1 to dataArray4 deal them out round-robin: cell i goes to
     * column i % 4 + 1. The shorter columns are then padded with empty strings to the length of
     * dataArray1. The lists are public and static, so their contents stay from one reply until
     * those branches clear them for the next.
     */
    public static ArrayList<String> dataAll = new ArrayList<>(),
    dataArray1 = new ArrayList<>(),
    dataArray2 = new ArrayList<>(),
    dataArray3 = new ArrayList<>(),
    dataArray4 = new ArrayList<>();
    /**
     * Page index from 1 to 8, set by the download branches of CheckString just before
     * convertString runs. It picks the table that rows are inserted into and the preference key
     * that a background colour is saved under. Because it is static, the last value stays for
     * later calls. With 0, convertString stores no page rows or colours but still handles back
     * codes and image downloads.
     */
    private static int choose = 0;
    /**
     * Name of the SharedPreferences file opened in onCreate. The crash branch opens the same file
     * again by the literal "DATA".
     */
    private static final String data = "DATA";
    /**
     * Preference key under which the crash branch stores the field that follows the "011" field,
     * and whose value it then shows as the dialog message.
     */
    public static final String reason = "REASON";
    /**
     * Keys for the background colours that convertString stores as ints, by choose value: 1
     * BACK_LOGIN, 2 BACK_INDEX, 3 BACK_DATA, 4 BACK_UPDATE, 5 BACK_NOTICE, 6 BACK_SETTING, 7
     * BACK_INPUT, 8 BACK_INDEX2. convertString writes the literal strings rather than these
     * constants, so changing a constant here does not change the key that is written.
     */
    public static final String backcolor_input = "BACK_INPUT";
    public static final String backcolor_index = "BACK_INDEX";
    public static final String backcolor_index2 = "BACK_INDEX2";
    public static final String backcolor_data = "BACK_DATA";
    public static final String backcolor_login = "BACK_LOGIN";
    public static final String backcolor_setting = "BACK_SETTING";
    public static final String backcolor_notice = "BACK_NOTICE";
    public static final String backcolor_update = "BACK_UPDATE";
    /**
     * Preference key for the back-button code. A "Back=" segment followed by "SP4" and then "000"
     * or "990" stores that code. Any other value leaves the stored code unchanged.
     */
    public static final String back = "BACKBUTTON";
    /**
     * The connection is created by the reader thread in onCreate and shared with MyReceiver and
     * the dialog listeners, which all write through pw. Closing the socket from another thread
     * makes the blocked read throw a SocketException. That is how "SocketClose.", the close
     * branches and onDestroy end the reader loop.
     */
    private Socket socket = null;
    /**
     * Raw BIG5 text of the latest read. CheckString tests this, not the tagged copy, for the
     * header marker, so frames split off the same read all see the same raw text.
     */
    private String in = null;
    /**
     * Set by the Wait branch to the segment after the run "000", "SP0", "001", "SP0", just before
     * it broadcasts "Wait.".
     */
    public static String time = null;
    /**
     * Tagged copy of the current frame. The CheckString branches trim and rewrite it while they
     * parse, so after a branch runs it no longer holds the frame as received.
     */
    private String in_new = null;
    /**
     * Last message built for the socket. Senders on other threads first copy it into a final
     * local, because the field can be overwritten by the next broadcast before the writing thread
     * runs.
     */
    private String out = null;
    /**
     * dataCheck and closeApp are recomputed for each read just before the last CheckString call of
     * that read. CheckString compares dataCheck with markers such as global.login,
     * global.data_check and global.notice_check, and compares closeApp with global.CloseApp.
     */
    private String dataCheck = null;
    private String closeApp = null;
    /**
     * dbHelper and sql are replaced on every setDataBase call. They are closed by clearDataBase,
     * UpdateButton and the download branches once those have finished with them.
     */
    private DataBase dbHelper;
    private SQLiteDatabase sql;
    /**
     * The "DATA" preference store, opened in onCreate before the reader thread starts, because
     * that thread reads the server address from it.
     */
    private SharedPreferences sp;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    private PrintWriter pw;
    /**
     * Application object cast to GlobalVariable. It supplies the control characters, the header
     * and the marker strings that CheckString and MyReceiver compare against or append.
     */
    private GlobalVariable global;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the service hears screen actions
     * only while it exists.
     */
    BroadcastReceiver mReceiver;
    /**
     * Values copied from broadcast extras by MyReceiver and used by later actions. account,
     * password and remember_C1 come from "Start Login." for "001.P5". C1 to C5 come from "Notice
     * Setting Finish." for "005.P9". The three password fields come from "Update Password." for
     * "004.P7". passwordInput comes from "Password Input." for "007.P5". An action sent before its
     * data action uses the empty defaults.
     */
    private String account = "",
            password = "",
            remember_C1 = "",
            C5 = "",
            C4 = "",
            C3 = "",
            C2 = "",
            C1 = "",
            orig_password = "",
            new_password = "",
            again_password = "",
            passwordInput = "";
    /**
     * Filled from the segments two and four places after "900" by the launch branch, which starts
     * the activity packageName + "." + activityName.
     */
    private String packageName = null;
    private String activityName = null;
    /**
     * Wraps the application context; its files directory is where images are saved and where
     * deleteFolder clears them.
     */
    private ContextWrapper cw = null;
    /**
     * Notice checkbox values that several CheckString branches parse from "C1=" to "C5=" segments.
     * "getCheck." sends them, and clearCheck then sets them back to null.
     */
    private String check1, check2, check3, check4, check5;
    /**
     * The four column titles of the data reply, read right after the "003" entries. "getTitle."
     * replies with them, or with empty strings if any of them is still null.
     */
    private String title1, title2, title3, title4;
    /**
     * Pieces of a data reply collected by DataLoadingString across reads. The data branch parses
     * the buffer once it starts with [STX], ends with [ETX] and passes the check, and then empties
     * it. The close branches also empty it.
     */
    public static String dataBuffer = "";
    /**
     * Number of STX tags that NumberOfKeyword counted in the last text it scanned. The reader loop
     * keeps splitting frames while this is above 1.
     */
    private int STXCount;
    /**
     * DataLoading is true while a data reply is incomplete, which sends every following read to
     * the data branch of CheckString. DataCorrect turns true when DataLoadingString sees a
     * complete buffer. The data branch resets both after it parses the reply.
     */
    public static boolean DataLoading = false;
    public static boolean DataCorrect = false;
    /** 圖片下載錯誤紀錄 **/
    public static ArrayList<String> errorImage = new ArrayList<>();
    /** 首頁版型 **/
    public static final String IndexTitle = "INDEX_TITLE";
    /**
     * Preference keys for the index title. convertString stores the page 8 "T1=" value under both
     * keys. The other branches write or remove only INDEX_TITLE, so INDEX_TITLE_DEFAULT keeps the
     * value from the last page 8 download.
     */
    public static final String IndexTitleDefault = "INDEX_TITLE_DEFAULT";
    public static String[] page;
    /** 圖片定位陣列 **/
    //Image names of the current page, ordered by their "P<n>=" position.
    private ArrayList<String> sort_image = new ArrayList<>();
    /** 圖片定位完成後要分出更新完成的圖片和非更新又存在的狀態 **/
    /** 更新頁面 **/
    private ArrayList<String> update_page = new ArrayList<>();
    /** 更新位置 **/
    private ArrayList<String> update_button = new ArrayList<>();
    /** 更新圖片 **/
    private ArrayList<String> update_image = new ArrayList<>();
    /** 儲存更新按鈕與版型 **/
    public static final String updatePage = "PAGE";
    /**
     * Preference flags set to true by the download branches when a page 4, 5 or 7 layout lacks the
     * matching field: UT1 to UT3 for T1 to T3, NC1 to NC5 for C1 to C5, and PT1 for the page 7 T1.
     * MyReceiver leaves flagged fields out of the messages it builds for "004.P7", "005.P9" and
     * "007.P5".
     */
    public static final String Update_T1 = "UT1";
    public static final String Update_T2 = "UT2";
    public static final String Update_T3 = "UT3";
    public static final String Notice_C1 = "NC1";
    public static final String Notice_C2 = "NC2";
    public static final String Notice_C3 = "NC3";
    public static final String Notice_C4 = "NC4";
    public static final String Notice_C5 = "NC5";
    /**
     * Login page values. LT1 and LT2 hold the T1 and T2 values of the login reply. LC1 holds the
     * C1 value of the first "001." segment, or "2" when a frame has none.
     */
    public static final String Login_C1 = "LC1";
    public static final String Login_T1 = "LT1";
    public static final String Login_T2 = "LT2";
    public static final String Password_T1 = "PT1";
    /**
     * Key of the layout version sent in version replies. The reader thread stores "00.00" when it
     * is empty, and the update branch replaces it with the segment that follows "004" and "SP0".
     */
    public static final String version = "version";
    /**
     * Default notice choices from the page 5 download. Each holds the single character after "Cn="
     * when it parses as a number, and an empty string otherwise.
     */
    public static final String default_C1 = "default_C1";
    public static final String default_C2 = "default_C2";
    public static final String default_C3 = "default_C3";
    public static final String default_C4 = "default_C4";
    public static final String default_C5 = "default_C5";
    /** 紀錄被按鈕的集合 **/
    private ArrayList<String> buttonIsupdate = new ArrayList<>();
    /**
     * update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate
     * and update_info are parallel lists. Entry i describes one button: its page code, its
     * position such as "P3", its image name, whether the button and info columns change ("true" or
     * "false"), and the new values or "NoData". Each parsing branch clears all seven lists before
     * filling them and then passes them to UpdateButton.
     */
    private ArrayList<String> update_new_button = new ArrayList<>();
    /** 紀錄信息的集合 **/
    private ArrayList<String> infoIsupdate = new ArrayList<>();
    private ArrayList<String> update_info = new ArrayList<>();
    /**
     * words, update and button come from the three fields after the one containing "995" in a
     * dialog frame. words is the dialog text, and button is a string of flags with one character
     * per possible dialog button.
     */
    String words = "";
    String update = "";
    String button = "";
    /**
     * Package and class name of the activity given after "901", which the full-name branch
     * launches.
     */
    String fullPackageName = "";
    String fullName = "";
    String crashReason = "";
    /**
     * App version name looked up by the info branch. The dialog that branch posts to the main
     * thread reads it later, so it is a field rather than a local.
     */
    String versionName = "";
    /** 已接收的封包數 **/
    int testCount = 0;
    /** 送出資料計數 **/
    public static int counter = 1;
    /** 送出資料計數計算 **/
    public static String SendCounter(int num){
        // Formats num as three digits and advances the shared counter. For example, 7 gives "007"
        // and 42 gives "042", and counter ends at num + 1 when counter itself was passed in.
        // Numbers from 100 to 998 are used as they are. From 999 upward the result is "999" and
        // counter restarts at 0, then the increment makes it 1, so the next message carries "001".
        // A negative num gives "000" and the same restart. Since counter is static, numbering
        // continues across service restarts within one process.
        String send;
        if(num >= 0 && num < 10){
            send = "00" + num;
        }else if(10 <= num && num <100){
            send = "0" + num;
        }else if(100 <= num && num < 999) {
            send = "" + num;
        }else if(num == 999 || num >= 1000){
            counter = 0;
            send = "999";
        }else{
            counter = 0;
            send = "000";
        }
        counter ++;
        return send;
    }
    /*
     *連線開關
     */
    public static boolean ServiceActive = false;
    /**
     * Set to true when the server asks the app to close and when the crash dialog is confirmed.
     */
    public static boolean ClosingApp = false;
    /*
     *測試開關
     */
    public static int TestMode = 0;
    /**
     * appClose, stopService and onTaskRemove are read once and cleared by the reader's
     * SocketException handler to decide what follows a closed socket. appClose, set by the close
     * branches, ends the thread quietly. stopService and onTaskRemove also finish every screen
     * through AllClose. isReconnected is set by Reconnected when it skips its dialog because a
     * screen is stopped.
     */
    public static boolean appClose = false;
    public static boolean stopService = false;
    public static boolean onTaskRemove = false;
    public static boolean isReconnected = false;
    /*
     *連線確認開關
     */
    public static boolean AliveCheck = false;
    /**
     * Set to true by the goIndex2 branch before it broadcasts "goIndex2".
     */
    public static boolean isEmpty = false;

    /*
     *連線方法
     */
    @Override
    public void onCreate() {
        // Registers for the screens' actions, opens the preferences and starts the thread that
        // owns the connection. onCreate returns at once, and all network work happens on that
        // thread.
        super.onCreate();
        ServiceActive = true;
        /*
         * 廣播開始
         */
        mReceiver = new MyReceiver();
        // MyReceiver receives only the actions listed in this filter. An action that MyReceiver
        // handles but that is not listed here is never delivered to it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("Start Login.");//登入1成功後去取一些資料 (Service)
        iFilter.addAction("GridView_0");//首頁一的九張圖片
        iFilter.addAction("GridView_1");
        iFilter.addAction("GridView_2");
        iFilter.addAction("GridView_3");
        iFilter.addAction("GridView_4");
        iFilter.addAction("GridView_5");
        iFilter.addAction("GridView_6");
        iFilter.addAction("GridView_7");
        iFilter.addAction("GridView_8");
        iFilter.addAction("GridView2_0");//首頁二的九張圖片
        iFilter.addAction("GridView2_1");
        iFilter.addAction("GridView2_2");
        iFilter.addAction("GridView2_3");
        iFilter.addAction("GridView2_4");
        iFilter.addAction("GridView2_5");
        iFilter.addAction("GridView2_6");
        iFilter.addAction("GridView2_7");
        iFilter.addAction("GridView2_8");
        iFilter.addAction("Notice Setting Finish.");//通知內容設定按下確定
        iFilter.addAction("Update Password.");//修改密碼
        iFilter.addAction("Get Password.");//,忘記密碼
        iFilter.addAction("Password Input.");//帳號密碼輸入按下確定
        iFilter.addAction("getTitle.");// 所有功能
        iFilter.addAction("sendTitle.");// 初版
        iFilter.addAction("getData.");//資料查詢的送出
        iFilter.addAction("getCheck.");//確認1~5有無打勾 以傳進Service
        iFilter.addAction("sendPush.");//推送選擇 以傳進Service
        iFilter.addAction("001.P1");//資料查詢後點切換後的回應 (送出產品代碼和產品名稱)
        iFilter.addAction("001.P2");//資料查詢後點切換後的回應 (送出產品代碼和產品名稱)
        iFilter.addAction("001.P3");//資料查詢後點切換後的回應 (送出產品代碼和產品名稱)
        iFilter.addAction("001.P4");//資料查詢後點切換後的回應 (送出產品代碼和產品名稱)
        iFilter.addAction("001.P5");//資料查詢後點切換後的回應 (送出產品代碼和產品名稱)
        iFilter.addAction("001.P6");//資料查詢後點切換後的回應 (送出產品代碼和產品名稱)
        iFilter.addAction("002.P1");//資料查詢後點切換後的回應 上月目標 (送出產品代碼和直營或虛擬)
        iFilter.addAction("002.P2");//資料查詢後點切換後的回應 本月金額 (送出產品代碼和直營或虛擬)
        iFilter.addAction("002.P3");//資料查詢後點切換後的回應 本月達成率 (送出產品代碼和直營或虛擬)
        iFilter.addAction("002.P13");//資料查詢後點切換後的回應 本季達成率 (送出產品代碼和直營或虛擬)
        iFilter.addAction("008.P1");//資料查詢後點切換後的回應 上月目標 (送出產品代碼和直營或虛擬)
        iFilter.addAction("008.P2");//資料查詢後點切換後的回應 本月金額 (送出產品代碼和直營或虛擬)
        iFilter.addAction("008.P3");//資料查詢後點切換後的回應 本月達成率 (送出產品代碼和直營或虛擬)
        iFilter.addAction("008.P13");//資料查詢後點切換後的回應 本季達成率 (送出產品代碼和直營或虛擬)
        iFilter.addAction("003.P1");//資料查詢後點切換後的回應 始業日/截止日 (送出產品代碼)
        iFilter.addAction("003.P2");//資料查詢後點切換後的回應 等待期 (送出產品代碼)
        iFilter.addAction("003.P3");//資料查詢後點切換後的回應 本月達成 (送出產品代碼)
        iFilter.addAction("003.P4");//資料查詢後點切換後的回應 審查時程 (送出產品代碼)
        iFilter.addAction("004.P1");//資料查詢後點切換後的回應 本月賣出 (送出產品代碼)
        iFilter.addAction("004.P2");//資料查詢後點切換後的回應 本月買進 (送出產品代碼)
        iFilter.addAction("004.P3");//資料查詢後點切換後的回應 前月賣出 (送出產品代碼)
        iFilter.addAction("004.P4");//資料查詢後點切換後的回應 前月買進 (送出產品代碼)
        iFilter.addAction("004.P5");//資料查詢後點切換後的回應 本季賣出 (送出產品代碼)
        iFilter.addAction("004.P6");//資料查詢後點切換後的回應 本季買進 (送出產品代碼)
        iFilter.addAction("004.P7");//資料查詢後點切換後的回應 本期賣出 (送出產品代碼)
        iFilter.addAction("004.P8");//資料查詢後點切換後的回應 本期買進 (送出產品代碼)
        iFilter.addAction("005.P1");//資料查詢後點切換後的回應 住院日額 (送出產品代碼)
        iFilter.addAction("005.P2");//資料查詢後點切換後的回應 住院手術 (送出產品代碼)
        iFilter.addAction("005.P3");//資料查詢後點切換後的回應 骨折殘廢 (送出產品代碼)
        iFilter.addAction("005.P4");//資料查詢後點切換後的回應 重大疾病 (送出產品代碼)
        iFilter.addAction("005.P5");//資料查詢後點切換後的回應 重大傷病 (送出產品代碼)
        iFilter.addAction("005.P6");//資料查詢後點切換後的回應 癌症醫療 (送出產品代碼)
        iFilter.addAction("005.P7");//資料查詢後點切換後的回應 醫療單次 (送出產品代碼)
        iFilter.addAction("005.P8");//資料查詢後點切換後的回應 醫療實支 (送出產品代碼)
        iFilter.addAction("005.P9");//資料查詢後點切換後的回應 功能單次 (送出產品代碼)
        iFilter.addAction("005.P10");//資料查詢後點切換後的回應 功能實支 (送出產品代碼)
        iFilter.addAction("006.P1");//資料查詢後點切換後的回應 本月銷售 (送出產品代碼)
        iFilter.addAction("006.P2");//資料查詢後點切換後的回應 本月女性 (送出產品代碼)
        iFilter.addAction("006.P3");//資料查詢後點切換後的回應 上月銷售 (送出產品代碼)
        iFilter.addAction("006.P4");//資料查詢後點切換後的回應 上月女性 (送出產品代碼)
        iFilter.addAction("006.P5");//資料查詢後點切換後的回應 本季銷售 (送出產品代碼)
        iFilter.addAction("006.P6");//資料查詢後點切換後的回應 本季女性 (送出產品代碼)
        iFilter.addAction("006.P7");//資料查詢後點切換後的回應 平均件數 (送出產品代碼)
        iFilter.addAction("007.P1");//資料查詢後點切換後的回應 最近十筆件數 (送出產品代碼)
        iFilter.addAction("007.P2");//資料查詢後點切換後的回應 一日效期失效 (送出產品代碼)
        iFilter.addAction("007.P3");//資料查詢後點切換後的回應 失效後再投保 (送出產品代碼)
        iFilter.addAction("007.P4");//資料查詢後點切換後的回應 失效後停效 (送出產品代碼)
        iFilter.addAction("007.P5");//資料查詢後點切換後的回應 當月復效 (送出產品代碼)
        iFilter.addAction("007.P6");//資料查詢後點切換後的回應 當季復效 (送出產品代碼)
        iFilter.addAction("Alive Check.");//確認連線正常中
        iFilter.addAction("001.BACK");// 6個產品圖片的
        iFilter.addAction("002.BACK");// 業績達成圖
        iFilter.addAction("003.BACK");// 核發狀況圖
        iFilter.addAction("004.BACK");// 新契約留存圖
        iFilter.addAction("005.BACK");// 醫療占比圖
        iFilter.addAction("006.BACK");// 女性契約圖
        iFilter.addAction("007.BACK");// 保單效力圖
        iFilter.addAction("008.BACK");// 服務專員圖
        iFilter.addAction("SocketClose.");//關閉連線 (Service)
        iFilter.addAction("Reconnected.");//重新連線
        iFilter.addAction("CloseApp.");//Session逾時結束
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // are delivered. Older versions have no such flag, so there only senders holding the app's
        // signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, iFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // The cast assumes the application class is GlobalVariable. The preferences must be open
        // before the thread below starts, because it reads the server address from them.
        cw = new ContextWrapper(getApplicationContext());
        global = (GlobalVariable) getApplicationContext();
        sp = getSharedPreferences(data, MODE_PRIVATE);

        // The connection runs on its own thread because Android refuses socket I/O on the main
        // thread. Everything CheckString does, including SQLite writes and image downloads, runs
        // on this thread as well, so a slow download delays the next read.
        new Thread(new Runnable() {     //開始連線
            @Override
            public void run() {
                try {
                    InetSocketAddress sAddr = new InetSocketAddress(sp.getString("IP", ""), Constant.INTERACTION_TCP_PORT); //IP
                    socket = new Socket();  //建立一個Socket連線

                    // connect gives up after 5 seconds. Once connected, a read that waits 30
                    // seconds without data throws SocketTimeoutException. Both cases reach the
                    // SocketTimeoutException handler below, which calls Reconnected.
                    socket.connect(sAddr, 5000);    //建立一個具有逾時設定的連線
                    socket.setSoTimeout(30000); //設定逾時為30秒
                    outputStream = new DataOutputStream(socket.getOutputStream());
                    inputStream = new DataInputStream(socket.getInputStream());
                    // Outgoing text is encoded as BIG5 and buffered, so every writer calls flush
                    // after write to put the bytes on the wire.
                    pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(outputStream, "BIG5")));
                    // One read returns at most 99999 bytes. A longer message arrives over several
                    // reads, and each piece is handled on its own, which is why data replies are
                    // collected in dataBuffer.
                    byte[] buff = new byte[99999];

                    // Seeds the version so that the first version reply carries a value instead of
                    // an empty string.
                    if( sp.getString("version","").equals("")){
                        sp.edit().putString("version","00.00").commit();
                    }
                    // Tells the screens that the connection is up. It is sent only after the
                    // streams exist, so a request sent in response finds pw ready.
                    Intent intent = new Intent();
                    intent.setAction("DismissDialog");
                    sendBroadcast(intent);
                    int i;
                    // read returns -1 only when the server closes its side. The loop then ends and
                    // Reconnected offers to reconnect.
                    while (( i = inputStream.read(buff, 0, 99999)) != -1 ) {    //條件：伺服器有傳送資料過來

                        in = new String(buff, 0, i, "BIG5");

                        // The control characters from global become visible tags such as [STX],
                        // [ETX] and [SP0]. Every later search and split looks for these tags, so a
                        // frame is only parsed correctly after this replacement.
                        in_new = in.replaceAll( global.stx+"", "[STX]").replaceAll( global.etx+"", "[ETX]" ).replaceAll( global.sp0+"", "[SP0]" ).replaceAll( global.sp1+"", "[SP1]" ).replaceAll( global.sp4+"", "[SP4]" ).replaceAll( global.sp5+"", "[SP5]" );

                        // Counts received reads, starting only once LoginActive is set, and
                        // stops at 4.
                        if(testCount == 0 && LoginActivity.LoginActive){
                            testCount ++;
                        }else if(testCount == 1){
                            testCount ++;
                        }else if(testCount == 2){
                            testCount ++;
                        }else if(testCount == 3){
                            testCount ++;
                        }

                        Log.d("ted","in_new = "+in_new);

                        /** 判斷字串含幾個STX **/
                        NumberOfKeyword(in_new);

                        // temp holds the text still to be processed, and check receives each frame
                        // cut from its front.
                        String temp = in_new;  //把傳入的in_new暫存起來
                        String check = "";
                        if(STXCount > 0 ){
                            // 結果不使用,但封包格式錯誤時會拋出例外
                            temp.substring(temp.indexOf("STX") - 1, temp.indexOf("ETX") + 4);
                            while(STXCount > 1 ){   //判斷有幾個STX,如果超過一個STX，就封包黏在一起，就必須執行下面動作,
                                // The frame runs from the "[" before the first STX to the "]"
                                // after the first ETX. For example, in "[STX]AB[ETX][STX]CD[ETX]"
                                // STX is at 1 and ETX at 8, so check is characters 0 to 11,
                                // "[STX]AB[ETX]", which CheckString handles. temp becomes
                                // "[STX]CD[ETX]", the count drops to 1, and that last frame is
                                // handled after the loop.
                                check = temp.substring(temp.indexOf("STX") - 1, temp.indexOf("ETX") + 4);    //去除一個STX和ETX的位置，避免兩個封包黏再一起
                                in_new = check;
                                CheckString();
                                // Dropping check.length() characters assumes the frame started at
                                // the front of temp, which holds when the read begins with [STX].
                                temp = temp.substring(check.length());
                                NumberOfKeyword(temp);  //再次查詢剩下的字串含幾個STX
                            }
                        }
                        // Whatever remains, a single frame or part of one, becomes the current
                        // message for the final CheckString call.
                        in_new = temp;
                        // dataCheck is the 13 characters at 14..26, and closeApp is everything from
                        // 14 on. A shorter read, such as the last piece of a data reply, gives empty
                        // text there.
                        dataCheck = in_new.length() >= 27 ? in_new.substring(14, 27) : "";
                        closeApp = in_new.length() >= 14 ? in_new.substring(14) : "";
                        CheckString();
                    }
                    /*
                     *斷線重新連接
                     */
                    Reconnected();
                } catch(SocketException e) {
                    // A closed socket lands here, whether this app closed it or the network
                    // dropped it. The flags are checked in order and the first one that is set
                    // decides what happens. Each is cleared as it is used, so the next failure is
                    // judged afresh.
                    e.printStackTrace();
                    if(LoginActivity.Reconnected) { //判斷如果是Login畫面則要重新執行
                        LoginActivity.Reconnected = false;
                        /*
                         *開始重連,防止逾時
                         */
                        final Intent service = new Intent(MyService.this, MyService.class);
                        // A running service gets no new onCreate, so it is stopped first and the
                        // start makes a new instance with a new socket.
                        stopSelf();
                        startService(service);
                        /*
                         *重新連線完成時的Toast
                         */
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        // Posted to the main thread because a Toast needs a Looper. It shows only
                        // while none of the ten OnStop flags is set.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!MainActivity.MainActivityOnStop
                                        && !LoginActivity.LoginActivityOnStop
                                        && !IndexActivity.IndexActivityOnStop
                                        && !DataSearch.DataSearchOnStop
                                        && !UpdatePassword.UpdatePasswordOnStop
                                        && !SettingSearch.SettingSearchOnStop
                                        && !NoticeSetting.NoticeSettingOnStop
                                        && !PasswordInput.PasswordInputOnStop
                                        && !ViewActivity.ViewActivityOnStop
                                        && !Index2Activity.Index2ActivityOnStop){
                                    Toast toast = Toast.makeText(MyService.this, "重新連線完成", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        });
                    }else if(LoginActivity.CloseApp){   //判斷如果是逾時登出則不可執行
                        // After a session timeout, every screen is finished instead of
                        // reconnecting.
                        LoginActivity.CloseApp = false;
                        AllClose();
                    } else if(appClose){
                        // The close branches of CheckString set appClose just before they close
                        // the socket. The read that then fails ends the thread here, with no
                        // dialog and no reconnect.
                        appClose = false;
                    } else if(stopService) {
                        // Set when the service is being shut down; here the screens are finished
                        // as well. onTaskRemoved sets onTaskRemove before stopSelf, and the socket
                        // close in onDestroy then brings the reader here.
                        stopService = false;
                        AllClose();
                    } else if(onTaskRemove){
                        onTaskRemove = false;
                        AllClose();
                    } else if(MainActivity.MainTimeOut) {//判斷如果是Main畫面重新連線則不執行
                        MainActivity.MainTimeOut = false;
                    } else if(MainActivity.MainReconnect) {//判斷如果是Main畫面的重新連線
                        MainActivity.MainReconnect = false;
                        // The restart is posted to the main thread. It stops this instance first,
                        // so that startService creates a new instance whose onCreate connects
                        // again.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                        /*
                         *關閉重連,防止逾時
                         */
                                stopSelf();
                                Intent reconnect = new Intent(MyService.this, MyService.class);
                                startService(reconnect);
                            }
                        });
                        /*
                         *連線中的Dialog
                         */
                        if(MainActivity.MainActive) {
                            // OpenDialog lets the main screen show its connecting dialog while the
                            // new instance connects. The new instance broadcasts DismissDialog
                            // once its streams are ready.
                            Intent intent = new Intent();
                            intent.setAction("OpenDialog");
                            sendBroadcast(intent);
                        }
                    }else{
                        //  避免Activity關閉但Service持續開啟
                        if(MainActivity.MainActive){
                            // With no flag set, the drop is unexpected. The main screen is told,
                            // and MainActive is cleared so that a later failure skips this
                            // broadcast. Reconnected then offers the choice.
                            MainActivity.MainActive = false;
                            Intent intent = new Intent();
                            intent.setAction("Socket Error.");
                            sendBroadcast(intent);
                        }
                        /*
                     * 斷線重新連接
                     */
                        Reconnected();
                    }
                } catch (FileNotFoundException e) {
                    // Thrown by SaveImage when the HTTP server does not have the image, since
                    // getInputStream reports an absent resource this way. CheckString does not
                    // catch it, so it ends the reader loop. The image name is cut from the
                    // exception text, from after the last "/" to three characters past the last
                    // ".", and is then URL-decoded. For example, ".../a+b.png" gives "a+b.png" and
                    // then "a b.png".
                    e.printStackTrace();
                    String error = e.toString();
                    String[] IE = error.substring(error.lastIndexOf("/") + 1 , error.lastIndexOf(".") + 4 ).split("/");
                    String imageName = null;
                    try {
                        imageName = URLDecoder.decode(IE[0], "UTF8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // If decoding throws, imageName is still null and null is added to the list.
                    errorImage.add(imageName);
                    // Stopping with a failed image makes onDestroy close the socket while
                    // MainActive is set. "ImageError." then tells the screens.
                    stopSelf();
                    Intent ImageError = new Intent();
                    ImageError.setAction("ImageError.");
                    sendBroadcast(ImageError);
                } catch (SocketTimeoutException e) {
                    // When no data arrives within the read timeout, or connect times out, the
                    // connection is treated as lost.
                    e.printStackTrace();// *** 連線逾時 ***
                    Reconnected();
                } catch (IOException e) {
                    // Any other I/O failure, such as an image that fails part-way through, is
                    // treated as a dropped connection. The main screen is told only while
                    // MainActive is set.
                    e.printStackTrace();
                    //  避免Activity關閉但Service持續開啟
                    if(MainActivity.MainActive){
                        Intent intent = new Intent();
                        intent.setAction("Socket Error.");
                        sendBroadcast(intent);
                    }
                    Reconnected();
                }catch (Exception e) {
                    // Unchecked errors thrown while handling a frame also end the reader loop
                    // here, followed by the reconnect prompt.
                    e.printStackTrace();
                	e.printStackTrace();
                    Reconnected();
                }
            }
        }).start();

    }

    /**
     * Called after "getCheck." replies, so each parsed set of checkbox values is handed out once.
     */
    private void clearCheck() {
        check1 = null;
        check2 = null;
        check3 = null;
        check4 = null;
        check5 = null;
    }

    //檔案刪除
    public static boolean deleteFolder(File file) {
        // Removes image files under file. A plain file is deleted when its path contains jpg, png
        // or gif in any letter case. In a directory, only children whose path contains one of
        // those are visited, so other files stay. The directory itself goes only if that leaves it
        // empty, because File.delete does not remove a non-empty directory. CheckString calls this
        // on the files directory when a full download starts and ignores the result.
        if (file.exists()) {//判斷是否待刪除目錄是否存在
            if (file.isFile()) {//如果只有一個檔案
                if (file.getPath().toLowerCase(Locale.ENGLISH).contains("jpg") ||
                    file.getPath().toLowerCase(Locale.ENGLISH).contains("png") ||
                    file.getPath().toLowerCase(Locale.ENGLISH).contains("gif")) {
                    file.delete();
                }
            }else if (file.isDirectory()){//如果是多個檔案
                //系緩每一個檔案,而每一個檔案將會自成一個遞迴函式
                File[] tempList = file.listFiles();

                if (tempList != null) {
                    for (int i = 0; i < tempList.length; i++){
                        if (tempList[i].getPath().toLowerCase(Locale.ENGLISH).contains("jpg") ||
                            tempList[i].getPath().toLowerCase(Locale.ENGLISH).contains("png") ||
                            tempList[i].getPath().toLowerCase(Locale.ENGLISH).contains("gif")) {
                            deleteFolder(tempList[i]);//讀取全部路徑,並做遞迴
                        }
                    }
                }
            }if (!file.delete()) {//刪除目錄條件 ， 若未刪除成功直接離開
                return false;
            }
        }return true;//刪除成功
    }

    /**
     * All setup happens in onCreate, so a repeated startService on a running instance only reaches
     * this method and does not open a second connection.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
        //START_NOT_STICKY : Service被系統終止後不會自動重啟
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs when the app is removed from recents. onDestroy, reached through stopSelf, closes the
     * socket, and the reader's handler then finds onTaskRemove set and finishes the screens.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);// before application is killed

        //當使用者將APP從背景清除,進行關閉Service
        onTaskRemove = true;
        this.stopSelf();

    }

    /**
     * Marks the service inactive, closes the connection and unregisters the receiver. Closing the
     * socket wakes the reader thread, whose handler reads the static flags to decide what comes
     * next, so callers set those flags before stopSelf.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        BadgeUtil.stopCheck(MyService.this);//關閉BadgeUtil

        //Service正在執行與否...
        ServiceActive = false;
        //關閉Service的時候，若是圖片下載失敗則關閉Socket
        //MainisActivity為了區分HOME鍵進入背景或是使用者結束該應用
        if (errorImage.size() > 0 && MainActivity.MainActive) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (errorImage.size() <= 0) {
            if (LoginActivity.Reconnected || LoginActivity.CloseApp){
                try {
                    if (socket != null){
                        socket.close();
                    }if (inputStream != null) {
                        inputStream.close();
                    }if (outputStream != null)
                        outputStream.close();

                    if (pw != null)
                        pw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (socket != null){
                        socket.close();
                    }if (inputStream != null){
                        inputStream.close();
                    }if (outputStream != null){
                        outputStream.close();
                    }if (pw != null){
                        pw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //unregisterReceiver
        unregisterReceiver(mReceiver);
    }

    /**
     * Empties all eight page tables when the first page download begins, so the rows inserted
     * afterwards are the only ones that UpdateButton ranks.
     */
    public void clearDataBase() {
        setDataBase();
        sql.delete("page1_table", null, null);
        sql.delete("page2_table", null, null);
        sql.delete("page3_table", null, null);
        sql.delete("page4_table", null, null);
        sql.delete("page5_table", null, null);
        sql.delete("page6_table", null, null);
        sql.delete("page7_table", null, null);
        sql.delete("page8_table", null, null);
        sql.close();
    }


    /**
     * Parses one page layout for the page chosen by choose. Each segment is tested against every
     * rule in turn: index title, background colour, back code, page row and image download. One
     * segment can therefore trigger several rules. Image download failures propagate to the caller
     * and from there to the reader thread's handlers.
     */
    public void convertString(String message) throws IOException {
        setDataBase();
        // Turning "[" into "]" and splitting on "]" separates values from tags. For example,
        // "P2=b.png[SP4]Go[SP5]More" gives "P2=b.png", "SP4", "Go", "SP5", "More". Where two tags
        // meet, an empty segment appears between them.
        String[] getData = message.replaceAll("\\[","]").split("]");
        for (int i = 0; i < getData.length; i++) {
            //下載首頁的標題文字
            if (choose == 8 ) {
                if (getData[i].contains("T1=")) {
                    String title = getData[i].substring(getData[i].indexOf("=") + 1);
                    sp.edit().putString("INDEX_TITLE",title).apply();
                    sp.edit().putString("INDEX_TITLE_DEFAULT",title).apply();

                }
            }

            //下載各頁面的背景顏色
            if (getData[i].toLowerCase(Locale.ENGLISH).contains("backcolor") ||
                    getData[i].contains("BackColor")) {
                // The segment is reduced to its value in place, so later rules see only the hex
                // digits. For example, "BackColor=FF0000" becomes "FF0000", which has no "=" and
                // is not stored as a page row. Color.parseColor("#FF0000") gives 0xFFFF0000, which
                // is saved as the int -65536. An empty value is skipped because "#" alone does not
                // parse.
                getData[i] = getData[i].substring(getData[i].indexOf("=") + 1);
                int toColor;
                if (!getData[i].equals("")) {
                    if (choose == 1) {//1:登入頁面
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_LOGIN",toColor).commit();
                    } else if (choose == 2) {//2:首頁
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_INDEX",toColor).commit();

                    } else if (choose == 3) {//3:資料
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_DATA",toColor).commit();

                    } else if (choose == 4) {//4:上傳
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_UPDATE",toColor).commit();

                    } else if (choose == 5) {//5:提醒
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_NOTICE",toColor).commit();

                    } else if (choose == 6) {//6:設定
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_SETTING",toColor).commit();
                    } else if (choose == 7) {//7:輸入
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_INPUT",toColor).commit();
                    } else if (choose == 8) {//8:子首頁
                        toColor = Color.parseColor("#" + getData[i]);
                        sp.edit().putInt("BACK_INDEX2",toColor).commit();
                    }
                }
            }

            //解析<<上一頁>>代碼
            if ( getData [i].contains("Back=") || getData[i].toLowerCase(Locale.ENGLISH).contains("back=")) {
                // The code sits two segments on, after an SP4 tag: "Back=[SP4]000" splits into
                // "Back=", "SP4", "000". Only "000" and "990" are stored.
                if (getData[i + 1].equals("SP4")) {
                    if (getData[i + 2].equals("000")) {
                        sp.edit().putString("BACKBUTTON","000").commit();
                    } else if (getData[i + 2].equals("990")) {
                        sp.edit().putString("BACKBUTTON","990").commit();
                    }
                }
            }

            //頁面數據
            if ((getData[i].contains("=") && getData[i].toLowerCase(Locale.ENGLISH).contains("p"))
                    || (getData[i].contains("=") && getData[i].contains("P"))) {
                // A segment holding "=" and a p is one position of the page and becomes one table
                // row. The image column keeps the whole segment, such as "P1=a.png", which
                // UpdateButton later matches on "P1=". If SP4 follows, the next segment is the
                // button value. If SP5 then follows, the segment after it is the info value.
                // Anything absent is stored as "NoData". For example, "P2=b.png", "SP4", "Go",
                // "SP5", "More" gives button "Go" and info "More".
                if (choose == 1) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE1_IMAGE","NoData");
                        values.put("PAGE1_BUTTON","NoData");
                        values.put("PAGE1_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE1_IMAGE",getData[i]);
                            values.put("PAGE1_BUTTON",getData[i + 2]);
                            values.put("PAGE1_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE1_IMAGE",getData[i]);
                            values.put("PAGE1_BUTTON",getData[i + 2]);
                            values.put("PAGE1_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE1_IMAGE",getData[i]);
                        values.put("PAGE1_BUTTON","NoData");
                        values.put("PAGE1_INFO","NoData");
                    }
                    sql.insert("page1_table",null, values);
                } else if (choose == 2) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE2_IMAGE","NoData");
                        values.put("PAGE2_BUTTON","NoData");
                        values.put("PAGE2_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE2_IMAGE",getData[i]);
                            values.put("PAGE2_BUTTON",getData[i + 2]);
                            values.put("PAGE2_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE2_IMAGE",getData[i]);
                            values.put("PAGE2_BUTTON",getData[i + 2]);
                            values.put("PAGE2_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE2_IMAGE",getData[i]);
                        values.put("PAGE2_BUTTON","NoData");
                        values.put("PAGE2_INFO","NoData");
                    }
                    sql.insert("page2_table",null, values);
                } else if (choose == 3) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE3_IMAGE","NoData");
                        values.put("PAGE3_BUTTON","NoData");
                        values.put("PAGE3_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE3_IMAGE",getData[i]);
                            values.put("PAGE3_BUTTON",getData[i + 2]);
                            values.put("PAGE3_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE3_IMAGE",getData[i]);
                            values.put("PAGE3_BUTTON",getData[i + 2]);
                            values.put("PAGE3_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE3_IMAGE",getData[i]);
                        values.put("PAGE3_BUTTON","NoData");
                        values.put("PAGE3_INFO","NoData");
                    }
                    sql.insert("page3_table",null, values);
                } else if (choose == 4) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE4_IMAGE","NoData");
                        values.put("PAGE4_BUTTON","NoData");
                        values.put("PAGE4_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE4_IMAGE",getData[i]);
                            values.put("PAGE4_BUTTON",getData[i + 2]);
                            values.put("PAGE4_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE4_IMAGE",getData[i]);
                            values.put("PAGE4_BUTTON",getData[i + 2]);
                            values.put("PAGE4_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE4_IMAGE",getData[i]);
                        values.put("PAGE4_BUTTON","NoData");
                        values.put("PAGE4_INFO","NoData");
                    }
                    sql.insert("page4_table",null, values);
                } else if (choose == 5) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE5_IMAGE","NoData");
                        values.put("PAGE5_BUTTON","NoData");
                        values.put("PAGE5_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE5_IMAGE",getData[i]);
                            values.put("PAGE5_BUTTON",getData[i + 2]);
                            values.put("PAGE5_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE5_IMAGE",getData[i]);
                            values.put("PAGE5_BUTTON",getData[i + 2]);
                            values.put("PAGE5_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE5_IMAGE",getData[i]);
                        values.put("PAGE5_BUTTON","NoData");
                        values.put("PAGE5_INFO","NoData");
                    }
                    sql.insert("page5_table",null, values);
                } else if (choose == 6) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE6_IMAGE","NoData");
                        values.put("PAGE6_BUTTON","NoData");
                        values.put("PAGE6_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE6_IMAGE",getData[i]);
                            values.put("PAGE6_BUTTON",getData[i + 2]);
                            values.put("PAGE6_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE6_IMAGE",getData[i]);
                            values.put("PAGE6_BUTTON",getData[i + 2]);
                            values.put("PAGE6_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE6_IMAGE",getData[i]);
                        values.put("PAGE6_BUTTON","NoData");
                        values.put("PAGE6_INFO","NoData");
                    }
                    sql.insert("page6_table",null, values);
                } else if (choose == 7) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE7_IMAGE","NoData");
                        values.put("PAGE7_BUTTON","NoData");
                        values.put("PAGE7_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE7_IMAGE",getData[i]);
                            values.put("PAGE7_BUTTON",getData[i + 2]);
                            values.put("PAGE7_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE7_IMAGE",getData[i]);
                            values.put("PAGE7_BUTTON",getData[i + 2]);
                            values.put("PAGE7_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE7_IMAGE",getData[i]);
                        values.put("PAGE7_BUTTON","NoData");
                        values.put("PAGE7_INFO","NoData");
                    }
                    sql.insert("page7_table",null, values);
                } else if (choose == 8) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE8_IMAGE","NoData");
                        values.put("PAGE8_BUTTON","NoData");
                        values.put("PAGE8_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        if (getData[i + 3].equals("SP5")) {
                            values.put("PAGE8_IMAGE",getData[i]);
                            values.put("PAGE8_BUTTON",getData[i + 2]);
                            values.put("PAGE8_INFO",getData[i + 4]);
                        } else {
                            values.put("PAGE8_IMAGE",getData[i]);
                            values.put("PAGE8_BUTTON",getData[i + 2]);
                            values.put("PAGE8_INFO","NoData");
                        }
                    } else {
                        values.put("PAGE8_IMAGE",getData[i]);
                        values.put("PAGE8_BUTTON","NoData");
                        values.put("PAGE8_INFO","NoData");
                    }
                    sql.insert("page8_table",null, values);
                }

            }

            //下載圖片
            if (getData[i].contains(".jpg") || getData[i].contains(".png") ||
                    getData[i].contains(".jpg") ||
                    getData[i].toLowerCase(Locale.ENGLISH).contains(".jpg") ||
                    getData[i].toLowerCase(Locale.ENGLISH).contains(".png") ||
                    getData[i].toLowerCase(Locale.ENGLISH).contains(".gif")) {

                // This runs after the row insert, so the table keeps "P1=a.png" while the download
                // uses only "a.png". The name is URL-encoded for the path, so "a b.png" is
                // requested as "a+b.png" from port 40003 on the same host as the socket. The file
                // is saved under the plain name.
                getData[i] = getData[i].substring(getData[i].indexOf("=") + 1);
                String filename = URLEncoder.encode(getData[i],"UTF8");
                String Url ="http://" + sp.getString("IP","") + ":40003/" + filename;
                SaveImage(Url,getData[i]);
            }
        }
    }

    //Updates the button and info columns of one page table, then tells the matching screen to refresh.
    private void UpdateButton(ArrayList<String> pageNumber, ArrayList<String> pageButton, ArrayList<String> imageName,
            ArrayList<String> buttonChanged, ArrayList<String> buttonValue, ArrayList<String> infoChanged, ArrayList<String> infoValue,
            boolean isToast) {
        Log.v("ted", "pageNumber = " + pageNumber + "\npageButton = " + pageButton + "\nimageName = " + imageName);
        setDataBase();
        // The rows come from the table of pageNumber.get(0). All entries of one call are treated
        // as belonging to that page, and callers pass at least one entry.
        Cursor cursor = select(pageNumber.get(0));
        cursor.moveToFirst();
        int count = cursor.getCount();
        String[] imageNames = new String[count];
        String[] secondColumn = new String[cursor.getCount()];
        String[] thirdColumn = new String[cursor.getCount()];
        for (int i = 0; i < count; i++) {
            imageNames[i] = cursor.getString(0);
            secondColumn[i] = cursor.getString(1);
            thirdColumn[i] = cursor.getString(2);
            cursor.moveToNext();
        }
        // Rows are ranked by position: for n from 1 to the row count, every image value containing
        // "Pn=" is appended. For example, rows "P2=b.png", "P1=a.png", "P3=c.png" give sort_image
        // "P1=a.png", "P2=b.png", "P3=c.png". sort_image.get(n - 1) is then the row for Pn, as
        // long as each position has exactly one row, which the download padding provides.
        sort_image.clear();
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                if (imageNames[j].contains("P" + (i + 1) + "=")) {
                    sort_image.add(imageNames[j]);
                }
            }
        }
        // Only the button and info columns are updated. The image column stays as downloaded, and
        // the new image names reach the screen through the newImage extra. SQLite column names
        // ignore case, so "page1_button" addresses the PAGE1_BUTTON column that convertString
        // filled.
        ContentValues values = new ContentValues();
        // Page 001 handles P1 to P6, and it refreshes through "Update Finish." with LoginActivity
        // as the screen checked.
        if (pageNumber.get(0).equals("001")) {
            for (int i = 0; i < pageNumber.size(); i++) {
                // Each position Pn updates the row ranked n, and positions without a case here,
                // such as P7 on page 1, are ignored. The button value is written when
                // buttonChanged is "true" and the info value when infoChanged is "true". Each
                // update matches its row by the row's full image value.
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page1_button", buttonValue.get(i));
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
            // newImage pairs each position with its image in entry order, such as "P3=c.png".
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            // With isToast true, the broadcast goes out only if BadgeUtil.isRunning reports
            // LoginActivity. With isToast false it is sent regardless. Each page below follows the
            // same rule with its own screen.
            if (isToast) {
                if (BadgeUtil.isRunning(this, LoginActivity.class)) {
                    Intent intent = new Intent();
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
            // Page 002 handles P1 to P13 in page2_table and refreshes IndexActivity through
            // "goIndex".
            for (int i = 0; i < pageNumber.size(); i++) {
                if (pageButton.get(i).equals("P1")) {
                    values.clear();
                    if (buttonChanged.get(i).equals("true")) {
                        values.put("page2_button", buttonValue.get(i));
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
            String[] newImage = new String[pageButton.size()];
            for (int i = 0; i < pageButton.size(); i++) {
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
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
            // Page 003 handles P1 to P4 in page3_table and refreshes DataSearch through "goData".
            // With isToast false the broadcast is sent whether or not DataActive is set.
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
                if (BadgeUtil.isRunning(this, DataSearch.class)) {
                    Intent intent = new Intent();
                    intent.setAction("goData");
                    intent.putExtra("newImage", newImage);
                    intent.putExtra("isToast", isToast);
                    sendBroadcast(intent);
                }
            } else if (DataSearch.DataActive) {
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
            // Page 004 handles P1 to P8 in page4_table and refreshes UpdatePassword through "Into
            // UpdatePassword.".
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
            // Page 005 handles P1 to P10 in page5_table and refreshes NoticeSetting through "Into
            // NoticeSetting.".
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
            // Page 006 handles P1 to P7 in page6_table and refreshes SettingSearch through
            // "goSetting".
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
            // Page 007 handles P1 to P6 in page7_table and refreshes PasswordInput through "To
            // Password Input.".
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
            // Page 008 handles P1 to P13 in page8_table and refreshes Index2Activity through
            // "goIndex2".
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
            String[] newImage = new String[pageButton.size()];
            // Page 8 also carries a title. The entry whose position is "T1" supplies the title
            // extra and still appears in newImage as "T1=...". Without a T1 entry the extra is
            // null.
            String title = null;
            for (int i = 0; i < pageButton.size(); i++) {
                if (pageButton.get(i).equals("T1")) {
                    title = imageName.get(i);
                }
                newImage[i] = pageButton.get(i) + "=" + imageName.get(i);
            }
            if (isToast) {
                if (BadgeUtil.isRunning(this, Index2Activity.class)) {
                    Intent intent = new Intent();
                    intent.setAction("goIndex2");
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
        // The helper opened by setDataBase is closed here, so the next database user opens a new
        // one.
        sql.close();
        dbHelper.close();
        cursor.close();
        sort_image.clear();
        values.clear();
    }

    /**
     * Opens the database through a new DataBase helper on each call. getReadableDatabase returns
     * the same writable database once it has been opened for writing, so sql accepts the inserts,
     * updates and deletes made through it.
     */
    public void setDataBase() {
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    // Queries the page table chosen by the page code, or else by the page currently shown
    private Cursor select(String selectKeyword) {
        // Returns a cursor over the image, button and info columns of every row, in table order.
        // For a code outside 001 to 008, it falls back to the first screen flag that is set, in
        // the order listed, and returns null when none is set.
        Cursor cursor = null;

        if (selectKeyword.equals("001")){
            String[] columns = new String[]{"page1_image","page1_button","page1_info"};
            cursor = sql.query("page1_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("002")){
            String[] columns = new String[]{"page2_image","page2_button","page2_info"};
            cursor = sql.query("page2_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("003")){
            String[] columns = new String[]{"page3_image","page3_button","page3_info"};
            cursor = sql.query("page3_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("004")){
            String[] columns = new String[]{"page4_image","page4_button","page4_info"};
            cursor = sql.query("page4_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("005")){
            String[] columns = new String[]{"page5_image","page5_button","page5_info"};
            cursor = sql.query("page5_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("006")){
            String[] columns = new String[]{"page6_image","page6_button","page6_info"};
            cursor = sql.query("page6_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("007")){
            String[] columns = new String[]{"page7_image","page7_button","page7_info"};
            cursor = sql.query("page7_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (selectKeyword.equals("008")){
            String[] columns = new String[]{"page8_image","page8_button","page8_info"};
            cursor = sql.query("page8_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (LoginActivity.LoginActive){
            String[] columns = new String[]{"page1_image","page1_button","page1_info"};
            cursor = sql.query("page1_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (IndexActivity.IndexActive){
            String[] columns = new String[]{"page2_image","page2_button","page2_info"};
            cursor = sql.query("page2_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (DataSearch.DataActive){
            String[] columns = new String[]{"page3_image","page3_button","page3_info"};
            cursor = sql.query("page3_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (UpdatePassword.UpdateActive){
            String[] columns = new String[]{"page4_image","page4_button","page4_info"};
            cursor = sql.query("page4_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (NoticeSetting.NoticeActive){
            String[] columns = new String[]{"page5_image","page5_button","page5_info"};
            cursor = sql.query("page5_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (SettingSearch.SettingActive){
            String[] columns = new String[]{"page6_image","page6_button","page6_info"};
            cursor = sql.query("page6_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (PasswordInput.InputActive){
            String[] columns = new String[]{"page7_image","page7_button","page7_info"};
            cursor = sql.query("page7_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (Index2Activity.Index2Active){
            String[] columns = new String[]{"page8_image","page8_button","page8_info"};
            cursor = sql.query("page8_table", columns,
                    null, null,
                    null, null, null);
        }

        return cursor;
    }

    /**
     * Removes one keep-alive marker from in_new, checking linkCheck_1 before linkCheck_2, and
     * broadcasts "Alive Check.", which MyReceiver answers by sending linkCheckReceive. The cut
     * covers the marker and up to 14 characters before it. If text comes before the cut, in_new
     * keeps only that text and drops what follows; otherwise it keeps what follows. For example,
     * with 4 characters before the cut, those 4 remain. Only the first occurrence is removed.
     */
    public void RemoveAliveCheck(){
        Intent intent;

        if (in_new.contains(global.linkCheck_1)) {
            intent = new Intent();
            intent.setAction("Alive Check.");
            sendBroadcast(intent);

            // The cut spans up to 14 characters before the marker plus the marker itself.
            String check = in_new.substring(Math.max(0, in_new.indexOf(global.linkCheck_1) - 14), in_new.indexOf(global.linkCheck_1) + global.linkCheck_1.length());

            if (in_new.substring(0, in_new.indexOf(check)).length() != 0) {
                in_new = in_new.substring(0, in_new.indexOf(check));
            }//保留alive判斷之前的訊息
            else {
                in_new = in_new.substring(in_new.indexOf(check) + check.length());
            }//保留alive判斷之後的訊息
        }
        else if (in_new.contains(global.linkCheck_2)) {
            intent = new Intent();
            intent.setAction("Alive Check.");
            sendBroadcast(intent);

            String check = in_new.substring(Math.max(0, in_new.indexOf(global.linkCheck_2) - 14), in_new.indexOf(global.linkCheck_2) + global.linkCheck_2.length());

            if (in_new.substring(0, in_new.indexOf(check)).length() != 0) {
                in_new = in_new.substring(0, in_new.indexOf(check));
            }//保留alive判斷之前的訊息
            else {
                in_new = in_new.substring(in_new.indexOf(check) + check.length());
            }//保留alive判斷之後的訊息
        }
    }

    /**
     * Offers to reconnect after the connection ends. Only when none of the ten OnStop flags is set
     * does it post to the main thread. There it either reports the first failed image through
     * "ImageError." or shows a dialog that cannot be dismissed without choosing. Otherwise it only
     * sets isReconnected.
     */
    public void Reconnected(){
        if (MainActivity.MainActivityOnStop == false & LoginActivity.LoginActivityOnStop == false & IndexActivity.IndexActivityOnStop == false & DataSearch.DataSearchOnStop == false & UpdatePassword.UpdatePasswordOnStop == false &
                SettingSearch.SettingSearchOnStop == false & NoticeSetting.NoticeSettingOnStop == false & PasswordInput.PasswordInputOnStop == false & ViewActivity.ViewActivityOnStop == false & Index2Activity.Index2ActivityOnStop == false) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Failed images take the "ImageError." path instead of the dialog, and only
                    // the first recorded name is sent.
                    if(errorImage.size() > 0){
                        Intent intent = new Intent();
                        intent.putExtra("ErrorImage", errorImage.get(0));
                        intent.setAction("ImageError.");
                        sendBroadcast(intent);
                    }
                    else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MyService.this);
                        dialog.setTitle("網路連線中斷，請按確定重新連線，或按取消結束程式。");
                        dialog.setCancelable(false);
                        // 確定 sets MainReconnect, stops this instance and starts a new one whose
                        // onCreate connects again. It then asks the main screen to show its
                        // connecting dialog.
                        dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                MainActivity.MainReconnect = true;

                                stopSelf();

                                Intent intent = new Intent(MyService.this, MyService.class);
                                startService(intent);

                                intent = new Intent();
                                intent.setAction("OpenDialog");
                                sendBroadcast(intent);
                            }
                        });

                        // 取消 closes the streams and socket, each only if it was created, then
                        // stops the service and finishes every screen.
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    if (inputStream != null) inputStream.close();
                                    if (outputStream != null) outputStream.close();
                                    if (pw != null) pw.close();
                                    if (socket != null) socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                stopSelf();

                                AllClose();
                            }
                        });

                        AlertDialog alertDialog = dialog.create();

                        // A Service has no activity window, so the dialog is given a system window
                        // type. When the app may draw over other apps, it uses
                        // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before that.
                        // Without that permission it uses TYPE_PRESENTATION from API 26. Before
                        // API 23 there is no runtime check, so TYPE_SYSTEM_ALERT is used directly.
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
                                    // Below API 26 a toast window needs neither the overlay
                                    // permission nor a window token.
                                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                                    alertDialog.show();
                                }
                            }
                        } else {
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alertDialog.show();
                        }
                    }
                }
            });
        }
        else {
            isReconnected = true;
        }
    }

    /**
     * Downloads url into the private file picName and returns picName. The "DownloadImageName."
     * broadcast goes out once the connection and the file are open, before any bytes are copied,
     * so a listener may see the file before it is complete. Bytes are copied in chunks of up to
     * 99999 and flushed after each chunk. Any IOException is rethrown after cleanup, and the
     * streams are closed in every case.
     */
    public String SaveImage(String url, String picName) throws IOException {
        URL Url = new URL(url);
        InputStream is = null;
        FileOutputStream outStream = null;
        try {
            is = Url.openConnection().getInputStream();
            outStream = openFileOutput(picName, Context.MODE_PRIVATE);

            Intent intent = new Intent();
            intent.putExtra("outputName", picName);
            intent.setAction("DownloadImageName.");
            sendBroadcast(intent);

            byte[] buffer = new byte[99999];
            int read = -1;
            while ((read = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
                outStream.flush();
            }

            return picName;
        } catch (IOException e) {
            // A partly written file would pass the exists() checks later, so it is removed.
            if (outStream != null) deleteFile(picName);
            throw e;
        } finally {
            if (outStream != null) outStream.close();
            if (is != null) is.close();
        }
    }

    /**
     * Sets the static ToastShow flag on eight screens. CheckString calls this after handling many
     * kinds of frame.
     */
    private void ToastShow(){
        LoginActivity.ToastShow = true;
        IndexActivity.ToastShow = true;
        DataSearch.ToastShow = true;
        UpdatePassword.ToastShow = true;
        NoticeSetting.ToastShow = true;
        SettingSearch.ToastShow = true;
        PasswordInput.ToastShow = true;
        Index2Activity.ToastShow = true;
    }

    /**
     * Appends one piece of a data reply to dataBuffer and decides whether the reply is complete.
     * If the piece holds both dataReceive markers, the span from 14 characters before the first
     * marker through the end of the second is removed first. The reply is complete when the buffer
     * starts with [STX], ends with [ETX] and its check matches global.data_check. Then DataCorrect
     * is set and DataLoading cleared; otherwise the reverse.
     */
    public void DataLoadingString(String s){
        String data = s;

        if(data.contains(global.dataReceive_1) & data.contains(global.dataReceive_2)){
            String data_remove_1 = data.substring(data.indexOf(global.dataReceive_1) - 14, data.indexOf(global.dataReceive_2) + global.dataReceive_2.length());
            data = data.replace(data_remove_1,"");
        }

        // The loop moves 500-character slices into dataBuffer and the append below adds the rest,
        // so the whole piece is added in order. For example, a 1200-character piece goes in as
        // 500, 500 and 200.
        while (data.length() > 500) {
            String temp = data.substring(0, 500);
            data = data.substring(500);
            dataBuffer += temp;
        }

        dataBuffer += data;
        // This takes the 13 characters at offsets 14 to 26 of the accumulated text. While the
        // buffer holds fewer than 27 characters, the check is empty and loading goes on.
        String check = dataBuffer.length() >= 27 ? dataBuffer.substring(14, 27) : "";
        if(dataBuffer.startsWith("[STX]") & dataBuffer.endsWith("[ETX]") & check.equals(global.data_check)) {
            DataCorrect = true;
            DataLoading = false;
        }
        else {
            DataCorrect = false;
            DataLoading = true;
        }
    }

    /**
     * Counts non-overlapping occurrences of "STX" in content and stores the count in STXCount
     * rather than returning it. For example, "[STX]A[ETX][STX]B[ETX]" gives 2.
     */
    private void NumberOfKeyword(String content) {
        int keywordCount = 0;
        int matchIndex = 0;

        while((matchIndex = content.indexOf("STX", matchIndex))!=-1) {
            //Increament the count and index for next iteration
            keywordCount++;
            matchIndex+= "STX".length();
        }
        STXCount = keywordCount;
    }

    /**
     * Finishes every screen that still holds a static reference to itself, after
     * Index2Activity.CheckActivity has run. It is static so that the exception handler and the
     * dialog listeners can call it. It does not stop this service itself.
     */
    public static void AllClose() {
        Index2Activity.CheckActivity();
        if (MainActivity.Main != null) {
            MainActivity.Main.finish();
        }
        if (LoginActivity.Login != null) {
            LoginActivity.Login.finish();
        }
        if (IndexActivity.Index != null) {
            IndexActivity.Index.finish();
        }
        if (Index2Activity.Index2 != null) {
            Index2Activity.Index2.finish();
        }
        if (DataSearch.Data != null) {
            DataSearch.Data.finish();
        }
        if (UpdatePassword.Update != null) {
            UpdatePassword.Update.finish();
        }
        if (SettingSearch.Setting != null) {
            SettingSearch.Setting.finish();
        }
        if (NoticeSetting.Notice != null) {
            NoticeSetting.Notice.finish();
        }
        if (PasswordInput.Password != null) {
            PasswordInput.Password.finish();
        }
        if (ViewActivity.Viewer != null) {
            ViewActivity.Viewer.finish();
        }
    }

    /**
     * Binding is not offered; screens reach the service through broadcasts only.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches the current frame. in holds the raw read and in_new the tagged frame, and the
     * first branch whose markers match handles it, so branch order decides between frames that
     * match several branches. Many branches call RemoveAliveCheck, reply with the header, a
     * SendCounter value and a fixed payload, parse in_new after dropping its 14-character prefix,
     * broadcast to the screens and call ToastShow. Values are read a fixed number of segments
     * after a marker. A frame that matches no branch gets no reply.
     */
    private void CheckString() throws IOException {
        // Version check. The reply carries the stored layout version, the Android release, this
        // app's version name and Constant.COMPANY between the versionCheckReceive parts. If the
        // package lookup fails, the version name is empty.
        if (in.contains(global.headerReceive) && in_new.contains(global.versionCheck)) {
            RemoveAliveCheck();
            PackageManager pm = getPackageManager();
            String versionName = "";
            try {
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            out = global.header + SendCounter(counter) + global.versionCheckReceive_1 + sp.getString("version", "") + global.versionCheckReceive_2 + Build.VERSION.RELEASE + global.versionCheckReceive_3 + versionName + global.versionCheckReceive_4 + Constant.COMPANY + global.versionCheckReceive_5;
            pw.write(out);
            pw.flush();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.systemCheck_1) && in_new.contains(global.systemCheck_2)) {
            // System check, answered with a fixed reply.
            RemoveAliveCheck();
            out = global.header + SendCounter(counter) + global.systemCheckReceive;
            pw.write(out);
            pw.flush();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_1_1) && in_new.contains(global.download_1_2)) {
            // First page download, which resets everything. Screens are told a download is
            // starting, cached images and all page tables are cleared, and the server gets its
            // reply before parsing starts. Positions P1 to P6 absent from the layout are appended
            // as "Pn=[SP1]", so each gets a row with "NoData" button and info that UpdateButton
            // can address. The trailing tag keeps a segment after "Pn=" for convertString to read.
            Intent intent = new Intent();
            intent.setAction("DownloadDialog.");
            sendBroadcast(intent);
            //刪除資料夾內的圖片
            File dir = new File(cw.getFilesDir().getPath());
            deleteFolder(dir);
            //刪除資料庫
            clearDataBase();
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_1;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            for (int i = 1; i <= 6; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            // DEFAULT_CHECK and DEFAULT_NUMBER are written for every segment up to the first one
            // containing "C1=". That segment stores true and the text after "C1=", and the loop
            // stops. With no such segment they end as false and empty. For example, segment
            // "001.C1=3" stores "3".
            for (String seg : in_new.replaceAll("\\[", "]").split("]")) {
                if (seg.contains("C1=")) {
                    sp.edit().putBoolean("DEFAULT_CHECK", true)
                            .putString("DEFAULT_NUMBER", seg.substring(seg.indexOf("C1=") + 3))
                            .apply();
                    break;
                } else {
                    sp.edit().putBoolean("DEFAULT_CHECK", false)
                            .putString("DEFAULT_NUMBER", "")
                            .apply();
                }
            }
            // choose must be set before convertString runs, because convertString picks the table
            // and the colour key from it.
            choose = 1;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page1_image", "page1_button", "page1_info"};
            Cursor c = sql.query("page1_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_2_1) && in_new.contains(global.download_2_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_2;
            // Pages 2 to 8 follow the same steps without the clearing: reply first, remove a
            // keep-alive marker, pad the absent positions (13 for page 2), and insert rows with
            // choose set to the page number.
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            for (int i = 1; i <= 13; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 2;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page2_image", "page2_button", "page2_info"};
            Cursor c = sql.query("page2_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_3_1) && in_new.contains(global.download_3_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_3;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            // Page 3 has four positions, P1 to P4.
            for (int i = 1; i <= 4; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 3;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page3_image", "page3_button", "page3_info"};
            Cursor c = sql.query("page3_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_4_1) && in_new.contains(global.download_4_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_4;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            // Page 4: a T1, T2 or T3 field absent from the layout sets UT1, UT2 or UT3, which
            // keeps that field out of the "004.P7" message. A field that is present leaves its
            // flag as it was. Positions are padded to P8.
            if (!in_new.contains("T1=")) {
                sp.edit().putBoolean("UT1", true).commit();
            }
            if (!in_new.contains("T2=")) {
                sp.edit().putBoolean("UT2", true).commit();
            }
            if (!in_new.contains("T3=")) {
                sp.edit().putBoolean("UT3", true).commit();
            }
            for (int i = 1; i <= 8; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 4;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page4_image", "page4_button", "page4_info"};
            Cursor c = sql.query("page4_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_5_1) && in_new.contains(global.download_5_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_5;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            // Page 5: for each of C1 to C5, an absent field sets its NC flag and blanks its
            // default. A present field stores the single character after "Cn=" if it parses as a
            // number. For example, "C2=1" stores "1", "C2=12" also stores "1", and "C2=x" stores
            // "" after the parse fails. Positions are padded to P10.
            if (!in_new.contains("C1=")) {
                sp.edit().putBoolean("NC1", true).commit();
                sp.edit().putString("default_C1", "").apply();
            } else {
                String sub = in_new.substring(in_new.indexOf("C1=") + 3, in_new.indexOf("C1=") + 4);
                try {
                    int a = Integer.parseInt(sub);
                    sp.edit().putString("default_C1", Integer.toString(a)).apply();
                } catch (NumberFormatException e) {
                    sp.edit().putString("default_C1", "").apply();
                    e.printStackTrace();
                }
            }
            if (!in_new.contains("C2=")) {
                sp.edit().putBoolean("NC2", true).commit();
                sp.edit().putString("default_C2", "").apply();
            } else {
                String sub = in_new.substring(in_new.indexOf("C2=") + 3, in_new.indexOf("C2=") + 4);
                try {
                    int b = Integer.parseInt(sub);
                    sp.edit().putString("default_C2", Integer.toString(b)).apply();
                } catch (NumberFormatException e) {
                    sp.edit().putString("default_C2", "").apply();
                    e.printStackTrace();
                }
            }
            if (!in_new.contains("C3=")) {
                sp.edit().putBoolean("NC3", true).commit();
                sp.edit().putString("default_C3", "").apply();
            } else {
                String sub = in_new.substring(in_new.indexOf("C3=") + 3, in_new.indexOf("C3=") + 4);
                try {
                    int c = Integer.parseInt(sub);
                    sp.edit().putString("default_C3", Integer.toString(c)).apply();
                } catch (NumberFormatException e) {
                    sp.edit().putString("default_C3", "").apply();
                    e.printStackTrace();
                }
            }
            if (!in_new.contains("C4=")) {
                sp.edit().putBoolean("NC4", true).commit();
                sp.edit().putString("default_C4", "").apply();
            } else {
                String sub = in_new.substring(in_new.indexOf("C4=") + 3, in_new.indexOf("C4=") + 4);
                try {
                    int d = Integer.parseInt(sub);
                    sp.edit().putString("default_C4", Integer.toString(d)).apply();
                } catch (NumberFormatException e) {
                    sp.edit().putString("default_C4", "").apply();
                    e.printStackTrace();
                }
            }
            if (!in_new.contains("C5=")) {
                sp.edit().putBoolean("NC5", true).commit();
                sp.edit().putString("default_C5", "").apply();
            } else {
                String sub = in_new.substring(in_new.indexOf("C5=") + 3, in_new.indexOf("C5=") + 4);
                try {
                    int e = Integer.parseInt(sub);
                    sp.edit().putString("default_C5", Integer.toString(e)).apply();
                } catch (NumberFormatException e) {
                    sp.edit().putString("default_C5", "").apply();
                    e.printStackTrace();
                }
            }
            for (int i = 1; i <= 10; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 5;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page5_image", "page5_button", "page5_info"};
            Cursor c = sql.query("page5_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_6_1) && in_new.contains(global.download_6_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_6;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            // Page 6 has seven positions, P1 to P7.
            for (int i = 1; i <= 7; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 6;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page6_image", "page6_button", "page6_info"};
            Cursor c = sql.query("page6_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_7_1) && in_new.contains(global.download_7_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_7;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            // Page 7: an absent T1 sets PT1, which keeps T1 out of the "007.P5" message. Positions
            // are padded to P6.
            if (!in_new.contains("T1=")) {
                sp.edit().putBoolean("PT1", true).commit();
            }
            for (int i = 1; i <= 6; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 7;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page7_image", "page7_button", "page7_info"};
            Cursor c = sql.query("page7_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_8_1) && in_new.contains(global.download_8_2)) {
            //回復
            out = global.header + SendCounter(counter) + global.downloadReceive_8;
            pw.write(out);
            pw.flush();
            RemoveAliveCheck();
            // Page 8 is padded to P13; convertString also stores its T1 title for this page only.
            for (int i = 1; i <= 13; i++) {
                if (!in_new.contains("P" + i + "=")) {
                    in_new += "P" + i + "=[SP1]";
                }
            }
            choose = 8;
            convertString(in_new);
            //=========取出表格資料===========
            String[] selectString = {"page8_image", "page8_button", "page8_info"};
            Cursor c = sql.query("page8_table", selectString, null, null, null, null, null);
            c.moveToFirst(); //第一筆
            int count = c.getCount(); //總共幾筆
            String[] array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = c.getString(0);
                c.moveToNext(); //下一筆
            }
            c.close();
            sql.close();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.updateVersion_1) && in_new.contains(global.updateVersion_2)) {
            // Version update. The new version is the segment after a "004" that is followed by
            // "SP0", and if several match, the last one wins. The reply echoes the stored value.
            // With no match, version is null, and putString with null removes the key, so the
            // reply then carries an empty string.
            Intent intent = new Intent();
            intent.setAction("Download Done.");
            sendBroadcast(intent);
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            String version = null;
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("004") && separated[i + 1].equals("SP0")) {
                    version = separated[i + 2];
                }
            }
            sp.edit().putString("version", version).commit();
            out = global.header + SendCounter(counter) + global.updateVersionReceive_1 + sp.getString("version", "") + global.updateVersionReceive_2;
            pw.write(out);
            pw.flush();
            ToastShow();
        } else if (dataCheck.equals(global.login) && in_new.endsWith(global.dialog_2) && !in_new.contains("png") && !in_new.contains("jpg") && !in_new.contains("gif")) {
            // Login layout without images. The T1 and T2 values go to LT1 and LT2, taking the text
            // after the last "=". LC1 is written as "2" for each segment before the first one
            // containing "C1=", and that segment's value is then kept. For example, segments "x"
            // and "001.C1=5" store "2" and then "5".
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            for (String s : separated) {
                if (s.contains("T1=")) {
                    sp.edit().putString("LT1", s.substring(s.lastIndexOf("=") + 1)).apply();
                }
                if (s.contains("T2=")) {
                    sp.edit().putString("LT2", s.substring(s.lastIndexOf("=") + 1)).apply();
                }
            }
            for (String s : separated) {
                if (s.contains("C1=")) {
                    sp.edit().putString("LC1", s.substring(s.lastIndexOf("=") + 1)).apply();
                    break;
                }else{
                    sp.edit().putString("LC1", "2").apply();
                }
            }
            Intent intent = new Intent();
            intent.setAction("Update Finish.");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.noticeSettingReceive_1) && in_new.contains(global.noticeSettingReceive_2)
                && in_new.contains(global.noticeSettingReceive_3) && in_new.contains(global.noticeSettingReceive_4) && in_new.contains(global.noticeSettingReceive_5) && in_new.contains(global.noticeSettingReceive_6)) {
            // Notice settings, matched only when all six markers are present. check1 to check5
            // take the text after "C1=" to "C5=", and each segment is matched to the first Cn it
            // contains. A field absent from the frame keeps its old value. If that value was never
            // set, the extra shows "Cn=null", since string concatenation turns null into "null".
            RemoveAliveCheck();
            in_new = in_new.replaceAll("\\[", "]");
            for (String s : in_new.split("]")) {
                if (s.contains("C1=")) {
                    check1 = s.substring(s.indexOf("C1=") + 3);
                } else if (s.contains("C2=")) {
                    check2 = s.substring(s.indexOf("C2=") + 3);
                } else if (s.contains("C3=")) {
                    check3 = s.substring(s.indexOf("C3=") + 3);
                } else if (s.contains("C4=")) {
                    check4 = s.substring(s.indexOf("C4=") + 3);
                } else if (s.contains("C5=")) {
                    check5 = s.substring(s.indexOf("C5=") + 3);
                }
            }
            String[] array = {"C1=" + check1, "C2=" + check2, "C3=" + check3, "C4=" + check4, "C5=" + check5};
            Intent intent = new Intent();
            intent.setAction("Into NoticeSetting.");
            intent.putExtra("newImage", array);
            intent.putExtra("isToast", false);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.updatePasswordReceive_1) && in_new.contains(global.updatePasswordReceive_2)
                && in_new.contains(global.updatePasswordReceive_3) && in_new.contains(global.updatePasswordReceive_4)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("Into UpdatePassword.");
            sendBroadcast(intent);
            ToastShow();
        } else if (DataLoading || (dataCheck.equals(global.data_check) && !in_new.endsWith("[ETX]"))) {
            // a data reply arrives in pieces: collect them until the whole reply is there
            RemoveAliveCheck();
            // DataLoading is set before the piece is added, so the following reads come back to
            // this branch even though they lack the data marker. DataLoadingString clears it once
            // the buffer is complete.
            DataLoading = true;
            DataLoadingString(in_new);
            // Once the reply is complete, the buffer is parsed. The 14-character prefix is
            // dropped, and SP0 and SP4 are rewritten to SP1, so one split on "[SP1]" yields a flat
            // list of fields.
            if (DataCorrect == true && dataBuffer.startsWith("[STX]") && dataBuffer.endsWith("[ETX]")) {
                dataBuffer = dataBuffer.substring(14);
                dataBuffer = dataBuffer.replaceAll("SP0", "SP1");
                dataBuffer = dataBuffer.replaceAll("SP4", "SP1");
                String[] separated = dataBuffer.split("\\[SP1\\]");
                update_image.clear();
                update_button.clear();
                update_info.clear();
                update_page.clear();
                update_new_button.clear();
                buttonIsupdate.clear();
                infoIsupdate.clear();
                // After the segment "003", entries shaped like "Pn=..." are collected. Image
                // entries have their file fetched when it is not on disk, and all entries are
                // queued without button or info changes. The four segments after the last entry
                // are the column titles. If no entry follows "003", the titles are the segments
                // two to five places after it, skipping the one in between, and the scan stops.
                for (int i = 0; i < separated.length; i++) {
                    if (separated[i].equals("003")) {
                        if (separated[i + 1].contains("P") && separated[i + 1].contains("=")) {
                            int j = 1;
                            while (separated[i + j].contains("P") && separated[i + j].contains("=")) {
                                if ((separated[i + j].contains("gif") || separated[i + j].contains("jpg") || separated[i + j].contains("png") || separated[i + j].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i + j].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i + j].toLowerCase(Locale.ENGLISH).contains("png")) && separated[i + j].contains("=")) {
                                    String button = separated[i + j].substring(0, separated[i + j].indexOf("="));
                                    // The image name ends three characters after the last dot. For
                                    // example, "P2=a.png" gives button "P2" and image "a.png".
                                    String image = separated[i + j].substring(separated[i + j].indexOf("=") + 1, separated[i + j].lastIndexOf(".") + 4);
                                    // The canonical-path check keeps names such as "../x.png" from
                                    // reaching outside the files directory. Such a file is neither
                                    // made readable nor downloaded, although its entry is still
                                    // queued.
                                    File dir = new File(cw.getFilesDir().getPath());
                                    File file1 = new File(dir, image);
                                    boolean inFolder = isInFolder(dir, file1);
                                    if (inFolder) {
                                        // setReadable(true, false) grants read access to everyone,
                                        // not only to the owner.
                                        file1.setReadable(true, false);
                                    }
                                    if (inFolder && !file1.exists()) {
                                        String encodedStr = URLEncoder.encode(image, "UTF8");
                                        SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                                    }
                                    update_page.add("003");
                                    update_button.add(button);
                                    update_image.add(image);
                                    buttonIsupdate.add("false");
                                    update_new_button.add("NoData");
                                    infoIsupdate.add("false");
                                    update_info.add("NoData");
                                } else if (separated[i + j].contains("=")) {
                                    String button = separated[i + j].substring(0, separated[i + j].indexOf("="));
                                    String image = separated[i + j].substring(separated[i + j].indexOf("=") + 1);
                                    update_page.add("003");
                                    update_button.add(button);
                                    update_image.add(image);
                                    buttonIsupdate.add("false");
                                    update_new_button.add("NoData");
                                    infoIsupdate.add("false");
                                    update_info.add("NoData");
                                }
                                j++;
                            }
                            title1 = separated[i + j];
                            title2 = separated[i + j + 1];
                            title3 = separated[i + j + 2];
                            title4 = separated[i + j + 3];
                        } else {
                            title1 = separated[i + 2];
                            title2 = separated[i + 3];
                            title3 = separated[i + 4];
                            title4 = separated[i + 5];
                            break;
                        }
                    }
                }
                dataAll.clear();
                dataArray1.clear();
                dataArray2.clear();
                dataArray3.clear();
                dataArray4.clear();
                // The cells start after the first occurrence of title4's text in the buffer.
                // Splitting there leaves an empty first element, which the loop skips by starting
                // at index 1, and elements equal to "[ETX]" are dropped.
                dataBuffer = dataBuffer.substring(dataBuffer.indexOf(title4) + title4.length());
                separated = dataBuffer.split("\\[SP1\\]");
                for (int i = 1; i < separated.length; i++) {
                    if (!separated[i].equals("[ETX]")) {
                        dataAll.add(separated[i]);
                    }
                }
                // Cells are dealt round-robin into four columns. For example, a to f give column 1
                // a and e, column 2 b and f, column 3 c and column 4 d, and columns 3 and 4 are
                // then padded to two entries with "". Round-robin keeps every column at most one
                // shorter than column 1, so each padding loop adds at most one blank.
                for (int i = 0; i < dataAll.size(); i += 4) {
                    dataArray1.add(dataAll.get(i));
                }
                for (int i = 1; i < dataAll.size(); i += 4) {
                    dataArray2.add(dataAll.get(i));
                }
                for (int i = 2; i < dataAll.size(); i += 4) {
                    dataArray3.add(dataAll.get(i));
                }
                for (int i = 3; i < dataAll.size(); i += 4) {
                    dataArray4.add(dataAll.get(i));
                }
                if (dataArray1.size() > 0) {
                    if (dataArray2.size() < dataArray1.size()) {
                        for (int i = 0; i < dataArray1.size() - dataArray2.size(); i++) {
                            dataArray2.add("");
                        }
                    }
                }
                if (dataArray1.size() > 0) {
                    if (dataArray3.size() < dataArray1.size()) {
                        for (int i = 0; i < dataArray1.size() - dataArray3.size(); i++) {
                            dataArray3.add("");
                        }
                    }
                }
                if (dataArray1.size() > 0) {
                    if (dataArray4.size() < dataArray1.size()) {
                        for (int i = 0; i < dataArray1.size() - dataArray4.size(); i++) {
                            dataArray4.add("");
                        }
                    }
                }
                // The screen is told first, then the buffer and flags are reset, and only then
                // does UpdateButton refresh page 3 through "goData".
                Intent intent = new Intent();
                intent.setAction("To DataSearch.");
                sendBroadcast(intent);
                ToastShow();
                dataBuffer = "";
                DataLoading = false;
                DataCorrect = false;
                if (update_page.size() > 0) {
                    UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, false);
                }
            }
        } else if (dataCheck.equals(global.data_check) && in_new.endsWith("[ETX]")) {
            // A data reply that arrives whole is parsed the same way, straight from in_new. "To
            // DataSearch." is sent only when no page 3 entries were found; otherwise the "goData"
            // broadcast from UpdateButton is the only notice.
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("SP0", "SP1");
            in_new = in_new.replaceAll("SP4", "SP1");
            String[] separated = in_new.split("\\[SP1\\]");
            update_image.clear();
            update_button.clear();
            update_info.clear();
            update_page.clear();
            update_new_button.clear();
            buttonIsupdate.clear();
            infoIsupdate.clear();
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("003")) {
                    if (separated[i + 1].contains("P") && separated[i + 1].contains("=")) {
                        int j = 1;
                        while (separated[i + j].contains("P") && separated[i + j].contains("=")) {
                            if ((separated[i + j].contains("gif") || separated[i + j].contains("jpg") || separated[i + j].contains("png") || separated[i + j].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i + j].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i + j].toLowerCase(Locale.ENGLISH).contains("png")) && separated[i + j].contains("=")) {
                                String button = separated[i + j].substring(0, separated[i + j].indexOf("="));
                                String image = separated[i + j].substring(separated[i + j].indexOf("=") + 1, separated[i + j].lastIndexOf(".") + 4);
                                File dir = new File(cw.getFilesDir().getPath());
                                File file1 = new File(dir, image);
                                boolean inFolder = isInFolder(dir, file1);
                                if (inFolder) {
                                    file1.setReadable(true, false);
                                }
                                if (inFolder && !file1.exists()) {
                                    String encodedStr = URLEncoder.encode(image, "UTF8");
                                    SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                                }
                                update_page.add("003");
                                update_button.add(button);
                                update_image.add(image);
                                buttonIsupdate.add("false");
                                update_new_button.add("NoData");
                                infoIsupdate.add("false");
                                update_info.add("NoData");
                            } else if (separated[i + j].contains("=")) {
                                String button = separated[i + j].substring(0, separated[i + j].indexOf("="));
                                String image = separated[i + j].substring(separated[i + j].indexOf("=") + 1);
                                update_page.add("003");
                                update_button.add(button);
                                update_image.add(image);
                                buttonIsupdate.add("false");
                                update_new_button.add("NoData");
                                infoIsupdate.add("false");
                                update_info.add("NoData");
                            }
                            j++;
                        }
                        title1 = separated[i + j];
                        title2 = separated[i + j + 1];
                        title3 = separated[i + j + 2];
                        title4 = separated[i + j + 3];
                    } else {
                        title1 = separated[i + 2];
                        title2 = separated[i + 3];
                        title3 = separated[i + 4];
                        title4 = separated[i + 5];
                        break;
                    }
                }
            }
            dataAll.clear();
            dataArray1.clear();
            dataArray2.clear();
            dataArray3.clear();
            dataArray4.clear();
            in_new = in_new.substring(in_new.indexOf(title4) + title4.length());
            separated = in_new.split("\\[SP1\\]");
            for (int i = 1; i < separated.length; i++) {
                if (!separated[i].equals("[ETX]")) {
                    dataAll.add(separated[i]);
                }
            }
            for (int i = 0; i < dataAll.size(); i += 4) {
                dataArray1.add(dataAll.get(i));
            }
            for (int i = 1; i < dataAll.size(); i += 4) {
                dataArray2.add(dataAll.get(i));
            }
            for (int i = 2; i < dataAll.size(); i += 4) {
                dataArray3.add(dataAll.get(i));
            }
            for (int i = 3; i < dataAll.size(); i += 4) {
                dataArray4.add(dataAll.get(i));
            }
            if (dataArray1.size() > 0) {
                if (dataArray2.size() < dataArray1.size()) {
                    for (int i = 0; i < dataArray1.size() - dataArray2.size(); i++) {
                        dataArray2.add("");
                    }
                }
            }
            if (dataArray1.size() > 0) {
                if (dataArray3.size() < dataArray1.size()) {
                    for (int i = 0; i < dataArray1.size() - dataArray3.size(); i++) {
                        dataArray3.add("");
                    }
                }
            }
            if (dataArray1.size() > 0) {
                if (dataArray4.size() < dataArray1.size()) {
                    for (int i = 0; i < dataArray1.size() - dataArray4.size(); i++) {
                        dataArray4.add("");
                    }
                }
            }
            ToastShow();
            dataBuffer = "";
            DataLoading = false;
            DataCorrect=false;
            if (update_page.size() > 0) {
                UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, false);
            } else{
                Intent intent = new Intent();
                intent.setAction("To DataSearch.");
                sendBroadcast(intent);
            }
        } else if (in.contains(global.headerReceive) && in_new.contains(global.passwordInput_1) && in_new.contains(global.passwordInput_2)) {
            RemoveAliveCheck();
            // The value runs from the first "=" in the frame to the next "[SP0]" after it. For
            // example, "...T1=abc[SP0]..." gives "abc".
            String passwordInput = in_new.substring(in_new.indexOf("=") + 1, in_new.indexOf("[SP0]", in_new.indexOf("=")));
            Intent intent = new Intent();
            intent.setAction("To Password Input.");
            intent.putExtra("passwordInput", passwordInput);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.Wait_1) && in_new.contains(global.Wait_2)) {
            // The time value is the segment after the run "000", "SP0", "001", "SP0". The last
            // such run wins, and time keeps its old value when there is none.
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("000") && separated[i + 1].equals("SP0") && separated[i + 2].equals("001") && separated[i + 3].equals("SP0")) {
                    time = separated[i + 4];
                }
            }
            Intent intent = new Intent();
            intent.setAction("Wait.");
            sendBroadcast(intent);
        } else if (in.contains(global.headerReceive) && in_new.endsWith(global.ETX) && in_new.contains("=") && !in_new.contains(global.ToastShow_1) && !in_new.contains(global.dialog_1)
                && (in_new.contains("JPG") || in_new.toLowerCase(Locale.ENGLISH).contains("jpg") || in_new.contains("PNG") || in_new.toLowerCase(Locale.ENGLISH).contains("png")
                || in_new.contains("GIF") || in_new.toLowerCase(Locale.ENGLISH).contains("gif"))) {
            // Page update with images. Each entry takes its page from characters 5 to 7 of the
            // stripped frame, its position from the text before "=" and its image from the text
            // after it. Image files are fetched when they are not on disk. SP4 and SP5 after an
            // entry carry new button and info values, which are queued as "true". Afterwards LC1
            // falls back to "2" when no "001." segment carried C1, and the queue goes to
            // UpdateButton without the running-screen check.
            update_image.clear();
            update_button.clear();
            update_info.clear();
            update_page.clear();
            update_new_button.clear();
            buttonIsupdate.clear();
            infoIsupdate.clear();
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            // defaultNumber and needNumber stop the LC1 and INDEX_TITLE handling after the first
            // match in the frame.
            boolean defaultNumber = false, needNumber = false;
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("Back=") || separated[i].toLowerCase(Locale.ENGLISH).contains("back=")) {
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 2].equals("000")) {
                            sp.edit().putString("BACKBUTTON", "000").commit();
                        } else if (separated[i + 2].equals("990")) {
                            sp.edit().putString("BACKBUTTON", "990").commit();
                        }
                    }
                }
                // In a notice frame, check1 to check5 are read in the same way as in the notice
                // branch.
                if (dataCheck.equals(global.notice_check)) {
                    if (separated[i].contains("C1=")) {
                        check1 = separated[i].substring(separated[i].indexOf("C1=") + 3);
                    } else if (separated[i].contains("C2=")) {
                        check2 = separated[i].substring(separated[i].indexOf("C2=") + 3);
                    } else if (separated[i].contains("C3=")) {
                        check3 = separated[i].substring(separated[i].indexOf("C3=") + 3);
                    } else if (separated[i].contains("C4=")) {
                        check4 = separated[i].substring(separated[i].indexOf("C4=") + 3);
                    } else if (separated[i].contains("C5=")) {
                        check5 = separated[i].substring(separated[i].indexOf("C5=") + 3);
                    }
                }
                // LC1 takes the value after the last "=" of the first segment whose text before
                // its first "." is "001" and which contains "C1=". For example, "001.C1=4" stores
                // "4".
                if(defaultNumber == false) {
                    if (separated[i].contains(".")) {
                        if(separated[i].substring(0, separated[i].indexOf(".")).equals("001")){
                            if (separated[i].contains("C1=")) {
                                sp.edit().putString("LC1", separated[i].substring(separated[i].lastIndexOf("=") + 1)).apply();
                                defaultNumber = true;
                            }
                        }
                    }
                }
                if(needNumber == false) {
                    // In an index 2 frame, INDEX_TITLE is removed for each segment until one
                    // carries "T1=", and is then set to that value. A frame without T1 leaves the
                    // key removed.
                    if (dataCheck.equals(global.index2_1)) {
                        if (separated[i].contains("T1=")) {
                            String number = separated[i].substring(separated[i].lastIndexOf("=") + 1);
                            sp.edit().putString("INDEX_TITLE", number).apply();
                            needNumber = true;
                        } else {
                            sp.edit().remove("INDEX_TITLE").apply();
                        }
                    }
                }
                if ((separated[i].contains("gif") || separated[i].contains("jpg") || separated[i].contains("png") || separated[i].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i].toLowerCase(Locale.ENGLISH).contains("png")) && separated[i].contains("=")) {
                    String page = in_new.substring(5, 8);
                    String button = separated[i].substring(0, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1, separated[i].lastIndexOf(".") + 4);
                    File dir = new File(cw.getFilesDir().getPath());
                    File file1 = new File(dir, image);
                    boolean inFolder = isInFolder(dir, file1);
                    if (inFolder) {
                        file1.setReadable(true,false);
                    }
                    if (inFolder && !file1.exists()) {
                        String encodedStr = URLEncoder.encode(image, "UTF8");
                        SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                    }
                    // An entry "P1=a.png" followed by "SP4", "Go", "SP5", "More" queues button
                    // "Go" and info "More". With SP4 but no SP5, only the button changes.
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 3].equals("SP5")) {
                            update_page.add(page);
                            update_button.add(button);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("true");
                            update_info.add(separated[i + 4]);
                        } else {
                            update_page.add(page);
                            update_button.add(button);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("false");
                            update_info.add("NoData");
                        }
                    } else {
                        update_page.add(page);
                        update_button.add(button);
                        update_image.add(image);
                        buttonIsupdate.add("false");
                        update_new_button.add("NoData");
                        infoIsupdate.add("false");
                        update_info.add("NoData");
                    }
                } else if (separated[i].contains("=")) {
                    String page = in_new.substring(5, 8);
                    String button = separated[i].substring(0, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1);
                    update_page.add(page);
                    update_button.add(button);
                    update_image.add(image);
                    buttonIsupdate.add("false");
                    update_new_button.add("NoData");
                    infoIsupdate.add("false");
                    update_info.add("NoData");
                }
                // An image name standing right after an SP5 tag is fetched when it is not on disk
                // but is not queued.
                if (separated[i].contains("gif") || separated[i].contains("jpg") || separated[i].contains("png") || separated[i].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i].toLowerCase(Locale.ENGLISH).contains("png")) {
                    if (separated[i - 1].equals("SP5")) {
                        String image = separated[i];
                        File dir = new File(cw.getFilesDir().getPath());
                        File file1 = new File(dir, image);
                        boolean inFolder = isInFolder(dir, file1);
                        if (inFolder) {
                            file1.setReadable(true,false);
                        }
                        if (inFolder && !file1.exists()) {
                            String encodedStr = URLEncoder.encode(image, "UTF8");
                            SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                        }
                    }
                }
            }
            if(defaultNumber == false){
                sp.edit().putString("LC1", "2").apply();
            }
            if (update_page.size() > 0) {
                UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, false);
            }
            ToastShow();
        } else if (in.startsWith(global.headerReceive) && in_new.endsWith(global.ETX) && in_new.contains("=") && in_new.contains("P") && !in_new.contains(global.ToastShow_1) && !in_new.contains(global.dialog_1)) {
            // Page update without the image requirement. It parses the same way as the branch
            // above and is reached when the frame has "=" and a P but no image name. It needs in
            // to start with the header rather than merely contain it, and here LC1 is not taken
            // from notice frames.
            update_image.clear();
            update_button.clear();
            update_info.clear();
            update_page.clear();
            update_new_button.clear();
            buttonIsupdate.clear();
            infoIsupdate.clear();
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            boolean defaultNumber = false, needNumber = false;
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("Back=") || separated[i].toLowerCase(Locale.ENGLISH).contains("back=")) {
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 2].equals("000")) {
                            sp.edit().putString("BACKBUTTON", "000").commit();
                        } else if (separated[i + 2].equals("990")) {
                            sp.edit().putString("BACKBUTTON", "990").commit();
                        }
                    }
                }
                if (dataCheck.equals(global.notice_check)) {
                    if (separated[i].contains("C1=")) {
                        check1 = separated[i].substring(separated[i].indexOf("C1=") + 3);
                    } else if (separated[i].contains("C2=")) {
                        check2 = separated[i].substring(separated[i].indexOf("C2=") + 3);
                    } else if (separated[i].contains("C3=")) {
                        check3 = separated[i].substring(separated[i].indexOf("C3=") + 3);
                    } else if (separated[i].contains("C4=")) {
                        check4 = separated[i].substring(separated[i].indexOf("C4=") + 3);
                    } else if (separated[i].contains("C5=")) {
                        check5 = separated[i].substring(separated[i].indexOf("C5=") + 3);
                    }
                }
                if(defaultNumber == false) {
                    if (!dataCheck.equals(global.notice_check)) {
                        if (separated[i].contains(".")) {
                            if(separated[i].substring(0, separated[i].indexOf(".")).equals("001")){
                                if (separated[i].contains("C1=")) {
                                    sp.edit().putString("LC1", separated[i].substring(separated[i].lastIndexOf("=") + 1)).apply();
                                    defaultNumber = true;
                                }
                            }
                        }
                    }
                }
                if(needNumber == false) {
                    if (dataCheck.equals(global.index2_1)) {
                        if (separated[i].contains("T1=")) {
                            String number = separated[i].substring(separated[i].lastIndexOf("=") + 1);
                            sp.edit().putString("INDEX_TITLE", number).apply();
                            needNumber = true;
                        } else {
                            sp.edit().remove("INDEX_TITLE").apply();
                        }
                    }
                }
                if ((separated[i].contains("gif") || separated[i].contains("jpg") || separated[i].contains("png") || separated[i].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i].toLowerCase(Locale.ENGLISH).contains("png")) && separated[i].contains("=")) {
                    String page = in_new.substring(5, 8);
                    String button = separated[i].substring(0, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1, separated[i].lastIndexOf(".") + 4);
                    File dir = new File(cw.getFilesDir().getPath());
                    File file1 = new File(dir, image);
                    boolean inFolder = isInFolder(dir, file1);
                    if (inFolder) {
                        file1.setReadable(true,false);
                    }
                    if (inFolder && !file1.exists()) {
                        String encodedStr = URLEncoder.encode(image, "UTF8");
                        SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                    }
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 3].equals("SP5")) {
                            update_page.add(page);
                            update_button.add(button);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("true");
                            update_info.add(separated[i + 4]);
                        } else {
                            update_page.add(page);
                            update_button.add(button);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("false");
                            update_info.add("NoData");
                        }
                    } else {
                        update_page.add(page);
                        update_button.add(button);
                        update_image.add(image);
                        buttonIsupdate.add("false");
                        update_new_button.add("NoData");
                        infoIsupdate.add("false");
                        update_info.add("NoData");
                    }
                } else if (separated[i].contains("=")) {
                    String page = in_new.substring(5, 8);
                    String button = separated[i].substring(0, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1);
                    update_page.add(page);
                    update_button.add(button);
                    update_image.add(image);
                    buttonIsupdate.add("false");
                    update_new_button.add("NoData");
                    infoIsupdate.add("false");
                    update_info.add("NoData");
                }
                if (separated[i].contains("gif") || separated[i].contains("jpg") || separated[i].contains("png") || separated[i].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i].toLowerCase(Locale.ENGLISH).contains("png")) {
                    if (separated[i - 1].equals("SP5")) {
                        String image = separated[i];
                        File dir = new File(cw.getFilesDir().getPath());
                        File file1 = new File(dir, image);
                        boolean inFolder = isInFolder(dir, file1);
                        if (inFolder) {
                            file1.setReadable(true,false);
                        }
                        if (inFolder && !file1.exists()) {
                            String encodedStr = URLEncoder.encode(image, "UTF8");
                            SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                        }
                    }
                }
            }
            if(defaultNumber == false){
                sp.edit().putString("LC1", "2").apply();
            }
            if (update_page.size() > 0) {
                UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, false);
            }
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.ToastShow_1)) {
            // Page update with a message. Entries here take the form "page.position=image":
            // "002.P3=c.png" gives page "002", position "P3" and image "c.png". The segment after
            // "999" and "SP0" is shown as a toast while no screen is stopped. Every "T1=" value
            // goes to INDEX_TITLE, and C1 to C5 update the checks. The queue goes to UpdateButton
            // with isToast true, which refreshes only a running screen, and "ToastShow." follows.
            update_image.clear();
            update_button.clear();
            update_info.clear();
            update_page.clear();
            update_new_button.clear();
            buttonIsupdate.clear();
            infoIsupdate.clear();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            boolean defaultNumber = false;
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("999") && separated[i + 1].equals("SP0")) {
                    String toastText = separated[i + 2];
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.MainActivityOnStop == false && LoginActivity.LoginActivityOnStop == false && IndexActivity.IndexActivityOnStop == false && DataSearch.DataSearchOnStop == false && UpdatePassword.UpdatePasswordOnStop == false && SettingSearch.SettingSearchOnStop == false && NoticeSetting.NoticeSettingOnStop == false && PasswordInput.PasswordInputOnStop == false && ViewActivity.ViewActivityOnStop == false && Index2Activity.Index2ActivityOnStop == false) {
                                Toast toast = Toast.makeText(MyService.this.getApplicationContext(), toastText, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        }
                    });
                }
                if (separated[i].contains("Back=") || separated[i].toLowerCase(Locale.ENGLISH).contains("back=")) {
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 2].equals("000")) {
                            sp.edit().putString("BACKBUTTON", "000").commit();
                        } else if (separated[i + 2].equals("990")) {
                            sp.edit().putString("BACKBUTTON", "990").commit();
                        }
                    }
                }
                if (separated[i].contains("T1=")) {
                    String number = separated[i].substring(separated[i].lastIndexOf("=") + 1);
                    sp.edit().putString("INDEX_TITLE", number).apply();
                }
                if (defaultNumber == false) {
                    if (separated[i].contains("C1=")) {
                        if (separated[i].substring(0, separated[i].indexOf(".")).equals("001")) {
                            sp.edit().putString("LC1", separated[i].substring(separated[i].lastIndexOf("=") + 1)).apply();
                            defaultNumber = true;
                        }
                    }
                }
                if (separated[i].contains("C1=")) {
                    check1 = separated[i].substring(separated[i].indexOf("C1=") + 3);
                } else if (separated[i].contains("C2=")) {
                    check2 = separated[i].substring(separated[i].indexOf("C2=") + 3);
                } else if (separated[i].contains("C3=")) {
                    check3 = separated[i].substring(separated[i].indexOf("C3=") + 3);
                } else if (separated[i].contains("C4=")) {
                    check4 = separated[i].substring(separated[i].indexOf("C4=") + 3);
                } else if (separated[i].contains("C5=")) {
                    check5 = separated[i].substring(separated[i].indexOf("C5=") + 3);
                }
                if ((separated[i].contains("gif") || separated[i].contains("jpg") || separated[i].contains("png") || separated[i].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i].toLowerCase(Locale.ENGLISH).contains("png")) && separated[i].contains("=")) {
                    String page = separated[i].substring(0, separated[i].indexOf("."));
                    String button = separated[i].substring(separated[i].indexOf(".") + 1, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1, separated[i].lastIndexOf(".") + 4);
                    File dir = new File(cw.getFilesDir().getPath());
                    File file1 = new File(dir, image);
                    boolean inFolder = isInFolder(dir, file1);
                    if (inFolder) {
                        file1.setReadable(true,false);
                    }
                    if (inFolder && !file1.exists()) {
                        String encodedStr = URLEncoder.encode(image, "UTF8");
                        SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                    }
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 3].equals("SP5")) {
                            update_page.add(page);
                            update_button.add(button);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("true");
                            update_info.add(separated[i + 4]);
                        } else {
                            update_page.add(page);
                            update_button.add(button);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("false");
                            update_info.add("NoData");
                        }
                    } else {
                        update_page.add(page);
                        update_button.add(button);
                        update_image.add(image);
                        buttonIsupdate.add("false");
                        update_new_button.add("NoData");
                        infoIsupdate.add("false");
                        update_info.add("NoData");
                    }
                } else if (separated[i].contains("=")) {
                    String page = separated[i].substring(0, separated[i].indexOf("."));
                    String button = separated[i].substring(separated[i].indexOf(".") + 1, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1);
                    update_page.add(page);
                    update_button.add(button);
                    update_image.add(image);
                    buttonIsupdate.add("false");
                    update_new_button.add("NoData");
                    infoIsupdate.add("false");
                    update_info.add("NoData");
                }
            }
            if (defaultNumber == false) {
                sp.edit().putString("LC1", "2").apply();
            }
            if (update_page.size() > 0) {
                UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, true);
            }
            ToastShow();
            Intent intent = new Intent();
            intent.setAction("ToastShow.");
            sendBroadcast(intent);
        } else if (in.contains(global.headerReceive) && dataCheck.equals(global.notice_check)) {
            // Notice values only. check1 to check5 are refreshed from the whole frame, prefix
            // included, and NoticeSetting is told without a newImage extra.
            RemoveAliveCheck();
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("C1=")) {
                    check1 = separated[i].substring(separated[i].indexOf("C1=") + 3);
                } else if (separated[i].contains("C2=")) {
                    check2 = separated[i].substring(separated[i].indexOf("C2=") + 3);
                } else if (separated[i].contains("C3=")) {
                    check3 = separated[i].substring(separated[i].indexOf("C3=") + 3);
                } else if (separated[i].contains("C4=")) {
                    check4 = separated[i].substring(separated[i].indexOf("C4=") + 3);
                } else if (separated[i].contains("C5=")) {
                    check5 = separated[i].substring(separated[i].indexOf("C5=") + 3);
                }
            }
            Intent intent = new Intent();
            intent.setAction("Into NoticeSetting.");
            intent.putExtra("isToast", false);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && (in_new.contains("Back=") || in_new.toLowerCase(Locale.ENGLISH).contains("back="))) {
            // A frame that carries a back code is handled by storing BACKBUTTON; nothing is
            // broadcast or sent back.
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("Back=") || separated[i].toLowerCase(Locale.ENGLISH).contains("back=")) {
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 2].equals("000")) {
                            sp.edit().putString("BACKBUTTON", "000").commit();
                        } else if (separated[i + 2].equals("990")) {
                            sp.edit().putString("BACKBUTTON", "990").commit();
                        }
                    }
                }
            }
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.otherApp_1) && in_new.contains(global.otherApp_2)) {
            // Opens another app's activity. The package is the segment two places after "900" and
            // the activity the segment four places after it, joined with "." into the class name.
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service. If no
            // such activity exists, a toast names it while no screen is stopped. Without a "900"
            // segment, both names keep their previous values.
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("900")) {
                    packageName = separated[i + 2];
                    activityName = separated[i + 4];
                    if (packageName.equals("") || packageName == "" || packageName.equals(null) || packageName == null) {
                    } else {
                        if (activityName.equals("") || activityName == "" || activityName.equals(null) || activityName == null) {
                        }
                    }
                }
            }
            try {
                Intent intent = new Intent();
                intent.setClassName(packageName, packageName + "." + activityName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.MainActivityOnStop == false && LoginActivity.LoginActivityOnStop == false && IndexActivity.IndexActivityOnStop == false && DataSearch.DataSearchOnStop == false && UpdatePassword.UpdatePasswordOnStop == false && SettingSearch.SettingSearchOnStop == false && NoticeSetting.NoticeSettingOnStop == false && PasswordInput.PasswordInputOnStop == false && ViewActivity.ViewActivityOnStop == false && Index2Activity.Index2ActivityOnStop == false) {
                            Toast toast = Toast.makeText(getApplicationContext(), packageName + "." + activityName + " 不存在", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
            ToastShow();
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.back_1) && in_new.contains(global.back_2)) {
            // Tells the screens to go back; no reply goes to the server.
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("back.");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.call_1) && in_new.contains(global.call_2)) {
            // The value two segments after "998" is broadcast with "call.". The last match wins,
            // and an empty string is sent when there is no match.
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            String call = "";
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("998")) {
                    call = separated[i + 2];
                }
            }
            Intent intent = new Intent();
            intent.setAction("call.");
            intent.putExtra("call", call);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.web_1) && in_new.contains(global.web_2)) {
            // The value two segments after "997" is broadcast with "web.". The last match wins,
            // and an empty string is sent when there is no match.
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            String web = "";
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("997")) {
                    web = separated[i + 2];
                }
            }
            Intent intent = new Intent();
            intent.setAction("web.");
            intent.putExtra("web", web);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.image_1) && in_new.contains(global.image_2)) {
            // The value two segments after "996" is broadcast with "image.". The last match wins,
            // and an empty string is sent when there is no match.
            RemoveAliveCheck();
            in_new = in_new.substring(14);
            in_new = in_new.replaceAll("\\[", "]");
            String[] separated = in_new.split("]");
            String images = "";
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].equals("996")) {
                    images = separated[i + 2];
                }
            }
            Intent intent = new Intent();
            intent.setAction("image.");
            intent.putExtra("image", images);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && closeApp.equals(global.CloseApp)) {
            // Close requested by the server, matched when everything after the 14-character prefix
            // equals global.CloseApp. This runs on the reader thread, and appClose is set before
            // the socket closes, so the next read fails and ends the thread quietly. PushService
            // is stopped, the buffer emptied and every screen finished.
            ClosingApp = true;
            appClose = true;
            dataBuffer = "";
            Intent intent = new Intent(MyService.this, PushService.class);
            stopService(intent);
            inputStream.close();
            outputStream.close();
            pw.close();
            socket.close();
            stopSelf();
            AllClose();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goLogin)) {
            // Navigation commands are relayed as the matching broadcast: goLogin as "goLogin", and
            // likewise for the index, data, update, notice, setting and input screens below.
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goLogin");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goIndex)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goIndex");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goIndex2)) {
            RemoveAliveCheck();
            isEmpty = true;
            Intent intent = new Intent();
            intent.setAction("goIndex2");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goData)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goData");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goUpdate)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goUpdate");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goNotice)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goNotice");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goSetting)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goSetting");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goInput)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goInput");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.linkCheck_1)) {
            // A keep-alive that arrives on its own. BadgeUtil's check is stopped and started
            // again, and the link check is answered directly. Frames that carry a keep-alive
            // alongside other content are caught by earlier branches, where RemoveAliveCheck
            // answers it through the "Alive Check." broadcast.
            BadgeUtil.stopCheck(MyService.this);
            BadgeUtil.checkAlive(MyService.this);
            out = global.header + SendCounter(counter) + global.linkCheckReceive;
            pw.write(out);
            pw.flush();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.linkCheck_2)) {
            BadgeUtil.stopCheck(MyService.this);
            BadgeUtil.checkAlive(MyService.this);
            out = global.header + SendCounter(counter) + global.linkCheckReceive;
            pw.write(out);
            pw.flush();
        } else if (in.startsWith(global.headerReceive) && in_new.contains(global.dialog_1) && in_new.contains(global.dialog_2)) {
            // Server dialog. After splitting on "[SP0]", the three fields after the one containing
            // "995" are the text, the update field and the button flags. Entries in
            // "page.position=image" form are queued in the same way as in the toast branch, and
            // the dialog is then posted to the main thread.
            RemoveAliveCheck();
            String[] separated = in_new.substring(14).split("\\[SP0\\]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("995")) {
                    words = separated[i + 1];
                    update = separated[i + 2];
                    button = separated[i + 3];
                }
            }
            boolean defaultNumber = false, needNumber = false;
            separated = in_new.replaceAll("\\[", "]").split("]");
            update_image.clear();
            update_button.clear();
            update_info.clear();
            update_page.clear();
            update_new_button.clear();
            buttonIsupdate.clear();
            infoIsupdate.clear();
            for (int i = 0; i < separated.length; i++) {
                if (needNumber == false) {
                    if (separated[i].contains("T1=")) {
                        String number = separated[i].substring(separated[i].lastIndexOf("=") + 1);
                        sp.edit().putString("INDEX_TITLE", number).apply();
                    }
                }
                if (separated[i].contains("C1=")) {
                    check1 = separated[i].substring(separated[i].indexOf("C1=") + 3);
                } else if (separated[i].contains("C2=")) {
                    check2 = separated[i].substring(separated[i].indexOf("C2=") + 3);
                } else if (separated[i].contains("C3=")) {
                    check3 = separated[i].substring(separated[i].indexOf("C3=") + 3);
                } else if (separated[i].contains("C4=")) {
                    check4 = separated[i].substring(separated[i].indexOf("C4=") + 3);
                } else if (separated[i].contains("C5=")) {
                    check5 = separated[i].substring(separated[i].indexOf("C5=") + 3);
                }
                if (defaultNumber == false) {
                    if (separated[i].contains("C1=")) {
                        if (separated[i].substring(0, separated[i].indexOf(".")).equals("001")) {
                            sp.edit().putString("LC1", separated[i].substring(separated[i].lastIndexOf("=") + 1)).apply();
                            defaultNumber = true;
                        }
                    }
                }
                if ((separated[i].contains("gif") || separated[i].contains("jpg") || separated[i].contains("png") || separated[i].toLowerCase(Locale.ENGLISH).contains("gif") || separated[i].toLowerCase(Locale.ENGLISH).contains("jpg") || separated[i].toLowerCase(Locale.ENGLISH).contains("png")) && separated[i].contains("=")) {
                    String page = separated[i].substring(0, separated[i].indexOf("."));
                    String buttons = separated[i].substring(separated[i].indexOf(".") + 1, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1, separated[i].lastIndexOf(".") + 4);
                    File dir = new File(cw.getFilesDir().getPath());
                    File file1 = new File(dir, image);
                    boolean inFolder = isInFolder(dir, file1);
                    if (inFolder) {
                        file1.setReadable(true, false);
                    }
                    if (inFolder && !file1.exists()) {
                        String encodedStr = URLEncoder.encode(image, "UTF8");
                        SaveImage("http://" + sp.getString("IP", "") + ":40003/" + encodedStr, image);
                    }
                    if (separated[i + 1].equals("SP4")) {
                        if (separated[i + 3].equals("SP5")) {
                            update_page.add(page);
                            update_button.add(buttons);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("true");
                            update_info.add(separated[i + 4]);
                        } else {
                            update_page.add(page);
                            update_button.add(buttons);
                            update_image.add(image);
                            buttonIsupdate.add("true");
                            update_new_button.add(separated[i + 2]);
                            infoIsupdate.add("false");
                            update_info.add("NoData");
                        }
                    } else {
                        update_page.add(page);
                        update_button.add(buttons);
                        update_image.add(image);
                        buttonIsupdate.add("false");
                        update_new_button.add("NoData");
                        infoIsupdate.add("false");
                        update_info.add("NoData");
                    }
                } else if (separated[i].contains("=")) {
                    String page = separated[i].substring(0, separated[i].indexOf("."));
                    String buttons = separated[i].substring(separated[i].indexOf(".") + 1, separated[i].indexOf("="));
                    String image = separated[i].substring(separated[i].indexOf("=") + 1);
                    update_page.add(page);
                    update_button.add(buttons);
                    update_image.add(image);
                    buttonIsupdate.add("false");
                    update_new_button.add("NoData");
                    infoIsupdate.add("false");
                    update_info.add("NoData");
                }
            }
            if (defaultNumber == false) {
                sp.edit().putString("LC1", "2").apply();
            }
            if (update_page.size() > 0) {
                UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, true);
            }
            // button needs at least five characters. A "1" at position k enables the k-th button,
            // in the order 確認, 重試, 是, 否, 取消, and each sends Button_A to Button_E in the same
            // order.
            String[] array = {button.substring(0, 1), button.substring(1, 2), button.substring(2, 3), button.substring(3, 4), button.substring(4, 5)};
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyService.this);
                    builder.setCancelable(false);
                    builder.setMessage(words);
                    // each position set to "1" adds its own button; the buttons fill the positive, negative and neutral slots in turn
                    int buttonCount = 0;
                    // For example, flags "01101" give 重試 as positive, 是 as negative and 取消 as
                    // neutral. With more than three flags set, the buttons after the third find no
                    // free slot and are left out.
                    for (int i = 0; i < array.length; i++) {
                        if (array[i].equals("1")) {
                            if (i == 0) {
                                builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        out = global.header + SendCounter(counter) + global.Button_A;
                                        final String send = out;
                                        // Each click writes on a new thread, because dialog
                                        // callbacks run on the main thread, where Android forbids
                                        // network I/O.
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(send);
                                                pw.flush();
                                            }
                                        });
                                        thread.start();
                                    }
                                });
                            } else if (i == 1) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        out = global.header + SendCounter(counter) + global.Button_B;
                                        final String send = out;
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(send);
                                                pw.flush();
                                            }
                                        });
                                        thread.start();
                                    }
                                };
                                if (buttonCount == 0) {
                                    builder.setPositiveButton("重試", listener);
                                } else if (buttonCount == 1) {
                                    builder.setNegativeButton("重試", listener);
                                } else if (buttonCount == 2) {
                                    builder.setNeutralButton("重試", listener);
                                }
                            } else if (i == 2) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        out = global.header + SendCounter(counter) + global.Button_C;
                                        final String send = out;
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(send);
                                                pw.flush();
                                            }
                                        });
                                        thread.start();
                                    }
                                };
                                if (buttonCount == 0) {
                                    builder.setPositiveButton("是", listener);
                                } else if (buttonCount == 1) {
                                    builder.setNegativeButton("是", listener);
                                } else if (buttonCount == 2) {
                                    builder.setNeutralButton("是", listener);
                                }
                            } else if (i == 3) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        out = global.header + SendCounter(counter) + global.Button_D;
                                        final String send = out;
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(send);
                                                pw.flush();
                                            }
                                        });
                                        thread.start();
                                    }
                                };
                                if (buttonCount == 0) {
                                    builder.setPositiveButton("否", listener);
                                } else if (buttonCount == 1) {
                                    builder.setNegativeButton("否", listener);
                                } else if (buttonCount == 2) {
                                    builder.setNeutralButton("否", listener);
                                }
                            } else if (i == 4) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        out = global.header + SendCounter(counter) + global.Button_E;
                                        final String send = out;
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(send);
                                                pw.flush();
                                            }
                                        });
                                        thread.start();
                                    }
                                };
                                if (buttonCount == 0) {
                                    builder.setPositiveButton("取消", listener);
                                } else if (buttonCount == 1) {
                                    builder.setNegativeButton("取消", listener);
                                } else if (buttonCount == 2) {
                                    builder.setNeutralButton("取消", listener);
                                }
                            }
                            buttonCount++;
                        }
                    }
                    AlertDialog dialog = builder.create();
                    // The window type follows the API level and the overlay permission, because
                    // the service has no activity window to attach the dialog to.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(MyService.this.getApplicationContext())) {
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
                            }
                        }
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                }
            });
            ToastShow();
        } else if (in.startsWith(global.headerReceive) && in_new.contains(global.otherFull_1) && in_new.contains(global.otherFull_2)) {
            // Opens an activity by its full class name. After splitting on "[SP0]", the two fields
            // after the one containing "901" are the package and the class. Any failure to start
            // it shows a toast naming the class.
            RemoveAliveCheck();
            String[] separated = in_new.substring(14).split("\\[SP0\\]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("901")) {
                    fullPackageName = separated[i + 1];
                    fullName = separated[i + 2];
                }
            }
            try {
                Intent intent = new Intent();
                intent.setClassName(fullPackageName, fullName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.MainActivityOnStop == false && LoginActivity.LoginActivityOnStop == false && IndexActivity.IndexActivityOnStop == false && DataSearch.DataSearchOnStop == false && UpdatePassword.UpdatePasswordOnStop == false && SettingSearch.SettingSearchOnStop == false && NoticeSetting.NoticeSettingOnStop == false && PasswordInput.PasswordInputOnStop == false && ViewActivity.ViewActivityOnStop == false && Index2Activity.Index2ActivityOnStop == false) {
                            Toast toast = Toast.makeText(getApplicationContext(), fullName + " 不存在", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
            ToastShow();
        } else if (in.startsWith(global.headerReceive) && in_new.contains(global.crashApp_1) && in_new.contains(global.crashApp_2)) {
            // Crash notice. The field after the one containing "011" is saved as REASON and shown
            // in a dialog with only 確定. That button sets appClose, closes the connection, stops
            // PushService and this service, and finishes every screen. Because appClose is set
            // first, the failing read on the reader thread is taken as intended.
            sp = getSharedPreferences("DATA", MODE_PRIVATE);
            RemoveAliveCheck();
            String[] separated = in_new.substring(14).split("\\[SP0\\]");
            for (int i = 0; i < separated.length; i++) {
                if (separated[i].contains("011")) {
                    sp.edit().putString("REASON", separated[i + 1]).apply();
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyService.this);
                    builder.setCancelable(false);
                    builder.setMessage(sp.getString("REASON", ""));
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClosingApp = true;
                            appClose = true;
                            dataBuffer = "";
                            Intent intent = new Intent(MyService.this, PushService.class);
                            stopService(intent);
                            try {
                                inputStream.close();
                                outputStream.close();
                                pw.close();
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            stopSelf();
                            AllClose();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(MyService.this.getApplicationContext())) {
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
                            }
                        }
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                }
            });
            ToastShow();
        } else if (in.startsWith(global.headerReceive) && in_new.contains(global.info)) {
            // Shows the Android release, the app version and Constant.COMPANY in a dialog; nothing
            // is sent back.
            RemoveAliveCheck();
            PackageManager pm = getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyService.this);
                    builder.setCancelable(false);
                    builder.setMessage("Android：" + Build.VERSION.RELEASE + "\nAPP：" + versionName + "\n" + Constant.COMPANY);
                    builder.setPositiveButton("確定", null);
                    AlertDialog dialog = builder.create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(MyService.this.getApplicationContext())) {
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
                            }
                        }
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                }
            });
            ToastShow();
        } else if (in.startsWith(global.headerReceive) && in_new.contains(global.index2_1) && in_new.contains(global.index2_2)) {
            // Index 2 navigation. INDEX_TITLE is cleared for each segment before the first "T1=",
            // then set to its value, which also travels in the "title" extra. Without T1, no extra
            // is added and the key stays cleared, because putString with null removes a key.
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("goIndex2");
            String[] strings = in_new.replaceAll("\\[", "]").split("]");
            for (String s : strings) {
                if (s.contains("T1=")) {
                    String number = s.substring(s.lastIndexOf("=") + 1);
                    sp.edit().putString("INDEX_TITLE", number).apply();
                    intent.putExtra("title", number);
                    break;
                }else{
                    sp.edit().putString("INDEX_TITLE",null).apply();
                }
            }
            sendBroadcast(intent);
            ToastShow();
        }
    }

    /**
     * Tells whether file lies inside dir once getCanonicalPath has resolved "..", links and the
     * like. The separator is appended so that a sibling such as "files2" does not pass as inside
     * "files". For example, dir ".../files" with name "../x.png" resolves to ".../x.png", which
     * does not start with ".../files/".
     */
    private static boolean isInFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void new_out(String string) {
        String s = string;
        s.replaceAll(global.stx + "", "[STX]");
        s.replaceAll(global.etx + "", "[ETX]");
        s.replaceAll(global.sp0 + "", "[SP0]");
        s.replaceAll(global.sp1 + "", "[SP1]");
        s.replaceAll(global.sp4 + "", "[SP4]");
        s.replaceAll(global.sp5 + "", "[SP5]");
    }

    /**
     * Turns the screens' broadcasts into outgoing messages or stored values. onReceive runs on the
     * main thread, so each message is built first, copied into a final local and written on a new
     * thread. Data actions such as "Start Login." only store extras for a later action to use.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the login fields for "001.P5", which builds the login message from them;
            // nothing is sent here.
            if (intent.getAction().equals("Start Login.")) {
                Bundle bundle = intent.getExtras();
                account = bundle.getString("account");
                password = bundle.getString("password");
                remember_C1 = bundle.getString("remember_C1");
            } else if (intent.getAction().equals("001.P5")) {
                // Login message: remember_C1, password and account go between the loginReceive
                // parts, in that order.
                out = global.header + SendCounter(counter) + global.loginReceive_1
                        + remember_C1 + global.loginReceive_2 + password + global.loginReceive_3
                        + account + global.loginReceive_4;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_0")) {
                // The nine GridView actions and the nine GridView2 actions each send one fixed
                // payload for their grid cell.
                out = global.header + SendCounter(counter) + global.GridView0;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_1")) {
                out = global.header + SendCounter(counter) + global.GridView1;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_2")) {
                out = global.header + SendCounter(counter) + global.GridView2;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_3")) {
                out = global.header + SendCounter(counter) + global.GridView3;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_4")) {
                out = global.header + SendCounter(counter) + global.GridView4;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_5")) {
                out = global.header + SendCounter(counter) + global.GridView5;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_6")) {
                out = global.header + SendCounter(counter) + global.GridView6;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_7")) {
                out = global.header + SendCounter(counter) + global.GridView7;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_8")) {
                out = global.header + SendCounter(counter) + global.GridView8;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_0")) {
                out = global.header + SendCounter(counter) + global.GridView2_0;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_1")) {
                out = global.header + SendCounter(counter) + global.GridView2_1;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_2")) {
                out = global.header + SendCounter(counter) + global.GridView2_2;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_3")) {
                out = global.header + SendCounter(counter) + global.GridView2_3;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_4")) {
                out = global.header + SendCounter(counter) + global.GridView2_4;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_5")) {
                out = global.header + SendCounter(counter) + global.GridView2_5;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_6")) {
                out = global.header + SendCounter(counter) + global.GridView2_6;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_7")) {
                out = global.header + SendCounter(counter) + global.GridView2_7;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_8")) {
                out = global.header + SendCounter(counter) + global.GridView2_8;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("Notice Setting Finish.")) {
                // Notice values are only stored here; "005.P9" sends them.
                Bundle bundle = intent.getExtras();
                C5 = bundle.getString("C5");
                C4 = bundle.getString("C4");
                C3 = bundle.getString("C3");
                C2 = bundle.getString("C2");
                C1 = bundle.getString("C1");
            } else if (intent.getAction().equals("Update Password.")) {
                // Password fields are only stored here; "004.P7" sends them.
                Bundle bundle = intent.getExtras();
                orig_password = bundle.getString("orig_password");
                new_password = bundle.getString("new_password");
                again_password = bundle.getString("again_password");
            } else if (intent.getAction().equals("Get Password.")) {
                // setPackage limits delivery of the reply to this app. It carries the new password
                // once one has been entered, and the login password otherwise.
                Intent reply = new Intent();
                reply.setAction("Send Password.");
                reply.setPackage(getPackageName());
                if (!new_password.equals("")) {
                    reply.putExtra("password", new_password);
                } else {
                    reply.putExtra("password", password);
                }
                sendBroadcast(reply);
            } else if (intent.getAction().equals("006.P4")) {
                // "006.P4" to "006.P6" send the NotToday, Later and FindMe payloads.
                out = global.header + SendCounter(counter) + global.NotToday;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P5")) {
                out = global.header + SendCounter(counter) + global.Later;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P6")) {
                out = global.header + SendCounter(counter) + global.FindMe;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("Password Input.")) {
                // Stored for "007.P5", which sends it as T1 unless PT1 is set.
                Bundle bundle = intent.getExtras();
                passwordInput = bundle.getString("passwordInput");
            } else if (intent.getAction().equals("getTitle.")) {
                // The titles come from the last data reply. If any is still null, all four are set
                // to empty before replying, so the screen receives four strings either way.
                if (title1 != null && title2 != null && title3 != null && title4 != null) {
                    Intent reply = new Intent();
                    reply.setAction("sendTitle.");
                    reply.putExtra("title1", title1);
                    reply.putExtra("title2", title2);
                    reply.putExtra("title3", title3);
                    reply.putExtra("title4", title4);
                    sendBroadcast(reply);
                } else {
                    title1 = "";
                    title2 = "";
                    title3 = "";
                    title4 = "";
                    Intent reply = new Intent();
                    reply.setAction("sendTitle.");
                    reply.putExtra("title1", title1);
                    reply.putExtra("title2", title2);
                    reply.putExtra("title3", title3);
                    reply.putExtra("title4", title4);
                    sendBroadcast(reply);
                }
            } else if (intent.getAction().equals("getData.")) {
                // Only signals completion; the parsed data stays in the static dataAll and
                // dataArray fields.
                Intent reply = new Intent();
                reply.setAction("sendDataFinish.");
                sendBroadcast(reply);
            } else if (intent.getAction().equals("getCheck.")) {
                // Replies with the checkbox values, which are null if nothing has parsed them
                // since the last request, and then clears them.
                Intent reply = new Intent();
                reply.setAction("sendCheck.");
                reply.putExtra("check1", check1);
                reply.putExtra("check2", check2);
                reply.putExtra("check3", check3);
                reply.putExtra("check4", check4);
                reply.putExtra("check5", check5);
                sendBroadcast(reply);
                clearCheck();
            } else if (intent.getAction().equals("sendPush.")) {
                // When the extras are absent, pushNumber stays null and the concatenation writes
                // "null".
                String pushNumber = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    pushNumber = bundle.getString("pushNumber");
                }
                out = global.header + SendCounter(counter) + global.pushClick_1 + pushNumber + global.pushClick_2;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P1")) {
                // Each "page.Pn" action sends its matching fixed payload, such as P1_001 for
                // "001.P1".
                out = global.header + SendCounter(counter) + global.P1_001;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P2")) {
                out = global.header + SendCounter(counter) + global.P2_001;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P3")) {
                out = global.header + SendCounter(counter) + global.P3_001;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P4")) {
                out = global.header + SendCounter(counter) + global.P4_001;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P6")) {
                out = global.header + SendCounter(counter) + global.P6_001;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P1")) {
                out = global.header + SendCounter(counter) + global.P1_002;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P2")) {
                out = global.header + SendCounter(counter) + global.P2_002;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P3")) {
                out = global.header + SendCounter(counter) + global.P3_002;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P13")) {
                out = global.header + SendCounter(counter) + global.P13_002;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P1")) {
                out = global.header + SendCounter(counter) + global.P1_008;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P2")) {
                out = global.header + SendCounter(counter) + global.P2_008;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P3")) {
                out = global.header + SendCounter(counter) + global.P3_008;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P13")) {
                out = global.header + SendCounter(counter) + global.P13_008;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P1")) {
                out = global.header + SendCounter(counter) + global.P1_003;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P2")) {
                out = global.header + SendCounter(counter) + global.P2_003;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P3")) {
                out = global.header + SendCounter(counter) + global.P3_003;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P4")) {
                out = global.header + SendCounter(counter) + global.P4_003;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P1")) {
                out = global.header + SendCounter(counter) + global.P1_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P2")) {
                out = global.header + SendCounter(counter) + global.P2_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P3")) {
                out = global.header + SendCounter(counter) + global.P3_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P4")) {
                out = global.header + SendCounter(counter) + global.P4_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P5")) {
                out = global.header + SendCounter(counter) + global.P5_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P6")) {
                out = global.header + SendCounter(counter) + global.P6_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P7")) {
                // Password change. Fields go in the order T3, T2, T1, each only if its UT flag is
                // false, with sp1 only between fields that are both sent. For example, UT2 true
                // and the others false gives "T3=" + again_password + sp1 + "T1=" + orig_password.
                out = global.header + SendCounter(counter) + global.updatePassword_1;
                // fields whose flag is unset are appended, joined by sp1
                final boolean UT3 = sp.getBoolean("UT3", false);
                final boolean UT2 = sp.getBoolean("UT2", false);
                final boolean UT1 = sp.getBoolean("UT1", false);
                if (!UT3) {
                    out += "T3=" + again_password;
                    if (!UT2 || !UT1) {
                        out += global.sp1;
                    }
                }
                if (!UT2) {
                    out += "T2=" + new_password;
                    if (!UT1) {
                        out += global.sp1;
                    }
                }
                if (!UT1) {
                    out += "T1=" + orig_password;
                }
                out += global.updatePassword_2;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P8")) {
                out = global.header + SendCounter(counter) + global.P8_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P1")) {
                out = global.header + SendCounter(counter) + global.P1_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P2")) {
                out = global.header + SendCounter(counter) + global.P2_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P3")) {
                out = global.header + SendCounter(counter) + global.P3_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P4")) {
                out = global.header + SendCounter(counter) + global.P4_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P5")) {
                out = global.header + SendCounter(counter) + global.P5_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P6")) {
                out = global.header + SendCounter(counter) + global.P6_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P7")) {
                out = global.header + SendCounter(counter) + global.P7_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P8")) {
                out = global.header + SendCounter(counter) + global.P8_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P9")) {
                // For example, NC5 and NC1 true and the rest false gives "C4=" + C4 + sp1 + "C3="
                // + C3 + sp1 + "C2=" + C2. No separator follows C2 because C1 is left out.
                out = global.header + SendCounter(counter) + global.noticeSetting_1;
                // fields whose flag is unset are appended, joined by sp1
                boolean NC1 = sp.getBoolean("NC1", false);
                boolean NC2 = sp.getBoolean("NC2", false);
                boolean NC3 = sp.getBoolean("NC3", false);
                boolean NC4 = sp.getBoolean("NC4", false);
                boolean NC5 = sp.getBoolean("NC5", false);
                if (!NC5) {
                    out += "C5=" + C5;
                    if (!NC4 || !NC3 || !NC2 || !NC1) {
                        out += global.sp1;
                    }
                }
                if (!NC4) {
                    out += "C4=" + C4;
                    if (!NC3 || !NC2 || !NC1) {
                        out += global.sp1;
                    }
                }
                if (!NC3) {
                    out += "C3=" + C3;
                    if (!NC2 || !NC1) {
                        out += global.sp1;
                    }
                }
                if (!NC2) {
                    out += "C2=" + C2;
                    if (!NC1) {
                        out += global.sp1;
                    }
                }
                if (!NC1) {
                    out += "C1=" + C1;
                }
                out += global.noticeSetting_2;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P10")) {
                out = global.header + SendCounter(counter) + global.P10_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P1")) {
                out = global.header + SendCounter(counter) + global.P1_006;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P2")) {
                out = global.header + SendCounter(counter) + global.P2_006;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P3")) {
                out = global.header + SendCounter(counter) + global.P3_006;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P7")) {
                out = global.header + SendCounter(counter) + global.P7_006;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P1")) {
                out = global.header + SendCounter(counter) + global.P1_007;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P2")) {
                out = global.header + SendCounter(counter) + global.P2_007;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P3")) {
                out = global.header + SendCounter(counter) + global.P3_007;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P4")) {
                out = global.header + SendCounter(counter) + global.P4_007;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P5")) {
                // T1 is left out when PT1 is true, so the message then holds only the two fixed
                // parts.
                out = global.header + SendCounter(counter) + global.passwordInputReceive_1;
                final boolean T1 = sp.getBoolean("PT1", false);
                if (!T1) {
                    out += "T1=" + passwordInput;
                }
                out += global.passwordInputReceive_2;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P6")) {
                out = global.header + SendCounter(counter) + global.P6_007;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("Alive Check.")) {
                // Answers a keep-alive. RemoveAliveCheck sends this action whenever it removes a
                // marker from a frame.
                out = global.header + SendCounter(counter) + global.linkCheckReceive;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.BACK")) {
                // The BACK actions send the per-page back payload for pages 001 to 008.
                out = global.header + SendCounter(counter) + global.BACK_001;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_002;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_003;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_004;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_005;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_006;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_007;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_008;
                final String send = out;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(send);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("SocketClose.")) {
                // Closing from here makes the reader thread's blocked read fail, and its handler
                // then picks the path from the static flags. Exceptions, such as a stream that was
                // never created, are printed and otherwise ignored.
                try {
                    inputStream.close();
                    outputStream.close();
                    pw.close();
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("Reconnected.")) {
                // "Reconnected." and "CloseApp." only stop the service. onDestroy closes the
                // connection, and the reader's handler checks LoginActivity.Reconnected and
                // LoginActivity.CloseApp to decide between restarting and closing.
                stopSelf();
            } else if (intent.getAction().equals("CloseApp.")) {
                stopSelf();
            }
        }
    }

}
