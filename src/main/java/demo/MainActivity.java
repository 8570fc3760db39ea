/*
 * Hosts a game engine view full screen and offers static methods that game script calls, with
 * results sent back through ExportJavaFunction.CallBackToJS. onCreate stores the instance in the
 * static mainActivity field, so every static entry point needs onCreate to have run first. The
 * isLoad flag gates lifecycle forwarding to the engine. Network and update checks loop through the
 * system settings screen and onActivityResult. A sign-in result leads to a player fetch that
 * retries on failure.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.lw.diffword.huawei.R;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.IAPICallListener;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{
	private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Becomes true only at the end of initEngine and is never reset, so pause, resume and destroy
     * reach the engine only once it exists.
     */
    boolean isLoad = false;
    boolean isExit = false;
	/**
	 * Assigned in onCreate; each static method below dereferences it without a check.
	 */
	private static MainActivity mainActivity;
	public static SplashDialog mSplashDialog;
	/**
	 * Page loaded into the WebView of the policy dialog.
	 */
	private static String webUrl = "https://static.example/privacy/policy.html";
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// The bridge gets this activity before initEngine builds the engine.
    	JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		// The splash is shown and dismissed within the same onCreate call, around the synchronous
		// initEngine.
		mSplashDialog.showSplash();

    	mainActivity = this;
		AdManager.getInstance().setActivity(this);
		initEngine();
		
		mSplashDialog.dismissSplash();
		
		// Whenever the system bars change visibility, for example when a swipe reveals them, the
		// immersive flags are applied again.
		mainActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				hideVirtualBar();
			}
		});
    }

	/*隐藏虚拟键和状态栏（沉浸式）*/
	private void hideVirtualBar(){
		// IMMERSIVE_STICKY makes bars revealed by a swipe hide again by themselves; the LAYOUT
		// flags lay content out as if the bars were absent, so the game view keeps its size as
		// they come and go.
		getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/**
	 * Order matters: the proxy and options are set before game_plugin_init, and the view is
	 * fetched only after init. A second call, from the checkApkUpdate callback, builds a new proxy
	 * and engine and replaces the content view.
	 */
	public void initEngine() {
		mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);


        View gamePluginView = mPlugin.game_plugin_get_view();
        setContentView(gamePluginView);
        isLoad = true;
	}

	/**
	 * Returns true without checking when the config flag m_bCheckNetwork is off; otherwise it
	 * needs an active network that is both available and connected, and returns false when there
	 * is no active network.
	 */
	public boolean isOpenNetwork(Context context) {
		if(!config.GetInstance().m_bCheckNetwork)
			return true;
		
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if(connManager.getActiveNetworkInfo() != null) {
        	if(connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            	return true;
        	}else {
        		return false;
        	}
        } else {  
            return false;  
        }
	}

    /**
     * The context is cast to Activity, so it must be one. requestType comes back in
     * onActivityResult; with AR_CHECK_UPDATE the update check runs again. Choosing "否" finishes
     * the activity.
     */
    public void settingNetwork(final Context context, final int requestType) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");  
	    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	try {  
            		Intent intent;
            	    // API levels above 10 use the public wireless settings action; older ones
            	    // target the settings component directly. An exception while starting it is
            	    // only printed.
            	    if(Build.VERSION.SDK_INT > 10){  
            	        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);  
            	    }else{  
            	        intent = new Intent();  
            	        ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");  
            	        intent.setComponent(component);  
            	        intent.setAction(Intent.ACTION_VIEW);  
            	    }  
            	    ((Activity) context).startActivityForResult(intent, requestType);  
            	} catch (Exception e) {  
            		e.printStackTrace(); 
            	}  
            }  
        });  		   
	    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	dialog.cancel();
            	((Activity) context).finish();
            }  
        });  
	    	    
	    final AlertDialog dialog = builder.create();
	    // A tap outside does not dismiss the dialog, so the user has to pick one of the two
	    // buttons.
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.show();  
    }

    /**
     * Three outcomes: online with IsHandleUpdateAPK not "0" hands the result of AutoUpdateAPK to
     * the callback; online with "0", which is also the default when the key is absent, calls back
     * with 0x01 at once; offline shows the settings dialog and does not call back.
     */
    public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
        if(isOpenNetwork(context)) {
        	if(!(config.GetInstance().getProperty("IsHandleUpdateAPK", "0").equals("0"))) {
        		Log.e("0", "==============Java流程 checkApkUpdate" );
        		new AutoUpdateAPK(context, new ValueCallback<Integer>() {
        			@Override
        			public void onReceiveValue(Integer value) {
        				Log.e("", ">>>>>>>>>>>>>>>>>>");
        				callback.onReceiveValue(value);
        			}
        		});
        	} else {
        		Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update" );
        		callback.onReceiveValue(0x01);
        	}
        }else {
        	settingNetwork(context, AR_CHECK_UPDATE);
        }
	}

    public void checkApkUpdate(Context context){
		// The config singleton is loaded from the bundled config.ini before checking, because
		// isOpenNetwork and the property lookup both read it.
		InputStream iStream = getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(iStream);
    	checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// A value of 1 builds the engine again; any other value closes the activity.
				if(value == 0x01) {
					initEngine();
				} else {
					finish();
				}
			}
		});
    }
    
    /**
     * Shared request code: settingNetwork starts the settings screen with it, and onActivityResult
     * uses it to run the update check again.
     */
    public final static int AR_CHECK_UPDATE = 5566;
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Both request codes are checked independently. REQUEST_HUAWEI_LOGIN carries the account
	    // sign-in result.
	    if(requestCode == AR_CHECK_UPDATE) {
        	// Returning from settings repeats the whole check, so while still offline the settings
        	// dialog comes back until the user gets online or answers "否".
        	checkApkUpdate(this);
	    }
	    if (requestCode == LWSDK.REQUEST_HUAWEI_LOGIN) {
	        // Success reports guide code 10001 and fetches the player; failure reports 10002 and
	        // shows a dialog that cannot be cancelled, whose only button starts sign-in again.
	        // Both report listeners ignore the outcome.
	        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
	        if (authAccountTask.isSuccessful()) {
	          //登陆成功
	          LWSDK.reportUserGuide(10001, new IAPICallListener() {
	              @Override
	              public void onSuccess(APIResponse response) {
	              }
	
	              @Override
	              public void onFail(int code, String msg) {
	              }
		      });
	          AuthAccount authAccount = authAccountTask.getResult();
	          Log.i("LWSDK", "idToken:" + authAccount.getIdToken());
	          Log.i("LWSDK", "accountFlag:" + authAccount.getAccountFlag());
	          getPlayersClient(MainActivity.this);
	          
	        } else {
	          LWSDK.reportUserGuide(10002, new IAPICallListener() {
	              @Override
	              public void onSuccess(APIResponse response) {
	              }
	
	              @Override
	              public void onFail(int code, String msg) {
	              }
	          });

	          //登陆失败
	          AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	          builder.setTitle("未同意进行华为账号登录");
	          builder.setMessage("未同意进行华为账号登录! 请点击确认重新进行登录!");
	          builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
					  LWSDK.onHuaweiLogin();
	              }
	          });
	          builder.setCancelable(false);
	          builder.show();
	          // Logs the status code taken from the task's exception as an ApiException.
	          Log.e("LWSDK", "sign in failed : " + ((ApiException) authAccountTask.getException()).getStatusCode());
	        }
	    }
  }

	/**
	 * Failed player fetches retried so far. A success, or giving up after three retries, sets it
	 * back to 0.
	 */
	private static int playerRetries = 0;

	/**
	 * A null activity returns without any request. Trace of repeated failures: the counter goes 1,
	 * 2, 3 with a retry after each, then 4 exceeds 3, so it resets and stops, making four attempts
	 * in all.
	 */
	public static void getPlayersClient(final Activity activity) {
        if (activity == null) {
          return;
        }
        Games.getPlayersClient(activity).getGamePlayer()
            .addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                  //get player successfully
                  playerRetries = 0;
                  Log.i("LWSDK", "华为获取信息成功完成");
                }
            }).addOnFailureListener(new OnFailureListener() {
                 @Override
                 public void onFailure(Exception e) {
                   //get player failed, retry
                   Log.i("LWSDK", "华为获取信息成功失败");
                   // On failure this calls itself again at once, at most three times in a row.
                   if (++playerRetries <= 3) {
                     getPlayersClient(activity);
                   } else {
                     playerRetries = 0;
                   }
                 }
             });
  }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Before initEngine has finished, mPlugin may still be null, which is why the flag is
    	// checked.
    	if(isLoad) {
    		mPlugin.game_plugin_onPause();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if(isLoad) {
    		mPlugin.game_plugin_onResume();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(isLoad) {
    		mPlugin.game_plugin_onDestory();
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Key events pass through unchanged.
    	return super.onKeyDown(keyCode, event);
    }

	/**
	 * Three stages, each later success overwriting the one before: display metrics, then the raw
	 * size read through reflection, then on API 17 and up the real size. A failing stage is
	 * ignored and the earlier values stay. Returns {width, height}.
	 */
	private static int[] doGetRealScreenSize(Context context) {
		int w = 0, h = 0;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();  
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);  
		
		w = metrics.widthPixels;  
		h = metrics.heightPixels;  
		try {
			w = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
			h = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
		} catch (Exception ignored) {
		}
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				Point realSize = new Point();
				display.getRealSize(realSize);
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				w = realSize.x;
				h = realSize.y;
			} catch (Exception ignored) {
			}
		}	
		return new int[] {w, h};
	}

	public static void getSceneSize(){
		int[] size = doGetRealScreenSize(mainActivity);
		int width = size[0];
		int height = size[1];
		// Width and height joined by an underscore, so 1080 by 2340 becomes "1080_2340".
		String callback = width+"_"+height;
		ExportJavaFunction.CallBackToJS(MainActivity.class,"getSceneSize",callback);
	}

	public static void GameVibrator(String param) {
		Vibrator vibrator = (Vibrator)mainActivity.getSystemService(VIBRATOR_SERVICE);
		// In each pattern the first entry is a zero delay and the second the vibration length in
		// ms; repeat index -1 plays it once. Any other string cancels vibration.
		switch (param) {
			case "short":
				//轻微震动1次，50ms
				vibrator.vibrate(new long[]{0, 50}, -1);
				break;
			case "long":
				//轻微震动1次，100ms
				vibrator.vibrate(new long[]{0, 100}, -1);
				break;
			default:
				vibrator.cancel();
				break;
		}
	}

	/**
	 * successCallbackCB is echoed back as "id" in the callback JSON. All work runs on the UI
	 * thread because it builds and shows a dialog.
	 */
	public static void showPrivacy(double successCallbackCB){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final PrivacyDialog dialog = new PrivacyDialog(mainActivity);

				TextView tvPrivacyBtn = dialog.findViewById(R.id.tv_privacy_btn);
				TextView btnExit = dialog.findViewById(R.id.btn_exit);
				TextView btnEnter = dialog.findViewById(R.id.btn_enter);

				dialog.show();

				//设置隐私保护点击逻辑
				String privacyStr = mainActivity.getResources().getString(R.string.privacy_look);
				String key = mainActivity.getResources().getString(R.string.privacy_tips_key);
				// start is where the key phrase begins inside the full text; all three spans cover
				// start to start plus the key length.
				int start = privacyStr.indexOf(key);
				SpannableString privacyClickBtn = new SpannableString(privacyStr);
				privacyClickBtn.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.colorBlue)), start, start+key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				privacyClickBtn.setSpan(new AbsoluteSizeSpan(18, true), start, start+key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				privacyClickBtn.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						//不使用默认的链接样式（下划线、链接颜色）
					}

					@Override
					public void onClick(View v) {
						// 点击事件处理
						MainActivity.showPrivacyPolicy();
					}
				}, start, start+key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tvPrivacyBtn.setHighlightColor(Color.TRANSPARENT);
				// LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
				// highlight hides the press background.
				tvPrivacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
				tvPrivacyBtn.setText(privacyClickBtn);

				//设置弹窗大小为屏幕的80%
				Display disp = mainActivity.getWindowManager().getDefaultDisplay();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams param = window.getAttributes();
				// For a display 1080 px wide this gives 864 px; the height keeps the theme's
				// value.
				param.width = (int) (disp.getWidth() * 0.8);
				window.setAttributes(param);

				// This button does not dismiss the dialog, so the Enter button is the only way
				// past it.
				btnExit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//不同意时只提示需同意隐私政策
						Toast.makeText(mainActivity, "请查看并同意隐私政策才能进入游戏哦~", Toast.LENGTH_SHORT).show();
					}
				});

				btnEnter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Stores isShowPrivacy as true in the "data_cache" preferences before
						// reporting back.
						mainActivity.getSharedPreferences("data_cache", MODE_PRIVATE).edit().putBoolean("isShowPrivacy", true).apply();
						//回调窗口被关闭
						JSBridge.m_Handler.post(new Runnable() {

							@Override
							public void run() 
							{
								// Result shape is {"id": successCallbackCB, "args": [{"msg":
								// ...}]}; on a JSONException the stack trace is printed and
								// whatever was built is still sent.
								JSONObject json = new JSONObject(); 
								JSONArray jsonArray; 
								JSONObject jsonObject;
								
								try 
								{
									json.put("id",successCallbackCB);

									jsonArray = new JSONArray(); 
									jsonObject = new JSONObject();
									jsonObject.put("msg", "打开隐私协议成功");
									jsonArray.put(jsonObject);

									json.put("args", jsonArray);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String msg = json.toString();
								Log.i("CocosWrapper", msg);
								ExportJavaFunction.CallBackToJS(MainActivity.class,"showPrivacy",msg);
							}
						});
					}
				});


			}
		});

	}
	
	/**
	 * Reports to script with an empty string right after the dialog is set up, not when it is
	 * closed.
	 */
	public static void showPrivacyPolicy(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(mainActivity);

				FrameLayout webViewContainer = dialog.findViewById(R.id.web_view_container);
				Button buttonClose = dialog.findViewById(R.id.btn_close);

				dialog.show();

				// The WebView is built with the application context and added to the layout
				// container after the dialog is shown.
				final WebView w = new WebView(mainActivity.getApplicationContext());
				w.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				w.setWebViewClient(new WebViewClient());
				webViewContainer.addView(w);
				w.loadUrl(webUrl);

				buttonClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Destroyed right after the dialog is dismissed, since each opening of the
						// dialog builds a new WebView.
						w.destroy();
					}
				});
				//设置弹窗大小为屏幕的80%
				Display disp = mainActivity.getWindowManager().getDefaultDisplay();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams param = window.getAttributes();
				param.width = (int) (disp.getWidth() * 0.8);
				// For a 1080 by 1920 display this gives an 864 by 1536 window.
				param.height = (int) (disp.getHeight() * 0.8);
				window.setAttributes(param);
				
				ExportJavaFunction.CallBackToJS(MainActivity.class,"showPrivacyPolicy","");
			}
		});
	}

	public static void ExitGame(){
		// Finishing leads to onDestroy, which shuts the engine down if it was loaded.
		mainActivity.finish();
	}
	
	// 提供给JS调用的复制文本接口
	public static void copy_text(String content){
		// The text is copied first, then an empty-string callback tells the script the copy is
		// done.
		mainActivity.copy_ocr_text(content);
		ExportJavaFunction.CallBackToJS(MainActivity.class,"copy_text","");
	}

	public void copy_ocr_text(String content) {
		// 得到剪贴板管理器
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// "Label" is only the clip's description; content is the text placed on the clipboard.
		ClipData data = ClipData.newPlainText("Label", content);
		cm.setPrimaryClip(data);
	}
}
