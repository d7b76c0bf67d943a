/*
 * Wraps a server response whose payload is a list of TimeLineItem entries, and stamps each entry
 * with its index whenever the list is read.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeLine extends ServerResponse implements Serializable{
    private ArrayList<TimeLineItem> responsedata;


    public TimeLine(ArrayList<TimeLineItem> responsedata) {
        this.responsedata = responsedata;
    }

    /**
     * Rewrites every item's positionInArray on each call, so after a reorder the item now third
     * reads 2; a null list throws NullPointerException.
     */
    public ArrayList<TimeLineItem> getTimeLineComponents() {
        for (int i = 0; i < responsedata.size(); i++) {
            responsedata.get(i).setPositionInArray(i);
        }
        return responsedata;
    }

    public void setTimeLineComponents(ArrayList<TimeLineItem> responsedata) {
        this.responsedata = responsedata;
    }
}
