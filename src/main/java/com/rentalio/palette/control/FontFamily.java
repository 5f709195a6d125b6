/*
 * One constant per family, each holding the system family name that getFont returns.
 */
package com.rentalio.palette.control;

/**
 * Font families for text; each maps to a family name the system has.
 */
public enum FontFamily {
    宋体("serif");

    private final String font;

    FontFamily(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }
}
