/*
 * Dagger assisted factory that builds DeviceWorker instances for Hilt's WorkManager integration.
 */
package com.tordavan.zont.widgets.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DeviceWorker_AssistedFactory extends WorkerAssistedFactory<DeviceWorker> {
}
