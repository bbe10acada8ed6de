package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities

private val defaultKeyNames = listOf("id_ed25519", "id_ecdsa", "id_rsa", "id_dsa")

/** Finds the user's default private key, records it as the detected key and shows it as the key field's tooltip. */
internal fun keyPathDetection(authDialogState: AuthDialogState, textField: Cell<TextFieldWithBrowseButton>) {
  val sshDirectory = Path.of(System.getProperty("user.home"), ".ssh")
  val detected = defaultKeyNames.map { sshDirectory.resolve(it) }.firstOrNull { Files.isRegularFile(it) } ?: return
  authDialogState.connectionParams.autodetectedKeyPath = detected.toString()
  SwingUtilities.invokeLater { textField.component.textField.toolTipText = detected.toString() }
}
