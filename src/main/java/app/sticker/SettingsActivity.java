/*
 * Builds the settings screen. onCreate either hands off to the third-party login screen and
 * finishes, or inflates the layout, binds every row in bindViews and then wires clicks and switch
 * states from CameraPreferences, DefaultPrefs and RemoteFlags. Switches write their new value
 * straight back to preferences, and most rows open a web page or another activity. Login state
 * comes from AdBanner.sInstance, and the loggingOut field blocks repeated taps on the login text
 * while a logout runs. requestFolderAccess starts a document-tree picker, and onActivityResult
 * stores the chosen URI and the save-to-SD-card preference.
 */
package app.sticker;

import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bolts.Task;

import cn.credit.account.login.ThirdLoginActivity;
import cn.credit.account.login.WithdrawAccountActivity;

import com.solnotra.cameraaccts.R;

import app.camera.common.account.AdBanner;
import app.camera.common.account.RequestCallback;
import app.ui.widget.list.BaseActivity;
import app.ui.widget.list.ContextHolder;
import app.config.fallback.FallbackFlags;
import app.camera.common.helper.ActivityCleaner;
import app.camera.common.helper.CacheEntry;
import app.camera.common.module.DeviceModel;
import app.camera.common.module.dialog.LogoutDialogFragment;
import app.camera.common.module.dialog.PredictItem;
import app.camera.common.module.dialog.SaveLocationDialog;
import app.camera.common.module.listener.FaceApiListener;
import app.config.pref.DefaultPrefs;
import app.config.remote.RemoteFlags;
import app.camera.common.module.service.config.FaceFeatureConfig;
import app.camera.common.module.service.device.StatsReporter;
import app.camera.common.module.service.face.FaceApiHelper;
import app.camera.common.module.stats.EventTracker;
import app.camera.common.module.stats.PageReporter;
import app.camera.common.module.stats.StringLookup;
import app.camera.common.module.support.feedback.FeedbackTracker;
import app.camera.common.module.ui.CacheManager;
import app.camera.common.module.ui.ResultCallback;
import app.camera.common.module.util.ActivityHelper;
import app.camera.common.module.util.Analytics;
import app.camera.common.module.util.AppConfig;
import app.camera.prefs.CameraPreferences;
import app.camera.common.module.util.CameraUtils;
import app.camera.prefs.FileUtils;
import app.camera.common.module.util.ResidentNotificationHelper;
import app.editor.gallery.option.builder.GalleryOptions;
import app.editor.gallery.page.config.AdSlot;
import app.editor.gallery.page.config.DeepLinkRouter;
import app.editor.gallery.page.config.EditSessionOption;
import app.editor.gallery.page.config.PageDecorator;
import app.editor.gallery.page.config.PickCallback;
import app.editor.gallery.page.face.agreement.FaceApiLauncher;
import app.camera.CameraCallbacks;

import lib.context.core.AppContextHolder;
import app.camera.prefs.ClickUtils;

/**
 * SaveLocationDialog.Listener delivers a code to onLogoutConfirmed and onLogoutCancelled, and code
 * 2 drives the folder-picker flow in both. The View.OnClickListener onClick body is empty, and
 * each row gets its own listener in setupClickListeners and bindViews instead.
 */
public class SettingsActivity extends BaseActivity implements SaveLocationDialog.Listener, View.OnClickListener {

    /**
     * Created the first time the face-api switch is turned on, then reused for every later toggle
     * during this activity's life.
     */
    public FaceApiHelper faceApiHelper;

    public SettingSwitch albumSwitch;
    public SettingItem thirdPartySharingItem;
    public TextView versionText;
    public SettingItem cacheItem;
    public SettingItem logoutButton;
    public TextView nicknameText;

    public SettingItem userFeedbackItem;
    /**
     * Set to true when logoutAccount starts. It is cleared by onFinish, onSuccess or onError of
     * the logout callback, and the login-text click handler does nothing while it is true.
     */
    public boolean loggingOut;

