/*
 * Lists payment charge records as rows showing a summary line, a payment method, a funding type
 * and a record id. userType picks the side of each record shown. The exact value ParkerId shows
 * the host's payment data with the charge amount. Any other value shows the parker's data with the
 * original amount. formatDate turns each record's millisecond payment date into a day string.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.model.payment.ChargeRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Payment_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ChargeRecord> payments;
    Context context;
    /**
     * userType must not be null, because bindHolder calls equals on it; the empty default falls
     * into the parker-side branch.
     */
    String userType = "";

    /**
     * payments is kept by reference, so changes made to that list appear after
     * notifyDataSetChanged.
     */
    public Payment_Adapter(Context context, List<ChargeRecord> payments, String userType) {


        this.context = context;
        this.userType = userType;
        this.payments = payments;

    }

    @Override
    public int getItemCount() {
        return payments.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.payment_method_header)
        TextView payment_method_header;

        @BindView(R.id.payment_method)
        TextView payment_method;

        @BindView(R.id.funding_header)
        TextView funding_header;

        @BindView(R.id.funding)
        TextView funding;


        @BindView(R.id.record_header)
        TextView record_header;

        @BindView(R.id.recordid)
        TextView recordid;


        @BindView(R.id.texthere)
        TextView texthere;






        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);


        }


    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindHolder((MyViewHolder) holder, position);
    }

    public void bindHolder(final MyViewHolder holder, final int position) {


        // Only the exact, case-sensitive string ParkerId takes this branch.
        if(userType.equals("ParkerId")){

            // getPaymentDate must hold an epoch time in milliseconds as digits, or Long.parseLong
            // throws NumberFormatException and the bind fails.
            holder.texthere.setText("Transfer $"+payments.get(position).getChargeAmount() +" on "+ formatDate(Long.parseLong(payments.get(position).getPaymentDate()),"yyyy-MM-dd" ));

            holder.payment_method_header.setText("Recieving Method");


            // An empty last4 shows the fixed account text. Otherwise brand and digits are joined,
            // so brand X with last4 4242 shows X ** 4242.
            if(payments.get(position).getPaymentData().getHost().getLast4().equals("")){

                holder.payment_method.setText("Official Account");

            } else {

                holder.payment_method.setText(  payments.get(position).getPaymentData().getHost().getBrand()+ " ** " +payments.get(position).getPaymentData().getHost().getLast4());
            }

            holder.funding_header.setText("Funding");
            holder.funding.setText(payments.get(position).getPaymentData().getHost().getFunding());

        } else {

            holder.texthere.setText("Recieved $"+payments.get(position).getOriginalAmount()+" on "+ formatDate(Long.parseLong(payments.get(position).getPaymentDate()),"yyyy-MM-dd" ));

            holder.payment_method_header.setText("Payment Method");

            if(payments.get(position).getPaymentData().getParker().getLast4().equals("")){

                holder.payment_method.setText("Official Account");

            } else {

                holder.payment_method.setText(payments.get(position).getPaymentData().getParker().getBrand()+ " ** " +payments.get(position).getPaymentData().getParker().getLast4());

            }

            holder.funding_header.setText("Funding");
            holder.funding.setText(payments.get(position).getPaymentData().getParker().getFunding());

        }

        // Set after both branches, so every row shows the record id whichever side was chosen.
        holder.record_header.setText("Record Id");
        holder.recordid.setText(payments.get(position).getRecordId());




    }



    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone. For
     * example, 86400000 with yyyy-MM-dd gives 1970-01-02 when the zone is UTC.
     */
    public static String formatDate(long milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

}
