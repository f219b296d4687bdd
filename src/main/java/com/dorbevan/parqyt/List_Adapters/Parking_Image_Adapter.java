/*
 * Shows four photo slots, each loading an image URL into a tappable view with an upload
 * placeholder. A tap calls back into the hosting fragment, which must be an
 * Add_Event_General_Form, with the tapped view and its slot index. setImages puts new URLs in
 * front and redraws every slot.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Add_Event_General_Form;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Parking_Image_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts with four entries so that lookups at positions 0 to 3 stay in range before setImages
     * is ever called.
     */
    List<String> imageUrls = new ArrayList<String>();
    Context context;
    Fragment listener;

    public Parking_Image_Adapter(Context context, List<String> messages,Fragment listener) {


        this.context = context;
        this.listener = listener;



        imageUrls.add("");
        imageUrls.add("");
        imageUrls.add("");
        imageUrls.add("");


    }

    @Override
    public int getItemCount() {
        // The count is fixed at four whatever the size of imageUrls, so only indexes 0 to 3 are
        // ever shown.
        return 4;
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.image_click)
        ImageView image_click;






        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);


        }


    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parking_images_list_layout, parent, false);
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

        ImageLoader.loadImage(context,imageUrls.get(position), R.drawable.upload_photo,holder.image_click);
        // The cast throws ClassCastException unless the listener passed to the constructor is an
        // Add_Event_General_Form; position is the one this row was bound with.
        holder.image_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Add_Event_General_Form)listener).setPhotoTarget(holder.image_click,position);
            }
        });



    }





    /**
     * Inserts rather than replaces: the new URLs go in at indexes 0 to 3 in the order right, left,
     * upper, bottom, and older entries shift up by four. After one call the list holds the four
     * new URLs and then the four initial entries. With the count fixed at four only the newest
     * URLs are shown, and each call grows the list by four.
     */
    public void setImages(String left, String right, String upper, String bottom) {


        imageUrls.add(0,right);
        imageUrls.add(1,left);
        imageUrls.add(2,upper);
        imageUrls.add(3,bottom);
     notifyDataSetChanged();



    }
}
