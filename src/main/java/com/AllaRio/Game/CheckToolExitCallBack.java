/*
 * Callback passed to CheckTool.exit by CheckToolExitTask; its exit and cancel responses are both
 * empty.
 */
package com.AllaRio.Game;

import cn.play.dserv.ExitCallBack;

class CheckToolExitCallBack implements ExitCallBack {
	final CheckToolExitTask outer;
	CheckToolExitCallBack(CheckToolExitTask outer) {
		this.outer = outer;
	}

	@Override
	public void exit() {
	}

	@Override
	public void cancel() {
	}
}
