package com.elvedex.jobzellapp.util.connection_lib.listeners;

/**
 * Told by ConnectionHandler.connectWithServer that the device is offline, in which case the
 * request is not sent.
 */
public interface ConnectionListener {

    public void noInternetConnection();
}
