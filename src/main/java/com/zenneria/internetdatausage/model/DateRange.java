package com.zenneria.internetdatausage.model;

import java.util.Calendar;

/**
 * A named time window. The name is also the key under which a range's usage is stored as JSON.
 */
public class DateRange {

    private String name;
    private Calendar start;
    private Calendar end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }
}
