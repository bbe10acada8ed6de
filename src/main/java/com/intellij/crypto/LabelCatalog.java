/*
 * Decrypts and caches short strings chosen by a selector. The static initializer decrypts, with a
 * DES key made from the seed, ciphertext entries packed as length-prefixed chunks in two string
 * constants, and stores them in strings. describe turns its long and selector into an index and a
 * per-entry key and hands both to lookup. lookup decrypts that entry a second time with its own
 * key on first use and stores the plaintext in cache. An unknown selector throws
 * IllegalArgumentException, whose message is another looked-up entry followed by the selector.
 */
package com.intellij.crypto;

import com.intellij.ide.B.D.cm;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LabelCatalog
{
	/**
	 * Shared base for key derivation, used both for the class-load key and to mix the long passed
	 * to describe.
	 */
	private static final long seed = cm.a(-3332417572464647658L, 7283753071382901118L, null).a(280173225784915L);

	private static final String strings[];

	private static final String cache[];

	/**
	 * Maps a thread ID to that thread's Cipher, SecretKeyFactory and IV, so each thread
	 * initializes and runs its own Cipher instance.
	 */
	private static final Map threadCache = new HashMap(13);

	static
	{
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			long key = seed ^ 0x323ae1f6ca09L;
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			byte kb[] = new byte[8];
			kb[0] = (byte) (key >>> 56);
			for (int i = 1; i < 8; i++)
				kb[i] = (byte) (key << i * 8 >>> 56);
			SecretKey sk = factory.generateSecret(new DESKeySpec(kb));
			byte iv[] = new byte[8];
			cipher.init(2, sk, new IvParameterSpec(iv));
			// Holds ten entries; both loops together fill it in order through t.
			String values[] = new String[10];
			int t = 0;
			// Chunks lie back to back, each after a one-char length; the first length is given here
			String s = "";
			int length = "".length();
			char count = '\u0010';
			// i starts at -1 so that the i++ at the loop top skips each length char; with a first
			// count of 16 the chunk is substring(0,16), i becomes 16, the char there is the next
			// length, and the next chunk starts at 17.
			int i = -1;
			while (true)
			{
				i++;
				String value = decodeUtf8(cipher.doFinal(s.substring(i, i + count).getBytes("ISO-8859-1"))).intern();
				values[t++] = value;
				// Ends once the index reaches the total length, so the last chunk has no length
				// char after it.
				if ((i += count) >= length)
					break;
				count = s.charAt(i);
			}

			String s2 = "";
			int length2 = "".length();
			char count2 = '\u0010';
			int j = -1;
			while (true)
			{
				j++;
				String value = decodeUtf8(cipher.doFinal(s2.substring(j, j + count2).getBytes("ISO-8859-1"))).intern();
				values[t++] = value;
				if ((j += count2) >= length2)
					break;
				count2 = s2.charAt(j);
			}

			strings = values;
			// cache runs parallel to strings: slot k holds the plaintext of strings[k] once
			// decrypted.
			cache = new String[10];
		}
		catch (Throwable th)
		{
			throw rethrow(th);
		}
	}

	public static String describe(long objId, int n)
	{
		// dbid mixes the caller's long with the seed; each case XORs it with its own constant, and
		// that one value yields both the table index and the DES key inside lookup.
		long dbid = seed ^ objId;
		switch (n)
		{
		case 1:
			return lookup(707, 0xb214fbfa7acefabL ^ dbid);

		case 5:
			return lookup(24674, 0x758f3df3e9738d08L ^ dbid);

		case 6:
			return lookup(7652, 0x7888cc6d1fa9f08fL ^ dbid);

		case 7:
			return lookup(23889, 0x76eb25f270a7b03dL ^ dbid);

		case 8:
			return lookup(8873, 0x4b95d755b731cfc4L ^ dbid);

		case 9:
			return lookup(4941, 0x2dbf752f8a387e23L ^ dbid);

		case 10:
			return lookup(26640, 0x223d245cfad8857fL ^ dbid);

		case 4:
			return lookup(24341, 0xe978d9432d4b27cL ^ dbid);

		case 11:
			return lookup(17438, 0x42cc441ed876a97eL ^ dbid);
		}
		// The message is an entry fetched the same way, with the selector appended.
		throw new IllegalArgumentException(lookup(9808, 0x6109ddeb3eea4b31L ^ dbid) + n);
	}

	// Decodes one- to three-byte UTF-8 sequences; an incomplete three-byte sequence at the end is skipped
	private static String decodeUtf8(byte bytes[])
	{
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

	// Decrypts an entry on first use with a key derived from the given long and caches it; cipher objects are kept per thread
	private static String lookup(int id, long objId)
	{
		try
		{
			// The index is the given id XOR the key's low 15 bits XOR a fixed mask; it must come
			// out between 0 and 9, or cache[id] throws ArrayIndexOutOfBoundsException.
			id ^= (int) (objId & 0x7fffL);
			id ^= 0x20e3;
			if (cache[id] == null)
			{
				long dbid = objId;
				Object preallocated[];
				try
				{
					Long threadId = Long.valueOf(Thread.currentThread().getId());
					preallocated = (Object[]) threadCache.get(threadId);
					// The objects are created on a thread's first miss and reused on its later
					// misses.
					if (preallocated == null)
					{
						preallocated = new Object[3];
						preallocated[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
						preallocated[1] = SecretKeyFactory.getInstance("DES");
						preallocated[2] = new IvParameterSpec(new byte[8]);
						threadCache.put(threadId, preallocated);
					}
				}
				catch (Exception e)
				{
					// Creation failures are wrapped with a fixed message.
					throw new RuntimeException("com/intellij/B/O/y", e);
				}
				// The full 64-bit value becomes the DES key, byte by byte in big-endian order as
				// in the initializer.
				byte kb[] = new byte[8];
				kb[0] = (byte) (dbid >>> 56);
				for (int i = 1; i < 8; i++)
					kb[i] = (byte) (dbid << i * 8 >>> 56);
				DESKeySpec desKeySpec = new DESKeySpec(kb);
				SecretKey sk = ((SecretKeyFactory) preallocated[1]).generateSecret(desKeySpec);
				((Cipher) preallocated[0]).init(2, sk, (IvParameterSpec) preallocated[2]);
				// ISO-8859-1 maps each char 0 to 255 to one byte, turning the stored string back
				// into ciphertext bytes.
				byte bytes[] = strings[id].getBytes("ISO-8859-1");
				cache[id] = decodeUtf8(((Cipher) preallocated[0]).doFinal(bytes));
			}
			return cache[id];
		}
		catch (Throwable th)
		{
			throw rethrow(th);
		}
	}

	// Throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T
	{
		throw (T) th;
	}
}
