/*
 * Chooses how each tool window is handled for a client session and returns a
 * ToolWindowExtractorMode. getBackendToolWindowMode is the entry point and tries sources in order:
 * per-id overrides parsed from a registry string, then explicit extractor registrations, then the
 * factory type, and finally a built-in table of ids in getDefaultMode. The ids, registry keys and
 * message keys those checks compare against are held in a shared string table. The table is built
 * once in the object initializer and read through decodeString, which caches each result so an
 * entry is decoded at most once.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

@Suppress("SSBasedInspection")
object BackendToolWindowModeProvider {
  // Encoded string table; entries are decoded lazily by decodeString and cached in stringCache.
  private val encodedStrings: Array<String?>
  private val stringCache: Array<String?>

  /**
   * Fills encodedStrings by walking a packed string. Each chunk is xored with key xor a mask that
   * repeats every seven positions, and the character after a chunk gives the next chunk's length.
   * Once the first batch ends, a second batch is read with a new key before the loop stops.
   */
  init {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    var data = ""
    var dataLength = data.length
    var chunkLength = 7
    var position = -1
    var key = 117
    var lastBatch = false
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 45; 1 -> 105; 2 -> 3; 3 -> 12; 4 -> 83; 5 -> 75
          else -> 57
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (chars.size > index)
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < dataLength) {
        chunkLength = data[position].code
        continue
      }
      if (lastBatch) break
      data = ""
      dataLength = data.length
      chunkLength = '1'.code
      position = -1
      key = 118
      lastBatch = true
    }
    encodedStrings = strings
    // The cache starts empty and has the same size as the table, so decodeString indexes both
    // arrays with one slot number.
    stringCache = arrayOfNulls(25)
  }

  /**
   * Precedence, highest first: a forced mode from the registry; DISABLE when id is null; the mode
   * of a view-model extractor found for this session; the mode of the first ToolWindowExtractorEP
   * whose id matches; PER_CLIENT when the window's factory is a ViewModelToolWindowFactory;
   * otherwise getDefaultMode. A matching extension point with a null mode throws at the !!.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val forcedMode = id?.let { getForcedMode(it) }
    val mode = if (forcedMode != null || id == null) {
      forcedMode ?: ToolWindowExtractorMode.DISABLE
    }
    else {
      findViewModelExtractor(id, session)?.mode
      ?: ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.let { it.mode!! }
      ?: if (findToolWindowFactory(id) is ViewModelToolWindowFactory) ToolWindowExtractorMode.PER_CLIENT else getDefaultMode(id, session)
    }


    // Whichever branch chose the mode, a controller session gets DISABLE instead of any mode whose
    // isUnsupported is true.
    val isReadOnly = session.isController && mode.isUnsupported
    return if (isReadOnly) ToolWindowExtractorMode.DISABLE else mode
  }

  /**
   * Branch order matters. The first six id checks apply to every session. A controller app session
   * then enters the nested when and never reaches the checks after it, so unlisted ids end in
   * PROJECTOR_STEALING. Other sessions fall through to the remaining ids and end in UNSUPPORTED.
   */
  private fun getDefaultMode(id: String, clientSession: ClientProjectSession): ToolWindowExtractorMode {
    // Only the low 32 bits of the literal are kept, and the same seed is passed to every
    // decodeString call in this method.
    val seed = 86385493716179L.toInt()
    return when {
      id == decodeString(816435030 + (-13951).toChar().code, 816566100 - (-6935).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(816435030 + (-13954).toChar().code, 816435030 + (-12806).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(816435030 + (-13953).toChar().code, 816566100 - (-376).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(816435030 + (-13956).toChar().code, -816435030 + -(-17996).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(816435030 + (-13955).toChar().code, -816435030 + -(-16061).toChar().code, seed) -> ToolWindowExtractorMode.FALLBACK
      id == decodeString(816435030 + (-13958).toChar().code, -816435030 + -(-18212).toChar().code, seed) -> ToolWindowExtractorMode.DISABLE

      // This controller test is on the app session, unlike the project-session test in
      // getBackendToolWindowMode.
      clientSession.appSession.isController -> when {
        id == decodeString(816435030 + (-13957).toChar().code, -816435030 + -(-15196).toChar().code, seed) ->
          if (Registry.`is`(decodeString(816435030 + (-13944).toChar().code, -816435030 + -(-14146).toChar().code, seed))) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.PER_CLIENT

        // This id and the next one are matched only when their extra condition holds; if it fails,
        // the id falls through to the else branch and gets PROJECTOR_STEALING.
        id == decodeString(816435030 + (-13943).toChar().code, 816435030 + (-1428).toChar().code, seed) &&
        !Registry.`is`(decodeString(816435030 + (-13946).toChar().code, -816435030 + -(-674).toChar().code, seed)) -> ToolWindowExtractorMode.MIRROR
        id == decodeString(816435030 + (-13945).toChar().code, 816435030 + (-11831).toChar().code, seed) &&
        !BackendDebuggerHost.useLuxDebugger(clientSession.appSession) -> ToolWindowExtractorMode.FALLBACK
        id == decodeString(816435030 + (-13948).toChar().code, -816435030 + -(-18510).toChar().code, seed) -> if (Registry.`is`(
            decodeString(816435030 + (-13947).toChar().code, -816566100 - -(-177).toChar().code, seed)
          )
        ) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.FALLBACK

        else -> ToolWindowExtractorMode.PROJECTOR_STEALING
      }

      // Reached only by non-controller sessions. When the registry flag is off, this id continues
      // down and, unless matched later, gets UNSUPPORTED.
      id == decodeString(816435030 + (-13950).toChar().code, 816435030 + (-5833).toChar().code, seed) &&
      Registry.`is`(decodeString(816435030 + (-13949).toChar().code, 816435030 + (-15319).toChar().code, seed)) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(816435030 + (-13968).toChar().code, 816435030 + (-1051).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      id == decodeString(816435030 + (-13967).toChar().code, -816435030 + -(-11211).toChar().code, seed) -> ToolWindowExtractorMode.PER_CLIENT
      id == decodeString(816435030 + (-13970).toChar().code, 816435030 + (-12341).toChar().code, seed) -> ToolWindowExtractorMode.PER_CLIENT
      else -> ToolWindowExtractorMode.UNSUPPORTED
    }
  }

  /**
   * Returns true only when id equals one of two entries of the string table.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val seed = 15932152217550L.toInt()
    return id == decodeString(2118484410 + 18976, -2118484410 - 28382, seed) || id == decodeString(2118484410 + 18981, -2118484410 - 15923, seed)
  }

  /**
   * Reads a registry string of semicolon-separated id=MODE entries. Each entry is split at its
   * first '=' only, entries without one are skipped, and both halves are trimmed before use. The
   * first entry for this id with a valid enum constant name wins. For example, with "a=MIRROR; b =
   * FALLBACK" and id "b", the second entry yields FALLBACK. An empty value or no match returns
   * null.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val seed = 133807421511799L.toInt()
    val modes = Registry.stringValue(decodeString(2010351660 + 25659, -2010351660 - 30457, seed))
    if (!modes.isEmpty()) {
      for (entry in modes.split(';')) {
        val parts = entry.split('=', limit = 2)
        if (parts.size != 2) continue
        val (idInEntry, modeName) = parts
        if (id != idInEntry.trim()) continue
        // valueOf needs the exact constant name. A bad name is logged and the loop keeps looking,
        // so a later entry for the same id can still apply.
        try {
          return ToolWindowExtractorMode.valueOf(modeName.trim())
        }
        catch (e: IllegalArgumentException) {
          Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
        }
      }
    }
    return null
  }

  val supportedToolWindowsList: String
    get() {
      val seed = 95972121235389L.toInt()
      return when {
        // CLion and AppCode pass identical arguments and so get the same message; every other
        // product uses a second key.
        PlatformUtils.isCLion() -> SplitBackendBundle.message(decodeString(1077002190 + 15329, -1077002190 - -6669, seed))
        PlatformUtils.isAppCode() -> SplitBackendBundle.message(decodeString(1077002190 + 15329, -1077002190 - -6669, seed))
        else -> SplitBackendBundle.message(decodeString(1077002190 + 15314, 1077002190 - 9254, seed))
      }
    }

  /**
   * Maps indexKey to a slot in the 25-entry table, decodes that entry once and caches the interned
   * result. The slot is indexKey xor seed xor 0x3405 masked to 16 bits. It must land in 0..24 on a
   * non-null entry, or the array access or !! throws.
   */
  private fun decodeString(indexKey: Int, charKey: Int, seed: Int): String {
    val index = (indexKey xor seed xor 0x3405) and 0xffff
    if (stringCache[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character picks an offset from this fixed lookup, and
      // the offset is subtracted from both starting keys.
      val offset = when (chars[0].code and 0xff) {
        0 -> 172; 1 -> 79; 2 -> 250; 3 -> 9; 4 -> 195; 5 -> 106; 6 -> 234; 7 -> 102
        8 -> 183; 9 -> 162; 10 -> 253; 11 -> 197; 12 -> 213; 13 -> 228; 14 -> 11; 15 -> 88
        16 -> 166; 17 -> 200; 18 -> 137; 19 -> 217; 20 -> 190; 21 -> 95; 22 -> 215; 23 -> 175
        24 -> 223; 25 -> 181; 26 -> 169; 27 -> 89; 28 -> 92; 29 -> 76; 30 -> 187; 31 -> 232
        32 -> 126; 33 -> 38; 34 -> 252; 35 -> 108; 36 -> 15; 37 -> 77; 38 -> 151; 39 -> 218
        40 -> 139; 41 -> 133; 42 -> 60; 43 -> 7; 44 -> 199; 45 -> 154; 46 -> 24; 47 -> 84
        48 -> 152; 49 -> 170; 50 -> 31; 51 -> 5; 52 -> 101; 53 -> 129; 54 -> 158; 55 -> 98
        56 -> 36; 57 -> 233; 58 -> 165; 59 -> 168; 60 -> 229; 61 -> 155; 62 -> 136; 63 -> 138
        64 -> 196; 65 -> 112; 66 -> 163; 67 -> 247; 68 -> 194; 69 -> 91; 70 -> 66; 71 -> 235
        72 -> 134; 73 -> 34; 74 -> 185; 75 -> 81; 76 -> 35; 77 -> 209; 78 -> 4; 79 -> 246
        80 -> 239; 81 -> 167; 82 -> 242; 83 -> 2; 84 -> 29; 85 -> 157; 86 -> 192; 87 -> 50
        88 -> 189; 89 -> 27; 90 -> 147; 91 -> 64; 92 -> 44; 93 -> 41; 94 -> 182; 95 -> 219
        96 -> 43; 97 -> 48; 98 -> 203; 99 -> 176; 100 -> 105; 101 -> 243; 102 -> 153; 103 -> 186
        104 -> 17; 105 -> 8; 106 -> 251; 107 -> 114; 108 -> 39; 109 -> 131; 110 -> 20; 111 -> 56
        112 -> 244; 113 -> 211; 114 -> 52; 115 -> 33; 116 -> 171; 117 -> 63; 118 -> 47; 119 -> 69
        120 -> 21; 121 -> 55; 122 -> 142; 123 -> 30; 124 -> 214; 125 -> 111; 126 -> 177; 127 -> 19
        128 -> 173; 129 -> 119; 130 -> 107; 131 -> 40; 132 -> 1; 133 -> 12; 134 -> 118; 135 -> 149
        136 -> 210; 137 -> 237; 138 -> 204; 139 -> 113; 140 -> 26; 141 -> 156; 142 -> 58; 143 -> 87
        144 -> 82; 145 -> 68; 146 -> 23; 147 -> 104; 148 -> 208; 149 -> 128; 150 -> 227; 151 -> 97
        152 -> 116; 153 -> 245; 154 -> 179; 155 -> 93; 156 -> 220; 157 -> 75; 158 -> 135; 159 -> 99
        160 -> 42; 161 -> 255; 162 -> 32; 163 -> 110; 164 -> 184; 165 -> 241; 166 -> 85; 167 -> 191
        168 -> 61; 169 -> 141; 170 -> 103; 171 -> 6; 172 -> 238; 173 -> 174; 174 -> 145; 175 -> 120
        176 -> 201; 177 -> 22; 178 -> 140; 179 -> 73; 180 -> 144; 181 -> 16; 182 -> 51; 183 -> 188
        184 -> 123; 185 -> 160; 186 -> 122; 187 -> 178; 188 -> 225; 189 -> 0; 190 -> 117; 191 -> 28
        192 -> 25; 193 -> 161; 194 -> 14; 195 -> 70; 196 -> 45; 197 -> 86; 198 -> 96; 199 -> 83
        200 -> 159; 201 -> 240; 202 -> 146; 203 -> 198; 204 -> 205; 205 -> 67; 206 -> 236; 207 -> 54
        208 -> 254; 209 -> 109; 210 -> 221; 211 -> 90; 212 -> 248; 213 -> 193; 214 -> 130; 215 -> 65
        216 -> 132; 217 -> 127; 218 -> 124; 219 -> 57; 220 -> 206; 221 -> 224; 222 -> 71; 223 -> 10
        224 -> 3; 225 -> 121; 226 -> 230; 227 -> 222; 228 -> 212; 229 -> 143; 230 -> 148; 231 -> 72
        232 -> 49; 233 -> 180; 234 -> 13; 235 -> 231; 236 -> 100; 237 -> 164; 238 -> 150; 239 -> 78
        240 -> 94; 241 -> 125; 242 -> 115; 243 -> 249; 244 -> 59; 245 -> 18; 246 -> 80; 247 -> 62
        248 -> 202; 249 -> 53; 250 -> 207; 251 -> 74; 252 -> 46; 253 -> 226; 254 -> 37
        else -> 216
      }
      val mixedKey = charKey xor seed
      // Each starting key is one byte of charKey xor seed minus the offset, wrapped into 0..255;
      // for example, a byte of 10 with an offset of 40 gives -30, which becomes 226.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by three bits within a byte and xored with the just-decoded character, so each output
      // character depends on all earlier ones of the same parity. For example, a key of 1 rotates
      // to 32 before the xor.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean repeated lookups of one slot return the same String instance
      // without decoding again.
      stringCache[index] = String(chars).intern()
    }
    return stringCache[index]!!
  }
}
