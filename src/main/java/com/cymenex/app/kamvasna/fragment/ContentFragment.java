/*
 * Shows one article's text on a reader screen with a collapsing header image, and lets the reader
 * share it, save it for offline reading, and change text size, screen brightness and colours.
 * newInstance packs the article's fields into the fragment arguments. onCreateView rebuilds an
 * Article from those arguments, wires every listener and starts getContent, whose async callback
 * either fills the text or opens a retry dialog. A preference card slides up when the user scrolls
 * up and slides down when they scroll down or tap the text; its height is taken from the toolbar's
 * measured height after the first layout. The brightness, colour and text-size icons work only
 * while that card is fully up. Saving is gated by a click count kept in preferences, a
 * remote-config threshold and a rewarded video whose completion callback replays the save click.
 */
package com.cymenex.app.kamvasna.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appmediation.sdk.AMRewardedVideo;
import com.appmediation.sdk.listeners.AMRewardedListener;
import com.appmediation.sdk.models.AMError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenex.app.kamvasna.BuildConfig;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.interfaces.OnGetContent;
import com.cymenex.app.kamvasna.model.Article;
import com.cymenex.app.kamvasna.operation.GetContentAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

    /**
     * Set through setDrawerModeListener and read only in onCreateView to lock the drawer closed,
     * so it has an effect only if it is set before the view is created.
     */
    private MainActivity.OnFragmentChangeListener mOnFragmentChangeListener;
    private Toolbar mToolbar;
    protected TextView textViewContent;
    protected ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutContent;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Becomes true only when the slide-up animation ends and false only when a slide-down ends.
     * While it is false, the brightness, colour and text-size icons do nothing.
     */
    private boolean isPreferenceLayoutVisible;
    private CardView cardViewPreference;
    private FloatingActionButton floatingActionButton;
    /**
     * Stays 0 until the toolbar's first global layout sets it to 1.6 times the toolbar height. Any
     * slide animation that runs before then moves the views by 0 pixels.
     */
    private int preferenceLayoutHeight = 0;
    /**
     * Navigation icon shown while the app bar is not fully expanded. The colour chooser switches
     * it between the dark arrow and the white arrow.
     */
    private int defaultNavigationResource;
    protected ImageView imageViewDownload;
    /**
     * In-memory copy of the stored count, loaded when the view is created. Each download click
     * increases it by one, and a completed rewarded video resets it to 0.
     */
    private int downloadedClickCount = 0;
    private FirebaseRemoteConfig mFireBaseRemoteConfig;
    /**
     * Kept for the view's whole life so each download click can write the count without opening
     * the preferences again.
     */
    private SharedPreferences.Editor editorDownloadClick;
    /**
     * Rebuilt from the arguments in onCreateView. A successful fetch sets the offline content on
     * this same object, so a later save click stores whatever has been set on it by then.
     */
    protected Article mArticle;
    /**
     * True only while onCompleted replays the download click. This lets that one click skip the
     * video gate and save the article.
     */
    private boolean mVideoAdWatched;

    /**
     * The article must be non-null. Only these six fields reach the fragment, so the offline
     * content is not passed in. Because they go through the arguments Bundle, they survive when
     * the fragment is re-created.
     */
    public static ContentFragment newInstance(Article article) {

        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(Constants.TIMESTAMP, article.getTimeStamp());
        bundle.putString(Constants.ID, article.getId());
        bundle.putString(Constants.CONTENT_URL, article.getContentUrl());
        bundle.putString(Constants.CONTENT_TAG, article.getContentTag());
        bundle.putString(Constants.TITLE, article.getTitle());
        bundle.putString(Constants.IMAGE_URL, article.getImageUrl());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, shows a toast if no network is active. The content fetch itself still
        // runs or retries as usual.
        networkStatusCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void networkStatusCheck() {
        if (!isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.lbl_check_your_connect), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setDrawerModeListener(MainActivity.OnFragmentChangeListener listener) {
        mOnFragmentChangeListener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mLinearLayoutContent = (LinearLayout) view.findViewById(R.id.linear_layout_content);
        mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Read once per view creation and captured by the download click listener. A remote-config
        // change therefore affects only fragments whose views are created afterwards.
        final boolean isVideoAdEnabled = mFireBaseRemoteConfig.getBoolean(Constants.VIDEO_AD_ENABLED);
        SharedPreferences sharedPreferencesDownloadClick = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD_CLICK, Context.MODE_PRIVATE);
        editorDownloadClick = sharedPreferencesDownloadClick.edit();
        // Defaults to 0 when nothing is stored yet. The key contains no article id, so one count
        // is shared across all articles.
        downloadedClickCount = sharedPreferencesDownloadClick.getInt(Constants.ARTICLE_DOWNLOAD_CLICK_COUNT, 0);
        // getArguments returns null for a fragment not built by newInstance, and the next line
        // would then fail.
        Bundle bundle = getArguments();
        mArticle = new Article();
        mArticle.setId(bundle.getString(Constants.ID));
        mArticle.setContentTag(bundle.getString(Constants.CONTENT_TAG));
        mArticle.setContentUrl(bundle.getString(Constants.CONTENT_URL));
        mArticle.setImageUrl(bundle.getString(Constants.IMAGE_URL));
        mArticle.setTitle(bundle.getString(Constants.TITLE));
        mArticle.setTimeStamp(bundle.getLong(Constants.TIMESTAMP));
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Locks the drawer closed while reading, so only the toolbar arrow or the back key leaves
        // the screen.
        if (null != mOnFragmentChangeListener) {
            mOnFragmentChangeListener.setDrawerMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(mArticle.getTitle());
        final String appPackageName = getActivity().getPackageName();

        cardViewPreference = (CardView) view.findViewById(R.id.layout_preference);

        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSharing = new Intent(Intent.ACTION_SEND);
                intentSharing.setType("text/plain");
                // The shared text is the title plus a store link built from this app's package
                // name, not a link to the article itself.
                String body = mArticle.getTitle() + ". Read Story here :\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                intentSharing.putExtra(Intent.EXTRA_TEXT, body);
                intentSharing.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(intentSharing, "Share via"));
            }
        });
        final RelativeLayout relativeLayoutPreferenceExpanded = (RelativeLayout) view.findViewById(R.id.content_preference_expanded);
        textViewContent = (TextView) view.findViewById(R.id.text_view_story);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; the icon is hidden then. At
                // any other offset the current default drawable is set again, so a colour change
                // shows up on the next scroll.
                if (verticalOffset == 0) {
                    mToolbar.setNavigationIcon(null);
                } else {
                    mToolbar.setNavigationIcon(defaultNavigationResource);
                }
            }
        });
        final RadioGroup radioGroupColorChooser = (RadioGroup) view.findViewById(R.id.radio_group_color_chooser);
        radioGroupColorChooser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each change starts from the dark arrow; only the black background switches to
                // the white one. The white choice uses the three-argument form to give the card
                // and status bar a light blue-grey, while the other choices reuse the background
                // colour for both.
                defaultNavigationResource = R.drawable.ic_arrow_back_black_24dp;
                if (checkedId == R.id.radio_button_black_background) {
                    defaultNavigationResource = R.drawable.ic_arrow_left_white;
                    updateTheme(R.color.colorWhite, R.color.colorBlack);
                } else if (checkedId == R.id.radio_button_light_brown_background) {
                    updateTheme(R.color.colorDarkGrey, R.color.colorSepia);
                } else if (checkedId == R.id.radio_button_light_green_background) {
                    updateTheme(R.color.colorDarkGrey, R.color.colorLightGreen);
                } else if (checkedId == R.id.radio_button_teal_background) {
                    updateTheme(R.color.colorDarkGrey, R.color.colorTeal);
                } else if (checkedId == R.id.radio_button_white_background) {
                    updateTheme(R.color.colorDarkGrey, R.color.colorWhite, R.color.colorBlueGreyLight);
                }
            }
        });
        // The listener removes itself on its first call, so sizing runs once, after the toolbar
        // has a measured height. For example, a 56 px toolbar gives (int)(56 × 1.6) = 89 px for
        // both the card and the expanded panel.
        ViewTreeObserver viewTreeObserver = mToolbar.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                preferenceLayoutHeight = (int) (mToolbar.getMeasuredHeight() * 1.6);
                setHeightMargin(cardViewPreference);
                setHeightMargin(relativeLayoutPreferenceExpanded);
            }
        });


        // Text size in sp is 10 plus the progress, so progress 0 gives 10 sp and progress 8 gives
        // 18 sp.
        final SeekBar seekBarTextResize = (SeekBar) relativeLayoutPreferenceExpanded.findViewById(R.id.seek_bar_text_view);
        seekBarTextResize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textViewContent.setTextSize(10 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final SeekBar seekBarBrightness = (SeekBar) relativeLayoutPreferenceExpanded.findViewById(R.id.seek_bar_brightness);
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // screenBrightness is a fraction of full brightness, and progress is divided by
                // 255; for example, 128 gives about 0.50. The value is set only on this activity's
                // window, not as a system setting.
                float brightness = progress / (float) 255;
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.screenBrightness = brightness;
                getActivity().getWindow().setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final ImageView imageViewBrightness = (ImageView) view.findViewById(R.id.image_view_brightness);
        imageViewBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the card is fully up and the brightness bar is not already
                // showing. It hides the other two controls and slides the expanded panel up by
                // twice the card height, for example to −178 px when the height is 89.
                if (isPreferenceLayoutVisible && seekBarBrightness.getVisibility() != View.VISIBLE) {
                    seekBarTextResize.setVisibility(View.GONE);
                    radioGroupColorChooser.setVisibility(View.GONE);
                    seekBarBrightness.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(relativeLayoutPreferenceExpanded, "translationY", 0, -preferenceLayoutHeight * 2).setDuration(300).start();
                }
            }
        });
        final ImageView imageViewColorChooser = (ImageView) view.findViewById(R.id.image_view_color_chooser);
        imageViewColorChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate and animation as the brightness icon, here showing the colour chooser
                // alone.
                if (isPreferenceLayoutVisible && radioGroupColorChooser.getVisibility() != View.VISIBLE) {
                    seekBarBrightness.setVisibility(View.GONE);
                    seekBarTextResize.setVisibility(View.GONE);
                    radioGroupColorChooser.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(relativeLayoutPreferenceExpanded, "translationY", 0, -preferenceLayoutHeight * 2).setDuration(300).start();
                }
            }
        });
        imageViewDownload = (ImageView) view.findViewById(R.id.image_view_article_download);
        imageViewDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the persisted click count reaches the remote threshold, and video ads are
                // enabled, the click shows a rewarded video instead of saving the article; the
                // click that a watched video makes saves it.
                if (downloadedClickCount >= mFireBaseRemoteConfig.getLong(Constants.DOWNLOAD_CLICK_COUNT_THRESHOLD) && isVideoAdEnabled && !mVideoAdWatched) {
                    AMRewardedVideo.show(getActivity());
                } else {
                    // Saved articles are kept as one JSON array string under a single key, and
                    // each save reads, changes and rewrites the whole list.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
                    String downloadedArticleList = sharedPreferences.getString(Constants.DOWNLOADED_ARTICLE, "");
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<Article>>() {
                    }.getType();
                    List<Article> downloadArticles = gson.fromJson(downloadedArticleList, type);
                    // Gson returns null for the empty default string, so the first save starts
                    // from an empty list.
                    if (downloadArticles == null) {
                        downloadArticles = new ArrayList<>();
                    }
                    // Duplicates are found with Article's equals. A new save is inserted at index
                    // 0, so the stored list runs newest first.
                    if (!downloadArticles.contains(mArticle)) {
                        downloadArticles.add(0, mArticle);
                        String sortedDownloadArticle = new Gson().toJson(downloadArticles);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(Constants.DOWNLOADED_ARTICLE, sortedDownloadArticle);
                        editor.apply();
                        logEvent(Constants.EVENT_DOWNLOAD);
                        Toast.makeText(getContext(), "Story Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Story already Downloaded", Toast.LENGTH_SHORT).show();
                    }
                }
                // The count goes up and is persisted on every click, whichever branch ran.
                editorDownloadClick.putInt(Constants.ARTICLE_DOWNLOAD_CLICK_COUNT, ++downloadedClickCount);
                editorDownloadClick.apply();
            }
        });
        // Registered again each time a view is created. The callbacks use this fragment's context
        // and views.
        AMRewardedVideo.setListener(new AMRewardedListener() {
            @Override
            public void onShowed() {

            }

            @Override
            public void onLoaded(final String placement, final String network) {

            }

            @Override
            public void onFailed(final AMError error) {

            }

            @Override
            public void onCompleted(final String placement, final String network) {
                // The flag must be true before performClick, which runs the click listener at once
                // on this thread, so that the click takes the save branch. It is cleared right
                // after, so the next click is gated again.
                mVideoAdWatched = true;
                Toast.makeText(getContext(), "Story downloaded & limit increased", Toast.LENGTH_SHORT).show();
                // The counter starts again, and the download that the video unlocked is made as a
                // click would make it; that click stores the count 1.
                downloadedClickCount = 0;
                imageViewDownload.performClick();
                mVideoAdWatched = false;
            }

            @Override
            public void onClosed() {
                Toast.makeText(getContext(), "Watch full video to increase download limit", Toast.LENGTH_SHORT).show();
                // Closing without finishing leaves the count unchanged and at or above the
                // threshold, so the next download click shows a video again.
                mVideoAdWatched = false;
            }

            @Override
            public void onClicked() {

            }
        });

        ImageView imageViewTextResize = (ImageView) view.findViewById(R.id.image_view_text_resize);
        imageViewTextResize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate and animation as the other two icons, here showing only the text-size
                // bar.
                if (isPreferenceLayoutVisible && seekBarTextResize.getVisibility() != View.VISIBLE) {
                    seekBarBrightness.setVisibility(View.GONE);
                    radioGroupColorChooser.setVisibility(View.GONE);
                    seekBarTextResize.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(relativeLayoutPreferenceExpanded, "translationY", 0, -preferenceLayoutHeight * 2).setDuration(300).start();
                }
            }
        });
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Built on every scroll event but started only when the scroll goes toward the top
                // while the card is hidden.
                ObjectAnimator objectAnimatorUP = ObjectAnimator.ofFloat(cardViewPreference, "translationY", 0, -preferenceLayoutHeight);
                // oldScrollY greater than scrollY means the content moved back toward its top. The
                // card becomes VISIBLE when the animation starts, but the flag is set only when it
                // ends. Scroll events during those 300 ms can therefore start further slide-ups.
                if (oldScrollY > scrollY && !isPreferenceLayoutVisible) {
                    objectAnimatorUP.setDuration(300);
                    objectAnimatorUP.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            cardViewPreference.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isPreferenceLayoutVisible = true;
                            relativeLayoutPreferenceExpanded.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    objectAnimatorUP.start();
                }
                // Scrolling further down while the card is fully up starts the reverse animation
                // back to offset 0.
                if (oldScrollY < scrollY && isPreferenceLayoutVisible) {
                    ObjectAnimator objectAnimatorDOWN = ObjectAnimator.ofFloat(cardViewPreference, "translationY", -preferenceLayoutHeight, 0);
                    objectAnimatorDOWN.setDuration(300);
                    objectAnimatorDOWN.start();
                    // The listener is added just after start. It still receives the end, because
                    // the animation runs over later frames.
                    objectAnimatorDOWN.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Scrolling down moves the card back below the screen and sets it
                            // GONE, as tapping the text does.
                            isPreferenceLayoutVisible = false;
                            cardViewPreference.setVisibility(View.GONE);
                            seekBarBrightness.setVisibility(View.GONE);
                            radioGroupColorChooser.setVisibility(View.GONE);
                            seekBarTextResize.setVisibility(View.GONE);
                            relativeLayoutPreferenceExpanded.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }
        });
        textViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch checks visibility, not the flag, so a tap during the slide-up also
                // sends the card back down.
                if (cardViewPreference.getVisibility() == View.VISIBLE) {
                    ObjectAnimator objectAnimatorDOWN = ObjectAnimator.ofFloat(cardViewPreference, "translationY", -preferenceLayoutHeight, 0);
                    objectAnimatorDOWN.setDuration(300);
                    objectAnimatorDOWN.start();
                    objectAnimatorDOWN.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isPreferenceLayoutVisible = false;
                            relativeLayoutPreferenceExpanded.setVisibility(View.GONE);
                            seekBarBrightness.setVisibility(View.GONE);
                            radioGroupColorChooser.setVisibility(View.GONE);
                            seekBarTextResize.setVisibility(View.GONE);
                            cardViewPreference.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }
        });
        // Hides the activity's action bar so this fragment's own toolbar is the only bar shown.
        // Nothing in this class shows it again.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view_content);
        // The header image is requested only for a non-empty URL, and fit() scales it to the image
        // view's size.
        if (!TextUtils.isEmpty(mArticle.getImageUrl())) {
            Picasso.with(getContext()).load(mArticle.getImageUrl()).fit().into(imageView);
        }
        getContent();
        // The default arrow is set before the radio check below. That check fires the chooser
        // listener, which applies the starting theme and tints this icon.
        defaultNavigationResource = R.drawable.ic_arrow_back_black_24dp;
        mToolbar.setNavigationIcon(defaultNavigationResource);
        // The black build flavour starts on the black theme; every other flavour starts on white.
        if (BuildConfig.FLAVOR.equals(Constants.FLAVOUR_BLACK)) {
            radioGroupColorChooser.check(R.id.radio_button_black_background);
        } else {
            radioGroupColorChooser.check(R.id.radio_button_white_background);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void getContent() {
        // Shows the container and spinner before each fetch, including a retry from the error
        // dialog.
        mLinearLayoutContent.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        GetContentAsyncTask getContentAsyncTask = new GetContentAsyncTask();
        getContentAsyncTask.setContent(new OnGetContent() {
            @Override
            public void onGetContentSuccess(String content) {
                // The callback can arrive after the fragment has left its activity. In that case
                // the result is dropped and no view or dialog is touched.
                if (isAdded()) {
                    if (!TextUtils.isEmpty(content)) {
                        textViewContent.setText(Html.fromHtml(content));
                        mArticle.setOfflineContent(content);
                        mLinearLayoutContent.setVisibility(View.VISIBLE);
                    } else {
                        // An empty body counts as a failure and leads to the retry dialog. The
                        // spinner is hidden both there and on the next line.
                        onGetContentFailed("");
                    }
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetContentFailed(String message) {
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    setErrorDiaglog(message);
                }
            }
        });
        // The whole article is passed to the task, which reports back through the callback above.
        getContentAsyncTask.execute(mArticle);
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Retry dismisses it and calls
     * getContent again; Cancel only dismisses it, leaving the spinner hidden and the text empty.
     */
    private void setErrorDiaglog(String message) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext());
        alertDialog.setTitle(getString(R.string.lbl_error));
        alertDialog.setMessage(getString(R.string.lbl_message_something_went_wrong));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.lbl_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getContent();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The text colour goes to the body, the collapsed title and the navigation icon tint. The
     * background colour goes to the body, the toolbar scrim and the share button. The third colour
     * goes to the preference card and the status bar.
     */
    public void updateTheme(int textColor, int backgroundColor, int statusBarColor) {
        textViewContent.setTextColor(ContextCompat.getColor(getContext(), textColor));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), textColor));
        // The icon is null while the app bar is fully expanded, and in that case no tint is
        // applied.
        if (mToolbar.getNavigationIcon() != null) {
            DrawableCompat.setTint(mToolbar.getNavigationIcon(), ContextCompat.getColor(getActivity(), textColor));
        }
        textViewContent.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        cardViewPreference.setCardBackgroundColor(ContextCompat.getColor(getContext(), statusBarColor));
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(getContext(), backgroundColor));
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), backgroundColor)));
        setStatusBarColor(statusBarColor);
    }

    /**
     * Uses the background colour for the card and status bar as well.
     */
    public void updateTheme(int textColor, int backgroundColor) {
        updateTheme(textColor, backgroundColor, backgroundColor);
    }

    /**
     * Sets the height to preferenceLayoutHeight and the bottom margin to its negative. The slide
     * animations move views up by that same height (the card) or twice it (the expanded panel).
     * The cast requires the view's parent to give it margin layout params.
     */
    public void setHeightMargin(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = preferenceLayoutHeight;
        view.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(0, 0, 0, -preferenceLayoutHeight);
        view.requestLayout();
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether it is
     * actually connected.
     */
    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null;
    }
}
