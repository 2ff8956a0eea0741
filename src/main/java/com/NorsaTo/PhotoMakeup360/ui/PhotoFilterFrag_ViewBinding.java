package com.NorsaTo.PhotoMakeup360.ui;

import android.opengl.GLSurfaceView;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.NorsaTo.PhotoMakeup360.R;

public class PhotoFilterFrag_ViewBinding<T extends PhotoFilterFrag> extends BaseCollageFragment_ViewBinding<T> {
  @UiThread
  public PhotoFilterFrag_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredView throws if the layout lacks this id. The string names the field in that
    // error.
    target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurfaceview_image, "field 'glSurfaceView'", GLSurfaceView.class);
  }

  @Override
  public void unbind() {
    // Held locally so the fields can still be cleared after super.unbind() runs.
    T target = this.target;

    super.unbind();

    target.contFilter = null;
    target.glSurfaceView = null;
  }
}
