// The host's side for the Ruby model layer: the IDE loading the Ruby plug-in (its language and the extensions its descriptor
// declares), a project, a Ruby SDK, and an example string call type (`require`) with its indexer and references.
package example.ruby

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.projectRoots.SdkAdditionalData
import com.intellij.openapi.projectRoots.SdkModificator
import com.intellij.openapi.util.ClassExtensionPoint
import com.intellij.psi.impl.PsiModificationTrackerImpl
import com.intellij.psi.stubs.IndexSink
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.serviceContainer.ComponentManagerImpl
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.CoreAttributeProvider
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.CoreAttributeSerializerProvider
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeProvider
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerProvider
import org.jetbrains.plugins.ruby.ruby.codeInsight.values.StringValue
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.parser.AssignmentDeclarations
import org.jetbrains.plugins.ruby.ruby.lang.parser.AssignmentReferences
import org.jetbrains.plugins.ruby.ruby.lang.parser.Statement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelService
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelServiceImpl
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.EmptyStorageOperator
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeIndexer
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeReferenceContributor
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.StringCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.StringListOperator
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeReferenceContributorsRegistry
import com.intellij.psi.PsiReference

/** What the IDE does when it loads the Ruby plug-in: its language and the extensions its descriptor declares. */
object RubyPlugin {
  private val loaded: Boolean by lazy {
    RubyLanguage.id
    AttributeProvider.EP_NAME.registerExtension(CoreAttributeProvider())
    AttributeSerializerProvider.EP.registerExtension(CoreAttributeSerializerProvider())
    classExtension("org.jetbrains.plugins.ruby.callTypeOperator", UnknownRubyCallType::class.java, EmptyStorageOperator())
    classExtension("org.jetbrains.plugins.ruby.callTypeOperator", StringCallType::class.java, StringListOperator())
    // the stand-in parser's statement declarations and references, and the host's example string call type
    classExtension("org.jetbrains.plugins.ruby.psi.ownDeclarationProvider", Statement::class.java, AssignmentDeclarations)
    classExtension("org.jetbrains.plugins.ruby.psi.ownReferenceProvider", Statement::class.java, AssignmentReferences)
    classExtension("org.jetbrains.plugins.ruby.callTypeIndexer", RequireCallType::class.java, RequireIndexer)
    ExtensionPointName<RubyCallTypeReferenceContributor.Provider>("org.jetbrains.plugins.ruby.callTypeReferenceContributorsProvider")
      .registerExtension(RequireReferences)
    true
  }

  fun load() {
    check(loaded)
  }

  private fun <T> classExtension(epName: String, forClass: Class<*>, instance: T) =
    ExtensionPointName<ClassExtensionPoint<T>>(epName).registerExtension(ClassExtensionPoint(forClass.name, instance))
}

/** A project: its services (the Ruby plug-in's as its descriptor declares them) and its PSI modification count. */
class HostProject : ComponentManagerImpl(), Project {
  val psiTracker = PsiModificationTrackerImpl()

  init {
    registerServiceInstance(PsiModificationTracker::class.java, psiTracker)
    registerServiceInstance(RubyLanguageLevelService::class.java, RubyLanguageLevelServiceImpl(this))
  }
}

/** A Ruby SDK as the IDE keeps it: a name and the plug-in's data, changed through its modificator. */
class HostSdk(private val name: String, private var data: SdkAdditionalData?) : Sdk {
  override fun getName() = name
  override fun getSdkAdditionalData() = data
  override fun getSdkModificator() = object : SdkModificator {
    private var edited = data
    override fun getSdkAdditionalData() = edited
    override fun setSdkAdditionalData(data: SdkAdditionalData?) {
      edited = data
    }
    override fun commitChanges() {
      data = edited
    }
  }

  override fun toString() = "$name ${(data as? RubySdkAdditionalDataBase)?.languageLevel ?: "(no Ruby data)"}"
}

/** A string call type such as `require`: its data is the string values of its arguments (string literals here). */
class RequireCallType(command: String) : StringCallType(command) {
  public override fun evaluateArgument(argument: RPsiElement): StringValue {
    val text = argument.text
    val literal = Regex("^[\"'](.*)[\"']$").find(text)?.groupValues?.get(1)
    return StringValue { listOfNotNull(literal) }
  }
}

/** An index sink that keeps what it is given. */
class ListSink : IndexSink {
  val entries = mutableListOf<String>()
}

/** Indexes each required path of a `require` call stub. */
object RequireIndexer : RubyCallTypeIndexer<List<String>> {
  override fun indexStub(callType: RubyCallType<List<String>>, stub: RPossibleCallStub<*>, sink: IndexSink) {
    stub.callData.getData(callType).forEach { (sink as ListSink).entries += "${stub.command}:$it" }
  }
}

/** A reference from each string argument of a `require` call to the file it names. */
class RequiredFile(val path: String) : PsiReference {
  override fun toString() = "file $path.rb"
}

object RequireReferences : RubyCallTypeReferenceContributor.Provider {
  override fun registerContributors(registry: RubyCallTypeReferenceContributorsRegistry) {
    registry.registerContributor(REQUIRE, object : RubyCallTypeReferenceContributor {
      override fun createReferences(callType: RubyCallType<*>, rCall: RPossibleCall, arguments: List<RPsiElement>): List<PsiReference> =
        arguments.flatMap { (callType as RequireCallType).evaluateArgument(it).allStrings }.map(::RequiredFile)
    })
  }
}

val REQUIRE = RequireCallType("require")
