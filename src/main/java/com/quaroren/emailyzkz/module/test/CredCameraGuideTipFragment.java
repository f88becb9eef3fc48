/*
 * Shows a pager of tip GIFs, one by default, with a back button, and speaks the tip text for the
 * current page. onActivityCreated sets the page listener, initializes TTS, then builds the caption
 * array and the GIF views. onResume and page selection both go through handlePageChange, which
 * restarts the current page's GIF and voice. Each time a page starts, a new TipAnimationListener
 * bound to its index is attached to its drawable, and when page 0 finishes, the host activity is
 * asked to open test mode. The drawables are recycled in onDestroy.
 */
package com.quaroren.emailyzkz.module.test;

import android.support.v4.view.ViewPager;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.speech.AudioSource;
import com.quaroren.speech.TtsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CredCameraGuideTipFragment extends Fragment {

    /**
     * The layout must declare a ListenerTouchViewPager under this id, or the cast in
     * onActivityCreated throws.
     */
    private ListenerTouchViewPager pager;
    private String[] captions;
    /**
     * The listener attached to currentDrawable; a new one is made for each page played, after the
     * old one is removed from the old drawable.
     */
    private TipAnimationListener animationListener;
    /**
     * The animation currently played for the selected page.
     */
    private GifDrawable currentDrawable;
    private int[] drawableIds;
    private Handler handler = new Handler();
    private ImageView backButton;
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            handlePageChange(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Moves the pager forward one page if the fragment is still alive; ViewPager clamps the index,
     * so on the last page it stays. stopAutoScroll removes any pending run in onPause.
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (!AppHelper.isFragmentDead(CredCameraGuideTipFragment.this)) {
                final int currentItem = pager.getCurrentItem();
                pager.setCurrentItem(currentItem + 1);
            }
        }
    };

    public CredCameraGuideTipFragment() {
    }

    /**
     * The ids also go into the arguments, which onCreate reads back after recreation.
     */
    public CredCameraGuideTipFragment(int[] drawableIds) {
        this.drawableIds = drawableIds;
        Bundle args = new Bundle();
        args.putIntArray("drawable_ids", drawableIds);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system rebuilds the fragment with the default constructor; the ids live on in the
        // arguments.
        if (getArguments() != null) {
            drawableIds = getArguments().getIntArray("drawable_ids");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.credcam_guide_take_tip_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        pager = (ListenerTouchViewPager) view.findViewById(R.id.credcam_camera_guide_vp);
        backButton = (ImageView) view.findViewById(R.id.credcam_camera_guide_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        pager.setOnPageChangeListener(pageListener);
        if (TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().init(TextToSpeech.QUEUE_ADD);
        }

        loadCaptions();
        setupPager();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Always asks for page 0; handlePageChange ignores it unless page 0 is current, so
        // resuming on a later page plays nothing.
        handlePageChange(0);
    }

    /**
     * Handle animating and voice playing for the page the user currently sees.
     *
     * @param position page index
     */
    private void handlePageChange(int position) {
        // Ignores a call for a page that is no longer the current one.
        if (pager.getCurrentItem() == position) {
            playPageAnimation(position);
            playVoice(position);
        }
    }

    /**
     * Rewinds every drawable, shows and restarts the target, hides the others, and moves the
     * animation listener so only the target page reports completion.
     */
    private void playPageAnimation(int idx) {
        final List<View> views = TipPagerAdapter.class.cast(pager.getAdapter()).getViews();
        for (int i = 0; i < views.size(); i++) {
            GifImageView imageView = (GifImageView) views.get(i);
            if (i == idx) {
                if (currentDrawable != null) {
                    currentDrawable.removeAnimationListener(this.animationListener);
                }

                GifDrawable drawable = GifDrawable.class.cast(imageView.getDrawable());
                drawable.seekToFrame(0);
                drawable.setVisible(true, true);
                // The new listener carries page i, which onAnimationCompleted uses to choose its
                // action.
                drawable.addAnimationListener(this.animationListener = new TipAnimationListener(i));
                currentDrawable = drawable;
            } else {
                GifDrawable drawable = GifDrawable.class.cast(imageView.getDrawable());
                drawable.seekToFrame(0);
                drawable.setVisible(false, true);
            }
        }
    }

    private void loadCaptions() {
        buildCaptionTexts();
    }

    private void buildCaptionTexts() {
        // Four slots are made and only slot 0 gets text, from the tip voice string; the others
        // stay null.
        captions = new String[4];
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.guide_animat_tip_one_voice_text));
        captions[0] = buffer.toString();
        buffer.delete(0, buffer.length());
    }

    /**
     * Without ids, one default GIF is shown; a drawable that fails to load is logged and left out,
     * shifting later pages down one index. CENTER_CROP fills the page and can cut the image edges.
     */
    private void setupPager() {
        ArrayList<View> views = new ArrayList<View>();
        int[] drawableIds = this.drawableIds;
        if (this.drawableIds == null) {
            drawableIds = new int[]{R.drawable.skill_04};
        }
        for (int i = 0; i < drawableIds.length; i++) {
            GifImageView view = new GifImageView(getActivity());
            view.setTag(Integer.valueOf(i));

            try {
                view.setImageDrawable(new GifDrawable(CredCameraGuideTipFragment.this.getResources(),
                        drawableIds[i]));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views.add(view);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        TipPagerAdapter adapter = new TipPagerAdapter(views);
        pager.setAdapter(adapter);
    }

    /**
     * Acts only while the fragment is visible. When page 0 ends, test mode is opened through the
     * host, which must be a CredCameraSimulateActivity or the cast throws. Pages 1 and 2 do
     * nothing, and any other page rewinds and hides the current drawable.
     */
    private class TipAnimationListener implements AnimationListener {
        private int pageIndex;

        public TipAnimationListener(int pidx) {
            this.pageIndex = pidx;
        }

        @Override
        public void onAnimationCompleted() {
            if (isVisible()) {
                if (pageIndex == 0) {
                    ((CredCameraSimulateActivity) getActivity()).openTestMode();
                } else if (pageIndex == 1) {

                }
                else if (pageIndex == 2) {

                }
                else {
                    currentDrawable.seekToFrame(0);
                    currentDrawable.setVisible(false, true);
                }
            }
        }
    }

    /**
     * The text is both the id and the input to SpeechExecutor, which supplies the audio stream.
     */
    static class TipVoiceSource implements AudioSource {
        private final String text;

        public TipVoiceSource(String text) {
            this.text = text;
        }

        @Override
        public String getId() {
            return text;
        }

        @Override
        public InputStream openStream() throws ExecuteException {
            com.quaroren.voicesdk.SpeechExecutor executor = new com.quaroren.voicesdk.SpeechExecutor(text);
            return executor.execute();
        }
    }

    /**
     * destroyItem only detaches a view and the list keeps every view, so recycleDrawables can
     * reach all of them.
     */
    static class TipPagerAdapter extends PagerAdapter {

        private List<View> views;

        public TipPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        public List<View> getViews() {
            return views;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }

    /**
     * Get text voice and play it.
     *
     * @param idx page index
     */
    private void playVoice(int idx) {
        TtsHelper helper = TtsHelper.getInstance();
        if (helper.isNotInitialized()) {
            helper.init(TextToSpeech.QUEUE_ADD);
        }
        // Speaks captions[idx], which only index 0 fills.
        helper.speak(new TipVoiceSource(captions[idx]));
    }


    /**
     * Cancels any pending autoScrollTask on the fragment's handler.
     */
    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs the adapter from setupPager; recycled drawables cannot be drawn again.
        recycleDrawables();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    private void recycleDrawables() {
        List<View> views = TipPagerAdapter.class.cast(pager.getAdapter())
                .getViews();
        for (View view : views) {
            GifDrawable drawable = GifDrawable.class.cast(((GifImageView) view).getDrawable());
            drawable.recycle();
        }
    }
}
