// Stand-in for China Telecom's billing SDK (not the real SDK): answers unpaid unless a test sets paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	public static boolean paid;

	public static void init(Activity activity) {
		System.out.println("EgamePay.init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		System.out.println("EgamePay.pay " + params.get("toolsAlias"));
		if (paid) {
			listener.paySuccess(params);
		} else {
			// no SMS can be sent here, so the charge fails as it would without a network
			listener.payFailed(params, -1);
		}
	}
}
