/*
 * Supplies a ViewPager with one page per CSNewsModel, showing its cover image, title, content and
 * a distance line. instantiateItem takes a page view from the mViewList pool when one is there,
 * and inflates a new one otherwise. destroyItem puts each removed page back into that pool, so
 * every bind must reset whatever an earlier page may have set. The optional listener handles page
 * clicks and turns each item's coordinates into summary text. The setters return the adapter so
 * calls can be chained.
 */
package com.calvotro.clover_app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.CSRoundedFadeInBitmapDisplayer;
import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_app.views.CSDynamicLineTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CSSimpleViewPagerAdapter extends PagerAdapter {

    Context mContext;
    /**
     * Pool of page views that are detached from the pager; destroyItem fills it and
     * instantiateItem empties it.
     */
    List<View> mViewList;
    ImageLoader mImageLoader;
    DisplayImageOptions mOptions;

    /**
     * Null counts as zero pages; see getCount.
     */
    List<CSNewsModel> mDataList;

    /**
     * Optional. When it is null, clicks do nothing and the summary line stays hidden.
     */
    OnPageClickListener mOnPageClickListener;

    public interface OnPageClickListener {
        void OnPageClick(View v, String strPath, CSNewsModel newsModel);

        void OnWebPageClick(View v, String strUrl);

        String OnCalcDistance(double latitude, double longitude);
    }

    public List<CSNewsModel> getDataList() {
        return mDataList;
    }

    /**
     * Stores the reference as given and does not call notifyDataSetChanged, so a pager that
     * already shows pages is not told of the change.
     */
    public CSSimpleViewPagerAdapter setDataList(List<CSNewsModel> mDataList) {
        this.mDataList = mDataList;
        return this;
    }

    public OnPageClickListener getOnPageClickListener() {
        return mOnPageClickListener;
    }

    public CSSimpleViewPagerAdapter setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
        return this;
    }

    /**
     * Read during each bind, so a change applies only to pages built after it.
     */
    boolean mIsContentTitleVisible = true;

    public boolean isContentTitleVisible() {
        return mIsContentTitleVisible;
    }

    public CSSimpleViewPagerAdapter setContentTitleVisible(boolean contentTitleVisible) {
        this.mIsContentTitleVisible = contentTitleVisible;
        return this;
    }

    public CSSimpleViewPagerAdapter(Context context) {
        this.mViewList = new ArrayList<View>();
        this.mContext = context;

        if (this.mImageLoader == null)
            this.mImageLoader = ImageLoader.getInstance();

        // One options object per adapter, reused for every cover image, with disk and memory
        // caching on.
        if (this.mOptions == null)
            this.mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new CSRoundedFadeInBitmapDisplayer(DimenHelper.dp2px(2), 300)).build();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps the pager from calling instantiateItem before
        // setDataList has been called.
        return mDataList != null ? mDataList.size() : 0;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the wrapper view itself as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup wrapper = null;
        // Reuse a page view released by destroyItem when one is available
        if (this.mViewList.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            // With a null root the layout's own root params are not applied; addView then gives
            // the view the container's default params.
            wrapper = (ViewGroup) inflater.inflate(R.layout.cs_idaily_content, null);
        } else {
            // A pooled view still holds the previous page's image, text and visibility, which is
            // why each field below is set on both branches.
            wrapper = (ViewGroup) this.mViewList.remove(0);
        }

        container.addView(wrapper);

        final ImageView imgCover = (ImageView) wrapper.findViewById(R.id.cs_image_cover);
        TextView txvTitle = (TextView) wrapper.findViewById(R.id.cs_text_title);
        CSDynamicLineTextView txvContent = (CSDynamicLineTextView) wrapper.findViewById(R.id.cs_text_content);
        TextView txvSummary = (TextView) wrapper.findViewById(R.id.cs_text_summary);
        txvContent.setCalculatedLines(false);
        LinearLayout.LayoutParams txvTitleLP = (LinearLayout.LayoutParams) txvTitle.getLayoutParams();

        // position must be below getCount, so mDataList is non-null here.
        final CSNewsModel newsModel = this.mDataList.get(position);

        // The listener field is read at click time, so a listener set after binding still gets the
        // click. The website link wins over the share link: if both are set, only OnWebPageClick
        // fires, and if both are null nothing happens.
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageClickListener != null) {
                    if (newsModel.getLink_website() != null) {
                        mOnPageClickListener.OnWebPageClick(v, newsModel.getLink_website());
                    } else if (newsModel.getLink_share() != null) {
                        mOnPageClickListener.OnPageClick(v, newsModel.getLink_share(), newsModel);
                    }
                }
            }
        });

        if (imgCover != null) {
            // Clears the recycled view's old cover so it does not show while the new image loads.
            imgCover.setImageDrawable(null);

            // All four loading callbacks are empty, so load results only reach the view through
            // the display options.
            this.mImageLoader.displayImage(newsModel.getCover_landscape(), imgCover, this.mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }


        // Both branches set visibility because a pooled view may carry the other state from its
        // last page.
        if (this.mIsContentTitleVisible) {
            if (txvTitle != null) {
                txvTitle.setVisibility(View.VISIBLE);
                txvTitle.setText(newsModel.getTitle());
            }
        } else {
            if (txvTitle != null)
                txvTitle.setVisibility(View.GONE);
        }


        if (txvContent != null)
            txvContent.setText(newsModel.getContent());

        // The summary is shown only for a non-null, non-empty string; for example, a listener
        // returning "" hides it just as a missing listener does.
        if (txvSummary != null) {
            if (mOnPageClickListener != null) {
                String strDistance = mOnPageClickListener.OnCalcDistance(newsModel.getLatitude(), newsModel.getLongitude());
                if (strDistance != null && strDistance.length() > 0) {
                    txvSummary.setVisibility(View.VISIBLE);
                    txvSummary.setText(strDistance);
                } else
                    txvSummary.setVisibility(View.GONE);
            } else {
                txvSummary.setVisibility(View.GONE);
            }

        }




        return wrapper;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is pooled rather than discarded. The pool holds as many views as have been
        // destroyed and not yet reused.
        container.removeView((View) object);
        this.mViewList.add((View) object);
    }
}
