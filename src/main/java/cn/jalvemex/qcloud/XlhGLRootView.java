/*
 * A GLSurfaceView that acts as its own renderer and keeps a single GLView pane. The constructor
 * picks the GL ES client version with resolveGlEsVersion before calling setRenderer, which is the
 * order GLSurfaceView requires. Once the surface exists it switches to on-demand rendering, and
 * the draw callbacks themselves do nothing.
 */
package cn.jalvemex.qcloud;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.av.opengl.texture.BasicTexture;
import com.tencent.av.opengl.ui.GLView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * ViewRoot
 */
public class XlhGLRootView extends GLSurfaceView implements GLSurfaceView.Renderer
{
    private GLView contextPane;
    public XlhGLRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        
        // 设置EGLContext版本
        setEGLContextClientVersion(resolveGlEsVersion(context));
        // 设置Render
        setRenderer(this);
    }
    
    /**
     * Replacing a different pane first detaches the old one and yields all textures. Passing the
     * same pane again, or setting one when none was held, only stores it.
     */
    public void setContextPane(GLView pane) {
        if(contextPane != null && contextPane != pane) {
            contextPane.detachFromRoot();
            BasicTexture.yieldAllTextures();
        }
        this.contextPane = pane;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 不需要做任何操作
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    /**
     * With RENDERMODE_WHEN_DIRTY set, frames are drawn only when a render is requested, not
     * continuously.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 改成按需渲染
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
    
    /**
     * Defaults to 1. It returns 2 only on API level 9 or later when the device's reqGlEsVersion is
     * at least 0x20000, which encodes GL ES 2.0 with the major version in the upper 16 bits, so a
     * device reporting 0x30000 also gets 2. A null context, ActivityManager or configuration is
     * only logged, and the result stays 1.
     */
    private int resolveGlEsVersion(Context context){
        int reqGlEsVer = 1;
        //低于9设置为1.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            reqGlEsVer = 1;
        }
        else {
            if (context == null)
            {
                Log.d("XlhGLRootView", "context is null");
            }
            else
            {
                ActivityManager activitymanager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activitymanager != null)
                {
                    ConfigurationInfo configurationinfo = activitymanager.getDeviceConfigurationInfo();
                    if (configurationinfo != null)
                    {
                        Log.d("XlhGLRootView", "OPenGL Ver:" + configurationinfo.getGlEsVersion());
                        if (configurationinfo.reqGlEsVersion >= 0x20000) {
                            reqGlEsVer = 2;
                        }
                    }
                    else
                    {
                        Log.e("XlhGLRootView", "getDeviceCOnfigurationINfo error");
                        Log.e("XlhGLRootView", "getSystemService Error");
                    }
                }
                else {
                    Log.e("XlhGLRootView", "getSystemService Error");
                }
            }
        }
        
        return reqGlEsVer;
    }    
    
}
