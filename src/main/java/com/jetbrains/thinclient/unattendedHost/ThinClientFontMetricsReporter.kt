/*
 * Reports font metrics to a remote control session so that the other side can lay out text with
 * matching glyph widths. initialize subscribes to display, look-and-feel, color-scheme and
 * registry changes. Each of these rebuilds the full RemoteTextRenderingProperties through
 * updateFontMetrics and records the sent keys in sentMetricsKeys. onMisSizedTextRendering gathers
 * keys from the Graphics2D it receives into scheduledMetricsKeys and flushes them in one later EDT
 * task through sendMetricsIfNotYet, which skips keys already sent. Font names, UIManager keys,
 * registry keys and log texts all come from the companion object's string table through
 * decryptString.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import sun.java2d.SunGraphicsEnvironment
import javax.swing.SwingUtilities
import javax.swing.UIManager
import kotlin.math.roundToInt

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies font metrics and per-code-point widths for a given FontRenderContext, and
   * captureMetrics relies on it for every width it records.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * Only screenDevices is read from this. The cast throws at construction if the local graphics
   * environment is of another type.
   */
  private val graphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Holds the distinct, sorted horizontal scale factors of all screens. It starts empty, so
   * getTextRenderingProperties would capture no metrics until updateMonitorScales has run.
   */
  private val monitorScales = Property(emptyList<Double>())
  /**
   * Keys whose metrics the session already holds, either from the last full snapshot or from
   * on-demand sends. updateFontMetrics resets it to the snapshot's keys.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys waiting for the next flush. Whether it is empty decides if a new flush task must be
   * posted.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()


  /**
   * The scale list is filled before monitorScales is advised, so metrics built from it see the
   * current screens, and any later change of the list rebuilds every metric because each key
   * carries a monitor scale.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 82553521724922L.toInt()
    // Ends with the lifetime, so the message bus connection and both registry listeners detach
    // when the lifetime terminates.
    val disposable = lifetime.createNestedDisposable()

    // Display changes are moved to the EDT before the scale list is recomputed, so that the
    // monitorScales handlers run there too.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    updateMonitorScales()

    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    // A look-and-feel change can replace the UI and monospaced fonts and their hints, so the whole
    // snapshot is rebuilt.
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })
    // A color-scheme change can change the editor font family, sizes and sub-families, which feed
    // the Editor group.
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })

    // A change to either of the two registry values rebuilds the snapshot. invokeOnEdt keeps
    // updateFontMetrics on the EDT like the other triggers.
    Registry.get(decryptString(44694870 - 31755, -44694870 + 1351, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)

    Registry.get(decryptString(44694870 - 31756, -44694870 + 28329, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  /**
   * Does nothing unless a registry flag is on (default false). The font family is mapped to a
   * FontType through three names, and any other family is ignored. The key is built from style,
   * size, the device's scaleX and the graphics' antialiasing and fractional-metrics hints, in the
   * same shape captureMetrics produces.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 27617378601847L.toInt()
    if (!Registry.`is`(
        decryptString(-738841590 - 54341, -738841590 - 45154, stringKey),
        false
      )
    ) return

    val font = g.font
    val family = font.family ?: return
    val fontType = when (family) {
      decryptString(-738841590 - 54287, 738841590 + 59232, stringKey) -> FontType.Monospaced
      decryptString(-738841590 - 54288, 738841590 + 52287, stringKey) -> FontType.UI
      decryptString(-738841590 - 54290, -738972660 + 54717, stringKey) -> FontType.Editor
      else -> return
    }
    val key = FontMetricsKey(
      fontType,
      font.style,
      font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    )
    // This is computed before the add, so only the call that finds the batch empty posts a task.
    // Example: keys A, B, A arriving before the task runs post one task, with A and B in the
    // batch.
    var needsScheduling = scheduledMetricsKeys.isEmpty()
    // The key is already waiting in the batch, so there is nothing more to do.
    if (!scheduledMetricsKeys.add(key)) return

    if (needsScheduling) {
      // The whole batch is sent first and then cleared, so the next call after the flush starts a
      // new batch and posts a new task.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * sentMetricsKeys.add both tests and marks a key, so each key is sent at most once until
   * updateFontMetrics resets the set. Each new key's Font is rebuilt for its type, its protocol
   * values are turned back into AWT hints, and its metrics are captured. Every metric from one
   * call goes out in a single fire.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 79925864352323L.toInt()
    val additionalMetrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      if (!sentMetricsKeys.add(key)) {
        logger.debug {
          decryptString(-818007870 + 58884, -817876800 - 53860, stringKey) + key +
            decryptString(-818007870 + 58885, 818007870 - 63613, stringKey)
        }
        continue
      }

      // UI and Monospaced fonts are derived from UIManager fonts at the key's style and size.
      // Editor fonts are resolved through the global scheme's regular and bold sub-families.
      val font = when (key.fontType) {
        FontType.UI ->
          (UIManager.getFont(decryptString(-818007870 + 58889, 817876800 + 49572, stringKey))
            .deriveFont(key.style, key.fontSize))

        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(
            decryptString(-818007870 + 58890, -817876800 - 61379, stringKey),
            fontPreferences.regularSubFamily,
            fontPreferences.boldSubFamily,
            key.style,
            key.fontSize
          )
        }

        FontType.Monospaced ->
          UIManager.getFont(decryptString(-818007870 + 58886, 817876800 + 64701, stringKey))
            .deriveFont(key.style, key.fontSize)
      }
      // This is a uniform scale that mirrors the device transform the key was built from. Example:
      // monitorScale 1.5 gives a 1.5 by 1.5 transform.
      val transform = AffineTransform.getScaleInstance(
        key.monitorScale.toDouble(),
        key.monitorScale.toDouble()
      )
      val antialiasingHint = key.antiAliasing.toAwtHint()
      val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
      val data = captureMetrics(
        key.fontType,
        font, key.style, key.fontSize,
        transform, antialiasingHint, fractionalMetricsHint
      )
      logger.info(decryptString(-818007870 + 58887, -817876800 - 46374, stringKey) + key)
      additionalMetrics.add(data)
    }

    // No event is fired when every key in the batch had already been sent.
    if (additionalMetrics.isEmpty()) return

    session.additionalFontMetrics.fire(additionalMetrics)
  }

  /**
   * Only the horizontal scale of each screen's default configuration is read. Example: screens at
   * 2.0, 2.0 and 1.0 give [1.0, 2.0].
   */
  private fun updateMonitorScales() {
    val scales = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
    monitorScales.value = scales.distinct().sorted()
  }

  /**
   * Gated by a registry flag (default false). The session receives a fresh full snapshot, and
   * sentMetricsKeys is then replaced with exactly that snapshot's keys, so later on-demand sends
   * cover only keys outside it.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 7778690227116L.toInt()
    if (!Registry.`is`(
        decryptString(-504488430 + 26905, -504488430 + 29189, stringKey),
        false
      )
    ) return

    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)

    sentMetricsKeys.clear()
    sentMetricsKeys.addAll(textRenderingProperties.fontMetrics.map { it.key })
  }

  /**
   * Rounds 110% of the base size to a whole number. Example: 10 gives 11, 12 gives 13.2, then 13,
   * and 13 gives 14.3, then 14.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Gives six (size, style) pairs. Example: base 13 gives 14 plain, 13 bold, and 13, 12, 11 and 9
   * plain. Duplicates are not removed.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN, // e.g. 11 for 10px Plain
      baseUiFontSize to Font.BOLD,

      baseUiFontSize to Font.PLAIN,
      (baseUiFontSize - 1) to Font.PLAIN,
      (baseUiFontSize - 2) to Font.PLAIN,
      (baseUiFontSize - 4) to Font.PLAIN,
    )
  }

  /**
   * Builds a FontRenderContext from the transform and hints, records advances for code points 0 to
   * 127, and adds one CJK ideograph advance (U+4E00) and one Hangul syllable advance (U+AC00). The
   * key is rebuilt from the arguments, with the scale read back from transform.scaleX, so it
   * matches keys built from a device with the same values.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,

    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    val renderingContext = FontRenderContext(
      transform,
      antialiasingHint,
      fractionalMetricsHint
    )

    val fontMetrics = fontMetricsAccessor.getMetrics(font, renderingContext)
    // 256 / 2 gives 128 entries, with indices 0 to 127 used as code points.
    val characterAdvances = FloatArray(256 / 2) { c ->
      fontMetricsAccessor.codePointWidth(fontMetrics, c)
    }

    // Only Editor fonts are wrapped with a fallback, so the two sample glyphs are measured from
    // the font that would actually draw them.
    val cjkFont = if (fontType == FontType.Editor)
      UIUtil.getFontWithFallback(font) else font
    val cjkMetrics = fontMetricsAccessor.getMetrics(cjkFont, renderingContext)
    val cjkCharacterAdvance = fontMetricsAccessor.codePointWidth(cjkMetrics, 0x4E00)
    val koreanCharacterAdvance = fontMetricsAccessor.codePointWidth(cjkMetrics, 0xAC00)

    return FontMetrics(
      key = FontMetricsKey(
        fontType,
        fontStyle, fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint)
      ),
      characterAdvances = CharacterAdvances(
        characterAdvances,
        cjkCharacterAdvance,
        koreanCharacterAdvance
      )
    )
  }

  /**
   * Reads the UI and editor hints and logs them with the scales. It then captures three groups: UI
   * variants, editor sizes in four styles, and the monospaced font at its own size. Each group is
   * captured only when the font's name matches an expected name from the string table, and is
   * empty otherwise.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 103186039489915L.toInt()
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint

    val scales = monitorScales.value
    // The !! requires getKeyForCurrentScope to return a non-null antialiasing key for both scopes.
    val uiAntiAliasing = textAntiAliasingHintToLx(uiAntialiasingHint!!)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAntialiasingHint!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
    logger.info(
      decryptString(549838650 - 50533, -549838650 + 40000, stringKey) + uiAntiAliasing +
          decryptString(549838650 - 50536, -549838650 + 47679, stringKey) + uiFractionalMetrics +
          decryptString(549838650 - 50535, 549838650 - 46446, stringKey) + editorAntiAliasing +
          decryptString(549838650 - 50538, 549838650 - 28541, stringKey) + editorFractionalMetrics +
          decryptString(549838650 - 50537, -549838650 + 26224, stringKey) + scales
    )

    // Captures the metrics for every monitor scale, plus the UI/editor hint combinations that differ
    fun captureMetrics(
      fontType: FontType,
      font: Font,
      fontStyle: Int,
      fontSize: Float,
    ): List<FontMetrics> {
      val result = ArrayList<FontMetrics>()
      // Each scale gets one capture with the type's own hints, plus extra combinations. Example: a
      // UI font with differing fractional hints at two scales gives four entries, and a Monospaced
      // font always gets one entry per scale.
      for (scale in scales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        var antialiasingHint = if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint
        var fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
        // The this. qualifier selects the seven-argument member function, not this local function
        // of the same name.
        result.add(
          this.captureMetrics(
            fontType,
            font, fontStyle, fontSize, transform,
            antialiasingHint!!, fractionalMetricsHint,
          )
        )
        // UI fonts get UI antialiasing with the editor fractional hint. Editor fonts get both UI
        // hints when either editor hint differs from its UI counterpart.
        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
          (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint)
        ) {
          result.add(
            this.captureMetrics(
              fontType,
              font, fontStyle, fontSize, transform,
              uiAntialiasingHint!!,
              if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint,
            )
          )
        }
        // An Editor font whose two hints both differ gets a third entry, UI antialiasing with the
        // editor fractional hint, so it yields three entries per scale.
        if (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint &&
          editorFractionalMetricsHint != uiFractionalMetricsHint
        ) {
          result.add(
            this.captureMetrics(
              fontType,
              font, fontStyle, fontSize, transform,
              uiAntialiasingHint!!, editorFractionalMetricsHint,
            )
          )
        }
      }
      return result
    }


    // UI group: each of the six variants is captured at every scale. Example: two scales with
    // equal hints give 12 entries.
    var ideFont = UIManager.getFont(decryptString(549838650 - 50524, -549838650 + 24869, stringKey))
    var uiFontMetrics = if (ideFont.name == decryptString(549838650 - 50523, 549838650 - 45898, stringKey)) {
      val sizes = typicallyUsedFontVariants(ideFont.size2D)
      val protocolMetrics = sizes.flatMap { (fontSize, fontStyle) ->
        val font = ideFont.deriveFont(fontStyle, fontSize)
        captureMetrics(FontType.UI, font, fontStyle, fontSize)
      }

      logger.info(
        decryptString(549838650 - 50526, 549838650 - 43327, stringKey) + ideFont.name +
            decryptString(549838650 - 50525, 549838650 - 46693, stringKey) +
            protocolMetrics.map { it.key.fontSize }.distinct()
      )
      protocolMetrics
    } else {
      logger.info(decryptString(549838650 - 50528, 549838650 - 26352, stringKey))
      emptyList()
    }

    // Editor group: the set drops repeated sizes. Example: editor 13, UI 13 and AI panel 14 give
    // {13, 14}. Styles 0 to 3 are Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC.
    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorAndAiPanelFontFamilyName = editorFontPreferences.fontFamily
    val editorAndAiPanelFontMetrics =
      if (editorAndAiPanelFontFamilyName == decryptString(549838650 - 50529, -549838650 + 29136, stringKey)) {
        val editorFontSize =
          editorFontPreferences.getSize2D(editorAndAiPanelFontFamilyName)

        // Font sizes to capture: the editor font size, the UI font size and the AI panel default size

        val neededFontSizes = setOf(
          editorFontSize,
          ideFont.size2D,
          aiPanelDefaultFontSize(ideFont.size2D),
        )
        val regularSubFamily = editorFontPreferences.regularSubFamily
        val boldSubFamily = editorFontPreferences.boldSubFamily

        val protocolMetrics = neededFontSizes.flatMap { fontSize ->
          (0..3).flatMap { fontStyle ->
            val font = FontFamilyService.getFont(
              editorAndAiPanelFontFamilyName,
              regularSubFamily,
              boldSubFamily,
              fontStyle,
              fontSize,
            )

            captureMetrics(FontType.Editor, font, fontStyle, fontSize)
          }
        }

        logger.info(
          decryptString(549838650 - 50547, -549838650 + 25595, stringKey) + editorAndAiPanelFontFamilyName +
              decryptString(549838650 - 50550, -549838650 + 33031, stringKey) + neededFontSizes
        )

        protocolMetrics
      } else {
        logger.info(decryptString(549838650 - 50549, -549838650 + 43413, stringKey))
        emptyList()
      }

    // Monospaced group: only style 0 (plain) at the font's own size, per scale.
    var monoFont = UIManager.getFont(decryptString(549838650 - 50552, -549838650 + 33227, stringKey))
    var monoFontMetrics = run {
      val fontSize = monoFont.size2D
      val protocolMetrics = if (monoFont.name == decryptString(549838650 - 50551, 549838650 - 39409, stringKey)) {
        val protocolMetrics = captureMetrics(FontType.Monospaced, monoFont, 0, fontSize)
        logger.info(decryptString(549838650 - 50554, -549838650 + 25988, stringKey) + fontSize)
          protocolMetrics
        } else {
        logger.info(decryptString(549838650 - 50553, -549838650 + 42187, stringKey))
        emptyList()
      }

      protocolMetrics
    }

    // The concatenated list is what updateFontMetrics records in sentMetricsKeys.
    return RemoteTextRenderingProperties(
      uiAntiAliasing,
      uiFractionalMetrics,
      editorAntiAliasing,
      editorFractionalMetrics,
      fontMetrics = uiFontMetrics + editorAndAiPanelFontMetrics + monoFontMetrics,
    )
  }

  /**
   * Holds the string table and its decode cache, shared by every instance.
   */
  companion object {
    // Per-position masks used when unpacking the string table
    private val CHUNK_MASKS = intArrayOf(23, 75, 47, 40, 14, 34, 109)

    // Offsets selected by the first character of a string table entry
    private val KEY_OFFSETS = intArrayOf(
      116, 162, 42, 174, 221, 48, 136, 209, 179, 0,
      93, 57, 70, 245, 218, 239, 38, 237, 194, 159,
      47, 66, 61, 143, 45, 181, 228, 90, 73, 51,
      111, 96, 58, 94, 67, 107, 105, 99, 219, 117,
      226, 163, 100, 232, 7, 250, 192, 16, 137, 198,
      9, 141, 140, 230, 196, 165, 122, 167, 153, 188,
      31, 110, 168, 157, 88, 211, 84, 118, 26, 127,
      101, 132, 129, 113, 160, 82, 199, 121, 8, 154,
      238, 3, 187, 4, 233, 161, 29, 224, 77, 115,
      177, 83, 54, 155, 197, 234, 79, 253, 171, 175,
      1, 246, 11, 138, 156, 6, 244, 204, 91, 249,
      216, 172, 236, 229, 208, 34, 182, 173, 24, 158,
      240, 142, 17, 63, 223, 178, 20, 251, 18, 102,
      32, 191, 135, 247, 222, 74, 186, 185, 37, 215,
      120, 103, 95, 200, 25, 212, 64, 213, 164, 206,
      19, 201, 149, 242, 134, 190, 44, 23, 150, 108,
      5, 89, 72, 98, 2, 207, 68, 41, 22, 87,
      43, 248, 30, 97, 106, 112, 12, 217, 151, 180,
      152, 125, 131, 35, 21, 59, 144, 146, 176, 128,
      28, 46, 231, 205, 104, 13, 184, 133, 169, 53,
      33, 27, 220, 227, 92, 81, 10, 56, 36, 65,
      14, 76, 78, 50, 109, 119, 85, 49, 123, 126,
      69, 75, 195, 254, 124, 147, 189, 225, 145, 60,
      202, 241, 40, 210, 243, 52, 183, 139, 15, 148,
      39, 203, 235, 214, 252, 193, 170, 130, 114, 166,
      86, 71, 55, 80, 255, 62,
    )

    /**
     * Packed entries, 45 slots. decryptedStrings caches the decoded text for the same slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The table is filled in two passes, and the second starts at the slot count returned by the
     * first.
     */
    init {
      val strings = arrayOfNulls<String>(45)
      val count = unpackStrings("", 'F'.code, 101, strings, 0)
      unpackStrings("", 2, 88, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each of them
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // Each chunk is XORed with the key mixed with a positional mask that repeats every seven
        // characters. The character after a chunk gives the next chunk's length. The return value
        // is the next free slot.
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    // Decodes a string table entry on first use and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from the low 16 bits of index xor key xor a fixed constant, and it must
      // land within the 45 table slots.
      val slot = (index xor key xor 0xffffdcad.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The entry's first character selects an offset. The even-position key starts from the low
      // byte of seed xor key, and the odd-position key from its second byte. Each has the offset
      // subtracted and is wrapped into 0 to 255.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions keep separate running keys. After each character, its key is
      // rotated right by three within a byte and XORed with the decoded character, so each output
      // depends on every earlier character of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
