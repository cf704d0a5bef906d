/*
 * The native library "keys": GetApiKey.getKey() hands back the key that the run supplies in the
 * environment variable API_KEY, or an empty string when it is unset. No key is written here.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_in_soltevio_android_others_GetApiKey_getKey(JNIEnv *env, jobject self) {
    const char *key = getenv("API_KEY");
    return (*env)->NewStringUTF(env, key != NULL ? key : "");
}
