/*
 * Builds one page of the photo viewer from its arguments: asset path, title, caption and whether
 * the caption panel shows. newInstance stores these and hands over an ImageCache; onCreateView
 * tags the photo with its asset path and asks the cache, which returns the drawable or starts an
 * ImageLoadTask that sets it later. setCaptionVisible writes the arguments first, so it also works
 * while no view exists.
 */
package com.mivorio.dev866057.app986453;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the arguments outlive a recreated fragment, while plain fields do not.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Kept outside the arguments, so a recreated fragment loses it and onCreateView falls back
        // to the shared instance.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // False, so the first showing is not animated.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // A fragment that the pager restored has no cache handed in
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // Set before loadBitmap, because ImageLoadTask shows its drawable only while the tag
        // equals this asset path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        // Null means a load is under way and the task will set the image.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press on the photo opens the activity's context menu
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionVisible only updates the arguments while no view exists, and
        // the old view is not kept.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. The state is kept in
     * the arguments, so a page made again shows it too.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written first, so a page built later shows the choice even when no view exists now.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
