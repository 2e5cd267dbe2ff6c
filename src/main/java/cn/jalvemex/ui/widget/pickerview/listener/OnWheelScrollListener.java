/*
 * Single-method callback taking no arguments and returning nothing.
 */
package cn.jalvemex.ui.widget.pickerview.listener;

/**
 * Desc: 滚轮移动结束监听
 */
public interface OnWheelScrollListener {

    void stop();
}
