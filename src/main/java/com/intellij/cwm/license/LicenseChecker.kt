/*
 * Decides whether a license entry is present and whether its license text passes one of three
 * acceptance forms, and reads a registry flag whose key comes from an encoded string table. The
 * init block fills stringTable once. decodeString then decodes single slots on demand into
 * stringCache, so later calls reuse the same interned string. hasValidLicenseEntry and
 * checkLicenseSignature walk the entries returned by getLicenseEntries. For each entry they call
 * methods fetched from ReflectCache by a numeric id plus the method's keySeed, invoking each
 * through invokeMethod so that the called method's own exception surfaces. In
 * checkLicenseSignature, every failure inside an entry turns into a rejection of that entry rather
 * than an exception.
 */
package com.intellij.cwm.license

import com.intellij.cwm.license.verification.support.LicenseVerifier
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import app.lookup.ReflectCache
import com.jetbrains.codeWithMe.security.CertificateValidator
import com.jetbrains.codeWithMe.security.LicenseKey
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

object LicenseChecker {
    /**
     * Filled once by init with the encoded chunks, one per slot, nine slots in all; decodeString
     * reads a slot from here.
     */
    private val stringTable: Array<String?>
    /**
     * Same nine slots as stringTable; a slot stays null until decodeString first decodes it, and
     * after that the cached interned string is returned without decoding again.
     */
    private val stringCache: Array<String?>

