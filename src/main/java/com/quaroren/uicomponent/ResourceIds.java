/*
 * Copies values from R into five nested holder classes, Id, Layout, Animation2, Drawable2 and
 * Style, so other code can reach them as ResourceIds.Layout.activity_base and the like instead of
 * through R. Every field is a public static final int that reads the same-named member of R.id,
 * R.layout, R.anim, R.drawable or R.style, depending on the nested class it sits in. No field
 * computes, converts or checks anything. No field reads another field of this file, so the groups
 * share no state and need no call order. Each entry compiles only while R still has a member under
 * that exact spelling, so renaming or removing a resource breaks this file rather than failing at
 * run time.
 */
package com.quaroren.uicomponent;

/**
 * The outer class declares no fields or methods of its own. Every value lives in a static nested
 * class, so callers write ResourceIds.Id.title without creating any instance. The class is final,
 * so no subclass can add or shadow a group; a new group goes here as another static nested class
 * whose fields read the matching part of R.
 */
public final class ResourceIds {

	// ID infos
	public static final class Id {
		/**
		 * Each Id field takes the R.id member with the identical name, so Id.info and R.id.info
		 * hold the same int. If R's field is a compile-time constant, the compiler folds its value
		 * into this field and into every caller, and only then can Id fields serve as switch case
		 * labels. Otherwise the value is copied once, when Id is initialized.
		 */
		public static final int info = R.id.info;
		/**
		 * Id declares text here and text2 far down in the alphabetical run, but no text1. Code
		 * that writes Id.text1 does not compile; the plain text field is the one that reads
		 * R.id.text.
		 */
		public static final int text = R.id.text;
		public static final int default_activity_button = R.id.default_activity_button;
		public static final int expand_activities_button = R.id.expand_activities_button;
		/**
		 * Id.image and Layout.image share a name but read R.id.image and R.layout.image
		 * respectively. Nothing in this file makes the two ints equal or different, so the caller
		 * must choose the nested class that fits the call the value goes to.
		 */
		public static final int image = R.id.image;
		public static final int action_mode_close_button = R.id.action_mode_close_button;
		public static final int list_item = R.id.list_item;

		/**
		 * Id.dialog reads R.id.dialog, while Style.dialog near the end of the file reads
		 * R.style.dialog. The nested classes keep the two apart, so an unqualified or wrongly
		 * qualified name gives a compile error or the other group's value, never a merged one.
		 */
		public static final int dialog = R.id.dialog;
		public static final int dropdown = R.id.dropdown;

		/**
		 * The block from action_bar to action_bar_root is grouped by prefix only. Declaration
		 * order has no effect on any value, because each field reads R by name and none reads
		 * another field here, so entries can be moved or sorted freely.
		 */
		public static final int action_bar = R.id.action_bar;
		public static final int action_bar_activity_content = R.id.action_bar_activity_content;
		public static final int action_bar_container = R.id.action_bar_container;
		public static final int action_menu_presenter = R.id.action_menu_presenter;
		public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
		public static final int action_mode_bar = R.id.action_mode_bar;
		public static final int action_context_bar = R.id.action_context_bar;
		public static final int action_bar_spinner = R.id.action_bar_spinner;
		public static final int action_bar_subtitle = R.id.action_bar_subtitle;
		public static final int action_bar_title = R.id.action_bar_title;
		public static final int up = R.id.up;
		/**
		 * action_bar_root ends this block. Other action-related ids, such as action0,
		 * action_divider and action_menu_divider, sit in the alphabetical run further down, so a
		 * search for a missing name should cover the whole class before a duplicate is added.
		 */
		public static final int action_bar_root = R.id.action_bar_root;

		/**
		 * title here and alertTitle, nvg_title, tvTitle and title_template further down are five
		 * separate fields. Only the exact name a caller writes decides which R.id value it
		 * receives.
		 */
		public static final int icon = R.id.icon;
		public static final int title = R.id.title;

		/**
		 * BottomLeft and BottomRight differ from bottomleft and bottomright further down only in
		 * case. Java names are case-sensitive, so these are four fields reading four R.id members.
		 * A caller who changes the case of one of these names gets a different value without any
		 * compile error.
		 */
		public static final int BottomLeft = R.id.BottomLeft;
		public static final int BottomRight = R.id.BottomRight;

		/**
		 * gridview and the later gv are two fields, and webview, wa_wv and dxw_wv are three; each
		 * reads its own R.id member. Switching a caller from one spelling to another therefore
		 * changes which value it gets.
		 */
		public static final int o_gifview = R.id.o_gifview;
		public static final int webview = R.id.webview;
		public static final int gridview = R.id.gridview;

		/**
		 * The credcam_ prefix also appears on the two credcam_dialog_ entries at the end of Style.
		 * Only the name links them; this field reads R.id and those read R.style.
		 */
		public static final int credcam_weixin_author_parentview = R.id.credcam_weixin_author_parentview;

		/**
		 * The four pull_to_refresh_ ids are kept apart from
		 * Layout.pull_to_refresh_header_horizontal and Layout.pull_to_refresh_header_vertical.
		 * Nothing in this file ties the two lists together, so renaming one side still leaves the
		 * other compiling.
		 */
		public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
		public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
		public static final int pull_to_refresh_sub_text = R.id.pull_to_refresh_sub_text;
		public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;

		public static final int checkbox = R.id.checkbox;

		public static final int radio = R.id.radio;
		public static final int chronometer = R.id.chronometer;
		public static final int time = R.id.time;

		/**
		 * nvg_left_btn and nvg_right_btn here are separate from nvg_left_ibtn, nvg_left_tv,
		 * nvg_right_ibtn, nvg_right_tv and nvg_title in the alphabetical run. Code that moves from
		 * the btn names to the ibtn or tv names has to change the field name; the group alone does
		 * not select one.
		 */
		public static final int quaroren_base_navigator_layout = R.id.quaroren_base_navigator_layout;
		public static final int nvg_left_btn = R.id.nvg_left_btn;
		public static final int nvg_right_btn = R.id.nvg_right_btn;

		/**
		 * The dx ids come in sets by prefix. dxa_ has a title, a content and one button named
		 * dxa_btn, while dxc_ has a title, a content and dxc_btn_left and dxc_btn_right. A caller
		 * filling the one-button set has no dxa_btn_left to use, and the two-button set has no
		 * plain dxc_btn.
		 */
		public static final int dxa_tv_title = R.id.dxa_tv_title;
		public static final int dxa_tv_content = R.id.dxa_tv_content;
		public static final int dxa_btn = R.id.dxa_btn;

		public static final int dxc_tv_title = R.id.dxc_tv_title;
		public static final int dxc_tv_content = R.id.dxc_tv_content;
		public static final int dxc_btn_left = R.id.dxc_btn_left;
		public static final int dxc_btn_right = R.id.dxc_btn_right;

		/**
		 * dxcp_, dxbp_ and dxhbp_ each declare only a tv_msg id, and no title or content like dxa_
		 * and dxc_. dxbp_tv_msg is followed by progressBar2, the one camelCase name in this run,
		 * which reads R.id.progressBar2 exactly as spelled.
		 */
		public static final int dxcp_tv_msg = R.id.dxcp_tv_msg;

		public static final int dxbp_tv_msg = R.id.dxbp_tv_msg;
		public static final int progressBar2 = R.id.progressBar2;

		public static final int dxhbp_tv_msg = R.id.dxhbp_tv_msg;

		/**
		 * edxbd_ has a text id and a button id. enexbd_ below has a title, a content, a refresh
		 * button and an image. Both prefixes are kept as they stand, and each field reads the R.id
		 * member with the same spelling.
		 */
		public static final int edxbd_tv = R.id.edxbd_tv;
		public static final int edxbd_btn = R.id.edxbd_btn;

		public static final int enexbd_tv_title = R.id.enexbd_tv_title;
		public static final int enexbd_tv_content = R.id.enexbd_tv_content;
		public static final int enexbd_btn_refresh = R.id.enexbd_btn_refresh;
		public static final int enexbd_iv = R.id.enexbd_iv;
		/**
		 * dxw_wv and dxw_tv_net_err parallel wa_wv and wa_tv_net_err further down, with the same
		 * suffixes under different prefixes. All four are distinct fields reading distinct R.id
		 * members, so code written against one prefix does not reach the other's values.
		 */
		public static final int dxw_wv = R.id.dxw_wv;
		public static final int dxw_tv_net_err = R.id.dxw_tv_net_err;

		/**
		 * lv here and gv in the alphabetical run are single short names. They differ from the
		 * longer prefixed ids alx_vs_lv, flx_vs_lv, fgx_vs_gv and agx_fl_gv, and each reads its
		 * own R.id member.
		 */
		public static final int lv = R.id.lv;

		/**
		 * Lower-case scrollview here and camelCase scrollView further down are separate fields
		 * reading R.id.scrollview and R.id.scrollView respectively, so the capital V decides which
		 * value a caller gets.
		 */
		public static final int scrollview = R.id.scrollview;

		public static final int split_action_bar = R.id.split_action_bar;

		public static final int view_offset_helper = R.id.view_offset_helper;

		/**
		 * The wa_ pair lists tv_net_err before wv, while the dxw_ pair lists wv first. Order
		 * carries no meaning here, since each field is looked up by name.
		 */
		public static final int wa_tv_net_err = R.id.wa_tv_net_err;

		public static final int wa_wv = R.id.wa_wv;
		/**
		 * empty reads R.id.empty. It is separate from Layout.empty_view and from el_vs_empty_data,
		 * which read other parts of R under other names.
		 */
		public static final int empty = R.id.empty;

		/**
		 * dpsc_ declares an edit field id and a show/hide button id as a pair; both must exist in
		 * R under these spellings for the file to compile.
		 */
		public static final int dpsc_et_password = R.id.dpsc_et_password;
		public static final int dpsc_btn_password_showhide = R.id.dpsc_btn_password_showhide;

		/**
		 * ab_ and fb_ each name three ids with matching suffixes: fl_sys_msg, navigator and
		 * content. Code can switch between the two trios by changing only the prefix, but each
		 * full name still has to exist in R.
		 */
		public static final int ab_fl_sys_msg = R.id.ab_fl_sys_msg;
		public static final int ab_navigator = R.id.ab_navigator;
		public static final int ab_content = R.id.ab_content;

		public static final int fb_fl_sys_msg = R.id.fb_fl_sys_msg;
		public static final int fb_navigator = R.id.fb_navigator;
		public static final int fb_content = R.id.fb_content;

		/**
		 * alx_vs_lv, fgx_vs_gv, agx_fl_gv and flx_vs_lv differ in prefix and middle part. No two
		 * share a full name, so each reads a separate R.id member.
		 */
		public static final int alx_vs_lv = R.id.alx_vs_lv;
		public static final int fgx_vs_gv = R.id.fgx_vs_gv;
		public static final int agx_fl_gv = R.id.agx_fl_gv;

		/**
		 * el_vs_empty_data and el_vs_net_err share the el_vs_ prefix. They are distinct from
		 * empty, wa_tv_net_err and dxw_tv_net_err even though the names overlap in part.
		 */
		public static final int el_vs_empty_data = R.id.el_vs_empty_data;
		public static final int el_vs_net_err = R.id.el_vs_net_err;

		public static final int flx_vs_lv = R.id.flx_vs_lv;

		/**
		 * ts_ and tf_ each hold an iv and a tv id with identical suffixes, so the two pairs differ
		 * only by the middle letter of their prefix.
		 */
		public static final int ts_iv = R.id.ts_iv;
		public static final int ts_tv = R.id.ts_tv;

		public static final int tf_iv = R.id.tf_iv;
		public static final int tf_tv = R.id.tf_tv;

