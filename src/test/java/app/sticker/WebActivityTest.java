/*
 * Each test reaches WebActivity in one of two ways: through the consent dialog's link, or by
 * starting it with createIntent on a local form URL. It then finds the page's WebView and calls
 * the chrome, view and download clients that the activity registered, read back through
 * Robolectric's shadow. Dialogs these clients open are answered through the driver by their
 * visible button text, and the answers the page would get are collected in lists that the
 * assertions compare. A before-each step installs providers and empties FileProvider's root cache.
 * The helpers at the end walk the front window's views depth first to find links and inputs.
 */
package app.sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.solnotra.cameraaccts.R;

import cn.minomex.AppDriver;

/**
 * The app's own web page screen: the site pages the consent dialog links to, and what the engine
 * hands a page's script and file inputs to (Robolectric's web view runs no page, so the test
 * calls the clients as the engine would).
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Only handed to the activity and its clients as a URL; the page itself never loads.
     */
    private static final String FORM = "http://127.0.0.1:18318/form.html";
    private final AppDriver phone = new AppDriver();

    @Before
    public void install() throws Exception {
        AppDriver.installProviders();
        // each test has its own data folder, while FileProvider keeps the first one's roots for the process
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void consentDialogLinkOpensThePrivacyPageInTheApp() {
        phone.launch();
        // Clicks the link's span in the consent dialog, just as a tap on that text would.
        tapLink("《隐私协议》");

        Activity web = phone.top();
        assertEquals(WebActivity.class, web.getClass());
        // The shadow records the last URL given to loadUrl, which must be the privacy page on the
        // same local host.
        assertEquals("http://127.0.0.1:18318/privacy.html", shadowOf(webView()).getLastLoadedUrl());
        assertEquals("a secure page loads no plain-http script", WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                webView().getSettings().getMixedContentMode());
        assertEquals("Privacy policy", ((QMUITopBar) web.findViewById(R.id.web_top_bar)).getTitle().toString());

        phone.back();
        assertTrue(web.isFinishing());
        // Back closes only the web page; the consent dialog under it is still waiting for an
        // answer.
        assertTrue("the consent dialog is still up", phone.visibleText().contains("《隐私协议》"));
    }

    @Test
    public void pageDialogsAnswerThePage() {
        openForm();
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        List<JsResult> answered = new ArrayList<>();

        // A JsResult's receiver is told when the result completes, so this list collects the
        // results that report back to the page.
        JsResult confirm = new JsResult(answered::add);
        // true tells the engine that the app shows the dialog and will answer the result itself.
        assertTrue(chrome.onJsConfirm(webView(), FORM, "Delete it?", confirm));
        phone.settle();
        assertTrue(phone.visibleText().contains("Delete it?"));
        phone.click("Cancel");
        // The Cancel button must cancel the confirm result.
        assertTrue(shadowOf(confirm).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(answered::add);
        assertTrue(chrome.onJsPrompt(webView(), FORM, "Your name?", "", prompt));
        phone.settle();
        ((EditText) find(phone.frontRoot(), EditText.class)).setText("Ada");
        phone.click("OK");
        // Only the prompt is in the list; the cancelled confirm was checked through its shadow
        // instead.
        assertEquals(List.of(prompt), answered);
        // The text typed before OK is the string result that goes back to the page.
        assertEquals("Ada", prompt.getStringResult());
    }

    @Test
    public void downloadIsAskedForThenHandedToTheDownloadManager() {
        openForm();
        DownloadListener downloads = shadowOf(webView()).getDownloadListener();

        // The arguments are URL, user agent, content disposition, MIME type and length. The dialog
        // must show the file name taken from the end of the URL.
        downloads.onDownloadStart("http://127.0.0.1:18318/files/manual.pdf", "", "", "application/pdf", 1000);
        phone.settle();
        assertTrue(phone.visibleText().contains("manual.pdf"));
        phone.click("Download");

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, and it carries the page's URL unchanged.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse("http://127.0.0.1:18318/files/manual.pdf"), shadowOf(shadowOf(manager).getRequest(0)).getUri());
    }

    @Test
    public void untrustedCertificateAsksAndGoesOnlyWhereTheUserSays() {
        openForm();
        List<String> answers = new ArrayList<>();
        // Records each answer in the order given, so the list shows which button produced which
        // call.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The certificate is null; the dialog only needs the error type and the URL.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://127.0.0.1:18318/form.html");

        // The same error is raised twice: "Go back" must call cancel, and then "Continue" must
        // call proceed.
        shadowOf(webView()).getWebViewClient().onReceivedSslError(webView(), handler, error);
        phone.click("Go back");
        shadowOf(webView()).getWebViewClient().onReceivedSslError(webView(), handler, error);
        phone.click("Continue");

        assertEquals(List.of("cancel", "proceed"), answers);
    }

    @Test
    public void fileInputGetsTheFileGivenAndNothingWhenThePickIsCancelled() throws Exception {
        openForm();
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> input = chosen::add;

        // true means the app owns the callback and will call it once the pick ends.
        assertTrue(chrome.onShowFileChooser(webView(), input, imageInput()));
        phone.settle();
        // The chooser goes to another app; the driver keeps it pending instead of opening
        // anything.
        Intent chooser = phone.pendingOutsideIntent();
        assertNotNull(chooser);

        File photo = File.createTempFile("photo", ".jpg");
        // The picked file reaches the page as a single file Uri.
        phone.pick(photo);
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, chosen.get(0));

        chrome.onShowFileChooser(webView(), input, imageInput());
        phone.settle();
        // A cancelled pick is delivered as RESULT_CANCELED with no data, and the input must then
        // get null, the second entry in the list.
        shadowOf(phone.top()).receiveResult(phone.pendingOutsideIntent(), Activity.RESULT_CANCELED, null);
        assertNull(chosen.get(1));
    }

    @Test
    public void fileInputGetsNothingWhenNoAppCanPickAFile() {
        openForm();
        List<Uri[]> chosen = new ArrayList<>();
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which is the case of no picker app here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), chosen::add, imageInput());
        // The input is answered right away, exactly once, and with null.
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
    }

    private static WebChromeClient.FileChooserParams imageInput() {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
    }

    private void openForm() {
        // The arguments are context, title and URL.
        phone.start(WebActivity.createIntent(RuntimeEnvironment.getApplication(), "Form", FORM));
    }

    private WebView webView() {
        return phone.top().findViewById(R.id.web_view);
    }

    private void tapLink(String link) {
        // Keeps the last TextView whose text contains the link, in depth-first order.
        TextView text = null;
        for (View v : all(phone.frontRoot())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(link)) text = (TextView) v;
        }
        Spanned spanned = (Spanned) text.getText();
        // The span that covers the link's characters is found by the link's position in the text;
        // the first such span is clicked.
        int at = spanned.toString().indexOf(link);
        spanned.getSpans(at, at + link.length(), ClickableSpan.class)[0].onClick(text);
        // Lets the activity started by the click come up before the caller checks the top.
        phone.settle();
    }

    private static View find(View root, Class<?> type) {
        // Returns the first view of the type in depth-first order, or null when there is none.
        for (View v : all(root)) if (type.isInstance(v)) return v;
        return null;
    }

    /**
     * Preorder: the root comes first, and each group comes before its children in child order.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
