/*
 * Supplies AnalyticsApi objects to the dependency graph. attach looks up the TrackerService
 * binding and the JsApiService members binding, and get builds the object through its constructor
 * before filling its inherited fields. attach must run before get or injectMembers, because both
 * use the bindings it stores.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The plain class name is the key for getting instances, and the "members/" key is for
    // injecting fields into existing ones; true marks the binding as a singleton, in line with
    // @Singleton on AnalyticsApi.
    super("com.prinovan.moietcie.jsapi.AnalyticsApi", "members/com.prinovan.moietcie.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.prinovan.moietcie.analytics.TrackerService", AnalyticsApi.class);
    // The false argument lets this members lookup succeed even when JsApiService declares no
    // injectable fields.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.prinovan.moietcie.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }
}
