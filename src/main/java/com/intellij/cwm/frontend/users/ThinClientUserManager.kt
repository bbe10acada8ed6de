package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

/**
 * Frontend side of the user manager: it mirrors the session's UserModel into the base
 * UserManager's collections and turns remote follow, stop-follow and retarget events into lead
 * changes and notifications. Shared companion state stateFlag steers many branches: guardCode is
 * nonzero only while stateFlag is 0, and startFollowing can raise stateFlag. bindWithModel must
 * run before any other method that reads model, because model is lateinit.
 */
internal class ThinClientUserManager(project: Project) : UserManager(project) {
    companion object {
        /**
         * Process-wide counter kept in the companion, so every instance shares it. Callers only
         * test it for zero or nonzero, and only startFollowing and setStateFlag change it.
         */
        private var stateFlag = 0

        // Encoded string table, filled when the class is loaded
        private val encryptedStrings: Array<String?>

        // Strings already decoded by decryptString
        private val decryptedStrings: Array<String?>

        /**
         * Used only for debug output. It is created at the end of init, after both string tables
         * are filled.
         */
        private val logger: Logger

        /**
         * Fills a 31-slot table from length-prefixed chunks. Each chunk is decoded with
         * decodeChunk using the current part's key, and the character after it gives the next
         * chunk's length. When the first part runs out, the loop switches once to the second part,
         * which has its own key and starting length. The loop ends when the second part runs out.
         */
        init {
            val strings = arrayOfNulls<String>(31)
            var count = 0
            var data = ""
            var length = data.length
            // The first chunk has no length prefix, so its length is fixed here; every later
            // length is read from the data.
            var chunkLength = 7
            var position = -1
            var key = 52
            var secondPart = false
            // Each chunk is prefixed with its length; the table is split over two parts with different keys
            while (true) {
                // Steps over the length character read on the previous pass. For the first chunk,
                // the starting position of -1 makes this step land on index 0.
                position++
                strings[count++] = decodeChunk(data.substring(position, position + chunkLength), key)
                position += chunkLength
                // If characters remain, the character at position gives the next chunk's length
                // through its char code.
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                // This flag limits the loop to exactly two parts: the first exhaustion switches
                // parts and the second one exits.
                if (secondPart) {
                    break
                }
                data = ""
                length = data.length
                chunkLength = 8
                position = -1
                key = 67
                secondPart = true
            }
            encryptedStrings = strings
            // Cache with the same 31 slots as encryptedStrings, filled lazily by decryptString.
            decryptedStrings = arrayOfNulls(31)
            logger = Logger.getInstance(ThinClientUserManager::class.java)
        }

        @JvmStatic
        fun setStateFlag(value: Int) {
            stateFlag = value
        }

        @JvmStatic
        fun getStateFlag(): Int {
            return stateFlag
        }


        /**
         * Returns 19 while stateFlag is 0 and 0 for any other value, and callers only compare it
         * with 0. For example, once startFollowing raises stateFlag to 1, guardCode reads 0 and
         * the guarded branches in bindWithModel and jumpTo are skipped.
         */
        @JvmStatic
        val guardCode: Int
            get() {
                when (stateFlag) {
                    0 -> return 19
                }
                return 0
            }

        /**
         * XORs each character with key xor a mask that cycles with period 7 over the character's
         * index, then interns the result. The do-while touches index 0 before checking the size,
         * so an empty chunk throws instead of returning an empty string.
         */
        private fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 114
                    1 -> 105
                    2 -> 5
                    3 -> 11
                    4 -> 82
                    5 -> 110
                    else -> 18
                }
                // XOR undoes itself, so running the same key and mask over the output gives back
                // the input.
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        /**
         * Derives a table slot from first and seed, decodes that entry on the first request and
         * caches it. Later calls for the same slot return the cached string without using second
         * at all. The slot must be below 31 and hold a non-null entry, otherwise this throws.
         */
        private fun decryptString(first: Int, second: Int, seed: Int): String {
            val index = (first xor seed xor 0xffffdbe2.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first encoded character selects a fixed offset from
                // a 256-case table. That offset is subtracted from both starting keys below.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 48
                    1 -> 50
                    2 -> 232
                    3 -> 125
                    4 -> 146
                    5 -> 191
                    6 -> 90
                    7 -> 181
                    8 -> 84
                    9 -> 23
                    10 -> 69
                    11 -> 174
                    12 -> 45
                    13 -> 73
                    14 -> 62
                    15 -> 78
                    16 -> 255
                    17 -> 177
                    18 -> 254
                    19 -> 121
                    20 -> 113
                    21 -> 89
                    22 -> 22
                    23 -> 162
                    24 -> 111
                    25 -> 114
                    26 -> 231
                    27 -> 15
                    28 -> 190
                    29 -> 4
                    30 -> 97
                    31 -> 133
                    32 -> 187
                    33 -> 129
                    34 -> 137
                    35 -> 229
                    36 -> 145
                    37 -> 235
                    38 -> 221
                    39 -> 88
                    40 -> 42
                    41 -> 169
                    42 -> 160
                    43 -> 92
                    44 -> 120
                    45 -> 185
                    46 -> 116
                    47 -> 30
                    48 -> 82
                    49 -> 12
                    50 -> 70
                    51 -> 196
                    52 -> 3
                    53 -> 33
                    54 -> 1
                    55 -> 43
                    56 -> 143
                    57 -> 85
                    58 -> 195
                    59 -> 253
                    60 -> 230
                    61 -> 211
                    62 -> 75
                    63 -> 182
                    64 -> 127
                    65 -> 200
                    66 -> 251
                    67 -> 32
                    68 -> 134
                    69 -> 100
                    70 -> 81
                    71 -> 109
                    72 -> 80
                    73 -> 140
                    74 -> 14
                    75 -> 213
                    76 -> 39
                    77 -> 228
                    78 -> 105
                    79 -> 236
                    80 -> 66
                    81 -> 27
                    82 -> 46
                    83 -> 225
                    84 -> 91
                    85 -> 157
                    86 -> 171
                    87 -> 9
                    88 -> 122
                    89 -> 233
                    90 -> 104
                    91 -> 189
                    92 -> 183
                    93 -> 10
                    94 -> 141
                    95 -> 214
                    96 -> 250
                    97 -> 106
                    98 -> 227
                    99 -> 67
                    100 -> 144
                    101 -> 178
                    102 -> 59
                    103 -> 61
                    104 -> 25
                    105 -> 179
                    106 -> 107
                    107 -> 149
                    108 -> 153
                    109 -> 252
                    110 -> 156
                    111 -> 184
                    112 -> 26
                    113 -> 117
                    114 -> 217
                    115 -> 49
                    116 -> 138
                    117 -> 139
                    118 -> 72
                    119 -> 65
                    120 -> 215
                    121 -> 99
                    122 -> 74
                    123 -> 247
                    124 -> 44
                    125 -> 93
                    126 -> 241
                    127 -> 202
                    128 -> 245
                    129 -> 13
                    130 -> 170
                    131 -> 197
                    132 -> 224
                    133 -> 248
                    134 -> 17
                    135 -> 94
                    136 -> 249
                    137 -> 11
                    138 -> 41
                    139 -> 68
                    140 -> 63
                    141 -> 56
                    142 -> 208
                    143 -> 34
                    144 -> 31
                    145 -> 103
                    146 -> 16
                    147 -> 180
                    148 -> 101
                    149 -> 130
                    150 -> 47
                    151 -> 201
                    152 -> 222
                    153 -> 240
                    154 -> 239
                    155 -> 168
                    156 -> 193
                    157 -> 36
                    158 -> 18
                    159 -> 21
                    160 -> 115
                    161 -> 152
                    162 -> 242
                    163 -> 95
                    164 -> 135
                    165 -> 37
                    166 -> 209
                    167 -> 176
                    168 -> 64
                    169 -> 166
                    170 -> 238
                    171 -> 219
                    172 -> 5
                    173 -> 147
                    174 -> 29
                    175 -> 102
                    176 -> 124
                    177 -> 246
                    178 -> 54
                    179 -> 175
                    180 -> 20
                    181 -> 2
                    182 -> 154
                    183 -> 159
                    184 -> 28
                    185 -> 52
                    186 -> 123
                    187 -> 132
                    188 -> 206
                    189 -> 188
                    190 -> 148
                    191 -> 158
                    192 -> 128
                    193 -> 0
                    194 -> 203
                    195 -> 173
                    196 -> 164
                    197 -> 167
                    198 -> 86
                    199 -> 216
                    200 -> 226
                    201 -> 119
                    202 -> 57
                    203 -> 60
                    204 -> 83
                    205 -> 24
                    206 -> 6
                    207 -> 198
                    208 -> 19
                    209 -> 110
                    210 -> 163
                    211 -> 207
                    212 -> 87
                    213 -> 71
                    214 -> 55
                    215 -> 126
                    216 -> 186
                    217 -> 136
                    218 -> 172
                    219 -> 204
                    220 -> 79
                    221 -> 131
                    222 -> 234
                    223 -> 8
                    224 -> 35
                    225 -> 98
                    226 -> 53
                    227 -> 150
                    228 -> 96
                    229 -> 194
                    230 -> 161
                    231 -> 243
                    232 -> 223
                    233 -> 76
                    234 -> 218
                    235 -> 210
                    236 -> 58
                    237 -> 237
                    238 -> 108
                    239 -> 77
                    240 -> 199
                    241 -> 155
                    242 -> 142
                    243 -> 212
                    244 -> 165
                    245 -> 40
                    246 -> 118
                    247 -> 7
                    248 -> 220
                    249 -> 38
                    250 -> 244
                    251 -> 112
                    252 -> 51
                    253 -> 192
                    254 -> 205
                    else -> 151
                }
                // seed is XORed into second. The low byte gives the even-position key and the next
                // byte gives the odd-position key, each minus offset and wrapped into 0..255. For
                // example, a low byte of 10 with an offset of 20 gives -10, which becomes 246.
                val mixed = second xor seed
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate rolling keys fed by the decoded characters
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The cached value is interned. The !! on the return always holds, because this
                // branch has just filled the slot.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

    }

