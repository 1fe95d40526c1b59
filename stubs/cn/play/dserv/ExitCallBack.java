// Stand-in for China Telecom's exit helper callback (not the real SDK).
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
