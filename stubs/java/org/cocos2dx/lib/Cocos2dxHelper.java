/* Stand-in for Cocos2d-x's Cocos2dxHelper (org.cocos2dx.lib; the engine is a native library built with the game,
 * served by no registry). This stand-in runs no game and has no GL thread, so nothing posted to that thread runs. */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    /** Queues work for the game's GL thread; with no engine running there is none, and the work is dropped. */
    public static void runOnGLThread(Runnable runnable) {
    }
}