    /**
     * Set only by bindWithModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var model: UserModel
    /**
     * While stateFlag is 0, this is true only in a process that is not the controller. Once
     * stateFlag is nonzero, the result is reversed.
     */
    val cwmActionsAllowed: Boolean
        get() {
            val controller = FrontendProcessInfo.isController
            return if (stateFlag == 0) !controller else controller
        }

    /**
     * guard is read once on entry, so a stateFlag change during this call does not alter which
     * subscriptions are made. model is assigned before the views because their lambdas read it.
     * Every subscription ends with serviceLifetime.
     */
    internal fun bindWithModel(sessionModel: UserModel) {
        val guard = guardCode
        model = sessionModel

        // For each connectable user, flows the session's connected property into the entry's own
        // connected property for the entry's lifetime. Users with no properties in the model are
        // skipped, leaving their connected value unchanged.
        connectableUsers.view(serviceLifetime) { connectableUserLt, _: Int, connectableUser ->
            val properties = model.userProperties[connectableUser.user.userId] ?: return@view
            properties.connected.flowInto(connectableUserLt, connectableUser.connected)
        }

        // The users, followers, follow, request and stop-request subscriptions are made only when
        // stateFlag was 0 on entry.
        if (guard != 0) {
            // Each session user is registered under its entry's lifetime as a copy whose name has
            // disallowed characters removed.
            model.users.view(serviceLifetime) { lifetime, _, user ->
                registerUser(lifetime, sanitizeUser(user))
            }

            // A follower id with no matching entry in model.users throws through error, because
            // followersList holds full RdUserModel values. addUnique ties each follower to its
            // entry's lifetime.
            model.followers.view(serviceLifetime) { lifetime, _, userId ->
                val seed = 101881809964780L.toInt()
                val user = model.users[userId]
                    ?: error(decryptString(-890751720 - -8169, -890751720 - -11637, seed) + userId +
                        decryptString(-890751720 - -8198, 890751720 - 14154, seed))
                logger.debug {
                    decryptString(-890751720 - -8199, -890751720 - -13694, seed) + user.userId.clientIdValue +
                        decryptString(-890751720 - -8196, 890751720 + 5984, seed) + user.name
                }
                followersList.addUnique(lifetime, user)
            }

            // The lead becomes the followed user only when stateFlag is 0 and the id is non-null.
            // Otherwise the lead is cleared. An id missing from model.users also yields a null
            // lead. Only the debug message differs between the branches.
            model.follow.advise(serviceLifetime) { userId ->
                val seed = 40354826089230L.toInt()
                val flag = stateFlag
                if (flag != 0) {
                    logger.debug(decryptString(686675730 - 44570, 686675730 - 37402, seed) + userId, null)
                } else if (userId == null) {
                    logger.debug { decryptString(686675730 - 44563, -686675730 + 43125, seed) }
                } else {
                    logger.debug { decryptString(686675730 - 44570, 686675730 - 37402, seed) + userId }
                }
                leadProperty.value = if (flag != 0 || userId == null) null else model.users[userId]
            }

            // Requests fired locally by requestFollowing arrive inside the cookie scope and are
            // skipped here, so this client is never prompted about its own request. An unknown
            // user id throws. startFollowing is passed to the follow prompt as its callback.
            model.followingRequest.advise(serviceLifetime) { request ->
                if (UserRequestFollowingCookie.isLocalChange) return@advise
                val seed = 92718779665102L.toInt()
                val user = model.users[request.userId]
                    ?: error(decryptString(974374380 - 62642, -974374380 + 52218, seed) + request.userId +
                        decryptString(974374380 - 62641, 974374380 - 61567, seed))
                logger.debug {
                    decryptString(974374380 - 62648, -974243310 - 61295, seed) + user.userId.clientIdValue +
                        decryptString(974374380 - 62647, -974374380 + 61809, seed) + user.name
                }
                UserNotifications.askForFollowOtherUser(project, user, request.force) {
                    startFollowing(user)
                }
            }

            // Local stop requests are skipped the same way. The check throws IllegalStateException
            // unless the request targets this client's own user. It acts only while something is
            // being followed, then stops following and shows a notification.
            model.stopFollowingRequest.advise(serviceLifetime) { userId ->
                if (UserRequestFollowingCookie.isLocalChange) return@advise
                val seed = 79012434540645L.toInt()
                check(me.value?.userId == userId) { decryptString(2078770200 + 40836, -2078770200 - 39248, seed) }
                if (lead.value != null) {
                    logger.debug { decryptString(2078770200 + 40835, -2078770200 - 42185, seed) }
                    stopFollowing()
                    GuestNotifications.showFollowingStoppedNotification(project)
                }
            }
        }

        // The retarget notification is subscribed whatever the guard value, so it works even when
        // the guarded block was skipped.
        model.followingRetarget.advise(serviceLifetime) {
            UserNotifications.showFollowingRetargetNotification(project, it.fromUser, it.toUser)
        }

        // invokeLater defers enabling the session to a later event on the UI thread, after this
        // call has finished wiring the subscriptions.
        application.invokeLater {
            sessionEnabledProperty.set(true)
        }

        // When guard is 0, each call flips the bundle's toggle state.
        if (guard != 0) return
        CodeWithMeFrontendBundle.setToggleState(!CodeWithMeFrontendBundle.getToggleState())
    }

