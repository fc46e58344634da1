package com.tordavan.zont.widgets.data.di;

import android.os.Vibrator;

import com.tordavan.zont.widgets.data.services.VibratorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideVibratorServiceFactory implements Factory<VibratorService> {
  private final Provider<Vibrator> vibratorProvider;

  public DataModule_ProvideVibratorServiceFactory(Provider<Vibrator> vibratorProvider) {
    this.vibratorProvider = vibratorProvider;
  }

  @Override
  public VibratorService get() {
    return provideVibratorService(vibratorProvider.get());
  }

  public static DataModule_ProvideVibratorServiceFactory create(Provider<Vibrator> vibratorProvider) {
    return new DataModule_ProvideVibratorServiceFactory(vibratorProvider);
  }

  // A null service from the module is rejected here; the Vibrator argument itself is not checked
  // in this method.
  public static VibratorService provideVibratorService(Vibrator vibrator) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideVibratorService(vibrator));
  }
}
