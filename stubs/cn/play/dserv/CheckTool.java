// Stand-in for China Telecom's exit helper (not the real SDK): confirms the exit at once.
package cn.play.dserv;

import android.app.Activity;

public class CheckTool {
	public static void exit(Activity activity, ExitCallBack callback) {
		System.out.println("CheckTool.exit");
		callback.exit();
	}
}
