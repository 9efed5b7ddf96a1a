/*
 * Holds integer resource ids grouped by kind into nested classes (animations, attributes, colors,
 * dimensions, drawables, view ids, layouts, a menu, mipmaps, strings, styles, attribute arrays and
 * XML files), so other code can name a resource as, say, AppResources.Color2.white instead of a
 * raw number. No method is declared. Every member is a static field set by its initializer when
 * its nested class is first initialized. The only link between the groups is that the Styleable
 * arrays repeat the Attr values by literal. The fields are not final, so they are not compile-time
 * constants: readers get the value at run time, and none of them can be a switch case label.
 */
package app.resources;

/**
 * The class is final and declares only static nested classes, so it serves as a namespace and is
 * never instantiated; each id is reached as AppResources.Group.field. The same simple name can
 * occur in more than one group with an unrelated value. For example, toolbar_title is 2130904251
 * under Attr and 2131427518 under Layout, so the qualifying class, not the field name, decides
 * which id is read.
 */
public final class AppResources {

    /**
     * Animation ids; the two values are consecutive (2130772018, 2130772019) and rise in
     * declaration order, but each is an independent id and nothing here pairs them.
     */
    public static final class Anim {

        public static int slide_in_bottom = 2130772018;
        public static int slide_out_bottom = 2130772019;

    }


    /**
     * Attribute ids, rising in declaration order from 2130903111 to 2130904253. Each value is
     * repeated as a literal in exactly one Styleable array: showBack and the five toolbar_ fields
     * in AppToolbar, the other six in RangeSeekBarView. The arrays copy the numbers rather than
     * referencing these fields. Changing a value here without editing the matching array element
     * would leave an array entry that no Attr field names.
     */
    public static final class Attr {

        /**
         * Equals RangeSeekBarView[0]; Styleable.RangeSeekBarView_background = 0 is the index that
         * reads this attribute back out of that array.
         */
        public static int background = 2130903111;
        /**
         * Stored at position 1 of RangeSeekBarView, which Styleable.RangeSeekBarView_borderPadding
         * = 1 points to.
         */
        public static int borderPadding = 2130903156;
        /**
         * lineColor and lineWidth fill positions 2 and 3 of RangeSeekBarView. Their values differ
         * by three (2130903754 and 2130903757), so the ids are not a dense run and neither can be
         * computed from the other.
         */
        public static int lineColor = 2130903754;
        public static int lineWidth = 2130903757;
        /**
         * The one AppToolbar attribute without the toolbar_ prefix; its value 2130904022 is
         * element 0 of that array and is read with Styleable.AppToolbar_showBack = 0.
         */
        public static int showBack = 2130904022;
        /**
         * thumbLeft and thumbRight hold 2130904207 and 2130904209 and occupy positions 4 and 5 of
         * RangeSeekBarView, in that order.
         */
        public static int thumbLeft = 2130904207;
        public static int thumbRight = 2130904209;
        /**
         * The five toolbar_ values run consecutively from 2130904249 to 2130904253 and fill
         * positions 1 to 5 of AppToolbar in the same order. For these five only, index = value −
         * 2130904248; for example, toolbar_title_text_color 2130904252 sits at index 4. showBack
         * breaks the pattern, so it is not a general rule.
         */
        public static int toolbar_background = 2130904249;
        public static int toolbar_show_elevation = 2130904250;
        /**
         * Shares its name with Layout.toolbar_title (2131427518) but not its value. If both
         * classes' members are statically imported on demand, an unqualified use of toolbar_title
         * is ambiguous and fails to compile.
         */
        public static int toolbar_title = 2130904251;
        public static int toolbar_title_text_color = 2130904252;
        public static int toolbar_title_text_size = 2130904253;

    }


    /**
     * Color ids. The values rise in declaration order but skip numbers, for instance from
     * 2131034149 (app_alert_dialog_title_text_color) to 2131034154 (black) and from 2131034914
     * (navigation_selector) to 2131034926 (progress_first_color). An id can therefore not be found
     * by adding an offset to a neighbour; each must be read from its own field.
     */
    public static final class Color2 {

        public static int about_item_divider_color = 2131034137;
        public static int about_item_value_text_color = 2131034138;
        public static int app_alert_dialog_content_text_color = 2131034143;
        public static int app_alert_dialog_negative_background_color = 2131034144;
        public static int app_alert_dialog_negative_text_color = 2131034145;
        /**
         * app_alert_dialog_positive_background_color (2131034146) and its _red counterpart
         * (2131034147) are separate ids one apart. Nothing here chooses between them, so the
         * caller decides which one is looked up.
         */
        public static int app_alert_dialog_positive_background_color = 2131034146;
        public static int app_alert_dialog_positive_background_color_red = 2131034147;
        public static int app_alert_dialog_positive_text_color = 2131034148;
        public static int app_alert_dialog_title_text_color = 2131034149;
        /**
         * black (2131034154) and theme_black (2131034951) are distinct ids, as are white
         * (2131034959) and theme_white_background (2131034953). Swapping one of a pair for the
         * other changes which color resource is fetched, whatever the names share.
         */
        public static int black = 2131034154;
        public static int bottom_control_background_color = 2131034155;
        public static int btn_background_color_normal = 2131034162;
        public static int btn_background_color_pressed = 2131034163;
        public static int btn_file_export_background_color = 2131034164;
        /**
         * The ten date_picker_ colors take consecutive values from 2131034184 to 2131034193, in
         * the same order as their names.
         */
        public static int date_picker_current_text_color = 2131034184;
        public static int date_picker_dot_enable_color = 2131034185;
        public static int date_picker_dot_selected_color = 2131034186;
        public static int date_picker_normal_text_color = 2131034187;
        public static int date_picker_round_current = 2131034188;
        public static int date_picker_round_selected = 2131034189;
        public static int date_picker_selected_text_color = 2131034190;
        public static int date_picker_week_normal_text_color = 2131034191;
        public static int date_picker_week_quick_text_color = 2131034192;
        public static int date_picker_week_selected_text_color = 2131034193;
        public static int device_connect_fail_content_text_color = 2131034232;
        public static int device_connect_info_bottom_text_color = 2131034233;
        public static int device_connect_info_center_text_color = 2131034234;
        public static int device_connect_info_top_text_color = 2131034235;
        public static int device_model_text_color = 2131034236;
        public static int download_dialog_content_hint_text_color = 2131034241;
        public static int download_progress_normal = 2131034242;
        public static int download_progress_value = 2131034243;
        public static int file_group_name_text_color = 2131034246;
        public static int file_tab_normal_text_color = 2131034247;
        public static int file_tab_selected_text_color = 2131034248;
        public static int file_thumbnail_foreground = 2131034249;
        public static int folder_count_text_color = 2131034250;
        public static int folder_title_text_color = 2131034251;
        public static int guide_first_content_text_color = 2131034254;
        public static int guide_second_content_text_color = 2131034255;
        public static int nav_text_color_black = 2131034912;
        public static int nav_text_color_gray = 2131034913;
        public static int navigation_selector = 2131034914;
        public static int progress_first_color = 2131034926;
        public static int progress_second_color = 2131034927;
        public static int set_language_text_color = 2131034934;
        public static int setting_content_text_color = 2131034935;
        public static int setting_divider_color = 2131034936;
        public static int setting_group_background = 2131034937;
        public static int setting_input_error_text_color = 2131034938;
        public static int setting_input_hint_text_color = 2131034939;
        public static int setting_input_text_color = 2131034940;
        public static int setting_ssid_commit_hint_text_color = 2131034941;
        public static int setting_time_picker_normal_text_color = 2131034942;
        public static int setting_time_picker_selected_text_color = 2131034943;
        public static int shadow_color = 2131034944;
        public static int theme_black = 2131034951;
        public static int theme_red = 2131034952;
        public static int theme_white_background = 2131034953;
        public static int video_background = 2131034956;
        public static int video_edit_reset_text_color = 2131034957;
        public static int video_edit_timer_background = 2131034958;
        public static int white = 2131034959;

    }


    /**
     * Dimension ids. The dp_ fields are declared in character order of their names, not numeric
     * order, and their values rise by exactly one per field from 2131099792 to 2131100173. A
     * field's id therefore follows its name's sort position, not its number: dp_1 is 2131099794,
     * dp_10 is 2131099795 and dp_100 is 2131099796, while dp_2 is 2131099908. The text_size_
     * fields start again much higher, at 2131100832.
     */
    public static final class Dimen {

