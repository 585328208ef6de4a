/*
 * Dagger binding that builds a FolioViewGestureDetector: attach looks up the Context and
 * FolioViewGestureListener bindings through the linker, getDependencies reports both as
 * constructor dependencies, and get passes their values to the constructor.
 */
package com.prinovan.moietcie.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
  private Binding<Context> context;
  private Binding<FolioViewGestureListener> listener;

  public FolioViewGestureDetector$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the @Singleton annotation on
    // the detector class.
    super("com.prinovan.moietcie.folioview.gesture.FolioViewGestureDetector", "members/com.prinovan.moietcie.folioview.gesture.FolioViewGestureDetector", true, FolioViewGestureDetector.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
    listener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.prinovan.moietcie.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(listener);
  }

  @Override
  public FolioViewGestureDetector get() {
    // Each call constructs a new detector, and attach must have run first, because until then both
    // binding fields are null.
    return new FolioViewGestureDetector(context.get(), listener.get());
  }

}
