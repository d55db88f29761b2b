/*
 * Declares int identifier constants, one per named layout element or option, so other code can
 * refer to these elements by name; the class holds nothing but these static fields.
 */
package android.support.v7.b;

/**
 * Every field is a static final int set from a constant, so the Java compiler copies its value
 * into each class that reads it, and a changed value here has no effect on such classes until they
 * are recompiled too.
 */
public final class f {
	/**
	 * Fields run in alphabetical order of name, not of value: action0 is 0x7f0a00a0 while
	 * action_bar, next in the list, is 0x7f0a0041, so no code can count on neighbouring fields
	 * holding neighbouring numbers.
	 */
	public static final int action0 = 0x7f0a00a0;
	public static final int action_bar = 0x7f0a0041;
	public static final int action_bar_activity_content = 0x7f0a0003;
	public static final int action_bar_container = 0x7f0a0040;
	public static final int action_bar_root = 0x7f0a003c;
	public static final int action_bar_spinner = 0x7f0a0002;
	public static final int action_bar_subtitle = 0x7f0a0022;
	public static final int action_bar_title = 0x7f0a0021;
	public static final int action_context_bar = 0x7f0a0042;
	/**
	 * action0, cancel_action, status_bar_latest_event_content, media_actions, action_divider,
	 * line1, time, chronometer, text2, line3, text, info and end_padder take the unbroken run
	 * 0x7f0a00a0 to 0x7f0a00ac, though alphabetical order scatters them through the list.
	 */
	public static final int action_divider = 0x7f0a00a4;
	public static final int action_menu_divider = 0x7f0a0005;
	public static final int action_menu_presenter = 0x7f0a0006;
	public static final int action_mode_bar = 0x7f0a003e;
	public static final int action_mode_bar_stub = 0x7f0a003d;
	public static final int action_mode_close_button = 0x7f0a0023;
	public static final int activity_chooser_view_content = 0x7f0a0024;
	public static final int alertTitle = 0x7f0a0030;
	/**
	 * always, collapseActionView, ifRoom, never and withText hold the consecutive values
	 * 0x7f0a0019 to 0x7f0a001d, in the same order as their names.
	 */
	public static final int always = 0x7f0a0019;
	/**
	 * beginning, end and middle likewise take 0x7f0a001e, 0x7f0a001f and 0x7f0a0020.
	 */
	public static final int beginning = 0x7f0a001e;
	public static final int buttonPanel = 0x7f0a002b;
	public static final int cancel_action = 0x7f0a00a1;
	public static final int checkbox = 0x7f0a0039;
	public static final int chronometer = 0x7f0a00a7;
	public static final int collapseActionView = 0x7f0a001a;
	public static final int contentPanel = 0x7f0a0031;
	public static final int custom = 0x7f0a0037;
	public static final int customPanel = 0x7f0a0036;
	public static final int decor_content_parent = 0x7f0a003f;
	public static final int default_activity_button = 0x7f0a0027;
	/**
	 * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo form the run
	 * 0x7f0a000d to 0x7f0a0013.
	 */
	public static final int disableHome = 0x7f0a000d;
	public static final int edit_query = 0x7f0a0043;
	public static final int end = 0x7f0a001f;
	public static final int end_padder = 0x7f0a00ac;
	public static final int expand_activities_button = 0x7f0a0025;
	public static final int expanded_menu = 0x7f0a0038;
	public static final int home = 0x7f0a0000;
	public static final int homeAsUp = 0x7f0a000e;
	public static final int icon = 0x7f0a0029;
	public static final int ifRoom = 0x7f0a001b;
	public static final int image = 0x7f0a0026;
	public static final int info = 0x7f0a00ab;
	public static final int line1 = 0x7f0a00a5;
	public static final int line3 = 0x7f0a00a9;
	public static final int listMode = 0x7f0a000a;
	public static final int list_item = 0x7f0a0028;
	public static final int media_actions = 0x7f0a00a3;
	public static final int middle = 0x7f0a0020;
	public static final int multiply = 0x7f0a0014;
	public static final int never = 0x7f0a001c;
	public static final int none = 0x7f0a000f;
	public static final int normal = 0x7f0a000b;
	public static final int parentPanel = 0x7f0a002d;
	public static final int progress_circular = 0x7f0a0007;
	public static final int progress_horizontal = 0x7f0a0008;
	public static final int radio = 0x7f0a003b;
	public static final int screen = 0x7f0a0015;
	public static final int scrollIndicatorDown = 0x7f0a0035;
	public static final int scrollIndicatorUp = 0x7f0a0032;
	public static final int scrollView = 0x7f0a0033;
	/**
	 * edit_query, the search_ fields and submit_area fill 0x7f0a0043 to 0x7f0a004e, but not in
	 * name order, e.g. search_bar is 0x7f0a0044 and search_badge 0x7f0a0045.
	 */
	public static final int search_badge = 0x7f0a0045;
	public static final int search_bar = 0x7f0a0044;
	public static final int search_button = 0x7f0a0046;
	public static final int search_close_btn = 0x7f0a004b;
	public static final int search_edit_frame = 0x7f0a0047;
	public static final int search_go_btn = 0x7f0a004d;
	public static final int search_mag_icon = 0x7f0a0048;
	public static final int search_plate = 0x7f0a0049;
	public static final int search_src_text = 0x7f0a004a;
	public static final int search_voice_btn = 0x7f0a004e;
	public static final int select_dialog_listview = 0x7f0a004f;
	public static final int shortcut = 0x7f0a003a;
	public static final int showCustom = 0x7f0a0010;
	public static final int showHome = 0x7f0a0011;
	public static final int showTitle = 0x7f0a0012;
	public static final int spacer = 0x7f0a002c;
	public static final int split_action_bar = 0x7f0a0004;
	public static final int src_atop = 0x7f0a0016;
	public static final int src_in = 0x7f0a0017;
	public static final int src_over = 0x7f0a0018;
	public static final int status_bar_latest_event_content = 0x7f0a00a2;
	public static final int submit_area = 0x7f0a004c;
	public static final int tabMode = 0x7f0a000c;
	public static final int text = 0x7f0a00aa;
	public static final int text2 = 0x7f0a00a8;
	public static final int textSpacerNoButtons = 0x7f0a0034;
	public static final int time = 0x7f0a00a6;
	public static final int title = 0x7f0a002a;
	public static final int title_template = 0x7f0a002f;
	public static final int topPanel = 0x7f0a002e;
	public static final int up = 0x7f0a0001;
	public static final int useLogo = 0x7f0a0013;
	public static final int withText = 0x7f0a001d;
	public static final int wrap_content = 0x7f0a0009;
}
