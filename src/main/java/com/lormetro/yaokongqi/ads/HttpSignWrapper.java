package com.lormetro.yaokongqi.ads;

import com.blankj.utilcode.util.SPUtils;
import com.garvera.GarveRaListener;
import com.garvera.webservice.CustomerWebService;

/**
 * Lazy singleton wrapping the customer-service and privacy-policy text requests.
 */
public class HttpSignWrapper {
    // 单例

    private static HttpSignWrapper sHttpCommonWrapper;

    private HttpSignWrapper() {
    }

    /**
     * Double-checked under the class lock, so only the first caller that finds no instance creates
     * one.
     */
    public static HttpSignWrapper getInstance() {
        if (sHttpCommonWrapper == null) {
            synchronized (HttpSignWrapper.class) {
                if (sHttpCommonWrapper == null)
                    sHttpCommonWrapper = new HttpSignWrapper();

            }
        }
        return sHttpCommonWrapper;
    }

    // 获取客服信息
    public void getUserService(OnRequestSuccessListener<String> listener) {
        // The response text is stored before the listener fires, so the listener can read it back
        // from SPUtils. Success passes "1" and failure passes null, both through onSuccess.
        CustomerWebService.getCustomerService(new GarveRaListener<String>() {

            @Override
            public void onSuccess(String user) {
                SPUtils.getInstance().put("customerService", user);
                listener.onSuccess("1");
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onSuccess(null);
            }

        });

    }

    // 获取隐私政策信息
    public void getUserServices(OnRequestSuccessListener<String> listener) {
        // Same contract as getUserService, with the text stored under "privacyService".
        CustomerWebService.getPrivacyService(new GarveRaListener<String>() {

            @Override
            public void onSuccess(String user) {
                SPUtils.getInstance().put("privacyService", user);
                listener.onSuccess("1");
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onSuccess(null);
            }

        });

    }
}
