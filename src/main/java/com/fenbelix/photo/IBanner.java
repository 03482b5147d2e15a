/*
 * Read-only view of a banner: its image source (resource ID, bitmap or URL), caption and click
 * target.
 */
package com.fenbelix.photo;

import android.graphics.Bitmap;

public interface IBanner {

    public int getResource();
    public Bitmap getImgBg();
    public String getUrl();
    public String getPhotoDesc();
    public int getClickType();
    public String getClickID();
    public String getClickUrl();

}
