/*
 * Counts rewarded ad shows per local calendar day in the "show_reward_ad_count" preferences,
 * storing the day's first show time and a running count. Days are compared as yyyy-MM-dd strings
 * in the default locale, so a stored time from another day reads as a count of 0.
 * getRewardCountTitle turns the count into a title string with a remaining figure.
 */
package app.ad.util;

import android.content.Context;

import com.filter.camera.common.pref.CommonSharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.ads.nativead.ResStrings;
import app.ui.widget.toast.ToastUtils;
import lib.context.core.AppContextHolder;

public final class RewardAdCounter {

	public static final RewardAdCounter INSTANCE;

	public final void recordRewardShow() {
		Context context = AppContextHolder.getContext();
		try {
			long lastShowRewardTime = CommonSharedPrefs
					.getLong("show_reward_ad_count", context,
							"key_last_show_reward_time", 0L);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String lastTimeStr = sdf.format(lastShowRewardTime);
			String currentTimeStr = sdf.format(new Date());
			// Only the first show of a day updates the stored time; later shows that day just
			// increment the count.
			if (lastTimeStr.equals(currentTimeStr)) {
				int showRewardCount = CommonSharedPrefs
						.getInt("show_reward_ad_count", context,
								"key_show_reward_count", 0);
				++showRewardCount;
				CommonSharedPrefs
						.putInt("show_reward_ad_count", context,
								"key_show_reward_count", showRewardCount);
			} else {
				CommonSharedPrefs.putLong("show_reward_ad_count", context,
						"key_last_show_reward_time", System.currentTimeMillis());
				CommonSharedPrefs.putInt("show_reward_ad_count", context,
						"key_show_reward_count", 1);
			}
		} catch (Exception e) {
			CommonSharedPrefs.putLong("show_reward_ad_count", context,
					"key_last_show_reward_time", System.currentTimeMillis());
			CommonSharedPrefs.putInt("show_reward_ad_count", context,
					"key_show_reward_count", 1);
		}
	}

	public final int getRewardShowCount() {
		Context context = AppContextHolder.getContext();
		try {
			long lastShowRewardTime = CommonSharedPrefs
					.getLong("show_reward_ad_count", context,
							"key_last_show_reward_time", 0L);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String lastTimeStr = sdf.format(lastShowRewardTime);
			String currentTimeStr = sdf.format(new Date());
			// The default of 0 formats to the epoch's date, which differs from today, so nothing
			// stored yet gives 0.
			return lastTimeStr.equals(currentTimeStr) ? CommonSharedPrefs.getInt("show_reward_ad_count", context, "key_show_reward_count", 0) : 0;
		} catch (Exception exception) {
			return 0;
		}
	}

	public final String getRewardCountTitle() {
		int rewardCount = this.getRewardShowCount();
		// The toast fires on every call while the count is exactly 9, not only once.
		if (rewardCount == 9) {
			String toastTips = AppContextHolder.getContext()
					.getString(ResStrings.reward_count_ad_show_toast);
			ToastUtils.show(AppContextHolder.getContext(), toastTips);
		}

		if (rewardCount >= 9) {
			// 展示【今日不再限制解锁机会】
			return AppContextHolder.getContext()
					.getString(ResStrings.reward_count_title_no_limits);
		}
		// Example: 3 shows today gives 7; none gives 10.
		int displayTime = 10 - rewardCount;
		String limitsTitle = AppContextHolder.getContext()
				.getString(ResStrings.reward_count_title_limits);
		String result = limitsTitle;
		Object[] args = new Object[]{displayTime};
		// Formats the limits string with displayTime as its single argument; copyOf passes an
		// identical one-element copy.
		String fmtResult = String.format(result, Arrays.copyOf(args, args.length));
		return fmtResult;
	}

	static {
		RewardAdCounter counter = new RewardAdCounter();
		INSTANCE = counter;
	}
}
