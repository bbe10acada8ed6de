/*
 * Produces stubs for CoffeeScript variables on top of the JavaScript variable stub factory. It is
 * bound to the VARIABLE element type and wraps each variable PSI element and parent stub in the
 * CoffeeScript variable stub.
 */
package org.bralarex.lang.stubs.factories

import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.lang.javascript.psi.stubs.JSVariableStub
import com.intellij.lang.javascript.stubs.factories.JSVariableStubFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.stubs.CoffeeScriptVariableStubImpl

class CoffeeScriptVariableStubFactory : JSVariableStubFactory({ CoffeeScriptElementTypes.VARIABLE }) {
    // The stub is returned typed as a JSVariableStub of JSVariable, so callers handle it as a
    // plain JavaScript variable stub.
    override fun createStub(psi: JSVariable, parentStub: StubElement<out PsiElement>?): JSVariableStub<JSVariable> {
        return CoffeeScriptVariableStubImpl(psi, parentStub)
    }
}
