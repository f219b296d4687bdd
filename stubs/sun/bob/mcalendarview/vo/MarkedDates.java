// Stand-in for sun.bob.mcalendarview.vo.MarkedDates (mcalendarview 1.0.x), because the library is
// not served for a support-library app. The marked days of one calendar view.
package sun.bob.mcalendarview.vo;

import java.util.ArrayList;

public class MarkedDates {

    private final ArrayList<DateData> data = new ArrayList<>();

    public ArrayList<DateData> getAll() {
        return data;
    }
}
