/*
 * Starts the account SDK through CacheManager and checks the client that SdkClientProvider
 * returns: it is started, and its router's path equals its client id. It then feeds three server
 * error codes and checks where each one goes. Code 40602 opens ThirdLoginActivity, -4115 shows the
 * server's message as a toast, and 500 neither opens a screen nor shows a toast.
 */
package app.AbstractRequest.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.credit.account.login.ThirdLoginActivity;
import sdk.lib.CacheManager.CacheManager.CacheManager.SdkClient;
import sdk.lib.CacheManager.CacheManager.SdkClientProvider;

/** The account SDK's start-up: its settings, and what its error codes do to the user. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsTheSdkAndSendsTokenErrorsToLoginAndServiceMessagesToTheScreen() {
        // The anonymous InitWatcher has an empty body, so it compiles only while InitWatcher
        // declares no abstract methods.
        CacheManager.INSTANCE.init(app, new support.lib.CacheManager.StickerCategoryInfo.watch.InitWatcher() {
        });
        SdkClient sdk = SdkClientProvider.getInstance(app);
        assertTrue(sdk.isStarted());
        // The host is checked against a fixed value, so this line must change whenever the SDK's
        // configured host changes.
        assertEquals("https://account.example/v2/", sdk.getRouter().getHost());
        assertEquals(sdk.getRouter().getClientId(), sdk.getRouter().getPathSafe());

        sdk.onServerError(40602, "token expired");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told the reason it opened through EXTRA_FROM, and a token error uses
        // "error_token".
        assertEquals("error_token", login.getStringExtra(ThirdLoginActivity.EXTRA_FROM));

        sdk.onServerError(-4115, "Too many tries, wait a minute");
        assertEquals("Too many tries, wait a minute", ShadowToast.getTextOfLatestToast());

        // The activity started at 37 was already taken from the queue, so null here means the 500
        // code starts nothing new. A toast count still at 1 means this code shows no toast either.
        sdk.onServerError(500, "server busy");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
