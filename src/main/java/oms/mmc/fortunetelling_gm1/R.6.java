package oms.mmc.fortunetelling_gm1;

public final class R {
	public static final class string {
		public static final int web=0x7f0b01bb;
		public static final int webshare=0x7f0b0155;
		public static final int weibo_siana_authsucess=0x7f0b01dc;
		public static final int weibo_sina_authfail=0x7f0b01dd;
		public static final int weibo_sina_share_fail=0x7f0b01da;
		public static final int weibo_sina_share_saysomething=0x7f0b01df;
		public static final int weibo_sina_share_send=0x7f0b01db;
		public static final int weibo_sina_share_success=0x7f0b01d8;
		public static final int weibo_sina_share_taluo=0x7f0b01de;
		public static final int weibo_sina_shareing=0x7f0b01d9;
		public static final int weibo_tentcent_aboutlingji=0x7f0b01e5;
		public static final int weibo_tentcent_share_fail=0x7f0b01e2;
		public static final int weibo_tentcent_sharetext=0x7f0b01e4;
		public static final int weibo_tentcent_tips_share_success=0x7f0b01e1;
		public static final int weibokongkong=0x7f0b0092;
		public static final int weixin=0x7f0b0199;
		public static final int welcomText=0x7f0b06ae;
		public static final int wenwang_alert_str=0x7f0b0568;
		public static final int wenwang_alert_title_str=0x7f0b0567;
		public static final int wenwang_app_name=0x7f0b0563;
		public static final int wenwang_help_str=0x7f0b0566;
		public static final int wenwang_intro=0x7f0b0565;
		public static final int wenwang_text_ProgressBar=0x7f0b0578;
		public static final int wenwang_text_ask=0x7f0b056a;
		public static final int wenwang_text_ask2=0x7f0b056b;
		public static final int wenwang_text_ask3=0x7f0b056c;
		public static final int wenwang_text_ask_what=0x7f0b0575;
		public static final int wenwang_text_chose_luck_number=0x7f0b056d;
		public static final int wenwang_text_chose_luck_number2=0x7f0b056e;
		public static final int wenwang_text_click_to_start=0x7f0b0572;
		public static final int wenwang_text_click_to_stop=0x7f0b056f;
		public static final int wenwang_text_luck_is=0x7f0b0571;
		public static final int wenwang_text_result=0x7f0b0574;
		public static final int wenwang_text_start=0x7f0b0576;
		public static final int wenwang_text_start_pu_gua=0x7f0b0577;
		public static final int wenwang_text_stop=0x7f0b0570;
		public static final int wenwang_text_title=0x7f0b0569;
		public static final int wenwang_text_waiting=0x7f0b0573;
		public static final int wenwang_title=0x7f0b0564;
		public static final int wenxin=0x7f0b00ea;
		public static final int wish=0x7f0b075e;
		public static final int wish_wall=0x7f0b0771;
		public static final int wishfail=0x7f0b076d;
		public static final int wishfinish=0x7f0b076e;
		public static final int wishsuccess=0x7f0b076c;
		public static final int wodeziliao=0x7f0b008f;
		public static final int work_state=0x7f0b0131;
		public static final int work_state1=0x7f0b0132;
		public static final int woyaoxuyuan=0x7f0b075c;
		public static final int woyaoxuyuan2=0x7f0b0766;
		public static final int writemessage=0x7f0b01d5;
		public static final int writemessageNO=0x7f0b01d7;
		public static final int writemessageOk=0x7f0b01d6;
		public static final int wuxing_h=0x7f0b0172;
		public static final int wuxing_j=0x7f0b016f;
		public static final int wuxing_m=0x7f0b0170;
		public static final int wuxing_s=0x7f0b0171;
		public static final int wuxing_t=0x7f0b0173;
		public static final int xingming_alert_str=0x7f0b0595;
		public static final int xingming_alert_title_str=0x7f0b0592;
		public static final int xingming_app_name=0x7f0b058b;
		public static final int xingming_app_name_boy=0x7f0b058c;
		public static final int xingming_app_name_girl=0x7f0b058d;
		public static final int xingming_help_str=0x7f0b0591;
		public static final int xingming_logo_tv_str=0x7f0b0593;
		public static final int xingming_progress=0x7f0b0594;
		public static final int xingming_result=0x7f0b058f;
		public static final int xingming_text_ProgressBar=0x7f0b0590;
		public static final int xingming_text_yu=0x7f0b058e;
		public static final int xingming_tips_text=0x7f0b0789;
		public static final int xingyunse=0x7f0b0639;
		public static final int xingyunshuzi=0x7f0b0625;
		public static final int xingyunwu=0x7f0b0631;
		public static final int xingyunyue=0x7f0b0638;
		public static final int xingyuzhishu=0x7f0b062b;
		public static final int xingzuo_alert_title_str=0x7f0b05e7;
		public static final int xingzuo_data_acquisition_failure=0x7f0b0538;
		public static final int xingzuo_enter=0x7f0b0185;
		public static final int xingzuo_please_choose=0x7f0b05e9;
		public static final int xingzuo_tarot=0x7f0b012d;
		public static final int xingzuo_text_ProgressBar=0x7f0b05ea;
		public static final int xingzuo_text_family=0x7f0b05ee;
		public static final int xingzuo_text_friendship=0x7f0b05eb;
		public static final int xingzuo_text_love=0x7f0b05ec;
		public static final int xingzuo_text_merry=0x7f0b05ed;
		public static final int xingzuo_zhouyue_help_str=0x7f0b063c;
		public static final int xingzuopeidui_app_name=0x7f0b05e6;
		public static final int xingzuopeidui_help_str=0x7f0b05e8;
		public static final int xingzuopeidui_result=0x7f0b05ef;
		public static final int xingzuoyuncheng_html=0x7f0b0188;
		public static final int xuexingpeidui_alert_title_str=0x7f0b05fb;
		public static final int xuexingpeidui_app_name=0x7f0b05fa;
		public static final int xuexingpeidui_help_str=0x7f0b05fc;
		public static final int xuexingpeidui_text_ProgressBar=0x7f0b05fe;
		public static final int xuexingpeidui_text_choose=0x7f0b05fd;
		public static final int xuyuan=0x7f0b0765;
		public static final int xy_jifen=0x7f0b011f;
		public static final int xz_1=0x7f0b00cc;
		public static final int xz_10=0x7f0b00d5;
		public static final int xz_11=0x7f0b00d6;
		public static final int xz_12=0x7f0b00d7;
		public static final int xz_2=0x7f0b00cd;
		public static final int xz_3=0x7f0b00ce;
		public static final int xz_4=0x7f0b00cf;
		public static final int xz_5=0x7f0b00d0;
		public static final int xz_6=0x7f0b00d1;
		public static final int xz_7=0x7f0b00d2;
		public static final int xz_8=0x7f0b00d3;
		public static final int xz_9=0x7f0b00d4;
		public static final int xz_change=0x7f0b00d9;
		public static final int xz_choose=0x7f0b00d8;
		public static final int xz_info=0x7f0b00db;
		public static final int xzchange_tips=0x7f0b00e6;
		public static final int xzgx=0x7f0b0110;
		public static final int xzpd_result=0x7f0b00dc;
		public static final int xzwei=0x7f0b0127;
		public static final int yaoqian_helpInfo=0x7f0b0581;
		public static final int yesterday=0x7f0b0793;
		public static final int youduixiang=0x7f0b062e;
		public static final int yourBirthday=0x7f0b0492;
		public static final int your_email=0x7f0b013c;
		public static final int youxiang=0x7f0b00fa;
		public static final int yq_title=0x7f0b06e1;
		public static final int ys_cy=0x7f0b016c;
		public static final int ys_gq=0x7f0b016d;
		public static final int ys_jk=0x7f0b016e;
		public static final int ys_ly=0x7f0b0174;
		public static final int ys_m1=0x7f0b0175;
		public static final int ys_m10=0x7f0b017e;
		public static final int ys_m11=0x7f0b017f;
		public static final int ys_m12=0x7f0b0180;
		public static final int ys_m2=0x7f0b0176;
		public static final int ys_m3=0x7f0b0177;
		public static final int ys_m4=0x7f0b0178;
		public static final int ys_m5=0x7f0b0179;
		public static final int ys_m6=0x7f0b017a;
		public static final int ys_m7=0x7f0b017b;
		public static final int ys_m8=0x7f0b017c;
		public static final int ys_m9=0x7f0b017d;
		public static final int ys_sy=0x7f0b016b;
		public static final int ys_title=0x7f0b06e2;
		public static final int ys_title1=0x7f0b0182;
		public static final int ys_title2=0x7f0b0183;
		public static final int ys_title3=0x7f0b0184;
		public static final int ys_zt=0x7f0b016a;
		public static final int yue_title=0x7f0b061c;
		public static final int yueyuncheng=0x7f0b00da;
		public static final int yunchengwei=0x7f0b0129;
		public static final int yunshiduanping=0x7f0b0633;
		public static final int zhanghao=0x7f0b00fc;
		public static final int zhongheyunshi=0x7f0b061e;
		public static final int zhou_title=0x7f0b061b;
		public static final int zhufushu=0x7f0b01a7;
		public static final int zi_di=0x7f0b00e7;
		public static final int zi_qian=0x7f0b00e8;
		public static final int ziwei_app_name=0x7f0b07a4;
		public static final int zong_title=0x7f0b0618;
		public static final int zongpaiming=0x7f0b0122;
		public static final int zuiduozhufu=0x7f0b075d;
	}
	
