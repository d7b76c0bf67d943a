/*
 * Describes one menu entry. It is either an item with a MenuItemType or a header made by the
 * title-and-boolean constructor, which leaves type null. All fields are public and mutable, and
 * under every constructor subItems starts null and isExpanded starts false.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MenuItemType;

import java.io.Serializable;

public class MenuItem implements Serializable {

    public String title;
    public boolean isHeader;
    public boolean isExpanded;
    public boolean isSelected;
    public MenuItem[] subItems;
    public MenuItemType type;

    /**
     * isSelected and isHeader both stay false here.
     */
    public MenuItem(String title, MenuItemType type) {
        this.title = title;
        this.type = type;
    }

    public MenuItem(String title, boolean isSelected, MenuItemType type) {
        this.title = title;
        this.isSelected = isSelected;
        this.type = type;
    }

    public MenuItem(String title, boolean isHeader) {
        this.title = title;
        this.isHeader = isHeader;
    }
}
