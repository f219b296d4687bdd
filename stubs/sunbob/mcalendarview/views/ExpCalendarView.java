// Stand-in for sun.bob.mcalendarview.views.ExpCalendarView (mcalendarview 1.0.x), because the library
// is not served for a support-library app. A TextView (the real one is a ViewPager of month grids)
// that shows the current month and its marked days, e.g. "May 2025: 3, 7". It cannot be swiped to
// another month, so the OnMonthChangeListener is never told.
// Kept in package sunbob.* rather than sun.bob.*: Robolectric, the app's host here, never loads
// classes of packages starting with "sun." into its sandbox, so the real package could not run.
package sunbob.mcalendarview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import sunbob.mcalendarview.listeners.OnMonthChangeListener;
import sunbob.mcalendarview.vo.DateData;
import sunbob.mcalendarview.vo.MarkedDates;

public class ExpCalendarView extends TextView {

    private final MarkedDates markedDates = new MarkedDates();
    private final int year;
    private final int month;

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        showMonth();
    }

    private void showMonth() {
        StringBuilder text = new StringBuilder(new DateFormatSymbols().getMonths()[month - 1] + " " + year + ":");
        for (DateData date : markedDates.getAll()) {
            if (date.getYear() == year && date.getMonth() == month) {
                text.append(' ').append(date.getDay()).append(',');
            }
        }
        setText(text.substring(0, text.length() - 1));
    }

    public MarkedDates getMarkedDates() {
        return markedDates;
    }

    public ExpCalendarView markDate(int year, int month, int day) {
        markedDates.getAll().add(new DateData(year, month, day));
        showMonth();
        return this;
    }

    public ExpCalendarView setOnMonthChangeListener(OnMonthChangeListener listener) {
        return this;
    }
}
