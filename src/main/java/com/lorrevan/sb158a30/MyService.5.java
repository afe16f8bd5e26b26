package com.lorrevan.sb158a30;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class MyService extends Service {
    public static ArrayList<String> dataAll = new ArrayList<>();
    public static ArrayList<String> dataArray1 = new ArrayList<>();
    public static ArrayList<String> dataArray2 = new ArrayList<>();
    public static ArrayList<String> dataArray3 = new ArrayList<>();
    public static ArrayList<String> dataArray4 = new ArrayList<>();
    public static String time = null;
    public static String FuckingBigData = "";
    private static int choose = 0;
    public static boolean DataLoading = false, DataCorrect = false, ClosingApp = false,
            appClose = false, stopService = false, isEmpty = false;
    public static int counter = 1;
    private String check1;
    private String check2;
    private String check3;
    private String check4;
    private String check5;
    private GlobalVariable global;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    private PrintWriter pw;
    private SharedPreferences sp;
    private SQLiteDatabase sql;
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    private Socket socket = null;
    private String in = null;
    private String in_new = null;
    private String out = null;
    private String dataCheck = null;
    private String closeApp = null;
    private String packageName = null;
    private String activityName = null;
    private ContextWrapper cw = null;
    private ArrayList<String> update_page = new ArrayList<>();
    private ArrayList<String> update_button = new ArrayList<>();
    private ArrayList<String> update_image = new ArrayList<>();
    private ArrayList<String> buttonIsupdate = new ArrayList<>();
    private ArrayList<String> update_new_button = new ArrayList<>();
    private ArrayList<String> infoIsupdate = new ArrayList<>();
    private ArrayList<String> update_info = new ArrayList<>();
    String words = "";
    String update = "";
    String button = "";
    String fullPackageName = "";
    String fullName = "";
    String versionName = "";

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
        if (ViewActivity.View != null) {
            ViewActivity.View.finish();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void CheckString() throws IOException {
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
            RemoveAliveCheck();
            out = global.header + SendCounter(counter) + global.systemCheckReceive;
            pw.write(out);
            pw.flush();
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.download_1_1) && in_new.contains(global.download_1_2)) {
            Intent intent = new Intent();
            intent.setAction("DownloadDialog.");
            sendBroadcast(intent);
            //刪除資料夾內的圖片
            File dir = new File(cw.getFilesDir().getPath());
            deleteFoder(dir);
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
            for (String seg : new String(in_new.replaceAll("\\[", "]")).split("]")) {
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
            out = global.header + SendCounter(counter) + global.updateVersionRecieve_1 + sp.getString("version", "") + global.updateVersionRecieve_2;
            pw.write(out);
            pw.flush();
            ToastShow();
        } else if (dataCheck.equals(global.login) && in_new.endsWith(global.dialog_2) && !in_new.contains("png") && !in_new.contains("jpg") && !in_new.contains("gif")) {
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
            DataLoading = true;
            DataLoadingString(in_new);
            if (DataCorrect == true && FuckingBigData.startsWith("[STX]") && FuckingBigData.endsWith("[ETX]")) {
                FuckingBigData = FuckingBigData.substring(14);
                FuckingBigData = FuckingBigData.replaceAll("SP0", "SP1");
                FuckingBigData = FuckingBigData.replaceAll("SP4", "SP1");
                String[] separated = FuckingBigData.split("\\[SP1\\]");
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
                String temp = FuckingBigData.substring(FuckingBigData.indexOf(title4) + title4.length());
                FuckingBigData = temp;
                separated = FuckingBigData.split("\\[SP1\\]");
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
                Intent intent = new Intent();
                intent.setAction("To DataSearch.");
                sendBroadcast(intent);
                ToastShow();
                FuckingBigData = "";
                DataLoading = false;
                DataCorrect = false;
                if (update_page.size() > 0) {
                    UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info, false);
                }
            }
        } else if (dataCheck.equals(global.data_check) && in_new.endsWith("[ETX]")) {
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
            String temp = in_new.substring(in_new.indexOf(title4) + title4.length());
            in_new = temp;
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
            FuckingBigData = "";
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
            String passwordInput = in_new.substring(in_new.indexOf("=") + 1, in_new.indexOf("[SP0]", in_new.indexOf("=")));
            Intent intent = new Intent();
            intent.setAction("To Password Input.");
            intent.putExtra("passwordInput", passwordInput);
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.Wait_1) && in_new.contains(global.Wait_2)) {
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
        } else if (in.startsWith(global.headerReceive) && in_new.endsWith(global.ETX) && in_new.contains("=") && in_new.contains("P") && !in_new.contains(global.ToastShow_1) && !in_new.contains(global.dialog_1)) {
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
                            if (MainActivity.MainActivtiyOnStop == false && LoginActivity.LoginActivtiyOnStop == false && IndexActivity.IndexActivtiyOnStop == false && DataSearch.DataSearchOnStop == false && UpdatePassword.UpdatePasswordOnStop == false && SettingSearch.SettingSearchOnStop == false && NoticeSetting.NoticeSettingOnStop == false && PasswordInput.PasswordInputOnStop == false && ViewActivity.ViewActivtiyOnStop == false && Index2Activity.Index2ActivtiyOnStop == false) {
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
                        if (MainActivity.MainActivtiyOnStop == false && LoginActivity.LoginActivtiyOnStop == false && IndexActivity.IndexActivtiyOnStop == false && DataSearch.DataSearchOnStop == false && UpdatePassword.UpdatePasswordOnStop == false && SettingSearch.SettingSearchOnStop == false && NoticeSetting.NoticeSettingOnStop == false && PasswordInput.PasswordInputOnStop == false && ViewActivity.ViewActivtiyOnStop == false && Index2Activity.Index2ActivtiyOnStop == false) {
                            Toast toast = Toast.makeText(getApplicationContext(), packageName + "." + activityName + " 不存在", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
            ToastShow();
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.back_1) && in_new.contains(global.back_2)) {
            RemoveAliveCheck();
            Intent intent = new Intent();
            intent.setAction("back.");
            sendBroadcast(intent);
            ToastShow();
        } else if (in.contains(global.headerReceive) && dataCheck.contains(global.call_1) && in_new.contains(global.call_2)) {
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
            ClosingApp = true;
            appClose = true;
            FuckingBigData = "";
            Intent intent = new Intent(MyService.this, PushService.class);
            stopService(intent);
            inputStream.close();
            outputStream.close();
            pw.close();
            socket.close();
            stopSelf();
            AllClose();
        } else if (in.contains(global.headerReceive) && in_new.contains(global.goLogin)) {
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
            String[] array = {button.substring(0, 1), button.substring(1, 2), button.substring(2, 3), button.substring(3, 4), button.substring(4, 5)};
            String[] finalArray = array;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyService.this);
                    builder.setCancelable(false);
                    builder.setMessage(words);
                    // each position set to "1" adds its own button; the buttons fill the positive, negative and neutral slots in turn
                    int buttonCount = 0;
                    for (int i = 0; i < finalArray.length; i++) {
                        if (finalArray[i].equals("1")) {
                            if (i == 0) {
                                builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        out = global.header + SendCounter(counter) + global.Button_A;
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(out);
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
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(out);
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
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(out);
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
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(out);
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
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pw.write(out);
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
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(MyService.this.getApplicationContext())) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                dialog.show();
                            } else {
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dialog.show();
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 26) {
                                dialog.getWindow().setType(2037);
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
                        if (MainActivity.MainActivtiyOnStop == false && LoginActivity.LoginActivtiyOnStop == false && IndexActivity.IndexActivtiyOnStop == false && DataSearch.DataSearchOnStop == false && UpdatePassword.UpdatePasswordOnStop == false && SettingSearch.SettingSearchOnStop == false && NoticeSetting.NoticeSettingOnStop == false && PasswordInput.PasswordInputOnStop == false && ViewActivity.ViewActivtiyOnStop == false && Index2Activity.Index2ActivtiyOnStop == false) {
                            Toast toast = Toast.makeText(getApplicationContext(), fullName + " 不存在", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }
                });
            }
            ToastShow();
        } else if (in.startsWith(global.headerReceive) && in_new.contains(global.crashApp_1) && in_new.contains(global.crashApp_2)) {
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
                            FuckingBigData = "";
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
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(MyService.this.getApplicationContext())) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                dialog.show();
                            } else {
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dialog.show();
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 26) {
                                dialog.getWindow().setType(2037);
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
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(MyService.this.getApplicationContext())) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                                dialog.show();
                            } else {
                                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dialog.show();
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 26) {
                                dialog.getWindow().setType(2037);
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
}
