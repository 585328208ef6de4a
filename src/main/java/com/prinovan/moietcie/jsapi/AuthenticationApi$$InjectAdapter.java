/*
 * Creates AuthenticationApi for the dependency graph. The constructor receives the
 * AuthenticationProvider resolved in attach, and injectMembers then hands the object to the
 * JsApiService members binding so its inherited fields are set. get always constructs before it
 * injects fields, so the object it returns has both parts filled.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // true registers the binding as a singleton, in line with @Singleton on AuthenticationApi.
    super("com.prinovan.moietcie.jsapi.AuthenticationApi", "members/com.prinovan.moietcie.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.prinovan.moietcie.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.prinovan.moietcie.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The provider is needed only to construct the object and the supertype only to inject its
    // fields, so each goes into its own set for the linker to check.
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }
}
