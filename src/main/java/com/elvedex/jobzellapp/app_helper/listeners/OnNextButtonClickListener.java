/*
 * Callback with one no-argument method, called when a next button is clicked.
 */
package com.elvedex.jobzellapp.app_helper.listeners;

public interface OnNextButtonClickListener {
    void onNextClick();
}
