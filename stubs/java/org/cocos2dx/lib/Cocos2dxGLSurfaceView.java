/* Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView (org.cocos2dx.lib; the engine is a native library built with the
 * game, served by no registry). The real view is a GLSurfaceView on which the engine's GL thread draws the game.
 * This stand-in has no GL thread and no game: it is a plain view that draws nothing. */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /** Records the EGL configuration the game asks for (bits per colour channel, depth and stencil); nothing uses it here. */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }
}
