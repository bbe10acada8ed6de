/*
 * Supplies build metadata and a state checker, reaching many calls through ReflectCache methods
 * chosen by a numeric id and a key. getMajorReleaseDate and getBuildDate fetch the application
 * info object reflectively and turn its Calendar values into Date objects. createChecker returns a
 * lambda that passes a SavedState through a fixed series of type tests and reflective checks, and
 * then either returns a boolean or throws. The messages for those throws come from a seven-entry
 * string table: the static initializer fills it, and decryptString decrypts each entry and caches
 * it on first use. Every Method.invoke call unwraps InvocationTargetException, and
 * rethrowUnchecked lets the resulting checked throwables leave without being declared.
 */
package com.intellij.ide.bridge;

import com.intellij.ide.bridge.BuildInfoSource;
import com.intellij.ide.bridge.Checker;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.shared.state.InvalidState;
import com.intellij.shared.state.SavedState;
import app.lookup.ReflectCache;
import com.intellij.ide.rpc.FlowGuard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base for BuildInfoSource implementations; it declares no instance fields, so the only
 * state it shares is the static string table below.
 */
public abstract class BuildInfoProvider implements BuildInfoSource {
  /**
   * Packed entries produced by the static initializer, seven slots; decryptString reads an entry
   * by index and works on a char copy, so this array is not changed after initialization.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache that runs parallel to encryptedStrings: a null slot means the entry has
   * not been decrypted yet, and once a slot is set, every later lookup returns it.
   */
  private static final String[] decryptedStrings;

