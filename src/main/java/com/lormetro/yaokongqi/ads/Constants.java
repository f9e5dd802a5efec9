/*
 * Compile-time strings for the backend client, plus mutable static flags shared by screens. The
 * flags are plain fields that are never stored, so they go back to their initial values whenever
 * the process restarts.
 */
package com.lormetro.yaokongqi.ads;

/**
 * App-wide settings and state: the backend's address and keys, ad switches and flags shared by
 * screens.
 */
public class Constants {
    /**
     * When used as HttpProfile's base URL, this must end in a slash, because paths like
     * paydszs/app/data/init are appended without one.
     */
    public static final String baseRequestURL = "http://127.0.0.1:18231/";
    /** AES key and iv (16 characters each) of the backend's answers. */
    public static final String keyString = "LmYkq7Xc3Rv9Tb2W";
    public static final String ivString = "Zs8Qp4Nd6Hf1Jk5M";
    /** Request signing. */
    public static final String appKey = "yaokongqi";
    public static final String appSecret = "lormetro-yaokongqi-secret";
    public static final String appUniqueId = "com.lormetro.yaokongqi";
    public static final String umengAPPKEY = "lormetro-yaokongqi";
    /** appConfigSet switch: "Y" puts a reward video before the gated remote actions. */
    public static final String SP_KEY = "jlsp";

    /** When the app last went to the background (ms), for the hot-start splash. */
    public static long lastBackgroundTime = 0L;
    /** Server customerType "1": screens block capture. */
    public static boolean isScreenRecording = false;
    public static boolean first = false;
    public static boolean cityFirst = false;
    /** Taps on the About icon. */
    public static int number = 0;
}
