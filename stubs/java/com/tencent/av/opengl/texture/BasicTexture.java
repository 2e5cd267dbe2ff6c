/* Stand-in for the Tencent AV SDK's BasicTexture (not served by any registry): GL textures of the SDK's views. The
 * stand-in views draw nothing, so no texture is ever held and there is nothing to give back. */
package com.tencent.av.opengl.texture;

public class BasicTexture {
    public static void yieldAllTextures() {
    }
}
