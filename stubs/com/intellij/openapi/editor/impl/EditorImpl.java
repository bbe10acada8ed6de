// Stand-in for the IDE platform's editor implementation: a document shown in an EditorComponentImpl, with user data.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.util.Key;

import java.awt.FontMetrics;
import java.awt.Point;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JComponent;

public class EditorImpl implements Editor {
  private final Document myDocument;
  private final EditorComponentImpl myComponent = new EditorComponentImpl(this);
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();
  private final com.intellij.openapi.editor.CaretModel myCaretModel = new com.intellij.openapi.editor.CaretModel();
  private final com.intellij.openapi.editor.SelectionModel mySelectionModel = new com.intellij.openapi.editor.SelectionModel();
  private final javax.swing.JScrollPane myScrollPane = new javax.swing.JScrollPane(myComponent);
  private com.intellij.openapi.editor.EditorKind myEditorKind = com.intellij.openapi.editor.EditorKind.MAIN_EDITOR;
  private boolean myPaintingSuppressed;

  public EditorImpl(Document document) {
    myDocument = document;
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public JComponent getContentComponent() {
    return myComponent;
  }

  public com.intellij.openapi.editor.CaretModel getCaretModel() {
    return myCaretModel;
  }

  public com.intellij.openapi.editor.SelectionModel getSelectionModel() {
    return mySelectionModel;
  }

  /** The editor's whole component: the text in its scroll pane. */
  public JComponent getComponent() {
    return myScrollPane;
  }

  public javax.swing.JScrollPane getScrollPane() {
    return myScrollPane;
  }

  public com.intellij.openapi.editor.EditorKind getEditorKind() {
    return myEditorKind;
  }

  public void setEditorKind(com.intellij.openapi.editor.EditorKind kind) {
    myEditorKind = kind;
  }

  /** While suppressed, the text is not painted (a client shows it instead). */
  public void suppressPainting(boolean suppress) {
    myPaintingSuppressed = suppress;
  }

  public boolean isPaintingSuppressed() {
    return myPaintingSuppressed;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }

  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }

  /** The line and column at a point of the content component, in its font's line height and character width. */
  public LogicalPosition xyToLogicalPosition(Point point) {
    FontMetrics metrics = myComponent.getFontMetrics(myComponent.getFont());
    return new LogicalPosition(Math.max(0, point.y / metrics.getHeight()), Math.max(0, point.x / Math.max(1, metrics.charWidth('m'))));
  }
}
