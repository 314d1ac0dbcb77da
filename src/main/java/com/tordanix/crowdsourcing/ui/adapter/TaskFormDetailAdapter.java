/*
 * Renders a task form in which each field bean's settingType picks one of six layouts: text,
 * image, multi-line text, radio group, checkbox group or date. Every input writes straight back
 * into its bean through watchers, checked-change listeners or the date dialog, so the data list
 * itself ends up holding the answers. The enable flag, fixed at construction, makes every input
 * editable or read-only. Labels and hints come from getShowName and getHintString, which mark
 * required fields.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tordanix.crowdsourcing.GlideApp;
import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.TaskFormDetailBean;
import com.tordanix.crowdsourcing.utils.TimeUtils;
import com.tordanix.crowdsourcing.views.LastInputEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskFormDetailAdapter extends BaseQuickAdapter<TaskFormDetailBean, BaseViewHolder> {
    private final boolean isChanged;
    private final boolean enable;

    public TaskFormDetailAdapter(boolean enable, List<TaskFormDetailBean> data) {
        super(data);
        isChanged = false;
        this.enable = enable;
        // settingType is returned unchanged as the view type, which the registrations below map to
        // layouts and convert switches on.
        setMultiTypeDelegate(new MultiTypeDelegate<TaskFormDetailBean>() {
            @Override
            protected int getItemType(TaskFormDetailBean taskFormDetailBean) {
                return taskFormDetailBean.getSettingType();
            }
        });
        getMultiTypeDelegate().registerItemType(1, R.layout.item_form_detail_txt)
                .registerItemType(2, R.layout.item_form_detail_image)
                .registerItemType(3, R.layout.item_form_detail_multi_txt)
                .registerItemType(5, R.layout.item_form_detail_radiobutton)
                .registerItemType(6, R.layout.item_form_detail_checkbox)
                .registerItemType(7, R.layout.item_form_detail_date);
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskFormDetailBean item) {
        // Holders stay out of the recycle pool, so every bind gets a fresh view. The listeners
        // added below, where text watchers are appended rather than replaced, therefore never pile
        // up on a view that later shows another field.
        helper.setIsRecyclable(false);
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_name, getShowName(item));
                // The value is set before the watcher is attached, so this first fill does not
                // pass through setEditTextChanged.
                helper.setText(R.id.et_name, item.getFormDetailValue());
                helper.setEnabled(R.id.et_name, enable);
                setEditTextChanged(helper.getView(R.id.et_name), item);
                ((LastInputEditText) helper.getView(R.id.et_name)).setHint(getHintString(item));
                break;
            case 2:
                helper.setText(R.id.tv_name, getShowName(item));
                // Taps are reported to the adapter's child-click listener; this adapter does not
                // pick the picture itself.
                helper.addOnClickListener(R.id.sign_img);
                helper.setEnabled(R.id.sign_img, enable);
                if (item.getFormDetailValue() != null) {
                    // The stored value is appended as a file id to the Tools/GetFile/ path of the
                    // API base url. With a null value the image keeps its layout default.
                    String url = mContext.getString(R.string.api_base_url) + "Tools/GetFile/" + item.getFormDetailValue();
                    GlideApp.with(mContext).load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) helper.getView(R.id.sign_img));
                }
                break;
            case 3:
                helper.setEnabled(R.id.et_memo, enable);
                helper.setText(R.id.tv_name, getShowName(item));
                setEditTextChanged(helper.getView(R.id.et_memo), item);
                ((EditText) helper.getView(R.id.et_memo)).setHint(getHintString(item));
                // Here the text is set after the watcher is attached, so the value is written back
                // into the bean. A null value becomes an empty string there, because setText
                // treats null as empty.
                helper.setText(R.id.et_memo, item.getFormDetailValue());
                break;
            case 5:
                helper.setText(R.id.tv_name, getShowName(item));
                RadioGroup radioGroup = helper.getView(R.id.rg_rb);
                // Buttons are rebuilt from the options on each bind. The group gives each added
                // button a generated id, which checkedId below refers to.
                radioGroup.removeAllViews();

                if (item.getOptions() != null) {
                    for (String option : item.getOptions()) {
                        RadioButton radioButton = new RadioButton(mContext);
                        radioButton.setText(option);
                        radioButton.setEnabled(enable);
                        // Only the option equal to the stored value starts checked; a null or
                        // unmatched value leaves none checked.
                        if (option.equals(item.getFormDetailValue())) {
                            radioButton.setChecked(true);
                        }
                        radioGroup.addView(radioButton);
                    }
                }

                // The listener is attached after the buttons, so the initial check does not write
                // back. The null check skips ids that match no view, such as -1 when the selection
                // is cleared.
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    if (helper.getView(checkedId) != null)
                        item.setFormDetailValue(((RadioButton) helper.getView(checkedId)).getText().toString());
                });
                break;
            case 6:
                helper.setText(R.id.tv_name, getShowName(item));
                LinearLayout checkBoxLayout = helper.getView(R.id.ll_checkbox);
                checkBoxLayout.removeAllViews();
                if (item.getOptions() != null) {
                    for (String option : item.getOptions()) {
                        CheckBox checkBox = new CheckBox(mContext);
                        checkBox.setText(option);
                        checkBox.setEnabled(enable);
                        // split drops trailing empty pieces, so "A,B," yields A and B, and each
                        // box matching one of them starts checked.
                        if (!TextUtils.isEmpty(item.getFormDetailValue())) {
                            String[] checkboxs = item.getFormDetailValue().split(",");
                            for (String checkbox : checkboxs) {
                                if (checkbox.equals(option)) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                        checkBoxLayout.addView(checkBox);
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            // Each option is stored with a trailing comma. Example: checking "A"
                            // then "B" gives "A,B,"; unchecking "A" then leaves "B,". Options are
                            // matched whole, between commas, so "A" leaves "BA," alone, and a
                            // stored value without its last comma gets it back.
                            String label = buttonView.getText().toString();
                            String value = item.getFormDetailValue() == null ? "" : item.getFormDetailValue();
                            if (!value.isEmpty() && !value.endsWith(",")) {
                                value = value + ",";
                            }
                            // The leading comma lets the first option match the same ",label,"
                            // pattern as the rest, and substring(1) strips it again. From an empty
                            // value, checking "A" goes "," then ",A," and ends as "A,".
                            value = ("," + value).replace("," + label + ",", ",");
                            if (isChecked) {
                                value = value + label + ",";
                            }
                            item.setFormDetailValue(value.substring(1));
                        });
                    }
                }
                break;
            case 7:
                helper.setText(R.id.tv_name, getShowName(item));
                TextView date = helper.getView(R.id.tv_date);
                // The listener captures this calendar, so the dialog first opens on today and
                // later on the last date picked in this row.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                if (!TextUtils.isEmpty(item.getFormDetailValue())) {
                    date.setText(item.getFormDetailValue());
                }
                date.setEnabled(enable);
                date.setOnClickListener(v ->
                        new DatePickerDialog(mContext, 0, (view, year, month, dayOfMonth) -> {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DATE, dayOfMonth);
                            String dateStr = TimeUtils.dateToStr(calendar.getTime(), "yyyy-MM-dd");
                            // Picking the date already shown changes neither the label nor the
                            // bean.
                            if (!dateStr.equals(date.getText().toString())) {
                                date.setText(dateStr);
                                item.setFormDetailValue(dateStr);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show());
                break;
        }
    }

    private void setEditTextChanged(View view, TaskFormDetailBean formDetailBean) {
        ((EditText) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the bean holds the field's whole current text.
                formDetailBean.setFormDetailValue(s.toString());
            }
        });
    }

    private String getHintString(TaskFormDetailBean formDetailBean) {
        // A bean's own placeholder wins. Otherwise the hint is "请在此输入", followed by "（必填）" only
        // for required fields.
        return formDetailBean.getPlaceHolder() == null ? String.format("请在此输入%s", formDetailBean.isIsMust() ? "（必填）" : "") : formDetailBean.getPlaceHolder();
    }

    private String getShowName(TaskFormDetailBean formDetailBean) {
        // Required fields get a leading "*". The label is the name, or formDetailName when the
        // name is null.
        return String.format("%s%s", formDetailBean.isIsMust() ? "*" : "", getText(formDetailBean));
    }

    private String getText(TaskFormDetailBean formDetailBean) {
        return formDetailBean.getName() == null ? formDetailBean.getFormDetailName() : formDetailBean.getName();
    }
}
