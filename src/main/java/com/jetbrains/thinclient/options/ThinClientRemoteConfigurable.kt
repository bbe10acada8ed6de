/*
 * Shows a settings page whose real content lives on a remote backend inside the thin client's
 * Settings dialog. createComponent returns a spinning loading panel and registers a
 * ConfigurableModel in the settings session. requestContent and requestTopComponent then put empty
 * component models into that model; when the remote side fills them, the resulting views are
 * swapped into the loading panel or the top-component panel. isModified, apply and reset are
 * forwarded as signals on the model, and every subscription hangs on one nested lifetime that
 * disposeUIResources terminates. Views held in the shared direct-transfer cache are dropped only
 * when they are neither cached nor on screen, after which they can be requested again.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.Nullable

/**
 * Most getters answer straight from the ConfigurableInfo received from the remote side. overrideId
 * and overrideParentId change what getId and getParentId return, but the model is still registered
 * under configurableInfo.id.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {

  companion object {
    // Offset picked by the low byte of the first character of an encoded string.
    private val STRING_KEY_OFFSETS = intArrayOf(
      123, 215, 203, 186, 11, 154, 202, 104, 87, 188,
      243, 113, 234, 254, 2, 86, 127, 220, 6, 33,
      44, 255, 177, 82, 181, 52, 150, 99, 143, 174,
      62, 93, 198, 8, 16, 90, 75, 191, 109, 101,
      232, 35, 238, 110, 98, 213, 77, 25, 151, 241,
      197, 85, 60, 71, 196, 102, 206, 41, 219, 117,
      142, 194, 28, 148, 185, 67, 124, 108, 179, 27,
      1, 84, 57, 246, 235, 19, 200, 12, 163, 88,
      59, 135, 89, 76, 69, 251, 214, 24, 40, 111,
      207, 226, 156, 18, 38, 31, 56, 211, 138, 153,
      160, 118, 115, 128, 244, 228, 97, 64, 26, 240,
      51, 166, 227, 173, 223, 130, 119, 210, 222, 169,
      145, 66, 157, 79, 131, 21, 233, 45, 209, 147,
      155, 221, 165, 230, 164, 208, 23, 9, 20, 114,
      129, 122, 161, 91, 30, 189, 248, 7, 149, 50,
      132, 180, 92, 171, 192, 10, 43, 237, 139, 217,
      13, 121, 137, 195, 96, 249, 201, 231, 53, 14,
      152, 247, 68, 32, 83, 120, 112, 175, 199, 250,
      63, 242, 187, 0, 176, 81, 17, 172, 193, 74,
      216, 29, 252, 80, 229, 144, 134, 183, 125, 168,
      55, 225, 54, 42, 253, 136, 204, 65, 72, 140,
      107, 159, 105, 205, 236, 61, 224, 94, 146, 133,
      48, 162, 4, 22, 141, 15, 58, 167, 184, 103,
      116, 49, 190, 78, 3, 47, 95, 158, 182, 34,
      46, 36, 39, 37, 126, 106, 178, 73, 245, 70,
      5, 218, 239, 212, 170, 100
    )
    /**
     * Filled once when the companion is initialised and indexed by the slot that decryptString
     * computes.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Lazily filled cache with the same 27 slots as encryptedStrings; entries are never cleared.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)
    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Splits the packed tables into their length-prefixed parts and removes each table's XOR mask.
    private fun unpackStrings(): Array<String?> {
      val masks = intArrayOf(97, 9, 79, 113, 58, 123, 102)
      val result = arrayOfNulls<String>(27)
      var count = 0
      // Each triple holds the packed text, the length of its first part and a table key that is
      // combined with the rotating seven-entry masks.
      for ((packed, firstLength, tableKey) in listOf(Triple("", 15, 94), Triple("", 8, 101))) {
        var length = firstLength
        var index = 0
        while (true) {
          val chars = packed.substring(index, index + length).toCharArray()
          for (i in chars.indices) {
            // The mask index restarts at zero for every part, so each part is unmasked on its own.
            chars[i] = (chars[i].code xor (tableKey xor masks[i % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          index += length
          if (index >= packed.length) break
          // After the first part, each following part's length is stored as a single character
          // just before that part.
          length = packed[index].code
          index++
        }
      }
      return result
    }

    // Decodes the string in the slot selected by the arguments once and caches it.
    private fun decryptString(slotPart: Int, keyPart: Int, seed: Int): String {
      // The slot is the XOR of the two arguments and a constant, cut to 16 bits; only results in
      // 0..26 index the tables.
      val slot = (slotPart xor seed xor 0x7990) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The offset comes from the table, picked by the low byte of the first encoded character.
      val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
      val key = keyPart xor seed
      // Two 8-bit starting keys come from the low and high byte of the key minus the offset,
      // wrapped back into 0..255 when negative.
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within 8 bits and XORed with the decoded character, so each character depends on all
      // earlier ones of the same parity.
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

  /**
   * Nested under the settings manager's lifetime; every advise, disposable and model registration
   * below ends when this definition is terminated.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null
  /**
   * Evaluates to null for configurables that do not provide a top component, and keeps that first
   * result.
   */
  private val myTopComponentPanel = lazy {
    if (this.isAvailable()) {
      JPanel(BorderLayout())
    } else {
      null
    }
  }
  /**
   * Set by an ancestor listener so that disposeTopComponentIfPossible leaves a top component alone
   * while it is on screen.
   */
  private var isTopComponentPanelVisible: Boolean = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Stops tryToLinkRemoteTopComponentController from subscribing twice; it is cleared whenever a
   * new remote controller model may arrive.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false

  private var overriddenId: String? = null

  private var overriddenParentId: String? = null

  /**
   * Shared per-project cache of remote views; each entry carries a callback that tries to dispose
   * that view.
   */
  val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  private var markerText: String? = null

  /**
   * When the lifetime ends, this configurable's views are taken out of the shared cache so their
   * dispose callbacks no longer run against dead state.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(21433477, 21442168, 99845126190362L.toInt()) + id)
      myLoadingPanelContent?.let(directTransferComponentsCache::remove)
      myTopComponent?.let(directTransferComponentsCache::remove)
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * Returns a loading panel that spins until requestContent supplies the real view. This must run
   * before requestContent or requestTopComponent, which throw IllegalStateException while no model
   * exists.
   */
  override fun createComponent(): JComponent? {
    // Lets the protocol be pumped under the current modality, so messages from the backend can be
    // processed while the modal Settings dialog is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(2043180488, 2043180962, 85884209204317L.toInt())
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    // Tracks whether the loading panel is in a shown hierarchy; disposeContentComponentIfPossible
    // keeps content while this is true.
    loadingPanel.addAncestorListener(object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }

      override fun ancestorMoved(event: AncestorEvent?) {}
    })
    val topComponentPanel = if (this.isAvailable()) {
      myTopComponentPanel.value
    } else {
      null
    }
    topComponentPanel?.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        this@ThinClientRemoteConfigurable.isTopComponentPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        this@ThinClientRemoteConfigurable.isTopComponentPanelVisible = false
      }
    })

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Every change of the remote modified flag asks the Settings dialog to refresh, which makes it
    // call isModified again.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    // The model is registered under the remote id for as long as the Swing lifetime lives.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Does nothing if content was already requested and not yet disposed. The subscription is
   * attached before the model is published, so a reply arriving right after set is not missed.
   */
  internal fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) return

    val contentComponent = ConfigurableComponent()
    contentComponent.content.adviseOnce(mySwingComponentLifetime) { componentContentModel: ConfigurableComponentContent ->
      val component = if (componentContentModel is BeControlConfigurableComponentContent) {
        componentContentModel.beControl.getView(mySwingComponentLifetime)
      } else if (componentContentModel is EmptyConfigurableComponentContent) {
        createDefaultContent()
      } else {
        error(decryptString(1553965201, -1553987518, 37423604029715L.toInt()) + componentContentModel::class.java)
      }

      LOG.trace(decryptString(1553965200, 1553976467, 37423604029715L.toInt()) + id)
      // The view enters the cache before it is shown, with disposeContentComponentIfPossible as
      // its eviction callback.
      directTransferComponentsCache.putAsFirst(component, ::disposeContentComponentIfPossible)
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, component)
    }
    model.contentComponent.set(contentComponent)
  }

  /**
   * Same request pattern as requestContent. The top component and its controller model arrive on
   * separate signals in either order.
   */
  internal fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
      val component = it.getView(mySwingComponentLifetime)
      myTopComponent = component
      LOG.trace(decryptString(1060273294, 1060266313, 3252350485771L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(component, ::disposeTopComponentIfPossible)
      val panel = myTopComponentPanel.value
                  ?: throw IllegalStateException(decryptString(1060273293, 1060269719, 3252350485771L.toInt()))
      panel.add(component, decryptString(1060273298, -1060273802, 3252350485771L.toInt()))
      panel.revalidate()
    }
    // The controller model is only stored here; linking waits until getCenterComponent has also
    // supplied the local controller.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }
    model.topComponentModel.set(topComponentModel)
  }

  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(content, decryptString(-1771982933, -1771980682, 1200818869821L.toInt()))
    content.revalidate()
  }

  /**
   * Restarts the spinner so the panel can take new content after a later requestContent.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, the page is a centred message at a preferred size of 800×600. Otherwise it
   * shows a heading and one link per ConfigurableChild, inside a scroll pane without a horizontal
   * scrollbar.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val message = IdeBundle.message(decryptString(-824072178, -824058115, 41243746881945L.toInt()))
      panel.add(decryptString(-824072192, 824071652, 41243746881945L.toInt()), JLabel(message, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
    } else {
      panel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))

      val center = JPanel()
      center.layout = BoxLayout(center, BoxLayout.Y_AXIS)
      center.add(Box.createVerticalStrut(10))
      panel.add(center, decryptString(-824072192, 824071652, 41243746881945L.toInt()))
      for (child in children) {
        if (child !is ConfigurableChild) continue
        // Resolves the child id when the link is clicked and selects that page in the enclosing
        // SettingsEditor, found by walking up from the panel; unknown ids are only logged.
        val action = ActionListener {
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(project, child.id)

          if (configurable != null) {
            ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)?.select(configurable)
          } else {
            LOG.warn(decryptString(694583606, 694611555, 16089642105022L.toInt()) + child.id +
                     decryptString(694583607, 694605090, 16089642105022L.toInt()))
          }
        }
        val link = ActionLink(child.displayName, action)
        link.border = JBUI.Borders.empty(1, 17, 3, 1)
        center.add(link)
      }
      val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      return scrollPane
    }
    return panel
  }

  /**
   * Asks the remote side to re-check and returns whatever isModified holds at that moment, or
   * false before createComponent. A later change reaches the dialog through the update request
   * published in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value
           ?: false
  }

  override fun apply() {
    val model = myConfigurableModel ?: return
    model.apply?.fire(Unit)
  }

  /**
   * Reset is only sent once content has arrived, since there is no remote page to reset before
   * that.
   */
  override fun reset() {
    val model = myConfigurableModel ?: return
    if (model.contentComponent.value?.content?.valueOrNull != null) {
      model.reset?.fire(Unit)
    }
  }

  /**
   * Terminating runs the onTermination block in init and cancels every subscription made on this
   * lifetime.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child is wrapped together with this configurable; a null child returns this
   * configurable unchanged.
   */
  override fun addChild(@Nullable configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Linking is tried from here and from requestTopComponent, because either the local controller
   * or the remote model may come first.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value
           ?: throw IllegalStateException()
  }

  /**
   * Runs only once both sides exist and no link is active, then forwards the remote top-left
   * component (null clears it), progress and project flags to the local controller.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true
    remoteControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      val topLeftComponent = if (it != null) {
        it.getView(mySwingComponentLifetime)
      } else {
        null
      }
      localController.setLeftComponent(topLeftComponent)
    }
    remoteControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }
    remoteControllerModel.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * Eviction callback from the cache. Content still cached or still shown is kept; otherwise it is
   * removed, and the model's content slot is cleared so that requestContent asks the backend
   * again.
   */
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content) || isLoadingPanelVisible) {
      return
    }
    LOG.trace(decryptString(-860387279, -860361069, 15650000466349L.toInt()) + this.id)
    myLoadingPanel?.let(::removeLoadedContent)
    myLoadingPanelContent = null
    myConfigurableModel?.let {
      it.contentComponent.set(null)
    }
  }

  /**
   * Same rule for the top component. Clearing the link flag lets the controller model that comes
   * with a re-requested top component be linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent) || isTopComponentPanelVisible) {
      return
    }
    LOG.trace(decryptString(-1571816933, 1571837492, 61373510812550L.toInt()) + this.id)
    myTopComponent?.let { topComponent ->
      myTopComponentPanel.value?.remove(topComponent)
    }
    myTopComponent = null
    myConfigurableModel?.let { it.topComponentModel.set(null) }
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * Project-level exactly when the remote info names a project; getProject resolves that id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(markerText: String?) {
    this.markerText = markerText
  }

  /**
   * Matches only on exact equality of class names, so a supertype or interface of the remote class
   * yields false.
   */
  override fun <T : Any> tryToCast(targetClass: Class<T>): Boolean {
    return configurableInfo.className == targetClass.name
  }
}
