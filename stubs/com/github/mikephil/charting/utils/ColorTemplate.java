// Stand-in for the chart library's ColorTemplate (not served by any registry): a few fixed colour
// tables the app picks slice and bar colours from.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] LIBERTY_COLORS = {0xFFC12552, 0xFFFF6600, 0xFFF5C700, 0xFF6A961F, 0xFFB36435};
    public static final int[] JOYFUL_COLORS = {0xFF4F81BD, 0xFFC0504D, 0xFF9BBB59, 0xFF8064A2, 0xFF4BACC6};
    public static final int[] PASTEL_COLORS = {0xFFD9E6A0, 0xFFA0C4D9, 0xFFD9A0C9, 0xFFA0D9B4, 0xFFE6C7A0};
    public static final int[] COLORFUL_COLORS = {0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB, 0xFF9B59B6};
    public static final int[] VORDIPLOM_COLORS = {0xFF1ABC9C, 0xFFE67E22, 0xFF34495E, 0xFFD35400, 0xFF7F8C8D};
    public static final int[] MATERIAL_COLORS = {0xFF3F51B5, 0xFFFF9800, 0xFF4CAF50, 0xFFE91E63, 0xFF00BCD4};

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
