/*
 * On creation the activity reads the SIM's MCC+MNC, maps it to operator code 0, 1 or 2 and stores
 * it in iSMSINFO. It then initializes that operator's billing SDK and the Bridetra platform, whose
 * success response leads to initAds. messageCharge turns a billing ID into an operator paycode and
 * charges through the matching SDK, and every SDK result is reduced to message 1 (success) or 2
 * (failure) posted to the shared handler. exitGame posts message 3 to the same handler, and
 * exitSDK later runs the operator-specific exit. The static methods read instance and iSMSINFO, so
 * they rely on onCreate having run first.
 */
package com.AllaRio.Game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.unicom.dcLoader.Utils;
import com.unipay.account.UnipayAccountPlatform;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

/**
 * Activity hosting the cocos2d-x game. It connects native code to the billing SDK of the SIM's
 * operator and to the Bridetra platform. The static fields are shared with static and native entry
 * points, and instance and iSMSINFO hold real values only after onCreate.
 */
public class testGame extends Cocos2dxActivity {
	static testGame instance = null;
	static int iSMSINFO = 0;
	static String payCodeID = "";
	
	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before returnSMSInfo, which passes instance to getOperator to reach the telephony
		// service.
		instance = this;

		int iSMSInfo = returnSMSInfo();
		iSMSINFO = iSMSInfo;
		// An absent SIM or an unknown operator also yields code 0, so those devices take the
		// GameInterface path.
		if (iSMSInfo == 0) {
			GameInterface.initializeApp(this);
		}
		else if (iSMSInfo == 1) {
			// nothing to initialize for this operator
		} else if (iSMSInfo == 2) {
			EgamePay.init(this);
		}
		// Runs for every operator code, after the operator SDK's own init.
		initSDK();
	}
	 private void initSDK() {
		 // Only a function_code of 5001 leads to initAds; other codes are ignored, and malformed
		 // JSON or a missing key is caught and printed.
		 IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
		 @Override
		 public void onResponse(String paramString) {
		 Log.d("GameMainActivity", paramString);
		 try {
		 JSONObject resultJson = new JSONObject(paramString);
		 int functionCode = resultJson.getInt("function_code");
		 switch (functionCode) {
		 // 5001: initialization succeeded
		 case 5001:
		 initAds();
		
		 break;
		 default:
		 break;
		 }
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		 }
		 };
		
		 DKPlatform.getInstance().init(testGame.this, false,
		 DKPlatformSettings.SdkMode.SDK_BASIC, null, null, initcompletelistener);
		 }
		
		
		 private void initAds() {
		 // 初始化百度推广的一些参数
		 DKPlatform.getInstance().bdgameInit(testGame.this,
		 new IDKSDKCallBack() {
		 @Override
		 public void onResponse(String paramString) {
		 System.out.println("GameMainActivity,"
		 + "bggameInit success");
		 }
		 });
		 }
		
		 @Override
		 protected void onResume() {
		 // The statistics calls are paired with the activity's own resume and pause.
		 DKPlatform.getInstance().resumeBaiduMobileStatistic(testGame.this);
		 super.onResume();
		 }
		
		 @Override
		 protected void onPause() {
		 DKPlatform.getInstance().pauseBaiduMobileStatistic(testGame.this);
		 super.onPause();
		 }

	/**
	 * Receives payment results and exit requests.
	 */
	public static Handler handler = new PayHandler();





/**
 * Posts message 3 instead of calling the platform directly, so PayHandler starts the exit flow on
 * the handler's thread.
 */
static public void exitGame() {
	  System.out.println("static void exitGame()");
      handler.sendEmptyMessage(3);
	
	}
