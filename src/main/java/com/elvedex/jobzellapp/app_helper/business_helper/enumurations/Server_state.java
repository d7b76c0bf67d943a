/*
 * Three integer status values; compare a received int with getValue, because the ordinals run only
 * from 0 to 2.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum Server_state {
    STATE_200(200), STATE_201(201), STATE_401(401);

    private int value;

    Server_state(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
