/*
 * Uses a ContentProvider's onCreate as a start-up hook: it takes the Application from the
 * provider's context and hands it to SdkInitializer. SdkInitializer then loads SdkModules, then
 * SdkBootstrap, and then calls ModuleInitializer.init, in that order. Each data method is a stub
 * that only rejects a null Uri and returns null or 0.
 */
package org.brilaria.krash;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.RestrictTo;

import guard.runtime.system.text.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import app.sdk.system.startup.ModuleInitializer;
import app.sdk.system.startup.SdkBootstrap;
import app.sdk.system.startup.SdkModules;

/**
 * {@link ContentProvider} that runs the SDK start-up steps from its {@code onCreate}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class Initializer extends ContentProvider {
    /**
     * SdkInitializer has no fields, and init has no guard against repeat calls, so each call runs
     * all three steps again.
     */
    public static final SdkInitializer instance = new SdkInitializer();

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Without a context there is no application to pass on, so start-up stops with
        // IllegalStateException.
        if (context == null) {
            throw new IllegalStateException(StringDecoder.items(""));
        }

        // The cast relies on the application context being the Application object.
        Application application = (Application) context.getApplicationContext();
        instance.init(application);
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The provider stores no data, so a query yields a null cursor after the Uri check.
        Intrinsics.checkNotNull(uri, StringDecoder.items(""
        ));
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        Intrinsics.checkNotNull(uri, StringDecoder.items(""));
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are discarded, and null means no row Uri was created.
        Intrinsics.checkNotNull(uri, StringDecoder.items(""
        ));
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNull(uri, StringDecoder.items(""));
        // Nothing is stored, so zero rows are reported as deleted.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Intrinsics.checkNotNull(uri, StringDecoder.items(""
        ));
        // Nothing is stored, so zero rows are reported as updated.
        return 0;
    }

    /**
     * Runs the start-up steps for the given application.
     */
    public static final class SdkInitializer {

        public SdkInitializer() {}

        /**
         * The null check runs before any module loads, and the application is not passed on to the
         * later steps.
         */
        public final void init(Application application) {
            Intrinsics.checkNotNull(application,
                    StringDecoder.items(""));

            SdkModules.instance.load();
            SdkBootstrap.instance.load();
            ModuleInitializer.instance.init();
        }
    }

}
