/*
 * JNI shim for com.britedor.utils.opus.OpusEncoder/OpusDecoder over the system libopus.
 * The Java objects hold no handle, so each object's state is kept here in a list keyed by the object.
 * Errors are returned as negative Opus codes; the Java side throws OpusException for them.
 */
#include <jni.h>
#include <stdlib.h>
#include <pthread.h>
#include <opus/opus.h>

typedef struct Codec {
    jweak owner;
    OpusEncoder *enc;
    OpusDecoder *dec;
    int channels;
    struct Codec *next;
} Codec;

static Codec *codecs;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Codec *find(JNIEnv *env, jobject obj) {
    Codec *c;
    pthread_mutex_lock(&lock);
    for (c = codecs; c != NULL && !(*env)->IsSameObject(env, c->owner, obj); c = c->next);
    pthread_mutex_unlock(&lock);
    return c;
}

static void release(JNIEnv *env, jobject obj) {
    Codec **p, *c;
    pthread_mutex_lock(&lock);
    for (p = &codecs; *p != NULL && !(*env)->IsSameObject(env, (*p)->owner, obj); p = &(*p)->next);
    c = *p;
    if (c != NULL) *p = c->next;
    pthread_mutex_unlock(&lock);
    if (c == NULL) return;
    if (c->enc != NULL) opus_encoder_destroy(c->enc);
    if (c->dec != NULL) opus_decoder_destroy(c->dec);
    (*env)->DeleteWeakGlobalRef(env, c->owner);
    free(c);
}

static void add(JNIEnv *env, jobject obj, OpusEncoder *enc, OpusDecoder *dec, int channels) {
    Codec *c = calloc(1, sizeof(Codec));
    c->owner = (*env)->NewWeakGlobalRef(env, obj);
    c->enc = enc;
    c->dec = dec;
    c->channels = channels;
    release(env, obj);
    pthread_mutex_lock(&lock);
    c->next = codecs;
    codecs = c;
    pthread_mutex_unlock(&lock);
}

/* The third argument is not used: callers pass the application or the sample rate. */
JNIEXPORT jint JNICALL Java_com_britedor_utils_opus_OpusDecoder_nativeInitDecoder(JNIEnv *env, jobject obj, jint Fs, jint channels, jint mapping) {
    int err;
    OpusDecoder *dec = opus_decoder_create(Fs, channels, &err);
    if (err != OPUS_OK) return err;
    add(env, obj, NULL, dec, channels);
    return OPUS_OK;
}

static jint decode(JNIEnv *env, jobject obj, jbyteArray data, jarray pcm, int isFloat) {
    Codec *c = find(env, obj);
    jint len, frames, res;
    jbyte *in;
    void *out;
    if (c == NULL || c->dec == NULL) return OPUS_INVALID_STATE;
    len = (*env)->GetArrayLength(env, data);
    frames = (*env)->GetArrayLength(env, pcm) / c->channels;
    in = (*env)->GetByteArrayElements(env, data, NULL);
    out = (*env)->GetPrimitiveArrayCritical(env, pcm, NULL);
    if (isFloat)
        res = opus_decode_float(c->dec, (const unsigned char *) in, len, (float *) out, frames, 0);
    else
        res = opus_decode(c->dec, (const unsigned char *) in, len, (opus_int16 *) out, frames, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, pcm, out, 0);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return res;
}

JNIEXPORT jint JNICALL Java_com_britedor_utils_opus_OpusDecoder_nativeDecodeBytes(JNIEnv *env, jobject obj, jbyteArray data, jshortArray pcm) {
    return decode(env, obj, data, pcm, 0);
}

JNIEXPORT jint JNICALL Java_com_britedor_utils_opus_OpusDecoder_nativeDecodeBytesFloat(JNIEnv *env, jobject obj, jbyteArray data, jfloatArray pcm) {
    return decode(env, obj, data, pcm, 1);
}

JNIEXPORT jboolean JNICALL Java_com_britedor_utils_opus_OpusDecoder_nativeReleaseDecoder(JNIEnv *env, jobject obj) {
    release(env, obj);
    return JNI_TRUE;
}

/* application: 2048 VOIP, 2049 AUDIO, 2051 RESTRICTED_LOWDELAY. */
JNIEXPORT jint JNICALL Java_com_britedor_utils_opus_OpusEncoder_nativeInitEncoder(JNIEnv *env, jobject obj, jint Fs, jint channels, jint application) {
    int err;
    OpusEncoder *enc = opus_encoder_create(Fs, channels, application, &err);
    if (err != OPUS_OK) return err;
    add(env, obj, enc, NULL, channels);
    return OPUS_OK;
}

/* pcm is 16-bit little-endian interleaved PCM, frameSize samples per channel. */
JNIEXPORT jint JNICALL Java_com_britedor_utils_opus_OpusEncoder_nativeEncodeBytes(JNIEnv *env, jobject obj, jbyteArray pcm, jint frameSize, jbyteArray buffer) {
    Codec *c = find(env, obj);
    jint res;
    jbyte *in, *out;
    if (c == NULL || c->enc == NULL) return OPUS_INVALID_STATE;
    if ((*env)->GetArrayLength(env, pcm) < frameSize * c->channels * 2) return OPUS_BAD_ARG;
    in = (*env)->GetByteArrayElements(env, pcm, NULL);
    out = (*env)->GetByteArrayElements(env, buffer, NULL);
    res = opus_encode(c->enc, (const opus_int16 *) in, frameSize, (unsigned char *) out, (*env)->GetArrayLength(env, buffer));
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    return res;
}

JNIEXPORT jboolean JNICALL Java_com_britedor_utils_opus_OpusEncoder_nativeReleaseEncoder(JNIEnv *env, jobject obj) {
    release(env, obj);
    return JNI_TRUE;
}
