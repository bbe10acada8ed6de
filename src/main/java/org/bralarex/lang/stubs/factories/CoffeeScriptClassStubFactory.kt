/*
 * Builds the stub for a CoffeeScript class node. The factory is bound to the CLASS element type
 * and wraps each class PSI element, with its parent stub, in the language's own class stub
 * implementation.
 */
package org.bralarex.lang.stubs.factories

import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.lang.javascript.psi.stubs.JSClassStub
import com.intellij.lang.javascript.stubs.factories.JSStubFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.stubs.CoffeeScriptClassStubImpl

class CoffeeScriptClassStubFactory : JSStubFactory<JSClassStub<JSClass>, JSClass>({ CoffeeScriptElementTypes.CLASS }) {
    // The inherited elementType is handed to the stub, so it carries the type this factory was
    // built for. No other factory here passes an element type to its stub.
    override fun createStub(psi: JSClass, parentStub: StubElement<out PsiElement>?): JSClassStub<JSClass> {
        return CoffeeScriptClassStubImpl(psi, parentStub, elementType)
    }
}
