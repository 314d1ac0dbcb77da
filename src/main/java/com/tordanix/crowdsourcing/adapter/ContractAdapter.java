/*
 * Feeds a list widget with contract rows, each showing the contract name, company, creation time
 * and a signed or pending status. getView reuses a row's ViewHolder through the view tag and fills
 * it from the ContractBean at that position. It then forwards taps on the view and sign buttons to
 * the IBtnClick callback, passing the row position. Status 0 is the only value treated as waiting
 * for a signature; every other value counts as signed.
 */
package com.tordanix.crowdsourcing.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordanix.crowdsourcing.R;
import com.tordanix.crowdsourcing.bean.ContractBean;
import com.tordanix.crowdsourcing.utils.TimeUtils;

import java.util.List;

public class ContractAdapter extends BaseAdapter {

    /**
     * Status value meaning the contract still awaits signing; it decides both the row colours and
     * whether the sign button reacts.
     */
    private final int WAIT_SIGN = 0;
    private Context context;
    private List<ContractBean> contractBeanList;
    private IBtnClick iBtnClick;

    /**
     * Callback supplied by the host to act on a row's buttons. Both methods receive the adapter
     * position, so the host can fetch the contract with getItem.
     */
    public interface IBtnClick {
        void onViewClick(int position);

        void onSignClick(int position);
    }

    public ContractAdapter(Context context, List<ContractBean> contractBeans, IBtnClick iBtnClick) {
        this.context = context;
        contractBeanList = contractBeans;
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

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so a new one is inflated and its holder is
        // stored in the tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ContractBean contractBean = getItem(position);
        holder.title.setText(contractBean.getContractName());
        // Both branches set every colour, so a recycled row never keeps the look of the contract
        // it showed before.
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

        // Listeners are replaced on every bind so they capture this call's position and contract,
        // not those of an earlier row.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iBtnClick.onViewClick(position);
            }
        });
        holder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a signed contract the sign button still receives taps, but this check drops
                // them.
                if (contractBean.getStatus() == WAIT_SIGN) {
                    iBtnClick.onSignClick(position);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.company)
        TextView company;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.view)
        TextView view;
        @BindView(R.id.sign)
        TextView sign;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
