// Host entries for the Ruby IDE parts: the Ruby IDE glue (new Rails projects, opening directories,
// the empty-project tab, startup activities, keymap, welcome screen, feedback widget, survey, what's new), the ancestors
// of classes and modules, heredocs and trailing spaces, and new Puppet modules.
package example.rubyide

import com.intellij.execution.impl.ModuleRunConfigurationManager
import com.intellij.ide.AppLifecycleListener
import com.intellij.lang.puppet.rubyShared.CreatePuppetModuleHelper
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.ModuleRootModificationUtil
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.platform.DirectoryProjectConfigurator
import com.intellij.platform.ide.impl.feedback.PlatformFeedbackDialogs
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import example.Job
import example.JobGroup
import example.ruby.HostProject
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
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.formatter.RubyStripTrailingSpacesFilterFactory
import org.jetbrains.plugins.ruby.ruby.lang.parser.DeclaredAncestors
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolDataProvider
import org.jetbrains.plugins.ruby.ruby.model.cache.RubySymbolsCache
import org.jetbrains.plugins.ruby.settings.RubyMineWelcomeScreenListener
import org.jetbrains.plugins.ruby.survey.RubyMineFeedbackWidgetFactory
import org.jetbrains.plugins.ruby.survey.RubySurveyNotificationActivity
import org.jetbrains.plugins.ruby.version.management.VERSION_MANAGER_REFRESH_EP
import org.jetbrains.plugins.ruby.whatsNew.RubyMineWhatsNewInVisionContentProvider
import org.jetbrains.plugins.ruby.wizard.RubyEmptyWizardSettings
import org.jetbrains.plugins.ruby.wizard.RubyWizardSharedSettings
import java.awt.GraphicsEnvironment
import java.awt.event.MouseEvent
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.SwingUtilities

/**
 * Most jobs build their project with ideProject(), drive one piece of the Ruby IDE glue, and print
 * what it changed. Several jobs create plug-in classes by name through instantiate().
 */
