/*
 * Shows and edits the signed-in user's profile. onCreate binds views and fills the sex and
 * education spinners from string arrays. It then calls bindData, which loads the server profile
 * into the fields and copies name, ID card and bank details into AppInfo.userInfo. While the user
 * edits, values stay in the views and in the province/city/district strings set by the city
 * picker, and profile fields are not sent. When the activity is destroyed, onDestroy reads every
 * field back and sends them in one Api.updatePersonalInfo call, using AppInfo.userInfo to blank
 * out an unchanged name and ID. A finished avatar upload only records its file id for that final
 * call.
 */
package com.tordanix.crowdsourcing.ui.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tordanix.crowdsourcing.DebouncingOnClickListener;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.api.Api;
import com.tordanix.crowdsourcing.api.ResultCallback;
import com.tordanix.crowdsourcing.base.BasePhotoActivity;
import com.tordanix.crowdsourcing.bean.FileBean;
import com.tordanix.crowdsourcing.bean.EventCode;
import com.tordanix.crowdsourcing.bean.MessageEvent;
import com.tordanix.crowdsourcing.bean.UserBean;
import com.tordanix.crowdsourcing.data.AppInfo;
import com.tordanix.crowdsourcing.data.SharedPreference;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.CircleImageView;
import com.tordanix.crowdsourcing.views.LastInputEditText;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BasePhotoActivity{
    CircleImageView avatar;
    LastInputEditText realName;
    Spinner sexSp;
    LastInputEditText age;
    TextView myInfoAccount;
    Spinner eduSp;
    LastInputEditText industry;
    LastInputEditText firstDate;
    LastInputEditText major;
    LinearLayout llRoot;
    LastInputEditText id;
    LastInputEditText tvDept;
    LastInputEditText householdDetail;
    TextView householdTv;
    TextView liveCityTv;
    TextView socialAreaTv;
    LastInputEditText socialAccount;
    LastInputEditText jobName;
    /**
     * Education labels from R.array.edu, used by the spinner adapter, by the match in bindData and
     * by onDestroy, which treats index 0 as no choice and sends it as an empty string.
     */
    String[] eduArray;

    /**
     * cal and the year/month/day fields hold the date the date picker opens on. getDate resets all
     * four: first to today in onCreate, then to each picked date.
     */
    private Calendar cal;
    private int year;
    private int month;
    private int day;
    /**
     * Province, city and district parts for the three address pickers (household, live, social
     * security). They start empty and only onHouseholdClick sets them; bindData shows loaded
     * address text but does not fill these strings.
     */
    String registerProvince="";
    String registerCity="";
    String registerArea="";
    String liveProvince="";
    String liveCity="";
    String liveArea="";
    String socialProvince="";
    String socialCity="";
    String socialArea="";
    /**
     * One picker is shared by all three address views. onHouseholdClick replaces its config and
     * listener on every open, so a selection is always written for the view tapped last.
     */
    CityPickerView mPicker = new CityPickerView();
    /**
     * Choices for the job-intention dialog; onJob returns without showing anything while this is
     * null or empty.
     */
    private String[] jobObtain;
    /**
     * Id of the uploaded avatar, set in onUploadCompleted. It stays empty when no new avatar was
     * uploaded and is passed as-is to updatePersonalInfo.
     */
    String fileId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowTrans(this,true,true);
        setContentView(R.layout.activity_profile);
        // Views must be bound before the spinner adapters, the click handlers and bindData touch
        // them.
        __bindViews();
        __bindClicks();
        // Loaded before bindData runs, so its education match has the array to search.
        eduArray = getResources().getStringArray(R.array.edu);

        sexSp.setAdapter(new ArrayAdapter<String>(this
                ,R.layout.ad_spinner_textview
                ,getResources().getStringArray(R.array.sex)));
        eduSp.setAdapter(new ArrayAdapter<String>(this
                ,R.layout.ad_spinner_textview
                ,eduArray));

        // init must run before any showCityPicker call in onHouseholdClick.
        mPicker.init(this,false);

        // Seeds the date picker with today's date until the user picks one.
        getDate(new Date());

        // Starts the asynchronous profile load; the fields are filled when the callback arrives.
        bindData();
    }

    /**
     * Wires each clickable view through DebouncingOnClickListener. The three address views all
     * call onHouseholdClick and pass themselves, so the picker result lands in the right field.
     */
    private void __bindClicks(){
        findViewById(R.id.my_avatar).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onImgClick();
            }
        });
        findViewById(R.id.bank_info).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onBankInfoClick();
            }
        });
        findViewById(R.id.my_info_household).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onHouseholdClick((TextView) view);
            }
        });
        findViewById(R.id.my_info_city_live).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onHouseholdClick((TextView) view);
            }
        });
        findViewById(R.id.social_security_area).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onHouseholdClick((TextView) view);
            }
        });
        findViewById(R.id.iv_obj_more).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onJob();
            }
        });
        findViewById(R.id.my_info_first).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // my_info_first is an edit field, and onDateClick casts the clicked view to
                // EditText.
                onDateClick(view);
            }
        });
        findViewById(R.id.my_info_back).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onBack();
            }
        });
    }

    private void __bindViews(){
        sexSp = findViewById(R.id.my_info_sex);
        age = findViewById(R.id.my_info_age);
        myInfoAccount = findViewById(R.id.my_info_account);
        eduSp = findViewById(R.id.my_info_education);
        industry = findViewById(R.id.my_info_industry);
        firstDate = findViewById(R.id.my_info_first);
        major = findViewById(R.id.my_info_major);
        avatar = findViewById(R.id.my_avatar);
        llRoot = findViewById(R.id.ll_root);
        id = findViewById(R.id.my_info_id);
        realName = findViewById(R.id.my_info_real_name);
        householdDetail = findViewById(R.id.my_info_household_detail);
        householdTv = findViewById(R.id.my_info_household);
        liveCityTv = findViewById(R.id.my_info_city_live);
        socialAreaTv = findViewById(R.id.social_security_area);
        socialAccount = findViewById(R.id.social_security_account);
        tvDept = findViewById(R.id.my_info_dept);
        jobName = findViewById(R.id.job_name);
    }

    void onImgClick(){

    }

    void onBankInfoClick(){
        startActivity(BankInfoActivity.class);
    }

    /**
     * Opens the shared city picker, preselected on a fixed province, city and district, with city
     * and district wheels that do not wrap. On selection it builds the display text by appending
     * each non-null name with no separator. It also stores each part in the field set picked by
     * the tapped view's id. Example: a province and a city with a null district shows the two
     * names joined and leaves that view's area string unchanged.
     */
    void onHouseholdClick(final TextView textView){
        CityConfig cityConfig = new CityConfig.Builder()
                .province("江苏省")
                .city("苏州市")
                .district("工业园区")
                .cityCyclic(false)
                .districtCyclic(false)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String address = "";
                if (province!=null){
                    address+=province.getName();
                    // The tapped view's id chooses which of the three field sets receives the
                    // part; any other id changes only the displayed text.
                    switch (textView.getId()){
                        case R.id.my_info_household:
                            registerProvince=province.getName();
                            break;
                        case R.id.my_info_city_live:
                            liveProvince=province.getName();
                            break;
                        case R.id.social_security_area:
                            socialProvince=province.getName();
                            break;
                    }
                }
                if (city!=null){
                    address += city.getName();
                    switch (textView.getId()){
                        case R.id.my_info_household:
                            registerCity=city.getName();
                            break;
                        case R.id.my_info_city_live:
                            liveCity=city.getName();
                            break;
                        case R.id.social_security_area:
                            socialCity=city.getName();
                            break;
                    }
                }
                if (district !=null){
                    address += district.getName();
                    switch (textView.getId()){
                        case R.id.my_info_household:
                            registerArea=district.getName();
                            break;
                        case R.id.my_info_city_live:
                            liveArea=district.getName();
                            break;
                        case R.id.social_security_area:
                            socialArea=district.getName();
                            break;
                    }
                }
                textView.setText(address);
            }
        });
        mPicker.showCityPicker();
    }

    /**
     * Shows jobObtain as a list dialog; tapping an entry writes that entry into jobName.
     */
    void onJob(){
        if (jobObtain ==null||jobObtain.length==0){
            return;
        }
        AlertDialog.Builder builder =new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择求职意向");
        builder.setItems(jobObtain, (dialog,which)->{
            jobName.setText(jobObtain[which]);
        });
        AlertDialog dialog = builder.create();
        // Clears the window background. requireNonNull throws NullPointerException if create()
        // returned a dialog without a window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String path) {
        super.onUploadCompleted(result, fileBean, path);
        fileId = fileBean.getFileId();
        avatar.setImageURI(Uri.fromFile(new File(path)));
    }

    /**
     * Fetches the profile and fills the form; a null result leaves every field untouched.
     */
    private void bindData(){
        Api.getPersonalInfo(new ResultCallback<UserBean>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(UserBean info) {
                super.onSuccess(info);
                if (info ==null){
                    return;
                }
                // A name or ID card from the server locks that field and is mirrored into
                // AppInfo.userInfo; onDestroy compares against these to send an empty string when
                // the value is unchanged.
                if (info.getName()!=null){
                    realName.setEnabled(false);
                    realName.setText(info.getName());
                    AppInfo.userInfo.setName(info.getName());
                }
                if (info.getIdCard()!=null){
                    id.setText(info.getIdCard());
                    id.setEnabled(false);
                    AppInfo.userInfo.setIdCard(info.getIdCard());
                }

                myInfoAccount.setText(SharedPreference.getAccount());
                // An age of "0" is treated as unset and leaves the field blank.
                if (info.getAge()!=null&&!info.getAge().equals("0")){
                    age.setText(info.getAge());
                }
                // Gender is used directly as the sex spinner position; onDestroy sends the
                // position back, with 0 meaning none.
                sexSp.setSelection(info.getGender());

                // Selects the first education label equal to the server string. With no match the
                // spinner stays on index 0, which onDestroy sends as empty.
                if (info.getEducation()!=null){
                    for (int i = 0; i < eduArray.length; i++) {
                        if (eduArray[i].equals(info.getEducation())){
                            eduSp.setSelection(i);
                            break;
                        }
                    }
                }
                industry.setText(info.getIndustry());
                firstDate.setText(TimeUtils.formatDateString(info.getFirstWorkDate()));
                String headIconUrl = info.getHeadIconUrl();
                if (headIconUrl!=null&&headIconUrl.length()>0){
                    GlideApp.with(mContext)
                            .load(headIconUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(avatar);
                }
                // Household text first gets the register address; if a register province is
                // present, the joined province, city and area replace it.
                householdTv.setText(info.getRegisterAddress());
                major.setText(info.getMajor());
                tvDept.setText(info.getDepartment());
                if (info.getRegisterProvince()!=null){
                    householdTv.setText(String.format("%s%s%s",info.getRegisterProvince(),info.getRegisterCity(), info.getRegisterArea()));
                }
                if (info.getLiveProvince()!=null){
                    liveCityTv.setText(String.format("%s%s%s", info.getLiveProvince(), info.getLiveCity(), info.getLiveArea()));
                }
                if (info.getSocialProvince()!=null){
                    socialAreaTv.setText(String.format("%s%s%s", info.getSocialProvince(), info.getSocialCity(), info.getSocialArea()));
                }
                jobName.setText(info.getJobIntention());
                // The same register address also fills the household detail field, which onDestroy
                // sends as the household detail.
                householdDetail.setText(info.getRegisterAddress());
                socialAccount.setText(info.getSocialNumber());

                // Bank fields are not shown on this screen; they are only copied into
                // AppInfo.userInfo.
                AppInfo.userInfo.setBankNo(info.getBankNo());
                AppInfo.userInfo.setBank(info.getBank());
            }
        });
    }

    /**
     * Opens a date picker at the cached year/month/day; theme 0 selects the default dialog theme.
     * The listener's parameters shadow those fields, so the fields change only through getDate.
     * The picked date is set on cal, and getDate re-seeds the fields so the next open starts
     * there. The field text is replaced only when the formatted date differs from it.
     */
    void onDateClick(View view){
        EditText tvDate = (EditText) view;
        DatePickerDialog datePicker = new DatePickerDialog(this
                ,0
                ,(picker, year, month, dayOfMonth) -> {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = cal.getTime();
            String dateText = TimeUtils.dateToStr(date);

            getDate(date);

            if (!dateText.equals(tvDate.getText().toString())){
                tvDate.setText(dateText);
            }
        },year,month,day);

        datePicker.show();
    }

    /**
     * Replaces cal with a fresh instance at the given date and caches its fields. Calendar.MONTH
     * is zero-based, as DatePickerDialog expects, so March gives month 2.
     */
    private void getDate(Date date){
        cal = Calendar.getInstance();
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    void onBack(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String edu = eduSp.getSelectedItem().toString();
        // The first education entry stands for no selection and is sent as empty.
        if (edu.equals(eduArray[0])){
            edu="";
        }
        int sexPosition = sexSp.getSelectedItemPosition();
        String sex = "";
        // Sex is sent as the spinner position in text, so position 2 becomes "2"; position 0 sends
        // an empty string.
        if (sexPosition > 0){
            sex = sexPosition +"";
        }
        String realNameStr = realName.getText().toString();
        // A name or ID equal to the value stored by bindData is sent empty, so only changed values
        // are sent.
        if (realNameStr.equals(AppInfo.userInfo.getName())) {
            realNameStr = "";
        }
        String idStr = id.getText().toString();
        if (idStr.equals(AppInfo.userInfo.getIdCard())) {
            idStr = "";
        }
        String ageStr = age.getText().toString();
        // For an authenticated user, age is passed as null instead of the typed text.
        if (AppInfo.userInfo.isAuthentication()) {
            ageStr = null;
        }
        // The live address is sent twice: once as liveCityTv's joined display text and once as the
        // three picker-set parts.
        Api.updatePersonalInfo(fileId
                ,realNameStr
                ,sex
                ,ageStr
                ,householdDetail.getText().toString()
                ,liveCityTv.getText().toString()
                ,edu
                ,firstDate.getText().toString()
                ,industry.getText().toString()
                ,major.getText().toString()
                ,idStr
                ,registerProvince
                ,registerCity
                ,registerArea
                ,liveProvince
                ,liveCity
                ,liveArea
                ,socialAccount.getText().toString()
                ,socialProvince
                ,socialCity
                ,socialArea
                ,tvDept.getText().toString()
                ,jobName.getText().toString()
                ,new ResultCallback(this){
                    @Override
                    public void onResponseString(String json) {
                        super.onResponseString(json);
                    }

                    @Override
                    public void onSuccessString(String data, String message, int status) {
                        super.onSuccessString(data, message, status);
                        try {
                            // The response data must be a JSON object with a boolean
                            // isEnterpriseUser. A missing key or non-object data throws
                            // JSONException, which is only logged. Only a true value updates
                            // AppInfo.userInfo and posts EVENT_ENTERPRISE_CHANGED; false leaves
                            // the stored flag as it was.
                            JSONObject object=new JSONObject(data);
                            boolean isEnterpriseUser = object.getBoolean("isEnterpriseUser");
                            if(isEnterpriseUser){
                                AppInfo.userInfo.setEnterpriseUser(true);
                                EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_ENTERPRISE_CHANGED,""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
