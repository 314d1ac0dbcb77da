/*
 * Holds one main-screen tab: the fragment shown as its page, the title string and an icon resource
 * id, which MainPagerAdapter reads by position. Only the fragment can be swapped after
 * construction.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import androidx.fragment.app.Fragment;

public class TabItemInfo {

    private String nameResource;
    private int iconResource;
    private Fragment fragment;

    public TabItemInfo(Fragment fragment, String nameResource, int iconResource) {
        this.fragment = fragment;
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }

    public String getNameResource() {
        return nameResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