    /**
     * Returns a copy with the same id and color bucket, but with every match of the
     * disallowed-character regex removed from the name. A name made only of such characters
     * becomes empty.
     */
    private fun sanitizeUser(user: RdUserModel): RdUserModel {
        return RdUserModel(
            user.userId,
            user.name.replace(RdConstants.notAllowedNameCharactersRegex, ""),
            user.colorBucket,
        )
    }

    /**
     * Fires jumpTo with the user's id only while stateFlag is 0. Otherwise the call does nothing.
     */
    override fun jumpTo(user: RdUserModel) {
        val guard = guardCode
        if (guard != 0) {
            logger.debug {
                decryptString(-1825542960 - -16865, -1825542960 - -31551, 70499418731862L.toInt()) + user.userId
            }
        }
        if (guard == 0) return
        model.jumpTo.fire(user.userId)
    }


    /**
     * follow is set to the key whose user equals the given one. singleOrNull gives null when there
     * is no match or more than one, which clears the follow. recentLead gets a new Property
     * holding lead's current value. When the bundle toggle is active, stateFlag is incremented,
     * which turns guardCode to 0 for later calls.
     */
    fun startFollowing(user: RdUserModel) {
        model.follow.value = model.users.entries.singleOrNull { it.value == user }?.key
        recentLead = Property(lead.value)
        if (CodeWithMeFrontendBundle.isToggleActive()) {
            stateFlag++
        }
    }