	public static final class style {
		public static final int AnimationActivity=0x7f0d0029;
		public static final int AnimationPreview=0x7f0d0028;
		public static final int BigCodeFont=0x7f0d002d;
		public static final int Bookmarks=0x7f0d003f;
		public static final int Bookmarks_Title=0x7f0d0040;
		public static final int ButtonActionGallery=0x7f0d0026;
		public static final int CodeFont=0x7f0d002e;
		public static final int DataHeight=0x7f0d0049;
		public static final int FirstBottomLength=0x7f0d003c;
		public static final int History=0x7f0d0041;
		public static final int History_Title=0x7f0d0042;
		public static final int History_Url=0x7f0d0043;
		public static final int IMItem=0x7f0d0021;
		public static final int LoginStyle=0x7f0d0047;
		public static final int LoginStyle2=0x7f0d0048;
		public static final int MarginsControl=0x7f0d0036;
		public static final int MarginsPlaceControl=0x7f0d0038;
		public static final int MarkCodeFont=0x7f0d002f;
		public static final int MarkSmallCodeFont=0x7f0d0031;
		public static final int MyTheme_NoTitleBar_CustomBackground=0x7f0d0027;
		public static final int NewsCodeFont=0x7f0d0030;
		public static final int NineItem=0x7f0d003a;
		public static final int OMSMMCBaseDialogStyle=0x7f0d0013;
		public static final int OMSMMCBaseTheme=0x7f0d001c;
		public static final int OMSMMCBottomBarLayout=0x7f0d0008;
		public static final int OMSMMCBottomBarMoreLayout=0x7f0d000f;
		public static final int OMSMMCBottomItemButton=0x7f0d0011;
		public static final int OMSMMCBottomItemMoreButton=0x7f0d0012;
		public static final int OMSMMCDefaultTheme=0x7f0d0020;
		public static final int OMSMMCGuideDialog=0x7f0d001b;
		public static final int OMSMMCLunarDateTimeViewButton=0x7f0d0005;
		public static final int OMSMMCLunarDateTimeViewButtonLayout=0x7f0d0003;
		public static final int OMSMMCLunarDateTimeViewLayout=0x7f0d0001;
		public static final int OMSMMCLunarDateTimeViewRadioButton=0x7f0d0004;
		public static final int OMSMMCLunarDateTimeViewWheelLayout=0x7f0d0002;
		public static final int OMSMMCPayDialogConfirmBtn=0x7f0d0018;
		public static final int OMSMMCPayDialogLayout=0x7f0d0019;
		public static final int OMSMMCPayDialogMessageText=0x7f0d0017;
		public static final int OMSMMCPayDialogTitleText=0x7f0d0016;
		public static final int OMSMMCPayItemCheckBoxStyle=0x7f0d001a;
		public static final int OMSMMCPopupWindowAnimalStyle=0x7f0d0000;
		public static final int OMSMMCTRANSLUCENTDialog=0x7f0d0015;
		public static final int OMSMMCTheme=0x7f0d001d;
		public static final int OMSMMCTheme_NoTitleBar=0x7f0d001e;
		public static final int OMSMMCTheme_NoTitleBar_Fullscreen=0x7f0d001f;
		public static final int OMSMMCTopItemPopupLayout=0x7f0d0010;
		public static final int OMSMMCTopLayout=0x7f0d0006;
		public static final int OMSMMCTopLayoutShadow=0x7f0d0007;
		public static final int OMSMMCTopLeftButton=0x7f0d000b;
		public static final int OMSMMCTopLeftLayout=0x7f0d0009;
		public static final int OMSMMCTopRightButton=0x7f0d000c;
		public static final int OMSMMCTopRightLayout=0x7f0d000a;
		public static final int OMSMMCTopTittle=0x7f0d000e;
		public static final int OMSMMCTopTittleLayout=0x7f0d000d;
		public static final int OMSMMCTransparentDialog=0x7f0d0014;
		public static final int ProgressBarSize=0x7f0d0035;
		public static final int SecondBottomLength=0x7f0d003d;
		public static final int SmallCodeFont=0x7f0d0032;
		public static final int SmallCodeFont1=0x7f0d0033;
		public static final int SmallCodeFont2=0x7f0d0034;
		public static final int TANCStyle=0x7f0d0044;
		public static final int TabStyle=0x7f0d0039;
		public static final int ThemeActivity=0x7f0d002a;
		public static final int TitleFont=0x7f0d003e;
		public static final int TitleLength=0x7f0d003b;
		public static final int TitleStyle=0x7f0d0045;
		public static final int TitleText=0x7f0d0046;
		public static final int WhiteCodeFont=0x7f0d004a;
		public static final int XingZuoFont=0x7f0d0037;
		public static final int activityTheme=0x7f0d002b;
		public static final int dialog=0x7f0d0023;
		public static final int edit_input_style=0x7f0d0024;
		public static final int huangdaxian_title=0x7f0d0022;
		public static final int main_tab_bottom=0x7f0d0025;
		public static final int noEffect=0x7f0d002c;
		public static final int sns_bg1=0x7f0d004b;
		public static final int sns_messageBorad_datetime=0x7f0d0058;
		public static final int sns_messageBorad_name=0x7f0d0057;
		public static final int sns_messageBorad_text=0x7f0d0059;
		public static final int sns_rank_expendtitle=0x7f0d0055;
		public static final int sns_rank_name=0x7f0d0054;
		public static final int sns_share_content=0x7f0d0050;
		public static final int sns_share_font=0x7f0d004f;
		public static final int sns_share_name=0x7f0d004e;
		public static final int sns_title1_font=0x7f0d004c;
		public static final int sns_title2_font=0x7f0d004d;
		public static final int sns_write_feeling_dialog=0x7f0d0056;
		public static final int sns_xuyuan_date=0x7f0d0053;
		public static final int sns_xuyuan_font=0x7f0d0051;
		public static final int sns_xuyuan_font2=0x7f0d0052;
	}
	
