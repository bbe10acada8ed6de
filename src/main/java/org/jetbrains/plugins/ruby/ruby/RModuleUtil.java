package org.jetbrains.plugins.ruby.ruby;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase;

@Service
public final class RModuleUtil {
  /** The type id of Ruby modules. */
  public static final String RUBY_MODULE_TYPE_ID = "RUBY_MODULE";

  public static RModuleUtil getInstance() {
    return ApplicationManager.getApplication().getService(RModuleUtil.class);
  }

  public boolean isRubyModule(@NotNull Module module) {
    return RUBY_MODULE_TYPE_ID.equals(module.getModuleTypeName());
  }

  /** The module's SDK if it is a Ruby SDK (one that keeps Ruby data), else null. */
  public @Nullable Sdk findRubySdkForModule(@NotNull Module module) {
    Sdk sdk = ModuleRootManager.getInstance(module).getSdk();
    return sdk == null || RubySdkAdditionalDataBase.isEmpty(sdk.getSdkAdditionalData()) ? null : sdk;
  }
}
