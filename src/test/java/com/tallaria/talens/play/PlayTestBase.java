package com.tallaria.talens.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The playback tests: the app config loaded as at start, stories of 20 minutes. */
public abstract class PlayTestBase extends AppTestBase {

    @Before
    public void setUpPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20 * 60_000, 0));
        // a new process: no story model kept from an earlier run
        ReflectionHelpers.setStaticField(TalensDataModel.class, "instance", null);
        Got<UpdateBean> config = new Got<UpdateBean>() {};
        HttpUtils.getInstance().postUpdate(config);
        AppDataModel.getInstance().saveUpdate(config.await());
    }

    static MediaPlayerHelper helper() {
        return service(MusicService.class).getMediaPlayerHelper();
    }

    static int state() {
        return helper().getmMediaController().getPlaybackState().getState();
    }

    /** The first stories of a category, as a list screen shows them. */
    static List<TalensInfo> stories(int typeId) {
        Got<ItemsResultBean<TalensInfo>> got = new Got<ItemsResultBean<TalensInfo>>() {};
        TalenHttpUtils.PostGetStory(1, 30, typeId, "", got);
        return got.await().getItems();
    }

    /** A tap on a story of a list: the list becomes the queue and the player opens it, playing. */
    static TalensPlayActivity play(List<TalensInfo> list, int position) {
        helper().setPlayeData(list);
        helper().setCurentPlayMode(1);
        MediaPlayerHelper.PlayTalens(RuntimeEnvironment.getApplication(), list.get(position));
        TalensPlayActivity player = startNext(TalensPlayActivity.class);
        waitUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        return player;
    }

    /** Runs the device, its clock going on, until the condition holds. */
    static void run(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static void toastIs(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A row of the list R.id.rv (laid out as the next frame would). */
    static View row(View root, int position) {
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /** Picks a row of the sleep timer dialog that the given view opens. */
    static void chooseTimer(View opener, int row) {
        opener.performClick();
        Dialog dialog = latestDialog();
        row(dialog.getWindow().getDecorView(), row).performClick();
        step();
        assertEquals(false, dialog.isShowing());
    }
}
