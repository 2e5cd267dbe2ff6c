/*
 * Pager adapter that shows one image per URL string, stretched to fill the page, with one page per
 * list entry.
 */
package cn.jalvemex.view.main.subject;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jalvemex.ui.autoscrollviewpager.RecyclingPagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SubjectAutoLoopAdapter extends RecyclingPagerAdapter {

    private Context context;

    private List<String> imageUrls;

    @Override
    public int getCount() {
        return imageUrls.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageHolder holder;
        // A new page view is a SimpleDraweeView with its holder stored in the tag; a recycled view
        // gets its holder back from the tag, and the image URI is set again on every call.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = new SimpleDraweeView(context);
            holder.image = (SimpleDraweeView) convertView;
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);

        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        holder.image.setImageURI(Uri.parse(imageUrls.get(position)));
        return convertView;
    }

    private static class ImageHolder {
        SimpleDraweeView image;
    }

}
