/*
 * Supplies SignalingArrayList instances to the Dagger graph. It requests no dependencies, because
 * the list reads its SignalFactory from a static field that is filled separately.
 */
package com.prinovan.moietcie.signal.collection;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SignalingArrayList$$InjectAdapter extends Binding<SignalingArrayList<java.lang.Object>> implements Provider<SignalingArrayList<java.lang.Object>> {
  public SignalingArrayList$$InjectAdapter() {
    // The false flag leaves this binding unscoped, so each get() call builds a separate list.
    super("com.prinovan.moietcie.signal.collection.SignalingArrayList<E>", "members/com.prinovan.moietcie.signal.collection.SignalingArrayList", false, SignalingArrayList.class);
  }

  @Override
  public SignalingArrayList<java.lang.Object> get() {
    return new SignalingArrayList<java.lang.Object>();
  }

}
