// Stand-in for sun.bob.mcalendarview.listeners.OnMonthChangeListener (mcalendarview 1.0.x), because
// the library is not served for a support-library app. (The real one is also a ViewPager page
// listener; the stand-in calendar is not a ViewPager.) The month is 1-based.
package sun.bob.mcalendarview.listeners;

public abstract class OnMonthChangeListener {
    public abstract void onMonthChange(int year, int month);
}
