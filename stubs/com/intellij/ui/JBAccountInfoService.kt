// Stand-in for the IDE platform's account-service API types (com.intellij.ui.JBAccountInfoService): the signed-in user,
// the service configuration, and the results of sign-in, licence and agreement requests.
package com.intellij.ui

interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  data class JbaServiceConfiguration(val accountUrl: String?)

  enum class LoginMode { AUTO, WEB, TOKEN }

  sealed class LoginResult {
    class LoginSuccessful(val jbaUser: JBAData) : LoginResult()
    class LoginFailed(val errorMessage: String) : LoginResult()
  }

  sealed class LicenseListResult {
    class LicenseList(val licenseIds: List<String>) : LicenseListResult()
    object LoginRequired : LicenseListResult()
    class RequestFailed(val errorMessage: String) : LicenseListResult()
    class RequestDeclined(val errorMessage: String) : LicenseListResult()
  }

  sealed class AgreementAcceptanceResult {
    object Success : AgreementAcceptanceResult()
    class Failure(val errorMessage: String) : AgreementAcceptanceResult()
  }
}
