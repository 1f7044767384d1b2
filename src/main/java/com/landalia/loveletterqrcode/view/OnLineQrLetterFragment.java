/*
 * Collects the inputs for an online love-letter QR code and hands them to the result screen as a
 * QrCodeRequest. onCreateView binds the views and fills the horizontal type list from the local
 * LitePal table, sorted by descending weight. It then asks the cloud for fresh types when no query
 * date is stored, or when Utils.isDateOneBigger reports the current date bigger than the stored
 * one. Network callbacks, the date picker and parsing all reach the UI through mHandler, so list
 * changes and view updates run on the thread that built the fragment. The chosen background music
 * comes back through onActivityResult and is held in musicSelectDB until the next step builds the
 * request.
 */
package com.landalia.loveletterqrcode.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.loveletterqrcode.LoveLetterBackMusicActivity;
import com.landalia.loveletterqrcode.OnLineLoveLetterResultActivity;
import com.landalia.loveletterqrcode.R;
import com.landalia.loveletterqrcode.adapter.LoveRegionQrTypeAdapter;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.MusicSelectDB;
import com.landalia.pluginmain.beans.QrTypeBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.commonui.dialog.LoadingDailog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * on OnlineQrLetterFragment
 */
public class OnLineQrLetterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LOG_OnLineQrLetter";
    /**
     * Request code passed to startActivityForResult for the music picker; onActivityResult matches
     * on it.
     */
    private static final int START_RESULT_CODE = 1;//start back music choose
    private Activity activity;
    private LoadingDailog progressDialog;
    private RecyclerView qrTypeRecyclerView;
    private LoveRegionQrTypeAdapter loveRegionQrTypeAdapter;
    /**
     * This is the same list instance the adapter was built with, so it is changed in place with
     * clear and addAll and the adapter is then notified, instead of being replaced.
     */
    private List<QrTypeBean> qrTypeBeans;

    //views
    private EditText edtQrText, edtUserName1, edtUserName2, edtTitle;
    private LinearLayout btnMusicSelect, btnHerName, btnYourName, btnTogetherDate;
    private TextView txtMusicSelect, txtTogetherDate;
    private Button btnNext;
    /**
     * Null until the user comes back from the music picker with a result; clickNextStep sets a
     * music ID only when it is non-null.
     */
    private MusicSelectDB musicSelectDB;//music select bean
    /**
     * Last date text delivered through MSG_SET_DATE_OK; the request itself reads the date back
     * from txtTogetherDate.
     */
    private String togetherDate;

    //handler message flags(handle all handler message in main thread)
    private static final int MSG_NET_WORK_ERRO = 0X00010001;
    private static final int MSG_REFRESH_DATA_VIEW = 0X00010002;//do refresh data view,do first in initData in handler
    private static final int MSG_PARES_CLOUD_DATA = 0X00010003;//parse cloud data to bean
    private static final int MSG_SET_DATE_OK = 0X00010004;//set WeddingDay date ok
    /**
     * SharedPreferences key that stores the date string of the last successful type query; an
     * empty read means no query has succeeded yet.
     */
    private static final String QUERY_DATE_KEY = "OnLineQrLetterFragment_LoveQRH5TypeSelectActivity";//record the date Already queried
    /**
     * Handler bound to the Looper of the thread that built the fragment; every message type,
     * including the cloud reply, is processed here one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment left its activity has no screen to update.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_NET_WORK_ERRO://net work error
                    handleErrorTips();
                    break;
                case MSG_REFRESH_DATA_VIEW:
                    refreshView();
                    break;
                case MSG_PARES_CLOUD_DATA:
                    // The raw response String put into msg.obj by the queryH5Type callback.
                    String re = (String) msg.obj;
                    parseCloudData(re);//parse cloud data
                    break;
                case MSG_SET_DATE_OK://set date ok
                    updateTogetherView(msg);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_letter, container, false);
        activity = getActivity();
        initView(view);
        // Must run after initView, because it fills qrTypeBeans, which initView creates and hands
        // to the adapter, and it may show progressDialog, which initView builds.
        initQrTypeDate();//init qr type data
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent is read, whatever the result code; a missing "extra_db" extra leaves
        // musicSelectDB null and the label unchanged.
        if (START_RESULT_CODE == requestCode && data != null) {
            musicSelectDB = (MusicSelectDB) data.getSerializableExtra("extra_db");

            if (musicSelectDB != null) {
                txtMusicSelect.setText(musicSelectDB.getMusic_title());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        edtQrText = (EditText) view.findViewById(R.id.edt_qr_text);
        btnMusicSelect = (LinearLayout) view.findViewById(R.id.btn_music_select);
        txtMusicSelect = (TextView) view.findViewById(R.id.txt_music_select);
        btnYourName = (LinearLayout) view.findViewById(R.id.btn_your_name);
        edtUserName1 = (EditText) view.findViewById(R.id.edt_user_name_1);
        btnHerName = (LinearLayout) view.findViewById(R.id.btn_her_name);
        edtUserName2 = (EditText) view.findViewById(R.id.edt_user_name_2);
        edtTitle = (EditText) view.findViewById(R.id.edt_love_title);
        btnTogetherDate = (LinearLayout) view.findViewById(R.id.btn_together_date);
        txtTogetherDate = (TextView) view.findViewById(R.id.txt_togetherDate);
        btnNext = (Button) view.findViewById(R.id.btn_next);

        btnMusicSelect.setOnClickListener(this);
        btnHerName.setOnClickListener(this);
        btnYourName.setOnClickListener(this);
        btnTogetherDate.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        qrTypeBeans = new ArrayList<>();
        qrTypeRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_qr_type);
        // The adapter keeps the current selection; clickNextStep reads it back through
        // getSelectQrTypeBean.
        loveRegionQrTypeAdapter = new LoveRegionQrTypeAdapter(activity, qrTypeBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qrTypeRecyclerView.setLayoutManager(layoutManager);
        qrTypeRecyclerView.setAdapter(loveRegionQrTypeAdapter);

        //init progress dialog
        progressDialog = new LoadingDailog.Builder(activity)
                .setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data))
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.showNativeAd(activity, R.id.native_ad_online);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_music_select:
                chooseBackMuisc();
                break;
            case R.id.btn_together_date://choose date
                setTogetherDate();
                break;
            case R.id.btn_next:
                clickNextStep();
                break;
        }
    }

    private void chooseBackMuisc() {
        Intent intent = new Intent(activity, LoveLetterBackMusicActivity.class);
        startActivityForResult(intent, START_RESULT_CODE);
    }

    private void clickNextStep() {
        String text = edtQrText.getText().toString().trim();
        // -1 means no type is selected; it blocks the request in the same way as empty text and
        // shows the must-complete toast.
        int qrType = -1;//default is -1
        if (loveRegionQrTypeAdapter.getSelectQrTypeBean() != null) {
            qrType = loveRegionQrTypeAdapter.getSelectQrTypeBean().getQr_type_id();
        }

        if (TextUtils.isEmpty(text) || qrType == -1) {//qrCode text is empty or no qr type selected
            Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_info_must_complete), Toast.LENGTH_SHORT).show();
            return;
        }

        // Title, names and date are optional and may be empty strings; the date is whatever
        // txtTogetherDate shows, which is the yyyy-MM-dd text once a date has been picked.
        String qrTitle = edtTitle.getText().toString().trim();
        String qrUserName1 = edtUserName1.getText().toString().trim();
        String qrUserName2 = edtUserName2.getText().toString().trim();
        String qrTogetherDate = txtTogetherDate.getText().toString().trim();

        QrCodeRequest request = new QrCodeRequest();
        request.setQrTitle(qrTitle);
        request.setQrText(text);
        request.setQrType(qrType);
        request.setQrUserName1(qrUserName1);
        request.setQrUserName2(qrUserName2);
        request.setQrTogetherDate(qrTogetherDate);
        request.setQrSource(Utils.getPkgName(activity));//set qr source
        if (musicSelectDB != null) {
            request.setMusicID(musicSelectDB.getMusic_id());//set music ID
        }

        Intent intent = new Intent(activity, OnLineLoveLetterResultActivity.class);
        // The request goes to the result screen as an extra under its EXTRA_INTENT_REQUST key, and
        // this fragment does nothing further with it.
        intent.putExtra(OnLineLoveLetterResultActivity.EXTRA_INTENT_REQUST, request);
        startActivity(intent);
    }

    /**
     * init qr type data
     */
    private void initQrTypeDate() {
        //list from local
        List<QrTypeBean> list = DataSupport.findAll(QrTypeBean.class);
        // The cached types show at once; a refreshed list from the cloud later replaces them
        // completely in parseCloudData.
        qrTypeBeans.addAll(list);
        Collections.sort(qrTypeBeans, new QrTypeBeanComparator());
        if (null != qrTypeBeans && qrTypeBeans.size() > 0) {
            // Posting the refresh queues it behind the current work, so it runs after onCreateView
            // has returned the view.
            mHandler.sendEmptyMessage(MSG_REFRESH_DATA_VIEW);
        }

        // An empty date means no fetch has succeeded yet, because saveQueryDate runs only on
        // errorCode 0; a failed first fetch is therefore tried again the next time the view is
        // created.
        if (TextUtils.isEmpty(getQueryDate())) {//do this when the first time to open this app
            Log.i(TAG, "getQueryDate isEmpty");
            queryH5Type();
        }

        // Otherwise the cache is refreshed only when Utils.isDateOneBigger reports the current
        // date bigger than the stored date of the last successful query.
        if (Utils.isDateOneBigger(Utils.getCurrentDate(), getQueryDate())) {
            Log.i(TAG, "isDateOneBigger");
            queryH5Type();
        }
    }

    /**
     * get query date record
     */
    private String getQueryDate() {
        return Utils.readSharedPreferences(activity, QUERY_DATE_KEY);
    }

    /*** set together data*/
    private void setTogetherDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, and the picker takes and returns them the same way, so
        // no adjustment is needed before opening it.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "calender year is " + year + "month is " + month + "day is " + day);

        DatePickerDialog dialog = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Log.i(TAG, "year is " + year + " month + 1 is : " + month + "1 day of month is : " + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                // month is still zero-based here; SimpleDateFormat's MM prints it one-based, so
                // month index 2 with day 5 formats as ...-03-05.
                calendar.set(year, month, dayOfMonth);
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");//format date to string
                String str = formater.format(calendar.getTime());

                //send message to handler
                Message message = new Message();
                message.what = MSG_SET_DATE_OK;
                message.obj = str;
                mHandler.sendMessage(message);
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Orders by weight, highest first: weights 5 and 2 give -(5 - 2) = -3, which puts 5 before 2.
     * Any pair with a null element compares as equal.
     */
    private static class QrTypeBeanComparator implements Comparator<QrTypeBean> {
        @Override
        public int compare(QrTypeBean o1, QrTypeBean o2) {
            if (o1 != null && o2 != null) {
                return -(o1.getWeight() - o2.getWeight());
            }
            return 0;
        }
    }

    /**
     * Common end point for every failure path: a transport failure, a non-zero errorCode and an
     * unreadable response all end here.
     */
    private void handleErrorTips() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), Toast.LENGTH_SHORT).show();
    }

    /*** refresh qr type ui view*/
    private void refreshView() {
        loveRegionQrTypeAdapter.notifyDataSetChanged();
    }

    /*** parseCloudData*/
    private void parseCloudData(String data) {
        // The dialog is dismissed before parsing, so it closes whether parsing succeeds or fails.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expected shape is an object with a "data" object that holds a "qrTypes" array; each
            // item maps field by field onto QrTypeBean through Gson.
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonData.getJSONArray("qrTypes");
            if (jsonArray == null) {
                mHandler.sendEmptyMessage(MSG_NET_WORK_ERRO);
            } else {

                ArrayList<QrTypeBean> list = new ArrayList<QrTypeBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    list.add(new Gson().fromJson(object.toString(), QrTypeBean.class));
                }
                // Cleared only once every item was read, so a malformed response keeps the cache.
                //clean all data
                DataSupport.deleteAll(QrTypeBean.class);
                for (QrTypeBean qrTypeBean : list) {
                    qrTypeBean.save();
                }

                // Sorting here gives the same order that initQrTypeDate gives the cached list the
                // next time the view is created.
                Collections.sort(list, new QrTypeBeanComparator());
                //refresh ui
                qrTypeBeans.clear();
                qrTypeBeans.addAll(list);
                Message message = new Message();
                message.what = MSG_REFRESH_DATA_VIEW;
                mHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_NET_WORK_ERRO);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_NET_WORK_ERRO);
        }
    }

    /**
     * Http querty
     */
    private void queryH5Type() {
        // Shown before the call; every callback path sends a message that leads to parseCloudData
        // or handleErrorTips, and both dismiss it.
        progressDialog.show();
        CloudRequestUtils.queryH5Type(new IBaseCallBack() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                // Only errorCode 0 counts as success, and then data is expected to be the
                // response String.
                if (errorCode == 0) {
                    String re = (String) data;
                    Log.i(TAG, "onSuccess: err_code : " + errorCode);
                    Message message = new Message();
                    message.what = MSG_PARES_CLOUD_DATA;
                    message.obj = re;
                    mHandler.sendMessage(message);

                    // The date is stored when a successful reply arrives, whether or not parsing
                    // later succeeds, so a reply that cannot be parsed still stops refetching
                    // until isDateOneBigger reports a bigger date.
                    saveQueryDate();//save date
                } else {
                    mHandler.sendEmptyMessage(MSG_NET_WORK_ERRO);
                }
            }

            @Override
            public void onFailuer(int err_code, Object err_msg) {
                mHandler.sendEmptyMessage(MSG_NET_WORK_ERRO);
            }
        });
    }

    /*** save query date*/
    private void saveQueryDate() {
        String date = Utils.getCurrentDate();
        Utils.writeSharedPreferences(activity, QUERY_DATE_KEY, date);
    }

    private void updateTogetherView(Message msg) {
        if (msg == null) {
            Log.i(TAG, "updateTogetherView: msg == null");
            return;
        }


        // msg.obj holds the yyyy-MM-dd string built in onDateSet.
        togetherDate = (String) msg.obj;
        txtTogetherDate.setText(togetherDate);
    }

}
