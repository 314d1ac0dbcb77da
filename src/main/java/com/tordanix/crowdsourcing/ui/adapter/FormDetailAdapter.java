/*
 * Renders a form's fields as a multi-type list, choosing a layout from each field's setting type.
 * User input is written straight back into the same FormDetailBean objects, so the caller reads
 * the answers from its data list. Text fields sync through TextWatchers, radio and check options
 * through change listeners, and dates through a picker dialog. Image fields only pass a sign_img
 * click to the caller's child-click listener.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.FormDetailBean;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.LastInputEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FormDetailAdapter extends BaseQuickAdapter<FormDetailBean, BaseViewHolder> {

    /**
     * Applied to every input view on each bind; false gives a read-only view of the stored
     * answers.
     */
    private final boolean enable;

    public FormDetailAdapter(boolean enable, @Nullable List<FormDetailBean> data) {
        super(data);
        this.enable = enable;
        setMultiTypeDelegate(new MultiTypeDelegate<FormDetailBean>() {
            @Override
            protected int getItemType(FormDetailBean formDetailBean) {
                return formDetailBean.getSettingType();
            }
        });
        // The setting type is used unchanged as the view type, and no layout is registered here
        // for type 4 or for any value above 7.
        getMultiTypeDelegate().registerItemType(1, R.layout.item_form_detail_txt)
                .registerItemType(2, R.layout.item_form_detail_image)
                .registerItemType(3, R.layout.item_form_detail_multi_txt)
                .registerItemType(5, R.layout.item_form_detail_radiobutton)
                .registerItemType(6, R.layout.item_form_detail_checkbox)
                .registerItemType(7, R.layout.item_form_detail_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormDetailBean item) {
        // Rows are kept out of recycling so each one keeps its own views. The listeners below are
        // added rather than replaced, so a reused EditText would gain a second watcher writing
        // into another field's bean.
        helper.setIsRecyclable(false);
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_name, getShowName(item));
                // The value is set before the watcher is attached, so filling the box does not
                // write back into the bean.
                helper.setText(R.id.et_name, item.getFormSettingDetailValue());
                helper.setEnabled(R.id.et_name, enable);
                setEditTextChanged(helper.getView(R.id.et_name), item);
                ((LastInputEditText) helper.getView(R.id.et_name)).setHint(getHintString(item));
                break;
            case 2:
                helper.setText(R.id.tv_name, getShowName(item));
                // The click is handed to the adapter's child-click listener; nothing in this
                // adapter picks or uploads an image.
                helper.addOnClickListener(R.id.sign_img);
                helper.setEnabled(R.id.sign_img, enable);
                // The stored value is a file id appended to the API base URL plus
                // "Tools/GetFile/". With no value, the view keeps what its layout shows.
                if (item.getFormSettingDetailValue() != null) {
                    String url = mContext.getString(R.string.api_base_url) + "Tools/GetFile/" + item.getFormSettingDetailValue();
                    GlideApp.with(mContext)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) helper.getView(R.id.sign_img));
                }
                break;
            case 3:
                helper.setEnabled(R.id.et_memo, enable);
                helper.setText(R.id.tv_name, getShowName(item));
                setEditTextChanged(helper.getView(R.id.et_memo), item);
                ((EditText) helper.getView(R.id.et_memo)).setHint(getHintString(item));
                // Here the watcher is already attached, so this setText fires it and writes the
                // same value back into the bean.
                helper.setText(R.id.et_memo, item.getFormSettingDetailValue());
                break;
            case 5:
                helper.setText(R.id.tv_name, getShowName(item));
                RadioGroup radioGroup = helper.getView(R.id.rg_rb);
                // Buttons are rebuilt on each bind, and an option is pre-checked only when its
                // text equals the stored value exactly.
                radioGroup.removeAllViews();
                if (item.getOptions() != null) {
                    for (String option : item.getOptions()) {
                        RadioButton radioButton = new RadioButton(mContext);
                        radioButton.setText(option);
                        radioButton.setEnabled(enable);
                        if (option.equals(item.getFormSettingDetailValue())) {
                            radioButton.setChecked(true);
                        }
                        radioGroup.addView(radioButton);
                    }
                }

                // Set after the buttons are added, so pre-checking does not trigger it. RadioGroup
                // gives each added button a generated id, and the checked one is looked up through
                // the holder to copy its label into the bean.
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    RadioButton rb = helper.getView(group.getCheckedRadioButtonId());
                    item.setFormSettingDetailValue(rb.getText().toString());
                });
                break;
            case 6:
                helper.setText(R.id.tv_name, getShowName(item));
                LinearLayout linearLayout = helper.getView(R.id.ll_checkbox);
                // Checkboxes are rebuilt on each bind. An option is pre-checked when it equals any
                // piece of the stored value split on commas; for example, "A,B," splits into A and
                // B because split drops the trailing empty piece.
                linearLayout.removeAllViews();
                if (item.getOptions() != null) {
                    for (String option : item.getOptions()) {
                        CheckBox checkBox = new CheckBox(mContext);
                        checkBox.setText(option);
                        checkBox.setEnabled(enable);
                        if (!TextUtils.isEmpty(item.getFormSettingDetailValue())) {
                            String[] checkedLabels = item.getFormSettingDetailValue().split(",");
                            for (String checkedLabel : checkedLabels) {
                                if (checkedLabel.equals(option)) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                        linearLayout.addView(checkBox);

                        // Attached after the initial setChecked, so restoring saved choices does
                        // not rewrite the value.
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            // Each selection is stored as "label," so "A" then "B" gives "A,B,".
                            // Labels are matched whole, between commas, and a stored value
                            // without its last comma gets it back.
                            String label = buttonView.getText().toString();
                            String value = item.getFormSettingDetailValue() == null ? "" : item.getFormSettingDetailValue();
                            if (!value.isEmpty() && !value.endsWith(",")) {
                                value = value + ",";
                            }
                            // The leading comma lets the first label match too. Unchecking A in
                            // "A,B," gives ",A,B," then ",B,", which leaves "B,". Checking C
                            // instead gives ",A,B,C,", which leaves "A,B,C,".
                            value = ("," + value).replace("," + label + ",", ",");
                            if (isChecked) {
                                value = value + label + ",";
                            }
                            item.setFormSettingDetailValue(value.substring(1));
                        });
                    }
                }
                break;

            case 7:
                helper.setText(R.id.tv_name, getShowName(item));
                TextView tv_date = helper.getView(R.id.tv_date);
                // The picker opens on today's date at first. The lambda keeps this Calendar, so
                // after a pick, reopening the dialog starts on the last chosen day rather than on
                // the stored text.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                if (!TextUtils.isEmpty(item.getFormSettingDetailValue())) {
                    tv_date.setText(item.getFormSettingDetailValue());
                }
                tv_date.setEnabled(enable);
                tv_date.setOnClickListener(v -> {
                    DatePickerDialog dialog = new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month,
                                              int dayOfMonth) {
                            // 将选择的日期赋给Calendar对象
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            String date = TimeUtils.dateToStr(calendar.getTime(), "yyyy-MM-dd");
                            // The bean is updated only when the yyyy-MM-dd result differs from the
                            // shown text, so picking the same day changes nothing.
                            if (!date.equals(tv_date.getText().toString())) {
                                tv_date.setText(date);
                                item.setFormSettingDetailValue(date);
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                            .get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                });
                break;

        }
    }

    /**
     * @param item 标题
     * @return 标题，必填项前加*
     */
    private String getShowName(FormDetailBean item) {
        // For example, a required field named "Name" gives "*Name".
        return String.format("%s%s", item.isIsMust() ? "*" : "", item.getName());
    }

    private String getHintString(FormDetailBean item) {
        // Only a null placeholder falls back to the generated prompt, which carries the required
        // marker for mandatory fields. An empty placeholder string is returned as it is.
        if (item.getPlaceHolder() == null) {
            return String.format("请在此输入%s", item.isIsMust() ? "（必填）" : "");
        } else {
            return item.getPlaceHolder();
        }
    }


    /**
     * The watcher copies the whole text into the bean after every change, including changes made
     * by setText during binding.
     */
    private void setEditTextChanged(View view, FormDetailBean formDetailBean) {
        ((EditText) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                formDetailBean.setFormSettingDetailValue(s.toString());
            }
        });
    }
}