    init {
        // Decodes the two encoded blocks into the string table; every chunk after the first is preceded by its length.
        val strings = arrayOfNulls<String>(9)
        // Next free slot in strings; every chunk of both blocks takes one, so more than nine
        // chunks in total would make the write throw ArrayIndexOutOfBoundsException.
        var count = 0
        var data = ""
        // Length of the first chunk of a block; each later chunk takes its length from the char
        // code that sits just before it in data.
        var chunkLength = 24
        // Starts at -1 because the loop increments before reading. After a chunk, position lands
        // on the length char of the next chunk, and the next increment skips past it: a 24-char
        // first chunk spans 0..23, data[24] holds the next length L, and the next chunk is
        // substring(25, 25 + L).
        var position = -1
        // Mixed with the per-index mask below; init swaps in a different value for the second
        // block.
        var key = 28
        // Lets the loop run over exactly two blocks: at the end of the first block it switches
        // data and starts again, and at the end of the second it stops.
        var secondBlock = false
        while (true) {
            position++
            val chunk = data.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The mask cycles with period seven, so chars 0, 7, 14 and so on share one mask,
                // and the effective xor for each char is key xor mask.
                val mask = when (index % 7) {
                    0 -> 91
                    1 -> 108
                    2 -> 10
                    3 -> 38
                    4 -> 1
                    5 -> 101
                    else -> 110
                }
                chunk[index] = (chunk[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chunk.size)
            // Interned so that equal strings built here and elsewhere share one instance.
            strings[count++] = String(chunk).intern()
            position += chunkLength
            // Chars remain in the current block, so the char at position gives the next chunk's
            // length and the loop repeats.
            if (position < data.length) {
                chunkLength = data[position].code
                continue
            }
            // Reached only once both blocks are consumed.
            if (secondBlock) {
                break
            }
            // Resets every cursor for the second block, including position back to -1 for the same
            // pre-increment step.
            secondBlock = true
            data = ""
            chunkLength = 11
            position = -1
            key = 72
        }
        stringTable = strings
        stringCache = arrayOfNulls(9)
    }

    /**
     * Checks a registry flag.
     */
    fun isRegistryLicensingEnabled(): Boolean {
        // The registry key is the string decodeString builds from these three arguments.
        // decodeString combines them into a table slot and a per-string key, so none of them is
        // used directly.
        return Registry.`is`(
            decodeString(
                -58981500 + -(-15542).toChar().code,
                -58981500 + -(-20296).toChar().code,
                90013865555978L.toInt(),
            )
        )
    }

    fun getLicenseEntries(): List<String> {
        // Passes the list through unchanged; both checks below rely on it and return false when it
        // is empty.
        return InsignificantLiberty.licenseEntries()
    }

    /**
     * Checks if the licensing facade returns a value for at least one of the entries.
     */
    fun hasValidLicenseEntry(): Boolean {
        // Passed with every numeric id to ReflectCache, so changing it changes which members each
        // id resolves to.
        val keySeed = 138674423826969L
        // any stops at the first entry that passes; the value read from the field is cast and then
        // discarded.
        return getLicenseEntries().any { licenseEntry ->
            ReflectCache.getField(-8586357897600611525L, keySeed).get(null) as LicenseVerifier?
            val licensingFacade = invokeMethod(
                ReflectCache.getMethod(-8586317203396560591L, keySeed),
                null,
                ReflectCache.packEmpty(),
            ) as LicensingFacade?
            val licensePart = licensingFacade?.let {
                // When the facade is null the safe call skips this step, licensePart stays null
                // and the entry fails.
                invokeMethod(
                    ReflectCache.getMethod(-8586124283097381121L, keySeed),
                    it,
                    ReflectCache.packOne(licenseEntry),
                ) as String?
            }
            // Only presence is checked here; the content of the license part is not examined.
            licensePart != null
        }
    }

    /**
     * Checks if any entry yields a license part that is accepted by one of the three prefix checks.
     * Any failure while checking an entry counts as not accepted.
     */
    fun checkLicenseSignature(): Boolean {
        // Seed shared by the ReflectCache lookups and, through xor, by the derived keys below,
        // which are handed to looked-up methods as arguments.
        val keySeed = 70764949977454L
        val keyPrefixKey = keySeed xor 0x28d9ba7e71d8L
        val signedPrefixKey = keySeed xor 0x2f5e24b820c4L
        val firstRootKey = keySeed xor 0x3e30816d7c5L
        val secondRootKey = keySeed xor 0x382c8464a246L
        // Top 32 bits of secondRootKey; for 0x112233445566 this gives 0x1122.
        val secondRootHigh = (secondRootKey ushr 32).toInt()
        // Shifting left by 32 and then right by 48 keeps bits 16..31; for 0x112233445566 this
        // gives 0x3344.
        val secondRootMiddle = ((secondRootKey shl 32) ushr 48).toInt()
        // Low 16 bits; for 0x112233445566 this gives 0x5566. All three are passed together through
        // packIntIntChar further down.
        val secondRootLow = ((secondRootKey shl 48) ushr 48).toInt()
        val validityPeriodKey = keySeed xor 0x79fc0832238dL
        val eapPrefixKey = keySeed xor 0x54a79e01fa37L

        // The first six split parts are fixed fields, and every part after them is one chain
        // certificate.
        val componentsCount = 6
        // The outer runCatching turns any exception for this entry into false, so the next entry
        // is still tried.
        return getLicenseEntries().any { licenseEntry ->
            ReflectCache.getField(-4926904184116840372L, keySeed).get(null) as LicenseVerifier?
            runCatching {
                // Because runCatching is inline, return@any leaves the lambda with false for this
                // entry even from inside it.
                val licensingFacade = invokeMethod(
                    ReflectCache.getMethod(-4926801938738460090L, keySeed),
                    null,
                    ReflectCache.packEmpty(),
                ) as LicensingFacade? ?: return@any false
                val licensePart = invokeMethod(
                    ReflectCache.getMethod(-4926714554373556856L, keySeed),
                    licensingFacade,
                    ReflectCache.packOne(licenseEntry),
                ) as String? ?: return@any false

                val keyPrefix = invokeMethod(
                    ReflectCache.getMethod(-4926754037840288543L, keySeed),
                    null,
                    ReflectCache.packLong(keyPrefixKey),
                ) as String
                // The prefixes are tried in a fixed order, key, then signed, then EAP, and the
                // first match decides the entry, so a part that matches an earlier prefix never
                // reaches the later checks.
                if (licensePart.startsWith(keyPrefix)) {
                    ReflectCache.getField(-4926904184116840372L, keySeed).get(null) as LicenseVerifier?
                    val keyBody = licensePart.substring(keyPrefix.length)
                    // The inner runCatching maps any exception, including a failed Boolean cast,
                    // to false, which rejects the entry; otherwise the entry's result is the
                    // negation of the looked-up method's Boolean.
                    return@runCatching runCatching {
                        !(invokeMethod(
                            ReflectCache.getMethod(-4926529296266030041L, keySeed),
                            LicenseKey(keyBody),
                            ReflectCache.packOne(licenseEntry),
                        ) as Boolean)
                    }.getOrDefault(false)
                }

                val signedPrefix = invokeMethod(
                    ReflectCache.getMethod(-4926625081878864858L, keySeed),
                    null,
                    ReflectCache.packLong(signedPrefixKey),
                ) as String
                if (licensePart.startsWith(signedPrefix)) {
                    ReflectCache.getField(-4926904184116840372L, keySeed).get(null) as LicenseVerifier?
                    val signedPart = licensePart.substring(signedPrefix.length)
                    return@runCatching runCatching {
                        // Parts 0 through 5 are read below, so a split with fewer than six parts
                        // throws IndexOutOfBoundsException, which this runCatching turns into
                        // false.
                        val parts = signedPart.split("")

                        val decoder = invokeMethod(
                            ReflectCache.getMethod(-4926433691615539700L, keySeed),
                            null,
                            ReflectCache.packEmpty(),
                        ) as Base64.Decoder
                        val declaredId = parts[0]
                        // A non-numeric timestamp throws NumberFormatException, which rejects the
                        // entry.
                        val timestamp = parts[1].toLong()
                        val signedId = parts[2]
                        val signatureAlgorithm = parts[3]
                        // The signature and the certificate are Base64 text, decoded with the
                        // decoder returned just above; malformed input throws and rejects the
                        // entry.
                        val signatureBytes = parts[4].toByteArray(StandardCharsets.UTF_8).let(decoder::decode)
                        val certificateBytes = parts[5].toByteArray(StandardCharsets.UTF_8).let(decoder::decode)
                        // Empty when there are exactly six parts; otherwise every extra part is
                        // decoded in order.
                        val keyCertChain = parts
                            .subList(componentsCount, parts.size)
                            .map { it.toByteArray(StandardCharsets.UTF_8).let(decoder::decode) }

                        // The signature algorithm name comes from the license text itself and is
                        // passed to the looked-up method.
                        val signer = invokeMethod(
                            ReflectCache.getMethod(-4926480617096406776L, keySeed),
                            null,
                            ReflectCache.packOne(signatureAlgorithm),
                        ) as Signature
                        ReflectCache.getField(-4926904184116840372L, keySeed).get(null) as LicenseVerifier?
                        val firstRoot = invokeMethod(
                            ReflectCache.getMethod(-4918369217269293976L, keySeed),
                            null,
                            ReflectCache.packLong(firstRootKey),
                        ) as String
                        // Built from the three pieces split out of secondRootKey earlier.
                        val secondRoot = invokeMethod(
                            ReflectCache.getMethod(-4918477042326396396L, keySeed),
                            null,
                            ReflectCache.packIntIntChar(secondRootHigh, secondRootMiddle, secondRootLow.toChar()),
                        ) as String
                        // Both root strings are handed over as UTF-8 bytes, in this order.
                        val chain = listOf(
                            firstRoot.toByteArray(StandardCharsets.UTF_8),
                            secondRoot.toByteArray(StandardCharsets.UTF_8),
                        ).let(::CertificateValidator)

                        // Called on the validator with the certificate, the chain list and true;
                        // its result is the receiver of the next call.
                        val validatedChain = invokeMethod(
                            ReflectCache.getMethod(-4918282579629890807L, keySeed),
                            chain,
                            ReflectCache.packThree(certificateBytes, keyCertChain, true),
                        )
                        // The certificate taken from the validated chain is what the signer is set
                        // up with next.
                        val keyCert = invokeMethod(
                            ReflectCache.getMethod(-4918299164635954037L, keySeed),
                            validatedChain,
                            ReflectCache.packEmpty(),
                        ) as X509Certificate
                        // The signer calls must run in this order: set up with the certificate,
                        // fed the payload, then checked against the signature bytes.
                        invokeMethod(
                            ReflectCache.getMethod(-4918097742161300580L, keySeed),
                            signer,
                            ReflectCache.packOne(keyCert as Certificate),
                        )
                        // Timestamp digits followed directly by signedId with no separator;
                        // timestamp 42 and id "ab" give "42ab".
                        val payload = timestamp.toString() + signedId
                        invokeMethod(
                            ReflectCache.getMethod(-4918155451465077266L, keySeed),
                            signer,
                            ReflectCache.packOne(payload.toByteArray(StandardCharsets.UTF_8)),
                        )
                        // A false result, like a thrown exception, ends at the false below or at
                        // getOrDefault.
                        val providedVerifiedSignature = invokeMethod(
                            ReflectCache.getMethod(-4917951621667666122L, keySeed),
                            signer,
                            ReflectCache.packOne(signatureBytes),
                        ) as Boolean
                        // Both are required: the signature must verify, and the id inside the
                        // signed payload must equal the declared id.
                        if (providedVerifiedSignature && declaredId == signedId) {
                            // The stamp is only accepted within the validity period around the current time.
                            val now = invokeMethod(
                                ReflectCache.getMethod(-5123478554849327240L, keySeed),
                                null,
                                ReflectCache.packEmpty(),
                            ) as Long
                            // Absolute difference, so a timestamp in the future is bounded too:
                            // now 1000 and timestamp 1200 give age 200.
                            val age = Math.abs(now - timestamp)
                            val validityPeriod = invokeMethod(
                                ReflectCache.getMethod(-4918003925899592749L, keySeed),
                                null,
                                ReflectCache.packLong(validityPeriodKey),
                            ) as Long
                            // Strict comparison, so an age equal to the period is rejected.
                            return@runCatching age < validityPeriod
                        }

                        // A bad signature or mismatched ids reject the entry.
                        false
                    }.getOrDefault(false)
                }

                // Only EAP builds accept this form, and only until the given date.
                val eapPrefix = invokeMethod(
                    ReflectCache.getMethod(-4918918384091775832L, keySeed),
                    null,
                    ReflectCache.packLong(eapPrefixKey),
                ) as String
                // Reached only when neither earlier prefix matched.
                if (licensePart.startsWith(eapPrefix)) {
                    // On a non-EAP build this form is rejected without reading the rest of the
                    // text.
                    if (!ApplicationInfoImpl.getShadowInstance().isEAP) {
                        return@runCatching false
                    }

                    ReflectCache.getField(-4926904184116840372L, keySeed).get(null) as LicenseVerifier?
                    val erd = licensePart.substring(eapPrefix.length)
                    return@runCatching runCatching {
                        // Strictly before: at or after that instant the entry is rejected.
                        Date().before(Date(erd.toLong()))
                    }.getOrDefault(false)
                }

                // A license part with none of the three prefixes is rejected.
                false
            }.getOrDefault(false)
        }
    }

    // Calls a looked-up method and rethrows whatever the method itself threw.
    private fun invokeMethod(method: Method, target: Any?, arguments: Array<out Any?>): Any? {
        // A null target is accepted here, and the static calls above rely on that.
        try {
            return method.invoke(target, *arguments)
        } catch (e: InvocationTargetException) {
            // Unwraps the called method's own exception so the caller's runCatching sees it
            // directly; other reflection errors, such as IllegalAccessException, propagate
            // unwrapped.
            throw e.targetException
        }
    }

    // Decodes an entry of the string table once and caches it.
    private fun decodeString(index: Int, key: Int, seed: Int): String {
        // The slot is the low 16 bits of index xor seed xor 0x7830; for example index 0x7833 with
        // seed 0 gives slot 3. Any result outside 0..8 makes the array access throw.
        val slot = (index xor seed xor 0x7830) and 0xffff
        if (stringCache[slot] == null) {
            // The table entry for the slot must be non-null, or !! throws.
            val chars = stringTable[slot]!!.toCharArray()
            // The low byte of the first encoded char selects a shift from this table, and the
            // value 255 falls through to else.
            val shift = when (chars[0].code and 0xff) {
                0 -> 176
                1 -> 203
                2 -> 3
                3 -> 230
                4 -> 67
                5 -> 175
                6 -> 173
                7 -> 159
                8 -> 121
                9 -> 29
                10 -> 162
                11 -> 167
                12 -> 95
                13 -> 46
                14 -> 52
                15 -> 239
                16 -> 85
                17 -> 248
                18 -> 244
                19 -> 155
                20 -> 132
                21 -> 15
                22 -> 192
                23 -> 186
                24 -> 78
                25 -> 62
                26 -> 94
                27 -> 188
                28 -> 210
                29 -> 81
                30 -> 228
                31 -> 247
                32 -> 87
                33 -> 137
                34 -> 80
                35 -> 242
                36 -> 36
                37 -> 211
                38 -> 1
                39 -> 240
                40 -> 100
                41 -> 84
                42 -> 93
                43 -> 116
                44 -> 0
                45 -> 126
                46 -> 140
                47 -> 144
                48 -> 18
                49 -> 50
                50 -> 117
                51 -> 214
                52 -> 77
                53 -> 253
                54 -> 223
                55 -> 143
                56 -> 73
                57 -> 205
                58 -> 195
                59 -> 99
                60 -> 227
                61 -> 83
                62 -> 6
                63 -> 31
                64 -> 241
                65 -> 166
                66 -> 14
                67 -> 129
                68 -> 34
                69 -> 69
                70 -> 114
                71 -> 51
                72 -> 91
                73 -> 57
                74 -> 89
                75 -> 172
                76 -> 255
                77 -> 107
                78 -> 177
                79 -> 148
                80 -> 171
                81 -> 125
                82 -> 221
                83 -> 133
                84 -> 193
                85 -> 53
                86 -> 97
                87 -> 198
                88 -> 70
                89 -> 191
                90 -> 16
                91 -> 202
                92 -> 182
                93 -> 169
                94 -> 55
                95 -> 199
                96 -> 135
                97 -> 26
                98 -> 21
                99 -> 216
                100 -> 32
                101 -> 235
                102 -> 232
                103 -> 28
                104 -> 217
                105 -> 101
                106 -> 108
                107 -> 22
                108 -> 61
                109 -> 254
                110 -> 160
                111 -> 88
                112 -> 180
                113 -> 178
                114 -> 189
                115 -> 7
                116 -> 234
                117 -> 19
                118 -> 123
                119 -> 5
                120 -> 37
                121 -> 237
                122 -> 236
                123 -> 128
                124 -> 75
                125 -> 48
                126 -> 102
                127 -> 224
                128 -> 136
                129 -> 39
                130 -> 103
                131 -> 243
                132 -> 194
                133 -> 197
                134 -> 112
                135 -> 219
                136 -> 74
                137 -> 142
                138 -> 187
                139 -> 44
                140 -> 27
                141 -> 24
                142 -> 163
                143 -> 161
                144 -> 115
                145 -> 41
                146 -> 218
                147 -> 58
                148 -> 40
                149 -> 111
                150 -> 47
                151 -> 245
                152 -> 35
                153 -> 145
                154 -> 79
                155 -> 222
                156 -> 213
                157 -> 124
                158 -> 104
                159 -> 200
                160 -> 246
                161 -> 165
                162 -> 98
                163 -> 59
                164 -> 4
                165 -> 250
                166 -> 184
                167 -> 118
                168 -> 212
                169 -> 64
                170 -> 220
                171 -> 106
                172 -> 158
                173 -> 38
                174 -> 68
                175 -> 131
                176 -> 139
                177 -> 8
                178 -> 147
                179 -> 71
                180 -> 170
                181 -> 17
                182 -> 10
                183 -> 109
                184 -> 209
                185 -> 181
                186 -> 206
                187 -> 152
                188 -> 179
                189 -> 113
                190 -> 251
                191 -> 226
                192 -> 238
                193 -> 153
                194 -> 12
                195 -> 2
                196 -> 168
                197 -> 196
                198 -> 120
                199 -> 231
                200 -> 90
                201 -> 49
                202 -> 45
                203 -> 122
                204 -> 9
                205 -> 63
                206 -> 56
                207 -> 23
                208 -> 66
                209 -> 54
                210 -> 149
                211 -> 154
                212 -> 96
                213 -> 11
                214 -> 208
                215 -> 190
                216 -> 25
                217 -> 252
                218 -> 141
                219 -> 225
                220 -> 105
                221 -> 86
                222 -> 174
                223 -> 72
                224 -> 207
                225 -> 204
                226 -> 33
                227 -> 249
                228 -> 65
                229 -> 157
                230 -> 119
                231 -> 30
                232 -> 60
                233 -> 156
                234 -> 43
                235 -> 185
                236 -> 13
                237 -> 215
                238 -> 151
                239 -> 201
                240 -> 146
                241 -> 229
                242 -> 130
                243 -> 164
                244 -> 127
                245 -> 150
                246 -> 134
                247 -> 76
                248 -> 20
                249 -> 92
                250 -> 82
                251 -> 233
                252 -> 138
                253 -> 42
                254 -> 183
                else -> 110
            }
            // The low byte of key xor seed, minus shift, keys the even positions; a negative
            // result wraps by adding 256, so low byte 10 with shift 30 gives -20 + 256 = 236.
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of key xor seed, minus shift and wrapped the same way, keys the odd
            // positions.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions run as two independent chains, and each new key depends on
            // the char just decoded at that parity, so a char decodes correctly only if every
            // earlier char of the same parity did.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and then xors in the decoded char; for key
                    // 9, the rotation alone gives 33 before the xor.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    // Same rotation and update as the even branch, applied to the odd chain.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Cached and interned, so decoding happens at most once per slot.
            stringCache[slot] = String(chars).intern()
        }
        return stringCache[slot]!!
    }

}
