/* Stand-in for the game's native library libcocos2dcpp.so (not the real game code). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_AllaRio_Game_testGame_nativeSMSTrueCallback(JNIEnv *env, jclass cls) {
	printf("native: nativeSMSTrueCallback\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_AllaRio_Game_testGame_nativeSMSFalseCallback(JNIEnv *env, jclass cls) {
	printf("native: nativeSMSFalseCallback\n");
	fflush(stdout);
}
