package com.tordavan.zont.widgets.presentation.di;

import android.content.Context;

import com.tordavan.zont.widgets.data.services.Notifier;
import com.tordavan.zont.widgets.data.services.VibratorService;
import com.tordavan.zont.widgets.presentation.model.Model;
import com.tordavan.zont.widgets.presentation.screen.ScreenPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ScreenPresenter by delegating to the PresentationModule provider method; each get()
 * call pulls fresh values from every provider, so scoping is decided by those providers, not here.
 */
public final class PresentationModule_ProvideScreenWidgetPresenterFactory implements Factory<ScreenPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<VibratorService> vibratorProvider;

  private final Provider<Model> modelProvider;

  public PresentationModule_ProvideScreenWidgetPresenterFactory(Provider<Context> contextProvider,
      Provider<Notifier> notifierProvider, Provider<VibratorService> vibratorProvider,
      Provider<Model> modelProvider) {
    this.contextProvider = contextProvider;
    this.notifierProvider = notifierProvider;
    this.vibratorProvider = vibratorProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ScreenPresenter get() {
    // Dependencies are resolved in declaration order on every call; a provider that throws stops
    // the call before the module method runs.
    return provideScreenWidgetPresenter(contextProvider.get(), notifierProvider.get(), vibratorProvider.get(), modelProvider.get());
  }

  public static PresentationModule_ProvideScreenWidgetPresenterFactory create(
      Provider<Context> contextProvider, Provider<Notifier> notifierProvider,
      Provider<VibratorService> vibratorProvider, Provider<Model> modelProvider) {
    return new PresentationModule_ProvideScreenWidgetPresenterFactory(contextProvider, notifierProvider, vibratorProvider, modelProvider);
  }

  /**
   * Argument order here differs from ScreenPresenter_Factory, which takes the model second;
   * callers must match this signature.
   */
  public static ScreenPresenter provideScreenWidgetPresenter(Context context, Notifier notifier,
      VibratorService vibratorService, Model widgetModel) {
    // A null from the module method is rejected with an exception rather than handed to the
    // caller.
    return Preconditions.checkNotNullFromProvides(PresentationModule.INSTANCE.provideScreenWidgetPresenter(context, notifier, vibratorService, widgetModel));
  }
}
