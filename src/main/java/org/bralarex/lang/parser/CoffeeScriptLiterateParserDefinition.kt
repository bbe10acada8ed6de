/*
 * Holds the file element type of literate CoffeeScript, whose language the file stub serializer
 * takes over.
 */
package org.bralarex.lang.parser

import com.intellij.psi.tree.IFileElementType
import org.bralarex.lang.CoffeeScriptLiterateLanguage

class CoffeeScriptLiterateParserDefinition {
	companion object {
		@JvmField val LITERATE_FILE_ELEMENT_TYPE = IFileElementType("LITERATE_COFFEE_SCRIPT_FILE", CoffeeScriptLiterateLanguage)
	}
}