    /**
     * Captures the lead before clearing follow, so recentLead keeps the user that was being
     * followed. follow is cleared only while stateFlag is 0.
     */
    fun stopFollowing() {
        val cursorBeforeStopFollowing = Property(lead.value)
        if (stateFlag == 0) {
            model.follow.value = null
        }
        recentLead = cursorBeforeStopFollowing
    }

    /**
     * The request is fired inside the cookie scope so that this client's own followingRequest
     * handler sees isLocalChange and ignores it. Nothing is fired when guardCode is 0.
     */
    fun requestFollowing(user: RdUserModel, force: Boolean) {
        UserRequestFollowingCookie.using {
            if (guardCode != 0) {
                model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
            }
        }
    }

    /**
     * Uses the same cookie scope as requestFollowing so the local stop handler ignores its own
     * request. Nothing is fired once stateFlag is nonzero.
     */
    fun requestStopFollowing(user: RdUserModel) {
        UserRequestFollowingCookie.using {
            if (stateFlag == 0) {
                model.stopFollowingRequest.fire(user.userId)
            }
        }
    }

    /**
     * Returns null when the id has no user in the session model.
     */
    fun getUserById(id: RdUserId): RdUserModel? {
        return model.users[id]
    }

    /**
     * Returns null when the session model has no properties for this user.
     */
    override fun getUserProperties(user: RdUserModel): RdUserProperties? {
        return model.userProperties[user.userId]
    }

    /**
     * Adds a separator and a kick action only when all of these hold: stateFlag is 0, an
     * unattended-host session exists, that session has a model, the model has a remote-control
     * session, and the user is not the host. Every other case returns the base actions unchanged.
     */
    override fun createUserActions(user: RdUserModel): List<AnAction> {
        val session = (if (stateFlag != 0) null else ThinClientUnattendedHostControlHost.getInstance().session.value)
            ?: return super.createUserActions(user)
        val backendModel = session.model ?: return super.createUserActions(user)
        val remoteControlSession = backendModel.session?.value
            ?: return super.createUserActions(user)
        if (user.isHost) return super.createUserActions(user)

        return super.createUserActions(user) + listOf(
            Separator(), createKickAction(remoteControlSession, user)
        )
    }

}
