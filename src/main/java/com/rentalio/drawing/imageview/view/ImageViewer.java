/*
 * Shows a full-screen dialog that pages through a list of image URLs with a ViewPager, a
 * "current/total" counter and an optional caption for each page. The URL and caption lists, the
 * start position, the loader and the listeners are plain fields that setupPager reads once from
 * onViewCreated, so they must be filled before the view is created. The back button and the
 * adapter's back callback both dismiss the dialog. Each page change updates the counter and, when
 * the two lists have equal size, the caption.
 */
package com.rentalio.drawing.imageview.view;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.drawing.R;
import com.rentalio.drawing.imageview.callback.DismissListener;
import com.rentalio.drawing.imageview.callback.ImageLoader;
import com.rentalio.drawing.imageview.callback.ItemClickListener;
import com.rentalio.drawing.imageview.callback.PageLongClickListener;
import com.rentalio.drawing.imageview.adapter.ViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends DialogFragment {

    PageLongClickListener longClickListener;
    ItemClickListener itemListener;
    ImageLoader imageLoader;
    FixedViewPager viewPager;
    ImageButton buttonBack;
    TextView pageTips;
    TextView tvDescription;
    ViewpagerAdapter adapter;
    int currentPosition = 0;
    List<String> imageUrls = new ArrayList<>();
    List<String> descriptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in onCreate, before the dialog is built, so that it applies to the
        // dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeFixDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed here because the dialog exists by now but has no content yet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_switch_image, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        buttonBack = view.findViewById(R.id.tv_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pageTips = view.findViewById(R.id.tv_page_tips);
        tvDescription = view.findViewById(R.id.tv_description);
        setupPager(viewPager);
    }

    @Override
    public void onResume() {
        // Window size and background are set in onResume, when the dialog window exists;
        // MATCH_PARENT on both axes makes the viewer fill the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.image_viewer_black_deep);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    private void setupPager(ViewPager viewPager) {
        // The counter is 1-based: position 0 of five URLs shows "1/5".
        updatePageTips(currentPosition + 1);
        // Descriptions are used only when both lists have the same length and are not empty.
        // Otherwise tvDescription is left as is and no index can run past descriptions.
        if (!descriptions.isEmpty() && imageUrls.size() == descriptions.size()) {
            showDescription(currentPosition);
        }

        // The adapter builds one page per URL with the given loader. The listeners passed to it
        // may still be null if they were never set.
        adapter = new ViewpagerAdapter(getActivity(), imageLoader, imageUrls);
        adapter.setPageLongClickListener(longClickListener);
        adapter.setPageTapListener(itemListener);
        adapter.setPageBackListener(new DismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.imgeviewer_margin));
        // One page is kept built on each side of the visible one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // This is called after setAdapter so the pager has pages to move to. The listener is added
        // afterwards, so the first counter and caption are set directly above rather than through
        // onPageSelected.
        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // intentionally left blank
            }

            @Override
            public void onPageSelected(int position) {
                updatePageTips(position + 1);
                // Only equal sizes are checked here; with two empty lists there is no page to
                // select.
                if (imageUrls.size() == descriptions.size()) {
                    showDescription(position);
                }
                Log.e("testview________>>", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // intentionally left blank
            }
        });
    }

    private void updatePageTips(int pageIndex) {
        // The result looks like "3/7": the given 1-based index and the number of URLs.
        pageTips.setText(pageIndex + "/" + imageUrls.size());
    }

    private void showDescription(int position) {
        // The position must be a valid index into descriptions; both callers first compare the
        // list sizes.
        tvDescription.setText(descriptions.get(position));
    }

}
