/*
 * RecyclerView adapter base that adds abstract accessors for reading and replacing its item list.
 */
package com.xiaomi.smarthome.tv.adpater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerAdapterBase<VH extends RecyclerView.ViewHolder,T> extends RecyclerView.Adapter<VH> {
    public abstract List<T> getData();
    public abstract void setData(List<T> data);
}
