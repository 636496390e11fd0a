/*
 * Drives a customer-service screen with three tabs: common questions, a form that submits a
 * question with type, server, role and optional image, and the user's questions, whose detail
 * shows a reply thread with an append box and a star rating. onCreate finds the views, wires the
 * listeners and starts three requests that fill the pickers and the question list. Picker
 * callbacks store the selections in fields that later requests read. Picked images pass through a
 * permission request, the system picker, onActivityResult and a background upload whose returned
 * server path is sent along. Thread entries and picture_url grow in step, so a tap maps to its
 * picture by index.
 */
package com.common.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.common.lib.entity.AnswerDetailMessageBean;
import com.common.lib.entity.AnswerListMessageBean;
import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.entity.QuestionListMessageBean;
import com.common.lib.entity.QuestionTypeMessageBean;
import com.common.lib.entity.RoleMessageBean;
import com.common.lib.entity.ServerMessageBean;
import com.common.lib.listener.QuetionTypeCallback;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.EasyPickerQuestionTypeView;
import com.common.lib.utils.EasyPickerQuestionTypeViewMQ;
import com.common.lib.utils.EasyRoleTypeView;
import com.common.lib.utils.EasyServerTypeView;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.RealPathFromUriUtils;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.recyclerView.common.CommonAdapterHelper;
import com.common.lib.utils.recyclerView.common.CommonRecycleAdapter;
import com.common.lib.utils.recyclerView.xrecyclerview.XRecyclerView;
import com.common.lib.widget.LoadView;
import com.common.lib.widget.floatview.FloatView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends Activity implements QuetionTypeCallback, View.OnClickListener {
    private static final int BACK_SELECT = 10011;
    /**
     * Request code passed by verifyStoragePermissions. onRequestPermissionsResult has no case for
     * it, so that answer falls into the default branch, and neither a picker nor a toast follows.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int TYPE_CHANGE = 2;
    public static final int TYPE_EXIT = 1;
    private FrameLayout small_window_layout;

    private ImageView upload_photo_iv, upload_photo_iv2, show_iv;
    private ImageView delete_image_iv, delete_image_iv2;
    ImageView one_score_iv, two_score_iv, three_score_iv, four_score_iv, five_score_iv;
    private TextView upload_photo_button_tv, have_question_tv, solved_tv;
    TextView comfirm_tv;
    private TextView upload_photo_button_tv2, send_my_question, send_my_question2;
    TextView one_score_tv, two_score_tv, three_score_tv, four_score_tv, five_score_tv;
    private TextView question_tpye_tv, question_tpye_tv_mq_server, question_tpye_tv_mq_role, question_tpye_tv_mq;
    private TextView no_role_name_tv;
    private TextView photo_tip_tv;
    private TextView frequently_asked_question_tv, my_question_tv, answer_list_tv;
    private TextView question_tv, question_detial_tv, game_name_tv, game_name_tv_mq;
    private TextView search_tv;
    private TextView upload_photo_tv, upload_photo_tv2;
    private RelativeLayout question_type_rl, question_type_rl_mq, question_type_rl_mq_server;
    private LinearLayout question_tpye_ll_mq_server, question_tpye_ll_mq_role, role_name_ll;
    private LinearLayout question_type_rl_mq_role;
    private Runnable runnable;
    private WindowManager.LayoutParams wmParams, wmParams2;
    private FloatViewMessageBean mFloatViewMessageBean;
    private static WindowManager floatWindowManager, floatWindowManager2;
    private static View mView, mView2;
    private LinearLayout itemContentLl;
    private TextView real_name_tv;
    private LinearLayout dynamicMenuLl, dynamicMenuLl2;
    private LinkedList<LinearLayout> listLinearLayout, listLinearLayout2;
    private LinearLayout bg_meun;
    private LinearLayout second_float_top_tb_ll, second_float_top_tb_ll_layout2, second_float_b_an, second_float_b_an_layout2;
    private TextView uid_tv;
    private TextView account_tv;
    private TextView qhzh_tv;
    private TextView email_tv;
    private TextView phone_number_tv;
    private TextView complete_message_tv;
    private Activity activity;
    private int Codei;
    private ImageView iv1;
    private TextView gender_tv, day_tv, year_tv, birthday_tv;
    private LinearLayout gender_man, gender_mowan, save_message_ll, day_ll, year_ll, birthday_ll, back_ll;
    private RelativeLayout day_rl, year_rl, menu_rl;
    private FrameLayout account_center_fl;
    private TextView account_center_tv;
    private EditText comfirm_new_password_et;
    private TextView change_psw_comfirm_tv;
    private TextView cancel_tv;
    private ScrollView unbind_email_sv;
    private TextView unbind_email_comfirm_tv, getCode, getCode2;
    private ScrollView bind_email_sv;
    private ScrollView check_bind_code_email_sv;
    private TextView have_bind_email_tv, check_bind_code_email_comfirm_ev;
    private ScrollView have_bind_email_sv;
    private EditText bind_email_et2, check_bind_code_et;
    private TextView bind_email_tv, bind_email_tv2, change_psw_tv, reset_password_tv;
    private ScrollView reset_password_success_sv;
    private ScrollView change_psw_sv;
    private ScrollView forget_psw_sv, account_center_sv;
    private EditText forget_psw_old_et, new_password_et, old_password_et, real_name_et, forget_psw_code_et, forget_psw_new_et;
    private TextView forget_psw_tv, forget_psw_reset;
    private LinearLayout question_tpye_ll, question_tpye_ll_mq, show_ll;
    private FrameLayout my_question_fl;
    private ScrollView frequently_asked_question_sv, my_question_sv;
    private LinearLayout common_question_ll, answer_list_sv;
    private LinearLayout customer_service_back_ll;
    private LinearLayout have_question_ll, solved_ll;
    private ScrollView answer_list_detail_sv;

    private EditText search_et, title_et, descript_et, descript_et2;
    private int state = 0;
    private int actionState = 0;
    private int mouseDown = 0, mouseMove = 0, mouseUp = 0;
    private int menuShow = 0;
    private int xInScreen;
    private int yInScreen;
    private int xfloatIgSize;
    private int yfloatIgSize;
    private int width;
    private int height;
    private static FloatView mFloatView = null;
    private ImageView floatImageView, floatImageView2;
    private XRecyclerView mRecyclerView;
    private XRecyclerView mRecyclerViewAL;
    private CommonRecycleAdapter<String> recyclerAdapter;
    private CommonRecycleAdapter<String> recyclerAdapterAL;
    private int xOfFloatInPlay;
    /**
     * Local file path of the image picked for the new-question form, or empty when none is picked.
     * It pairs with upload_file_path, which holds the server path returned by uploadImage. The
     * send button refuses to post while a path is picked but upload_file_path is still empty.
     */
    private String selectedPhotoURI = "";
    /**
     * Same pairing for the reply box of an opened question: selectedPhotoURI2 is the picked path
     * and upload_file_path2 the server path. The append request checks them in the same way before
     * posting.
     */
    private String selectedPhotoURI2 = "";
    /**
     * Server-side path returned by a successful upload of the form image, sent as upload_file_path
     * with the new question. It stays empty when no image was picked, and that empty value is then
     * posted as it is.
     */
    private String upload_file_path = "";
    private String upload_file_path2 = "";
    /**
     * Role name and id picked for the new question, set by onRefreshQuetionTypeMQRole. Both are
     * cleared when a different server is chosen or after a successful send. While game_role is
     * empty the send button shows a toast instead of posting.
     */
    private String game_role = "";
    private String game_role_id = "";

    /**
     * Number of thread entries added to linearLayout since the last detail load. It grows together
     * with picture_url, so entry i and picture_url.get(i) describe the same entry. onClick scans
     * only this many children.
     */
    private int linearLayoutChildCount = 0;
    /**
     * Permissions asked for by verifyStoragePermissions. mPermissionList further down asks for the
     * same two in the opposite order, which onRequestPermissionsResult depends on.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private int year_rl_show_contral = 0;
    private int question_type_rl_show_contral = 0;// 0 = hidden, 1 = shown
    private int question_type_rl_show_contral_mq = 0;// 0 = hidden, 1 = shown
    private int role_rl_show_contral = 0;// 0 = hidden, 1 = shown
    private int server_rl_show_contral = 0;// 0 = hidden, 1 = shown
    private int day_rl_show_contral = 0;
    String gender = "\u7537";
    String originalGender = "\u7537";
    private int getCodeControl = 0;
    private int getCodeControl2 = 0;
    int floatIgSize = 40;
    private int contentItemCount = 0, contentItemCount2 = 0;
    int statusBarHeight1 = -1;
    boolean readExternalStorage;
    boolean writeExternalStorage;
    private List<String> listStr = new ArrayList<>();
    private List<String> question_detial_list = new ArrayList<>();
    private List<String> question_detial_list2 = new ArrayList<>();
    /**
     * Question-type filter for the common-question list, sent as type_id by every list request.
     * "0" is the id of the first picker entry and is also what the startup request sends.
     */
    private String mQuetionType = "0";
    /**
     * Question type chosen for the new-question form. While it is "0" the send button shows a
     * toast instead of posting, and a successful send resets it to "0".
     */
    private String mQuetionTypeMQ = "0";
    /**
     * cpsid of the picked server, sent to the role request that fills the role picker. serverID is
     * sent as server_id with the question and, while it is empty, blocks sending.
     */
    private String cpsid = "";
    private String serverID = "";

    /**
     * Kept the same length and order as listAnswerDataBean, which initDataAL fills alongside it.
     * The adapter's position indexes both lists.
     */
    private List<String> listStrAL = new ArrayList<>();
    private List<AnswerListMessageBean.DataBean.AnswerDataBean> listAnswerDataBean = new ArrayList<>();
    private Handler handlerRegisterPage;
    /**
     * Id of the question whose detail was opened last. The rating and append requests send it, so
     * both act on that question until another row is tapped.
     */
    private int question_id = 0;
    /**
     * Path resolved from the most recent pick in either image slot. The delete buttons and a
     * successful append reset it to empty.
     */
    String realPathFromUri;
    /**
     * linearLayout is the detail-thread container, looked up each time a detail loads. layout_2
     * holds the entry inflated most recently and serves only as a working variable while an entry
     * is built.
     */
    LinearLayout linearLayout, layout_2;
    LayoutInflater inflater;
    TextView create_at_tv, content_tv, front_name_tv, question_type_tv;
    ImageView picture_iv;
    LinearLayout picture_ll;
    /**
     * One element per thread entry, in linearLayout order. It holds a URL from the server, a local
     * path for an entry appended in this session, or an empty string when the entry has no
     * picture.
     */
    List<String> picture_url = new ArrayList<>();
    /**
     * Detail of the opened question from Question_Reply. An appended entry copies its account name
     * and question type, so an append depends on a detail having loaded first.
     */
    AnswerDetailMessageBean mAnswerDetailMessageBean;

    LinearLayout.LayoutParams layoutParams;

    /**
     * Reply status of the opened question as text, copied from the tapped row. "3" marks it
     * solved, which hides the confirm button, blocks the star taps and keeps the reply tab from
     * opening.
     */
    private String is_reply;
    /**
     * Rating sent to Question_Mark, one of "1" to "5". Opening a detail sets it from the server's
     * star for a solved question and to "5" otherwise; each score tap overwrites it.
     */
    String star = "5";
    private String openplatform;
    private String bind_email;
    private TextView tv_continue;
    int i = 0;
    private ImageView woman_confirm_point_iv;
    private ImageView confirm_point_iv;
    private View day_line_v;
    private View year_line_v;
    private TranslateAnimation ta;

    // 32: refresh finished, 48: load more finished
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the handler was created while the activity was
            // built there. Background threads in initView's refresh listeners post 32 or 48 after
            // their delay, and only here is the recycler view's indicator stopped.
            switch (msg.what) {
                case 32:
                    mRecyclerView.stopRefresh();
                    break;
                case 48:
                    mRecyclerView.stopLoadMore();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    Handler handlerAL = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same role for the answer-list recycler view: messages 32 and 48 come from the
            // listeners set in initViewAL and stop its refresh or load-more indicator.
            switch (msg.what) {
                case 32:
                    mRecyclerViewAL.stopRefresh();
                    break;
                case 48:
                    mRecyclerViewAL.stopLoadMore();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Setup runs in view order, and several listeners use views that are only found further down,
     * such as solved_tv inside the have_question_tv listener. This works because no listener can
     * fire before onCreate returns. The method ends by starting the startup requests, whose
     * responses fill the pickers and the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_customer_service_layout);

        answer_list_detail_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "answer_list_detail_sv"));
        have_question_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "have_question_ll"));
        solved_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "solved_ll"));
        have_question_tv = (TextView) findViewById(ResourceUtil.getId(this, "have_question_tv"));
        have_question_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the reply panel unless the opened question is solved. is_reply is only set
                // when a row of the answer list is opened, so this tab relies on a detail having
                // been opened first.
                if (!is_reply.equals("3")) {
                    have_question_ll.setVisibility(View.VISIBLE);
                    solved_ll.setVisibility(View.GONE);
                    have_question_tv.setTextColor(0xFF622215);
                    have_question_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow_left_bottom);
                    solved_tv.setTextColor(0xffffffff);
                    solved_tv.setBackgroundResource(R.drawable.shape_corner_textview_grey_right_bottom);
                }
            }
        });
        solved_tv = (TextView) findViewById(ResourceUtil.getId(this, "solved_tv"));
        // The rating tab opens with no status check, so the stored stars of a solved question can
        // be viewed; the score taps themselves check is_reply before changing anything.
        solved_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                have_question_ll.setVisibility(View.GONE);
                solved_ll.setVisibility(View.VISIBLE);
                have_question_tv.setTextColor(0xffffffff);
                have_question_tv.setBackgroundResource(R.drawable.shape_corner_textview_grey_left_bottom);
                solved_tv.setTextColor(0xFF622215);
                solved_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow_right_bottom);
            }
        });
        frequently_asked_question_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "frequently_asked_question_sv"));
        delete_image_iv = (ImageView) findViewById(ResourceUtil.getId(this, "delete_image_iv"));
        // Removes the picked image from the new-question form. Clearing selectedPhotoURI also
        // lifts the send button's upload check for this slot, since that check only applies while
        // a path is picked.
        delete_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload_photo_iv.setVisibility(View.GONE);
                delete_image_iv.setVisibility(View.GONE);
                upload_photo_button_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);
                realPathFromUri = "";
                selectedPhotoURI = "";
            }
        });
        delete_image_iv2 = (ImageView) findViewById(ResourceUtil.getId(this, "delete_image_iv2"));
        // Same for the reply box: clearing selectedPhotoURI2 means the append request no longer
        // asks for an upload first.
        delete_image_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload_photo_iv2.setVisibility(View.GONE);
                delete_image_iv2.setVisibility(View.GONE);
                upload_photo_button_tv2.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);
                realPathFromUri = "";
                selectedPhotoURI2 = "";
            }
        });
        complete_message_tv = (TextView) findViewById(ResourceUtil.getId(this, "complete_message_tv"));
        // Jumps to the form tab with the same tab colours as my_question_tv and resets the upload
        // button to its active look. Unlike that tab, it leaves the detail view and the image
        // preview as they are.
        complete_message_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequently_asked_question_sv.setVisibility(View.GONE);
                my_question_sv.setVisibility(View.VISIBLE);
                answer_list_sv.setVisibility(View.GONE);
                frequently_asked_question_tv.setTextColor(0xFF898B89);
                my_question_tv.setTextColor(0xFF582D04);
                answer_list_tv.setTextColor(0xFF898B89);
                upload_photo_button_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);

            }
        });



        question_tv = (TextView) findViewById(ResourceUtil.getId(this, "question_tv"));
        question_detial_tv = (TextView) findViewById(ResourceUtil.getId(this, "question_detial_tv"));
        game_name_tv = (TextView) findViewById(ResourceUtil.getId(this, "game_name_tv"));
        game_name_tv_mq = (TextView) findViewById(ResourceUtil.getId(this, "game_name_tv_mq"));
        game_name_tv.setText(AppUtils.getAppName(this));
        game_name_tv_mq.setText(AppUtils.getAppName(this));
        common_question_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "common_question_ll"));
        // A tap outside the type picker closes it, but only when it is open. Closing then runs the
        // same search as the search button, so a type chosen in the picker takes effect at this
        // point rather than at the moment it is chosen.
        common_question_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question_type_rl_show_contral == 1) {
                    question_type_rl.setVisibility(View.GONE);
                    question_type_rl_show_contral = 0;
                    question_tpye_ll.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    params.put("page", "1");
                    params.put("limit", "200");
                    // An empty search box is sent as title "0", the same value the startup request
                    // uses, instead of an empty title.
                    if (search_et.getText().length() == 0) {
                        params.put("title", "0");
                    } else {
                        params.put("title", search_et.getText().toString());
                    }
                    params.put("type_id", mQuetionType);
                    params.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Question_Index, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Question_Index<<<response<" + response);
                            // The list is rebuilt from scratch: initData refills the parallel
                            // title and description lists, and initView then builds a new adapter
                            // over them. A failed request only logs, so the old list stays on
                            // screen.
                            QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                            initData(mQuestionListMessageBean.getData().getData());
                            initView();
                        }
                    });
                }
            }
        });
        my_question_sv = (ScrollView) findViewById(ResourceUtil.getId(this, "my_question_sv"));
        my_question_fl = (FrameLayout) findViewById(ResourceUtil.getId(this, "my_question_fl"));
        // A tap on the form background closes whichever pickers are open. Only closing the server
        // picker fetches roles, for the cpsid chosen last, so the role picker follows the server
        // selection once that picker closes.
        my_question_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test", "201910232");
                if (question_type_rl_show_contral_mq != 0) {
                    question_type_rl_mq.setVisibility(View.GONE);
                    question_type_rl_show_contral_mq = 0;
                    question_tpye_ll_mq.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                }
                if (server_rl_show_contral != 0) {
                    question_type_rl_mq_server.setVisibility(View.GONE);
                    server_rl_show_contral = 0;
                    question_tpye_ll_mq_server.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                    Log.e("test", "20191023>>>question_tpye_tv_mq_server>" + question_tpye_tv_mq_server.getText());
                    Log.e("test", "20191023>>>cpsid>" + cpsid);
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    params.put("gid", DataStore.getInstance().getGameParams().getGid());
                    params.put("cpsid", cpsid);
                    // The role request sends the game id as gid and the chosen server's cpsid.
                    // Until a server is picked, cpsid is still empty and is sent that way.
                    UrlHttpUtil.post(Constant.Server_Role, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Server_Index<<<response<" + response);
                            RoleMessageBean mRoleMessageBean = FastJson.pareseObject(response, RoleMessageBean.class);
                            // An empty role list leaves the role area as it was, but initRoleViews
                            // is still called, so the picker is given the empty list.
                            if (mRoleMessageBean.getData().size() > 0) {
                                role_name_ll.setVisibility(View.VISIBLE);
                                no_role_name_tv.setVisibility(View.GONE);
                            }
                            initRoleViews(mRoleMessageBean.getData());
                        }
                    });
                }

                if (role_rl_show_contral != 0) {
                    question_type_rl_mq_role.setVisibility(View.GONE);
                    role_rl_show_contral = 0;
                    question_tpye_ll_mq_role.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                }
            }
        });
        answer_list_sv = (LinearLayout) findViewById(ResourceUtil.getId(this, "answer_list_sv"));
        small_window_layout = (FrameLayout) findViewById(ResourceUtil.getId(this, "small_window_layout"));
        // Same close-and-search behaviour as common_question_ll, here for taps on the outer
        // layout.
        small_window_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question_type_rl_show_contral == 1) {
                    question_type_rl.setVisibility(View.GONE);
                    question_type_rl_show_contral = 0;
                    question_tpye_ll.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    params.put("page", "1");
                    params.put("limit", "200");
                    if (search_et.getText().length() == 0) {
                        params.put("title", "0");
                    } else {
                        params.put("title", search_et.getText().toString());
                    }
                    params.put("type_id", mQuetionType);
                    params.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Question_Index, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Question_Index<<<response<" + response);
                            QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                            initData(mQuestionListMessageBean.getData().getData());
                            initView();
                        }
                    });
                }
            }
        });
        frequently_asked_question_tv = (TextView) findViewById(ResourceUtil.getId(this, "frequently_asked_question_tv"));
        // Returns to the common-question list. The detail view is hidden and scrolled back to the
        // top, so the next question opened there starts at its first entry.
        frequently_asked_question_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequently_asked_question_sv.setVisibility(View.GONE);
                common_question_ll.setVisibility(View.VISIBLE);
                my_question_sv.setVisibility(View.GONE);
                answer_list_sv.setVisibility(View.GONE);
                answer_list_detail_sv.setVisibility(View.GONE);
                show_ll.setVisibility(View.GONE);
                answer_list_detail_sv.scrollTo(0, 0);


                frequently_asked_question_tv.setTextColor(0xFF582D04);
                my_question_tv.setTextColor(0xFF898B89);
                answer_list_tv.setTextColor(0xFF898B89);
            }
        });
        my_question_tv = (TextView) findViewById(ResourceUtil.getId(this, "my_question_tv"));
        // Shows the new-question form, closes the detail view and the image preview, and scrolls
        // the detail back to the top.
        my_question_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequently_asked_question_sv.setVisibility(View.GONE);
                my_question_sv.setVisibility(View.VISIBLE);
                answer_list_sv.setVisibility(View.GONE);
                show_ll.setVisibility(View.GONE);
                answer_list_detail_sv.setVisibility(View.GONE);
                answer_list_detail_sv.scrollTo(0, 0);


                frequently_asked_question_tv.setTextColor(0xFF898B89);
                my_question_tv.setTextColor(0xFF582D04);
                answer_list_tv.setTextColor(0xFF898B89);
            }
        });
        answer_list_tv = (TextView) findViewById(ResourceUtil.getId(this, "answer_list_tv"));
        // Opening this tab refetches the user's questions every time, with page 1 and limit 200;
        // no later page is requested anywhere in this class.
        answer_list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequently_asked_question_sv.setVisibility(View.GONE);
                my_question_sv.setVisibility(View.GONE);
                answer_list_sv.setVisibility(View.VISIBLE);
                answer_list_detail_sv.setVisibility(View.GONE);
                show_ll.setVisibility(View.GONE);
                answer_list_detail_sv.scrollTo(0, 0);
                frequently_asked_question_tv.setTextColor(0xFF898B89);
                my_question_tv.setTextColor(0xFF898B89);
                answer_list_tv.setTextColor(0xFF582D04);

                HashMap<String, String> params = new HashMap<String, String>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    params.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                params.put("page", "1");
                params.put("limit", "200");
                UrlHttpUtil.post(Constant.Question_List, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errCode, String errMsg) {
                        L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                        Log.e("test", "Question_Index<<<response<" + response);
                        AnswerListMessageBean mAnswerListMessageBean = FastJson.pareseObject(response, AnswerListMessageBean.class);
                        // initDataAL must run first, because initViewAL fills its adapter from
                        // listStrAL, which initDataAL refills.
                        initDataAL(mAnswerListMessageBean);
                        initViewAL(mAnswerListMessageBean);
                    }
                });
            }
        });
        customer_service_back_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "customer_service_back_ll"));
        // On-screen back button: leaves the screen with the same transition pair as onBackPressed.
        customer_service_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
            }
        });

        title_et = (EditText) findViewById(ResourceUtil.getId(this, "title_et"));
        search_et = (EditText) findViewById(ResourceUtil.getId(this, "search_et"));
        search_tv = (TextView) findViewById(ResourceUtil.getId(this, "search_tv"));
        // The search button posts whatever type and title are current, with no check of the picker
        // state; page and limit match the other list requests.
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    params.put("token", DataStore.getInstance().getUserInfo().getToken());
                }
                params.put("page", "1");
                params.put("limit", "200");
                if (search_et.getText().length() == 0) {
                    params.put("title", "0");
                } else {
                    params.put("title", search_et.getText().toString());
                }
                params.put("type_id", mQuetionType);
                params.put("game_id", DataStore.getInstance().getGameParams().getGid());
                UrlHttpUtil.post(Constant.Question_Index, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errCode, String errMsg) {
                        L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                        Log.e("test", "Question_Index<<<response<" + response);
                        QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                        initData(mQuestionListMessageBean.getData().getData());
                        initView();
                    }
                });
            }
        });
        question_tpye_tv = (TextView) findViewById(ResourceUtil.getId(this, "question_tpye_tv"));
        question_type_rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "question_type_rl"));
        question_type_rl_show_contral = 0;
        question_tpye_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "question_tpye_ll"));
        // Toggles the type picker. Opening only shows it; closing hides it and runs the search
        // with the type chosen in it.
        question_tpye_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question_type_rl_show_contral == 0) {
                    question_type_rl.setVisibility(View.VISIBLE);
                    question_type_rl_show_contral = 1;
                    question_tpye_ll.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey"));
                } else {
                    question_type_rl.setVisibility(View.GONE);
                    question_type_rl_show_contral = 0;
                    question_tpye_ll.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    params.put("page", "1");
                    params.put("limit", "200");
                    if (search_et.getText().length() == 0) {
                        params.put("title", "0");
                    } else {
                        params.put("title", search_et.getText().toString());
                    }
                    params.put("type_id", mQuetionType);
                    params.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    UrlHttpUtil.post(Constant.Question_Index, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Question_Index<<<response<" + response);
                            QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                            initData(mQuestionListMessageBean.getData().getData());
                            initView();
                        }
                    });
                }
            }
        });

        question_tpye_tv_mq = (TextView) findViewById(ResourceUtil.getId(this, "question_tpye_tv_mq"));
        question_type_rl_mq = (RelativeLayout) findViewById(ResourceUtil.getId(this, "question_type_rl_mq"));
        question_type_rl_show_contral_mq = 0;
        question_tpye_ll_mq = (LinearLayout) findViewById(ResourceUtil.getId(this, "question_tpye_ll_mq"));
        // Toggles the form's type picker. The choice is stored by onRefreshQuetionTypeMQ and used
        // only when the question is sent, so no request is made here.
        question_tpye_ll_mq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question_type_rl_show_contral_mq == 0) {
                    question_type_rl_mq.setVisibility(View.VISIBLE);
                    question_type_rl_show_contral_mq = 1;
                    question_tpye_ll_mq.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey"));
                } else {
                    question_type_rl_mq.setVisibility(View.GONE);
                    question_type_rl_show_contral_mq = 0;
                    question_tpye_ll_mq.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                }
            }
        });
        question_tpye_tv_mq_role = (TextView) findViewById(ResourceUtil.getId(this, "question_tpye_tv_mq_role"));
        question_type_rl_mq_role = (LinearLayout) findViewById(ResourceUtil.getId(this, "question_type_rl_mq_role"));
        role_rl_show_contral = 0;
        question_tpye_ll_mq_role = (LinearLayout) findViewById(ResourceUtil.getId(this, "question_tpye_ll_mq_role"));
        // Toggles the role picker without a request; its content comes from the role fetch made
        // when the server picker was last closed.
        question_tpye_ll_mq_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test", "Server_Index>Server_Index>");
                if (role_rl_show_contral == 0) {
                    question_type_rl_mq_role.setVisibility(View.VISIBLE);
                    role_rl_show_contral = 1;
                    question_tpye_ll_mq_role.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey"));
                } else {
                    question_type_rl_mq_role.setVisibility(View.GONE);
                    role_rl_show_contral = 0;
                    question_tpye_ll_mq_role.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                }
            }
        });
        upload_photo_iv2 = (ImageView) findViewById(ResourceUtil.getId(this, "upload_photo_iv2"));
        // Opens the full-screen preview of the reply image from its local path; show_ll is closed
        // again by tapping it.
        upload_photo_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_ll.setVisibility(View.VISIBLE);
                show_iv.setImageURI(Uri.fromFile(new File(selectedPhotoURI2)));
            }
        });
        upload_photo_iv = (ImageView) findViewById(ResourceUtil.getId(this, "upload_photo_iv"));
        upload_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_ll.setVisibility(View.VISIBLE);
                show_iv.setImageURI(Uri.fromFile(new File(selectedPhotoURI)));
            }
        });
        photo_tip_tv = (TextView) findViewById(ResourceUtil.getId(this, "photo_tip_tv"));
        upload_photo_button_tv = (TextView) findViewById(ResourceUtil.getId(this, "upload_photo_button_tv"));
        // Uploads the picked form image. The upload runs on a new thread because uploadImage makes
        // a blocking network call, and each outcome comes back through runOnUiThread, since the
        // loading view, toast and buttons may only be touched on the main thread.
        upload_photo_button_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPhotoURI.equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u5148\u9078\u64c7\u5716\u7247", Toast.LENGTH_SHORT).show();
                } else {
                    LoadView.showLoading(CustomerServiceActivity.this);
                    // Only asks for permission when write access is missing; the upload thread
                    // starts right after without waiting for the answer.
                    verifyStoragePermissions(CustomerServiceActivity.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                upload_file_path = uploadImage(Constant.Upload_Index, selectedPhotoURI);
                                Log.e("test", "test>>>" + upload_file_path);
                                // An empty result covers every failure inside uploadImage: a
                                // non-success HTTP status, a code other than 1, or an IO or JSON
                                // error.
                                if (upload_file_path.equals("")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadView.stopLoading(3, new LoadView.DismissListener() {
                                                @Override
                                                public void dismiss() {
                                                    Toast.makeText(CustomerServiceActivity.this, "\u4e0a\u50b3\u5931\u6557", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadView.stopLoading(2, new LoadView.DismissListener() {
                                                @Override
                                                public void dismiss() {
                                                    Toast.makeText(CustomerServiceActivity.this, "\u4e0a\u50b3\u6210\u529f", Toast.LENGTH_SHORT).show();
                                                    // After a successful upload the button turns grey
                                                    // and the delete icon is hidden, so this image can
                                                    // no longer be removed from the form. A new pick in
                                                    // onActivityResult restores both.
                                                    upload_photo_button_tv.setBackgroundResource(R.drawable.shape_corner_gray_textview);
                                                    delete_image_iv.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

        });
        upload_photo_button_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "upload_photo_button_tv2"));
        // Same upload flow for the reply box, storing the server path in upload_file_path2 for the
        // append request.
        upload_photo_button_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPhotoURI2.equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u5148\u9078\u64c7\u5716\u7247", Toast.LENGTH_SHORT).show();
                } else {
                    LoadView.showLoading(CustomerServiceActivity.this);
                    verifyStoragePermissions(CustomerServiceActivity.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                upload_file_path2 = uploadImage(Constant.Upload_Index, selectedPhotoURI2);
                                Log.e("test", "test>>>" + upload_file_path2);
                                if (upload_file_path2.equals("")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadView.stopLoading(3, new LoadView.DismissListener() {
                                                @Override
                                                public void dismiss() {
                                                    Toast.makeText(CustomerServiceActivity.this, "\u4e0a\u50b3\u5931\u6557", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadView.stopLoading(2, new LoadView.DismissListener() {
                                                @Override
                                                public void dismiss() {
                                                    Toast.makeText(CustomerServiceActivity.this, "\u4e0a\u50b3\u6210\u529f", Toast.LENGTH_SHORT).show();
                                                    upload_photo_button_tv2.setBackgroundResource(R.drawable.shape_corner_gray_textview);
                                                    delete_image_iv2.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

        });
        descript_et = (EditText) findViewById(ResourceUtil.getId(this, "descript_et"));

        send_my_question = (TextView) findViewById(ResourceUtil.getId(this, "send_my_question"));
        // Validates in a fixed order and toasts the first failed check: picked image not yet
        // uploaded, type still "0", no server, no role, empty title, empty description. Only when
        // all pass is Question_Ask posted. Example: with an image picked but not uploaded, the
        // upload toast shows even if every other field is empty.
        send_my_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedPhotoURI.equals("") && upload_file_path.equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u5148\u4e0a\u50b3\u5716\u7247", Toast.LENGTH_SHORT).show();
                } else if (mQuetionTypeMQ.equals("0")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u9078\u64c7\u554f\u984c\u985e\u578b", Toast.LENGTH_SHORT).show();
                } else if (serverID.equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u9078\u64c7\u4f3a\u670d\u5668", Toast.LENGTH_SHORT).show();
                } else if (game_role.equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u9078\u64c7\u89d2\u8272\u540d", Toast.LENGTH_SHORT).show();
                } else if (title_et.getText().toString().equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u8f38\u5165\u554f\u984c\u4e3b\u984c", Toast.LENGTH_SHORT).show();
                } else if (descript_et.getText().toString().equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u8f38\u5165\u63cf\u8ff0", Toast.LENGTH_SHORT).show();
                } else {
                    // token is left out when no user is stored; upload_file_path is sent empty
                    // when no image was picked.
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    params.put("title", title_et.getText().toString());
                    params.put("descript", descript_et.getText().toString());
                    params.put("game_id", DataStore.getInstance().getGameParams().getGid());
                    params.put("server_id", serverID);
                    params.put("game_role_id", game_role_id);
                    params.put("game_role", game_role);
                    params.put("question_type_id", mQuetionTypeMQ);
                    params.put("upload_file_path", upload_file_path);
                    UrlHttpUtil.post(Constant.Question_Ask, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                            Toast.makeText(CustomerServiceActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Question_Index<<<response<" + response);

                            // On success every form field and selection is reset, so the next
                            // question starts from a blank form. The role area is hidden again
                            // because roles have to be fetched for the next chosen server.
                            Toast.makeText(CustomerServiceActivity.this, "\u767c\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
                            title_et.setText("");
                            descript_et.setText("");

                            upload_photo_iv.setVisibility(View.GONE);
                            delete_image_iv.setVisibility(View.GONE);

                            question_tpye_tv_mq.setText("\u9078\u64c7\u554f\u984c");
                            question_tpye_tv_mq_role.setText("\u9078\u64c7\u89d2\u8272\u540d");
                            question_tpye_tv_mq_server.setText("\u9078\u64c7\u4f3a\u670d\u5668");

                            upload_photo_button_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);
                            role_name_ll.setVisibility(View.GONE);
                            no_role_name_tv.setVisibility(View.VISIBLE);

                            mQuetionTypeMQ = "0";
                            serverID = "";
                            game_role = "";
                            game_role_id = "";
                            selectedPhotoURI = "";
                            upload_file_path = "";
                        }
                    });
                }
            }
        });


        descript_et2 = (EditText) findViewById(ResourceUtil.getId(this, "descript_et2"));

        one_score_iv = (ImageView) findViewById(ResourceUtil.getId(this, "one_score_iv"));
        two_score_iv = (ImageView) findViewById(ResourceUtil.getId(this, "two_score_iv"));
        three_score_iv = (ImageView) findViewById(ResourceUtil.getId(this, "three_score_iv"));
        four_score_iv = (ImageView) findViewById(ResourceUtil.getId(this, "four_score_iv"));
        five_score_iv = (ImageView) findViewById(ResourceUtil.getId(this, "five_score_iv"));

        one_score_tv = (TextView) findViewById(ResourceUtil.getId(this, "one_score_tv"));
        // A score tap sets the first n icons to the filled image and the rest to the empty one,
        // highlights only label n and stores n in star. Example: tapping three fills icons one to
        // three and sets star to "3". When is_reply is "3" the tap changes nothing.
        one_score_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_reply.equals("3")) {
                    one_score_iv.setImageResource(R.drawable.satisfaction);
                    two_score_iv.setImageResource(R.drawable.unsatisfaction);
                    three_score_iv.setImageResource(R.drawable.unsatisfaction);
                    four_score_iv.setImageResource(R.drawable.unsatisfaction);
                    five_score_iv.setImageResource(R.drawable.unsatisfaction);
                    one_score_tv.setTextColor(0xFFFC1212);
                    two_score_tv.setTextColor(0xFF929292);
                    three_score_tv.setTextColor(0xFF929292);
                    four_score_tv.setTextColor(0xFF929292);
                    five_score_tv.setTextColor(0xFF929292);
                    star = "1";
                }
            }
        });
        two_score_tv = (TextView) findViewById(ResourceUtil.getId(this, "two_score_tv"));
        two_score_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_reply.equals("3")) {
                    one_score_iv.setImageResource(R.drawable.satisfaction);
                    two_score_iv.setImageResource(R.drawable.satisfaction);
                    three_score_iv.setImageResource(R.drawable.unsatisfaction);
                    four_score_iv.setImageResource(R.drawable.unsatisfaction);
                    five_score_iv.setImageResource(R.drawable.unsatisfaction);
                    one_score_tv.setTextColor(0xFF929292);
                    two_score_tv.setTextColor(0xFFFC1212);
                    three_score_tv.setTextColor(0xFF929292);
                    four_score_tv.setTextColor(0xFF929292);
                    five_score_tv.setTextColor(0xFF929292);
                    star = "2";
                }
            }
        });
        three_score_tv = (TextView) findViewById(ResourceUtil.getId(this, "three_score_tv"));
        three_score_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_reply.equals("3")) {
                    one_score_iv.setImageResource(R.drawable.satisfaction);
                    two_score_iv.setImageResource(R.drawable.satisfaction);
                    three_score_iv.setImageResource(R.drawable.satisfaction);
                    four_score_iv.setImageResource(R.drawable.unsatisfaction);
                    five_score_iv.setImageResource(R.drawable.unsatisfaction);
                    one_score_tv.setTextColor(0xFF929292);
                    two_score_tv.setTextColor(0xFF929292);
                    three_score_tv.setTextColor(0xFFFC1212);
                    four_score_tv.setTextColor(0xFF929292);
                    five_score_tv.setTextColor(0xFF929292);
                    star = "3";
                }

            }
        });
        four_score_tv = (TextView) findViewById(ResourceUtil.getId(this, "four_score_tv"));
        four_score_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_reply.equals("3")) {
                    one_score_iv.setImageResource(R.drawable.satisfaction);
                    two_score_iv.setImageResource(R.drawable.satisfaction);
                    three_score_iv.setImageResource(R.drawable.satisfaction);
                    four_score_iv.setImageResource(R.drawable.satisfaction);
                    five_score_iv.setImageResource(R.drawable.unsatisfaction);
                    one_score_tv.setTextColor(0xFF929292);
                    two_score_tv.setTextColor(0xFF929292);
                    three_score_tv.setTextColor(0xFF929292);
                    four_score_tv.setTextColor(0xFFFC1212);
                    five_score_tv.setTextColor(0xFF929292);
                    star = "4";
                }
            }
        });
        // Also triggered from code: opening an unsolved question calls performClick on this label
        // to reset the stars to five.
        five_score_tv = (TextView) findViewById(ResourceUtil.getId(this, "five_score_tv"));
        five_score_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_reply.equals("3")) {
                    one_score_iv.setImageResource(R.drawable.satisfaction);
                    two_score_iv.setImageResource(R.drawable.satisfaction);
                    three_score_iv.setImageResource(R.drawable.satisfaction);
                    four_score_iv.setImageResource(R.drawable.satisfaction);
                    five_score_iv.setImageResource(R.drawable.satisfaction);
                    one_score_tv.setTextColor(0xFF929292);
                    two_score_tv.setTextColor(0xFF929292);
                    three_score_tv.setTextColor(0xFF929292);
                    four_score_tv.setTextColor(0xFF929292);
                    five_score_tv.setTextColor(0xFFFC1212);
                    star = "5";
                }
            }
        });
        comfirm_tv = (TextView) findViewById(ResourceUtil.getId(this, "comfirm_tv"));
        // Posts the rating for question_id. On success the confirm button is hidden and is_reply
        // becomes "3", which locks the score taps and the reply tab for this question until
        // another detail is opened.
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                if (DataStore.getInstance().getUserInfo() != null) {
                    params.put("token", DataStore.getInstance().getUserInfo().getToken());
                }

                // question_id is sent as text; "" + an int turns, for example, 42 into "42".
                params.put("question_id", "" + question_id);
                params.put("star", star);
                UrlHttpUtil.post(Constant.Question_Mark, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errCode, String errMsg) {
                        L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                        Toast.makeText(CustomerServiceActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                        Log.e("test", "Question_Index<<<response<" + response);
                        Toast.makeText(CustomerServiceActivity.this, "\u8a55\u5206\u6210\u529f", Toast.LENGTH_SHORT).show();
                        comfirm_tv.setVisibility(View.GONE);
                        is_reply = "3";
                    }
                });
            }
        });
        send_my_question2 = (TextView) findViewById(ResourceUtil.getId(this, "send_my_question2"));
        // Appends a reply to the opened question: a picked image must be uploaded first, and the
        // description may not be empty.
        send_my_question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedPhotoURI2.equals("") && upload_file_path2.equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u5148\u4e0a\u50b3\u5716\u7247", Toast.LENGTH_SHORT).show();
                } else if (descript_et2.getText().toString().equals("")) {
                    Toast.makeText(CustomerServiceActivity.this, "\u8acb\u8f38\u5165\u554f\u984c\u63cf\u8ff0", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }

                    params.put("question_id", "" + question_id);
                    params.put("content", descript_et2.getText().toString());
                    // upload_file_path2 is empty when no image was attached, and that empty value
                    // is posted as it is.
                    params.put("upload_file_path", upload_file_path2);
                    UrlHttpUtil.post(Constant.Question_Append, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                            Toast.makeText(CustomerServiceActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Question_Index<<<response<" + response);
                            Toast.makeText(CustomerServiceActivity.this, "\u767c\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
                            // On success the entry is added locally instead of reloading the
                            // detail. A left-hand item is inflated with inflater and added to
                            // linearLayout, both of which were set when the detail loaded, so this
                            // path depends on a detail having been opened.
                            View view = inflater.inflate(R.layout.answer_detail_item, null);
                            layout_2 = (LinearLayout) view.findViewById(R.id.LinearLayout_item);
                            layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.setMargins(60, 30, 0, 0);
                            layout_2.setLayoutParams(layoutParams);

                            create_at_tv = (TextView) layout_2.findViewById(R.id.create_at_tv);
                            front_name_tv = (TextView) layout_2.findViewById(R.id.front_name_tv);
                            question_type_tv = (TextView) layout_2.findViewById(R.id.question_type_tv);
                            content_tv = (TextView) layout_2.findViewById(R.id.content_tv);
                            picture_ll = (LinearLayout) layout_2.findViewById(R.id.picture_ll);
                            picture_iv = (ImageView) layout_2.findViewById(R.id.picture_iv);

                            // The time shown is the device's current time, not a server value.
                            // Minutes and seconds are padded to two digits while month, day and
                            // hour are not; for example hour 9, minute 5 and second 7 give
                            // "9:05:07".
                            Calendar mCalendar = Calendar.getInstance();
                            int mYear = mCalendar.get(Calendar.YEAR);
                            int mMonth = mCalendar.get(Calendar.MONTH) + 1;// Calendar months start at 0
                            int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                            int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            int mMinute = mCalendar.get(Calendar.MINUTE);
                            int mSecond = mCalendar.get(Calendar.SECOND);

                            String minuteStr = "" + mMinute;
                            String secondStr = "" + mSecond;
                            if (mMinute < 10) {
                                minuteStr = "0" + mMinute;
                            }

                            if (mSecond < 10) {
                                secondStr = "0" + mSecond;
                            }
                            create_at_tv.setText(mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + minuteStr + ":" + secondStr);
                            // Account name and question type are copied from the last loaded
                            // detail, since the append response is not parsed.
                            front_name_tv.setText("\u5e33\u865f\u540d\uff1a" + mAnswerDetailMessageBean.getData().getData().getFront_name());
                            question_type_tv.setText("\u554f\u984c\u985e\u578b\uff1a" + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                            content_tv.setText("\u554f\u984c\u63cf\u8ff0\uff1a" + descript_et2.getText());
                            // The picture is shown from the local file. picture_url then gets that
                            // local path, which onClick opens as a file because it contains no
                            // "http".
                            if (selectedPhotoURI2.equals("")) {
                                picture_ll.setVisibility(View.GONE);
                            } else {
                                picture_ll.setVisibility(View.VISIBLE);
                                picture_iv.setImageURI(Uri.fromFile(new File(selectedPhotoURI2)));
                            }
                            layout_2.setOnClickListener(CustomerServiceActivity.this);
                            linearLayout.addView(layout_2);
                            // The count and picture_url grow together, so the new entry's index
                            // matches its picture.
                            linearLayoutChildCount = linearLayoutChildCount + 1;
                            picture_url.add(selectedPhotoURI2);
                            descript_et2.setText("");

                            upload_photo_iv2.setVisibility(View.GONE);
                            delete_image_iv2.setVisibility(View.GONE);
                            upload_photo_button_tv2.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);

                            // After an append the shared pick path, the reply slot's picked path
                            // and both upload paths, the form's upload_file_path included, are
                            // cleared.
                            realPathFromUri = "";
                            selectedPhotoURI2 = "";
                            upload_file_path = "";
                            upload_file_path2 = "";
                        }
                    });
                }
            }
        });

        no_role_name_tv = (TextView) findViewById(ResourceUtil.getId(this, "no_role_name_tv"));
        role_name_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "role_name_ll"));

        show_iv = (ImageView) findViewById(ResourceUtil.getId(this, "show_iv"));
        show_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "show_ll"));
        // Tapping the full-screen preview closes it.
        show_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_ll.setVisibility(View.GONE);
            }
        });

        upload_photo_tv = (TextView) findViewById(ResourceUtil.getId(this, "upload_photo_tv"));
        // Asks for the two storage permissions with request code 100; the picker for the form
        // opens from onRequestPermissionsResult only once both are granted.
        upload_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(CustomerServiceActivity.this, mPermissionList, 100);
            }
        });


        upload_photo_tv2 = (TextView) findViewById(ResourceUtil.getId(this, "upload_photo_tv2"));
        // Same request with code 101, which opens the picker for the reply box.
        upload_photo_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(CustomerServiceActivity.this, mPermissionList, 101);
            }
        });

        question_tpye_tv_mq_server = (TextView) findViewById(ResourceUtil.getId(this, "question_tpye_tv_mq_server"));
        question_type_rl_mq_server = (RelativeLayout) findViewById(ResourceUtil.getId(this, "question_type_rl_mq_server"));
        server_rl_show_contral = 0;
        question_tpye_ll_mq_server = (LinearLayout) findViewById(ResourceUtil.getId(this, "question_tpye_ll_mq_server"));
        // Toggles the server picker. Closing it fetches the roles for cpsid with the game id, as a
        // tap on the form background does.
        question_tpye_ll_mq_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (server_rl_show_contral == 0) {
                    question_type_rl_mq_server.setVisibility(View.VISIBLE);
                    server_rl_show_contral = 1;
                    question_tpye_ll_mq_server.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey"));
                } else {
                    question_type_rl_mq_server.setVisibility(View.GONE);
                    server_rl_show_contral = 0;
                    question_tpye_ll_mq_server.setBackgroundResource(ResourceUtil.getDrawableId(CustomerServiceActivity.this, "shape_corner_textview_grey2"));
                    Log.e("test", "20191023>>>question_tpye_tv_mq_server>" + question_tpye_tv_mq_server.getText());
                    Log.e("test", "20191023>>>cpsid>" + cpsid);
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (DataStore.getInstance().getUserInfo() != null) {
                        params.put("token", DataStore.getInstance().getUserInfo().getToken());
                    }
                    params.put("gid", DataStore.getInstance().getGameParams().getGid());
                    params.put("cpsid", cpsid);
                    UrlHttpUtil.post(Constant.Server_Role, params, new CallBackUtil.CallBackStringWarp() {
                        @Override
                        public void onFailureData(int errCode, String errMsg) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                        }

                        @Override
                        public void onResponseData(String response) {
                            L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                            Log.e("test", "Server_Index<<<response<" + response);
                            RoleMessageBean mRoleMessageBean = FastJson.pareseObject(response, RoleMessageBean.class);
                            if (mRoleMessageBean.getData().size() > 0) {
                                role_name_ll.setVisibility(View.VISIBLE);
                                no_role_name_tv.setVisibility(View.GONE);
                            }
                            initRoleViews(mRoleMessageBean.getData());
                        }
                    });
                }
            }
        });


        // The three startup requests run independently and may answer in any order: question types
        // fill both type pickers, servers fill the server picker, and the question list loads with
        // type "0" and title "0".
        HashMap<String, String> params3 = new HashMap<String, String>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params3.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        // The type request is sent with an empty type value.
        params3.put("type", "");
        UrlHttpUtil.post(Constant.Question_Type, params3, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errCode, String errMsg) {
                L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
            }

            @Override
            public void onResponseData(String response) {
                L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                Log.e("test", "Question_Type<<<response<" + response);
                QuestionTypeMessageBean mQuestionTypeMessageBean = FastJson.pareseObject(response, QuestionTypeMessageBean.class);
                initQuetionTypeViews(mQuestionTypeMessageBean.getData());
            }
        });

        HashMap<String, String> params2 = new HashMap<String, String>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params2.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        params2.put("gid", DataStore.getInstance().getGameParams().getGid());
        params2.put("name", "0");
        UrlHttpUtil.post(Constant.Server_Index, params2, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errCode, String errMsg) {
                L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
            }

            @Override
            public void onResponseData(String response) {
                L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                Log.e("test", "Server_Index<<<response<" + response);
                ServerMessageBean mServerMessageBean = FastJson.pareseObject(response, ServerMessageBean.class);
                initServerViews(mServerMessageBean.getData());
            }
        });

        HashMap<String, String> params4 = new HashMap<String, String>();
        if (DataStore.getInstance().getUserInfo() != null) {
            params4.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        params4.put("page", "1");
        params4.put("limit", "200");
        params4.put("title", "0");
        params4.put("type_id", "0");
        params4.put("game_id", DataStore.getInstance().getGameParams().getGid());
        UrlHttpUtil.post(Constant.Question_Index, params4, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errCode, String errMsg) {
                L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
            }

            @Override
            public void onResponseData(String response) {
                L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                Log.e("test", "Question_Index<<<response<" + response);
                QuestionListMessageBean mQuestionListMessageBean = FastJson.pareseObject(response, QuestionListMessageBean.class);
                initData(mQuestionListMessageBean.getData().getData());
                initView();
            }
        });
    }

    /**
     * overridePendingTransition has to come after finish so that leaving with the system back key
     * uses the same animation pair as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_anim, R.anim.enter_anim);
    }

    /**
     * Builds parallel name and id lists, where index i of both describes the same role, and hands
     * them to the role picker with the activity as its QuetionTypeCallback. Role ids are turned
     * into text with "" +.
     */
    private void initRoleViews(List<RoleMessageBean.DataBean> mDataBean) {
        ArrayList<String> typeName = new ArrayList<>();
        ArrayList<String> typeId = new ArrayList<>();
        for (int i = 0; i < mDataBean.size(); i++) {
            typeName.add(mDataBean.get(i).getNickname());
            typeId.add(mDataBean.get(i).getRole_id() + "");
            Log.e("test", "Server_Index>>>" + mDataBean.get(i).getNickname());
        }

        EasyRoleTypeView easyRoleTypeView = (EasyRoleTypeView) findViewById(R.id.role_epv);
        easyRoleTypeView.setDataList(typeName, typeId);
        easyRoleTypeView.setQuetionTypeListen(this);
    }

    // Server picker
    private void initServerViews(List<ServerMessageBean.DataBean> mDataBean) {
        ArrayList<String> serverName = new ArrayList<>();
        ArrayList<String> serverId = new ArrayList<>();
        ArrayList<String> serverCpsid = new ArrayList<>();
        for (int i = 0; i < mDataBean.size(); i++) {
            serverName.add(mDataBean.get(i).getName());
            serverId.add(mDataBean.get(i).getId() + "");
            serverCpsid.add(mDataBean.get(i).getCpsid());
        }

        EasyServerTypeView easyServerTypeView = (EasyServerTypeView) findViewById(R.id.server_epv);
        easyServerTypeView.setDataList(serverName, serverId, serverCpsid);
        easyServerTypeView.setQuetionTypeListen(this);
    }

    // Question type pickers, with an "all" entry first
    private void initQuetionTypeViews(List<QuestionTypeMessageBean.DataBean> mDataBean) {
        ArrayList<String> typeName = new ArrayList<>();
        ArrayList<String> typeId = new ArrayList<>();

        // The first entry gets id "0", the value the startup list request sends and the form
        // refuses to send. The same two lists go to both pickers, so both show the same types in
        // the same order.
        typeName.add("\u5168\u90e8");
        typeId.add("0");
        for (int i = 0; i < mDataBean.size(); i++) {
            typeName.add(mDataBean.get(i).getName());
            typeId.add(mDataBean.get(i).getId() + "");
        }
        EasyPickerQuestionTypeView easyPickerQuestionTypeView = (EasyPickerQuestionTypeView) findViewById(R.id.question_type_epv);

        easyPickerQuestionTypeView.setDataList(typeName, typeId);
        easyPickerQuestionTypeView.setQuetionTypeListen(this);

        EasyPickerQuestionTypeViewMQ easyPickerQuestionTypeViewMQ = (EasyPickerQuestionTypeViewMQ) findViewById(R.id.question_type_epv_mq);
        easyPickerQuestionTypeViewMQ.setDataList(typeName, typeId);
        easyPickerQuestionTypeViewMQ.setQuetionTypeListen(this);
    }

    /**
     * Stores a pick for the list filter: the first entry maps to "0" and any other to its id, and
     * the label is shown. No request runs here; the search runs when the picker closes.
     */
    @Override
    public void onRefreshQuetionType(String type_name, String type_id) {
        Log.e("test", "test>>>>" + type_name);
        if (type_name.equals("\u5168\u90e8")) {
            mQuetionType = "0";
        } else {
            mQuetionType = type_id;
        }
        question_tpye_tv.setText(type_name);
    }

    /**
     * Same mapping for the form's type. While the result stays "0", sending is blocked.
     */
    @Override
    public void onRefreshQuetionTypeMQ(String type_name, String type_id) {
        if (type_name.equals("\u5168\u90e8")) {
            mQuetionTypeMQ = "0";
        } else {
            mQuetionTypeMQ = type_id;
        }
        question_tpye_tv_mq.setText(type_name);
    }

    /**
     * Stores the server for the form. cpsid feeds the role fetch made when the server picker
     * closes, and serverID is sent with the question. Example: picking the server already chosen
     * keeps the role, while picking another clears it.
     */
    @Override
    public void onRefreshQuetionTypeMQServer(String server_name, String server_id, String server_cpsid) {
        question_tpye_tv_mq_server.setText(server_name);
        // Another server's roles differ, so a role picked for the previous one is dropped.
        if (!server_id.equals(serverID)) {
            question_tpye_tv_mq_role.setText("\u9078\u64c7\u89d2\u8272\u540d");
            game_role = "";
            game_role_id = "";
        }

        cpsid = server_cpsid;
        serverID = server_id;
    }

    /**
     * The role name is sent as game_role and its id as game_role_id; both stay until a different
     * server is picked or a send succeeds.
     */
    @Override
    public void onRefreshQuetionTypeMQRole(String role_name, String role_id) {
        question_tpye_tv_mq_role.setText(role_name);

        game_role = role_name;
        game_role_id = role_id;
    }

    /**
     * Refills three lists in step, position i of each describing question i. The title list feeds
     * the adapter, and the first description list is shown when a title is tapped.
     */
    private void initData(List<QuestionListMessageBean.DataBean.QuestionDataBean> listBean) {
        listStr.clear();
        question_detial_list.clear();
        question_detial_list2.clear();
        for (int i = 0; i < listBean.size(); i++) {
            listStr.add(listBean.get(i).getTitle());
            question_detial_list.add(listBean.get(i).getDescript());
            question_detial_list2.add(listBean.get(i).getDescript());
        }
    }

    /**
     * A new adapter is built on every call and set on the recycler view, so the previous rows and
     * click bindings are replaced rather than merged. Each row's click switches to the answer view
     * for the question at the row's position.
     */
    private void initView() {
        recyclerAdapter = new CommonRecycleAdapter<String>(this, R.layout.item_recyclerview) {
            @Override
            public void bindView(CommonAdapterHelper helper, String item, final int position, int viewType) {
                helper.setText(R.id.tv_text, item);
                helper.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frequently_asked_question_sv.setVisibility(View.VISIBLE);
                        common_question_ll.setVisibility(View.GONE);
                        question_tv.setText("Q\uff1a" + listStr.get(position));
                        // Descriptions are rendered with Html.fromHtml, so markup in them shows as
                        // formatting rather than as tags.
                        question_detial_tv.setText(Html.fromHtml(question_detial_list.get(position)));
                    }
                });
            }
        };

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);


        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this);
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linerLayoutManager);
        mRecyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.replaceAll(listStr);

        // Pull to refresh and load more are enabled, but the listeners below fetch nothing: each
        // waits 3000 ms on a new thread and then posts 32 or 48 so the handler stops the
        // indicator.
        mRecyclerView.setRefreashEnable(true);
        mRecyclerView.setPullLoadEnable(true);

        mRecyclerView.setXRecyclerViewListener(new XRecyclerView.IXRecyclerViewListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(32);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(48);
                    }
                }).start();
            }
        });
    }

    /**
     * Order matters: write is at index 0 and read at index 1, which is how
     * onRequestPermissionsResult reads grantResults.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Both permissions must be granted to open the picker; request code 100 serves the form and
     * 101 the reply box. Example: grantResults of granted then denied gives read false and a
     * toast. An empty array, which the system returns when the request is interrupted, sets both
     * flags to false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                writeExternalStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                readExternalStorage = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    getImage(REQUEST_PICK_IMAGE_ASK);
                } else {
                    Toast.makeText(CustomerServiceActivity.this, "\u8bf7\u8bbe\u7f6e\u5fc5\u8981\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
                break;
            case 101:
                writeExternalStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                readExternalStorage = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    getImage(REQUEST_PICK_IMAGE_REPLY);

                } else {
                    Toast.makeText(CustomerServiceActivity.this, "\u8bf7\u8bbe\u7f6e\u5fc5\u8981\u6743\u9650", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Below API 19 the picker uses ACTION_GET_CONTENT; from 19 on it uses ACTION_OPEN_DOCUMENT
     * with the openable category, so only files that can be opened as streams are offered. The
     * request code n comes back in onActivityResult and selects the slot.
     */
    private void getImage(int n) {
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, n);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, n);
        }
    }

    /**
     * Request codes that route a picked image to the form slot or to the reply slot.
     */
    public static final int REQUEST_PICK_IMAGE_ASK = 11101;
    public static final int REQUEST_PICK_IMAGE_REPLY = 11102;

    /**
     * Routes a picked image by request code: ASK fills the form slot and REPLY the reply slot,
     * each showing its thumbnail and delete icon and turning its upload button back to the active
     * look.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE_ASK:
                    if (data != null) {
                        // realPathFromUri is shared by both pickers, so it always holds the most
                        // recent pick; each preview tap above shows its own slot. A new pick must
                        // be uploaded again, so an earlier upload is not sent in its place.
                        realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        Log.e("test", "test" + realPathFromUri);
                        selectedPhotoURI = realPathFromUri;
                        upload_file_path = "";
                        upload_photo_button_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);
                        upload_photo_iv.setVisibility(View.VISIBLE);
                        delete_image_iv.setVisibility(View.VISIBLE);
                        upload_photo_iv.setImageURI(Uri.fromFile(new File(realPathFromUri)));
                    } else {
                        // An OK result without a data intent stores nothing and shows a toast
                        // asking for another pick.
                        Toast.makeText(CustomerServiceActivity.this, "\u56fe\u7247\u635f\u574f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_PICK_IMAGE_REPLY:
                    if (data != null) {
                        realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        Log.e("test", "test" + realPathFromUri);
                        selectedPhotoURI2 = realPathFromUri;
                        upload_file_path2 = "";
                        upload_photo_button_tv2.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);
                        upload_photo_iv2.setVisibility(View.VISIBLE);
                        delete_image_iv2.setVisibility(View.VISIBLE);
                        upload_photo_iv2.setImageURI(Uri.fromFile(new File(realPathFromUri)));
                    } else {
                        Toast.makeText(CustomerServiceActivity.this, "\u56fe\u7247\u635f\u574f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Blocking upload, so it must run off the main thread. The file is posted as multipart part
     * "upfile" with media type image/png whatever its real format, together with imagetype and
     * token. It returns the server's "data" string on success and an empty string on every
     * failure, so callers check for "".
     */
    public static String uploadImage(String requestUrl, String path) throws IOException, JSONException {
        OkHttpClient client = new OkHttpClient();
        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        File f = new File(path);
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, f);
        // Upload name: the last 20 characters of the path (all of a shorter one) without slashes
        String file=path.substring(Math.max(0, path.length() -20)).replace("/", "");
        // Example: "/sdcard/Pictures/shot.png" has 25 characters; its last 20 are
        // "rd/Pictures/shot.png", which becomes "rdPicturesshot.png".
        Log.e("test", "test>>>upfile>>>" + file);

        // An empty token is sent when no user is stored.
        String token="";
        if (DataStore.getInstance().getUserInfo() != null) {
            token=DataStore.getInstance().getUserInfo().getToken();
        }

        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("upfile", file, fileBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .addFormDataPart("token", token)
                .build();

        Request request = new Request.Builder()
                .url(requestUrl)
                .post(formBody)
                .build();
        try {
            // The body is read before the status check so that error responses are logged too; a
            // response body can be read only once, which is why it is kept in jsonString.
            Response response = client.newCall(request).execute();
            String jsonString = response.body().string();
            Log.d("test", " upload jsonString =" + jsonString);
            if (!response.isSuccessful())
                return "";
            JSONObject result = new JSONObject(jsonString);
            // A response counts as success only with a 2xx status and code 1. getInt throws
            // JSONException when code is missing or not a number, which the catch below turns into
            // "".
            int code = result.getInt("code");
            if (code == 1) {
                Log.d("test", " upload data =" + result.getString("data"));
                return result.getString("data");

            } else {
                return "";
            }

        } catch (IOException e) {
            Log.d("test", "upload IOException ", e);
        } catch (JSONException e) {
            Log.d("test", "upload JSONException ", e);
        }
        return "";
    }

    /**
     * Checks only the write permission and, when it is missing, asks for both with request code
     * REQUEST_EXTERNAL_STORAGE. The call returns at once without waiting for the answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Refills listStrAL and listAnswerDataBean together, so both hold one element per returned
     * question at the same position.
     */
    private void initDataAL(AnswerListMessageBean mAnswerListMessageBean) {
        listStrAL.clear();
        listAnswerDataBean.clear();
        for (int i = 0; i < mAnswerListMessageBean.getData().getData().size(); i++) {
            Log.e("Test", "Question_Index<<<response<");
            // Placeholder text; the item content comes from listAnswerDataBean
            listStrAL.add("jdkhffjhgsfdjhdffdh1111");
            listAnswerDataBean.add(mAnswerListMessageBean.getData().getData().get(i));
        }
    }

    /**
     * Builds a new adapter for the user's questions. name_tv gets one label when is_reply is 0 and
     * another otherwise, and the status text is green for 3 and orange for any other value.
     * Tapping a row loads its detail into the thread view.
     */
    private void initViewAL(AnswerListMessageBean mAnswerListMessageBean) {
        recyclerAdapterAL = new CommonRecycleAdapter<String>(this, R.layout.item_recyclerview_answer_list) {
            @Override
            public void bindView(CommonAdapterHelper helper, String item, final int position, int viewType) {
                helper.setText(R.id.tv_text, item);
                if (listAnswerDataBean.get(position).getIs_reply() == 0) {
                    helper.setText(R.id.name_tv, "\u6211");
                } else {
                    helper.setText(R.id.name_tv, "\u5ba2\u670d");
                }
                helper.setText(R.id.title_tv, listAnswerDataBean.get(position).getTitle());
                helper.setText(R.id.create_at, listAnswerDataBean.get(position).getCreate_at());
                helper.setText(R.id.status_tv, listAnswerDataBean.get(position).getText());
                if (listAnswerDataBean.get(position).getIs_reply() == 3) {
                    helper.setTextColor(R.id.status_tv, 0xFF52BD30);
                } else {
                    helper.setTextColor(R.id.status_tv, 0xFFE57B20);
                }
                helper.setOnClickListener(R.id.answer_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("test", "test>>>>" + position);
                        HashMap<String, String> params = new HashMap<String, String>();
                        if (DataStore.getInstance().getUserInfo() != null) {
                            params.put("token", DataStore.getInstance().getUserInfo().getToken());
                        }
                        // The row's id, status and star are copied into fields before the request
                        // is sent, so rating and append act on this question even if the detail
                        // request fails.
                        params.put("id", listAnswerDataBean.get(position).getId() + "");
                        question_id = listAnswerDataBean.get(position).getId();
                        is_reply = listAnswerDataBean.get(position).getIs_reply() + "";
                        if (is_reply.equals("3")) {
                            star = listAnswerDataBean.get(position).getStar() + "";
                        } else {
                            star = "5";
                        }
                        UrlHttpUtil.post(Constant.Question_Reply, params, new CallBackUtil.CallBackStringWarp() {
                            @Override
                            public void onFailureData(int errCode, String errMsg) {
                                L.e("\u8bf7\u6c42\u7ed3\u679c", errMsg);
                            }

                            @Override
                            public void onResponseData(String response) {
                                L.e("\u8bf7\u6c42\u7ed3\u679c", response);
                                Log.e("test", "Question_Index_detalil<<<response<" + response);
                                // Each load rebuilds the thread: the container is emptied and the
                                // count and picture_url reset, then the original question is added
                                // first with a 50 px top margin and each reply after it with 30
                                // px.
                                mAnswerDetailMessageBean = FastJson.pareseObject(response, AnswerDetailMessageBean.class);
                                Log.e("test", "mAnswerDetailMessageBean>>>" + mAnswerDetailMessageBean.getData().getData().getUid());
                                answer_list_detail_sv.setVisibility(View.VISIBLE);

                                upload_photo_button_tv2.setBackgroundResource(R.drawable.shape_corner_textview_yellow3);

                                // inflater and linearLayout are kept in fields because a later
                                // append inflates into the same container.
                                inflater = LayoutInflater.from(CustomerServiceActivity.this);
                                linearLayout = (LinearLayout) findViewById(R.id.answer_list_detail_ll);
                                linearLayout.removeAllViews();
                                linearLayoutChildCount = 0;
                                picture_url.clear();
                                View view = inflater.inflate(R.layout.answer_detail_item, null);
                                layout_2 = (LinearLayout) view.findViewById(R.id.LinearLayout_item);
                                layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(60, 50, 0, 0);
                                layout_2.setLayoutParams(layoutParams);

                                create_at_tv = (TextView) layout_2.findViewById(R.id.create_at_tv);
                                front_name_tv = (TextView) layout_2.findViewById(R.id.front_name_tv);
                                question_type_tv = (TextView) layout_2.findViewById(R.id.question_type_tv);
                                content_tv = (TextView) layout_2.findViewById(R.id.content_tv);
                                picture_ll = (LinearLayout) layout_2.findViewById(R.id.picture_ll);
                                picture_iv = (ImageView) layout_2.findViewById(R.id.picture_iv);
                                create_at_tv.setText(mAnswerDetailMessageBean.getData().getData().getCreate_at());
                                front_name_tv.setText("\u5e33\u865f\u540d\uff1a" + mAnswerDetailMessageBean.getData().getData().getFront_name());
                                question_type_tv.setText("\u554f\u984c\u985e\u578b\uff1a" + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                                content_tv.setText("\u554f\u984c\u63cf\u8ff0\uff1a" + mAnswerDetailMessageBean.getData().getData().getContent());
                                // An empty string and the text "null" both mean no picture;
                                // picture_url still gets "" so its indices stay aligned with the
                                // entries.
                                if (mAnswerDetailMessageBean.getData().getData().getUpload_file_path().equals("") || mAnswerDetailMessageBean.getData().getData().getUpload_file_path().equals("null")) {
                                    picture_ll.setVisibility(View.GONE);
                                    picture_url.add("");
                                } else {
                                    picture_ll.setVisibility(View.VISIBLE);
                                    showPicture(picture_iv, mAnswerDetailMessageBean.getData().getData().getUpload_file_path());
                                    picture_url.add(mAnswerDetailMessageBean.getData().getData().getUpload_file_path());
                                }

                                layout_2.setOnClickListener(CustomerServiceActivity.this);
                                linearLayout.addView(layout_2);
                                linearLayoutChildCount = linearLayoutChildCount + 1;

                                for (int k = 0; k < mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().size(); k++) {
                                    // Entries with is_waiter 1 use the right-hand layout with a 60
                                    // px right margin. They carry no picture, so "" is added to
                                    // picture_url to keep the indices aligned.
                                    if (mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getIs_waiter() == 1) {
                                        View view1 = inflater.inflate(R.layout.answer_detail_item_right, null);
                                        layout_2 = (LinearLayout) view1.findViewById(R.id.LinearLayout_item);
                                        layoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT);
                                        layoutParams.setMargins(0, 30, 60, 0);
                                        layout_2.setLayoutParams(layoutParams);

                                        create_at_tv = (TextView) layout_2.findViewById(R.id.create_at_tv);
                                        content_tv = (TextView) layout_2.findViewById(R.id.content_tv);
                                        create_at_tv.setText(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getCreate_at());
                                        content_tv.setText("\u56de\u5fa9\uff1a" + mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getContent());
                                        picture_url.add("");

                                        layout_2.setOnClickListener(CustomerServiceActivity.this);
                                        linearLayout.addView(layout_2);
                                        linearLayoutChildCount = linearLayoutChildCount + 1;
                                    } else {
                                        view = inflater.inflate(R.layout.answer_detail_item, null);
                                        layout_2 = (LinearLayout) view.findViewById(R.id.LinearLayout_item);
                                        layoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT);
                                        layoutParams.setMargins(60, 30, 0, 0);
                                        layout_2.setLayoutParams(layoutParams);

                                        create_at_tv = (TextView) layout_2.findViewById(R.id.create_at_tv);
                                        front_name_tv = (TextView) layout_2.findViewById(R.id.front_name_tv);
                                        question_type_tv = (TextView) layout_2.findViewById(R.id.question_type_tv);
                                        content_tv = (TextView) layout_2.findViewById(R.id.content_tv);
                                        picture_ll = (LinearLayout) layout_2.findViewById(R.id.picture_ll);
                                        picture_iv = (ImageView) layout_2.findViewById(R.id.picture_iv);

                                        create_at_tv.setText(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getCreate_at());
                                        front_name_tv.setText("\u5e33\u865f\u540d\uff1a" + mAnswerDetailMessageBean.getData().getData().getFront_name());
                                        question_type_tv.setText("\u554f\u984c\u985e\u578b\uff1a" + mAnswerDetailMessageBean.getData().getData().getQuestion_type());
                                        content_tv.setText("\u554f\u984c\u63cf\u8ff0\uff1a" + mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getContent());
                                        if (mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getUpload_file_path().equals("") || mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getUpload_file_path().equals("null")) {
                                            picture_ll.setVisibility(View.GONE);
                                            picture_url.add("");
                                        } else {
                                            picture_ll.setVisibility(View.VISIBLE);
                                            showPicture(picture_iv, mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getUpload_file_path());
                                            picture_url.add(mAnswerDetailMessageBean.getData().getReplyListMessageBeanData().get(k).getUpload_file_path());
                                        }

                                        layout_2.setOnClickListener(CustomerServiceActivity.this);
                                        linearLayout.addView(layout_2);
                                        linearLayoutChildCount = linearLayoutChildCount + 1;
                                    }
                                }

                                // A solved question opens the rating panel with the stored stars
                                // and no confirm button. The if-chain covers "1" to "5", so any
                                // other value leaves the icons as they were.
                                if (is_reply.equals("3")) {
                                    have_question_ll.setVisibility(View.GONE);
                                    solved_ll.setVisibility(View.VISIBLE);
                                    have_question_ll.setVisibility(View.GONE);
                                    have_question_tv.setTextColor(0xffffffff);
                                    have_question_tv.setBackgroundResource(R.drawable.shape_corner_textview_grey_left_bottom);
                                    solved_tv.setTextColor(0xFF622215);
                                    solved_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow_right_bottom);

                                    comfirm_tv.setVisibility(View.GONE);
                                    if (star.equals("1")) {
                                        one_score_iv.setImageResource(R.drawable.satisfaction);
                                        two_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        three_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        four_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        five_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        one_score_tv.setTextColor(0xFFFC1212);
                                        two_score_tv.setTextColor(0xFF929292);
                                        three_score_tv.setTextColor(0xFF929292);
                                        four_score_tv.setTextColor(0xFF929292);
                                        five_score_tv.setTextColor(0xFF929292);
                                    } else if (star.equals("2")) {
                                        one_score_iv.setImageResource(R.drawable.satisfaction);
                                        two_score_iv.setImageResource(R.drawable.satisfaction);
                                        three_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        four_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        five_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        one_score_tv.setTextColor(0xFF929292);
                                        two_score_tv.setTextColor(0xFFFC1212);
                                        three_score_tv.setTextColor(0xFF929292);
                                        four_score_tv.setTextColor(0xFF929292);
                                        five_score_tv.setTextColor(0xFF929292);
                                    } else if (star.equals("3")) {
                                        one_score_iv.setImageResource(R.drawable.satisfaction);
                                        two_score_iv.setImageResource(R.drawable.satisfaction);
                                        three_score_iv.setImageResource(R.drawable.satisfaction);
                                        four_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        five_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        one_score_tv.setTextColor(0xFF929292);
                                        two_score_tv.setTextColor(0xFF929292);
                                        three_score_tv.setTextColor(0xFFFC1212);
                                        four_score_tv.setTextColor(0xFF929292);
                                        five_score_tv.setTextColor(0xFF929292);
                                    } else if (star.equals("4")) {
                                        one_score_iv.setImageResource(R.drawable.satisfaction);
                                        two_score_iv.setImageResource(R.drawable.satisfaction);
                                        three_score_iv.setImageResource(R.drawable.satisfaction);
                                        four_score_iv.setImageResource(R.drawable.satisfaction);
                                        five_score_iv.setImageResource(R.drawable.unsatisfaction);
                                        one_score_tv.setTextColor(0xFF929292);
                                        two_score_tv.setTextColor(0xFF929292);
                                        three_score_tv.setTextColor(0xFF929292);
                                        four_score_tv.setTextColor(0xFFFC1212);
                                        five_score_tv.setTextColor(0xFF929292);
                                    } else if (star.equals("5")) {
                                        one_score_iv.setImageResource(R.drawable.satisfaction);
                                        two_score_iv.setImageResource(R.drawable.satisfaction);
                                        three_score_iv.setImageResource(R.drawable.satisfaction);
                                        four_score_iv.setImageResource(R.drawable.satisfaction);
                                        five_score_iv.setImageResource(R.drawable.satisfaction);
                                        one_score_tv.setTextColor(0xFF929292);
                                        two_score_tv.setTextColor(0xFF929292);
                                        three_score_tv.setTextColor(0xFF929292);
                                        four_score_tv.setTextColor(0xFF929292);
                                        five_score_tv.setTextColor(0xFFFC1212);
                                    }
                                } else {
                                    // The stars show the 5 that star starts from, not the last
                                    // question's score.
                                    five_score_tv.performClick();
                                    // The tap above passes the is_reply check because this branch
                                    // is not solved, and it also sets star to "5"; the confirm
                                    // button and the reply panel are then shown.
                                    comfirm_tv.setVisibility(View.VISIBLE);
                                    have_question_ll.setVisibility(View.VISIBLE);
                                    solved_ll.setVisibility(View.GONE);
                                    have_question_tv.setTextColor(0xFF622215);
                                    have_question_tv.setBackgroundResource(R.drawable.shape_corner_textview_yellow_left_bottom);
                                    solved_tv.setTextColor(0xffffffff);
                                    solved_tv.setBackgroundResource(R.drawable.shape_corner_textview_grey_right_bottom);
                                }
                            }
                        });

                    }
                });
            }
        };

        // Same recycler setup as initView: a vertical layout and an adapter filled with the
        // placeholders from initDataAL.
        mRecyclerViewAL = (XRecyclerView) findViewById(R.id.recyclerview_al);

        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this);
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAL.setLayoutManager(linerLayoutManager);
        mRecyclerViewAL.setAdapter(recyclerAdapterAL);
        recyclerAdapterAL.replaceAll(listStrAL);

        mRecyclerViewAL.setRefreashEnable(true);
        mRecyclerViewAL.setPullLoadEnable(true);

        // As in initView, these listeners load nothing; they wait 3000 ms and post to handlerAL to
        // stop the indicator.
        mRecyclerViewAL.setXRecyclerViewListener(new XRecyclerView.IXRecyclerViewListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handlerAL.sendEmptyMessage(32);
                    }
                }).start();
            }

            @Override
            public void onLoadMore() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                        }
                        handlerAL.sendEmptyMessage(48);
                    }
                }).start();
            }
        });
    }

    /**
     * Shows a loading image, then downloads path with a new OkHttpClient through enqueue, so the
     * call runs off the main thread. Failure sets the fail image. A response is decoded whatever
     * its status, and decodeByteArray returns null for bytes it cannot decode, which clears the
     * view.
     */
    public void showPicture(final ImageView iv_pic3, String path) {
        iv_pic3.setImageResource(R.drawable.ph_loading);
        Log.e("Test", "20191031>>>" + path);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(path)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_pic3.setImageResource(R.drawable.ph_fail_load);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading the bytes and decoding them happen on OkHttp's callback thread, so
                // neither blocks the main thread.
                byte[] Picture_bt = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(Picture_bt, 0, Picture_bt.length);
                // Views may only be updated on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_pic3.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Thread entries register the activity as click listener. The tapped view is compared by
     * identity with the first linearLayoutChildCount children, and a match at index i looks up
     * picture_url.get(i). An empty entry opens nothing; one containing "http" is downloaded into
     * the preview, any other is opened as a local file. Example: tapping the second entry, a
     * right-hand reply, finds "" and opens nothing.
     */
    @Override
    public void onClick(View v) {
        Log.e("view", "20191031>>>" + v);
        for (int i = 0; i < linearLayoutChildCount; i++) {
            if (v == linearLayout.getChildAt(i)) {
                String item = picture_url.get(i);
                Log.e("test", "20191031>>>item>>>" + item);
                if (!item.equals("")) {
                    show_ll.setVisibility(View.VISIBLE);
                    if (item.indexOf("http") != -1) {
                        showPicture(show_iv, item);
                    } else {
                        show_iv.setImageURI(Uri.fromFile(new File(item)));
                    }
                }

            }


        }
    }

}
