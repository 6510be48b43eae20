/*
 * Data for one filter: name, type, list item type, order, label and a c_2 property object created
 * in the constructor. Of these, only the name, item type and property are read back here, and
 * setStrength passes its value straight to that property.
 */
package com.jalralin.instashot.filter.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import jp.co.cyberagent.android.gpuimage.a.c_2;

public final class FilterInfo implements MultiItemEntity, Cloneable {
    private String name;
    private int type;
    private int itemType;
    private int order;
    private c_2 filterProperty;
    private String label;

    public FilterInfo() {
        filterProperty = new c_2();
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setStrength(int strength) {
        filterProperty.a(strength);
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final int getItemType() {
        return itemType;
    }

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final c_2 getFilterProperty() {
        return filterProperty;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone is shallow, so a clone shares its property object with the original.
        return super.clone();
    }

    @Override
    public final String toString() {
        // Reports only the name and the property.
        return "FilterInfo{" +
                "name='" + name + '\'' +
                ", mFilterProperty=" + filterProperty +
                '}';
    }

}
