/* Stand-in for Cocos2d-x's Cocos2dxHelper (org.cocos2dx.lib; the engine is a native library built with the game,
 * served by no registry). This stand-in runs no game and has no GL thread, so nothing posted to that thread runs. */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    /** Queues work for the game's GL thread; with no engine running there is none, and the work is dropped. */
    public static void runOnGLThread(Runnable runnable) {
    }

    /** Told when the game comes back to the foreground (the engine calls it from its GL thread). */
    public interface OnEnterForegroundListener {
        void onEnterForeground();
    }

    private static OnEnterForegroundListener sOnEnterForegroundListener;

    /**
     * Sets (or, with null, clears) the foreground listener. The engine calls it from its GL thread when the
     * game resumes; this stand-in has no GL thread, so it is kept but never called.
     */
    public static void setOnEnterForegroundListener(OnEnterForegroundListener listener) {
        sOnEnterForegroundListener = listener;
    }
}
