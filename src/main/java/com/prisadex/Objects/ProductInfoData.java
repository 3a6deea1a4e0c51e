package com.prisadex.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of a menu category. Img is an image URL.
 */
public class ProductInfoData {

    @Expose
    @SerializedName("Name")
    private String Name;

    /**
     * The key on the wire is "Descript"; SerializedName keeps it if the field is renamed.
     */
    @Expose
    @SerializedName("Descript")
    private String Descript;

    @Expose
    @SerializedName("Img")
    private String Img;

    public String getName() { return Name; }
    public String getDescript() { return Descript; }
    public String getImg() { return Img; }
}
