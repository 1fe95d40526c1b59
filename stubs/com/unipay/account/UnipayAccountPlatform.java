// Stand-in for China Unicom's account SDK (not the real SDK).
package com.unipay.account;

public class UnipayAccountPlatform {
	private static final UnipayAccountPlatform INSTANCE = new UnipayAccountPlatform();

	public static UnipayAccountPlatform getInstance() {
		return INSTANCE;
	}

	public void exitSDK() {
		System.out.println("UnipayAccountPlatform.exitSDK");
	}
}
