package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * An entry of MessengerMainResponse (older API). Nothing reads its content.
 */
public class MessageData {
}
