/*
 * Four sending modes as bare constants; like every Java enum, the type is serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

import java.io.Serializable;

public enum SendingType implements Serializable {
    REPLY, REPLY_ALL, FORWARD, SEND_TO
}
