/*
 * Static wrappers over ZszmHttpWrapper.onDataRequest. Each one starts from GarveRa.profileParams,
 * adds its own keys and passes a parse lambda that shapes the decrypted payload for the listener.
 * The requests are independent and may finish in any order.
 */
package com.garvera.webservice;

import com.garvera.GarveRa;
import com.garvera.GarveRaListener;
import com.garvera.webservice.resultModel.AppReviewPrevModel;
import com.garvera.zszmHttp.ZszmHttpWrapper;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend's app services: review status, event logs, activation reports, the agreement and
 * privacy page URLs, and feedback.
 */
public class CustomerWebService {

    public static void appReviewPrev(GarveRaListener<AppReviewPrevModel> listener) {
        // Gson fills AppReviewPrevModel from the decrypted JSON. When there is no resultData, the
        // listener gets null.
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/review/prev", GarveRa.getInstance().profileParams(), listener,
                json -> ZszmHttpWrapper.GSON.fromJson(json, AppReviewPrevModel.class));
    }

    public static void appDataLog(String text, GarveRaListener<Boolean> listener) {
        Map<String, Object> ps = GarveRa.getInstance().profileParams();
        ps.put("logText", text);
        // The payload is ignored, so a server success always reaches the listener as true and
        // never as false. Errors go to onFail.
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/data/log", ps, listener, json -> true);
    }

    public static void enterAppMainViewActive(String oaid, String dDeviceCode, String androidId, GarveRaListener<Boolean> listener) {
        Map<String, Object> ps = GarveRa.getInstance().profileParams();
        ps.put("oaid", oaid);
        // Replaces the profile's device code for this request only.
        ps.put("dDeviceCode", dDeviceCode);
        ps.put("androidId", androidId);
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/active/main", ps, listener, json -> true);
    }

    /**
     * The URL of the user agreement page.
     */
    public static void getCustomerService(GarveRaListener<String> listener) {
        // A missing url key or missing resultData makes get or getAsString throw, and
        // onDataRequest reports that as 10005.
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/service/customer", GarveRa.getInstance().profileParams(), listener,
                json -> ZszmHttpWrapper.GSON.fromJson(json, JsonObject.class).get("url").getAsString());
    }

    /**
     * The URL of the privacy policy page.
     */
    public static void getPrivacyService(GarveRaListener<String> listener) {
        // Uses the same parsing and failure rule as getCustomerService.
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/service/privacy", GarveRa.getInstance().profileParams(), listener,
                json -> ZszmHttpWrapper.GSON.fromJson(json, JsonObject.class).get("url").getAsString());
    }

    public static void customerAdvisePush(String title, String content, GarveRaListener<Boolean> listener) {
        Map<String, Object> ps = GarveRa.getInstance().profileParams();
        ps.put("title", title);
        ps.put("content", content);
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/advise/push", ps, listener, json -> true);
    }
}
