package com.dorbevan.parqyt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorbevan.parqyt.Sdlider_Fragment.Payment_fragment;

import java.util.ArrayList;

/**
 * titles is kept by reference; its size sets the page count, and each page gets its position and
 * matching title.
 */
public class PaymentPagerAdapter extends FragmentStatePagerAdapter {


    ArrayList<String> titles = new ArrayList<>();


    public PaymentPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {


        // There is only a default case, so every position builds a Payment_fragment.
        switch (position) {

            default:
                return Payment_fragment.newInstance(position, titles.get(position));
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
