package cn.com.daldavik.pulltorefresh.library;

public final class R {

    public static final class anim {
        public static final int load = 2130968583;
        public static final int slide_in_from_bottom = 2130968591;
        public static final int slide_in_from_top = 2130968593;
        public static final int slide_out_to_bottom = 2130968596;
        public static final int slide_out_to_top = 2130968598;
    }

    public static final class attr {
        public static final int isPart = 2130771973;
        public static final int ptrAdapterViewBackground = 2130771987;
        public static final int ptrAnimationStyle = 2130771983;
        public static final int ptrDrawable = 2130771977;
        public static final int ptrDrawableBottom = 2130771989;
        public static final int ptrDrawableEnd = 2130771979;
        public static final int ptrDrawableStart = 2130771978;
        public static final int ptrDrawableTop = 2130771988;
        public static final int ptrFootBackground = 2130771970;
        public static final int ptrFootTextColor = 2130771972;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771974;
        public static final int ptrHeaderTextAppearance = 2130771981;
        public static final int ptrHeaderTextColor = 2130771971;
        public static final int ptrListViewExtrasEnabled = 2130771985;
        public static final int ptrMode = 2130771975;
        public static final int ptrOverScroll = 2130771980;
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771986;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771984;
        public static final int ptrShowIndicator = 2130771976;
        public static final int ptrSubHeaderTextAppearance = 2130771982;
    }

    public static final class dimen {
        public static final int indicator_corner_radius = 2131099649;
        public static final int indicator_internal_padding = 2131099650;
        public static final int indicator_right_padding = 2131099648;
        public static final int header_footer_left_right_padding = 2131099651;
        public static final int header_footer_top_bottom_padding = 2131099652;
    }

    public static final class drawable {
        public static final int default_ptr_flip = 2130837616;
        public static final int default_ptr_flip1 = 2130837617;
        public static final int default_ptr_rotate = 2130837618;
        public static final int indicator_arrow = 2130837733;
        public static final int indicator_bg_bottom = 2130837734;
        public static final int indicator_bg_top = 2130837735;
        public static final int loading_anim1 = 2130837762;
        public static final int loading_anim2 = 2130837763;
        public static final int loading_anim3 = 2130837764;
        public static final int pulltorefresh_up_arrow = 2130837884;
    }

    public static final class id {
        public static final int both = 2131165190;
        public static final int disabled = 2131165191;
        public static final int flip = 2131165197;
        public static final int gridview = 2131165184;
        public static final int loading = 2131165548;
        public static final int manualOnly = 2131165192;
        public static final int pullDownFromTop = 2131165193;
        public static final int pullFromEnd = 2131165194;
        public static final int pullFromStart = 2131165195;
        public static final int pullUpFromBottom = 2131165196;
        public static final int pull_to_refresh_image = 2131165679;
        public static final int pull_to_refresh_progress = 2131165677;
        public static final int pull_to_refresh_sub_text = 2131165681;
        public static final int pull_to_refresh_text = 2131165676;
        public static final int rotate = 2131165198;
        public static final int scrollview = 2131165186;
        public static final int webview = 2131165185;
        public static final int fl_inner = 2131165680;
    }

    public static final class layout {
        public static final int pull_to_refresh_header_horizontal = 2130903208;
        public static final int pull_to_refresh_header_vertical = 2130903209;
    }

    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label = 2131230723;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131230725;
        public static final int pull_to_refresh_from_bottom_release_label = 2131230724;
        public static final int pull_to_refresh_pull_label = 2131230720;
        public static final int pull_to_refresh_refreshing_label = 2131230722;
        public static final int pull_to_refresh_release_label = 2131230721;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
        public static final int PullToRefresh_ptrAdapterViewBackground = 19;
        public static final int PullToRefresh_ptrAnimationStyle = 15;
        public static final int PullToRefresh_ptrDrawable = 9;
        public static final int PullToRefresh_ptrDrawableBottom = 21;
        public static final int PullToRefresh_ptrDrawableEnd = 11;
        public static final int PullToRefresh_ptrDrawableStart = 10;
        public static final int PullToRefresh_ptrDrawableTop = 20;
        public static final int PullToRefresh_ptrFootBackground = 2;
        public static final int PullToRefresh_ptrFootTextColor = 4;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 6;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 13;
        public static final int PullToRefresh_ptrHeaderTextColor = 3;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 17;
        public static final int PullToRefresh_ptrMode = 7;
        public static final int PullToRefresh_ptrOverScroll = 12;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 18;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
        public static final int PullToRefresh_ptrShowIndicator = 8;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 14;
        public static final int PullToRefresh_isPart = 5;
    }
}
