/*
 * Mirrors backend command and undo activity to remote client sessions as patch items on each
 * session's patch engine. A command is reported in three steps: commandStarted pushes a start
 * descriptor, undoableActionAdded pushes one update per undoable action naming the files it
 * touches, and commandFinished pushes the group-id update and a finish descriptor and then closes
 * the engine's current session. Events from other projects are dropped. While backend-first undo
 * is switched on, events raised during an undo or redo are not reported. Labels and prefixes come
 * from a small string table that the companion builds once at class load and deciphers lazily, one
 * entry at a time.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.forEachSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Bound to one project: each reporting callback compares its project argument with the
 * constructor's project by equality and returns at once when they differ.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
    /**
     * Visits every remote session, even one whose engine has no current session, and pushes a
     * start descriptor. Its group id is a transparent marker while an undo-transparent action is
     * running and null otherwise. Its label is a table prefix plus the command name, or the prefix
     * alone when no name is set.
     */
    override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
        if (this.project != project) return
        if (isUndoRedoBackendFirstInProgress()) return

        val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
        withStartSession(decryptString(1893452760, 1893441655, 32184083392050L.toInt()) + commandName) { session ->
            val projectId = project.getOrCreateRdProjectId()
            val isUndoTransparent = CommandProcessor.getInstance().isUndoTransparentActionInProgress

            val cmdGroupId = if (isUndoTransparent) RdTrnspGroupId() else null

            pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart(
              decryptString(-1594456514, 1594444751, 94779743857628L.toInt()) + commandName,
              cmdGroupId,
              projectId
            )))
        }
    }

    override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
        if (this.project != project) return
        if (isUndoRedoBackendFirstInProgress()) return

        // Runs only for sessions whose engine already has a current session, and maps each
        // affected document to a per-session file id, dropping documents the undo manager cannot
        // map.
        withSession { session ->
            val affectedFiles = action.affectedDocuments?.mapNotNull { docRef ->
                getFileId(session, docRef)
            }?.toList()

            // A null document list is sent as null, while a list that maps to nothing, including
            // an empty one, skips the push, so an action over unmapped documents only reaches no
            // client.
            if (affectedFiles != null && affectedFiles.isEmpty()) return@withSession

            pushChange(session, RdCmdItem(RdPatchUndoableActionUpdate(
              type.toString(),
              affectedFiles,
              action.isGlobal,
              project.getOrCreateRdProjectId()
            )))
        }
    }

    /**
     * Closes the command for sessions with a current patch session: the update carrying the
     * command's group id goes first and the finish descriptor second, and withCloseSession closes
     * the engine session only after both are pushed.
     */
    override fun commandFinished(
        project: Project?,
        commandName: String?,
        commandGroupId: Any?,
        isTransparent: Boolean
    ) {
        if (this.project != project) return
        if (isUndoRedoBackendFirstInProgress()) return

        // Read from the command processor rather than taken from the commandName argument; it
        // names the session close, while the argument labels the update descriptor.
        val currentCommandName = CommandProcessor.getInstance().currentCommandName

        withCloseSession(decryptString(2136533189, -2136524334, 111447947904296L.toInt()) + currentCommandName) { session ->
            pushChange(session, RdCmdItem(RdPatchCmdDescriptorUpdate(
              decryptString(-43092367, 43112045, 107837995752341L.toInt()) + commandName,
              getGroupId(session, commandGroupId, isTransparent),
              project.getOrCreateRdProjectId()
            )))

            pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(
              project.getOrCreateRdProjectId()
            )))
        }
    }

    /**
     * Reports an undo or redo as a single start-and-finish pair whose group id carries the text
     * control and the direction. Because isBackendFirstUndoSupported returns false, this returns
     * at its second guard; it also skips events raised while the undo manager handles a frontend
     * request.
     */
    override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
        if (this.project != project) return
        if (!isBackendFirstUndoSupported()) return
        if (undoManager().isFrontendRequestProcessing) return

        val textControlId = (editor as? TextEditor)?.editor?.getTextControlId()
        // A file editor without a text control id is skipped; with no editor at all, the group id
        // is sent with a null text control.
        if (editor != null && textControlId == null) return

        val projectId = project.getOrCreateRdProjectId()
        // withStartSession runs its block undispatched and the block never suspends, so both
        // pushes happen before the following call, which passes an empty block only to close the
        // engine session.
        withStartSession(decryptString(-1018735075, 1018743317, 17621232073715L.toInt())) { session ->
            pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart(
              "",
              RdUndoGroupId(textControlId, isUndo),
              projectId
            )))
            pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(projectId)))
        }
        withCloseSession(decryptString(-1018735076, -1018724484, 17621232073715L.toInt())) {}
    }

    /**
     * Merger flushes are not reported to clients.
     */
    override fun commandMergerFlushed(project: Project?) {
    }

    /**
     * Delegates to the backend undo manager, which may return null for a document it cannot map
     * for this session; the caller drops those nulls.
     */
    private fun getFileId(session: ClientAppSession, docRef: DocumentReference) =
        undoManager().getFileId(session, docRef)

    /**
     * Maps a platform command group id to its wire form. Transparency wins over any id. The edit
     * and delete groups are matched by identity against the shared EditorActionUtil objects.
     * DocCommandGroupId is checked before Document, so it yields null. Strings and ints travel by
     * value, a document becomes a bound file id, and any other object yields null. Example:
     * commandGroupId 7 gives RdIntGroupId(7) when isTransparent is false and RdTrnspGroupId when
     * it is true.
     */
    private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? {
        if (isTransparent) return RdTrnspGroupId()

        if (commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP) return RdEdtGroupId()
        if (commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP) return RdDelGroupId()
        if (commandGroupId is DocCommandGroupId) return null

        if (commandGroupId is String) return RdStringGroupId(commandGroupId)
        if (commandGroupId is Int) return RdIntGroupId(commandGroupId)
        if (commandGroupId is Document) return getDocumentGroupId(session, commandGroupId)

        return null
    }

    /**
     * Null when the document has no backing file or binding the file to the session yields null;
     * the command then carries no group id.
     */
    private fun getDocumentGroupId(session: ClientAppSession, document: Document) =
        FileDocumentManager.getInstance().getFile(document)?.bind(session)?.let { RdDocGroupId(it) }

    /**
     * Passes isStart, so even sessions without a current patch session are visited. Block runs in
     * a coroutine on the session's patch engine host scope, with the EDT dispatcher and the
     * current ClientId context. CoroutineStart.UNDISPATCHED starts it on the calling thread, and
     * since block never suspends, it completes before this call returns.
     */
    private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) =
        withSession(isStart = true) { session ->
            val launchId = session.clientId
            val launchName = decryptString(1474218303, -1474207303, 45807300420825L.toInt()) + name +
                             decryptString(1474218302, 1474214466, 45807300420825L.toInt()) + launchId
            BackendPatchEngineHost.getInstance(session).scope.launch(
              Dispatchers.EDT + ClientId.coroutineContext(),
              CoroutineStart.UNDISPATCHED
            ) {
                block(session)
            }
        }

    /**
     * Runs block first and then closes the engine's current session, only for sessions that have
     * one. The close is named with a table prefix, the given name and the session's client id.
     */
    private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) =
        withSession { session ->
            block(session)

            with(session.getEngine()) {
                val launchId = session.clientId
                closeCurrentSession(decryptString(-1933936243, -1933938997, 18900217107573L.toInt()) + name +
                                    decryptString(-1933936244, -1933944071, 18900217107573L.toInt()) + launchId)
            }
        }

    /**
     * Iterates remote client sessions only. Unless isStart is set, a session whose engine has no
     * current patch session is skipped, so updates and finishes never land on a session that was
     * not started. The engine is cast to RdPatchEngine to read that state.
     */
    private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
        application.forEachSession(ClientKind.REMOTE) { session ->
            if (!isStart) {
                if ((session.getEngine() as RdPatchEngine).currentSession == null) return@forEachSession
            }

            block(session)

        }
    }

    private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
        // Appends the step to whatever change scope the session's engine currently holds; pushes
        // made within one block follow the order in which they are written.
        session.getEngine().currentChangeScope.pushChange(step)
    }

    /**
     * Returns false, so isUndoRedoBackendFirstInProgress reports false and undoRedoPerformed
     * returns early.
     */
    private fun isBackendFirstUndoSupported(): Boolean {
        return false
    }

    /**
     * Casts the project's undo manager; a manager of another type throws ClassCastException.
     */
    private fun undoManager() = UndoManager.getInstance(project) as BackendUndoManager

    /**
     * True only when backend-first undo is supported and the undo manager is undoing or redoing;
     * the callbacks use it to stay silent while history is being replayed.
     */
    private fun isUndoRedoBackendFirstInProgress(): Boolean {
        if (!isBackendFirstUndoSupported()) return false

        if (undoManager().isUndoInProgress) return true
        if (undoManager().isRedoInProgress) return true

        return false
    }

    companion object {
        /**
         * Packed strings indexed by decryptString, filled once by decodeSegment in init.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache parallel to encryptedStrings; a null slot means that entry has not been deciphered
         * yet.
         */
        private val decryptedStrings: Array<String?>
        private val BACKEND_COMMAND_PREFIX: String

        init {
            // Twenty slots shared by both segments.
            val strings = arrayOfNulls<String>(20)
            var count = 0
            // The returned count is the next free slot, so the second segment is appended after
            // the first.
            count = decodeSegment("", 7, 33, strings, count)
            decodeSegment("", 80, 84, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(20)
            // Must follow the two assignments above, because decryptString reads both tables.
            BACKEND_COMMAND_PREFIX = decryptString(-115225701, 115234612, 103680395290208L.toInt())
        }

        // Splits a packed segment into length-prefixed chunks and unmasks each of them into the string table
        private fun decodeSegment(segment: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk;
            // on later rounds that increment steps past the length character.
            var position = -1
            while (true) {
                position++
                val chars = segment.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with xorKey combined with a seven-slot cycle from
                    // chunkKey, which restarts at slot 0 for every chunk; for example, index 9
                    // uses slot 2.
                    chars[index] = (chars[index].code xor (xorKey xor chunkKey(index % 7))).toChar()
                    index++
                } while (index < chars.size)
                target[count++] = String(chars).intern()
                position += length
                // After a chunk, the character at position holds the next chunk's length, unless
                // the segment has ended. Example: with firstLength 3, characters 0 to 2 form the
                // first chunk, character 3 gives the next length n, and the next chunk spans
                // characters 4 to 3+n.
                if (position >= segment.length) return count
                length = segment[position].code
            }
        }

        /**
         * Seven-value mask cycle indexed by index % 7; slot 6 takes the else branch.
         */
        private fun chunkKey(slot: Int): Int = when (slot) {
            0 -> 2
            1 -> 17
            2 -> 48
            3 -> 3
            4 -> 89
            5 -> 121
            else -> 39
        }

        // Deciphers one entry of the string table once and caches the result
        private fun decryptString(selector: Int, seed: Int, key: Int): String {
            // The index is the low 16 bits of selector XOR key XOR a constant, and it must fall
            // inside the 20-slot table; otherwise the array access throws.
            val index = (selector xor key xor 0x6de8) and 0xffff
            // Deciphers the entry on its first request and caches the interned result, so later
            // calls for the same index return the cached string.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The shift is the substitution of the low byte of the first packed character.
                val shift = substitution(chars[0].code and 0xff)
                val mixed = seed xor key
                // Even positions start from the low byte of seed XOR key and odd positions from
                // its second byte, each reduced by shift and wrapped into 0..255. For example, a
                // low byte of 10 with shift 30 gives 10 - 30 + 256 = 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Each key update is an 8-bit rotate right by three, XORed with the
                        // character just deciphered, so every character depends on the previous
                        // one of the same parity. For example, key 1 rotates to 32 before the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        /**
         * Byte-wide substitution used to derive the starting shift. Inputs 0 to 254 have explicit
         * entries, and everything else, including 255, maps to the else value.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 251
            1 -> 66
            2 -> 228
            3 -> 60
            4 -> 238
            5 -> 205
            6 -> 201
            7 -> 189
            8 -> 246
            9 -> 162
            10 -> 20
            11 -> 230
            12 -> 74
            13 -> 146
            14 -> 179
            15 -> 151
            16 -> 127
            17 -> 2
            18 -> 109
            19 -> 149
            20 -> 9
            21 -> 241
            22 -> 42
            23 -> 242
            24 -> 34
            25 -> 180
            26 -> 26
            27 -> 82
            28 -> 93
            29 -> 78
            30 -> 204
            31 -> 114
            32 -> 136
            33 -> 243
            34 -> 152
            35 -> 105
            36 -> 248
            37 -> 140
            38 -> 232
            39 -> 191
            40 -> 108
            41 -> 163
            42 -> 203
            43 -> 61
            44 -> 129
            45 -> 252
            46 -> 229
            47 -> 244
            48 -> 147
            49 -> 57
            50 -> 89
            51 -> 134
            52 -> 193
            53 -> 83
            54 -> 94
            55 -> 95
            56 -> 84
            57 -> 43
            58 -> 186
            59 -> 200
            60 -> 130
            61 -> 245
            62 -> 215
            63 -> 115
            64 -> 92
            65 -> 35
            66 -> 160
            67 -> 33
            68 -> 224
            69 -> 38
            70 -> 185
            71 -> 214
            72 -> 209
            73 -> 110
            74 -> 69
            75 -> 239
            76 -> 177
            77 -> 75
            78 -> 128
            79 -> 87
            80 -> 234
            81 -> 199
            82 -> 17
            83 -> 10
            84 -> 158
            85 -> 174
            86 -> 64
            87 -> 88
            88 -> 188
            89 -> 63
            90 -> 102
            91 -> 235
            92 -> 168
            93 -> 237
            94 -> 120
            95 -> 23
            96 -> 170
            97 -> 250
            98 -> 166
            99 -> 32
            100 -> 0
            101 -> 19
            102 -> 123
            103 -> 254
            104 -> 218
            105 -> 72
            106 -> 135
            107 -> 154
            108 -> 181
            109 -> 164
            110 -> 28
            111 -> 126
            112 -> 80
            113 -> 59
            114 -> 137
            115 -> 76
            116 -> 37
            117 -> 207
            118 -> 47
            119 -> 113
            120 -> 22
            121 -> 65
            122 -> 16
            123 -> 231
            124 -> 132
            125 -> 213
            126 -> 195
            127 -> 138
            128 -> 187
            129 -> 223
            130 -> 247
            131 -> 52
            132 -> 21
            133 -> 106
            134 -> 7
            135 -> 99
            136 -> 197
            137 -> 48
            138 -> 97
            139 -> 70
            140 -> 217
            141 -> 86
            142 -> 5
            143 -> 144
            144 -> 12
            145 -> 141
            146 -> 222
            147 -> 68
            148 -> 8
            149 -> 233
            150 -> 225
            151 -> 131
            152 -> 31
            153 -> 153
            154 -> 121
            155 -> 46
            156 -> 176
            157 -> 190
            158 -> 54
            159 -> 116
            160 -> 62
            161 -> 1
            162 -> 155
            163 -> 206
            164 -> 67
            165 -> 3
            166 -> 183
            167 -> 133
            168 -> 145
            169 -> 216
            170 -> 124
            171 -> 103
            172 -> 58
            173 -> 45
            174 -> 196
            175 -> 249
            176 -> 49
            177 -> 192
            178 -> 27
            179 -> 159
            180 -> 11
            181 -> 119
            182 -> 36
            183 -> 91
            184 -> 150
            185 -> 100
            186 -> 98
            187 -> 202
            188 -> 111
            189 -> 156
            190 -> 73
            191 -> 56
            192 -> 171
            193 -> 172
            194 -> 184
            195 -> 219
            196 -> 77
            197 -> 79
            198 -> 50
            199 -> 90
            200 -> 30
            201 -> 101
            202 -> 236
            203 -> 143
            204 -> 15
            205 -> 210
            206 -> 148
            207 -> 44
            208 -> 104
            209 -> 211
            210 -> 212
            211 -> 125
            212 -> 227
            213 -> 55
            214 -> 220
            215 -> 226
            216 -> 169
            217 -> 255
            218 -> 122
            219 -> 253
            220 -> 4
            221 -> 221
            222 -> 41
            223 -> 165
            224 -> 53
            225 -> 29
            226 -> 6
            227 -> 198
            228 -> 25
            229 -> 71
            230 -> 14
            231 -> 240
            232 -> 167
            233 -> 96
            234 -> 24
            235 -> 175
            236 -> 117
            237 -> 118
            238 -> 39
            239 -> 208
            240 -> 112
            241 -> 173
            242 -> 40
            243 -> 81
            244 -> 85
            245 -> 161
            246 -> 178
            247 -> 182
            248 -> 139
            249 -> 142
            250 -> 13
            251 -> 51
            252 -> 18
            253 -> 157
            254 -> 107
            else -> 194
        }
    }
}
