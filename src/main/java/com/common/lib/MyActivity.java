/*
 * Runs a user-center screen where a signed-in player views and edits profile details, changes a
 * password, resets it with an emailed code and binds an email address. onCreate looks up every
 * view and wires each click handler, then posts a User_Info request. That request's reply fills
 * the profile and stores the email in the "userMessage" preferences, where the getCode handler
 * later reads it. Tab handlers switch which ScrollView panel is visible, and every server call
 * goes through UrlHttpUtil.post with callbacks that update the views. The year, month and day
 * pickers report back through three callback interfaces, and two Handler countdowns throttle code
 * requests until onDestroy clears them.
 */
package com.common.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.entity.EmailBean;
import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.entity.UserCenterUserInfo;
import com.common.lib.listener.DayCallback;
import com.common.lib.listener.MonthCallback;
import com.common.lib.listener.YearCallback;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.CountDayUtil;
import com.common.lib.utils.EasyPickerDayView;
import com.common.lib.utils.EasyPickerMonthView;
import com.common.lib.utils.EasyPickerView;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.LoadView;
import com.common.lib.widget.floatview.FloatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three picker callbacks so that onRefresh, onRefreshMonth and onRefreshDay receive
 * selections from the pickers that initViews, initMonthViews and initDayViews register this
 * activity with.
 */
public class MyActivity extends Activity implements YearCallback,MonthCallback,DayCallback{
	private FrameLayout small_window_layout;

	private static WindowManager floatWindowManager;
	private static WindowManager floatWindowManager2;
	private WindowManager.LayoutParams wmParams;
	private WindowManager.LayoutParams wmParams2;
	private ImageView floatImageView;
	private ImageView floatImageView2;
	private static FloatView mFloatView;
	private static View mView;
	private static View mView2;
	private int width;
	private int height;

	private FloatViewMessageBean mFloatViewMessageBean;
	private int state = 0;
	private int actionState = 0;

	private int xInScreen;
	private int yInScreen;

	private int xOfFloatInPlay;
	private int xfloatIgSize;
	private int yfloatIgSize;

	private int mouseDown = 0;
	private int mouseMove = 0;
	private int mouseUp = 0;
	private Activity activity;
	private TranslateAnimation ta;
	private ScrollView account_center_sv;
	private ScrollView change_psw_sv;
	private ScrollView forget_psw_sv;
	private ScrollView bind_email_sv;
	private ScrollView reset_password_success_sv;
	private ScrollView unbind_email_sv;
	private TextView reset_password_tv;
	private TextView unbind_email_comfirm_tv;
	private EditText phone_number_et;
	private TextView complete_message_tv;
	private LinearLayout save_message_ll;
	private LinearLayout bg_meun;
	private TextView change_psw_comfirm_tv;
	private EditText nickname_et;
	private TextView phone_number_tv;
	private TextView nickname_tv;
	private EditText old_password_et;
	private EditText new_password_et;
	private EditText comfirm_new_password_et;
	private EditText bind_email_et2;
	private TextView have_bind_email_tv;
	private TextView tv_continue;
	private LinearLayout birthday_ll;
	private TextView birthday_tv;
	private int menuShow = 0;
	private TextView account_center_tv;
	private FrameLayout account_center_fl;
	private TextView change_psw_tv;
	private TextView frequently_asked_question_tv;
	private TextView my_question_tv;
	private ScrollView my_question_sv;
	private TextView answer_list_tv;
	private ScrollView answer_list_sv;
	private TextView cancel_tv;
	private TextView check_bind_code_email_comfirm_ev;
	private TextView save_tv;
	private TextView forget_psw_tv;
	private TextView bind_email_tv;
	private TextView bind_email_tv2;
	private TextView forget_psw_reset;
	private EditText forget_psw_old_et;
	private EditText forget_psw_new_et;
	private EditText forget_psw_code_et;
	
	private LinearLayout back_ll;
	private View year_line_v;
	private TextView year_tv;
	private RelativeLayout year_rl;
	/**
	 * Holds 1 while the year picker panel is expanded and 0 while it is collapsed; the month and
	 * day flags work the same way. The toggle handlers and the account_center_fl handler keep
	 * these flags in step with the panels' visibility.
	 */
	private int year_rl_show_contral = 0;
	private LinearLayout year_ll;
	
	private LinearLayout month_ll;
	private View month_line_v;
	private TextView month_tv;
	private RelativeLayout month_rl;
	private int month_rl_show_contral = 0;
	
	private LinearLayout day_ll;
	private View day_line_v;
	private TextView day_tv;
	private RelativeLayout day_rl;
	private int day_rl_show_contral = 0;
	
	/**
	 * Holds the gender currently chosen in the form, either "男" or "女". save_tv sends "1" for "男"
	 * and "0" otherwise, and the profile replies map "1" back to "男" and anything else to "女".
	 */
	String gender = "男";
	/**
	 * Holds a snapshot of gender taken when edit mode opens. cancel_tv and the save reply write it
	 * back so that a discarded choice does not stick.
	 */
	String originalGender = "男";
	private LinearLayout gender_man;
	private LinearLayout gender_mowan;
	private TextView gender_tv;
	private TextView account_tv;
	private TextView uid_tv;
	private TextView email_tv;
	private ScrollView have_bind_email_sv;
	private EditText check_bind_code_et;
	private ScrollView check_bind_code_email_sv;
	private TextView getCode;
	/**
	 * Holds 1 while the getCode countdown runs, so further taps on getCode send nothing; the last
	 * tick of the countdown sets it back to 0.
	 */
	private int getCodeControl = 0;
	private TextView getCode2;
	/**
	 * Works as the same lock for getCode2. Both bind_email_tv2 and getCode2 test and set it, so a
	 * running countdown blocks both buttons.
	 */
	private int getCodeControl2 = 0;
	/**
	 * Seconds left on the getCode2 (bind email) countdown. The getCode countdown has its own
	 * counter, handler and runnable, so both can run at once.
	 */
	private int Codei;
	/**
	 * Together with the runnable, this handler drives the getCode2 countdown. Each successful code
	 * request replaces both, and onDestroy removes the current runnable.
	 */
	private Handler handlerRegisterPage;
	private Runnable runnable;
	/**
	 * Holds the seconds left on the getCode countdown, which runs on handlerRegisterPage_account
	 * and runnable_account.
	 */
	private int Codei_account;
	private Handler handlerRegisterPage_account;
	private Runnable runnable_account;
	private ImageView confirm_point_iv;
	private ImageView woman_confirm_point_iv;
	private ScrollView frequently_asked_question_sv;
	int floatIgSize = 40;
	private int contentItemCount=0;
	private int contentItemCount2=0;
	int statusBarHeight1=-1;
	private LinearLayout second_float_top_tb_ll;
	private TextView qhzh_tv;
	private LinearLayout second_float_b_an;
	private LinearLayout second_float_top_tb_ll_layout2;
	private LinearLayout second_float_b_an_layout2;
	private LinearLayout itemContentLl;
	private LinearLayout customer_service_back_ll;
	private LinearLayout dynamicMenuLl2;
	private LinearLayout dynamicMenuLl;
	private RelativeLayout menu_rl;
	private ImageView iv1;
	private LinkedList<LinearLayout> listLinearLayout;
	private LinkedList<LinearLayout> listLinearLayout2;
	private View view_customer_service_layout;
	/**
	 * Holds the address last typed into bind_email_et2 when bind_email_tv2 was tapped. getCode2,
	 * bindEmail and forget_psw_reset all send this value, and it stays null until that first tap.
	 */
	private String bind_email;
	private View view_my_layout;


