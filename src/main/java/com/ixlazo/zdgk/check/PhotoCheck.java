/*
 * Passes only when the photo model has at least one path; a null model or a null path list fails.
 */
package com.ixlazo.zdgk.check;

import com.ixlazo.zdgk.entity.PhotoModel;

public class PhotoCheck implements Check {

    private PhotoModel model;


    public PhotoCheck(PhotoModel model) {
        this.model = model;
    }

    @Override
    public boolean check() {
        return model != null && model.paths != null && model.paths.size() > 0;
    }

    @Override
    public String errMsg() {
        return "请选择" + model.name;
    }
}
