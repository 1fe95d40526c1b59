// Stand-in for China Mobile's billing SDK (not the real SDK): answers unpaid unless a test sets paid.
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	public static boolean paid;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		System.out.println("GameInterface.initializeApp");
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String code, String cpParam,
			IPayCallback callback) {
		System.out.println("GameInterface.doBilling " + code);
		callback.onResult(paid ? 1 : 2, code, null);
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		System.out.println("GameInterface.exit");
		callback.onConfirmExit();
	}
}
