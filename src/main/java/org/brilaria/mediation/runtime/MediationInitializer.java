/*
 * Captures the process's Application when the Android system creates this content provider, and
 * keeps it in static fields so other code can reach an application Context without being handed
 * one. The Companion object wraps these static accessors. Its getContext fails with an exception
 * if called before onCreate has stored the application. A ready flag sits beside it, and
 * updateReady passes each new value to AdEventReporter before storing it.
 */
package org.brilaria.mediation.runtime;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import guard.runtime.system.text.StringDecoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import sdk.mediation.analytics.internal.events.AdEventReporter;

/**
 * Content provider that captures the {@link Application} when the process starts.
 */
public final class MediationInitializer extends ContentProvider {
    /**
     * Process-wide flag, written here through setReady from Companion.setReady or updateReady.
     */
    public static boolean ready;
    /**
     * Null until onCreate runs, and Companion.getContext depends on it being set by then.
     */
    public static Application application;
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion() {
            super();
        }

        /**
         * Returns the application's context rather than the Application itself. If onCreate has
         * not run yet, application is null and Intrinsics.throwNpe raises an exception, so the
         * throw null after it is never reached.
         */
        public final Context getContext() {
            Application app = MediationInitializer.getApplication();

            if (app != null) {
                Context appContext = app.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(appContext, StringDecoder.items(""));

                return appContext;
            } else {
                Intrinsics.throwNpe(StringDecoder.items(""));

                throw null;

            }
        }

        public final void setApplication(Application value) {
            MediationInitializer.setApplication(value);
        }

        public final boolean isReady() {
            return MediationInitializer.isReady();
        }

        public final void setReady(boolean value) {
            MediationInitializer.setReady(value);
        }

        public final void updateReady(boolean value) {
             // The reporter is told first, so it already has the new value by the time isReady
             // reflects it.
             AdEventReporter.context.updateReady(value);

            setReady(value);
        }

        /**
         * Static helper that onCreate calls with the shared companion instance.
         */
        public static final void assignApplication(Companion target, Application app) {
            target.setApplication(app);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public boolean onCreate() {
        // This is ContentProvider's own getContext, not Companion.getContext, which would fail
        // here because application is not yet set.
        Context context = this.getContext();

        if (context != null) {
            // The cast assumes the application context is an Application, as it is in a normal app
            // process.
            Application ap = (Application) context.getApplicationContext();

            MediationInitializer.Companion.assignApplication(companion, ap);
            // Returning true tells the system the provider was created successfully.
            return true;

        } else {
            throw new NullPointerException(StringDecoder.items(""));
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Each data method rejects a null Uri through Intrinsics and otherwise does nothing,
        // returning null or zero.
        Intrinsics.checkParameterIsNotNull(uri, StringDecoder.items(""));
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(uri, StringDecoder.items(""));
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkParameterIsNotNull(uri, StringDecoder.items(""));
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, StringDecoder.items(""));

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(uri, StringDecoder.items(""));


        return 0;
    }

    public static final void setApplication(Application value) {
        application = value;

    }

    public static final Application getApplication() {
        return application;
    }

    public static final void setReady(boolean value) {
        ready = value;
    }

    public static final boolean isReady() {
        return ready;
    }
}
