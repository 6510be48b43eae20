/*
 * Shows a list of albums with one header row that leads to the favorites screen, and opens an
 * album's details when a row is clicked. AlbumWallPresenter supplies the albums through showAlbums
 * and the favorites count through updateHeader. The count is reloaded when the fragment becomes
 * visible to the user or when an EmptyMarker arrives. Both screens are opened by adding them to
 * the parent fragment's full_screen_layout with slide animations and a back-stack entry.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.EmptyMarker;
import com.jalralin.instashot.adapter.AlbumWallAdapter;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.instashot.store.element.AlbumItem;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.presenter2.AlbumWallPresenter;
import com.jalralin.mvp.view.AlbumWallView;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.appconfig.ScreenUtils;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class AlbumWallFragment extends BaseMvpFragment
        implements AlbumWallView {
    AlbumWallAdapter adapter;

    @BindView(R.id.feature_recyclerView)
    RecyclerView mFeatureRecyclerView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_wall_layout;
    }

    @Override
    protected final BasePresenter createPresenter(BaseView view) {
        return new AlbumWallPresenter((AlbumWallView) view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The 20dp bottom padding, with clipping turned off, lets the last album scroll clear of
        // the bottom edge.
        mFeatureRecyclerView.setClipToPadding(false);
        mFeatureRecyclerView.setPadding(
            0, 0, 0, DimensionUtils.dp2px(getContext(), 20));
        mFeatureRecyclerView.setLayoutManager(
            new LinearLayoutManager(this.context));
        adapter = new AlbumWallAdapter(this.context, this);
        mFeatureRecyclerView.setAdapter(adapter);
        mFeatureRecyclerView.addItemDecoration(new AlbumWallItemDecoration(this));
        adapter.setOnItemClickListener(new AlbumWallItemClickListener(this));
    }

    @Override
    public final void showAlbums(List<AlbumListItem> albumItems) {
        // Removing the old header first keeps repeated showAlbums calls from stacking several
        // headers. The header is inflated without a parent and added before the data is set.
        adapter.removeAllHeaderView();
        View headView = LayoutInflater.from(this.context)
                .inflate(R.layout.item_feature_audio_layout, null);
        headView.setOnClickListener(new AlbumWallClickListener(this));
        adapter.addHeaderView(headView);
        adapter.setNewData(albumItems);
    }

    /**
     * Adds the favorites screen on top of the wall, inside the parent's container, tagged with its
     * class name. The back-stack entry lets a pop remove it again, which is what
     * AlbumFavoriteFragment does. Nothing happens without a parent fragment.
     */
    final void openAlbumFavorite() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            fragment.getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.enter_righttoleft,
                            R.anim.exit_lefttoright,
                            R.anim.enter_righttoleft,
                            R.anim.exit_lefttoright)
                    .add(R.id.full_screen_layout,
                            Fragment.instantiate(
                                    this.context, AlbumFavoriteFragment.class.getName()),
                            AlbumFavoriteFragment.class.getName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void updateHeader(int albumCount) {
        if (adapter != null) {
            LinearLayout headLayout = adapter.getHeaderLayout();
            if (headLayout != null) {
                ImageView coverImageView = (ImageView) headLayout.findViewById(R.id.cover_imageview);
                coverImageView.setImageResource(R.drawable.icon_love_music);
                ImageView enter = (ImageView) headLayout.findViewById(R.id.audio_enter);
                enter.setImageResource(R.drawable.icon_music_enter);
                TextView title = (TextView) headLayout.findViewById(R.id.audio_title);
                title.setText(R.string.favorite_music);
                ScreenUtils.setAdaptiveTextSize(title, this.context);
                TextView desc = (TextView) headLayout.findViewById(R.id.audio_desc);
                // A count of zero leaves the description empty. A count of 5 shows "5" followed by
                // a space and the tracks string.
                desc.setText(
                        albumCount == 0 ? "" : albumCount + " " + this.context.getResources().getString(R.string.tracks));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.e(tag, "setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // The count is reloaded only once showAlbums has added the header, because updateHeader
        // has nothing to fill before then.
        if (isVisibleToUser && adapter != null && adapter.getHeaderLayoutCount() > 0) {
            ((AlbumWallPresenter) presenter).loadAlbumCount();
        }
    }

    @Subscribe
    public void onEvent(EmptyMarker emptyMarker) {
        // This marker is what AlbumFavoriteFragment posts when it closes. Reloading here refreshes
        // the header's track count after the user returns to the wall.
        if (adapter != null && adapter.getHeaderLayoutCount() > 0) {
            ((AlbumWallPresenter) presenter).loadAlbumCount();
        }
    }

    void openAlbumDetails(int position) {
        // Click positions count the header rows, so they are shifted to a data index. For example,
        // with one header, position 3 becomes index 2.
        int index = position - adapter.getHeaderLayoutCount();
        if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        AlbumListItem item = (AlbumListItem) adapter.getItem(index);
        // Only AlbumItem entries open details. Any other kind of list item is ignored.
        if (item == null || !(item instanceof AlbumItem)) {
            return;
        }
        AlbumItem album = item.asAlbum();
        if (album == null) {
            LogUtils.e(tag, "click selected album failed, albumItem == null");
            return;
        }
        // The bundle carries the data index and everything the details screen shows about the
        // album, so that screen does not need to look the album up again.
        Bundle bundle = new ArgsBuilder().put("Key.Selected.Store.Music", index)
                .put("Key.Artist.Promotion", album.artistPromotion)
                .put("Key.Album.Title", (CharSequence) album.title)
                .put("Key.Artist.Cover", album.cover)
                .put("Key.Artist.Icon", album.icon)
                .put("Key.Album.Product.Id", album.productId)
                .put("Key.Album.Id", album.id)
                .put("Key.Sound.Cloud.Url", album.soundCloudUrl)
                .put("Key.Youtube.Url", album.youtubeUrl)
                .put("Key.Facebook.Url", album.facebookUrl)
                .put("Key.Instagram.Url", album.instagramUrl)
                .put("Key.Website.Url", album.websiteUrl)
                .put("Key.Album.Pro", album.isPro())
                .build();
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            // This uses the same container, animations and back-stack handling as
            // openAlbumFavorite, but adds an AlbumDetailsFragment created with the bundle.
            fragment.getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.enter_righttoleft,
                            R.anim.exit_lefttoright,
                            R.anim.enter_righttoleft,
                            R.anim.exit_lefttoright)
                    .add(R.id.full_screen_layout,
                            Fragment.instantiate(
                                    this.context, AlbumDetailsFragment.class.getName(), bundle),
                            AlbumDetailsFragment.class.getName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

}
