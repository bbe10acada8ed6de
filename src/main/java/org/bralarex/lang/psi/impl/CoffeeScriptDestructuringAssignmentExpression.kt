package org.bralarex.lang.psi.impl

import com.intellij.lang.ASTNode
import com.intellij.lang.javascript.psi.JSDestructuringElement

/** A destructuring assignment such as `[a, b] = pair`. */
class CoffeeScriptDestructuringAssignmentExpression(private val node: ASTNode) : JSDestructuringElement {
	override fun getNode(): ASTNode = node
}
