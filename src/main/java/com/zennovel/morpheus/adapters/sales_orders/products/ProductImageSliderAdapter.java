/*
 * Supplies ViewPager pages that each show one product image. When the image list is null, a single
 * page shows the no-photo drawable instead. Each page's root view is added to the pager in
 * instantiateItem. The same view is returned as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes that object.
 */
package com.zennovel.morpheus.adapters.sales_orders.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductImageClass;
import com.zennovel.morpheus.databinding.ItemSliderProductImageBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

public class ProductImageSliderAdapter extends PagerAdapter {
    private final ArrayList<ProductImageClass> mProductImages;
    private final Context mContext;
    private final LayoutInflater layoutInflater;

    public ProductImageSliderAdapter(Context context, ArrayList<ProductImageClass> productImages) {
        mContext = context;
        mProductImages = productImages;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list still yields one page, so the pager is never empty; an empty list yields
        // zero pages.
        return (mProductImages != null) ? mProductImages.size() : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page's root view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemSliderProductImageBinding binding = ItemSliderProductImageBinding.inflate(layoutInflater);
        if ( mProductImages != null ) {
            // The image file comes from ProductImageClass.getImageFile, and the no-photo drawable
            // is passed as the second argument in both branches.
            ImageUtility.loadPicasso(mProductImages.get(position).getImageFile(mContext),
                    R.drawable.ic_no_photo_gray_64dp, binding.imageView, mContext);
        } else {
            ImageUtility.loadPicasso(R.drawable.ic_no_photo_gray_64dp,
                    R.drawable.ic_no_photo_gray_64dp, binding.imageView, mContext);
        }
        ((ViewPager)container).addView(binding.getRoot(),0);
        // The returned view is the object ViewPager later hands back to isViewFromObject and
        // destroyItem.
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView((View)object);
    }
}
