/*
 * Shows a full-screen guide of four image pages in a ViewPager. The user leaves only through the
 * jump or know buttons, both of which finish the activity, because the back key is swallowed.
 * isGuided is read from the first-launch flag. When it is true, both buttons start hidden and the
 * know button appears only on the last page, where the page indicator is hidden; when it is false,
 * the jump button stays visible throughout. onDestroy clears the first-launch flag, so later opens
 * take the jump-button path.
 */
package com.quaroren.emailyzkz;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.widget.PageIconIndicator;
import com.quaroren.widget.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends QuarorenBaseActivity {

    private ViewPager viewPager;
    private View jumpButton;
    private View knowButton;
    private PageIconIndicator pageIndicator;
    private boolean isGuided;

    @Override
    public int getNavigatorVisibility() {
        return View.GONE;
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_welcome_page;
    }

    @Override
    public void onCreateContentView(View contentView) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // True on first launch; this picks the guided button behaviour below and in
        // onPageSelected.
        isGuided = RemPrefEver.getInstance().isFirstLaunch();
        viewPager = ViewPager.class.cast(contentView.findViewById(R.id.awp_vp_preview));
        pageIndicator = PageIconIndicator.class.cast(contentView.findViewById(R.id.awp_pii_indPreviewIconIndicator));
        viewPager.setOnPageChangeListener(pageChangeListener);

        jumpButton = contentView.findViewById(R.id.awp_iv_jump);
        knowButton = contentView.findViewById(R.id.awp_tv_know);

        jumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomePageActivity.this.finish();
            }
        });

        knowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomePageActivity.this.finish();
            }
        });

        if (isGuided) {
            jumpButton.setVisibility(View.GONE);
            knowButton.setVisibility(View.GONE);
        } else {
            knowButton.setVisibility(View.GONE);
            jumpButton.setVisibility(View.VISIBLE);
        }

        initPages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot close the guide; other keys return false without reaching
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (isGuided) {
                // 3 is the index of the fourth and last page built in initPages; it must change if
                // the page count changes.
                if (position == 3) {
                    knowButton.setVisibility(View.VISIBLE);
                    pageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    knowButton.setVisibility(View.GONE);
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cleared on any destroy, including one caused by a configuration change rather than by
        // the user leaving the guide.
        RemPrefEver.getInstance().setFirstLaunch(false);
        super.onDestroy();
    }

    static class PagerPageAdapter extends PagerAdapter implements ItemProvider {

        private List<View> pages;

        public PagerPageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getItemSize(int i) {
            // Every page uses the same indicator drawable, whatever the index.
            return R.drawable.page_indicator;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutParams params = new LayoutParams();

            {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }

            // The page view itself is the key returned to ViewPager, which is why isViewFromObject
            // compares by identity.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in pages, so it can be added again when the user
            // swipes back.
            container.removeView(pages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The PagerAdapter default reports every page as unchanged, so data changes do not
            // reposition pages.
            return super.getItemPosition(object);
        }
    }

    private void initPages() {

        ArrayList<View> pages = new ArrayList<View>();
        // Holds drawable ids, one per page; its four entries give the page indices 0 to 3 that
        // onPageSelected relies on.
        int[] colors = {
                R.drawable.welcome_01,
                R.drawable.welcome_02,
                R.drawable.welcome_03,
                R.drawable.welcome_04,
        };
        for (int i = 0; i < colors.length; i++) {
            // Inflated without a parent, because instantiateItem adds each page to the pager
            // itself.
            View page = LayoutInflater.from(this).inflate(R.layout.item_welecom_pager_layout, null);
            ImageView image = (ImageView) page.findViewById(R.id.iwpl_iv_image);
            image.setImageResource(colors[i]);
            image.setScaleType(ScaleType.CENTER);
            page.setBackgroundColor(Color.WHITE);
            pages.add(page);
        }

        viewPager.setAdapter(new PagerPageAdapter(pages));
        // The indicator follows the pager, and the same page listener is handed to it as well as
        // to the pager.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(pageChangeListener);
    }

}
