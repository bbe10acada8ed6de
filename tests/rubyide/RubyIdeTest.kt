/*
 * End-to-end tests of the Ruby IDE integration inside a simulated IDE, covering Rails and Puppet
 * project generation, the facet and source-root configurators, the empty-project wizard tab, a
 * startup activity, keymap patching, the welcome-screen listener, the feedback widget, ancestor
 * resolution and the trailing-space filter. Most tests create a fresh ideProject, run the
 * component under test, then assert on the files written, the module roots and the notifications
 * collected by notifications(project). The helpers generateRails and createPuppetModule hold the
 * shared setup. scriptHome fakes an SDK whose bin directory holds a shell script, so error paths
 * can be tested without real gems. System properties and extension points changed by a test are
 * restored through withProperty or finally blocks, and stale notifications are expired before each
 * test.
 */
package rubyide

import com.intellij.execution.impl.ModuleRunConfigurationManager
import com.intellij.lang.puppet.rubyShared.CreatePuppetModuleHelper
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ModuleRootModificationUtil
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.platform.DirectoryProjectConfigurator
import com.intellij.platform.ide.impl.feedback.PlatformFeedbackDialogs
import example.rubyide.ProjectScope
import example.rubyide.RubySdk
import example.rubyide.STUB_RUBY
import example.rubyide.addModule
import example.rubyide.directory
import example.rubyide.ideProject
import example.rubyide.instantiate
import example.rubyide.notifications
import example.rubyide.open
import example.rubyide.stripTrailingSpaces
import example.rubyide.tempTree
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.ruby.module.RubyEmptyWizardTab
import org.jetbrains.plugins.ruby.rails.RailsApiGenerator
import org.jetbrains.plugins.ruby.rails.RailsEngineGenerator
import org.jetbrains.plugins.ruby.rails.RailsProjectGenerator
import org.jetbrains.plugins.ruby.rails.RailsUtil
import org.jetbrains.plugins.ruby.rails.facet.versions.BaseRailsFacet
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyStripTrailingSpacesFilterFactory
import org.jetbrains.plugins.ruby.ruby.lang.parser.DeclaredAncestors
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolDataProvider
import org.jetbrains.plugins.ruby.ruby.model.cache.RubySymbolsCache
import org.jetbrains.plugins.ruby.settings.RubyMineWelcomeScreenListener
import org.jetbrains.plugins.ruby.survey.RubyMineFeedbackWidgetFactory
import org.jetbrains.plugins.ruby.version.management.VERSION_MANAGER_REFRESH_EP
import org.jetbrains.plugins.ruby.wizard.RubyEmptyWizardSettings
import org.jetbrains.plugins.ruby.wizard.RubyWizardSharedSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.event.MouseEvent
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JLabel
import javax.swing.JTextField

class RubyIdeTest {
  @BeforeEach
  fun expireOldNotifications() {
    java.awt.GraphicsEnvironment.isHeadless() // AWT settles its headless state before a test changes the property
    notifications(null).forEach { it.expire() }
  }

  /**
   * Sets a system property only for the duration of action, then restores the old value, or clears
   * the property if it had none, even when action throws.
   */
  private fun <T> withProperty(name: String, value: String, action: () -> T): T {
    val old = System.getProperty(name)
    System.setProperty(name, value)
    try {
      return action()
    }
    finally {
      if (old == null) System.clearProperty(name) else System.setProperty(name, old)
    }
  }

  /** The home of a Ruby SDK whose bin holds [script] (none if null) under the name [name]. */
  private fun scriptHome(name: String, script: String?): String {
    // The bin directory is always created, so with a null script the command is simply absent. The
    // returned path points to a ruby file under bin that this helper never writes unless name is
    // "ruby".
    val bin = tempTree("bin/").resolve("bin")
    // The script is made executable so that it can be launched as a command.
    script?.let { bin.resolve(name).apply { writeText(it); setExecutable(true) } }
    return bin.resolve("ruby").path
  }