		/**
		 * From action0 to the end of Id the names run roughly alphabetically, while the blocks
		 * above are grouped by prefix. A new name that is already declared anywhere in Id, such as
		 * title or image, fails to compile, so the earlier blocks need checking before anything is
		 * added here.
		 */
		public static final int action0 = R.id.action0;
		public static final int action_divider = R.id.action_divider;
		public static final int action_menu_divider = R.id.action_menu_divider;
		public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
		public static final int alertTitle = R.id.alertTitle;
		public static final int alignBounds = R.id.alignBounds;
		public static final int alignMargins = R.id.alignMargins;
		public static final int always = R.id.always;
		public static final int alwaysScroll = R.id.alwaysScroll;
		public static final int beginning = R.id.beginning;
		public static final int both = R.id.both;
		public static final int bottom = R.id.bottom;
		/**
		 * bottomLine and topLine further down form a camelCase pair. They are not bottom and top,
		 * which are separate fields reading R.id.bottom and R.id.top.
		 */
		public static final int bottomLine = R.id.bottomLine;
		/**
		 * bottomleft and bottomright are the lower-case partners of BottomLeft and BottomRight
		 * near the top of Id. Each of the four reads its own R.id member.
		 */
		public static final int bottomleft = R.id.bottomleft;
		public static final int bottomright = R.id.bottomright;
		/**
		 * buttonPanel, contentPanel, customPanel, parentPanel and topPanel share the Panel suffix
		 * but are spread through the alphabetical order rather than grouped.
		 */
		public static final int buttonPanel = R.id.buttonPanel;
		public static final int cancel_action = R.id.cancel_action;
		/**
		 * center, center_horizontal and center_vertical are three fields, and centerCrop and
		 * centerInside two more. The underscore and camelCase spellings select different R.id
		 * members.
		 */
		public static final int center = R.id.center;
		public static final int centerCrop = R.id.centerCrop;
		public static final int centerInside = R.id.centerInside;
		public static final int center_horizontal = R.id.center_horizontal;
		public static final int center_vertical = R.id.center_vertical;
		public static final int clip_horizontal = R.id.clip_horizontal;
		public static final int clip_vertical = R.id.clip_vertical;
		public static final int collapseActionView = R.id.collapseActionView;
		public static final int contentPanel = R.id.contentPanel;
		public static final int custom = R.id.custom;
		public static final int customPanel = R.id.customPanel;
		public static final int decor_content_parent = R.id.decor_content_parent;
		public static final int disableHome = R.id.disableHome;
		public static final int disabled = R.id.disabled;
		public static final int edit_query = R.id.edit_query;
		public static final int end = R.id.end;
		/**
		 * end_padder and end are separate fields, so a caller needs the full name to get
		 * R.id.end_padder.
		 */
		public static final int end_padder = R.id.end_padder;
		public static final int enterAlways = R.id.enterAlways;
		public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
		public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
		public static final int expanded_menu = R.id.expanded_menu;
		public static final int fill = R.id.fill;
		public static final int fill_horizontal = R.id.fill_horizontal;
		public static final int fill_vertical = R.id.fill_vertical;
		public static final int fitCenter = R.id.fitCenter;
		public static final int fitEnd = R.id.fitEnd;
		public static final int fitStart = R.id.fitStart;
		public static final int fitXY = R.id.fitXY;
		public static final int fixed = R.id.fixed;
		/**
		 * fl_inner and flip sit next to each other only by alphabet; flip here reads R.id.flip and
		 * is not Drawable2.default_ptr_flip.
		 */
		public static final int fl_inner = R.id.fl_inner;
		public static final int flip = R.id.flip;
		public static final int gv = R.id.gv;
		/**
		 * home, homeAsUp, showHome and disableHome are four separate fields; the shared word in
		 * their names gives no shared value.
		 */
		public static final int home = R.id.home;
		public static final int homeAsUp = R.id.homeAsUp;
		public static final int horizontal = R.id.horizontal;
		public static final int ifRoom = R.id.ifRoom;
		/**
		 * ivIcon and ivRightImage are camelCase ids distinct from icon and image near the top of
		 * Id.
		 */
		public static final int ivIcon = R.id.ivIcon;
		public static final int ivRightImage = R.id.ivRightImage;
		public static final int land = R.id.land;
		public static final int landscape = R.id.landscape;
		public static final int left = R.id.left;
		/**
		 * Id has line1 and line3 but no line2, so Id.line2 does not compile, while text2 further
		 * down does exist.
		 */
		public static final int line1 = R.id.line1;
		public static final int line3 = R.id.line3;
		/**
		 * listMode and tabMode are read straight from R.id like every other field. Nothing in this
		 * file relates them to each other or to any value.
		 */
		public static final int listMode = R.id.listMode;
		public static final int manualOnly = R.id.manualOnly;
		public static final int matrix = R.id.matrix;
		public static final int media_actions = R.id.media_actions;
		public static final int middle = R.id.middle;
		public static final int mini = R.id.mini;
		public static final int multiply = R.id.multiply;
		public static final int never = R.id.never;
		public static final int none = R.id.none;
		public static final int normal = R.id.normal;
		/**
		 * This nvg_ set adds ibtn, tv and title variants beside nvg_left_btn and nvg_right_btn
		 * declared near the top. The left and right sides each have btn, ibtn and tv names, while
		 * nvg_title has no left or right form.
		 */
		public static final int nvg_left_ibtn = R.id.nvg_left_ibtn;
		public static final int nvg_left_tv = R.id.nvg_left_tv;
		public static final int nvg_right_ibtn = R.id.nvg_right_ibtn;
		public static final int nvg_right_tv = R.id.nvg_right_tv;
		public static final int nvg_title = R.id.nvg_title;
		public static final int parallax = R.id.parallax;
		public static final int parentPanel = R.id.parentPanel;
		public static final int pin = R.id.pin;
		public static final int port = R.id.port;
		public static final int portrait = R.id.portrait;
		public static final int progress_circular = R.id.progress_circular;
		public static final int progress_horizontal = R.id.progress_horizontal;
		/**
		 * pullDownFromTop, pullFromEnd, pullFromStart and pullUpFromBottom, together with
		 * manualOnly and both above, are read from R.id as plain ints. This file attaches no
		 * meaning to them beyond the name.
		 */
		public static final int pullDownFromTop = R.id.pullDownFromTop;
		public static final int pullFromEnd = R.id.pullFromEnd;
		public static final int pullFromStart = R.id.pullFromStart;
		public static final int pullUpFromBottom = R.id.pullUpFromBottom;
		public static final int right = R.id.right;
		/**
		 * rlContainer is camelCase, like ivIcon and tvTitle, and reads R.id.rlContainer under
		 * exactly that case.
		 */
		public static final int rlContainer = R.id.rlContainer;
		public static final int rotate = R.id.rotate;
		public static final int screen = R.id.screen;
		public static final int scroll = R.id.scroll;
		/**
		 * scrollView is the camelCase partner of scrollview declared above, and scroll and
		 * scrollable nearby are two more separate fields.
		 */
		public static final int scrollView = R.id.scrollView;
		public static final int scrollable = R.id.scrollable;
		/**
		 * The search_ ids from search_badge to search_voice_btn run alphabetically as a block of
		 * ten. edit_query and submit_area, located elsewhere in the alphabet, are not part of this
		 * block.
		 */
		public static final int search_badge = R.id.search_badge;
		public static final int search_bar = R.id.search_bar;
		public static final int search_button = R.id.search_button;
		public static final int search_close_btn = R.id.search_close_btn;
		public static final int search_edit_frame = R.id.search_edit_frame;
		public static final int search_go_btn = R.id.search_go_btn;
		public static final int search_mag_icon = R.id.search_mag_icon;
		public static final int search_plate = R.id.search_plate;
		public static final int search_src_text = R.id.search_src_text;
		public static final int search_voice_btn = R.id.search_voice_btn;
		/**
		 * select_dialog_listview reads R.id. It differs from the three select_dialog_ entries at
		 * the top of Layout, which read R.layout.
		 */
		public static final int select_dialog_listview = R.id.select_dialog_listview;
		public static final int shortcut = R.id.shortcut;
		public static final int showCustom = R.id.showCustom;
		public static final int showHome = R.id.showHome;
		public static final int showTitle = R.id.showTitle;
		/**
		 * snackbar_action and snackbar_text are ids. Layout.layout_snackbar,
		 * Animation2.snackbar_in and Drawable2.snackbar_background carry related names in other
		 * groups, and each reads its own part of R.
		 */
		public static final int snackbar_action = R.id.snackbar_action;
		public static final int snackbar_text = R.id.snackbar_text;
		/**
		 * src_atop, src_in and src_over, together with multiply and screen above, are plain R.id
		 * copies like every other field in Id.
		 */
		public static final int src_atop = R.id.src_atop;
		public static final int src_in = R.id.src_in;
		public static final int src_over = R.id.src_over;
		public static final int start = R.id.start;
		public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
		public static final int submit_area = R.id.submit_area;
		public static final int tabMode = R.id.tabMode;
		/**
		 * text2 exists while text1 does not; the plain text field near the top of Id is the only
		 * other text id.
		 */
		public static final int text2 = R.id.text2;
		public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
		public static final int title_template = R.id.title_template;
		public static final int top = R.id.top;
		/**
		 * topLeft and topRight differ from topleft and topright below only in case. As with
		 * BottomLeft and bottomleft, a change of case picks another R.id member without a compile
		 * error.
		 */
		public static final int topLeft = R.id.topLeft;
		public static final int topLine = R.id.topLine;
		public static final int topPanel = R.id.topPanel;
		public static final int topRight = R.id.topRight;
		public static final int topleft = R.id.topleft;
		public static final int topright = R.id.topright;
		/**
		 * tvSubtitle and tvTitle are separate fields from title near the top of Id and from
		 * Layout.item_cell_view_subtitle, which reads R.layout.
		 */
		public static final int tvSubtitle = R.id.tvSubtitle;
		public static final int tvTitle = R.id.tvTitle;
		public static final int useLogo = R.id.useLogo;
		public static final int vertical = R.id.vertical;
		public static final int withText = R.id.withText;
		/**
		 * wrap_content closes Id. New ids can go anywhere in the class, since position does not
		 * affect any value.
		 */
		public static final int wrap_content = R.id.wrap_content;
	}

	/**
	 * Each Layout field takes the R.layout member with the identical name. Layout.image and
	 * Id.image share a name, so only the qualifying class tells the two values apart.
	 */
	public static final class Layout {
		/**
		 * The three select_dialog_ layouts end in _item_material, _multichoice_material and
		 * _singlechoice_material. Each is a separate field, so a caller chooses one by its full
		 * name.
		 */
		public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
		public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
		public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
		/**
		 * item_cell_view_ comes in basic, icon and subtitle forms; no other suffix is declared, so
		 * any other name here fails to compile.
		 */
		public static final int item_cell_view_basic = R.layout.item_cell_view_basic;
		public static final int item_cell_view_icon = R.layout.item_cell_view_icon;
		public static final int item_cell_view_subtitle = R.layout.item_cell_view_subtitle;

		/**
		 * empty_view is the only layout here with a bare empty_ prefix. The two
		 * *_quaroren_base_default empty layouts further down are different fields.
		 */
		public static final int empty_view = R.layout.empty_view;

		/**
		 * The pull-to-refresh header exists in a horizontal and a vertical form. Both names must
		 * exist in R.layout for this file to compile.
		 */
		public static final int pull_to_refresh_header_horizontal = R.layout.pull_to_refresh_header_horizontal;
		public static final int pull_to_refresh_header_vertical = R.layout.pull_to_refresh_header_vertical;

		/**
		 * The dialog_quaroren_ layouts pair with the dx* view ids in Id. A dialog that inflates one
		 * of them looks up its child views through those ids.
		 */
		public static final int dialog_quaroren_alert = R.layout.dialog_quaroren_alert;
		public static final int dialog_quaroren_confirm = R.layout.dialog_quaroren_confirm;
		public static final int dialog_quaroren_circle_progress = R.layout.dialog_quaroren_circle_progress;

		/**
		 * bar_progress and horizontal_bar_progress are two separate dialog layouts. Together with
		 * circle_progress above they make three progress forms.
		 */
		public static final int dialog_quaroren_bar_progress = R.layout.dialog_quaroren_bar_progress;
		public static final int dialog_quaroren_horizontal_bar_progress = R.layout.dialog_quaroren_horizontal_bar_progress;

		/**
		 * dialog_quaroren_webview is a dialog layout. activity_web_view just below is a separate
		 * activity layout and reads another R.layout member.
		 */
		public static final int dialog_quaroren_webview = R.layout.dialog_quaroren_webview;

		/**
		 * activity_ and fragment_ layouts both come in base, list_quaroren and grid_quaroren
		 * forms. activity_web_view has no fragment_ counterpart in this class.
		 */
		public static final int activity_web_view = R.layout.activity_web_view;
		public static final int fragment_base = R.layout.fragment_base;
		public static final int fragment_list_quaroren = R.layout.fragment_list_quaroren;
		public static final int fragment_grid_quaroren = R.layout.fragment_grid_quaroren;

