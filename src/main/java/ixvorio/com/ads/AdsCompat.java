/*
 * Loads a list of campaign ads once through IxvoRio, then renders them as dialogs and views inside
 * layouts the caller supplies. The private constructor, reached only through the two static
 * factories, starts the load; its OnResult callback runs checkRate, which reads this app's own
 * entry for the rate flag and CONTAIN.styleAds and keeps other active, uninstalled apps in
 * mListAds, and then sortdata, which splits mListAds into list1 to list4 by position. Each show
 * and load method picks a list and checks CONTAIN.styleAds, then either shows something or hides
 * the container and calls the caller's listener at once. All state lives on the single static
 * instance and the static context, so these calls see ads only after OnResult has filled the
 * lists.
 */
package ixvorio.com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import ixvorio.com.ads.Dialog.DialogExitApp;
import ixvorio.com.ads.Dialog.DialogFullScreen;
import ixvorio.com.ads.Dialog.DialogStoreAds;
import ixvorio.com.ads.adapter.AdsAdpter;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.funtion.Rate;
import ixvorio.com.ads.funtion.UtilsCombat;
import ixvorio.com.ads.model.CONTAIN;
import ixvorio.com.ads.model.CampaignAds;

/**
 * Keeps one instance in a static field; its lists are only appended to and never cleared here, so
 * the ads loaded at first construction serve every later caller.
 */
public class AdsCompat {
    /**
     * Replaced by every getInstance or getInstanceInt call, so the constructor, the dialogs and
     * intHorizontal all use whichever context was passed last.
     */
    public static Context mContext;
    public static IxvoRio mKz;
    /**
     * Active campaigns for other packages that are not installed, filled by checkRate;
     * showStoreAds and the floating fallback read it directly, while sortdata splits it into the
     * position lists.
     */
    ArrayList<CampaignAds> mListAds = new ArrayList<>();
    private AdCloseListener mAdCloseListener;
    private static AdsCompat instance;
    /**
     * Show-rate flag copied from the campaign whose package equals this app's; when true,
     * showDialogExit opens the rate prompt instead of the exit dialog.
     */
    private boolean mRate = false;
    /**
     * Set once showFullScreen has shown its dialog and never cleared in this class, so that dialog
     * appears at most once per instance.
     */
    boolean flagShow = false;
    /**
     * Buckets filled by sortdata from getPostion: list1 feeds banners, natives and the full-screen
     * and exit dialogs, list2 the horizontal strip, list3 the floating and native-banner views,
     * and list4 takes position 4.
     */
    ArrayList<CampaignAds> list1 = new ArrayList<>();
    ArrayList<CampaignAds> list2 = new ArrayList<>();
    ArrayList<CampaignAds> list3 = new ArrayList<>();
    ArrayList<CampaignAds> list4 = new ArrayList<>();
    /**
     * Static so getInstanceInt can set it before the constructor's callback reads it; each later
     * getInstanceInt call replaces it.
     */
    static AdStyleListener mAdStyleListener;

    /**
     * Starts the load as soon as the singleton is created, which is why the factories set mContext
     * first: the loader and the PackageManager lookup both read it. Inside OnResult, checkRate
     * must fill mListAds and set CONTAIN.styleAds before sortdata splits the list and before the
     * style listener reports the style. For example, entries A (this package, rate true, type 1),
     * B (active, not installed, position 1) and C (inactive) leave mRate true, styleAds 1,
     * mListAds [B] and list1 [B].
     */
    private AdsCompat() {

        // The listener runs whenever IxvoRio delivers the result; until then every list is empty
        // and the show and load methods take their fallback paths.
        IxvoRio.getInstance(mContext).loadData(mContext, new IxvoRio.LoadDataListener() {
            @Override
            public void OnResult(ArrayList<CampaignAds> listAds) {
                PackageManager pm = mContext.getPackageManager();
                if (listAds != null) {
                    checkRate(listAds, pm);
                }
                // A null or empty list skips sorting, leaving all four buckets empty so every
                // loader hides its container or falls back; the style listener is still told the
                // current CONTAIN.styleAds.
                if (listAds != null && listAds.size() > 0) {
                    sortdata();
                }
                if (mAdStyleListener != null) {
                    mAdStyleListener.onSuccess(CONTAIN.styleAds);
                }

            }
        });
    }

