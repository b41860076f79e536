/*
 * Hosts the game's native GL view and connects the game to an account and payment SDK. onCreate
 * builds server URLs from a base address supplied by native code, registers every SDK notifier,
 * then starts SDK init. The static initStep gates the work: login and the floating toolbar act
 * only once the init callback has set it to 2. After an SDK login or account switch, loginSuccess
 * asks the game server to verify the uid and hands the uid plus the returned 32-character token to
 * native code. Static flags link the protected entry points to the later SDK callbacks: isPaying
 * blocks overlapping payments and cploginout turns a logout into a fresh login.
 */
package com.melnoto.angelfairytale;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garreren.godhelp.GodHelp;
import com.garreren.jni.GarrerenJNIHelper;
import com.sdk.utils.SdkHttpListener;
import com.sdk.utils.SdkHttpTask;
import com.tonegameshuawei.Extend;
import com.tonegameshuawei.Payment;
import com.tonegameshuawei.Platform;
import com.tonegameshuawei.Sdk;
import com.tonegameshuawei.User;
import com.tonegameshuawei.entity.GameRoleInfo;
import com.tonegameshuawei.entity.OrderInfo;
import com.tonegameshuawei.entity.UserInfo;
import com.tonegameshuawei.notifier.ExitNotifier;
import com.tonegameshuawei.notifier.InitNotifier;
import com.tonegameshuawei.notifier.LoginNotifier;
import com.tonegameshuawei.notifier.LogoutNotifier;
import com.tonegameshuawei.notifier.PayNotifier;
import com.tonegameshuawei.notifier.SwitchAccountNotifier;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenXian extends GodHelp{
	
	private static String TAG = "quicksdk";
	/**
	 * Init state: 0 means not started or failed, 1 means init requested and waiting for its
	 * callback, 2 means the SDK is ready.
	 */
	private static int initStep = 0;
	
	/**
	 * Set only by turnAccount, so that a logout started there goes on to a new login; both logout
	 * callbacks clear it.
	 */
	private static boolean cploginout = false;
	private static boolean isLogined = false;
	private static boolean floatView = false;
	/**
	 * True from the start of sdkPay until a pay callback or a JSON error clears it.
	 */
	private static boolean isPaying = false;
	private static String ASSET_URL;
	private static String NOTIFY_URL;
	/**
	 * Last user from a login or account switch; the switch timer reads it again when its delayed
	 * task runs.
	 */
	private static UserInfo s_userinfo;
	
	 /**
     * JNI加载
     */
    static {
        System.loadLibrary("cocos2dcpp");
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		String netAddress = GarrerenJNIHelper.getNetUrl();
		ASSET_URL = netAddress + "/achieve-sd-master/asset/baidu/";
		NOTIFY_URL= netAddress + "/achieve-sd-master/asset/baidu/notify";	
		// When the base points at one particular host, the notify URL is replaced by a fixed one.
		if(netAddress.startsWith("http://10.10.10.199:8100")){
			NOTIFY_URL = "http://203.0.113.10:8100/achieve-sd-master/asset/baidu/notify";
		}
		Platform.getInstance().setIsLandScape(false); //设置游戏为竖屏运行
		// Notifiers are registered before SDK onCreate and init, so init's success or failure
		// callback already has a listener in place.
		initQkNotifiers();
		Sdk.getInstance().onCreate(this);//执行SDK onCreate接口
		sdkInit();
    
    }
    
    /**
     * 实现java层，重写Cocos2dxActivity的onCreateView方法
     * @return Cocos2dxGLSurfaceView
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this) {
        	
            public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
                // Back and menu are both consumed and routed to exit(), so neither reaches the
                // default view handling.
                switch (pKeyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                    	exit();
                    	return true;
                }
                return super.onKeyDown(pKeyCode, pKeyEvent);
            }
        };
        
        try {
            // First asks for 16-bit RGB565 colour with a 16-bit depth and 8-bit stencil buffer; if
            // the chooser rejects that, it falls back to 8-bit RGBA with the same depth and
            // stencil.
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        } catch (IllegalArgumentException ex) {
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        }
        
        return glSurfaceView;
    }

	private void sdkInit() {
		// Init runs only from state 0, so repeated calls while init is pending (1) or done (2) do
		// nothing; a failure callback resets it to 0 so init can be retried.
		if (initStep == 0) {
			initStep = 1;
			Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		}
	}
	
	protected void sdkLogin(String channel) {
		
			// At state 0 this only starts init and does not log in, so the caller must call again
			// after init succeeds; at state 1 nothing happens.
			if (initStep == 0) {
				sdkInit();
			} else if (initStep == 2) {
				User.getInstance().login(this);//执行SDK登陆Activity流程
			}
		
	}

	private void loginSuccess(String uid)
	{
		// The uid already carries the channel type as a prefix: channel 5 with SDK UID "abc"
		// arrives as "5abc".
		String url = ASSET_URL + "login?userId=" + uid + 
				"&channelname="+GarrerenJNIHelper.getCData("config", "TalkingChannel")+
				"&packagename="+getPackageName();
		// In debug mode the full verification URL is also shown on screen.
		if(GarrerenJNIHelper.getCData("config", "Mode").equals("debug"))
		{
			Toast.makeText(this, url, Toast.LENGTH_SHORT).show();
		}
		Log.d(TAG, "url="+url);
		
		SdkHttpTask httpTask = new SdkHttpTask(this);
		httpTask.doGet(new SdkHttpListener(){
			
			@Override
			public void onResponse(String content) {
				// Only a 32-character body other than "fail" counts as a token; in every other
				// case, cancellation included, native code is never told and a failure toast is
				// shown.
				if(content!= null && !content.equals("fail")&& content.length()== 32){
					Log.d(TAG, "QihooUserInfoTask onResponse=" + content);
					GarrerenJNIHelper._returnUidAndToken(uid, content);
				}else
				{
					Toast.makeText(ShenXian.this, "登陆验证失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled() {
				Toast.makeText(ShenXian.this, "登陆验证失败", Toast.LENGTH_SHORT).show();				
			}}, url);	
		
	}	
	
	protected void sdkLogout() {
			User.getInstance().logout(this);		
	}	
	
	protected void turnAccount() {
		// The flag must be set before logout, because the logout success callback reads it to
		// decide whether to log in again.
		cploginout = true;
		sdkLogout();
	}	
	
	protected void sdkPay(String payinfo) {
		
		// A second call while a payment is open only shows a toast and returns.
		if(!isPaying){
			isPaying = true;
		}else{
			Toast.makeText(this, "正在支付，请稍后", Toast.LENGTH_SHORT).show();	
			return;
		}
		try {
			JSONObject data = new JSONObject(payinfo);
			
			GameRoleInfo eInfo = new GameRoleInfo();
			eInfo.setServerID("1");
	        eInfo.setServerName(data.getString("servername"));
	        eInfo.setGameRoleName(data.getString("rolename"));
	        eInfo.setGameRoleID(data.getString("roleid"));
	        eInfo.setGameUserLevel(data.getString("rolelevel"));
	        eInfo.setVipLevel(data.getString("rolevip"));
	        eInfo.setGameBalance(data.getString("rolebalance"));
	        eInfo.setPartyName("无");
	        
	        OrderInfo oInfo = new OrderInfo();
	        oInfo.setCpOrderID(data.getString("orderid"));
	        oInfo.setGoodsName("元宝");
	        // Worked example: amout 600 gives count 60, amount 6.0 and goods id "600"; amout 5
	        // gives count 0, raised to 1, and amount 0.05.
	        int count = ((int)data.getDouble("amout") / 10);
	        if(count == 0)
	        	count = 1;
	        oInfo.setCount(count);
	        oInfo.setAmount(data.getDouble("amout") / 100);
	        oInfo.setGoodsID(String.valueOf((int) data.getDouble("amout")));
	        // The game's order id is sent both as the CP order id and as the extras parameter.
	        oInfo.setExtrasParams(data.getString("orderid"));
	        // For this one channel type a callback URL is set explicitly; other channels keep the
	        // OrderInfo default.
	        if(Extend.getInstance().getChannelType() == 259){
	        	oInfo.setCallbackUrl("");
	        }
			Payment.getInstance().pay(this, oInfo, eInfo); //执行SDK支付Activity流程	
		} catch (JSONException e) {e.printStackTrace();
		// Clearing the flag after a parse error lets the next payment go ahead.
		isPaying = false;
		}		
	}	
	
	protected void upInfo(String info) {
		try {
			// Every field is read before the type is checked, so one missing key throws and
			// nothing is uploaded.
			JSONObject data = new JSONObject(info);
			Log.e(TAG, "data.type== ==" + data.getString("type"));
			GameRoleInfo eInfo = new GameRoleInfo();
			eInfo.setServerID("1");
			eInfo.setServerName(data.getString("zonename"));//角色所在服务器的名称
			eInfo.setGameRoleName(data.getString("rolename"));
			eInfo.setGameRoleID(data.getString("roleid"));
			eInfo.setGameUserLevel(data.getString("rolelevel"));
			eInfo.setVipLevel(data.getString("vip"));
			// rolebalance must be an int and roleCTime a long; both are turned into strings for
			// the SDK.
			eInfo.setGameBalance(String.valueOf(data.getInt("rolebalance")));
			eInfo.setPartyName("无");
			eInfo.setRoleCreateTime(String.valueOf(data.getLong("roleCTime")));
			eInfo.setPartyId("0");
			eInfo.setGameRoleGender(data.getString("gender"));
			eInfo.setGameRolePower(data.getString("power"));
			eInfo.setPartyRoleId("0");
			eInfo.setPartyRoleName("无");
			eInfo.setProfessionId("0");
			eInfo.setProfession("无");
			eInfo.setFriendlist(data.getString("friendlist"));
			
			// enterServer and levelUp upload with false and createRole with true; any other type
			// builds the info but uploads nothing.
			if ((data.getString("type")).equals("enterServer")) {
				Log.e(TAG, "data.type==enterServer");
				User.getInstance().setGameRoleInfo(this, eInfo, false); // 上传用户数据
			}

			if ((data.getString("type")).equals("createRole")) {
				Log.e(TAG, "data.type==createRole");
				User.getInstance().setGameRoleInfo(this, eInfo, true); // 上传用户数据
			}
			
			if ((data.getString("type")).equals("levelUp")) {
				Log.e(TAG, "data.type==levelUp");
				User.getInstance().setGameRoleInfo(this, eInfo, false); // 上传用户数据
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	private void exit(){
		// If the SDK shows its own exit dialog, it is called directly; otherwise a local confirm
		// dialog calls it, and "cancel" only dismisses.
		if(Platform.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(this);//游戏退出时调用SDK游戏退出接口，由SDK显示游戏退出对话框，游戏不用处理
		}else{
			new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(ShenXian.this);//游戏退出时调用SDK游戏退出接口
				}
			}).setNegativeButton("取消", null).show();
		}
	}
	
	
	
	
	
	//初始化所有回调接口
	private void initQkNotifiers() {

		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				// initStep must be 2 before setFloatView runs, since that method ignores calls at
				// any other step.
				initStep = 2;
				setFloatView(true);
			}

			@Override
			public void onFailed(String code, String msg) {
				initStep = 0;
				Toast.makeText(ShenXian.this, "初始化失败", Toast.LENGTH_SHORT).show();
			}
		});

		Platform.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userinfo) {
				if (userinfo != null){
					isLogined = true;
					s_userinfo = userinfo;
					// The channel type is prefixed to the SDK UID before verification.
					loginSuccess(String.valueOf(Extend.getInstance().getChannelType())+ userinfo.getUID());
					setFloatView(true);
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(ShenXian.this, "登陆取消", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(String code, String msg) {
				Toast.makeText(ShenXian.this, "登陆失败"+code, Toast.LENGTH_SHORT).show();
			}
		});

		Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				
				isLogined = false;
				// A new Timer is made on each logout; after 200 ms it tells native code, starts a
				// new login only if turnAccount began this logout, then cancels itself.
				Timer timer = new Timer();  
		        timer.schedule(new TimerTask() {  
		            @Override  
		            public void run() {  
						GarrerenJNIHelper._excuteCFunc("turnAccount", "success");
						if(cploginout)
							sdkLogin("");
						cploginout = false;
						timer.cancel();
		            }  
		        }, 200);	
			}

			@Override
			public void onFailed(String code, String msg) {
				cploginout = false;
				Toast.makeText(ShenXian.this, "注销失败", Toast.LENGTH_SHORT).show();
				
			}
		});

		Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userinfo) {

						if (userinfo != null){
							s_userinfo = userinfo;
							// Same 200 ms delay as logout; loginSuccess is posted to the UI thread
							// because it shows toasts and starts the HTTP task.
							Timer timer = new Timer();  
					        timer.schedule(new TimerTask() {  
					            @Override  
					            public void run() {  
									GarrerenJNIHelper._excuteCFunc("turnAccount", "success");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loginSuccess(String.valueOf(Extend.getInstance().getChannelType())+ s_userinfo.getUID());
										}
									});
									timer.cancel();
					            }  
					        }, 200);	
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onFailed(String code, String msg) {
						Toast.makeText(ShenXian.this, "切换账号失败", Toast.LENGTH_SHORT).show();
					}
				});

		Platform.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String code, String orderid, String msg) {
				// Success, cancel and failure all clear isPaying, so any outcome unblocks the next
				// sdkPay.
				isPaying = false;
			}

			@Override
			public void onCancel(String orderID) {
				isPaying = false;
			}

			@Override
			public void onFailed(String code, String orderID, String msg) {
				isPaying = false;
			}
		});

		Platform.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// A confirmed exit finishes the activity and then ends the process.
				ShenXian.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
				manager.killBackgroundProcesses(getPackageName());
			}

			@Override
			public void onFailed(String code, String msg) {
				Toast.makeText(ShenXian.this, "退出失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);//执行SDK Start接口
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);//执行SDK Restart接口
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);//执行SDK Pause接口
		// The toolbar is hidden on pause and shown again on resume; both calls do nothing until
		// init has succeeded.
		setFloatView(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);//执行SDK Resume接口
		setFloatView(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);//执行SDK Stop接口
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);//执行SDK Destroy接口
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);//执行SDK onNewIntent接口
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);//执行SDK onActivityResult接口
	}	
	
	@Override
	public boolean isSupportLogout() {
		return true;
	}
	
	
	protected void setFloatView(boolean val) {
		// The toolbar function is called on every accepted request, even when the value has not
		// changed, and only if the channel reports it is supported.
		if (initStep == 2) {
			if (floatView != val) {
				floatView = val;
			}
			// 103: 显示悬浮工具栏, 104: 隐藏悬浮工具栏
			if (floatView) {
				if (Extend.getInstance().isFunctionSupported(103)) {
					Extend.getInstance().callFunction(this, 103);
				}
			} else {
				if (Extend.getInstance().isFunctionSupported(104)) {
					Extend.getInstance().callFunction(this, 104);
				}
			}
		}
	}	
	
}
