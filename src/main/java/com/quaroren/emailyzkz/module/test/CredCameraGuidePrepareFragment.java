/*
 * Runs a three-page animated guide where each page shows a GIF, a two-line caption and a numbered
 * indicator, and speaks a text. onActivityCreated builds the texts, indicators and pager views,
 * then registers one GuidePageListener both as the pager's page listener and as a listener on the
 * shared TtsHelper. showPage is the common path that restarts a page's animation, indicator,
 * caption and voice. The current page's drawable reports reaching its last frame to that listener,
 * and once both the voice and the animation of the page have finished, the listener replays them
 * together. The next button walks forward and, on the last page, hands control to the
 * FinishListener.
 */
package com.quaroren.emailyzkz.module.test;

import android.support.v4.view.ViewPager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.emailyzkz.R;
import com.quaroren.speech.AudioSource;
import com.quaroren.speech.PlayerListener;
import com.quaroren.speech.TtsHelper;
import com.quaroren.util.TaskUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CredCameraGuidePrepareFragment extends Fragment {

    private ViewPager pager;
    private ViewGroup indicatorContainer;
    private TextView nextButton;
    /**
     * The indicator currently enlarged; null until the first selectIndicator call, after which it
     * is shrunk back whenever another indicator is chosen.
     */
    private View selectedIndicator;
    private TextView captionLine1;
    private TextView captionLine2;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it;
     * tryStartAnimation uses it to move calls from other threads onto the main thread.
     */
    private Handler handler = new Handler();
    private String[] voiceTexts;
    private String[] captionTexts;
    /**
     * Read only when building drawables: true gives each GIF a loop count of 2, false a loop count
     * of 1.
     */
    private boolean animationLoop;
    private int[] drawableIds;
    /**
     * The drawable of the current page, the only one holding a completion callback; kept so that
     * callback can be cleared when another page takes over.
     */
    private PageGifDrawable currentDrawable;
    /**
     * Indicates whether the user is dragging the pager.
     */
    private boolean userDragging;
    /**
     * Called when the next button is pressed on the last page; it is not stored in the arguments,
     * so a fragment recreated through the default constructor has it null.
     */
    public FinishListener finishListener;

    /**
     * One object serves as pager listener, TTS listener and animation completion callback, so the
     * voice and animation flags it keeps always refer to the same page.
     */
    private GuidePageListener pageListener = new GuidePageListener();

    interface FinishListener {
        void onFinish();
    }

    public CredCameraGuidePrepareFragment() {
    }

    /**
     * Stores the ids both in the field and in the arguments; onCreate reads them back from the
     * arguments, which is what survives recreation.
     */
    public CredCameraGuidePrepareFragment(int[] drawableIds, FinishListener finishListener) {
        this.drawableIds = drawableIds;
        this.finishListener = finishListener;
        Bundle args = new Bundle();
        args.putIntArray("drawable_ids", drawableIds);
        setArguments(args);
    }

    /**
     * Each indicator's tag holds its page index, set in createIndicators. A page change already
     * reaches selectIndicatorAt through onPageSelected and showPage; the direct selectIndicator
     * call also covers a tap on the page already shown.
     */
    private View.OnClickListener indicatorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int idx = (Integer) v.getTag();
            pager.setCurrentItem(idx);
            selectIndicator(v);
        }
    };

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
        return inflater.inflate(R.layout.credcam_guide_take_prepare_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        pager = (ViewPager) view.findViewById(R.id.credcam_camera_guide_vp);
        indicatorContainer = (ViewGroup) view.findViewById(R.id.credcam_camera_guide_viewgroup);
        nextButton = (TextView) view.findViewById(R.id.guide_btn_next_and_know);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Page 2 is the last of the three pages. There a tap calls onFinish and returns;
                // with no listener it falls through and sets item 2 again, which leaves the pager
                // where it is. On other pages it advances one page, e.g. from 0 to 1.
                int oldItem = pager.getCurrentItem();
                int newItem = 2;
                if (oldItem == newItem) {
                    if (finishListener != null) {
                        finishListener.onFinish();
                        return;
                    }
                } else {
                    newItem = oldItem + 1;
                }
                pager.setCurrentItem(newItem);
            }
        });
        captionLine1 = (TextView) view.findViewById(R.id.text_line1);
        captionLine2 = (TextView) view.findViewById(R.id.text_line2);
        // The helper is initialized in add-to-queue mode only when it reports that it is not
        // initialized, so an earlier setup of the shared singleton is kept.
        if (TtsHelper.getInstance().isNotInitialized()) {
            TtsHelper.getInstance().init(TextToSpeech.QUEUE_ADD);
        }
        // Texts and the adapter must exist before onResume calls showPage, which reads voiceTexts,
        // captionTexts and the adapter's views.
        loadTexts();
        createIndicators();
        setupPager();
        stopVoicePlayback();
        pager.setOnPageChangeListener(pageListener);
        // Registered with the shared TtsHelper singleton; onDestroy removes it again so the
        // singleton stops calling into this fragment.
        TtsHelper.getInstance().addListener(pageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the current page's animation, caption and voice each time the fragment resumes.
        showPage(pager.getCurrentItem());
    }

    /**
     * Construct text captions and voice texts.
     */
    private void loadTexts() {
        loadCaptionTexts();
        loadVoiceTexts();
    }

    /**
     * Initializes the shared TtsHelper in add-to-queue mode when it reports not initialized;
     * nothing else is done here.
     */
    public void stopVoicePlayback() {
        TtsHelper helper = TtsHelper.getInstance();
        if (helper.isNotInitialized()) {
            helper.init(TextToSpeech.QUEUE_ADD);
        }
    }

    /**
     * createIndicators adds the children in page order, so child idx is the indicator for page
     * idx.
     */
    private void selectIndicatorAt(int idx) {
        selectIndicator(indicatorContainer.getChildAt(idx));
    }

    /**
     * voiceFinished and animationDone start false on each page selection, and both must become
     * true before tryStartAnimation replays the page.
     */
    private class GuidePageListener implements AnimationCallback, ViewPager.OnPageChangeListener, PlayerListener {
        private String voiceText;
        private boolean voiceFinished;
        private boolean animationDone;
        private int pageIndex = 0;

        /**
         * Shows the selected page and resets the voice and animation state.
         */
        @Override
        public void onPageSelected(int position) {
            // voiceTexts has three entries, so a position above 2 would index past it.
            pageIndex = position;
            voiceText = voiceTexts[pageIndex];
            voiceFinished = false;
            animationDone = false;
            showPage(pageIndex);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 1 and 2 are ViewPager's dragging and settling scroll states; the idle state 0 leaves
            // the flag as it was.
            if (state == 1) {
                userDragging = true;
            }
            if (state == 2) {
                userDragging = false;
            }
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onCancel(String utteranceId) {

        }

        @Override
        public void onStart(String utteranceId) {
            // Utterance ids are the spoken texts themselves (TextVoiceSource.getId), so only
            // speech for the current page matches; while voiceText is still null, before any page
            // selection, every utterance matches.
            if (voiceText == null || voiceText.equals(utteranceId)) {
                voiceFinished = false;
            }
        }

        @Override
        public void onFinish(String utteranceId) {
            // The end of the current page's speech sets one of the two flags the replay waits for.
            if (voiceText == null || voiceText.equals(utteranceId)) {
                voiceFinished = true;
                tryStartAnimation();
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage, Exception exception) {
            // An error whose code equals the page text is treated like a finished voice, so the
            // replay does not wait on it.
            if (voiceText == null || voiceText.equals(errorCode)) {
                voiceFinished = true;
                tryStartAnimation();
            }
        }

        @Override
        public void onAnimationEnd() {
            // Called from PageGifDrawable.draw when the current page's drawable reaches its last
            // frame.
            animationDone = true;
            Log.w("CredCameraGuidePrepareFragment", "onAnimationCompleted");
            tryStartAnimation();
        }

        /**
         * Flags are read and views touched only on the main thread; a call from any other thread
         * is reposted through the handler and runs again there.
         */
        public void tryStartAnimation() {
            if (TaskUtils.isMainThread()) {
                // When both have finished, the voice and the GIF of the current page restart
                // together and animationDone is cleared; onStart for the same text sets
                // voiceFinished back to false, so the pair again waits for both ends.
                if (voiceFinished && animationDone) {
                    final List<View> views = GuidePagerAdapter.class
                            .cast(pager.getAdapter()).getViews();
                    playVoice(pager.getCurrentItem());
                    PageGifDrawable.class.cast(((PageGifImageView) views
                            .get(pager.getCurrentItem())).getDrawable()).start();
                    animationDone = false;
                }
            } else {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        tryStartAnimation();
                    }
                });
            }
        }
    }

    /**
     * Rewinds every page's drawable to frame 0, shows the target one with a restart and hides the
     * rest, and moves the single completion callback to the target drawable so only the current
     * page can report an animation end.
     */
    private void playPageAnimation(int idx) {
        List<View> views = GuidePagerAdapter.class.cast(pager.getAdapter())
                .getViews();
        for (int i = 0; i < views.size(); i++) {
            PageGifImageView imageView = (PageGifImageView) views.get(i);
            if (i == idx) {
                // Clearing the previous drawable's callback keeps a page left behind from
                // reporting its end to the shared listener.
                if (currentDrawable != null) {
                    currentDrawable.setCompletionCallback(null);
                }

                PageGifDrawable drawable = PageGifDrawable.class.cast(imageView
                        .getDrawable());
                drawable.seekToFrame(0);
                drawable.setVisible(true, true);
                drawable.setCompletionCallback(pageListener);
                currentDrawable = drawable;
            } else {
                PageGifDrawable drawable = PageGifDrawable.class.cast(imageView
                        .getDrawable());
                drawable.seekToFrame(0);
                drawable.setVisible(false, false);
            }
        }
    }

    /**
     * Shrinks the previous indicator to 23 and enlarges the new one to 68, both multiplied by
     * getDensityScale and truncated to whole pixels; e.g. with density 3.0 the scale is 1.5,
     * giving 34 px (from 34.5) and 102 px.
     */
    private void selectIndicator(View indicator) {
        if (selectedIndicator != null) {
            selectedIndicator.setSelected(false);
            ((TextView) selectedIndicator).setTextColor(Color.LTGRAY);

            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) selectedIndicator
                    .getLayoutParams();
            para.height = (int) (23 * getDensityScale());
            para.width = (int) (23 * getDensityScale());
            selectedIndicator.setLayoutParams(para);

        }

        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        para.height = (int) (68 * getDensityScale());
        para.width = (int) (68 * getDensityScale());
        indicator.setLayoutParams(para);

        ((TextView) indicator).setTextColor(Color.WHITE);
        indicator.setSelected(true);
        selectedIndicator = indicator;
    }

    /**
     * Each caption is two resource strings joined by a newline, which showCaption splits back into
     * the two lines. One StringBuffer is reused and emptied between captions.
     */
    private void loadCaptionTexts() {
        captionTexts = new String[3];
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.guide_animat_one_text_1)).append("\n")
                .append(getString(R.string.guide_animat_one_text_2));
        captionTexts[0] = buffer.toString();
        buffer.delete(0, buffer.length());
        buffer.append(getString(R.string.guide_animat_two_text_1)).append("\n")
                .append(getString(R.string.guide_animat_two_text_2));
        captionTexts[1] = buffer.toString();
        buffer.delete(0, buffer.length());
        buffer.append(getString(R.string.guide_animat_three_text_1)).append("\n")
                .append(getString(R.string.guide_animat_three_text_2));
        captionTexts[2] = buffer.toString();
        buffer.delete(0, buffer.length());
    }

    private void loadVoiceTexts() {
        voiceTexts = new String[3];
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.guide_animat_one_voice_text));
        voiceTexts[0] = buffer.toString();
        buffer.delete(0, buffer.length());
        buffer.append(getString(R.string.guide_animat_two_voice_text));
        voiceTexts[1] = buffer.toString();
        buffer.delete(0, buffer.length());
        buffer.append(getString(R.string.guide_animat_three_voice_text));
        voiceTexts[2] = buffer.toString();
        buffer.delete(0, buffer.length());
    }

    private void showCaption(int idx) {
        // temp[1] relies on the newline that loadCaptionTexts puts into each caption; each line is
        // set only if its view was found in the layout.
        String temp[] = captionTexts[idx].split("\n");
        if (captionLine1 != null) {
            captionLine1.setText(temp[0]);
        }
        if (captionLine2 != null) {
            captionLine2.setText(temp[1]);
        }

    }

    /**
     * Adds three numbered, tappable indicators. The 72 left margin is in raw pixels and not
     * scaled, unlike the 23 size, and the first indicator gets no margin.
     */
    private void createIndicators() {
        if (indicatorContainer != null) {
            for (int i = 0; i < 3; i++) {
                TextView indicator = new TextView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (23 * getDensityScale()), (int) (23 * getDensityScale()));
                if (i != 0) {
                    lp.setMargins(72, 0, 0, 0);
                }
                indicator.setLayoutParams(lp);
                indicator.setTextColor(Color.LTGRAY);
                indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                indicator.setText(String.valueOf(i + 1));
                indicator.setGravity(Gravity.CENTER);
                indicator.setBackgroundResource(R.drawable.indicator_circle_primary);
                indicator.setTag(i);
                indicator.setOnClickListener(indicatorClickListener);
                indicatorContainer.addView(indicator);
            }
        }

    }

    /**
     * Without ids from the constructor or the arguments, three default drawables are used. A
     * drawable that fails to load is logged and skipped, so the view list can be shorter than the
     * id array and later pages move up one index. Captions, voices, indicators and the last-page
     * checks all assume three pages.
     */
    private void setupPager() {
        ArrayList<View> views = new ArrayList<View>();
        int[] drawableIds = this.drawableIds;
        if (this.drawableIds == null) {
            drawableIds = new int[] { R.drawable.skill_01, R.drawable.skill_02, R.drawable.skill_03 };
        }
        for (int i = 0; i < drawableIds.length; i++) {
            PageGifImageView view = new PageGifImageView(getActivity());
            view.setTag(Integer.valueOf(i));

            try {
                PageGifDrawable drawable = new PageGifDrawable(CredCameraGuidePrepareFragment.this
                        .getResources(), drawableIds[i]);
                // The loop count limits playback; the draw override below also stops the current
                // page on its last frame.
                if (this.animationLoop) {
                    drawable.setLoopCount(2);
                } else {
                    drawable.setLoopCount(1);
                }
                // Ties the drawable to its page so draw can compare it with the pager's current
                // item.
                drawable.setPageIndex(i);
                view.setImageDrawable(drawable);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                views.add(view);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        pager.setAdapter(adapter);
    }

    /**
     * Does nothing unless idx is the pager's current item, so a call for a page the user has
     * already left is ignored.
     */
    private void showPage(int idx) {
        if (pager.getCurrentItem() == idx) {
            // Page 2 is the last page and gets the know label; the others get the next label.
            if (idx != 2) {
                showNextLabel();
            } else {
                showKnowLabel();
            }

            playPageAnimation(idx);
            selectIndicatorAt(idx);

            showCaption(idx);
            playVoice(idx);
        }
    }

    private void showKnowLabel() {
        nextButton.setText(getString(R.string.guide_know));
    }

    private void showNextLabel() {
        nextButton.setText(getString(R.string.guide_next));
    }

    interface AnimationCallback {
        void onAnimationEnd();
    }

    /**
     * A GIF drawable that plays only on its own page: a draw while another page is current stops
     * it, and reaching the last frame on the current page stops it and fires the completion
     * callback.
     */
    class PageGifDrawable extends GifDrawable {
        private int pageIndex;
        private AnimationCallback completionCallback;

        public PageGifDrawable(Resources res, int resId) throws IOException {
            super(res, resId);
        }

        private void setCompletionCallback(AnimationCallback completionCallback) {
            this.completionCallback = completionCallback;
        }

        @Override
        public boolean setVisible(boolean visible, boolean restart) {
            return super.setVisible(visible, restart);
        }

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        public void start() {
            super.start();
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void draw(Canvas canvas) {
            // Pages beside the current one can still be drawn by the pager; stopping here keeps
            // them still.
            if (pageIndex != pager.getCurrentItem()) {
                stop();
            }
            super.draw(canvas);

            // Stop on the last frame of the current page and report completion
            if (pageIndex == pager.getCurrentItem()
                    && getCurrentFrameIndex() == (getNumberOfFrames() - 1)) {
                // Stopping after super.draw leaves the last frame on screen until
                // tryStartAnimation restarts the page.
                stop();
                if (completionCallback != null) {
                    completionCallback.onAnimationEnd();
                }
            }
        }
    }

    /**
     * pageIndex is 0 until the adapter sets it when the pager adds the view; onAttachedToWindow
     * compares it with the current item.
     */
    class PageGifImageView extends GifImageView {
        private int pageIndex;

        public PageGifImageView(Context context) {
            super(context);
        }

        public void setPageIndex(int index) {
            this.pageIndex = index;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            final Drawable drawable = getDrawable();
            if (drawable != null) {
                // A page attached while another page is current has its animation stopped.
                if (pageIndex != pager.getCurrentItem()) {
                    PageGifDrawable.class.cast(drawable).stop();
                }
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Rewinds on detach so a page that comes back starts from its first frame.
            PageGifDrawable.class.cast(getDrawable()).seekToFrame(0);
        }
    }

    /**
     * Get text voice and play it.
     *
     * @param idx page index
     */
    private void playVoice(int idx) {
        // The source's id is the voice text, which is how GuidePageListener recognizes the
        // callbacks for this page.
        TtsHelper helper = TtsHelper.getInstance();
        if (helper.isNotInitialized()) {
            helper.init(TextToSpeech.QUEUE_ADD);
        }
        helper.speak(new TextVoiceSource(voiceTexts[idx]));
    }

    /**
     * Half the display density, e.g. 2.0 gives 1.0 and 3.0 gives 1.5; the indicator sizes 23 and
     * 68 are multiplied by it.
     */
    private float getDensityScale() {
        return getResources().getDisplayMetrics().density / 2;
    }

    /**
     * Speech source whose id is the text itself; openStream gets the audio stream from a
     * SpeechExecutor built from the text, and an ExecuteException from it passes to the caller.
     */
    static class TextVoiceSource implements AudioSource {
        private final String text;

        public TextVoiceSource(String text) {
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
     * Serves the fixed list of views built once in setupPager; destroyItem only removes a view
     * from the container, so the same view and drawable are reused when the pager adds the page
     * again.
     */
    static class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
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
            Log.w("CredCameraGuidePrepareFragment", "instantiateItem position:" + position);

            ((PageGifImageView) views.get(position)).setPageIndex(position);
            // Each time the pager adds a page, both the view and its drawable get its index, which
            // onAttachedToWindow and draw read.
            PageGifDrawable.class.cast(((PageGifImageView) views.get(position))
                    .getDrawable())
                    .setPageIndex(position);
            // The returned view is itself the page key, which isViewFromObject compares by
            // identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

    }

    @Override
    public void onDestroy() {
        Log.w("CredCameraGuidePrepareFragment", "onDestroy");
        super.onDestroy();
        // Needs the adapter set in onActivityCreated; once recycled, the drawables cannot be drawn
        // again.
        recycleDrawables();
        // Unregisters from the shared TtsHelper so speech callbacks stop reaching this fragment.
        TtsHelper.getInstance().removeListener(pageListener);
    }

    @Override
    public void onDestroyView() {
        Log.w("CredCameraGuidePrepareFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.w("CredCameraGuidePrepareFragment", "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.w("CredCameraGuidePrepareFragment", "onAttach");
    }

    /**
     * Recycles every view in the adapter's list, including pages the pager has already removed
     * from its container.
     */
    private void recycleDrawables() {
        List<View> views = GuidePagerAdapter.class.cast(pager.getAdapter())
                .getViews();
        for (View view : views) {
            PageGifDrawable drawable = PageGifDrawable.class.cast(((PageGifImageView) view).getDrawable());
            drawable.recycle();
        }
    }
}