    public SettingItem deviceItem;
    public SettingItem serviceAgreementItem;
    public SettingSwitch cameraSwitch;
    /**
     * Read from the launching intent's "form_source" extra, falling back to SETTINGS_PAGE. It is
     * passed as the source to tracking in onCreate and onStart.
     */
    public String formSource;

    public SettingSwitch faceApiSwitch;

    public SettingItem privacyPolicyItem;
    public SettingSwitch notificationSwitch;
    public SettingSwitch locationSwitch;

    public ProgressBar loadingBar;
    public TextView loginStatusText;

    public SettingItem helpItem;
    public SettingItem userPrivacyItem;
    public SettingItem personalInfoItem;

    public LogoutDialogFragment logoutDialog;
    public SettingItem accountItem;
    public SettingItem withdrawAccountItem;
    public SettingSwitch cameraPermissionSwitch;

    /**
     * Serves as the tracked page name, as the fallback form source and as the source handed to the
     * login screen.
     */
    public String SETTINGS_PAGE = "settings_page";

    /**
     * Handles only request 1640. With RESULT_OK (-1) and document-tree support, it checks the
     * returned URI. An SD-card URI has its string saved, gets a persistable read and write grant
     * (flags 1 and 2, summed to 3) so access survives restarts, turns SD saving on and shows one
     * message. Any other URI turns SD saving off and shows another. A cancelled picker also turns
     * SD saving off and unchecks the album switch. RESULT_OK without document-tree support changes
     * nothing.
     */
    @TargetApi(19)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of the document-tree picker started by requestFolderAccess
        if (requestCode == 1640) {
            if (resultCode == -1) {
                Uri data = intent.getData();
                if (AppConfig.supportsDocumentTree) {
                    if (FileUtils.isSdCardUri(data)) {
                        FileUtils.saveSdCardUri(data.toString());
                        // The grant is taken on a URI re-parsed from the same string that was just
                        // stored, so the saved value and the granted URI match.
                        getApplicationContext().getContentResolver().takePersistableUriPermission(Uri.parse(data.toString()), 3);
                        CameraPreferences.getInstance().setSaveInSDCard(true);
                        CacheEntry.show(this, AppContextHolder.getContext().getString(R.string.cd), 1);
                    } else {
                        CameraPreferences.getInstance().setSaveInSDCard(false);
                        CacheEntry.show(this, AppContextHolder.getContext().getString(R.string.cc), 1);
                    }
                }
            } else {
                CameraPreferences.getInstance().setSaveInSDCard(false);
                albumSwitch.setChecked(false);
                CacheEntry.show(this, AppContextHolder.getContext().getString(R.string.cc), 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The custom exit animation runs only when other activities sit below this one in the
        // task. As task root, the default transition is kept.
        super.onBackPressed();
        if (!isTaskRoot()) {
            overridePendingTransition(0, R.anim.c2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The dark style is applied before super.onCreate and setContentView, so the inflated
        // views pick it up.
        if (CacheManager.isDarkTheme(this)) {
            setTheme(R.style.ij);
        }
        super.onCreate(bundle);
        // When this gate is on, the screen is never built. Calling finish inside onCreate sends
        // Android straight to onDestroy, so onPause never touches the unbound view fields.
        if (RemoteFlags.isGatedFeatureTwo()) {
            startActivity(new Intent(this, ThirdLoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.be);

        if (CacheManager.isDarkTheme(this)) {
            ResultCallback.setStatusBarLight(this);
            ResultCallback.setNavigationBar(this, true);
            ResultCallback.setFullScreen(this, true);
            ResultCallback.setBarColor(this, -1);
        }
        if (getIntent() != null) {
            this.formSource = getIntent().getStringExtra("form_source");
        }
        // TextUtils.isEmpty catches both a missing extra (null) and an empty string. Either case
        // falls back to the page key.
        if (TextUtils.isEmpty(this.formSource)) {
            this.formSource = this.SETTINGS_PAGE;
        }
        EventTracker.trackPage(this.SETTINGS_PAGE, this.formSource);

        // Must run before everything below, because every later setup step dereferences the fields
        // it assigns.
        bindViews();

        cacheItem.setVisibility(View.VISIBLE);

        // Only these two rows are null-checked before being made visible. The other rows are used
        // directly.
        RelativeLayout settingItem = this.accountItem;
        if (settingItem != null) {
            settingItem.setVisibility(View.VISIBLE);
        }
        RelativeLayout relativeLayout = this.userPrivacyItem;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        setupClickListeners();
        initCameraSwitch();
        initSwitches();
        ActivityHelper.init(this);
        loadNickname();
        // These hides come after initCameraSwitch and initSwitches, so they override whatever
        // visibility those methods chose. The listeners those methods attached stay in place.
        findViewById(R.id.b0o).setVisibility(View.GONE);
        this.cameraSwitch.setVisibility(View.GONE);
        this.faceApiSwitch.setVisibility(View.GONE);
        this.logoutButton.setVisibility(View.GONE);
        // Despite its name, updateCacheItem decides only whether the device row is shown and sets
        // its title.
        updateCacheItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCleaner.release(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.albumSwitch.setOnCheckedChangeListener(null);
        this.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the login or withdraw screens, so the login
        // text and withdraw row always reflect the current AdBanner state.
        hideAlbumSwitch();
        refreshLoginText();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fires on every start, including returns from child screens. trackPage in onCreate fires
        // once per creation.
        PageReporter.reportPageView("settings_page", this.formSource);
    }

    /**
     * Bolts runs Analytics.getUserName on a background thread. The continuation then sets the text
     * on the UI thread. clearCache calls this again after its dialog completes.
     */
    public final void loadNickname() {
        Task.callInBackground(() -> Analytics.getUserName(this))
            .continueWith(task -> {
                nicknameText.setText(task.getResult());
                return null;
            }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onLogoutCancelled(int i) {
        // Code 2 turns SD saving off and unchecks the album switch, matching the cancel branch of
        // onActivityResult. Any other code is ignored.
        if (i == 2) {
            CameraPreferences.getInstance().setSaveInSDCard(false);
            this.albumSwitch.setChecked(false);
        }
    }

    /**
     * Records the click and the feedback event first. It then opens WebActivity with a localized
     * title and the survey URL from remote config, and that URL is read at click time.
     */
    public void openFeedback() {
        StringLookup.reportClick("settings_page", "feed_back", null, null, null);
        FeedbackTracker.sInstance.trackFeedback(this);

        Intent intent = new Intent(this, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_title", getString(R.string.v8));
        String surveyUrl = RemoteFlags.getSurveyUrlAlt();
        intent.putExtra("extra_url", surveyUrl);
        startActivity(intent);
    }

    public void openRecords() {
        // The only caller is the VIP row, which setupClickListeners hides. When
        // ClickUtils.isEnabled is false the tap does nothing.
        if (ClickUtils.isEnabled()) {
            Intent intent = new Intent(this, RecordsActivity.class);
            intent.putExtra("extra_type", 0);
            startActivity(intent);
        }
    }

    /**
     * The device row is shown only when feature two is on and both strings are non-empty. String A
     * is the title and string D is the URL that the row's click handler reads again. For example,
     * with the flag on, title "Help" and an empty URL, the row stays gone.
     */
    public final void updateCacheItem() {
        boolean isOn = RemoteFlags.isFeatureTwoOn();
        String str = RemoteFlags.getStringConfigA();
        String remoteStr = RemoteFlags.getStringConfigD();

        if (isOn && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(remoteStr)) {
            deviceItem.setVisibility(View.VISIBLE);
            deviceItem.setTitle(str);
        } else {
            deviceItem.setVisibility(View.GONE);
        }
    }

    public void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * The withdraw-account row is visible only while logged in, and the text switches between the
     * logged-in and logged-out strings.
     */
    public final void refreshLoginText() {
        if (AdBanner.sInstance.isLoggedIn()) {
            loginStatusText.setText(getString(R.string.a1d));

            withdrawAccountItem.setVisibility(View.VISIBLE);
        } else {
            loginStatusText.setText(getString(R.string.a16));

            withdrawAccountItem.setVisibility(View.GONE);
        }
    }

    /**
     * Wired to the cache row. It opens the user-service-agreement intent that CameraCallbacks
     * supplies, unless ClickUtils.isEnabled returns false.
     */
    public void openWithdraw() {
        if (!ClickUtils.isEnabled()) {
            return;
        }
        startActivity(CameraCallbacks.Companion.getInstance().getUserServiceAgreementIntent(this));
    }

    /**
     * Assigns every view field from the layout. On tablets, three rows are shown and each gets a
     * listener that opens GalleryActivity. Elsewhere those rows are hidden and get no listener.
     */
    public final void bindViews() {
        cacheItem = findViewById(R.id.aes);
        accountItem = findViewById(R.id.af8);
        userPrivacyItem = findViewById(R.id.af_);
        thirdPartySharingItem = findViewById(R.id.afa);
        personalInfoItem = findViewById(R.id.af5);
        cameraSwitch = findViewById(R.id.af9);
        locationSwitch = findViewById(R.id.afe);
        notificationSwitch = findViewById(R.id.apc);
        versionText = findViewById(R.id.b1k);

        faceApiSwitch = findViewById(R.id.aer);

        albumSwitch = findViewById(R.id.aev);

        cameraPermissionSwitch = findViewById(R.id.aeu);
        cameraPermissionSwitch.setLeftTextColor(-1);

        // This is the same view id that setupClickListeners later wires to openAbout, so the help
        // row opens the about screen.
        helpItem = findViewById(R.id.aeq);
        withdrawAccountItem = findViewById(R.id.aff);
        loginStatusText = findViewById(R.id.af3);
        logoutButton = findViewById(R.id.af0);
        loadingBar = findViewById(R.id.afr);

        nicknameText = findViewById(R.id.axc);

        deviceItem = findViewById(R.id.aex);

        userFeedbackItem = findViewById(R.id.aez);

        serviceAgreementItem = findViewById(R.id.af4);
        privacyPolicyItem = findViewById(R.id.af2);

        if (StatsReporter.isTablet()) {
            userFeedbackItem.setVisibility(View.VISIBLE);
            serviceAgreementItem.setVisibility(View.VISIBLE);
            privacyPolicyItem.setVisibility(View.VISIBLE);

            // Each of the three tablet rows builds GalleryOptions and starts GalleryActivity with
            // getDialog(). They differ in the option page: EditSessionOption here, DeepLinkRouter
            // and AdSlot below. This row alone also sets dismissable and a PickCallback.
            userFeedbackItem.setOnClickListener(view -> {
                GalleryActivity.Starter listener = GalleryActivity.STARTER;
                GalleryOptions.Builder option  = new GalleryOptions.Builder();
                option.setCanceledOnTouch(true);
                option.setFullScreen(true);
                option.setOptionPage(new EditSessionOption("cutout", false));
                option.setTitleText("cutout");
                option.setDismissable(true);
                option.setCallback(new PickCallback());
                option.setDecorator(new PageDecorator());
                listener.start(this, option.getDialog());
            });

            serviceAgreementItem.setOnClickListener(view -> {
                GalleryActivity.Starter listener = GalleryActivity.STARTER;
                GalleryOptions.Builder option = new GalleryOptions.Builder();
                option.setOptionPage(new DeepLinkRouter("gallery_page", "edit_page"));
                option.setCanceledOnTouch(true);
                option.setFullScreen(true);
                option.setTitleText("edit_page");
                option.setDecorator(new PageDecorator());
                listener.start(this, option.getDialog());
            });

            privacyPolicyItem.setOnClickListener(view -> {
                GalleryActivity.Starter listener = GalleryActivity.STARTER;
                GalleryOptions.Builder option = new GalleryOptions.Builder();
                option.setOptionPage(new AdSlot("gallery_page", "edit_page"));
                option.setCanceledOnTouch(true);
                option.setFullScreen(true);
                option.setTitleText("edit_page");
                option.setDecorator(new PageDecorator());
                listener.start(this, option.getDialog());
            });
        } else {
            userFeedbackItem.setVisibility(View.GONE);
            serviceAgreementItem.setVisibility(View.GONE);
            privacyPolicyItem.setVisibility(View.GONE);
        }
    }

    /**
     * Every web-page row ignores the tap when ClickUtils.isEnabled returns false. Otherwise it
     * opens WebActivity with a null title and a fixed policy page.
     */
    public final void setupClickListeners() {
        cacheItem.setOnClickListener(view -> openWithdraw());
        accountItem.setOnClickListener(view -> {
            if (!ClickUtils.isEnabled()) {
                return;
            }
            startActivity(WebActivity.createIntent(this, null, "https://www.policy-host.example/policy/com_kpxjandroid_cameraaccts/privacy.html"));
        });
        personalInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isEnabled()) {
                    return;
                }
                startActivity(WebActivity.createIntent(SettingsActivity.this, null, "https://www.policy-host.example/policy/com_kpxjandroid_cameraaccts/Personal-information-description-list.html"));
            }
        });
        userPrivacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isEnabled()) {
                    return;
                }
                startActivity(WebActivity.createIntent(SettingsActivity.this, null, "https://www.policy-host.example/policy/com_kpxjandroid_cameraaccts/user_privacy.html"));
            }
        });
        thirdPartySharingItem.setOnClickListener(view -> {
            if (!ClickUtils.isEnabled()) {
                return;
            }
            startActivity(WebActivity.createIntent(this, null, "https://www.policy-host.example/policy/com_kpxjandroid_cameraaccts/Third-party-information-sharing-list.html"));
        });
        logoutButton.setOnClickListener(view -> onLogoutButtonClick());
        findViewById(R.id.afb).setOnClickListener(view -> openPrivacyPolicy());
        findViewById(R.id.af1).setOnClickListener(view -> openFeedback());

        // Hidden here but still given a listener, so openRecords runs only if something makes this
        // row visible again.
        View vipItem = findViewById(R.id.aey);
        vipItem.setVisibility(View.GONE);
        vipItem.setOnClickListener(view -> openRecords());
        findViewById(R.id.aeq).setOnClickListener(view -> openAbout());
        withdrawAccountItem.setOnClickListener(view -> openWithdrawAccount());
        // A tap is ignored while a logout is running. If logged in, it asks for confirmation
        // through the logout dialog. If logged out, it opens the login screen with SETTINGS_PAGE
        // as the source.
        loginStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggingOut) {
                    return;
                }
                if (AdBanner.sInstance.isLoggedIn()) {
                    showLogoutDialog();
                } else {
                    ThirdLoginActivity.startActivity(SettingsActivity.this, SETTINGS_PAGE);
                }
            }
        });
        findViewById(R.id.a6t).setOnClickListener(view -> clearCache());
        // The title and URL are read again at click time rather than taken from updateCacheItem,
        // so the page opened follows the current remote values.
        deviceItem.setOnClickListener(view -> {
            String url = RemoteFlags.getStringConfigD();
            String title = RemoteFlags.getStringConfigA();
            Intent intent = new Intent(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_title", title);
            intent.putExtra("extra_url", url);
            startActivity(intent);
        });

        loginStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) { }

    /**
     * Each switch gets its visibility from a flag, then its checked state from stored preferences,
     * and only then its listener. Because the listener is attached last, the initial setChecked is
     * not written back.
     */
    public final void initSwitches() {
        if (FallbackFlags.isDisabled() || FallbackFlags.isGatedFeatureThree()) {
            this.cameraSwitch.setVisibility(View.GONE);
        } else {
            boolean autoMirrored = CameraPreferences.getInstance().isFrontCamera();
            this.cameraSwitch.setChecked(autoMirrored);
            this.cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    CameraPreferences.getInstance().setFrontCamera(z);
                }
            });
        }

        if (FaceFeatureConfig.isEnabled()) {
            this.faceApiSwitch.setVisibility(View.VISIBLE);
            boolean agreeFaceApi = DefaultPrefs.getBoolean("agree_face_api_key", false);
            this.faceApiSwitch.setChecked(agreeFaceApi);
            this.faceApiSwitch.setOnCheckedChangeListener((compoundButton, z) -> {
                // Turning the switch on does not store agreement here. It hands the lazily created
                // helper to FaceApiLauncher. Turning it off clears the stored agreement
                // immediately.
                if (z) {
                    if (faceApiHelper == null) {
                        faceApiHelper = FaceApiHelper.getInstance(this);
                        faceApiHelper.setListener(new FaceApiListener(this));
                    }
                    FaceApiLauncher.sInstance.start(faceApiHelper);
                } else {
                    DefaultPrefs.setBoolean("agree_face_api_key", false);
                }
            });
        } else {
            this.faceApiSwitch.setVisibility(View.GONE);
        }

        if (!RemoteFlags.isFeatureFourOn()) {
            this.locationSwitch.setVisibility(View.GONE);
        } else {
            boolean lastFlashMode = CameraPreferences.getInstance().isLocationEnabled();
            this.locationSwitch.setChecked(lastFlashMode);
            this.locationSwitch.setOnCheckedChangeListener((button, z) -> CameraPreferences.getInstance().setLocationEnabled(z));
        }

        // The notification flag starts from feature fourteen and is forced false for
        // DeviceModel.Brand.HUAHAI when gated feature two is on. For example, with feature
        // fourteen on and both conditions met, the flag ends up false, the switch is hidden and
        // the resident service is stopped.
        boolean fallbackFlag = RemoteFlags.isFeatureFourteenOn();
        if (DeviceModel.isModel(DeviceModel.Brand.HUAHAI)) {
            if (RemoteFlags.isGatedFeatureTwo()) {
                fallbackFlag = false;
            }
        }

        if (!fallbackFlag) {
            notificationSwitch.setVisibility(View.GONE);
            ResidentNotificationHelper.stopService();
        }
        // The version text shows when either the location feature or the notification flag is on.
        // For example, with both off, it is gone.
        if (RemoteFlags.isFeatureFourOn() || fallbackFlag) {
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.GONE);
        }
        // The checked state and listener are applied even when the switch was hidden above.
        boolean residentNotificationEnabled = CameraPreferences.getInstance().isResidentNotificationEnabled();
        notificationSwitch.setChecked(residentNotificationEnabled);
        notificationSwitch.setOnCheckedChangeListener((button, z) -> {
            CameraPreferences.getInstance().setResidentNotificationEnabled(z);
            if (!z) {
                ResidentNotificationHelper.stopService();
            } else {
                ResidentNotificationHelper.startService();
            }

        });
    }

    /**
     * Sets loggingOut before the request and relies on the callback to clear it on every outcome.
     * onFinish also dismisses the logout dialog. onSuccess sets the logged-out text and then
     * refreshes, which writes the same text again and hides the withdraw row.
     */
    public final void logoutAccount() {
        loggingOut = true;
        AdBanner.sInstance.logout(this, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The anonymous callback reaches the activity's dialog and flag through the static
                // helpers below.
                if (SettingsActivity.getLogoutDialog(SettingsActivity.this) != null) {
                    SettingsActivity.getLogoutDialog(SettingsActivity.this).dismiss();
                }
                SettingsActivity.setLoggingOut(SettingsActivity.this, false);
            }

            @Override
            public void onSuccess(@Nullable String str) {
                loginStatusText.setText(getString(R.string.a16));
                SettingsActivity.refreshLoginView(SettingsActivity.this);
                SettingsActivity.setLoggingOut(SettingsActivity.this, false);
            }

            @Override
            public void onError(@Nullable Integer code, @Nullable String message) {
                SettingsActivity.setLoggingOut(SettingsActivity.this, false);
            }
        });
    }

    @Override
    public void onLogoutConfirmed(int num) {
        // Code 2 opens the folder picker, and the chosen folder is handled in onActivityResult.
        // Any other code does nothing.
        if (num == 2) {
            requestFolderAccess();
        }
    }

    public void openWithdrawAccount() {
        startActivity(new Intent(this, WithdrawAccountActivity.class));
    }

    public final void hideAlbumSwitch() {
        albumSwitch.setVisibility(View.GONE);
    }

    /**
     * Starts the system document-tree picker under request code 1640 only when AppConfig reports
     * document-tree support.
     */
    public final void requestFolderAccess() {
        if (AppConfig.supportsDocumentTree) {

            try {
                Intent openDocumentTree = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                // The SHOW_ADVANCED extra asks the picker to list every storage root, not only the
                // default ones.
                openDocumentTree.putExtra("android.content.extra.SHOW_ADVANCED", true);
                startActivityForResult(openDocumentTree, 1640);
            } catch (Exception unused) {
            }
        }
    }

    public static void refreshLoginView(SettingsActivity settingsActivity) {
        settingsActivity.refreshLoginText();
    }

    /**
     * Returns the value it stored, so callers can use the result directly.
     */
    public static boolean setLoggingOut(SettingsActivity settingsActivity, boolean z) {
        settingsActivity.loggingOut = z;
        return z;
    }

    /**
     * Builds the logout confirmation each time the login text is tapped while logged in. The
     * dialog is not shown if the activity is already finishing.
     */
    public final void showLogoutDialog() {
        logoutDialog = LogoutDialogFragment.sInstance.getInstance();
        logoutDialog.setOnDismissListener(view -> { });
        logoutDialog.setOnConfirmListener(view -> {
            // When ClickUtils.isFastClick returns false, an error message is shown and no logout
            // starts. Only a true result reaches logoutAccount.
            if (!ClickUtils.isFastClick()) {
                CacheEntry.showError(this, getString(R.string.a04));
                return;
            }
            logoutAccount();
        });
        if (!isFinishing()) {
            this.logoutDialog.show(getSupportFragmentManager(), "LogoutAccountBottomDialogFragment");
        }
    }

    public void openPrivacyPolicy() {
        startActivity(CameraCallbacks.Companion.getInstance().getPrivacyPolicyIntent(this));
    }

    public static LogoutDialogFragment getLogoutDialog(SettingsActivity settingsActivity) {
        return settingsActivity.logoutDialog;
    }

    /**
     * The row is shown only when CameraUtils accepts a fresh CameraInfo. Its checked state and
     * listener read and write the auto-mirror preference, and they are attached whether or not the
     * row is visible.
     */
    public final void initCameraSwitch() {
        if (CameraUtils.isSupported(new Camera.CameraInfo())) {
            this.cameraPermissionSwitch.setVisibility(View.VISIBLE);
        } else {
            this.cameraPermissionSwitch.setVisibility(View.GONE);
        }
        boolean disabled = CameraPreferences.getInstance().isAutoMirror();
        this.cameraPermissionSwitch.setChecked(disabled);
        this.cameraPermissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                CameraPreferences.getInstance().setAutoMirror(z);
            }
        });
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it tracks the dialog event and shows
     * the confirmation. The confirm result goes to Analytics.clearCache, whose completion callback
     * reloads the nickname.
     */
    public final void clearCache() {
        if (isFinishing()) {
            return;
        }
        EventTracker.trackEvent("clear_cache_dialog", "", "clear_cache");
        final PredictItem predictItem = new PredictItem();
        predictItem.setConfirmListener(confirmed -> Analytics.clearCache(SettingsActivity.this, confirmed, () -> {
            loadNickname();
            return null;
        }));
        predictItem.show(getSupportFragmentManager(), "ClearCacheDialogFragment");
    }

    public void onLogoutButtonClick() { }
}
