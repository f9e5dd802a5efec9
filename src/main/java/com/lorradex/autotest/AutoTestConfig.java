/*
 * Builds auto-test settings from a key-value map, reading a parameter string and parsing a JSON
 * array text into a host list; any failure leaves the defaults.
 */
package com.lorradex.autotest;

import android.text.TextUtils;

import com.lorradex.lm.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@Keep(value = {0, 1, 127, 37})
public class AutoTestConfig {
    public String param = "";
    public List<String> hosts = new ArrayList<>();

    public AutoTestConfig(Map<String, Object> config) {
        try {
            // A missing key yields null here, replacing the empty default.
            param = (String) config.get("auto_test_param");
            String hostStr = (String) config.get("auto_test_hosts");
            if (!TextUtils.isEmpty(hostStr)) {
                // Malformed JSON throws, is caught below, and leaves hosts as the empty list.
                JSONArray hostArray = new JSONArray(hostStr);
                hosts = new ArrayList<>();
                for (int i = 0; i < hostArray.length(); i++) {
                    String host = hostArray.optString(i);
                    hosts.add(host);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public String getParam() {
        return param;
    }

    public List<String> getHosts() {
        return hosts;
    }
}
