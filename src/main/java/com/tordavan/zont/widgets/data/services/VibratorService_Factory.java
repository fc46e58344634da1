package com.tordavan.zont.widgets.data.services;

import android.os.Vibrator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wraps the bound Vibrator in a new VibratorService per call; the Vibrator instance comes from its
 * own binding.
 */
public final class VibratorService_Factory implements Factory<VibratorService> {
  private final Provider<Vibrator> vibratorProvider;

  public VibratorService_Factory(Provider<Vibrator> vibratorProvider) {
    this.vibratorProvider = vibratorProvider;
  }

  @Override
  public VibratorService get() {
    // The provider is resolved each time, so no Vibrator is held by this factory.
    return newInstance(vibratorProvider.get());
  }

  public static VibratorService_Factory create(Provider<Vibrator> vibratorProvider) {
    return new VibratorService_Factory(vibratorProvider);
  }

  public static VibratorService newInstance(Vibrator vibrator) {
    return new VibratorService(vibrator);
  }
}
