/*
 * JNI for sw.viewer.connection.structs.EccSignature over OpenSSL's libcrypto.
 * LoadPrivKeyFromPEMBase64 keeps the private key (PEM text) in a global; Sign makes an ECDSA signature
 * (SHA-256, DER encoded) of the message with it.
 */
#include <jni.h>
#include <openssl/evp.h>
#include <openssl/pem.h>

static EVP_PKEY *key;

JNIEXPORT jboolean JNICALL Java_sw_viewer_connection_structs_EccSignature_LoadPrivKeyFromPEMBase64(JNIEnv *env, jclass cls, jbyteArray pem) {
    jint len = (*env)->GetArrayLength(env, pem);
    jbyte *text = (*env)->GetByteArrayElements(env, pem, NULL);
    BIO *bio = BIO_new_mem_buf(text, len);
    EVP_PKEY_free(key);
    key = PEM_read_bio_PrivateKey(bio, NULL, NULL, NULL);
    BIO_free(bio);
    (*env)->ReleaseByteArrayElements(env, pem, text, JNI_ABORT);
    return key != NULL;
}

JNIEXPORT jbyteArray JNICALL Java_sw_viewer_connection_structs_EccSignature_Sign(JNIEnv *env, jclass cls, jbyteArray message) {
    jbyteArray res = NULL;
    unsigned char sig[256];
    size_t sigLen = sizeof(sig);
    EVP_MD_CTX *ctx;
    jint len;
    jbyte *data;
    if (key == NULL) return NULL;
    len = (*env)->GetArrayLength(env, message);
    data = (*env)->GetByteArrayElements(env, message, NULL);
    ctx = EVP_MD_CTX_new();
    if (EVP_DigestSignInit(ctx, NULL, EVP_sha256(), NULL, key) == 1
            && EVP_DigestSign(ctx, sig, &sigLen, (const unsigned char *) data, len) == 1) {
        res = (*env)->NewByteArray(env, sigLen);
        (*env)->SetByteArrayRegion(env, res, 0, sigLen, (jbyte *) sig);
    }
    EVP_MD_CTX_free(ctx);
    (*env)->ReleaseByteArrayElements(env, message, data, JNI_ABORT);
    return res;
}
