package com.lanrero.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the key that goes to the game server with a player id or a post key: the lowercase hex
 * MD5 digest of the value.
 */
public class Encrypt {

	public static String GetKey(String value){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			// "%032x" left-pads with zeros, so a digest whose first byte is 0x0f still yields 32
			// characters beginning "0f". Signum 1 keeps the number non-negative.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Java requires every platform to support MD5 and UTF-8, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
	}
}
