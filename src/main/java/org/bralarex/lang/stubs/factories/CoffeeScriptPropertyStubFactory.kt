/*
 * Builds stubs for CoffeeScript object properties. It is bound to the PROPERTY element type and
 * wraps each property PSI element with its parent stub in the CoffeeScript property stub
 * implementation.
 */
package org.bralarex.lang.stubs.factories

import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub
import com.intellij.lang.javascript.stubs.factories.JSStubFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.stubs.CoffeeScriptPropertyStubImpl

class CoffeeScriptPropertyStubFactory : JSStubFactory<JSPropertyStub, JSProperty>({ CoffeeScriptElementTypes.PROPERTY }) {
    // Each call makes a new stub from the property and its possibly null parent; nothing is cached
    // here.
    override fun createStub(psi: JSProperty, parentStub: StubElement<out PsiElement>?): JSPropertyStub {
        return CoffeeScriptPropertyStubImpl(psi, parentStub)
    }
}
