// Stand-in for the JavaScript plug-in's destructuring element stub factory.
package com.intellij.lang.javascript.stubs.factories

import com.intellij.lang.javascript.psi.JSDestructuringElement
import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringElementStubImpl
import com.intellij.psi.tree.IElementType

abstract class JSDestructuringElementStubFactory<P : JSDestructuringElement>(elementTypeSupplier: () -> IElementType) :
  JSStubFactory<JSDestructuringElementStubImpl<P>, P>(elementTypeSupplier)
