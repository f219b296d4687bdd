// Stand-in for sun.bob.mcalendarview.listeners.OnMonthChangeListener (mcalendarview 1.0.x), because
// the library is not served for a support-library app. (The real one is also a ViewPager page
// listener; the stand-in calendar is not a ViewPager.) The month is 1-based.
// Kept in package sunbob.* rather than sun.bob.*: Robolectric, the app's host here, never loads
// classes of packages starting with "sun." into its sandbox, so the real package could not run.
package sunbob.mcalendarview.listeners;

public abstract class OnMonthChangeListener {
    public abstract void onMonthChange(int year, int month);
}
