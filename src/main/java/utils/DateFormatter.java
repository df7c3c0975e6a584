/*
 * Turns a millisecond duration into the zero-padded clock text that totals are shown in.
 */
package utils;

import java.util.concurrent.TimeUnit;

public class DateFormatter {
    /**
     * Formats as HH:MM:SS with hours not wrapped at 24, and any sub-second remainder is dropped.
     * For example, 3,723,000 ms gives "01:02:03" and 90,000,000 ms gives "25:00:00".
     */
    public static String format(long millis){
        // Minutes and seconds are remainders: total minutes less the whole hours' minutes, and
        // total seconds less the whole minutes' seconds. For 3,723,000 ms this gives 1 h, 62 − 60
        // = 2 min and 3723 − 3720 = 3 s.
        String tiempo = String.format("%02d:%02d:%02d",

                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours
                                (millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                (millis)));
        return  tiempo;
    }
}
