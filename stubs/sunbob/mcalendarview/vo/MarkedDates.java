// Stand-in for sun.bob.mcalendarview.vo.MarkedDates (mcalendarview 1.0.x), because the library is
// not served for a support-library app. The marked days of one calendar view.
// Kept in package sunbob.* rather than sun.bob.*: Robolectric, the app's host here, never loads
// classes of packages starting with "sun." into its sandbox, so the real package could not run.
package sunbob.mcalendarview.vo;

import java.util.ArrayList;

public class MarkedDates {

    private final ArrayList<DateData> data = new ArrayList<>();

    public ArrayList<DateData> getAll() {
        return data;
    }
}