  // Unpacks the string table; entries stay encrypted until decryptString asks for them.
  static {
    // Collects the unpacked entries, with count as the next free slot, so the two sources together
    // must yield at most seven chunks or the store throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[7];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    // Length of the first chunk. Every later length is read from the character right after the
    // previous chunk, so the layout runs chunk, length character, chunk, length character and so
    // on.
    char chunkLength = '\u001f';
    // Starts at -1 because each pass increments offset before slicing; the same pre-increment
    // later steps over the length character.
    int offset = -1;
    chunks: while (true) {
      // The first source is decoded with salt 45; each continue chunks returns here and resets it,
      // so every chunk of the first source uses the same salt.
      int salt = 45;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      // Mode -1 marks the first source and 0 the second; the switch below uses it to decide
      // whether running out of input means switching sources or finishing.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int end = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int atEnd;
        // A one-character chunk skips the end test and transforms its only character at once;
        // longer chunks test for the end first, after which the loop alternates one end test with
        // one transformed character.
        if (charCount <= 1) {
          atEnd = 0;
        } else {
          atEnd = 1;
        }
        while (true) {
          if (atEnd != 0) {
            int endCopy = end;
            char[] bufferCopy = buffer;
            int saltCopy = currentSalt;
            end = endCopy;
            // Once position has passed the last character, the chunk is fully transformed and
            // becomes an interned String.
            if (endCopy <= position) {
              String value = new String(buffer).intern();
              int endValue = end;
              // Mode 0 either moves on within the second source using salt 100 or, when that
              // source is used up, publishes the arrays and ends. Any other mode either continues
              // the first source or, when it runs out, swaps in the second source and falls
              // through to the lines below that slice its first chunk.
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  // The arrays are published only here, after the second source is exhausted;
                  // decryptedStrings gets a fresh seven-slot array of nulls, so each entry is
                  // decrypted on its first request.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[7];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue chunks;
                  }
                  // Switches to the second source: offset goes back to -1 so the shared increment
                  // below lands on its first character, and the length of its first chunk is set
                  // here instead of being read from the data.
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              // Shared tail for both modes: steps past the length character (or from -1 to 0 after
              // a switch), slices the next chunk and forces mode 0 so it is decoded with salt 100.
              // The break leaves the per-character loop and restarts chunk handling with these
              // values.
              salt = 100;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            atEnd = 0;
            continue;
          }
          int saltValue = currentSalt;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int mix = saltValue;
            char current = target[index];
            int keyByte;
            // The key byte repeats with period seven over the chunk position, so characters 0, 7,
            // 14 and so on share one constant.
            switch (position % 7) {
              case 0:
                keyByte = 19;
                break;
              case 1:
                keyByte = 116;
                break;
              case 2:
                keyByte = 117;
                break;
              case 3:
                keyByte = 28;
                break;
              case 4:
                keyByte = 47;
                break;
              case 5:
                keyByte = 84;
                break;
              default:
                keyByte = 116;
                break;
            }
            // Each character is XORed with the salt combined with that position's key byte; for
            // example, a salt of 3 and a key byte of 5 give a mask of 6. Because XOR is its own
            // inverse, the same step applied again would restore the input.
            targetChars[targetIndex] = (char) (current ^ (mix ^ keyByte));
            position++;
            // The salt is 45 or 100 in the two passes, never zero, so control goes back to the end
            // test after every single character.
            if (currentSalt != 0) {
              atEnd = 1;
              break;
            }
            saltValue = currentSalt;
            target = buffer;
            index = currentSalt;
          }
        }
      }
    }
  }

  /**
   * Scales the major number by 100 and adds two million. For example, major 3 gives 2000000 + 300
   * = 2000300. Int arithmetic wraps for majors above 21454836.
   */
  public static int toBuildNumber(int major) {
    return 2000000 + major * 100;
  }

  /**
   * Passes every argument through unchanged except key, which is XORed with a fixed 48-bit
   * constant; XORing the passed value with the same constant again gives back the caller's key.
   */
  @Override
  public BuildRecord createBuildInfo(String id, long time, String name, String code, int count, String version, long key, String data, String extra) {
    return new BuildRecord(id, time, name, code, count, version, key ^ 0x48525cc1bd5bL, data, extra);
  }

  /**
   * Returns the platform's shadow ApplicationInfo instance, typed as the extended interface, for
   * use by subclasses.
   */
  protected static ApplicationInfoEx getAppInfo() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Rebuilds one key from three parts, fetches the application info reflectively, converts its
   * major-release Calendar to a Date and returns it.
   */
  @Override
  @NotNull
  public Date getMajorReleaseDate(int keyHigh, int keyMid, char keyLow) {
    try {
      // keyHigh fills bits 32 and up, only the low 16 bits of keyMid land in bits 16 to 31, and
      // keyLow fills bits 0 to 15. For example, 0x1234, 0x5678 and 0x9ABC give 0x123456789ABC,
      // which reverses the three-way split done in createChecker.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        // ReflectCache resolves the target Method from an id and the assembled key; the packed
        // Object[] is the argument list, empty here, and the receiver is null, so the resolved
        // method must be static.
        Object[] appInfoArgs = ReflectCache.packEmpty();
        Method appInfoGetter = ReflectCache.getMethod(3514924165431200318L, key);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx) appInfoGetter.invoke(null, appInfoArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflection wrapper so callers see the target's own exception; the outer
          // catch forwards it through rethrowUnchecked.
          throw e.getTargetException();
        }
        // getMajorReleaseBuildDate yields a Calendar, and the next reflective call runs a
        // no-argument method on that Calendar to get the Date.
        Calendar majorReleaseBuildDate = appInfo.getMajorReleaseBuildDate();
        Object[] dateArgs = ReflectCache.packEmpty();
        Method toDate = ReflectCache.getMethod(3491152821218081280L, key);
        Date date;
        try {
          date = (Date) toDate.invoke(majorReleaseBuildDate, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only a nonzero keyLow makes a null Date trigger an extra static call with the int 0;
        // after that call, date is still returned as is.
        if (keyLow > '\0' && date == null) {
          Object[] failureArgs = ReflectCache.packInt(0);
          Method failure = ReflectCache.getMethod(3515013624558934040L, key);
          try {
            failure.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalStateException e) {
        // IllegalStateException is rethrown unchanged through passThrough; the outer handler then
        // forwards it, like any other throwable, through rethrowUnchecked.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // rethrowUnchecked never returns; the throw keyword only tells the compiler that this path
      // ends here.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Fetches the application info through a reflective static getter and converts its build-time
   * Calendar to an Instant. It then passes that Instant to a static method resolved under a second
   * id and returns the Date that method produces.
   */
  @Override
  public Date getBuildDate(long key) {
    try {
      Object[] appInfoArgs = ReflectCache.packEmpty();
      Method appInfoGetter = ReflectCache.getMethod(-376155336992866242L, key);
      ApplicationInfoEx appInfo;
      try {
        appInfo = (ApplicationInfoEx) appInfoGetter.invoke(null, appInfoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Instant is the only argument; Calendar.toInstant uses the calendar's millisecond time,
      // so its time zone fields do not change the result.
      Object[] dateArgs = ReflectCache.packOne(appInfo.getBuildTime().toInstant());
      Method toDate = ReflectCache.getMethod(-376559852964573380L, key);
      try {
        return (Date) toDate.invoke(null, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * The returned lambda captures this, so the reflective info lookups inside it run against the
   * current provider instance.
   */
  @Override
  public Checker createChecker() {
    // The lambda runs its stages in order: null state, InvalidState, ActiveSession, BuildRecord,
    // then a final verdict from a reflective state check. It returns false for a null state, and
    // returns true only when the final state check reports false. Every other path that completes
    // ends by throwing Failure, VerificationFailure, ClosedException or BuildDateMismatch. When
    // FlowGuard.state() is null, every stage skips its checks and the lambda returns whether the
    // state is an InvalidState.
    return state -> {
      try {
        // Every key below is derived from this seed by XOR with its own constant. Each getMethod
        // call here receives the seed itself, while the derived keys are passed as arguments to
        // the invoked methods.
        long seed = 58119194221290L;
        long messageKey = seed ^ 0x6546f6fe885L;
        long evaluationKey = seed ^ 0x7075fb65ca6aL;
        long infoKey = seed ^ 0x20881daa3827L;
        long versionKey = seed ^ 0x7f3ce5c822b9L;
        // Splits the version key into the (int, int, char) shape that getMajorReleaseDate also
        // takes: bits 32 and up, bits 16 to 31, and bits 0 to 15. stateKey is split the same way
        // below.
        int versionKeyHigh = (int) (versionKey >>> 32);
        int versionKeyMid = (int) (versionKey << 32 >>> 48);
        int versionKeyLow = (int) (versionKey << 48 >>> 48);
        long evaluateKey = seed ^ 0x752f04316b71L;
        long wrapKey = seed ^ 0x10f3dcae2181L;
        long stateKey = seed ^ 0x42f5705cae9eL;
        int stateKeyHigh = (int) (stateKey >>> 32);
        int stateKeyMid = (int) (stateKey << 32 >>> 48);
        int stateKeyLow = (int) (stateKey << 48 >>> 48);
        long recordCheckKey = seed ^ 0x68af6af5a8c2L;
        long recordIdKey = seed ^ 0x4c07e6fbc4a5L;
        long identifierKey = seed ^ 0x369a6aeb799dL;
        long compareKey = seed ^ 0x6b34c4b01fd8L;
        long dateKey = seed ^ 0x4532ed1ea3dbL;
        long mismatchKey = seed ^ 0xfdd792a4817L;
        // A null array switches every stage onto a path that skips its check, while a non-null
        // array enables the checks; the array's contents are never read.
        int[] flags = FlowGuard.state();
        SavedState current;
        // Stage one: with checks enabled, a null state returns false before anything else runs,
        // and a non-null state continues with current set to it.
        stateCheck: {
          stateNotNull: {
            Failure failure;
            // The catch blocks around each stage only forward a Failure unchanged through
            // passThrough, so callers see the type that was originally thrown.
            try {
              if (false) {
                throw (Failure) null;
              }
              current = state;
              if (flags == null) {
                break stateCheck;
              }
              if (current != null) {
                break stateNotNull;
              }
            } catch (Failure caught) {
              try {
                throw passThrough(caught);
              } catch (Failure rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              if (false) {
                throw (Failure) null;
              }
              return false;
            } catch (Failure caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          current = state;
        }
        boolean result;
        // Stage two: an InvalidState is rejected with a plain Failure. Any other state continues,
        // with result set to whether it is an ActiveSession.
        invalidCheck: {
          notInvalid: {
            Failure failure;
            try {
              if (false) {
                throw (Failure) null;
              }
              result = current instanceof InvalidState;
              if (flags == null) {
                break invalidCheck;
              }
              if (!result) {
                break notInvalid;
              }
            } catch (Failure caught) {
              try {
                throw passThrough(caught);
              } catch (Failure rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            // decryptString picks a table entry from the two computed ints and the low 32 bits of
            // seed. A static formatter receives that text, messageKey and an empty Object[], and
            // returns the message.
            try {
              Object[] messageArgs = ReflectCache.packObjLongObj(decryptString(-303164910 + -(char) -1426,
                  303164910 + (char) -16517, (int) seed), messageKey, new Object[0]);
              Method formatter = ReflectCache.getMethod(1985577009466707727L, seed);
              String message;
              try {
                message = (String) formatter.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Thrown inside a try that catches Failure, so it is caught straight away, stored
              // and rethrown unchanged after the block.
              throw new Failure(message);
            } catch (Failure caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          result = state instanceof ActiveSession;
        }
        // Stage three runs only for an ActiveSession, taking an Evaluation from the session and
        // passing several condition objects through it. Any other state skips ahead to the
        // BuildRecord test at the end of this block.
        sessionCheck: {
          notSession: {
            try {
              if (false) {
                throw (Failure) null;
              }
              if (flags == null) {
                break sessionCheck;
              }
              if (!result) {
                break notSession;
              }
            } catch (Failure caught) {
              throw passThrough(caught);
            }
            ActiveSession session = (ActiveSession) state;
            // The session is the receiver and evaluationKey is the only argument.
            Object[] evaluationArgs = ReflectCache.packLong(evaluationKey);
            Method evaluationGetter = ReflectCache.getMethod(1986153411301418815L, seed);
            Evaluation evaluation;
            try {
              evaluation = (Evaluation) evaluationGetter.invoke(session, evaluationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The version check reads a version string from an info object fetched from this
            // provider and wraps it in a VersionCondition. Only a Boolean.TRUE outcome passes, so
            // null or any other object counts as a mismatch and throws VerificationFailure.
            versionCheck: {
              versionMatched: {
                Failure failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] infoArgs = ReflectCache.packLong(infoKey);
                  Method infoGetter = ReflectCache.getMethod(1990376836562055935L, seed);
                  Object info;
                  try {
                    info = infoGetter.invoke(this, infoArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The three parts of the split version key are the arguments and the info object
                  // is the receiver.
                  Object[] versionArgs = ReflectCache.packIntIntChar(versionKeyHigh, versionKeyMid, (char) versionKeyLow);
                  Method versionGetter = ReflectCache.getMethod(1990137369137748063L, seed);
                  String version;
                  try {
                    version = (String) versionGetter.invoke(info, versionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] conditionArgs = ReflectCache.packObjLong(new VersionCondition(version), evaluateKey);
                  // Every evaluate call in this lambda uses this same method id, each time with a
                  // different condition object and evaluateKey.
                  Method evaluate = ReflectCache.getMethod(1986221664725373598L, seed);
                  Object outcome;
                  try {
                    outcome = evaluate.invoke(evaluation, conditionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  result = expected.equals(outcome);
                  if (flags == null) {
                    break versionCheck;
                  }
                  if (result) {
                    break versionMatched;
                  }
                } catch (Failure caught) {
                  try {
                    throw passThrough(caught);
                  } catch (Failure rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] messageArgs = ReflectCache.packObjLongObj(decryptString(-303164910 + -(char) -1427,
                      -303164910 + -(char) -22461, (int) seed), messageKey, new Object[0]);
                  Method formatter = ReflectCache.getMethod(1985577009466707727L, seed);
                  String message;
                  try {
                    message = (String) formatter.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  throw new VerificationFailure(message);
                } catch (Failure caught) {
                  failure = caught;
                }
                throw passThrough(failure);
              }
              // After a version match, a static factory builds a Function from null, an empty
              // Class array and the value of a static field. The Function is applied to what the
              // evaluation returns for an ExtractQuery, and the output is wrapped in a new
              // Evaluation under wrapKey so that the ResultCondition can be tested on it.
              Boolean expected = Boolean.TRUE;
              Object[] functionArgs = ReflectCache.packThree(null, new Class[]{},
                  ReflectCache.getField(1850714065828565490L, seed).get(null));
              Method functionFactory = ReflectCache.getMethod(1745680804310918124L, seed);
              Object created;
              try {
                created = functionFactory.invoke(null, functionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Raw Function type: input and output are unchecked, so the extracted value is
              // passed as a plain Object.
              Function function = (Function) created;
              Object[] extractArgs = ReflectCache.packObjLong(new ExtractQuery(), evaluateKey);
              Method evaluate = ReflectCache.getMethod(1986221664725373598L, seed);
              Object extracted;
              try {
                extracted = evaluate.invoke(evaluation, extractArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The extracted value is the only argument to apply on the created function.
              Object[] applyArgs = ReflectCache.packOne(extracted);
              Method apply = ReflectCache.getMethod(1970713766102159508L, seed);
              Object applied;
              try {
                applied = apply.invoke(function, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Evaluation wrapped = new Evaluation(wrapKey, applied);
              Object[] resultArgs = ReflectCache.packObjLong(new ResultCondition(), evaluateKey);
              Method evaluateWrapped = ReflectCache.getMethod(1986221664725373598L, seed);
              Object outcome;
              try {
                outcome = evaluateWrapped.invoke(wrapped, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // result now holds whether the ResultCondition outcome equals Boolean.TRUE.
              result = expected.equals(outcome);
            }
            // A true ResultCondition outcome leads to the VerificationFailure throw, while a false
            // one jumps past it to the SessionCondition test.
            conditionCheck: {
              conditionFailed: {
                Failure failure;
                try {
                  if (false) {
                    throw (Failure) null;
                  }
                  if (flags == null) {
                    break conditionCheck;
                  }
                  if (!result) {
                    break conditionFailed;
                  }
                } catch (Failure caught) {
                  try {
                    throw passThrough(caught);
                  } catch (Failure rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] messageArgs = ReflectCache.packObjLongObj(decryptString(-303164910 + -(char) -1428,
                      -303164910 + -(char) -1675, (int) seed), messageKey, new Object[0]);
                  Method formatter = ReflectCache.getMethod(1985577009466707727L, seed);
                  String message;
                  try {
                    message = (String) formatter.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  throw new VerificationFailure(message);
                } catch (Failure caught) {
                  failure = caught;
                }
                throw passThrough(failure);
              }
              Boolean expected = Boolean.TRUE;
              // The SessionCondition runs against the session's original evaluation, not the
              // wrapped one.
              Object[] sessionArgs = ReflectCache.packObjLong(new SessionCondition(), evaluateKey);
              Method evaluate = ReflectCache.getMethod(1986221664725373598L, seed);
              Object outcome;
              try {
                outcome = evaluate.invoke(evaluation, sessionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = expected.equals(outcome);
            }
            Failure failure;
            Failure thrownFailure;
            // Closing step of stage three. A false SessionCondition, or a true one followed by a
            // false state check, leaves for the BuildRecord test, and a true state check throws
            // ClosedException. A Failure raised by the state check is held in pending or failure
            // and rethrown unchanged after the labelled blocks.
            failurePath: {
              Failure pending;
              checkFailure: {
                try {
                  if (false) {
                    throw (Failure) null;
                  }
                  if (flags == null) {
                    break sessionCheck;
                  }
                  if (!result) {
                    break notSession;
                  }
                } catch (Failure caught) {
                  try {
                    throw passThrough(caught);
                  } catch (Failure rethrown) {
                    pending = rethrown;
                    break checkFailure;
                  }
                }
                try {
                  try {
                    // The state check runs on the state object with the three parts of the split
                    // stateKey; its result is unboxed, so a null return would throw
                    // NullPointerException.
                    Object[] stateArgs = ReflectCache.packIntIntChar(stateKeyHigh, stateKeyMid, (char) stateKeyLow);
                    Method stateCheckMethod = ReflectCache.getMethod(1986311896938628011L, seed);
                    try {
                      result = (Boolean) stateCheckMethod.invoke(state, stateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flags == null) {
                      break sessionCheck;
                    }
                  } catch (Failure caught) {
                    pending = caught;
                    break checkFailure;
                  }
                  if (!result) {
                    break notSession;
                  }
                } catch (Failure caught) {
                  failure = caught;
                  break failurePath;
                }
                try {
                  // ClosedException is thrown inside a catch for Failure and is forwarded
                  // unchanged either way.
                  throw new ClosedException();
                } catch (Failure caught) {
                  thrownFailure = caught;
                  throw passThrough(thrownFailure);
                }
              }
              try {
                throw passThrough(pending);
              } catch (Failure caught) {
                failure = caught;
              }
            }
            try {
              throw passThrough(failure);
            } catch (Failure caught) {
              thrownFailure = caught;
            }
            throw passThrough(thrownFailure);
          }
          // Reached by every state that left stage three without throwing; result now says whether
          // the state is a BuildRecord.
          result = state instanceof BuildRecord;
        }
        // Stage four: a BuildRecord must pass its own reflective check and carry an identifier
        // equal to one derived from the current version. A failed record check skips to the
        // general state check below, while a missing or different identifier throws
        // VerificationFailure. States that are not records go straight to that state check.
        recordCheck: {
          notRecord: {
            try {
              if (false) {
                throw (Failure) null;
              }
              if (flags == null) {
                break recordCheck;
              }
              if (!result) {
                break notRecord;
              }
            } catch (Failure caught) {
              throw passThrough(caught);
            }
            BuildRecord record = (BuildRecord) state;
            try {
              // The record runs its own check keyed by recordCheckKey.
              Object[] checkArgs = ReflectCache.packLong(recordCheckKey);
              Method check = ReflectCache.getMethod(1979867780849568786L, seed);
              try {
                result = (Boolean) check.invoke(record, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags == null) {
                break recordCheck;
              }
              if (!result) {
                break notRecord;
              }
            } catch (Failure caught) {
              throw passThrough(caught);
            }
            // The record's id string goes into an Identifier, and a second reflective call on that
            // Identifier yields the value compared below.
            Object[] idArgs = ReflectCache.packLong(recordIdKey);
            Method idGetter = ReflectCache.getMethod(1952657091572078038L, seed);
            String recordId;
            try {
              recordId = (String) idGetter.invoke(record, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Identifier identifier = new Identifier(recordId);
            Object[] identifierArgs = ReflectCache.packLong(identifierKey);
            Method identifierGetter = ReflectCache.getMethod(1819006683697746598L, seed);
            String identifierValue;
            try {
              identifierValue = (String) identifierGetter.invoke(identifier, identifierArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Failure failure;
            // A null identifier value leaves this block early and lands on the VerificationFailure
            // throw after it; a non-null value goes on to the comparison.
            idMissing: {
              String compared;
              try {
                if (false) {
                  throw (Failure) null;
                }
                compared = identifierValue;
                if (flags != null) {
                  if (compared == null) {
                    break idMissing;
                  }
                  compared = identifierValue;
                }
              } catch (Failure caught) {
                throw passThrough(caught);
              }
              try {
                Object[] infoArgs = ReflectCache.packLong(infoKey);
                Method infoGetter = ReflectCache.getMethod(1990376836562055935L, seed);
                Object info;
                try {
                  info = infoGetter.invoke(this, infoArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] versionArgs = ReflectCache.packIntIntChar(versionKeyHigh, versionKeyMid, (char) versionKeyLow);
                Method versionGetter = ReflectCache.getMethod(1990137369137748063L, seed);
                Object version;
                try {
                  version = versionGetter.invoke(info, versionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A static method turns the version object and compareKey into the expected
                // identifier. equals is called on the record's value, so a null expectedId simply
                // compares unequal.
                Object[] compareArgs = ReflectCache.packObjLong(version, compareKey);
                Method expectedIdGetter = ReflectCache.getMethod(1800110745573336552L, seed);
                String expectedId;
                try {
                  expectedId = (String) expectedIdGetter.invoke(null, compareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result = compared.equals(expectedId);
                if (flags == null) {
                  break recordCheck;
                }
                // A match jumps to the state check after this block; a mismatch drops out of the
                // try and of idMissing into the VerificationFailure throw.
                if (result) {
                  break notRecord;
                }
              } catch (Failure caught) {
                try {
                  throw passThrough(caught);
                } catch (Failure rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
            }
            try {
              Object[] messageArgs = ReflectCache.packObjLongObj(decryptString(-303164910 + -(char) -1429,
                  -303295980 - -(char) -591, (int) seed), messageKey, new Object[0]);
              Method formatter = ReflectCache.getMethod(1985577009466707727L, seed);
              String message;
              try {
                message = (String) formatter.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new VerificationFailure(message);
            } catch (Failure caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          // Every path through stage four that does not throw ends here, where the state's own
          // check with the split stateKey sets the final result.
          Object[] stateArgs = ReflectCache.packIntIntChar(stateKeyHigh, stateKeyMid, (char) stateKeyLow);
          Method stateCheckMethod = ReflectCache.getMethod(1986311896938628011L, seed);
          try {
            result = (Boolean) stateCheckMethod.invoke(state, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Final verdict: a false state check returns true. A true one throws ClosedException for
        // an ExpirationCheckFailed state, and otherwise throws BuildDateMismatch carrying the
        // state's date and mismatchKey.
        Failure failure;
        Failure thrownFailure;
        finalFailure: {
          try {
            if (false) {
              throw (Failure) null;
            }
            // With checks disabled, result still holds the InvalidState test from stage two.
            if (flags == null) {
              return result;
            }
            if (!result) {
              result = true;
              return result;
            }
          } catch (Failure caught) {
            try {
              throw passThrough(caught);
            } catch (Failure rethrown) {
              failure = rethrown;
              break finalFailure;
            }
          }
          notExpired: {
            try {
              try {
                if (false) {
                  throw (Failure) null;
                }
                if (!(state instanceof ExpirationCheckFailed)) {
                  break notExpired;
                }
              } catch (Failure caught) {
                failure = caught;
                break finalFailure;
              }
              throw new ClosedException();
            } catch (Failure caught) {
              thrownFailure = caught;
              throw passThrough(thrownFailure);
            }
          }
          // The date comes from a reflective call on the state with dateKey. BuildDateMismatch is
          // thrown outside any Failure catch and goes straight to the outer handler.
          Object[] dateArgs = ReflectCache.packLong(dateKey);
          Method dateGetter = ReflectCache.getMethod(1794383047113020063L, seed);
          Date date;
          try {
            date = (Date) dateGetter.invoke(state, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new BuildDateMismatch(date, mismatchKey);
        }
        // Only a Failure captured by the catch above reaches this point, and it is forwarded
        // unchanged.
        try {
          throw passThrough(failure);
        } catch (Failure caught) {
          thrownFailure = caught;
        }
        throw passThrough(thrownFailure);
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    };
  }

  /**
   * Builds the message with String.format from one decrypted format entry and two decrypted
   * arguments, all keyed by the low 32 bits of the local seed, then throws it as an
   * IllegalStateException.
   */
  private static void failWithIllegalState(int code) {
    long seed = 112999054469456L;
    String message = String.format(decryptString(-1535091840 - -2202, 1535091840 + 18547, (int) seed),
        decryptString(-1535091840 - -2203, -1535091840 - 6497, (int) seed), decryptString(-1535091840 - -2200, 1535091840 + 6488, (int) seed));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument, so throw passThrough(e) rethrows e with its original runtime type while
   * the expression is typed as Exception.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decrypts the string table entry selected by id and key once and caches it.
  private static String decryptString(int id, int mask, int key) {
    // Slot index: id and key are XORed with a fixed value and masked to 16 bits. For example, id
    // 0x0D4F with key 0 gives 0x0D4F ^ 0x0D4E = 1. Only results 0 to 6 fit the seven-slot arrays.
    int index = (id ^ key ^ 0xd4e) & 0xffff;
    // Each slot is decrypted at most once per successful lookup; later calls return the stored
    // string.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the packed first character picks an offset from a fixed 256-entry table.
      // That first character is then decrypted by the loop below like all the others.
      switch (chars[0] & 0xff) {
        case 0: shift = 73; break;
        case 1: shift = 19; break;
        case 2: shift = 75; break;
        case 3: shift = 42; break;
        case 4: shift = 25; break;
        case 5: shift = 161; break;
        case 6: shift = 144; break;
        case 7: shift = 1; break;
        case 8: shift = 234; break;
        case 9: shift = 2; break;
        case 10: shift = 54; break;
        case 11: shift = 90; break;
        case 12: shift = 8; break;
        case 13: shift = 68; break;
        case 14: shift = 37; break;
        case 15: shift = 96; break;
        case 16: shift = 106; break;
        case 17: shift = 66; break;
        case 18: shift = 77; break;
        case 19: shift = 105; break;
        case 20: shift = 15; break;
        case 21: shift = 120; break;
        case 22: shift = 188; break;
        case 23: shift = 78; break;
        case 24: shift = 181; break;
        case 25: shift = 119; break;
        case 26: shift = 162; break;
        case 27: shift = 74; break;
        case 28: shift = 198; break;
        case 29: shift = 21; break;
        case 30: shift = 247; break;
        case 31: shift = 215; break;
        case 32: shift = 159; break;
        case 33: shift = 231; break;
        case 34: shift = 246; break;
        case 35: shift = 95; break;
        case 36: shift = 6; break;
        case 37: shift = 147; break;
        case 38: shift = 44; break;
        case 39: shift = 112; break;
        case 40: shift = 82; break;
        case 41: shift = 241; break;
        case 42: shift = 210; break;
        case 43: shift = 67; break;
        case 44: shift = 136; break;
        case 45: shift = 84; break;
        case 46: shift = 53; break;
        case 47: shift = 76; break;
        case 48: shift = 70; break;
        case 49: shift = 30; break;
        case 50: shift = 200; break;
        case 51: shift = 24; break;
        case 52: shift = 214; break;
        case 53: shift = 122; break;
        case 54: shift = 226; break;
        case 55: shift = 157; break;
        case 56: shift = 18; break;
        case 57: shift = 148; break;
        case 58: shift = 220; break;
        case 59: shift = 45; break;
        case 60: shift = 150; break;
        case 61: shift = 237; break;
        case 62: shift = 118; break;
        case 63: shift = 183; break;
        case 64: shift = 65; break;
        case 65: shift = 155; break;
        case 66: shift = 109; break;
        case 67: shift = 242; break;
        case 68: shift = 184; break;
        case 69: shift = 103; break;
        case 70: shift = 128; break;
        case 71: shift = 91; break;
        case 72: shift = 0; break;
        case 73: shift = 235; break;
        case 74: shift = 251; break;
        case 75: shift = 169; break;
        case 76: shift = 93; break;
        case 77: shift = 127; break;
        case 78: shift = 141; break;
        case 79: shift = 228; break;
        case 80: shift = 209; break;
        case 81: shift = 33; break;
        case 82: shift = 193; break;
        case 83: shift = 137; break;
        case 84: shift = 245; break;
        case 85: shift = 100; break;
        case 86: shift = 145; break;
        case 87: shift = 243; break;
        case 88: shift = 72; break;
        case 89: shift = 139; break;
        case 90: shift = 182; break;
        case 91: shift = 207; break;
        case 92: shift = 146; break;
        case 93: shift = 165; break;
        case 94: shift = 23; break;
        case 95: shift = 172; break;
        case 96: shift = 16; break;
        case 97: shift = 133; break;
        case 98: shift = 111; break;
        case 99: shift = 85; break;
        case 100: shift = 97; break;
        case 101: shift = 140; break;
        case 102: shift = 114; break;
        case 103: shift = 164; break;
        case 104: shift = 57; break;
        case 105: shift = 190; break;
        case 106: shift = 223; break;
        case 107: shift = 110; break;
        case 108: shift = 86; break;
        case 109: shift = 168; break;
        case 110: shift = 206; break;
        case 111: shift = 22; break;
        case 112: shift = 179; break;
        case 113: shift = 20; break;
        case 114: shift = 142; break;
        case 115: shift = 80; break;
        case 116: shift = 252; break;
        case 117: shift = 249; break;
        case 118: shift = 135; break;
        case 119: shift = 81; break;
        case 120: shift = 189; break;
        case 121: shift = 195; break;
        case 122: shift = 31; break;
        case 123: shift = 194; break;
        case 124: shift = 46; break;
        case 125: shift = 186; break;
        case 126: shift = 117; break;
        case 127: shift = 176; break;
        case 128: shift = 99; break;
        case 129: shift = 87; break;
        case 130: shift = 63; break;
        case 131: shift = 10; break;
        case 132: shift = 32; break;
        case 133: shift = 239; break;
        case 134: shift = 166; break;
        case 135: shift = 244; break;
        case 136: shift = 14; break;
        case 137: shift = 213; break;
        case 138: shift = 174; break;
        case 139: shift = 79; break;
        case 140: shift = 218; break;
        case 141: shift = 88; break;
        case 142: shift = 177; break;
        case 143: shift = 36; break;
        case 144: shift = 153; break;
        case 145: shift = 227; break;
        case 146: shift = 94; break;
        case 147: shift = 191; break;
        case 148: shift = 211; break;
        case 149: shift = 60; break;
        case 150: shift = 254; break;
        case 151: shift = 39; break;
        case 152: shift = 180; break;
        case 153: shift = 69; break;
        case 154: shift = 83; break;
        case 155: shift = 202; break;
        case 156: shift = 11; break;
        case 157: shift = 49; break;
        case 158: shift = 167; break;
        case 159: shift = 134; break;
        case 160: shift = 156; break;
        case 161: shift = 115; break;
        case 162: shift = 187; break;
        case 163: shift = 43; break;
        case 164: shift = 238; break;
        case 165: shift = 236; break;
        case 166: shift = 92; break;
        case 167: shift = 212; break;
        case 168: shift = 230; break;
        case 169: shift = 129; break;
        case 170: shift = 121; break;
        case 171: shift = 132; break;
        case 172: shift = 12; break;
        case 173: shift = 27; break;
        case 174: shift = 171; break;
        case 175: shift = 253; break;
        case 176: shift = 58; break;
        case 177: shift = 175; break;
        case 178: shift = 208; break;
        case 179: shift = 50; break;
        case 180: shift = 185; break;
        case 181: shift = 216; break;
        case 182: shift = 149; break;
        case 183: shift = 143; break;
        case 184: shift = 151; break;
        case 185: shift = 130; break;
        case 186: shift = 113; break;
        case 187: shift = 28; break;
        case 188: shift = 98; break;
        case 189: shift = 7; break;
        case 190: shift = 101; break;
        case 191: shift = 126; break;
        case 192: shift = 131; break;
        case 193: shift = 255; break;
        case 194: shift = 108; break;
        case 195: shift = 205; break;
        case 196: shift = 17; break;
        case 197: shift = 89; break;
        case 198: shift = 107; break;
        case 199: shift = 163; break;
        case 200: shift = 222; break;
        case 201: shift = 197; break;
        case 202: shift = 41; break;
        case 203: shift = 192; break;
        case 204: shift = 124; break;
        case 205: shift = 224; break;
        case 206: shift = 123; break;
        case 207: shift = 51; break;
        case 208: shift = 55; break;
        case 209: shift = 178; break;
        case 210: shift = 158; break;
        case 211: shift = 4; break;
        case 212: shift = 199; break;
        case 213: shift = 170; break;
        case 214: shift = 154; break;
        case 215: shift = 29; break;
        case 216: shift = 240; break;
        case 217: shift = 40; break;
        case 218: shift = 248; break;
        case 219: shift = 204; break;
        case 220: shift = 201; break;
        case 221: shift = 104; break;
        case 222: shift = 203; break;
        case 223: shift = 3; break;
        case 224: shift = 229; break;
        case 225: shift = 62; break;
        case 226: shift = 38; break;
        case 227: shift = 34; break;
        case 228: shift = 232; break;
        case 229: shift = 196; break;
        case 230: shift = 47; break;
        case 231: shift = 102; break;
        case 232: shift = 64; break;
        case 233: shift = 138; break;
        case 234: shift = 26; break;
        case 235: shift = 219; break;
        case 236: shift = 116; break;
        case 237: shift = 217; break;
        case 238: shift = 71; break;
        case 239: shift = 250; break;
        case 240: shift = 173; break;
        case 241: shift = 221; break;
        case 242: shift = 9; break;
        case 243: shift = 56; break;
        case 244: shift = 160; break;
        case 245: shift = 225; break;
        case 246: shift = 35; break;
        case 247: shift = 5; break;
        case 248: shift = 13; break;
        case 249: shift = 59; break;
        case 250: shift = 125; break;
        case 251: shift = 233; break;
        case 252: shift = 48; break;
        case 253: shift = 52; break;
        case 254: shift = 152; break;
        default: shift = 61; break;
      }
      int offset = shift;
      int combined;
      // Two 8-bit starting keys come from mask ^ key, its low byte and its second byte, each
      // reduced by the offset modulo 256. For example, with 0x1234 and offset 64, 52 - 64 + 256 =
      // 244 and 18 - 64 + 256 = 210.
      int lowKey = ((combined = mask ^ key) & 0xff) - offset;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((combined & 0xffff) >>> 8) - offset;
      if (highKey < 0) {
        highKey += 256;
      }
      // Even positions use the low key and odd positions the high key. After each character its
      // key is rotated right by 3 within 8 bits and XORed with the character just decrypted, so
      // each output depends on all earlier characters of the same parity.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char value = chars[current];
        if (parity == 0) {
          chars[current] = (char) (value ^ lowKey);
          // For example, lowKey 1 rotates to 32, and XOR with a decrypted 'A' (65) gives 97 for
          // the next even position.
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[current] = (char) (value ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning lets repeated lookups of the same slot return one shared instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable propagates unchanged. The method never
    // returns, and its RuntimeException return type lets callers write throw rethrowUnchecked(x).
    throw (T) thrown;
  }
}
