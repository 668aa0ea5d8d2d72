/*
 * Supplies a ViewPager with five fixed onboarding pages, each built from the same index of three
 * parallel arrays of image, title and text resources. A page is inflated when the pager asks for
 * it, added to the container, and removed again in destroyItem, with the page view itself serving
 * as the pager's key object.
 */
package com.quadevio.opennote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quadevio.opennote.R;
import com.ixvovik.helper.photo.PhotoLoadHelper;

public class OnboardingAdapter extends PagerAdapter {
    /**
     * The three arrays are indexed together and the page count comes from listImage alone, so all
     * three must keep the same length.
     */
    private final Integer[] listImage = new Integer[]{R.drawable.img_welcome_1, R.drawable.img_welcome_2, R.drawable.img_welcome_3, R.drawable.img_welcome_4, R.drawable.img_welcome_5};
    private final Integer[] listTitle = new Integer[]{R.string.on_onboarding_title_1, R.string.on_onboarding_title_2, R.string.on_onboarding_title_3, R.string.on_onboarding_title_4, R.string.on_onboarding_title_5};
    private final Integer[] listContent = new Integer[]{R.string.on_onboarding_content_1, R.string.on_onboarding_content_2, R.string.on_onboarding_content_3, R.string.on_onboarding_content_4, R.string.on_onboarding_content_5};
    private final Context context;
    /**
     * Side length in pixels, used for both width and height, so every image is shown square.
     */
    private final int imageWidth;

    public OnboardingAdapter(Context context, int imageWidth) {
        this.context = context;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return listImage.length;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added to the container by hand below.
        View view = inflater.inflate(R.layout.item_onboarding, null);
        ImageView ivImage = view.findViewById(R.id.iv);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);

        ivImage.getLayoutParams().width = imageWidth;
        ivImage.getLayoutParams().height = imageWidth;
        ivImage.requestLayout();

        PhotoLoadHelper.loadPhoto(context, listImage[position], ivImage, false);
        tvTitle.setText(context.getString(listTitle[position]));
        tvContent.setText(context.getString(listContent[position]));

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