		public static final int activity_base = R.layout.activity_base;
		public static final int activity_list_quaroren = R.layout.activity_list_quaroren;
		public static final int activity_grid_quaroren = R.layout.activity_grid_quaroren;

		/**
		 * toast_success and toast_failure are a pair. Code choosing between them by outcome has
		 * only these two names to pick from.
		 */
		public static final int toast_success = R.layout.toast_success;
		public static final int toast_failure = R.layout.toast_failure;

		/**
		 * listview_quaroren_base_default and navigator_quaroren_base_default share the
		 * _quaroren_base_default suffix with the two empty layouts below. Only the name links the
		 * four.
		 */
		public static final int listview_quaroren_base_default = R.layout.listview_quaroren_base_default;
		public static final int navigator_quaroren_base_default = R.layout.navigator_quaroren_base_default;

		/**
		 * empty_net_err_ and empty_data_ are the two empty-state layouts with the base_default
		 * suffix. Id.el_vs_net_err and Id.el_vs_empty_data use the same words but read R.id.
		 */
		public static final int empty_net_err_quaroren_base_default = R.layout.empty_net_err_quaroren_base_default;
		public static final int empty_data_quaroren_base_default = R.layout.empty_data_quaroren_base_default;

		/**
		 * asynctask_gifview is a layout; Id.o_gifview is a separate id field with a similar name.
		 */
		public static final int asynctask_gifview = R.layout.asynctask_gifview;

		/**
		 * From here to the end of Layout the entries read R.layout names with the abc_, design_,
		 * layout_, notification_ and similar prefixes. They follow the same name-for-name rule as
		 * the entries above.
		 */
		public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
		public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
		public static final int abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
		public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
		public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
		public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
		public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
		public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
		public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
		public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
		public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
		public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
		public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
		public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
		public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
		public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
		public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
		public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
		public static final int abc_screen_simple = R.layout.abc_screen_simple;
		public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
		public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
		public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
		public static final int abc_search_view = R.layout.abc_search_view;
		public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
		public static final int abc_simple_dropdown_hint = R.layout.abc_simple_dropdown_hint;
		/**
		 * The five design_navigation_ entries split into item, item_header, item_separator,
		 * item_subheader and menu. Each is looked up by its own full name.
		 */
		public static final int design_navigation_item = R.layout.design_navigation_item;
		public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
		public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
		public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
		public static final int design_navigation_menu = R.layout.design_navigation_menu;
		/**
		 * image here reads R.layout.image, the same name as Id.image, which reads R.id.image.
		 */
		public static final int image = R.layout.image;
		/**
		 * layout_snackbar and layout_snackbar_include are two fields. layout_tab_icon and
		 * layout_tab_text follow as a second pair.
		 */
		public static final int layout_snackbar = R.layout.layout_snackbar;
		public static final int layout_snackbar_include = R.layout.layout_snackbar_include;
		public static final int layout_tab_icon = R.layout.layout_tab_icon;
		public static final int layout_tab_text = R.layout.layout_tab_text;
		/**
		 * The notification_ layouts include media_action, media_cancel_action and several
		 * template_ forms. Each is a separate field, and nothing in this file chooses among them.
		 */
		public static final int notification_media_action = R.layout.notification_media_action;
		public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
		public static final int notification_template_big_media = R.layout.notification_template_big_media;
		public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
		public static final int notification_template_lines = R.layout.notification_template_lines;
		public static final int notification_template_media = R.layout.notification_template_media;
		public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
		public static final int notification_template_part_time = R.layout.notification_template_part_time;
		/**
		 * progress_dialog, simple_list_item_1, simple_list_item_2 and
		 * support_simple_spinner_dropdown_item end Layout. The two simple_list_item_ entries
		 * differ only by their trailing digit.
		 */
		public static final int progress_dialog = R.layout.progress_dialog;
		public static final int simple_list_item_1 = R.layout.simple_list_item_1;
		public static final int simple_list_item_2 = R.layout.simple_list_item_2;
		public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
	}

	/**
	 * Each Animation2 field takes the R.anim member with the identical name. The class holds only
	 * entry and exit animation names; nothing here pairs an in with an out, so callers must pick
	 * both names themselves.
	 */
	public static final class Animation2 {
		/**
		 * The three skip_anim_enlarge_ entries exist only as _in. No matching _out is declared, so
		 * an exit for them has to come from another name in this class.
		 */
		public static final int skip_anim_enlarge_by_top_left_corner_zero_in = R.anim.skip_anim_enlarge_by_top_left_corner_zero_in;
		
		public static final int skip_anim_enlarge_by_centre_half_in = R.anim.skip_anim_enlarge_by_centre_half_in;
		
		public static final int skip_anim_enlarge_by_centre_zero_in = R.anim.skip_anim_enlarge_by_centre_zero_in;

		/**
		 * skip_anim_slide_bottom_ has both _in and _out, and the pair can be used as entry and
		 * exit together.
		 */
		public static final int skip_anim_slide_bottom_in = R.anim.skip_anim_slide_bottom_in;
		public static final int skip_anim_slide_bottom_out = R.anim.skip_anim_slide_bottom_out;

		/**
		 * skip_anim_fade_in and skip_anim_fade_out form a complete pair, like the slide_bottom and
		 * slide_right pairs.
		 */
		public static final int skip_anim_fade_in = R.anim.skip_anim_fade_in;
		public static final int skip_anim_fade_out = R.anim.skip_anim_fade_out;

		/**
		 * skip_anim_slide_left_out and skip_anim_slide_top_out have no _in partner here. Code
		 * looking for skip_anim_slide_left_in or skip_anim_slide_top_in does not compile.
		 */
		public static final int skip_anim_slide_left_out = R.anim.skip_anim_slide_left_out;
		public static final int skip_anim_slide_top_out = R.anim.skip_anim_slide_top_out;
		/**
		 * The name is spelled roatewise here and in R.anim; it exists only as _in.
		 */
		public static final int skip_anim_enlarge_and_roatewise_by_centre_zero_in = R.anim.skip_anim_enlarge_and_roatewise_by_centre_zero_in;
		/**
		 * skip_anim_slide_right_ has both _in and _out.
		 */
		public static final int skip_anim_slide_right_in = R.anim.skip_anim_slide_right_in;
		public static final int skip_anim_slide_right_out = R.anim.skip_anim_slide_right_out;

		/**
		 * skip_anim_reduce_and_fade_ has both _in and _out, the last skip_anim_ pair in this
		 * class.
		 */
		public static final int skip_anim_reduce_and_fade_in = R.anim.skip_anim_reduce_and_fade_in;
		public static final int skip_anim_reduce_and_fade_out = R.anim.skip_anim_reduce_and_fade_out;

		/**
		 * The abc_ animations below pair up: fade_in with fade_out, popup_enter with popup_exit,
		 * slide_in_bottom with slide_out_bottom and slide_in_top with slide_out_top.
		 */
		public static final int abc_fade_in = R.anim.abc_fade_in;
		public static final int abc_fade_out = R.anim.abc_fade_out;
		/**
		 * abc_grow_fade_in_from_bottom and abc_shrink_fade_out_from_bottom, a few lines apart,
		 * form an in/out pair whose names differ in more than the in/out word.
		 */
		public static final int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
		public static final int abc_popup_enter = R.anim.abc_popup_enter;
		public static final int abc_popup_exit = R.anim.abc_popup_exit;
		public static final int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
		public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
		public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
		public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
		public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
		/**
		 * fab_in and fab_out, pop_win_content_fade_in and _fade_out, and snackbar_in and
		 * snackbar_out are complete pairs.
		 */
		public static final int fab_in = R.anim.fab_in;
		public static final int fab_out = R.anim.fab_out;
		public static final int pop_win_content_fade_in = R.anim.pop_win_content_fade_in;
		public static final int pop_win_content_fade_out = R.anim.pop_win_content_fade_out;
		/**
		 * slide_in_from_bottom and slide_in_from_top pair with slide_out_to_bottom and
		 * slide_out_to_top. These four are separate from the skip_anim_slide_ and abc_slide_
		 * names.
		 */
		public static final int slide_in_from_bottom = R.anim.slide_in_from_bottom;
		public static final int slide_in_from_top = R.anim.slide_in_from_top;
		public static final int slide_out_to_bottom = R.anim.slide_out_to_bottom;
		public static final int slide_out_to_top = R.anim.slide_out_to_top;
		public static final int snackbar_in = R.anim.snackbar_in;
		public static final int snackbar_out = R.anim.snackbar_out;

	}

	/**
	 * Each Drawable2 field takes the R.drawable member with the identical name. Many entries come
	 * in families that share a base name, but each variant is an independent field; nothing here
	 * links a variant to its base.
	 */
	public static final class Drawable2 {
		/**
		 * The abc_ drawables run alphabetically down to abc_textfield_search_material. The entries
		 * below them are grouped by family rather than by alphabet.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
		public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
		public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
		/**
		 * The numeric suffixes in names such as abc_btn_check_to_on_mtrl_000 are part of the
		 * identifier only; this file reads no meaning from them.
		 */
		public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;
		public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;
		public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
		public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
		public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;
		public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;
		public static final int abc_btn_rating_star_off_mtrl_alpha = R.drawable.abc_btn_rating_star_off_mtrl_alpha;
		public static final int abc_btn_rating_star_on_mtrl_alpha = R.drawable.abc_btn_rating_star_on_mtrl_alpha;
		public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
		public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
		public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
		public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
		public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
		public static final int abc_dialog_material_background_dark = R.drawable.abc_dialog_material_background_dark;
		public static final int abc_dialog_material_background_light = R.drawable.abc_dialog_material_background_light;
		public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
		public static final int abc_ic_ab_back_mtrl_am_alpha = R.drawable.abc_ic_ab_back_mtrl_am_alpha;
		public static final int abc_ic_clear_mtrl_alpha = R.drawable.abc_ic_clear_mtrl_alpha;
		public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
		public static final int abc_ic_go_search_api_mtrl_alpha = R.drawable.abc_ic_go_search_api_mtrl_alpha;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
		public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
		public static final int abc_ic_menu_moreoverflow_mtrl_alpha = R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
		public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
		public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
		public static final int abc_ic_search_api_mtrl_alpha = R.drawable.abc_ic_search_api_mtrl_alpha;
		public static final int abc_ic_voice_search_api_mtrl_alpha = R.drawable.abc_ic_voice_search_api_mtrl_alpha;
		/**
		 * Several abc_ entries come as _holo_dark and _holo_light pairs. A caller choosing by
		 * theme has to name the matching half itself.
		 */
		public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
		public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
		public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
		public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
		public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
		public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
		public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
		public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
		public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
		public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
		public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
		public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
		public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
		public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
		public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
		public static final int abc_ratingbar_full_material = R.drawable.abc_ratingbar_full_material;
		public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
		public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
		public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
		public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
		public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
		public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
		public static final int abc_text_cursor_mtrl_alpha = R.drawable.abc_text_cursor_mtrl_alpha;
		public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
		public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
		public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
		public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
		public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
		/**
		 * notification_template_icon_bg is the last of the abc_-era names before the family groups
		 * begin.
		 */
		public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;

		/**
		 * shape_corners_5_tone_main1 and shape_corners_5_black20 share the shape_corners_5_ stem,
		 * while shape_corners_6_64000000 and shape_corners_10_white further down use other stems.
		 * Each is a separate field.
		 */
		public static final int shape_corners_5_tone_main1 = R.drawable.shape_corners_5_tone_main1;
		public static final int shape_corners_5_black20 = R.drawable.shape_corners_5_black20;

