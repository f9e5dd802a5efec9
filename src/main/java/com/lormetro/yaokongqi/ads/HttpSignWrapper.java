/*
 * Lazily created singleton that fetches customer-service and privacy-policy text from the web
 * service, saves each result in shared preferences, and then tells the caller's listener. A
 * success is reported as the string "1" and a failure as null. Callers therefore read the text
 * from preferences under "customerService" or "privacyService", not from the callback.
 */
package com.lormetro.yaokongqi.ads;

import com.blankj.utilcode.util.SPUtils;
import com.garvera.GarveRaListener;
import com.garvera.webservice.CustomerWebService;

public class HttpSignWrapper {
    // 单例

    private static HttpSignWrapper sInstance;

    private HttpSignWrapper() {
    }

    /**
     * The null check runs twice so the lock is taken only while the instance is still missing.
     */
    public static HttpSignWrapper getInstance() {
        if (sInstance == null) {
            synchronized (HttpSignWrapper.class) {
                if (sInstance == null)
                    sInstance = new HttpSignWrapper();

            }
        }
        return sInstance;
    }

    // 获取客服信息
    public void getUserService(OnRequestSuccessListener<String> listener) {
        CustomerWebService.getCustomerService(new GarveRaListener<String>() {

            @Override
            public void onSuccess(String text) {
                // The text is saved before the listener runs, so the listener can read it from
                // preferences right away.
                SPUtils.getInstance().put("customerService", text);
                listener.onSuccess("1");
            }

            @Override
            public void onFail(String code, String msg) {
                // A failure also goes through onSuccess, with null. The code and message are not
                // passed on, and nothing is saved.
                listener.onSuccess(null);
            }

        });

    }

    // 获取隐私政策信息
    public void getPrivacyService(OnRequestSuccessListener<String> listener) {
        CustomerWebService.getPrivacyService(new GarveRaListener<String>() {

            @Override
            public void onSuccess(String text) {
                SPUtils.getInstance().put("privacyService", text);
                listener.onSuccess("1");
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onSuccess(null);
            }

        });

    }
}
