// Stand-in for the chart library's chart description (not served by any registry): only whether
// it is shown.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
