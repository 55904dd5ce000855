package oms.mmc.fortunetelling;

/**
 * SDK 3 (Android 1.5) 上的主页，与 FortuneTelling 相同
 */
public class FortuneTelling2 extends FortuneTelling {
}
