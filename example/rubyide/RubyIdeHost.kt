// The host's side for the Ruby IDE parts: projects with modules, Ruby SDKs with a home, the startup
// of a project and documents. Builds on example/ruby.
package example.rubyide

import com.intellij.notification.Notification
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.search.SearchScope
import com.intellij.serviceContainer.ComponentManagerImpl
import example.ruby.HostProject
import example.ruby.HostSdk
import example.ruby.RubyPlugin
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyDocuments
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase
import java.io.File
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities

/** A module of a project; it records the services asked of it. */
class HostModule(private val myName: String, private val myProject: Project, private val typeId: String? = null) : ComponentManagerImpl(), Module {
  var disposed = false
  val requestedServices = mutableListOf<String>()

  override fun <T> getService(serviceClass: Class<T>): T {
    requestedServices += serviceClass.simpleName
    return super.getService(serviceClass)
  }

  override fun getName() = myName
  override fun getProject() = myProject
  override fun isDisposed() = disposed
  override fun getModuleTypeName() = typeId
  override fun toString() = myName
}

class HostModuleManager(private val project: Project) : ModuleManager() {
  val modules = mutableListOf<Module>()
  override fun getModules() = modules.toTypedArray()
  override fun newModule(filePath: String, moduleTypeId: String): Module =
    HostModule(File(filePath).name.removeSuffix(".iml"), project, moduleTypeId).also { modules += it }
}

/** A project as the IDE opens it: a module manager, the Ruby plug-in loaded, and a document-PSI link for Ruby text. */
fun ideProject(): HostProject {
  RubyPlugin.load()
  val project = HostProject()
  project.registerServiceInstance(ModuleManager::class.java, HostModuleManager(project))
  project.registerServiceInstance(PsiDocumentManager::class.java, RubyDocuments(project))
  return project
}

fun HostProject.addModule(name: String, typeId: String? = null): HostModule =
  HostModule(name, this, typeId).also { (ModuleManager.getInstance(this) as HostModuleManager).modules += it }

/** The host finishes opening the project: startup tasks run, then the event-thread tasks they left. */
fun HostProject.open() {
  StartupManager.getInstance(this).projectOpened()
  SwingUtilities.invokeAndWait {}
}

/** A Ruby SDK (Ruby data at the latest level) whose interpreter is at [homePath]. */
class RubySdk(name: String, private val homePath: String?) : Sdk by HostSdk(name, RubySdkAdditionalDataBase(LanguageLevel.latest())) {
  override fun getHomePath() = homePath
  override fun toString() = "$name (${homePath ?: "no home"})"
}

/**
 * The interpreter of the jobs' Ruby SDK: there is none, but its bin directory, stubs/bin, holds the stand-in `rails` and
 * `puppet` scripts that the SDK's gems would give.
 */
val STUB_RUBY: String = File("stubs/bin/ruby").absolutePath

/** The value of `--sdk-home RUBY` (default [STUB_RUBY]), and the other arguments. */
fun sdkHomeOption(args: List<String>): Pair<String, List<String>> {
  val at = args.indexOf("--sdk-home")
  return if (at < 0) STUB_RUBY to args else args[at + 1] to args.filterIndexed { i, _ -> i != at && i != at + 1 }
}

/** The files and empty directories (ending in '/') under [dir], relative to it. */
fun layout(dir: File): List<String> =
  dir.walk().drop(1).filter { it.isFile || it.list().isNullOrEmpty() }.map { it.relativeTo(dir).path + if (it.isDirectory) "/" else "" }.sorted().toList()

fun directory(path: String): VirtualFile = LocalFileSystem.getInstance().findFileByPath(path) ?: error("No directory $path")

/** A new temporary directory with the given files and directories (those ending in '/'). */
fun tempTree(vararg entries: String): File {
  val dir = kotlin.io.path.createTempDirectory("rubyide").toFile()
  for (entry in entries) {
    val file = File(dir, entry)
    if (entry.endsWith("/")) file.mkdirs() else file.apply { parentFile.mkdirs() }.writeText("")
  }
  return dir
}

fun moduleRoots(module: Module): String {
  val roots = ModuleRootManager.getInstance(module)
  return "sdk ${roots.sdk?.name ?: "none"}, content ${roots.contentEntries.toList()}"
}

fun notifications(project: Project?): List<Notification> =
  NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, project).toList()

/** Creates a class of the plug-in the way the host does from its descriptor, private constructors included. */
@Suppress("UNCHECKED_CAST")
fun <T> instantiate(className: String): T {
  val constructor = Class.forName(className).getDeclaredConstructor().apply { isAccessible = true }
  try {
    return constructor.newInstance() as T
  }
  catch (e: InvocationTargetException) {
    throw e.cause ?: e
  }
}

/** A document of Ruby text; the project's RubyDocuments gives its parsed file. */
class TextDocument(private val text: String) : Document {
  override fun getText() = text
}

/** The searched scope of a run: the whole project. */
object ProjectScope : SearchScope() {
  override fun toString() = "project"
}
