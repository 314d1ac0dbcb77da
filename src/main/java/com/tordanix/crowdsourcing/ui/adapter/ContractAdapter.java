/*
 * Lists contracts in a plain ListView-style adapter, showing each contract's name, company,
 * creation time and signing status, and reports taps through IBtnClick. Recycled rows are reused
 * through a ViewHolder stored in the view tag. Every field and both click listeners are rebound on
 * each call, so a reused row never keeps the previous contract's state.
 */
package com.tordanix.crowdsourcing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ContractBean;
import com.tordanix.crowdsourcing.utils.TimeUtils;

import java.util.List;

public class ContractAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContractBean> contractBeanList;
    private final IBtnClick iBtnClick;
    private final int WAIT_SIGN = 0;

    public ContractAdapter(Context context, List<ContractBean> contractBeanList, IBtnClick iBtnClick) {
        this.context = context;
        this.contractBeanList = contractBeanList;
        this.iBtnClick = iBtnClick;
    }

    @Override
    public int getCount() {
        return contractBeanList.size();
    }

    @Override
    public ContractBean getItem(int position) {
        return contractBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first use of a row inflates it and stores its holder in the tag; later calls reuse both
     * and skip the findViewById lookups.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContractBean contractBean = getItem(position);

        holder.title.setText(contractBean.getContractName());

        // Status 0 counts as waiting to be signed, and every other value shows as signed. Pending
        // rows use color_status2 for the status and color_3f for the sign button, while signed
        // rows use color_a0 and color_d9. Only the text colours differ between the two cases.
        if (contractBean.getStatus() == WAIT_SIGN) {
            holder.status.setText("待签");
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.color_status2));
            holder.sign.setTextColor(ContextCompat.getColor(context, R.color.color_3f));
        } else {
            holder.status.setText("已签");
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.color_a0));
            holder.sign.setTextColor(ContextCompat.getColor(context, R.color.color_d9));
        }

        holder.company.setText(contractBean.getCompanyName());
        holder.time.setText(TimeUtils.formatDateString(contractBean.getCreateTime()));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBtnClick.onViewClick(position);
            }
        });

        // The sign button reaches onSignClick only while the contract bound to this row still has
        // status 0. On a signed row the tap does nothing.
        holder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractBean.getStatus() == WAIT_SIGN)
                    iBtnClick.onSignClick(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the six text views of one item_contract row, looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView title;
        TextView status;
        TextView company;
        TextView time;
        TextView view;
        TextView sign;

        ViewHolder(View view) {
            __bindViews(view);
        }

        private void __bindViews(View view) {
            title = view.findViewById(R.id.title);
            status = view.findViewById(R.id.status);
            company = view.findViewById(R.id.company);
            time = view.findViewById(R.id.time);
            this.view = view.findViewById(R.id.view);
            sign = view.findViewById(R.id.sign);
        }
    }

    /**
     * Implemented by the host to react to a row's view button and sign button; both methods
     * receive the list position of the tapped row.
     */
    public interface IBtnClick {
        void onViewClick(int position);

        void onSignClick(int position);
    }
}
