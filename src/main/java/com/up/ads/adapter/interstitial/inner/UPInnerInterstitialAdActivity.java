/*
 * Shows one prepared house offer full screen and reports what the user does with it. onCreate
 * reads the holder id and tracking extras from its Intent and takes the listener and offer from
 * the matching InterstitialAdHolder. It then builds the views, starts the countdown, calls onShow
 * and logs a show event; any failure on that path finishes the activity. While the countdown runs,
 * the close button is hidden and back is ignored; afterwards, close or back calls onClose. A click
 * on the play button, or on the main image for image type 2, opens the offer's link, pings its
 * click tracker, calls onClick and logs a click event.
 */
package com.up.ads.adapter.interstitial.inner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.strings.AdConstants;
import com.up.ads.internal.constants.EncodingConstants;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.core.util.DeviceInfo;
import com.up.ads.core.util.EventLogger;
import com.up.ads.net.AdAuctionClient;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPInnerInterstitialAdActivity extends Activity implements View.OnClickListener{
    
    private ImageView closeButton;
    private ImageView imageView;
    private ImageView playButton;
    private String placement;
    private HouseAdOffer offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            String instanceId = this.getIntent().getStringExtra("name");
            placement = this.getIntent().getStringExtra("placement");
            affJson = this.getIntent().getStringExtra("affJson");
            requestId = this.getIntent().getStringExtra("requestId");
            // An unknown or released id throws here, and the catch below finishes the activity
            // without calling onShow.
            holder = InterstitialAdHolder.getInstance(instanceId);
            if(holder==null) {
                throw new IllegalArgumentException("adinfo is null");
            }
            listener = holder.getListener();
            offer = holder.getOffer();

            if(offer != null) {
                // align and imageType come only from the offer; countdownSeconds counts whole
                // seconds, one per tick of startCountdown.
                countdownTime =  offer.countdownSeconds;
                align = offer.align;
                imageType = offer.imageType;
            }
            bindViews();
            // bindViews finishes the activity when it fails; nothing was shown then.
            if (isFinishing()) {
                return;
            }
            // counting stays true until the countdown reaches zero, which blocks the back key in
            // the meantime.
            if (this.countdownTime > 0L) {
                this.counting = true;
                this.startCountdown();
            }

            if(listener!=null) {
                listener.onShow();
            }

            // The show event carries a one-element array naming the shown package at order 1.
            JSONArray array = new JSONArray();
            JSONObject shownOffer = new JSONObject();
            // offer is not null here: without one bindViews fails on align and onCreate returns
            // above.
            shownOffer.put("__show_pkg", offer.packageName);
            shownOffer.put("__show_order", 1);

            array.put(shownOffer);

            HashMap<String, String> params = new HashMap<String, String>();
            if(affJson!=null) {
                // Only affJson is URL-encoded; placement and requestId go into the event as they
                // are.
                params.put(AdConstants.KEY_AFF_JSON, URLEncoder.encode(affJson, EncodingConstants.CHARSET));
            }

            params.put(AdConstants.KEY_PLACEMENT, placement);

            params.put("__show_offer", array.toString());

            params.put(AdConstants.KEY_REQUEST_ID, requestId);
            EventLogger.obtain().setEvent("_NEW_INNER_SHOW").setParams(params).send();
        } catch(Throwable e) {
            // An exception after onShow, for example while logging, also lands here, so the ad can
            // close right after onShow without onClose being called.
            this.finish();
        }
    }

    /**
     * Builds the whole screen from layout and view ids looked up by name. It runs again on every
     * configuration change, so it must stay safe to repeat: it re-inflates the layout, rebinds the
     * click listeners and shows either the countdown text or the close button based on the current
     * countdownTime.
     */
    private void bindViews() {
        try {
            this.setContentView(AdExecutor.getResId(this, AdConstants.RES_TYPE_LAYOUT, "ad_activity_inner"));

            closeButton = this.findViewById(AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_close"));
            countdownText = this.findViewById(AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_close_text"));
            imageView = this.findViewById(AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_image"));
            playButton = this.findViewById(AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_play"));

            closeButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            // The main image is only clickable for image type 2
            if(imageType==2) {
                imageView.setOnClickListener(this);
            }
            playButton.setImageBitmap(BitmapFactory.decodeFile(holder.getPlayImagePath()));
            // Orientation "l" picks the landscape image; any other value uses the portrait one.
            if(DeviceInfo.getOrientation(this).equals("l")) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(holder.getLandscapeImagePath()));
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(holder.getPortraitImagePath()));
            }

            // align "left" moves both the close button and the countdown text from the right edge
            // to the left edge.
            if(align.equals("left")) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                closeButton.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
                lp2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                countdownText.setLayoutParams(lp2);
            }

            // Example: rotating with 2 seconds left rebuilds the screen showing "2" and keeps the
            // close button hidden until the countdown ends.
            if (this.countdownTime > 0L) {
                this.countdownText.setText("" + this.countdownTime);
                this.countdownText.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.GONE);
            } else {
                this.countdownText.setVisibility(View.GONE);
                this.closeButton.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            this.finish();
        }
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles; the
     * views are then rebuilt in place instead of the activity being recreated, so the countdown
     * keeps its state.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private InnerAdCallback listener;
    private InterstitialAdHolder holder;
    private String affJson;

    private int imageType;

	@Override
	public void onBackPressed() {
	    // Back does nothing while the countdown runs; afterwards it reports onClose before the
	    // default handling finishes the activity.
	    if(counting) return;
		if(listener!=null) {
			listener.onClose();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The close branch does not return, but the second check cannot match the same id, so a
		// close click never counts as an ad click.
		if(id==AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_close")) {
			if(listener!=null) {
				listener.onClose();
			}
			this.finish();
		}
		if(id==AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_play") || id==AdExecutor.getResId(this, AdConstants.RES_TYPE_ID, "ad_inner_image")) {
            if(offer!=null) {
                // A missing link, or one no installed app opens, leaves the user on the ad.
                try {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.clickUrl)));
                } catch (Throwable e) {
                }

                if(offer.clickTracker != null) {
                    AdAuctionClient.track(offer.clickTracker);
                }
            }

			if(listener!=null) {
				listener.onClick();
			}

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                if(affJson!=null) {
                    params.put(AdConstants.KEY_AFF_JSON,URLEncoder.encode(affJson, EncodingConstants.CHARSET));
                }
                params.put(AdConstants.KEY_PLACEMENT, placement);
                params.put("__click_pkg", offer.packageName);
                params.put(AdConstants.KEY_REQUEST_ID, requestId);
                EventLogger.obtain().setEvent("_NEW_INNER_CLICK").setParams(params).send();
            } catch(Throwable e) {

            }
		}
	}


	private long countdownTime;
    private String requestId;
    private String align;
    private boolean counting;

    private TextView countdownText;

    // Counts down once per second, then swaps the countdown text for the close button
    private void startCountdown() {

        // Each run waits 1000 ms, decrements and re-posts itself while time remains. Example: a
        // countdownTime of 3 shows 3, then 2 after one second and 1 after two; at three seconds
        // counting becomes false and the close button appears.
        AdExecutor.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    countdownTime--;
                    if (countdownTime > 0L) {
                        counting = true;
                        UPInnerInterstitialAdActivity.this.countdownText.setText("" + countdownTime);
                        startCountdown();
                    } else {
                        counting = false;
                        UPInnerInterstitialAdActivity.this.countdownText.setVisibility(View.GONE);
                        UPInnerInterstitialAdActivity.this.closeButton.setVisibility(View.VISIBLE);
                    }
                } catch (Throwable e) {
                }
            }
        }, 1000L);
    }

}
