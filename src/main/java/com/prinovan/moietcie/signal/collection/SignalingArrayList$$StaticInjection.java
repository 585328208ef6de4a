/*
 * Fills SignalingArrayList's static SignalFactory from the Dagger graph: attach() resolves the
 * binding, then inject() writes it. inject() must run before any list is constructed, because the
 * list's field initializers call the factory.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class SignalingArrayList$$StaticInjection extends StaticInjection {
  private Binding<SignalFactory> _signalFactory;

  public SignalingArrayList$$StaticInjection() {
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.prinovan.moietcie.signal.SignalFactory", SignalingArrayList.class);
  }

  @Override
  public void inject() {
    SignalingArrayList._signalFactory = _signalFactory.get();
  }
}
