package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.psi.PsiElement
import com.intellij.util.Processor
import javax.swing.Icon
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier

/**
 * This is interface for recognizing and processing different kind of Ruby-ish executed calls.
 * Most popular and obvious is 'method call'. But anything else can count: constants, literals, argument names, etc...
 */
interface RubyCallType<Data> {
    /**
     * Extracts call data bunch. Each of the call type can have it's own storage format.
     * If the RCall is incompatible with RubyCallType, the AssertionError should be thrown
     */
    fun getCallData(call: RPossibleCall): Data

    /**
     * Returns the corresponding icon for the call type.
     */
    val icon: Icon?

    /**
     * Returns a unique text key of the call type.
     */
    val uniqueName: String

    /**
     * Some of call types can not be wrapped into the RubyCallTypeBase.Storage, this is invariable knowledge
     * and shall be known in a static way.
     */
    val isPersistent: Boolean

    fun getCommandName(): String

    /**
     * The Boolean result follows the Processor convention: false means processing was stopped.
     */
    fun processElements(processor: Processor<in PsiElement>, parent: Symbol, call: RCall, invocationPoint: PsiElement?): Boolean

    /**
     * getCallData on a call that fails this check is expected to throw AssertionError, as
     * UnknownRubyCallType does.
     */
    fun isCompatible(possibleCall: RPossibleCall): Boolean

    val stubVersion: Int

    fun canBeArrayIndexing(): Boolean

    fun process(processor: Processor<in Symbol>, symbol: Symbol, call: RCall, invocationPoint: PsiElement?): Boolean

    /**
     * Unlike process, every parameter here is nullable, so implementations must handle null
     * processor, symbol and identifier.
     */
    fun processRIdentifier(
        processor: Processor<in Symbol>?,
        symbol: Symbol?,
        identifier: RIdentifier?,
        invocationPoint: PsiElement?
    ): Boolean

    /**
     * Defaults to true; implementations override it only to report false.
     */
    fun isClosureStatementsInsideCodeBlock(): Boolean = true
}
