package cn.jalvemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's image pipeline keeps encoded images in native memory through its own C library, which exists only for
 * Android's ABIs. Under Robolectric (the app's host here) these shadows keep that memory on the Java heap, so images
 * download, decode and show. Registered in robolectric.properties.
 */
public final class FrescoNativeShadows {
    private FrescoNativeShadows() {
    }

    /** The library is not loaded: the shadows below do its work. */
    @Implements(value = ImagePipelineNativeLoader.class, isInAndroidSdk = false)
    public static class NativeLoader {
        @Implementation
        protected static void load() {
        }
    }

    /** A chunk is a byte array; a pointer is the chunk's base (a multiple of 2^32) plus an offset into it. */
    @Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
    public static class MemoryChunk {
        /**
         * Each chunk owns a 2^32 slot: the high 32 bits name the chunk and the low 32 bits give
         * the offset. For example, chunk 3 at offset 10 is 3·2^32 + 10.
         */
        private static final long BLOCK = 1L << 32;
        private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
        private static final AtomicLong NEXT = new AtomicLong();

        private static byte[] chunk(long pointer) {
            // Clearing the low 32 bits gives the base that keys CHUNKS. A pointer into a freed
            // chunk finds null, and arraycopy then throws NullPointerException.
            return CHUNKS.get(pointer & -BLOCK);
        }

        private static int offset(long pointer) {
            // The offset fits an int because a chunk's size is an int.
            return (int) (pointer & (BLOCK - 1));
        }

        @Implementation
        protected static long nativeAllocate(int size) {
            // Bases start at 2^32, so no chunk is ever given pointer 0.
            long pointer = NEXT.incrementAndGet() * BLOCK;
            CHUNKS.put(pointer, new byte[size]);
            return pointer;
        }

        @Implementation
        protected static void nativeFree(long pointer) {
            // Only the base pointer frees a chunk, since the map is keyed by base.
            CHUNKS.remove(pointer);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long from, byte[] to, int toOffset, int count) {
            System.arraycopy(chunk(from), offset(from), to, toOffset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long to, byte[] from, int fromOffset, int count) {
            System.arraycopy(from, fromOffset, chunk(to), offset(to), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            System.arraycopy(chunk(from), offset(from), chunk(to), offset(to), count);
        }

        @Implementation
        protected static byte nativeReadByte(long pointer) {
            return chunk(pointer)[offset(pointer)];
        }
    }

    /** Copies a bitmap's pixels into another of the same size, as postprocessors ask. */
    @Implements(value = Bitmaps.class, isInAndroidSdk = false)
    public static class BitmapCopy {
        @Implementation
        protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
            // Strides and row count are ignored: the whole source is drawn at 0,0, which matches a
            // row copy only for bitmaps of the same size.
            new Canvas(dest).drawBitmap(src, 0, 0, null);
        }
    }
}
