/*
 * Stand-in for the native library lzxsdk-lib behind com.lzx.sdk.icore.LzxKeys.
 * The real library is not part of this project. This one hides nothing: the hosts and log
 * settings come from the environment and point at this machine by default (see README), and
 * screctKey() is a fresh random value on every call, so no app key can ever match it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    if (value == NULL || *value == '\0') {
        value = fallback;
    }
    return (*env)->NewStringUTF(env, value);
}

static jstring apiHost(JNIEnv *env) {
    return setting(env, "LZX_API_HOST", "http://127.0.0.1:8787");
}

static jstring apiHostV2(JNIEnv *env) {
    const char *v2 = getenv("LZX_API_HOST_V2");
    return (v2 != NULL && *v2 != '\0') ? (*env)->NewStringUTF(env, v2) : apiHost(env);
}

#define KEY(name) JNIEXPORT jstring JNICALL Java_com_lzx_sdk_icore_LzxKeys_##name(JNIEnv *env, jclass cls)

KEY(screctKey) {
    unsigned char bytes[16];
    char hex[33];
    FILE *random = fopen("/dev/urandom", "rb");
    size_t got = random != NULL ? fread(bytes, 1, sizeof bytes, random) : 0;
    if (random != NULL) {
        fclose(random);
    }
    for (size_t i = 0; i < sizeof bytes; i++) {
        snprintf(hex + 2 * i, 3, "%02x", i < got ? bytes[i] : (unsigned) rand() & 0xff);
    }
    return (*env)->NewStringUTF(env, hex);
}

KEY(screctAdKey) { return setting(env, "LZX_AD_KEY", "local-ad-key"); }
KEY(slsProject) { return setting(env, "LZX_SLS_PROJECT", "lzx-reader"); }
KEY(slsLogStore) { return setting(env, "LZX_SLS_LOGSTORE", "reader-log"); }
KEY(slsLogStoreTest) { return setting(env, "LZX_SLS_LOGSTORE_TEST", "reader-log-test"); }
KEY(slsEndpoint) { return setting(env, "LZX_SLS_ENDPOINT", "127.0.0.1:8787"); }
KEY(apiHostTEST) { return apiHost(env); }
KEY(apiHostPRD) { return apiHost(env); }
KEY(apiHostTESTV2) { return apiHostV2(env); }
KEY(apiHostPRDV2) { return apiHostV2(env); }
