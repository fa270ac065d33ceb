/*
 * Static helpers that give random values for items on screen: a colour from a fixed eight-entry
 * palette, a delay, a speed factor, and constant zero rotations.
 */
package cn.com.obbevel.activity.dm;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DmClolor {

    /**
     * Filled once in the static block, and read by getColor.
     */
    static List<Integer> colorAll = new ArrayList<Integer>();
    static List<Float> rotateYAll = new ArrayList<Float>();
    static List<Float> rotateZAll = new ArrayList<Float>();
    static List<Long> timeAll = new ArrayList<Long>();

    static {
        colorAll.add(Color.parseColor("#ff00ff"));
        colorAll.add(Color.parseColor("#2684f5"));
        colorAll.add(Color.parseColor("#ff0000"));
        colorAll.add(Color.parseColor("#fbbbb1"));
        colorAll.add(Color.parseColor("#f26d5f"));
        colorAll.add(Color.parseColor("#22cfb1"));
        colorAll.add(Color.parseColor("#8e1acb"));
        colorAll.add(Color.parseColor("#e4007f"));


        timeAll.add(140264L);
        timeAll.add(140264L);
        timeAll.add(136929L);
        timeAll.add(105782L);
        timeAll.add(131845L);
        timeAll.add(23826L);
        timeAll.add(11202L);
        timeAll.add(154431L);
        timeAll.add(145699L);
        timeAll.add(4734L);
        timeAll.add(75521L);

    }

    /**
     * A new Random is built on each call, and every one of the eight palette entries is equally
     * likely.
     */
    public static int getColor(){
        Random random = new Random();
        return colorAll.get(random.nextInt(colorAll.size()));
    }

    /**
     * Returns a whole number from 0 to 1199 inclusive, drawn without reading timeAll.
     */
    public static long getTime(){
        Random random = new Random();
        return random.nextInt(1200);
    }

    public static float rotateY(){
        return 0;
    }

    public static float rotateZ(){
        return 0;
    }

    // 随机取 0.85 ~ 1.15 之间的系数
    public static float factor() {
        float value = (float) Math.random() * 2;
        if (value < 0.85) {
            value = factor();
        } else if (value > 1.15) {
            value = factor();
        }
        return value;
    }

}
