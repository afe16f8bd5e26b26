/*
 * Runs a foreground service that holds one TCP connection to the host saved under the IP
 * preference and reads BIG5 text whose STX, ETX and separator control characters become bracket
 * tags before the text is cut into frames. CheckString routes each frame: push offers get an
 * acknowledgement carrying the saved account, alive checks get an answer, and update messages go
 * to PushSetting. PushSetting fetches missing images, writes button and info changes to per-page
 * SQLite tables through UpdateButton, tells the open screen and posts a notification. Each failure
 * ends in stopSelf, and onDestroy starts the service again, so the next onCreate reconnects.
 */
package com.lorrevan.sb158a30;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

public class PushService extends Service
{
    public static final String Number = "PUSH";
    /**
     * Name of the private preferences file opened in onCreate; this class reads IP and ACCOUNT
     * from it and writes BACKBUTTON to it.
     */
    private static final String data = "DATA";
    /**
     * Next sequence value for outgoing replies. It starts at 1, each SendCounter call advances it,
     * and it goes back to 1 right after 999 is sent. Being static, it keeps counting across
     * service restarts within one process.
     */
    private static int counter = 1;
    /**
     * Set true in onCreate and false at the start of onDestroy, so it is true while an instance of
     * this service exists.
     */
    public static boolean PushServiceActive = false;
    /**
     * Used both as a notification id and as a PendingIntent request code, then incremented after
     * each use. Example: the first onCreate shows the foreground notice under 1, the first push is
     * shown under 2, the next under 3. Being static, a restarted instance carries on from the
     * current value instead of reusing 1.
     */
    public static int id = 1;
    public static int TestMode = 0;
    /**
     * Text of the latest push. PushSetting sets it from the token two places after a 007 token,
     * shows it as the notification text and uses it to spot the push-number token. Being static,
     * it is kept between messages and across restarts.
     */
    public static String push;
    public static boolean Refresh = false;
    /**
     * Opened by the reader thread in StartPushService and closed in onDestroy.
     */
    private Socket socket = null;
    private GlobalVariable global;
    /**
     * The whole latest read, decoded from BIG5 with its control characters intact; CheckString
     * looks for the receive header in it.
     */
    private String in = null;
    /**
     * The latest read with control characters replaced by bracket tags. The read loop narrows it
     * to one frame before each CheckString call, and RemoveAliveCheck may trim it further.
     */
    private String in_new = null;
    /**
     * The last outgoing message. The receiver's writer threads take a copy of it before they
     * start.
     */
    private String out = null;
    /**
     * Count of STX tags found by the last NumberOfKeyword call; the read loop keeps cutting off
     * frames while it is above 1.
     */
    private int STXCount;
    public static boolean NoNetwork = false;
    public static boolean MobileToWifi = false;
    /**
     * Set by a connectivity broadcast and cleared by each successful connect. If a SocketException
     * ends the connection while it is set, the restart waits three seconds.
     */
    public static boolean NetWorkChange = false;
    private SharedPreferences preferences;
    /**
     * Stored image values of one page table, reordered by their P1=, P2=, ... markers so that
     * index n-1 holds the row for label Pn; rebuilt on each UpdateButton call.
     */
    private ArrayList<String> sort_image = new ArrayList<String>();
    /**
     * These seven lists are parallel: index k of each describes the k-th update token of the
     * current message, as page code, button label, image or text, set-button flag, new button
     * value, set-info flag and new info value. Flags are the strings true and false, and NoData
     * fills the unused values.
     */
    private ArrayList<String> update_page = new ArrayList<String>();
    private ArrayList<String> update_button = new ArrayList<String>();
    private ArrayList<String> update_image = new ArrayList<String>();
    private ArrayList<String> buttonIsupdate = new ArrayList<String>();
    private ArrayList<String> update_new_button = new ArrayList<String>();
    private ArrayList<String> infoIsupdate = new ArrayList<String>();
    private ArrayList<String> update_info = new ArrayList<String>();
    public static ArrayList<String> updateButton = new ArrayList<String>();
    public static ArrayList<String> updateImage = new ArrayList<String>();
    /**
     * Buffered writer over the socket output. The reader thread and MyReceiver's writer threads
     * all use it, so each write is followed by flush. It is null until the first connection
     * succeeds.
     */
    private PrintWriter pw;

    /**
     * A new helper and database are opened by setDataBase at the start of each UpdateButton call,
     * and both are closed at its end.
     */
    private DataBase dbHelper;
    private SQLiteDatabase sql;

    /**
     * Raw socket streams set by the reader thread; outputStream is wrapped by pw, and onDestroy
     * closes both.
     */
    private DataOutputStream outputStream;
    private DataInputStream inputStream;

    // Formats the value as a three-digit counter and advances the shared counter
    public static String SendCounter(int count)
    {
        String CounterStr = "";

        // The argument only picks the text, while the shared counter is reset or advanced.
        // Example: counter 7 gives 007 and leaves 8; counter 42 gives 042 and leaves 43.
        if(count>=0 && count<10)
        {
            CounterStr =  "00" + count;
        }
        else if(10<=count && count<100)
        {
            CounterStr =  "0" + count;
        }
        else if(100<=count && count<999)
        {
            // Values from 100 up to 998 are already three digits and are sent as they are.
            CounterStr = "" + count;
        }
        else if(count==999 || count>=1000)
        {
            // 999 and anything above give 999 and restart the sequence: counter becomes 0 here and
            // 1 after the increment below, so the call after the one that sent 999 sends 001.
            counter=0;
            CounterStr = "999";
        }
        else
        {
            // Only negative values reach here; they give 000 and restart the sequence at 1 as
            // well.
            counter=0;
            CounterStr = "000";
        }

        // The shared counter advances on every call whatever the argument, so callers pass counter
        // itself to get consecutive numbers.
        counter++;

        return CounterStr;
    }

