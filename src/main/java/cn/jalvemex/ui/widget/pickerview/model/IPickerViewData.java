/*
 * Implementers return the String a caller shows for each item.
 */
package cn.jalvemex.ui.widget.pickerview.model;

/**
 * Desc: 滚轮Item显示的
 */
public interface IPickerViewData {

    String getPickerViewText();
}