  /**
   * Asks the shell whether the command resolves on PATH; exit status 0 means it was found. The
   * missing-tool assertions run only when this returns false.
   */
  private fun onPath(command: String) = ProcessBuilder("sh", "-c", "command -v $command").start().waitFor() == 0

  /**
   * Generates a Rails project into a new temp directory with the given generator, version and
   * options, opens the project, and returns the module, its notifications and the base directory.
   * With styleSetBefore, the Rails code style is applied to the project before generation.
   */
  private fun generateRails(version: String, options: String = "", styleSetBefore: Boolean = false, generator: RailsProjectGenerator = RailsProjectGenerator(),
                            sdkHome: String = STUB_RUBY): Triple<Module, List<Notification>, File> {
    val project = ideProject()
    val baseDir = directory(tempTree().path)
    // The module file is created inside the generated project's base directory.
    val module = ModuleManager.getInstance(project).newModule(baseDir.path + "/app.iml", "RUBY_MODULE")
    if (styleSetBefore) com.intellij.application.options.PredefinedCodeStyleUtil.setCodeStylesToProject(project,
      org.jetbrains.plugins.ruby.rails.codeStyle.getInstance())
    val settings = generator.createPeer().settings.apply {
      railsVersion = version
      additionalRailsOptions = options
      projectSdk = RubySdk("ruby", sdkHome)
    }
    generator.generateProject(project, baseDir, settings, module)
    project.open()
    return Triple(module, notifications(project), File(baseDir.path))
  }

  @Test
  fun `a new Rails project is generated by the SDK's rails, and Rails 8 suggests the Omakase code style, Rails 7 and skipped RuboCop do not`() {
    // The Rails version appears in the Gemfile's last line, in the module's user data and in the
    // Rails facet.
    val (module, shown, dir) = generateRails("8.0.1")
    assertEquals("gem \"rails\", \"~> 8.0.1\"", File(dir, "Gemfile").readLines().last())
    assertEquals("8.0.1", module.getUserData(RailsUtil.GENERATE_RAILS_VERSION))
    assertEquals("8.0.1", BaseRailsFacet.getInstance(module)!!.railsVersion)
    // One content entry results, with test as its only test source folder and exactly two excluded
    // folders.
    val entry = ModuleRootManager.getInstance(module).contentEntries.single()
    assertEquals(listOf("test"), entry.sourceFolders.filter { it.isTestSource }.map { it.file.name })
    assertEquals(2, entry.excludeFolderUrls.size)
    // The only notification belongs to the code-style group; firing its single action expires it
    // and applies the Rails code style to the project.
    val notification = shown.single()
    assertEquals(RailsProjectGenerator.CODE_STYLE_NOTIFICATION_GROUP, notification.groupId)
    Notification.fire(notification, notification.actions.single(), null)
    assertTrue(notification.isExpired)
    assertTrue(com.intellij.application.options.PredefinedCodeStyleUtil.isCodeStyleSet(module.project,
      org.jetbrains.plugins.ruby.rails.codeStyle.getInstance()))

    // Rails 7 gets no notification. With --skip-rubocop, Rails 8 gets none either, and the API
    // generator writes api_only and honours --skip-test.
    assertEquals(emptyList<Notification>(), generateRails("7.1.3").second)
    val (_, skipped, api) = generateRails("8.0.1", "--skip-test --skip-rubocop", generator = RailsApiGenerator())
    assertEquals(emptyList<Notification>(), skipped)
    assertTrue(File(api, "config/application.rb").readText().contains("config.api_only = true"))
    assertFalse(File(api, "test").exists())
    // An engine has app and lib but no config/environment.rb, and the engine.rb under
    // lib/<directory name> isolates its namespace.
    val engine = generateRails("7.1.3", generator = RailsEngineGenerator()).third
    assertEquals(listOf("app", "lib"), listOf("app", "config/environment.rb", "lib").filter { File(engine, it).exists() })
    assertTrue(File(engine, "lib/${engine.name}/engine.rb").readText().contains("isolate_namespace"))
    // A project that already uses the style gets no suggestion.
    assertEquals(emptyList<Notification>(), generateRails("8.0.1", styleSetBefore = true).second)
  }