        /**
         * The first dp_ name in sort order, since "dp_0_1" compares lower than "dp_0_5" and
         * "dp_1", so it takes the lowest value in the run, 2131099792.
         */
        public static int dp_0_1 = 2131099792;
        public static int dp_0_5 = 2131099793;
        /**
         * dp_1, dp_10 and dp_100 to dp_109 come before dp_11 because names compare character by
         * character. As '0' is lower than '1', dp_109 (2131099806) precedes dp_11 (2131099807),
         * and so on through each hundred.
         */
        public static int dp_1 = 2131099794;
        public static int dp_10 = 2131099795;
        public static int dp_100 = 2131099796;
        public static int dp_101 = 2131099797;
        public static int dp_102 = 2131099798;
        public static int dp_103 = 2131099799;
        public static int dp_104 = 2131099800;
        /**
         * A fractional size written with an underscore. "dp_104" is a prefix of "dp_104_5", so the
         * shorter name sorts first and this one gets the next value, 2131099801, ahead of dp_105.
         */
        public static int dp_104_5 = 2131099801;
        public static int dp_105 = 2131099802;
        public static int dp_106 = 2131099803;
        public static int dp_107 = 2131099804;
        public static int dp_108 = 2131099805;
        public static int dp_109 = 2131099806;
        public static int dp_11 = 2131099807;
        public static int dp_110 = 2131099808;
        public static int dp_111 = 2131099809;
        public static int dp_112 = 2131099810;
        public static int dp_113 = 2131099811;
        public static int dp_114 = 2131099812;
        public static int dp_115 = 2131099813;
        public static int dp_116 = 2131099814;
        public static int dp_117 = 2131099815;
        public static int dp_118 = 2131099816;
        public static int dp_119 = 2131099817;
        public static int dp_12 = 2131099818;
        public static int dp_120 = 2131099819;
        public static int dp_121 = 2131099820;
        public static int dp_122 = 2131099821;
        public static int dp_123 = 2131099822;
        public static int dp_124 = 2131099823;
        public static int dp_125 = 2131099824;
        public static int dp_126 = 2131099825;
        public static int dp_127 = 2131099826;
        public static int dp_128 = 2131099827;
        public static int dp_129 = 2131099828;
        public static int dp_13 = 2131099829;
        public static int dp_130 = 2131099830;
        public static int dp_131 = 2131099831;
        public static int dp_132 = 2131099832;
        public static int dp_133 = 2131099833;
        public static int dp_134 = 2131099834;
        public static int dp_134_5 = 2131099835;
        public static int dp_135 = 2131099836;
        public static int dp_136 = 2131099837;
        public static int dp_137 = 2131099838;
        public static int dp_138 = 2131099839;
        public static int dp_139 = 2131099840;
        public static int dp_14 = 2131099841;
        public static int dp_140 = 2131099842;
        public static int dp_141 = 2131099843;
        public static int dp_142 = 2131099844;
        public static int dp_143 = 2131099845;
        public static int dp_144 = 2131099846;
        public static int dp_145 = 2131099847;
        public static int dp_146 = 2131099848;
        public static int dp_147 = 2131099849;
        public static int dp_148 = 2131099850;
        public static int dp_149 = 2131099851;
        public static int dp_15 = 2131099852;
        public static int dp_150 = 2131099853;
        public static int dp_151 = 2131099854;
        public static int dp_152 = 2131099855;
        public static int dp_153 = 2131099856;
        public static int dp_154 = 2131099857;
        public static int dp_155 = 2131099858;
        public static int dp_156 = 2131099859;
        public static int dp_157 = 2131099860;
        public static int dp_158 = 2131099861;
        public static int dp_159 = 2131099862;
        public static int dp_16 = 2131099863;
        public static int dp_160 = 2131099864;
        public static int dp_161 = 2131099865;
        public static int dp_162 = 2131099866;
        public static int dp_163 = 2131099867;
        public static int dp_164 = 2131099868;
        public static int dp_165 = 2131099869;
        public static int dp_166 = 2131099870;
        public static int dp_167 = 2131099871;
        public static int dp_168 = 2131099872;
        public static int dp_169 = 2131099873;
        public static int dp_17 = 2131099874;
        public static int dp_170 = 2131099875;
        public static int dp_171 = 2131099876;
        public static int dp_172 = 2131099877;
        public static int dp_173 = 2131099878;
        public static int dp_174 = 2131099879;
        public static int dp_175 = 2131099880;
        public static int dp_176 = 2131099881;
        public static int dp_177 = 2131099882;
        public static int dp_178 = 2131099883;
        public static int dp_179 = 2131099884;
        public static int dp_18 = 2131099885;
        public static int dp_180 = 2131099886;
        public static int dp_181 = 2131099887;
        public static int dp_182 = 2131099888;
        public static int dp_183 = 2131099889;
        public static int dp_184 = 2131099890;
        public static int dp_185 = 2131099891;
        public static int dp_186 = 2131099892;
        public static int dp_187 = 2131099893;
        public static int dp_188 = 2131099894;
        public static int dp_189 = 2131099895;
        public static int dp_19 = 2131099896;
        public static int dp_190 = 2131099897;
        public static int dp_191 = 2131099898;
        public static int dp_192 = 2131099899;
        public static int dp_193 = 2131099900;
        public static int dp_194 = 2131099901;
        public static int dp_195 = 2131099902;
        public static int dp_196 = 2131099903;
        public static int dp_197 = 2131099904;
        public static int dp_198 = 2131099905;
        public static int dp_199 = 2131099906;
        /**
         * Declared after dp_199, not next to dp_1, because '_' has a higher character code than
         * any digit. "dp_1_5" therefore sorts after every dp_1 name that continues with a digit,
         * which gives it 2131099907 against dp_1's 2131099794.
         */
        public static int dp_1_5 = 2131099907;
        /**
         * Opens the dp_2 block at 2131099908, which is 114 above dp_1. The 113 fields whose names
         * sort between them account for the gap: dp_10 through dp_19 with their three-digit and
         * fractional names, plus dp_1_5.
         */
        public static int dp_2 = 2131099908;
        public static int dp_20 = 2131099909;
        public static int dp_200 = 2131099910;
        public static int dp_201 = 2131099911;
        public static int dp_202 = 2131099912;
        public static int dp_203 = 2131099913;
        public static int dp_204 = 2131099914;
        public static int dp_205 = 2131099915;
        public static int dp_206 = 2131099916;
        public static int dp_207 = 2131099917;
        public static int dp_208 = 2131099918;
        public static int dp_209 = 2131099919;
        public static int dp_21 = 2131099920;
        public static int dp_210 = 2131099921;
        public static int dp_211 = 2131099922;
        public static int dp_212 = 2131099923;
        public static int dp_213 = 2131099924;
        public static int dp_214 = 2131099925;
        public static int dp_215 = 2131099926;
        public static int dp_216 = 2131099927;
        public static int dp_217 = 2131099928;
        public static int dp_218 = 2131099929;
        public static int dp_219 = 2131099930;
        public static int dp_22 = 2131099931;
        public static int dp_220 = 2131099932;
        public static int dp_221 = 2131099933;
        public static int dp_222 = 2131099934;
        public static int dp_223 = 2131099935;
        public static int dp_224 = 2131099936;
        public static int dp_225 = 2131099937;
        public static int dp_226 = 2131099938;
        public static int dp_227 = 2131099939;
        public static int dp_228 = 2131099940;
        public static int dp_229 = 2131099941;
        public static int dp_23 = 2131099942;
        public static int dp_230 = 2131099943;
        public static int dp_231 = 2131099944;
        public static int dp_232 = 2131099945;
        public static int dp_233 = 2131099946;
        public static int dp_234 = 2131099947;
        public static int dp_235 = 2131099948;
        public static int dp_236 = 2131099949;
        public static int dp_237 = 2131099950;
        public static int dp_238 = 2131099951;
        public static int dp_239 = 2131099952;
        public static int dp_24 = 2131099953;
        public static int dp_240 = 2131099954;
        public static int dp_241 = 2131099955;
        public static int dp_242 = 2131099956;
        public static int dp_243 = 2131099957;
        public static int dp_244 = 2131099958;
        public static int dp_245 = 2131099959;
        public static int dp_246 = 2131099960;
        public static int dp_247 = 2131099961;
        public static int dp_248 = 2131099962;
        public static int dp_249 = 2131099963;
        public static int dp_25 = 2131099964;
        public static int dp_250 = 2131099965;
        public static int dp_251 = 2131099966;
        public static int dp_252 = 2131099967;
        public static int dp_253 = 2131099968;
        public static int dp_254 = 2131099969;
        public static int dp_255 = 2131099970;
        public static int dp_256 = 2131099971;
        public static int dp_257 = 2131099972;
        public static int dp_258 = 2131099973;
        public static int dp_259 = 2131099974;
        public static int dp_26 = 2131099975;
        public static int dp_260 = 2131099976;
        public static int dp_261 = 2131099977;
        public static int dp_262 = 2131099978;
        public static int dp_263 = 2131099979;
        public static int dp_264 = 2131099980;
        public static int dp_265 = 2131099981;
        public static int dp_266 = 2131099982;
        public static int dp_267 = 2131099983;
        public static int dp_268 = 2131099984;
        public static int dp_269 = 2131099985;
        public static int dp_27 = 2131099986;
        public static int dp_270 = 2131099987;
        public static int dp_271 = 2131099988;
        public static int dp_272 = 2131099989;
        public static int dp_273 = 2131099990;
        public static int dp_274 = 2131099991;
        public static int dp_275 = 2131099992;
        public static int dp_276 = 2131099993;
        public static int dp_277 = 2131099994;
        public static int dp_278 = 2131099995;
        public static int dp_279 = 2131099996;
        public static int dp_28 = 2131099997;
        public static int dp_280 = 2131099998;
        public static int dp_281 = 2131099999;
        public static int dp_282 = 2131100000;
        public static int dp_283 = 2131100001;
        public static int dp_284 = 2131100002;
        public static int dp_285 = 2131100003;
        public static int dp_286 = 2131100004;
        public static int dp_287 = 2131100005;
        public static int dp_289 = 2131100006;
        public static int dp_29 = 2131100007;
        public static int dp_290 = 2131100008;
        public static int dp_291 = 2131100009;
        public static int dp_292 = 2131100010;
        public static int dp_293 = 2131100011;
        public static int dp_294 = 2131100012;
        public static int dp_295 = 2131100013;
        public static int dp_296 = 2131100014;
        public static int dp_297 = 2131100015;
        public static int dp_298 = 2131100016;
        public static int dp_299 = 2131100017;
        /**
         * Follows dp_299 for the same reason dp_1_5 follows dp_199: '_' sorts after every digit.
         */
        public static int dp_2_5 = 2131100018;
        public static int dp_3 = 2131100019;
        public static int dp_30 = 2131100020;
        public static int dp_300 = 2131100021;
        public static int dp_301 = 2131100022;
        public static int dp_302 = 2131100023;
        public static int dp_303 = 2131100024;
        public static int dp_304 = 2131100025;
        public static int dp_305 = 2131100026;
        public static int dp_306 = 2131100027;
        public static int dp_307 = 2131100028;
        public static int dp_308 = 2131100029;
        public static int dp_309 = 2131100030;
        public static int dp_31 = 2131100031;
        public static int dp_310 = 2131100032;
        public static int dp_311 = 2131100033;
        public static int dp_312 = 2131100034;
        public static int dp_313 = 2131100035;
        public static int dp_314 = 2131100036;
        public static int dp_315 = 2131100037;
        public static int dp_316 = 2131100038;
        public static int dp_317 = 2131100039;
        public static int dp_318 = 2131100040;
        public static int dp_319 = 2131100041;
        public static int dp_32 = 2131100042;
        public static int dp_320 = 2131100043;
        public static int dp_321 = 2131100044;
        public static int dp_322 = 2131100045;
        public static int dp_323 = 2131100046;
        public static int dp_324 = 2131100047;
        public static int dp_325 = 2131100048;
        public static int dp_326 = 2131100049;
        public static int dp_327 = 2131100050;
        public static int dp_328 = 2131100051;
        public static int dp_329 = 2131100052;
        public static int dp_33 = 2131100053;
        public static int dp_330 = 2131100054;
        public static int dp_331 = 2131100055;
        public static int dp_332 = 2131100056;
        public static int dp_333 = 2131100057;
        public static int dp_334 = 2131100058;
        public static int dp_335 = 2131100059;
        public static int dp_336 = 2131100060;
        public static int dp_337 = 2131100061;
        public static int dp_338 = 2131100062;
        public static int dp_339 = 2131100063;
        public static int dp_34 = 2131100064;
        public static int dp_340 = 2131100065;
        public static int dp_341 = 2131100066;
        public static int dp_342 = 2131100067;
        public static int dp_343 = 2131100068;
        public static int dp_344 = 2131100069;
        public static int dp_345 = 2131100070;
        public static int dp_346 = 2131100071;
        public static int dp_347 = 2131100072;
        public static int dp_348 = 2131100073;
        public static int dp_349 = 2131100074;
        public static int dp_35 = 2131100075;
        public static int dp_350 = 2131100076;
        public static int dp_351 = 2131100077;
        public static int dp_352 = 2131100078;
        public static int dp_353 = 2131100079;
        public static int dp_354 = 2131100080;
        public static int dp_355 = 2131100081;
        public static int dp_356 = 2131100082;
        public static int dp_357 = 2131100083;
        public static int dp_358 = 2131100084;
        public static int dp_359 = 2131100085;
        public static int dp_36 = 2131100086;
        public static int dp_360 = 2131100087;
        /**
         * Above dp_360 the names step by five or more (dp_365, dp_370 and so on). Each one sorts
         * among the two-digit names by its leading characters, so dp_365 (2131100088) lands
         * between dp_360 and dp_37.
         */
        public static int dp_365 = 2131100088;
        public static int dp_37 = 2131100089;
        public static int dp_370 = 2131100090;
        public static int dp_375 = 2131100091;
        public static int dp_38 = 2131100092;
        public static int dp_380 = 2131100093;
        public static int dp_385 = 2131100094;
        public static int dp_39 = 2131100095;
        public static int dp_390 = 2131100096;
        public static int dp_395 = 2131100097;
        public static int dp_4 = 2131100098;
        public static int dp_40 = 2131100099;
        public static int dp_400 = 2131100100;
        public static int dp_41 = 2131100101;
        public static int dp_410 = 2131100102;
        public static int dp_42 = 2131100103;
        /**
         * Among the 400s only dp_400, dp_410, dp_422 and dp_472 are declared. Each sits after the
         * matching two-digit name, so dp_422 (2131100104) follows dp_42 (2131100103).
         */
        public static int dp_422 = 2131100104;
        public static int dp_43 = 2131100105;
        public static int dp_44 = 2131100106;
        public static int dp_45 = 2131100107;
        public static int dp_46 = 2131100108;
        public static int dp_47 = 2131100109;
        public static int dp_472 = 2131100110;
        public static int dp_48 = 2131100111;
        public static int dp_49 = 2131100112;
        /**
         * dp_4_5 follows dp_49, and dp_7_5 likewise follows dp_79, both placed after the
         * digit-continued names because '_' sorts above digits.
         */
        public static int dp_4_5 = 2131100113;
        public static int dp_5 = 2131100114;
        public static int dp_50 = 2131100115;
        public static int dp_500 = 2131100116;
        public static int dp_51 = 2131100117;
        public static int dp_52 = 2131100118;
        public static int dp_53 = 2131100119;
        public static int dp_54 = 2131100120;
        public static int dp_55 = 2131100121;
        public static int dp_56 = 2131100122;
        public static int dp_57 = 2131100123;
        public static int dp_58 = 2131100124;
        public static int dp_59 = 2131100125;
        public static int dp_6 = 2131100126;
        public static int dp_60 = 2131100127;
        public static int dp_600 = 2131100128;
        public static int dp_61 = 2131100129;
        public static int dp_62 = 2131100130;
        public static int dp_63 = 2131100131;
        public static int dp_64 = 2131100132;
        public static int dp_640 = 2131100133;
        public static int dp_65 = 2131100134;
        public static int dp_66 = 2131100135;
        public static int dp_67 = 2131100136;
        public static int dp_68 = 2131100137;
        public static int dp_69 = 2131100138;
        public static int dp_7 = 2131100139;
        public static int dp_70 = 2131100140;
        public static int dp_71 = 2131100141;
        public static int dp_72 = 2131100142;
        public static int dp_720 = 2131100143;
        public static int dp_73 = 2131100144;
        public static int dp_74 = 2131100145;
        public static int dp_75 = 2131100146;
        public static int dp_76 = 2131100147;
        public static int dp_77 = 2131100148;
        public static int dp_78 = 2131100149;
        public static int dp_79 = 2131100150;
        public static int dp_7_5 = 2131100151;
        public static int dp_8 = 2131100152;
        public static int dp_80 = 2131100153;
        public static int dp_81 = 2131100154;
        public static int dp_82 = 2131100155;
        public static int dp_83 = 2131100156;
        public static int dp_84 = 2131100157;
        public static int dp_85 = 2131100158;
        public static int dp_86 = 2131100159;
        public static int dp_87 = 2131100160;
        public static int dp_88 = 2131100161;
        public static int dp_89 = 2131100162;
        public static int dp_9 = 2131100163;
        public static int dp_90 = 2131100164;
        public static int dp_91 = 2131100165;
        public static int dp_92 = 2131100166;
        public static int dp_93 = 2131100167;
        public static int dp_94 = 2131100168;
        public static int dp_95 = 2131100169;
        public static int dp_96 = 2131100170;
        public static int dp_97 = 2131100171;
        public static int dp_98 = 2131100172;
        /**
         * The last dp_ field, with the top value of the run, 2131100173, because "dp_99" sorts
         * after every other dp_ name.
         */
        public static int dp_99 = 2131100173;
        /**
         * The text_size_ ids start at 2131100832, 659 above dp_99, and rise by one through
         * text_size_18sp (2131100840). Every size from 10 to 18 has two digits, so here sort order
         * and numeric order agree, unlike the dp_ names.
         */
        public static int text_size_10sp = 2131100832;
        public static int text_size_11sp = 2131100833;
        public static int text_size_12sp = 2131100834;
        public static int text_size_13sp = 2131100835;
        public static int text_size_14sp = 2131100836;
        public static int text_size_15sp = 2131100837;
        public static int text_size_16sp = 2131100838;
        public static int text_size_17sp = 2131100839;
        public static int text_size_18sp = 2131100840;

    }


