package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

/**
 * The messenger folders.
 */
public enum MessageType {
    INBOX, SENT_MESSAGE, TRASH
}
