// Stand-in for the maker's interstitial ad library (oms.mmc.ad.MMCInterstitialAd): loads and shows no ad.
package oms.mmc.ad;

import android.app.Activity;

public class MMCInterstitialAd {

	public MMCInterstitialAd(Activity activity, String adType, String appId) {
	}

	/** No ad is fetched or shown. */
	public void loadAd() {
	}
}
