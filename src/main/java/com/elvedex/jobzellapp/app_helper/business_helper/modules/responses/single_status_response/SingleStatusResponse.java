/*
 * Gson maps an int code and one TimeLineItem from the data key into this wrapper.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.single_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;

public class SingleStatusResponse {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private TimeLineItem timeLineItem;

    public TimeLineItem getTimeLineItem() {
        return timeLineItem;
    }

    public void setTimeLineItem(TimeLineItem timeLineItem) {
        this.timeLineItem = timeLineItem;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