  @Test
  fun `Rails generation errors - a missing rails is reported, a failing one shows its stderr`() {
    if (!onPath("rails")) {
      // With no rails script in the SDK's bin and none on PATH, the single notification offers an
      // install action.
      val missing = generateRails("7.1.3", sdkHome = scriptHome("rails", null)).second.single()
      assertEquals("Install rails", missing.actions.single().templatePresentation.text)
    }
    // The fake rails echoes its arguments to stderr and exits with 1. The resulting error
    // notification shows that stderr verbatim, so the expected content reveals that the generator
    // was called with "_7.1.3_ new .".
    val failed = generateRails("7.1.3", sdkHome = scriptHome("rails", "#!/bin/sh\necho \"unknown: $*\" >&2\nexit 1\n")).second.single()
    assertEquals(NotificationType.ERROR, failed.type)
    assertEquals("unknown: _7.1.3_ new .\n", failed.content)
  }

  @Test
  fun `opening a directory configures the Rails facet only for a Rails app`() {
    // Runs the Rails facet configurator on dir, optionally with an existing module, and checks
    // that the configurator reuses that module instead of adding a second one.
    fun open(dir: File, existing: Boolean): Pair<Module, Ref<Module>> {
      val project = ideProject()
      val first = if (existing) project.addModule("existing") else null
      val ref = Ref<Module>()
      instantiate<DirectoryProjectConfigurator>("org.jetbrains.plugins.ruby.rails.RailsFacetConfigurator")
        .configureProject(project, directory(dir.path), ref, false)
      val module = ModuleManager.getInstance(project).modules.single()
      if (first != null) assertEquals(first, module)
      return module to ref
    }
    // app/ together with config/environment.rb marks a Rails app: ref receives the module and the
    // facet is added. Without environment.rb no facet is added; with an existing module the facet
    // goes onto that module.
    val (railsModule, ref) = open(tempTree("app/", "config/environment.rb"), existing = false)
    assertEquals(railsModule, ref.get())
    assertNotNull(BaseRailsFacet.getInstance(railsModule))
    assertNull(BaseRailsFacet.getInstance(open(tempTree("app/", "lib/"), existing = false).first))
    assertNotNull(BaseRailsFacet.getInstance(open(tempTree("app/", "config/environment.rb"), existing = true).first))
  }

  @Test
  fun `test source roots are set up for Ruby modules and modules with a Ruby SDK once the project is initialized`() {
    // Configures source roots for a module of typeId, optionally with a Ruby SDK, and returns the
    // names of its test source folders once the project is initialized.
    fun testRoots(typeId: String, sdk: Boolean): List<String> {
      val project = ideProject()
      val dir = directory(tempTree("test/", "spec/", "lib/").path)
      val module = project.addModule("m", typeId)
      if (sdk) ModuleRootModificationUtil.updateModel(module) { it.sdk = RubySdk("ruby", null) }
      instantiate<DirectoryProjectConfigurator>("org.jetbrains.plugins.ruby.module.RubySourceRootsConfigurator")
        .configureProject(project, dir, Ref(module), false)
      // Nothing is set up before projectInitialized runs, so the module has no content entries
      // yet.
      assertEquals(0, ModuleRootManager.getInstance(module).contentEntries.size)
      StartupManager.getInstance(project).projectInitialized()
      return ModuleRootManager.getInstance(module).contentEntries.flatMap { it.sourceFolders.toList() }.filter { it.isTestSource }.map { it.file.name }
    }
    // A Ruby module gets test and spec as test roots even without an SDK, while a web module gets
    // them only with a Ruby SDK; lib is never a test root.
    assertEquals(listOf("test", "spec"), testRoots("RUBY_MODULE", sdk = false))
    assertEquals(listOf("test", "spec"), testRoots("WEB_MODULE", sdk = true))
    assertEquals(emptyList<String>(), testRoots("WEB_MODULE", sdk = false))
  }

