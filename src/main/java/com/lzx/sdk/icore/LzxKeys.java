/*
 * Exposes configuration strings produced by native code; each static method is a JNI entry point
 * resolved from one native library.
 */
package com.lzx.sdk.icore;

public class LzxKeys {

    static {
        // Loading happens at class initialization, before any native method here can run.
        System.loadLibrary("lzxsdk-lib");
    }

    //JNI
    public native static String stringFromJNI();

    public native static String screctKey();

    public native static String screctAdKey();

    public native static String slsProject();

    public native static String slsLogStore();

    public native static String slsLogStoreTest();

    public native static String slsEndpoint();

    public native static String apiHostTEST();

    public native static String apiHostPRD();

    public native static String apiHostTESTV2();

    public native static String apiHostPRDV2();
}
