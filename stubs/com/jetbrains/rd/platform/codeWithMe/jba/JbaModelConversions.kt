// Stand-in for the IDE platform's conversions between the account-proxy protocol model and the account-service API types.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel

fun JbaUserModel.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

fun JbaServiceConfigurationModel?.fromModel(): JBAccountInfoService.JbaServiceConfiguration? =
  this?.let { JBAccountInfoService.JbaServiceConfiguration(it.accountUrl) }

fun JBAccountInfoService.LoginMode.toModel(): LoginModeModel = LoginModeModel.valueOf(name)

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult = when (this) {
  is LoginResultModel.LoginSuccessful -> JBAccountInfoService.LoginResult.LoginSuccessful(jbaUser.fromModel())
  is LoginResultModel.LoginFailed -> JBAccountInfoService.LoginResult.LoginFailed(errorMessage)
}

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult = when (this) {
  is LicenseListResultModel.LicenseList -> JBAccountInfoService.LicenseListResult.LicenseList(licenseIds)
  is LicenseListResultModel.LoginRequired -> JBAccountInfoService.LicenseListResult.LoginRequired
  is LicenseListResultModel.RequestFailed -> JBAccountInfoService.LicenseListResult.RequestFailed(errorMessage)
  is LicenseListResultModel.RequestDeclined -> JBAccountInfoService.LicenseListResult.RequestDeclined(errorMessage)
}

fun AgreementAcceptanceResultModel.fromModel(): JBAccountInfoService.AgreementAcceptanceResult = when (this) {
  is AgreementAcceptanceResultModel.Success -> JBAccountInfoService.AgreementAcceptanceResult.Success
  is AgreementAcceptanceResultModel.Failure -> JBAccountInfoService.AgreementAcceptanceResult.Failure(errorMessage)
}
