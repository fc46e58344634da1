package com.tordavan.zont.widgets.presentation.screen;

import android.content.Context;

import com.tordavan.zont.widgets.data.services.Notifier;
import com.tordavan.zont.widgets.data.services.VibratorService;
import com.tordavan.zont.widgets.presentation.model.Model;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ScreenPresenter straight from its constructor, with the model as the second argument.
 */
public final class ScreenPresenter_Factory implements Factory<ScreenPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Model> modelProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<VibratorService> vibratorProvider;

  public ScreenPresenter_Factory(Provider<Context> contextProvider, Provider<Model> modelProvider,
      Provider<Notifier> notifierProvider, Provider<VibratorService> vibratorProvider) {
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
    this.notifierProvider = notifierProvider;
    this.vibratorProvider = vibratorProvider;
  }

  @Override
  public ScreenPresenter get() {
    // Each get() creates a new presenter and pulls fresh dependencies from every provider.
    return newInstance(contextProvider.get(), modelProvider.get(), notifierProvider.get(), vibratorProvider.get());
  }

  public static ScreenPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Model> modelProvider, Provider<Notifier> notifierProvider,
      Provider<VibratorService> vibratorProvider) {
    return new ScreenPresenter_Factory(contextProvider, modelProvider, notifierProvider, vibratorProvider);
  }

  /**
   * Argument order must follow the ScreenPresenter constructor: context, model, notifier,
   * vibrator.
   */
  public static ScreenPresenter newInstance(Context context, Model widgetModel, Notifier notifier,
      VibratorService vibratorService) {
    return new ScreenPresenter(context, widgetModel, notifier, vibratorService);
  }
}
