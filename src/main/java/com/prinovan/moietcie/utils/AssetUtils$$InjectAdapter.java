/*
 * Supplies the AssetUtils through constructor injection: attach() resolves the Context binding,
 * getDependencies() reports it as needed for construction, and get() passes it to the constructor.
 * The true flag scopes the binding as a singleton.
 */
package com.prinovan.moietcie.utils;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AssetUtils$$InjectAdapter extends Binding<AssetUtils> implements Provider<AssetUtils> {
  private Binding<Context> context;

  public AssetUtils$$InjectAdapter() {
    super("com.prinovan.moietcie.utils.AssetUtils", "members/com.prinovan.moietcie.utils.AssetUtils", true, AssetUtils.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AssetUtils.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public AssetUtils get() {
    return new AssetUtils(context.get());
  }

}
