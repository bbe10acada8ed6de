/*
 * Sets up and launches an unattended remote development host. premain settles the new-UI choice
 * from a value returned by a reflectively looked-up method, or from whether a config file is
 * missing, overrides it for the session when it differs, and switches unattended mode on. start
 * then applies the initial configuration, stores the overridden new-UI value on the EDT, parses
 * the listen address and port, records them as restart arguments, starts unattended mode and
 * prints the direct link. premain must run before start, because start reads the flag that premain
 * sets. Text literals are kept masked in two 32-slot arrays, filled once at initialization and
 * unmasked and cached by decodeString on demand.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.use
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.application
import com.intellij.util.Restarter
import app.lookup.ReflectCache
import com.jetbrains.rdserver.ports.FixedPortSelection
import com.jetbrains.rdserver.ports.PortSelection
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress

import kotlin.io.path.exists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
    // Strings are kept encoded and decoded on first use
    private val encodedStrings: Array<String?> = arrayOfNulls(32)
    /**
     * Cache of unmasked strings, indexed by the same slot number that decodeString derives for
     * encodedStrings, so each slot is unmasked at most once.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(32)

    init {
        // The first call fills slots from 0 and returns the next free slot, which the second call
        // continues from, so the two batches never overlap.
        val count = unpackStrings("", 25, 4, 0)
        unpackStrings("", 4, 56, count)
    }

    /**
     * Object initializers run in declaration order, so this logger is not yet set while the init
     * block above runs.
     */
    private val logger: Logger = Logger.getInstance(UnattendedStarterUtil::class.java)

    internal fun premain() {
        // The low 32 bits of this key are the decode key for every string in this method, and the
        // full value goes to the method lookup.
        val key = 93219382235199L
        val storedValue = ReflectCache.packOne(decodeString(1412059433, -1412063149, key.toInt())).let { arguments ->
            val method = ReflectCache.getMethod(1358476217864821789L, key)
            try {
                method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                // Rethrows the exception raised inside the invoked method, so callers see it
                // directly rather than the reflection wrapper.
                throw e.targetException
            }
        }

        // A stored value that does not convert gives null, which leads to the config-file check
        // below.
        var newUiEnabledInSettings = UnattendedModeManagerImpl.toBooleanWithNumerics(storedValue)
        if (newUiEnabledInSettings != null) {
            logger.info(
                decodeString(1412059432, 1412055999, key.toInt()) + newUiEnabledInSettings +
                        decodeString(1412059435, -1412060933, key.toInt())
            )
        } else {
            val newUiValuePathToFile =
                PathManager.getConfigDir()
                    .resolve(decodeString(1412059434, 1412062264, key.toInt()))
            // If the file exists and nothing usable was stored, the value stays null and no
            // override happens.
            if (!newUiValuePathToFile.exists()) {
                logger.info(decodeString(1412059436, -1412058958, key.toInt()))
                newUiEnabledInSettings = true
            }
        }

        // Only a known value that differs from the running UI mode is applied for this session and
        // flagged to be stored later by start.
        if (newUiEnabledInSettings != null && newUiEnabledInSettings != ExperimentalUI.isNewUI()) {
            NewUiValue.overrideNewUiForOneRemDevSession(newUiEnabledInSettings)
            needsToStoreNewUiInStart = true
        }
        UnattendedModeManagerImpl.getInstance().isUnattendedMode = true
    }

    // Set when the new UI value was overridden for this session and has to be stored during start
    private var needsToStoreNewUiInStart = false
    /**
     * Logs, then returns early unless the JetBrains client is in use; otherwise it calls the same
     * reflected method with two string arguments up to three times, the first call only when all
     * projects are to be trusted.
     */
    private fun setupInitialConfiguration() {
        val key = 61301265273965L
        val useJBClient = UnattendedHostRemoteControlHandler.useJetBrainsClient()
        logger.info(decodeString(-802925187, 802941191, key.toInt()))
        if (!useJBClient) return

        if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
            ReflectCache.packTwo(
                decodeString(-802925188, 802929032, key.toInt()),
                decodeString(-802925197, -802916112, key.toInt()),
            ).let { arguments ->
                val method = ReflectCache.getMethod(1236682067017594999L, key)
                try {
                    method.invoke(null, *arguments)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
        ReflectCache.packTwo(
            decodeString(-802925198, -802915993, key.toInt()),
            decodeString(-802925199, 802945670, key.toInt()),
        ).let { arguments ->
            val method = ReflectCache.getMethod(1236682067017594999L, key)
            try {
                method.invoke(null, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        ReflectCache.packTwo(
            decodeString(-802925200, -802920452, key.toInt()),
            decodeString(-802925193, -802944454, key.toInt()),
        ).let { arguments ->
            val method = ReflectCache.getMethod(1236682067017594999L, key)
            try {
                method.invoke(null, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
    }


    /**
     * Removes remote dev CLI arguments and returns the filtered arguments.
     */
    internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
        // Remove remote dev arguments
        val parser = DefaultParser()
        // With stopAtNonOption set to true, parsing stops at the first unrecognized token instead
        // of failing, and that token and everything after it are kept as leftover arguments.
        val filteredParameters = parser.parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true)
        // Only the leftover tokens are returned, so -l and -p with their values are removed; for
        // example ["-p", "5990", "foo"] gives ["foo"].
        return filteredParameters.args
    }

    internal suspend fun start(
        defaultPort: PortSelection,
        args: List<String>,
        overrideOptionSet: Options? = null,
    ) {
        val key = 3999054356731L
        if (application.isHeadlessEnvironment) {
            // In a headless environment the icon manager is activated before any configuration
            // step that might load icons.
            IconManager.activate(null)
        }

        setupInitialConfiguration()

        CustomInstallPathHelper.checkPath()
        // Set only by premain, so the value from the registry is written only when this session's
        // new-UI mode was overridden.
        if (needsToStoreNewUiInStart) {
            withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                // Do this call on EdT + inside a modal context
                UnattendedModeManagerImpl.setNewUI(UnattendedModeManagerImpl.getNewUIValueFromRegistry()!!)
            }
        }

        val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
        // With a caller-supplied option set, stopAtNonOption is false, so an unknown option makes
        // the parse throw instead of being passed through.
        val cmdLine = DefaultParser().parse(options, args.toTypedArray(), overrideOptionSet == null)

        // "-p 5990" gives FixedPortSelection(5990); without -p the caller's default is used, and a
        // non-numeric value throws NumberFormatException from toInt.
        val port = cmdLine.getOptionValue('p')?.toInt()?.let { FixedPortSelection(it) } ?: defaultPort
        // A null host is passed on when no listen address is given; a given name is resolved by
        // InetAddress.getByName.
        val host = cmdLine.getOptionValue('l')?.let { InetAddress.getByName(it) }

        // Remember the remote dev arguments for a restart
        val remoteDevArguments = mutableListOf(decodeString(439788029, -439794431, key.toInt())).apply {
            cmdLine.getOptionValue('l')?.let {
                // Keep listen address
                addAll(listOf(decodeString(439788028, -439799616, key.toInt()), it))
            }
            cmdLine.getOptionValue('p')?.let {
                // Keep listen port
                addAll(listOf(decodeString(439788031, 439798835, key.toInt()), it))
            }
        }
        // A restart of the application will receive these arguments, so it comes back up in remote
        // dev mode with the same address and port.
        Restarter.setMainAppArgs(remoteDevArguments)

        // The tracing span covers both starting unattended mode and fetching the link, so its
        // duration includes both steps.
        TelemetryManager.getTracer(RDCT).spanBuilder(decodeString(439788030, -439779777, key.toInt())).use {
            UnattendedModeManagerImpl.getInstance().initUnattendedMode(host, port)
            val link = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
            // Print the direct link to stdout as well as to the log
            println(decodeString(439788027, 439806376, key.toInt()) + link)
            logger.info(decodeString(439788026, 439796151, key.toInt()) + link)
        }
    }

    /**
     * Used by both stripRemoteDevArguments and start, so both agree on which tokens count as
     * remote dev options: -l and -p, each taking one value.
     */
    internal fun buildCommonRemoteModeCliOptions(): Options {
        val key = 94090434047022L
        return Options().apply {
            addOption(Option.builder("l")
                .longOpt(decodeString(585477409, -585476634, key.toInt()))
                .desc(decodeString(585477410, 585484947, key.toInt()))
                .hasArg()
                .argName(decodeString(585477411, -585477554, key.toInt()))
                .build())
            addOption(Option.builder("p")
                .longOpt(decodeString(585477412, 585474851, key.toInt()))
                .desc(decodeString(585477413, 585468728, key.toInt()))
                .hasArg()
                .argName(decodeString(585477414, 585486247, key.toInt()))
                .build())
        }
    }

    // Splits a packed string into length-prefixed chunks, unmasks them and stores them from the given index on
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
        // Slots are written from start upward, one per chunk; the returned index is the first slot
        // not written.
        var index = start
        var length = firstLength
        var position = 0
        while (true) {
            // Chunk layout: the first chunk has length firstLength, and each later chunk is
            // preceded by one character whose code is its length; for example "ab", then a
            // character with code 3, then "cde" gives two chunks.
            val chars = packed.substring(position, position + length).toCharArray()
            for (i in chars.indices) {
                // The per-character mask combines the call's mask with a seven-step cycle that
                // restarts at position 0 in each chunk.
                chars[i] = (chars[i].code xor (mask xor unpackMask(i % 7))).toChar()
            }
            encodedStrings[index++] = String(chars).intern()
            position += length
            // Stops once a chunk ends at or past the end of the packed text.
            if (position >= packed.length) return index
            // Reads the length character and steps past it, so the next chunk starts right after
            // it.
            length = packed[position++].code
        }
    }

    /**
     * Called only with i % 7, so inputs run from 0 to 6 and position 6 takes the else branch.
     */
    private fun unpackMask(position: Int): Int = when (position) {
        0 -> 108
        1 -> 14
        2 -> 90
        3 -> 81
        4 -> 21
        5 -> 74
        else -> 107
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
        // The slot number comes from id and key with a fixed constant, kept to 16 bits; it must
        // land in 0..31 for the arrays.
        val index = (id xor key xor 0x4116) and 0xffff
        decodedStrings[index]?.let { return it }
        // The slot must have been filled during initialization, or the !! throws.
        val chars = encodedStrings[index]!!.toCharArray()
        // The offset is read from the first character while it is still masked, before the loop
        // changes it.
        val offset = decodeOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        // Characters at even and odd positions use separate masks, taken from the low and
        // second-lowest bytes of seed xor key minus the offset and wrapped into 0..255; for
        // example 16 minus 40 is -24, which becomes 232.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
            evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
            oddMask += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenMask).toChar()
                // After each character is unmasked, its mask is rotated right by three bits within
                // a byte and combined with that unmasked character, so each later character
                // depends on all earlier ones at the same parity.
                evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddMask).toChar()
                oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[i].code) and 0xff
            }
        }
        // Interned and cached, so later calls with the same slot return the same instance without
        // unmasking again.
        decodedStrings[index] = String(chars).intern()
        return decodedStrings[index]!!
    }

    /**
     * Fixed lookup for the masked first character's low byte; the input is always 0..255, so only
     * 255 reaches the else branch.
     */
    private fun decodeOffset(value: Int): Int = when (value) {
        0 -> 9; 1 -> 81; 2 -> 200; 3 -> 116; 4 -> 236; 5 -> 61; 6 -> 30; 7 -> 229; 8 -> 217; 9 -> 16
        10 -> 91; 11 -> 239; 12 -> 18; 13 -> 161; 14 -> 207; 15 -> 188; 16 -> 109; 17 -> 157; 18 -> 124; 19 -> 12
        20 -> 182; 21 -> 97; 22 -> 107; 23 -> 35; 24 -> 156; 25 -> 254; 26 -> 114; 27 -> 8; 28 -> 214; 29 -> 29
        30 -> 73; 31 -> 89; 32 -> 234; 33 -> 221; 34 -> 250; 35 -> 150; 36 -> 6; 37 -> 146; 38 -> 195; 39 -> 92
        40 -> 249; 41 -> 140; 42 -> 52; 43 -> 7; 44 -> 87; 45 -> 127; 46 -> 43; 47 -> 64; 48 -> 149; 49 -> 220
        50 -> 177; 51 -> 139; 52 -> 209; 53 -> 158; 54 -> 28; 55 -> 186; 56 -> 40; 57 -> 25; 58 -> 138; 59 -> 183
        60 -> 167; 61 -> 99; 62 -> 106; 63 -> 103; 64 -> 148; 65 -> 120; 66 -> 231; 67 -> 244; 68 -> 123; 69 -> 58
        70 -> 57; 71 -> 82; 72 -> 59; 73 -> 71; 74 -> 194; 75 -> 80; 76 -> 5; 77 -> 19; 78 -> 187; 79 -> 115
        80 -> 163; 81 -> 230; 82 -> 143; 83 -> 48; 84 -> 86; 85 -> 233; 86 -> 137; 87 -> 180; 88 -> 247; 89 -> 37
        90 -> 50; 91 -> 184; 92 -> 42; 93 -> 235; 94 -> 178; 95 -> 90; 96 -> 206; 97 -> 94; 98 -> 10; 99 -> 56
        100 -> 238; 101 -> 246; 102 -> 3; 103 -> 34; 104 -> 192; 105 -> 176; 106 -> 4; 107 -> 62; 108 -> 53; 109 -> 226
        110 -> 165; 111 -> 49; 112 -> 164; 113 -> 210; 114 -> 108; 115 -> 100; 116 -> 134; 117 -> 101; 118 -> 198; 119 -> 32
        120 -> 17; 121 -> 255; 122 -> 168; 123 -> 162; 124 -> 78; 125 -> 102; 126 -> 172; 127 -> 175; 128 -> 130; 129 -> 145
        130 -> 67; 131 -> 93; 132 -> 96; 133 -> 11; 134 -> 201; 135 -> 132; 136 -> 83; 137 -> 174; 138 -> 222; 139 -> 77
        140 -> 118; 141 -> 128; 142 -> 151; 143 -> 199; 144 -> 135; 145 -> 1; 146 -> 203; 147 -> 169; 148 -> 193; 149 -> 242
        150 -> 84; 151 -> 74; 152 -> 27; 153 -> 22; 154 -> 69; 155 -> 225; 156 -> 26; 157 -> 125; 158 -> 75; 159 -> 159
        160 -> 47; 161 -> 251; 162 -> 13; 163 -> 55; 164 -> 185; 165 -> 153; 166 -> 98; 167 -> 117; 168 -> 189; 169 -> 70
        170 -> 248; 171 -> 88; 172 -> 241; 173 -> 144; 174 -> 212; 175 -> 110; 176 -> 252; 177 -> 160; 178 -> 68; 179 -> 155
        180 -> 0; 181 -> 126; 182 -> 133; 183 -> 66; 184 -> 51; 185 -> 36; 186 -> 240; 187 -> 41; 188 -> 65; 189 -> 131
        190 -> 33; 191 -> 237; 192 -> 205; 193 -> 215; 194 -> 179; 195 -> 170; 196 -> 129; 197 -> 24; 198 -> 190; 199 -> 202
        200 -> 243; 201 -> 147; 202 -> 171; 203 -> 208; 204 -> 20; 205 -> 228; 206 -> 45; 207 -> 191; 208 -> 166; 209 -> 141
        210 -> 46; 211 -> 54; 212 -> 14; 213 -> 213; 214 -> 95; 215 -> 60; 216 -> 79; 217 -> 142; 218 -> 196; 219 -> 119
        220 -> 23; 221 -> 197; 222 -> 38; 223 -> 152; 224 -> 181; 225 -> 44; 226 -> 211; 227 -> 21; 228 -> 154; 229 -> 113
        230 -> 63; 231 -> 121; 232 -> 72; 233 -> 219; 234 -> 227; 235 -> 223; 236 -> 218; 237 -> 111; 238 -> 173; 239 -> 39
        240 -> 245; 241 -> 224; 242 -> 232; 243 -> 216; 244 -> 105; 245 -> 104; 246 -> 85; 247 -> 76; 248 -> 204; 249 -> 112
        250 -> 2; 251 -> 15; 252 -> 31; 253 -> 253; 254 -> 136
        else -> 122
    }
}
