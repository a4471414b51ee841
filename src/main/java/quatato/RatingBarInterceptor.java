/*
 * Wraps a RatingBar's existing change listener so that each rating change is logged and reported
 * before it is passed to the wrapped listener. attach installs at most one wrapper per bar and
 * registers the view and wrapper with GetTariffPlanInteractor. restoreListener puts the wrapped
 * listener back on the bar.
 */
package quatato;

import android.view.View;
import android.widget.RatingBar;

import ui.SettingsNavigationEvent;

public class RatingBarInterceptor extends GetTariffPlanInteractor implements RatingBar.OnRatingBarChangeListener {
    private final OnRatingBarChangeListener originalListener;

    private RatingBarInterceptor(OnRatingBarChangeListener originalListener, SettingsNavigationEvent event) {
        this.event = event;
        this.originalListener = originalListener;
    }

    private String describeInterception() {
        return "Intercept click: " + event.getName();
    }

    static boolean attach(SettingsNavigationEvent event) {
        if (event == null || event.getView() == null) {
            return false;
        }
        OnRatingBarChangeListener originalListener = ((RatingBar) event.getView()).getOnRatingBarChangeListener();
        // An existing interceptor is rebound to the new event rather than wrapped again, because a
        // second wrapper would report every change twice; false means nothing new was installed.
        if (originalListener != null && originalListener instanceof RatingBarInterceptor) {
            ((RatingBarInterceptor) originalListener).rebind(event);
            return false;
        } else {
            RatingBarInterceptor interceptor = new RatingBarInterceptor(originalListener, event);
            ((RatingBar) event.getView()).setOnRatingBarChangeListener(interceptor);
            GetTariffPlanInteractor.register(event.getView(), interceptor);
            return true;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        logger.log(null, () -> this.describeInterception());
        report(event);
        // The wrapped listener is null when the bar had none, but the change is still logged and
        // reported.
        if (originalListener != null) {
            originalListener.onRatingChanged(ratingBar, rating, fromUser);
        }
    }

    @Override
    void restoreListener(View view) throws ClassCastException {
        ((RatingBar) view).setOnRatingBarChangeListener(originalListener);
    }
}
