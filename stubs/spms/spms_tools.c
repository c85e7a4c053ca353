/*
 * Stand-in for libSpmsToolsLib.so, the native speed-measurement library that SpmsTools loads with
 * System.loadLibrary("SpmsToolsLib"): the real one cannot be had. jniStartMeasure measures for real
 * against the "host:port/sid" of an NDS answer that SpmsTools hands in; the log server stand-in
 * (stubs/logserver/LogServer.java) refuses every session, so only jniGetApiVer is reached there.
 *
 * jniStartMeasure connects to host:port, sends "<sid> <type> <ms>\n" and measures for ms
 * milliseconds (params[1], SpmsTools' second factor, in seconds, held to 0.1..10 s):
 *   type 1, download: reads the numbered 16 KiB blocks the server streams; the speed leaves out
 *     the first params[0] seconds (warm-up) when blocks came after it (phase 2), else it covers
 *     the whole run (phase 1); lost blocks are the gaps in the numbering.
 *   type 2, upload: sends numbered blocks, ends its side and reads back the byte count that
 *     arrived; the speed counts what arrived, the loss what did not.
 * It fills results with the key/value pairs that MeasureManager.parseResult reads: actual (Mbit/s),
 * proc_time (s), phase, packet_loss_pct for a download; upload (Mbit/s), upload_packet_loss_pct
 * for an upload. It returns 1, or an SpmsTools.ErrorCode code negated:
 * 103 no such host, 104 no connection, 107 the sid could not be sent, 112 the server refused the
 * sid, 501 timed out.
 *
 * Built by the Maven build (pom.xml, execution "spms-native-stand-in") with the machine's gcc and
 * the JDK's JNI headers into target/libSpmsToolsLib.so; surefire puts target/ on java.library.path.
 */
#include <errno.h>
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define BLOCK 16384

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* Writes key and value (three decimals, whatever the C locale) into the next two slots. */
static void put(JNIEnv *env, jobjectArray results, int *slot, const char *key, double value) {
    char text[32];
    long long milli = (long long) (value * 1000 + 0.5);
    snprintf(text, sizeof text, "%lld.%03lld", milli / 1000, milli % 1000);
    const char *pair[2] = {key, text};
    for (int i = 0; i < 2; i++) {
        jstring s = (*env)->NewStringUTF(env, pair[i]);
        (*env)->SetObjectArrayElement(env, results, (*slot)++, s);
        (*env)->DeleteLocalRef(env, s);
    }
}

static int download(JNIEnv *env, int fd, double warmup, jobjectArray results) {
    unsigned char block[BLOCK];
    double start = now(), steady = 0;
    long long bytes = 0, steadyBytes = 0, blocks = 0, last = -1;
    ssize_t got;
    while ((got = recv(fd, block, BLOCK, MSG_WAITALL)) > 0) {
        bytes += got;
        if (steady > 0) {
            steadyBytes += got;
        } else if (now() - start >= warmup) {
            steady = now();
        }
        if (got == BLOCK) {
            blocks++;
            last = 0;
            for (int i = 0; i < 8; i++) {
                last = (last << 8) | block[i];
            }
        }
    }
    if (got < 0) {
        return -501;
    }
    if (bytes == 0) {
        return -112;
    }
    double end = now();
    int slot = 0;
    int phase = steadyBytes > 0 ? 2 : 1;
    double speed = phase == 2 ? steadyBytes * 8 / (end - steady) : bytes * 8 / (end - start);
    put(env, results, &slot, "actual", speed / 1e6);
    put(env, results, &slot, "proc_time", end - start);
    put(env, results, &slot, "phase", phase);
    put(env, results, &slot, "packet_loss_pct", last < 0 ? 0 : (last + 1 - blocks) * 100.0 / (last + 1));
    return 1;
}

static int upload(JNIEnv *env, int fd, double seconds, jobjectArray results) {
    unsigned char block[BLOCK] = {0};
    double start = now();
    long long sent = 0;
    while (now() - start < seconds) {
        for (int i = 0; i < 8; i++) {
            block[i] = (unsigned char) (sent >> (56 - 8 * i));
        }
        if (send(fd, block, BLOCK, MSG_NOSIGNAL) != BLOCK) {
            return -112;
        }
        sent++;
    }
    shutdown(fd, SHUT_WR);
    char reply[32] = {0};
    ssize_t got = recv(fd, reply, sizeof reply - 1, MSG_WAITALL);
    if (got <= 0) {
        return got < 0 && (errno == EAGAIN || errno == EWOULDBLOCK) ? -501 : -112;
    }
    double elapsed = now() - start;
    double received = atoll(reply);
    int slot = 0;
    put(env, results, &slot, "upload", received * 8 / elapsed / 1e6);
    put(env, results, &slot, "upload_packet_loss_pct", (sent * (double) BLOCK - received) * 100 / (sent * (double) BLOCK));
    return 1;
}

JNIEXPORT jint JNICALL Java_jp_co_lorrara_networkconnectivity_lib_alphsspeed_SpmsTools_jniGetApiVer(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jint JNICALL Java_jp_co_lorrara_networkconnectivity_lib_alphsspeed_SpmsTools_jniStartMeasure(
        JNIEnv *env, jobject self, jint type, jstring sid, jstring host, jint port, jint contextCode,
        jfloatArray params, jobjectArray results) {
    float p[2] = {0, 1};
    if (params != NULL && (*env)->GetArrayLength(env, params) >= 2) {
        (*env)->GetFloatArrayRegion(env, params, 0, 2, p);
    }
    double seconds = p[1] < 0.1 ? 0.1 : p[1] > 10 ? 10 : p[1];
    double warmup = p[0] < 0 ? 0 : p[0] > seconds / 2 ? seconds / 2 : p[0];

    char service[12];
    snprintf(service, sizeof service, "%d", (int) port);
    struct addrinfo hints = {0}, *address = NULL;
    hints.ai_socktype = SOCK_STREAM;
    const char *name = (*env)->GetStringUTFChars(env, host, NULL);
    int found = getaddrinfo(name, service, &hints, &address);
    (*env)->ReleaseStringUTFChars(env, host, name);
    if (found != 0) {
        return -103;
    }
    int fd = socket(address->ai_family, address->ai_socktype, address->ai_protocol);
    int connected = fd >= 0 && connect(fd, address->ai_addr, address->ai_addrlen) == 0;
    freeaddrinfo(address);
    if (!connected) {
        if (fd >= 0) {
            close(fd);
        }
        return -104;
    }
    struct timeval timeout = {(time_t) seconds + 5, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof timeout);

    char line[256];
    const char *session = (*env)->GetStringUTFChars(env, sid, NULL);
    int length = snprintf(line, sizeof line, "%s %d %d\n", session, (int) type, (int) (seconds * 1000));
    (*env)->ReleaseStringUTFChars(env, sid, session);
    int result;
    if (length <= 0 || length >= (int) sizeof line || send(fd, line, length, MSG_NOSIGNAL) != length) {
        result = -107;
    } else {
        result = type == 2 ? upload(env, fd, seconds, results) : download(env, fd, warmup, results);
    }
    close(fd);
    return result;
}
