// Stand-in for the generated protocol model (com.jetbrains.rd.ide.model): the id of a document on the protocol and of
// one editor (text control) showing it.
package com.jetbrains.rd.ide.model

data class RdDocumentId(val id: Int)

data class TextControlId(val documentId: RdDocumentId, val editorId: Int)
