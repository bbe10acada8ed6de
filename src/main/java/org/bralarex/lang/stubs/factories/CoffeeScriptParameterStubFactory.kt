/*
 * Supplies the stub for CoffeeScript parameter nodes. The factory is keyed to the PARAMETER
 * element type and builds one parameter stub from each parameter PSI element and its parent stub.
 */
package org.bralarex.lang.stubs.factories

import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.lang.javascript.psi.stubs.JSParameterStub
import com.intellij.lang.javascript.stubs.factories.JSStubFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.stubs.CoffeeScriptParameterStubImpl

class CoffeeScriptParameterStubFactory : JSStubFactory<JSParameterStub, JSParameter>({ CoffeeScriptElementTypes.PARAMETER }) {
    // The nullable parent stub goes to the stub as is, and no element type argument is given.
    override fun createStub(psi: JSParameter, parentStub: StubElement<out PsiElement>?): JSParameterStub {
        return CoffeeScriptParameterStubImpl(psi, parentStub)
    }
}
