/*
 * Builds an ordered list of Menu entries, one per addMenuModel call, duplicates kept.
 */
package com.mirotia.WWELatestTopVideos.Model;

import java.util.ArrayList;

public class MenuModel {
    private ArrayList<Menu> menuList = new ArrayList<>();

    public void addMenuModel(String name, int image) {
        Menu menu = new Menu();
        menu.name = name;
        menu.image = image;
        menuList.add(menu);
    }

    public ArrayList<Menu> getMenuList() {
        // Returns the live list, so callers' changes alter this model.
        return menuList;
    }
}
