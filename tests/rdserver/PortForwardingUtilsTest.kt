/*
 * Checks process information lookup for the running JVM and for a pid that cannot exist, and the
 * host port that a client's forwarding suggestion proposes.
 */
package rdserver

import com.jetbrains.codeWithMe.model.PortForwardingSuggestion
import com.jetbrains.rdserver.portForwarding.utils.ProcessInfoUtil
import com.jetbrains.rdserver.portForwarding.utils.SuggestionHolder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PortForwardingUtilsTest {
  @Test
  fun `process info of this JVM, and the missing info for a pid that does not exist`() {
    val self = ProcessHandle.current()
    // The JVM's own info must agree with ProcessHandle: same pid and parent pid, an executable
    // path ending in "java", and a command line starting with that path.
    val info = ProcessInfoUtil.forCurrentOs.get(self.pid())
    assertEquals(self.pid(), info.pid)
    assertEquals(self.parent().get().pid(), info.parentPid)
    assertTrue(info.executable.toString().endsWith("java"), info.executable.toString())
    assertTrue(info.commandLine!!.startsWith(info.executable.toString()), info.commandLine)

    // An absent pid yields the shared missing-info object itself, not a new empty one.
    assertSame(ProcessInfoUtil.missingProcessInfo, ProcessInfoUtil.forCurrentOs.get(Int.MAX_VALUE.toLong()))
  }

  @Test
  fun `a suggestion from the client proposes its host port`() {
    assertEquals(8080, SuggestionHolder(PortForwardingSuggestion(8080)).suggestedHostPort)
  }
}
