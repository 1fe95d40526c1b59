/*
 * Runnable that calls CheckTool.exit on the game activity with an empty callback.
 */
package com.AllaRio.Game;

import cn.play.dserv.CheckTool;

class CheckToolExitTask implements Runnable {
	@Override
	public void run() {
		CheckTool.exit(testGame.instance, new CheckToolExitCallBack(this));
	}
}
