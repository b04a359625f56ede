/*
 * Describes one display item: a name, an icon switch, a position and a resource id.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ItemStyle implements Serializable {
    private boolean showIcon;
    private String name;
    /**
     * position and resourceId default to 0 and showIcon to false, so an unset item looks the same
     * as one explicitly set to those values.
     */
    private int position;
    private int resourceId;

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
