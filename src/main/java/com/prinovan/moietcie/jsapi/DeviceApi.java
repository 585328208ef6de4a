/*
 * Reports device identity, purchasing availability and network state to JavaScript. getInitJson
 * takes a snapshot of these once. onActivate subscribes to the NetworkUtils network-change signal,
 * so each later connectivity change is pushed through sendUpdate with only the network type and
 * the online flag.
 */
package com.prinovan.moietcie.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.purchasing.PurchasingServiceFactory;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.NetworkType;
import com.prinovan.moietcie.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;
    /**
     * Handler registered by the latest onActivate; each activation replaces it with a new handler.
     */
    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

    @Inject
    DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory){
        this._deviceUtils = deviceUtils;
        this._networkUtils = networkUtils;
        this._purchasingServiceFactory = purchasingServiceFactory;
    }

    @Override
    public String getName() {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initObject = null;

        try {
            initObject = new JSONObject();
            JSONObject updateObject = new JSONObject();

            initObject.put("path", getName());
            updateObject.put("deviceId", _deviceUtils.getDeviceId());
            updateObject.put("os", "Android " + Build.VERSION.RELEASE);
            updateObject.put("deviceName", _deviceUtils.getDeviceName());
            // Purchasing is reported as enabled when the factory returns any purchasing service,
            // and as disabled when it returns null.
            updateObject.put("isPurchasingEnabled", (_purchasingServiceFactory.getPurchasingService() != null));
            updateObject.put("isOnline", _networkUtils.isOnline());
            updateObject.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The visitor id key reuses the device id, so it carries the same value as deviceId.
            updateObject.put("omnitureVisitorId",_deviceUtils.getDeviceId());

            initObject.put("update", updateObject);

        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A failure returns null rather than a partly built snapshot.
            initObject = null;
        }
        return initObject;
    }

    @Override
    public JSONObject onActivate() {
        _networkChangeHandler = new Signal.Handler<NetworkInfo>() {
            @Override
            public void onDispatch(NetworkInfo data) {
                JSONObject updateJson = new JSONObject();
                JSONObject updateObject = new JSONObject();
                // A null NetworkInfo counts as offline. When offline, the type is set to UNKNOWN
                // without reading data, so a null dispatch yields networkType equal to UNKNOWN's
                // string and isOnline false.
                boolean isOnline = (data != null && data.isConnected());
                try {
                    updateObject.put("networkType", isOnline ? NetworkType.getNetworkType(data).toString() : NetworkType.UNKNOWN.toString());
                    updateObject.put("isOnline", isOnline);
                    updateJson.put("update", updateObject);
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
                // sendUpdate runs even after a JSONException, so a partly filled object can be
                // sent.
                sendUpdate(updateJson);
            }
        };

        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

        return super.onActivate();
    }
}
