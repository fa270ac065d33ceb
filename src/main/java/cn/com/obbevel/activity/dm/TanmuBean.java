/*
 * Holds settings for items on screen: a palette of nine colours filled per instance, a minimum
 * text size with a default of 16, and a range with a default of 0.5.
 */
package cn.com.obbevel.activity.dm;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TanmuBean {

    /**
     * Each instance builds its own list in the constructor, so the palette is not shared between
     * beans.
     */
    List<Integer> colorAll = new ArrayList<Integer>();
    private int color;
    private int minTextSize;
    private float range;

    public TanmuBean(){
        colorAll.add(Color.parseColor("#88f888"));
        colorAll.add(Color.parseColor("#ff00ff"));
        colorAll.add(Color.parseColor("#2684f5"));
        colorAll.add(Color.parseColor("#ff0000"));
        colorAll.add(Color.parseColor("#fbbbb1"));
        colorAll.add(Color.parseColor("#f26d5f"));
        colorAll.add(Color.parseColor("#22cfb1"));
        colorAll.add(Color.parseColor("#8e1acb"));
        colorAll.add(Color.parseColor("#e4007f"));
        minTextSize = 16;
        range = 0.5f;
    }

    /**
     * Gives a new random palette pick on each call, using a new Random, and does not return the
     * value stored by setColor.
     */
    public int getColor() {
        Random random = new Random();
        return colorAll.get(random.nextInt(colorAll.size()));
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getRange() {
        return range;
    }

    public void setRange(float range) {
        this.range = range;
    }
}
