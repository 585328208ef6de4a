/*
 * Builds the ActivityLifecycleService for the Dagger graph by constructor injection. attach()
 * resolves the MainApplication and SignalFactory bindings, and getDependencies() lists them as
 * needed for construction. get() then passes their current values to the constructor.
 */
package com.prinovan.moietcie.utils;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ActivityLifecycleService$$InjectAdapter extends Binding<ActivityLifecycleService> implements Provider<ActivityLifecycleService> {
  private Binding<MainApplication> app;
  private Binding<SignalFactory> signalFactory;

  public ActivityLifecycleService$$InjectAdapter() {
    // The true flag scopes this binding as a singleton, matching the class's @Singleton, so the
    // constructor and its callback registration run once per graph.
    super("com.prinovan.moietcie.utils.ActivityLifecycleService", "members/com.prinovan.moietcie.utils.ActivityLifecycleService", true, ActivityLifecycleService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    app = (Binding<MainApplication>) linker.requestBinding("com.prinovan.moietcie.MainApplication", ActivityLifecycleService.class);
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.prinovan.moietcie.signal.SignalFactory", ActivityLifecycleService.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
    getBindings.add(signalFactory);
  }

  @Override
  public ActivityLifecycleService get() {
    return new ActivityLifecycleService(app.get(), signalFactory.get());
  }

}
