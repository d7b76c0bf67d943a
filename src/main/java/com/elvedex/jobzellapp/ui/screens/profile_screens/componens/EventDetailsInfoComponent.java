/*
 * Shows an event's start and end dates and times and its address, hiding each row that has no
 * usable value. updateUI reformats the start and end timestamps into the date and time rows and,
 * when an address is present, parses the coordinates into lat and lng. onClick later reads those
 * fields to open a map view from the address row, which only gets a click listener when both
 * coordinates are non-zero.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class EventDetailsInfoComponent extends ProfileParentComponent {
    private Button btnEdit;

    private View layoutStartDate;
    private TextView tvStartDate;
    private View layoutEndDate;
    private TextView tvEndDate;
    private View layoutStartTime;
    private TextView tvStartTime;
    private View layoutEndTime;
    private TextView tvEndTime;
    private View layoutAddress;
    private TextView tvAddress;

    /**
     * Coordinates kept between updateUI and onClick; 0 is treated as no coordinate.
     */
    private double lat;
    private double lng;

    public EventDetailsInfoComponent(Context context) {
        super(context);
        init(context);
    }

    public EventDetailsInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventDetailsInfoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_event_details_info, this);
        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);

        layoutStartDate = rootView.findViewById(R.id.layout_start_date);
        tvStartDate = (TextView) rootView.findViewById(R.id.tv_start_date);
        layoutEndDate = rootView.findViewById(R.id.layout_end_date);
        tvEndDate = (TextView) rootView.findViewById(R.id.tv_end_date);

        layoutStartTime = rootView.findViewById(R.id.layout_start_time);
        tvStartTime = (TextView) rootView.findViewById(R.id.tv_start_time);
        layoutEndTime = rootView.findViewById(R.id.layout_end_time);
        tvEndTime = (TextView) rootView.findViewById(R.id.tv_end_time);

        layoutAddress = rootView.findViewById(R.id.layout_address);
        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
    }

    /**
     * Stores the event for onClick, then fills each row.
     */
    public void updateUI(Event eventBean) {
        this.eventBean = eventBean;

        // Each of the four rows parses the "yyyy-MM-dd HH:mm:ss" value and reformats it. An empty
        // result hides that row.
        String text = DateUtil.formatDate(eventBean.getEvent().getStart(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy");
        if (!StringsUtil.isNullOrEmpty(text)) {
            tvStartDate.setText(text);
        } else {
            layoutStartDate.setVisibility(GONE);
        }

        text = DateUtil.formatDate(eventBean.getEvent().getStart(), "yyyy-MM-dd HH:mm:ss", "h:mm a");
        if (!StringsUtil.isNullOrEmpty(text)) {
            tvStartTime.setText(text);
        } else {
            layoutStartTime.setVisibility(GONE);
        }

        text = DateUtil.formatDate(eventBean.getEvent().getEnd(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy");
        if (!StringsUtil.isNullOrEmpty(text)) {
            tvEndDate.setText(text);
        } else {
            layoutEndDate.setVisibility(GONE);
        }

        text = DateUtil.formatDate(eventBean.getEvent().getEnd(), "yyyy-MM-dd HH:mm:ss", "h:mm a");
        if (!StringsUtil.isNullOrEmpty(text)) {
            tvEndTime.setText(text);
        } else {
            layoutEndTime.setVisibility(GONE);
        }

        // The address row is shown only with a non-empty address, and it is made clickable only
        // when both coordinates parse to non-zero values.
        if (!StringsUtil.isNullOrEmpty(eventBean.getEvent().getAddress())) {
            tvAddress.setText(eventBean.getEvent().getAddress());
            // A string that fails to parse leaves the field at its previous value, which is 0
            // until a parse succeeds.
            try {
                lat = Double.valueOf(eventBean.getEvent().getLat());
            } catch (Exception ignored) {
            }
            try {
                lng = Double.valueOf(eventBean.getEvent().getLong());
            } catch (Exception ignored) {
            }
            // Both must be non-zero, so a point lying exactly on latitude 0 or longitude 0 also
            // leaves the row unclickable.
            if (lat != 0 && lng != 0) {
                layoutAddress.setOnClickListener(this);
            }
        } else {
            layoutAddress.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                break;
            case R.id.layout_address:
                // Builds a maps query of the form loc:LAT,LNG (TITLE) with the title URL-encoded.
                // For example, lat 30.5 and lng 31.2 give loc:30.5,31.2 followed by the encoded
                // title. The query goes to whichever app handles ACTION_VIEW.
                String title = eventBean.getEvent().getTitle();
                title = "http://maps.google.com/maps?q=loc:" + lat + "," + lng + " (" + Uri.encode(title) + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(title));
                context.startActivity(intent);
                break;
        }
    }
}
