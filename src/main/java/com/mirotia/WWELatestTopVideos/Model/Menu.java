/*
 * Data holder for one menu entry's name and int image.
 */
package com.mirotia.WWELatestTopVideos.Model;

public class Menu {
    public String name;
    public int image;
}