    /**
     * Drawable ids. Several names come as a normal/selected/selector triple with consecutive
     * values, for example nav_about_normal, nav_about_selected and nav_about_selector at
     * 2131165538 to 2131165540. Each is its own id and nothing in this class maps one state's id
     * to another's.
     */
    public static final class Drawable2 {

        public static int about_divider = 2131165303;
        public static int app_alert_dialog_background = 2131165304;
        public static int app_alert_dialog_negative_btn_gray_background = 2131165305;
        public static int app_alert_dialog_positive_btn_light_red_background = 2131165306;
        public static int app_alert_dialog_positive_btn_red_background = 2131165307;
        public static int app_contact_qr_code = 2131165308;
        public static int bottom_control_background = 2131165311;
        public static int btn_add_new_device_normal = 2131165312;
        public static int btn_add_new_device_pressed = 2131165313;
        public static int btn_audio_disable = 2131165314;
        public static int btn_audio_enable = 2131165315;
        /**
         * btn_audio_disable, btn_audio_enable and this selector take consecutive values from
         * 2131165314 to 2131165316. The same three-way split recurs for btn_record_ at 2131165352
         * to 2131165354.
         */
        public static int btn_audio_selector = 2131165316;
        public static int btn_change_video_source_norma = 2131165317;
        public static int btn_calverel_add = 2131165322;
        public static int btn_calverel_setting_normal = 2131165323;
        /**
         * Shares its name with Id.btn_file_delete (2131230848) but holds 2131165324. The same
         * holds for btn_file_download, btn_file_share and btn_file_sync, whose Id counterparts are
         * view ids, not drawables.
         */
        public static int btn_file_delete = 2131165324;
        public static int btn_file_download = 2131165325;
        public static int btn_file_edit_exit = 2131165326;
        public static int btn_file_edit_normal = 2131165327;
        public static int btn_file_edit_select_all = 2131165328;
        public static int btn_file_edit_select_none = 2131165329;
        public static int btn_file_export = 2131165330;
        public static int btn_file_normal = 2131165331;
        public static int btn_file_share = 2131165332;
        public static int btn_file_sync = 2131165333;
        public static int btn_full_screen = 2131165334;
        public static int btn_full_screen_exit = 2131165335;
        public static int btn_guides_normal = 2131165336;
        public static int btn_loading_close = 2131165337;
        public static int btn_password_selector = 2131165338;
        public static int btn_player_change_land = 2131165339;
        public static int btn_player_change_portrait = 2131165340;
        public static int btn_player_crop = 2131165341;
        public static int btn_player_fullscreen = 2131165342;
        public static int btn_player_fullscreen_exit = 2131165343;
        public static int btn_player_pause_land = 2131165344;
        public static int btn_player_pause_portrait = 2131165345;
        public static int btn_player_start_land = 2131165346;
        public static int btn_player_start_portrait = 2131165347;
        public static int btn_record_disable = 2131165352;
        public static int btn_record_enable = 2131165353;
        public static int btn_record_selector = 2131165354;
        public static int btn_setting_input_background = 2131165355;
        public static int btn_setting_selector = 2131165356;
        /**
         * btn_setting_switch_off (2131165357) and btn_setting_switch_on (2131165358) are separate
         * ids, and setting_switch (2131165568) is a third, unrelated value.
         */
        public static int btn_setting_switch_off = 2131165357;
        public static int btn_setting_switch_on = 2131165358;
        public static int btn_take_picture_normal = 2131165359;
        public static int btn_time_picker_left = 2131165360;
        public static int btn_time_picker_right = 2131165361;
        /**
         * Same name as Id.btn_video_edit_frame (2131230867), and likewise for the mirror,
         * resolution and sound_switch buttons. The Drawable2 values run from 2131165362 upward and
         * are not interchangeable with the view ids.
         */
        public static int btn_video_edit_frame = 2131165362;
        public static int btn_video_edit_mirror = 2131165363;
        public static int btn_video_edit_range_seek_left = 2131165364;
        public static int btn_video_edit_range_seek_right = 2131165365;
        public static int btn_video_edit_reset = 2131165366;
        public static int btn_video_edit_resolution = 2131165367;
        /**
         * btn_video_edit_sound_off, _sound_on and _sound_switch are consecutive, 2131165368 to
         * 2131165370, following the same off/on/switch pattern as the audio and record groups.
         */
        public static int btn_video_edit_sound_off = 2131165368;
        public static int btn_video_edit_sound_on = 2131165369;
        public static int btn_video_edit_sound_switch = 2131165370;
        public static int date_picker_current_background = 2131165392;
        public static int date_picker_dot_enable = 2131165393;
        public static int date_picker_dot_selected = 2131165394;
        /**
         * Four rounded-selection drawables (left, middle, right, single) with consecutive ids
         * 2131165395 to 2131165398. Each is a distinct resource, and nothing here picks one by a
         * cell's position.
         */
        public static int date_picker_left_round_selected = 2131165395;
        public static int date_picker_middle_round_selected = 2131165396;
        public static int date_picker_right_round_selected = 2131165397;
        public static int date_picker_single_round_selected = 2131165398;
        public static int date_quick_fast_selector = 2131165399;
        public static int device_model_item_background = 2131165405;
        public static int dialog_background = 2131165406;
        public static int dialog_checkbox_selector = 2131165407;
        public static int dialog_no_reminders = 2131165408;
        public static int dialog_yes_reminders = 2131165409;
        public static int download_progress_bar = 2131165410;
        public static int file_edit_group_selector = 2131165411;
        public static int file_edit_selector = 2131165412;
        public static int file_place_holder = 2131165413;
        public static int folder_list_divider = 2131165414;
        public static int grid_divider = 2131165421;
        public static int ic_app = 2131165422;
        public static int ic_app_logo_red = 2131165423;
        public static int ic_arrow_down = 2131165425;
        public static int ic_arrow_up = 2131165426;
        public static int ic_contact_email = 2131165435;
        public static int ic_contact_facebook = 2131165436;
        public static int ic_contact_web = 2131165437;
        public static int ic_device_connect_fail = 2131165438;
        public static int ic_device_connect_none = 2131165439;
        public static int ic_device_connect_succeed = 2131165440;
        public static int ic_file_edit_group_normal = 2131165441;
        public static int ic_file_edit_normal = 2131165442;
        public static int ic_file_edit_selected = 2131165443;
        public static int ic_file_empty = 2131165444;
        /** Used by FolderManagerImpl; the value fills the gap in the id order, and res/values/public.xml gives the drawable this id. */
        public static int ic_file_image_all = 2131165445;
        public static int ic_file_tag_downloaded = 2131165446;
        public static int ic_file_tag_lock = 2131165447;
        public static int ic_file_tag_sync = 2131165448;
        /** These three as ic_file_image_all above (ids fixed for their drawables in public.xml). */
        public static int ic_file_video_all = 2131165449;
        public static int ic_file_video_lock = 2131165450;
        public static int ic_file_video_parking = 2131165451;
        /**
         * ic_language_selected (2131165453) and ic_setting_selected (2131165468) are separate ids,
         * although both names end in _selected.
         */
        public static int ic_language_selected = 2131165453;
        public static int ic_loading_progress = 2131165454;
        public static int ic_map_car = 2131165458;
        public static int ic_recording = 2131165463;
        public static int ic_setting_arrow_right = 2131165465;
        public static int ic_setting_password_hide = 2131165466;
        public static int ic_setting_password_show = 2131165467;
        public static int ic_setting_selected = 2131165468;
        public static int ic_splash_bg = 2131165469;
        public static int ic_splash_logo = 2131165470;
        public static int ic_splash_logo_rect = 2131165471;
        public static int ic_time_picker = 2131165472;
        /**
         * The black and white back icons are separate ids one apart, 2131165473 and 2131165474;
         * which one a toolbar shows is decided outside this class.
         */
        public static int ic_toolbar_back_black = 2131165473;
        public static int ic_toolbar_back_white = 2131165474;
        public static int input_text_cursor = 2131165477;
        public static int item_folder_background = 2131165478;
        public static int live_preview_tips_background = 2131165479;
        public static int nav_about_normal = 2131165538;
        public static int nav_about_selected = 2131165539;
        public static int nav_about_selector = 2131165540;
        public static int nav_device_connect_normal = 2131165541;
        public static int nav_device_connect_selected = 2131165542;
        public static int nav_device_connect_selector = 2131165543;
        public static int nav_file_normal = 2131165544;
        public static int nav_file_selected = 2131165545;
        public static int nav_file_selector = 2131165546;
        public static int range_view_background = 2131165561;
        public static int red_btn_background = 2131165562;
        /**
         * Same name as Id.reference_lines (2131231254) but a different value, 2131165563. Code
         * must qualify the name with Drawable2 or Id to get the intended one.
         */
        public static int reference_lines = 2131165563;
        public static int set_language_selector = 2131165564;
        public static int setting_divider = 2131165565;
        public static int setting_input_edit_background = 2131165566;
        public static int setting_selector = 2131165567;
        public static int setting_switch = 2131165568;
        public static int shape_circle_background = 2131165569;
        public static int shape_contact_item = 2131165570;
        public static int shape_folder_item_selector = 2131165571;
        public static int shape_folder_select_background = 2131165572;
        public static int shape_player_seek_thumb = 2131165573;
        public static int shape_snack_notify_background = 2131165574;
        public static int shape_splash_dialog_background = 2131165575;
        public static int shape_video_edit_seek_thumb = 2131165576;
        public static int video_edit_resolution_seekbar = 2131165581;
        public static int video_edit_shape_time_background = 2131165582;
        /**
         * The last drawable id, 2131165585. The video_edit_ and video_seekbar values above it skip
         * 2131165583 and 2131165584, so the count of fields here does not equal the span of
         * values.
         */
        public static int video_seekbar = 2131165585;

    }


