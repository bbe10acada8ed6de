/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from a local
 * process. It shows the requester's pid and executable, offers an exclusive choice between a local
 * agent and a specified key file, offers an access-type combo box, and has a link that shows or
 * hides the process tree or command line. Every input is bound to `authDialogState`, but values
 * are written back only when `applyChangesToState` runs `DialogPanel.apply`. The shared
 * `commandLineVisible` property drives both the link text and the scroll pane's visibility. Every
 * visible string and layout constraint comes from `decrypt`, which decodes entries of the
 * companion's encoded table on demand.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * The constructor builds the whole UI. Nothing reaches `authDialogState` until
 * `applyChangesToState` is called.
 */
internal class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

    /**
     * Starts false, so the process text is hidden at first. The link flips it, and listeners on
     * the link and the scroll pane react to each change.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * Kept separately because the centre panel is a `BorderLayout` wrapper, while `apply` must be
     * called on the DSL panel itself.
     */
    private val dialogPanel: DialogPanel

    init {
        // The first value is the outer wrapper that gets shown; the second is the bound DSL panel.
        val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = dialogPanel
        setCenterPanel(panel)

        // `Long.toInt` keeps only the low 32 bits. The result is shared as the seed for the three
        // `decrypt` calls below.
        val seed = 65720308898024L.toInt()
        addCancelAction().setText(PlatformFrontendSplitBundle.message(decrypt(1280638998, -1280650369, seed)))
        addOkAction().setText(PlatformFrontendSplitBundle.message(decrypt(1280638993, -1280653091, seed)))
        setTitle(PlatformFrontendSplitBundle.message(decrypt(1280638992, -1280650531, seed)))
    }

    /**
     * Copies every bound component value into `authDialogState`: the key path text, the selected
     * `ForwardingType` and the chosen `ProvideAccessType`.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {
        val dialog = panel {
            row {
                label(PlatformFrontendSplitBundle.message(decrypt(-1905849354, -1905850713, 139824566145796L.toInt())))
            }

            // A nested panel with a vertical component gap of zero, so the pid and executable rows
            // sit tightly together.
            panel {
                val spacingConfiguration = object : IntelliJSpacingConfiguration() {
                    override val verticalComponentGap: Int = 0
                }
                customizeSpacingConfiguration(spacingConfiguration) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decrypt(-1719854733, 1719841192, 14553069027741L.toInt())))
                            .gap(RightGap.SMALL)
                        label("${requesterProcess.pid}")
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decrypt(1982838630, -1982854157, 8639491354511L.toInt())))
                            .gap(RightGap.SMALL)
                        label("${requesterProcess.executable}")
                    }
                }
            }

            // Grouping makes the two radio buttons exclusive. Each one carries its
            // `ForwardingType` value for the binding below.
            val buttonsGroupRef = buttonsGroup {
                row {
                    val seed = 27345030236807L.toInt()
                    radioButton(PlatformFrontendSplitBundle.message(decrypt(1026544236, -1026544379, seed)), ForwardingType.LocalAgent)
                        .gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp)
                        .applyToComponent { toolTipText = PlatformFrontendSplitBundle.message(decrypt(1324115416, -1324105658, 51667132480828L.toInt())) }
                }
                row {
                    val seed = 85150665159872L.toInt()
                    val specifiedRadio = radioButton(
                        PlatformFrontendSplitBundle.message(decrypt(1356442663, -1356437973, seed)),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)

                    // Any edit to the path selects the specified-key radio. Validation is skipped
                    // (returns null) while the other radio is selected, so a bad path only blocks
                    // the specified-key mode.
                    val textField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decrypt(1356442662, 1356456763, seed)))
                        .align(AlignX.FILL)
                        .onChanged { specifiedRadio.selected(true) }
                        .validationOnApply { field ->
                            if (!specifiedRadio.component.isSelected) return@validationOnApply null
                            val userInputPath = field.text
                            val autodetectedPath = authDialogState.connectionParams.autodetectedKeyPath
                            return@validationOnApply validateKeyPathInput(userInputPath, autodetectedPath)
                        }
                        .bindText(authDialogState.connectionParams::keyPath)

                    // Key path detection runs on the IO dispatcher inside the supplied scope, so
                    // cancelling that scope also cancels the detection.
                    coroutineScope.launch(Dispatchers.IO) {
                        keyPathDetection(authDialogState, textField)
                    }
                }
            }
            // Binds the selected radio to `connectionParams.forwardingType`. The class argument
            // tells the group the type of the radio values.
            buttonsGroupRef.bind(
                authDialogState.connectionParams::forwardingType.toMutableProperty(),
                ForwardingType::class.java,
            )

            row(PlatformFrontendSplitBundle.message(decrypt(-652914573, 652903555, 17455400011907L.toInt()))) {
                // Items appear in `ProvideAccessType` declaration order. `toNullableProperty`
                // adapts the non-null state property to the combo box's nullable item type.
                comboBox(ProvideAccessType.entries).align(AlignX.FILL)
                    .bindItem(authDialogState::provideAccessType.toNullableProperty())
            }
                .topGap(TopGap.SMALL)

            row {
                // The link text is set once from the current state and then refreshed on each
                // change, so it always names the action the next click performs.
                link(linkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }
                    .applyToComponent {
                        commandLineVisible.afterChange {
                            text = linkText()
                        }
                    }
            }
        }

        val layoutSeed = 75450798366486L.toInt()
        val panel = JPanel(BorderLayout())
        // The layout constraint for the form is itself a decoded string.
        panel.add(dialog, decrypt(-1107867667, 1107870603, layoutSeed))

        // With no process tree, the plain command line is shown word-wrapped with no horizontal
        // scroll bar. A tree is left unwrapped and may scroll horizontally.
        val verticalScrollBarRequired = requesterProcess.processTree == null
        val processText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
        val textArea = JTextArea(processText).apply {
            lineWrap = verticalScrollBarRequired
            wrapStyleWord = verticalScrollBarRequired
            // Five rows sets the text area's preferred height to five lines of text.
            rows = 5
            isEditable = false
        }
        val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
            // Ignored until the dialog window is showing. On a change it toggles visibility, then
            // resizes the window to its new preferred height while keeping the current width, so
            // the dialog grows or shrinks with the text.
            commandLineVisible.afterChange {
                val window = SwingUtilities.windowForComponent(this)
                if (window == null || !window.isShowing) return@afterChange

                isVisible = it
                revalidate()
                window.revalidate()
                val newHeight = window.getPreferredSize().height
                window.setSize(window.width, newHeight)
            }
            // Set explicitly because `afterChange` fires only on later changes, not for the
            // initial value.
            isVisible = commandLineVisible.get()

            horizontalScrollBarPolicy = if (verticalScrollBarRequired) {
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            } else {
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            }
            verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
        }
        panel.add(scrollPane, decrypt(-1107867677, 1107870641, layoutSeed))

        // Enforces a minimum width of 450 pixels for the whole content.
        panel.minimumSize = Dimension(450, -1)
        return panel to dialog
    }

    /**
     * Returns null to accept the path, or a `ValidationInfo` with a bundle message to reject it.
     * For an empty input with an autodetected path that exists on disk, the result is null.
     * Otherwise the user's own text is checked, so a typed path is accepted only if it exists, for
     * example an existing `/home/u/.ssh/id_ed25519`.
     */
    private fun validateKeyPathInput(
        userInputPath: String,
        autodetectedPath: String?,
    ): ValidationInfo? {
        val candidate = if (userInputPath.isEmpty() && autodetectedPath != null) {
            val fileExists = Path.of(autodetectedPath).exists()
            if (fileExists) {
                return null
            }
            userInputPath
        } else {
            userInputPath
        }
        val pathExists = Path.of(candidate).exists()
        return if (pathExists) {
            null
        } else {
            ValidationInfo(PlatformFrontendSplitBundle.message(decrypt(1090272634, 1090278669, 42072409351564L.toInt())))
        }
    }

    /**
     * Chooses between two messages based on the current visibility. It is called at link creation
     * and after every toggle.
     */
    private fun linkText() = when (commandLineVisible.get()) {
        false -> PlatformFrontendSplitBundle.message(decrypt(1081837058, -1081858999, 56975954288350L.toInt()))
        true -> PlatformFrontendSplitBundle.message(decrypt(1081837059, 1081847827, 56975954288350L.toInt()))
    }

    private companion object {
        /**
         * Seven values cycled by `j % 7` to mask each character in the init loop.
         */
        private val chunkPad = intArrayOf(24, 6, 78, 4, 25, 30, 80)

        /**
         * 256 entries indexed by the low byte of an encoded string's first char. The entry is the
         * shift subtracted from both starting keys in `decrypt`.
         */
        private val keyTable = intArrayOf(
            122, 109, 119, 151, 50, 103, 245, 76, 101, 18,
            34, 0, 63, 253, 57, 172, 193, 40, 19, 98,
            80, 28, 163, 178, 51, 99, 88, 42, 115, 147,
            222, 38, 39, 55, 227, 233, 252, 158, 35, 179,
            2, 84, 164, 93, 240, 249, 16, 123, 53, 236,
            202, 155, 238, 148, 94, 89, 60, 1, 78, 237,
            65, 153, 110, 30, 152, 143, 180, 46, 192, 181,
            196, 23, 96, 215, 224, 66, 186, 198, 107, 232,
            229, 190, 244, 159, 20, 166, 21, 209, 221, 168,
            95, 139, 248, 161, 83, 212, 203, 22, 92, 100,
            118, 44, 204, 56, 120, 62, 72, 6, 150, 36,
            218, 183, 194, 254, 31, 124, 137, 69, 112, 176,
            200, 174, 117, 247, 246, 201, 182, 195, 214, 132,
            86, 217, 133, 170, 207, 41, 251, 188, 114, 141,
            48, 173, 13, 85, 162, 177, 79, 235, 230, 10,
            210, 127, 242, 169, 87, 58, 165, 130, 68, 216,
            33, 138, 15, 243, 213, 154, 17, 24, 3, 239,
            167, 108, 206, 74, 128, 129, 220, 250, 113, 241,
            43, 131, 82, 184, 134, 11, 47, 140, 126, 223,
            104, 146, 226, 205, 125, 32, 157, 90, 171, 71,
            27, 149, 25, 73, 9, 49, 142, 77, 106, 29,
            160, 211, 26, 12, 14, 45, 175, 8, 4, 144,
            185, 197, 37, 208, 234, 75, 199, 54, 255, 97,
            59, 156, 111, 64, 136, 67, 105, 225, 228, 70,
            61, 135, 81, 91, 187, 5, 121, 102, 189, 231,
            7, 191, 52, 219, 145, 116,
        )

        /**
         * Both arrays have 35 slots. Decoded entries are filled in lazily, one slot per encoded
         * entry.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // The table is stored as two segments of length-prefixed chunks, each chunk xor-masked
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk's length is given directly. Each later length is read from the char
            // that follows the previous chunk.
            var chunkLength = 14
            var offset = -1
            var key = 106
            var secondSegment = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // The key stays fixed within a segment, while the pad value cycles every seven
                    // characters.
                    chars[j] = (chars[j].code xor (key xor chunkPad[j % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // When the first segment is used up, the loop reloads with the second segment's
                // data, length and key. After the second segment, it stops.
                if (secondSegment) {
                    break
                }
                secondSegment = true
                data = ""
                dataLength = data.length
                chunkLength = 57
                offset = -1
                key = 41
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(35)
        }

        // Decodes an entry of the encoded string table on first use and caches the result
        private fun decrypt(index: Int, key: Int, seed: Int): String {
            // Only the low 16 bits are kept. The result must fall in 0..34 to address a table
            // slot.
            val slot = (index xor seed xor 0xffff98fd.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = keyTable[chars[0].code and 0xff]
                // For example, if `mixed`'s low byte is 16 and `shift` is 40, then 16 - 40 = -24,
                // which wraps to 232, keeping both keys in the range 0..255.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate key chains. After each character, its key is
                // rotated right by three bits within a byte and XORed with the decoded char. For
                // example, 232 (11101000) rotates to 29 (00011101), so each output depends on the
                // earlier decoded characters of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for the same slot return this instance
                // without decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