static public void pauseGame() {
	  System.out.println("pauseGame()1");
	// Uses instance, so it assumes onCreate has run; the callback only logs.
	DKPlatform.getInstance().bdgamePause(instance, new IDKSDKCallBack(){

			@Override
			public void onResponse(String paramString) {
				System.out.println("pauseGame()2");
			}
		
	});
	
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 bit RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static boolean getSimState(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True only in SIM_STATE_READY; absent, locked or unknown SIM states all give false.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Returns the SIM's MCC+MNC string, for example "46001", or an empty string when the SIM isn't
	 * ready or reports null.
	 */
	public static String getOperator(Context ctx) {
		String result = "";
		if (getSimState(ctx)) {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getSimOperator();
			if (operator != null) {
				result = operator;
			}
		}
		return result;
	}

	// 0: China Mobile, 1: China Unicom, 2: China Telecom
	public static int getOperatorByMnc(String mcc) {
		// An unparsable argument such as "" leaves result 0, which matches no case, and unlisted
		// codes also fall through, so both return type 0. For "46001" the value 46001 gives type
		// 1, and for "46011" it gives type 2.
		int result = 0;
		try {
			result = Integer.parseInt(mcc);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int type = 0;
		switch (result) {
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			type = 0;
			break;
		case 46001:
		case 46006:
			type = 1;
			break;
		case 46003:
		case 46005:
		case 46011:
			type = 2;
			break;
		}
		return type;
	}

	/**
	 * Implemented in native code.
	 * */
	public native static void exite();

	public native static void nativeSMSTrueCallback();

	public native static void nativeSMSFalseCallback();

	private static String getPaycode(String ID) {
		// The operator is read again from the SIM here, not taken from iSMSINFO.
		int operator = testGame.getOperatorByMnc(getOperator(instance));
		String paycode = "";
		switch (operator) {
		case 0:
			paycode = ID;
			break;
		case 1:
			paycode = ID;
			break;
		case 2:
			// The ID must parse as an int or a NumberFormatException propagates; leading zeros are
			// dropped, so "007" becomes "TOOL7".
			paycode = "TOOL" + String.valueOf(Integer.parseInt(ID));
			break;
		}
		System.out.println("---paycode：" + paycode);
		return paycode;
	}

	public static int returnSMSInfo() {
		int operator = testGame.getOperatorByMnc(getOperator(instance));
		System.out.println("---------operatorCode=" + operator);
		return operator;
	}

	@Override
	public void onDestroy() {
		// Unipay's exit runs on destroy whatever iSMSINFO is.
		UnipayAccountPlatform.getInstance().exitSDK();
		super.onDestroy();
	}
	/**
	 * Called from ExitGameCallback during the exit flow. Code 0 shows the GameInterface exit with
	 * empty confirm and cancel handlers, code 1 does nothing, and code 2 posts CheckToolExitTask
	 * to the UI thread.
	 */
	public static void exitSDK(){
		if (iSMSINFO == 0) {
			GameInterface.exit(instance, new GameInterface.GameExitCallback() {
				public void onConfirmExit() {
				}

				public void onCancelExit() {
				}
			});
		}

		else if (iSMSINFO == 1) {

		}

		else if (iSMSINFO == 2) {

			instance.runOnUiThread(new CheckToolExitTask());
		}
	}
	// Charges the given billing code through the SDK of the SIM's operator
	public static void messageCharge(String ID) {
		System.out.println("messageCharge111111");
		// payCodeID is static and UnicomPayThread reads it on its own thread, so it is set before
		// that thread starts. A later charge overwrites it.
		payCodeID = getPaycode(ID);
		if (iSMSINFO == 0) {
			GameInterface.doBilling(instance, true, true, payCodeID, null,
					new GameInterface.IPayCallback() {

						@Override
						public void onResult(int resultCode,
								String billingIndex, Object obj) {
							// Result code 1 posts success; 2 and every other code post failure.
							switch (resultCode) {
							case 1:
								handler.sendEmptyMessage(1);
								System.out
										.println("messageCharge11111111113333------");
								break;
							case 2:
								handler.sendEmptyMessage(2);
								System.out.println("messageCharge2222222------");
								break;
							default:
								System.out
										.println("messageCharge23333333------");
								handler.sendEmptyMessage(2);
								break;
							}
						}

					});

		}

		else if (iSMSINFO == 1) {
			System.out.println("messageCharge111111---");
			// UnicomPayThread is an inner class, so it is created on instance; it is handed to a
			// new Thread as a Runnable, and that thread reads payCodeID.
			new Thread(instance.new UnicomPayThread()).start();
		}

		else if (iSMSINFO == 2) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The paycode goes in as toolsAlias, with an empty description.
			params.put("toolsAlias", payCodeID);
			params.put("toolsDesc", "");
			EgamePay.pay(instance, params, new EgamePayListener() {
				@Override
				public void paySuccess(Map<String, String> params) {
					System.out.println("---支付成功!");
					handler.sendEmptyMessage(1);
				}

				@Override
				public void payFailed(Map<String, String> params, int errorCode) {
					System.out.println("---支付失败!：");
					handler.sendEmptyMessage(2);
				}

				// A cancellation is reported as a failure, the same as payFailed.
				@Override
				public void payCancel(Map<String, String> params) {
					System.out.println("---支付已取消!：");
					handler.sendEmptyMessage(2);
				}
			});
		}
	}

	class UnicomPayThread extends Thread {
		@Override
		public void run() {
			 super.run();
			 // The thread prepares its own Looper before calling the Unicom SDK, and Looper.loop()
			 // then keeps it dispatching messages, so the thread does not end when the pay call
			 // returns.
			 Looper.prepare();
			System.out.println("---------*" + payCodeID);
			Utils.getInstances().pay(instance,payCodeID, new Utils.UnipayPayResultListener() {

				@Override
				public void PayResult(String paycode, int flag, int flag2,
						String error) {
					System.out.println("--------" + flag + "-" + flag2 + "-"
							+ error);
					// flag 1 posts success; 2, 3 and any other value post failure.
					switch (flag) {
					case 1:
						System.out.println("--------success");
						handler.sendEmptyMessage(1);
						break;
					case 2:
						System.out.println("--------fail");
						handler.sendEmptyMessage(2);
						break;
					case 3:
						System.out.println("--------cancel");
						handler.sendEmptyMessage(2);
						break;
					default:
						System.out.println("--------cancel22");
						handler.sendEmptyMessage(2);
						break;
					}
				}
			});
			Looper.loop();
		}
	}

}