    /**
     * Registered in onCreate and unregistered at the end of onDestroy; each service instance has
     * its own.
     */
    BroadcastReceiver mReceiver;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // From API 26 a foreground service must show a notification on a channel, so a
        // low-importance channel is created first. Older versions get an empty Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // pushNumber is an instance field with nothing assigned yet in a new instance, so this
            // notification's extras carry a null push number.
            Bundle bundle = new Bundle();
            bundle.putString("notiClick", "click");
            bundle.putString("pushNumber",  pushNumber);
            bundle.putBoolean("NotiLess", true);

            Intent it=new Intent();
            // Either branch sends a tap to Index2Activity with the extras above and clears any
            // activities stacked on top of it.
            if(MyService.ServiceActive)
            {
                it.setClass(PushService.this,Index2Activity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtras(bundle);
            }
            else
            {
                it.setClass(PushService.this,Index2Activity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtras(bundle);
            }

            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code
            // before this one is made, so a restart under a reused id gets fresh extras.
            PendingIntent pi = PendingIntent.getActivity(PushService.this, id, it, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager mn = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists leaves that channel as it is, so
            // repeating this on every restart adds no new channel.
            NotificationChannel mChannel = new NotificationChannel("LorreVan_Foreground", "LorreVan_Foreground", NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("LorreVan_Foreground");
            mChannel.enableLights(true);
            mChannel.enableVibration(false);
            mn.createNotificationChannel(mChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(PushService.this, "LorreVan_Foreground");
            Notification noti = builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setSmallIcon(R.drawable.sb3).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sb_app3)).setColor(Color.parseColor("#0000ff")).setPriority(NotificationCompat.PRIORITY_LOW).setContentTitle("[LORREVAN APP服務執行中]").setContentIntent(pi).build();

            // startForeground has to come soon after a startForegroundService request, which
            // onDestroy makes on API 26 and later when it restarts the service.
            startForeground(id, noti);
        }
        else
        {
            startForeground(id,new Notification());
        }

        // Advanced so that the first push notification gets a different id and does not replace
        // the foreground notice.
        id++;

        PushServiceActive = true;

        // The receiver answers alive checks and MOk over the connection, restarts the service on
        // refresh and records network changes; the other registered actions reach it too but match
        // no branch.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Send Account.");
        filter.addAction("refresh");
        filter.addAction("PushAliveCheck.");
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("MOk");

        // From API 33 the receiver is registered as not exported; below it, only senders holding the
        // app's signature permission reach it, so broadcasts from other apps do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // The application object must be a GlobalVariable, or this cast throws. It supplies the
        // header, the markers and the control characters used for every read and write.
        global = (GlobalVariable) getApplicationContext();

        preferences = getSharedPreferences(data, MODE_PRIVATE);

        // Must be set before StartPushService starts the reader, because PushSetting takes the
        // files directory from it.
        contextWrapper = new ContextWrapper(getApplicationContext());

        // Connects on a new thread. onCreate returns before the connection exists, so pw stays
        // null until the connect succeeds.
        StartPushService();
    }

    /**
     * onReceive runs on the main thread, where Android refuses network I/O, so each socket write
     * is handed to a new thread.
     */
    public class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("refresh"))
            {
                // Ends the service. onDestroy then starts it again, so a refresh broadcast forces
                // a new connection.
                stopSelf();
            }
            else if(intent.getAction().equals("PushAliveCheck."))
            {
                // Reply to the PushAliveCheck. broadcast from RemoveAliveCheck: header, next count
                // and the link-check answer from GlobalVariable.
                out = global.header + SendCounter(counter) + global.linkCheckReceive;

                final String send = out;
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Needs pw, which exists only after the reader thread has connected.
                        pw.write(send);

                        pw.flush();
                    }
                }).start();
            }
            else if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
            {
                // Only records the change; the reader thread reads the flag when a SocketException
                // ends the connection.
                NetWorkChange = true;
            }
            else if(intent.getAction().equals("MOk"))
            {
                // Acknowledgement for the push number that PushSetting found before sending MOk;
                // the number sits between the two pushCheckReceive parts.
                out = global.header + SendCounter(counter) + global.pushCheckReceive_1 + pushNumber + global.pushCheckReceive_2;

                final String send = out;
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pw.write(send);

                        pw.flush();
                    }
                }).start();
            }
        }
    }

    /**
     * Returning null means the service cannot be bound; it is only ever started.
     */
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    /**
     * Push number from the token two places after the push text. PushSetting sets it, the MOk
     * reply sends it, and the notification extras carry it.
     */
    private String pushNumber;
    /**
     * Parses one update message, applies what it finds and always posts a notification, returning
     * push. It runs on the reader thread, so image downloads hold up further reads until they
     * finish. An IOException from URL encoding or a failed download leaves this method, and the
     * reader loop answers it with a restart.
     */
    public String PushSetting(String inNew) throws IOException
    {
        // Skips everything up to the end of the push header plus three more characters. Every [ is
        // then turned into ], so splitting on ] gives the text between tags: a.png[SP4]B1[SP5]note
        // becomes a.png, SP4, B1, SP5, note.
        String inNew_Buffer = inNew.substring(inNew.indexOf( global.headerPush) + global.headerPush.length()+ 3);

        inNew_Buffer = inNew_Buffer.replaceAll("\\[","]");

        // split drops trailing empty strings, and two tags in a row leave an empty token between
        // their names.
        String[] array = inNew_Buffer.split("]");

        // The seven lists hold the updates of this message only.
        update_image.clear();
        update_button.clear();
        update_info.clear();
        update_page.clear();
        update_new_button.clear();
        buttonIsupdate.clear();
        infoIsupdate.clear();

        // The lookups at i+1 to i+4 assume the pattern token, tag, value, tag, value. A token too
        // close to the end raises ArrayIndexOutOfBoundsException, which the reader loop's
        // catch-all turns into a restart.
        for(int i = 0; i<array.length; i++)
        {
            // Matches Back= in any letter case. With SP4 next, only the values 000 and 990 are
            // saved, and any other value is ignored. This test stands apart from the chain below,
            // so the same token is still checked there.
            if(array[i].contains( "Back=") || array[i].toLowerCase(Locale.ENGLISH).contains("back="))
            {
                if(array[i+1].equals( "SP4"))
                {
                    if(array[i+2].equals( "000"))
                    {
                        // commit writes the preference synchronously on this thread before parsing
                        // goes on.
                        preferences.edit().putString("BACKBUTTON", "000").commit();
                    }
                    else if(array[i+2].equals( "990"))
                    {
                        preferences.edit().putString("BACKBUTTON", "990").commit();
                    }
                }
            }

            // A 007 token marks the push text two places later: for the tokens 007, SP1 and Hello,
            // push becomes Hello.
            if(array[i].equals( "007"))
            {
                push = array[i+2];
                array[i] = array[i].replaceFirst(array[i], "xxx");
            }
            else if(array[i].equals( push))
            {
                // Reached when the loop arrives at the push text itself, two places after 007,
                // because that token equals push. The token two places further on is the push
                // number. Since this test comes before the image and update tests, the push text
                // is never taken as an update, even if it holds = or an image extension. Before
                // any 007 push is null, and equals(null) is false.
                pushNumber = array[i+2];
                // The number token becomes xxx, so when the loop reaches that index it matches
                // none of the tests in this chain.
                array[i+2] = array[i+2].replaceFirst(array[i+2], "xxx");

                // This service's own MyReceiver picks up MOk and sends the acknowledgement from a
                // separate thread.
                Intent intent = new Intent();
                intent.setAction("MOk");
                sendBroadcast(intent);
            }
            else if(array[i].contains( "gif") || array[i].contains( "jpg") || array[i].contains( "png") || array[i].toLowerCase(Locale.ENGLISH).contains("gif") || array[i].toLowerCase(Locale.ENGLISH).contains("jpg") || array[i].toLowerCase(Locale.ENGLISH).contains("png"))
            {
                // An image token has the form page.button=name.ext. For 001.P3=logo.png the page
                // is 001, the button P3 and the image logo.png.
                String temp = array[i].substring(0,array[i].indexOf( "="));

                String update_page_temp = temp.substring(0,temp.indexOf( "."));
                String update_button_temp = temp.substring(temp.indexOf( ".")+1);
                // The name ends three characters after the last dot, so only three-letter
                // extensions are kept whole. For 001.P3=a.png, = is at 6 and the last dot at 8, so
                // the image spans 7 up to 12, which is a.png.
                String update_image_temp = array[i].substring(array[i].indexOf( "=")+1,array[i].lastIndexOf( ".")+4);

                File pathname = new File(contextWrapper.getFilesDir().getPath());
                File file = new File(pathname, update_image_temp);
                file.setReadable(true, false);

                // Any file that already has this name counts as downloaded, whatever it holds, so
                // only new names are fetched.
                if(!file.exists())
                {
                    String encode_u = URLEncoder.encode(update_image_temp,"UTF8");
                    // Images come over plain HTTP from port 40003 on the same host as the push
                    // connection. The name is URL-encoded, so a space is sent as +.
                    String url = "http://" + preferences.getString("IP", "") + ":" + "40003/" + encode_u ;

                    // The download blocks this reader thread until it finishes; a failure leaves
                    // PushSetting as an IOException.
                    SaveImage(url, update_image_temp);
                }

                // SP4 after the image means the next token is a new button value, and SP5 two
                // places later adds an info value. a.png[SP4]B1[SP5]note gives button B1 and info
                // note; a.png[SP4]B1[SP1]x sets only the button.
                if(array[i+1].equals( "SP4"))
                {
                    if(array[i+3].equals( "SP5"))
                    {
                        update_page.add( update_page_temp);
                        update_button.add( update_button_temp);
                        update_image.add( update_image_temp);
                        buttonIsupdate.add("true");
                        update_new_button.add( array[i+2]);
                        infoIsupdate.add("true");
                        update_info.add( array[i+4]);
                    }
                    else
                    {
                        update_page.add( update_page_temp);
                        update_button.add( update_button_temp);
                        update_image.add( update_image_temp);
                        buttonIsupdate.add("true");
                        update_new_button.add(  array[i+2]);
                        infoIsupdate.add("false");
                        update_info.add("NoData");
                    }
                }
                else
                {
                    // Without SP4 only the image name is recorded. Both flags are false, so
                    // UpdateButton changes no row for this entry and only passes button=image on
                    // in its broadcast.
                    update_page.add( update_page_temp);
                    update_button.add( update_button_temp);
                    update_image.add( update_image_temp);
                    buttonIsupdate.add("false");
                    update_new_button.add("NoData");
                    infoIsupdate.add("false");
                    update_info.add("NoData");
                }
            }
            else if(array[i].contains( "=") && array[i].contains( "."))
            {
                // Only "page.button=value" tokens are updates; a "Back=" token has no dot.
                String update_page_temp = array[i].substring(0,array[i].indexOf( "."));
                // For 002.P4=Hello the page is 002, the button P4 and the value Hello. The value
                // goes into the image list, and with both flags false it only reaches the
                // broadcast.
                String update_button_temp = array[i].substring(array[i].indexOf( ".")+1,array[i].indexOf( "="));
                String update_image_temp = array[i].substring(array[i].indexOf( "=")+1);

                update_page.add( update_page_temp);
                update_button.add( update_button_temp);
                update_image.add(update_image_temp);
                buttonIsupdate.add("false");
                update_new_button.add("NoData");
                infoIsupdate.add("false");
                update_info.add("NoData");
            }
        }

        // UpdateButton reads the page code from the first entry, so it runs only when at least one
        // update was found.
        if(update_page.size() > 0)
        {
             UpdateButton(update_page, update_button, update_image, buttonIsupdate, update_new_button, infoIsupdate, update_info);
        }

        // Tapping the notification opens Index2Activity with this message's push number and clears
        // the activities above it.
        Bundle bundle = new Bundle();
        bundle.putString("notiClick", "click");
        bundle.putString("pushNumber", pushNumber);
        bundle.putBoolean("NotiLess", true);

        Intent it=new Intent();
        if(MyService.ServiceActive)
        {
            it.setClass(PushService.this,Index2Activity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtras(bundle);
        }
        else
        {
            it.setClass(PushService.this,Index2Activity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtras(bundle);
        }

        // The request code is the current id, so each push gets its own PendingIntent, and
        // FLAG_CANCEL_CURRENT cancels none of the earlier ones.
        PendingIntent pi = PendingIntent.getActivity(PushService.this, PushService.id, it, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notify;

        String NotiMsg = "收到訊息！";

        // The big-text style shows the whole push text when the notification is expanded, while
        // the collapsed view may cut it short.
        NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
        big.setBigContentTitle(NotiMsg);
        big.bigText(push);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // API 26 and later need a channel; API 16 to 25 use the compat builder without one;
        // anything older uses the platform builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // High importance with lights and vibration lets push notices appear as heads-up
            // alerts, unlike the low-importance foreground channel.
            NotificationChannel mChannel = new NotificationChannel("LorreVan", "LorreVan", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("LorreVan");
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            manager.createNotificationChannel(mChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "LorreVan");
            Notification noti = builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.sb3).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sb_app3)).setColor(Color.parseColor("#0000ff")).setStyle(big).setPriority(NotificationCompat.PRIORITY_MAX).setContentTitle(NotiMsg).setContentText(push).setContentIntent(pi).build();

            // Posted under the current id, which onCreate already moved past the foreground
            // notice's id, so the foreground notice stays.
            manager.notify(id, noti);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            NotificationCompat.Builder builder3 = new NotificationCompat.Builder(this);
            builder3.setSmallIcon(R.drawable.sb3);
            builder3.setColor(Color.parseColor("#0000ff"));
            builder3.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sb_app3));
            builder3.setContentTitle(NotiMsg);
            builder3.setContentText(push);
            builder3.setStyle(big);
            builder3.setContentIntent(pi);
            builder3.setAutoCancel(true);
            builder3.setDefaults(Notification.DEFAULT_ALL);

            notify = builder3.build();
            manager.notify(id, notify);
        }
        else
        {
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(NotiMsg)
                    .setContentText(push)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.sb3)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sb_app3))
                    .setColor(Color.parseColor("#0000ff"))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX);

            Notification notification = builder.build();
            manager.notify(id, notification);
        }

        // Advanced after each notification so the next push shows as a separate notification.
        id++;

        // If this message had no 007 token, push is still the text of an earlier message, or null
        // if there never was one.
        return push;
    }

    /**
     * Opens a new helper on the app database at schema version 2 every time it is called;
     * UpdateButton closes both when it is done.
     */
    public void setDataBase()
    {
        dbHelper = new DataBase(getApplicationContext(), "LorreVan.db", null, 2);

        sql = dbHelper.getWritableDatabase(); //寫入SQLite

        // getReadableDatabase returns the database already opened for writing when writing is
        // possible, so sql still takes the updates in UpdateButton.
        sql = dbHelper.getReadableDatabase(); //讀取SQLite
    }

    /**
     * Returns a cursor over every row of a page table, with the columns image, button and info in
     * that order, which UpdateButton reads by index. Codes 001 to 008 pick page1_table to
     * page8_table. Any other code falls back to the table of the first screen whose active flag is
     * set, in the order below. If no flag is set, it returns null.
     */
    private Cursor select(String page)
    {
            Cursor cursor = null;

            if(page.equals("001"))
            {
                cursor = sql.query("page1_table",  new String[]{ "page1_image", "page1_button", "page1_info"}, null, null, null, null, null);
            }
            else if(page.equals("002"))
            {
                cursor = sql.query("page2_table",  new String[]{ "page2_image", "page2_button", "page2_info"}, null, null, null, null, null);
            }
            else if(page.equals("003"))
            {
                cursor = sql.query("page3_table",  new String[]{ "page3_image", "page3_button", "page3_info"}, null, null, null, null, null);
            }
            else if(page.equals("004"))
            {
                cursor = sql.query("page4_table",  new String[]{ "page4_image", "page4_button", "page4_info"}, null, null, null, null, null);
            }
            else if(page.equals("005"))
            {
                cursor = sql.query("page5_table",  new String[]{ "page5_image", "page5_button", "page5_info"}, null, null, null, null, null);
            }
            else if(page.equals("006"))
            {
                cursor = sql.query("page6_table",  new String[]{ "page6_image", "page6_button", "page6_info"}, null, null, null, null, null);
            }
            else if(page.equals("007"))
            {
                cursor = sql.query("page7_table",  new String[]{ "page7_image", "page7_button", "page7_info"}, null, null, null, null, null);
            }
            else if(page.equals("008"))
            {
                cursor = sql.query("page8_table",  new String[]{ "page8_image", "page8_button", "page8_info"}, null, null, null, null, null);
            }
            else if(LoginActivity.LoginActive)
            {
                cursor = sql.query("page1_table",  new String[]{ "page1_image", "page1_button", "page1_info"}, null, null, null, null, null);
            }
            else if(IndexActivity.IndexActive)
            {
                cursor = sql.query("page2_table",  new String[]{ "page2_image", "page2_button", "page2_info"}, null, null, null, null, null);
            }
            else if(DataSearch.DataActive)
            {
                cursor = sql.query("page3_table",  new String[]{ "page3_image", "page3_button", "page3_info"}, null, null, null, null, null);
            }
            else if(UpdatePassword.UpdateActive)
            {
                cursor = sql.query("page4_table",  new String[]{ "page4_image", "page4_button", "page4_info"}, null, null, null, null, null);
            }
            else if(NoticeSetting.NoticeActive)
            {
                cursor = sql.query("page5_table",  new String[]{ "page5_image", "page5_button", "page5_info"}, null, null, null, null, null);
            }
            else if(SettingSearch.SettingActive)
            {
                cursor = sql.query("page6_table",  new String[]{ "page6_image", "page6_button", "page6_info"}, null, null, null, null, null);
            }
            else if(PasswordInput.InputActive)
            {
                cursor = sql.query("page7_table",  new String[]{ "page7_image", "page7_button", "page7_info"}, null, null, null, null, null);
            }
            else if(Index2Activity.Index2Active)
            {
                cursor = sql.query("page8_table",  new String[]{ "page8_image", "page8_button", "page8_info"}, null, null, null, null, null);
            }

            return cursor;
    }

    /**
     * Applies the parsed updates to the table of the page named by the first entry, then
     * broadcasts button=value strings to that page's screen if it is open. An entry labelled Pn
     * changes the row whose image value equals sort_image at index n-1. A true button flag sets
     * the button column and a true info flag sets the info column. All seven lists must be the
     * same length.
     */
    private void UpdateButton(ArrayList<String> update_page, ArrayList<String> update_button, ArrayList<String> update_image, ArrayList<String> buttonIsupdate, ArrayList<String> update_new_button, ArrayList<String> infoIsupdate, ArrayList<String> update_info)
    {
            setDataBase();

            // The table comes from the first entry alone; later entries go to the same table
            // whatever their own page code.
            Cursor cursor = select(update_page.get(0));

            // The query has no ordering clause, so rows come in the order the database returns
            // them; sort_image imposes the order that matters. An empty table gives arrays of
            // length zero.
            cursor.moveToFirst();

            // One slot per row in each array: a table of 6 rows fills 6 image, 6 button and 6 info
            // values.
            String[] strdata = new String[cursor.getCount()];
            String[] arraybutton = new String[cursor.getCount()];
            String[] arraydata = new String[cursor.getCount()];

            for (int i = 0; i < strdata.length; i++)
            {
                // Column 0 is the image value, column 1 the button and column 2 the info, matching
                // the order select asks for.
                strdata[i] = cursor.getString(0);
                arraybutton[i] = cursor.getString(1);
                arraydata[i] = cursor.getString(2);
                cursor.moveToNext();
            }

            sort_image.clear();

            // Order the stored images by their P1, P2, ... position
            for (int x = 0; x < strdata.length; x++)
            {
                // Pass x appends every row whose image holds P(x+1)=. With row A holding P2= and
                // row B holding P1=, sort_image becomes B, A. The = keeps P1= from matching P11=.
                // A row with no marker is left out, and a row with two markers appears twice,
                // which moves the rows after it.
                for (int s = 0; s < strdata.length; s++)
                {
                    if(strdata[s].contains("P"+(x+1)+"="))
                    {
                        sort_image.add( strdata[s]);
                    }
                }
            }

            // One ContentValues is reused for every update. It is cleared before and after each
            // one, so the two updates below each write only their own column.
            ContentValues values = new ContentValues();

            // Page 001 handles the labels P1 to P6. Other labels, such as T1, change no row but
            // still appear in the broadcast.
            if(update_page.get(0).equals("001"))
            {
                for (int i = 0; i< update_page.size(); i++)
                {
                    // P1 maps to sort_image index 0, P2 to 1, and so on. The row is matched by
                    // equal image value, so every row with that same value changes.
                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        // Each flag is tested on its own, so one entry can set the button, the
                        // info, both or neither.
                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_button", update_new_button.get(i));
                            // The ? placeholder binds the image value as an argument, so its text
                            // is never read as SQL.
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(0) });

                            // Emptied so the info update below writes only the info column.
                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_info", update_info.get(i));
                            // The info update matches the same row, by the same image value, as
                            // the button update above it.
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_button", update_new_button.get(i));
                            // For 001.P2=b.png[SP4]B2, this sets page1_button to B2 on the row at
                            // sort_image index 1, the row whose image holds P2=.
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_info", update_info.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_button", update_new_button.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_info", update_info.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_button", update_new_button.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_info", update_info.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_button", update_new_button.get(i));
                            // P5 needs at least five rows in sort_image; a shorter list makes get
                            // throw IndexOutOfBoundsException, which the reader loop's catch-all
                            // turns into a restart.
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_info", update_info.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_button", update_new_button.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page1_info", update_info.get(i));
                            sql.update("page1_table", values, "page1_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                }

                // Builds one button=value string per entry, in list order, including labels that
                // no branch above handled, for example P3=logo.png or T1=Title.
                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // Sent under action Update Finish., with the array in the newImage extra, only
                // while LoginActivity reports itself active.
                if(LoginActivity.LoginActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("Update Finish.");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("002"))
            {
                // Page 002 accepts P1 to P13, the widest range here next to page 008, so its table
                // needs at least thirteen marked rows for P13, which reads index 12.
                for (int i = 0; i< update_page.size(); i++)
                {
                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            // Page 002 uses the same pattern as page 001, with column and table
                            // names built from its own number.
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P7"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            // For 002.P7=g.png[SP4]B7[SP5]info, the first update sets page2_button
                            // to B7 and the second sets page2_info to info, both on the row at
                            // sort_image index 6.
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P8"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P9"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(8) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(8) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P10"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(9) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(9) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P11"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(10) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(10) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P12"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(11) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(11) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P13"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_button", update_new_button.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(12) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page2_info", update_info.get(i));
                            sql.update("page2_table", values, "page2_image = ?", new String[]{ sort_image.get(12) });

                            values.clear();
                        }
                    }
                }

                // Same button=value array as for page 001, built from this message's entries.
                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // goIndex carries the page 002 values and is sent only while IndexActivity reports
                // itself active.
                if(IndexActivity.IndexActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("goIndex");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("003"))
            {
                // Page 003 accepts only P1 to P4; an entry labelled P5 or above changes nothing
                // here but is still in the broadcast.
                for (int i = 0; i< update_page.size(); i++)
                {
                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_button", update_new_button.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_info", update_info.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_button", update_new_button.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_info", update_info.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_button", update_new_button.get(i));
                            // P3 on page 003 writes to the row at sort_image index 2 in
                            // page3_table.
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_info", update_info.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_button", update_new_button.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page3_info", update_info.get(i));
                            sql.update("page3_table", values, "page3_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                }

                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // goData carries the page 003 values and is sent only while DataSearch reports
                // itself active.
                if(DataSearch.DataActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("goData");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("004"))
            {
                // Page 004 accepts P1 to P8, matched against rows of page4_table through
                // sort_image.
                for (int i = 0; i< update_page.size(); i++)
                {


                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            // P4 reads sort_image index 3, so page4_table needs at least four
                            // marked rows before this entry can apply.
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P7"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P8"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_button", update_new_button.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page4_info", update_info.get(i));
                            sql.update("page4_table", values, "page4_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }
                    }
                }

                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // Sent as Into UpdatePassword. only while UpdatePassword reports itself active.
                if(UpdatePassword.UpdateActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("Into UpdatePassword.");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("005"))
            {
                // Page 005 accepts P1 to P10, matched against rows of page5_table through
                // sort_image.
                for (int i = 0; i< update_page.size(); i++)
                {
                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P7"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P8"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P9"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(8) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(8) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P10"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_button", update_new_button.get(i));
                            // P10 maps to index 9, the row whose image holds P10=; the = in the
                            // marker keeps a P1= row from being chosen here.
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(9) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page5_info", update_info.get(i));
                            sql.update("page5_table", values, "page5_image = ?", new String[]{ sort_image.get(9) });

                            values.clear();
                        }
                    }
                }

                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // Sent as Into NoticeSetting. only while NoticeSetting reports itself active.
                if(NoticeSetting.NoticeActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("Into NoticeSetting.");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("006"))
            {
                // Page 006 accepts P1 to P7, matched against rows of page6_table through
                // sort_image.
                for (int i = 0; i< update_page.size(); i++)
                {


                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P7"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_button", update_new_button.get(i));
                            // P7 writes the new button value on the row at sort_image index 6 of
                            // page6_table.
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page6_info", update_info.get(i));
                            sql.update("page6_table", values, "page6_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }
                    }
                }

                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // goSetting carries the page 006 values and is sent only while SettingSearch
                // reports itself active.
                if(SettingSearch.SettingActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("goSetting");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("007"))
            {
                // Page 007 accepts P1 to P6, matched against rows of page7_table through
                // sort_image.
                for (int i = 0; i< update_page.size(); i++)
                {
                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_button", update_new_button.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_info", update_info.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_button", update_new_button.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_info", update_info.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_button", update_new_button.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_info", update_info.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_button", update_new_button.get(i));
                            // P4 on page 007 reads sort_image index 3.
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_info", update_info.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_button", update_new_button.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_info", update_info.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_button", update_new_button.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page7_info", update_info.get(i));
                            sql.update("page7_table", values, "page7_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                }

                String[] updateButton = new String[update_button.size()];

                for (int i = 0; i< update_button.size(); i++)
                {
                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // Sent as To Password Input. only while PasswordInput reports itself active.
                if(PasswordInput.InputActive)
                {
                    Intent intent = new Intent();
                    intent.setAction("To Password Input.");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }
            else if(update_page.get(0).equals("008"))
            {
                // Page 008 accepts P1 to P13, and it alone also reads a T1 entry for a title
                // further down.
                for (int i = 0; i< update_page.size(); i++)
                {
                    if(update_button.get(i).equals("P1"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(0) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P2"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(1) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P3"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(2) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P4"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(3) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P5"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(4) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P6"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(5) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P7"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(6) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P8"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(7) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P9"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(8) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(8) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P10"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(9) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(9) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P11"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(10) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(10) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P12"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(11) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(11) });

                            values.clear();
                        }
                    }
                    else if(update_button.get(i).equals("P13"))
                    {
                        values.clear();

                        if (buttonIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_button", update_new_button.get(i));
                            // P13 reads index 12, so page8_table needs thirteen marked rows for
                            // this entry.
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(12) });

                            values.clear();
                        }

                        if (infoIsupdate.get(i).equals("true"))
                        {
                            values.put("page8_info", update_info.get(i));
                            sql.update("page8_table", values, "page8_image = ?", new String[]{ sort_image.get(12) });

                            values.clear();
                        }
                    }
                }

                String[] updateButton = new String[update_button.size()];

                // Stays empty unless some entry is labelled T1; if several are, the value of the
                // last one is used.
                String title = "";

                for (int i = 0; i< update_button.size(); i++)
                {
                    if(update_button.get(i).equals("T1"))
                    {
                        // A T1 entry changes no row; its value only reaches the screen through the
                        // title extra and the array.
                        title = update_image.get(i);
                    }

                    updateButton[i] =  update_button.get(i) + "=" + update_image.get(i);
                }

                // goIndex2 carries both the title and the array and is sent only while
                // Index2Activity reports itself active.
                if(Index2Activity.Index2Active)
                {
                    Intent intent = new Intent();
                    intent.putExtra("title",title);
                    intent.setAction("goIndex2");
                    intent.putExtra("newImage", updateButton);
                    sendBroadcast(intent);
                }
            }

            // The database, the helper and then the cursor are closed once all updates and the
            // broadcast are done.
            sql.close();
            dbHelper.close();

            cursor.close();

            // Emptied so no row from this page is carried into the next call.
            sort_image.clear();

            values.clear();
    }

    /**
     * Wraps the application context; set in onCreate and used by PushSetting to find the files
     * directory.
     */
    private ContextWrapper contextWrapper = null;

    /**
     * Copies the body fetched from imageURL into a private app file named imageName and returns
     * that name. It runs on the calling thread. On an IOException the file is deleted and the
     * exception is thrown on; both streams are closed either way.
     */
    public String SaveImage(String imageURL, String imageName) throws IOException
    {
        URL myUrl = new URL(imageURL);
        // Both streams start as null so the catch and finally blocks can tell which ones were
        // opened.
        InputStream inputStream = null;

        FileOutputStream outputStream = null;

        try
        {
            // The connection is opened before the file, so a host that cannot be reached leaves no
            // file behind.
            inputStream = myUrl.openConnection().getInputStream();
            // MODE_PRIVATE replaces any existing file of that name instead of appending to it.
            outputStream = openFileOutput(imageName, Context.MODE_PRIVATE);

            // DownloadImageName. goes out after the file is created but before any byte is copied,
            // so a listener that reads the file at once may find it empty or partial.
            Intent intent = new Intent();
            intent.putExtra("outputName", imageName);
            intent.setAction("DownloadImageName.");
            sendBroadcast(intent);

            // Each read fills at most 99999 bytes. Only the count it returns is written, and each
            // chunk is flushed to the file.
            byte[] buffer = new byte[99999];
            int read;
            while ((read = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, read);
                outputStream.flush();
            }

            return imageName;
        }
        catch (IOException e)
        {
            // A partly written file would pass the exists() check later, so it is removed.
            if(outputStream != null)
            {
                deleteFile(imageName);
            }
            // Thrown on so PushSetting, and then the reader loop, see the failure.
            throw e;
        }
        finally
        {
            if(outputStream != null)
            {
                // The file is closed before the connection stream.
                outputStream.close();
            }
            if(inputStream != null)
            {
                inputStream.close();
            }
        }
    }

    public static boolean checkURL(String ip)
    {
        String url = "http://" + ip;

        try
        {
            HttpURLConnection huc = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect is limited, to 6 * 1000 = 6000 ms; no read timeout is set here.
            huc.setConnectTimeout(6 * 1000);
            // getResponseCode sends the request and waits for the status line.
            int repCode = huc.getResponseCode();
            if (repCode == HttpURLConnection.HTTP_OK)
            {
                return true;
            }
        }
        catch (SocketTimeoutException e)
        {
            // A timeout, a malformed URL and any other I/O error all return false after the stack
            // trace is printed.
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Routes the frame in in_new by the markers from GlobalVariable. The receive header is
     * searched in in, the whole read, while the kind markers are searched in in_new, the current
     * frame. The branches exclude each other and are tested in this order, so a frame with both
     * the push and the Receive marker takes the first. A frame that matches none is ignored.
     */
    private void CheckString() throws IOException
    {
        if(in.contains( global.headerReceive) && in_new.contains( global.push))
        {
            // Any alive check packed into the same frame is answered and cut out first.
            RemoveAliveCheck();

            // Acknowledges the push offer with the ACCOUNT preference, or an empty string if no
            // account is saved.
            out = global.header + SendCounter(counter) + global.pushReceive_1 + preferences.getString("ACCOUNT", "") + global.pushReceive_2;

            // This already runs on the reader thread, off the main thread, so the write happens
            // here without a new thread.
            pw.write(out);
            pw.flush();
        }
        else if(in.contains( global.headerReceive) && in_new.contains( global.Receive))
        {
            RemoveAliveCheck();

            // PushSetting gets the trimmed frame, so alive-check text is not parsed as update
            // tokens.
            PushSetting(in_new);
        }
        else if(in.contains( global.headerReceive) && in_new.contains( global.pushCheck))
        {
            // A bare alive check gets the same reply as the PushAliveCheck. broadcast, written
            // directly on this thread.
            out = global.header + SendCounter(counter) + global.linkCheckReceive;

            pw.write(out);
            pw.flush();
        }
    }

    /**
     * Counts occurrences of STX in input into STXCount, stepping past each match, so they never
     * overlap. Example: [STX]a[ETX][STX]b[ETX] gives 2. STX is counted wherever it appears, inside
     * message text as well.
     */
    private void NumberOfKeyword(String input)
    {
        // Reset first, since the field holds the count for whichever string was checked last.
        STXCount = 0;

        int fromIndex = 0;

        while (true)
        {
            fromIndex = input.indexOf( "STX", fromIndex);

            if (fromIndex == -1)
            {
                break;
            }
            else
            {
                STXCount++;
                // Skipping the three letters makes STXSTX count as 2 instead of finding
                // overlapping matches.
                fromIndex = fromIndex + "STX".length();
            }
        }
    }

    // Strips an embedded alive-check message from in_new and answers it
    public void RemoveAliveCheck()
    {
        if(this.in_new.contains( global.pushCheck))
        {
            // Answered by broadcast: MyReceiver builds the link-check reply and writes it from a
            // new thread.
            Intent intent = new Intent();
            intent.setAction("PushAliveCheck.");
            sendBroadcast(intent);

            // This takes up to 14 characters before pushCheck plus pushCheck itself. For example,
            // pushCheck found at 20 with length 5 gives in_new[6,25); found at 3, in_new[0,8).
            String sameString = this.in_new.substring(Math.max(0, this.in_new.indexOf( global.pushCheck) - 14), this.in_new.indexOf( global.pushCheck) +  global.pushCheck.length());

            // If there is any text before the cut piece, it is kept and the text after is dropped;
            // only when the alive check opens the frame is the text after kept. With X before and
            // Y after, in_new becomes X; with nothing before, Y.
            String new_String = this.in_new.substring(0, this.in_new.indexOf( sameString));

            String next_String = this.in_new.substring(this.in_new.indexOf( sameString) + sameString.length());

            if(new_String.length() != 0)
            {
                this.in_new = new_String;
            }
            else
            {
                this.in_new = next_String;
            }
        }
    }

    /**
     * Starts the reader thread. It connects, reads until the stream ends or an exception is
     * thrown, and then calls stopSelf on every path, so onDestroy restarts the service and a new
     * connection follows.
     */
    private void StartPushService()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    InetSocketAddress socketAddress = new InetSocketAddress(preferences.getString("IP", ""), Constant.PUSH_TCP_PORT);
                    socket = new Socket();
                    // The connect waits at most 5 seconds. After that, a read that gets no data
                    // for 30 seconds throws SocketTimeoutException and restarts the service, so
                    // the link lasts only while the server sends something at least every 30
                    // seconds.
                    socket.connect(socketAddress, 5000);
                    socket.setSoTimeout(30000);

                    // A successful connect clears the network-change and reboot flags, so a later
                    // socket error restarts at once unless a new change has been reported
                    // meanwhile.
                    NetWorkChange = false;
                    BootReciver.Reboot = false;

                    outputStream = new DataOutputStream(socket.getOutputStream());
                    inputStream = new DataInputStream(socket.getInputStream());

                    // pw is buffered and shared with MyReceiver's threads, so every write is
                    // followed by flush.
                    pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(outputStream)));
                    byte[] buffb = new byte[9999];
                    int bytes;
                    // kept is the number of bytes from an unfinished message already in buffb; the
                    // next read appends after them.
                    int kept = 0;

                    // Each read returns whatever bytes have arrived, up to 9999, decoded as BIG5.
                    // One read can hold several frames, which the STX loop below separates. A read
                    // that ends inside a frame is kept in buffb, and the next read is added after
                    // it, until the bytes end with ETX.
                    while ((bytes = inputStream.read(buffb, kept, buffb.length - kept)) != -1)
                    {
                        // Example: a first read of 4000 bytes that does not end in ETX sets kept
                        // to 4000. A second read of 120 bytes that ends in ETX makes bytes 4120,
                        // and the text is handled. If buffb fills all 9999 bytes without ETX, the
                        // text is handled anyway. If the stream ends while kept is above zero,
                        // those bytes are never handled.
                        bytes = kept + bytes;
                        if(buffb[bytes - 1] != global.etx && bytes < buffb.length)
                        {
                            kept = bytes;
                            continue;
                        }
                        kept = 0;

                        in =  new String(buffb, 0, bytes, "BIG5");

                        // Each control character becomes a bracketed tag such as [STX]. The frame
                        // cutting below looks for the STX and ETX text, and PushSetting splits on
                        // the brackets.
                        in_new = in.replaceAll("" + global.stx, "[STX]")
                                .replaceAll("" + global.etx, "[ETX]")
                                .replaceAll("" + global.sp0, "[SP0]")
                                .replaceAll("" + global.sp1, "[SP1]")
                                .replaceAll("" + global.sp4, "[SP4]")
                                .replaceAll("" + global.sp5, "[SP5]");

                        NumberOfKeyword(in_new);

                        // Holds the frames not yet handled; frames are taken from its front.
                        String remaining = in_new;

                        if(STXCount > 0)
                        {
                            String frame =  remaining.substring(remaining.indexOf( "STX") - 1, remaining.indexOf( "ETX") + 4);

                            // Handle each complete STX..ETX message when several arrive together
                            while (STXCount > 1)
                            {
                                // A frame runs from the [ before the first STX to just past the
                                // first ETX]. In [STX]ab[ETX][STX]c[ETX], ETX is found at 8, so
                                // the frame is 0 up to 12, giving [STX]ab[ETX].
                                frame =  remaining.substring(remaining.indexOf( "STX") - 1, remaining.indexOf( "ETX") + 4);
                                in_new = frame;

                                CheckString();

                                // Dropping frame.length() characters from the front needs
                                // remaining to start with that frame, that is, to begin with
                                // [STX].
                                remaining = remaining.substring(frame.length());

                                // Recounting lets the loop stop while one frame is still left, and
                                // that frame is handled after the loop.
                                NumberOfKeyword(remaining);
                            }
                        }

                        // The last frame goes to CheckString, or the whole read if it held one STX
                        // or none.
                        in_new = remaining;

                        in_new.substring(11, 14);

                        CheckString();
                    }

                    // read returned -1, meaning the server closed the connection; the service
                    // restarts.
                    stopSelf();
                }
                catch (EOFException e)
                {
                    stopSelf();
                }
                catch (SocketTimeoutException e)
                {
                    // Reached after 30 seconds without data, or when the 5-second connect times
                    // out.
                    stopSelf();
                }
                catch (SocketException e)
                {
                    // A socket error just after a network change or a reboot waits 3 seconds on
                    // the main thread before stopSelf, giving the new network time before the
                    // restart. Any other socket error restarts at once.
                    if(!NetWorkChange && !BootReciver.Reboot)
                    {
                        stopSelf();
                    }
                    else
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                stopSelf();
                            }
                        }, 3000);
                    }
                }
                catch (UnknownHostException e)
                {
                    stopSelf();
                }
                catch (IOException e)
                {
                    stopSelf();
                }
                catch (Exception e)
                {
                    // Also catches runtime errors thrown while parsing or updating, so a message
                    // that cannot be handled ends the connection and leads to a restart.
                    stopSelf();
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID)
    {
        // Whatever flags arrive, START_STICKY is passed to super and also returned, so the system
        // recreates the service after killing it. Nothing here connects, so repeated start
        // requests open no extra socket; each instance connects once, in onCreate.
        super.onStartCommand(intent, Service.START_STICKY, startID);

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent)
    {
        super.onTaskRemoved(intent);

        // When the app's task is removed, stopSelf runs and onDestroy starts the service again, so
        // the connection is rebuilt.
        stopSelf();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        PushServiceActive = false;

        // Closing the socket makes the reader thread's blocked read throw, which ends that thread
        // through its catch blocks.
        try
        {
            if(inputStream != null )
            {
                inputStream.close();
            }
            if(outputStream != null )
            {
                outputStream.close();
            }
            if(pw != null )
            {
                pw.close();
            }
            if(socket != null )
            {
                socket.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Starting itself from onDestroy turns every stopSelf in this class into a reconnect. From
        // API 26 it has to be started as a foreground service, and onCreate meets that by calling
        // startForeground.
        Intent service = new Intent(PushService.this, PushService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(service);
        }
        else
        {
            startService(service);
        }

        // Unregistered last; the new instance registers its own receiver in onCreate.
        unregisterReceiver(mReceiver);
    }
}
