/*
 * Shows a list of Listing objects as parking-spot rows, sorted by ascending capacity when the
 * adapter is built. Each row shows or hides its two images by the listing's available flag.
 * Tapping a row opens a dialog with placeholder text, and the dialog's delete view removes the
 * listing remotely through FirebaseDataService and then from the local list. The owner flag picks
 * which remote delete call is used. The spots list is the caller's own list and is changed in
 * place by both sorting and deletion.
 */
package com.dorbevan.parqyt.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.model.Listing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ParkingSpotAdapter2 extends RecyclerView.Adapter<ParkingSpotAdapter2.ParkingSpotViewHolder> {
    /**
     * Held by reference and sorted in place, so the caller's list sees the new order and any
     * removals.
     */
    public ArrayList<Listing> spots;
    Context context;
    /**
     * Chooses which FirebaseDataService delete method the dialog's delete view calls.
     */
    Boolean owner;

    public ParkingSpotAdapter2(Context context, ArrayList<Listing> spots,Boolean owner) {
        this.context = context;
        this.spots = spots;
        this.owner=owner;
        // Sorting before the first notify means the first layout already shows spots in capacity
        // order.
        sortSpots();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing here.
        return spots == null ? 0 : spots.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a listing's id shifts when a row before it is
        // removed.
        return position;
    }

    @Override
    public ParkingSpotAdapter2.ParkingSpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the row without attaching it, because RecyclerView attaches the row itself.
        return new ParkingSpotAdapter2.ParkingSpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_parking_spot, parent, false));

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ParkingSpotAdapter2.ParkingSpotViewHolder holder, final int position) {
        // Unavailable spots hide both images with GONE rather than INVISIBLE, so the images take
        // no space in the row.
        if (spots.get(position).available) {
            holder.spotImage.setVisibility(View.VISIBLE);
            holder.carImage.setVisibility(View.VISIBLE);
        } else {
            holder.spotImage.setVisibility(View.GONE);
            holder.carImage.setVisibility(View.GONE);
        }


        // The listener closes over the bound position, which later indexes into spots when delete
        // is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                View dialogView =  View.inflate(context, R.layout.popup_parking_spot, null);
                builder.setView(dialogView);

                AlertDialog dialog = builder.create();

                dialog.setCancelable(true);
                // The dialog is shown before the lookups because an AlertDialog's content views
                // exist only after show() builds them.
                dialog.show();

                TextView nameTextView = dialog.findViewById(R.id.title);
                TextView confirmationTextView = dialog.findViewById(R.id.confimation);
                TextView phoneTextView = dialog.findViewById(R.id.phone);
                TextView modelTextView = dialog.findViewById(R.id.model);
                ImageView profileImageView = dialog.findViewById(R.id.imageView);
                // Fixed placeholder texts; no field of the listing is shown in the dialog.
                nameTextView.setText("Title");
                confirmationTextView.setText("N.A");
                phoneTextView.setText("N.A");
                modelTextView.setText("N.A");
                View delete=dialog.findViewById(R.id.deleteTextView);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses first, then deletes by the listing's title, remotely and from
                        // the local list, and rebinds every row.
                        dialog.dismiss();
                        if (owner)
                        {
                            FirebaseDataService.deleteGeneralParkingSpot(context,spots.get(position).title);
                        }
                        else {

                            FirebaseDataService.deleteParkingSpot(context, spots.get(position).title);
                        }
                        // Removing shifts every later listing down one index.
                        spots.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled holder is only reused at the same
        // position.
        return position;
    }

    /**
     * Caches the two row images, which are looked up once for each inflated row.
     */
    public class ParkingSpotViewHolder extends RecyclerView.ViewHolder {

        ImageView spotImage;
        ImageView carImage;

        public ParkingSpotViewHolder(View itemView) {
            super(itemView);

            spotImage = itemView.findViewById(R.id.spotImageView);
            carImage = itemView.findViewById(R.id.carImage);
        }
    }

    /**
     * Sorts spots ascending by capacity while holding the adapter's lock. Any exception, such as
     * the one a null list raises, is shown as a toast instead of being thrown.
     */
    public void sortSpots() {
        synchronized (this) {
            try {
                Collections.sort(spots, new Comparator<Listing>() {
                    // Returns -1, 0 or 1 from the capacity values; for example, capacities 2 and 5
                    // give -1, so the spot with 2 comes first.
                    public int compareByCapacity(Listing s1, Listing s2) {
                        if (s1.capacity == s2.capacity) return 0;
                        if (s1.capacity < s2.capacity) return -1;
                        return 1;


                    }

                    @Override
                    public int compare(Listing s1, Listing s2) {
                        return compareByCapacity(s1, s2);
                    }
                });

            } catch (Exception e) {
                ToastHelper.showToast(context, e.getMessage());

            }
        }

    }
}
