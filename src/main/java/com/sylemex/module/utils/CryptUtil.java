/*
 * Symmetric encryption for short strings, used by CommonUtil's String preference helpers. On each
 * call the key and IV are rebuilt by XORing each char of a stored array with the salt char at the
 * same index. They then feed AES in CBC mode with PKCS5 padding, and the ciphertext is
 * Base64-encoded with + / = swapped for - _ , while decryption undoes those swaps first. The
 * public encryptData and decryptData log any failure and return "", and their Context overloads
 * only forward.
 */
package com.sylemex.module.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class CryptUtil {

	private final static char[] ENCRYPT_KEY = {};

	private final static char[] ENCRYPT_IV = {};

	// 키와 IV는 SALT와 XOR하여 복원함.
	private final static char[] ENCRYPT_SALT = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
			'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p' };

	private final static String getEncryptKey() {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < ENCRYPT_KEY.length; i++) {
			// ENCRYPT_SALT must be at least as long as ENCRYPT_KEY, or indexing it throws
			// ArrayIndexOutOfBoundsException.
			buffer.append((char) (ENCRYPT_KEY[i] ^ ENCRYPT_SALT[i]));
		}

		return buffer.toString();
	}

	private final static String getEncryptIv() {

		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < ENCRYPT_KEY.length; i++) {
			buffer.append((char) (ENCRYPT_IV[i] ^ ENCRYPT_SALT[i]));
		}

		return buffer.toString();
	}

	/**
	 * If either flag is set to false, the matching public method passes the text through
	 * unchanged.
	 */
	private static final boolean isEncrypt = true;
	private static final boolean isDecrypt = true;

	/**
	 * Rejects null or empty text and uses UTF-8 when bEncodeUtf8 is set. Key and IV become bytes
	 * in the default charset; AES needs a 16, 24 or 32-byte key and CBC a 16-byte IV, or init
	 * throws. Any failure is rethrown as an Exception with an empty message and no cause.
	 */
	private final static String encrypt(String key, String ivParameterSpec, String clearText,
			boolean bEncodeUtf8) throws Exception {

		if (CommonUtil.isEmpty(clearText)) {
			throw new Exception("[암호화] 평문이 널이거나 글자가 없습니다.");
		}

		try {

			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
					new IvParameterSpec(ivParameterSpec.getBytes()));

			byte[] encryptbyte = null;

			if (bEncodeUtf8) {
				encryptbyte = aes.doFinal(clearText.getBytes("UTF-8"));
			} else {
				encryptbyte = aes.doFinal(clearText.getBytes());
			}

			String data = new String(Base64.encodeBase64(encryptbyte)).replace('+', '-')
					.replace('/', '_').replace('=', ',');

			return data;

		} catch (Exception e) {
			throw new Exception("");
		}
	}

	private final static String decrypt(String key, String ivParameterSpec, String encryptedText,
			boolean bDecodeUtf8) throws Exception {

		if (CommonUtil.isEmpty(encryptedText)) {
			throw new Exception("[복호화] 데이터가 없거나 널입니다.");
		}

		try {

			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
					new IvParameterSpec(ivParameterSpec.getBytes()));

			// The swaps are undone before decoding, so "YWI," becomes "YWI=" again. A wrong key or
			// IV, or altered text, can fail the padding check in doFinal and end in the generic
			// Exception.
			byte[] decryptbyte = aes.doFinal(Base64.decodeBase64(encryptedText.replace('-', '+')
					.replace('_', '/').replace(',', '=').getBytes()));
			String decrypted = null;

			if (bDecodeUtf8) {
				decrypted = new String(decryptbyte, "UTF-8");
			} else {
				decrypted = new String(decryptbyte);
			}

			return decrypted;

		} catch (Exception e) {
			throw new Exception("");
		}
	}

	/**
	 * Writes two lowercase hex digits per byte and pads values under 16 with a zero: 0x0f gives
	 * "0f" and 0xab gives "ab". Null input returns null.
	 */
	private static final String bytesToHex(final byte[] data) {

		if (data == null) {
			return null;
		}

		String str = "";

		for (int i = 0, len = data.length; i < len; i++) {
			if ((data[i] & 0xFF) < 16) {
				str = str + "0" + java.lang.Integer.toHexString(data[i] & 0xFF);
			} else {
				str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
			}
		}

		return str;
	}

	/**
	 * Reads two chars at a time, so an odd trailing char is dropped. Fewer than two chars returns
	 * null, and a non-hex pair throws NumberFormatException. "0fab" gives {0x0f, (byte) 0xab}.
	 */
	private static final byte[] hexToBytes(final String str) {
		if (str == null || str.length() < 2) {
			return null;
		} else {

			int len = str.length() / 2;
			byte[] buffer = new byte[len];

			for (int i = 0; i < len; i++) {
				buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
			}
			return buffer;
		}
	}

	/**
	 * Returns "" when decryption throws, so callers cannot tell a failure from an empty plaintext.
	 */
	public static final String decryptData(final String encryptText) {

		String decrypted = "";

		try {
			decrypted = isDecrypt ? decrypt(getEncryptKey(), getEncryptIv(), encryptText, true)
					: encryptText;
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

		return decrypted;
	}

	public static final String encryptData(final String clearText) {

		String encrypted = "";

		try {
			encrypted = isEncrypt ? encrypt(getEncryptKey(), getEncryptIv(), clearText, true)
					: clearText;
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

		return encrypted;

	}

	public static final String decryptData(final Context context, final String encryptText) {
		return decryptData(encryptText);
	}

	public static final String encryptData(final Context context, final String clearText) {
		return encryptData(clearText);
	}

	/**
	 * Same routine as CommonUtil.encryptHash: 64 lowercase hex digits over the default-charset
	 * bytes of data, or null when SHA-256 is unavailable.
	 */
	public static String encryptHash(String data) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
			return null;
		}
		digest.reset();
		try {
			digest.update(data.getBytes("UTF-8"));
			digest.digest();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteData = digest.digest(data.getBytes());

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
		}

		return sb.toString();

	}

}
