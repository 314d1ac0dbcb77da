/*
 * Shows one MedicineBean passed in the launching Intent under the key "MedicineBean". onCreate
 * looks up the title bar and seven text views, then reads the extra, and bindData copies the
 * bean's fields into those views.
 */
package com.tordanix.crowdsourcing.ui.databank;

import android.os.Bundle;
import android.widget.TextView;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.base.BaseActivity;
import com.tordanix.crowdsourcing.bean.MedicineBean;
import com.tordanix.crowdsourcing.views.TitleBarView;

public class DomesticDrugsDetailActivity extends BaseActivity {
    TitleBarView titleBarView;
    TextView tvCpmc, tvPzwh, tvGg, tvJx, tvScdw, tvYpbm, tvRemark;
    private MedicineBean medicineBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_drugs_detail);
        __bindViews();

        // The key must match the sender's; DomesticDrugsListActivity puts the tapped item under
        // this same string.
        medicineBean = (MedicineBean) getIntent().getSerializableExtra("MedicineBean");
        // Without the extra, onCreate stops here, so the views stay unfilled and bindData never
        // runs on a null bean.
        if (null == medicineBean) {
            return;
        }

        bindData();
    }

    private void __bindViews() {
        titleBarView = this.findViewById(R.id.title_bar);
        tvCpmc = this.findViewById(R.id.cpmc);
        tvPzwh = this.findViewById(R.id.pzwh);
        tvGg = this.findViewById(R.id.gg);
        tvJx = this.findViewById(R.id.jx);
        tvScdw = this.findViewById(R.id.scdw);
        tvYpbm = this.findViewById(R.id.ypbm);
        tvRemark = this.findViewById(R.id.remark);
    }

    private void bindData() {
        // getCpmc fills both the title bar and tvCpmc, while tvRemark takes getYmbmbz.
        titleBarView.setTitle(medicineBean.getCpmc());
        tvCpmc.setText(medicineBean.getCpmc());
        tvPzwh.setText(medicineBean.getPzwh());
        tvGg.setText(medicineBean.getGg());
        tvJx.setText(medicineBean.getJx());
        tvScdw.setText(medicineBean.getScdw());
        tvYpbm.setText(medicineBean.getYpbm());
        tvRemark.setText(medicineBean.getYmbmbz());
    }
}
