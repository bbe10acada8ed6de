/*
 * Keeps the server's list of forwarded ports, and only this class adds ports to that list or
 * removes them. Direct ports are checked against the current list and added at once. Reverse ports
 * are checked, then the controller session's users are asked over the protocol, and the port is
 * checked again before it is added. Every creating path requires the EDT and a true
 * portForwardingEnabled, so that flag must be set before any port is made. Removal marks a port
 * invalid before dropping it, and queries return copies or filtered lists. Log and error texts
 * come from a string table in the companion object, decoded per slot and cached.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Abstract, so subclasses reach the list only through the protected create methods and the public
 * removePort and getPorts; the list field itself is private.
 */
internal abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {

    /**
     * Starts false, so every create call throws until something sets this property to true; being
     * a Property, changes can also be observed.
     */
    val portForwardingEnabled = Property(false)

    /**
     * Element type is ForwardedPortImpl, which is what lets removePort cast a port it has found in
     * this list.
     */
    private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

    /**
     * Returns the same list instance as a read-only view, not a copy, so viewers see later adds
     * and removals; callers that iterate while ports change should use toList as the methods below
     * do.
     */
    internal val forwardedPorts: IViewableList<ForwardedPortImpl>
        get() = mutableForwardedPortsList

    @Deprecated(
        "Please use tryCreatePort() method instead.",
    )
    /**
     * Kept for older callers; turns the result-based createDirectPort into a returned port or a
     * thrown exception, even for reversed configurations, which are checked here only as direct
     * ones.
     */
    protected fun createPort(
        portNumber: Int,
        labels: Set<String>,
        configuration: PortConfiguration,
        presentation: PortPresentation
    ): ForwardedPort {
        val result = createDirectPort(portNumber, configuration, presentation, labels)
        if (result is PortForwardingResult.Success) return result.port
        // Success returned above, so any other result is an Error and the cast cannot fail.
        result as PortForwardingResult.Error
        when (result) {
            is PortForwardingResult.PortAlreadyForwarded -> {
                // Picks the conflict side by configuration: frontend ports for a per-client
                // reversed port, backend ports otherwise, so the exception carries the port
                // actually in the way.
                val conflictingPorts = if (configuration.isPerClientReversedForwardedPort) {
                    ForwardedPortsFilter.filterFrontendForwardedPorts(forwardedPorts, portNumber)
                } else {
                    ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
                }

                // single() requires exactly one conflicting port; zero or several make it throw
                // instead of PortAlreadyForwardedException.
                throw PortAlreadyForwardedException(result.message, conflictingPorts.single())
            }
            else -> error(result.message)
        }
    }

    /**
     * Adds a port at once with no user confirmation; validation failures come back as an error
     * result instead of an exception, while a wrong thread or disabled forwarding still throw.
     */
    protected fun createDirectPort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet(),
    ): PortForwardingResult {
        // Shared by every decodeString call in this method.
        val key = 268354609832L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

        // Validated against a snapshot copy of the list; a non-null result is the error to return
        // and nothing is added.
        ForwardedPortValidator.validatePort(
            ports = forwardedPorts.toList(),
            port = port
        )?.let { return it }

        // Logged before the add so the record shows the attempt even if a list viewer throws
        // during the add.
        logger.info(
            decodeString(2066580690 + 32324, -2066580690 + -(-30688).toChar().code, key) + portNumber +
                    decodeString(2066580690 + 32327, 2066580690 + (-12203).toChar().code, key) +
                    port.configuration::class.java.simpleName +
                    decodeString(2066580690 + 32326, -2066580690 + -(-5052).toChar().code, key) +
                    configuration.getMoniker() +
                    decodeString(2066580690 + 32329, -2066580690 + -(-20485).toChar().code, key) + labels
        )
        // Adding to the viewable list notifies its subscribers, so this is the moment the port
        // becomes visible to the rest of the program.
        mutableForwardedPortsList.add(port)

        logger.info(decodeString(2066580690 + 32328, -2066580690 + -(-3821).toChar().code, key) + portNumber)

        return PortForwardingResult.Success(port)
    }

    /**
     * Suspends while users are asked to confirm, so it can only be called from a coroutine; the
     * thread and enabled checks run once, before the first suspension.
     */
    protected suspend fun createReversePort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet(),
    ): PortForwardingResult {

        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

        // First check runs before asking, so users are never asked about a port that would be
        // rejected anyway.
        ForwardedPortValidator.validatePort(
            ports = forwardedPorts.toList(),
            port = port
        )?.let { return it }

        // A refusal is a normal result, DeclinedByUsers, not an exception, and leaves the list
        // unchanged.
        if (!isForwardingConfirmed(portNumber)) {
            return PortForwardingResult.DeclinedByUsers(portNumber)
        } else {
            // The list may have changed while the users were asked.
            ForwardedPortValidator.validatePort(ports = forwardedPorts.toList(), port = port)?.let { return it }
            // Added only after the second check, so a port forwarded by someone else while the
            // users answered cannot be added twice.
            mutableForwardedPortsList.add(port)
        }

        logger.info(decodeString(-1528276200 - 22237, -1528276200 - 14642, 27138370069903L.toInt()) + portNumber)

        return PortForwardingResult.Success(port)
    }

    /**
     * Plain read of the current flag, used by assertPortNotForwarded's sibling
     * assertPortForwardingEnabled.
     */
    val isPortForwardingEnabled get() = portForwardingEnabled.value

    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val key = 60518838997712L.toInt()
        logger.info(decodeString(-1545184230 - -(-26786).toChar().code, 1545184230 - 15662, key) + port.targetPortNumber)
        return if (mutableForwardedPortsList.contains(port)) {
            (port as ForwardedPortImpl).setValid(false)
            mutableForwardedPortsList.remove(port)
        } else {
            // Guarded so the message is only built when debug logging is on.
            if (logger.isDebugEnabled) {
                logger.debug(
                    decodeString(-1545184230 - -(-26783).toChar().code, 1545184230 - 30479, key) + port.targetPortNumber +
                            decodeString(-1545184230 - -(-26784).toChar().code, 1545184230 - (-29103).toChar().code, key)
                )
            }
            false
        }
    }

    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> {
        // Keeps list order and returns a new list; an unknown label gives an empty list.
        return forwardedPorts.mapNotNull { port ->
            port.takeIf { label in it.labels }
        }
    }

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> = forwardedPorts.toList()

    /**
     * Finds a port corresponding to the given parameters.
     */
    @RequiresEdt
    @Deprecated(
        "Please use getPorts() method instead or consider using methods from one of the dedicated " +
                "interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].",
    )
    /**
     * Looks only at DIRECT ports whose target number matches; reversed and exposed ports never
     * appear here.
     */
    fun getPorts(hostPortNumber: Int): List<ForwardedPort> =
        ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(forwardedPorts, PortDirectionType.DIRECT, hostPortNumber)

    /**
     * Throws IllegalArgumentException rather than IllegalStateException, which callers catching by
     * type must allow for.
     */
    private fun assertPortForwardingEnabled() {
        if (!isPortForwardingEnabled) {
            throw IllegalArgumentException(decodeString(335277060 - 20531, 335277060 + 1864, 103212694370941L.toInt()))
        }
    }

    /**
     * Gives a short text for the log in createDirectPort: the URL for an exposure, the type for
     * TCP forwarding; any other configuration makes logging throw.
     */
    private fun PortConfiguration.getMoniker(): String =
        when(val configuration = this) {
            is PortConfiguration.UrlExposure -> configuration.exposedUrl
            is PortConfiguration.TcpForwarding -> configuration.type.toString()
            else -> error(
                decodeString(
                    316009770 - (-10529).toChar().code,
                    -316009770 - -(-9659).toChar().code,
                    97045102032868L.toInt()
                ) + configuration::class.java
            )
        }

    /**
     * Range is checked first for every port, then the first branch whose configuration kind and
     * isPerClient flag both match decides the rest; a global port checked with isPerClient true
     * skips the first branch and falls through.
     */
    private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
        val key = 55209199151620L.toInt()
        check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
            decodeString(1689492300 + (-20386).toChar().code, 1689492300 + (-8017).toChar().code, key) +
                    port.targetPortNumber +
                    decodeString(1689492300 + (-20391).toChar().code, 1689492300 + (-29968).toChar().code, key)
        }

        val configuration = port.configuration

        if (configuration.isGlobalForwardedPort && !isPerClient) {
            // Conflicts are looked up among backend ports only.
            assertPortNotForwarded(port.targetPortNumber)
            return
        }

        if (configuration is PerClientTcpForwardingConfigurationImpl && isPerClient) {
            // Per-client ports also need their preferred number in range, as well as their target
            // number.
            assertPortNumber(configuration.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }

        if (configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient) {
            assertPortNumber(configuration.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }

        if (configuration.isExposedPort) {
            // Exposed ports need no further checks.
            return
        }

        // Reached for any configuration and flag pairing not handled above, failing with the
        // configuration's class name.
        error(
            decodeString(1689492300 + (-20392).toChar().code, 1689492300 + (-32484).toChar().code, key) +
                    (configuration::class).java.name
        )
    }

    /**
     * Throws IllegalStateException via error; for example a preferred number just past the range's
     * last value fails here.
     */
    private fun assertPortNumber(portNumber: Int) {
        if (portNumber !in PortForwardingConfiguration.validPortsRange) {
            error(decodeString(2116256220 + 28083, -2116256220 - 12803, 125982096985644L.toInt()) + portNumber)
        }
    }

    /**
     * Same range test as assertPortNumber, but check builds the message only when the test fails
     * and also names the range.
     */
    private fun assertPortNumberInRange(portNumber: Int) {
        val key = 58303693520568L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange) {
            decodeString(-487580400 - -(-32246).toChar().code, -487580400 - -(-21952).toChar().code, key) +
                    PortForwardingConfiguration.validPortsRange +
                    decodeString(-487580400 - -(-32243).toChar().code, 487580400 - 30283, key) + portNumber
        }
    }

    /**
     * Throws with the first matching backend port when several exist, so callers get one example
     * conflict, not all of them.
     */
    private fun assertPortNotForwarded(portNumber: Int) {
        val key = 88573375284850L.toInt()
        val alreadyForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)

        if (alreadyForwardedPorts.isNotEmpty()) {
            throw PortAlreadyForwardedException(
                decodeString(-1735235730 - -104, -1735235730 - -2542, key) + portNumber +
                        decodeString(-1735235730 - -103, -1735235730 - 26292, key),
                alreadyForwardedPorts.first()
            )
        }
    }

    /**
     * Fails at once with an error if no controller session exists, rather than treating that as a
     * refusal.
     */
    private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
        val key = 55077965125322L.toInt()
        val controllerSession = application.getControllerSessionOrNull()
            ?: error(decodeString(-695457420 - 29192, 695457420 + 29028, key) + portNumber)
        // Suspends until the remote side answers; its answer becomes the return value unchanged.
        val isConfirmed = controllerSession.protocol.portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)

        logger.info(
            decodeString(-695457420 - 29217, -695457420 - 28350, key) + portNumber +
                    decodeString(-695457420 - 29218, -695457420 - 19153, key) + isConfirmed
        )

        return isConfirmed
    }

    companion object {
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Unpacks the encoded string table; entries are decoded on demand by decodeString.
            val strings = arrayOfNulls<String>(36)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = '\u0006'.code
            var offset = -1
            var salt = 123
            var lastPart = false
            offset++
            var chunk = data.substring(offset, offset + chunkLength)
            while (true) {
                val chars = chunk.toCharArray()
                for (j in chars.indices) {
                    val mask = when (j % 7) {
                        0 -> 23; 1 -> 33; 2 -> 46; 3 -> 79; 4 -> 47; 5 -> 97; else -> 94
                    }
                    chars[j] = (chars[j].code xor (salt xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    salt = if (lastPart) 115 else 123
                } else if (!lastPart) {
                    data = ""
                    dataLength = "".length
                    chunkLength = '/'.code
                    offset = -1
                    salt = 115
                    lastPart = true
                } else {
                    break
                }
                offset++
                chunk = data.substring(offset, offset + chunkLength)
            }
            encodedStrings = strings
            // Cache of decoded texts, filled slot by slot by decodeString; both arrays have 36
            // slots, so every slot computed below must fall in 0..35.
            decodedStrings = arrayOfNulls(36)
        }

        private val logger = logger<PortForwardingManagerImpl>()

        /**
         * Maps id and key to a slot, returns the cached text if present, otherwise decodes the
         * stored entry, caches it and returns it; id, seed and key must be the matching triple or
         * the text comes out wrong.
         */
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // Masked to 16 bits, so only the low halves of id and key matter for the slot.
            val slot = (id xor key xor 0x61b9) and 0xffff
            decodedStrings[slot]?.let { return it }
            // The stored entry must exist for this slot, or the !! throws.
            val chars = encodedStrings[slot]!!.toCharArray()
            // The first character's low byte picks the shift used for both keys below.
            val shift = when (chars[0].code and 0xff) {
                0 -> 225; 1 -> 81; 2 -> 110; 3 -> 148; 4 -> 113; 5 -> 91; 6 -> 174; 7 -> 17
                8 -> 78; 9 -> 142; 10 -> 255; 11 -> 157; 12 -> 238; 13 -> 45; 14 -> 64; 15 -> 201
                16 -> 160; 17 -> 204; 18 -> 75; 19 -> 198; 20 -> 175; 21 -> 16; 22 -> 15; 23 -> 145
                24 -> 115; 25 -> 234; 26 -> 1; 27 -> 74; 28 -> 193; 29 -> 140; 30 -> 0; 31 -> 5
                32 -> 209; 33 -> 99; 34 -> 127; 35 -> 199; 36 -> 65; 37 -> 165; 38 -> 246; 39 -> 139
                40 -> 162; 41 -> 254; 42 -> 158; 43 -> 132; 44 -> 216; 45 -> 53; 46 -> 176; 47 -> 14
                48 -> 71; 49 -> 3; 50 -> 52; 51 -> 138; 52 -> 250; 53 -> 23; 54 -> 154; 55 -> 156
                56 -> 10; 57 -> 42; 58 -> 144; 59 -> 229; 60 -> 136; 61 -> 173; 62 -> 243; 63 -> 89
                64 -> 248; 65 -> 226; 66 -> 90; 67 -> 55; 68 -> 44; 69 -> 237; 70 -> 46; 71 -> 108
                72 -> 210; 73 -> 195; 74 -> 101; 75 -> 59; 76 -> 247; 77 -> 119; 78 -> 208; 79 -> 82
                80 -> 43; 81 -> 206; 82 -> 27; 83 -> 212; 84 -> 22; 85 -> 128; 86 -> 220; 87 -> 147
                88 -> 95; 89 -> 166; 90 -> 240; 91 -> 7; 92 -> 76; 93 -> 56; 94 -> 87; 95 -> 79
                96 -> 94; 97 -> 107; 98 -> 221; 99 -> 86; 100 -> 155; 101 -> 196; 102 -> 151; 103 -> 253
                104 -> 230; 105 -> 98; 106 -> 223; 107 -> 70; 108 -> 105; 109 -> 203; 110 -> 164; 111 -> 39
                112 -> 215; 113 -> 84; 114 -> 149; 115 -> 124; 116 -> 111; 117 -> 62; 118 -> 118; 119 -> 241
                120 -> 28; 121 -> 249; 122 -> 34; 123 -> 12; 124 -> 109; 125 -> 96; 126 -> 252; 127 -> 190
                128 -> 38; 129 -> 9; 130 -> 177; 131 -> 180; 132 -> 236; 133 -> 205; 134 -> 11; 135 -> 169
                136 -> 33; 137 -> 217; 138 -> 61; 139 -> 24; 140 -> 30; 141 -> 92; 142 -> 67; 143 -> 13
                144 -> 25; 145 -> 131; 146 -> 192; 147 -> 88; 148 -> 186; 149 -> 143; 150 -> 189; 151 -> 48
                152 -> 133; 153 -> 137; 154 -> 222; 155 -> 126; 156 -> 235; 157 -> 227; 158 -> 146; 159 -> 172
                160 -> 20; 161 -> 19; 162 -> 51; 163 -> 47; 164 -> 37; 165 -> 135; 166 -> 80; 167 -> 245
                168 -> 116; 169 -> 171; 170 -> 85; 171 -> 77; 172 -> 35; 173 -> 187; 174 -> 163; 175 -> 122
                176 -> 57; 177 -> 218; 178 -> 103; 179 -> 2; 180 -> 170; 181 -> 4; 182 -> 231; 183 -> 83
                184 -> 153; 185 -> 251; 186 -> 121; 187 -> 29; 188 -> 8; 189 -> 185; 190 -> 6; 191 -> 102
                192 -> 181; 193 -> 211; 194 -> 178; 195 -> 18; 196 -> 168; 197 -> 200; 198 -> 40; 199 -> 114
                200 -> 179; 201 -> 60; 202 -> 49; 203 -> 73; 204 -> 58; 205 -> 242; 206 -> 54; 207 -> 26
                208 -> 104; 209 -> 224; 210 -> 141; 211 -> 129; 212 -> 191; 213 -> 100; 214 -> 213; 215 -> 32
                216 -> 233; 217 -> 36; 218 -> 68; 219 -> 69; 220 -> 228; 221 -> 31; 222 -> 197; 223 -> 41
                224 -> 182; 225 -> 214; 226 -> 112; 227 -> 93; 228 -> 125; 229 -> 161; 230 -> 184; 231 -> 150
                232 -> 232; 233 -> 207; 234 -> 239; 235 -> 244; 236 -> 219; 237 -> 63; 238 -> 97; 239 -> 120
                240 -> 72; 241 -> 183; 242 -> 167; 243 -> 106; 244 -> 188; 245 -> 134; 246 -> 66; 247 -> 202
                248 -> 159; 249 -> 117; 250 -> 21; 251 -> 50; 252 -> 152; 253 -> 130; 254 -> 123
                else -> 194
            }
            val mixed = seed xor key
            // Low byte of seed xor key, minus shift, wrapped into 0..255: a low byte of 10 with
            // shift 30 gives 10 - 30 + 256 = 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // Same for the second byte, which drives odd positions.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys, so each position's key depends on
            // every earlier decoded character of the same parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by three then mixes in the decoded character:
                    // key 1 rotates to 32 before the xor.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interned and cached, so later calls for the same slot return the same instance
            // without decoding again.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
