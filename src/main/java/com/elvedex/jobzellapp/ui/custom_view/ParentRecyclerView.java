/*
 * A base RecyclerView view holder that keeps the row's context, adapter, application object and
 * connection handler for subclasses. It runs a per-row java.util.Timer that re-renders a
 * relative-time label every minute. It also gives default listener behaviour: clicks and responses
 * do nothing, network errors and a missing connection show an alert, and menu clicks return false
 * so they are not treated as handled. Subclasses start the timer when binding and stop it when
 * unbinding.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.ui_helper.MessageHandler;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.connection_lib.listeners.ConnectionListener;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.Timer;
import java.util.TimerTask;

public class ParentRecyclerView extends RecyclerView.ViewHolder implements View.OnClickListener, Response.Listener, Response.ErrorListener, ConnectionListener, PopupMenu.OnMenuItemClickListener {

    protected int position;
    protected boolean isItem;
    protected Context mContext;
    protected ConnectionHandler connectionHandler;

    protected RecyclerView.Adapter adapter;
    protected ElvedexApplicationClass elvedexApplicationClass;

    protected View rootItem;


    protected Timer timerHandler;
    /**
     * 60 * 1000 ms, so labels refresh once a minute.
     */
    protected final long TIMER_INTERVAL_PERIOD = 60 * 1000;

    public ParentRecyclerView(RecyclerView.Adapter adapter, View rootItem) {
        super(rootItem);

        this.rootItem = rootItem;
        this.adapter = adapter;
        connectionHandler = ConnectionHandler.getInstance(rootItem.getContext());
        mContext = rootItem.getContext();
        // Casting the application context assumes the app's Application class is
        // ElvedexApplicationClass; any other class throws ClassCastException here.
        elvedexApplicationClass = (ElvedexApplicationClass) mContext.getApplicationContext();
    }
    /**
     * A cancelled Timer cannot be rescheduled, so any previous timer is cancelled and a new one is
     * made. Without the cancel, a recycled row would keep two timers writing to the same label.
     * Both the first delay and the period are one interval, so the first refresh comes 60 seconds
     * after binding.
     */
    public void startTimeHandler(final TextView view, final String time) {
        if (timerHandler != null)
            timerHandler.cancel();
        timerHandler = new Timer();
        timerHandler.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                // post a runnable to the handler
                rootItem.post(new Runnable() {

                    @Override
                    public void run() {
                        //Update Ui
                        view.setText(TimeHelper.getStringTime(mContext, TimeHelper.computeDiff(time), time) + "");
                    }
                });
            }

        }, TIMER_INTERVAL_PERIOD, TIMER_INTERVAL_PERIOD); // Fire every one minute
    }
    /**
     * Safe to call before any timer exists; the null check covers a row that was never bound.
     */
    protected void stopTimer() {
        if (timerHandler != null)
            timerHandler.cancel();
    }


    @Override
    public void noInternetConnection() {
        MessageHandler.alertDialog(mContext, mContext.getString(R.string.message_no_internet_connection), null);
    }

    @Override
    public void onResponse(Object response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageHandler.alertDialog(mContext, mContext.getString(R.string.message_wrong_response), null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports the menu item as not handled.
        return false;
    }
}