    /**
     * View ids, rising in declaration order. Many names also exist in Drawable2 with other values;
     * for example, btn_file_delete is 2131230848 here and 2131165324 there. A view id passed where
     * a drawable id is expected therefore refers to a different resource, even though the name is
     * the same.
     */
    public static final class Id {

        public static int about_item_parent = 2131230734;
        public static int action_about = 2131230774;
        public static int action_device_connect = 2131230784;
        public static int action_file = 2131230786;
        public static int bottom_control_parent = 2131230826;
        public static int btn_about = 2131230831;
        public static int btn_add_new_device = 2131230832;
        public static int btn_album = 2131230833;
        public static int btn_back = 2131230834;
        public static int btn_cancel = 2131230835;
        public static int btn_change_camera = 2131230836;
        public static int btn_change_record_status = 2131230837;
        public static int btn_change_screen = 2131230838;
        public static int btn_connect = 2131230839;
        public static int btn_calverel_setting = 2131230840;
        public static int btn_date_picker = 2131230841;
        public static int btn_device_connect = 2131230842;
        public static int btn_dialog_close = 2131230843;
        public static int btn_edit = 2131230844;
        public static int btn_file = 2131230845;
        public static int btn_file_action = 2131230846;
        public static int btn_file_crop = 2131230847;
        public static int btn_file_delete = 2131230848;
        public static int btn_file_download = 2131230849;
        public static int btn_file_share = 2131230850;
        public static int btn_file_sync = 2131230851;
        public static int btn_guide_index = 2131230852;
        public static int btn_guides = 2131230853;
        public static int btn_internal = 2131230854;
        public static int btn_negative = 2131230855;
        public static int btn_next = 2131230856;
        /**
         * One show-toggle id per password field (old, confirm, new), with consecutive values from
         * 2131230857 to 2131230859 in name order, not in the order the fields appear to the user.
         */
        public static int btn_old_password_show = 2131230857;
        public static int btn_password_confirm_show = 2131230858;
        public static int btn_password_show = 2131230859;
        public static int btn_play_error = 2131230860;
        public static int btn_positive = 2131230861;
        public static int btn_previous = 2131230862;
        public static int btn_sdcard = 2131230863;
        public static int btn_sound_switch = 2131230864;
        public static int btn_take_picture = 2131230865;
        public static int btn_video_edit = 2131230866;
        public static int btn_video_edit_frame = 2131230867;
        public static int btn_video_edit_mirror = 2131230868;
        public static int btn_video_edit_resolution = 2131230869;
        public static int btn_video_edit_sound_switch = 2131230870;
        public static int btn_video_export = 2131230871;
        public static int calendarGrid = 2131230874;
        public static int card_view = 2131230878;
        public static int cl_right_control = 2131230892;
        public static int cl_video_container = 2131230893;
        public static int contact_email = 2131230903;
        public static int contact_facebook = 2131230904;
        public static int contact_web = 2131230905;
        public static int current = 2131230915;
        public static int datePicker = 2131230921;
        public static int dateText = 2131230922;
        public static int date_parent_content = 2131230923;
        public static int date_second_content = 2131230925;
        public static int dialog_parent = 2131230938;
        public static int dotIndicator = 2131230946;
        public static int download_progressBar = 2131230947;
        public static int et_custom_txt_content = 2131230972;
        public static int et_old_password_content = 2131230973;
        public static int et_password_content = 2131230974;
        public static int et_password_content_confirm = 2131230975;
        public static int et_plate_number_content = 2131230976;
        public static int et_ssid_content = 2131230977;
        public static int file_progressBar = 2131230982;
        public static int fl_content = 2131230993;
        public static int fl_file_control = 2131230994;
        public static int fl_folder_selector = 2131230995;
        public static int fl_full_screen_container = 2131230996;
        public static int fl_loading = 2131230997;
        public static int fl_map_content = 2131230998;
        public static int fl_video_container = 2131230999;
        public static int fl_video_thumbnail_container = 2131231000;
        public static int folder_parent_view = 2131231003;
        public static int frameLayout = 2131231006;
        public static int fullscreen = 2131231009;
        public static int guide_viewpager = 2131231020;
        public static int image_photo_view = 2131231037;
        public static int item_app_cache_manager = 2131231050;
        public static int item_app_contact_us = 2131231051;
        public static int item_app_icon = 2131231052;
        public static int item_app_icp = 2131231053;
        public static int item_app_language = 2131231054;
        public static int item_app_notify_set = 2131231055;
        public static int item_app_question = 2131231056;
        public static int item_app_user_agreement = 2131231057;
        public static int item_app_user_privacy_policy = 2131231058;
        public static int item_app_version = 2131231059;
        public static int item_parent_content = 2131231060;
        public static int item_upgrade_notify_switch = 2131231062;
        public static int iv_about_icon = 2131231063;
        public static int iv_add_new_device = 2131231064;
        public static int iv_app_icon = 2131231065;
        public static int iv_arrow_right = 2131231066;
        public static int iv_checked = 2131231067;
        public static int iv_device_connect_status = 2131231068;
        public static int iv_device_image = 2131231069;
        public static int iv_edit_selector = 2131231070;
        public static int iv_file_download_state = 2131231071;
        public static int iv_file_sync_state = 2131231072;
        public static int iv_file_tag_lock = 2131231073;
        public static int iv_file_thumbnail = 2131231074;
        public static int iv_file_type_arrow = 2131231075;
        public static int iv_folder_image = 2131231076;
        public static int iv_gif = 2131231077;
        public static int iv_parent_arrow = 2131231078;
        public static int iv_pause_cover = 2131231079;
        public static int iv_qr_code = 2131231080;
        public static int iv_record_status = 2131231081;
        public static int iv_selected_state = 2131231082;
        public static int iv_switch_state = 2131231083;
        public static int iv_thumbnail = 2131231084;
        public static int iv_upgrade_switch = 2131231085;
        public static int iv_video_thumbnail = 2131231086;
        public static int language_item_parent = 2131231090;
        /**
         * Declared in name order, so last30Days (2131231091) precedes last7Days (2131231092) and
         * last90Days (2131231093). The value order does not follow the number of days, and code
         * that lists these ranges must order them itself.
         */
        public static int last30Days = 2131231091;
        public static int last7Days = 2131231092;
        public static int last90Days = 2131231093;
        public static int layout_bottom = 2131231095;
        public static int layout_local_control = 2131231096;
        public static int layout_remote_control = 2131231097;
        public static int live_control = 2131231107;
        public static int ll_check_parent = 2131231108;
        public static int ll_toolbar = 2131231109;
        public static int ll_top_control = 2131231110;
        public static int ll_video_edit_control = 2131231111;
        public static int loading = 2131231112;
        public static int local_layout = 2131231113;
        public static int monthYearText = 2131231145;
        public static int nextMonth = 2131231187;
        public static int parent_connect_status = 2131231221;
        public static int parent_content_confirm = 2131231222;
        public static int parent_content_new = 2131231223;
        public static int parent_old_content = 2131231225;
        public static int prevMonth = 2131231236;
        public static int progress = 2131231237;
        public static int progressBar = 2131231238;
        public static int range_seek_bar = 2131231242;
        public static int recycler_about_content_list = 2131231245;
        public static int recycler_device_list = 2131231246;
        public static int recycler_file_list = 2131231247;
        public static int recycler_folder_list = 2131231248;
        public static int recycler_folder_list_manager = 2131231249;
        public static int recycler_language_list = 2131231250;
        public static int recycler_setting_list = 2131231251;
        public static int recycler_thumbnail_list = 2131231252;
        public static int recycler_video_edit_list = 2131231253;
        /**
         * The view id paired by name with Drawable2.reference_lines; here the value is 2131231254,
         * a separate id.
         */
        public static int reference_lines = 2131231254;
        public static int remote_layout = 2131231255;
        /**
         * Six list ids, three for hdr_off and three for hdr_on, each split into hour, min and
         * second. The off values 2131231264 to 2131231266 come before the on values 2131231267 to
         * 2131231269, each set in hour, minute, second order.
         */
        public static int rv_hdr_off_hour_list = 2131231264;
        public static int rv_hdr_off_min_list = 2131231265;
        public static int rv_hdr_off_second_list = 2131231266;
        public static int rv_hdr_on_hour_list = 2131231267;
        public static int rv_hdr_on_min_list = 2131231268;
        public static int rv_hdr_on_second_list = 2131231269;
        public static int seek_bar = 2131231290;
        public static int start = 2131231323;
        public static int status_bar = 2131231329;
        public static int surface_container = 2131231336;
        public static int tab_layout_folder = 2131231338;
        public static int thumb_parent_view = 2131231368;
        public static int title = 2131231370;
        public static int title_bar = 2131231372;
        public static int toolbar = 2131231375;
        public static int top_control = 2131231378;
        public static int total = 2131231379;
        public static int tv_about_item_name = 2131231392;
        public static int tv_about_item_val = 2131231393;
        public static int tv_alert_content = 2131231394;
        public static int tv_alert_title = 2131231395;
        public static int tv_confirm_title = 2131231396;
        public static int tv_contact_facebook = 2131231397;
        public static int tv_contact_us_phone = 2131231398;
        public static int tv_contact_us_qq = 2131231399;
        public static int tv_contact_web = 2131231400;
        public static int tv_device_connect_fail = 2131231401;
        public static int tv_device_connect_status = 2131231402;
        public static int tv_device_name = 2131231403;
        public static int tv_download_count = 2131231404;
        public static int tv_download_file_size = 2131231405;
        public static int tv_end_time = 2131231406;
        public static int tv_execute_count = 2131231407;
        public static int tv_file_create_time = 2131231408;
        public static int tv_file_group_name = 2131231409;
        public static int tv_file_index = 2131231410;
        public static int tv_file_len = 2131231411;
        public static int tv_file_location_tag = 2131231412;
        public static int tv_folder_count = 2131231413;
        public static int tv_folder_name = 2131231414;
        public static int tv_group_name = 2131231415;
        public static int tv_guide_large = 2131231416;
        public static int tv_guide_small = 2131231417;
        public static int tv_hdr_off = 2131231418;
        public static int tv_hdr_on = 2131231419;
        public static int tv_input_confirm_fail_content = 2131231420;
        public static int tv_input_confirm_text_count = 2131231421;
        public static int tv_input_error_hint = 2131231422;
        public static int tv_input_fail_content = 2131231423;
        public static int tv_input_new_text_count = 2131231424;
        public static int tv_input_text_count = 2131231425;
        public static int tv_language_name = 2131231426;
        public static int tv_large_msg_content = 2131231427;
        public static int tv_loading_content = 2131231428;
        public static int tv_map_error_content = 2131231429;
        public static int tv_message = 2131231430;
        public static int tv_msg_content = 2131231431;
        public static int tv_msg_title = 2131231432;
        public static int tv_new_title = 2131231433;
        public static int tv_notify_head = 2131231434;
        public static int tv_old_title = 2131231435;
        public static int tv_parent_folder_name = 2131231436;
        public static int tv_percentage = 2131231437;
        public static int tv_play_count = 2131231438;
        public static int tv_preview_tips = 2131231439;
        /**
         * tv_resolution_1080 (2131231440) sorts and numbers before tv_resolution_720 (2131231441)
         * because '1' < '7' in the names; tv_resolution_origin follows at 2131231442.
         */
        public static int tv_resolution_1080 = 2131231440;
        public static int tv_resolution_720 = 2131231441;
        public static int tv_resolution_origin = 2131231442;
        public static int tv_setting_front_value = 2131231443;
        public static int tv_setting_rear_value = 2131231444;
        public static int tv_setting_title = 2131231445;
        public static int tv_setting_value = 2131231446;
        public static int tv_splash_content = 2131231447;
        public static int tv_start_time = 2131231448;
        public static int tv_time_content = 2131231449;
        public static int tv_timelapse_record_state = 2131231450;
        public static int tv_toolbar_title = 2131231451;
        public static int tv_upgrade_notify_switch_large = 2131231452;
        public static int tv_upgrade_notify_switch_small = 2131231453;
        public static int tv_video_5s_hint = 2131231454;
        public static int tv_video_edit_duration = 2131231455;
        public static int tv_video_resolution = 2131231456;
        public static int tv_video_size = 2131231457;
        public static int video_container = 2131231465;
        public static int video_content_view = 2131231466;
        public static int video_edit_progressBar = 2131231467;
        public static int video_parent_layout = 2131231468;
        public static int video_player = 2131231469;
        public static int video_progress = 2131231470;
        public static int view_pager_file_manager = 2131231472;
        public static int view_pager_photo_preview = 2131231473;
        /**
         * Declared out of name order, after view_pager_photo_preview (2131231473), yet its value
         * 2131231479 still rises past that entry, and vs_connect_info (2131231482) continues
         * upward.
         */
        public static int quasalor_video_view = 2131231479;
        public static int vs_connect_info = 2131231482;
        public static int vs_connect_none = 2131231483;
        /**
         * The vs_ ids come in local/remote pairs (file and photo_control) with consecutive values
         * 2131231484 to 2131231487, local first in each pair.
         */
        public static int vs_file_local = 2131231484;
        public static int vs_file_remote = 2131231485;
        public static int vs_photo_local_control = 2131231486;
        public static int vs_photo_remote_control = 2131231487;
        public static int web_view = 2131231488;
        public static int weekDaysHeader = 2131231489;

    }


