/*
 * Builds ConfigurationApi objects for the dependency graph from the DeviceUtils and
 * ExternalIntentHandler bindings, then passes each new object to the JsApiService members binding
 * to fill its inherited fields. attach must resolve both constructor bindings before get is
 * called, because get uses them directly.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // false means the binding is not a singleton, so each get builds a new ConfigurationApi; this
    // is in line with ConfigurationApi carrying no @Singleton annotation.
    super("com.prinovan.moietcie.jsapi.ConfigurationApi", "members/com.prinovan.moietcie.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.prinovan.moietcie.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.prinovan.moietcie.utils.ExternalIntentHandler", ConfigurationApi.class);
    // The "members/" key injects the fields JsApiService declares, and the false flag lets the
    // lookup succeed even if it declares none.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.prinovan.moietcie.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    // Arguments follow the order of ConfigurationApi's constructor: device utilities first, then
    // the intent handler.
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }
}
