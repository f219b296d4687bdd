/*
 * Lists a user's reservations one row per ParkingLot, with its QR image, date, star rating or a
 * "rate now" prompt, and its address. ParkingLot fields carry more than their names say:
 * getPhoneNumber is read as epoch milliseconds, getAddress holds the rating as a string, and
 * getName holds "true" or "false" for whether the lot was rated. Tapping "rate now" opens
 * showRatingDialog; submitting sends the rating through FirebaseDataService.saveRating, writes it
 * back into the item, and calls notifyDataSetChanged so bindHolder redraws the row as rated.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.data.model.ParkingLot;
import com.dorbevan.parqyt.data.FirebaseDataService;

import java.util.List;

public class RatingListAdapter extends RecyclerView.Adapter {

    Context context;
    List<ParkingLot> items;

    public RatingListAdapter(Context context, List<ParkingLot> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A new dialog is built on each call. The rating sits in a one-element array so the anonymous
     * click listeners can change it. It starts at 0, so submitting without touching a star saves
     * "0.0"; tapping the third star and submitting saves "3.0".
     */
    private void showRatingDialog(final TextView rateText, final ImageView starImage, final ParkingLot lot, final int position) {

        final double[] rating = {0};
        final Dialog rateDialog = new Dialog(context, R.style.dialogAnimation);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.popup_give_rating);
        rateDialog.setCancelable(true);
        rateDialog.show();
        final Boolean[] isStarOne = {false};
        final Boolean[] isStarTwo = {false};
        final Boolean[] isStarThree = {false};
        final Boolean[] isStarFour = {false};
        final Boolean[] isStarFive = {false};

        final ImageView starOne = rateDialog.findViewById(R.id.starOne);
        final ImageView starTwo = rateDialog.findViewById(R.id.starTwo);
        final ImageView starThree = rateDialog.findViewById(R.id.starThree);
        final ImageView starFour = rateDialog.findViewById(R.id.starFour);
        final ImageView starFive = rateDialog.findViewById(R.id.starFive);

        // Cancel closes the dialog without saving, and the chosen rating is dropped.
        rateDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
            }
        });

        // The item must be updated before notifyDataSetChanged, because the rebind reads getName
        // and getAddress; without it the row would show "rate now" again. The position is the one
        // captured when the row was bound, so the list must not shift between binding and
        // submitting.
        rateDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                FirebaseDataService.saveRating(lot.lotId, String.valueOf(rating[0]));
                // These direct view changes show at once, before the rebind runs.
                rateText.setVisibility(View.GONE);
                starImage.setVisibility(View.VISIBLE);
                items.get(position).setAddress(String.valueOf(rating[0]));
                items.get(position).setName("true");
                notifyDataSetChanged();
            }
        });

        // Each star fills itself and every star before it, and sets the rating to its place
        starOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starOne.setImageResource(R.drawable.ic_star_full);
                isStarOne[0] = true;
                starTwo.setImageResource(R.drawable.ic_star_empty);
                isStarTwo[0] = false;
                starThree.setImageResource(R.drawable.ic_star_empty);
                isStarThree[0] = false;
                starFour.setImageResource(R.drawable.ic_star_empty);
                isStarFour[0] = false;
                starFive.setImageResource(R.drawable.ic_star_empty);
                isStarFive[0] = false;
                rating[0] = 1;
            }
        });

        // The rating is set to 2 before the later stars are cleared, but only the final value
        // counts when submit reads it.
        starTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starOne.setImageResource(R.drawable.ic_star_full);
                isStarOne[0] = true;
                starTwo.setImageResource(R.drawable.ic_star_full);
                isStarTwo[0] = true;
                rating[0] = 2;
                starThree.setImageResource(R.drawable.ic_star_empty);
                isStarThree[0] = false;
                starFour.setImageResource(R.drawable.ic_star_empty);
                isStarFour[0] = false;
                starFive.setImageResource(R.drawable.ic_star_empty);
                isStarFive[0] = false;

            }
        });

        starThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starOne.setImageResource(R.drawable.ic_star_full);
                isStarOne[0] = true;
                starTwo.setImageResource(R.drawable.ic_star_full);
                isStarTwo[0] = true;
                starThree.setImageResource(R.drawable.ic_star_full);
                isStarThree[0] = true;
                starFour.setImageResource(R.drawable.ic_star_empty);
                isStarFour[0] = false;
                starFive.setImageResource(R.drawable.ic_star_empty);
                isStarFive[0] = false;
                rating[0] = 3;
            }
        });

        starFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starOne.setImageResource(R.drawable.ic_star_full);
                isStarOne[0] = true;
                starTwo.setImageResource(R.drawable.ic_star_full);
                isStarTwo[0] = true;
                starThree.setImageResource(R.drawable.ic_star_full);
                isStarThree[0] = true;
                starFour.setImageResource(R.drawable.ic_star_full);
                isStarFour[0] = true;
                starFive.setImageResource(R.drawable.ic_star_empty);
                isStarFive[0] = false;
                rating[0] = 4;
            }
        });

        starFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starOne.setImageResource(R.drawable.ic_star_full);
                isStarOne[0] = true;
                starTwo.setImageResource(R.drawable.ic_star_full);
                isStarTwo[0] = true;
                starThree.setImageResource(R.drawable.ic_star_full);
                isStarThree[0] = true;
                starFour.setImageResource(R.drawable.ic_star_full);
                isStarFour[0] = true;
                starFive.setImageResource(R.drawable.ic_star_full);
                isStarFive[0] = true;
                rating[0] = 5;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds every part of the row on each bind, so a recycled holder keeps nothing from the
     * item it showed before.
     */
    public void bindHolder(final ReservationViewHolder holder, final int position) {
        ParkingLot lot = items.get(position);

        // lot.image may be null; the click handler below checks for that before opening the QR
        // dialog.
        holder.qrCodeImage.setImageBitmap(lot.image);
        holder.qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time, so a row that has moved still opens its own
                // item; NO_POSITION means the holder is no longer attached to data.
                int pos = holder.getAdapterPosition();
                if (pos!=RecyclerView.NO_POSITION){
                    if (items.get(pos).image != null) {
                        AppUtils.showQrCodeDialog(context, items.get(pos).image);
                    }
                }
            }
        });
        // Only the calendar date is kept before the check; past and present dates are grey and
        // later dates are orange.
        if (DateUtils.isDateNotAfterNow(DateUtils.formatMillis(Long.parseLong(lot.getPhoneNumber()), "dd MM yyyy"), "dd MM yyyy")) {
            holder.dateText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.graylight1));
        } else {
            holder.dateText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.dark_orange));
        }
        holder.dateText.setText(DateUtils.formatMillis(Long.parseLong(lot.getPhoneNumber()), "dd"));
        // Cuts the full month name to three letters, for example "October" to "Oct".
        holder.monthText.setText(DateUtils.formatMillis(Long.parseLong(lot.getPhoneNumber()), "MMMM").substring(0, 3));

        AppUtils.setStarRating(lot.getAddress(), holder.starImage);
        // Only the exact string "false" shows the prompt; any other value, "true" included, shows
        // the stars. getName must not be null, or equals throws.
        if (lot.getName().equals("false")) {
            holder.starImage.setVisibility(View.GONE);
            holder.rateNowText.setVisibility(View.VISIBLE);
        } else {
            holder.starImage.setVisibility(View.VISIBLE);
            holder.rateNowText.setVisibility(View.GONE);
        }

        holder.addressText.setText(lot.getDetails().getLot().getAddress() + "\n" + lot.getDetails().getLot().getCity() + ", " + lot.getDetails().getLot().getState() + ", " + lot.getDetails().getLot().getZipCode());
        holder.rateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position from bind time, unlike the QR handler, which reads
                // getAdapterPosition.
                int pos = position;
                showRatingDialog(holder.rateNowText, holder.starImage, items.get(pos), pos);
            }
        });
    }

    /**
     * Inflates the shared row layout with attachToRoot false, so RecyclerView attaches it.
     */
    public ReservationViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_list_layout
                , parent, false);
        return new ReservationViewHolder(itemView);
    }

    /**
     * Unlike the grouped holder, this one leaves rateNowText visible and looks up the QR image
     * view; bindHolder sets visibility per item.
     */
    public class ReservationViewHolder extends RecyclerView.ViewHolder {

        TextView rateNowText;
        ImageView starImage;
        TextView timingText;
        TextView addressText;
        TextView monthText;
        TextView dateText;
        ImageView qrCodeImage;

        public ReservationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            timingText = itemView.findViewById(R.id.timingTextView);
            addressText = itemView.findViewById(R.id.addressTextView);
            monthText = itemView.findViewById(R.id.monthTextView);
            dateText = itemView.findViewById(R.id.dateTextView);
            starImage = itemView.findViewById(R.id.starImageView);
            rateNowText = itemView.findViewById(R.id.rateNowTextView);
            qrCodeImage = itemView.findViewById(R.id.qrCodeImageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder builds every holder here.
        bindHolder((ReservationViewHolder) viewHolder, position);
    }
}
