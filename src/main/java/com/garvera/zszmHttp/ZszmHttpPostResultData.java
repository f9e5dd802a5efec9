/*
 * Fixed value that onHttpRequest builds only for code "200" and passes to its listener. resultData
 * is the org.json value of that key, with JSON null already mapped to null. onDataRequest decrypts
 * its toString form.
 */
package com.garvera.zszmHttp;

/**
 * A successful answer: its code and message, and resultData, the encrypted payload (decrypt with
 * ZszmHttpWrapper.decrypt), or null when the call returns nothing.
 */
public class ZszmHttpPostResultData {
    private final String code;
    private final String msg;
    private final Object resultData;

    public ZszmHttpPostResultData(String code, String msg, Object resultData) {
        this.code = code;
        this.msg = msg;
        this.resultData = resultData;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResultData() {
        return resultData;
    }
}
