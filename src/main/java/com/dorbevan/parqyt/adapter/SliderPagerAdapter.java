/*
 * Supplies a view pager with one HostingFragment page for each entry in the titles list, giving
 * each page its position and title. The same list gives the page count and the tab labels.
 */
package com.dorbevan.parqyt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;

import java.util.ArrayList;

public class SliderPagerAdapter extends FragmentStatePagerAdapter {

    public HostingFragment sliderFragment;

    ArrayList<String> titles = new ArrayList<>();


    public SliderPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {


        switch (position) {

            case 1:
                // Only the page at position 1 is also kept in sliderFragment. Each time the pager
                // rebuilds that page, the field is overwritten with the new instance, and it stays
                // null until that page is first created.
                sliderFragment = HostingFragment.newInstance(position, titles.get(position));
                return sliderFragment;

            default:
                return HostingFragment.newInstance(position, titles.get(position));
        }
    }

    /*
    This method returns the number of tabs for the tabs strip
    */
    @Override
    public int getCount() {
        return titles.size();
    }

    /*
    This method returns the title of the tab according to the position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