  @Test
  fun `the empty project tab writes edits to both settings and validates them`() {
    example.ruby.RubyPlugin.load()
    val shared = RubyWizardSharedSettings().apply { projectName = "untitled"; projectLocation = "/tmp/untitled" }
    val local = RubyEmptyWizardSettings()
    val disposable = Disposer.newDisposable()
    val tab = RubyEmptyWizardTab(shared, local, disposable)
    val panel = tab.getMainPanel()
    // The panel's first two text fields are the name and the location, in that order.
    val (name, location) = panel.components.filterIsInstance<JTextField>()
    assertEquals(listOf("untitled", "/tmp/untitled"), listOf(name.text, location.text))
    // Each edit goes into both the shared and the local settings, as the next assertion checks.
    name.text = "blog"
    location.text = ""
    assertEquals(listOf("blog", "blog", "", ""), listOf(shared.projectName, local.projectName, shared.projectLocation, local.projectLocation))
    // Validation reports the empty location and then the missing SDK, in that order.
    assertEquals(listOf("Enter a project location", "Choose a Ruby SDK"), tab.validate().map { it.message })
    Disposer.dispose(disposable)
  }

  @Test
  fun `each live module gets its run-configuration manager`() {
    val project = ideProject()
    val live = project.addModule("app")
    // A module flagged as disposed must be skipped.
    val disposed = project.addModule("old").apply { this.disposed = true }
    // The activity is suspendable, so it runs under runBlocking. Only the live module requests a
    // service, and that service is the run-configuration manager.
    runBlocking { instantiate<ProjectActivity>("org.jetbrains.plugins.ruby.RubyModuleRunConfigurationProjectActivity").execute(project) }
    assertEquals(listOf("ModuleRunConfigurationManager"), live.requestedServices)
    assertEquals(emptyList<String>(), disposed.requestedServices)
    assertNotNull(ModuleRunConfigurationManager.getInstance(live))
  }

  @Test
  fun `the keymap patch moves Alt+Shift+N to GotoRelated and declines when headless`() {
    val className = "org.jetbrains.plugins.ruby.settings.RubyMineSettingsInitializerPatchKeymap"
    // When headless, creating the initializer throws ExtensionNotApplicableException, which tells
    // the platform to drop the extension.
    withProperty("java.awt.headless", "true") {
      assertThrows<ExtensionNotApplicableException> { instantiate<Any>(className) }
    }
    val keymap = KeymapManager.getInstance().getKeymap(KeymapManager.DEFAULT_IDEA_KEYMAP)!!
    val altShiftN = KeyboardShortcut(KeymapUtil.getKeyStroke("alt shift N")!!, null)
    // Alt+Shift+N is first bound to tasks.goto. The customizer must move it, leaving GotoRelated
    // with only this shortcut and tasks.goto with none.
    keymap.addShortcut("tasks.goto", altShiftN)
    withProperty("java.awt.headless", "false") {
      runBlocking { instantiate<ActionConfigurationCustomizer.AsyncLightCustomizeStrategy>(className).customize(object : ActionRuntimeRegistrar {}) }
    }
    assertEquals(listOf(altShiftN), keymap.getShortcuts("GotoRelated").toList())
    assertEquals(0, keymap.getShortcuts("tasks.goto").size)
  }

  @Test
  fun `the welcome screen refreshes the version managers once, when a project is open`() {
    // The latch lets the test wait for the first refresh, and the counter shows whether any more
    // followed.
    val refreshes = AtomicInteger()
    val refreshed = CountDownLatch(1)
    val refresh = Runnable { refreshes.incrementAndGet(); refreshed.countDown() }
    VERSION_MANAGER_REFRESH_EP.registerExtension(refresh)
    val project = ideProject()
    try {
      val listener = RubyMineWelcomeScreenListener()
      // Two displays with no open project: after 300 ms nothing must have been refreshed.
      listener.welcomeScreenDisplayed()
      listener.welcomeScreenDisplayed()
      Thread.sleep(300)
      assertEquals(0, refreshes.get())
      // Opening a project triggers the refresh. The extra 500 ms gives a duplicate time to appear,
      // yet the count must stay at 1 despite two displays.
      ProjectManager.getInstance().openProject(project)
      assertTrue(refreshed.await(5, TimeUnit.SECONDS))
      Thread.sleep(500)
      assertEquals(1, refreshes.get())
    }
    finally {
      // Removes the counting extension and closes the project whether or not the assertions
      // passed.
      VERSION_MANAGER_REFRESH_EP.unregisterExtension(refresh)
      ProjectManager.getInstance().closeProject(project)
    }
  }

