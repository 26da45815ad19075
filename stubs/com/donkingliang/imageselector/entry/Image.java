// Stand-in for ImageSelector's entry.Image (donkingliang ImageSelector, customised fork), not served on
// Maven Central. setType: 0 = local file, 1 = url.
package com.donkingliang.imageselector.entry;

import java.io.Serializable;

public class Image implements Serializable {
    private String name;
    private String path;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
