// Stand-in for the JavaScript plug-in's variable stub factory.
package com.intellij.lang.javascript.stubs.factories

import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.lang.javascript.psi.stubs.JSVariableStub
import com.intellij.psi.tree.IElementType

abstract class JSVariableStubFactory(elementTypeSupplier: () -> IElementType) :
  JSStubFactory<JSVariableStub<JSVariable>, JSVariable>(elementTypeSupplier)
