// Stand-in for the chart library's IValueFormatter (not served by any registry): the type of the
// formatter that labels each entry's value; values are not drawn, so nothing asks it for a label.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
}
