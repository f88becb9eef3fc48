/*
 * Shows a four-page welcome guide in a ViewPager with an icon page indicator, inside an
 * EmptyActivity host. The first-launch flag read in onCreate decides the buttons. On a first
 * launch both buttons start hidden and the "know" button appears only on the last page. Otherwise
 * the "jump" button is visible from the start. Either button finishes the host activity, onDestroy
 * clears the first-launch flag, and the back key is swallowed, so the guide can be left only
 * through a button.
 */
package com.quaroren.emailyzkz;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prileria.layouts.widgets.IndicatorIconProvider;
import com.prileria.layouts.widgets.PageIconIndicator;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

import java.util.ArrayList;
import java.util.List;

public class CredCameraStepFramgent extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {

	private ViewPager viewPager;
	private PageIconIndicator pageIndicator;
	private View jumpButton;
	private View knowButton;
	private boolean isFirstRun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set on the host activity's window, so it affects the whole
		// activity, not just this fragment.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Read once; the flag is only cleared in onDestroy, so the value stays the same while the
		// guide is open.
		isFirstRun = RemPrefEver.getInstance().isFirstLaunch();
	}

	@Override
	protected void inflateContent(ViewStub stub) {
		stub.setLayoutResource(R.layout.credcam_step_display);
		contentView = stub.inflate();
		viewPager = (ViewPager) contentView.findViewById(R.id.credcam_preview_imgs);
		pageIndicator = (PageIconIndicator) contentView
				.findViewById(R.id.indPreviewIconIndicator);
		viewPager.setOnPageChangeListener(pageChangeListener);
		jumpButton = contentView.findViewById(R.id.btn_jump);
		knowButton = contentView.findViewById(R.id.btn_know);
		jumpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishHostActivity();
			}

		});
		knowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishHostActivity();
			}

		});
		// On a first launch the "know" button stays hidden until the last page; later launches
		// show "jump" right away.
		if(isFirstRun){
			jumpButton.setVisibility(View.GONE);
			knowButton.setVisibility(View.GONE);
		}else{
			knowButton.setVisibility(View.GONE);
			jumpButton.setVisibility(View.VISIBLE);
		}
		setupWelcomePages();
	}

	private void setupWelcomePages() {
		List<View> pageViews = new ArrayList<View>();
		// Four drawables make four pages; the position == 3 check in the page listener assumes
		// this count.
		int[] pages = new int[] { R.drawable.welcome_01, R.drawable.welcome_02, R.drawable.welcome_03,
				R.drawable.welcome_04 };
		for (int i = 0; i < pages.length; i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.credcam_welecom_pager_layout,
					null);
			ImageView img = (ImageView) v.findViewById(R.id.image);
			img.setImageResource(pages[i]);
			img.setScaleType(ImageView.ScaleType.CENTER);
			v.setBackgroundColor(Color.WHITE);
			pageViews.add(v);
		}
		// The same listener is also given to the indicator, so page changes there drive the same
		// button logic.
		viewPager.setAdapter(new WelcomePagerAdapter(pageViews));
		pageIndicator.setViewPager(viewPager);
		pageIndicator
				.setOnPageChangeListener(pageChangeListener);
	}

	private void finishHostActivity() {
		getActivity().finish();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (isFirstRun) {
				// Position 3 is the last of the four pages; there the "know" button takes the
				// place of the indicator.
				if (position == 3) {
					knowButton.setVisibility(View.VISIBLE);
					pageIndicator.setVisibility(View.INVISIBLE);
				} else {
					knowButton.setVisibility(View.GONE);
					pageIndicator.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	@Override
	public void onDestroy() {
		// Clears the flag whenever the fragment is destroyed, so later launches skip the forced
		// full guide.
		RemPrefEver.getInstance().setFirstLaunch(false);
		super.onDestroy();
	}

	@Override
	protected void inflateBanner(ViewStub stub) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true tells the host that the back key was handled, so it cannot close the
		// guide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	/**
	 * Serves prebuilt page views and uses each view object itself as its page key.
	 */
	static class WelcomePagerAdapter extends PagerAdapter implements IndicatorIconProvider {
		private List<View> pages;

		public WelcomePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getIconResId(int position) {
			// Every position uses the same indicator icon.
			return R.drawable.page_indicator;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// The page view itself is returned as the key, which matches the identity check in
			// isViewFromObject; destroyItem removes the same instance.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}
	}
}
