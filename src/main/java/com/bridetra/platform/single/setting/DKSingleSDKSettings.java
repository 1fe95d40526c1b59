package com.bridetra.platform.single.setting;

public class DKSingleSDKSettings {
	// 0: landscape, the recommend screens narrow to 85% of the width; 1: portrait
	public static int SCREEN_ORIENT = 1;
}
