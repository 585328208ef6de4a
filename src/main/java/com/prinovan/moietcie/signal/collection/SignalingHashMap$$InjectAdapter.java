/*
 * Supplies SignalingHashMap instances to the Dagger graph, each call building a separate unscoped
 * map. It requests no dependencies, because the map's SignalFactory is a static field filled by
 * static injection.
 */
package com.prinovan.moietcie.signal.collection;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SignalingHashMap$$InjectAdapter extends Binding<SignalingHashMap<java.lang.Object, java.lang.Object>> implements Provider<SignalingHashMap<java.lang.Object, java.lang.Object>> {
  public SignalingHashMap$$InjectAdapter() {
    super("com.prinovan.moietcie.signal.collection.SignalingHashMap<K, V>", "members/com.prinovan.moietcie.signal.collection.SignalingHashMap", false, SignalingHashMap.class);
  }

  @Override
  public SignalingHashMap<java.lang.Object, java.lang.Object> get() {
    return new SignalingHashMap<java.lang.Object, java.lang.Object>();
  }

}
