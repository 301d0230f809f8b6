/*
 * Shared base for the HTTP request types: it holds the response class, context and caching flag,
 * and turns subclass hooks into a URL and headers. Subclass execute methods call getServiceUrl and
 * buildHeader, let HttpResponse build clazz from the reply, store it in result and call onResult.
 * getMethod, getParameters and getHeaderParameters are what a concrete request overrides.
 */
package com.ixderex.commons.services.base;

import android.content.Context;
import android.text.TextUtils;

import com.ixderex.commons.utils.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class HttpRequest<T extends Response> implements IRequest<T> {
    /**
     * Null until execute succeeds; getResult returns whatever execute last stored.
     */
    protected T result;
    /**
     * HttpResponse instantiates this by reflection, so it needs a constructor taking a JSONObject,
     * optionally followed by the request.
     */
    protected Class<T> clazz;
    @Deprecated
    protected Context context;
    private boolean isCachingEnabled;

    public abstract RequestError getError();

    protected abstract String getMethod();

    public HttpRequest(Context c, Class<T> clazz) {
        this.clazz = clazz;
        context = c;
    }

    public Context getContext() {
        return context;
    }

    public HashMap<String, String> getHeaderParameters() throws Exception {
        return new HashMap<String, String>();
    }

    public T getResult() {
        return result;
    }

    public String getServiceUrl() {
        // Parameter values are URL-encoded and appended in HashMap order. For example, domain d,
        // method m and {user=a} give "d/service/?action=m&user=a".
        String route = String.format("%s/service/?action=%s", getServerUrl(), getMethod());

        StringBuilder url = new StringBuilder(route);
        Set<Entry<String, String>> set = getParameters().entrySet();
        Iterator<Entry<String, String>> i = set.iterator();

        while (i.hasNext()) {
            Entry<String, String> me = i.next();
            // Only values are encoded, so keys must already be URL-safe; a value "a b" becomes
            // a+b.
            url.append(String.format("&%s=%s", me.getKey(), encodeValue(me.getValue())));
        }

        return url.toString();
    }

    private static String encodeValue(String value) {
        try {
            // String.valueOf turns a null value into the text null, which is then sent literally.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    protected String getServerUrl() {
        return ServerConfiguration.getInstance().getServer().getDomain();
    }

    public HashMap<String, String> getParameters() {
        return new HashMap<String, String>();
    }

    protected void buildHeader(HttpURLConnection conn) throws Exception {
        String deviceId = SystemUtils.getDeviceId(getContext());

        // Added before the null check below, so the device id is sent even when there are no other
        // header parameters.
        if (!TextUtils.isEmpty(deviceId)) {
            conn.addRequestProperty("data_device", deviceId);
        }

        HashMap<String, String> headerParameters = getHeaderParameters();

        if (headerParameters == null) {
            return;
        }

        Iterator<Entry<String, String>> it = headerParameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> me = it.next();
            // Each key gets a data_ prefix, so key token becomes header data_token;
            // addRequestProperty adds alongside any existing value.
            conn.addRequestProperty(String.format("data_%s", me.getKey()), me.getValue());
        }
    }

    protected void onResult(T result) throws Exception {

    }

    public void setCachingEnabled(boolean enabled) {
        isCachingEnabled = enabled;
    }

    public boolean isCachingEnabled() {
        return isCachingEnabled;
    }

    public String getDescription() {
        return null;
    }
}
