package com.tordavan.zont.widgets.data.di;

import android.content.Context;

import com.tordavan.zont.widgets.data.services.Notifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideNotifierFactory implements Factory<Notifier> {
  private final Provider<Context> contextProvider;

  public DataModule_ProvideNotifierFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Notifier get() {
    return provideNotifier(contextProvider.get());
  }

  public static DataModule_ProvideNotifierFactory create(Provider<Context> contextProvider) {
    return new DataModule_ProvideNotifierFactory(contextProvider);
  }

  // Throws rather than returning null if the module method produces null, keeping the non-null
  // contract of the binding.
  public static Notifier provideNotifier(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideNotifier(context));
  }
}
