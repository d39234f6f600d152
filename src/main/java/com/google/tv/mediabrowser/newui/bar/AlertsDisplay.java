/*
 * Builds and controls the alerts strip of the action bar. The constructor inflates the layout once
 * and wires the fixed menu alert to open the availabilities notification screen; the other methods
 * act on that inflated view afterwards. The expanded flag is shared state: setExpanded stores it
 * and then applies it to every alert, showing or hiding each alert's title while the icons stay
 * visible. setVisible and setExpanded return this, so calls can be chained.
 */
package com.google.tv.mediabrowser.newui.bar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.AvailabilitiesNotificationActivity;

/**
 * Holds a list of alerts that are actively displayed.
 */
final class AlertsDisplay {

    private final Context mContext;
    private ViewGroup mView;
    /**
     * Kept so refreshExpandedState can apply the last requested state to every alert it finds.
     */
    private boolean mExpanded;

    AlertsDisplay(Context context, ViewGroup parent, TypedArray attributes) {
        mContext = context;
        createView(parent, attributes);
    }

    View getView() {
        return mView;
    }

    AlertsDisplay setVisible(boolean visible) {
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    AlertsDisplay setExpanded(boolean expanded) {
        mExpanded = expanded;
        refreshExpandedState();
        return this;
    }

    private void refreshExpandedState() {
        // Child 1 of the inflated root is handled on its own because it sits outside the
        // shown_alerts container that the loop below walks.
        setAlertExpanded(mView.getChildAt(1), mExpanded);

        ViewGroup alertsContainer = getAlertsContainer();
        for(int i = 0; i < alertsContainer.getChildCount(); i++) {
            setAlertExpanded(alertsContainer.getChildAt(i), mExpanded);
        }
    }

    private void createView(ViewGroup parent, TypedArray attributes) {
        // The view is not attached to parent here; the caller attaches it through getView.
        mView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.action_bar_alerts,
                parent, /*attachToRoot*/false);

        View menuAlert = mView.findViewById(R.id.menu);
        configureAlert(menuAlert, mContext.getResources().getString(R.string.action_bar_alert_label),
                /*enabled*/true);
        menuAlert.setClickable(true);
        menuAlert.setFocusable(true);
        menuAlert.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The screen is started only when the context is an Activity, so a click from any
                // other context does nothing.
                if(mContext instanceof Activity) {
                    mContext.startActivity(new Intent(mContext,
                            AvailabilitiesNotificationActivity.class));
                }
            }
        });
        // Icon and title take their pressed and focused state from the clickable menu alert, so
        // they highlight with it.
        setDuplicateParentState(getAlertIcon(menuAlert));
        setDuplicateParentState(getAlertTitle(menuAlert));
    }

    private void setDuplicateParentState(View view) {
        view.setDuplicateParentStateEnabled(true);
                        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // The view is removed and added back at the same index, so its position among its
            // siblings is unchanged.
            int idx = parent.indexOfChild(view);
            parent.removeViewAt(idx);
            parent.addView(view, idx);
        }

    }

    private View configureAlert(View alert, CharSequence title, boolean enabled) {
        ImageView icon = getAlertIcon(alert);
        icon.setEnabled(enabled);
        getAlertTitle(alert).setText(title);
        return alert;
    }

    private static void setAlertExpanded(View alert, boolean flag) {
        getAlertTitle(alert).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private static ImageView getAlertIcon(View view) {
        return (ImageView) view.findViewById(R.id.icon);
    }

    private static TextView getAlertTitle(View view) {
        return (TextView) view.findViewById(R.id.title);
    }

    private ViewGroup getAlertsContainer() {
        return (ViewGroup) mView.findViewById(R.id.shown_alerts);
    }
}