    /**
     * Layout ids. Several share a name with a StringRes field but not its value:
     * setting_plate_number, setting_wifi_password, setting_wifi_ssid, setting_watermark_custom_txt
     * and folder_list_manager. toolbar_title also shares its name with Attr.toolbar_title.
     */
    public static final class Layout {

        /**
         * about_contact_us (2131427356) and about_contact_us_en (2131427357) are separate layouts;
         * nothing here selects between them.
         */
        public static int about_contact_us = 2131427356;
        public static int about_contact_us_en = 2131427357;
        public static int about_quasalor_main = 2131427358;
        public static int about_web_view = 2131427359;
        public static int act_splash = 2131427360;
        public static int calendar_day_item = 2131427361;
        public static int connect_info_frag = 2131427362;
        public static int custom_snackbar_layout = 2131427364;
        public static int date_picker_view = 2131427365;
        public static int device_model_list = 2131427381;
        public static int dialog_app_alert = 2131427382;
        public static int dialog_download_manager = 2131427383;
        public static int dialog_file_date_picker = 2131427384;
        public static int dialog_file_manager_progress = 2131427385;
        public static int dialog_loading = 2131427386;
        public static int dialog_multiple_sdcard_selector = 2131427387;
        public static int dialog_time_picker = 2131427388;
        public static int dialog_video_edit_progress = 2131427389;
        public static int dialog_video_resolution_set = 2131427390;
        public static int file_list = 2131427391;
        public static int file_manager = 2131427392;
        public static int folder_list = 2131427393;
        public static int folder_list_manager = 2131427394;
        public static int guide_content_frag = 2131427395;
        public static int guide_list_act = 2131427396;
        public static int item_about_content = 2131427399;
        public static int item_about_icon = 2131427400;
        public static int item_device_model_content = 2131427401;
        public static int item_file_content = 2131427402;
        public static int item_file_empty = 2131427403;
        public static int item_file_group = 2131427404;
        public static int item_first_folder_content = 2131427405;
        public static int item_folder_content = 2131427406;
        public static int item_language_content = 2131427407;
        public static int item_setting_group = 2131427408;
        public static int item_setting_more = 2131427409;
        public static int item_setting_none = 2131427410;
        public static int item_setting_normal = 2131427411;
        public static int item_setting_option = 2131427412;
        public static int item_setting_switch = 2131427413;
        public static int item_setting_version_info = 2131427414;
        public static int item_time_picker = 2131427415;
        public static int item_video_edit_button = 2131427416;
        public static int item_video_edit_thumbnail = 2131427417;
        public static int layout_about_notify_manager = 2131427418;
        public static int layout_connect_info = 2131427419;
        public static int layout_connect_none = 2131427420;
        public static int layout_file_local_control = 2131427421;
        public static int layout_file_remote_control = 2131427422;
        /**
         * The land and portrait live-preview layouts are separate ids one apart (2131427423,
         * 2131427424), and nothing in this class maps an orientation to either.
         */
        public static int layout_live_prevew_land = 2131427423;
        public static int layout_live_prevew_portrait = 2131427424;
        public static int layout_map_empty = 2131427425;
        public static int layout_msg_notify = 2131427426;
        public static int layout_photo_local_control = 2131427427;
        public static int layout_photo_player = 2131427428;
        public static int layout_photo_preview = 2131427429;
        public static int layout_photo_remote_control = 2131427430;
        /**
         * The player's local and remote control layouts are distinct ids (2131427431, 2131427432),
         * as are the photo pair at 2131427427 and 2131427430 further up.
         */
        public static int layout_player_local_control = 2131427431;
        public static int layout_player_remote_control = 2131427432;
        public static int layout_set_language = 2131427433;
        public static int layout_snack_notify = 2131427434;
        public static int layout_status_bar = 2131427435;
        public static int live_parent_view = 2131427436;
        public static int live_video_layout = 2131427437;
        public static int main_act = 2131427443;
        public static int my_design_bottom_navigation_item = 2131427490;
        public static int setting_manager_act = 2131427509;
        public static int setting_plate_number = 2131427510;
        public static int setting_sta_mode_wifi_info = 2131427511;
        public static int setting_watermark_custom_txt = 2131427512;
        public static int setting_wifi_password = 2131427513;
        public static int setting_wifi_ssid = 2131427514;
        public static int splash_dialog = 2131427515;
        public static int toolbar_title = 2131427518;
        /**
         * The quasalor_ layouts are declared after toolbar_title and continue its value run
         * without a gap, from 2131427519 to 2131427524.
         */
        public static int quasalor_layout_player = 2131427519;
        public static int quasalor_player_edit = 2131427520;
        public static int quasalor_player_local_screen_portrait = 2131427521;
        public static int quasalor_player_remote_screen_portrait = 2131427522;
        public static int quasalor_player_screen_land = 2131427523;
        public static int quasalor_video_edit = 2131427524;

    }


