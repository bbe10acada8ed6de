/*
 * Watches a LuxComponentAdapter for draw operations that stay unflushed too long, using an Alarm
 * owned by the adapter's disposable. notifyFlush records the time of the last flush, and inspect
 * compares the current time against it. The constructor schedules the first inspect after a start
 * delay, and each inspect reschedules itself until the alarm is disposed. When a stall is found,
 * inspect reads the window's painting state through reflection, and separate flags decide whether
 * it logs that state, changes it and forces a flush. Settings are read once when the companion
 * initializes, and every name and message text comes from decodeString.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import app.lookup.ReflectCache

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.awt.GraphicsEnvironment
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import javax.swing.JRootPane
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Using the adapter's disposable as the Alarm parent means pending requests end when the adapter
 * is disposed.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {

  companion object {
    private const val STATIC_SEED = 31691090635412L

    /**
     * encodedStrings and decodedStrings must stay above every field that calls decodeString,
     * because companion properties initialize in declaration order and a decodeString call placed
     * earlier would hit uninitialized arrays.
     */
    private val encodedStrings: Array<String?> = buildStringTable()

    /**
     * Cache filled lazily by decodeString, with one slot per table index; an index of 40 or more
     * throws.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    private val FLUSH_AWARE_ENABLED_KEY =
      decodeString(1473051664, 1473044624, STATIC_SEED.toInt())

    private val FLUSH_AWARE_INFORM_KEY =
      decodeString(1473051665, 1473037885, STATIC_SEED.toInt())

    private val FLUSH_AWARE_INTERVAL_KEY =
      decodeString(1473051670, 1473021594, STATIC_SEED.toInt())

    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY =
      decodeString(1473051671, -1473042771, STATIC_SEED.toInt())

    private val FLUSH_AWARE_FORCE_FLUSH_KEY =
      decodeString(1473051668, -1473040457, STATIC_SEED.toInt())

    private val FLUSH_AWARE_AUTO_RECOVERY =
      decodeString(1473051669, -1473027517, STATIC_SEED.toInt())

    // A missing value counts as enabled.
    private val flushAwareEnabled =
      readProperty(decodeString(1473051689, 1473045500, STATIC_SEED.toInt())).let { it == null || it.toBoolean() }

    /**
     * Like the other flags, a present value turns this on only if it is "true" in any letter case,
     * so "yes" or "1" turns it off.
     */
    private val flushAwareInformEnabled =
      readProperty(decodeString(1473051694, 1473049110, STATIC_SEED.toInt())).let { it == null || it.toBoolean() }

    /**
     * A missing or non-numeric value falls back to 100 ms, so "abc" gives 100 and "250" gives 250.
     */
    private val flushAwareIntervalMs =
      readProperty(decodeString(1473051695, -1473029468, STATIC_SEED.toInt()))?.toIntOrNull() ?: 100

    /**
     * Delay before the first inspection, used only by the constructor; a missing or non-numeric
     * value gives 2000 ms.
     */
    private val flushAwareFirstFlushDelayMs =
      readProperty(decodeString(1473051692, -1473026501, STATIC_SEED.toInt()))?.toIntOrNull() ?: 2000

    private val flushAwareForceFlush =
      readProperty(decodeString(1473051693, -1473037266, STATIC_SEED.toInt())).let { it == null || it.toBoolean() }

    private val flushAwareAutoRecovery =
      readProperty(decodeString(1473051666, -1473046775, STATIC_SEED.toInt())).let { it == null || it.toBoolean() }

    private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

    /**
     * Looks a value up by name through a static method resolved from ReflectCache (null target); a
     * null result counts as an absent setting.
     */
    private fun readProperty(name: String): String? =
      invokeHidden(3124689393548089112L, STATIC_SEED, null, ReflectCache.packOne(name)) as String?

    // Calls a method resolved by id and rethrows the exception thrown inside it.
    private fun invokeHidden(methodId: Long, seed: Long, target: Any?, args: Array<out Any?>): Any? {
      val method = ReflectCache.getMethod(methodId, seed)
      try {
        return method.invoke(target, *args)
      } catch (e: InvocationTargetException) {
        // Unwrapping lets callers see and log the exception raised inside the method instead of
        // the reflection wrapper.
        throw e.targetException
      }
    }

    // Splits the length-prefixed segment data into the encoded string table.
    private fun buildStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(40)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 7
      // position starts at -1 because the loop increments it before each substring, so the first
      // segment starts at 0 and each later one starts right after its length char.
      var position = -1
      var mask = 49
      var secondPart = false
      // Each pass XORs one segment with mask xor a salt that cycles through seven values by
      // position, interns the result as the next table entry, then reads the char after the
      // segment as the next segment's length.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          val salt = when (j % 7) {
            0 -> 24
            1 -> 106
            2 -> 18
            3 -> 55
            4 -> 113
            5 -> 123
            else -> 27
          }
          chars[j] = (chars[j].code xor (mask xor salt)).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        // When the first block is used up, the loop switches once to a second block with a first
        // length of 25 and mask 115; running past the end of the second block stops the loop.
        if (secondPart) break
        data = ""
        length = data.length
        segmentLength = 25
        position = -1
        mask = 115
        secondPart = true
      }
      return table
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor the constant select the slot, so different id and
      // seed pairs can map to the same cached string.
      val index = (id xor seed xor 0xffffd6a6.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded char, passed through substitute, lowers both running
        // keys.
        val shift = substitute(chars[0].code and 0xff)
        val mixedKey = key xor seed
        // The low byte of key xor seed keys even positions and the next byte keys odd ones, each
        // lowered by shift and wrapped into 0..255; for example, low byte 10 and shift 30 give -20
        // + 256 = 236.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char, the key is rotated right by three bits within a byte and mixed with
            // the decoded char, so each output depends on the earlier chars of the same parity;
            // for example, key 1 rotates to 32 before mixing.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean each slot is decoded once, and later calls return the same
        // instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Fixed byte table; the caller masks the input to 0..255, and the only unlisted value, 255,
     * gives 192.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 146; 1 -> 91; 2 -> 128; 3 -> 117; 4 -> 157; 5 -> 188; 6 -> 30; 7 -> 163
      8 -> 41; 9 -> 235; 10 -> 130; 11 -> 109; 12 -> 238; 13 -> 246; 14 -> 71; 15 -> 141
      16 -> 166; 17 -> 187; 18 -> 17; 19 -> 66; 20 -> 40; 21 -> 241; 22 -> 248; 23 -> 129
      24 -> 96; 25 -> 69; 26 -> 87; 27 -> 121; 28 -> 232; 29 -> 107; 30 -> 183; 31 -> 72
      32 -> 139; 33 -> 170; 34 -> 196; 35 -> 250; 36 -> 201; 37 -> 33; 38 -> 252; 39 -> 88
      40 -> 223; 41 -> 242; 42 -> 221; 43 -> 23; 44 -> 39; 45 -> 90; 46 -> 153; 47 -> 67
      48 -> 179; 49 -> 220; 50 -> 78; 51 -> 169; 52 -> 189; 53 -> 68; 54 -> 19; 55 -> 168
      56 -> 205; 57 -> 60; 58 -> 80; 59 -> 11; 60 -> 149; 61 -> 10; 62 -> 161; 63 -> 208
      64 -> 142; 65 -> 70; 66 -> 55; 67 -> 63; 68 -> 8; 69 -> 177; 70 -> 224; 71 -> 245
      72 -> 5; 73 -> 213; 74 -> 222; 75 -> 83; 76 -> 20; 77 -> 110; 78 -> 122; 79 -> 182
      80 -> 120; 81 -> 123; 82 -> 95; 83 -> 86; 84 -> 229; 85 -> 38; 86 -> 254; 87 -> 50
      88 -> 154; 89 -> 143; 90 -> 85; 91 -> 127; 92 -> 172; 93 -> 147; 94 -> 233; 95 -> 184
      96 -> 92; 97 -> 98; 98 -> 115; 99 -> 12; 100 -> 175; 101 -> 200; 102 -> 73; 103 -> 195
      104 -> 76; 105 -> 131; 106 -> 77; 107 -> 249; 108 -> 15; 109 -> 106; 110 -> 75; 111 -> 99
      112 -> 29; 113 -> 51; 114 -> 190; 115 -> 185; 116 -> 207; 117 -> 197; 118 -> 62; 119 -> 156
      120 -> 151; 121 -> 25; 122 -> 101; 123 -> 103; 124 -> 14; 125 -> 42; 126 -> 7; 127 -> 84
      128 -> 159; 129 -> 125; 130 -> 247; 131 -> 3; 132 -> 118; 133 -> 9; 134 -> 45; 135 -> 21
      136 -> 31; 137 -> 160; 138 -> 136; 139 -> 158; 140 -> 138; 141 -> 244; 142 -> 230; 143 -> 32
      144 -> 116; 145 -> 186; 146 -> 145; 147 -> 137; 148 -> 53; 149 -> 34; 150 -> 119; 151 -> 54
      152 -> 89; 153 -> 150; 154 -> 100; 155 -> 211; 156 -> 65; 157 -> 102; 158 -> 234; 159 -> 105
      160 -> 24; 161 -> 214; 162 -> 202; 163 -> 49; 164 -> 243; 165 -> 215; 166 -> 111; 167 -> 227
      168 -> 112; 169 -> 82; 170 -> 74; 171 -> 225; 172 -> 181; 173 -> 94; 174 -> 108; 175 -> 193
      176 -> 126; 177 -> 167; 178 -> 133; 179 -> 191; 180 -> 194; 181 -> 155; 182 -> 57; 183 -> 59
      184 -> 4; 185 -> 26; 186 -> 217; 187 -> 171; 188 -> 226; 189 -> 64; 190 -> 164; 191 -> 209
      192 -> 216; 193 -> 180; 194 -> 43; 195 -> 148; 196 -> 104; 197 -> 203; 198 -> 251; 199 -> 237
      200 -> 81; 201 -> 6; 202 -> 140; 203 -> 135; 204 -> 206; 205 -> 44; 206 -> 46; 207 -> 97
      208 -> 37; 209 -> 124; 210 -> 176; 211 -> 58; 212 -> 47; 213 -> 1; 214 -> 198; 215 -> 199
      216 -> 204; 217 -> 174; 218 -> 236; 219 -> 56; 220 -> 52; 221 -> 114; 222 -> 79; 223 -> 0
      224 -> 255; 225 -> 16; 226 -> 18; 227 -> 113; 228 -> 22; 229 -> 152; 230 -> 218; 231 -> 210
      232 -> 134; 233 -> 132; 234 -> 178; 235 -> 144; 236 -> 240; 237 -> 36; 238 -> 61; 239 -> 173
      240 -> 28; 241 -> 2; 242 -> 93; 243 -> 13; 244 -> 48; 245 -> 165; 246 -> 239; 247 -> 219
      248 -> 231; 249 -> 162; 250 -> 27; 251 -> 35; 252 -> 253; 253 -> 228; 254 -> 212
      else -> 192
    }
  }

  /**
   * Starts at construction, so the first check measures from when the alarm was created.
   */
  private var lastFlushTime: Instant = Instant.now()

  init {
    // Only inspect reschedules, so when this check fails no inspection ever runs.
    if (isGuardEnabled() && flushAwareEnabled) {
      schedule(flushAwareFirstFlushDelayMs)
    }
  }

  /**
   * If nothing calls this, the elapsed time keeps growing, and every inspection that finds pending
   * draw operations treats them as stalled.
   */
  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  @Suppress("UNCHECKED_CAST")
  private fun inspect() {
    val seed = 45336631924459L
    val decodeSeed = seed.toInt()
    val shouldReport = isGuardEnabled()

    // Measure the time since the last flush.
    val timeSinceLastFlush = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()

    // Draw operations collected and not flushed yet.
    val collectedDrawOperations = adapter.drawOperationsCollected()
    val isBound = adapter.isBound
    // Without a display, polling continues only while the adapter is unbound; once it is bound,
    // rescheduling stops and the alarm stays idle.
    if (!shouldReport) {
      if (!isBound) schedule(flushAwareIntervalMs)
      return
    }

    // Only a bound adapter that has held its draw operations longer than the interval is inspected.
    if (isBound && collectedDrawOperations > 0 && timeSinceLastFlush > flushAwareIntervalMs) {
      val window = adapter.window
      // The cast throws if the window is not a RootPaneContainer.
      val jRootPane: JRootPane? = (window as RootPaneContainer).rootPane
      val repaintManager = RepaintManager.currentManager(window)!!
      val managerPropertyName = decodeString(1042841679, -1042848714, decodeSeed)
      // The property is found by its decoded name among Kotlin member properties and made
      // accessible; if it is missing or null, the !! below throws and ends this run before
      // rescheduling.
      val managerPropertyValue = (repaintManager::class.memberProperties
        .firstOrNull { it.name == managerPropertyName } as? KProperty1<Any, *>)
        ?.apply { isAccessible = true }
        ?.get(repaintManager)
      // Keeps only the simple class name, so a.b.Foo becomes Foo, which is compared during
      // recovery.
      val managerPropertyClassName = managerPropertyValue!!.javaClass.name.split(".").last()

      val bufferStrategy = window.bufferStrategy
      val isVsyncRequested = SwingUtilities3.isVsyncRequested(window)
      // Null when there is no root pane, or when the property is absent or not a Boolean; only an
      // actual false triggers the matching recovery step.
      val rootPaneFlag =
        if (jRootPane != null) {
          val rootPanePropertyName = decodeString(1042841673, 1042845044, decodeSeed)
          (jRootPane::class.memberProperties
            .firstOrNull { it.name == rootPanePropertyName } as? KProperty1<Any, *>)
            ?.apply { isAccessible = true }
            ?.get(jRootPane) as? Boolean
        } else {
          null
        }

      if (flushAwareInformEnabled) {
        // The note is empty unless forced flushing is on.
        val forcedFlushNote = if (flushAwareForceFlush) decodeString(1042841672, -1042842362, decodeSeed) else ""
        // trimIndent strips the common leading indent and any blank first and last lines from the
        // assembled text.
        logger.warn(
          (decodeString(1042841675, -1042867440, decodeSeed) + timeSinceLastFlush +
           decodeString(1042841674, 1042853236, decodeSeed) + collectedDrawOperations +
           decodeString(1042841669, 1042845161, decodeSeed) + forcedFlushNote +
           decodeString(1042841668, -1042859376, decodeSeed) + managerPropertyClassName +
           decodeString(1042841671, 1042843503, decodeSeed) + bufferStrategy +
           decodeString(1042841670, -1042873864, decodeSeed) + isVsyncRequested +
           decodeString(1042841665, -1042866494, decodeSeed) + rootPaneFlag +
           decodeString(1042841664, 1042872679, decodeSeed)).trimIndent()
        )
      }

      // Each recovery step acts on the state read above, not on the result of an earlier step.
      if (flushAwareAutoRecovery) {
        logger.info(decodeString(1042841667, -1042864176, decodeSeed))
        logger.info(decodeString(1042841666, -1042874367, decodeSeed))

        // If the class name differs from the expected decoded name, a class is loaded by name and
        // a method resolved by id is called on its no-arg constructor with true. Another call with
        // no arguments then produces the value written into the repaint manager's field.
        if (managerPropertyClassName != decodeString(1042841693, 1042866433, decodeSeed)) {
          logger.info(decodeString(1042841692, -1042864295, decodeSeed))
          val replacementCtor = Class.forName(decodeString(1042841695, 1042857422, decodeSeed)).getDeclaredConstructor()
          invokeHidden(6057290947012671755L, seed, replacementCtor, ReflectCache.packBool(true))
          val replacementValue = invokeHidden(6117312707617156434L, seed, replacementCtor, ReflectCache.packEmpty())
          repaintManager.setField(decodeString(1042841694, 1042869781, decodeSeed), replacementValue)
        }

        logger.info(decodeString(1042841689, 1042863446, decodeSeed))

        if (bufferStrategy == null) {
          logger.info(decodeString(1042841688, 1042867265, decodeSeed))
          // Creates a strategy with two buffers.
          window.createBufferStrategy(2)
        }
        logger.info(decodeString(1042841691, -1042846042, decodeSeed))

        if (!isVsyncRequested) {
          logger.info(decodeString(1042841690, 1042853986, decodeSeed))
          SwingUtilities3.setVsyncRequested(window, true)
        }
        logger.info(decodeString(1042841685, -1042870206, decodeSeed))

        // Comparing with false skips the null case; jRootPane is non-null here because a non-null
        // flag can only come from it.
        if (rootPaneFlag == false) {
          logger.info(decodeString(1042841684, 1042852951, decodeSeed))
          jRootPane!!.setField(decodeString(1042841687, -1042858330, decodeSeed), true)
        }
      }

      // The flush runs after logging and recovery, so the logged state is the state before
      // flushing.
      if (flushAwareForceFlush) {
        adapter.flush()
      }
    }

    // Rescheduling happens whether or not a stall was found, which keeps the check periodic until
    // disposal.
    if (!isDisposed) schedule(flushAwareIntervalMs)
  }

  /** The guard inspects how the window is painted, which needs a display. */
  private fun isGuardEnabled(): Boolean = !GraphicsEnvironment.isHeadless()

  private fun schedule(delayMillis: Int) {
    // ModalityState.any() lets the request run even while a modal dialog is open.
    addRequest({ inspect() }, delayMillis, ModalityState.any())
  }
}
