/* Stand-in for the Tencent AV SDK's GraphicRendererMgr (not served by any registry): the one manager that hands decoded
 * video frames to the views. Nobody sends video to the stand-in rooms, so it only keeps the id of the local user. */
package com.tencent.av.opengl;

public class GraphicRendererMgr {
    private static final GraphicRendererMgr INSTANCE = new GraphicRendererMgr();

    private String selfId;

    private GraphicRendererMgr() {
    }

    public static GraphicRendererMgr getInstance() {
        return INSTANCE;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
