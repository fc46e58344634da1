/*
 * Keeps a weak reference to the last Activity passed to init; getActivity returns null before init
 * or once it is collected.
 */
package com.tordavan.zont.widgets.app

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityExtractor {
    private var activityRef: WeakReference<Activity>? = null

    fun init(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun getActivity(): Activity? = activityRef?.get()
}
