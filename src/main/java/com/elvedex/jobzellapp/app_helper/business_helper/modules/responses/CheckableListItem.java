package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.Checkable;

/**
 * A lookup list entry that lists of go to the multiple-selection popup.
 */
public class CheckableListItem extends ListItem implements Checkable {
    /**
     * Selection state kept by the popup on the client; the server does not send it.
     */
    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
