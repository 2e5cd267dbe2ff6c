/* Stand-in for the Tencent AV SDK's AVView (not served by any registry): which video of a member to receive, and at
 * what size. */
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;
    public int viewSizeType;
}
