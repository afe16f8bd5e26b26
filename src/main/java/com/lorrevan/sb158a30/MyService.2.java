package com.lorrevan.sb158a30;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Long-running component that owns one socket connection and its streams. convertString writes
 * what it parses into SharedPreferences and the page tables, and queues image downloads.
 */
public class MyService extends Service {
    BroadcastReceiver mReceiver;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    private Socket socket = null;
    private PrintWriter pw;

    private SQLiteDatabase sql;
    private SharedPreferences sp;


    /**
     * Static, so these flags and the failed-image list are shared by every instance and outlive
     * any single run of the service.
     */
    public static boolean ServiceActivity;
    public static boolean onTaskRemove = false;
    public static ArrayList<String> errorImage = new ArrayList<>();

    //檔案刪除
    public static boolean deleteFoder(File file) {
        // A missing path counts as success and returns true. Matching is a substring test on the
        // whole lowercased path, so a directory whose path contains "jpg", "png" or "gif" anywhere
        // is also recursed into.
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

                // listFiles returns null for an unreadable directory, and the loop is then
                // skipped.
                if (tempList != null) {
                    for (int i = 0; i < tempList.length; i++){
                        // Entries whose path does not contain one of the three extensions are
                        // never visited, so their subfolders keep their contents.
                        if (tempList[i].getPath().toLowerCase(Locale.ENGLISH).contains("jpg") ||
                            tempList[i].getPath().toLowerCase(Locale.ENGLISH).contains("png") ||
                            tempList[i].getPath().toLowerCase(Locale.ENGLISH).contains("gif")) {
                            deleteFoder(tempList[i]);//讀取全部路徑,並做遞迴
                        }
                    }
                }
            }if (!file.delete()) {//刪除目錄條件 ， 若未刪除成功直接離開
                return false;
            }
        }return true;//刪除成功
    }

    /**
     * START_NOT_STICKY tells the system not to recreate the service after killing it. It only
     * restarts on a new start request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
        //START_NOT_STICKY : Service被系統終止後不會自動重啟
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);// before application is killed

        //當使用者將APP從背景清除,進行關閉Service
        onTaskRemove = true;
        // stopSelf leads to onDestroy, which reads the onTaskRemove flag set just above.
        this.stopSelf();

    }

    /**
     * Whether the socket is closed depends on errorImage and the static flags of MainActivity and
     * LoginActivity. Leaving the receiver registered would leak it, so it is unregistered last.
     * unregisterReceiver throws IllegalArgumentException if mReceiver was never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the badge check before the connection is torn down.
        BadgeUtil.stopCheck(MyService.this);//關閉BadgeUtil

        //Service正在執行與否...
        ServiceActivity = false;
        //關閉Service的時候，若是圖片下載失敗則關閉Socket
        //MainisActivity為了區分HOME鍵進入背景或是使用者結束該應用
        if (errorImage.size() > 0 && MainActivity.MainisActivity) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (errorImage.size() <= 0) {
            if (LoginActivity.Reconnected || LoginActivity.CloseApp){
                try {
                    if (socket != null){
                        // The socket is closed before its streams. Each close is skipped when its
                        // field is null.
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
     * Selects the page that convertString writes to. Values 1 to 8 map to the login, index, data,
     * upload, notice, setting, input and sub-index pages. Any other value writes no colour and no
     * row. It is static, so it is shared across instances.
     */
    private static int choose = 0;

    /**
     * Empties all eight page tables and then closes the handle, so sql must be reopened through
     * setDataBase before it is used again.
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
     * Each token is checked against every rule below in turn, not as an else-if chain, so one
     * token can trigger several of them. A rule that strips a token changes what the later rules
     * see.
     */
    public void convertString(String message) throws IOException {
        setDataBase();
        // Replacing '[' with ']' and splitting on ']' makes both brackets delimiters. For example,
        // "[T1=Hi][P1=a.jpg]" becomes "", "T1=Hi", "", "P1=a.jpg". The trailing empty token is
        // dropped, but the leading one is kept.
        String[] getData = message.replaceAll("\\[","]").split("]");
        for (int i = 0; i < getData.length; i++) {
            //下載首頁的標題文字
            if (choose == 8 ) {
                // Only applies while choose is 8. The same title goes to both keys through apply,
                // which writes asynchronously, unlike the colour writes below, which use commit.
                if (getData[i].contains("T1=")) {
                    String title = getData[i].substring(getData[i].indexOf("=") + 1);
                    sp.edit().putString("INDEX_TITLE",title).apply();
                    sp.edit().putString("INDEX_TITLE_DEFAULT",title).apply();

                }
            }

            //下載各頁面的背景顏色
            if (getData[i].toLowerCase(Locale.ENGLISH).contains("backcolor") ||
                    getData[i].contains("BackColor")) {
                // The token keeps only the text after the first '='. For example,
                // "BackColor=FF0000" becomes "FF0000", which is parsed as "#FF0000".
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                getData[i] = getData[i].substring(getData[i].indexOf("=") + 1);
                int toColor;
                // An empty value after '=' leaves the stored colour unchanged.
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
                // This expects the token order "Back=", "SP4", then "000" or "990", and reads the
                // two tokens after i. Any other code leaves BACKBUTTON unchanged.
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
                // Matches any token that contains both '=' and a 'p' in either case. The row
                // layout is image token, "SP4", button, "SP5", info.
                if (choose == 1) {
                    ContentValues values = new ContentValues();
                    if (getData[i].equals("")) {
                        values.put("PAGE1_IMAGE","NoData");
                        values.put("PAGE1_BUTTON","NoData");
                        values.put("PAGE1_INFO","NoData");
                    } else if (getData[i + 1].equals("SP4")) {
                        // For example, "P1=a.jpg", "SP4", "b1", "SP5", "hi" produces IMAGE
                        // "P1=a.jpg", BUTTON "b1", INFO "hi". Without the "SP5" marker, INFO is
                        // "NoData".
                        if (getData[i + 3].equals("SP5")) {
                            // The image column stores the whole token, including the part before
                            // '='. This works because the stripping for the download happens only
                            // after this insert.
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
                    // One row is inserted per matching token. Rows are never replaced here, so
                    // clearDataBase has to run first to avoid duplicates.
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

                // The token is reduced to the file name after '=', after any page row has already
                // been inserted with the full token.
                getData[i] = getData[i].substring(getData[i].indexOf("=") + 1);
                // URLEncoder turns spaces into '+' and escapes other reserved characters. For
                // example, "my pic.jpg" becomes "my+pic.jpg".
                String filename = URLEncoder.encode(getData[i],"UTF8");
                String Url ="http://" + sp.getString("IP","") + ":40003/" + filename;
                SaveImage(Url,getData[i]);
            }
        }
    }

}
