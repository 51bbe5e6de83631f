/*
 * Shows the premium-license screen: an auto-scrolling pager of four advantage cards with page
 * dots, and either the purchase panels or the current license. License state comes only from three
 * booleans in the default SharedPreferences; checkLicence chooses what is shown from them, and
 * updateLicense reopens the panels with already-owned options disabled. The same button switches
 * between those two modes. A Timer posts to a main-thread Handler every 3 s to advance the pager
 * until the user touches it, and onDestroy stops both.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.AdvantagePagerAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.CardItem;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.ShadowTransformer;

import java.util.Timer;
import java.util.TimerTask;

public class PurchaseFragment extends Fragment {

    static final String TAG = "MikroTicket";

    private SharedPreferences pref;
    private Button updatePurchanseButton;
    private Button paymentSingleButton;
    private Button subscriptionMonthlyButton;
    private Button subscriptionAnnualButton;
    private ImageView icon;
    private TextView description;
    private TextView version;

    /**
     * Remaining trial days shown in the free-version line; the value is only read here, never
     * counted down.
     */
    private long daysAvailable = 0;

    private LinearLayout monthlyPanel;
    private LinearLayout annualPanel;
    private LinearLayout singlePaymentPanel;

    private AdvantagePagerAdapter mCardAdapterAdvantage;
    private ShadowTransformer mCardShadowTransformerAdvantage;
    private ViewPager viewPagerAdvantage;
    private LinearLayout dotsLayoutAdvantage;
    /**
     * One bullet TextView per card, rebuilt on every page change.
     */
    private TextView[] dotsAdvantage;

    private Timer timer;
    private Handler handler;
    private Runnable update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_purchase, container, false);

        setUpViews(v);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to 30 when the preference has never been written.
        daysAvailable = pref.getLong("days_trial_version_preference", 30);

    }

    protected void setUpViews(View v) {
        updatePurchanseButton = v.findViewById(R.id.updatePurchanseButton);

        paymentSingleButton =                   v.findViewById(R.id.paymentSingleButton);
        subscriptionMonthlyButton =             v.findViewById(R.id.subscriptionMonthlyButton);
        subscriptionAnnualButton =              v.findViewById(R.id.subscriptionAnnualButton);
        version =                               v.findViewById(R.id.version);
        icon =                                  v.findViewById(R.id.icon);
        description =                           v.findViewById(R.id.description);

        monthlyPanel =                          v.findViewById(R.id.monthlyPanel);
        annualPanel =                           v.findViewById(R.id.annualPanel);
        singlePaymentPanel =                    v.findViewById(R.id.singlePaymentPanel);

        viewPagerAdvantage =                    v.findViewById(R.id.viewPagerAdvantage);
        dotsLayoutAdvantage =                   v.findViewById(R.id.layoutDotsAdvantage);

        // Registered before the adapter is set, so each page selection, user or timer, redraws the
        // dots.
        viewPagerAdvantage.addOnPageChangeListener(viewPagerAdvantagePageChangeListener);

        mCardAdapterAdvantage = new AdvantagePagerAdapter(getContext());

        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_design_template, R.string.advantage_1));
        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_cloud_sync_black, R.string.advantage_2));
        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_router_wireless_black, R.string.advantage_3));
        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_ticket_black, R.string.advantage_4));

        mCardShadowTransformerAdvantage = new ShadowTransformer(viewPagerAdvantage, mCardAdapterAdvantage);

        viewPagerAdvantage.setAdapter(mCardAdapterAdvantage);
        viewPagerAdvantage.setPageTransformer(false, mCardShadowTransformerAdvantage);
        // A limit of 3 keeps all four cards alive (the current one plus up to 3 on each side), so
        // the shadow transformer always has their views.
        viewPagerAdvantage.setOffscreenPageLimit(3);

        mCardShadowTransformerAdvantage.enableScaling(true);

        // Draws the initial dots with the first card marked as current.
        addBottomDotsAdvantage(0);


        // Auto start of viewpager
        handler = new Handler();
        // Keeps its own page counter: with 4 cards it shows 0, 1, 2, 3, then wraps to 0 on the
        // fifth run.
        update = new Runnable() {
            int currentPage = 0;
            @Override
            public void run() {
                if (currentPage == mCardAdapterAdvantage.getCount()) {
                    currentPage = 0;
                }
                viewPagerAdvantage.setCurrentItem(currentPage++, true);
            }
        };
        // First tick after 0.5 s, then every 3 s; TimerTask runs on a background thread, so it
        // only posts update to the handler, which was created on the main thread and may change
        // the pager.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 500, 3000);
        viewPagerAdvantage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch stops auto-scroll for the rest of this view's life, and the
                // timer is not restarted.
                timer.cancel();
                // Returning false lets the pager still handle the swipe.
                return false;
            }
        });


        // Sets the initial layout before the button's toggle is wired.
        checkLicence();

        updatePurchanseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text holds the mode: while it reads "update", a tap opens the
                // purchase panels and relabels it "close"; tapping "close" relabels it "update"
                // and restores the license view.
                if(!updatePurchanseButton.getText().toString().equals(getString(R.string.close))){
                    updatePurchanseButton.setText(R.string.close);

                    updateLicense();
                } else{
                    updatePurchanseButton.setText(R.string.update);

                    checkLicence();
                }
            }
        });

    }

    /**
     * With any owned product, the purchase panels and description are hidden and the license name
     * is shown. Otherwise the free-version line with the trial days is shown.
     */
    public void checkLicence(){

        boolean isProductSinglePayment = pref.getBoolean("isProductSinglePayment", false);
        boolean isSubscribedYearly = pref.getBoolean("isSubscribedYearly", false);
        boolean isSubscribedMonthly = pref.getBoolean("isSubscribedMonthly", false);

        if (isSubscribedYearly || isSubscribedMonthly || isProductSinglePayment) {

            if(isSubscribedYearly || isSubscribedMonthly){

                updatePurchanseButton.setVisibility(View.VISIBLE);
            } else if (isProductSinglePayment){

                updatePurchanseButton.setVisibility(View.VISIBLE);
            }

            monthlyPanel.setVisibility(View.GONE);
            annualPanel.setVisibility(View.GONE);
            singlePaymentPanel.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);

            // When more than one flag is set, yearly wins over monthly, and monthly over single
            // payment.
            if (isSubscribedYearly) {
                version.setText(getString(R.string.premium_annual_license));
            } else if(isSubscribedMonthly){
                version.setText(getString(R.string.premium_monthly_license));
            } else if(isProductSinglePayment){
                version.setText(R.string.premium_single_payment);
            }
        } else {

            updatePurchanseButton.setVisibility(View.GONE);
            icon.setVisibility(View.INVISIBLE);
            monthlyPanel.setVisibility(View.VISIBLE);
            annualPanel.setVisibility(View.VISIBLE);
            singlePaymentPanel.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            // With the default 30 days this reads the free-version text, ". 30 " and the
            // available-days text.
            version.setText(getString(R.string.free_version) + ". " + daysAvailable + " " + getString(R.string.available_days));

        }

    }

    /**
     * Shows all three panels, then disables the button of each product already owned, so only new
     * purchases can be started.
     */
    public void updateLicense(){

        boolean isSubscribedMonthly = pref.getBoolean("isSubscribedMonthly", false);
        boolean isSubscribedYearly = pref.getBoolean("isSubscribedYearly", false);
        boolean isProductSinglePayment = pref.getBoolean("isProductSinglePayment", false);

        monthlyPanel.setVisibility(View.VISIBLE);
        annualPanel.setVisibility(View.VISIBLE);
        singlePaymentPanel.setVisibility(View.VISIBLE);

        // All three buttons are re-enabled first, because an earlier call may have disabled them.
        subscriptionMonthlyButton.setEnabled(true);
        subscriptionAnnualButton.setEnabled(true);
        paymentSingleButton.setEnabled(true);

        if (isProductSinglePayment || isSubscribedYearly || isSubscribedMonthly) {
            if (isSubscribedMonthly) {
                subscriptionMonthlyButton.setEnabled(false);
            }

            if (isSubscribedYearly) {
                subscriptionAnnualButton.setEnabled(false);
            }

            if (isProductSinglePayment) {
                paymentSingleButton.setEnabled(false);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // timer and handler are set together in setUpViews, so checking one covers both;
        // removeCallbacks drops a page change that is already posted but not yet run.
        if(timer != null){
            timer.cancel();
            handler.removeCallbacks(update);
        }

    }

    /**
     * The active and inactive color arrays are indexed by the current page, so each needs at least
     * as many entries as there are cards.
     */
    private void addBottomDotsAdvantage(int currentPage) {
        dotsAdvantage = new TextView[mCardAdapterAdvantage.getCount()];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active_advantage);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive_advantage);

        // Old dots are removed first so repeated calls do not add more.
        dotsLayoutAdvantage.removeAllViews();
        for (int i = 0; i < dotsAdvantage.length; i++) {
            dotsAdvantage[i] = new TextView(getActivity());
            dotsAdvantage[i].setText(Html.fromHtml("&#8226;"));
            dotsAdvantage[i].setTextSize(35);
            dotsAdvantage[i].setTextColor(colorsInactive[currentPage]);
            dotsLayoutAdvantage.addView(dotsAdvantage[i]);
        }

        // All dots start inactive, then only the current one gets the active color.
        if (dotsAdvantage.length > 0)
            dotsAdvantage[currentPage].setTextColor(colorsActive[currentPage]);
    }

    ViewPager.OnPageChangeListener viewPagerAdvantagePageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            addBottomDotsAdvantage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.nav_pro_advantage);
    }

    /*- Menu ---------------------------------------------------------------------------------------------------------------*/

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu leaves this screen with no action-bar items.
        menu.clear();
    }


    void log(String message) {
        Log.d(TAG, message);
    }

}
