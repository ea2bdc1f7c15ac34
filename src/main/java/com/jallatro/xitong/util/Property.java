/*
 * Holds one shop item as immutable values. createList zips five parallel arrays, such as those in
 * PropertyIds, into a list in index order, and the getters hand the values back.
 */
package com.jallatro.xitong.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the shop: its icon, the image behind its count (a drawable id in decimal), its
 * name, description and price.
 */
public final class Property {
    private final int iconId;
    private final String timesImageId;
    private final String name;
    private final String content;
    private final String price;

    /**
     * Private, so createList is the only way to build an item.
     */
    private Property(int iconId, String timesImageId, String name, String content, String price) {
        this.iconId = iconId;
        this.timesImageId = timesImageId;
        this.name = name;
        this.content = content;
        this.price = price;
    }

    /**
     * The length of icons sets the item count. Every other array must be at least that long or an
     * ArrayIndexOutOfBoundsException is thrown, extra entries in longer arrays are ignored, and an
     * empty icons array gives an empty list.
     */
    public static List<Property> createList(int[] icons, String[] usingTimes, String[] names,
            String[] contents, String[] prices) {
        List<Property> list = new ArrayList<Property>();
        for (int i = 0; i < icons.length; i++) {
            list.add(new Property(icons[i], usingTimes[i], names[i], contents[i], prices[i]));
        }
        return list;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTimesImageId() {
        return timesImageId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }
}
