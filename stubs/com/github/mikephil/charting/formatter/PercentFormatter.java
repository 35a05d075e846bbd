// Stand-in for the chart library's PercentFormatter (not served by any registry): the formatter
// that labels each slice's value as a percentage; values are not drawn, so it holds nothing.
package com.github.mikephil.charting.formatter;

public class PercentFormatter implements IValueFormatter {
}
