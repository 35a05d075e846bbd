// Stand-in for the chart library's Easing (not served by any registry): names the one easing the
// app asks for; animations finish at once, so it changes nothing.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
