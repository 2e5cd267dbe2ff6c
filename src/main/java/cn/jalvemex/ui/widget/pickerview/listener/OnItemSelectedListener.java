/*
 * Single-method callback that receives an integer index from its caller.
 */
package cn.jalvemex.ui.widget.pickerview.listener;

/**
 * Desc: 滚轮移动中监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
