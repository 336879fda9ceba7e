/*
 * Shows one installed application as a list row: icon, name, install and update dates, a running
 * indicator, and a check box that marks the app to be killed. The child views are bound in
 * onFinishInflate, so the row must come from a layout holding all these ids.
 * initializeApplicationInfo then fills the row from one InstalledApplicationInfo record. A user
 * toggle of the check box writes the new flag back into that record and then tells the single
 * subscribed ApplicationSelectionChangedListener.
 */
package com.solnoto.performancemonitor.views.paid;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoto.performancemonitor.applicationHelper.paid.InstalledApplicationInfo;
import com.solnoto.performancemonitor.interfaces.paid.ApplicationSelectionChangedListener;

import java.util.Date;

import solnoto.paid.performancemonitor.R;

public class ApplicationInfoListItem extends LinearLayout {
    private TextView applicationName;
    private ImageView applicationIcon;
    private ImageView appRunningIndicator;
    private TextView installedDateText;
    private TextView updateDateText;
    private CheckBox checkTaskToKill;
    private InstalledApplicationInfo installedApplicationInfo;
    private ApplicationSelectionChangedListener applicationSelectionChangedListener;

    public ApplicationInfoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once the layout's children exist, so the views are looked up by id here rather than in
     * the constructor, and the check box gets its listener at once.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applicationName = (TextView) findViewById(R.id.application_name_text);
        applicationIcon = (ImageView) findViewById(R.id.application_icon);
        installedDateText = (TextView) findViewById(R.id.installed_date_value);
        updateDateText = (TextView) findViewById(R.id.updated_date_value);
        appRunningIndicator = (ImageView) findViewById(R.id.app_running_indicator);
        setupViewForCheckBox();
    }

    /**
     * Keeps the record, which the check box listener later writes into, and fills each child view
     * from it. The check box is set last, through a path that does not notify the listener.
     */
    public void initializeApplicationInfo(final InstalledApplicationInfo installedApplicationInfo) {

        this.installedApplicationInfo = installedApplicationInfo;

        setImage();
        setApplicationName();
        setInstalledDate();
        setUpdatedDate();
        setTaskRunningIndicator();
        setCheckTaskToKill(installedApplicationInfo);
    }

    // Detaches the listener while setting the state so the change is not reported as a user selection.
    private void setCheckTaskToKill(
            final InstalledApplicationInfo installedApplicationInfo) {

        unSubscribeForApplicationToKillCheckBox();
        checkTaskToKill.setChecked(installedApplicationInfo.shouldKillProcess());
        subscribeForApplicationToKillCheckBox();
    }

    /**
     * Only one listener is kept, so a later call replaces it; null stops notifications because the
     * callback checks for it.
     */
    public void subscribeForApplicationSelectionChanged(ApplicationSelectionChangedListener applicationSelectionChangedListener) {

        this.applicationSelectionChangedListener = applicationSelectionChangedListener;
    }


    /**
     * A running app shows the power_on drawable as the indicator background; any other app shows
     * power_off.
     */
    private void setTaskRunningIndicator() {
        if (installedApplicationInfo.isRunning()) {
            appRunningIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.power_on));
        } else {
            appRunningIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.power_off));
        }
    }

    /**
     * The date is read as epoch milliseconds and shown as a month abbreviation, a two-digit day
     * and a four-digit year.
     */
    private void setInstalledDate() {
        long dateInLong = installedApplicationInfo.getInstalledDate();
        Date date = new Date(dateInLong);
        String dateString = (String) DateFormat.format("MMM dd, yyyy", date);
        installedDateText.setText(dateString);
    }

    private void setUpdatedDate() {
        long dateInLong = installedApplicationInfo.getLastUpdateDate();
        Date date = new Date(dateInLong);
        String dateString = (String) DateFormat.format("MMM dd, yyyy", date);
        updateDateText.setText(dateString);
    }

    private void setApplicationName() {
        applicationName.setText(installedApplicationInfo.getApplicationName());
    }

    private void setImage() {
        applicationIcon.setImageDrawable(installedApplicationInfo.getApplicationIcon());
    }

    private void setupViewForCheckBox() {

        checkTaskToKill = (CheckBox) findViewById(R.id.kill_process_checkBox);
        subscribeForApplicationToKillCheckBox();
    }

    private void subscribeForApplicationToKillCheckBox() {

        checkTaskToKill.setOnCheckedChangeListener(onCheckTaskToKillSelectionChanged());
    }

    private void unSubscribeForApplicationToKillCheckBox() {

        checkTaskToKill.setOnCheckedChangeListener(null);
    }

    /**
     * A new listener object is built on each subscribe. On a user toggle it first stores the state
     * in the current record, so the listener receives a record whose shouldKillProcess already
     * matches the box.
     */
    private CompoundButton.OnCheckedChangeListener onCheckTaskToKillSelectionChanged() {

        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                checkTaskToKill.setChecked(isChecked);
                installedApplicationInfo.setShouldKillProcess(isChecked);

                if (applicationSelectionChangedListener != null) {

                    applicationSelectionChangedListener.onSelectionChanged(installedApplicationInfo);

                }
            }
        };
    }

}