	public static final class styleable {
		public static final int Gallery_android_galleryItemBackground=0;
		public static final int OMSMMCCircleFlowIndicator_flowActiveColor=0;
		public static final int OMSMMCCircleFlowIndicator_flowActiveType=7;
		public static final int OMSMMCCircleFlowIndicator_flowCentered=4;
		public static final int OMSMMCCircleFlowIndicator_flowFadeOut=5;
		public static final int OMSMMCCircleFlowIndicator_flowInactiveColor=1;
		public static final int OMSMMCCircleFlowIndicator_flowInactiveType=6;
		public static final int OMSMMCCircleFlowIndicator_flowRadius=2;
		public static final int OMSMMCCircleFlowIndicator_flowSpacing=3;
		public static final int OMSMMCFontText_font=0;
		public static final int OMSMMCMultiDirectionSlidingDrawer_allowSingleTap=4;
		public static final int OMSMMCMultiDirectionSlidingDrawer_animateOnClick=5;
		public static final int OMSMMCMultiDirectionSlidingDrawer_bottomOffset=2;
		public static final int OMSMMCMultiDirectionSlidingDrawer_content=1;
		public static final int OMSMMCMultiDirectionSlidingDrawer_direction=6;
		public static final int OMSMMCMultiDirectionSlidingDrawer_handle=0;
		public static final int OMSMMCMultiDirectionSlidingDrawer_topOffset=3;
		public static final int OMSMMCNewWidget_gravity=0;
		public static final int OMSMMCNewWidget_key=2;
		public static final int OMSMMCNewWidget_src=1;
		public static final int OMSMMCPagerSlidingTabStrip_dividerColor=2;
		public static final int OMSMMCPagerSlidingTabStrip_dividerPadding=5;
		public static final int OMSMMCPagerSlidingTabStrip_indicatorColor=0;
		public static final int OMSMMCPagerSlidingTabStrip_indicatorHeight=3;
		public static final int OMSMMCPagerSlidingTabStrip_scrollOffset=7;
		public static final int OMSMMCPagerSlidingTabStrip_shouldExpand=9;
		public static final int OMSMMCPagerSlidingTabStrip_tabBackground=8;
		public static final int OMSMMCPagerSlidingTabStrip_tabPaddingLeftRight=6;
		public static final int OMSMMCPagerSlidingTabStrip_textAllCaps=10;
		public static final int OMSMMCPagerSlidingTabStrip_underlineColor=1;
		public static final int OMSMMCPagerSlidingTabStrip_underlineHeight=4;
		public static final int OMSMMCSmoothButton_transitionDrawable=0;
		public static final int OMSMMCSmoothButton_transitionDrawableLength=1;
		public static final int OMSMMCSmoothButton_transitionTextColorDown=3;
		public static final int OMSMMCSmoothButton_transitionTextColorUp=2;
		public static final int OMSMMCTheme_baseBackground=0;
		public static final int OMSMMCTheme_bottomBarLayoutStyle=10;
		public static final int OMSMMCTheme_bottomBarMoreLayoutStyle=11;
		public static final int OMSMMCTheme_bottomItemButtonStyle=12;
		public static final int OMSMMCTheme_bottomItemMoreButtonStyle=13;
		public static final int OMSMMCTheme_topItemPopupLayoutStyle=9;
		public static final int OMSMMCTheme_topLayoutShadowStyle=2;
		public static final int OMSMMCTheme_topLayoutStyle=1;
		public static final int OMSMMCTheme_topLeftButtonStyle=5;
		public static final int OMSMMCTheme_topLeftLayoutStyle=3;
		public static final int OMSMMCTheme_topRightButtonStyle=6;
		public static final int OMSMMCTheme_topRightLayoutStyle=4;
		public static final int OMSMMCTheme_topTittleLayoutStyle=7;
		public static final int OMSMMCTheme_topTittleStyle=8;
		public static final int OMSMMCTitleFlowIndicator_flowClipPadding=1;
		public static final int OMSMMCTitleFlowIndicator_flowCustomTypeface=10;
		public static final int OMSMMCTitleFlowIndicator_flowFooterColor=8;
		public static final int OMSMMCTitleFlowIndicator_flowFooterLineHeight=7;
		public static final int OMSMMCTitleFlowIndicator_flowFooterTriangleHeight=9;
		public static final int OMSMMCTitleFlowIndicator_flowSelectedBold=3;
		public static final int OMSMMCTitleFlowIndicator_flowSelectedColor=2;
		public static final int OMSMMCTitleFlowIndicator_flowSelectedSize=4;
		public static final int OMSMMCTitleFlowIndicator_flowTextColor=5;
		public static final int OMSMMCTitleFlowIndicator_flowTextSize=6;
		public static final int OMSMMCTitleFlowIndicator_titlePadding=0;
		public static final int PullToRefresh_adapterViewBackground=0;
		public static final int PullToRefresh_headerBackground=1;
		public static final int PullToRefresh_headerTextColor=2;
		public static final int PullToRefresh_refresh_mode=3;
		public static final int SlideView_distance=3;
		public static final int SlideView_duration=2;
		public static final int SlideView_init_opened=0;
		public static final int SlideView_location=1;
		public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor=0;
		public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval=3;
		public static final int com_wooboo_adlib_android_WoobooAdView_testing=2;
		public static final int com_wooboo_adlib_android_WoobooAdView_textColor=1;
		public static final int whoPlayGallery_android_galleryItemBackground=0;
		
