/*
 * Builds named DateRange windows from the device clock for daily, weekly, monthly, yearly and
 * all-time views, plus single entries for fixed periods such as today or the last hour. The list
 * methods put the newest period first and most append a "total" entry that runs from the oldest
 * period's start to the first period's end. Many windows start at 23:59 of the day before and end
 * at 00:01 of the day after, so each boundary lies a minute outside the covered days; seconds and
 * milliseconds are never reset and keep the current time's values. Every method writes the shared
 * static fields, and exceptions are swallowed, returning whatever was built.
 */
package com.zenneria.internetdatausage.task;

import android.content.Context;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DateRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateRanges {

    /**
     * Shared by all methods; each call assigns fresh Calendar instances before use.
     */
    private static Calendar start, end, totalStart, totalEnd, now;
    private static DateRange entry;
    /**
     * Reassigned to a new list at the start of each list method, so a list returned earlier is not
     * changed by later calls.
     */
    private static List<DateRange> ranges;


    /**
     * Wraps the given calendars and label in a new DateRange, which is also kept in the static
     * entry field.
     */
    private static DateRange createEntry(Calendar start, Calendar end, String name) {
        try {
            entry = new DateRange();
            entry.setStart(start);
            entry.setEnd(end);
            entry.setName(name);
        } catch (Exception e) {
        }
        return entry;
    }

    /**
     * Returns today plus days-1 earlier days and a total, e.g. days 7 gives 8 entries; today is
     * labelled with its date when days is 30, otherwise with the "today" string.
     */
    public static List<DateRange> getDailyRanges(int days,Context context) {
        try {
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MMM-yyyy");
            ranges = new ArrayList<>();
            now=Calendar.getInstance();

            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.add(Calendar.DATE, -1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE,1);
            end.set(Calendar.HOUR_OF_DAY,0);
            end.set(Calendar.MINUTE,1);

            // Same Calendar object as today's end; the loop assigns new instances to end, so it is
            // not changed again.
            totalEnd=end;
            if (days==30)
            ranges.add(createEntry(start, end, simpleDateFormat.format(now.getTime())));
            else
            ranges.add(createEntry(start, end, context.getResources().getString
                    (R.string.today)));

            // Day i ago runs from 23:59 on day i+1 ago to 00:01 on day i-1 ago; for i 1 that is
            // 23:59 two days ago to 00:01 today, labelled with yesterday's date.
            for (int i = 1; i < days; i++) {

                start = Calendar.getInstance();
                end = Calendar.getInstance();
                now=Calendar.getInstance();

                now.add(Calendar.DATE,-i);

                start.add(Calendar.DATE, -(i+1));
                start.set(Calendar.HOUR_OF_DAY, 23);
                start.set(Calendar.MINUTE, 59);

                end.add(Calendar.DATE,-(i-1));
                end.set(Calendar.HOUR_OF_DAY,0);
                end.set(Calendar.MINUTE,1);

                ranges.add(createEntry(start, end, simpleDateFormat.format(now.getTime())));

            }


            // start now holds the oldest day's start, or today's start when days is 1 or less and
            // the loop is skipped.
            totalStart=start;
            ranges.add(createEntry(totalStart, totalEnd, context.getResources().getString
                    (R.string.total)));
        } catch (Exception ex) {
        }
        return ranges;
    }


    /**
     * Current month plus five earlier months and a total; months are labelled with their English
     * names.
     */
    public static List<DateRange> getMonthlyRanges( Context context) {
        try {
            ranges = new ArrayList<>();

            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 1);

            // The current month runs to two hours past now rather than to a fixed end of day.
            end.add(Calendar.HOUR_OF_DAY, 2);

            totalEnd = end;

            ranges.add(createEntry(start, end, start.getDisplayName(Calendar.MONTH,  Calendar.LONG,
                    Locale.ENGLISH)));
            for (int i=1;i<6;i++) {
                start = Calendar.getInstance();
                end = Calendar.getInstance();

                // The month is moved back before the day is set, so on a 31st going back one month
                // lands on the last day of the shorter month, and setting day 1 then gives that
                // month's start.
                start.add(Calendar.MONTH,-i);
                start.set(Calendar.DAY_OF_MONTH,1);
                start.set(Calendar.HOUR_OF_DAY,0);
                start.set(Calendar.MINUTE,1);

                end.add(Calendar.MONTH,-i);
                // getActualMaximum gives that month's real length, so February ends on its 28th or
                // 29th at 23:59.
                end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);

                ranges.add(createEntry(start, end,start.getDisplayName(Calendar.MONTH,  Calendar.LONG,
                        Locale.ENGLISH)));
            }
            totalStart=start;
            ranges.add(createEntry(totalStart, totalEnd, context.getResources().getString
                    (R.string.total)));
        } catch (Exception e) {
        }
        return ranges;
    }


    /**
     * Current year from January 1 at 00:01 to 00:01 tomorrow, two earlier full years and a total.
     */
    public static List<DateRange> getYearlyRanges(Context context) {
        try {
                ranges = new ArrayList<>();
                start = Calendar.getInstance();
                end = Calendar.getInstance();

                start.set(Calendar.MONTH, 0);
                start.set(Calendar.DATE, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 1);

                end.add(Calendar.DATE, 1);
                end.set(Calendar.HOUR_OF_DAY, 0);
                end.set(Calendar.MINUTE, 1);
                totalEnd=end;

                ranges.add(createEntry(start, end, Integer.toString(start.get(Calendar
                                .YEAR)
                        )));

                for (int i = 1; i < 3; i++) {
                    start = Calendar.getInstance();
                    end = Calendar.getInstance();

                    start.add(Calendar.YEAR, -i);
                    start.set(Calendar.MONTH, 0);
                    start.set(Calendar.DATE, 1);
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 1);

                    // Year i ago ends at 00:01 on January 1 of the following year, which is where
                    // that following year's own start falls.
                    end.add(Calendar.YEAR, -i + 1);
                    end.set(Calendar.MONTH, 0);
                    end.set(Calendar.DATE, 1);
                    end.set(Calendar.HOUR_OF_DAY, 0);
                    end.set(Calendar.MINUTE, 1);

                    ranges.add(createEntry(start, end, Integer.toString(start.get(Calendar
                                    .YEAR)
                            )));

                }
            // The total starts at January 1 of two years ago.
            totalStart=start;
                ranges.add(createEntry(totalStart, totalEnd, context.getResources().getString
                        (R.string.total)));
            }catch(Exception ex){
        }
        return ranges;
    }


    /**
     * One entry from two years before now to two hours past now, with no total entry.
     */
    public static List<DateRange> getAllTimeRanges(Context context) {
        try{
            ranges=new ArrayList<>();
            start=Calendar.getInstance();
            end=Calendar.getInstance();

            start.add(Calendar.YEAR,-2);
            end.add(Calendar.HOUR_OF_DAY,2);

            ranges.add(createEntry(start,end,context.getResources().getString(R.string.all_time)));

        }catch (Exception ex){}
        return ranges;
    }


    /**
     * Five consecutive week windows, newest first, each labelled from header, followed by a total.
     */
    public static List<DateRange> getWeeklyRanges(Context context) {
        try {
            String[] header={
                    context.getResources().getString(R.string.this_week),
                    context.getResources().getString(R.string.last_week),
                    context.getResources().getString(R.string.two_week_ago),
                    context.getResources().getString(R.string.three_week_ago),
                    context.getResources().getString(R.string.four_week_ago),
            };

            ranges = new ArrayList<>();

            start = Calendar.getInstance();
            end = Calendar.getInstance();

            // This week runs from 23:59 seven days ago to 00:01 tomorrow.
            start.add(Calendar.DATE, -7);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE,1);
            end.set(Calendar.HOUR_OF_DAY,0);
            end.set(Calendar.MINUTE,1);

            totalEnd=end;

            ranges.add(createEntry(start, end, header[0]));
            // i takes 7, 14, 21 and 28, picking header[1] to header[4]; for i 7 the window is
            // 23:59 fourteen days ago to 00:01 six days ago.
            for (int i = 7; i < 29; i+=7) {

                start = Calendar.getInstance();
                end = Calendar.getInstance();

                start.add(Calendar.DATE, -i-7);
                start.set(Calendar.HOUR_OF_DAY, 23);
                start.set(Calendar.MINUTE, 59);

                end.add(Calendar.DATE,-i+1);
                end.set(Calendar.HOUR_OF_DAY,0);
                end.set(Calendar.MINUTE,1);

                ranges.add(createEntry(start, end, header[i/7]));

            }
            totalStart=start;
            ranges.add(createEntry(totalStart, totalEnd, context.getResources().getString
                    (R.string.total)));
        } catch (Exception ex) {
        }
        return ranges;
    }

    /**
     * A one-entry list holding the same window as getTodayEntry.
     */
    public static List<DateRange> getTodayRanges(Context context) {
        try {
            ranges = new ArrayList<>();
            start = Calendar.getInstance();
            end = Calendar.getInstance();

            start.add(Calendar.DATE, -1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.add(Calendar.DATE,1);
            end.set(Calendar.HOUR_OF_DAY,0);
            end.set(Calendar.MINUTE,1);

            ranges.add(createEntry(start, end, context.getResources().getString(R.string.today)));

        } catch (Exception ex) {
        }
        return ranges;
    }

    public static DateRange getTodayEntry(Context context){
        try{

            start=Calendar.getInstance();
            end=Calendar.getInstance();

            start.add(Calendar.DATE,-1);
            start.set(Calendar.HOUR_OF_DAY,23);
            start.set(Calendar.MINUTE,59);

            end.add(Calendar.DATE,1);
            end.set(Calendar.HOUR_OF_DAY,0);
            end.set(Calendar.MINUTE,1);
        }catch (Exception ex){}
        return createEntry(start,end, context.getResources().getString(R.string.today));
    }

    /**
     * From one hour before now to two hours after now.
     */
    public static DateRange getLastHourEntry(Context context){
        try{

            start=Calendar.getInstance();
            end=Calendar.getInstance();

            end.add(Calendar.HOUR_OF_DAY,2);
            start.add(Calendar.HOUR_OF_DAY,-1);
        }catch (Exception ex){}
        return createEntry(start,end,context.getResources().getString(R.string.last_hour));
    }

    /**
     * Starts twelve hours back; the end is first moved two hours ahead, then to 00:01 on the
     * following day, e.g. at 22:30 it becomes 00:01 two days later.
     */
    public static DateRange getLastTwelveHoursEntry(Context context){
        try{

            start=Calendar.getInstance();
            end=Calendar.getInstance();

            end.add(Calendar.HOUR_OF_DAY,2);
            start.add(Calendar.HOUR_OF_DAY,-12);

            end.add(Calendar.DATE,1);
            end.set(Calendar.HOUR_OF_DAY,0);
            end.set(Calendar.MINUTE,1);


        }catch (Exception ex){}
        return createEntry(start,end,context.getResources().getString(R.string.last_tweleve_hours));
    }

    /**
     * From 23:59 two days ago to 00:00:01 today, which covers yesterday.
     */
    public static DateRange getYesterdayEntry(Context context) {
        try {

            start = Calendar.getInstance();
            end = Calendar.getInstance();
            start.add(Calendar.DATE, -2);

            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);

            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 1);

        } catch (Exception ex) {
        }
        return createEntry(start, end, context.getResources().getString(R.string.yesterday));
    }

    /**
     * From 23:59 eight days ago to two hours past now.
     */
    public static DateRange getWeekEntry(Context context){
        try{
            start=Calendar.getInstance();
            end=Calendar.getInstance();
            end.add(Calendar.HOUR_OF_DAY,2);

            start=Calendar.getInstance();

            start.add(Calendar.DATE,-8);

            start.set(Calendar.HOUR_OF_DAY,23);
            start.set(Calendar.MINUTE,59);

        }catch (Exception ex){}
        return createEntry(start,end, context.getResources().getString(R.string.week));
    }


    /**
     * From the 1st of this month at 00:01 to two hours past now.
     */
    public static DateRange getMonthEntry(Context context){
        try{
            start=Calendar.getInstance();
            end=Calendar.getInstance();
            end.add(Calendar.HOUR_OF_DAY,2);
            start.set(Calendar.DATE,1);
            start.set(Calendar.HOUR_OF_DAY,0);
            start.set(Calendar.MINUTE,1);
        }catch (Exception ex){}
        return createEntry(start,end,context.getResources().getString(R.string.month));
    }

    /**
     * From 23:59 on the same date one year ago to two hours past now, labelled with the all-time
     * string.
     */
    public static DateRange getLastYearEntry(Context context){
        try{
            start=Calendar.getInstance();
            end=Calendar.getInstance();
            end.add(Calendar.HOUR_OF_DAY,2);
            start.add(Calendar.YEAR,-1);
            start.set(Calendar.HOUR_OF_DAY,23);
            start.set(Calendar.MINUTE,59);
        }catch (Exception ex){}
        return createEntry(start,end, context.getResources().getString(R.string.all_time));
    }
}
