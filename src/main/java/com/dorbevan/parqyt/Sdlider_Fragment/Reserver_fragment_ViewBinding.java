/*
 * ButterKnife binding for Reserver_fragment: the constructor finds R.id.list_view_data as a
 * RecyclerView, failing if it is absent, and assigns parkingRecylerView; unbind clears the field
 * and throws on a second call.
 */
package com.dorbevan.parqyt.Sdlider_Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Reserver_fragment_ViewBinding implements Unbinder {
    private Reserver_fragment target;

    public Reserver_fragment_ViewBinding(Reserver_fragment target, View source) {
        this.target = target;

        target.parkingRecylerView = Utils.findRequiredViewAsType(source, R.id.list_view_data, "field 'parkingRecylerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Reserver_fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parkingRecylerView = null;
    }
}
