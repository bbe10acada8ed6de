/*
 * Checks the backend account host of a controller client session: it mirrors the account data that
 * the client publishes on the protocol model, and it declines licence and trial requests made
 * through that client. The session registers its own host instance before getInstance is called,
 * so the lookup finds it.
 */
package rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  private val session = ClientAppSessionImpl(ClientId("client"), ClientType.CONTROLLER).also {
    it.registerServiceInstance(BackendJbaInfoModelHost::class.java, BackendJbaInfoModelHost(it))
  }
  private val host = BackendJbaInfoModelHost.getInstance(session)

  @Test
  fun `the user and id token follow the client's account data`() {
    // Before the client publishes anything, there is no user data.
    assertNull(host.userData.value)
    // Publishing auth data on the protocol model updates the host; the four user fields map one to
    // one into JBAData and the token becomes the id token.
    session.protocol.jbaInfoModel.jbaAuthData.set(JbaAuthData(JbaUserModel("42", "jdoe", "j@doe", "J. Doe"), "token"))
    assertEquals(JBAccountInfoService.JBAData("42", "jdoe", "j@doe", "J. Doe"), host.userData.value)
    assertEquals("token", host.idToken.value)
  }

  @Test
  fun `licence and trial requests through the client are refused`() = runBlocking {
    assertInstanceOf(JBAccountInfoService.LicenseListResult.RequestDeclined::class.java, host.getAvailableLicenses("IU"))
    assertInstanceOf(JBAccountInfoService.LicenseListResult.RequestDeclined::class.java, host.issueTrialLicense("IU", listOf("consent")))
    assertInstanceOf(JBAccountInfoService.LicenseListResult.RequestDeclined::class.java, host.dryRunIssueTrialLicense("IU"))
    // The trailing Unit makes runBlocking, and so the test function, return Unit instead of the
    // value of the last assert.
    Unit
  }
}
