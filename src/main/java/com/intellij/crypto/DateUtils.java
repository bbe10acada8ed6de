/*
 * Builds Date values for a calendar day in a time zone whose ID is decrypted once, when the class
 * loads. The static initializer derives a DES key from a seed obtained through cm, decrypts the
 * zone ID, interns it and keeps it in timeZoneId. createDate then has dateOf fill a US-locale
 * Calendar in that zone.
 */
package com.intellij.crypto;

import com.intellij.ide.B.D.cm;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateUtils
{
	/**
	 * Shared base for key derivation; XORed with a fixed constant to form the class-load key.
	 */
	private static final long seed = cm.a(3512039326603680441L, -8354482678844812443L, null).a(155705434907791L);

	private static final String timeZoneId;

	static
	{
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			long key = seed ^ 0x54708d3c420L;
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			byte kb[] = new byte[8];
			// Key bytes are the long's bytes in big-endian order, so a key of 0x0102030405060708
			// gives kb = {1,2,3,4,5,6,7,8}.
			kb[0] = (byte) (key >>> 56);
			for (int i = 1; i < 8; i++)
				kb[i] = (byte) (key << i * 8 >>> 56);
			SecretKey secretKey = factory.generateSecret(new DESKeySpec(kb));
			byte iv[] = new byte[8];
			// Mode 2 is Cipher.DECRYPT_MODE; the IV is eight bytes, matching the DES block size.
			cipher.init(2, secretKey, new IvParameterSpec(iv));
			timeZoneId = decodeUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
		}
		catch (Throwable th)
		{
			// Any failure, checked or not, escapes the initializer, so the class fails to
			// initialize.
			throw rethrow(th);
		}
	}

	public static Date createDate(int year, int month, long key, int day)
	{
		long mixedKey = seed ^ key;
		return dateOf(year, month, day, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.US));
	}

	public static Date dateOf(int year, int month, int day, Calendar cal)
	{
		// clear() unsets every field, including time of day, so the result is midnight of that day
		// in the calendar's zone; month is zero-based, so 0 is January.
		cal.clear();
		cal.set(year, month, day);
		return cal.getTime();
	}

	// Decodes one- to three-byte UTF-8 sequences; an incomplete three-byte sequence at the end is skipped
	private static String decodeUtf8(byte bytes[])
	{
		// n counts chars written and can end below bytes.length, because a multi-byte sequence
		// becomes one char; for example, bytes C3 A9 give (0x03 << 6) | 0x29 = 0xE9.
		int n = 0;
		char chars[] = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			if ((bytes[i] & 0xff) < 192)
				chars[n++] = (char) (bytes[i] & 0xff);
			else if ((bytes[i] & 0xff) < 224)
			{
				chars[n++] = (char) (((char) (bytes[i++] & 0x1f) << 6) | (char) (bytes[i] & 0x3f));
			}
			else if (i < bytes.length - 2)
			{
				chars[n++] = (char) (((char) (bytes[i++] & 0xf) << 12) | (char) (bytes[i++] & 0x3f) << 6 | (char) (bytes[i] & 0x3f));
			}

		return new String(chars, 0, n);
	}

	// Throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T
	{
		// The unchecked cast to T lets a checked throwable pass without a throws clause, and the
		// RuntimeException return type lets callers write "throw rethrow(th)".
		throw (T) th;
	}
}
