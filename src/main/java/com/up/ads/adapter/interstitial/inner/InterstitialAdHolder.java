/*
 * Prepares and launches one house interstitial offer. Each holder registers itself in a static map
 * under a random UUID, and that id is the only thing the display activity receives through its
 * Intent to reach the holder's offer, image paths and listener. prepare picks a weighted pending
 * offer from AdConfigCache, looks up its three images in the cache directory and reports onReady
 * or onFailed. launch then starts the activity and clears the ready flag. The listener must be set
 * before prepare, and after release the activity can no longer find the holder.
 */
package com.up.ads.adapter.interstitial.inner;

import android.content.Context;
import android.content.Intent;

import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.cache.CacheDirs;
import com.up.ads.strategy.cache.AdConfigCache;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

public class InterstitialAdHolder {
    private String instanceId;
    /**
     * Shared by all holders; an entry stays reachable here until release is called for it.
     */
    private static HashMap<String, InterstitialAdHolder> instances = new HashMap<String, InterstitialAdHolder>();
    /**
     * Returns null for an unknown or released id; the activity treats that as a failure and
     * finishes.
     */
    public static InterstitialAdHolder getInstance(String name) {
        InterstitialAdHolder holder = null;
        try{
        	holder = instances.get(name);
        }catch(Throwable e) {

        }
        return holder;
    }

    private HouseAdOffer offer;
    private WeakReference<Context> contextRef;

    private InnerAdCallback listener;

    private String placement;
    private long autoClose;
    public InterstitialAdHolder(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        this.instanceId = UUID.randomUUID().toString();
        if(instances==null) {
            instances = new HashMap<String, InterstitialAdHolder>();
        }
        instances.put(this.instanceId, this);
    }

    private boolean ready;


    // Picks one of the pending offers at random, weighted by each offer's weight
    private HouseAdOffer pickOffer() {
    	ArrayList<HouseAdOffer>  list = AdConfigCache.getInstance().getPendingAdapters();
        if(list==null || list.isEmpty()) return null;
    	try {
            int totalWeight = 0;
            for(HouseAdOffer candidate : list) {
            	totalWeight += candidate.weight;
            }

            int random = 0;

            // When every weight is 0, random and weightSoFar both stay 0, so no candidate passes
            // the check below and the first offer is returned after the loop.
            if (totalWeight > 0) {
            	random = new Random().nextInt(totalWeight);
            }

            int weightSoFar = 0;
    		// Example with weights 3 and 1: totalWeight is 4 and random is 0 to 3. Values 0 to 2
    		// are below the first running total of 3 and pick the first offer, while 3 reaches the
    		// running total of 4 on the second offer and picks it.
    		for(HouseAdOffer candidate : list) {
                weightSoFar += candidate.weight;
    			if (random >= weightSoFar) {

                } else {
                		return candidate;
                }
    		}
    	} catch(Throwable e) {

    	}
		 return list.get(0);
    }


    private String playImagePath;
    private String portraitImagePath;
    private String landscapeImagePath;

    public void prepare() {
        ready = false;
        try {
            offer = pickOffer();
            if(offer==null) {
                if(listener!=null) {
                    listener.onFailed(0);
                }
                return;
            }
            File playImageFile = CacheDirs.getCacheFile(offer.icon1Url);
            if(playImageFile!=null && playImageFile.exists()) {
                playImagePath = playImageFile.getAbsolutePath();
            }
            File portraitImageFile = CacheDirs.getCacheFile(offer.icon2Url);
            if(portraitImageFile!=null && portraitImageFile.exists()) {
                portraitImagePath = portraitImageFile.getAbsolutePath();
            }

            File landscapeImageFile = CacheDirs.getCacheFile(offer.icon3Url);
            if(landscapeImageFile!=null && landscapeImageFile.exists()) {
                landscapeImagePath = landscapeImageFile.getAbsolutePath();
            }

            // Ready only when all three images are cached
            if(offer!=null && playImageFile!=null && playImageFile.exists()
                    && portraitImageFile!=null && portraitImageFile.exists()
                    && landscapeImageFile!=null && landscapeImageFile.exists()) {
                // ready only becomes true when a listener is set, so without one isReady stays
                // false even with all images cached.
                if(listener!=null) {
                    ready = true;
                    listener.onReady();
                }
            } else {
                if(listener!=null) {
                    listener.onFailed(0);
                }
            }


        } catch(Throwable e) {
        
        }
    }

    public void setListener(InnerAdCallback listener) {
        this.listener = listener;
    }

    public InnerAdCallback getListener() {
        return listener;
    }
    
    private String affJson;
    
    public void setAffJson(String affJson) {
    	this.affJson = affJson;
    }

    public String getPlayImagePath() {
        return playImagePath;
    }



    public HouseAdOffer getOffer() {
        return offer;
    }

    public void release() {
        if(instances!=null) {
            instances.remove(instanceId);
        }
    }
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * If the context has been collected, get returns null and the exception is swallowed;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
     */
    public void launch(String requestId) {
        try {
            Intent intent = new Intent(contextRef.get(), UPInnerInterstitialAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("name", instanceId);
            intent.putExtra("autoClose", autoClose);
            intent.putExtra("placement", placement);
            intent.putExtra("affJson", affJson);
            intent.putExtra("requestId", requestId);
            contextRef.get().startActivity(intent);
        } catch (Throwable e) {

        }
        // Cleared even when starting the activity failed, so the holder must be prepared again
        // before isReady returns true.
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

	public String getPortraitImagePath() {
		return portraitImagePath;
	}

	public String getLandscapeImagePath() {
		return landscapeImagePath;
	}
}
