package com.tordavan.zont.widgets.data.di;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.tordavan.zont.widgets.data.services.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideNotificationServiceFactory implements Factory<NotificationService> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManagerCompat> managerProvider;

  public DataModule_ProvideNotificationServiceFactory(Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> managerProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public NotificationService get() {
    // Context is fetched before the manager; both must be bound elsewhere in the component or the
    // graph fails to compile.
    return provideNotificationService(contextProvider.get(), managerProvider.get());
  }

  public static DataModule_ProvideNotificationServiceFactory create(
      Provider<Context> contextProvider, Provider<NotificationManagerCompat> managerProvider) {
    return new DataModule_ProvideNotificationServiceFactory(contextProvider, managerProvider);
  }

  // Null returned by the module is rejected by checkNotNullFromProvides, since the binding is not
  // marked nullable.
  public static NotificationService provideNotificationService(Context context,
      NotificationManagerCompat manager) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideNotificationService(context, manager));
  }
}