    /**
     * Reports CONTAIN.styleAds after loading finishes, so a caller can wait for data before
     * calling the show methods.
     */
    public interface AdStyleListener {
        void onSuccess(int mStyle);
    }

    /**
     * Called with CONTAIN.styleAds either when a dialog closes or at once when nothing is shown,
     * so the caller can carry on in both cases.
     */
    public interface AdCloseListener {
        void onAdClosed(int mStyle);
    }

    /**
     * Called only on paths that hide the container; when a native view is rendered this listener
     * is not invoked.
     */
    public interface AdNativeListener {
        void onSuccess(int mStyle);
    }

    /**
     * Like the native listener, it fires only when the native banner is not rendered.
     */
    public interface AdNativeBannerListener {
        void onSuccess(int mStyle);
    }

    /**
     * Fires only when the banner is hidden, never after intBanner builds one.
     */
    public interface AdBannerListener {
        void onSuccess(int mStyle);
    }


    /**
     * Stores the context before checking the instance so the constructor can read it; later calls
     * keep the existing instance and its loaded lists but still replace the static context.
     */
    public static AdsCompat getInstance(Context mContext) {
        AdsCompat.mContext = mContext;
        if (instance == null) {
            instance = new AdsCompat();
        }
        return instance;
    }


    /**
     * Same as getInstance but also registers the style listener, which is called only from the
     * load callback set up in the constructor.
     */
    public static AdsCompat getInstanceInt(Context mContext, AdStyleListener adStyleListener) {
        AdsCompat.mContext = mContext;
        mAdStyleListener = adStyleListener;
        if (instance == null) {
            instance = new AdsCompat();
        }
        return instance;
    }

    /**
     * Show Dialog exit
     */
    public void showDialogExit(int mColorRate) {
        // Three outcomes: an empty list1 gives the rate prompt, a filled list1 with mRate true
        // also gives the rate prompt, and only a filled list1 with mRate false shows DialogExitApp
        // with list1. mColorRate reaches Rate.Show alone.
        if (list1 != null && list1.size() > 0) {
            if (mRate) {
                Rate.Show(mContext, mColorRate);
            } else {
                DialogExitApp dialogExit = new DialogExitApp(mContext, list1);
                // The animation style goes on the window attributes before show, so the dialog
                // opens with R.style.DialogTheme's animation; the other dialogs do the same.
                dialogExit.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialogExit.show();
            }
        } else {
            Rate.Show(mContext, mColorRate);
        }
    }

