/* Stand-in for Cocos2d-x's Cocos2dxActivity (org.cocos2dx.lib; the engine is a native library built with the game,
 * served by no registry). The real activity loads the game's native library, starts the engine and its GL thread,
 * and shows the view from onCreateView() as its content. This stand-in loads no library and runs no game script:
 * it only shows the view from onCreateView() as its content, as the engine does. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private FrameLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /** Puts the game's view into a full-screen frame and makes that frame the content. */
    public void init() {
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGLSurfaceView = onCreateView();
        // The engine's init also gives the view a Cocos2dxRenderer. This view gets no renderer
        // here.
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    /** The game's view; the engine's default asks for RGB565, no alpha, 16-bit depth and 8-bit stencil. */
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
