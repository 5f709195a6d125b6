/*
 * Supplies ViewPager pages that show one image each from a list of URLs. Each page is inflated
 * with a PhotoView, a back label and a "position/total" tip, and the supplied ImageLoader draws
 * the image. Tap and long-press listeners are attached when a page is created, but only if they
 * were set by then; the back listener is looked up at click time. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page. Destroyed pages are detached
 * recursively before they are removed.
 */
package com.rentalio.drawing.imageview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.rentalio.drawing.R;
import com.rentalio.drawing.imageview.callback.DismissListener;
import com.rentalio.drawing.imageview.callback.ImageLoader;
import com.rentalio.drawing.imageview.callback.ItemClickListener;
import com.rentalio.drawing.imageview.callback.PageLongClickListener;
import com.rentalio.drawing.imageview.photoviewer.PhotoView;
import com.rentalio.drawing.imageview.photoviewer.listener.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {
    /**
     * The constructor replaces this with the caller's list, which is kept by reference and read by
     * getCount and every page.
     */
    private List<String> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private Context context;
    private ItemClickListener pageTapListener;
    private PageLongClickListener pageLongClickListener;
    private DismissListener pageBackListener;
    private SparseArray<Bitmap> bitmapCache;
    /**
     * Refers to the most recently created page's tip. ViewPager also creates neighbouring pages,
     * so this need not be the visible page.
     */
    private TextView tipsView;

    public ViewpagerAdapter(Context context, ImageLoader imageLoader, List<String> imageUrls) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.imageUrls = imageUrls;
        // The initial capacity is the URL count, one slot per page.
        bitmapCache = new SparseArray<>(imageUrls.size());
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_switch_photo, container, false);
        final PhotoView photoView = view.findViewById(R.id.dialog_image);
        TextView back = view.findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on click rather than when the page is created, so a back listener set
                // later still works.
                if (pageBackListener != null) {
                    pageBackListener.onDismiss();
                }
            }
        });
        tipsView = view.findViewById(R.id.tv_page_tips);
        // These values are raw pixels, not dp.
        tipsView.setPadding(16, 4, 16, 4);
        // For position 0 of 5 images the tip reads "1/5".
        tipsView.setText((position + 1) + "/" + imageUrls.size());
        tipsView.setTag(position);

        // Loading is left to the ImageLoader; the page is added without waiting for the image.
        imageLoader.displayImage(position, imageUrls.get(position), photoView);

        // A listener set after this page was created is not attached until the page is created
        // again.
        if (pageTapListener != null) {
            photoView.setOnPhotoTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    pageTapListener.onItemClick(position, imageUrls.get(position), photoView);
                }
            });
        }
        if (pageLongClickListener != null) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed.
                    return pageLongClickListener.onPageLongClick(position, imageUrls.get(position), photoView);
                }
            });
        }
        // The inflated view is both added and returned, so it is the page key that
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        releaseView(view);
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and recreates all pages
        // instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Clears each background drawable's callback so the drawable stops pointing at the view.
     * AdapterView children are skipped because AdapterView does not support removeAllViews.
     */
    private void releaseView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Must be set before pages are created for taps to reach it, and the same holds for the
     * long-press setter.
     */
    public void setPageTapListener(ItemClickListener itemClickListener) {
        this.pageTapListener = itemClickListener;
    }

    public void setPageLongClickListener(PageLongClickListener pageLongClickListener) {
        this.pageLongClickListener = pageLongClickListener;
    }

    public void setPageBackListener(DismissListener dismissListener) {
        this.pageBackListener = dismissListener;
    }
}
