// Stand-in for the IDE platform's feedback dialogs: the general feedback dialog is a plain form (no feedback is sent).
package com.intellij.platform.ide.impl.feedback;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

@Service
public final class PlatformFeedbackDialogs {
  private final java.util.List<DialogWrapper> myCreatedDialogs = new java.util.concurrent.CopyOnWriteArrayList<>();

  public static PlatformFeedbackDialogs getInstance() {
    return ApplicationManager.getApplication().getService(PlatformFeedbackDialogs.class);
  }

  /** The dialogs made so far (the host's record). */
  public java.util.List<DialogWrapper> getCreatedDialogs() {
    return java.util.List.copyOf(myCreatedDialogs);
  }

  public DialogWrapper createGeneralFeedbackDialog(Project project) {
    DialogWrapper dialog = new DialogWrapper(project) {
      @Override
      protected JComponent createCenterPanel() {
        return new JScrollPane(new JTextArea(8, 40));
      }
    };
    dialog.setTitle("Feedback");
    myCreatedDialogs.add(dialog);
    return dialog;
  }
}
