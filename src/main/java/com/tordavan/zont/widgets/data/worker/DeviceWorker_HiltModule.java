/*
 * Adds the DeviceWorker factory to a singleton-scoped multibound map, from which Hilt's worker
 * factory picks a factory per worker.
 */
package com.tordavan.zont.widgets.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface DeviceWorker_HiltModule {
  /**
   * The map key must equal DeviceWorker's fully qualified class name, since lookups use that name.
   */
  @Binds
  @IntoMap
  @StringKey("com.tordavan.zont.widgets.data.worker.DeviceWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      DeviceWorker_AssistedFactory factory);
}
