/*
 * Gives empty bodies for every Requester listener callback, so a subclass overrides only the
 * events it needs.
 */
package com.ixderex.commons.services.base;

public class SimpleRequestListener<T extends Response> implements
        Requester.RequestListener<T> {

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish(T response) {

    }

    @Override
    public void onRequestFailed(String message) {

    }

}
