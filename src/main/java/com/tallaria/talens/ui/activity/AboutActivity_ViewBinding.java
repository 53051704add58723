/*
 * Butter Knife binding for AboutActivity. The constructor looks up each view by id under a root
 * view and stores it in the matching activity field. unbind nulls those fields and may run only
 * once.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as root, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has another type, and names the field in the
        // message.
        target.tbAboutTitle = Utils.findRequiredViewAsType(source, R.id.tb_about_title, "field 'tbAboutTitle'", TitleBar.class);
        target.tvQqNumber = Utils.findRequiredViewAsType(source, R.id.tv_qq_number, "field 'tvQqNumber'", TextView.class);
        target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
        target.rl_recommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rl_recommend'", RelativeLayout.class);
        target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
        target.llCopy = Utils.findRequiredViewAsType(source, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Clearing target before nulling the fields makes any second unbind throw instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbAboutTitle = null;
        target.tvQqNumber = null;
        target.tvCopyright = null;
        target.rl_recommend = null;
        target.ivRecommend = null;
        target.llCopy = null;
    }
}
