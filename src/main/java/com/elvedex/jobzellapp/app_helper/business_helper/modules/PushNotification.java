package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a push message: the "custom" JSON gives the type (a PushNotificationType value) and the
 * id of the item it is about; message is the text that is shown.
 */
public class PushNotification {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("message")
    @Expose
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
