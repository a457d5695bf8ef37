/*
 * Drives the launch splash screen. After the view model's privacy check, it either shows a consent
 * dialog or starts the splash. The splash runs a progress bar for the ad manager's timeout while a
 * user-attribution query runs alongside, plus a splash ad load for UNNATURAL users. The
 * attribution callback, the ad callbacks and the animator's 100% branch all feed onLoadEnd,
 * coordinated through progressDone, attributionState and adState. Ending the animator early is how
 * a finished query or ad load skips the wait, and the flow finishes when notifyAdReady posts true
 * to the view model.
 */
package app.splash

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.camera.event.EventTracker
import app.camera.prefs.NotchStore
import app.config.remote.RemoteFlags
import app.core.bridge.nav.DeepLinkRouter
import app.core.bridge.vm.SplashViewModel
import app.promo.core.CacheEntry
import app.promo.core.popup.ConfigStore
import app.recommend.dialog.PrivacyDialog
import app.sdk.init.SdkInitializer
import app.camera.DialogContract
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.NotchUtils
import com.solnotra.cameraaccts.R
import adapter.nativead.mediation.base.controller.BaseAdController
import adapter.nativead.mediation.splash.model.MediationAdConfiguration
import lib.context.core.AppContextHolder
import lib.base.core.app.PrivacyTracker
import lib.startup.trace.StartupTrace
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SplashFragment : Fragment() {

    private var viewModel: SplashViewModel? = null
    private var splashContainer: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var percentText: TextView? = null

    /**
     * Stores the answer before onLoadEnd reads it and broadcasts it on the bus. If the progress
     * has not reached 100, onLoadEnd then starts the ad load for UNNATURAL or ends the progress
     * for NATURAL; if it has, onLoadEnd finishes the flow.
     */
    private val attributionCallback: (UserAttribution.AttributionType) -> Unit = { attr ->
        attributionState.set(attr)
        AttributionBus.instance.publish(attr)
        onLoadEnd("AttributionQueryEnd")
    }

    private var adContainer: ViewGroup? = null
    private var titleText: TextView? = null

    /**
     * Set once, when the progress animation reaches 100; onLoadEnd uses it to tell a result
     * arriving mid-wait from one arriving after the wait.
     */
    private val progressDone = AtomicBoolean(false)
    private var progressAnimator: ValueAnimator? = null
    private var goodsList: TextView? = null
    /**
     * Null until the query answers; held atomically so the animator listener reads the latest
     * value written by the callback.
     */
    private val attributionState = AtomicReference<UserAttribution.AttributionType?>(null)
    /**
     * Null means no splash ad load was started, which the 100% branch treats as having no splash
     * ad.
     */
    private val adState = AtomicReference<AdState?>(null)

    /**
     * States of the splash ad load: loading once loadSplashAd starts, then either ready with the
     * loaded controller or failed.
     */
    interface AdState

    object LoadingState : AdState
    object FailedState : AdState
    data class ReadyState(val ad: BaseAdController<MediationAdConfiguration>) : AdState {
        override fun toString(): String = "Ready(ad=$ad)"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.`as`, container, false)
    }

    /**
     * Detaches every callback source before the view goes. cancel, unlike end, does not push the
     * animator to its final value, so the 100% branch does not run for a destroyed view.
     */
    override fun onDestroyView() {
        UserAttribution.instance.removeListener(attributionCallback)
        getAdManager().cancel()
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        CacheEntry.markResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[SplashViewModel::class.java]

        // Views are bound before observeViewModel, since the flow it starts animates the progress
        // bar and shows ads in these containers.
        splashContainer = view.findViewById(R.id.aqh)
        adContainer = view.findViewById(R.id.al_)
        progressBar = view.findViewById(R.id.adq)
        percentText = view.findViewById(R.id.afz)

        observeViewModel(view)

        EventTracker.logEvent("splash_screen")
    }

    /**
     * Fades a view in only once: an already visible view is left alone, so repeat calls do not
     * restart the animation. A null view passes the check, but every call on it is skipped.
     */
    fun fadeView(view: View?, from: Float, to: Float, duration: Long) {
        if (view?.visibility != View.VISIBLE) {
            view?.visibility = View.VISIBLE
            val anim = AlphaAnimation(from, to)
            anim.duration = duration
            view?.startAnimation(anim)
        }
    }

    fun showPrivacyDialog() {
        // Returning while shown keeps a second call from re-registering the dismiss listener and
        // showing the dialog twice.
        if (privacyDialog.isShowing) {
            return
        }

        privacyDialog.setDismissListener {
            PrivacyTracker.logDismiss()
            EventTracker.logEvent("privacy_dialog", null, "first", null, null, "dialog")
        }
        privacyDialog.show()
    }

    /**
     * Built on first use with requireActivity, so it must first be read while the fragment is
     * attached. Agreeing records consent, initialises the SDKs and starts the splash; refusing
     * finishes the host activity.
     */
    private val privacyDialog: DialogContract by lazy {
        DialogContract.create(requireActivity(),
            {
                val context = requireContext()
                PrivacyDialog.acceptPrivacy(context)
                SdkInitializer.init(requireContext())
                PrivacyTracker.logPrivacyAccepted()
                startSplash()

                EventTracker.logAction("privacy_dialog", null, null, "first", null, null, "dialog", null, null, "agree")
            },
            {
                PrivacyTracker.logPrivacyRefused()
                requireActivity().finish()

                EventTracker.logAction("privacy_dialog", null, null, "second", null, null, "dialog", null, null, "refuse2")
            })
    }

    private fun showLoadingUi() {
        startProgressAnimation()
        fadeView(titleText, 0f, 1f, 1500)
        fadeView(goodsList, 0f, 1f, 1500)
    }

    private fun loadPrivacyAd() {
        // Skipped when the fragment has no activity.
        val a = getActivity() ?: return
        ConfigStore.show(a)
    }

    /**
     * The bar runs from 0 to 100 over the ad manager's timeout; with a 5000 ms timeout it reaches
     * 100 after 5 s. If onLoadEnd or an ad callback calls end() first, it jumps straight to 100.
     * The label shows the raw value, so 42 becomes "42%".
     */
    private fun startProgressAnimation() {
        val duration = getAdManager().timeoutMillis
        progressBar?.max = 100
        progressBar?.progress = 0
        progressBar?.visibility = View.VISIBLE
        progressAnimator = ValueAnimator.ofInt(0, 100)
        progressAnimator?.duration = duration
        progressAnimator?.addUpdateListener { animation ->
            val p = animation.animatedValue as Int
            progressBar?.progress = p
            percentText?.text = "${animation.animatedValue}%"

            // At 100 the wait is over, and each attribution and ad state leads to onLoadEnd,
            // either directly or after the ad is shown. There, progressDone now selects the
            // finishing branch.
            if (p >= 100) {
                progressDone.compareAndSet(false, true)
                when (attributionState.get()) {
                    UserAttribution.AttributionType.NATURAL -> {
                        when (val state = adState.get()) {
                            LoadingState -> {
                                // An ad still loading at the timeout is cancelled so it cannot
                                // appear after the flow has moved on.
                                getAdManager().cancel()
                                onLoadEnd("LoadingEndDueToTimeoutWithNatural")
                            }
                            FailedState -> {
                                onLoadEnd("LoadingEndDueToFailedToLoadAdWithNatural")
                            }
                            is ReadyState -> {
                                // The ready ad is shown in splashContainer, and onLoadEnd runs
                                // only when the ad manager's completion callback fires.
                                adContainer?.visibility = View.GONE
                                splashContainer?.visibility = View.VISIBLE
                                showAdInContainer(state.ad, "OnPostAdShowWithNatural")
                            }
                            null -> {
                                onLoadEnd("NoSplashAdWithNatural")
                            }
                        }
                    }
                    UserAttribution.AttributionType.UNNATURAL -> {
                        when (val state = adState.get()) {
                            LoadingState -> {
                                getAdManager().cancel()
                                onLoadEnd("LoadingEndDueToTimeoutWithUnnatural")
                            }
                            FailedState -> {
                                onLoadEnd("LoadingEndDueToFailedToLoadAdWithUnnatural")
                            }
                            is ReadyState -> {
                                adContainer?.visibility = View.GONE
                                splashContainer?.visibility = View.VISIBLE
                                showAdInContainer(state.ad, "OnPostAdShowWithUnnatural")
                            }
                            null -> {
                                onLoadEnd("NoSplashAdWithUnnatural")
                            }
                        }
                    }
                    // The query had not answered by the timeout. onLoadEnd then treats the user as
                    // NATURAL and removes the listener, so a late answer is ignored.
                    null -> {
                        onLoadEnd("LoadingEndDueToTimeoutWithAttrNotEnd")
                    }
                }
            }
        }
        progressAnimator?.start()
    }

    /**
     * Join point of the flow: after the progress finished it commits the attribution and posts
     * ready; before that it only advances the flow. Example, natural user: the query returns
     * NATURAL mid-wait, so the animator is ended. Its listener sees NATURAL with a null adState
     * and calls onLoadEnd again, which now posts ready.
     */
    private fun onLoadEnd(caller: String) {
        if (progressDone.get()) {
            when (attributionState.get()) {
                null -> {
                    UserAttribution.instance.removeListener(attributionCallback)
                    UserAttribution.instance.setCurrentAttribution(requireContext(), UserAttribution.AttributionType.NATURAL)
                    notifyAdReady()
                }
                UserAttribution.AttributionType.UNNATURAL -> {
                    UserAttribution.instance.setCurrentAttribution(requireContext(), UserAttribution.AttributionType.UNNATURAL)
                    // A HOT-type splash ad is preloaded before ready is posted, only on the
                    // UNNATURAL branch.
                    getAdManager().preloadSplashAd(LaunchType.HOT)
                    notifyAdReady()
                }
                UserAttribution.AttributionType.NATURAL -> {
                    UserAttribution.instance.setCurrentAttribution(requireContext(), UserAttribution.AttributionType.NATURAL)
                    notifyAdReady()
                }
            }
        } else {
            when (attributionState.get()) {
                UserAttribution.AttributionType.UNNATURAL -> {
                    UserAttribution.instance.setCurrentAttribution(requireContext(), UserAttribution.AttributionType.UNNATURAL)
                    loadSplashAd()
                }
                UserAttribution.AttributionType.NATURAL -> {
                    UserAttribution.instance.setCurrentAttribution(requireContext(), UserAttribution.AttributionType.NATURAL)
                    if (progressAnimator == null) {
                        throw IllegalArgumentException("Required value was null.")
                    } else {
                        progressAnimator!!.end()
                    }
                }
                // No attribution yet: nothing happens until the query answers or the progress
                // reaches 100.
                null -> {
                }
            }
        }
    }

    private fun showAdInContainer(adResource: BaseAdController<MediationAdConfiguration>, evtKey: String) {
        // Throws if called before the container is bound in onViewCreated.
        val container = splashContainer ?: throw IllegalArgumentException("mSplashContainer is null.")
        getAdManager().showSplashAd(container, adResource) { onLoadEnd(evtKey) }
    }

    private fun getAdManager(): SplashAdManager = adManagerLazy.value
    /**
     * Created on first use and kept for the fragment's lifetime, so loading, showing and
     * cancelling all act on one instance.
     */
    private val adManagerLazy = lazy { SplashAdManagerImpl() }

    /**
     * postValue may be called from any thread, and LiveData delivers the value on the main thread.
     */
    internal fun notifyAdReady() = viewModel?.readyLiveData()?.postValue(true)

    private fun observeViewModel(@Suppress("UNUSED_PARAMETER") root: View) {
        // The observer is tied to the view lifecycle, so results stop being delivered after
        // onDestroyView.
        viewModel?.resultLiveData()?.observe(viewLifecycleOwner, Observer<Int> { result ->
            onAttributionResult(result)
        })

        // Skipped, with no privacy check, when the fragment has no activity.
        viewModel?.checkPrivacy(activity ?: return)
    }

    private fun onAttributionResult(result: Int) {
        // Result 1 starts the splash, 2 shows the privacy dialog, and any other value is ignored.
        when (result) {
            1 -> startSplash()
            2 -> showPrivacyDialog()
        }
    }

    /**
     * Shared by the privacy-agree path and result 1. The splash image is preloaded into Glide's
     * disk cache only when consent is given, the remote flag is on and the URL is non-empty.
     */
    private fun startSplash() {
        StartupTrace.mark()
        activity?.let { a ->
            adContainer?.post { recordNotch(a) }
            DeepLinkRouter.start(a)

            if (PrivacyDialog.isAgreed(a) && RemoteFlags.isSplashImagePreloadEnabled()) {
                val url = RemoteFlags.getSplashImageUrl()
                if (url.isNotEmpty()) {
                    Glide.with(a.getApplication())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .preload()
                }
            }
        }

        // Runs before the query because a NATURAL answer calls end() on progressAnimator, which
        // must already exist.
        showLoadingUi()

        UserAttribution.instance.query(AppContextHolder.application(), attributionCallback)

        loadPrivacyAd()
    }

    private fun loadSplashAd() {
        // FIRST on the first launch, which also marks it; COLD while launched is still false; HOT
        // otherwise. The first two branches set launched, so a later call in the same state picks
        // HOT.
        val type = SplashLaunchManager.instance.let {
            when {
                it.isFirstLaunch() -> {
                    it.markFirstLaunch()
                    it.launched.compareAndSet(false, true)
                    LaunchType.FIRST
                }
                !it.launched.get() -> {
                    it.launched.compareAndSet(false, true)
                    LaunchType.COLD
                }
                else -> LaunchType.HOT
            }
        }

        // Set before the request so that a timeout during loading is seen as LoadingState and the
        // load is cancelled.
        adState.set(LoadingState)
        getAdManager().loadSplashAd(
            type,
            {
                // Either callback stores its state and then ends the animator, so the 100% branch
                // acts on the new adState at once instead of waiting out the timeout.
                adState.set(ReadyState(it))
                if (progressAnimator == null) {
                    throw IllegalArgumentException("Required value was null.")
                } else {
                    progressAnimator!!.end()
                }
            },
            {
                adState.set(FailedState)
                if (progressAnimator == null) {
                    throw IllegalArgumentException("Required value was null.")
                } else {
                    progressAnimator!!.end()
                }
            }
        )
    }

    companion object {
        fun recordNotch(activity: FragmentActivity) {
            // Stores in NotchStore whether the activity's screen has a notch.
            NotchStore.value = NotchUtils.hasNotchScreen(activity)
        }
    }
}
