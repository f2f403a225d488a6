package com.drarivik.rescueapp.widget.pickerview.adapter;

/**
 * 数据的接口
 */
public interface WheelAdapter<T> {
    /**
     * 根据下标得到集合中的项
     */
    T getItem(int index);

    /**
     * 获取数据大小
     */
    int getItemsCount();

    /**
     * 获取某一项在集合中的下标
     */
    int indexOf(T o);
}
