package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter that allows Dagger to provide ReadingApi and inject its members.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    super("com.prinovan.moietcie.jsapi.ReadingApi", "members/com.prinovan.moietcie.jsapi.ReadingApi", IS_SINGLETON, ReadingApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("com.prinovan.moietcie.folioview.model.FolioViewModel", ReadingApi.class);
    supertype = (Binding<FolioApiService>)linker.requestBinding("members/com.prinovan.moietcie.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<ReadingApi>}
   */
  @Override
  public ReadingApi get() {
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies.
   */
  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }

}
