/* Stand-in for the Tencent AV SDK's opengl Utils (not served by any registry): the OpenGL ES version the views use. */
package com.tencent.av.opengl.utils;

import android.content.Context;

public class Utils {
    public static int getGLVersion(Context context) {
        return 2;
    }
}
