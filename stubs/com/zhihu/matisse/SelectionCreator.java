// Stand-in for Matisse's selection builder (com.zhihu.matisse, not served): collects the options of a pick and
// starts Android's content picker with forResult. countable, spanCount and the image engine only shape Matisse's
// own gallery screen, which the system picker replaces, so they are kept but change nothing.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SelectionCreator {

    private final Activity mActivity;
    private final Set<MimeType> mMimeTypes;
    private boolean mCountable;
    private int mMaxSelectable = 1;
    private int mSpanCount = 3;
    private GlideEngine mImageEngine;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        mSpanCount = spanCount;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    /** Opens the picker: "image/*" when only images are allowed, else every allowed kind as EXTRA_MIME_TYPES. */
    public void forResult(int requestCode) {
        Set<String> kinds = new LinkedHashSet<>();
        for (MimeType type : mMimeTypes) {
            kinds.add(type.toString().substring(0, type.toString().indexOf('/')) + "/*");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (kinds.size() == 1) {
            intent.setType(kinds.iterator().next());
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, kinds.toArray(new String[0]));
        }
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Matisse.sMaxSelectable = mMaxSelectable;
        mActivity.startActivityForResult(intent, requestCode);
    }
}
