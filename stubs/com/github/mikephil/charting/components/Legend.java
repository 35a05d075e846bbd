// Stand-in for the chart library's Legend (not served by any registry): keeps where and how the
// legend would be laid out; draws nothing.
package com.github.mikephil.charting.components;

public class Legend {
    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private LegendForm form;
    private boolean drawInside;
    private float formSize;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;
    private float textSize;

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendForm {
        SQUARE
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /** Whether the legend sits inside the chart. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    /** Size of each colour mark. */
    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    /** Space between entries side by side. */
    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    /** Space between entries one below the other. */
    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
