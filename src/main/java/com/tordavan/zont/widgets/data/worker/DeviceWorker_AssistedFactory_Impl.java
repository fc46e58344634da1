package com.tordavan.zont.widgets.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Bridges the assisted interface to DeviceWorker_Factory: context and parameters come from
 * WorkManager, the repository from the graph.
 */
public final class DeviceWorker_AssistedFactory_Impl implements DeviceWorker_AssistedFactory {
  private final DeviceWorker_Factory delegateFactory;

  DeviceWorker_AssistedFactory_Impl(DeviceWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeviceWorker create(Context context, WorkerParameters parameters) {
    // Context and parameters are passed through unchanged; the repository is fetched fresh inside
    // delegateFactory.
    return delegateFactory.get(context, parameters);
  }

  /**
   * Wraps one shared instance; every get() on the returned provider yields the same assisted
   * factory.
   */
  public static Provider<DeviceWorker_AssistedFactory> create(
      DeviceWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed for the Dagger-internal Provider interface.
   */
  public static dagger.internal.Provider<DeviceWorker_AssistedFactory> createFactoryProvider(
      DeviceWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceWorker_AssistedFactory_Impl(delegateFactory));
  }
}
