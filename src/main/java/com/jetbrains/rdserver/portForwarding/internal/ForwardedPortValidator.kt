/*
 * Decides whether a forwarded port may be added next to the ports already present, returning a
 * PortForwardingResult that names the rejection, or null when the port is accepted. validatePort
 * picks a per-kind check from the port's configuration. The direct and reversed checks run the
 * same three steps in order: range check, duplicate check through ForwardedPortsFilter, then a
 * cyclic-forwarding check that pairs direct and reversed ports. Message texts for errors and debug
 * logging come from an encoded table that is built once when the object is initialised and decoded
 * slot by slot into a cache on first use.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

internal object ForwardedPortValidator {
  /**
   * Built once, when the object is initialised; decryptString reads its entries by the same slot
   * index it uses for the cache.
   */
  private val encryptedStrings: Array<String?> = decodeStringTable()
  /**
   * Each slot stays null until decryptString first decodes the entry at the same index in
   * encryptedStrings. The size matches that table so the slots line up.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(8)

  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)
  
  /**
   * Branch order decides the check: global or per-client direct first, then per-client reversed,
   * then exposed. Returns null when the port can be added.
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    // toInt keeps only the low 32 bits of the Long. The result is the seed for every decryptString
    // call in this method.
    val key = 56844220560775L.toInt()
    val result = when {
      port.configuration.isGlobalForwardedPort || port.configuration.isPerClientDirectForwardedPort -> {
        validateDirectPort(ports, port)
        }
      port.configuration.isPerClientReversedForwardedPort -> {
        validateReversePort(ports, port)
      }
      port.configuration.isExposedPort -> {
        validateExposedPort(port)
      }
      else -> {
        // error throws IllegalStateException, so a configuration of an unhandled kind stops
        // validation instead of being accepted.
        error(decryptString(328330350 + (-7245).toChar().code, -328330350 + -(-11266).toChar().code, key)
              + port.configuration::class.simpleName)
      }
    }
    
    // The guard skips decoding the message and concatenating the result when debug logging is off.
    if (logger.isDebugEnabled) {
      logger.debug(decryptString(328330350 + (-7246).toChar().code, -328330350 + -(-24405).toChar().code, key) + result, null)
    }
    
    return result
  }
  
  /**
   * Shared by all three per-kind checks. An out-of-range number yields PortOutOfValidRange
   * carrying both the number and the allowed range; an in-range number yields null.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    return if (portNumber !in PortForwardingConfiguration.validPortsRange) {
      PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    } else {
      null
    }
  }

  /**
   * Validates a global or per-client direct forwarded port.
   *
   * Returns PortAlreadyForwarded if the port is already forwarded on the backend side
   * and CyclicForwardingError if adding it would create cyclic forwarding.
   * @param forwardedPort `ForwardedPort` for validation
   * @return `PortForwardingResult` describing why the port can't be added, or null if it can be
   */
  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    // Throws IllegalArgumentException if called for another kind. The message is decoded only when
    // the check fails. validatePort's dispatch keeps this condition true.
    require(forwardedPort.configuration.isGlobalForwardedPort
            || forwardedPort.configuration.isPerClientDirectForwardedPort) {
      decryptString(1857524040 + (-27117).toChar().code, -1857524040 + -(-20586).toChar().code, 77865319662331L.toInt()) +
      forwardedPort.configuration.javaClass.simpleName
    }
    
    val portNumber = forwardedPort.targetPortNumber
    
    // The labelled return leaves validateDirectPort at once. Because the range check runs first,
    // an out-of-range port is reported as out of range even if it is also a duplicate.
    validatePortInRange(portNumber)?.let { return@validateDirectPort it }
    
    // Any backend-side forwarded port already using this number rejects the new one. This runs
    // before the cycle check, so a duplicate is reported as PortAlreadyForwarded.
    if (ForwardedPortsFilter.filterBackendForwardedPorts(ports, portNumber).isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }
    
    if (isBackendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null
  }

  /**
   * Validates a per-client reversed forwarded port.
   *
   * Returns PortAlreadyForwarded if the port is already forwarded on the frontend side
   * and CyclicForwardingError if adding it would create cyclic forwarding.
   * @param forwardedPort `ForwardedPort` for validation
   * @return `PortForwardingResult` describing why the port can't be added, or null if it can be
   */
  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    // Same guard as for direct ports, but only per-client reversed configurations pass.
    require(forwardedPort.configuration.isPerClientReversedForwardedPort) {
      decryptString(1503110760 - (-10290).toChar().code, 1503110760 - (-5760).toChar().code, 43711385234235L.toInt()) +
      forwardedPort.configuration.javaClass.simpleName
    }
    
    val portNumber = forwardedPort.targetPortNumber
    
    validatePortInRange(portNumber)?.let { return@validateReversePort it }
    
    // Mirrors the direct check, but looks for a duplicate among frontend-side forwarded ports.
    if (ForwardedPortsFilter.filterFrontendForwardedPorts(ports, portNumber).isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null
  }

  /**
   * Exposed ports get only the range check; there is no duplicate or cycle check for them.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isExposedPort) {
      decryptString(992855250 + 6653, -992855250 - 2212, 57652338883437L.toInt()) +
      forwardedPort.configuration::class.simpleName
    }

    val portNumber = forwardedPort.targetPortNumber

    validatePortInRange(portNumber)?.let { return@validateExposedPort it }
    
    return null
  }

  /**
   * True if a cycle exists on either side. The frontend check runs only when the backend check
   * finds none.
   */
  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    return isBackendCyclicForwarding(ports, portNumber)
           || isFrontendCyclicForwarding(ports, portNumber)
  }
  
  /**
   * Checks if adding a port with the specified port number would create a cyclic forwarding scenario.
   *
   * To determine if there is an cyclic forwarding, it needs to find an 'intersection' of Reversed and Direct ports on the "backend" side
   * that points to the same ports on frontend side.
   */
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // Direct ports whose target number equals portNumber.
    val directedPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)

    // No direct ports on backend side -> No cyclic forwarding
    if (directedPorts.isEmpty()) { return false }
    
    // Reversed ports whose counterpart number equals portNumber. A cycle needs at least one port
    // from each list.
    val reversedPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, portNumber)

    // No reversed ports on backend side -> No cyclic forwarding
    if (reversedPorts.isEmpty()) { return false }
    
    // Tries every direct and reversed pair and stops at the first match. Combined with the
    // filters, a match needs both ports to have target and counterpart equal to portNumber. For
    // portNumber 8080, direct 8080→8080 with reversed 8080→8080 is a cycle, but direct 8080→3000
    // is not.
    for (directPort: ForwardedPort in directedPorts) {
      for (reversePort: ForwardedPort in reversedPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true
        }
      }
    }
    
    return false
  }

  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // The filters are swapped here compared with the backend check: direct ports are matched on
    // the counterpart number, reversed ports on the target number.
    val directedPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)

    // No direct ports on frontend side -> No cyclic forwarding
    if (directedPorts.isEmpty()) { return false }

    val reversedPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)

    // No reversed ports on frontend side -> No cyclic forwarding
    if (reversedPorts.isEmpty()) { return false }

    // Same pairwise search as on the backend side. Again only ports whose target and counterpart
    // both equal portNumber can match.
    for (directPort: ForwardedPort in directedPorts) {
      for (reversePort: ForwardedPort in reversedPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true
        }
      }
    }

    return false
  }

  /**
   * A pair forms a loop only when both the target and the counterpart numbers agree.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    if (directPort.targetPortNumber != reversePort.targetPortNumber) { return false }
    
    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }

  /**
   * Splits the packed blobs into their length-prefixed segments and unmasks each segment.
   * The first segment of every blob has a fixed length; each following one is prefixed by its length character.
   */
  private fun decodeStringTable(): Array<String?> {
    // Decoded segments are stored in order through count, continuing across blobs, so the table
    // holds at most eight segments in total.
    val table = arrayOfNulls<String>(8)
    var count = 0
    val blobs = arrayOf("", "")
    // Length of the first segment of each blob, by blob index. Later lengths are read from the
    // blob itself.
    val firstLengths = intArrayOf(5, 'C'.code)
    val blobKeys = intArrayOf(50, 74)
    for (blobIndex in blobs.indices) {
      val blob = blobs[blobIndex]
      var segmentLength = firstLengths[blobIndex]
      // Starting at -1 means the increment at the top of the loop gives 0 for the first read. Each
      // later increment steps past the length character.
      var position = -1
      do {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (charIndex in chars.indices) {
          // Each character is xored with the blob's key combined with a mask that repeats every
          // seven characters.
          chars[charIndex] = (chars[charIndex].code xor (blobKeys[blobIndex] xor segmentMask(charIndex % 7))).toChar()
        }
        table[count++] = String(chars).intern()
        // After this step, position points at the next segment's length character, or at or past
        // the end, which ends the loop.
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
        }
      } while (position < blob.length)
    }
    return table
  }

  /**
   * Masks for character positions 0 to 6 within a segment. The else branch covers position 6, the
   * only other value charIndex % 7 can take.
   */
  private fun segmentMask(position: Int): Int = when (position) {
    0 -> 112
    1 -> 14
    2 -> 100
    3 -> 31
    4 -> 18
    5 -> 54
    else -> 79
  }

  /**
   * Returns the string stored in the slot derived from [index] and [seed], decoding and caching it on first use.
   */
  private fun decryptString(index: Int, keyBits: Int, seed: Int): String {
    // Only the low 16 bits are kept. The result must fall in 0..7 to index the two eight-slot
    // arrays; any other value throws ArrayIndexOutOfBoundsException.
    val slot = (index xor seed xor 0x25a4) and 0xffff
    // Decoding happens only on the first request for a slot; later calls return the cached string.
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character selects the offset that is subtracted from
      // both starting keys.
      val offset = substitutionOffset(chars[0].code and 0xff)
      val mixed = keyBits xor seed
      // The low byte of mixed, minus the offset, wrapped into 0..255. Example: low byte 10 with
      // offset 20 gives -10, and adding 256 makes it 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of mixed gives the key for odd positions, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each keep their own running key, so every decoded character depends
      // on all earlier characters of the same parity.
      for (charIndex in chars.indices) {
        if (charIndex % 2 == 0) {
          chars[charIndex] = (chars[charIndex].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three, then xors in the character just decoded.
          // Example: key 1 rotates to 32 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[charIndex].code) and 0xff
        } else {
          chars[charIndex] = (chars[charIndex].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[charIndex].code) and 0xff
        }
      }
      // The decoded string is interned and cached, so later calls for this slot skip decoding.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }

  /**
   * Maps a byte value to an offset. The else branch covers 255, the only byte value not listed.
   */
  private fun substitutionOffset(value: Int): Int = when (value) {
    0 -> 141; 1 -> 138; 2 -> 28; 3 -> 224; 4 -> 223; 5 -> 18; 6 -> 89; 7 -> 31
    8 -> 20; 9 -> 174; 10 -> 87; 11 -> 115; 12 -> 94; 13 -> 42; 14 -> 97; 15 -> 237
    16 -> 234; 17 -> 129; 18 -> 82; 19 -> 231; 20 -> 67; 21 -> 70; 22 -> 208; 23 -> 171
    24 -> 165; 25 -> 216; 26 -> 128; 27 -> 98; 28 -> 214; 29 -> 6; 30 -> 81; 31 -> 191
    32 -> 122; 33 -> 76; 34 -> 217; 35 -> 221; 36 -> 173; 37 -> 35; 38 -> 118; 39 -> 142
    40 -> 93; 41 -> 45; 42 -> 29; 43 -> 196; 44 -> 251; 45 -> 152; 46 -> 73; 47 -> 5
    48 -> 27; 49 -> 91; 50 -> 33; 51 -> 236; 52 -> 205; 53 -> 125; 54 -> 139; 55 -> 215
    56 -> 23; 57 -> 9; 58 -> 187; 59 -> 154; 60 -> 120; 61 -> 242; 62 -> 133; 63 -> 8
    64 -> 22; 65 -> 116; 66 -> 64; 67 -> 49; 68 -> 14; 69 -> 124; 70 -> 75; 71 -> 197
    72 -> 66; 73 -> 222; 74 -> 195; 75 -> 227; 76 -> 235; 77 -> 246; 78 -> 26; 79 -> 114
    80 -> 177; 81 -> 157; 82 -> 244; 83 -> 176; 84 -> 11; 85 -> 143; 86 -> 48; 87 -> 206
    88 -> 1; 89 -> 13; 90 -> 12; 91 -> 109; 92 -> 211; 93 -> 166; 94 -> 100; 95 -> 17
    96 -> 153; 97 -> 121; 98 -> 65; 99 -> 36; 100 -> 226; 101 -> 233; 102 -> 193; 103 -> 108
    104 -> 15; 105 -> 110; 106 -> 241; 107 -> 86; 108 -> 103; 109 -> 199; 110 -> 59; 111 -> 140
    112 -> 10; 113 -> 102; 114 -> 146; 115 -> 200; 116 -> 107; 117 -> 202; 118 -> 74; 119 -> 85
    120 -> 3; 121 -> 170; 122 -> 240; 123 -> 255; 124 -> 132; 125 -> 112; 126 -> 105; 127 -> 150
    128 -> 130; 129 -> 164; 130 -> 151; 131 -> 21; 132 -> 188; 133 -> 194; 134 -> 88; 135 -> 204
    136 -> 172; 137 -> 168; 138 -> 62; 139 -> 83; 140 -> 249; 141 -> 40; 142 -> 145; 143 -> 84
    144 -> 55; 145 -> 57; 146 -> 184; 147 -> 158; 148 -> 148; 149 -> 198; 150 -> 181; 151 -> 159
    152 -> 34; 153 -> 250; 154 -> 52; 155 -> 149; 156 -> 245; 157 -> 51; 158 -> 16; 159 -> 167
    160 -> 134; 161 -> 253; 162 -> 189; 163 -> 162; 164 -> 254; 165 -> 137; 166 -> 104; 167 -> 56
    168 -> 61; 169 -> 77; 170 -> 201; 171 -> 230; 172 -> 213; 173 -> 63; 174 -> 2; 175 -> 37
    176 -> 239; 177 -> 175; 178 -> 4; 179 -> 156; 180 -> 243; 181 -> 127; 182 -> 212; 183 -> 252
    184 -> 225; 185 -> 79; 186 -> 135; 187 -> 207; 188 -> 19; 189 -> 183; 190 -> 32; 191 -> 203
    192 -> 44; 193 -> 101; 194 -> 96; 195 -> 218; 196 -> 106; 197 -> 180; 198 -> 119; 199 -> 72
    200 -> 161; 201 -> 192; 202 -> 248; 203 -> 163; 204 -> 131; 205 -> 7; 206 -> 220; 207 -> 54
    208 -> 95; 209 -> 43; 210 -> 25; 211 -> 126; 212 -> 80; 213 -> 232; 214 -> 155; 215 -> 238
    216 -> 78; 217 -> 182; 218 -> 69; 219 -> 190; 220 -> 169; 221 -> 41; 222 -> 179; 223 -> 228
    224 -> 92; 225 -> 147; 226 -> 144; 227 -> 71; 228 -> 229; 229 -> 68; 230 -> 247; 231 -> 178
    232 -> 0; 233 -> 186; 234 -> 209; 235 -> 90; 236 -> 219; 237 -> 30; 238 -> 60; 239 -> 50
    240 -> 46; 241 -> 47; 242 -> 136; 243 -> 24; 244 -> 58; 245 -> 111; 246 -> 99; 247 -> 38
    248 -> 123; 249 -> 113; 250 -> 185; 251 -> 39; 252 -> 210; 253 -> 53; 254 -> 160
    else -> 117
  }
}