		public static final int[] Gallery = {
			0x0101004c
		};
		
		public static final int[] OMSMMCCircleFlowIndicator = {
			0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
		};
		
		public static final int[] OMSMMCFontText = {
			0x7f010037
		};
		
		public static final int[] OMSMMCMultiDirectionSlidingDrawer = {
			0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 
			0x7f010034, 0x7f010035, 0x7f010036
		};
		
		public static final int[] OMSMMCNewWidget = {
			0x7f010038, 0x7f010039, 0x7f01003a
		};
		
		public static final int[] OMSMMCPagerSlidingTabStrip = {
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 
			0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 
			0x7f01002d, 0x7f01002e, 0x7f01002f
		};
		
		public static final int[] OMSMMCSmoothButton = {
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
		};
		
		public static final int[] OMSMMCTheme = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
			0x7f01000c, 0x7f01000d
		};
		
		public static final int[] OMSMMCTitleFlowIndicator = {
			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
			0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 
			0x7f01001e, 0x7f01001f, 0x7f010020
		};
		
		public static final int[] PullToRefresh = {
			0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e
		};
		
		public static final int[] SlideView = {
			0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046
		};
		
		public static final int[] com_wooboo_adlib_android_WoobooAdView = {
			0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042
		};
		
		public static final int[] whoPlayGallery = {
			0x0101004c
		};
	}
	
	public static final class xml {
		public static final int preferences=0x7f050000;
	}
}
