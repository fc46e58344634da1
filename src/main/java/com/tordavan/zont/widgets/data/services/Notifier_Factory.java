package com.tordavan.zont.widgets.data.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a Notifier from whatever Context the graph binds; nothing here picks an application or
 * activity context.
 */
public final class Notifier_Factory implements Factory<Notifier> {
  private final Provider<Context> contextProvider;

  public Notifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Notifier get() {
    // A new Notifier is returned on each call.
    return newInstance(contextProvider.get());
  }

  public static Notifier_Factory create(Provider<Context> contextProvider) {
    return new Notifier_Factory(contextProvider);
  }

  public static Notifier newInstance(Context context) {
    return new Notifier(context);
  }
}
