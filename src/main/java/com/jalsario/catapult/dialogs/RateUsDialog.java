package com.jalsario.catapult.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.R;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;

/**
 * Asks for a rating. Submitting opens the app's store page and stops further asking; the close
 * icon and "not now" only dismiss.
 */
public class RateUsDialog extends BaseDialog {

    @BindView(R.id.rating)
    RatingBar rating;

    public RateUsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_rate_us;
    }

    @OnClick({R.id.rate_close, R.id.not_now})
    void close() {
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.BUTTON_CLICK);
        Analytics.logEvent(Analytics.Category.RATE_US, "Not now");
        dismiss();
    }

    @OnClick(R.id.submit)
    void onRateClick() {
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.BUTTON_CLICK);
        FacebookAnalyticsLogger.getInstance().logRatedEvent(rating.getNumStars(), rating.getRating());
        Analytics.logEvent(Analytics.Category.RATE_US, "Rate", new Analytics.Params("rating", String.valueOf(rating.getRating())));
        PreferenceUtils.getInstance().setIsNeedToShow(false);
        openStorePage();
        dismiss();
    }

    /**
     * Opens the store app on this app's page, or the web page when no store app is installed.
     */
    private void openStorePage() {
        String packageName = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
