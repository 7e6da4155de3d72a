/*
 * Caches the child views of one lot image tile in public fields. They are looked up once in the
 * constructor, so an adapter reads and sets them directly without getters.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class LotImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView imageBlur;
    public ImageView delete;
    public TextView position;
    public View uploadOverlay;
    public TextView state;
    public View uploadIndicator;
    public View uploadingFailedView;

    /**
     * The three upload views are kept as plain View with no cast, so any view type works under
     * those ids. Any id missing from the layout leaves its field null.
     */
    public LotImageViewHolder(View v) {
        super(v);
        image = (ImageView) v.findViewById(R.id.image);
        imageBlur = (ImageView) v.findViewById(R.id.image_blur);
        delete = (ImageView) v.findViewById(R.id.delete);
        position = (TextView) v.findViewById(R.id.position);
        uploadOverlay = v.findViewById(R.id.upload_overlay);
        uploadIndicator = v.findViewById(R.id.progressbar);
        uploadingFailedView = v.findViewById(R.id.uploading_failed);
        state = (TextView) v.findViewById(R.id.state);
    }
}
