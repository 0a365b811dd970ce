/*
 * Static helpers that either build a platform or library object or cast an Object to a platform
 * type, so those types are named only inside these one-line methods; they share no state and can
 * be called in any order.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.security.keystore.KeyGenParameterSpec;

import dalvik.system.DelegateLastClassLoader;

import java.nio.file.FileSystemException;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.CompletableFuture;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Has no body, so a call has no effect; the same holds for every other void method here.
     */
    public static /* synthetic */ void m_6() {
    }

    /**
     * Unchecked cast, like m_3 and m(Object): a wrong type throws ClassCastException, while null
     * passes through as null.
     */
    public static /* synthetic */ Topic m_2(Object obj) {
        return (Topic) obj;
    }

    public static /* synthetic */ TopicsManager m_3(Object obj) {
        return (TopicsManager) obj;
    }

    public static /* synthetic */ GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    public static /* synthetic */ GetTopicsResponse m(Object obj) {
        return (GetTopicsResponse) obj;
    }

    public static /* synthetic */ Class m_4() {
        return TopicsManager.class;
    }

    public static /* synthetic */ void m$1() {
    }

    /**
     * Arguments pass straight to the builder constructor: str is the key alias and i the purpose
     * flags.
     */
    public static /* synthetic */ KeyGenParameterSpec.Builder m(String str, int i) {
        return new KeyGenParameterSpec.Builder(str, i);
    }

    public static /* synthetic */ void m$2() {
    }

    public static /* synthetic */ DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static /* synthetic */ void m$3() {
    }

    public static /* synthetic */ void m$4() {
    }

    public static /* synthetic */ void m$5() {
    }

    public static /* synthetic */ FileSystemException m(String str) {
        return new FileSystemException(str);
    }

    public static /* synthetic */ void m$6() {
    }

    public static /* synthetic */ void m$7() {
    }

    /**
     * A null comparator makes the queue fall back to natural ordering.
     */
    public static /* synthetic */ PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    /**
     * The future starts incomplete until a caller completes it.
     */
    public static /* synthetic */ CompletableFuture m_5() {
        return new CompletableFuture();
    }
}
