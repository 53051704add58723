/*
 * Fills MusicTestActivity's view fields by finding each layout id under a root view, and clears
 * them again. The one-argument constructor uses the activity window's decor view as that root, so
 * the content view must already be set. Each lookup fails at once if the id is missing or the view
 * has another type. unbind may succeed only once: it nulls target first, so a second call finds
 * null and throws. After unbind the activity's view fields are null, which is why its progress
 * handler checks time before use.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;

public class MusicTestActivity_ViewBinding implements Unbinder {
  private MusicTestActivity target;

  public MusicTestActivity_ViewBinding(MusicTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicTestActivity_ViewBinding(MusicTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or not of the given class, and the
    // quoted field name goes into the error message.
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", Button.class);
    target.btBind = Utils.findRequiredViewAsType(source, R.id.bt_bind, "field 'btBind'", Button.class);
    target.stateImage = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'stateImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AppCompatSeekBar.class);
    target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'ivLast'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicTestActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btStart = null;
    target.btBind = null;
    target.stateImage = null;
    target.tvTitle = null;
    target.title = null;
    target.progressBar = null;
    target.ivLast = null;
    target.ivNext = null;
    target.time = null;
  }
}
