/*
 * Dagger binding that builds LibraryModel instances. attach resolves each dependency key through
 * the Linker, getDependencies reports those bindings, get constructs the model and injectMembers
 * fills its fields. attach must run before get or injectMembers, because every binding field stays
 * null until it does. Two bindings, SignalFactory and AuthenticationProvider, feed the
 * constructor, and seven others fill package-private fields after construction.
 */
package com.prinovan.moietcie.library.model;

import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.persistence.PersistenceManager;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.AssetUtils;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of LibraryModel with injected fields
 * and method on the returned instance.
 */
public final class LibraryModel$$InjectAdapter
   extends Binding<LibraryModel>
   implements MembersInjector<LibraryModel>, Provider<LibraryModel>
{
   private Binding<OperationFactory> operationFactoryBinding;
   private Binding<PersistenceManager> persistenceManagerBinding;
   private Binding<AssetUtils> assetUtilsBinding;
   private Binding<BackgroundExecutor> executorBinding;
   private Binding<FolioFactory> folioFactoryBinding;
   private Binding<SignalFactory> signalFactoryBinding;
   /**
    * Requests the same key as signalFactoryBinding but is kept apart: this one supplies the
    * constructor argument, while the other fills the _signalFactory field.
    */
   private Binding<SignalFactory> signalFactoryParameterBinding;
   private Binding<SettingsService> settingsServiceBinding;
   private Binding<AuthenticationProvider> authenticationProviderBinding;

   public LibraryModel$$InjectAdapter()
   {
      // The first key names the provided type and the members/ key names its field injection; the
      // true flag marks the binding as a singleton, matching the @Singleton annotation on
      // LibraryModel.
      super("com.prinovan.moietcie.library.model.LibraryModel", "members/com.prinovan.moietcie.library.model.LibraryModel", true, LibraryModel.class);
   }

   /**
    * Used internally to link bindings/providers together at run time
    * according to their dependency graph.
    */
   @SuppressWarnings("unchecked")
   @Override
   public void attach(Linker linker)
   {
      // Every request passes LibraryModel.class as the requester, so an unresolved key is reported
      // against that class. SignalFactory is requested twice, once here and once further down, and
      // each field holds whatever its own request returns.
      signalFactoryParameterBinding = (Binding<SignalFactory>) linker.requestBinding("com.prinovan.moietcie.signal.SignalFactory", LibraryModel.class);
      authenticationProviderBinding = (Binding<AuthenticationProvider>) linker.requestBinding("com.prinovan.moietcie.auth.AuthenticationProvider", LibraryModel.class);
      persistenceManagerBinding = (Binding<PersistenceManager>) linker.requestBinding("com.prinovan.moietcie.persistence.PersistenceManager", LibraryModel.class);
      operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding("com.prinovan.moietcie.library.operation.OperationFactory", LibraryModel.class);
      executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.prinovan.moietcie.utils.concurrent.BackgroundExecutor", LibraryModel.class);
      signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("com.prinovan.moietcie.signal.SignalFactory", LibraryModel.class);
      folioFactoryBinding = (Binding<FolioFactory>) linker.requestBinding("com.prinovan.moietcie.model.FolioFactory", LibraryModel.class);
      assetUtilsBinding = (Binding<AssetUtils>) linker.requestBinding("com.prinovan.moietcie.utils.AssetUtils", LibraryModel.class);
      settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("com.prinovan.moietcie.configuration.SettingsService", LibraryModel.class);
   }

   /**
    * Used internally to collect dependencies for entry point classes.
    * Keys must be a set of injected members. Injectable values may be
    * deeply injected (such as with the @Inject annotation), may be
    * directly injected (such as when using the @Provides annotation), or
    * may provide static injection (such as with the @Inject annotation on
    * the static member field).
    */
   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      // The first set collects the bindings get() needs to call the constructor; the second
      // collects those injectMembers needs for the fields.
      getBindings.add(signalFactoryParameterBinding);
      getBindings.add(authenticationProviderBinding);
      injectMembersBindings.add(persistenceManagerBinding);
      injectMembersBindings.add(operationFactoryBinding);
      injectMembersBindings.add(executorBinding);
      injectMembersBindings.add(signalFactoryBinding);
      injectMembersBindings.add(folioFactoryBinding);
      injectMembersBindings.add(assetUtilsBinding);
      injectMembersBindings.add(settingsServiceBinding);
   }

   @Override
   public LibraryModel get()
   {
      // Constructor arguments are resolved first, so the injected fields are still null while the
      // LibraryModel constructor runs and must not be used there; they are set only by the
      // injectMembers call that follows.
      LibraryModel result = new LibraryModel(signalFactoryParameterBinding.get(), authenticationProviderBinding.get());
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(LibraryModel object)
   {
      // Writes the fields directly, which requires LibraryModel to keep them package-private; each
      // value comes from its binding's get() at this moment, and a field added to LibraryModel
      // needs its own binding, attach request, dependency entry and assignment here.
      object._persistenceManager = persistenceManagerBinding.get();
      object._operationFactory = operationFactoryBinding.get();
      object._executor = executorBinding.get();
      object._signalFactory = signalFactoryBinding.get();
      object._folioFactory = folioFactoryBinding.get();
      object._assetUtils = assetUtilsBinding.get();
      object._settingsService = settingsServiceBinding.get();
   }
}
