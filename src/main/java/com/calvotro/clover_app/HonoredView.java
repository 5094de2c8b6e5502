/*
 * Builds a vertical list of promoted apps and banner images from a HonoredModel. setData clears
 * the view and walks each grid in order, adding an optional gray title and then content chosen by
 * the grid's type: one large app row, a two-column grid of small app rows, a single bottom banner,
 * or a left/right banner pair. App entries are looked up by id in the model's app list. Images
 * load through a Universal Image Loader instance. Click handlers either launch an installed app,
 * go through AppPackageHelper with the channel, or open a URL.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.models.HonoredModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The view keeps the last model in mData so it can be rebuilt later, and records the banner
 * ImageViews it creates in three lists that grow with each build.
 */
public class HonoredView extends LinearLayout {
    /**
     * Grid types 0 and 1 are named here; types 2 (bottom banner) and 3 (left/right banner pair)
     * are matched as literals in setData.
     */
    static final int GRID_TYPE_BIG = 0;
    static final int GRID_TYPE_SMALL = 1;

    /**
     * Filled from getContext() in initView, so it is set by every constructor.
     */
    Context mContext;

    List<HonoredModel.GridsEntity> grids;
    List<HonoredModel.AppsEntity> apps;
    List<HonoredModel.ThemesEntity> themes;

    /**
     * Appended to by the banner builders; setData does not empty these lists, and clear() resets
     * only bottomImageViews.
     */
    List<ImageView> leftImageViews = new ArrayList<ImageView>();
    List<ImageView> rightImageViews = new ArrayList<ImageView>();
    List<ImageView> bottomImageViews = new ArrayList<ImageView>();

    /**
     * Set only by the (Context, String) constructor and otherwise null; it is passed to
     * AppPackageHelper.getRecommendApp on app and bottom-banner clicks.
     */
    String mChannel;
    /**
     * A value set through these chained setters before setData is kept; setData only fills in
     * defaults when the field is still null.
     */
    DisplayImageOptions mOptions;
    ImageLoader mImageLoader;
    /**
     * Original model data
     */
    HonoredModel mData;

    public DisplayImageOptions getOptions() {
        return mOptions;
    }

    public HonoredView setOptions(DisplayImageOptions options) {
        this.mOptions = options;
        return this;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public HonoredView setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
        return this;
    }

    public HonoredView(Context context) {
        super(context);
        initView();
    }

    public HonoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public HonoredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Use this constructor when click-throughs need a channel value; the other constructors leave
     * mChannel null.
     */
    public HonoredView(Context context, String channel) {
        super(context);
        this.mChannel = channel;
        initView();
    }


    /**
     * Vertical orientation makes titles, rows and banners stack top to bottom in grid order.
     */
    private void initView() {
        mContext = getContext();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rebuilds the whole view from the model, so calling it again replaces earlier content instead
     * of adding to it.
     */
    public void setData(HonoredModel data) {
        // Defaults are filled in first, so getAppsView and the banner loaders can rely on non-null
        // loader and options.
        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
        }
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
        }

        mData = data;
        // Views are removed before the null check, so passing null leaves the view empty, with
        // mData reset to null.
        removeAllViews();

        if (data == null) {
            return;
        }

        // The apps list must be non-null whenever a grid of type 0 or 1 is present, because getApp
        // iterates it.
        grids = data.getGrids();
        apps = data.getApps();

