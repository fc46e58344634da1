package com.tordavan.zont.widgets.presentation.di;

import android.content.Context;

import com.tordavan.zont.widgets.data.services.NotificationService;
import com.tordavan.zont.widgets.data.services.Notifier;
import com.tordavan.zont.widgets.data.services.VibratorService;
import com.tordavan.zont.widgets.presentation.model.Model;
import com.tordavan.zont.widgets.presentation.shade.ShadePresenter;
import com.tordavan.zont.widgets.presentation.shade.view.ShadeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ShadePresenter through the PresentationModule provider method, resolving six
 * dependencies each time get() is called.
 */
public final class PresentationModule_ProvideShadeWidgetPresenterFactory implements Factory<ShadePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ShadeView> viewProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<VibratorService> vibratorProvider;

  private final Provider<Model> modelProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  public PresentationModule_ProvideShadeWidgetPresenterFactory(Provider<Context> contextProvider,
      Provider<ShadeView> viewProvider, Provider<Notifier> notifierProvider,
      Provider<VibratorService> vibratorProvider, Provider<Model> modelProvider,
      Provider<NotificationService> notificationServiceProvider) {
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.notifierProvider = notifierProvider;
    this.vibratorProvider = vibratorProvider;
    this.modelProvider = modelProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public ShadePresenter get() {
    // Every get() obtains a new set of dependency values, including the ShadeView, so any reuse
    // depends on how viewProvider is bound.
    return provideShadeWidgetPresenter(contextProvider.get(), viewProvider.get(), notifierProvider.get(), vibratorProvider.get(), modelProvider.get(), notificationServiceProvider.get());
  }

  public static PresentationModule_ProvideShadeWidgetPresenterFactory create(
      Provider<Context> contextProvider, Provider<ShadeView> viewProvider,
      Provider<Notifier> notifierProvider, Provider<VibratorService> vibratorProvider,
      Provider<Model> modelProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new PresentationModule_ProvideShadeWidgetPresenterFactory(contextProvider, viewProvider, notifierProvider, vibratorProvider, modelProvider, notificationServiceProvider);
  }

  /**
   * Parameter order here puts the view second and the model fifth, unlike ShadePresenter_Factory;
   * swapping providers compiles only where types differ, so keep each argument matched to its
   * type.
   */
  public static ShadePresenter provideShadeWidgetPresenter(Context context, ShadeView view,
      Notifier notifier, VibratorService vibratorService, Model widgetModel,
      NotificationService notificationService) {
    // The module result is checked for null, so the provider method must never return null or
    // injection fails at this point.
    return Preconditions.checkNotNullFromProvides(PresentationModule.INSTANCE.provideShadeWidgetPresenter(context, view, notifier, vibratorService, widgetModel, notificationService));
  }
}