    /**
     * Show Full Screen more app
     */
    public void showFullScreenMore(final AdCloseListener adCloseListener) {
        mAdCloseListener = adCloseListener;
        // Shows the full-screen dialog for any style except 4; with style 4 or an empty list1 the
        // listener is called at once, otherwise only when the dialog reports closing.
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed(CONTAIN.styleAds);
                }
            } else {
                // The dialog's own close callback carries no style, so it is forwarded with
                // CONTAIN.styleAds as read at close time.
                DialogFullScreen dialogFullScreen = new DialogFullScreen(mContext, list1, new DialogFullScreen.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed(CONTAIN.styleAds);
                        }
                    }
                });
                dialogFullScreen.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialogFullScreen.show();
            }
        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed(CONTAIN.styleAds);
            }
        }
    }

    /**
     * Show Full Screen style app
     */
    public void showFullScreen(final AdCloseListener adCloseListener) {
        mAdCloseListener = adCloseListener;
        // Unlike showFullScreenMore, this needs style 1 and shows at most once: after the first
        // dialog, flagShow sends every later call straight to the listener. With styleAds 1 and a
        // filled list1, the first call shows the dialog and the second calls onAdClosed(1) at
        // once.
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 1) {
                if (!flagShow) {
                    DialogFullScreen dialogFullScreen = new DialogFullScreen(mContext, list1, new DialogFullScreen.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            if (adCloseListener != null) {
                                adCloseListener.onAdClosed(CONTAIN.styleAds);
                            }
                        }
                    });
                    dialogFullScreen.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    dialogFullScreen.show();
                    // Set right after show rather than on close, so a second call while the first
                    // dialog is still open also skips it.
                    flagShow = true;
                } else {
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed(CONTAIN.styleAds);
                    }
                }
            } else {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed(CONTAIN.styleAds);
                }
            }
        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed(CONTAIN.styleAds);
            }
        }
    }

    /**
     * Show More app
     */
    public void showStoreAds(final AdCloseListener adCloseListener) {
        mAdCloseListener = adCloseListener;
        // Uses mListAds, every filtered campaign whatever its position, so it can show ads even
        // when list1 is empty; style 4 still suppresses it.
        if (mListAds != null && mListAds.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed(CONTAIN.styleAds);
                }

            } else {
                DialogStoreAds dialogStoreAds = new DialogStoreAds(mContext, mListAds, new DialogStoreAds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (adCloseListener != null) {
                            adCloseListener.onAdClosed(CONTAIN.styleAds);
                        }
                    }
                });
                dialogStoreAds.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialogStoreAds.show();
            }

        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed(CONTAIN.styleAds);
            }

        }
    }

    /**
     * check rate
     */
    public void checkRate(ArrayList<CampaignAds> list, PackageManager pm) {
        // Walks every entry once: the entry for this app's own package sets mRate and
        // CONTAIN.styleAds, a later matching entry overwriting an earlier one, and is never added
        // to mListAds. Entries are appended, so calling this twice on the same list adds them
        // twice.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getsPackage().equals(mContext.getPackageName())) {
                mRate = list.get(i).getShowRate();
                CONTAIN.styleAds = list.get(i).getiType();
            } else {
                // Inactive entries are skipped before the install check, so pm is queried only for
                // active ones.
                if (list.get(i).getActive()) {
                    if (!UtilsCombat.isPackageInstalled(list.get(i).getsPackage(), pm)) {
                        mListAds.add(list.get(i));
                    }
                }
            }
        }
    }

    /**
     * Banner Layout
     */
    public void loadBanner(final Activity activity, AdBannerListener adBannerListener) {
        // Looks up R.id.fl_adplaceholder in the activity's layout, so that layout must contain it.
        // The banner is built only when list1 has ads and styleAds is 1; every other case hides
        // the container and calls the listener.
        FrameLayout container = activity.findViewById(R.id.fl_adplaceholder);
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 1) {
                container.setVisibility(View.VISIBLE);
                intBanner(activity, container);
            } else {
                container.setVisibility(View.GONE);
                if (adBannerListener != null) {
                    adBannerListener.onSuccess(CONTAIN.styleAds);
                }

            }
        } else {
            container.setVisibility(View.GONE);
            if (adBannerListener != null) {
                adBannerListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * Banner Layout Fragment
     */
    public void loadBannerFragment(final Activity activity, FrameLayout container, AdBannerListener adBannerListener) {
        // Same decision as loadBanner, but the caller hands over the container, for layouts the
        // activity cannot search, such as a fragment's view.
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 1) {
                container.setVisibility(View.VISIBLE);
                intBanner(activity, container);
            } else {
                container.setVisibility(View.GONE);
                if (adBannerListener != null) {
                    adBannerListener.onSuccess(CONTAIN.styleAds);
                }

            }
        } else {
            container.setVisibility(View.GONE);
            if (adBannerListener != null) {
                adBannerListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * View native
     */
    public void loadNative(final Activity activity, AdNativeListener adNativeListener) {
        // Same gate as loadBanner, list1 non-empty and style 1, but fills the placeholder with the
        // native layout through intNative.
        FrameLayout container = activity.findViewById(R.id.fl_adplaceholder);
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 1) {
                container.setVisibility(View.VISIBLE);
                intNative(activity, container);
            } else {
                container.setVisibility(View.GONE);
                if (adNativeListener != null) {
                    adNativeListener.onSuccess(CONTAIN.styleAds);
                }

            }
        } else {
            container.setVisibility(View.GONE);
            if (adNativeListener != null) {
                adNativeListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * View native Fragment
     */
    public void loadNativeFragment(final Activity activity, View view, AdNativeListener adNativeListener) {
        // Finds the placeholder in the given view instead of the activity, then applies the same
        // rule as loadNative.
        FrameLayout container = view.findViewById(R.id.fl_adplaceholder);
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 1) {
                container.setVisibility(View.VISIBLE);
                intNative(activity, container);
            } else {
                container.setVisibility(View.GONE);
                if (adNativeListener != null) {
                    adNativeListener.onSuccess(CONTAIN.styleAds);
                }
            }
        } else {
            container.setVisibility(View.GONE);
            if (adNativeListener != null) {
                adNativeListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * View Natives More App
     */
    public void loadNativesMore(final Activity activity, AdNativeListener adNativeListener) {
        // Reverses loadNative's style test: with list1 filled, any style other than 4 renders the
        // native view, so styles 1, 2 and 3 all show it, while 4 hides the container and calls the
        // listener.
        FrameLayout container = activity.findViewById(R.id.fl_adplaceholder);
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.GONE);
                if (adNativeListener != null) {
                    adNativeListener.onSuccess(CONTAIN.styleAds);
                }


            } else {
                container.setVisibility(View.VISIBLE);
                intNative(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
            if (adNativeListener != null) {
                adNativeListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * View Natives More app Fragment
     */
    public void loadNativesMoreFragment(final Activity activity, View view, AdNativeListener adNativeListener) {
        // Fragment form of loadNativesMore, searching the given view for the placeholder.
        FrameLayout container = view.findViewById(R.id.fl_adplaceholder);
        if (list1 != null && list1.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.GONE);
                if (adNativeListener != null) {
                    adNativeListener.onSuccess(CONTAIN.styleAds);
                }

            } else {
                container.setVisibility(View.VISIBLE);
                intNative(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
            if (adNativeListener != null) {
                adNativeListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * Init Views native
     */
    public void intNative(final Activity mActivity, FrameLayout mFl) {
        // Inflates without attaching and then adds the view itself, so each call adds one more
        // child to mFl; nothing here removes earlier children, so two calls on the same container
        // stack two ads.
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_native, mFl, false);
        mFl.addView(containerView);
        // One index is picked per view and captured by the click handler, so the button opens the
        // link of the ad whose title and text are shown. It reads list1, so it has to fall inside
        // list1's bounds, which is why callers check that list1 is non-empty first.
        int index = UtilsCombat.getRandom(list1.size());
        TextView tvTitleAds = containerView.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = containerView.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = containerView.findViewById(R.id.ivIconAds);
        ImageView ivAdsBig = containerView.findViewById(R.id.ivAdsBig);
        Button btnOpenLink = containerView.findViewById(R.id.btnOpenLink);
        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(mActivity, list1.get(index).getsLink());
            }
        });
        tvTitleAds.setText(list1.get(index).getsTitle());
        tvAdsDes.setText(list1.get(index).getsDecrition());
        final LinearLayout lrContainer = containerView.findViewById(R.id.lrContainer);
        // Content stays invisible, keeping its layout space, while the shimmer plays; only the
        // large image's listener reveals it.
        lrContainer.setVisibility(View.INVISIBLE);
        final ShimmerFrameLayout containerShimmer = containerView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        // Both loads use the application context, so they follow the app's lifecycle rather than
        // the activity's. The icon listener returns false in both callbacks, letting Glide put the
        // drawable or its error handling into ivIconAds as usual, and it leaves the shimmer alone.
        Glide.with(mActivity.getApplicationContext())
                .load(list1.get(index).getsIcon())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivIconAds);
        Glide.with(mActivity.getApplicationContext())
                .load(list1.get(index).getsImage())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    // Reveals content on failure as well as success, so a broken image URL still
                    // ends the shimmer and shows the text and button.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivAdsBig);
    }

    /**
     * Views floating
     */
    public void loadFloating(final Activity activity) {
        // Chooses among three outcomes. With list3 filled, style 4 gets the more-apps button and
        // any other style a single floating ad from list3; with list3 empty the more-apps button
        // still appears if mListAds has anything, and the container is hidden only when both are
        // empty. For example, styleAds 2, list3 empty and one ad in mListAds gives the more-apps
        // button.
        FrameLayout container = activity.findViewById(R.id.fl_floating);
        if (list3 != null && list3.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.VISIBLE);
                intFloatingMore(activity, container);
            } else {
                container.setVisibility(View.VISIBLE);
                intFloating(activity, container);
            }

        } else {
            if (mListAds != null && mListAds.size() > 0) {
                container.setVisibility(View.VISIBLE);
                intFloatingMore(activity, container);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views floating fragment
     */
    public void loadFloatingFragment(final Activity activity, View view) {
        // Fragment form of loadFloating, searching the given view for R.id.fl_floating.
        FrameLayout container = view.findViewById(R.id.fl_floating);
        if (list3 != null && list3.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.VISIBLE);
                intFloatingMore(activity, container);

            } else {
                container.setVisibility(View.VISIBLE);
                intFloating(activity, container);
            }

        } else {
            if (mListAds != null && mListAds.size() > 0) {
                container.setVisibility(View.VISIBLE);
                intFloatingMore(activity, container);
            } else {
                container.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Floating variant with one icon and title from list3; the whole lrContainer is the click
     * target, and both Glide outcomes reveal it, so it appears even if the icon fails.
     */
    private void intFloating(Activity mActivity, FrameLayout mFl) {
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_floating, mFl, false);
        mFl.addView(containerView);
        int index = UtilsCombat.getRandom(list3.size());
        TextView tvTitleAds = containerView.findViewById(R.id.tvTitleAds);
        ImageView ivIconAds = containerView.findViewById(R.id.ivIconAds);
        final LinearLayout lrContainer = containerView.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);
        lrContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(mActivity, list3.get(index).getsLink());
            }
        });
        tvTitleAds.setText(list3.get(index).getsTitle());
        final ShimmerFrameLayout containerShimmer = containerView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        Glide.with(mActivity.getApplicationContext())
                .load(list3.get(index).getsIcon())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivIconAds);

    }

    /**
     * Shows only a button; tapping it calls showStoreAds with a listener that does nothing. The
     * store dialog opens only when mListAds is non-empty and the style is not 4; otherwise the
     * empty listener is called and nothing appears.
     */
    private void intFloatingMore(final Activity activity, FrameLayout mFl) {
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_kz_ads_floating_more_app, mFl, false);
        mFl.addView(containerView);
        LinearLayout lrButton = containerView.findViewById(R.id.lrButton);
        lrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoreAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(int style) {

                    }
                });
            }
        });

    }

    /**
     * View native Banner
     */
    public void loadNativesBanner(final Activity activity, AdNativeBannerListener adNativeBannerListener) {
        // Renders the native banner when list3 has entries and the style is not 4; otherwise it
        // hides the container and calls the listener.
        FrameLayout container = activity.findViewById(R.id.fl_native_banner_ad_container);
        if (mListAds != null && list3.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.GONE);
                if (adNativeBannerListener != null) {
                    adNativeBannerListener.onSuccess(CONTAIN.styleAds);
                }

            } else {
                container.setVisibility(View.VISIBLE);
                intNativeBanner(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
            if (adNativeBannerListener != null) {
                adNativeBannerListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * View native Banner Fragment
     */
    public void loadNativesBannerFragment(final Activity activity, View view, AdNativeBannerListener adNativeBannerListener) {
        // Fragment form of loadNativesBanner, searching the given view for the container.
        FrameLayout container = view.findViewById(R.id.fl_native_banner_ad_container);
        if (mListAds != null && list3.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.GONE);
                if (adNativeBannerListener != null) {
                    adNativeBannerListener.onSuccess(CONTAIN.styleAds);
                }

            } else {
                container.setVisibility(View.VISIBLE);
                intNativeBanner(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
            if (adNativeBannerListener != null) {
                adNativeBannerListener.onSuccess(CONTAIN.styleAds);
            }

        }
    }

    /**
     * Horizontal banner
     */

    public void loadHorizontalAds(final Activity activity) {
        // Uses list2, the position-2 ads; the strip shows for every style but 4 and is hidden when
        // list2 is empty. It takes no listener, so the caller gets no signal either way.
        FrameLayout container = activity.findViewById(R.id.flHorizontal);
        if (list2 != null && list2.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                intHorizontal(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal banner fragment
     */

    public void loadHorizontalAdsFragment(final Activity activity, View view) {
        FrameLayout container = view.findViewById(R.id.flHorizontal);
        if (list2 != null && list2.size() > 0) {
            if (CONTAIN.styleAds == 4) {
                container.setVisibility(View.GONE);

            } else {
                container.setVisibility(View.VISIBLE);
                intHorizontal(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Like intNative but reads list3 and has only an icon, so the icon's listener ends the shimmer
     * and reveals the content on either outcome.
     */
    private void intNativeBanner(final Activity mActivity, FrameLayout mFl) {
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_native_banner, mFl, false);
        mFl.addView(containerView);
        int index = UtilsCombat.getRandom(list3.size());
        TextView tvTitleAds = containerView.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = containerView.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = containerView.findViewById(R.id.ivIconAds);
        Button btnOpenLink = containerView.findViewById(R.id.btnOpenLink);
        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(mActivity, list3.get(index).getsLink());
            }
        });

        tvTitleAds.setText(list3.get(index).getsTitle());
        tvAdsDes.setText(list3.get(index).getsDecrition());
        final LinearLayout lrContainer = containerView.findViewById(R.id.lrContainer);
        lrContainer.setVisibility(View.INVISIBLE);
        final ShimmerFrameLayout containerShimmer = containerView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        Glide.with(mActivity.getApplicationContext())
                .load(list3.get(index).getsIcon())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        lrContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivIconAds);

    }

    /**
     * Banner built from list1; unlike the native views, a failed icon load sets rlContainer to
     * GONE, so the banner area stays empty rather than showing text without an icon.
     */
    private void intBanner(final Activity mActivity, FrameLayout mFl) {
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_kz_ads_banner, mFl, false);
        mFl.addView(containerView);
        int index = UtilsCombat.getRandom(list1.size());
        TextView tvTitleAds = containerView.findViewById(R.id.tvTitleAds);
        TextView tvAdsDes = containerView.findViewById(R.id.tvAdsDes);
        ImageView ivIconAds = containerView.findViewById(R.id.ivIconAds);
        ImageView ivAdsBig = containerView.findViewById(R.id.ivAdsBig);
        Button btnOpenLink = containerView.findViewById(R.id.btnOpenLink);
        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsCombat.OpenBrower(mActivity, list1.get(index).getsLink());
            }
        });

        tvTitleAds.setText(list1.get(index).getsTitle());
        tvAdsDes.setText(list1.get(index).getsDecrition());
        final RelativeLayout rlContainer = containerView.findViewById(R.id.rlContainer);
        rlContainer.setVisibility(View.INVISIBLE);
        final ShimmerFrameLayout containerShimmer = containerView.findViewById(R.id.shimmer_container);
        containerShimmer.startShimmer();
        Glide.with(mActivity.getApplicationContext())
                .load(list1.get(index).getsIcon())
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).priority(Priority.HIGH).dontAnimate().dontTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        rlContainer.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        containerShimmer.setVisibility(View.GONE);
                        containerShimmer.stopShimmer();
                        rlContainer.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivIconAds);

    }

    /**
     * Builds the layout manager and AdsAdpter from the static mContext, the context last passed to
     * a factory, while the activity argument is used only to inflate. setHasFixedSize tells
     * RecyclerView that adapter changes do not alter its own size.
     */
    public void intHorizontal(Activity activity, FrameLayout flHorizontal) {
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_kz_ads_horizontal_one, flHorizontal, false);
        flHorizontal.addView(containerView);
        RecyclerView rvHorizontal = containerView.findViewById(R.id.rvHorizontal);
        rvHorizontal.setHasFixedSize(true);
        rvHorizontal.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        AdsAdpter adapter = new AdsAdpter(mContext, list2);
        rvHorizontal.setAdapter(adapter);
    }

    /**
     * Appends each mListAds entry to the list matching its getPostion value from 1 to 4; an entry
     * with any other position lands in no list, and the lists are never cleared, so running this
     * twice duplicates every entry. Positions [1, 3, 5, 1] give list1 two entries and list3 one,
     * and drop the entry at position 5.
     */
    public void sortdata() {
        for (int i = 0; i < mListAds.size(); i++) {
            if (mListAds.get(i).getPostion() == 1) {
                list1.add(mListAds.get(i));
            }
            if (mListAds.get(i).getPostion() == 2) {
                list2.add(mListAds.get(i));
            }
            if (mListAds.get(i).getPostion() == 3) {
                list3.add(mListAds.get(i));
            }
            if (mListAds.get(i).getPostion() == 4) {
                list4.add(mListAds.get(i));
            }
        }
    }
}
