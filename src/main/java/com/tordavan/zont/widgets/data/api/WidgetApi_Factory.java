package com.tordavan.zont.widgets.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class WidgetApi_Factory implements Factory<WidgetApi> {
  private final Provider<String> hostProvider;

  private final Provider<OkHttpClient> widgetApiClientProvider;

  public WidgetApi_Factory(Provider<String> hostProvider,
      Provider<OkHttpClient> widgetApiClientProvider) {
    this.hostProvider = hostProvider;
    this.widgetApiClientProvider = widgetApiClientProvider;
  }

  @Override
  public WidgetApi get() {
    // Host is read before the client; argument order must match the WidgetApi constructor, and
    // both are plain String/OkHttpClient bindings.
    return newInstance(hostProvider.get(), widgetApiClientProvider.get());
  }

  public static WidgetApi_Factory create(Provider<String> hostProvider,
      Provider<OkHttpClient> widgetApiClientProvider) {
    return new WidgetApi_Factory(hostProvider, widgetApiClientProvider);
  }

  public static WidgetApi newInstance(String host, OkHttpClient widgetApiClient) {
    return new WidgetApi(host, widgetApiClient);
  }
}
