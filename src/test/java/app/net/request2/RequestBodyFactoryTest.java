/*
 * Checks the login form body: 11 fields in a fixed order, a null email sent as an empty value,
 * fields 4 and 5 that differ between two calls with the same password, and the application id in
 * field 6.
 */
package app.net.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class RequestBodyFactoryTest {
    @Test
    public void eachLoginBodyCarriesItsFieldsANewNonceAndTheCommonFields() {
        Context context = RuntimeEnvironment.getApplication();
        // A null email must still produce its field, as an empty string, so the count stays 11.
        FormBody first = (FormBody) RequestBodyFactory.buildLoginBody(context, null, "secret");
        FormBody second = (FormBody) RequestBodyFactory.buildLoginBody(context, "a@b.c", "secret");
        assertEquals(11, first.size());
        assertEquals("3", first.value(0));
        assertEquals("", first.value(1));
        assertEquals("a@b.c", second.value(1));
        // Fields 4 and 5 differ between two calls made back to back, so each body gets fresh
        // values there.
        assertNotEquals(first.value(4), second.value(4));
        assertNotEquals(first.value(5), second.value(5));
        assertEquals("com.solnotra.cameraaccts", first.value(6));
    }
}
