/*
 * Decrypts and caches short strings chosen by three packed numbers and a selector. The static
 * initializer decrypts, with a DES key made from the seed, ciphertext entries packed as
 * length-prefixed chunks in two string constants, and stores them in strings. describe packs its
 * first three arguments into one long, mixes it with the seed, and passes lookup an index and a
 * per-entry key chosen by the selector. lookup decrypts that entry again with its own key on first
 * use and stores it in cache. Selectors outside 0 to 7 throw IllegalArgumentException with a
 * looked-up message plus the selector.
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

public class MessageCatalog
{
	/**
	 * Shared base for key derivation, used for the class-load key and XORed into the packed value
	 * in describe.
	 */
	private static final long seed = cm.a(8371614130794620966L, 1187888041240357556L, null).a(232259759707007L);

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
			long key = seed ^ 0x6208d436481L;
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			byte kb[] = new byte[8];
			kb[0] = (byte) (key >>> 56);
			for (int i = 1; i < 8; i++)
				kb[i] = (byte) (key << i * 8 >>> 56);
			SecretKey sk = factory.generateSecret(new DESKeySpec(kb));
			byte iv[] = new byte[8];
			cipher.init(2, sk, new IvParameterSpec(iv));
			// Holds nine entries; both loops together fill it in order through t.
			String values[] = new String[9];
			int t = 0;
			// Chunks lie back to back, each after a one-char length; the first length is given here
			String s = "";
			int length = "".length();
			char count = '\u0018';
			// i starts at -1 so the i++ at the loop top skips each length char; with the first
			// count of 24 the chunk is substring(0,24), i becomes 24, and the char there sets the
			// next chunk's length.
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
			// ' ' is char 32, so the first chunk of this second table is 32 chars long.
			char count2 = ' ';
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
			cache = new String[9];
		}
		catch (Throwable th)
		{
			throw rethrow(th);
		}
	}

	public static String describe(int n0, int n1, char c, int n2)
	{
		// n0 fills the top 32 bits, the low 16 bits of n1 land in bits 16 to 31, and c fills bits
		// 0 to 15; for example, n0=1, n1=2, c=3 gives 0x0000000100020003 before the XOR with seed.
		long messageid = ((long) n0 << 32 | (long) n1 << 48 >>> 32 | (long) c << 48 >>> 48) ^ seed;
		switch (n2)
		{
		case 0:
			return lookup(5691, 0x7c234393b49cea4eL ^ messageid);

		case 1:
			return lookup(4213, 0x586b0563b0af6c03L ^ messageid);

		case 2:
			return lookup(29939, 0x6da60ed5b4d50882L ^ messageid);

		case 3:
			return lookup(24559, 0x150b102307e9a39bL ^ messageid);

		case 4:
			return lookup(25165, 0x3c544d2e80759e3dL ^ messageid);

		case 5:
			return lookup(13811, 0x5f67894d4c824984L ^ messageid);

		case 6:
			return lookup(23687, 0x3c0173553cd620f4L ^ messageid);

		case 7:
			return lookup(20862, 0x52bd31670c70ad0cL ^ messageid);
		}
		// The message is an entry fetched the same way, with the selector appended.
		throw new IllegalArgumentException(lookup(23336, 0x1a5d04318088a755L ^ messageid) + n2);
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
	private static String lookup(int id, long messageid)
	{
		try
		{
			// The index is the given id XOR the key's low 15 bits XOR a fixed mask; it must come
			// out between 0 and 8, or cache[id] throws ArrayIndexOutOfBoundsException.
			id ^= (int) (messageid & 0x7fffL);
			id ^= 0x72c2;
			if (cache[id] == null)
			{
				long key = messageid;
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
					throw new RuntimeException("com/intellij/B/O/c", e);
				}
				// The whole 64-bit value becomes the DES key, byte by byte in big-endian order as
				// in the initializer.
				byte kb[] = new byte[8];
				kb[0] = (byte) (key >>> 56);
				for (int i = 1; i < 8; i++)
					kb[i] = (byte) (key << i * 8 >>> 56);
				DESKeySpec desKeySpec = new DESKeySpec(kb);
				SecretKey sk = ((SecretKeyFactory) preallocated[1]).generateSecret(desKeySpec);
				((Cipher) preallocated[0]).init(2, sk, (IvParameterSpec) preallocated[2]);
				// ISO-8859-1 maps each char 0 to 255 to one byte, turning the stored string back
				// into ciphertext bytes.
				byte bytes[] = strings[id].getBytes("ISO-8859-1");
				// Storing the plaintext lets later calls for this index skip key setup and doFinal
				// entirely.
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
