/*
 * Butter Knife binding for BillboardActivity. It assigns the title bar, list and refresh layout
 * fields by id under a root view, and unbind nulls them once.
 */
package com.tallaria.talens.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaria.talens.R;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BillboardActivity_ViewBinding implements Unbinder {
    private BillboardActivity target;

    public BillboardActivity_ViewBinding(BillboardActivity target) {
        // Uses the decor view as root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BillboardActivity_ViewBinding(BillboardActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ptrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'ptrl'", PullToRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BillboardActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.rv = null;
        target.ptrl = null;
    }
}
