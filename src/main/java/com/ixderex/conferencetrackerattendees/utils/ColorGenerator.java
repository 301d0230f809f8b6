package com.ixderex.conferencetrackerattendees.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks background colours for avatars and other generated shapes from a fixed palette.
 */
public class ColorGenerator {

    /**
     * The Material Design 300 shades: light enough for white initials on top.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373,
            0xfff06292,
            0xffba68c8,
            0xff9575cd,
            0xff7986cb,
            0xff64b5f6,
            0xff4fc3f7,
            0xff4dd0e1,
            0xff4db6ac,
            0xff81c784,
            0xffaed581,
            0xffff8a65,
            0xffd4e157,
            0xffffd54f,
            0xffffb74d,
            0xffa1887f,
            0xff90a4ae
    ));

    private final List<Integer> colors;

    private final Random random;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
        this.random = new Random(System.currentTimeMillis());
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }

    /**
     * The same key always gets the same colour, so an entity keeps its colour across screens and runs.
     */
    public int getColor(Object key) {
        return colors.get(Math.abs(key.hashCode()) % colors.size());
    }

    public static int getColorByString(String key) {
        return MATERIAL.getColor(key);
    }
}
