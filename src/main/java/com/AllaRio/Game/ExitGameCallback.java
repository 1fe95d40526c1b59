package com.AllaRio.Game;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

class ExitGameCallback implements IDKSDKCallBack {
	final PayHandler outer ;
	ExitGameCallback(PayHandler outer) {
		this.outer = outer;
		
	}
	@Override
	public void onResponse(String paramString) {
		System.out.println("static void exitGame()1");
        // Called when the Bridetra exit flow responds. It finishes the activity, runs the operator
        // SDK's exit and then ends the process.
        testGame.instance.finish();
        testGame.exitSDK();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.out.println("static void exitGame()2");
	}


}
