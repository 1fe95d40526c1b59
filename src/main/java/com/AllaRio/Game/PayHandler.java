/*
 * Handler that receives the result codes posted by the billing callbacks and by exitGame. A
 * success is reported to native code and shown in a success toast, and a failure is reported to
 * native code and shown in a failure toast. An exit request starts the Bridetra platform exit flow
 * with ExitGameCallback.
 */
package com.AllaRio.Game;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;

class PayHandler extends Handler {
	// 1: payment succeeded, 3: exit requested, anything else: payment failed
	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			testGame.nativeSMSTrueCallback();
			Toast.makeText(testGame.instance, "支付成功!", Toast.LENGTH_LONG).show();

		} else if(msg.what==3){
			DKPlatform.getInstance().bdgameExit(testGame.instance, new ExitGameCallback(this));
			
		} else {
			System.out.println("--------succ2222222");
			testGame.nativeSMSFalseCallback();
			System.out.println("--------suc11111111");
			Toast.makeText(testGame.instance, "支付失败!", Toast.LENGTH_LONG).show();
			System.out.println("--------suc33333333");
		}
	}
}
