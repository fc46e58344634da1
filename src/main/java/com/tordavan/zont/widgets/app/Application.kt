package com.tordavan.zont.widgets.app

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.jakewharton.threetenabp.AndroidThreeTen
import com.tordavan.zont.widgets.data.serializer.JsonSerializer
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        // Runs before any other app code so the shared serializer is ready for everything that
        // follows.
        JsonSerializer.initSerializer()
        AndroidThreeTen.init(this)
    }

    /**
     * WorkManager builds workers through this factory, which lets Hilt inject worker dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
