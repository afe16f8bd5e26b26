package com.lorrevan.sb158a30;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

public class MyService extends Service {
    public static String FuckingBigData = "";
    public static boolean DataLoading = false;
    public static boolean DataCorrect = false;

    private Socket socket = null;
    private String in_new = null;

    private PrintWriter pw;
    private DataInputStream inputStream;
    private DataOutputStream  outputStream;

    private GlobalVariable global;

    public static ArrayList<String> errorImage = new ArrayList<String>();

    private DataBase dbHelper;
    private SQLiteDatabase sql;

    public static boolean isReconnected = false;

    /**
     * The helper is built with database version 2. The writable open comes first so the helper can
     * create or upgrade the file; sql ends up holding the readable handle.
     */
    public void setDataBase() {
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);
        sql = dbHelper.getWritableDatabase();
        sql = dbHelper.getReadableDatabase();
    }

    // Queries the page table chosen by the page code, or else by the page currently shown
    private Cursor select(String selectKeyword) {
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
        else if (LoginActivity.LoginActivity_2){
            String[] columns = new String[]{"page1_image","page1_button","page1_info"};
            cursor = sql.query("page1_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (IndexActivity.IndexActivity_2){
            String[] columns = new String[]{"page2_image","page2_button","page2_info"};
            cursor = sql.query("page2_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (DataSearch.DataSearch_2){
            String[] columns = new String[]{"page3_image","page3_button","page3_info"};
            cursor = sql.query("page3_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (UpdatePassword.UpdateActivity){
            String[] columns = new String[]{"page4_image","page4_button","page4_info"};
            cursor = sql.query("page4_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (NoticeSetting.NoticeActivity){
            String[] columns = new String[]{"page5_image","page5_button","page5_info"};
            cursor = sql.query("page5_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (SettingSearch.SettingActivity){
            String[] columns = new String[]{"page6_image","page6_button","page6_info"};
            cursor = sql.query("page6_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (PasswordInput.InputActivity){
            String[] columns = new String[]{"page7_image","page7_button","page7_info"};
            cursor = sql.query("page7_table", columns,
                    null, null,
                    null, null, null);
        }
        else if (Index2Activity.Index2Activity_2){
            String[] columns = new String[]{"page8_image","page8_button","page8_info"};
            cursor = sql.query("page8_table", columns,
                    null, null,
                    null, null, null);
        }

        return cursor;
    }

    public void RemoveAliveCheck(){
        Intent intent;

        // Only one alive marker is handled per call, and linkCheck_1 is checked before
        // linkCheck_2.
        if (in_new.contains(global.linkCheck_1)) {
            intent = new Intent();
            intent.setAction("Alive Check.");
            sendBroadcast(intent);

            // The cut spans the 14 characters before the marker plus the marker itself, so the
            // marker must sit at index 14 or later.
            String check = in_new.substring(in_new.indexOf(global.linkCheck_1) - 14, in_new.indexOf(global.linkCheck_1) + global.linkCheck_1.length());

            if (in_new.substring(0, in_new.indexOf(check)).length() != 0) {
                String in_old = in_new.substring(0, in_new.indexOf(check));
                in_new = in_old;
            }//保留alive判斷之前的訊息
            else {
                String in_old = in_new.substring(in_new.indexOf(check) + check.length());
                in_new = in_old;
            }//保留alive判斷之後的訊息
        }
        else if (in_new.contains(global.linkCheck_2)) {
            intent = new Intent();
            intent.setAction("Alive Check.");
            sendBroadcast(intent);

            String check = in_new.substring(in_new.indexOf(global.linkCheck_2) - 14, in_new.indexOf(global.linkCheck_2) + global.linkCheck_2.length());

            if (in_new.substring(0, in_new.indexOf(check)).length() != 0) {
                String in_old = in_new.substring(0, in_new.indexOf(check));
                in_new = in_old;
            }//保留alive判斷之前的訊息
            else {
                String in_old = in_new.substring(in_new.indexOf(check) + check.length());
                in_new = in_old;
            }//保留alive判斷之後的訊息
        }
    }

    public void Reconnected(){
        // The dialog is raised only while no screen is stopped. Otherwise the service just sets
        // isReconnected.
        if (MainActivity.MainActivtiyOnStop == false & LoginActivity.LoginActivtiyOnStop == false & IndexActivity.IndexActivtiyOnStop == false & DataSearch.DataSearchOnStop == false & UpdatePassword.UpdatePasswordOnStop == false &
                SettingSearch.SettingSearchOnStop == false & NoticeSetting.NoticeSettingOnStop == false & PasswordInput.PasswordInputOnStop == false & ViewActivity.ViewActivtiyOnStop == false & Index2Activity.Index2ActivtiyOnStop == false) {
            // Dialogs and broadcasts from this point run on the main looper, not the caller's
            // thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A pending image error is reported instead of the dialog. Only the first
                    // entry is sent, and it stays in the list.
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
                        dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The flag is set before the service restarts itself, so it is
                                // already visible when the new instance starts.
                                MainActivity.MainReconnect = true;

                                stopSelf();

                                Intent intent = new Intent(MyService.this, MyService.class);
                                startService(intent);

                                intent = new Intent();
                                intent.setAction("OpenDialog");
                                sendBroadcast(intent);
                            }
                        });

                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The streams and socket are closed before the service stops. A
                                // close failure is only printed, and shutdown carries on.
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

                        // A dialog shown from a service needs an overlay window type, and that
                        // type depends on the API level and the overlay permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(getApplicationContext())) {
                                if (Build.VERSION.SDK_INT >= 26) {
                                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                    alertDialog.show();
                                } else {
                                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    alertDialog.show();
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= 26) {
                                    alertDialog.getWindow().setType(2037);
                                    alertDialog.show();
                                } else {
                                    // This shows a fresh dialog built from the builder, so no
                                    // window type is set on it.
                                    dialog.show();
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

    public String SaveImage(String url, String picName) throws IOException {
        URL Url = new URL(url);
        InputStream is = null;
        FileOutputStream outStream = null;
        try {
            is = Url.openConnection().getInputStream();
            // MODE_PRIVATE replaces any existing file with the same name in app storage.
            outStream = openFileOutput(picName, Context.MODE_PRIVATE);

            // The name is broadcast before any bytes are written, so receivers can see the file
            // while it is still incomplete.
            Intent intent = new Intent();
            intent.putExtra("outputName", picName);
            intent.setAction("DownloadImageName.");
            sendBroadcast(intent);

            byte[] buffer = new byte[99999];
            int read = -1;
            // Each chunk is flushed as soon as it is written. Both streams are closed in finally,
            // even when read or write throws.
            while ((read = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
                outStream.flush();
            }

            return picName;
        } finally {
            if (outStream != null) outStream.close();
            if (is != null) is.close();
        }
    }

    /**
     * This raises the toast flag on every screen at once.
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

    private int STXCount;

    public void DataLoadingString(String s){
        String data = s;

        // This removes the span from 14 characters before dataReceive_1 through the end of
        // dataReceive_2. dataReceive_1 must sit at index 14 or later and before dataReceive_2.
        if(data.contains(global.dataReceive_1) & data.contains(global.dataReceive_2)){
            String data_remove_1 = data.substring(data.indexOf(global.dataReceive_1) - 14, data.indexOf(global.dataReceive_2) + global.dataReceive_2.length());
            data = data.replace(data_remove_1,"");
        }

        // The remaining data is appended in 500-character chunks. For example, 1200 characters
        // give two chunks of 500 and then a 200-character tail.
        while (data.length() > 500) {
            String temp = data.substring(0, 500);
            data = data.replace(temp, "");
            FuckingBigData += temp;
        }

        FuckingBigData += data;
        // This takes the 13 characters at offsets 14 to 26 of the accumulated text. The buffer
        // must already hold at least 27 characters.
        String check = FuckingBigData.substring(14, 27);
        // Loading counts as finished only when the whole buffer is framed by "[STX]" and "[ETX]"
        // and the check field matches. After every call, DataLoading and DataCorrect are
        // opposites.
        if(FuckingBigData.startsWith("[STX]") & FuckingBigData.endsWith("[ETX]") & check.equals(global.data_check)) {
            DataCorrect = true;
            DataLoading = false;
        }
        else {
            DataCorrect = false;
            DataLoading = true;
        }
    }

    private void NumberOfKeyword(String content) {
        int keywordCount = 0;
        int matchIndex = 0;

        // This counts matches that do not overlap, and each "[STX]" counts as one. Empty content
        // gives 0.
        while((matchIndex = content.indexOf("STX", matchIndex))!=-1) {
            //Increament the count and index for next iteration
            keywordCount++;
            // Moving past the match before searching again stops the same match from being counted
            // twice.
            matchIndex+= "STX".length();
        }
        STXCount = keywordCount;
    }

}
