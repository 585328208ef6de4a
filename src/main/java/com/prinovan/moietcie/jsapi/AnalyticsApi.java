/*
 * Passes analytics events sent from JavaScript on to TrackerService. call reads the method name
 * and the event's variables object from each action, then records a purchase start, a purchase
 * completion or a custom event. getInitJson gives the bridge an object that holds only this
 * service's path. Optional variables that are absent reach the tracker as empty strings, but an
 * absent method, event or variables object ends the call with a logged warning.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.analytics.PurchaseType;
import com.prinovan.moietcie.analytics.TrackEventType;
import com.prinovan.moietcie.analytics.TrackerService;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {

    /**
     * Tracker that receives every event passed on by call; it is set only by the injected
     * constructor.
     */
    TrackerService _trackerService;

    @Inject
    AnalyticsApi(TrackerService trackerService){
        this._trackerService = trackerService;
    }

    @Override
    public String getName() {
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson() {
        // The result is {"path":"analyticsService"}; if building it throws, the error is logged
        // and null is returned rather than a partly built object.
        JSONObject initObject = null;

        try {
            initObject = new JSONObject();
            initObject.put("path", getName());

        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initObject = null;
        }
        return initObject;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            // Each of these three getString and getJSONObject lookups throws JSONException when
            // its key is absent, which jumps to the catch below. They run before the method name
            // is compared, so an unknown method sent without an event object logs "Method not
            // found" instead of the unsupported-method warning.
            String methodName = action.data.getString("method");

            JSONObject eventObject = action.data.getJSONObject("event");
            JSONObject variablesObject = eventObject.getJSONObject("variables");

            // Method names are compared with equals, so matching is exact and case-sensitive.
            // optString returns "" for an absent key: a start event whose variables hold only
            // productId "p1" passes "p1" and blanks for the manifest id, screen, stack and all ten
            // custom variables.
            if (methodName.equals("trackPurchaseStart")) {

                // This call differs from the completion branch only in its event type and in the
                // fixed empty string it passes where that branch passes purchasePrice; the other
                // fixed blanks and nulls are the same in both.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                        PurchaseType.fromString(variablesObject.optString("entitlementCategory")),
                        variablesObject.optString("productId"),
                        "",
                        variablesObject.optString("folioManifestId"),
                        "",
                        null,
                        null,
                        variablesObject.optString("screenId"),
                        variablesObject.optString("stackId"),
                        variablesObject.optString("stackTitle"),
                        variablesObject.optString("customVariable1"),
                        variablesObject.optString("customVariable2"),
                        variablesObject.optString("customVariable3"),
                        variablesObject.optString("customVariable4"),
                        variablesObject.optString("customVariable5"),
                        variablesObject.optString("customVariable6"),
                        variablesObject.optString("customVariable7"),
                        variablesObject.optString("customVariable8"),
                        variablesObject.optString("customVariable9"),
                        variablesObject.optString("customVariable10"));
            } else if (methodName.equals("trackPurchaseComplete")) {
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                        PurchaseType.fromString(variablesObject.optString("entitlementCategory")),
                        variablesObject.optString("productId"),
                        "",
                        variablesObject.optString("folioManifestId"),
                        variablesObject.optString("purchasePrice"),
                        null,
                        null,
                        variablesObject.optString("screenId"),
                        variablesObject.optString("stackId"),
                        variablesObject.optString("stackTitle"),
                        variablesObject.optString("customVariable1"),
                        variablesObject.optString("customVariable2"),
                        variablesObject.optString("customVariable3"),
                        variablesObject.optString("customVariable4"),
                        variablesObject.optString("customVariable5"),
                        variablesObject.optString("customVariable6"),
                        variablesObject.optString("customVariable7"),
                        variablesObject.optString("customVariable8"),
                        variablesObject.optString("customVariable9"),
                        variablesObject.optString("customVariable10"));
            } else if (methodName.equals("trackCustomEvent")) {

                // The event name is read from the event object itself, not from variables. Any
                // name other than customEvent1 to customEvent10 maps to null, and the event is
                // then dropped without a log entry.
                TrackEventType customEvent = getCustomEventType(eventObject.optString("analyticsEvent"));
                if (customEvent!=null)  _trackerService.trackCustom(customEvent,
                        variablesObject.optString("productId"),
                        variablesObject.optString("folioManifestId"),
                        variablesObject.optString("purchasePrice"),
                        variablesObject.optString("screenId"),
                        variablesObject.optString("stackId"),
                        variablesObject.optString("stackTitle"),
                        variablesObject.optString("customVariable1"),
                        variablesObject.optString("customVariable2"),
                        variablesObject.optString("customVariable3"),
                        variablesObject.optString("customVariable4"),
                        variablesObject.optString("customVariable5"),
                        variablesObject.optString("customVariable6"),
                        variablesObject.optString("customVariable7"),
                        variablesObject.optString("customVariable8"),
                        variablesObject.optString("customVariable9"),
                        variablesObject.optString("customVariable10"));
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException e) {
            // Reached when any required key above is absent; nothing is tracked and nothing is
            // sent back to JavaScript.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Maps the exact strings customEvent1 to customEvent10 onto the matching CUSTOM_EVENT
     * constants and returns null for anything else. The caller passes optString's result, so an
     * absent analyticsEvent arrives as "" and returns null like any other unmatched name.
     */
    private TrackEventType getCustomEventType(String eventName) {
        TrackEventType result = null;
        if (eventName!=null){
            if
                    (eventName.equals("customEvent1")){
                result = TrackEventType.CUSTOM_EVENT1;
            }
            else if
                    (eventName.equals("customEvent2")){
                result = TrackEventType.CUSTOM_EVENT2;
            }
            else if
                    (eventName.equals("customEvent3")){
                result = TrackEventType.CUSTOM_EVENT3;
            }
            else if
                    (eventName.equals("customEvent4")){
                result = TrackEventType.CUSTOM_EVENT4;
            }
            else if
                    (eventName.equals("customEvent5")){
                result = TrackEventType.CUSTOM_EVENT5;
            }
            else if
                    (eventName.equals("customEvent6")){
                result = TrackEventType.CUSTOM_EVENT6;
            }
            else if
                    (eventName.equals("customEvent7")){
                result = TrackEventType.CUSTOM_EVENT7;
            }
            else if
                    (eventName.equals("customEvent8")){
                result = TrackEventType.CUSTOM_EVENT8;
            }
            else if
                    (eventName.equals("customEvent9")){
                result = TrackEventType.CUSTOM_EVENT9;
            }
            else if
                    (eventName.equals("customEvent10")){
                result = TrackEventType.CUSTOM_EVENT10;
            }
        }
        return result;
    }
}
