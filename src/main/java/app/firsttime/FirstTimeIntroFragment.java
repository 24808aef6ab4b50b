/*
 * Shows a customer type's intro pages as full-screen images in a ViewPager, with a skip button
 * over them. onCreate reads the pages and the authentication flag from the arguments, and
 * onCreateView builds the pager and wraps it in Pages. Each page tap moves to the next page, and a
 * tap on the last page ends the pages. Skip takes the same exit early. Both reach onPagesFinished,
 * which marks the version as opened and then either calls loadLaunchGdpr or goes straight to
 * continueAfterPinCheck.
 */
package app.firsttime;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.lib.model.FtuPage;
import com.calmetra.vodafonetv.model.FtuToShow;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.ImageLoader;
import app.badge.IntentFactory;

/**
 * The first-time intro pages of a customer type (FtuFragment.showFtuIfNeeded). Tapping moves to
 * the next page; after the last page, or on skip, the version is stored as seen for the customer
 * type, then an authenticated user goes on with the launch GDPR notices and the PIN check and an
 * unauthenticated one to sign-in.
 */
public class FirstTimeIntroFragment extends NavigationHost {

    /**
     * Null when the fragment has no arguments. The pager then has no pages and onPagesFinished
     * stores nothing.
     */
    public FtuToShow ftuToShow;
    public boolean userAuthenticated;
    public Button skipButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // These keys must match the ones the caller put into the argument bundle, or both
            // values keep their defaults.
            ftuToShow = (FtuToShow) args.getSerializable("com.calmetra.vodafonetv.intent.extra.FTU_TO_SHOW");
            userAuthenticated = args.getBoolean("com.calmetra.vodafonetv.intent.extra.USER_AUTHENTICATED", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setAdapter(new IntroPageAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pages advances the pager and calls onPagesFinished once no next page exists.
        pages = new Pages(pager);

        skipButton = new Button(inflater.getContext());
        // Skip ends the pages at once, by the same path as a tap on the last page.
        skipButton.setOnClickListener(v -> onPagesFinished());
        root.addView(skipButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The label is set here because the button exists only from this point; refreshUi skips it
        // while it is null.
        refreshUi();
        return root;
    }

    @Override
    public void refreshUi() {
        if (skipButton != null) {
            skipButton.setText(AppUtils.getStringRes(R.string.intro_skip));
        }
    }

    @Override
    public void onPagesFinished() {
        if (ftuToShow != null) {
            // The version is stored under the customer type read from the same FTU data.
            AppPreferences.putCostumerTypeOpened(ftuToShow.getCustomer(), ftuToShow.getVersion());
        }
        if (userAuthenticated) {
            loadLaunchGdpr();
        } else {
            // Without authentication there are no launch notices, so continueAfterPinCheck leads
            // straight to sign-in.
            continueAfterPinCheck();
        }
    }

    @Override
    public void continueAfterPinCheck() {
        AbstractActivity activity = getAbstractActivity();
        // A fragment no longer attached to its activity does nothing.
        if (activity == null) {
            return;
        }
        if (userAuthenticated) {
            activity.goHome(false);
        } else {
            startIntent(IntentFactory.createAuthIntent(activity.getApplicationContext(), AuthenticationActivity.AuthScreenType.SIGN_IN, false), true);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returns false, so back is not handled by this screen.
        return false;
    }

    @Override
    public void handleUpNavigation() {
    }

    /** One page per FTU page: its first image, a tap moves on. */
    public class IntroPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages when there is no FTU data or no page list.
            return ftuToShow != null && ftuToShow.getPages() != null ? ftuToShow.getPages().size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FtuPage page = ftuToShow.getPages().get(position);
            // A page with no images or a null first URL stays blank but can still be tapped to
            // move on.
            if (page.getImages() != null && !page.getImages().isEmpty() && page.getImages().get(0).url != null) {
                String url = page.getImages().get(0).url;
                ImageLoader.getInstance().getPicassoForUrl(url).load(url).into(image);
            }
            // Every page, with an image or not, moves the flow on when tapped.
            image.setOnClickListener(new NavigationClickListener(FirstTimeIntroFragment.this));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }
    }
}