		/**
		 * gray_right_arrow and white_left_arrow are the only arrow drawables apart from
		 * indicator_arrow further down.
		 */
		public static final int gray_right_arrow = R.drawable.gray_right_arrow;
		public static final int white_left_arrow = R.drawable.white_left_arrow;
		
		
		/**
		 * btn_corners_5_tone_main1, btn_sure and btn_sure_default_shape do not follow the
		 * _disable, _normal and _press pattern of the button families below.
		 */
		public static final int btn_corners_5_tone_main1 = R.drawable.btn_corners_5_tone_main1;
		public static final int btn_sure = R.drawable.btn_sure;
		public static final int btn_sure_default_shape = R.drawable.btn_sure_default_shape;

		
		/**
		 * circle_fork and circle_tick are a pair of single drawables with no state variants.
		 */
		public static final int circle_fork = R.drawable.circle_fork;
		public static final int circle_tick = R.drawable.circle_tick;
		public static final int shape_corners_6_64000000 = R.drawable.shape_corners_6_64000000;
		public static final int shape_corners_10_white = R.drawable.shape_corners_10_white;
		public static final int snackbar_background = R.drawable.snackbar_background;

		
		/**
		 * bg_round_yellow and bg_round_black are declared here, and bg_round_white and
		 * bg_round_progress much further down. A search for bg_round_ names needs to cover both
		 * places.
		 */
		public static final int bg_round_yellow = R.drawable.bg_round_yellow;
		public static final int bg_round_black = R.drawable.bg_round_black;

		/**
		 * tvbtn_default starts the four-entry families: a base name plus _disable, _normal and
		 * _press. Every member is its own field, so a family with a missing variant still compiles
		 * as long as no caller names that variant.
		 */
		public static final int tvbtn_default = R.drawable.tvbtn_default;
		public static final int tvbtn_default_disable = R.drawable.tvbtn_default_disable;
		public static final int tvbtn_default_normal = R.drawable.tvbtn_default_normal;
		public static final int tvbtn_default_press = R.drawable.tvbtn_default_press;

		/**
		 * cell_default follows the same four-entry pattern as tvbtn_default.
		 */
		public static final int cell_default = R.drawable.cell_default;
		public static final int cell_default_disable = R.drawable.cell_default_disable;
		public static final int cell_default_normal = R.drawable.cell_default_normal;
		public static final int cell_default_press = R.drawable.cell_default_press;

		/**
		 * btn_green, btn_primary and btn_warn below each have the base name plus _disable, _normal
		 * and _press.
		 */
		public static final int btn_green = R.drawable.btn_green;
		public static final int btn_green_disable = R.drawable.btn_green_disable;
		public static final int btn_green_normal = R.drawable.btn_green_normal;
		public static final int btn_green_press = R.drawable.btn_green_press;

		public static final int btn_primary = R.drawable.btn_primary;
		public static final int btn_primary_disable = R.drawable.btn_primary_disable;
		public static final int btn_primary_normal = R.drawable.btn_primary_normal;
		public static final int btn_primary_press = R.drawable.btn_primary_press;

		public static final int btn_warn = R.drawable.btn_warn;
		public static final int btn_warn_disable = R.drawable.btn_warn_disable;
		public static final int btn_warn_normal = R.drawable.btn_warn_normal;
		public static final int btn_warn_press = R.drawable.btn_warn_press;

		/**
		 * net_err_icon is followed by six numbered loading_ frames, 01 to 06. Code stepping
		 * through them by number has to stop at 06, because loading_07 is not declared.
		 */
		public static final int net_err_icon = R.drawable.net_err_icon;
		public static final int loading_01 = R.drawable.loading_01;
		public static final int loading_02 = R.drawable.loading_02;
		public static final int loading_03 = R.drawable.loading_03;
		public static final int loading_04 = R.drawable.loading_04;
		public static final int loading_05 = R.drawable.loading_05;
		public static final int loading_06 = R.drawable.loading_06;

		/**
		 * btn_default and ibtn_default below are separate four-entry families that differ only by
		 * the leading i.
		 */
		public static final int btn_default = R.drawable.btn_default;
		public static final int btn_default_disable = R.drawable.btn_default_disable;
		public static final int btn_default_normal = R.drawable.btn_default_normal;
		public static final int btn_default_press = R.drawable.btn_default_press;

		public static final int ibtn_default = R.drawable.ibtn_default;
		public static final int ibtn_default_disable = R.drawable.ibtn_default_disable;
		public static final int ibtn_default_normal = R.drawable.ibtn_default_normal;
		public static final int ibtn_default_press = R.drawable.ibtn_default_press;

		/**
		 * btn_primary_rectangle and btn_white_rectangle each repeat the four-entry pattern.
		 * btn_primary_rectangle is separate from the plain btn_primary family above.
		 */
		public static final int btn_primary_rectangle = R.drawable.btn_primary_rectangle;
		public static final int btn_primary_rectangle_disable = R.drawable.btn_primary_rectangle_disable;
		public static final int btn_primary_rectangle_normal = R.drawable.btn_primary_rectangle_normal;
		public static final int btn_primary_rectangle_press = R.drawable.btn_primary_rectangle_press;

		public static final int btn_white_rectangle = R.drawable.btn_white_rectangle;
		public static final int btn_white_rectangle_disable = R.drawable.btn_white_rectangle_disable;
		public static final int btn_white_rectangle_normal = R.drawable.btn_white_rectangle_normal;
		public static final int btn_white_rectangle_press = R.drawable.btn_white_rectangle_press;

	
		
		/**
		 * The cb_ families have only _checked and _normal besides the base name, unlike the
		 * four-entry button families. There is no cb_primary_disable or cb_primary_press, so code
		 * written for the button pattern cannot be reused here unchanged.
		 */
		public static final int cb_primary = R.drawable.cb_primary;
		public static final int cb_primary_checked = R.drawable.cb_primary_checked;
		public static final int cb_primary_normal = R.drawable.cb_primary_normal;

		/**
		 * cb_primary_blue, cb_primary_red and cb_primary_white each repeat the three-entry cb_
		 * pattern of cb_primary.
		 */
		public static final int cb_primary_blue = R.drawable.cb_primary_blue;
		public static final int cb_primary_blue_checked = R.drawable.cb_primary_blue_checked;
		public static final int cb_primary_blue_normal = R.drawable.cb_primary_blue_normal;

		public static final int cb_primary_red = R.drawable.cb_primary_red;
		public static final int cb_primary_red_checked = R.drawable.cb_primary_red_checked;
		public static final int cb_primary_red_normal = R.drawable.cb_primary_red_normal;

		public static final int cb_primary_white = R.drawable.cb_primary_white;
		public static final int cb_primary_white_checked = R.drawable.cb_primary_white_checked;
		public static final int cb_primary_white_normal = R.drawable.cb_primary_white_normal;

		/**
		 * btn_plain_ comes in default, green, primary and white, and each of these has the
		 * four-entry pattern. There is no btn_plain_warn family.
		 */
		public static final int btn_plain_default = R.drawable.btn_plain_default;
		public static final int btn_plain_default_disable = R.drawable.btn_plain_default_disable;
		public static final int btn_plain_default_normal = R.drawable.btn_plain_default_normal;
		public static final int btn_plain_default_press = R.drawable.btn_plain_default_press;

		public static final int btn_plain_green = R.drawable.btn_plain_green;
		public static final int btn_plain_green_disable = R.drawable.btn_plain_green_disable;
		public static final int btn_plain_green_normal = R.drawable.btn_plain_green_normal;
		public static final int btn_plain_green_press = R.drawable.btn_plain_green_press;

		public static final int btn_plain_primary = R.drawable.btn_plain_primary;
		public static final int btn_plain_primary_disable = R.drawable.btn_plain_primary_disable;
		public static final int btn_plain_primary_normal = R.drawable.btn_plain_primary_normal;
		public static final int btn_plain_primary_press = R.drawable.btn_plain_primary_press;

		public static final int btn_plain_white = R.drawable.btn_plain_white;
		public static final int btn_plain_white_disable = R.drawable.btn_plain_white_disable;
		public static final int btn_plain_white_normal = R.drawable.btn_plain_white_normal;
		public static final int btn_plain_white_press = R.drawable.btn_plain_white_press;

		/**
		 * btn_round_plain_default and btn_round_primary are the two round button families, each
		 * with the base plus _disable, _normal and _press.
		 */
		public static final int btn_round_plain_default = R.drawable.btn_round_plain_default;
		public static final int btn_round_plain_default_disable = R.drawable.btn_round_plain_default_disable;
		public static final int btn_round_plain_default_normal = R.drawable.btn_round_plain_default_normal;
		public static final int btn_round_plain_default_press = R.drawable.btn_round_plain_default_press;

		public static final int btn_round_primary = R.drawable.btn_round_primary;
		public static final int btn_round_primary_disable = R.drawable.btn_round_primary_disable;
		public static final int btn_round_primary_normal = R.drawable.btn_round_primary_normal;
		public static final int btn_round_primary_press = R.drawable.btn_round_primary_press;

		
		/**
		 * bg_oval_primary follows the four-entry pattern although its name starts with bg_ rather
		 * than btn_.
		 */
		public static final int bg_oval_primary = R.drawable.bg_oval_primary;
		public static final int bg_oval_primary_disable = R.drawable.bg_oval_primary_disable;
		public static final int bg_oval_primary_normal = R.drawable.bg_oval_primary_normal;
		public static final int bg_oval_primary_press = R.drawable.bg_oval_primary_press;

		/**
		 * bg_round_white and bg_round_progress complete the bg_round_ names begun with
		 * bg_round_yellow and bg_round_black above.
		 */
		public static final int bg_round_white = R.drawable.bg_round_white;
		public static final int bg_round_progress = R.drawable.bg_round_progress;


		/**
		 * indicator_bg_top, indicator_bg_bottom and indicator_arrow are single entries.
		 * default_ptr_flip and default_ptr_rotate read R.drawable and differ from Id.flip and
		 * Id.rotate, which read R.id.
		 */
		public static final int indicator_bg_top = R.drawable.indicator_bg_top;
		public static final int indicator_bg_bottom = R.drawable.indicator_bg_bottom;
		public static final int indicator_arrow = R.drawable.indicator_arrow;
		public static final int default_ptr_flip = R.drawable.default_ptr_flip;
		public static final int default_ptr_rotate = R.drawable.default_ptr_rotate;

		/**
		 * fab_background and bg_default_selector close Drawable2. The missing space before = in
		 * the second line changes nothing, since the field still reads
		 * R.drawable.bg_default_selector.
		 */
		public static final int fab_background = R.drawable.fab_background;
		public static final int bg_default_selector= R.drawable.bg_default_selector;
	
	}

	/**
	 * Each Style field takes the R.style member with the identical name, underscores included.
	 * Style.dialog shares its name with Id.dialog but reads R.style.dialog.
	 */
	public static final class Style {
		/**
		 * AppTheme and AppBaseTheme sit first. This file records no parent link between them; each
		 * is a separate int.
		 */
		public static final int AppTheme = R.style.AppTheme;
		public static final int AppBaseTheme = R.style.AppBaseTheme;

		/**
		 * These AppCompat Light themes are declared apart from the alphabetical AppCompat block
		 * further down. Before a name is added there, this early block needs checking to avoid a
		 * duplicate declaration.
		 */
		public static final int Base_Theme_AppCompat_Light = R.style.Base_Theme_AppCompat_Light;
		public static final int Theme_AppCompat_Light = R.style.Theme_AppCompat_Light;
		public static final int Theme_AppCompat_Light_NoActionBar = R.style.Theme_AppCompat_Light_NoActionBar;
		public static final int Theme_AppCompat_Light_DarkActionBar = R.style.Theme_AppCompat_Light_DarkActionBar;

		/**
		 * Widget, Widget_Button, Widget_ViewGroup and the other underscore names only mirror
		 * R.style spellings. This file declares no hierarchy, so Widget_Button_Large_Primary does
		 * not depend on Widget_Button here.
		 */
		public static final int Widget = R.style.Widget;

		/**
		 * Theme_AppCompat, Theme_AppCompat_CompactMenu, Base_Theme_AppCompat and
		 * Theme_AppCompat_Dialog are also outside the alphabetical block, which later holds names
		 * such as Theme_AppCompat_Dialog_Alert.
		 */
		public static final int Theme_AppCompat = R.style.Theme_AppCompat;
		public static final int Theme_AppCompat_CompactMenu = R.style.Theme_AppCompat_CompactMenu;
		public static final int Base_Theme_AppCompat = R.style.Base_Theme_AppCompat;
		public static final int Theme_AppCompat_Dialog = R.style.Theme_AppCompat_Dialog;

