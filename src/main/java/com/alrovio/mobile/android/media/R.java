package com.alrovio.mobile.android.media;

public final class R {
	public static final class drawable {
		public static final int wrapper_play_bt_back = 2130837751;
		public static final int wrapper_play_bt_next = 2130837752;
		public static final int wrapper_play_bt_pause = 2130837753;
		public static final int wrapper_play_bt_play = 2130837754;
	}

	public static final class id {
		public static final int LinearLayout1 = 2131558608;
		public static final int btnClose = 2131558472;
		public static final int btnGenLive = 2131558685;
		public static final int btnGenMV = 2131558686;
		public static final int btnGenMusic = 2131558687;
		public static final int btnGo = 2131558688;
		public static final int btnGotvs = 2131558689;
		public static final int btnNext = 2131558631;
		public static final int btnPause = 2131558694;
		public static final int btnPlay = 2131558628;
		public static final int btnStop = 2131558630;
		public static final int charge = 2131558682;
		public static final int imgCover = 2131558733;
		public static final int logMessage = 2131558683;
		public static final int pgbPlayControl = 2131558629;
		public static final int progress_small = 2131558758;
		public static final int seekBar = 2131558693;
		public static final int txtDecs = 2131558691;
		public static final int txtDesc = 2131558721;
		public static final int txtSDK = 2131558676;
		public static final int txtState = 2131558690;
		public static final int txtTime = 2131558692;
		public static final int txtTitle = 2131558471;
		public static final int txt_channelidtvs = 2131558678;
		public static final int txt_content_id = 2131558669;
		public static final int txt_content_type = 2131558674;
		public static final int txt_device = 2131558672;
		public static final int txt_du = 2131558681;
		public static final int txt_lifestyle = 2131558675;
		public static final int txt_product_id = 2131558670;
		public static final int txt_project_id = 2131558671;
		public static final int txt_projectidtvs = 2131558677;
		public static final int txt_scope = 2131558673;
		public static final int txt_stimetvs = 2131558680;
		public static final int txt_typetvs = 2131558679;
		public static final int videoview_loading = 2131558757;
		public static final int videoview_videoplayer = 2131558756;
		public static final int viewGenerateZone = 2131558684;
		public static final int zoneContent = 2131558734;
	}

	public static final class layout {
		public static final int form_input = 2130903081;
		public static final int form_input_service = 2130903082;
		public static final int player_mini_noti = 2130903103;
		public static final int vdo_streaming_display = 2130903116;
		public static final int videoplayer_activity = 2130903117;
	}

	public static final class string {
		public static final int app_name = 2131099777;
		public static final int app_version = 2131099778;
		public static final int str_loading = 2131099801;
	}
}