    /**
     * Holds the one menu id, 2131558400.
     */
    public static final class Menu {

        public static int navigation = 2131558400;

    }


    /**
     * Launcher icon ids, plain and round, with consecutive values 2131623936 and 2131623937.
     */
    public static final class Mipmap {

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

    }


    /**
     * String ids, declared largely in character order of their names, so their values follow the
     * names and not the meaning. For example, setting_12_hour (2131820855) is lower than
     * setting_1_hour (2131820857), and setting_90_seconds (2131820869) ends that group. No
     * ordering by duration, weekday or size can be taken from the ids.
     */
    public static final class StringRes {

        public static int about_app_cache_manager = 2131820571;
        public static int about_app_contact_us = 2131820572;
        public static int about_app_contact_us_phone_content = 2131820573;
        public static int about_app_contact_us_phone_title = 2131820574;
        public static int about_app_contact_us_qq_content = 2131820575;
        public static int about_app_contact_us_qq_title = 2131820576;
        public static int about_app_copy_result = 2131820577;
        public static int about_app_icp = 2131820578;
        public static int about_app_language = 2131820579;
        public static int about_app_notify_set = 2131820580;
        public static int about_app_question = 2131820581;
        public static int about_app_save_album_success = 2131820582;
        public static int about_app_save_qr_code = 2131820583;
        public static int about_app_title = 2131820584;
        public static int about_app_user_agreement = 2131820585;
        public static int about_app_user_privacy_policy = 2131820586;
        public static int about_app_version = 2131820587;
        public static int about_app_version_latest = 2131820588;
        public static int about_app_wechat = 2131820589;
        public static int about_contact_act = 2131820590;
        public static int about_set_language_sync_system = 2131820591;
        public static int alert_delete_fail = 2131820592;
        public static int alert_file_delete_hint = 2131820593;
        public static int alert_file_delete_negative = 2131820594;
        public static int alert_file_delete_positive = 2131820595;
        public static int alert_file_delete_title = 2131820596;
        public static int alert_file_download_files_too_large_hint = 2131820597;
        public static int app_name = 2131820599;
        public static int btn_connect_new_device = 2131820607;
        public static int btn_guide_connect_wifi = 2131820608;
        public static int btn_guide_first = 2131820609;
        public static int btn_text_connect_calverel = 2131820610;
        public static int btn_text_calverel_enter = 2131820611;
        public static int btn_text_handle_connect = 2131820612;
        public static int btn_text_negative = 2131820613;
        public static int btn_text_positive = 2131820614;
        public static int btn_text_reconnect_calverel = 2131820615;
        public static int camera_no_more = 2131820623;
        public static int clear_cache_hint = 2131820627;
        public static int calverel_handle_fail_tips = 2131820647;
        /**
         * The weekday names run fri, mon, sat, sun, thu, tue, wed by value (2131820648 to
         * 2131820658), with the last30/last7/last90 and select_day_fail entries between them. A
         * week header therefore has to list the fields in calendar order itself rather than walk
         * the values.
         */
        public static int date_picker_fri = 2131820648;
        public static int date_picker_last30_days = 2131820649;
        public static int date_picker_last7_days = 2131820650;
        public static int date_picker_last90_days = 2131820651;
        public static int date_picker_mon = 2131820652;
        public static int date_picker_sat = 2131820653;
        public static int date_picker_select_day_fail = 2131820654;
        public static int date_picker_sun = 2131820655;
        public static int date_picker_thu = 2131820656;
        public static int date_picker_tue = 2131820657;
        public static int date_picker_wed = 2131820658;
        public static int device_connect_fail_content = 2131820659;
        public static int device_connect_fail_title = 2131820660;
        public static int device_connect_none = 2131820661;
        public static int device_connect_successful = 2131820662;
        public static int device_disconnected = 2131820663;
        public static int device_not_found = 2131820664;
        public static int device_wifi_diff = 2131820665;
        public static int dialog_download_title = 2131820666;
        public static int dialog_downloading_hint = 2131820667;
        public static int dialog_no_reminder = 2131820668;
        public static int file_delete_success = 2131820683;
        public static int file_download_cancel_hint = 2131820684;
        public static int file_download_fail = 2131820685;
        public static int file_download_success = 2131820686;
        public static int file_export = 2131820687;
        public static int file_has_been_downloaded = 2131820688;
        public static int file_is_empty = 2131820689;
        public static int file_list_is_empty = 2131820690;
        /**
         * file_location_tag_f, _i and _r take consecutive values 2131820691 to 2131820693 in that
         * letter order.
         */
        public static int file_location_tag_f = 2131820691;
        public static int file_location_tag_i = 2131820692;
        public static int file_location_tag_r = 2131820693;
        public static int file_no_selected = 2131820694;
        public static int file_save_as_succes = 2131820695;
        public static int file_share = 2131820696;
        public static int file_video_5s_hint = 2131820697;
        public static int folder_list_manager = 2131820698;
        /**
         * The folder_name_ strings run consecutively from 2131820699 to 2131820710 in name order.
         * The parent_ names for internal, local, sdcard and ssd sit inside that run, between
         * interior and parking_video.
         */
        public static int folder_name_all = 2131820699;
        public static int folder_name_all_video = 2131820700;
        public static int folder_name_front = 2131820701;
        public static int folder_name_image = 2131820702;
        public static int folder_name_interior = 2131820703;
        public static int folder_name_lock_video = 2131820704;
        public static int folder_name_parent_internal = 2131820705;
        public static int folder_name_parent_local = 2131820706;
        public static int folder_name_parent_sdcard = 2131820707;
        public static int folder_name_parent_ssd = 2131820708;
        public static int folder_name_parking_video = 2131820709;
        public static int folder_name_rear = 2131820710;
        public static int gps_no_data = 2131820713;
        public static int guide_first_large_content = 2131820714;
        public static int guide_first_small_content = 2131820715;
        public static int guide_second_large_content = 2131820716;
        public static int guide_second_small_content = 2131820717;
        public static int live_preview_btn_file = 2131820721;
        public static int live_preview_btn_recording = 2131820722;
        public static int live_preview_btn_take_picture = 2131820723;
        public static int live_wifi_frequency_change_hint = 2131820724;
        public static int loading_requesting = 2131820725;
        public static int location_permission_tips = 2131820726;
        public static int location_permission_title = 2131820727;
        public static int nav_title_about = 2131820828;
        public static int nav_title_device_connect = 2131820829;
        public static int nav_title_file = 2131820830;
        public static int phone_out_of_disk_space = 2131820836;
        public static int player_file_crop_txt = 2131820837;
        public static int player_file_delete_txt = 2131820838;
        public static int player_file_download_txt = 2131820839;
        public static int player_file_sync_txt = 2131820840;
        public static int preview_tips = 2131820841;
        public static int recording_hint = 2131820842;
        public static int sd_card_abnormal = 2131820843;
        public static int sd_insert = 2131820844;
        public static int sd_remove = 2131820845;
        public static int sd_storage_full = 2131820846;
        public static int set_app_notify_all_switch = 2131820851;
        public static int set_app_notify_type = 2131820852;
        public static int set_app_upgrade_notify = 2131820853;
        public static int set_app_upgrade_notify_info = 2131820854;
        /**
         * Duration labels sort by name: 12_hour, 15_days, 1_hour, 24_hour, 2_hour, and so on. A
         * list of these options in increasing time must be built from the fields in its own order.
         */
        public static int setting_12_hour = 2131820855;
        public static int setting_15_days = 2131820856;
        public static int setting_1_hour = 2131820857;
        public static int setting_24_hour = 2131820858;
        public static int setting_2_hour = 2131820859;
        public static int setting_30_days = 2131820860;
        public static int setting_30_min = 2131820861;
        public static int setting_3_hour = 2131820862;
        public static int setting_48_hour = 2131820863;
        public static int setting_4_hour = 2131820864;
        public static int setting_60_days = 2131820865;
        public static int setting_6_hour = 2131820866;
        public static int setting_7_days = 2131820867;
        public static int setting_8_hour = 2131820868;
        public static int setting_90_seconds = 2131820869;
        /**
         * The setting_ai_speech_ strings run consecutively from 2131820870 to 2131820887 in name
         * order, so the on/off pairs (open/close hotspot, turn on/off audio, screen and wifi) are
         * not adjacent by value.
         */
        public static int setting_ai_speech_back_home = 2131820870;
        public static int setting_ai_speech_close_hotspot = 2131820871;
        public static int setting_ai_speech_control = 2131820872;
        public static int setting_ai_speech_lock_the_video = 2131820873;
        public static int setting_ai_speech_open_hotspot = 2131820874;
        public static int setting_ai_speech_show_both_cameras = 2131820875;
        public static int setting_ai_speech_show_front_camera = 2131820876;
        public static int setting_ai_speech_show_inter_camera = 2131820877;
        public static int setting_ai_speech_show_rear_camera = 2131820878;
        public static int setting_ai_speech_take_photo = 2131820879;
        public static int setting_ai_speech_turn_off_audio = 2131820880;
        public static int setting_ai_speech_turn_off_screen = 2131820881;
        public static int setting_ai_speech_turn_off_wifi = 2131820882;
        public static int setting_ai_speech_turn_on_audio = 2131820883;
        public static int setting_ai_speech_turn_on_screen = 2131820884;
        public static int setting_ai_speech_turn_on_wifi = 2131820885;
        public static int setting_ai_speech_video_start = 2131820886;
        public static int setting_ai_speech_video_stop = 2131820887;
        public static int setting_all = 2131820888;
        public static int setting_all_off = 2131820889;
        public static int setting_all_on = 2131820890;
        public static int setting_app_version_info = 2131820891;
        public static int setting_audio_switch = 2131820892;
        public static int setting_auto_event_detection = 2131820893;
        public static int setting_auto_power_off = 2131820894;
        public static int setting_beep_sound = 2131820895;
        public static int setting_bluetooth_key = 2131820896;
        public static int setting_bluetooth_key_action = 2131820897;
        public static int setting_bluetooth_key_audio_record = 2131820898;
        public static int setting_bluetooth_key_audio_switch = 2131820899;
        public static int setting_bluetooth_key_hdr_switch = 2131820900;
        public static int setting_bluetooth_key_power_off = 2131820901;
        public static int setting_bluetooth_key_take_picture = 2131820902;
        public static int setting_bluetooth_key_time_lapse = 2131820903;
        public static int setting_bluetooth_key_wifi_switch = 2131820904;
        public static int setting_boot_delay = 2131820905;
        public static int setting_button_beep_only = 2131820906;
        public static int setting_cancel_success = 2131820907;
        public static int setting_change_video_source = 2131820908;
        public static int setting_coordinates = 2131820909;
        public static int setting_date_format = 2131820910;
        public static int setting_disk_free_space = 2131820911;
        public static int setting_dst = 2131820912;
        public static int setting_dst_america = 2131820913;
        public static int setting_exposure = 2131820914;
        public static int setting_fail = 2131820915;
        public static int setting_file_backup_loading = 2131820916;
        public static int setting_file_deal_with_fail = 2131820917;
        public static int setting_file_deal_with_success = 2131820918;
        public static int setting_file_delete_loading = 2131820919;
        public static int setting_file_loading_hint = 2131820920;
        public static int setting_file_save_location = 2131820921;
        public static int setting_file_save_location_sdcard = 2131820922;
        public static int setting_file_save_location_ssd = 2131820923;
        public static int setting_first_24_hours = 2131820924;
        public static int setting_format_remind = 2131820925;
        public static int setting_format_sd = 2131820926;
        public static int setting_format_sd_card = 2131820927;
        public static int setting_format_sdcard_hint = 2131820928;
        public static int setting_format_sdcard_title = 2131820929;
        public static int setting_format_ssd = 2131820930;
        public static int setting_format_ssd_hint = 2131820931;
        public static int setting_format_ssd_title = 2131820932;
        public static int setting_frequency = 2131820933;
        public static int setting_fw_version = 2131820934;
        public static int setting_g_sensor = 2131820935;
        public static int setting_g_sensor_high = 2131820936;
        public static int setting_g_sensor_low = 2131820937;
        public static int setting_g_sensor_medium = 2131820938;
        public static int setting_get_ai_speech_content = 2131820939;
        public static int setting_gps_switch = 2131820940;
        public static int setting_group_recording = 2131820941;
        public static int setting_group_system = 2131820942;
        public static int setting_group_version = 2131820943;
        public static int setting_hdr = 2131820944;
        public static int setting_hdr_front = 2131820945;
        public static int setting_hdr_no_auto_hint = 2131820946;
        public static int setting_hdr_rear = 2131820947;
        public static int setting_hdr_set_fail = 2131820948;
        public static int setting_hdr_switch_off = 2131820949;
        public static int setting_hdr_switch_on = 2131820950;
        public static int setting_hdr_time = 2131820951;
        public static int setting_image_front_mirror = 2131820952;
        public static int setting_image_front_rotation = 2131820953;
        public static int setting_image_interior_mirror = 2131820954;
        public static int setting_image_interior_rotation = 2131820955;
        public static int setting_image_manager = 2131820956;
        public static int setting_image_mirror = 2131820957;
        public static int setting_image_rear_mirror = 2131820958;
        public static int setting_image_rear_rotation = 2131820959;
        public static int setting_image_rotation = 2131820960;
        public static int setting_interior_recording_switch = 2131820961;
        public static int setting_interior_recording_switch_driving = 2131820962;
        public static int setting_interior_recording_switch_parking = 2131820963;
        public static int setting_ir_color = 2131820964;
        public static int setting_ir_led = 2131820965;
        public static int setting_ir_mono = 2131820966;
        /**
         * Language-name ids in two-letter name order from ar to tu. The values run 2131820967 to
         * 2131820987 with no gaps, one per declared field.
         */
        public static int setting_lang_ar = 2131820967;
        public static int setting_lang_ck = 2131820968;
        public static int setting_lang_cz = 2131820969;
        public static int setting_lang_de = 2131820970;
        public static int setting_lang_en = 2131820971;
        public static int setting_lang_es = 2131820972;
        public static int setting_lang_fr = 2131820973;
        public static int setting_lang_ir = 2131820974;
        public static int setting_lang_it = 2131820975;
        public static int setting_lang_jp = 2131820976;
        public static int setting_lang_ko = 2131820977;
        public static int setting_lang_pl = 2131820978;
        public static int setting_lang_po = 2131820979;
        public static int setting_lang_py = 2131820980;
        public static int setting_lang_ro = 2131820981;
        public static int setting_lang_ru = 2131820982;
        public static int setting_lang_sc = 2131820983;
        public static int setting_lang_sl = 2131820984;
        public static int setting_lang_tc = 2131820985;
        public static int setting_lang_th = 2131820986;
        public static int setting_lang_tu = 2131820987;
        public static int setting_loop_video = 2131820988;
        public static int setting_low_bitrate_recording = 2131820989;
        public static int setting_normal_led_front = 2131820990;
        public static int setting_normal_led_rear = 2131820991;
        public static int setting_normal_recording_led_control = 2131820992;
        public static int setting_only_rec = 2131820993;
        public static int setting_open_privacy_mode_sdcard_hint = 2131820994;
        public static int setting_parking_delay = 2131820995;
        public static int setting_parking_g_sensor = 2131820996;
        public static int setting_parking_led_front = 2131820997;
        public static int setting_parking_led_rear = 2131820998;
        public static int setting_parking_manager = 2131820999;
        public static int setting_parking_mode = 2131821000;
        public static int setting_parking_mode_disable_gps = 2131821001;
        public static int setting_parking_mode_gps = 2131821002;
        public static int setting_parking_mode_hdr = 2131821003;
        public static int setting_parking_mode_turn_on_hint = 2131821004;
        public static int setting_parking_motion_detection = 2131821005;
        public static int setting_parking_recording_led_control = 2131821006;
        public static int setting_parking_timer = 2131821007;
        public static int setting_password_confirm_hint = 2131821008;
        public static int setting_password_input_fail = 2131821009;
        public static int setting_password_new_confirm_hint = 2131821010;
        public static int setting_password_new_confirm_title = 2131821011;
        public static int setting_password_new_input_hint = 2131821012;
        public static int setting_password_new_title = 2131821013;
        public static int setting_password_old_title = 2131821014;
        public static int setting_plate_number = 2131821015;
        public static int setting_plate_number_input_hint = 2131821016;
        public static int setting_power_only = 2131821017;
        public static int setting_privacy_mode = 2131821018;
        public static int setting_privacy_mode_support_sdcard_tips = 2131821019;
        public static int setting_reset_factory = 2131821020;
        public static int setting_reset_factory_title = 2131821021;
        public static int setting_resolution = 2131821022;
        public static int setting_rest_factory_hint = 2131821023;
        public static int setting_restart_device_hint = 2131821024;
        public static int setting_screen_saver = 2131821025;
        public static int setting_sdcard_not_insert_hint = 2131821026;
        public static int setting_set_exposure_front = 2131821027;
        public static int setting_set_exposure_interior = 2131821028;
        public static int setting_set_exposure_rear = 2131821029;
        public static int setting_set_language = 2131821030;
        public static int setting_set_sta_ssid_password = 2131821031;
        public static int setting_sound_volume = 2131821032;
        public static int setting_sound_volume_medium = 2131821033;
        public static int setting_speed = 2131821034;
        public static int setting_speed_coordinates = 2131821035;
        public static int setting_speed_unit = 2131821036;
        public static int setting_ssd_bak_manager = 2131821037;
        public static int setting_ssd_delete_manager = 2131821038;
        public static int setting_ssd_free_space = 2131821039;
        public static int setting_ssd_manager = 2131821040;
        public static int setting_ssd_not_insert_hint = 2131821041;
        public static int setting_stamp_txt_color = 2131821042;
        public static int setting_stamp_txt_color_cyan = 2131821043;
        public static int setting_stamp_txt_color_golden = 2131821044;
        public static int setting_stamp_txt_color_white = 2131821045;
        public static int setting_stamp_txt_color_yellow = 2131821046;
        public static int setting_startup_sound_only = 2131821047;
        public static int setting_successfully = 2131821048;
        public static int setting_sync_date_hint = 2131821049;
        public static int setting_sync_date_title = 2131821050;
        public static int setting_time_12h_24h = 2131821051;
        public static int setting_time_date = 2131821052;
        public static int setting_time_lapse_recording = 2131821053;
        /**
         * setting_time_lapse_recording_10 (2131821055) sorts between _1 (2131821054) and _2
         * (2131821056), so the numeric suffixes do not rise with the ids; _snv ends the run at
         * 2131821059.
         */
        public static int setting_time_lapse_recording_1 = 2131821054;
        public static int setting_time_lapse_recording_10 = 2131821055;
        public static int setting_time_lapse_recording_2 = 2131821056;
        public static int setting_time_lapse_recording_3 = 2131821057;
        public static int setting_time_lapse_recording_5 = 2131821058;
        public static int setting_time_lapse_recording_snv = 2131821059;
        public static int setting_time_zone = 2131821060;
        public static int setting_title = 2131821061;
        public static int setting_user_custom_info = 2131821062;
        /**
         * The setting_value_ strings follow name order, so 100ms (2131821063) precedes 10_min and
         * 10sec. setting_value_1_min (2131821068) and setting_value_1min (2131821069) are separate
         * ids, as are 3_min and 3min; each points at its own string entry.
         */
        public static int setting_value_100ms = 2131821063;
        public static int setting_value_10_min = 2131821064;
        public static int setting_value_10sec = 2131821065;
        public static int setting_value_15_min = 2131821066;
        public static int setting_value_15sec = 2131821067;
        public static int setting_value_1_min = 2131821068;
        public static int setting_value_1min = 2131821069;
        public static int setting_value_1sec = 2131821070;
        public static int setting_value_200ms = 2131821071;
        public static int setting_value_2_min = 2131821072;
        public static int setting_value_2sec = 2131821073;
        public static int setting_value_30sec = 2131821074;
        public static int setting_value_3_min = 2131821075;
        public static int setting_value_3min = 2131821076;
        public static int setting_value_3sec = 2131821077;
        public static int setting_value_5_min = 2131821078;
        public static int setting_value_5sec = 2131821079;
        public static int setting_value_all_camera = 2131821080;
        public static int setting_value_auto = 2131821081;
        /**
         * Camera labels come in plain and _small_ variants (front, interior, rear), each with its
         * own id. all_camera (2131821080) sits apart from the others because of name order.
         */
        public static int setting_value_front_camera = 2131821082;
        public static int setting_value_front_small_camera = 2131821083;
        public static int setting_value_high = 2131821084;
        public static int setting_value_interior_camera = 2131821085;
        public static int setting_value_interior_small_camera = 2131821086;
        public static int setting_value_low = 2131821087;
        public static int setting_value_maximum = 2131821088;
        public static int setting_value_normal = 2131821089;
        public static int setting_value_off = 2131821090;
        public static int setting_value_on = 2131821091;
        public static int setting_value_rear_camera = 2131821092;
        public static int setting_value_rear_small_camera = 2131821093;
        public static int setting_value_version_front = 2131821094;
        public static int setting_value_version_rear = 2131821095;
        public static int setting_video_bitrate = 2131821096;
        public static int setting_video_output_format = 2131821097;
        public static int setting_video_output_osd = 2131821098;
        public static int setting_voice_switch = 2131821099;
        public static int setting_watermark = 2131821100;
        public static int setting_watermark_custom = 2131821101;
        public static int setting_watermark_custom_txt = 2131821102;
        public static int setting_watermark_custom_txt_hint = 2131821103;
        public static int setting_watermark_plate_number = 2131821104;
        public static int setting_watermark_resolution = 2131821105;
        public static int setting_watermark_switch_brand = 2131821106;
        public static int setting_watermark_switch_custom = 2131821107;
        public static int setting_watermark_switch_date = 2131821108;
        public static int setting_watermark_switch_gps_info = 2131821109;
        public static int setting_watermark_switch_hdr = 2131821110;
        public static int setting_watermark_switch_model = 2131821111;
        public static int setting_watermark_switch_plate_number = 2131821112;
        public static int setting_wdr = 2131821113;
        public static int setting_wifi_frequency = 2131821114;
        public static int setting_wifi_password = 2131821115;
        public static int setting_wifi_password_equal = 2131821116;
        public static int setting_wifi_password_inconsistent = 2131821117;
        public static int setting_wifi_password_old_new_equal = 2131821118;
        public static int setting_wifi_ssid = 2131821119;
        public static int setting_wifi_ssid_commit_hint = 2131821120;
        public static int setting_wifi_ssid_equal = 2131821121;
        public static int setting_wifi_ssid_hint = 2131821122;
        public static int setting_wifi_ssid_input_hint = 2131821123;
        public static int setting_wifi_ssid_restart_content = 2131821124;
        public static int setting_wifi_ssid_restart_title = 2131821125;
        public static int splash_content = 2131821128;
        public static int take_picture_success = 2131821130;
        public static int time_lapse_recording_hint = 2131821131;
        public static int tips_no_logs = 2131821132;
        public static int toast_emergency_rec_started = 2131821133;
        public static int toast_emergency_rec_stopped = 2131821134;
        public static int toast_sensor_num_changed = 2131821140;
        public static int tv_connect_new_device = 2131821141;
        public static int txt_permission_de_nine = 2131821142;
        public static int video_edit_fail = 2131821143;
        public static int video_edit_file_size = 2131821144;
        public static int video_edit_frame = 2131821145;
        public static int video_edit_frame_save_fail = 2131821146;
        public static int video_edit_frame_save_success = 2131821147;
        public static int video_edit_mirror = 2131821148;
        public static int video_edit_mirror_off = 2131821149;
        public static int video_edit_mirror_on = 2131821150;
        public static int video_edit_progress_hint = 2131821151;
        public static int video_edit_progress_title = 2131821152;
        public static int video_edit_resolution = 2131821153;
        /**
         * The three video-edit resolution labels run 1080P, 720, origin (2131821154 to
         * 2131821156). Tv_resolution_ in Id has the same ordering, but those are unrelated view
         * ids.
         */
        public static int video_edit_resolution_1080P = 2131821154;
        public static int video_edit_resolution_720 = 2131821155;
        public static int video_edit_resolution_origin = 2131821156;
        public static int video_edit_sound_off = 2131821157;
        public static int video_edit_sound_on = 2131821158;
        public static int video_edit_success = 2131821159;
        public static int video_player_change_hint_first = 2131821160;
        public static int video_player_change_hint_last = 2131821161;
        /**
         * Three ids for web page names; they are plain string ids like the rest, 2131821162 to
         * 2131821164.
         */
        public static int web_question_htm = 2131821162;
        public static int web_user_agreement_htm = 2131821163;
        public static int web_user_privacy_policy_html = 2131821164;
        public static int wifi_disable_tips = 2131821165;

    }


