/*
 * Tells JavaScript which application and viewer versions it is running in, and answers whether a
 * URL can be opened on the device. getInitJson builds a one-time snapshot of identifiers and
 * versions. call handles canOpenURL by checking the URL through ExternalIntentHandler and pushing
 * a reply keyed by the caller's callbackId through sendUpdate.
 */
package com.prinovan.moietcie.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initObject = null;

        try {
            initObject = new JSONObject();
            JSONObject updateObject = new JSONObject();

            initObject.put("path", getName());
            // The update part of the initial snapshot holds the application id, the marketing
            // version and the viewer version string.
            updateObject.put("applicationID", _deviceUtils.getApplicationId());
            updateObject.put("applicationVersion", _deviceUtils.getMarketingVersion());
            updateObject.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
            initObject.put("update", updateObject);

        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initObject = null;
        }
        return initObject;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String methodName = action.data.getString("method");

            if(methodName.equals("canOpenURL")) {
                // getString throws if url or callbackId is absent; control then goes to the catch,
                // and no reply is sent to JavaScript.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                // An empty url or callbackId also produces no reply, so a JavaScript callback
                // waiting on that id is never answered.
                if(!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)){
                    JSONObject updateJson = new JSONObject();
                    JSONObject updateObject = new JSONObject();
                    updateObject.put("callbackId", callbackId);
                    updateObject.put("urlCanBeOpened", canUrlBeOpened(url));
                    // The reply has no path; for example
                    // {"update":{"callbackId":"7","urlCanBeOpened":true}}.
                    updateJson.put("update",updateObject);
                    sendUpdate(updateJson);
                }
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Any exception thrown while parsing the URL or asking the handler is caught and reported as
     * false.
     */
    private boolean canUrlBeOpened(String url) {
        boolean canHandle = false;
        try{
            Uri uri = Uri.parse(url);
            canHandle = _externalIntentHandler.canHandleUri(uri);
        }
        catch(Exception e){
            // Any failure means the URL is reported as not openable
        }
        return canHandle;
    }
}
