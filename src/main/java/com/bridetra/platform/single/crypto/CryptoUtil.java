package com.bridetra.platform.single.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the H5 page's parameters: AES/CBC with a fresh IV that goes in front of the cipher
 * text, all in Base64 without line breaks so the result fits in a URL once encoded.
 */
public class CryptoUtil {
	private static final String KEY = "dk-single-h5-key";
	private static CryptoUtil instance = new CryptoUtil();
	private SecretKeySpec key;
	private SecureRandom random;

	public static CryptoUtil getInstance() {
		return instance;
	}

	public synchronized void init() {
		if (key == null) {
			key = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
			random = new SecureRandom();
		}
	}

	public synchronized String encrypt(String text) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(sealed, 0, out, iv.length, sealed.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