		public static final int Widget_Button = R.style.Widget_Button;
		public static final int Widget_ViewGroup = R.style.Widget_ViewGroup;
		public static final int Widget_TextView = R.style.Widget_TextView;
		/**
		 * Widget_Button_Mini_PlainDefault is declared here rather than with the other Mini entries
		 * below. Together they give Mini eight variants: Default, Green, PlainDefault, PlainGreen,
		 * PlainPrimary, PlainWhite, Primary and Warn.
		 */
		public static final int Widget_Button_Mini_PlainDefault = R.style.Widget_Button_Mini_PlainDefault;
		public static final int Widget_CheckBox = R.style.Widget_CheckBox;
		
		
		/**
		 * at_dialog is lower-case and stands apart from dialog, dialogTransparent and
		 * dialogHalfTransparent further down; each reads its own R.style member.
		 */
		public static final int at_dialog = R.style.at_dialog;

		/**
		 * Widget_Button_Rectangle is a single entry with no Large or Mini forms.
		 */
		public static final int Widget_Button_Rectangle = R.style.Widget_Button_Rectangle;
		/**
		 * The Large buttons have ten variants: Default, Green, PlainDefault, PlainGreen,
		 * PlainPrimary, PlainWhite, Primary, RoundPlainDefault, RoundPlainPrimary and Warn. Mini
		 * lacks both RoundPlain variants, so a caller that picks a size and a variant separately
		 * cannot pair Mini with RoundPlainDefault.
		 */
		public static final int Widget_Button_Large = R.style.Widget_Button_Large;
		public static final int Widget_Button_Large_Default = R.style.Widget_Button_Large_Default;
		public static final int Widget_Button_Large_Green = R.style.Widget_Button_Large_Green;
		public static final int Widget_Button_Large_PlainDefault = R.style.Widget_Button_Large_PlainDefault;
		public static final int Widget_Button_Large_PlainGreen = R.style.Widget_Button_Large_PlainGreen;
		public static final int Widget_Button_Large_PlainPrimary = R.style.Widget_Button_Large_PlainPrimary;
		public static final int Widget_Button_Large_PlainWhite = R.style.Widget_Button_Large_PlainWhite;
		public static final int Widget_Button_Large_Primary = R.style.Widget_Button_Large_Primary;
		public static final int Widget_Button_Large_RoundPlainDefault = R.style.Widget_Button_Large_RoundPlainDefault;
		public static final int Widget_Button_Large_RoundPlainPrimary = R.style.Widget_Button_Large_RoundPlainPrimary;
		public static final int Widget_Button_Large_Warn = R.style.Widget_Button_Large_Warn;
		/**
		 * Widget_Button_Mini is the base of the Mini set. Its PlainDefault variant is declared
		 * earlier, at the end of the first Widget_ group.
		 */
		public static final int Widget_Button_Mini = R.style.Widget_Button_Mini;
		public static final int Widget_Button_Mini_Default = R.style.Widget_Button_Mini_Default;
		public static final int Widget_Button_Mini_Green = R.style.Widget_Button_Mini_Green;
		public static final int Widget_Button_Mini_PlainGreen = R.style.Widget_Button_Mini_PlainGreen;
		public static final int Widget_Button_Mini_PlainPrimary = R.style.Widget_Button_Mini_PlainPrimary;
		public static final int Widget_Button_Mini_PlainWhite = R.style.Widget_Button_Mini_PlainWhite;
		public static final int Widget_Button_Mini_Primary = R.style.Widget_Button_Mini_Primary;
		public static final int Widget_Button_Mini_Warn = R.style.Widget_Button_Mini_Warn;

		/**
		 * dialog, dialogTransparent and dialogHalfTransparent form a trio of dialog styles.
		 * Style.dialog is not Id.dialog, which reads R.id.
		 */
		public static final int dialog = R.style.dialog;
		public static final int dialogTransparent = R.style.dialogTransparent;
		public static final int dialogHalfTransparent = R.style.dialogHalfTransparent;

		/**
		 * TextAppearance_AppCompat_Medium is declared here and not in the
		 * TextAppearance_AppCompat_ block further down, which holds only
		 * TextAppearance_AppCompat_Medium_Inverse. A search for the Medium style has to cover this
		 * early group.
		 */
		public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
		public static final int TextAppearance_AppCompat_Medium = R.style.TextAppearance_AppCompat_Medium;

		/**
		 * Base_TextAppearance_AppCompat_Button, Base_TextAppearance_AppCompat and the ButtonBar
		 * and Switch styles here are also outside the alphabetical blocks below.
		 */
		public static final int Base_TextAppearance_AppCompat_Button = R.style.Base_TextAppearance_AppCompat_Button;
		public static final int TextAppearance_AppCompat_Widget_Switch = R.style.TextAppearance_AppCompat_Widget_Switch;
		public static final int Widget_AppCompat_ButtonBar = R.style.Widget_AppCompat_ButtonBar;
		public static final int Base_TextAppearance_AppCompat = R.style.Base_TextAppearance_AppCompat;
		public static final int TextAppearance_Design_Tab = R.style.TextAppearance_Design_Tab;
		

		/**
		 * Base_Widget_Design_TabLayout and Widget_Design_TabLayout are declared here, not in the
		 * Widget_Design_ run near the end of Style.
		 */
		public static final int Base_Widget_Design_TabLayout = R.style.Base_Widget_Design_TabLayout;
		public static final int Widget_Design_TabLayout = R.style.Widget_Design_TabLayout;

		/**
		 * Base_V21_, Base_ and Base_V7_Theme_AppCompat_Dialog are three separate fields; the
		 * version part of each name selects a different R.style member.
		 */
		public static final int Base_V21_Theme_AppCompat_Dialog = R.style.Base_V21_Theme_AppCompat_Dialog;
		public static final int Base_Theme_AppCompat_Dialog = R.style.Base_Theme_AppCompat_Dialog;
		public static final int Base_V7_Theme_AppCompat_Dialog = R.style.Base_V7_Theme_AppCompat_Dialog;

