// Stand-in for the generated protocol model of the account proxy (com.jetbrains.rd.ide.model): the client's account data
// and the account-service calls the backend makes through the client. The client side is a stand-in too (JbaInfoClient):
// no account is signed in on it, sign-in is not available, and every licence or trial request is refused.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

data class JbaUserModel(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

data class JbaAuthData(val jbaUser: JbaUserModel?, val idToken: String?)

data class JbaServiceConfigurationModel(val accountUrl: String?)

enum class LoginModeModel { AUTO, WEB, TOKEN }

data class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)

sealed class LoginResultModel {
  class LoginSuccessful(val jbaUser: JbaUserModel) : LoginResultModel()
  class LoginFailed(val errorMessage: String) : LoginResultModel()
}

data class GetLicensesParams(val productCode: String)

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

sealed class LicenseListResultModel {
  class LicenseList(val licenseIds: List<String>) : LicenseListResultModel()
  object LoginRequired : LicenseListResultModel()
  class RequestFailed(val errorMessage: String) : LicenseListResultModel()
  class RequestDeclined(val errorMessage: String) : LicenseListResultModel()
}

sealed class AgreementAcceptanceResultModel {
  object Success : AgreementAcceptanceResultModel()
  class Failure(val errorMessage: String) : AgreementAcceptanceResultModel()
}

class JbaInfoModel {
  val jbaAuthData = Property<JbaAuthData?>(null)
  val getServiceConfiguration = RdCall<Unit, JbaServiceConfigurationModel?>()
  val performLogin = RdCall<LoginParams, LoginResultModel>()
  val getAvailableLicenses = RdCall<GetLicensesParams, LicenseListResultModel>()
  val issueTrialLicense = RdCall<IssueTrialLicenseParams, LicenseListResultModel>()
  val issueTrialLicenseDryRun = RdCall<GetLicensesParams, LicenseListResultModel>()
  val recordAgreementAcceptance = RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel>()
}

/** The stand-in client: answers the account calls without any account service. */
object JbaInfoClient {
  fun serve(model: JbaInfoModel) {
    model.getServiceConfiguration.set { null }
    model.performLogin.set { LoginResultModel.LoginFailed("Signing in is not available on this client") }
    model.getAvailableLicenses.set { LicenseListResultModel.RequestDeclined("No licence is issued for ${it.productCode}") }
    model.issueTrialLicense.set { LicenseListResultModel.RequestDeclined("No trial licence is issued for ${it.productCode}") }
    model.issueTrialLicenseDryRun.set { LicenseListResultModel.RequestDeclined("No trial licence is issued for ${it.productCode}") }
    model.recordAgreementAcceptance.set {
      AgreementAcceptanceResultModel.Failure("Agreement ${it.documentName} ${it.acceptedVersion} is not recorded: no account is signed in")
    }
  }
}

val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel().also(JbaInfoClient::serve) }
