/*
 * Runs a three-page intro pager. When a "task" extra is present, a second variant swaps in other
 * images and headings. Before building the pager, onCreate uses the "data" and "task" extras and
 * two one-time preference flags to decide whether to carry on: the first launch of each variant
 * sets its flag, and later launches leave at once. Page changes redraw the dot indicator and
 * relabel the next button. Skip, next on the last page, and the decline and enable links all end
 * in launchHome, which picks the following screen unless data was passed.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;

public class WelcomeScreen extends AppCompatActivity {
    Context context;
    /**
     * When an extra named "data" is present, the one-time checks are skipped and launchHome only
     * closes the screen without opening anything.
     */
    String data = null;
    String task = null;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Rebuilds every dot on each call. All dots take inactiveColors at the current page index,
     * then the current dot takes activeColors at that index, so both colour arrays need at least
     * layoutIds.length entries. For example, on page 1 the three dots get inactiveColors[1] and
     * dot 1 gets activeColors[1].
     */
    private void updateDots(int currentPage) {
        dotViews = new TextView[layoutIds.length];

        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inactiveColors[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }

        // Guards the index when there are no pages.
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(activeColors[currentPage]);
    }

    /**
     * Adds the displacement to the current page without clamping; callers check the range. From
     * the last page (2), +1 gives 3, which equals layoutIds.length.
     */
    private int getRelativePage(int displacement) {
        return viewPager.getCurrentItem() + displacement;
    }

    /**
     * With data null, a valid start fragment leads to Home; otherwise a logged-in user goes to
     * AccountSelection and anyone else goes to Home. The screen closes in every case.
     */
    private void launchHome() {
        if (data == null) {
            Intent intent = null;
            if (ApiConfig.UserPrefs.StartFragmentPrefs.isValidStartFragment(context)) {
                intent = new Intent(context, Home.class);
            } else if (ApiConfig.UserPrefs.isLoggedIn(context)) {
                intent = new Intent(context, AccountSelection.class);
            } else {
                intent = new Intent(context, Home.class);
            }
            startActivity(intent);
        }
        finish();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // Only the last page shows "GOT IT"; the rest show "NEXT".
            if (position == layoutIds.length - 1) {
                nextButton.setText("GOT IT");
            } else {
                nextButton.setText("NEXT");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ViewPager viewPager;
    private WelcomePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private Button skipButton;
    private Button nextButton;

    private TextView[] dotViews;
    /**
     * One entry per page; its length drives getCount, the dot count, and the last-page checks in
     * the listener and the next button.
     */
    private int[] layoutIds;

    private void setTransparentStatusBar() {
        // Only SDK 21 and above can colour the status bar; earlier versions keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        context = this;
        try {
            // Both reads sit in one try: with no extras, getExtras() is null and both fields stay
            // null.
            data = getIntent().getExtras().getString("data");
            task = getIntent().getExtras().getString("task");
        } catch (Exception e) {

        }

        // The plain intro sets isNormalRun on first launch and calls launchHome on later launches.
        // The task variant uses its own flag, isNormalRun2, and later launches simply close.
        // apply() writes the flag asynchronously.
        if (data == null) {
            if (task == null) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNormalRun", false)) {
                    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    prefs.putBoolean("isNormalRun", true);
                    prefs.apply();
                } else {
                    launchHome();
                }
            } else {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNormalRun2", false)) {
                    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    prefs.putBoolean("isNormalRun2", true);
                    prefs.apply();
                } else {
                    finish();
                }
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Lets the content lay out behind the status bar; together with
            // setTransparentStatusBar, the pages draw edge to edge.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome_screen);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // Three pages share one layout; instantiateItem fills each one differently by position.
        layoutIds = new int[]{
                R.layout.layout_welcome_screen,
                R.layout.layout_welcome_screen,
                R.layout.layout_welcome_screen
        };

        // The dots are drawn once here for page 0, because the listener only redraws them when a
        // page is selected.
        updateDots(0);

        setTransparentStatusBar();

        pagerAdapter = new WelcomePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHome();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances one page, or leaves the intro when already on the last page.
                int pageToNavigate = getRelativePage(1);
                if (pageToNavigate < layoutIds.length) {
                    viewPager.setCurrentItem(pageToNavigate);
                } else {
                    launchHome();
                }
            }
        });
    }

    /**
     * Inflates each page fresh and fills its image and heading by position and task. The page
     * views themselves serve as the keys, so isViewFromObject compares by identity and destroyItem
     * removes the same view.
     */
    public class WelcomePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(layoutIds[position], container, false);
            TextView headingTextView = view.findViewById(R.id.headingTextView);
            TextView descTextView = view.findViewById(R.id.descTextView);
            TextView enableTextView = view.findViewById(R.id.enableTextView);
            TextView doNotAccessTextView = view.findViewById(R.id.doNotAccessTextView);
            // The decline link leaves the intro from any page; on the last page it is made
            // INVISIBLE, which keeps its space in the layout.
            doNotAccessTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchHome();
                }
            });
            ImageView imageView = view.findViewById(R.id.imageView);

            // Only positions 0 to 2 have content; a longer layoutIds would give extra pages only
            // the layout's defaults.
            switch (position) {
                case 0:
                    if (task == null) {
                        imageView.setImageResource(R.drawable.image_tutorial_1);
                        headingTextView.setText("SELECT");
                    } else {
                        imageView.setImageResource(R.drawable.list);

                        headingTextView.setText("LIST");
                    }
                    descTextView.setText("We will need your location information to optimize our parking results, please enable location to get your services");
                    // On pages 0 and 1 the enable link behaves like the next button; on page 2 it
                    // calls launchHome directly.
                    enableTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nextButton.performClick();
                        }
                    });
                    break;
                case 1:
                    if (task == null) {
                        imageView.setImageResource(R.drawable.img_tutorial_2);
                        headingTextView.setText("PAY");
                    } else {
                        imageView.setImageResource(R.drawable.approve);
                        headingTextView.setText("APPROVE");
                    }
                    descTextView.setText("Your payment data is 100% safe with us. We don’t misuse it. We don’t sell it. Period");
                    enableTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nextButton.performClick();
                        }
                    });
                    break;
                case 2:
                    if (task == null) {
                        imageView.setImageResource(R.drawable.image_tutorial_3);
                        headingTextView.setText("PARK");
                    } else {
                        imageView.setImageResource(R.drawable.collect);
                        headingTextView.setText("COLLECT");
                    }
                    descTextView.setText("Park with us is easy, your confirmation including parking lot address will be sent to your email");
                    doNotAccessTextView.setVisibility(View.INVISIBLE);
                    enableTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchHome();
                        }
                    });
                    break;
            }

            // The page must be added to the container here; destroyItem removes it again when the
            // pager discards it.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
