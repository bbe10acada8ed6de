/*
 * Exposes account data and account operations to the backend of one client session by forwarding
 * them over that session's protocol model. Two read-only properties mirror the model's
 * authentication data. Each suspending method wraps its arguments in a parameter object, starts
 * the matching model call, suspends until it returns and converts the reply with fromModel. No
 * state is kept besides the session itself.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  /**
   * This is a getter, so the model is looked up from the session's protocol on every access rather
   * than stored.
   */
  private val jbaModel: JbaInfoModel get() = session.protocol.jbaInfoModel

  /**
   * Derived view that follows jbaAuthData, and it is null whenever the auth data or its user is
   * null.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> = jbaModel.jbaAuthData.map {
    it?.jbaUser?.let { user ->
      user.fromModel()
    }
  }
  /**
   * Holds null when there is no auth data.
   */
  val idToken: IPropertyView<String?> = jbaModel.jbaAuthData.map { it?.idToken }
  suspend fun getServiceConfiguration() : JBAccountInfoService.JbaServiceConfiguration? {
    val model = jbaModel.getServiceConfiguration.startSuspending(Unit)
    return model.fromModel()
  }

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?) : JBAccountInfoService.LoginResult {
    val param = LoginParams(loginMode.toModel(), authProviderId)
    val model = jbaModel.performLogin.startSuspending(param)
    return model.fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String) : JBAccountInfoService.LicenseListResult {
    val params = GetLicensesParams(productCode)
    val model = jbaModel.getAvailableLicenses.startSuspending(params)
    return model.fromModel()
  }

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>) : JBAccountInfoService.LicenseListResult {
    val param = IssueTrialLicenseParams(consentOptions, productCode)
    val model = jbaModel.issueTrialLicense.startSuspending(param)
    return model.fromModel()
  }

  /**
   * Reuses the license-query parameter type, carrying only the product code, but targets the
   * dry-run call instead of the real issue call.
   */
  suspend fun dryRunIssueTrialLicense(productCode: String) : JBAccountInfoService.LicenseListResult {
    val param = GetLicensesParams(productCode)
    val model = jbaModel.issueTrialLicenseDryRun.startSuspending(param)
    return model.fromModel()
  }

  suspend fun recordAgreementAcceptance(productCode: String,
                                        documentName: String,
                                        acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult {
    // The version crosses the protocol as its string form.
    val param = RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())
    val result= jbaModel.recordAgreementAcceptance.startSuspending(param)
    return result.fromModel()
  }

  companion object {
    /**
     * Resolves the instance registered as a service of the given session, so each session gets its
     * own host.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost {
      return session.service()
    }
  }
}
