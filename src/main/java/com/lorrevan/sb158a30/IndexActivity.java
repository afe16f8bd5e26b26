/*
 * Runs a menu screen whose header buttons and grid cells take their images, actions and targets
 * from rows of page2_table in a local SQLite database, and turns broadcasts from the background
 * service into screen changes, dialogs and image refreshes. onCreate measures the fixed bars to
 * size the grid, then calls setImage to load the rows and sort them by their P-number tag. It then
 * wires each click to ButtonSetting with an index into those sorted lists. onResume registers
 * MyReceiver, which handles navigation actions, a wait countdown, connection and download progress
 * dialogs, and image updates read from the app's files folder. Static flags such as IndexActive,
 * IndexActivityOnStop, ToastShow and imageFile are shared with the service and other screens. A 30
 * second main-thread timeout calls BadgeUtil.reconnectedDialog when no download progress arrives
 * in time.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

public class IndexActivity extends Activity {
	/**
	 * Set true in onResume and cleared in onDestroy only while Index still points to the instance
	 * being destroyed, so destroying an older instance does not clear the flag of a newer one.
	 */
	public static boolean IndexActive = false;
	/**
	 * True from onStop until onRestart or onDestroy resets it.
	 */
	static boolean IndexActivityOnStop = false;
	/**
	 * This class only reads i and j, writing them as zero-size text when the "Do not stop
	 * service." and "Do not stop push service." broadcasts arrive.
	 */
	public static int i;
	public static int j;
	/**
	 * Full path under the files folder, set just before ViewActivity is started by a "996" button
	 * or an "image." broadcast.
	 */
	public static String imageFile = null;
	/**
	 * Key in the DATA preferences under which onCreate stores the computed grid height in pixels.
	 */
	public static final String gridview_height = "HEIGHT";
	private static final String data = "DATA";
	public static final String LOGIN = "LOGIN";

	/**
	 * Main-looper handler that carries runnable; each OpenDialog or DownloadImageName broadcast
	 * removes the pending callback and posts a new one.
	 */
	private Handler timeOut = null;

	/**
	 * Set to the newest instance in onCreate; onDestroy compares against it before clearing
	 * IndexActive.
	 */
	static Activity Index;
	private ImageButton back, tel;
	private ImageButton light;
	private ImageButton title_index;
	/**
	 * Raw column values in cursor row order, as parallel arrays: entry k of each array comes from
	 * the same row.
	 */
	private String[] image, button, info;
	private GridView gridview;
	GridViewAdapter adapter;
	DisplayMetrics displayMetrics = new DisplayMetrics();
	private TextView version;

	/**
	 * Read from the launch extras and forwarded to LoginActivity when "Update Finish." arrives.
	 */
	private String notiClick = null;// 推播
	private String pushNumber = null;// 推播
	private TextView uselessText, uselessTextPush;
	private ContextWrapper contextWrapper = null;

	private DataBase dbHelper;

	private IntentFilter filter;

	private SQLiteDatabase sql;

	/**
	 * The rows reordered by tag: index k holds the row whose image value contains "P(k+1)=", so
	 * index 0 is P1 and index 12 is P13. ButtonSetting depends on this order.
	 */
	private ArrayList<String> sort_image = new ArrayList<String>();
	private ArrayList<String> sort_button = new ArrayList<String>();
	private ArrayList<String> sort_info = new ArrayList<String>();

	BroadcastReceiver mReceiver;

	private int screenHeight;

	/**
	 * Seconds left in the wait dialog, taken from MyService.time when "Wait." arrives and reset to
	 * 0 when the dialog is dismissed.
	 */
	private int time = 0;
	private ProgressDialog dialog = null;
	private CountDownTimer countDown = null;

	/**
	 * When true, the running countdown stops at its next tick and dismisses the wait dialog.
	 */
	public static boolean ToastShow = false;

	private SharedPreferences prefs;

	/**
	 * Read from the launch extras and reset to false at once.
	 */
	private boolean NotiLess = false;// 推播

	private ProgressDialog reconnect = null;

	/**
	 * Progress dialog shown while connecting and downloading; OpenDialog creates it, and later
	 * download broadcasts only retitle it.
	 */
	private ProgressDialog dialog_check = null;// 連接伺服器讀取與下載中
	
	@Override
	protected void onStop() {
		super.onStop();
		IndexActivityOnStop = true;
	}

	@Override
	protected void onRestart() {
		// A reconnect flagged by MyService while the screen was stopped is shown once when the
		// screen returns, and the flag is cleared so it is not shown again.
		super.onRestart();
		IndexActivityOnStop = false;
		if(MyService.isReconnected){
			BadgeUtil.reconnectedDialog(IndexActivity.this);
			MyService.isReconnected = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		prefs = getSharedPreferences(data, MODE_PRIVATE);
		// Each creation records a successful login in the DATA preferences under LOGIN.
		prefs.edit().putString(LOGIN, "LoginSuccess").commit();

		Index = this;
		ToastShow = false;

		// The service is started only when its own static flag says it is not already running.
		if (!MyService.ServiceActive) {
			startService(new Intent(this, MyService.class));
		}

		Bundle extras = getIntent().getExtras();// 推播所用變數
		if (extras != null) {
			notiClick = extras.getString("notiClick");
			pushNumber = extras.getString("pushNumber");

			NotiLess = extras.getBoolean("NotiLess");
			// The value is cleared at once and not read again in this class.
			if (NotiLess) {
				NotiLess = false;
			}
			// When launched from a notification tap with a push number, other screens are closed
			// first, then the number is broadcast as "sendPush.".
			if (notiClick != null) {
				if (notiClick.equals("click") && pushNumber != null) {
					CheckActivity();

					Intent intent = new Intent();
					intent.setAction("sendPush.");
					intent.putExtra("pushNumber", pushNumber);
					sendBroadcast(intent);
				}
			}
		}

		screenHeight = displayMetrics.heightPixels;

		contextWrapper = new ContextWrapper(getApplicationContext());

		back = findViewById(R.id.back);
		tel = findViewById(R.id.tel);
		gridview = findViewById(R.id.gridview);
		light = findViewById(R.id.light);
		title_index = findViewById(R.id.title_index);
		uselessText = findViewById(R.id.uselessText);
		uselessTextPush = findViewById(R.id.uselessTextPush);
		version = findViewById(R.id.version);
		LinearLayout linear = findViewById(R.id.background_Index);
		// Background colour comes from the BACK_INDEX preference and stays transparent when it is
		// unset.
		linear.setBackgroundColor(prefs.getInt("BACK_INDEX", Color.TRANSPARENT));
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The version label is filled in but given text size 0.
		String Version = pi.versionName;
		version.setTextSize(0);
		version.setText("Ver." + Version);

		// for計算
		RelativeLayout index_top = findViewById(R.id.index_top);
		LinearLayout index_text = findViewById(R.id.index_text);
		RelativeLayout index_bottom = findViewById(R.id.index_bottom);
		LinearLayout index_space = findViewById(R.id.index_space);
		// Measuring with UNSPECIFIED gives each bar its natural height before any layout pass,
		// which the grid height calculation below needs.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		index_top.measure(w, h);
		index_text.measure(w, h);
		index_bottom.measure(w, h);
		linear.measure(w, h);
		index_space.measure(w, h);
		gridview.measure(w, h);
		int index_top_height = index_top.getMeasuredHeight();
		int index_text_height = index_text.getMeasuredHeight();
		int index_bottom_height = index_bottom.getMeasuredHeight();
		int index_space_height = index_space.getMeasuredHeight();
		ViewGroup.LayoutParams layout = gridview.getLayoutParams();// 抓gridview尺寸
		// The grid gets the height left over after the four bars and the stored TITLE height; for
		// example, a 1920 px screen with bars of 200, 100, 150 and 20 and TITLE 60 leaves 1920 -
		// 530 = 1390 px.
		layout.height = screenHeight
				- (index_top_height + index_text_height + index_bottom_height + index_space_height + prefs.getInt(
						"TITLE", 0));
		prefs.edit().putInt(gridview_height, layout.height).commit();

		// setImage has to run before any click, because every click handler indexes the sorted
		// lists it fills.
		setImage();

		adapter = new GridViewAdapter(this);
		gridview.setAdapter(adapter);

		// Returning true consumes the long press, so it triggers nothing.
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				return true;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 讓gridview的元件可以設定按鈕的功能
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				// Grid position p uses sorted index p + 3, the row tagged P(p+4), and broadcasts
				// "GridView_p" for a "000" action; for example, position 0 uses the P4 row.
				switch (pos) {
				case 0:
					ButtonSetting("GridView_0", 3);
					break;
				case 1:
					ButtonSetting("GridView_1", 4);
					break;
				case 2:
					ButtonSetting("GridView_2", 5);
					break;
				case 3:
					ButtonSetting("GridView_3", 6);
					break;
				case 4:
					ButtonSetting("GridView_4", 7);
					break;
				case 5:
					ButtonSetting("GridView_5", 8);
					break;
				case 6:
					ButtonSetting("GridView_6", 9);
					break;
				case 7:
					ButtonSetting("GridView_7", 10);
					break;
				case 8:
					ButtonSetting("GridView_8", 11);
					break;
				}
			}
		});
		// Header buttons map to sorted indices 0, 1, 2 and 12, the rows tagged P1, P2, P3 and P13.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSetting("002.P1", 0);
			}
		});
		title_index.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSetting("002.P2", 1);
			}
		});
		light.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSetting("002.P3", 2);
			}
		});
		tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSetting("002.P13", 12);
			}
		});

		// A launch intent may carry a newImage array of tagged file entries, applied after the
		// table images loaded above.
		Bundle extras_1 = getIntent().getExtras();
		if (extras_1 != null) {
			String[] newImage = extras_1.getStringArray("newImage");

			if (newImage != null) {
				for (int i = 0; i < newImage.length; i++) {
					// An entry counts as a grid image when it contains any of P4 through P12.
					if ((newImage[i].contains("P4") && newImage[i]
							.toLowerCase(Locale.ENGLISH).contains("p4"))
							|| (newImage[i].contains("P5") && newImage[i]
									.toLowerCase(Locale.ENGLISH).contains("p5"))
							|| (newImage[i].contains("P6") && newImage[i]
									.toLowerCase(Locale.ENGLISH).contains("p6"))
							|| (newImage[i].contains("P7") && newImage[i]
									.toLowerCase(Locale.ENGLISH).contains("p7"))
							|| (newImage[i].contains("P8") && newImage[i]
									.toLowerCase(Locale.ENGLISH).contains("p8"))
							|| (newImage[i].contains("P9") && newImage[i]
									.toLowerCase(Locale.ENGLISH).contains("p9"))
							|| (newImage[i].contains("P10") && newImage[i]
									.toLowerCase(Locale.ENGLISH)
									.contains("p10"))
							|| (newImage[i].contains("P11") && newImage[i]
									.toLowerCase(Locale.ENGLISH)
									.contains("p11"))
							|| (newImage[i].contains("P12") && newImage[i]
									.toLowerCase(Locale.ENGLISH)
									.contains("p12"))) {

						// Each grid entry is queued in GridViewAdapter.update_image, and an
						// "updateGridView." broadcast is sent for it.
						GridViewAdapter.update_image.add(newImage[i]);

						Intent intent = new Intent();
						intent.setAction("updateGridView.");
						sendBroadcast(intent);
					}
				}
				// Header entries (P1, P2, P3, P13) in the same array are applied to the four image
				// buttons.
				try {
					loadImageFromInternalStorage(newImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * For each entry tagged P1=, P2=, P3= or P13=, keeps the text after the first '=' as a file
	 * name in the files folder; for example, "P2=logo.png" becomes filesDir/logo.png on
	 * title_index. The array entry is overwritten in place with the bare name. An empty name hides
	 * that button; otherwise the button is made visible and shows the decoded file. Entries with
	 * other tags are left untouched.
	 */
	private void loadImageFromInternalStorage(String[] image)
			throws FileNotFoundException {

		String path = contextWrapper.getFilesDir().getPath();

		for (int i = 0; i < image.length; i++) {
			if (image[i].contains("P1=")) {
				image[i] = image[i].substring(image[i].indexOf("=") + 1);

				// 當下載檔名為空時，如果已顯示圖檔，必須hide Button
				if (image[i].isEmpty()) {
					BadgeUtil.hide(back);
				} else {
					back.setVisibility(View.VISIBLE);
					File mypath = new File(path, image[i]);
					// BitmapFactory.decodeFile returns null for a missing or undecodable file, and
					// the button then shows no image.
					Bitmap back_bitmap = BitmapFactory
							.decodeFile(mypath.getPath());
					back.setImageBitmap(back_bitmap);
				}
			} else if (image[i].contains("P2=")) {
				image[i] = image[i].substring(image[i].indexOf("=") + 1);

				// 當下載檔名為空時，如果已顯示圖檔，必須hide Button
				if (image[i].isEmpty()) {
					BadgeUtil.hide(title_index);
				} else {
					title_index.setVisibility(View.VISIBLE);
					File mypath = new File(path, image[i]);
					Bitmap back_bitmap = BitmapFactory
							.decodeFile(mypath.getPath());
					title_index.setImageBitmap(back_bitmap);
				}
			} else if (image[i].contains("P3=")) {
				image[i] = image[i].substring(image[i].indexOf("=") + 1);

				// 當下載檔名為空時，如果已顯示圖檔，必須hide Button
				if (image[i].isEmpty()) {
					BadgeUtil.hide(light);
				} else {
					light.setVisibility(View.VISIBLE);
					File mypath = new File(path, image[i]);
					Bitmap back_bitmap = BitmapFactory
							.decodeFile(mypath.getPath());
					light.setImageBitmap(back_bitmap);
				}
			} else if (image[i].contains("P13=")) {
				image[i] = image[i].substring(image[i].indexOf("=") + 1);

				// 當下載檔名為空時，如果已顯示圖檔，必須hide Button
				if (image[i].isEmpty()) {
					BadgeUtil.hide(tel);
				} else {
					tel.setVisibility(View.VISIBLE);
					File mypath = new File(path, image[i]);
					Bitmap back_bitmap = BitmapFactory
							.decodeFile(mypath.getPath());
					tel.setImageBitmap(back_bitmap);
				}
			}
		}
	}

	/**
	 * Same tag-to-button mapping as loadImageFromInternalStorage, but for one entry and without an
	 * empty-name case; the local copy is changed, not the caller's string.
	 */
	private void UpdateImage(String image) throws FileNotFoundException {
		String path = contextWrapper.getFilesDir().getPath();

		if (image.contains("P1=")) {
			image = image.substring(image.indexOf("=") + 1);
			File mypath = new File(path, image);
			Bitmap back_bitmap = BitmapFactory
					.decodeFile(mypath.getPath());
			back.setImageBitmap(back_bitmap);
		} else if (image.contains("P2=")) {
			image = image.substring(image.indexOf("=") + 1);
			File mypath = new File(path, image);
			Bitmap back_bitmap = BitmapFactory
					.decodeFile(mypath.getPath());
			title_index.setImageBitmap(back_bitmap);
		} else if (image.contains("P3=")) {
			image = image.substring(image.indexOf("=") + 1);
			File mypath = new File(path, image);
			Bitmap back_bitmap = BitmapFactory
					.decodeFile(mypath.getPath());
			light.setImageBitmap(back_bitmap);
		} else if (image.contains("P13=")) {
			image = image.substring(image.indexOf("=") + 1);
			File mypath = new File(path, image);
			Bitmap back_bitmap = BitmapFactory
					.decodeFile(mypath.getPath());
			tel.setImageBitmap(back_bitmap);
		}
	}

	/**
	 * Behaviour depends on the BACKBUTTON preference: "" swallows a first back press, "000"
	 * broadcasts "002.BACK" instead, and "990" passes it to super.onKeyDown for default handling.
	 * Any other key, a repeated press, or any other value returns true without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 禁用Android系統回上頁
		if (prefs.getString("BACKBUTTON", "").equals("")) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				return false;
			}
		} else if (prefs.getString("BACKBUTTON", "").equals("000")) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				Intent intent = new Intent();
				intent.setAction("002.BACK");
				sendBroadcast(intent);

				return false;
			}
		} else if (prefs.getString("BACKBUTTON", "").equals("990")) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				return super.onKeyDown(keyCode, event);
			}
		}

		return true;
	}

	// 設置超連結資料庫
	public void setDataBase() {
		// Requesting the writable database first lets the helper create or upgrade "LorreVan.db" at
		// version 2. The readable handle obtained after it is the one kept.
		dbHelper = new DataBase(getApplicationContext(), "LorreVan.db",
				null, 2);
		sql = dbHelper.getWritableDatabase();
		sql = dbHelper.getReadableDatabase();
	}

	// 讀取超連結網址
	public Cursor select() {
		// Reads every row of page2_table with no filter or order; the columns come back as image,
		// button and info, which setImage reads by index 0, 1 and 2.
		sql = dbHelper.getReadableDatabase();
		// 查詢資料表
		return sql.query("page2_table", new String[] {
				"page2_image", "page2_button",
				"page2_info" }, null, null, null, null, null);
	}

	public void setImage() {
		setDataBase();

		Cursor cursor = select();
		
		// An empty table gives zero-length arrays, and the lists end up empty.
		cursor.moveToFirst();

		image = new String[cursor.getCount()];
		button = new String[cursor.getCount()];
		info = new String[cursor.getCount()];
		for (int i = 0; i < image.length; i++) {
			image[i] = cursor.getString(0);
			button[i] = cursor.getString(1);
			info[i] = cursor.getString(2);
			cursor.moveToNext();
		}
		
		sort_image.clear();
		sort_button.clear();
		sort_info.clear();

		// For each tag number from 1 to the row count, every row whose image contains "P(tag)=" is
		// appended; for example, rows tagged P3, P1, P2 come out as P1, P2, P3. A tag above the
		// row count is dropped, and a repeated tag is added twice and shifts later indices.
		for (int i = 0; i < image.length; i++) {
			for (int j = 0; j < image.length; j++) {
				if (image[j].contains("P" + (i + 1) + "=")) {
					sort_image.add(image[j]);
					sort_button.add(button[j]);
					sort_info.add(info[j]);
				}
			}
		}

		// This call strips the tag from header entries of image in place, so it has to follow the
		// sorting above, which matches on the tags.
		try {
			loadImageFromInternalStorage(image);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Cursor and database are closed here; later clicks read only the sorted lists.
		cursor.close();
		sql.close();
	}

	@Override
	protected void onResume() {
		super.onResume();

		IndexActive = true;

		// One receiver at a time: the one registered at the last resume is replaced.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mReceiver = new MyReceiver();

		filter = new IntentFilter();
		filter.addAction("Do not stop service.");
		filter.addAction("Do not stop push service.");
		filter.addAction("To Password Input.");
		filter.addAction("Into UpdatePassword.");
		filter.addAction("Into NoticeSetting.");
		filter.addAction("To DataSearch.");
		filter.addAction("Get Account.");
		filter.addAction("Update Finish.");
		filter.addAction("Crash.");
		filter.addAction("RefreshIndex.");
		filter.addAction("IndexGoSetting.");
		filter.addAction("goLogin");
		filter.addAction("goIndex");
		filter.addAction("goIndex2");
		filter.addAction("goData");
		filter.addAction("goUpdate");
		filter.addAction("goNotice");
		filter.addAction("goSetting");
		filter.addAction("goInput");
		filter.addAction("back.");
		filter.addAction("call.");
		filter.addAction("web.");
		filter.addAction("image.");
		filter.addAction("Wait.");
		filter.addAction("IndexUpdate.");
		filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		filter.addAction("ImageError.");
		filter.addAction("ReconnectDialog");
		filter.addAction("dialog");
		filter.addAction("ImageError.");
		filter.addAction("OpenDialog");
		filter.addAction("DownloadDialog.");
		filter.addAction("Download Done.");
		filter.addAction("DownloadImageName.");

		// From API 33 the receiver is registered as not exported, and below it needs this app's
		// signature permission, so broadcasts from other apps do not reach it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	/**
	 * Finishes every other screen whose static active flag is set, through that screen's static
	 * instance; it is static so it can run without an instance, as onCreate does before forwarding
	 * a push.
	 */
	public static void CheckActivity() {
		if (MainActivity.MainActive) {
			MainActivity.Main.finish();
		}
		if (LoginActivity.LoginActive) {
			LoginActivity.Login.finish();
		}
		if (DataSearch.DataActive) {
			DataSearch.Data.finish();
		}
		if (UpdatePassword.UpdateActive) {
			UpdatePassword.Update.finish();
		}
		if (NoticeSetting.NoticeActive) {
			NoticeSetting.Notice.finish();
		}
		if (SettingSearch.SettingActive) {
			SettingSearch.Setting.finish();
		}
		if (PasswordInput.InputActive) {
			PasswordInput.Password.finish();
		}
		if (ViewActivity.ViewActive) {
			ViewActivity.Viewer.finish();
		}
	}

	/**
	 * Looks up the action code at sorted index i, which must be below the list size. "NoData" and
	 * unknown codes do nothing; "000" broadcasts button_click; "998" dials the info text; "997"
	 * opens it as a web address; "996" opens it as an image file. Codes "001" to "008" start a
	 * screen with CLEAR_TOP and finish this one, "002" restarting this screen. "993" shows a
	 * version dialog.
	 */
	public void ButtonSetting(String button_click, int i) {
		if (!sort_button.get(i).equals("NoData")) {
			if (sort_button.get(i).equals("000")) {// 往下個page
				Intent intent = new Intent();
				intent.setAction(button_click);
				sendBroadcast(intent);
			} else if (sort_button.get(i).equals("998")) {// 撥打電話
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + sort_info.get(i)));
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			} else if (sort_button.get(i).equals("997")) {// 開啟web
				Uri uri = null;
				if (sort_info.get(i).contains("http"))
					uri = Uri.parse(sort_info.get(i));
				else
					uri = Uri.parse("http://" + sort_info.get(i));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if (sort_button.get(i).equals("996")) {// 開啟圖片
				// The info text is a file name inside the files folder; its path goes to the
				// static imageFile before ViewActivity is started.
				String path = contextWrapper.getFilesDir().getPath();

				File mypath = new File(path, sort_info.get(i));
				imageFile = mypath.getPath();

				Intent intent = new Intent(this, ViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (sort_button.get(i).equals("001")) {// 回第一個page
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("002")) {// 回第二個page
				Intent intent = new Intent(getApplicationContext(),
						IndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("003")) {// 到數據查詢page
				Intent intent = new Intent(getApplicationContext(),
						DataSearch.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("004")) {// 到修改密碼page
				Intent intent = new Intent(getApplicationContext(),
						UpdatePassword.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("005")) {// 到通知設定page
				Intent intent = new Intent(getApplicationContext(),
						NoticeSetting.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("006")) {// 到設定page
				Intent intent = new Intent(getApplicationContext(),
						SettingSearch.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("007")) {// 開啟密碼輸入鍵盤
				Intent intent = new Intent(getApplicationContext(),
						PasswordInput.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("008")) {// 開啟第二個page
				Intent intent = new Intent(getApplicationContext(),
						Index2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (sort_button.get(i).equals("993")) {
				// 查詢系統版本與版本名稱
				PackageManager pm = getPackageManager();
				String version = "";
				PackageInfo pi;
				try {
					pi = pm.getPackageInfo(getPackageName(), 0);
					version = pi.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						IndexActivity.this);
				builder.setCancelable(false);

				// 設定dialog顯示文字
				builder.setMessage("Android：" + android.os.Build.VERSION.RELEASE
						+ "\nAPP：" + version + "\n" + Constant.COMPANY);

				// 設定Dialog的按鈕
				builder.setPositiveButton("確定", null);
				final AlertDialog dialog = builder.create();
				// Window type depends on platform and overlay permission: below API 23 a system
				// alert, with permission an application overlay from API 26 and a system alert
				// before it, without permission a presentation window from API 26.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (Settings.canDrawOverlays(getApplicationContext())) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
							dialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
							dialog.show();
						} else {
							dialog.getWindow().setType(
									WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.show();
						}
					} else {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
							dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
							dialog.show();
						} else {
							// Below API 26 without overlay permission, builder.show() creates and
							// shows a second dialog from the same builder as a normal window.
							builder.show();
						}
					}
				} else {
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen closes the wait dialog and resets the seconds counter.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();

			time = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown is cancelled first so its callbacks do not touch dialogs after this point.
		if (countDown != null) countDown.cancel();
		
		IndexActivityOnStop = false;
		time = 0;
		ToastShow = false;

		if (Index == this) IndexActive = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		} else if (dialog != null) {
			dialog = null;
		}
		
		if(reconnect != null && reconnect.isShowing()) {
			reconnect.dismiss();
		}
		
		if(reconnect != null) {
			reconnect = null;
		}
		
		if(dialog_check != null && dialog_check.isShowing()) {
			dialog_check.dismiss();
			dialog_check = null;
		}else if(dialog_check != null) {
			dialog_check = null;
		}
		
		// Removing the pending timeout keeps runnable from calling reconnectedDialog for a
		// destroyed screen.
		if (timeOut != null) {
			timeOut.removeCallbacks(runnable);
		}
		
		// Unregisters the receiver that onResume registered.
		unregisterReceiver(mReceiver);
	}

	// ToastShow == true表示已跳過等待時間
	private Handler handler = new Handler() {
		// Message 0 with time above 0 and ToastShow false lowers time by one, updates the text and
		// posts itself again a second later; for example, 3 counts down 2, 1, 0, and then a -1
		// message is sent. Message 0 with ToastShow true dismisses the dialog. Any other message
		// resets time and dismisses a showing dialog, and ToastShow is cleared after every
		// message.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (time > 0) {
					if (ToastShow) {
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

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				} else if (ToastShow) {

				} else if (!ToastShow) {

				}
			}
			ToastShow = false;
		}
	};

	/**
	 * Dispatches on the broadcast action; most navigation actions start the target screen with
	 * CLEAR_TOP, pass on any newImage array, and finish this screen.
	 */
	public class MyReceiver extends BroadcastReceiver {
		// 當接收到廣播執行此事件
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (isFinishing()) return; // a finishing screen acts on no server reply
			// The service keep-alive actions are handled in a separate if chain and match none of
			// the actions that follow.
			if (intent.getAction().equals("Do not stop service.")) {
				uselessText.setText(IndexActivity.i + "");
				uselessText.setTextSize(0);
			} else if (intent.getAction().equals("Do not stop push service.")) {
				uselessTextPush.setText(IndexActivity.j + "");
				uselessTextPush.setTextSize(0);
			}
			// newImage and passwordInput are forwarded as null when the broadcast carries no
			// extras.
			if (intent.getAction().equals("To Password Input.")) {// 接收是否到密碼輸入的廣播訊息

				Intent intent_1 = new Intent(IndexActivity.this,
						PasswordInput.class);

				String[] newImage = null;// 備份圖檔
				String passwordInput = null;// 密碼

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
					passwordInput = extras.getString("passwordInput");
				}
				intent_1.putExtra("newImage", newImage);
				intent_1.putExtra("passwordInput", passwordInput);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("Into UpdatePassword.")) {// 進入密碼修改

				Intent intent_1 = new Intent(IndexActivity.this,
						UpdatePassword.class);

				String[] newImage = null;// 備份圖檔

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
				}
				intent_1.putExtra("newImage", newImage);

				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("Into NoticeSetting.")) {// 進入通知設定

				Intent intent_1 = new Intent(IndexActivity.this,
						NoticeSetting.class);

				String[] newImage = null;// 備份圖檔

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
				}
				intent_1.putExtra("newImage", newImage);

				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("To DataSearch.")) {// 進入搜尋資料

				Intent intent_1 = new Intent(IndexActivity.this,
						DataSearch.class);

				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("Get Account.")) {// 密碼輸入，取得帳號
				Intent intent_1 = new Intent();
				intent_1.setAction("Send Account.");
				// Only this app receives the account.
				intent_1.setPackage(getPackageName());
				intent_1.putExtra("sendAccount",
						prefs.getString("ACCOUNT", ""));
				sendBroadcast(intent_1);
			} else if (intent.getAction().equals("Update Finish.")) {

				Intent intent_1 = new Intent(IndexActivity.this,
						LoginActivity.class);

				String[] newImage = null;// 備份圖檔

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
				}

				// Push data is forwarded only when this screen was itself opened from a
				// notification.
				if (notiClick != null) {
					intent_1.putExtra("notiClick", notiClick);
					intent_1.putExtra("pushNumber", pushNumber);
				}

				intent_1.putExtra("newImage", newImage);

				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("Crash.")) {
				// Closes only this screen; nothing else is started.
				finish();
			} else if (intent.getAction().equals("RefreshIndex.")) {

				Intent intent_1 = new Intent(IndexActivity.this,
						IndexActivity.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("IndexGoSetting.")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						SettingSearch.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goLogin")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goData")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						DataSearch.class);

				String[] newImage = null;// 備份圖檔

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
				}

				intent_1.putExtra("newImage", newImage);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goUpdate")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						UpdatePassword.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goNotice")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						NoticeSetting.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goSetting")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						SettingSearch.class);

				String[] newImage = null;// 備份圖檔

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
				}

				intent_1.putExtra("newImage", newImage);

				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goInput")) {
				Intent intent_1 = new Intent(getApplicationContext(),
				PasswordInput.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goIndex2")) {
				Intent intent_1 = new Intent(getApplicationContext(),
						Index2Activity.class);

				String[] newImage = null;// 備份圖檔

				Bundle extras = intent.getExtras();
				if (extras != null) {
					newImage = extras.getStringArray("newImage");
				}

				intent_1.putExtra("newImage", newImage);

				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("goIndex")) {

				// 更新圖片

				Bundle extras = intent.getExtras();
				// With extras, the table is reloaded unless isToast is set. An "updateGridView."
				// broadcast carrying isToast is sent once per newImage entry, and only entries
				// tagged P4 to P12 are queued for the grid.
				if (extras != null) {
					String[] newImage = extras.getStringArray("newImage");
					boolean isToast = extras.getBoolean("isToast");

					if (!isToast) {
						setImage();
					}

					if (newImage != null) {
						for (int i = 0; i < newImage.length; i++) {
							if ((newImage[i].contains("P4") && newImage[i]
									.toLowerCase(Locale.ENGLISH).contains("p4"))
									|| (newImage[i].contains("P5") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p5"))
									|| (newImage[i].contains("P6") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p6"))
									|| (newImage[i].contains("P7") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p7"))
									|| (newImage[i].contains("P8") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p8"))
									|| (newImage[i].contains("P9") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p9"))
									|| (newImage[i].contains("P10") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p10"))
									|| (newImage[i].contains("P11") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p11"))
									|| (newImage[i].contains("P12") && newImage[i]
											.toLowerCase(Locale.ENGLISH)
											.contains("p12"))) {

								GridViewAdapter.update_image.add(newImage[i]);
							}
							Intent intent_1 = new Intent();
							intent_1.setAction("updateGridView.");
							intent_1.putExtra("isToast", isToast);
							sendBroadcast(intent_1);
						}
						try {
							loadImageFromInternalStorage(newImage);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Without extras, "newUpdate." is broadcast and the table images are reloaded.
					Intent intent_1 = new Intent();
					intent_1.setAction("newUpdate.");
					sendBroadcast(intent_1);

					setImage();
				}

				// If BadgeUtil.isRunning reports this screen as not running, it is restarted with
				// CLEAR_TOP and this instance finishes.
				if (!BadgeUtil.isRunning(IndexActivity.this,
						IndexActivity.class)) {
					Intent intent_1 = new Intent(getApplicationContext(),
							IndexActivity.class);
					intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_1);
					finish();
				}
			} else if (intent.getAction().equals("call.")) {
				// The "call" extra is appended after "tel:" and opened in the dialer, not dialled
				// directly.
				Uri uri = Uri.parse("tel:"
						+ intent.getExtras().getString("call"));
				Intent intent_1 = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent_1);
			} else if (intent.getAction().equals("web.")) {
				String url = intent.getExtras().getString("web");
				Uri uri = null;
				if (url.contains("http"))
					uri = Uri.parse(url);
				else
					uri = Uri.parse("http://" + url);
				Intent intent_1 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent_1);
			} else if (intent.getAction().equals("image.")) {
				String image = intent.getExtras().getString("image");
				String path = contextWrapper.getFilesDir().getPath();
				// Only the name is kept, so the path stays inside the files folder.
				File mypath = new File(path, new File(image).getName());
				imageFile = mypath.getPath();

				Intent intent_1 = new Intent(context, ViewActivity.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
			} else if (intent.getAction().equals("back.")) {
				Intent intent_1 = new Intent(context, LoginActivity.class);
				intent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_1);
				finish();
			} else if (intent.getAction().equals("Wait.")) {

				// Any earlier wait dialog and countdown are dropped, so only one countdown runs at
				// a time.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if (dialog != null) {
					dialog = null;
				}
				if (countDown != null) {
					countDown.cancel();
					countDown = null;
				}

				ToastShow = false;
				// MyService.time must hold a whole number of seconds, or parseInt throws
				// NumberFormatException.
				time = Integer.parseInt(MyService.time);

				dialog = new ProgressDialog(IndexActivity.this);
				dialog.setTitle("請稍候…");
				dialog.setMessage("剩餘：" + time + " 秒");
				dialog.setCancelable(false);
				dialog.show();

				// Runs for time seconds and ticks once a second; for example, time 5 gives a 5000
				// ms timer whose ticks update the remaining-seconds text.
				countDown = new CountDownTimer(time * 1000, 1000) {// 長度，間隔
					// 終止時
					@Override
					public void onFinish() {
						try {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								dialog = null;
							} else if (dialog != null) {
								dialog = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 間隔時間
					@Override
					public void onTick(long millisUntilFinished) {
						// When ToastShow was set elsewhere, the tick clears it, cancels the timer
						// and runs onFinish at once to close the dialog early.
						if (ToastShow) {
							ToastShow = false;

							countDown.cancel();
							countDown.onFinish();
						} else {
							dialog.setMessage("剩餘：" + millisUntilFinished / 1000
									+ " 秒");
						}
					}
				}.start();
			} else if (intent.getAction().equals("IndexUpdate.")) {
				// Updates one header button from a single tagged entry, without hiding it on an
				// empty name.
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String newImage = extras.getString("newImage");

					try {
						UpdateImage(newImage);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else if (intent.getAction().equals("ImageError.")) {
				// Shows the first name in MyService.errorImage, which must not be empty; pressing
				// OK starts MyService again, and the list is cleared once the message is built.
				if (dialog_check != null && dialog_check.isShowing())
					dialog_check.dismiss();

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						IndexActivity.this)
						.setMessage(
								"圖片：" + MyService.errorImage.get(0)
										+ " 無法下載，請稍後再試。")
						.setCancelable(false)
						.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												IndexActivity.this,
												MyService.class);
										startService(intent);
									}
								});

				dialog.show();

				MyService.errorImage.clear();
			} else if (intent.getAction().equals("ReconnectDialog")) {
				// Any showing reconnect dialog is replaced by a new non-cancelable one.
				if (reconnect != null && reconnect.isShowing()) {
					reconnect.dismiss();
				}

				if (reconnect != null) {
					reconnect = null;
				}

				reconnect = new ProgressDialog(IndexActivity.this);
				reconnect.setTitle("重新連接中");
				reconnect.setMessage("請稍候…");
				reconnect.setCancelable(false);
				reconnect.show();
			} else if (intent.getAction().equals("OpenDialog")) {
				// A new non-cancelable progress dialog replaces the old one, and any pending
				// timeout is removed before a fresh 30 second one is posted.
				if(dialog_check != null && dialog_check.isShowing()) {
					dialog_check.dismiss();
				}
				
				if(dialog_check != null) {
					dialog_check = null;
				}
				
				dialog_check = new ProgressDialog(IndexActivity.this);
				dialog_check.setTitle("連接伺服器中");
				dialog_check.setMessage("請稍候…");
				dialog_check.setCancelable(false);
				dialog_check.show();

				// 設定Handler，要求在30秒之後幫我執行指定的程式(Runnable物件)
				if (timeOut != null)
					timeOut.removeCallbacks(runnable);
				timeOut = new Handler(Looper.getMainLooper());
				timeOut.postDelayed(runnable, 30000);
			} else if (intent.getAction().equals("dialog")) {
				if (dialog_check.isShowing())
					dialog_check.dismiss();
			} else if (intent.getAction().equals("ImageError.")) {
				if (dialog_check.isShowing())
					dialog_check.dismiss();
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(IndexActivity.this)
				.setMessage("圖片：" + MyService.errorImage.get(0) + " 無法下載，請稍後再試。")
				.setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				dialog.show();
				MyService.errorImage.clear();
			}else if (intent.getAction().equals("DownloadDialog.") && dialog_check != null) {//下載版面中
				dialog_check.setTitle("下載版面中");
			} else if (intent.getAction().equals("DownloadImageName.")) {//下載中
				// The file name is written into the wait dialog, not the connection dialog.
				String outputName = intent.getExtras().getString("outputName");
				
				if(dialog != null) {
					dialog.setMessage("下載中…" + "\n" + outputName);
				}
				
				if (timeOut != null) {
					timeOut.removeCallbacks(runnable);
					timeOut = null;
				}

				// 設定Handler，要求在30秒之後幫我執行指定的程式(Runnable物件)
				// Every downloaded file name moves the 30 second deadline forward, so the timeout
				// only fires after 30 seconds without progress.
				timeOut = new Handler(Looper.getMainLooper());
				timeOut.postDelayed(runnable, 30000);
			}else if (intent.getAction().equals("Download Done.") && dialog_check != null) {//下載完成
				// Runs only when OpenDialog created dialog_check.
				dialog_check.setTitle("下載完成，切換版面中");
				dialog_check.setMessage("請稍候…");
			}
			
		}
	}
	
	/**
	 * On timeout, calls BadgeUtil.reconnectedDialog unless the login screen is active, then in
	 * both cases removes itself and clears timeOut so a later broadcast posts a new handler.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(LoginActivity.LoginActive) {
				if (timeOut != null) {
					timeOut.removeCallbacks(runnable);
					timeOut = null;
				}
			}else {
				BadgeUtil.reconnectedDialog(IndexActivity.this);
				if (timeOut != null) {
					timeOut.removeCallbacks(runnable);
					timeOut = null;
				}
			}
		}
	};
}
