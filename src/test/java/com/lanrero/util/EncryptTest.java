/*
 * Pins Encrypt.GetKey to two fixed 32-character lowercase hex digests, one for empty input and one
 * for a short numeric string.
 */
package com.lanrero.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptTest {

	@Test
	public void theKeyIsTheLowercaseHexMd5OfTheValue() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Encrypt.GetKey(""));
		assertEquals("202cb962ac59075b964b07152d234b70", Encrypt.GetKey("123"));
	}
}
