/*
 * Keeps string values in a private SharedPreferences file, each encrypted with AES/CBC under a key
 * made by hashing the secret with SHA-256. put encrypts with a fresh random IV and commits the
 * edit. getString reverses the steps and returns null on any decoding or decryption failure. Both
 * go through toStoredKey, so a value can only be found again by an instance built with the same
 * secret and the same encryptKeys flag.
 */
package com.zenmeren.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences con los valores cifrados (AES/CBC, clave derivada del secreto con SHA-256 e
 * IV aleatorio por valor). Con encryptKeys las claves se guardan como HMAC-SHA256 del nombre, de
 * modo que tampoco se pueden leer en el fichero.
 */
public class SecurePreferences {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final SharedPreferences preferences;
	private final boolean encryptKeys;
	private final SecretKeySpec cipherKey;
	private final SecretKeySpec keyHashKey;
	private final SecureRandom random = new SecureRandom();

	public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		// SHA-256 gives 32 bytes, so AES runs with a 256-bit key; the same bytes also key the HMAC
		// of key names.
		byte[] keyBytes = sha256(secureKey.getBytes(UTF8));
		this.cipherKey = new SecretKeySpec(keyBytes, "AES");
		this.keyHashKey = new SecretKeySpec(keyBytes, "HmacSHA256");
	}

	/**
	 * Guarda el valor cifrado; un valor null borra la clave.
	 */
	public void put(String key, String value) {
		// A null value removes the entry rather than reaching encrypt, which calls value.getBytes.
		if (value == null) {
			preferences.edit().remove(toStoredKey(key)).commit();
		} else {
			preferences.edit().putString(toStoredKey(key), encrypt(value)).commit();
		}
	}

	/**
	 * @return el valor descifrado, o null si no hay valor o no se puede descifrar
	 */
	public String getString(String key) {
		String stored = preferences.getString(toStoredKey(key), null);
		if (stored == null) {
			return null;
		}
		// Catching Exception also covers the IllegalArgumentException that Base64.decode throws on
		// malformed text.
		try {
			return decrypt(stored);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	private String toStoredKey(String key) {
		if (!encryptKeys) {
			return key;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(keyHashKey);
			// The 32-byte HMAC becomes 64 lowercase hex characters, the same for every call with
			// the same name.
			return MD5Utils.toHex(mac.doFinal(key.getBytes(UTF8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private String encrypt(String value) {
		try {
			// A new IV on each call makes two writes of the same value store different text.
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, cipherKey, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
			// Stored layout is the IV followed by the ciphertext. A 5-byte value pads to one
			// 16-byte block, which gives 32 bytes, or 44 Base64 characters.
			byte[] result = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private String decrypt(String stored) throws GeneralSecurityException {
		byte[] data = Base64.decode(stored, Base64.NO_WRAP);
		// At least one cipher block must follow the IV, so 16 bytes or fewer are rejected before
		// decryption.
		if (data.length <= IV_LENGTH) {
			throw new GeneralSecurityException("Valor cifrado demasiado corto");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, cipherKey, new IvParameterSpec(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
	}

	private static byte[] sha256(byte[] input) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
