/*
 * Shows up to five photo slots for a PhotoModel. Slots for existing paths load their image with
 * Glide, the next slot shows an add image that opens PhotoPicker, and any remaining slots are
 * blank. The picked photos go back to the hosting activity rather than to this holder.
 */
package com.ixlazo.zdgk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.activity.GoodPublishActivity;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.PhotoModel;
import com.ixlazo.zdgk.util.BindUtils;

import me.iwf.photopicker.PhotoPicker;

public class PhotoVH extends BaseVH implements View.OnClickListener {

    public TextView name;
    public TextView hint;
    /**
     * The row has a fixed five slots, matching the limit of five that onClick and setModel use.
     */
    private ImageView[] imageViews = new ImageView[5];
    private Context context;
    private PhotoModel photoModel;

    public PhotoVH(View itemView) {
        super(itemView);
        context = itemView.getContext();
        name = BindUtils.bind(itemView, R.id.name);
        hint = BindUtils.bind(itemView, R.id.hint);
        imageViews[0] = BindUtils.bind(itemView, R.id.pic1);
        imageViews[1] = BindUtils.bind(itemView, R.id.pic2);
        imageViews[2] = BindUtils.bind(itemView, R.id.pic3);
        imageViews[3] = BindUtils.bind(itemView, R.id.pic4);
        imageViews[4] = BindUtils.bind(itemView, R.id.pic5);
    }

    private String getPath(int i) {
        return photoModel.paths.get(i);
    }

    private int getPhotoCount() {
        // Returns 0 when no model is bound or its paths list is null.
        return photoModel != null && photoModel.paths != null ? photoModel.paths.size() : 0;
    }

    private int getAllCount() {
        // The number of slots shown is the photo count plus one add slot, capped at five. For
        // example, 3 photos give 4 slots, 5 photos give 5 with no add slot, and a null list gives
        // 1.
        return photoModel != null && photoModel.paths != null ? (photoModel.paths.size() >= 5 ? 5 : photoModel.paths.size() + 1) : 1;
    }

    @Override
    public void onClick(View v) {
        // Asks only for the remaining slots, for example 2 after 3 photos. The result goes to the
        // hosting Activity under REQUEST_CODE_PHOTO_PICKER, so context must be an Activity.
        PhotoPicker.builder().setPhotoCount(5 - getPhotoCount()).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start((Activity) context, GoodPublishActivity.REQUEST_CODE_PHOTO_PICKER);
    }

    @Override
    public void setModel(BaseModel model) {
        this.photoModel = (PhotoModel) model;
        name.setText(photoModel.name);
        hint.setText(photoModel.tip);
        // Every slot is set on every bind, because a recycled holder may still show the previous
        // model's images and listeners.
        for (int i = 0; i < 5; i++)
            if (i < getPhotoCount()) {
                Glide.with(context).load(getPath(i)).centerCrop().into(imageViews[i]);
                // Filled slots are not clickable; only the add slot opens the picker.
                imageViews[i].setOnClickListener(null);
            } else if (i < getAllCount()) {
                imageViews[i].setImageResource(R.mipmap.pic_add);
                imageViews[i].setOnClickListener(this);
            } else {
                // The image is cleared so that a slot left over from a previous bind does not keep
                // showing an old photo.
                imageViews[i].setImageDrawable(null);
                imageViews[i].setOnClickListener(null);
            }
    }
}