        // The type checks below are independent ifs, so a grid with a type outside 0 to 3 adds
        // only its title.
        if (grids != null)
            for (final HonoredModel.GridsEntity grid : grids) {

                if (grid.getTitle() != null) {
                    TextView textTitle = new TextView(getContext());
                    textTitle.setText(grid.getTitle());
                    textTitle.setTextSize(13);
                    textTitle.setTextColor(Color.GRAY);
                    textTitle.setPadding(DimenHelper.dp2px(8), DimenHelper.dp2px(8), 0, DimenHelper.dp2px(4));
                    addView(textTitle);
                }

                if (grid.getType() == GRID_TYPE_BIG) {
                    HonoredModel.AppsEntity appsEntity;
                    // Shuffling picks a random entry from the grid's id list, and the fixed choice
                    // takes the first one. Either way the list must not be empty. An id that
                    // matches no app gives null, and then no row is added.
                    if (grid.isIs_shuffle() == 1) {
                        int num = grid.getApps().size();
                        Random random = new Random();
                        appsEntity = getApp(apps, grid.getApps().get(random.nextInt(num)));
                    } else {
                        appsEntity = getApp(apps, grid.getApps().get(0));
                    }
                    ViewGroup appsBigView = getAppsView(appsEntity, GRID_TYPE_BIG);
                    if (appsBigView != null)
                        addView(appsBigView);
                }

                if (grid.getType() == GRID_TYPE_SMALL) {
                    GridLayout gridLayout = new GridLayout(getContext());
                    gridLayout.setColumnCount(2);
                    gridLayout.setOrientation(GridLayout.VERTICAL);
                    int margin = DimenHelper.dp2px(6);
                    LayoutParams layoutParams =
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = margin;
                    gridLayout.setLayoutParams(layoutParams);
                    for (int i = 0; i < grid.getApps().size(); ++i) {

                        // Row is i / 2 and column is i % 2, so i = 3 lands at row 1, column 1. The
                        // explicit specs decide placement regardless of the grid's vertical
                        // orientation.
                        GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams(GridLayout.spec(i / 2), GridLayout.spec(i % 2));
                        // Before the first layout getWidth() is 0, so screen width is used
                        // instead. For example, a width of 1080 and a margin of 18 give cells 522
                        // wide.
                        cellParams.width = (getWidth() > 0 ? getWidth() : DimenHelper.getScreenWidth(mContext)) / 2 - margin;
                        cellParams.setGravity(Gravity.FILL_VERTICAL);
                        HonoredModel.AppsEntity appsEntity = getApp(apps, grid.getApps().get(i));
                        ViewGroup appsView = getAppsView(appsEntity, GRID_TYPE_SMALL);
                        if (appsView != null)
                            gridLayout.addView(appsView, cellParams);
                        else {
                            // Removal changes the grid's list inside the model held in mData, so
                            // later rebuilds through resetImage see the shorter list. Example: ids
                            // [5, 7, 9] with 7 unknown: 7 is removed, i goes back to 1, and 9 then
                            // fills row 0, column 1, keeping cells packed.
                            grid.getApps().remove(i);
                            // stay on the same index after the removal
                            --i;
                        }
                    }
                    addView(gridLayout);
                }

                // Bottom banner: shows one entry from the goodies list, which must not be empty.
                if (grid.getType() == 2) {

                    int pos = 0;
                    if (grid.isIs_shuffle() == 1) {
                        int nums = grid.getGoodies().size();
                        // random index in [min, nums)
                        int min = 0;
                        Random random = new Random();
                        // nextInt(nums) already falls in 0..nums-1, and taking it modulo nums + 1
                        // leaves it unchanged. For example, nums = 3 gives pos 0, 1 or 2.
                        pos = random.nextInt(nums) % (nums - min + 1) + min;
                    }

                    String imageBottom = grid.getGoodies().get(pos).getPic_2x();
                    String urlBottom = grid.getGoodies().get(pos).getUrl();
                    String packageName = grid.getGoodies().get(pos).getSchemes();

                    showBottomAd(mOptions, mImageLoader, this, imageBottom, packageName, urlBottom);

                }

                // Left/right pair: shows two consecutive goodies, so the list needs at least two
                // entries.
                if (grid.getType() == 3) {
                    int leftIndex = 0, rightIndex = 1;

                    if (grid.isIs_shuffle() == 1) {
                        Random random = new Random();
                        // leftIndex is drawn from 0..size-2 so that rightIndex = leftIndex + 1
                        // stays in range. For example, size 4 gives pairs (0,1), (1,2) or (2,3).
                        leftIndex = random.nextInt(grid.getGoodies().size() - 1);
                        rightIndex = leftIndex + 1;
                    }

                    String leftImage = grid.getGoodies().get(leftIndex).getPic_2x();
                    String leftUrl = grid.getGoodies().get(leftIndex).getUrl();
                    String rightImage = grid.getGoodies().get(rightIndex).getPic_2x();
                    String rightUrl = grid.getGoodies().get(rightIndex).getUrl();

                    showLeftRightAd(mOptions, mImageLoader, this, leftImage, leftUrl, rightImage, rightUrl);

                }
            }
    }

    private void showLeftRightAd(DisplayImageOptions options, final ImageLoader imageLoader, ViewGroup view,
                                 String leftImage, final String leftUrl, String rightImage, final String rightUrl) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without attaching it. The row is added at the end, after image loading has
        // started.
        View leftRightView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.cs_include_honored_leftright, view, false);
        final ImageView ImgLeft = (ImageView) leftRightView.findViewById(R.id.image_left);
        final ImageView ImgRight = (ImageView) leftRightView.findViewById(R.id.image_right);

        // The width is known only after layout, so the height is set in a posted task as half the
        // width, for example 400 wide becomes 200 high. The cast requires each image's parent in
        // the layout to be a FrameLayout.
        ImgLeft.post(new Runnable() {
            @Override
            public void run() {
                if (ImgLeft != null) {
                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) ImgLeft.getLayoutParams();
                    laParams.height = (int) (ImgLeft.getWidth() * 0.5);
                    ImgLeft.setLayoutParams(laParams);
                }
            }
        });

        ImgRight.post(new Runnable() {
            @Override
            public void run() {
                if (ImgRight != null) {
                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) ImgRight.getLayoutParams();
                    laParams.height = (int) (ImgRight.getWidth() * 0.5);
                    ImgRight.setLayoutParams(laParams);
                }
            }
        });

        // The image views are recorded in the side lists before their images are requested.
        leftImageViews.add(ImgLeft);
        rightImageViews.add(ImgRight);

        displayLeftRightAd(options, imageLoader, leftImage, leftUrl, rightImage, rightUrl, ImgLeft, ImgRight);

        view.addView(leftRightView);


    }

    /**
     * Each image gets its click listener only when its own load completes. A failed or cancelled
     * load leaves that side without a click target, and neither side is hidden.
     */
    private void displayLeftRightAd(DisplayImageOptions options, ImageLoader imageLoader,
                                    String leftImage, final String leftUrl, String rightImage, final String rightUrl, final ImageView imgLeft, final ImageView imgRight) {
        imageLoader.displayImage(leftImage, imgLeft, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                imgLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored URL is opened with ACTION_VIEW through mContext; no channel
                        // or package is involved here, unlike the bottom banner.
                        Uri uri = Uri.parse(leftUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                });

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        imageLoader.displayImage(rightImage, imgRight, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                imgRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(rightUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                });

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * The banner is inflated against this LinearLayout, which gives it LinearLayout.LayoutParams
     * and makes the cast below valid.
     */
    private void showBottomAd(final DisplayImageOptions options, final ImageLoader imageLoader, ViewGroup view, final String image,
                              final String packageName, final String url) {

        ImageView ImgBottom = (ImageView) LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.cs_include_honored_bottom, view, false);
        LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) ImgBottom.getLayoutParams();
        // The height is fixed at 32% of screen width, truncated, so a 1080-wide screen gives 345.
        laParams.height = (int) ((DimenHelper.getScreenWidth(mContext)) * 0.32);
        ImgBottom.setLayoutParams(laParams);
        bottomImageViews.add(ImgBottom);

        displayBottomAd(options, imageLoader, image, url, packageName, ImgBottom);

        view.addView(ImgBottom);

    }

    /**
     * The banner is hidden on a failed load and shown with a click handler on success, so a broken
     * image takes no space and has no click target.
     */
    private void displayBottomAd(final DisplayImageOptions options, final ImageLoader imageLoader, final String imageUri, final String url, final String packageName, final ImageView imgBottom) {

        imageLoader.displayImage(imageUri, imgBottom, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        imgBottom.setVisibility(GONE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        imgBottom.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click goes through AppPackageHelper with the package, URL
                                // and channel instead of opening the URL directly.
                                AppPackageHelper.getRecommendApp(getContext(), packageName, url, mChannel);
                            }
                        });

                        imgBottom.setVisibility(VISIBLE);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }

        );

    }

    /**
     * Returns null for a missing entry or an unknown type; callers skip null. Otherwise it
     * inflates the small or big layout, fills the shared icon, tag, hint and action views, and
     * wires the row's click.
     */
    private ViewGroup getAppsView(final HonoredModel.AppsEntity appsEntity, int type) {

        ViewGroup viewApps = null;
        if (appsEntity == null) return viewApps;

        ImageView imageIcon;
        ImageView imageTag;
        TextView textName;
        TextView textHint;
        TextView textDownload;

        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(mContext.getApplicationContext());

        // Use small App view
        if (type == GRID_TYPE_SMALL) {
            // The layout is inflated with no parent, so the small layout gets its size from the
            // GridLayout cell params it is added with, and the big layout is added with this
            // LinearLayout's defaults.
            viewApps = (ViewGroup) layoutInflater.inflate(R.layout.cs_include_honored_app_small, null, false);
            TextView textSubName;
            textSubName = (TextView) viewApps.findViewById(R.id.text_subname);
            textName = (TextView) viewApps.findViewById(R.id.text_name);
            textSubName.setText(appsEntity.getDesc_grid());
            textName.setText(appsEntity.getName_grid());
        }

        // Use big App view
        else if (type == GRID_TYPE_BIG) {
            viewApps = (ViewGroup) layoutInflater.inflate(R.layout.cs_include_honored_app_big, null, false);
            textName = (TextView) viewApps.findViewById(R.id.text_name);
            // The big layout has no subtitle view, so name and description share one text line,
            // separated by a space.
            textName.setText(appsEntity.getName_grid() + " " + appsEntity.getDesc_grid());
        } else {
            return viewApps;
        }

        imageIcon = (ImageView) viewApps.findViewById(R.id.image_icon);
        imageTag = (ImageView) viewApps.findViewById(R.id.image_tag);
        textHint = (TextView) viewApps.findViewById(R.id.text_hint);
        textDownload = (TextView) viewApps.findViewById(R.id.text_download);

        // Define tag status
        if (appsEntity.getIs_new() == 1) {
            imageTag.setImageResource(R.drawable.honored_tag_new);
        }
        if (appsEntity.getIs_promote() == 1) {
            imageTag.setImageResource(R.drawable.honored_tag_support);
        }
        if (appsEntity.getIs_limit_free() == 1) {
            imageTag.setImageResource(R.drawable.honored_tag_free);
        }

        String url = appsEntity.getIcon_grid_2x();
        // The grid-specific icon is preferred, and the general icon is the fallback when it is
        // absent.
        if (url == null) {
            url = appsEntity.getIcon_2x();
        }

        // This uses the fields, not parameters, and relies on setData having filled them first.
        mImageLoader.displayImage(url, imageIcon, mOptions);

        // Main slogans to add
        textHint.setText(appsEntity.getDesc());

        // Check whether the App has been installed and decide whether to turn it on
        final String packageName = appsEntity.getSchemes();
        // An installed app shows the open label and launches on click. Otherwise the price, when
        // present, replaces the action text, and the click goes to AppPackageHelper with the
        // channel.
        if (packageName != null && AppPackageHelper.isAppInstalled(getContext(), packageName)) {
            textDownload.setText(getContext().getString(R.string.cs_open));
            viewApps.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPackageHelper.launchApp(getContext(), packageName);
                }
            });
        } else {
            if (appsEntity.getPrice() != null) {
                textDownload.setText(appsEntity.getPrice());
            }
            viewApps.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPackageHelper.getRecommendApp(getContext(), appsEntity.getSchemes(), appsEntity.getUrl(), mChannel);
                }
            });
        }

        return viewApps;
    }

    /**
     * Linear search by id that returns the first match, or null when no entry matches. The list
     * must be non-null.
     */
    private HonoredModel.AppsEntity getApp(List<HonoredModel.AppsEntity> appsEntityList, int hnd_id) {
        Iterator<HonoredModel.AppsEntity> iterator = appsEntityList.iterator();
        while (iterator.hasNext()) {
            HonoredModel.AppsEntity entity = iterator.next();
            if (entity.getHnd_id() == hnd_id) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Only the bottom banner list is dropped: its slots are nulled and then it is replaced by a
     * new list. The left and right lists and the displayed views are left as they are.
     */
    public void clear() {
        if (bottomImageViews != null) {
            for (int i = 0; i < bottomImageViews.size(); ++i) {
                bottomImageViews.set(i, null);
            }
            bottomImageViews = new ArrayList<ImageView>();
        }
    }

    /**
     * Unlike setData(null), this keeps mData, so resetImage can rebuild the same content.
     */
    public void releaseImage() {
        removeAllViews();
    }

    /**
     * Rebuilds from the stored model. Grid app ids pruned in an earlier build stay removed, and
     * shuffled grids may pick different entries this time.
     */
    public void resetImage() {
        setData(mData);
    }

}
