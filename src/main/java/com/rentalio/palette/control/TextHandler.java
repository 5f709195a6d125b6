/*
 * Setters for the font, size and colour of the text tool.
 */
package com.rentalio.palette.control;

/**
 * Text styling for the text tool, as handed out by ToolManager.getTextHandler. The setters take
 * effect once text mode has attached a layer.
 */
public interface TextHandler {

    void setTypeface(FontFamily fontFamily, FontStyle fontStyle);

    void setTextSize(float textSize);

    /**
     * Takes a colour value, not a resource id.
     */
    void setTextColor(int textColor);
}
