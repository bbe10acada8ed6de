/*
 * Converts a Swing JComboBox into a remote UI model control and keeps the two in step for the
 * given lifetime. convert picks the editable or non-editable builder and copies the enabled flag.
 * It registers default property tracking and maps one tracked named client property onto the
 * control's validation result. Both builders render the combo's items through its own cell
 * renderer and convert the rendered components. Remote selections are written back to the Swing
 * selectedIndex between the optional before/after hooks of TrackOptions, and the companion object
 * supplies the property keys and values through a lazily filled string cache.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/**
 * Generic over the combo's item type T, so one converter handles both editable and non-editable
 * combos of any element type.
 */
class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
    /**
     * Returns either the built control or that control wrapped in an empty border, which is why
     * the declared result is the general BeControl.
     */
    override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // The editable/non-editable branch is taken once, when convert runs; both builders return
        // a type that carries enabled and validationResult, which the steps below need.
        val control: BeControlWithValidationOnProperty = if (!component.isEditable) {
            getNonEditable(component, lifetime, trackOptions)
        } else {
            getEditable(component, lifetime, trackOptions)
        }

        // Seeds the remote enabled flag from the current Swing state before any tracking is
        // registered.
        control.enabled.set(component.isEnabled)
        ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, control, lifetime)
        ComponentPropertiesTrackerUtil.trackComponentNamedProperty(
            component,
            decodeString(2010875940 - 31951, -2010875940 - -21468, 73467699723160L.toInt()),
            trackOptions,
            lifetime,
        ) {
            // Two recognised string values map to error and warning, and a null (cleared) property
            // maps to passed; any other value leaves the previous validation result in place,
            // because the when has no else branch.
            when (it) {
                decodeString(826691579, -826696744, 49159368982322L.toInt()) -> {
                    control.validationResult.set(ValidationResult(ValidationStates.validationError))
                }

                decodeString(826691572, -826686297, 49159368982322L.toInt()) -> {
                    control.validationResult.set(ValidationResult(ValidationStates.validationWarning))
                }

                null -> {
                    control.validationResult.set(ValidationResult(ValidationStates.validationPassed))
                }
            }
        }

        // The comparison with true means only a Boolean true adds the border; null, false or a
        // non-Boolean value returns the bare control.
        if (component.getClientProperty(
                decodeString(2010875940 - 31954, -2010875940 - -14458, 73467699723160L.toInt())
            ) == true
        )
            return withBorder(control, BeEmptyBorder())

        return control
    }

    /**
     * Builds an editor combo whose editor part is the converted Swing editor component with the
     * caller's full options; no list-data listener is registered here, so the item list is the
     * snapshot taken at conversion time.
     */
    private fun getEditable(
        component: JComboBox<T>,
        lifetime: Lifetime,
        trackOptions: TrackOptions,
    ): BeEditorComboBox {
        // Each item is rendered with isSelected and cellHasFocus both false into a fresh JList, so
        // every entry shows its unselected, unfocused look.
        val items = component.convertItems { value, index ->
            val comp =
                component.renderer.getListCellRendererComponent(
                    JList(),
                    value,
                    index,
                    false,
                    false,
                )

            // Item models get a new TrackOptions carrying only the caller's session and false, not
            // the caller's own options.
            comp.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
        }

        val control = BeEditorComboBox(component.editor.editorComponent.toBeModel(trackOptions, lifetime))
        control.values.addAll(items)

        control.validationStyle.set(ValidationStyle.Border)

        // Unlike the non-editable builder, every remote index change is written back without
        // checking modelChangeTrack and always targets this component, not a provided one.
        control.selectedIndex.change.advise(lifetime) { index ->
            trackOptions.beforeModelChange?.invoke()
            // JComboBox accepts -1 (clears the selection) up to size-1; any other index makes
            // Swing throw IllegalArgumentException inside this handler.
            component.selectedIndex = index
            trackOptions.afterModelChange?.invoke()
        }

        return control
    }

    private fun getNonEditable(
        component: JComboBox<T>,
        lifetime: Lifetime,
        trackOptions: TrackOptions,
    ): BeComboBox<BeControl> {
        // A local function so the initial build and the list-data listener's refresh convert items
        // the same way, with the same renderer call and reduced options.
        fun convertNonEditableItems() = component.convertItems { value, index ->
            val comp =
                component.renderer.getListCellRendererComponent(
                    JList(),
                    value,
                    index,
                    false,
                    false,
                )

            comp.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
        }

        // Kept as a var because refresh replaces it; the selection callback reads this captured
        // variable, so indexOf always searches the latest list.
        var items = convertNonEditableItems()

        // Falls back in order: the selected item; the first item when selectedIndex is -1 (nothing
        // selected, so getOrNull gives null); and for an empty model a renderer output for a null
        // value at index 0. Example: three items with selectedIndex -1 give items[0].
        val selected =
            items.getOrNull(component.selectedIndex) ?: items.firstOrNull() ?: component.renderer
                .getListCellRendererComponent(JList(), null, 0, false, false)
                .toBeModel(trackOptions, lifetime)

        return combobox(
            lifetime,
            items,
            selected,
            "",
            { selectedModel ->
                if (trackOptions.modelChangeTrack) {
                    trackOptions.beforeModelChange?.invoke()
                    // The provider may redirect the write to another JComboBox; if it is absent,
                    // returns null or returns a non-JComboBox, the converted component is used.
                    val component = (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*>) ?: component
                    // indexOf gives -1 when the chosen model equals nothing in the current list,
                    // such as the empty-model placeholder, and -1 clears the Swing selection.
                    component.selectedIndex = items.indexOf(selectedModel)
                    trackOptions.afterModelChange?.invoke()
                }
            },
            { it }
        ).apply {
            // Swing-side list changes are pushed to the remote control only when
            // componentChangeTrack is set.
            if (trackOptions.componentChangeTrack) {
                // All three events trigger the same full rebuild; the event's interval is ignored,
                // so any insert, removal or edit reconverts every item.
                val dataListener = object : ListDataListener {
                    override fun intervalAdded(e: ListDataEvent?) = refresh()
                    override fun intervalRemoved(e: ListDataEvent?) = refresh()
                    override fun contentsChanged(e: ListDataEvent?) = refresh()

                    // Rebuilds the remote item list from the Swing model
                    private fun refresh() {
                        // Reassigning the captured list keeps the selection callback's indexOf
                        // aligned with what the remote side now shows.
                        items = convertNonEditableItems()
                        // Only the value list is replaced, by clearing and re-adding; the selected
                        // model set at build time is not changed by this method.
                        this@apply.values.clear()
                        this@apply.values.addAll(items)
                    }
                }
                // Adds the listener only while the lifetime is alive and removes it when the
                // lifetime ends, so the Swing model holds no listener after the control is gone.
                lifetime.bracketIfAlive({
                    component.model.addListDataListener(dataListener)
                }, {
                    component.model.removeListDataListener(dataListener)
                })
            }
        }
    }

    /**
     * Reads model.size once, then converts each element in index order, passing its index so the
     * renderer sees the same position as in a real list; an empty model yields an empty list.
     */
    private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> {
        val size = model.size
        var index = 0
        return buildList {
            while (index < size) {
                model.getElementAt(index).let {
                    add(itemConverter(it, index))
                }
                index++
            }
        }
    }

    private companion object {
        /**
         * Holds the packed entries filled by init; decodeString reads a slot here and caches the
         * result in decodedStrings at the same index.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Unpacks two segments of length-prefixed chunks, each XOR-masked with its own seed.
        init {
            // Eleven slots in all; count grows by one per unpacked chunk and indexes this array
            // directly.
            val strings = arrayOfNulls<String>(11)
            var count = 0
            var packed = ""
            // The first chunk's length comes from the tab character's code; each later length is
            // the character that follows the previous chunk.
            var chunkLength = '\t'.code
            var seed = 121
            var position = -1
            var secondSegment = false
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // The mask for each character combines the segment seed with one of seven
                    // chunkMask values, cycling every seven positions.
                    chars[index] = (chars[index].code xor (seed xor chunkMask(index % 7))).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < packed.length) {
                    chunkLength = packed[position].code
                    continue
                }
                // The loop runs over exactly two segments: after the first it resets state for the
                // second, and after the second it stops.
                if (secondSegment) break
                // The second segment restarts at its own start with a two-character first chunk
                // and its own seed.
                packed = ""
                chunkLength = 2
                seed = 23
                position = -1
                secondSegment = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(11)
        }

        /**
         * Supplies one value per position modulo 7; the else branch covers position 6, the only
         * value left.
         */
        private fun chunkMask(index: Int): Int = when (index) {
            0 -> 74
            1 -> 126
            2 -> 46
            3 -> 4
            4 -> 42
            5 -> 90
            else -> 101
        }

        // Decodes a packed string on first use and caches it.
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of id, seed and a constant XORed together, and must fall
            // within the 11 array slots.
            val slot = (id xor seed xor 0xfffff0ce.toInt()) and 0xffff
            // Each slot is decoded on its first request; later calls return the cached, interned
            // string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first packed character's low byte goes through the substitution table, and
                // the result is subtracted from both starting keys.
                val offset = substitution(chars[0].code and 0xff)
                val mixed = key xor seed
                // The subtraction can go negative, so 256 is added to keep the key in 0..255; for
                // example a low byte of 10 with an offset of 30 gives -20, then 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key starts from bits 8 to 15 of the mixed value instead of bits
                // 0 to 7.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, and each decoded character
                // feeds the next key of its parity, so characters must be processed in order.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 before mixing in the decoded character;
                        // for example a key of 1 becomes 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * Maps a byte value to another byte value; the caller masks its argument to 0..255, so the
         * else branch serves 255.
         */
        private fun substitution(index: Int): Int = when (index) {
            0 -> 228
            1 -> 57
            2 -> 194
            3 -> 230
            4 -> 188
            5 -> 88
            6 -> 155
            7 -> 158
            8 -> 1
            9 -> 24
            10 -> 248
            11 -> 45
            12 -> 105
            13 -> 197
            14 -> 255
            15 -> 59
            16 -> 16
            17 -> 61
            18 -> 17
            19 -> 209
            20 -> 231
            21 -> 63
            22 -> 164
            23 -> 177
            24 -> 94
            25 -> 4
            26 -> 130
            27 -> 43
            28 -> 179
            29 -> 41
            30 -> 183
            31 -> 40
            32 -> 214
            33 -> 2
            34 -> 58
            35 -> 34
            36 -> 186
            37 -> 193
            38 -> 121
            39 -> 5
            40 -> 225
            41 -> 198
            42 -> 145
            43 -> 137
            44 -> 46
            45 -> 142
            46 -> 27
            47 -> 54
            48 -> 189
            49 -> 181
            50 -> 154
            51 -> 51
            52 -> 77
            53 -> 250
            54 -> 123
            55 -> 244
            56 -> 124
            57 -> 221
            58 -> 232
            59 -> 48
            60 -> 199
            61 -> 101
            62 -> 56
            63 -> 30
            64 -> 18
            65 -> 14
            66 -> 172
            67 -> 170
            68 -> 115
            69 -> 93
            70 -> 64
            71 -> 91
            72 -> 126
            73 -> 235
            74 -> 247
            75 -> 73
            76 -> 187
            77 -> 192
            78 -> 202
            79 -> 111
            80 -> 117
            81 -> 165
            82 -> 216
            83 -> 19
            84 -> 81
            85 -> 237
            86 -> 159
            87 -> 68
            88 -> 55
            89 -> 166
            90 -> 167
            91 -> 120
            92 -> 25
            93 -> 143
            94 -> 80
            95 -> 220
            96 -> 119
            97 -> 6
            98 -> 7
            99 -> 70
            100 -> 98
            101 -> 35
            102 -> 141
            103 -> 175
            104 -> 100
            105 -> 125
            106 -> 241
            107 -> 176
            108 -> 161
            109 -> 116
            110 -> 103
            111 -> 156
            112 -> 171
            113 -> 238
            114 -> 10
            115 -> 206
            116 -> 92
            117 -> 211
            118 -> 146
            119 -> 144
            120 -> 113
            121 -> 150
            122 -> 178
            123 -> 15
            124 -> 69
            125 -> 223
            126 -> 140
            127 -> 163
            128 -> 213
            129 -> 149
            130 -> 191
            131 -> 210
            132 -> 75
            133 -> 148
            134 -> 127
            135 -> 207
            136 -> 8
            137 -> 128
            138 -> 0
            139 -> 217
            140 -> 109
            141 -> 89
            142 -> 168
            143 -> 12
            144 -> 201
            145 -> 85
            146 -> 29
            147 -> 131
            148 -> 44
            149 -> 107
            150 -> 82
            151 -> 28
            152 -> 108
            153 -> 240
            154 -> 9
            155 -> 62
            156 -> 71
            157 -> 11
            158 -> 174
            159 -> 173
            160 -> 204
            161 -> 212
            162 -> 42
            163 -> 79
            164 -> 222
            165 -> 76
            166 -> 21
            167 -> 53
            168 -> 236
            169 -> 104
            170 -> 78
            171 -> 3
            172 -> 253
            173 -> 152
            174 -> 86
            175 -> 66
            176 -> 153
            177 -> 114
            178 -> 245
            179 -> 38
            180 -> 84
            181 -> 169
            182 -> 138
            183 -> 32
            184 -> 139
            185 -> 50
            186 -> 33
            187 -> 251
            188 -> 96
            189 -> 162
            190 -> 157
            191 -> 122
            192 -> 74
            193 -> 234
            194 -> 243
            195 -> 185
            196 -> 195
            197 -> 31
            198 -> 252
            199 -> 239
            200 -> 246
            201 -> 133
            202 -> 182
            203 -> 36
            204 -> 196
            205 -> 87
            206 -> 26
            207 -> 180
            208 -> 102
            209 -> 147
            210 -> 136
            211 -> 215
            212 -> 242
            213 -> 229
            214 -> 205
            215 -> 218
            216 -> 129
            217 -> 254
            218 -> 99
            219 -> 132
            220 -> 200
            221 -> 118
            222 -> 110
            223 -> 224
            224 -> 95
            225 -> 249
            226 -> 60
            227 -> 72
            228 -> 227
            229 -> 184
            230 -> 226
            231 -> 134
            232 -> 112
            233 -> 190
            234 -> 13
            235 -> 233
            236 -> 97
            237 -> 203
            238 -> 65
            239 -> 47
            240 -> 37
            241 -> 135
            242 -> 20
            243 -> 22
            244 -> 39
            245 -> 160
            246 -> 219
            247 -> 90
            248 -> 49
            249 -> 23
            250 -> 67
            251 -> 151
            252 -> 106
            253 -> 83
            254 -> 52
            else -> 208
        }
    }
}
