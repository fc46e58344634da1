/*
 * Looks up resource ids by name at runtime in the app's own package, with one helper per resource
 * type. getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
 * rather than an exception.
 */
package com.tordavan.zont.notificationwidget;

import android.content.Context;

public class ResourceUtils
{
    static int getId(Context context, String name)
    {
        return context.getResources().getIdentifier (name,"id", context.getPackageName() );
    }

    static int getRawId(Context context, String name)
    {
        return context.getResources().getIdentifier (name,"raw", context.getPackageName() );
    }

    static int getDrawableId(Context context, String name)
    {
        return context.getResources().getIdentifier (name,"drawable", context.getPackageName() );
    }

    static int getLayoutId(Context context, String name)
    {
        return context.getResources().getIdentifier (name,"layout", context.getPackageName() );
    }
}