    /**
     * Style and theme ids. Declaration order does not match value order here: Theme_Splash_Start
     * (2131886724) is declared after Theme_SplashDef (2131886725) yet holds the smaller value. The
     * first three styles are consecutive (2131886377 to 2131886379), and the Theme_ entries start
     * far above them.
     */
    public static final class Style {

        public static int DialogAnimation = 2131886377;
        public static int DownloadProgressBarStyle = 2131886378;
        public static int FileTextSize = 2131886379;
        /**
         * Theme_Splash (2131886723), Theme_Splash_Start (2131886724) and Theme_SplashDef
         * (2131886725) are three distinct ids; a caller that passes one selects only that style.
         */
        public static int Theme_Splash = 2131886723;
        public static int Theme_SplashDef = 2131886725;
        public static int Theme_Splash_Start = 2131886724;
        /**
         * The highest style id, 2131886729, with a gap after the splash themes.
         */
        public static int Theme_QUASALOR = 2131886729;

    }


    // Attribute arrays and the index of each attribute within its array
    public static final class Styleable {

        /**
         * Attribute ids for the toolbar, repeating Attr values in ascending order. Element 0 is
         * showBack (2130904022), and elements 1 to 5 are toolbar_background through
         * toolbar_title_text_size (2130904249 to 2130904253). Each AppToolbar_ index below names
         * one position, so inserting or reordering an element means renumbering every index after
         * it. For example, a new id at position 1 would push toolbar_background to 2 while
         * AppToolbar_toolbar_background still said 1.
         */
        public static int[] AppToolbar = { 2130904022, 2130904249, 2130904250, 2130904251, 2130904252, 2130904253 };
        /**
         * Index 0 reads the showBack attribute, because AppToolbar[0] is 2130904022, the value of
         * Attr.showBack.
         */
        public static int AppToolbar_showBack = 0;
        public static int AppToolbar_toolbar_background = 1;
        public static int AppToolbar_toolbar_show_elevation = 2;
        /**
         * Index 3 selects 2130904251, the value of Attr.toolbar_title, not Layout.toolbar_title.
         */
        public static int AppToolbar_toolbar_title = 3;
        public static int AppToolbar_toolbar_title_text_color = 4;
        /**
         * The last position in the six-element array; every AppToolbar_ index must stay below 6,
         * or an array read fails with an index-out-of-bounds error.
         */
        public static int AppToolbar_toolbar_title_text_size = 5;
        /**
         * Declared ahead of its array but still refers to element 0, 2130903111, the value of
         * Attr.background. The textual order has no effect because the initializer is a plain
         * constant that does not read the array.
         */
        public static int RangeSeekBarView_background = 0;
        /**
         * Holds ascending copies of the six Attr values background, borderPadding, lineColor,
         * lineWidth, thumbLeft and thumbRight. The RangeSeekBarView_ indices 0 to 5 follow that
         * same order, so an element and its index constant must change together.
         */
        public static int[] RangeSeekBarView = { 2130903111, 2130903156, 2130903754, 2130903757, 2130904207, 2130904209 };
        public static int RangeSeekBarView_borderPadding = 1;
        public static int RangeSeekBarView_lineColor = 2;
        public static int RangeSeekBarView_lineWidth = 3;
        /**
         * thumbLeft at 4 and thumbRight at 5 read 2130904207 and 2130904209. Swapping those two
         * array elements without swapping the indices would make each thumb read the other's
         * attribute.
         */
        public static int RangeSeekBarView_thumbLeft = 4;
        public static int RangeSeekBarView_thumbRight = 5;

    }


    /**
     * Ids for the two XML resources, with consecutive values 2132017152 and 2132017153, each read
     * directly by name.
     */
    public static final class Xml {

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

    }

}
