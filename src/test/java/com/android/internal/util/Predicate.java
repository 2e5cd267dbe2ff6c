/* The platform's hidden com.android.internal.util.Predicate, present in the Android releases this app targets and gone
 * from the SDK 35 that Robolectric runs here. Fresco 0.14.1 builds its cache-eviction filters on it
 * (ImagePipeline.evictFromMemoryCache and the like), so the tests' class path carries it, as the device's framework does. */
package com.android.internal.util;

/**
 * Package and method keep the platform's names, since Fresco links to them.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
