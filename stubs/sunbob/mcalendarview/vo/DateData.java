// Stand-in for sun.bob.mcalendarview.vo.DateData (mcalendarview 1.0.x), because the library is not
// served for a support-library app. A day; the month is 1-based.
// Kept in package sunbob.* rather than sun.bob.*: Robolectric, the app's host here, never loads
// classes of packages starting with "sun." into its sandbox, so the real package could not run.
package sunbob.mcalendarview.vo;

public class DateData {

    private final int year;
    private final int month;
    private final int day;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