  @Test
  fun `the feedback widget is offered on EAP builds only and a click opens the feedback dialog`() {
    val project = ideProject()
    val factory = RubyMineFeedbackWidgetFactory()
    // Availability follows the idea.is.eap property.
    withProperty("idea.is.eap", "false") { assertTrue(!factory.isAvailable(project)) }
    withProperty("idea.is.eap", "true") { assertTrue(factory.isAvailable(project)) }
    val presentation = factory.createPresentation(object : WidgetPresentationDataContext {
      override fun getProject() = project
    }, CoroutineScope(Dispatchers.Default)) as TextWidgetPresentation
    // The first value of the text flow is the widget's label.
    assertEquals("Send feedback", runBlocking { presentation.text().first() })
    // Counting the dialogs before the click isolates the one this click creates, which must be
    // shown.
    val before = PlatformFeedbackDialogs.getInstance().createdDialogs.size
    presentation.clickConsumer!!(MouseEvent(JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false))
    assertTrue(PlatformFeedbackDialogs.getInstance().createdDialogs.drop(before).single().isShown)
  }

  @Test
  fun `ancestors come in resolution order without duplicates, and cycles end`() {
    // Registers a DeclaredAncestors provider built from the declaration strings, maps each
    // declared name to its ancestors joined by spaces, and checks that the project's cache holds
    // ancestors for exactly those names. The provider is removed afterwards.
    fun ancestors(vararg declarations: String): Map<String, String> {
      val project = ideProject()
      val declared = DeclaredAncestors(declarations.toList())
      RubyContainerSymbolDataProvider.EP.registerExtension(declared)
      try {
        return declared.symbols.mapValues { (_, symbol) -> symbol.allAncestors(project, ProjectScope).toList().joinToString(" ") }
          .also { assertEquals(it.keys, RubySymbolsCache.getInstance(project, ProjectScope).allAncestors.keys.map { s -> s.qualifiedName }.toSet()) }
      }
      finally {
        RubyContainerSymbolDataProvider.EP.unregisterExtension(declared)
      }
    }
    val chain = ancestors("module:Kernel", "class:Object+Kernel", "module:M", "module:P", "module:E", "class:A<Object+M^P", "class:B<A+M*E")
    // No list has repeats: M appears once in B's list, although both A's and B's declarations name
    // it.
    assertEquals("P A M Object Kernel", chain["A"])
    assertEquals("B E P A M Object Kernel", chain["B"])
    assertEquals("C P M N", ancestors("module:M+N^P", "module:N", "module:P", "class:C+M+N")["C"])

    val project = ideProject()
    // Two classes that inherit from each other: the walk from A stops after "A B" instead of
    // looping, and the cache records no ancestors.
    val cycle = DeclaredAncestors(listOf("class:A<B", "class:B<A"))
    RubyContainerSymbolDataProvider.EP.registerExtension(cycle)
    try {
      assertEquals("A B", cycle.symbols.getValue("A").allAncestors(project, ProjectScope).toList().joinToString(" "))
      assertTrue(RubySymbolsCache.getInstance(project, ProjectScope).allAncestors.isEmpty())
    }
    finally {
      RubyContainerSymbolDataProvider.EP.unregisterExtension(cycle)
    }
  }

