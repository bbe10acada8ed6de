package org.bralarex.lang

import com.intellij.lang.Language

/** The CoffeeScript language. */
object CoffeeScriptLanguage : Language("CoffeeScript")

/** Literate CoffeeScript: CoffeeScript code inside Markdown prose, a kind of CoffeeScript. */
object CoffeeScriptLiterateLanguage : Language(CoffeeScriptLanguage, "LiterateCoffeeScript")
