/*
 * Lists four reporting periods: today, yesterday, week and month.
 */
package com.zenneria.internetdatausage.period;

public enum UsagePeriod {
    Today, Yesterday, Week, Month
}
