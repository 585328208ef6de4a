/*
 * Sets SignalingHashMap's static SignalFactory: attach() looks up the binding through the linker,
 * and inject() stores the resolved factory. This must finish before the first map is built, since
 * the map creates its signals in field initializers.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class SignalingHashMap$$StaticInjection extends StaticInjection {
  private Binding<SignalFactory> _signalFactory;

  public SignalingHashMap$$StaticInjection() {
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.prinovan.moietcie.signal.SignalFactory", SignalingHashMap.class);
  }

  @Override
  public void inject() {
    SignalingHashMap._signalFactory = _signalFactory.get();
  }
}
