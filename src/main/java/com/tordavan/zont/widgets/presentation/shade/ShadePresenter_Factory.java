package com.tordavan.zont.widgets.presentation.shade;

import android.content.Context;

import com.tordavan.zont.widgets.data.services.NotificationService;
import com.tordavan.zont.widgets.data.services.Notifier;
import com.tordavan.zont.widgets.data.services.VibratorService;
import com.tordavan.zont.widgets.presentation.model.Model;
import com.tordavan.zont.widgets.presentation.shade.view.ShadeView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ShadePresenter straight from its constructor; argument order is context, model, view,
 * notifier, vibrator, notification service.
 */
public final class ShadePresenter_Factory implements Factory<ShadePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Model> modelProvider;

  private final Provider<ShadeView> viewProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<VibratorService> vibratorProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  public ShadePresenter_Factory(Provider<Context> contextProvider, Provider<Model> modelProvider,
      Provider<ShadeView> viewProvider, Provider<Notifier> notifierProvider,
      Provider<VibratorService> vibratorProvider,
      Provider<NotificationService> notificationServiceProvider) {
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.notifierProvider = notifierProvider;
    this.vibratorProvider = vibratorProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public ShadePresenter get() {
    // Each get() makes a new presenter with freshly resolved dependencies, including a ShadeView
    // from viewProvider.
    return newInstance(contextProvider.get(), modelProvider.get(), viewProvider.get(), notifierProvider.get(), vibratorProvider.get(), notificationServiceProvider.get());
  }

  public static ShadePresenter_Factory create(Provider<Context> contextProvider,
      Provider<Model> modelProvider, Provider<ShadeView> viewProvider,
      Provider<Notifier> notifierProvider, Provider<VibratorService> vibratorProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new ShadePresenter_Factory(contextProvider, modelProvider, viewProvider, notifierProvider, vibratorProvider, notificationServiceProvider);
  }

  public static ShadePresenter newInstance(Context context, Model widgetModel, ShadeView view,
      Notifier notifier, VibratorService vibratorService,
      NotificationService notificationService) {
    // No null check is needed because the constructor always returns an instance or throws.
    return new ShadePresenter(context, widgetModel, view, notifier, vibratorService, notificationService);
  }
}
