package com.zenneria.internetdatausage.task;

/**
 * A size split by DataSizeFormatter.splitSize into its number and its unit.
 */
public class FormattedSize {

    private String size;
    private String unit;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
