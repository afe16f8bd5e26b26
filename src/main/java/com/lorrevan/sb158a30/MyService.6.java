package com.lorrevan.sb158a30;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class MyService extends Service {
    private Socket socket = null;
    private GlobalVariable global;
    private String out = null;
    private PrintWriter pw;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    private SharedPreferences sp;
    public static int counter = 1;
    private String account = "";
    private String password = "";
    private String remember_C1 = "";
    private String C5 = "";
    private String C4 = "";
    private String C3 = "";
    private String C2 = "";
    private String C1 = "";
    private String orig_password = "";
    private String new_password = "";
    private String again_password = "";
    private String passwordInput = "";
    private String title1, title2, title3, title4;
    private String check1, check2, check3, check4, check5;

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Start Login.")) {
                Bundle bundle = intent.getExtras();
                account = bundle.getString("account");
                password = bundle.getString("password");
                remember_C1 = bundle.getString("remember_C1");
            } else if (intent.getAction().equals("001.P5")) {
                out = global.header + SendCounter(counter) + global.loginReceive_1
                        + remember_C1 + global.loginReceive_2 + password + global.loginReceive_3
                        + account + global.loginReceive_4;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_0")) {
                out = global.header + SendCounter(counter) + global.GridView0;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_1")) {
                out = global.header + SendCounter(counter) + global.GridView1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_2")) {
                out = global.header + SendCounter(counter) + global.GridView2;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_3")) {
                out = global.header + SendCounter(counter) + global.GridView3;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_4")) {
                out = global.header + SendCounter(counter) + global.GridView4;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_5")) {
                out = global.header + SendCounter(counter) + global.GridView5;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_6")) {
                out = global.header + SendCounter(counter) + global.GridView6;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_7")) {
                out = global.header + SendCounter(counter) + global.GridView7;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView_8")) {
                out = global.header + SendCounter(counter) + global.GridView8;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_0")) {
                out = global.header + SendCounter(counter) + global.GridView2_0;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_1")) {
                out = global.header + SendCounter(counter) + global.GridView2_1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_2")) {
                out = global.header + SendCounter(counter) + global.GridView2_2;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_3")) {
                out = global.header + SendCounter(counter) + global.GridView2_3;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_4")) {
                out = global.header + SendCounter(counter) + global.GridView2_4;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_5")) {
                out = global.header + SendCounter(counter) + global.GridView2_5;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_6")) {
                out = global.header + SendCounter(counter) + global.GridView2_6;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_7")) {
                out = global.header + SendCounter(counter) + global.GridView2_7;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("GridView2_8")) {
                out = global.header + SendCounter(counter) + global.GridView2_8;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("Notice Setting Finish.")) {
                Bundle bundle = intent.getExtras();
                C5 = bundle.getString("C5");
                C4 = bundle.getString("C4");
                C3 = bundle.getString("C3");
                C2 = bundle.getString("C2");
                C1 = bundle.getString("C1");
            } else if (intent.getAction().equals("Update Password.")) {
                Bundle bundle = intent.getExtras();
                orig_password = bundle.getString("orig_password");
                new_password = bundle.getString("new_password");
                again_password = bundle.getString("again_password");
            } else if (intent.getAction().equals("Get Password.")) {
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
                out = global.header + SendCounter(counter) + global.NotToday;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P5")) {
                out = global.header + SendCounter(counter) + global.Later;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P6")) {
                out = global.header + SendCounter(counter) + global.FindMe;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("Password Input.")) {
                Bundle bundle = intent.getExtras();
                passwordInput = bundle.getString("passwordInput");
            } else if (intent.getAction().equals("getTitle.")) {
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
                Intent reply = new Intent();
                reply.setAction("sendDataFinish.");
                sendBroadcast(reply);
            } else if (intent.getAction().equals("getCheck.")) {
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
                String pushNumber = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    pushNumber = bundle.getString("pushNumber");
                }
                out = global.header + SendCounter(counter) + global.pushClick_1 + pushNumber + global.pushClick_2;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P1")) {
                out = global.header + SendCounter(counter) + global.P1_001;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P2")) {
                out = global.header + SendCounter(counter) + global.P2_001;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P3")) {
                out = global.header + SendCounter(counter) + global.P3_001;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P4")) {
                out = global.header + SendCounter(counter) + global.P4_001;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.P6")) {
                out = global.header + SendCounter(counter) + global.P6_001;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P1")) {
                out = global.header + SendCounter(counter) + global.P1_002;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P2")) {
                out = global.header + SendCounter(counter) + global.P2_002;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P3")) {
                out = global.header + SendCounter(counter) + global.P3_002;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.P13")) {
                out = global.header + SendCounter(counter) + global.P13_002;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P1")) {
                out = global.header + SendCounter(counter) + global.P1_008;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P2")) {
                out = global.header + SendCounter(counter) + global.P2_008;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P3")) {
                out = global.header + SendCounter(counter) + global.P3_008;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.P13")) {
                out = global.header + SendCounter(counter) + global.P13_008;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P1")) {
                out = global.header + SendCounter(counter) + global.P1_003;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P2")) {
                out = global.header + SendCounter(counter) + global.P2_003;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P3")) {
                out = global.header + SendCounter(counter) + global.P3_003;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.P4")) {
                out = global.header + SendCounter(counter) + global.P4_003;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P1")) {
                out = global.header + SendCounter(counter) + global.P1_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P2")) {
                out = global.header + SendCounter(counter) + global.P2_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P3")) {
                out = global.header + SendCounter(counter) + global.P3_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P4")) {
                out = global.header + SendCounter(counter) + global.P4_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P5")) {
                out = global.header + SendCounter(counter) + global.P5_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P6")) {
                out = global.header + SendCounter(counter) + global.P6_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P7")) {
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
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.P8")) {
                out = global.header + SendCounter(counter) + global.P8_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P1")) {
                out = global.header + SendCounter(counter) + global.P1_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P2")) {
                out = global.header + SendCounter(counter) + global.P2_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P3")) {
                out = global.header + SendCounter(counter) + global.P3_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P4")) {
                out = global.header + SendCounter(counter) + global.P4_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P5")) {
                out = global.header + SendCounter(counter) + global.P5_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P6")) {
                out = global.header + SendCounter(counter) + global.P6_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P7")) {
                out = global.header + SendCounter(counter) + global.P7_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P8")) {
                out = global.header + SendCounter(counter) + global.P8_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P9")) {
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
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.P10")) {
                out = global.header + SendCounter(counter) + global.P10_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P1")) {
                out = global.header + SendCounter(counter) + global.P1_006;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P2")) {
                out = global.header + SendCounter(counter) + global.P2_006;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P3")) {
                out = global.header + SendCounter(counter) + global.P3_006;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.P7")) {
                out = global.header + SendCounter(counter) + global.P7_006;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P1")) {
                out = global.header + SendCounter(counter) + global.P1_007;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P2")) {
                out = global.header + SendCounter(counter) + global.P2_007;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P3")) {
                out = global.header + SendCounter(counter) + global.P3_007;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P4")) {
                out = global.header + SendCounter(counter) + global.P4_007;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P5")) {
                out = global.header + SendCounter(counter) + global.passwordInputReceive_1;
                final boolean T1 = sp.getBoolean("PT1", false);
                if (!T1) {
                    out += "T1=" + passwordInput;
                }
                out += global.passwordInputReceive_2;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.P6")) {
                out = global.header + SendCounter(counter) + global.P6_007;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("Alive Check.")) {
                out = global.header + SendCounter(counter) + global.linkCheckReceive;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("001.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_001;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("002.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_002;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("003.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_003;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("004.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_004;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("005.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_005;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("006.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_006;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("007.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_007;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("008.BACK")) {
                out = global.header + SendCounter(counter) + global.BACK_008;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pw.write(out);
                        pw.flush();
                    }
                }).start();
            } else if (intent.getAction().equals("SocketClose.")) {
                try {
                    inputStream.close();
                    outputStream.close();
                    pw.close();
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("Reconnected.")) {
                stopSelf();
            } else if (intent.getAction().equals("CloseApp.")) {
                stopSelf();
            }
        }
    }
}
