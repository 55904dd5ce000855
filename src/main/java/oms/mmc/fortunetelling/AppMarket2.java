package oms.mmc.fortunetelling;

/**
 * SDK 3 (Android 1.5) 上的应用市场，与 AppMarketMain 相同
 */
public class AppMarket2 extends AppMarketMain {
}