  @Test
  fun `trailing spaces stay in heredoc bodies only, and only Ruby files are filtered`() {
    // Trailing spaces are stripped from code lines, including a line that opens a heredoc, but
    // kept inside heredoc bodies for both the <<~ form and the quoted <<- form.
    val text = "x = 1  \ns = <<~EOS\n  kept  \nEOS\ny = <<-'SQL'  \n  select 1 \n  SQL\n"
    assertEquals("x = 1\ns = <<~EOS\n  kept  \nEOS\ny = <<-'SQL'\n  select 1 \n  SQL\n", stripTrailingSpaces(ideProject(), text))
    // A document manager whose files are never Ruby files makes the factory return no filter.
    val plainDocuments = object : com.intellij.psi.PsiDocumentManager() {
      override fun getPsiFile(document: com.intellij.openapi.editor.Document) = object : com.intellij.psi.PsiFile {}
    }
    val project = ideProject().apply { registerServiceInstance(com.intellij.psi.PsiDocumentManager::class.java, plainDocuments) }
    assertNull(RubyStripTrailingSpacesFilterFactory().createFilter(project, example.rubyide.TextDocument(text)))
  }

  /**
   * Creates the Puppet module user-ntp in a fresh temp root, giving the module an SDK at sdkHome
   * when it is not null. Returns the root, the project's notifications and the open files, with
   * paths relative to the root.
   */
  private fun createPuppetModule(sdkHome: String?): Triple<File, List<Notification>, List<String>> {
    val root = tempTree()
    val project = ideProject()
    val module = project.addModule("puppet", "RUBY_MODULE")
    if (sdkHome != null) ModuleRootModificationUtil.updateModel(module) { it.sdk = RubySdk("ruby", sdkHome) }
    CreatePuppetModuleHelper.createModule(module, directory(root.path), "user-ntp")
    // An empty invokeAndWait returns only after the events already queued on the Swing thread have
    // run, so files opened from there are visible.
    javax.swing.SwingUtilities.invokeAndWait {}
    return Triple(root, notifications(project), FileEditorManager.getInstance(project).openFiles.map { it.path.removePrefix(root.path + "/") })
  }

  @Test
  fun `a Puppet module is generated by the SDK's puppet gem and its metadata opened`() {
    val (root, shown, opened) = createPuppetModule(STUB_RUBY)
    // The module lands in ntp, and its metadata carries the full name user-ntp.
    assertTrue(File(root, "ntp/metadata.json").readText().contains("\"name\": \"user-ntp\""))
    assertTrue(File(root, "ntp/manifests/init.pp").isFile)
    assertEquals(listOf("ntp/metadata.json"), opened)
    assertEquals(emptyList<Notification>(), shown)
  }

  @Test
  fun `Puppet module errors - no SDK does nothing, a missing gem is reported, a failing generator shows its stderr`() {
    // Without an SDK, nothing is reported and no file is opened.
    val (_, noSdk, noSdkOpened) = createPuppetModule(null)
    assertEquals(emptyList<Notification>(), noSdk)
    assertEquals(emptyList<String>(), noSdkOpened)

    if (!onPath("puppet")) {
      // A missing puppet command produces a warning with an install action.
      val missing = createPuppetModule(scriptHome("puppet", null)).second.single()
      assertEquals(NotificationType.WARNING, missing.type)
      assertEquals("Install puppet", missing.actions.single().templatePresentation.text)
    }

    // The fake generator writes to stderr and exits with 3. The error notification in PUPPET_ERROR
    // wraps the stderr in pre, its title contains the exit code, and no file is opened.
    val (_, failed, failedOpened) = createPuppetModule(scriptHome("puppet", "#!/bin/sh\necho 'Error: no such module' >&2\nexit 3\n"))
    val error = failed.single()
    assertEquals("PUPPET_ERROR", error.groupId)
    assertEquals(NotificationType.ERROR, error.type)
    assertEquals("<pre>Error: no such module\n</pre>", error.content)
    assertTrue(error.title.contains("3"))
    assertEquals(emptyList<String>(), failedOpened)
    // The error is expired explicitly, so it is not left behind after this test.
    NotificationsManager.getNotificationsManager().expire(error)
  }
}
