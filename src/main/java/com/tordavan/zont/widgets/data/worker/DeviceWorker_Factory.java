package com.tordavan.zont.widgets.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.tordavan.zont.widgets.data.repository.DeviceRepository;

import javax.inject.Provider;

/**
 * Not a Factory itself, since two of its inputs are known only when WorkManager starts the worker.
 */
public final class DeviceWorker_Factory {
  private final Provider<DeviceRepository> repositoryProvider;

  public DeviceWorker_Factory(Provider<DeviceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public DeviceWorker get(Context context, WorkerParameters workerParams) {
    // The repository provider is consulted once per worker created.
    return newInstance(context, workerParams, repositoryProvider.get());
  }

  public static DeviceWorker_Factory create(Provider<DeviceRepository> repositoryProvider) {
    return new DeviceWorker_Factory(repositoryProvider);
  }

  /**
   * Static entry point that builds a worker from explicit arguments without a factory instance.
   */
  public static DeviceWorker newInstance(Context context, WorkerParameters workerParams,
      DeviceRepository repository) {
    return new DeviceWorker(context, workerParams, repository);
  }
}