		/**
		 * From here on the AppCompat names run roughly alphabetically, from AlertDialog_ through
		 * Base_, Platform_, RtlOverlay_, TextAppearance_, ThemeOverlay_, Theme_ and Widget_.
		 */
		public static final int AlertDialog_AppCompat = R.style.AlertDialog_AppCompat;
		public static final int AlertDialog_AppCompat_Light = R.style.AlertDialog_AppCompat_Light;
		public static final int Animation_AppCompat_Dialog = R.style.Animation_AppCompat_Dialog;
		public static final int Animation_AppCompat_DropDownUp = R.style.Animation_AppCompat_DropDownUp;
		public static final int Base_AlertDialog_AppCompat = R.style.Base_AlertDialog_AppCompat;
		public static final int Base_AlertDialog_AppCompat_Light = R.style.Base_AlertDialog_AppCompat_Light;
		public static final int Base_Animation_AppCompat_Dialog = R.style.Base_Animation_AppCompat_Dialog;
		public static final int Base_Animation_AppCompat_DropDownUp = R.style.Base_Animation_AppCompat_DropDownUp;
		public static final int Base_DialogWindowTitleBackground_AppCompat = R.style.Base_DialogWindowTitleBackground_AppCompat;
		public static final int Base_DialogWindowTitle_AppCompat = R.style.Base_DialogWindowTitle_AppCompat;
		public static final int Base_TextAppearance_AppCompat_Body1 = R.style.Base_TextAppearance_AppCompat_Body1;
		public static final int Base_TextAppearance_AppCompat_Body2 = R.style.Base_TextAppearance_AppCompat_Body2;
		public static final int Base_TextAppearance_AppCompat_Caption = R.style.Base_TextAppearance_AppCompat_Caption;
		public static final int Base_TextAppearance_AppCompat_Display1 = R.style.Base_TextAppearance_AppCompat_Display1;
		public static final int Base_TextAppearance_AppCompat_Display2 = R.style.Base_TextAppearance_AppCompat_Display2;
		public static final int Base_TextAppearance_AppCompat_Display3 = R.style.Base_TextAppearance_AppCompat_Display3;
		public static final int Base_TextAppearance_AppCompat_Display4 = R.style.Base_TextAppearance_AppCompat_Display4;
		public static final int Base_TextAppearance_AppCompat_Headline = R.style.Base_TextAppearance_AppCompat_Headline;
		public static final int Base_TextAppearance_AppCompat_Inverse = R.style.Base_TextAppearance_AppCompat_Inverse;
		public static final int Base_TextAppearance_AppCompat_Large = R.style.Base_TextAppearance_AppCompat_Large;
		public static final int Base_TextAppearance_AppCompat_Large_Inverse = R.style.Base_TextAppearance_AppCompat_Large_Inverse;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
		public static final int Base_TextAppearance_AppCompat_Medium = R.style.Base_TextAppearance_AppCompat_Medium;
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = R.style.Base_TextAppearance_AppCompat_Medium_Inverse;
		public static final int Base_TextAppearance_AppCompat_Menu = R.style.Base_TextAppearance_AppCompat_Menu;
		public static final int Base_TextAppearance_AppCompat_SearchResult = R.style.Base_TextAppearance_AppCompat_SearchResult;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
		public static final int Base_TextAppearance_AppCompat_SearchResult_Title = R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
		public static final int Base_TextAppearance_AppCompat_Small = R.style.Base_TextAppearance_AppCompat_Small;
		public static final int Base_TextAppearance_AppCompat_Small_Inverse = R.style.Base_TextAppearance_AppCompat_Small_Inverse;
		public static final int Base_TextAppearance_AppCompat_Subhead = R.style.Base_TextAppearance_AppCompat_Subhead;
		public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;
		public static final int Base_TextAppearance_AppCompat_Title = R.style.Base_TextAppearance_AppCompat_Title;
		public static final int Base_TextAppearance_AppCompat_Title_Inverse = R.style.Base_TextAppearance_AppCompat_Title_Inverse;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
		public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
		public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
		public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
		public static final int Base_TextAppearance_AppCompat_Widget_Switch = R.style.Base_TextAppearance_AppCompat_Widget_Switch;
		public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
		public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
		public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
		public static final int Base_ThemeOverlay_AppCompat = R.style.Base_ThemeOverlay_AppCompat;
		public static final int Base_ThemeOverlay_AppCompat_ActionBar = R.style.Base_ThemeOverlay_AppCompat_ActionBar;
		public static final int Base_ThemeOverlay_AppCompat_Dark = R.style.Base_ThemeOverlay_AppCompat_Dark;
		public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
		public static final int Base_ThemeOverlay_AppCompat_Light = R.style.Base_ThemeOverlay_AppCompat_Light;
		public static final int Base_Theme_AppCompat_CompactMenu = R.style.Base_Theme_AppCompat_CompactMenu;
		public static final int Base_Theme_AppCompat_DialogWhenLarge = R.style.Base_Theme_AppCompat_DialogWhenLarge;
		public static final int Base_Theme_AppCompat_Dialog_Alert = R.style.Base_Theme_AppCompat_Dialog_Alert;
		public static final int Base_Theme_AppCompat_Dialog_FixedSize = R.style.Base_Theme_AppCompat_Dialog_FixedSize;
		public static final int Base_Theme_AppCompat_Dialog_MinWidth = R.style.Base_Theme_AppCompat_Dialog_MinWidth;
		public static final int Base_Theme_AppCompat_Light_DarkActionBar = R.style.Base_Theme_AppCompat_Light_DarkActionBar;
		public static final int Base_Theme_AppCompat_Light_Dialog = R.style.Base_Theme_AppCompat_Light_Dialog;
		public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
		public static final int Base_Theme_AppCompat_Light_Dialog_Alert = R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
		public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
		public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
		/**
		 * The Base_V11_ and Base_V12_ entries, like the V21 and V7 ones, are separate fields whose
		 * names differ only in their version part.
		 */
		public static final int Base_V11_Theme_AppCompat_Dialog = R.style.Base_V11_Theme_AppCompat_Dialog;
		public static final int Base_V11_Theme_AppCompat_Light_Dialog = R.style.Base_V11_Theme_AppCompat_Light_Dialog;
		public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView;
		public static final int Base_V12_Widget_AppCompat_EditText = R.style.Base_V12_Widget_AppCompat_EditText;
		/**
		 * Base_V21_Theme_AppCompat and Base_V7_Theme_AppCompat and their Light forms are listed
		 * here. Base_V21_Theme_AppCompat_Dialog and Base_V7_Theme_AppCompat_Dialog appear earlier,
		 * beside Base_Theme_AppCompat_Dialog.
		 */
		public static final int Base_V21_Theme_AppCompat = R.style.Base_V21_Theme_AppCompat;
		public static final int Base_V21_Theme_AppCompat_Light = R.style.Base_V21_Theme_AppCompat_Light;
		public static final int Base_V21_Theme_AppCompat_Light_Dialog = R.style.Base_V21_Theme_AppCompat_Light_Dialog;
		public static final int Base_V7_Theme_AppCompat = R.style.Base_V7_Theme_AppCompat;
		public static final int Base_V7_Theme_AppCompat_Light = R.style.Base_V7_Theme_AppCompat_Light;
		public static final int Base_V7_Theme_AppCompat_Light_Dialog = R.style.Base_V7_Theme_AppCompat_Light_Dialog;
		public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
		public static final int Base_V7_Widget_AppCompat_EditText = R.style.Base_V7_Widget_AppCompat_EditText;
		/**
		 * The Base_Widget_AppCompat_ entries have Widget_AppCompat_ counterparts further down for
		 * most names, but each counterpart is a separate field reading a different R.style member.
		 */
		public static final int Base_Widget_AppCompat_ActionBar = R.style.Base_Widget_AppCompat_ActionBar;
		public static final int Base_Widget_AppCompat_ActionBar_Solid = R.style.Base_Widget_AppCompat_ActionBar_Solid;
		public static final int Base_Widget_AppCompat_ActionBar_TabBar = R.style.Base_Widget_AppCompat_ActionBar_TabBar;
		public static final int Base_Widget_AppCompat_ActionBar_TabText = R.style.Base_Widget_AppCompat_ActionBar_TabText;
		public static final int Base_Widget_AppCompat_ActionBar_TabView = R.style.Base_Widget_AppCompat_ActionBar_TabView;
		public static final int Base_Widget_AppCompat_ActionButton = R.style.Base_Widget_AppCompat_ActionButton;
		public static final int Base_Widget_AppCompat_ActionButton_CloseMode = R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
		public static final int Base_Widget_AppCompat_ActionButton_Overflow = R.style.Base_Widget_AppCompat_ActionButton_Overflow;
		public static final int Base_Widget_AppCompat_ActionMode = R.style.Base_Widget_AppCompat_ActionMode;
		public static final int Base_Widget_AppCompat_ActivityChooserView = R.style.Base_Widget_AppCompat_ActivityChooserView;
		public static final int Base_Widget_AppCompat_AutoCompleteTextView = R.style.Base_Widget_AppCompat_AutoCompleteTextView;
		public static final int Base_Widget_AppCompat_Button = R.style.Base_Widget_AppCompat_Button;
		public static final int Base_Widget_AppCompat_ButtonBar = R.style.Base_Widget_AppCompat_ButtonBar;
		public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
		public static final int Base_Widget_AppCompat_Button_Borderless = R.style.Base_Widget_AppCompat_Button_Borderless;
		public static final int Base_Widget_AppCompat_Button_Borderless_Colored = R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
		public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
		public static final int Base_Widget_AppCompat_Button_Small = R.style.Base_Widget_AppCompat_Button_Small;
		public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
		public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
		public static final int Base_Widget_AppCompat_CompoundButton_Switch = R.style.Base_Widget_AppCompat_CompoundButton_Switch;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle = R.style.Base_Widget_AppCompat_DrawerArrowToggle;
		public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;
		public static final int Base_Widget_AppCompat_DropDownItem_Spinner = R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
		public static final int Base_Widget_AppCompat_EditText = R.style.Base_Widget_AppCompat_EditText;
		public static final int Base_Widget_AppCompat_Light_ActionBar = R.style.Base_Widget_AppCompat_Light_ActionBar;
		public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
		public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;
		public static final int Base_Widget_AppCompat_Light_PopupMenu = R.style.Base_Widget_AppCompat_Light_PopupMenu;
		public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
		public static final int Base_Widget_AppCompat_ListPopupWindow = R.style.Base_Widget_AppCompat_ListPopupWindow;
		public static final int Base_Widget_AppCompat_ListView = R.style.Base_Widget_AppCompat_ListView;
		public static final int Base_Widget_AppCompat_ListView_DropDown = R.style.Base_Widget_AppCompat_ListView_DropDown;
		public static final int Base_Widget_AppCompat_ListView_Menu = R.style.Base_Widget_AppCompat_ListView_Menu;
		public static final int Base_Widget_AppCompat_PopupMenu = R.style.Base_Widget_AppCompat_PopupMenu;
		public static final int Base_Widget_AppCompat_PopupMenu_Overflow = R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
		public static final int Base_Widget_AppCompat_PopupWindow = R.style.Base_Widget_AppCompat_PopupWindow;
		public static final int Base_Widget_AppCompat_ProgressBar = R.style.Base_Widget_AppCompat_ProgressBar;
		public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
		public static final int Base_Widget_AppCompat_RatingBar = R.style.Base_Widget_AppCompat_RatingBar;
		public static final int Base_Widget_AppCompat_SearchView = R.style.Base_Widget_AppCompat_SearchView;
		public static final int Base_Widget_AppCompat_SearchView_ActionBar = R.style.Base_Widget_AppCompat_SearchView_ActionBar;
		public static final int Base_Widget_AppCompat_Spinner = R.style.Base_Widget_AppCompat_Spinner;
		public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = R.style.Base_Widget_AppCompat_Spinner_DropDown_ActionBar;
		public static final int Base_Widget_AppCompat_Spinner_Underlined = R.style.Base_Widget_AppCompat_Spinner_Underlined;
		public static final int Base_Widget_AppCompat_TextView_SpinnerItem = R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
		public static final int Base_Widget_AppCompat_Toolbar = R.style.Base_Widget_AppCompat_Toolbar;
		public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
		/**
		 * The Platform_ entries include V11 and V14 forms of AppCompat and AppCompat_Light as
		 * separate fields.
		 */
		public static final int Platform_AppCompat = R.style.Platform_AppCompat;
		public static final int Platform_AppCompat_Light = R.style.Platform_AppCompat_Light;
		public static final int Platform_ThemeOverlay_AppCompat_Dark = R.style.Platform_ThemeOverlay_AppCompat_Dark;
		public static final int Platform_ThemeOverlay_AppCompat_Light = R.style.Platform_ThemeOverlay_AppCompat_Light;
		public static final int Platform_V11_AppCompat = R.style.Platform_V11_AppCompat;
		public static final int Platform_V11_AppCompat_Light = R.style.Platform_V11_AppCompat_Light;
		public static final int Platform_V14_AppCompat = R.style.Platform_V14_AppCompat;
		public static final int Platform_V14_AppCompat_Light = R.style.Platform_V14_AppCompat_Light;
		/**
		 * The RtlOverlay_ entries are read like all others; this file does nothing to pick between
		 * them and the non-RtlOverlay names.
		 */
		public static final int RtlOverlay_DialogWindowTitle_AppCompat = R.style.RtlOverlay_DialogWindowTitle_AppCompat;
		public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
		public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = R.style.RtlOverlay_Widget_AppCompat_ActionButton_Overflow;
		public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
		public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
		public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
		public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
		public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = R.style.RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation;
		/**
		 * The TextAppearance_AppCompat_ block runs alphabetically but omits Medium, which is
		 * declared in the early group near the top of Style.
		 */
		public static final int TextAppearance_AppCompat = R.style.TextAppearance_AppCompat;
		public static final int TextAppearance_AppCompat_Body1 = R.style.TextAppearance_AppCompat_Body1;
		public static final int TextAppearance_AppCompat_Body2 = R.style.TextAppearance_AppCompat_Body2;
		public static final int TextAppearance_AppCompat_Button = R.style.TextAppearance_AppCompat_Button;
		public static final int TextAppearance_AppCompat_Caption = R.style.TextAppearance_AppCompat_Caption;
		public static final int TextAppearance_AppCompat_Display1 = R.style.TextAppearance_AppCompat_Display1;
		public static final int TextAppearance_AppCompat_Display2 = R.style.TextAppearance_AppCompat_Display2;
		public static final int TextAppearance_AppCompat_Display3 = R.style.TextAppearance_AppCompat_Display3;
		public static final int TextAppearance_AppCompat_Display4 = R.style.TextAppearance_AppCompat_Display4;
		public static final int TextAppearance_AppCompat_Headline = R.style.TextAppearance_AppCompat_Headline;
		public static final int TextAppearance_AppCompat_Inverse = R.style.TextAppearance_AppCompat_Inverse;
		public static final int TextAppearance_AppCompat_Large = R.style.TextAppearance_AppCompat_Large;
		public static final int TextAppearance_AppCompat_Large_Inverse = R.style.TextAppearance_AppCompat_Large_Inverse;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Title = R.style.TextAppearance_AppCompat_Light_SearchResult_Title;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
		public static final int TextAppearance_AppCompat_Medium_Inverse = R.style.TextAppearance_AppCompat_Medium_Inverse;
		public static final int TextAppearance_AppCompat_Menu = R.style.TextAppearance_AppCompat_Menu;
		public static final int TextAppearance_AppCompat_SearchResult_Subtitle = R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
		public static final int TextAppearance_AppCompat_SearchResult_Title = R.style.TextAppearance_AppCompat_SearchResult_Title;
		public static final int TextAppearance_AppCompat_Small = R.style.TextAppearance_AppCompat_Small;
		public static final int TextAppearance_AppCompat_Small_Inverse = R.style.TextAppearance_AppCompat_Small_Inverse;
		public static final int TextAppearance_AppCompat_Subhead = R.style.TextAppearance_AppCompat_Subhead;
		public static final int TextAppearance_AppCompat_Subhead_Inverse = R.style.TextAppearance_AppCompat_Subhead_Inverse;
		public static final int TextAppearance_AppCompat_Title = R.style.TextAppearance_AppCompat_Title;
		public static final int TextAppearance_AppCompat_Title_Inverse = R.style.TextAppearance_AppCompat_Title_Inverse;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
		public static final int TextAppearance_AppCompat_Widget_DropDownItem = R.style.TextAppearance_AppCompat_Widget_DropDownItem;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;
		public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
		/**
		 * The TextAppearance_Design_ entries cover CollapsingToolbar_Expanded, Error, Hint and two
		 * Snackbar styles. TextAppearance_Design_Tab is declared earlier.
		 */
		public static final int TextAppearance_Design_CollapsingToolbar_Expanded = R.style.TextAppearance_Design_CollapsingToolbar_Expanded;
		public static final int TextAppearance_Design_Error = R.style.TextAppearance_Design_Error;
		public static final int TextAppearance_Design_Hint = R.style.TextAppearance_Design_Hint;
		public static final int TextAppearance_Design_Snackbar_Action = R.style.TextAppearance_Design_Snackbar_Action;
		public static final int TextAppearance_Design_Snackbar_Message = R.style.TextAppearance_Design_Snackbar_Message;
		/**
		 * The five TextAppearance_StatusBar_EventContent_ entries are the base plus Info, Line2,
		 * Time and Title.
		 */
		public static final int TextAppearance_StatusBar_EventContent = R.style.TextAppearance_StatusBar_EventContent;
		public static final int TextAppearance_StatusBar_EventContent_Info = R.style.TextAppearance_StatusBar_EventContent_Info;
		public static final int TextAppearance_StatusBar_EventContent_Line2 = R.style.TextAppearance_StatusBar_EventContent_Line2;
		public static final int TextAppearance_StatusBar_EventContent_Time = R.style.TextAppearance_StatusBar_EventContent_Time;
		public static final int TextAppearance_StatusBar_EventContent_Title = R.style.TextAppearance_StatusBar_EventContent_Title;
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
		public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
		/**
		 * The ThemeOverlay_AppCompat_ entries mirror the Base_ThemeOverlay_AppCompat_ ones above,
		 * name for name, as separate fields.
		 */
		public static final int ThemeOverlay_AppCompat = R.style.ThemeOverlay_AppCompat;
		public static final int ThemeOverlay_AppCompat_ActionBar = R.style.ThemeOverlay_AppCompat_ActionBar;
		public static final int ThemeOverlay_AppCompat_Dark = R.style.ThemeOverlay_AppCompat_Dark;
		public static final int ThemeOverlay_AppCompat_Dark_ActionBar = R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
		public static final int ThemeOverlay_AppCompat_Light = R.style.ThemeOverlay_AppCompat_Light;
		/**
		 * These Theme_AppCompat_ dialog entries continue the themes declared near the top of
		 * Style. Theme_AppCompat_Dialog itself is only in that early group.
		 */
		public static final int Theme_AppCompat_DialogWhenLarge = R.style.Theme_AppCompat_DialogWhenLarge;
		public static final int Theme_AppCompat_Dialog_Alert = R.style.Theme_AppCompat_Dialog_Alert;
		public static final int Theme_AppCompat_Dialog_MinWidth = R.style.Theme_AppCompat_Dialog_MinWidth;
		public static final int Theme_AppCompat_Light_Dialog = R.style.Theme_AppCompat_Light_Dialog;
		public static final int Theme_AppCompat_Light_DialogWhenLarge = R.style.Theme_AppCompat_Light_DialogWhenLarge;
		public static final int Theme_AppCompat_Light_Dialog_Alert = R.style.Theme_AppCompat_Light_Dialog_Alert;
		public static final int Theme_AppCompat_Light_Dialog_MinWidth = R.style.Theme_AppCompat_Light_Dialog_MinWidth;
		public static final int Theme_AppCompat_NoActionBar = R.style.Theme_AppCompat_NoActionBar;
		/**
		 * The Widget_AppCompat_ block runs to Widget_AppCompat_Toolbar_Button_Navigation.
		 * Widget_AppCompat_ButtonBar is declared earlier, so it is absent here.
		 */
		public static final int Widget_AppCompat_ActionBar = R.style.Widget_AppCompat_ActionBar;
		public static final int Widget_AppCompat_ActionBar_Solid = R.style.Widget_AppCompat_ActionBar_Solid;
		public static final int Widget_AppCompat_ActionBar_TabBar = R.style.Widget_AppCompat_ActionBar_TabBar;
		public static final int Widget_AppCompat_ActionBar_TabText = R.style.Widget_AppCompat_ActionBar_TabText;
		public static final int Widget_AppCompat_ActionBar_TabView = R.style.Widget_AppCompat_ActionBar_TabView;
		public static final int Widget_AppCompat_ActionButton = R.style.Widget_AppCompat_ActionButton;
		public static final int Widget_AppCompat_ActionButton_CloseMode = R.style.Widget_AppCompat_ActionButton_CloseMode;
		public static final int Widget_AppCompat_ActionButton_Overflow = R.style.Widget_AppCompat_ActionButton_Overflow;
		public static final int Widget_AppCompat_ActionMode = R.style.Widget_AppCompat_ActionMode;
		public static final int Widget_AppCompat_ActivityChooserView = R.style.Widget_AppCompat_ActivityChooserView;
		public static final int Widget_AppCompat_AutoCompleteTextView = R.style.Widget_AppCompat_AutoCompleteTextView;
		public static final int Widget_AppCompat_Button = R.style.Widget_AppCompat_Button;
		public static final int Widget_AppCompat_ButtonBar_AlertDialog = R.style.Widget_AppCompat_ButtonBar_AlertDialog;
		public static final int Widget_AppCompat_Button_Borderless = R.style.Widget_AppCompat_Button_Borderless;
		public static final int Widget_AppCompat_Button_Borderless_Colored = R.style.Widget_AppCompat_Button_Borderless_Colored;
		public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
		public static final int Widget_AppCompat_Button_Small = R.style.Widget_AppCompat_Button_Small;
		public static final int Widget_AppCompat_CompoundButton_CheckBox = R.style.Widget_AppCompat_CompoundButton_CheckBox;
		public static final int Widget_AppCompat_CompoundButton_RadioButton = R.style.Widget_AppCompat_CompoundButton_RadioButton;
		public static final int Widget_AppCompat_CompoundButton_Switch = R.style.Widget_AppCompat_CompoundButton_Switch;
		public static final int Widget_AppCompat_DrawerArrowToggle = R.style.Widget_AppCompat_DrawerArrowToggle;
		public static final int Widget_AppCompat_DropDownItem_Spinner = R.style.Widget_AppCompat_DropDownItem_Spinner;
		public static final int Widget_AppCompat_EditText = R.style.Widget_AppCompat_EditText;
		public static final int Widget_AppCompat_Light_ActionBar = R.style.Widget_AppCompat_Light_ActionBar;
		public static final int Widget_AppCompat_Light_ActionBar_Solid = R.style.Widget_AppCompat_Light_ActionBar_Solid;
		public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar = R.style.Widget_AppCompat_Light_ActionBar_TabBar;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
		public static final int Widget_AppCompat_Light_ActionBar_TabText = R.style.Widget_AppCompat_Light_ActionBar_TabText;
		public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
		public static final int Widget_AppCompat_Light_ActionBar_TabView = R.style.Widget_AppCompat_Light_ActionBar_TabView;
		public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
		public static final int Widget_AppCompat_Light_ActionButton = R.style.Widget_AppCompat_Light_ActionButton;
		public static final int Widget_AppCompat_Light_ActionButton_CloseMode = R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
		public static final int Widget_AppCompat_Light_ActionButton_Overflow = R.style.Widget_AppCompat_Light_ActionButton_Overflow;
		public static final int Widget_AppCompat_Light_ActionMode_Inverse = R.style.Widget_AppCompat_Light_ActionMode_Inverse;
		public static final int Widget_AppCompat_Light_ActivityChooserView = R.style.Widget_AppCompat_Light_ActivityChooserView;
		public static final int Widget_AppCompat_Light_AutoCompleteTextView = R.style.Widget_AppCompat_Light_AutoCompleteTextView;
		public static final int Widget_AppCompat_Light_DropDownItem_Spinner = R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
		public static final int Widget_AppCompat_Light_ListPopupWindow = R.style.Widget_AppCompat_Light_ListPopupWindow;
		public static final int Widget_AppCompat_Light_ListView_DropDown = R.style.Widget_AppCompat_Light_ListView_DropDown;
		public static final int Widget_AppCompat_Light_PopupMenu = R.style.Widget_AppCompat_Light_PopupMenu;
		public static final int Widget_AppCompat_Light_PopupMenu_Overflow = R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
		public static final int Widget_AppCompat_Light_SearchView = R.style.Widget_AppCompat_Light_SearchView;
		public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
		public static final int Widget_AppCompat_ListPopupWindow = R.style.Widget_AppCompat_ListPopupWindow;
		public static final int Widget_AppCompat_ListView = R.style.Widget_AppCompat_ListView;
		public static final int Widget_AppCompat_ListView_DropDown = R.style.Widget_AppCompat_ListView_DropDown;
		public static final int Widget_AppCompat_ListView_Menu = R.style.Widget_AppCompat_ListView_Menu;
		public static final int Widget_AppCompat_PopupMenu = R.style.Widget_AppCompat_PopupMenu;
		public static final int Widget_AppCompat_PopupMenu_Overflow = R.style.Widget_AppCompat_PopupMenu_Overflow;
		public static final int Widget_AppCompat_PopupWindow = R.style.Widget_AppCompat_PopupWindow;
		public static final int Widget_AppCompat_ProgressBar = R.style.Widget_AppCompat_ProgressBar;
		public static final int Widget_AppCompat_ProgressBar_Horizontal = R.style.Widget_AppCompat_ProgressBar_Horizontal;
		public static final int Widget_AppCompat_RatingBar = R.style.Widget_AppCompat_RatingBar;
		public static final int Widget_AppCompat_SearchView = R.style.Widget_AppCompat_SearchView;
		public static final int Widget_AppCompat_SearchView_ActionBar = R.style.Widget_AppCompat_SearchView_ActionBar;
		public static final int Widget_AppCompat_Spinner = R.style.Widget_AppCompat_Spinner;
		public static final int Widget_AppCompat_Spinner_DropDown = R.style.Widget_AppCompat_Spinner_DropDown;
		public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
		public static final int Widget_AppCompat_Spinner_Underlined = R.style.Widget_AppCompat_Spinner_Underlined;
		public static final int Widget_AppCompat_TextView_SpinnerItem = R.style.Widget_AppCompat_TextView_SpinnerItem;
		public static final int Widget_AppCompat_Toolbar = R.style.Widget_AppCompat_Toolbar;
		public static final int Widget_AppCompat_Toolbar_Button_Navigation = R.style.Widget_AppCompat_Toolbar_Button_Navigation;
		/**
		 * The Widget_Design_ run covers AppBarLayout to TextInputLayout. Widget_Design_TabLayout
		 * is declared earlier, beside its Base_ form.
		 */
		public static final int Widget_Design_AppBarLayout = R.style.Widget_Design_AppBarLayout;
		public static final int Widget_Design_CollapsingToolbar = R.style.Widget_Design_CollapsingToolbar;
		public static final int Widget_Design_CoordinatorLayout = R.style.Widget_Design_CoordinatorLayout;
		public static final int Widget_Design_FloatingActionButton = R.style.Widget_Design_FloatingActionButton;
		public static final int Widget_Design_NavigationView = R.style.Widget_Design_NavigationView;
		public static final int Widget_Design_ScrimInsetsFrameLayout = R.style.Widget_Design_ScrimInsetsFrameLayout;
		public static final int Widget_Design_Snackbar = R.style.Widget_Design_Snackbar;
		public static final int Widget_Design_TextInputLayout = R.style.Widget_Design_TextInputLayout;
		/**
		 * The Widget_TextView_ styles form a grid of thirteen sizes (Body1 to Body4, Caption,
		 * Display1 to Display4, HeadLine, Menu, SubHead, Title). Each size has a plain name plus
		 * Main1, Secondery2, Text1 to Text5 and White, which gives nine entries per size. Only
		 * Body1, Caption, HeadLine and SubHead add Secondery1, and Display1 adds two more, for 123
		 * entries in all.
		 */
		public static final int Widget_TextView_Body1 = R.style.Widget_TextView_Body1;
		public static final int Widget_TextView_Body1_Main1 = R.style.Widget_TextView_Body1_Main1;
		/**
		 * Secondery is spelled this way in R.style, so callers must use the same spelling. Body1
		 * is one of only four sizes with Secondery1.
		 */
		public static final int Widget_TextView_Body1_Secondery1 = R.style.Widget_TextView_Body1_Secondery1;
		public static final int Widget_TextView_Body1_Secondery2 = R.style.Widget_TextView_Body1_Secondery2;
		public static final int Widget_TextView_Body1_Text1 = R.style.Widget_TextView_Body1_Text1;
		public static final int Widget_TextView_Body1_Text2 = R.style.Widget_TextView_Body1_Text2;
		public static final int Widget_TextView_Body1_Text3 = R.style.Widget_TextView_Body1_Text3;
		public static final int Widget_TextView_Body1_Text4 = R.style.Widget_TextView_Body1_Text4;
		public static final int Widget_TextView_Body1_Text5 = R.style.Widget_TextView_Body1_Text5;
		public static final int Widget_TextView_Body1_White = R.style.Widget_TextView_Body1_White;
		/**
		 * Body2 has no Secondery1. Of the Secondery colours it has only Secondery2, which every
		 * size has, so a caller asking for Body2 with Secondery1 gets a compile error.
		 */
		public static final int Widget_TextView_Body2 = R.style.Widget_TextView_Body2;
		public static final int Widget_TextView_Body2_Main1 = R.style.Widget_TextView_Body2_Main1;
		public static final int Widget_TextView_Body2_Secondery2 = R.style.Widget_TextView_Body2_Secondery2;
		public static final int Widget_TextView_Body2_Text1 = R.style.Widget_TextView_Body2_Text1;
		public static final int Widget_TextView_Body2_Text2 = R.style.Widget_TextView_Body2_Text2;
		public static final int Widget_TextView_Body2_Text3 = R.style.Widget_TextView_Body2_Text3;
		public static final int Widget_TextView_Body2_Text4 = R.style.Widget_TextView_Body2_Text4;
		public static final int Widget_TextView_Body2_Text5 = R.style.Widget_TextView_Body2_Text5;
		public static final int Widget_TextView_Body2_White = R.style.Widget_TextView_Body2_White;
		/**
		 * Body3 and Body4 below follow the same nine-entry pattern as Body2.
		 */
		public static final int Widget_TextView_Body3 = R.style.Widget_TextView_Body3;
		public static final int Widget_TextView_Body3_Main1 = R.style.Widget_TextView_Body3_Main1;
		public static final int Widget_TextView_Body3_Secondery2 = R.style.Widget_TextView_Body3_Secondery2;
		public static final int Widget_TextView_Body3_Text1 = R.style.Widget_TextView_Body3_Text1;
		public static final int Widget_TextView_Body3_Text2 = R.style.Widget_TextView_Body3_Text2;
		public static final int Widget_TextView_Body3_Text3 = R.style.Widget_TextView_Body3_Text3;
		public static final int Widget_TextView_Body3_Text4 = R.style.Widget_TextView_Body3_Text4;
		public static final int Widget_TextView_Body3_Text5 = R.style.Widget_TextView_Body3_Text5;
		public static final int Widget_TextView_Body3_White = R.style.Widget_TextView_Body3_White;
		public static final int Widget_TextView_Body4 = R.style.Widget_TextView_Body4;
		public static final int Widget_TextView_Body4_Main1 = R.style.Widget_TextView_Body4_Main1;
		public static final int Widget_TextView_Body4_Secondery2 = R.style.Widget_TextView_Body4_Secondery2;
		public static final int Widget_TextView_Body4_Text1 = R.style.Widget_TextView_Body4_Text1;
		public static final int Widget_TextView_Body4_Text2 = R.style.Widget_TextView_Body4_Text2;
		public static final int Widget_TextView_Body4_Text3 = R.style.Widget_TextView_Body4_Text3;
		public static final int Widget_TextView_Body4_Text4 = R.style.Widget_TextView_Body4_Text4;
		public static final int Widget_TextView_Body4_Text5 = R.style.Widget_TextView_Body4_Text5;
		public static final int Widget_TextView_Body4_White = R.style.Widget_TextView_Body4_White;
		/**
		 * Caption is one of the four sizes with Secondery1, so Widget_TextView_Caption_Secondery1
		 * resolves while Widget_TextView_Title_Secondery1 does not.
		 */
		public static final int Widget_TextView_Caption = R.style.Widget_TextView_Caption;
		public static final int Widget_TextView_Caption_Main1 = R.style.Widget_TextView_Caption_Main1;
		public static final int Widget_TextView_Caption_Secondery1 = R.style.Widget_TextView_Caption_Secondery1;
		public static final int Widget_TextView_Caption_Secondery2 = R.style.Widget_TextView_Caption_Secondery2;
		public static final int Widget_TextView_Caption_Text1 = R.style.Widget_TextView_Caption_Text1;
		public static final int Widget_TextView_Caption_Text2 = R.style.Widget_TextView_Caption_Text2;
		public static final int Widget_TextView_Caption_Text3 = R.style.Widget_TextView_Caption_Text3;
		public static final int Widget_TextView_Caption_Text4 = R.style.Widget_TextView_Caption_Text4;
		public static final int Widget_TextView_Caption_Text5 = R.style.Widget_TextView_Caption_Text5;
		public static final int Widget_TextView_Caption_White = R.style.Widget_TextView_Caption_White;
		/**
		 * Display1 has the nine common entries plus Text1_title and Text3_body. No other size
		 * declares a suffix after its colour.
		 */
		public static final int Widget_TextView_Display1 = R.style.Widget_TextView_Display1;
		public static final int Widget_TextView_Display1_Main1 = R.style.Widget_TextView_Display1_Main1;
		public static final int Widget_TextView_Display1_Secondery2 = R.style.Widget_TextView_Display1_Secondery2;
		public static final int Widget_TextView_Display1_Text1 = R.style.Widget_TextView_Display1_Text1;
		/**
		 * Text1_title extends Text1 by name only; this file records no link between
		 * Widget_TextView_Display1_Text1 and Widget_TextView_Display1_Text1_title.
		 */
		public static final int Widget_TextView_Display1_Text1_title = R.style.Widget_TextView_Display1_Text1_title;
		public static final int Widget_TextView_Display1_Text2 = R.style.Widget_TextView_Display1_Text2;
		public static final int Widget_TextView_Display1_Text3 = R.style.Widget_TextView_Display1_Text3;
		/**
		 * Text3_body is the second Display1-only extra, again a separate field from
		 * Widget_TextView_Display1_Text3.
		 */
		public static final int Widget_TextView_Display1_Text3_body = R.style.Widget_TextView_Display1_Text3_body;
		public static final int Widget_TextView_Display1_Text4 = R.style.Widget_TextView_Display1_Text4;
		public static final int Widget_TextView_Display1_Text5 = R.style.Widget_TextView_Display1_Text5;
		public static final int Widget_TextView_Display1_White = R.style.Widget_TextView_Display1_White;
		/**
		 * Display2, Display3 and Display4 each keep to the nine common entries, without Secondery1
		 * or the Display1 extras.
		 */
		public static final int Widget_TextView_Display2 = R.style.Widget_TextView_Display2;
		public static final int Widget_TextView_Display2_Main1 = R.style.Widget_TextView_Display2_Main1;
		public static final int Widget_TextView_Display2_Secondery2 = R.style.Widget_TextView_Display2_Secondery2;
		public static final int Widget_TextView_Display2_Text1 = R.style.Widget_TextView_Display2_Text1;
		public static final int Widget_TextView_Display2_Text2 = R.style.Widget_TextView_Display2_Text2;
		public static final int Widget_TextView_Display2_Text3 = R.style.Widget_TextView_Display2_Text3;
		public static final int Widget_TextView_Display2_Text4 = R.style.Widget_TextView_Display2_Text4;
		public static final int Widget_TextView_Display2_Text5 = R.style.Widget_TextView_Display2_Text5;
		public static final int Widget_TextView_Display2_White = R.style.Widget_TextView_Display2_White;
		public static final int Widget_TextView_Display3 = R.style.Widget_TextView_Display3;
		public static final int Widget_TextView_Display3_Main1 = R.style.Widget_TextView_Display3_Main1;
		public static final int Widget_TextView_Display3_Secondery2 = R.style.Widget_TextView_Display3_Secondery2;
		public static final int Widget_TextView_Display3_Text1 = R.style.Widget_TextView_Display3_Text1;
		public static final int Widget_TextView_Display3_Text2 = R.style.Widget_TextView_Display3_Text2;
		public static final int Widget_TextView_Display3_Text3 = R.style.Widget_TextView_Display3_Text3;
		public static final int Widget_TextView_Display3_Text4 = R.style.Widget_TextView_Display3_Text4;
		public static final int Widget_TextView_Display3_Text5 = R.style.Widget_TextView_Display3_Text5;
		public static final int Widget_TextView_Display3_White = R.style.Widget_TextView_Display3_White;
		public static final int Widget_TextView_Display4 = R.style.Widget_TextView_Display4;
		public static final int Widget_TextView_Display4_Main1 = R.style.Widget_TextView_Display4_Main1;
		public static final int Widget_TextView_Display4_Secondery2 = R.style.Widget_TextView_Display4_Secondery2;
		public static final int Widget_TextView_Display4_Text1 = R.style.Widget_TextView_Display4_Text1;
		public static final int Widget_TextView_Display4_Text2 = R.style.Widget_TextView_Display4_Text2;
		public static final int Widget_TextView_Display4_Text3 = R.style.Widget_TextView_Display4_Text3;
		public static final int Widget_TextView_Display4_Text4 = R.style.Widget_TextView_Display4_Text4;
		public static final int Widget_TextView_Display4_Text5 = R.style.Widget_TextView_Display4_Text5;
		public static final int Widget_TextView_Display4_White = R.style.Widget_TextView_Display4_White;
		/**
		 * HeadLine is written with a capital L in every entry of this size, and it is one of the
		 * four sizes with Secondery1.
		 */
		public static final int Widget_TextView_HeadLine = R.style.Widget_TextView_HeadLine;
		public static final int Widget_TextView_HeadLine_Main1 = R.style.Widget_TextView_HeadLine_Main1;
		public static final int Widget_TextView_HeadLine_Secondery1 = R.style.Widget_TextView_HeadLine_Secondery1;
		public static final int Widget_TextView_HeadLine_Secondery2 = R.style.Widget_TextView_HeadLine_Secondery2;
		public static final int Widget_TextView_HeadLine_Text1 = R.style.Widget_TextView_HeadLine_Text1;
		public static final int Widget_TextView_HeadLine_Text2 = R.style.Widget_TextView_HeadLine_Text2;
		public static final int Widget_TextView_HeadLine_Text3 = R.style.Widget_TextView_HeadLine_Text3;
		public static final int Widget_TextView_HeadLine_Text4 = R.style.Widget_TextView_HeadLine_Text4;
		public static final int Widget_TextView_HeadLine_Text5 = R.style.Widget_TextView_HeadLine_Text5;
		public static final int Widget_TextView_HeadLine_White = R.style.Widget_TextView_HeadLine_White;
		/**
		 * Menu has the nine common entries and no Secondery1.
		 */
		public static final int Widget_TextView_Menu = R.style.Widget_TextView_Menu;
		public static final int Widget_TextView_Menu_Main1 = R.style.Widget_TextView_Menu_Main1;
		public static final int Widget_TextView_Menu_Secondery2 = R.style.Widget_TextView_Menu_Secondery2;
		public static final int Widget_TextView_Menu_Text1 = R.style.Widget_TextView_Menu_Text1;
		public static final int Widget_TextView_Menu_Text2 = R.style.Widget_TextView_Menu_Text2;
		public static final int Widget_TextView_Menu_Text3 = R.style.Widget_TextView_Menu_Text3;
		public static final int Widget_TextView_Menu_Text4 = R.style.Widget_TextView_Menu_Text4;
		public static final int Widget_TextView_Menu_Text5 = R.style.Widget_TextView_Menu_Text5;
		public static final int Widget_TextView_Menu_White = R.style.Widget_TextView_Menu_White;
		/**
		 * SubHead has a capital H and includes Secondery1, making it the last size with ten
		 * entries.
		 */
		public static final int Widget_TextView_SubHead = R.style.Widget_TextView_SubHead;
		public static final int Widget_TextView_SubHead_Main1 = R.style.Widget_TextView_SubHead_Main1;
		public static final int Widget_TextView_SubHead_Secondery1 = R.style.Widget_TextView_SubHead_Secondery1;
		public static final int Widget_TextView_SubHead_Secondery2 = R.style.Widget_TextView_SubHead_Secondery2;
		public static final int Widget_TextView_SubHead_Text1 = R.style.Widget_TextView_SubHead_Text1;
		public static final int Widget_TextView_SubHead_Text2 = R.style.Widget_TextView_SubHead_Text2;
		public static final int Widget_TextView_SubHead_Text3 = R.style.Widget_TextView_SubHead_Text3;
		public static final int Widget_TextView_SubHead_Text4 = R.style.Widget_TextView_SubHead_Text4;
		public static final int Widget_TextView_SubHead_Text5 = R.style.Widget_TextView_SubHead_Text5;
		public static final int Widget_TextView_SubHead_White = R.style.Widget_TextView_SubHead_White;
		/**
		 * Title closes the grid with the nine common entries. Title_Secondery1 is not declared.
		 */
		public static final int Widget_TextView_Title = R.style.Widget_TextView_Title;
		public static final int Widget_TextView_Title_Main1 = R.style.Widget_TextView_Title_Main1;
		public static final int Widget_TextView_Title_Secondery2 = R.style.Widget_TextView_Title_Secondery2;
		public static final int Widget_TextView_Title_Text1 = R.style.Widget_TextView_Title_Text1;
		public static final int Widget_TextView_Title_Text2 = R.style.Widget_TextView_Title_Text2;
		public static final int Widget_TextView_Title_Text3 = R.style.Widget_TextView_Title_Text3;
		public static final int Widget_TextView_Title_Text4 = R.style.Widget_TextView_Title_Text4;
		public static final int Widget_TextView_Title_Text5 = R.style.Widget_TextView_Title_Text5;
		public static final int Widget_TextView_Title_White = R.style.Widget_TextView_Title_White;

		/**
		 * The two credcam_dialog_ styles keep the spelling commom as it stands in R.style. They
		 * share the credcam_ prefix with Id.credcam_weixin_author_parentview, but only by name.
		 */
		public static final int credcam_dialog_commom_textcolor = R.style.credcam_dialog_commom_textcolor;
		public static final int credcam_dialog_highlights_textcolor = R.style.credcam_dialog_highlights_textcolor;

	}

}
