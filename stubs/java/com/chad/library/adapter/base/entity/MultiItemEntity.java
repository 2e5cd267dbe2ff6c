/* Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (JitPack only, not served here): an item that names its view type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
