/*
 * Holds the plain CoffeeScript file element type, which gets its own file stub serializer.
 */
package org.bralarex.lang.parser

import com.intellij.psi.tree.IFileElementType
import org.bralarex.lang.CoffeeScriptLanguage

class CoffeeScriptParserDefinition {
	companion object {
		@JvmField val FILE_ELEMENT_TYPE = IFileElementType("COFFEE_SCRIPT_FILE", CoffeeScriptLanguage)
	}
}
