package com.jalmeria.english;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background=2131034176;

    public static int seed=2131034205;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_brand_apple=2131165292;

    public static int ic_brand_google=2131165293;

    public static int ic_brand_yandex=2131165294;

    public static int ic_flag_ar=2131165301;

    public static int ic_flag_de=2131165302;

    public static int ic_flag_en=2131165303;

    public static int ic_flag_es=2131165304;

    public static int ic_flag_fa=2131165305;

    public static int ic_flag_fr=2131165306;

    public static int ic_flag_he=2131165307;

    public static int ic_flag_hi=2131165308;

    public static int ic_flag_it=2131165309;

    public static int ic_flag_ja=2131165310;

    public static int ic_flag_ko=2131165311;

    public static int ic_flag_nl=2131165312;

    public static int ic_flag_pl=2131165313;

    public static int ic_flag_pt=2131165314;

    public static int ic_flag_ru=2131165315;

    public static int ic_flag_sv=2131165316;

    public static int ic_flag_tr=2131165317;

    public static int ic_flag_uk=2131165318;

    public static int ic_flag_zh=2131165319;

    public static int ic_launcher=2131165320;

    public static int ic_launcher_foreground=2131165321;

    public static int ic_track_atlas=2131165322;

    public static int ic_track_language=2131165323;

    public static int ic_track_psychologist=2131165324;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=2131492864;

    public static int ic_launcher_round=2131492865;
  }

  public static final class plurals {
    private plurals() {}

    public static int onboarding_interests_count=2131558400;

    public static int onboarding_targets_count=2131558401;
  }

  public static final class string {
    private string() {}

    public static int app_name=2131689500;

    public static int atlas_age_gate_body=2131689501;

    public static int atlas_age_gate_cancel=2131689502;

    public static int atlas_age_gate_confirm=2131689503;

    public static int atlas_age_gate_title=2131689504;

    public static int atlas_disclaimer=2131689505;

    public static int atlas_opening_message=2131689506;

    public static int back_discard_body=2131689507;

    public static int back_discard_confirm=2131689508;

    public static int back_discard_title=2131689509;

    public static int back_onboarding_abort=2131689510;

    public static int back_onboarding_continue=2131689511;

    public static int back_onboarding_exit_body=2131689512;

    public static int back_onboarding_exit_title=2131689513;

    public static int back_press_again_exit=2131689514;

    public static int back_save_body=2131689515;

    public static int back_save_confirm=2131689516;

    public static int back_save_discard=2131689517;

    public static int back_save_title=2131689518;

    public static int back_session_exit_body=2131689519;

    public static int back_session_exit_title=2131689520;

    public static int back_session_finish=2131689521;

    public static int back_session_minimize=2131689522;

    public static int cd_level_card=2131689530;

    public static int cd_not_selected=2131689531;

    public static int cd_onboarding_back=2131689532;

    public static int cd_onboarding_progress=2131689533;

    public static int cd_onboarding_skip=2131689534;

    public static int cd_paywall_website=2131689535;

    public static int cd_selected=2131689536;

    public static int cd_settings_website=2131689537;

    public static int chat_change_level=2131689538;

    public static int chat_change_topic=2131689539;

    public static int chat_correction=2131689540;

    public static int chat_empty=2131689541;

    public static int chat_empty_atlas=2131689542;

    public static int chat_empty_psych=2131689543;

    public static int chat_end_session=2131689544;

    public static int chat_message_error=2131689545;

    public static int chat_mic_disabled=2131689546;

    public static int chat_mic_hold=2131689547;

    public static int chat_new=2131689548;

    public static int chat_placeholder=2131689549;

    public static int chat_play_tts=2131689550;

    public static int chat_progress=2131689551;

    public static int chat_pronunciation=2131689552;

    public static int chat_recording=2131689553;

    public static int chat_send=2131689554;

    public static int chat_session_ended=2131690030;

    public static int chat_takeaways=2131689555;

    public static int chat_title=2131689556;

    public static int chat_to=2131690031;

    public static int chat_toggle_text=2131689557;

    public static int chat_topic_label=2131689558;

    public static int chat_transcribing=2131689559;

    public static int delete_body_grace=2131689582;

    public static int delete_cancel_request=2131689583;

    public static int delete_double_confirm=2131689584;

    public static int delete_pending=2131689585;

    public static int delete_title=2131689586;

    public static int forgot_code_hint=2131689597;

    public static int forgot_confirm=2131689598;

    public static int forgot_send=2131689599;

    public static int forgot_subtitle=2131689600;

    public static int forgot_title=2131689601;

    public static int interest_culture=2131689604;

    public static int interest_everyday=2131689605;

    public static int interest_family=2131689606;

    public static int interest_food=2131689607;

    public static int interest_health=2131689608;

    public static int interest_movies=2131689609;

    public static int interest_music=2131689610;

    public static int interest_science=2131689611;

    public static int interest_sports=2131689612;

    public static int interest_tech=2131689613;

    public static int interest_travel=2131689614;

    public static int interest_work=2131689615;

    public static int interests_max=2131689616;

    public static int level_a1=2131689617;

    public static int level_a2=2131689618;

    public static int level_b1=2131689619;

    public static int level_b2=2131689620;

    public static int level_c1=2131689621;

    public static int level_c2=2131689622;

    public static int login_continue=2131689623;

    public static int login_create_account=2131689624;

    public static int login_email=2131689625;

    public static int login_forgot=2131689626;

    public static int login_or_email=2131689627;

    public static int login_password=2131689628;

    public static int login_submit=2131689629;

    public static int login_subtitle=2131689630;

    public static int login_title=2131689631;

    public static int nav_back=2131689689;

    public static int onboarding_ai_typing=2131689692;

    public static int onboarding_all_languages=2131689693;

    public static int onboarding_back=2131689694;

    public static int onboarding_continue_guest=2131689695;

    public static int onboarding_create_account=2131689696;

    public static int onboarding_dialogue_hint=2131689697;

    public static int onboarding_dialogue_opener=2131690240;

    public static int onboarding_dialogue_title=2131689698;

    public static int onboarding_email=2131689699;

    public static int onboarding_guest_warning=2131689700;

    public static int onboarding_have_account=2131689701;

    public static int onboarding_interests_subtitle=2131689702;

    public static int onboarding_interests_title=2131689703;

    public static int onboarding_level_subtitle=2131689704;

    public static int onboarding_level_test_skip=2131689705;

    public static int onboarding_level_test_start=2131689706;

    public static int onboarding_level_test_title=2131689707;

    public static int onboarding_level_title=2131689708;

    public static int onboarding_level_unknown=2131689709;

    public static int onboarding_mic=2131689710;

    public static int onboarding_mic_stop=2131689711;

    public static int onboarding_native_selected_cd=2131689712;

    public static int onboarding_native_subtitle=2131689713;

    public static int onboarding_native_title=2131689714;

    public static int onboarding_native_unselected_cd=2131689715;

    public static int onboarding_next=2131689716;

    public static int onboarding_offline_langs=2131689717;

    public static int onboarding_password=2131689718;

    public static int onboarding_popular=2131689719;

    public static int onboarding_privacy=2131689720;

    public static int onboarding_reg_apple=2131689721;

    public static int onboarding_reg_error=2131689722;

    public static int onboarding_reg_google=2131689723;

    public static int onboarding_reg_submit=2131689724;

    public static int onboarding_reg_title=2131689725;

    public static int onboarding_retry=2131689726;

    public static int onboarding_save_body=2131689727;

    public static int onboarding_save_title=2131689728;

    public static int onboarding_saving=2131689729;

    public static int onboarding_search_language=2131689730;

    public static int onboarding_select_range=2131689731;

    public static int onboarding_skip=2131689732;

    public static int onboarding_soft_correction=2131689733;

    public static int onboarding_start=2131689734;

    public static int onboarding_target_subtitle=2131689735;

    public static int onboarding_target_title=2131689736;

    public static int onboarding_targets_hint_psych=2131689737;

    public static int onboarding_terms=2131689738;

    public static int onboarding_terms_prefix=2131689739;

    public static int onboarding_welcome_subtitle=2131689740;

    public static int onboarding_welcome_title=2131689741;

    public static int paywall_badge_best=2131689742;

    public static int paywall_badge_promo=2131689743;

    public static int paywall_badge_save=2131689744;

    public static int paywall_compare=2131689745;

    public static int paywall_compare_hide=2131689746;

    public static int paywall_compare_show=2131689747;

    public static int paywall_cta_subscribe=2131689748;

    public static int paywall_cta_trial=2131689749;

    public static int paywall_error_already=2131689750;

    public static int paywall_error_funds=2131689751;

    public static int paywall_error_tech=2131689752;

    public static int paywall_feature_errors_free=2131689753;

    public static int paywall_feature_errors_prem=2131689754;

    public static int paywall_feature_langs_free=2131689755;

    public static int paywall_feature_langs_prem=2131689756;

    public static int paywall_feature_model_free=2131689757;

    public static int paywall_feature_model_prem=2131689758;

    public static int paywall_feature_no_ads=2131689759;

    public static int paywall_feature_offline=2131689760;

    public static int paywall_feature_pronunciation=2131689761;

    public static int paywall_feature_support=2131689762;

    public static int paywall_feature_takeaway_free=2131689763;

    public static int paywall_feature_takeaway_prem=2131689764;

    public static int paywall_feature_time_free=2131689765;

    public static int paywall_feature_time_prem=2131689766;

    public static int paywall_limit_body=2131689767;

    public static int paywall_limit_title=2131689768;

    public static int paywall_maybe_later=2131689769;

    public static int paywall_period_month=2131689770;

    public static int paywall_period_year=2131689771;

    public static int paywall_plus_blurb=2131689772;

    public static int paywall_privacy=2131689773;

    public static int paywall_processing=2131689774;

    public static int paywall_restore=2131689775;

    public static int paywall_restore_empty=2131689776;

    public static int paywall_restore_success=2131689777;

    public static int paywall_soft_subtitle=2131689778;

    public static int paywall_success=2131689779;

    public static int paywall_terms=2131689780;

    public static int paywall_title_generic=2131689781;

    public static int paywall_title_lang=2131689782;

    public static int paywall_trial_remind=2131689783;

    public static int paywall_website=2131689784;

    public static int playback_speed_cd=2131689785;

    public static int playback_time_label=2131689786;

    public static int program_atlas=2131689787;

    public static int program_language_learning=2131689788;

    public static int program_psychologist=2131689789;

    public static int progress_chart_fluency=2131689790;

    public static int progress_chart_mistakes=2131689791;

    public static int progress_chart_sessions=2131689792;

    public static int progress_empty_learning=2131689793;

    public static int progress_empty_psych=2131689794;

    public static int progress_filter_language=2131689795;

    public static int progress_filter_program=2131689796;

    public static int progress_logout=2131689797;

    public static int progress_stat_checkins=2131689798;

    public static int progress_stat_fluency=2131689799;

    public static int progress_stat_mistakes=2131689800;

    public static int progress_stat_sessions=2131689801;

    public static int progress_title=2131689802;

    public static int pronunciation_unsupported=2131689803;

    public static int psych_disclaimer=2131689804;

    public static int reg_accept_terms_hint=2131689807;

    public static int reg_apple=2131689808;

    public static int reg_code_hint=2131689809;

    public static int reg_code_invalid=2131689810;

    public static int reg_continue_without=2131689811;

    public static int reg_country=2131689812;

    public static int reg_email=2131689813;

    public static int reg_email_code=2131689814;

    public static int reg_email_exists=2131689815;

    public static int reg_email_invalid=2131689816;

    public static int reg_email_title=2131689817;

    public static int reg_error=2131689818;

    public static int reg_google=2131689819;

    public static int reg_keep_local=2131689820;

    public static int reg_keep_remote=2131689821;

    public static int reg_password_strength=2131689822;

    public static int reg_password_weak=2131689823;

    public static int reg_phone=2131689824;

    public static int reg_phone_number=2131689825;

    public static int reg_phone_title=2131689826;

    public static int reg_send_sms=2131689827;

    public static int reg_sms_code=2131689828;

    public static int reg_sms_hint=2131689829;

    public static int reg_subtitle=2131689830;

    public static int reg_success=2131689831;

    public static int reg_sync_conflict_body=2131689832;

    public static int reg_sync_conflict_title=2131689833;

    public static int reg_terms_prefix=2131689834;

    public static int reg_title=2131689835;

    public static int reg_verify=2131689836;

    public static int reg_yandex=2131689837;

    public static int schedule_action_skip=2131689838;

    public static int schedule_action_snooze=2131689839;

    public static int schedule_action_start=2131689840;

    public static int schedule_add=2131689841;

    public static int schedule_card_meta=2131689842;

    public static int schedule_delete=2131689843;

    public static int schedule_delete_track_confirm=2131689844;

    public static int schedule_edit=2131689845;

    public static int schedule_empty_body=2131689846;

    public static int schedule_empty_title=2131689847;

    public static int schedule_enabled=2131689848;

    public static int schedule_field_days=2131689849;

    public static int schedule_field_duration=2131689850;

    public static int schedule_field_language=2131689851;

    public static int schedule_field_level=2131689852;

    public static int schedule_field_reminder=2131689853;

    public static int schedule_field_time=2131689854;

    public static int schedule_field_title=2131689855;

    public static int schedule_field_topic=2131689856;

    public static int schedule_headphones_only=2131689857;

    public static int schedule_monthly_stats=2131689858;

    public static int schedule_next_lesson=2131689859;

    public static int schedule_next_lesson_at=2131689860;

    public static int schedule_notification_title=2131689861;

    public static int schedule_notifications_section=2131689862;

    public static int schedule_permission_banner=2131689863;

    public static int schedule_permission_grant=2131689864;

    public static int schedule_reminder_before=2131689865;

    public static int schedule_reminder_follow_up=2131689866;

    public static int schedule_reminder_start=2131689867;

    public static int schedule_respect_dnd=2131689868;

    public static int schedule_save=2131689869;

    public static int schedule_this_lesson=2131689870;

    public static int schedule_this_week=2131689871;

    public static int schedule_title=2131689872;

    public static int schedule_today=2131689873;

    public static int schedule_upcoming=2131689874;

    public static int schedule_validation_days=2131689875;

    public static int schedule_validation_title=2131689876;

    public static int schedule_voice_custom_text=2131689877;

    public static int schedule_voice_enabled=2131689878;

    public static int schedule_voice_language=2131689879;

    public static int schedule_voice_native_template=2131689880;

    public static int schedule_voice_target_template=2131689881;

    public static int schedule_voice_volume=2131689882;

    public static int session_expired_body=2131689885;

    public static int session_expired_login=2131689886;

    public static int session_expired_title=2131689887;

    public static int settings_about=2131689888;

    public static int settings_about_company=2131689889;

    public static int settings_about_version=2131689890;

    public static int settings_accent_au=2131689891;

    public static int settings_accent_in=2131689892;

    public static int settings_accent_uk=2131689893;

    public static int settings_accent_us=2131689894;

    public static int settings_account_deleted=2131689895;

    public static int settings_add_language=2131689896;

    public static int settings_ai_difficulty=2131689897;

    public static int settings_ai_personalization=2131689898;

    public static int settings_ai_voice=2131689899;

    public static int settings_analytics_optout=2131689900;

    public static int settings_applied=2131689901;

    public static int settings_autocorrect_inline=2131689902;

    public static int settings_autocorrect_mode=2131689903;

    public static int settings_autocorrect_soft=2131689904;

    public static int settings_cancel=2131689905;

    public static int settings_change_password=2131689906;

    public static int settings_clear_dialogues=2131689907;

    public static int settings_clear_errors=2131689908;

    public static int settings_clear_tts_cache=2131689909;

    public static int settings_confirm=2131689910;

    public static int settings_daily_goal=2131689911;

    public static int settings_daily_goal_min=2131689912;

    public static int settings_delete_account=2131689913;

    public static int settings_delete_confirm_body=2131689914;

    public static int settings_delete_confirm_title=2131689915;

    public static int settings_delete_track=2131689916;

    public static int settings_delete_track_confirm=2131689917;

    public static int settings_difficulty_balanced=2131689918;

    public static int settings_difficulty_easy=2131689919;

    public static int settings_difficulty_hard=2131689920;

    public static int settings_display_name=2131689921;

    public static int settings_en_accent=2131689922;

    public static int settings_export=2131689923;

    public static int settings_export_empty=2131689924;

    public static int settings_export_failed=2131689925;

    public static int settings_export_success=2131689926;

    public static int settings_faq=2131689927;

    public static int settings_faq_stub=2131689928;

    public static int settings_font_large=2131689929;

    public static int settings_font_medium=2131689930;

    public static int settings_font_size=2131689931;

    public static int settings_font_small=2131689932;

    public static int settings_guest_badge=2131689933;

    public static int settings_guest_cta=2131689934;

    public static int settings_import=2131689935;

    public static int settings_import_failed=2131689936;

    public static int settings_import_success=2131689937;

    public static int settings_lang_cap_free=2131689938;

    public static int settings_languages_subtitle=2131689939;

    public static int settings_learning_psych_note=2131689940;

    public static int settings_logout=2131689941;

    public static int settings_manage_play=2131689942;

    public static int settings_mic_permission=2131689943;

    public static int settings_mic_sensitivity=2131689944;

    public static int settings_mic_test=2131689945;

    public static int settings_mic_test_done=2131689946;

    public static int settings_mic_test_running=2131689947;

    public static int settings_mic_vibration=2131689948;

    public static int settings_new_password=2131689949;

    public static int settings_next_charge=2131689950;

    public static int settings_offline_queue=2131689951;

    public static int settings_password_changed=2131689952;

    public static int settings_plan_free=2131689953;

    public static int settings_plan_premium=2131689954;

    public static int settings_plan_premium_plus=2131689955;

    public static int settings_plan_trial=2131689956;

    public static int settings_play_sample=2131689957;

    public static int settings_primary_language=2131689958;

    public static int settings_promo=2131689959;

    public static int settings_psych_disclaimer_link=2131689960;

    public static int settings_psych_footer=2131689961;

    public static int settings_psych_toggle=2131689962;

    public static int settings_push_master=2131689963;

    public static int settings_push_practice=2131689964;

    public static int settings_push_product=2131689965;

    public static int settings_push_streak=2131689966;

    public static int settings_quiet_hours=2131689967;

    public static int settings_quiet_hours_value=2131689968;

    public static int settings_reminders=2131689969;

    public static int settings_restore=2131689970;

    public static int settings_review=2131689971;

    public static int settings_section_account=2131689972;

    public static int settings_section_data=2131689973;

    public static int settings_section_help=2131689974;

    public static int settings_section_interface=2131689975;

    public static int settings_section_languages=2131689976;

    public static int settings_section_learning=2131689977;

    public static int settings_section_notifications=2131689978;

    public static int settings_section_subscription=2131689979;

    public static int settings_section_voice=2131689980;

    public static int settings_see_plans=2131689981;

    public static int settings_speech_fast=2131689982;

    public static int settings_speech_normal=2131689983;

    public static int settings_speech_pitch=2131689984;

    public static int settings_speech_rate=2131689985;

    public static int settings_speech_slow=2131689986;

    public static int settings_speech_style=2131689987;

    public static int settings_support=2131689988;

    public static int settings_sync_error=2131689989;

    public static int settings_synced=2131689990;

    public static int settings_syncing=2131689991;

    public static int settings_theme=2131689992;

    public static int settings_theme_dark=2131689993;

    public static int settings_theme_light=2131689994;

    public static int settings_theme_system=2131689995;

    public static int settings_title=2131689996;

    public static int settings_track_level=2131689997;

    public static int settings_track_progress=2131689998;

    public static int settings_tts_sound=2131689999;

    public static int settings_ui_language=2131690000;

    public static int settings_website=2131690001;

    public static int settings_website_url=2131690002;

    public static int tracks_continue_chat=2131690012;

    public static int tracks_select_level_subtitle=2131690013;

    public static int tracks_select_level_title=2131690014;

    public static int tracks_settings=2131690015;

    public static int tracks_start_chat=2131690016;

    public static int tracks_subtitle=2131690017;

    public static int tracks_title=2131690018;

    public static int voice_accent_group=2131690019;

    public static int voice_filter_all=2131690020;

    public static int voice_filter_female=2131690021;

    public static int voice_filter_male=2131690022;

    public static int voice_offline_banner=2131690023;

    public static int voice_offline_need_network=2131690024;

    public static int voice_offline_snack=2131690025;

    public static int voice_preview=2131690026;

    public static int voice_save=2131690027;

    public static int voice_search=2131690028;

    public static int voice_selection_title=2131690029;
  }

  public static final class style {
    private style() {}

    public static int Theme_EnglishTutor=2131755279;
  }
}
