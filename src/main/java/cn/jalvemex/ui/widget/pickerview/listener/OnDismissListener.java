/*
 * Single-method callback; implementers receive one untyped object argument.
 */
package cn.jalvemex.ui.widget.pickerview.listener;

/**
 * Desc: pickview弹出框消失监听
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
