// Stand-in for the Niagara class NiagaraLoginConfiguration: a JAAS configuration with one login module.
package com.tridium.authn;

import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class NiagaraLoginConfiguration extends Configuration
{
  public NiagaraLoginConfiguration(String loginModuleName, AppConfigurationEntry.LoginModuleControlFlag flag, Map<String, ?> options)
  {
    entry = new AppConfigurationEntry(loginModuleName, flag, options);
  }

  public AppConfigurationEntry[] getAppConfigurationEntry(String name) { return new AppConfigurationEntry[] { entry }; }

  private final AppConfigurationEntry entry;
}
