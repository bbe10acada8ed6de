/*
 * Holds one session's details, captured once at construction and exposed through the SessionHost
 * methods. The constructor gets an id, data, date, active flag, vendor and attempt count from the
 * SessionProvider. It reads each one through a method that ReflectCache resolves from a numeric
 * id. It then builds the Session and a SessionEntry state and formats the date. The accessors read
 * the final fields back through ReflectCache using a key from the caller, and asFilter returns a
 * Checker that accepts, rejects or throws for Delegate, ActiveSession and BuildRecord entries.
 * Text comes from decode, which needs the static initializer to have filled strings first, and
 * most failures are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.session;

import com.intellij.ide.bridge.Checker;
import com.intellij.ide.sessions.Session;
import com.intellij.ide.bridge.Failure;
import com.intellij.ide.bridge.ActiveSession;
import com.intellij.ide.bridge.BuildDateMismatch;
import com.intellij.ide.bridge.ClosedException;
import com.intellij.ide.bridge.SessionCondition;
import com.intellij.ide.bridge.BuildRecord;
import com.intellij.ide.bridge.SessionState;
import com.intellij.ide.bridge.VersionCondition;
import com.intellij.ide.bridge.Delegate;
import com.intellij.ide.bridge.SessionEntry;
import com.intellij.ide.bridge.SessionRecord;
import com.intellij.ide.bridge.Identifier;
import com.intellij.ide.sessions.SessionHost;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.structure.tree.Node;
import app.lookup.ReflectCache;
import com.intellij.ide.rpc.FlowGuard;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteSessionInfo implements SessionHost {
  /**
   * Built once in the constructor from the provider's id and data; getSession reads it back and
   * reports a null value.
   */
  private final Session session;
  /**
   * Provider's date, or the current time when the provider gave none and FlowGuard.state()
   * returned null; it is the only Date field declared here.
   */
  private final Date createdAt;
  /**
   * Provider's attempt count, or a count from the fallback when that is zero; forced to 0 when
   * FlowGuard.state() is non-null.
   */
  private final int attempts;
  private final SessionState state;
  /**
   * Formatted with Locale.US so the text does not vary with the default locale; empty when the
   * provider's date is null.
   */
  private final String dateText;
  private final boolean active;
  /**
   * Computed by PluginManagerCore.isDevelopedByJetBrains from the vendor string the provider
   * returns.
   */
  private final boolean developedByJetBrains;
  /**
   * Decoded parts produced by the static initializer; decode indexes into it by slot.
   */
  private static final String[] strings;
  /**
   * Filled one slot at a time by decode and the same length, 14, as strings, so only slots 0 to 13
   * can be served.
   */
  private static final String[] stringCache;

  static {
    // Fills strings by walking source in chunks, where each chunk's length comes from the
    // character just before it. Each character is XORed with xorKey combined with a mask chosen by
    // its index modulo 7, and the result is interned into the next slot. After the first source is
    // used up, the loop runs once more with a second source, key and starting chunk length, then
    // stops.
    String[] decodedParts = new String[14];
    int count = 0;
    String source = "";
    int length = ""
        .length();
    // Length of the first chunk only; later lengths are read from the source itself at the current
    // position.
    char chunkLength = '\b';
    int position = -1;
    int xorKey = 78;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] cArray = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // the first character is decoded even when the chunk is shorter than two characters
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 118;
            break;
          }
          case 1: {
            mask = 8;
            break;
          }
          case 2: {
            mask = 93;
            break;
          }
          case 3: {
            mask = 80;
            break;
          }
          case 4: {
            mask = 124;
            break;
          }
          case 5: {
            mask = 21;
            break;
          }
          // Index positions 5 and 6 share mask 21.
          default: {
            mask = 21;
          }
        }
        // For index 9, 9 % 7 is 2, so the mask is 93, and with xorKey 78 that character is XORed
        // with 78 ^ 93 = 19.
        cArray[index] = (char) (cArray[index] ^ (xorKey ^ mask));
        index++;
      } while (index < cArray.length);
      decodedParts[count++] = new String(cArray).intern();
      // Advance past the chunk; if characters remain, the character at the new position gives the
      // next chunk length and the pre-increment at the loop top steps past it.
      if ((position += chunkLength) < length) {
        chunkLength = source.charAt(position);
        continue;
      }
      // The second source is already consumed, so decoding is complete.
      if (lastPass) {
        break;
      }
      // Switch to the second source with its own key and chunk length; position -1 makes the next
      // pre-increment start at 0.
      source = "";
      length = ""
          .length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 41;
      lastPass = true;
    }
    strings = decodedParts;
    stringCache = new String[14];
  }

  /**
   * Gets each value in a fixed order: the session is assigned before later steps read it back by
   * field, and the date before the fallback count reads it. Any Throwable, including an unwrapped
   * target exception, leaves the constructor through sneakyThrow.
   */
  public RemoteSessionInfo(@NotNull long key, @NotNull @Nullable SessionProvider sessionProvider, @Nullable @NotNull String title, @NotNull File directory) {
    try {
      // Each key for a single call is the caller's key XORed with a fixed constant, so one caller
      // key yields all of them.
      long sessionIdKey = key ^ 0x2ed05652e966L;
      long sessionDataKey = key ^ 0x319fc68f5aaaL;
      // Split into the high 32 bits, bits 16 to 31 and the low 16 bits for calls taking (int, int,
      // char); for 0x0000_1234_5678_9ABC this gives 0x1234, 0x5678 and 0x9ABC.
      int sessionDataHigh = (int) (sessionDataKey >>> 32);
      int sessionDataMiddle = (int) (sessionDataKey << 32 >>> 48);
      int sessionDataLow = (int) (sessionDataKey << 48 >>> 48);
      long sessionFactoryKey = key ^ 0x4cc0066733faL;
      long dateKey = key ^ 0x719ae18213aaL;
      long activeKey = key ^ 0x7a498d524640L;
      int activeHigh = (int) (activeKey >>> 32);
      int activeMiddle = (int) (activeKey << 32 >>> 48);
      int activeLow = (int) (activeKey << 48 >>> 48);
      long vendorKey = key ^ 0x1fd0939ac7L;
      int vendorHigh = (int) (vendorKey >>> 32);
      int vendorMiddle = (int) (vendorKey << 32 >>> 48);
      int vendorLow = (int) (vendorKey << 48 >>> 48);
      long attemptsKey = key ^ 0x789af4270533L;
      long fallbackKey = key ^ 0x5a27714f89d0L;
      long sessionTextKey = key ^ 0x4e1d08289b8dL;
      int sessionTextHigh = (int) (sessionTextKey >>> 32);
      int sessionTextMiddle = (int) (sessionTextKey << 32 >>> 48);
      int sessionTextLow = (int) (sessionTextKey << 48 >>> 48);
      long stateKey = key ^ 0x6afe2735e022L;
      // A null result from FlowGuard.state() selects the defaulting paths for the date and attempt
      // count below.
      int[] flags = FlowGuard.state();
      // reportNullArgument always throws, so construction stops here for a null provider or
      // directory.
      if (sessionProvider == null) {
        reportNullArgument(0);
      }
      if (directory == null) {
        reportNullArgument(1);
      }
      Object[] idArgs = ReflectCache.packLong(sessionIdKey);
      Method idGetter = ReflectCache.getMethod(-6740339971150216314L, key);
      Object sessionId;
      try {
        sessionId = idGetter.invoke(sessionProvider, idArgs);
      } catch (InvocationTargetException e) {
        // Unwrap so callers see the provider's own exception rather than the reflection wrapper;
        // every reflective call below follows the same pattern.
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectCache.packIntIntChar(sessionDataHigh, sessionDataMiddle, (char) sessionDataLow);
      Method dataGetter = ReflectCache.getMethod(-6346625503855573393L, key);
      Object sessionData;
      try {
        sessionData = dataGetter.invoke(sessionProvider, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The factory is invoked on null, so it is static, and it takes the id and data just
      // fetched, so those two calls must come first.
      Object[] factoryArgs = ReflectCache.packLongObjObj(sessionFactoryKey, sessionId, sessionData);
      Method factory = ReflectCache.getMethod(-6842696561875230283L, key);
      Session created;
      try {
        created = (Session) factory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.session = created;
      Object[] dateArgs = ReflectCache.packLong(dateKey);
      Method dateGetter = ReflectCache.getMethod(-6346497023561813111L, key);
      Date date;
      try {
        date = (Date) dateGetter.invoke(sessionProvider, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date effectiveDate = date;
      // Substitutes the current time only when FlowGuard.state() is null and the provider's date
      // is null; otherwise the provider's value, possibly null, is kept.
      if (flags == null) {
        effectiveDate = effectiveDate != null ? date : new Date();
      }
      this.createdAt = effectiveDate;
      // Tests the raw provider date, not effectiveDate, so a substituted current time still leaves
      // dateText empty.
      this.dateText = date != null
          ? new SimpleDateFormat(decode(917490 - 4143, -917490 - -21924, (int) key), Locale.US).format(date) : "";
      Object[] activeArgs = ReflectCache.packIntIntChar(activeHigh, activeMiddle, (char) activeLow);
      Method activeGetter = ReflectCache.getMethod(-6739667771311916390L, key);
      boolean isActive;
      try {
        // Unboxing the Boolean result throws if the method returns null, and the outer catch
        // rethrows that.
        isActive = (Boolean) activeGetter.invoke(sessionProvider, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.active = isActive;
      Object[] vendorArgs = ReflectCache.packIntIntChar(vendorHigh, vendorMiddle, (char) vendorLow);
      Method vendorGetter = ReflectCache.getMethod(-6344400296002673661L, key);
      String vendor;
      try {
        vendor = (String) vendorGetter.invoke(sessionProvider, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] attemptsArgs = ReflectCache.packLong(attemptsKey);
      Method attemptsGetter = ReflectCache.getMethod(-6346444850462935866L, key);
      int attemptCount;
      try {
        attemptCount = (Integer) attemptsGetter.invoke(sessionProvider, attemptsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the provider reports zero attempts and FlowGuard.state() is null, tries a static
      // fallback that takes this object's Date field, already assigned above; any failure there is
      // swallowed.
      if (flags == null && attemptCount == 0) {
        try {
          Object[] fallbackArgs = ReflectCache.packLongObj(fallbackKey,
              ReflectCache.getField(-6346357220372934218L, key).get(this));
          Method fallback = ReflectCache.getMethod(-6744359980277483752L, key);
          try {
            attemptCount = (Integer) fallback.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable ignored) {
          // the count stays zero when it cannot be derived
        }
      }
      // Example: attemptCount 3 with a null flags array stores 3; any non-null flags array stores
      // 0.
      this.attempts = flags == null ? attemptCount : 0;
      // Reads back the session field assigned earlier and asks it for the text placed in the file
      // name.
      Object sessionObject = ReflectCache.getField(-6345604331322670612L, key).get(this);
      Object[] sessionTextArgs = ReflectCache.packIntIntChar(sessionTextHigh, sessionTextMiddle, (char) sessionTextLow);
      Method sessionTextGetter = ReflectCache.getMethod(-6725472635333959317L, key);
      String sessionText;
      try {
        sessionText = (String) sessionTextGetter.invoke(sessionObject, sessionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The file name is a decoded prefix, the session text and a decoded suffix, resolved under
      // directory and made absolute.
      String absolutePath = new File(directory,
          decode(917490 - 4144, 917490 - 16572, (int) key) + sessionText + decode(917490 - 4145, 917490 - 10404, (int) key))
          .getAbsolutePath();
      // SessionEntry receives the session, the Date field twice, the title, the absolute path
      // twice and stateKey.
      this.state = new SessionEntry((Session) ReflectCache.getField(-6345604331322670612L, key).get(this),
          (Date) ReflectCache.getField(-6346357220372934218L, key).get(this),
          (Date) ReflectCache.getField(-6346357220372934218L, key).get(this), title, absolutePath, stateKey,
          absolutePath);
    } catch (Throwable thrown) {
      // Rethrows checked and unchecked throwables alike, without wrapping.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts and reads a boolean field of this object by id.
   */
  @Override
  public boolean isEnabled(int keyHigh, int keyMiddle, char keyLow) {
    try {
      return ReflectCache.getField(5071847658953624923L,
          (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a boolean field by id using the key as given; lookup or access failures propagate
   * unchecked.
   */
  @Override
  public boolean isReadOnly(long key) {
    try {
      return ReflectCache.getField(7239495720861447484L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unlike the other accessors, returns null instead of throwing when any step fails.
   */
  @Override
  public Node createEntry(int keyHigh, int keyMiddle, char keyLow, String text) {
    // Example: keyHigh 0x1234, keyMiddle 0x5678 and keyLow 0x9ABC rebuild to
    // 0x0000_1234_5678_9ABC; keyMiddle is shifted so only its low 16 bits land in bits 16 to 31.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long nameKey = key ^ 0x24a23b1bdbfeL;
    int nameHigh = (int) (nameKey >>> 32);
    int nameMiddle = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long recordKey = key ^ 0x14319347bd59L;
    int recordHigh = (int) (recordKey >>> 32);
    int recordMiddle = (int) (recordKey << 32 >>> 48);
    int recordLow = (int) (recordKey << 48 >>> 48);
    try {
      // A field of this object whose name method supplies the record's name.
      Object owner = ReflectCache.getField(-1757379378760236641L, key).get(this);
      Object[] nameArgs = ReflectCache.packIntIntChar(nameHigh, nameMiddle, (char) nameLow);
      Method nameGetter = ReflectCache.getMethod(-2100585103666421480L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The record key is passed split, with its low part as the trailing char, and the Date field
      // is passed twice.
      return new SessionRecord(recordHigh, recordMiddle, text, name,
          (Date) ReflectCache.getField(-1756862330775481915L, key).get(this),
          (Date) ReflectCache.getField(-1756862330775481915L, key).get(this), (char) recordLow);
    } catch (Throwable thrown) {
      return null;
    }
  }

  /**
   * Passes every argument through to BuildRecord unchanged except key, which is XORed with a fixed
   * constant.
   */
  @Override
  public BuildRecord createRequest(String code, long stamp, String label, String detail, int count, String source, long key, String extra, String note) {
    return new BuildRecord(code, stamp, label, detail, count, source, key ^ 0x48525CC1BD5BL, extra, note);
  }

  /**
   * The Checker uses a fixed key, so its lookups do not depend on any caller key. When
   * FlowGuard.state() is non-null it only reports whether the entry is a Delegate. A Delegate
   * returns true when its check fails and throws ClosedException otherwise. An ActiveSession
   * returns true or throws, a BuildRecord returns false or throws Failure, and any other entry
   * returns false.
   */
  @Override
  public Checker asFilter() {
    return entry -> {
      try {
        long key = 88676032012712L;
        long checkKey = key ^ 0x2688e2d2d5dcL;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMiddle = (int) (checkKey << 32 >>> 48);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long evaluatorKey = key ^ 0x140869ebb128L;
        long textKey = key ^ 0x1b41774659fbL;
        int textHigh = (int) (textKey >>> 32);
        int textMiddle = (int) (textKey << 32 >>> 48);
        int textLow = (int) (textKey << 48 >>> 48);
        long evaluateKey = key ^ 0x115296bf1033L;
        long dateKey = key ^ 0x214f7f90d899L;
        long mismatchKey = key ^ 0x6ba0eba43355L;
        long enabledKey = key ^ 0xcd2f87bd380L;
        long valueKey = key ^ 0x287a7475bfe7L;
        long nameKey = key ^ 0x52e7f86502dfL;
        long hostKey = key ^ 0x44f58f244365L;
        long digestKey = key ^ 0xf49563e649aL;
        int[] flags = FlowGuard.state();
        // Computed before the flags test because the short path still returns this match.
        boolean matches = entry instanceof Delegate;
        if (flags != null) {
          return matches;
        }
        if (matches) {
          Object[] checkArgs = ReflectCache.packIntIntChar(checkHigh, checkMiddle, (char) checkLow);
          Method check = ReflectCache.getMethod(6976823872497039593L, key);
          boolean passed;
          try {
            passed = (Boolean) check.invoke(entry, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A failed check means the entry is accepted.
          if (!passed) {
            return true;
          }
          throw new ClosedException();
        }
        if (entry instanceof ActiveSession) {
          ActiveSession activeSession = (ActiveSession) entry;
          Object[] evaluatorArgs = ReflectCache.packLong(evaluatorKey);
          Method evaluatorGetter = ReflectCache.getMethod(6976736065378016381L, key);
          Object evaluator;
          try {
            evaluator = evaluatorGetter.invoke(activeSession, evaluatorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object owner = ReflectCache.getField(7321084048829039514L, key).get(this);
          Object[] textArgs = ReflectCache.packIntIntChar(textHigh, textMiddle, (char) textLow);
          Method textGetter = ReflectCache.getMethod(6979461326726882077L, key);
          String text;
          try {
            text = (String) textGetter.invoke(owner, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The version condition is built from the owner's text, and the evaluator must return
          // exactly Boolean.TRUE; null or FALSE throws Failure.
          Object[] evaluateArgs = ReflectCache.packObjLong(new VersionCondition(text), evaluateKey);
          Method evaluate = ReflectCache.getMethod(6976672209903970780L, key);
          Object result;
          try {
            result = evaluate.invoke(evaluator, evaluateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!Boolean.TRUE.equals(result)) {
            throw new Failure(decode(2137227420 - 21222, 2137227420 - 26882, (int) key));
          }
          Object[] checkArgs = ReflectCache.packIntIntChar(checkHigh, checkMiddle, (char) checkLow);
          Method check = ReflectCache.getMethod(6976823872497039593L, key);
          boolean passed;
          try {
            passed = (Boolean) check.invoke(entry, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same check as the Delegate branch; only a passing check goes on to the session
          // condition.
          if (!passed) {
            return true;
          }
          // Fetches a fresh evaluator rather than reusing the first one, then tests a
          // SessionCondition with the same evaluate key.
          Object[] markerEvaluatorArgs = ReflectCache.packLong(evaluatorKey);
          Method markerEvaluatorGetter = ReflectCache.getMethod(6976736065378016381L, key);
          Object markerEvaluator;
          try {
            markerEvaluator = markerEvaluatorGetter.invoke(activeSession, markerEvaluatorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] markerArgs = ReflectCache.packObjLong(new SessionCondition(), evaluateKey);
          Method markerEvaluate = ReflectCache.getMethod(6976672209903970780L, key);
          Object markerResult;
          try {
            markerResult = markerEvaluate.invoke(markerEvaluator, markerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(markerResult)) {
            throw new ClosedException();
          }
          // Reached only when the session condition is not TRUE; the entry's date is carried in
          // the exception, so this branch never returns false.
          Object[] dateArgs = ReflectCache.packLong(dateKey);
          Method dateGetter = ReflectCache.getMethod(7180015035897997789L, key);
          Date date;
          try {
            date = (Date) dateGetter.invoke(entry, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new BuildDateMismatch(date, mismatchKey);
        }
        // Entries of types other than Delegate, ActiveSession and BuildRecord are rejected without
        // an exception.
        if (!(entry instanceof BuildRecord)) {
          return false;
        }
        BuildRecord buildRecord = (BuildRecord) entry;
        Object[] enabledArgs = ReflectCache.packLong(enabledKey);
        Method enabledGetter = ReflectCache.getMethod(6934280346352088912L, key);
        boolean enabled;
        try {
          enabled = (Boolean) enabledGetter.invoke(buildRecord, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A disabled record returns false without any further lookup.
        if (!enabled) {
          return false;
        }
        Object[] valueArgs = ReflectCache.packLong(valueKey);
        Method valueGetter = ReflectCache.getMethod(6943247957089283732L, key);
        String value;
        try {
          value = (String) valueGetter.invoke(buildRecord, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The record's value is wrapped in an Identifier whose name, when non-null, must equal a
        // digest computed from the host's text.
        Identifier sessionName = new Identifier(value);
        Object[] nameArgs = ReflectCache.packLong(nameKey);
        Method nameGetter = ReflectCache.getMethod(7096560914359642596L, key);
        String nameText;
        try {
          nameText = (String) nameGetter.invoke(sessionName, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (nameText != null) {
          // The host comes from a method invoked on this object, and its text is fetched with the
          // same text key used for the owner above.
          Object[] hostArgs = ReflectCache.packLong(hostKey);
          Method hostGetter = ReflectCache.getMethod(7321292389107791569L, key);
          Object host;
          try {
            host = hostGetter.invoke(this, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] textArgs = ReflectCache.packIntIntChar(textHigh, textMiddle, (char) textLow);
          Method textGetter = ReflectCache.getMethod(6979461326726882077L, key);
          Object hostText;
          try {
            hostText = textGetter.invoke(host, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] digestArgs = ReflectCache.packObjLong(hostText, digestKey);
          Method digestMethod = ReflectCache.getMethod(7185813515956739754L, key);
          String digest;
          try {
            digest = (String) digestMethod.invoke(null, digestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A matching digest returns false; a null name or a mismatch falls through to Failure.
          if (nameText.equals(digest)) {
            return false;
          }
        }
        throw new Failure(decode(2137227420 - 21227, -2137227420 - -32671, (int) key));
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  /**
   * Reads the state field by id with the caller's key and casts it to SessionState.
   */
  @Override
  public SessionState getState(long key) {
    try {
      return (SessionState) ReflectCache.getField(-3266145298600552577L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an int field by id; a failed lookup or a field of another type surfaces as an unchecked
   * throwable.
   */
  @Override
  public int getAttempts(long key) {
    try {
      return ReflectCache.getField(-5980968530005337359L, key).getInt(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Session getSession(long key) {
    try {
      Session session = (Session) ReflectCache.getField(2809388354500526335L, key).get(this);
      if (key >= 0L && session == null) {
        // Index 2 is the null-result case in reportNullArgument's numbering.
        Object[] reportArgs = ReflectCache.packInt(2);
        Method report = ReflectCache.getMethod(2809780661713189709L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return session;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date getTimestamp(int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Date date = (Date) ReflectCache.getField(3972223094361948539L, key).get(this);
      if (date == null) {
        Object[] reportArgs = ReflectCache.packInt(3);
        Method report = ReflectCache.getMethod(3972270899419425427L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws for a null @NotNull parameter (0, 1) or a null @NotNull result (2, 3).
  private static void reportNullArgument(int index) {
    // Builds the message from decoded format and argument strings, then throws; the method never
    // returns normally.
    try {
      long key = 41374820880453L;
      int[] flags = FlowGuard.state();
      String format;
      // Indexes 2 and 3 share one format, and 0, 1 and any other value share another.
      switch (index) {
        case 2:
        case 3:
          format = decode(1400876160 + 28638, 1400876160 + 23662, (int) key);
          break;
        default:
          format = decode(1400876160 + 28637, -1400876160 + -(char) -25717, (int) key);
          break;
      }
      int size = index;
      // With a null flags array, result cases get two arguments and parameter cases three,
      // matching the slots filled below.
      if (flags == null) {
        switch (index) {
          case 2:
          case 3:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] arguments = new Object[size];
      if (flags == null) {
        // The first argument has one text for 1, one shared by 2 and 3, and another for 0 and any
        // other value.
        switch (index) {
          case 1:
            arguments[0] = decode(1400876160 + 28624, 1400876160 + (char) -23167, (int) key);
            break;
          case 2:
          case 3:
            arguments[0] = decode(1400876160 + 28625, -1400876160 + -(char) -29789, (int) key);
            break;
          default:
            arguments[0] = decode(1400876160 + 28639, 1400876160 + (char) -12841, (int) key);
            break;
        }
      }
      switch (index) {
        case 2:
          arguments[1] = decode(1400876160 + 28627, 1400876160 + (char) -31635, (int) key);
          if (flags != null) {
            arguments[1] = decode(1400876160 + 28628, -1400876160 - 27721, (int) key);
          }
          break;
        case 3:
          arguments[1] = decode(1400876160 + 28628, -1400876160 - 27721, (int) key);
          break;
        default:
          arguments[1] = decode(1400876160 + 28626, -1400876160 - 25762, (int) key);
          if (flags != null) {
            arguments[1] = decode(1400876160 + 28627, 1400876160 + (char) -31635, (int) key);
            arguments[1] = decode(1400876160 + 28628, -1400876160 - 27721, (int) key);
          }
          break;
      }
      // Only parameter cases fill a third argument.
      switch (index) {
        case 2:
        case 3:
          break;
        default:
          arguments[2] = decode(1400876160 + 28629, 1400876160 + (char) -32198, (int) key);
          break;
      }
      String message = String.format(format, arguments);
      RuntimeException error;
      // Example: index 1 yields IllegalArgumentException and index 3 IllegalStateException.
      switch (index) {
        case 2:
        case 3:
          error = new IllegalStateException(message);
          break;
        default:
          error = new IllegalArgumentException(message);
          break;
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decode(int index, int seed, int key) {
    // The slot is chosen from index, key and a fixed mask and then used for both arrays; it must
    // fall in 0 to 13 for the 14-entry arrays.
    int slot = (index ^ key ^ 0x4c1d) & 0xFFFF;
    if (RemoteSessionInfo.stringCache[slot] == null) {
      // Maps the low byte of the stored text's first character to a shift; bytes missing from the
      // table use 255.
      Map<Integer, Integer> table = Map.ofEntries(Map.entry(0, 199), Map.entry(1, 173), Map.entry(2, 33), Map.entry(3, 238), Map.entry(4, 51), Map.entry(5, 152), Map.entry(6, 222), Map.entry(7, 151), Map.entry(8, 72), Map.entry(9, 149), Map.entry(10, 83), Map.entry(11, 131), Map.entry(12, 22), Map.entry(13, 162), Map.entry(14, 16), Map.entry(15, 254), Map.entry(16, 126), Map.entry(17, 156), Map.entry(18, 47), Map.entry(19, 181), Map.entry(20, 245), Map.entry(21, 26), Map.entry(22, 171), Map.entry(23, 139), Map.entry(24, 21), Map.entry(25, 160), Map.entry(26, 135), Map.entry(27, 0), Map.entry(28, 247), Map.entry(29, 158), Map.entry(30, 164), Map.entry(31, 34), Map.entry(32, 87), Map.entry(33, 178), Map.entry(34, 129), Map.entry(35, 62), Map.entry(36, 85), Map.entry(37, 189), Map.entry(38, 48), Map.entry(39, 133), Map.entry(40, 118), Map.entry(41, 235), Map.entry(42, 246), Map.entry(43, 3), Map.entry(44, 63), Map.entry(45, 46), Map.entry(46, 187), Map.entry(47, 70), Map.entry(48, 9), Map.entry(49, 53), Map.entry(50, 208), Map.entry(51, 220), Map.entry(52, 89), Map.entry(53, 234), Map.entry(54, 122), Map.entry(55, 77), Map.entry(56, 242), Map.entry(57, 183), Map.entry(58, 144), Map.entry(59, 143), Map.entry(60, 185), Map.entry(61, 96), Map.entry(62, 196), Map.entry(63, 30), Map.entry(64, 128), Map.entry(65, 36), Map.entry(66, 75), Map.entry(67, 188), Map.entry(68, 64), Map.entry(69, 100), Map.entry(70, 174), Map.entry(71, 154), Map.entry(72, 155), Map.entry(73, 39), Map.entry(74, 25), Map.entry(75, 59), Map.entry(76, 132), Map.entry(77, 79), Map.entry(78, 165), Map.entry(79, 136), Map.entry(80, 101), Map.entry(81, 203), Map.entry(82, 67), Map.entry(83, 176), Map.entry(84, 137), Map.entry(85, 40), Map.entry(86, 49), Map.entry(87, 4), Map.entry(88, 69), Map.entry(89, 216), Map.entry(90, 29), Map.entry(91, 223), Map.entry(92, 125), Map.entry(93, 230), Map.entry(94, 163), Map.entry(95, 146), Map.entry(96, 159), Map.entry(97, 147), Map.entry(98, 141), Map.entry(99, 31), Map.entry(100, 103), Map.entry(101, 28), Map.entry(102, 121), Map.entry(103, 110), Map.entry(104, 148), Map.entry(105, 243), Map.entry(106, 58), Map.entry(107, 119), Map.entry(108, 215), Map.entry(109, 134), Map.entry(110, 8), Map.entry(111, 130), Map.entry(112, 182), Map.entry(113, 37), Map.entry(114, 117), Map.entry(115, 76), Map.entry(116, 113), Map.entry(117, 65), Map.entry(118, 81), Map.entry(119, 45), Map.entry(120, 95), Map.entry(121, 14), Map.entry(122, 205), Map.entry(123, 221), Map.entry(124, 112), Map.entry(125, 231), Map.entry(126, 80), Map.entry(127, 198), Map.entry(128, 24), Map.entry(129, 120), Map.entry(130, 225), Map.entry(131, 12), Map.entry(132, 86), Map.entry(133, 229), Map.entry(134, 99), Map.entry(135, 106), Map.entry(136, 217), Map.entry(137, 84), Map.entry(138, 18), Map.entry(139, 244), Map.entry(140, 169), Map.entry(141, 115), Map.entry(142, 232), Map.entry(143, 240), Map.entry(144, 192), Map.entry(145, 179), Map.entry(146, 11), Map.entry(147, 123), Map.entry(148, 193), Map.entry(149, 250), Map.entry(150, 172), Map.entry(151, 15), Map.entry(152, 233), Map.entry(153, 249), Map.entry(154, 207), Map.entry(155, 2), Map.entry(156, 186), Map.entry(157, 248), Map.entry(158, 138), Map.entry(159, 73), Map.entry(160, 252), Map.entry(161, 140), Map.entry(162, 213), Map.entry(163, 127), Map.entry(164, 190), Map.entry(165, 13), Map.entry(166, 239), Map.entry(167, 114), Map.entry(168, 107), Map.entry(169, 251), Map.entry(170, 210), Map.entry(171, 200), Map.entry(172, 32), Map.entry(173, 93), Map.entry(174, 23), Map.entry(175, 27), Map.entry(176, 228), Map.entry(177, 74), Map.entry(178, 168), Map.entry(179, 42), Map.entry(180, 241), Map.entry(181, 78), Map.entry(182, 204), Map.entry(183, 116), Map.entry(184, 145), Map.entry(185, 177), Map.entry(186, 167), Map.entry(187, 214), Map.entry(188, 195), Map.entry(189, 38), Map.entry(190, 226), Map.entry(191, 35), Map.entry(192, 104), Map.entry(193, 50), Map.entry(194, 19), Map.entry(195, 10), Map.entry(196, 55), Map.entry(197, 56), Map.entry(198, 7), Map.entry(199, 180), Map.entry(200, 66), Map.entry(201, 88), Map.entry(202, 237), Map.entry(203, 1), Map.entry(204, 20), Map.entry(205, 184), Map.entry(206, 201), Map.entry(207, 41), Map.entry(208, 166), Map.entry(209, 54), Map.entry(210, 91), Map.entry(211, 102), Map.entry(212, 202), Map.entry(213, 175), Map.entry(214, 191), Map.entry(215, 194), Map.entry(216, 71), Map.entry(217, 197), Map.entry(218, 161), Map.entry(219, 92), Map.entry(220, 82), Map.entry(221, 105), Map.entry(222, 97), Map.entry(223, 52), Map.entry(224, 253), Map.entry(225, 153), Map.entry(226, 17), Map.entry(227, 219), Map.entry(228, 6), Map.entry(229, 150), Map.entry(230, 5), Map.entry(231, 157), Map.entry(232, 218), Map.entry(233, 57), Map.entry(234, 90), Map.entry(235, 98), Map.entry(236, 61), Map.entry(237, 224), Map.entry(238, 170), Map.entry(239, 124), Map.entry(240, 209), Map.entry(241, 227), Map.entry(242, 109), Map.entry(243, 111), Map.entry(244, 108), Map.entry(245, 206), Map.entry(246, 142), Map.entry(247, 236), Map.entry(248, 44), Map.entry(249, 94), Map.entry(250, 68), Map.entry(251, 212), Map.entry(252, 60), Map.entry(253, 211), Map.entry(254, 43));
      char[] cArray = RemoteSessionInfo.strings[slot].toCharArray();
      int shift = table.getOrDefault(cArray[0] & 0xFF, 255);
      int mixed = seed ^ key;
      // Example: if the low byte of seed ^ key is 10 and the shift is 20, then 10 - 20 = -10 wraps
      // to 246.
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of seed ^ key, reduced by the same shift and wrapped into 0 to 255, keys
      // the odd positions.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within a byte and mixed with the decoded character, so each output depends on
      // all earlier ones of the same parity.
      for (int position = 0; position < cArray.length; position++) {
        if (position % 2 == 0) {
          cArray[position] = (char) (cArray[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[position]) & 0xFF;
        } else {
          cArray[position] = (char) (cArray[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[position]) & 0xFF;
        }
      }
      // Cached and interned so later calls for the same slot skip decoding.
      RemoteSessionInfo.stringCache[slot] = new String(cArray).intern();
    }
    return RemoteSessionInfo.stringCache[slot];
  }

  /**
   * Bypasses the checked-exception rule through an unchecked generic cast. It never returns, and
   * the RuntimeException return type only lets callers write throw sneakyThrow(x).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