object RubyIdeJobs : JobGroup {
  override val jobs = listOf(
    Job("rails-new-project", "[rails|api|engine] VERSION [OPTION...] [--sdk-home RUBY]  generate a Rails project in a temp dir with the SDK's rails and open it") { args ->
      val (sdkHome, given) = sdkHomeOption(args)
      // The first argument is a kind only if it is one of the three words. For example, "7.1
      // --skip-test" has no kind, so 7.1 is the version, while "api 7.1" picks RailsApiGenerator.
      val kind = given.firstOrNull()?.takeIf { it in listOf("rails", "api", "engine") }
      val rest = if (kind == null) given else given.drop(1)
      // Both a null kind and "rails" fall to RailsProjectGenerator.
      val generator = when (kind) {
        "api" -> RailsApiGenerator()
        "engine" -> RailsEngineGenerator()
        else -> RailsProjectGenerator()
      }
      val project = ideProject()
      // tempTree creates an empty "blog/" directory in a new temp dir. directory() then finds it
      // in LocalFileSystem, or fails with an error.
      val baseDir = directory(tempTree("blog/").resolve("blog").path)
      // HostModuleManager names the module "blog" from the .iml file name and adds it to its list.
      val module = ModuleManager.getInstance(project).newModule(baseDir.path + "/blog.iml", "RUBY_MODULE")
      val peer = generator.createPeer()
      // A missing version becomes an empty string. The remaining words are joined with single
      // spaces, and the SDK's home is the --sdk-home value or STUB_RUBY.
      val settings = peer.settings.apply {
        railsVersion = rest.firstOrNull() ?: ""
        additionalRailsOptions = rest.drop(1).joinToString(" ")
        projectSdk = RubySdk("ruby-3.3", sdkHome)
      }
      // The logo prints as width×height, or null when there is none.
      println("${generator.name}: group ${generator.parentGroupName}, logo ${generator.logo?.let { "${it.iconWidth}x${it.iconHeight}" }}, peer preset to ${settings.projectType}")
      generator.generateProject(project, baseDir, settings, module)
      // The Rails version user data and the facet are read before open() and again after it, to
      // show what the startup step adds.
      println("module before opening: Rails version ${module.getUserData(RailsUtil.GENERATE_RAILS_VERSION)}, ${BaseRailsFacet.getInstance(module)}")
      project.open()
      println("generated: ${layout(File(baseDir.path)).ifEmpty { "nothing" }}")
      // The temp path is replaced with "<dir>" so the printed roots do not carry the random
      // directory name.
      println("module after opening: ${moduleRoots(module).replace(baseDir.path, "<dir>")}")
      val shown = notifications(project)
      println("notifications: ${shown.ifEmpty { "none" }}")
      // Only code-style notifications are acted on. Their first action is fired, then the Ruby
      // common settings and the expired flag are printed.
      for (notification in shown.filter { it.groupId == RailsProjectGenerator.CODE_STYLE_NOTIFICATION_GROUP }) {
        val action = notification.actions.first()
        Notification.fire(notification, action, null)
        println("after '${action.templatePresentation.text}': ${CodeStyleSettingsManager.getInstance(project).mainProjectCodeStyle.getCommonSettings(RubyLanguage)}, " +
                "notification expired ${notification.isExpired}")
      }
      // This removes the whole temp dir that tempTree made, the parent of blog.
      File(baseDir.path).parentFile.deleteRecursively()
    },
    Job("rails-facet", "[DIR]  open a directory: Rails facet if it holds a Rails app (no DIR: one temp dir with an app, one without)") { args ->
      val dirs = args.ifEmpty { listOf(tempTree("app/", "config/environment.rb").path, tempTree("lib/").path) }
      for (dir in dirs) {
        // Each directory gets its own project, so modules from one do not appear in the next.
        val project = ideProject()
        val moduleRef = Ref<Module>()
        // The configurator is created reflectively, so its private constructor is allowed. The Ref
        // reports the module the configurator sets, if any.
        instantiate<DirectoryProjectConfigurator>("org.jetbrains.plugins.ruby.rails.RailsFacetConfigurator")
          .configureProject(project, directory(dir), moduleRef, false)
        // single() requires the configurator to leave exactly one module in the manager; any other
        // count throws.
        val module = ModuleManager.getInstance(project).modules.single()
        println("$dir: module ${module.name} (ref ${moduleRef.get()?.name}), ${BaseRailsFacet.getInstance(module) ?: "no Rails facet"}")
      }
    },
    Job("ruby-source-roots", "ruby-module|ruby-sdk|plain [DIR]  open a directory with test/ and spec/: test roots of Ruby modules and modules with a Ruby SDK") { args ->
      val kind = args.firstOrNull() ?: "ruby-module"
      // The default directory holds test/, spec/ and lib/.
      val dir = directory(args.getOrNull(1) ?: tempTree("test/", "spec/", "lib/").path)
      val project = ideProject()
      // Only "ruby-module" gets RUBY_MODULE. "ruby-sdk" and "plain" get WEB_MODULE, and "ruby-sdk"
      // also gets a Ruby SDK with no home.
      val module = project.addModule(dir.name, if (kind == "ruby-module") "RUBY_MODULE" else "WEB_MODULE")
      if (kind == "ruby-sdk") ModuleRootModificationUtil.updateModel(module) { it.sdk = RubySdk("ruby-3.3", null) }
      val configurator = instantiate<DirectoryProjectConfigurator>("org.jetbrains.plugins.ruby.module.RubySourceRootsConfigurator")
      configurator.configureProject(project, dir, Ref(module), false)
      println("$kind: event thread required ${configurator.isEdtRequired}; before initialization: ${moduleRoots(module)}")
      // Roots are printed before and after projectInitialized to show which part of the setup
      // waits for startup.
      StartupManager.getInstance(project).projectInitialized()
      println("after initialization: ${moduleRoots(module)}")
    },
    Job("ruby-empty-wizard", "[NAME LOCATION [ruby-3.3]]  the empty Ruby project tab: type into its fields, pick the SDK; both settings and validation; shown with a display") { args ->
      example.ruby.RubyPlugin.load()
      // The SDK is added to the JDK table so the tab's SDK combo box can offer it.
      val sdks = listOf(RubySdk("ruby-3.3", "/usr/bin/ruby")).onEach { com.intellij.openapi.projectRoots.ProjectJdkTable.getInstance().addJdk(it) }
      val shared = RubyWizardSharedSettings().apply { projectName = "untitled"; projectLocation = "/tmp/untitled" }
      val local = RubyEmptyWizardSettings()
      val disposable = Disposer.newDisposable("wizard")
      val tab = RubyEmptyWizardTab(shared, local, disposable)
      val panel = tab.getMainPanel()
      // Fields are taken in the panel's component order. The first two arguments fill them in that
      // order, so a panel with fewer than two fields throws when given two arguments.
      val fields = panel.components.filterIsInstance<JTextField>()
      println("rows: ${panel.components.filterIsInstance<JLabel>().map { it.text }}, fields start as ${fields.map { it.text }}")
      args.take(2).forEachIndexed { i, text -> fields[i].text = text }
      // single() needs exactly one combo box on the panel. first{} throws if no listed SDK has the
      // given name.
      args.getOrNull(2)?.let { name -> panel.components.filterIsInstance<javax.swing.JComboBox<*>>().single().selectedItem = sdks.first { it.name == name } }
      // Both settings objects are printed to show which of them the typing and the SDK choice
      // reached.
      println("shared: ${shared.projectName} at ${shared.projectLocation}, sdk ${shared.projectSdk}; local: ${local.projectName} at ${local.projectLocation}, sdk ${local.sdk}")
      println("validation: ${tab.validate()}")
      // With a display, the frame owns the panel and the disposable stays alive. In a headless
      // run, it is disposed at once.
      if (!GraphicsEnvironment.isHeadless()) SwingUtilities.invokeAndWait {
        JFrame("New Ruby project").apply { contentPane = panel; pack(); defaultCloseOperation = JFrame.DISPOSE_ON_CLOSE; isVisible = true }
      }
      else Disposer.dispose(disposable)
    },
    Job("ruby-run-configurations", "MODULE...  the project activity that creates each live module's run-configuration manager (-NAME: a disposed module)") { args ->
      val project = ideProject()
      // "-NAME" adds module NAME with disposed set to true; the '-' is not part of the name.
      val modules = args.map { name -> project.addModule(name.removePrefix("-")).also { it.disposed = name.startsWith("-") } }
      runBlocking { instantiate<ProjectActivity>("org.jetbrains.plugins.ruby.RubyModuleRunConfigurationProjectActivity").execute(project) }
      // requestedServices is filled by HostModule.getService during the activity. It is printed
      // before the next line, so those later lookups do not show here.
      modules.forEach { println("${it.name}${if (it.disposed) " (disposed)" else ""}: services asked ${it.requestedServices.ifEmpty { "none" }}") }
      // Only live modules are asked for their manager.
      modules.filter { !it.disposed }.forEach { println("  ${ModuleRunConfigurationManager.getInstance(it)}") }
    },
    Job("keymap-patch", "the keymap customizer: Alt+Shift+N moves from tasks.goto to GotoRelated (declines headless; HEADLESS=false)") { _ ->
      val keymap = KeymapManager.getInstance().getKeymap(KeymapManager.DEFAULT_IDEA_KEYMAP)!!
      // This builds a single-stroke shortcut; the null means there is no second keystroke.
      val altShiftN = com.intellij.openapi.actionSystem.KeyboardShortcut(KeymapUtil.getKeyStroke("alt shift N")!!, null)
      keymap.addShortcut("tasks.goto", altShiftN) // as the default keymap binds it
      fun show(whenText: String) = println("$whenText: tasks.goto ${keymap.getShortcuts("tasks.goto").toList()}, GotoRelated ${keymap.getShortcuts("GotoRelated").toList()}")
      show("before")
      try {
        // instantiate unwraps InvocationTargetException, so an ExtensionNotApplicableException
        // thrown by the constructor reaches the catch below.
        val customizer = instantiate<ActionConfigurationCustomizer.AsyncLightCustomizeStrategy>(
          "org.jetbrains.plugins.ruby.settings.RubyMineSettingsInitializerPatchKeymap")
        // The registrar passed in is empty; the job only reads the keymap after the customizer
        // runs.
        runBlocking { customizer.customize(object : ActionRuntimeRegistrar {}) }
        show("after")
      }
      catch (e: ExtensionNotApplicableException) {
        println("the customizer declines in a headless run: ${e.message}")
      }
    },
    Job("welcome-screen", "[TIMES]  show the welcome screen TIMES times (default 2), then open a project: the version managers refresh once") { args ->
      val refreshed = CountDownLatch(1)
      var refreshes = 0
      // The printed thread name keeps only the part before its first '-'.
      VERSION_MANAGER_REFRESH_EP.registerExtension(Runnable {
        refreshes++
        println("version managers refreshed on ${Thread.currentThread().name.substringBefore('-')}, open projects ${ProjectManager.getInstance().openProjects.size}")
        refreshed.countDown()
      })
      val listener: AppLifecycleListener = RubyMineWelcomeScreenListener()
      // The default is 2 displays. A non-numeric TIMES throws NumberFormatException.
      repeat(args.firstOrNull()?.toInt() ?: 2) { listener.welcomeScreenDisplayed() }
      // The pause lets any refresh caused by the welcome-screen calls run before the count is
      // printed.
      Thread.sleep(300)
      println("before a project opens: $refreshes refreshes")
      ProjectManager.getInstance().openProject(ideProject())
      refreshed.await(5, TimeUnit.SECONDS)
      // After the first refresh, a further 500 ms pass so that a second refresh would still be
      // counted.
      Thread.sleep(500)
      println("after: $refreshes refresh(es)")
    },
    Job("feedback-widget", "[--eap]  the feedback status bar widget: availability, text, and a click") { args ->
      if ("--eap" in args) System.setProperty("idea.is.eap", "true")
      val project = ideProject()
      val factory = RubyMineFeedbackWidgetFactory()
      println("widget ${factory.id} \"${factory.displayName}\": available ${factory.isAvailable(project)}")
      // The presentation context supplies only the project.
      val presentation = factory.createPresentation(object : WidgetPresentationDataContext {
        override fun getProject(): Project = project
      }, CoroutineScope(Dispatchers.Default)) as TextWidgetPresentation
      // Only the first value of the text flow is taken, blocking until it arrives.
      println("text \"${runBlocking { presentation.text().first() }}\", alignment ${presentation.alignment}")
      // A synthetic single click is passed to clickConsumer; the !! throws if there is none.
      presentation.clickConsumer!!(MouseEvent(JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false))
      println("after a click: ${PlatformFeedbackDialogs.getInstance().createdDialogs.map { "${it.title} dialog, shown ${it.isShown}" }}")
    },
    Job("survey-notification", "[--eap] [--version V] [--answered]  the survey notification of the product (needs a browser and no headless run)") { args ->
      System.setProperty("idea.platform.prefix", "Ruby")
      if ("--eap" in args) System.setProperty("idea.is.eap", "true")
      // "--version" takes the next argument; a missing value throws.
      args.indexOf("--version").takeIf { it >= 0 }?.let { System.setProperty("idea.full.version", args[it + 1]) }
      val activity = RubySurveyNotificationActivity()
      // The answered flag is stored before execute, under the activity's own key.
      if ("--answered" in args) com.intellij.ide.util.PropertiesComponent.getInstance().setValue(activity.surveyNotificationAnsweredKey, true)
      val project = ideProject()
      runBlocking { activity.execute(project) }
      println("headless ${GraphicsEnvironment.isHeadless()}, EAP ${com.intellij.openapi.application.ApplicationInfo.getInstance().isEAP}, " +
              "version ${com.intellij.openapi.application.ApplicationInfo.getInstance().fullVersion}: notifications ${notifications(project).ifEmpty { "none" }}")
    },
    Job("whats-new", "the product's What's New content provider, created as the host does") { _ ->
      val provider = RubyMineWhatsNewInVisionContentProvider()
      println("${provider.javaClass.simpleName} (a ${provider.javaClass.superclass.simpleName}): available ${provider.isAvailable}")
    },
    Job("ruby-ancestors", "DECL...  all ancestors of each class/module: class:C<B+M^P*E (superclass B, include M, prepend P, extend E), module:M+N") { args ->
      val project = ideProject()
      // The declarations are registered as a provider extension. The finally block unregisters
      // them even if an ancestor lookup throws.
      val declared = DeclaredAncestors(args)
      RubyContainerSymbolDataProvider.EP.registerExtension(declared)
      try {
        for ((name, symbol) in declared.symbols) {
          println("$name: ${symbol.allAncestors(project, ProjectScope).toList()}")
        }
        // The cache keys are read after all lookups and sorted by qualified name.
        println("cached: ${RubySymbolsCache.getInstance(project, ProjectScope).allAncestors.keys.map { it.qualifiedName }.sorted()}")
      }
      finally {
        RubyContainerSymbolDataProvider.EP.unregisterExtension(declared)
      }
    },
    Job("heredoc-spaces", "[FILE]  strip trailing spaces of a Ruby file (default: a sample) except in heredoc bodies; spaces shown as '·'") { args ->
      val text = args.firstOrNull()?.let { File(it).readText() } ?: SAMPLE_RUBY
      // Spaces become '·' so trailing ones are visible; tabs are printed unchanged.
      println(stripTrailingSpaces(ideProject(), text).replace(' ', '·'))
    },
    Job("puppet-module", "[--no-sdk] [--sdk-home RUBY] [DIR] [USER-MODULE]  create a Puppet module with the SDK's puppet gem (default user-module in a temp dir)") { args ->
      val (sdkHome, given) = sdkHomeOption(args)
      // "--no-sdk" is removed from the positional arguments, but the SDK check on the next lines
      // tests the original args.
      val rest = given.filter { it != "--no-sdk" }
      // The default root is a new, empty temp dir.
      val root = directory(rest.getOrNull(0) ?: tempTree().path)
      val project = ideProject()
      val module = project.addModule("puppet", "RUBY_MODULE")
      if ("--no-sdk" !in args) ModuleRootModificationUtil.updateModel(module) { it.sdk = RubySdk("ruby", sdkHome) }
      CreatePuppetModuleHelper.createModule(module, root, rest.getOrNull(1) ?: "user-module")
      // This drains tasks queued on the event thread before notifications and open files are read.
      SwingUtilities.invokeAndWait {}
      println("notifications: ${notifications(project).ifEmpty { "none" }}")
      // Open file paths are shown relative to root.
      println("open files: ${FileEditorManager.getInstance(project).openFiles.map { it.path.removePrefix(root.path + "/") }.ifEmpty { "none" }}")
      println("$root holds ${layout(File(root.path))}")
    },
  )
}

val SAMPLE_RUBY = "def banner  \n  text = <<~EOS\n    hello  \n    world \n  EOS\n  text  \nend\n"

/** What the editor does on save: strips trailing spaces on every line the Ruby filter allows. */
fun stripTrailingSpaces(project: HostProject, text: String): String {
  // The line index is the 0-based index after split('\n'). A null filter strips every line, and
  // only spaces and tabs are trimmed. For example, "  text  " becomes "  text" when its line is
  // allowed.
  val filter = RubyStripTrailingSpacesFilterFactory().createFilter(project, TextDocument(text))
  return text.split('\n').mapIndexed { line, content ->
    if (filter == null || filter.isStripSpacesAllowedForLine(line)) content.trimEnd(' ', '\t') else content
  }.joinToString("\n")
}
