package oms.mmc.fortunetelling;

import android.app.ActivityGroup;

/**
 * 社区标签(FortuneTelling.setupCommunityGroup 留着没用, 现在没有地方打开它)
 */
public class CommunityGroup extends ActivityGroup {
}
