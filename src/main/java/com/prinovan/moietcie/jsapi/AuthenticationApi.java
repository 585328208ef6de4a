/*
 * Reports sign-in state and the session token to JavaScript and lets JavaScript open the sign-in
 * screen. getInitJson reports the current state together with the service path. onActivate
 * subscribes to the authentication and token change signals so that later changes are pushed
 * through sendUpdate, and call handles displaySignIn. Token and user name come only from an
 * EntitlementService provider; with any other provider they are sent as empty strings.
 */
package com.prinovan.moietcie.jsapi;

import android.app.Activity;

import com.prinovan.moietcie.LibraryActivity;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.entitlement.EntitlementService;
import com.prinovan.moietcie.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {
    private AuthenticationProvider _authenticationProvider;
    /**
     * These fields hold the handlers created by the latest onActivate; each activation replaces
     * them with new handlers.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;

    @Inject
    AuthenticationApi(AuthenticationProvider authenticationProvider) {
        _authenticationProvider = authenticationProvider;
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate() {
        // The handler pushes an update with a null path, and put with a null value leaves the key
        // out, so pushed updates hold only "update". For example, a dispatch of false yields
        // isUserAuthenticated false together with the current userName and token, each "" if null.
        _authenticationChangedHandler = new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean data) {
                try {
                    sendUpdate(getUpdateJson(null, data));
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

        // Token changes are watched only on an EntitlementService. The handler ignores the
        // dispatched string and reads the token again from the provider, and it sends no
        // authentication state.
        if(_authenticationProvider instanceof EntitlementService){
            _tokenChangedHandler = new Signal.Handler<String>() {
                @Override
                public void onDispatch(String data) {
                    try {
                        sendUpdate(getTokenUpdateJson(null));
                    } catch (JSONException e) {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            };
            ((EntitlementService)_authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initObject = null;

        try {
            // Unlike pushed updates, this object carries the path "authenticationService" and
            // always includes the current authentication state and user name; if building it
            // fails, null is returned.
            initObject = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return initObject;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String methodName = action.data.getString("method");

            // Any other method name is ignored, with no warning logged.
            if (methodName.equals("displaySignIn")) {
                // Nothing happens for a user who is already signed in.
                if (_authenticationProvider.isAuthenticated() == false) {
                    Activity currentActivity = MainApplication.getCurrentActivity();

                    // The sign-in screen is shown only when a LibraryActivity is current; with any
                    // other activity, or none, instanceof is false and the request is dropped.
                    if (currentActivity instanceof LibraryActivity) {
                        final Activity mainActivity = currentActivity;

                        // runOnUiThread makes showAuthentication run on the UI thread, whatever
                        // thread delivered the call.
                        currentActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                ((LibraryActivity)mainActivity).showAuthentication();
                            }
                        });
                    }
                }
            }

        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    private JSONObject getTokenUpdateJson(String path) throws JSONException {
        return getUpdateJson(path, null);
    }

    /**
     * Builds {"path":path,"update":{...}}. A null isUserAuthenticated marks a token-only update,
     * in which the state and userName are left out and only token is written. A null token or user
     * name becomes "", so JavaScript always receives a string.
     */
    private JSONObject getUpdateJson(String path, Boolean isUserAuthenticated) throws JSONException {
        JSONObject initObject = new JSONObject();
        JSONObject updateObject = new JSONObject();

        final String token;
        final String userName;

        if(_authenticationProvider instanceof EntitlementService) {
            EntitlementService entitlementService = (EntitlementService)_authenticationProvider;
            token = entitlementService.getToken();
            userName = entitlementService.getUserName();
        }else{
            token = null;
            userName = null;
        }

        initObject.put("path", path);

        // Authentication state is only included when known; token-only updates omit it
        if(isUserAuthenticated!=null){
            updateObject.put("isUserAuthenticated", isUserAuthenticated);
            updateObject.put("userName", userName !=null? userName :"");
        }
        updateObject.put("token", token!=null?token:"");

        initObject.put("update", updateObject);

        return initObject;
    }
}
