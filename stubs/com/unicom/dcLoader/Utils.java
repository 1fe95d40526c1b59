// Stand-in for China Unicom's billing SDK (not the real SDK): answers unpaid unless a test sets paid.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public static boolean paid;
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		System.out.println("Utils.pay " + code);
		listener.PayResult(code, paid ? 1 : 2, 0, paid ? "" : "支付未完成");
	}
}
