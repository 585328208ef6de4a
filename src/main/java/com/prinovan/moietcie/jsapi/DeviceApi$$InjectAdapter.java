/*
 * Provides DeviceApi to the dependency graph. attach resolves the DeviceUtils, NetworkUtils and
 * PurchasingServiceFactory bindings plus the JsApiService members binding. get passes the first
 * three to the constructor in that order, then runs field injection on the new object. Because the
 * binding is a singleton, the graph reuses the first object it builds.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.purchasing.PurchasingServiceFactory;
import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // true marks the binding as a singleton, in line with @Singleton on DeviceApi.
    super("com.prinovan.moietcie.jsapi.DeviceApi", "members/com.prinovan.moietcie.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.prinovan.moietcie.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.prinovan.moietcie.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.prinovan.moietcie.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.prinovan.moietcie.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor dependencies go into the get set, while the supertype goes only into the
    // members set because only injectMembers uses it.
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    // Only the fields inherited from JsApiService are injected here; DeviceApi's own fields are
    // set by its constructor.
    supertype.injectMembers(object);
  }
}
