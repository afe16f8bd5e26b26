package com.lorrevan.sb158a30;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MyService extends Service {
    public static ArrayList<String> dataAll = new ArrayList<>(),
    dataArray1 = new ArrayList<>(),
    dataArray2 = new ArrayList<>(),
    dataArray3 = new ArrayList<>(),
    dataArray4 = new ArrayList<>();
    private static int choose = 0;
    private static final String data = "DATA";
    public static final String reason = "REASON";
    public static final String backcolor_input = "BACK_INPUT";
    public static final String backcolor_index = "BACK_INDEX";
    public static final String backcolor_index2 = "BACK_INDEX2";
    public static final String backcolor_data = "BACK_DATA";
    public static final String backcolor_login = "BACK_LOGIN";
    public static final String backcolor_setting = "BACK_SETTING";
    public static final String backcolor_notice = "BACK_NOTICE";
    public static final String backcolor_update = "BACK_UPDATE";
    public static final String back = "BACKBUTTON";
    private Socket socket = null;
    private String in = null;
    public static String time = null;
    private String in_new = null;
    private String out = null;
    private String dataCheck = null;
    private String closeApp = null;
    private DataBase dbHelper;
    private SQLiteDatabase sql;
    private SharedPreferences sp;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    private PrintWriter pw;
    private GlobalVariable global;
    BroadcastReceiver mReceiver;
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
    private String packageName = null;
    private String activityName = null;
    private ContextWrapper cw = null;
    private String check1, check2, check3, check4, check5;
    private String title1, title2, title3, title4;
    public static String FuckingBigData = "";
    private int STXCount;
    public static boolean DataLoading = false;
    public static boolean DataCorrect = false;
    /** 圖片下載錯誤紀錄 **/
    public static ArrayList<String> errorImage = new ArrayList<>();
    /** 首頁版型 **/
    public static final String IndexTitle = "INDEX_TITLE";
    public static final String IndexTitleDefault = "INDEX_TITLE_DEFAULT";
    public static String[] page;
    /** 圖片定位陣列 **/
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
    public static final String Update_T1 = "UT1";
    public static final String Update_T2 = "UT2";
    public static final String Update_T3 = "UT3";
    public static final String Notice_C1 = "NC1";
    public static final String Notice_C2 = "NC2";
    public static final String Notice_C3 = "NC3";
    public static final String Notice_C4 = "NC4";
    public static final String Notice_C5 = "NC5";
    public static final String Login_C1 = "LC1";
    public static final String Login_T1 = "LT1";
    public static final String Login_T2 = "LT2";
    public static final String Password_T1 = "PT1";
    public static final String version = "version";
    public static final String default_C1 = "default_C1";
    public static final String default_C2 = "default_C2";
    public static final String default_C3 = "default_C3";
    public static final String default_C4 = "default_C4";
    public static final String default_C5 = "default_C5";
    /** 紀錄被按鈕的集合 **/
    private ArrayList<String> buttonIsupdate = new ArrayList<>();
    private ArrayList<String> update_new_button = new ArrayList<>();
    /** 紀錄信息的集合 **/
    private ArrayList<String> infoIsupdate = new ArrayList<>();
    private ArrayList<String> update_info = new ArrayList<>();
    String words = "";
    String update = "";
    String button = "";
    String fullPackageName = "";
    String fullName = "";
    String crashReason = "";
    String versionName = "";
    /** 已接收的封包數 **/
    int testCount = 0;
    /** 送出資料計數 **/
    public static int counter = 1;
    /** 送出資料計數計算 **/
    public static String SendCounter(int num){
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
    public static boolean ServiceActivity = false;
    public static boolean ClosingApp = false;
    /*
     *測試開關
     */
    public static int TestMode = 0;
    public static boolean appClose = false;
    public static boolean stopService = false;
    public static boolean onTaskRemove = false;
    public static boolean isReconnected = false;
    /*
     *連線確認開關
     */
    public static boolean AliveCheck = false;
    public static boolean isEmpty = false;

    /*
     *連線方法
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Static flag, visible to other classes, that marks the service as running.
        ServiceActivity = true;
        /*
         * 廣播開始
         */
        mReceiver = new MyReceiver();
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
        // are delivered. Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, iFilter);
        }
        cw = new ContextWrapper(getApplicationContext());
        global = (GlobalVariable) getApplicationContext();
        sp = getSharedPreferences(data, 0);

        // Android forbids network I/O on the main thread, so connecting and reading run on this
        // worker thread.
        new Thread(new Runnable() {     //開始連線
            @Override
            public void run() {
                try {
                    InetSocketAddress sAddr = new InetSocketAddress(sp.getString("IP", ""), Constant.INTERACTION_TCP_PORT); //IP
                    socket = new Socket();  //建立一個Socket連線

                    // The connect attempt gives up after 5 s with an exception. The 30 s read
                    // timeout means a silent server raises SocketTimeoutException, which leads to
                    // Reconnected().
                    socket.connect(sAddr, 5000);    //建立一個具有逾時設定的連線
                    socket.setSoTimeout(30000); //設定逾時為30秒
                    outputStream = new DataOutputStream(socket.getOutputStream());
                    inputStream = new DataInputStream(socket.getInputStream());
                    // Outgoing text is encoded as BIG5, matching how incoming bytes are decoded
                    // below.
                    pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(outputStream, "BIG5")));
                    // One buffer is reused for every read. Only the i bytes returned by each read
                    // are decoded.
                    byte[] buff = new byte[99999];

                    // The first run stores "00.00" so later reads of "version" never see an empty
                    // value. commit() blocks, which is acceptable on this worker thread.
                    if( sp.getString("version","").equals("")){
                        sp.edit().putString("version","00.00").commit();
                    }
                    // Sent only after the socket and streams are open, so the waiting dialog
                    // closes once the connection exists.
                    Intent intent = new Intent();
                    intent.setAction("DismissDialog");
                    sendBroadcast(intent);
                    int i;
                    // read returns -1 when the server closes the connection normally. The loop
                    // then ends and Reconnected() runs.
                    while (( i = inputStream.read(buff, 0, 99999)) != -1 ) {    //條件：伺服器有傳送資料過來

                        in = new String(buff, 0, i, "BIG5");

                        // Control characters are rewritten as bracketed tags such as "[STX]" so
                        // that NumberOfKeyword and the substring splitting can search for plain
                        // text. replaceAll treats its first argument as a regular expression.
                        in_new = in.replaceAll( global.stx+"", "[STX]").replaceAll( global.etx+"", "[ETX]" ).replaceAll( global.sp0+"", "[SP0]" ).replaceAll( global.sp1+"", "[SP1]" ).replaceAll( global.sp4+"", "[SP4]" ).replaceAll( global.sp5+"", "[SP5]" );

                        // Counts received reads, starting only once LoginActivity_2 is set, and
                        // stops at 4.
                        if(testCount == 0 && LoginActivity.LoginActivity_2){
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

                        String temp = in_new;  //把傳入的in_new暫存起來
                        String check = "";
                        // With no "[STX]" in the read, the whole string is passed straight to the
                        // final CheckString.
                        if(STXCount > 0 ){
                            // 結果不使用,但封包格式錯誤時會拋出例外
                            temp.substring(temp.indexOf("STX") - 1, temp.indexOf("ETX") + 4);
                            while(STXCount > 1 ){   //判斷有幾個STX,如果超過一個STX，就封包黏在一起，就必須執行下面動作,
                                // Each pass cuts one whole packet from the front: with temp =
                                // "[STX]abc[ETX]...", indexOf("STX") - 1 = 0 and indexOf("ETX") +
                                // 4 = 13, so check is exactly "[STX]abc[ETX]". This relies on the
                                // bracket markers added by the replaceAll chain, so that chain
                                // must run first.
                                check = temp.substring(temp.indexOf("STX") - 1, temp.indexOf("ETX") + 4);    //去除一個STX和ETX的位置，避免兩個封包黏再一起
                                in_new = check;
                                CheckString();
                                // This assumes the cut packet started at index 0 of temp, meaning
                                // temp begins with "[STX]". Any text before the first marker would
                                // shift the cut into the next packet.
                                temp = temp.substring(check.length());
                                // The loop condition reads STXCount, so every pass must re-count
                                // on the shortened string. Otherwise the loop would never end.
                                NumberOfKeyword(temp);  //再次查詢剩下的字串含幾個STX
                            }
                        }
                        // After the loop, temp holds the last or only packet. CheckString runs on
                        // it here, so a read carrying n packets triggers n CheckString calls in
                        // total.
                        in_new = temp;
                        // This requires in_new to be at least 27 characters. A shorter packet
                        // throws StringIndexOutOfBoundsException, which the final catch turns into
                        // Reconnected(). dataCheck is the 13 characters at 14..26, and closeApp is
                        // everything from 14 on.
                        dataCheck = in_new.substring(14, 27);
                        closeApp = in_new.substring(14);
                        CheckString();
                    }
                    /*
                     *斷線重新連接
                     */
                    Reconnected();
                } catch(SocketException e) {
                    // Flags are checked in this order and only the first one set is handled. Each
                    // is reset to false, so one disconnect is acted on once.
                    e.printStackTrace();
                    if(LoginActivity.Reconnected) { //判斷如果是Login畫面則要重新執行
                        LoginActivity.Reconnected = false;
                        /*
                         *開始重連,防止逾時
                         */
                        final Intent service = new Intent(MyService.this, MyService.class);
                        startService(service);
                        /*
                         *重新連線完成時的Toast
                         */
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        // Toast must be shown from a Looper thread, so it is posted to the main
                        // looper. It appears only while none of the listed screens reports being
                        // stopped.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!MainActivity.MainActivtiyOnStop
                                        && !LoginActivity.LoginActivtiyOnStop
                                        && !IndexActivity.IndexActivtiyOnStop
                                        && !DataSearch.DataSearchOnStop
                                        && !UpdatePassword.UpdatePasswordOnStop
                                        && !SettingSearch.SettingSearchOnStop
                                        && !NoticeSetting.NoticeSettingOnStop
                                        && !PasswordInput.PasswordInputOnStop
                                        && !ViewActivity.ViewActivtiyOnStop
                                        && !Index2Activity.Index2ActivtiyOnStop){
                                    Toast toast = Toast.makeText(MyService.this, "重新連線完成", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        });
                    }else if(LoginActivity.CloseApp){   //判斷如果是逾時登出則不可執行
                        LoginActivity.CloseApp = false;
                        AllClose();
                    } else if(appClose){
                        appClose = false;
                    } else if(stopService) {
                        stopService = false;
                        AllClose();
                    } else if(onTaskRemove){
                        onTaskRemove = false;
                        AllClose();
                    } else if(MainActivity.MainTimeOut) {//判斷如果是Main畫面重新連線則不執行
                        MainActivity.MainTimeOut = false;
                    } else if(MainActivity.MainReconnect) {//判斷如果是Main畫面的重新連線
                        MainActivity.MainReconnect = false;
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        // stopSelf and startService run together on the main thread so the service
                        // is restarted and onCreate opens a fresh socket.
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
                        if(MainActivity.MainisActivity) {
                            Intent MainActivtiy = new Intent();
                            MainActivtiy.setAction("OpenDialog");
                            sendBroadcast(MainActivtiy);
                        }
                    }else{
                        //  避免Activity關閉但Service持續開啟
                        if(MainActivity.MainisActivity){
                            MainActivity.MainisActivity = false;
                            Intent MainActivtiy = new Intent();
                            MainActivtiy.setAction("Socket Error.");
                            sendBroadcast(MainActivtiy);
                        }
                        /*
                     * 斷線重新連接
                     */
                        Reconnected();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    String Error = e.toString();
                    // This keeps the text after the last '/' up to three characters past the last
                    // '.'. For example, ".../a%20b.png" yields "a%20b.png", which is then
                    // URL-decoded to "a b.png". An extension of any other length is not kept
                    // whole.
                    String[] IE = Error.substring(Error.lastIndexOf("/") + 1 , Error.lastIndexOf(".") + 4 ).split("/");
                    String Error2 = null;
                    try {
                        Error2 = URLDecoder.decode(IE[0], "UTF8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // If decoding throws, Error2 is still null and null is added to the list.
                    errorImage.add(Error2);
                    stopSelf();
                    Intent ImageError = new Intent();
                    ImageError.setAction("ImageError.");
                    sendBroadcast(ImageError);
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException is not a SocketException, so read timeouts skip the
                    // flag checks above and reconnect directly.
                    e.printStackTrace();// *** 連線逾時 ***
                    Reconnected();
                } catch (IOException e) {
                    e.printStackTrace();
                    //  避免Activity關閉但Service持續開啟
                    if(MainActivity.MainisActivity){
                        Intent MainActivtiy = new Intent();
                        MainActivtiy.setAction("Socket Error.");
                        sendBroadcast(MainActivtiy);
                    }
                    Reconnected();
                }catch (Exception e) {
                    e.printStackTrace();
                	e.printStackTrace();
                    Reconnected();
                }
            }
        }).start();

    }

    /**
     * Resets all five check fields to null, so later readers must handle null.
     */
    private void clearCheck() {
        check1 = null;
        check2 = null;
        check3 = null;
        check4 = null;
        check5 = null;
    }

}
