/*
 * Holds one element type per CoffeeScript construct that gets a stub, each tied to
 * CoffeeScriptLanguage; @JvmField turns them into plain static fields for Java callers.
 */
package org.bralarex.lang.parser

import com.intellij.psi.tree.IElementType
import org.bralarex.lang.CoffeeScriptLanguage

/** Element types of the CoffeeScript elements that get stubs. */
object CoffeeScriptElementTypes {
	@JvmField val CLASS = IElementType("CLASS", CoffeeScriptLanguage)
	@JvmField val PARAMETER = IElementType("PARAMETER", CoffeeScriptLanguage)
	@JvmField val PROPERTY = IElementType("PROPERTY", CoffeeScriptLanguage)
	@JvmField val VARIABLE = IElementType("VARIABLE", CoffeeScriptLanguage)
	@JvmField val HEREDOC = IElementType("HEREDOC", CoffeeScriptLanguage)
	/**
	 * The destructuring stub and its serializer both use this type, so they stay paired.
	 */
	@JvmField val DESTRUCTURING_ASSIGNMENT_EXPRESSION = IElementType("DESTRUCTURING_ASSIGNMENT_EXPRESSION", CoffeeScriptLanguage)
}