	public static final int TYPE_EXIT=1;
	public static final int TYPE_CHANGE=2;
	private String openplatform;
	private static final int BACK_SELECT = 10011;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏  
		setContentView(R.layout.view_my_layout);
		
		small_window_layout = (FrameLayout) findViewById(ResourceUtil.getId(this, "small_window_layout"));
		
		//修改密码
		old_password_et = (EditText) findViewById(ResourceUtil.getId(this, "old_password_et"));
		new_password_et = (EditText) findViewById(ResourceUtil.getId(this, "new_password_et"));
		comfirm_new_password_et = (EditText) findViewById(ResourceUtil.getId(this, "comfirm_new_password_et"));
		reset_password_tv = (TextView) findViewById(ResourceUtil.getId(this, "reset_password_tv"));
		// Sends the old password and the new one twice. The token is added only when DataStore
		// holds user info; without it, the request carries just the three passwords.
		reset_password_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map_regest = new HashMap<String, String>();
				if (DataStore.getInstance().getUserInfo() != null) {
					String token = DataStore.getInstance().getUserInfo().getToken();
					map_regest.put("token", token);
				}
				String pwd_old = old_password_et.getText().toString();
				map_regest.put("pwd_old", pwd_old);
				String pwd_new = new_password_et.getText().toString();
				map_regest.put("pwd_new", pwd_new);
				String pwd_new2 = comfirm_new_password_et.getText().toString();
				map_regest.put("pwd_new2", pwd_new2);
				UrlHttpUtil.post(Constant.User_Reset_Pwd, map_regest,
				        new CallBackUtil.CallBackStringWarp() {
					        public void onFailureData(int statCode, String desMeg) {
						        L.e("请求结果", desMeg);
						        Toast.makeText(MyActivity.this, desMeg,Toast.LENGTH_SHORT).show();
					        }

					        public void onResponseData(String response) {
						        L.e("请求结果", response);
						        Log.e("test", "User_Reset_Pwd<<<response<" + response);
						        String code= null;
								try {
									JSONObject jsonObject = new JSONObject(response);
									code = jsonObject.getString("code");
								} catch (JSONException e) {
									e.printStackTrace();
								}
						        // code stays null when the reply is not JSON or lacks "code", so
						        // only a literal "1" opens the success panel. Comparing with
						        // "1".equals also keeps a null code from being dereferenced.
						        if("1".equals(code)){
									reset_password_success_sv.setVisibility(View.VISIBLE);
						        }
						        // Clears the three password boxes after every reply that reaches
						        // this callback, whatever its code. A transport failure only shows
						        // a toast and leaves them filled.
						        old_password_et.setText("");
						        new_password_et.setText("");
						        comfirm_new_password_et.setText("");
					        }
				        });

			}
		});
		birthday_tv = (TextView) findViewById(ResourceUtil.getId(this, "birthday_tv"));
		birthday_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "birthday_ll"));

		//EasyPickerView 
		initViews();
		year_line_v = findViewById(ResourceUtil.getId(this, "year_line_v"));
		year_tv = (TextView) findViewById(ResourceUtil.getId(this, "year_tv"));
		year_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "year_rl"));
		year_rl_show_contral = 0;
		year_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "year_ll"));
		// Toggles the year picker. Opening it also collapses the month and day pickers and resets
		// their flags and backgrounds, while closing it touches only the year panel. month_rl and
		// day_rl are assigned further down in onCreate, which works because this handler runs only
		// on a click.
		year_ll.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(year_rl_show_contral == 0){
					year_rl.setVisibility(View.VISIBLE);
					year_line_v.setVisibility(View.VISIBLE);
					year_rl_show_contral = 1;
					// Marks the open picker's header with "shape_corner_textview_grey" and a
					// closed one with "shape_corner_textview_grey2", a pairing all three toggles
					// follow.
					year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey"));
					
					month_rl.setVisibility(View.GONE);
					month_line_v.setVisibility(View.GONE);
					month_rl_show_contral = 0;
					month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
					
					day_rl.setVisibility(View.GONE);
					day_line_v.setVisibility(View.GONE);
					day_rl_show_contral = 0;
					day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
					
				}else{
					year_rl.setVisibility(View.GONE);
					year_line_v.setVisibility(View.GONE);
					year_rl_show_contral = 0;
					year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
				}
			}

		});
		//月
		initMonthViews();
		month_line_v = findViewById(ResourceUtil.getId(this, "month_line_v"));
		month_tv = (TextView) findViewById(ResourceUtil.getId(this, "month_tv"));
		month_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "month_rl"));
		month_rl_show_contral = 0;
		month_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "month_ll"));
		// Mirrors the year toggle for the month picker: opening it closes the year and day
		// pickers.
		month_ll.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(month_rl_show_contral == 0){
					month_rl.setVisibility(View.VISIBLE);
					month_line_v.setVisibility(View.VISIBLE);
					month_rl_show_contral = 1;
					month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey"));
					
					year_rl.setVisibility(View.GONE);
					year_line_v.setVisibility(View.GONE);
					year_rl_show_contral = 0;
					year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
					
					day_rl.setVisibility(View.GONE);
					day_line_v.setVisibility(View.GONE);
					day_rl_show_contral = 0;
					day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
					
				}else{
					month_rl.setVisibility(View.GONE);
					month_line_v.setVisibility(View.GONE);
					month_rl_show_contral = 0;
					month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
				}
			}

		});
		
		//日
		initDayViews(31);
		
		// Starts the day picker with 31 entries. onRefresh and onRefreshMonth rebuild it with the
		// length CountDayUtil.days gives for the chosen year and month.
		day_line_v = findViewById(ResourceUtil.getId(this, "day_line_v"));
		day_tv = (TextView) findViewById(ResourceUtil.getId(this, "day_tv"));
		day_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "day_rl"));
		day_rl_show_contral = 0;
		day_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "day_ll"));
		// Mirrors the year toggle for the day picker: opening it closes the month and year
		// pickers.
		day_ll.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(day_rl_show_contral == 0){
					day_rl.setVisibility(View.VISIBLE);
					day_line_v.setVisibility(View.VISIBLE);
					day_rl_show_contral = 1;
					day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey"));
					
					month_rl.setVisibility(View.GONE);
					month_line_v.setVisibility(View.GONE);
					month_rl_show_contral = 0;
					month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
					
					year_rl.setVisibility(View.GONE);
					year_line_v.setVisibility(View.GONE);
					year_rl_show_contral = 0;
					year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
					
				}else{
					day_rl.setVisibility(View.GONE);
					day_line_v.setVisibility(View.GONE);
					day_rl_show_contral = 0;
					day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
				}
			}

		});
		
		account_center_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "account_center_sv"));
		// Sets an empty listener, which still makes the panel clickable, so taps on it are
		// consumed by the panel itself.
		account_center_sv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}

		});
		
		back_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "back_ll"));
		// Leaves the screen with the exit/enter animation pair. overridePendingTransition is
		// called right after finish so that it applies to this closing transition.
		back_ll.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.exit_anim,R.anim.enter_anim);
			}

		});

		
		account_center_fl = (FrameLayout) findViewById(ResourceUtil.getId(this, "account_center_fl"));
		// Collapses whichever picker is open when the surrounding frame is tapped, using the flags
		// so that only panels marked open are touched.
		account_center_fl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(year_rl_show_contral == 1){
					year_rl.setVisibility(View.GONE);
					year_line_v.setVisibility(View.GONE);
					year_rl_show_contral = 0;
					year_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
				}
				
				if(month_rl_show_contral == 1){
					month_rl.setVisibility(View.GONE);
					month_line_v.setVisibility(View.GONE);
					month_rl_show_contral = 0;
					month_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
				}
				
				if(day_rl_show_contral == 1){
					day_rl.setVisibility(View.GONE);
					day_line_v.setVisibility(View.GONE);
					day_rl_show_contral = 0;
					day_ll.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_grey2"));
				}
				
			}

		});
		change_psw_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "change_psw_sv"));
		forget_psw_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "forget_psw_sv"));
		bind_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "bind_email_sv"));
		have_bind_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "have_bind_email_sv"));
		reset_password_success_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "reset_password_success_sv"));
		unbind_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "unbind_email_sv"));
		check_bind_code_email_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "check_bind_code_email_sv"));
		have_bind_email_tv = (TextView) findViewById(ResourceUtil.getId(this, "have_bind_email_tv"));
		unbind_email_comfirm_tv = (TextView) findViewById(ResourceUtil.getId(this, "unbind_email_comfirm_tv"));
		// Switches straight to the bind-email panel, without the DATA_CHECK_EMAIL lookup that
		// bind_email_tv runs. It leaves have_bind_email_sv and check_bind_code_email_sv as they
		// were.
		unbind_email_comfirm_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				account_center_sv.setVisibility(View.GONE);
				change_psw_sv.setVisibility(View.GONE);
				forget_psw_sv.setVisibility(View.GONE);
				bind_email_sv.setVisibility(View.VISIBLE);
				reset_password_success_sv.setVisibility(View.GONE);
				unbind_email_sv.setVisibility(View.GONE);
				account_center_tv.setTextColor(0xff898b89);
				change_psw_tv.setTextColor(0xff898b89);
				forget_psw_tv.setTextColor(0xff898b89);
				bind_email_tv.setTextColor(0xff582d04);
			}

		});
		change_psw_comfirm_tv = (TextView) findViewById(ResourceUtil.getId(this, "change_psw_comfirm_tv"));
		// Closes the screen and then, if DataStore holds a float account change listener, calls
		// its onsuccess. finish only schedules the close, so the call after it still runs.
		change_psw_comfirm_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.exit_anim,R.anim.enter_anim);
				if(DataStore.getInstance().getmFloatAccountChangeListner()!=null){
					DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();					
				}
			}

		});
		nickname_tv= (TextView) findViewById(ResourceUtil.getId(this, "nickname_tv"));
		nickname_et= (EditText) findViewById(ResourceUtil.getId(this, "nickname_et"));
		check_bind_code_et = (EditText) findViewById(ResourceUtil.getId(this, "check_bind_code_et"));
		forget_psw_code_et = (EditText) findViewById(ResourceUtil.getId(this, "forget_psw_code_et"));
		forget_psw_new_et = (EditText) findViewById(ResourceUtil.getId(this, "forget_psw_new_et"));
		forget_psw_old_et = (EditText) findViewById(ResourceUtil.getId(this, "forget_psw_old_et"));
		phone_number_tv= (TextView) findViewById(ResourceUtil.getId(this, "phone_number_tv"));
		phone_number_et= (EditText) findViewById(ResourceUtil.getId(this, "phone_number_et"));
		bind_email_et2 = (EditText) findViewById(ResourceUtil.getId(this, "bind_email_et2"));
		forget_psw_reset = (TextView) findViewById(ResourceUtil.getId(this, "forget_psw_reset"));
		// Resets the password with an emailed code. email is the bind_email field and name is the
		// saved "account" preference; password comes from forget_psw_new_et and confirm_password
		// from forget_psw_old_et.
		forget_psw_reset.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				HashMap<String, String> map_regest = new HashMap<String, String>();
				map_regest.put("email", bind_email);
				String userName= (String) SharedPreferenceUtil.getPreference(MyActivity.this, "account", "");
				map_regest.put("name", userName);
				String vcode = forget_psw_code_et.getText().toString();
				map_regest.put("captcha_code", vcode);
				String pwd_new = forget_psw_new_et.getText().toString();
				map_regest.put("password", pwd_new);
				String pwd_new2 = forget_psw_old_et.getText().toString();
				map_regest.put("confirm_password", pwd_new2);
				UrlHttpUtil.post(Constant.User_Reset_Password_By_Code, map_regest,
				        new CallBackUtil.CallBackStringWarp() {
					        public void onFailureData(int statCode, String desMeg) {
						        L.e("请求结果", desMeg);
						        Toast.makeText(MyActivity.this, desMeg,Toast.LENGTH_SHORT).show();
					        }

					        public void onResponseData(String response) {
						        L.e("请求结果", response);
						        String code = null;
						        try {
							        JSONObject jsonObject = new JSONObject(response);
							        code = jsonObject.getString("code");
						        } catch (JSONException e) {
							        e.printStackTrace();
						        }
						        // Shows the success toast only when the reply's "code" is "1";
						        // other replies get no message. The three boxes below are cleared
						        // in every case that reaches this callback.
						        if("1".equals(code)){
						        	 Toast.makeText(MyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						        }
						        forget_psw_code_et.setText("");
							    forget_psw_new_et.setText("");
							    forget_psw_old_et.setText("");
					        }
				        });

			}

		});
		bind_email_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "bind_email_tv2"));
		// Requests a code for the address typed in bind_email_et2, storing it in bind_email first
		// so that the later getCode2 resend and bindEmail use the same address. The request is
		// skipped while getCodeControl2 is 1.
		bind_email_tv2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				bind_email = bind_email_et2.getText().toString();
				if(getCodeControl2 == 0){
				    HashMap<String, String> map = new HashMap<String, String>();
					map.put("email",bind_email);
					UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, map,
					        new CallBackUtil.CallBackStringWarp() {
						        public void onFailureData(int statCode,
						                String desMeg) {
							        L.e("请求结果", desMeg);
							        Toast.makeText(MyActivity.this, desMeg,
					                        Toast.LENGTH_SHORT).show();
						        }
	
						        public void onResponseData(String response) {
							        L.e("请求结果", response);
							        
							        
									// Reveals the code entry panel and starts the 60-second lock
									// for any reply that reaches this callback; the reply body
									// itself is not inspected.
									check_bind_code_email_sv.setVisibility(View.VISIBLE);
									getCodeControl2 = 1;
									Codei = 60;
									getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_gray_textview"));
									getCode2.setTextColor(0xff595959);
									// Shows 59 at once, because the pre-decrement takes Codei from
									// 60 to 59 before it is printed.
									getCode2.setText("         " + (--Codei) + "          ");
									handlerRegisterPage = new Handler();
									runnable = new Runnable() {
										// handler自带方法实现定时器
										@Override
										public void run() {
											// Reposts itself before updating, so the timer fires
											// every second. When Codei reaches 0, the
											// removeCallbacks below cancels that fresh post, which
											// is why the repost must come first. Tracing it: ticks
											// print 58, 57 and so on, and the 59th tick prints 0
											// and then restores the label.
											handlerRegisterPage.postDelayed(
													this, 1000);
											getCode2.setText("         "
													+ (--Codei) + "          ");
											getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_gray_textview"));
											if (Codei <= 0) {
												handlerRegisterPage
														.removeCallbacks(runnable);
												getCode2.setText("获取验证码");
												getCode2.setTextColor(0xff582d04);
												getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_yellow3"));
												// Clears the lock, which is what lets bind_email_tv2
												// and getCode2 send again.
												getCodeControl2 = 0;
											}
										}
									};
									// 每1000毫秒执行一次handler
									handlerRegisterPage.postDelayed(runnable,
											1000);
	
						        }
					        });
				}
			}

		});
		save_tv = (TextView) findViewById(ResourceUtil.getId(this, "save_tv"));
		// Saves the profile form. The birthday is built as year-month-day from the three picker
		// labels, so "1990", "05" and "07" give "1990-05-07". mobile and birthday are always sent.
		save_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				String year = year_tv.getText().toString();
				String month = month_tv.getText().toString();
				String day = day_tv.getText().toString();
				Log.e("test", "nownumber>>year:"+year+">>month:"+month+">>day:"+day);
				String birthday = year_tv.getText()+"-"+month_tv.getText()+"-"+day_tv.getText();
				HashMap<String, String> map_regest = new HashMap<String, String>();
				if (DataStore.getInstance().getUserInfo() != null) {
					String token = DataStore.getInstance().getUserInfo().getToken();
					map_regest.put("token", token);
				}
				// Leaves the nickname field out of the request when the nickname box is empty.
				if(!nickname_et.getText().toString().equals("")){
					map_regest.put("nickname",nickname_et.getText().toString());
				}
				String gender_id = "1";
				if(gender.equals("男")){
					gender_id = "1";
					map_regest.put("gender", gender_id);
				}else{
					gender_id = "0";
					map_regest.put("gender", gender_id);
				}
				map_regest.put("mobile",phone_number_et.getText().toString());
				map_regest.put("birthday",birthday);
				UrlHttpUtil.post(Constant.User_Profile, map_regest,
				        new CallBackUtil.CallBackStringWarp() {
					        public void onFailureData(int statCode, String desMeg) {
						        L.e("请求结果", desMeg);
						        Toast.makeText(MyActivity.this, desMeg,Toast.LENGTH_SHORT).show();
					        }

					        // Leaves edit mode for any reply that reaches here, the same way
					        // cancel_tv does, then re-reads the profile from the reply. The shown
					        // values therefore come from the server, not from the form.
					        public void onResponseData(String response) {
						        L.e("请求结果", response);
						        Log.e("test", "User_Info<<<response<" + response);
								save_message_ll.setVisibility(View.GONE);
								complete_message_tv.setVisibility(View.VISIBLE);
								nickname_tv.setVisibility(View.VISIBLE);
								nickname_et.setVisibility(View.GONE);
								
								phone_number_tv.setVisibility(View.VISIBLE);
								phone_number_et.setVisibility(View.GONE);
								
								birthday_ll.setVisibility(View.GONE);
								birthday_tv.setVisibility(View.VISIBLE);
								gender_tv.setText("性別：" + originalGender);
								gender = originalGender;
								gender_man.setVisibility(View.GONE);
								gender_mowan.setVisibility(View.GONE);
								
								// Parses the reply with FastJson into UserCenterUserInfo, whose
								// data overwrites account, UID, nickname, gender, mobile and
								// birthday. The gender restored from originalGender just above is
								// replaced by the server value here.
								UserCenterUserInfo userCenterUserInfo = FastJson.pareseObject(response, UserCenterUserInfo.class);
								account_tv.setText("帳號：" + userCenterUserInfo.getData().getName());
								uid_tv.setText("UID：" + userCenterUserInfo.getData().getId());
								nickname_tv.setText(userCenterUserInfo.getData().getNickname());
								if(userCenterUserInfo.getData().getGender().equals("1")){
									gender = "男";
								}else{
									gender = "女";
								}
								gender_tv.setText("性別：" + gender);
								phone_number_tv.setText(userCenterUserInfo.getData().getMobile());
								birthday_tv.setText(userCenterUserInfo.getData().getBirthday());
						        
					        }
				        });

			}

		});
		check_bind_code_email_comfirm_ev= (TextView) findViewById(ResourceUtil.getId(this, "check_bind_code_email_comfirm_ev"));
		// Sends the typed code to bindEmail, which pairs it with the bind_email address.
		check_bind_code_email_comfirm_ev.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				String code = check_bind_code_et.getText().toString();
				bindEmail(code);
			}

		});
		cancel_tv = (TextView) findViewById(ResourceUtil.getId(this, "cancel_tv"));
		// Leaves edit mode without saving: the read-only views return and gender falls back to the
		// snapshot taken when editing began. The edit boxes keep their text until
		// complete_message_tv refills them.
		cancel_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				save_message_ll.setVisibility(View.GONE);
				complete_message_tv.setVisibility(View.VISIBLE);
				nickname_tv.setVisibility(View.VISIBLE);
				nickname_et.setVisibility(View.GONE);
				
				phone_number_tv.setVisibility(View.VISIBLE);
				phone_number_et.setVisibility(View.GONE);
				
				birthday_ll.setVisibility(View.GONE);
				birthday_tv.setVisibility(View.VISIBLE);
				gender_tv.setText("性別：" + originalGender);
				gender = originalGender;
				gender_man.setVisibility(View.GONE);
				gender_mowan.setVisibility(View.GONE);
			}

		});
		save_message_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "save_message_ll"));
		// Sets an empty listener so the button row consumes taps itself.
		save_message_ll.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}

		});
		
		complete_message_tv = (TextView) findViewById(ResourceUtil.getId(this, "complete_message_tv"));
		// Enters edit mode: phone, birthday and gender become editable, and the gender marks are
		// set from the current gender.
		complete_message_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				save_message_ll.setVisibility(View.VISIBLE);
				complete_message_tv.setVisibility(View.GONE);
				
				// Makes the nickname editable only when nickname_tv is empty. Otherwise
				// nickname_et is filled below but stays hidden, so an existing nickname stays
				// read-only.
				if(nickname_tv.getText().equals("")){
					nickname_tv.setVisibility(View.GONE);
					nickname_et.setVisibility(View.VISIBLE);
				}
				
				phone_number_tv.setVisibility(View.GONE);
				phone_number_et.setVisibility(View.VISIBLE);
				
				birthday_ll.setVisibility(View.VISIBLE);
				birthday_tv.setVisibility(View.GONE);
				gender_tv.setText("性別：");
				gender_man.setVisibility(View.VISIBLE);
				gender_mowan.setVisibility(View.VISIBLE);
				
				// Takes the snapshot that cancel_tv and the save reply restore.
				originalGender = gender;
				if(gender.equals("男")){
					confirm_point_iv.setVisibility(View.VISIBLE);
					woman_confirm_point_iv.setVisibility(View.GONE);
				}else{
					confirm_point_iv.setVisibility(View.GONE);
					woman_confirm_point_iv.setVisibility(View.VISIBLE);
				}
				// Refills the edit boxes from the read-only views each time, replacing anything
				// left over from a cancelled edit.
				nickname_et.setText(nickname_tv.getText());
				phone_number_et.setText(phone_number_tv.getText());
				// Defaults the picker labels to "1990", "1" and "1" when no birthday is shown.
				if(birthday_tv.getText().toString().equals("")){
					year_tv.setText("1990");
					month_tv.setText("1");
					day_tv.setText("1");
				}else{
					// split a "yyyy-m-d" birthday into year, month and day
					Log.e("test", "birthday_tv>>>"+birthday_tv.getText());
					// Splits "1990-05-07" like this: year takes the first four characters, "1990";
					// removing "1990-" leaves "05-07"; month is the text before "-", "05";
					// removing "05-" leaves "07" as the day. The text must start with a
					// four-character year and contain a "-" after it, or substring throws.
					// replaceAll takes a regular expression.
					String birthday2 = birthday_tv.getText().toString();
					String year = birthday2.substring(0,4);
					Log.e("test", "birthday_tv>>year>"+year);
					birthday2 = birthday2.replaceAll(year+"-", "");
					Log.e("test", "birthday_tv>>birthday2>"+birthday2);
					String month = birthday2.substring(0, birthday2.indexOf("-"));
					Log.e("test", "birthday_tv>>month>"+month);
					birthday2 = birthday2.replaceAll(month+"-", "");
					String day = birthday2;
					Log.e("test", "birthday_tv>>day>"+day);
					year_tv.setText(year);
					month_tv.setText(month);
					day_tv.setText(day);
				}
			}

		});
		account_center_tv = (TextView) findViewById(ResourceUtil.getId(this, "account_center_tv"));
		// Shows the account panel and hides the other seven panels. This tab is highlighted with
		// 0xff582d04 and the other three tabs are dimmed with 0xff898b89.
		account_center_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				account_center_sv.setVisibility(View.VISIBLE);
				change_psw_sv.setVisibility(View.GONE);
				forget_psw_sv.setVisibility(View.GONE);
				bind_email_sv.setVisibility(View.GONE);
				reset_password_success_sv.setVisibility(View.GONE);
				unbind_email_sv.setVisibility(View.GONE);
				have_bind_email_sv.setVisibility(View.GONE);
				check_bind_code_email_sv.setVisibility(View.GONE);
				account_center_tv.setTextColor(0xff582d04);
				change_psw_tv.setTextColor(0xff898b89);
				forget_psw_tv.setTextColor(0xff898b89);
				bind_email_tv.setTextColor(0xff898b89);
			}

		});
		change_psw_tv = (TextView) findViewById(ResourceUtil.getId(this, "change_psw_tv"));
		// Shows the change-password panel and hides the panels listed; reset_password_success_sv
		// keeps its current visibility.
		change_psw_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				account_center_sv.setVisibility(View.GONE);
				change_psw_sv.setVisibility(View.VISIBLE);
				forget_psw_sv.setVisibility(View.GONE);
				bind_email_sv.setVisibility(View.GONE);
				unbind_email_sv.setVisibility(View.GONE);
				have_bind_email_sv.setVisibility(View.GONE);
				check_bind_code_email_sv.setVisibility(View.GONE);
				account_center_tv.setTextColor(0xff898b89);
				change_psw_tv.setTextColor(0xff582d04);
				forget_psw_tv.setTextColor(0xff898b89);
				bind_email_tv.setTextColor(0xff898b89);
			}

		});
		//发送验证码
		getCode2 = (TextView) findViewById(ResourceUtil.getId(this, "getCode2"));
		
		// Resends a code to bind_email, using the same lock and 60-second countdown as
		// bind_email_tv2, but does not change the code panel's visibility.
		getCode2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(getCodeControl2 == 0){
				    HashMap<String, String> map = new HashMap<String, String>();
					map.put("email",bind_email);
					UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE, map,
					        new CallBackUtil.CallBackStringWarp() {
						        public void onFailureData(int statCode,
						                String desMeg) {
							        L.e("请求结果", desMeg);
							        Toast.makeText(MyActivity.this, desMeg,
					                        Toast.LENGTH_SHORT).show();
						        }
	
						        public void onResponseData(String response) {
							        L.e("请求结果", response);
							        
							        
										// Shares Codei, handlerRegisterPage and runnable with the
										// bind_email_tv2 countdown; getCodeControl2 keeps the two
										// from running together once a reply has arrived.
										getCodeControl2 = 1;
										Codei = 60;
										getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_gray_textview"));
										getCode2.setTextColor(0xff595959);
										getCode2.setText("         " + (--Codei) + "          ");
										handlerRegisterPage = new Handler();
										runnable = new Runnable() {
											// handler自带方法实现定时器
											@Override
											public void run() {
												handlerRegisterPage.postDelayed(
														this, 1000);
												getCode2.setText("         "
														+ (--Codei) + "          ");
												getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_gray_textview"));
												if (Codei <= 0) {
													handlerRegisterPage
															.removeCallbacks(runnable);
													getCode2.setText("获取验证码");
													getCode2.setTextColor(0xff582d04);
													getCode2.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_yellow3"));
													getCodeControl2 = 0;
												}
											}
										};
										// 每1000毫秒执行一次handler
										handlerRegisterPage.postDelayed(runnable,
												1000);
	
						        }
					        });
				}
			}
		});
		getCode = (TextView) findViewById(ResourceUtil.getId(this, "getCode"));
		
		// Requests a code for the account's stored email, sending it with the saved "account"
		// name. The email is read from the "userMessage" preferences, which the User_Info reply
		// and bindEmail write.
		getCode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(getCodeControl == 0){
			    HashMap<String, String> map = new HashMap<String, String>();
				SharedPreferences sp_people = getSharedPreferences("userMessage",MODE_PRIVATE);
				// Gets "" from getString when nothing has been stored yet, for example before the
				// User_Info reply arrives, and the request then carries an empty email.
				String email = sp_people.getString("email", "");
				map.put("email",email);
				String userName= (String) SharedPreferenceUtil.getPreference(MyActivity.this, "account", "");
				map.put("name", userName);
				UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VERIFICATION_CODE_USER, map,
				        new CallBackUtil.CallBackStringWarp() {
					        public void onFailureData(int statCode,
					                String desMeg) {
						        L.e("请求结果", desMeg);
						        Toast.makeText(MyActivity.this, desMeg,
				                        Toast.LENGTH_SHORT).show();
					        }

					        public void onResponseData(String response) {
						        L.e("请求结果", response);
						        
						        
						        // Follows the same 60-second scheme as getCode2: 59 shows at once,
						        // each tick reposts and then decrements, and the tick that reaches
						        // 0 cancels the repost, restores the label and clears
						        // getCodeControl.
						        getCodeControl = 1;
								Codei_account = 60;
								getCode.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_gray_textview"));
								getCode.setTextColor(0xff595959);
								getCode.setText("         " + (--Codei_account) + "          ");
								handlerRegisterPage_account = new Handler();
								runnable_account = new Runnable() {
									// handler自带方法实现定时器
									@Override
									public void run() {
										handlerRegisterPage_account.postDelayed(
												this, 1000);
										getCode.setText("         "
												+ (--Codei_account) + "          ");
										getCode.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_gray_textview"));
										if (Codei_account <= 0) {
											handlerRegisterPage_account
													.removeCallbacks(runnable_account);
											getCode.setText("获取验证码");
											getCode.setTextColor(0xff582d04);
											getCode.setBackgroundResource(ResourceUtil.getDrawableId(MyActivity.this, "shape_corner_textview_yellow3"));
											getCodeControl = 0;
										}
									}
								};
								// 每1000毫秒执行一次handler
								handlerRegisterPage_account.postDelayed(runnable_account,
										1000);

					        }
				        });
				}
			}
		});
		
		email_tv = (TextView) findViewById(ResourceUtil.getId(this, "email_tv"));
		forget_psw_tv = (TextView) findViewById(ResourceUtil.getId(this, "forget_psw_tv"));
		// Shows the forgot-password tab, then asks DATA_CHECK_EMAIL about the saved account name.
		// The outcome decides whether forget_psw_sv stays or unbind_email_sv replaces it.
		forget_psw_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				account_center_sv.setVisibility(View.GONE);
				change_psw_sv.setVisibility(View.GONE);
				forget_psw_sv.setVisibility(View.VISIBLE);
				bind_email_sv.setVisibility(View.GONE);
				reset_password_success_sv.setVisibility(View.GONE);
				have_bind_email_sv.setVisibility(View.GONE);
				check_bind_code_email_sv.setVisibility(View.GONE);
				account_center_tv.setTextColor(0xff898b89);
				change_psw_tv.setTextColor(0xff898b89);
				forget_psw_tv.setTextColor(0xff582d04);
				bind_email_tv.setTextColor(0xff898b89);
				
				Log.e("test", "test3");
				String userName= (String) SharedPreferenceUtil.getPreference(MyActivity.this, "account", "");
				// Starts from the map returned by UrlUtil.getUrlDataParams and adds the account
				// name to it.
				HashMap<String, String> hashMap = UrlUtil.getUrlDataParams();
				hashMap.put("name", userName);
				UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, hashMap,
				        new CallBackUtil.CallBackStringWarp() {

					        @Override
					        public void onFailureData(int statCode, String desMeg) {
						        L.e("请求结果", desMeg);
						        
						        // Replaces the reset form with the unbind-email panel when the
						        // check fails.
						        unbind_email_sv.setVisibility(View.VISIBLE);
								forget_psw_sv.setVisibility(View.GONE);
						        Log.e("test", "test1");
					        }

					        @Override
					        public void onResponseData(String response) {
						        L.e("请求结果", response);
						        
						        EmailBean emailBean= FastJson.pareseObject(response,EmailBean.class);
						        String email = emailBean.getData().getEmail();
						        // Treats a data email equal to the text "null" as no address,
						        // leaving email_tv unchanged; the reset form is shown either way.
						        if(!emailBean.getData().getEmail().equals("null")){
						        	Log.e("email", email);
									email_tv.setText(email);
								}
						        
						        
						        unbind_email_sv.setVisibility(View.GONE);
								forget_psw_sv.setVisibility(View.VISIBLE);
						        Log.e("test", "test2");
					        }
				        });
			}

		});
		bind_email_tv = (TextView) findViewById(ResourceUtil.getId(this, "bind_email_tv"));
		// Shows the bind-email tab, then runs the same DATA_CHECK_EMAIL lookup. A failure keeps
		// the bind form, and a reply switches to have_bind_email_sv.
		bind_email_tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				account_center_sv.setVisibility(View.GONE);
				change_psw_sv.setVisibility(View.GONE);
				forget_psw_sv.setVisibility(View.GONE);
				bind_email_sv.setVisibility(View.VISIBLE);
				reset_password_success_sv.setVisibility(View.GONE);
				unbind_email_sv.setVisibility(View.GONE);
				account_center_tv.setTextColor(0xff898b89);
				change_psw_tv.setTextColor(0xff898b89);
				forget_psw_tv.setTextColor(0xff898b89);
				bind_email_tv.setTextColor(0xff582d04);
				
				String userName= (String) SharedPreferenceUtil.getPreference(MyActivity.this, "account", "");
				HashMap<String, String> hashMap = UrlUtil.getUrlDataParams();
				hashMap.put("name", userName);
				UrlHttpUtil.post(Constant.DATA_CHECK_EMAIL, hashMap,
				        new CallBackUtil.CallBackStringWarp() {

					        @Override
					        public void onFailureData(int statCode, String desMeg) {
						        L.e("请求结果", desMeg);

						        bind_email_sv.setVisibility(View.VISIBLE);
								have_bind_email_sv.setVisibility(View.GONE);
						        Log.e("test", "test1");
					        }

					        @Override
					        public void onResponseData(String response) {
						        L.e("请求结果", response);
						        
						        EmailBean emailBean= FastJson.pareseObject(response,EmailBean.class);
						        String email = emailBean.getData().getEmail();
						        if(!emailBean.getData().getEmail().equals("null")){
						        	Log.e("email", email);
									have_bind_email_tv.setText(email);
								}
						        

						        bind_email_sv.setVisibility(View.GONE);
								have_bind_email_sv.setVisibility(View.VISIBLE);
						        Log.e("test", "test2");
					        }
				        });
			}

		});
		account_tv = (TextView) findViewById(ResourceUtil.getId(this, "account_tv"));
		uid_tv = (TextView) findViewById(ResourceUtil.getId(this, "uid_tv"));
		gender_tv = (TextView) findViewById(ResourceUtil.getId(this, "gender_tv"));
		gender_man = (LinearLayout) findViewById(ResourceUtil.getId(this, "gender_man"));
		// Marks confirm_point_iv and sets gender to male; nothing is sent until save_tv.
		gender_man.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				confirm_point_iv.setVisibility(View.VISIBLE);
				woman_confirm_point_iv.setVisibility(View.GONE);
				gender = "男";
			}

		});
		
		gender_mowan = (LinearLayout) findViewById(ResourceUtil.getId(this, "gender_mowan"));
		// Marks woman_confirm_point_iv and sets gender to female; nothing is sent until save_tv.
		gender_mowan.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				confirm_point_iv.setVisibility(View.GONE);
				woman_confirm_point_iv.setVisibility(View.VISIBLE);
				gender = "女";
			}

		});
		// Looks up the mark images after the gender handlers that use them, which works because
		// those handlers run only on clicks.
		confirm_point_iv = (ImageView) findViewById(ResourceUtil.getId(this, "confirm_point_iv"));
		woman_confirm_point_iv = (ImageView) findViewById(ResourceUtil.getId(this, "woman_confirm_point_iv"));
		
		// Posts the initial profile request last, so every view its reply writes to has already
		// been assigned. A failure is only logged and leaves the views as the layout defined them.
		HashMap<String, String> map_regest = new HashMap<String, String>();
		if (DataStore.getInstance().getUserInfo() != null) {
			String token = DataStore.getInstance().getUserInfo().getToken();
			map_regest.put("token", token);
		}
		UrlHttpUtil.post(Constant.User_Info, map_regest,
		        new CallBackUtil.CallBackStringWarp() {
			        public void onFailureData(int statCode, String desMeg) {
				        L.e("请求结果", desMeg);
			        }

			        public void onResponseData(String response) {
				        L.e("请求结果", response);
				        Log.e("test", "User_Info<<<response<" + response);
						UserCenterUserInfo userCenterUserInfo = FastJson.pareseObject(response, UserCenterUserInfo.class);
						account_tv.setText("帳號：" + userCenterUserInfo.getData().getName());
						uid_tv.setText("UID：" + userCenterUserInfo.getData().getId());
						nickname_tv.setText(userCenterUserInfo.getData().getNickname());
						if(userCenterUserInfo.getData().getGender().equals("1")){
							gender = "男";
						}else{
							gender = "女";
						}
						gender_tv.setText("性別：" + gender);
						phone_number_tv.setText(userCenterUserInfo.getData().getMobile());
						birthday_tv.setText(userCenterUserInfo.getData().getBirthday());
						
						// Stores the server email in "userMessage", the value getCode reads when
						// requesting a reset code; commit writes it synchronously.
						SharedPreferences sp = MyActivity.this.getSharedPreferences("userMessage",MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("email", userCenterUserInfo.getData().getEmail());
						edit.commit();
				        
			        }
		        });
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.exit_anim,R.anim.enter_anim);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerRegisterPage != null) {
			handlerRegisterPage.removeCallbacks(runnable);
		}
		if (handlerRegisterPage_account != null) {
			handlerRegisterPage_account.removeCallbacks(runnable_account);
		}
	}

	/**
	 * Fills the year picker with "1950" through "2030" (81 entries) and registers this activity
	 * for onRefresh.
	 */
	private void initViews() {
		EasyPickerView epv = (EasyPickerView) findViewById(R.id.epv);
		ArrayList<String> list = new ArrayList<>();
		for (int i = 1950; i < 2031; i++) {
			list.add(i + "");
		}
		epv.setDataList(list);
		epv.setYearListen(this);
	}


	@Override
	public void onRefresh(int nowSelect) {
		year_tv.setText(""+nowSelect);
			initDayViews(CountDayUtil.days(nowSelect,Integer.parseInt(month_tv.getText().toString())));
			day_tv.setText("01");
			String year = year_tv.getText().toString();
			String month = month_tv.getText().toString();
			String day = day_tv.getText().toString();
			Log.e("test", "nownumber>>year:"+year+">>month:"+month+">>day:"+day);
		
	}
	
	@Override 
	public void onRefreshMonth(int nowSelect) {
		if(nowSelect < 10){
			Log.e("test", "nownumber>>month>0"+nowSelect);
			month_tv.setText("0"+nowSelect);
		}else{
			Log.e("test", "nownumber>>month>"+nowSelect);
			month_tv.setText(""+nowSelect);
		}
		initDayViews(CountDayUtil.days(Integer.parseInt(year_tv.getText().toString()),nowSelect));
		day_tv.setText("01");
		String year = year_tv.getText().toString();
		String month = month_tv.getText().toString();
		String day = day_tv.getText().toString();
		Log.e("test", "nownumber>>year:"+year+">>month:"+month+">>day:"+day);
		
	}
	
	@Override
	public void onRefreshDay(int nowSelect) {
		if(nowSelect < 10){
			Log.e("test", "nownumber>>day>0"+nowSelect);
			day_tv.setText("0"+nowSelect);
		}else{
			Log.e("test", "nownumber>>day>"+nowSelect);
			day_tv.setText(""+nowSelect);
		}
		
		String year = year_tv.getText().toString();
		String month = month_tv.getText().toString();
		String day = day_tv.getText().toString();
		Log.e("test", "nownumber>>year:"+year+">>month:"+month+">>day:"+day);
		
	}

	/**
	 * 日
	 */
	private void initDayViews(int maxDay) {
		Log.e("day", "day>>>"+maxDay);
		ArrayList<String> list = new ArrayList<>();
		// Gives i below 10 a leading "0", so 9 becomes "09" and 10 stays "10", matching the
		// two-digit labels onRefreshDay writes.
		for (int i = 1; i <= maxDay; i++) {
			if(i < 10){
				list.add("0" + i);
			}else{
				list.add("" + i);
			}
		}
		EasyPickerDayView epvDay = (EasyPickerDayView) findViewById(R.id.day_epv);
		epvDay.setDataList(list);
		epvDay.setDayListen(this);
	}
	/**
	 * 月
	 */
	private void initMonthViews() {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 1; i < 13; i++) {
			if(i < 10){
				list.add("0" + i);
			}else{
				list.add(""+i);
				
			}
		}
		EasyPickerMonthView epvMonth = (EasyPickerMonthView) findViewById(R.id.month_epv);
		epvMonth.setDataList(list);
		epvMonth.setMonthListen(this);
	}
	

	/**
	 * Binds bind_email using the typed code, adding the token when DataStore has user info. A
	 * failure stops the loader and shows the server message; a reply saves the raw response under
	 * "key_login_res".
	 */
	private void bindEmail(String code) {
		LoadView.showLoading(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("email",bind_email);
		map.put("vcode",code);
		if (DataStore.getInstance().getUserInfo() != null) {
			String token = DataStore.getInstance().getUserInfo().getToken();
			map.put("token", token);
		}
		UrlHttpUtil.post(Constant.DATA_BIND_EMAIL, map,
		        new CallBackUtil.CallBackStringWarp() {
			        public void onFailureData(int statCode, String desMeg) {
			        	LoadView.stopLoading(3);
				        L.e("请求结果", desMeg);
				        Toast.makeText(MyActivity.this, desMeg,Toast.LENGTH_SHORT).show();
			        }

			        public void onResponseData(String response) {
				        L.e("请求结果", response);
				        SharedPreferenceUtil.savePreference(MyActivity.this,
				                "key_login_res", response);

				        
				        // Waits for the loader's dismiss callback before swapping the panels,
				        // showing the address and storing it in "userMessage" for getCode.
				        LoadView.stopLoading(2, new LoadView.DismissListener() {
							
							@Override
							public void dismiss() {
								have_bind_email_tv.setText(bind_email);
								 have_bind_email_sv.setVisibility(View.VISIBLE);
						        check_bind_code_email_sv.setVisibility(View.GONE);
								 bind_email_sv.setVisibility(View.GONE);
								 SharedPreferences sp = MyActivity.this.getSharedPreferences("userMessage",MODE_PRIVATE);
									SharedPreferences.Editor edit = sp.edit();
									edit.putString("email", bind_email);
									edit.commit();
							}
						});
			        }
		        });
	}



}
