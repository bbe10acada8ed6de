// Stand-in for the Ruby plug-in's parser, which is not in these folders: a call such as `require "json"` with its
// argument elements, and the stub the indexer sees for it.
package org.jetbrains.plugins.ruby.ruby.lang.parser

import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub

/** A call such as `require "json"` as the parser gives it: the command and its argument elements. */
class Call(val command: String, arguments: List<String>, private val myCallType: RubyCallType<*>) : RCall {
  private val myArguments: List<RPsiElement> = arguments.map { Argument(it) }
  override fun getCallType() = myCallType
  override fun getArguments() = myArguments
  override fun getReceiver(): PsiElement? = null
  override fun toString() = "$command ${myArguments.joinToString(", ")}"

  class Argument(private val myText: String) : RPsiElement {
    override fun getText() = myText
    override fun toString() = myText
  }
}

/** The stub the indexer sees for a call: its call data and command. */
class CallStub(private val myData: RubyCallTypeBase.Data<*>, private val myCommand: String) : RPossibleCallStub<Call> {
  override fun getCallData() = myData
  override fun getCommand() = myCommand
}
