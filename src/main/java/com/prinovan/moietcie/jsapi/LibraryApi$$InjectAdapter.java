package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter that allows Dagger to provide LibraryApi and inject its members.
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    super("com.prinovan.moietcie.jsapi.LibraryApi", "members/com.prinovan.moietcie.jsapi.LibraryApi", IS_SINGLETON, LibraryApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>)linker.requestBinding("com.prinovan.moietcie.library.model.LibraryModel", LibraryApi.class);
    supertype = (Binding<FolioApiService>)linker.requestBinding("members/com.prinovan.moietcie.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<LibraryApi>}
   */
  @Override
  public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies.
   */
  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }

}
