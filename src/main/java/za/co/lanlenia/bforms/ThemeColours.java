/*
 * A mutable set of eleven ARGB colours with fixed defaults. It lives inside ThemeManager, whose
 * setters overwrite single fields and whose getters read them.
 */
package za.co.lanlenia.bforms;

import android.graphics.Color;

class ThemeColours {

    final ThemeManager owner;

    // Colours
    int black;
    int blue;
    int brown;
    int cyan;
    int green;
    int magenta;
    int orange;
    int purple;
    int red;
    int yellow;
    int white;

    public ThemeColours(ThemeManager tm) {
        owner = tm;

        black = 0xFF000000;
        // Six-digit strings parse with alpha 0xFF, so every default is fully opaque, like the hex
        // literals.
        blue = Color.parseColor("#13a5f8");
        brown = Color.parseColor("#8B4513");
        cyan = 0xFF00FFFF;
        green = 0xFF00FF00;
        magenta = 0xFFFF00FF;
        orange = Color.parseColor("#FFA500");
        purple = Color.parseColor("#880080");
        red = 0xFFFF0000;
        yellow = 0xFFFFFF00;
        white = 0xFFFFFFFF;
    }
}
