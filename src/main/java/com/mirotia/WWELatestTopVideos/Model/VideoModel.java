/*
 * Video record, Serializable so VideoPlayActivity can read it from an Intent extra.
 */
package com.mirotia.WWELatestTopVideos.Model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    public String title;
    public String thumb;
    public String vid;
    public String description;
    public boolean isLiked;
    public boolean isFavourite;
}
