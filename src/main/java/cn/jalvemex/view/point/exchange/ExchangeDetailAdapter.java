/*
 * Lays out one commodity as a vertical list: a carousel header at position 0, an intro row at
 * position 1 with name, description and price, then one row per detail image. Nothing appears
 * until setDetail stores a detail and calls notifyDataSetChanged, because getItemCount is 0 while
 * detail is null. The header holder reads the carousel images when it is created and hands them to
 * a CarouselAdapter that an AutoLoopPager pages through. getItemViewType picks both the holder
 * class in createItemViewHolder and the branch in bindItem, so the three must stay in step.
 */
package cn.jalvemex.view.point.exchange;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.CarouselFigureImages;
import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.ui.autolooppager.AutoLoopPager;
import cn.jalvemex.ui.autolooppager.RecycleAdapter;
import cn.jalvemex.utils.DensityUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDetailAdapter extends RecyclerView.Adapter {
    ExchangeOrderPresenter presenter;

    Context context;
    LayoutInflater inflater;
    /**
     * Null until setDetail. Every binder and the header holder read from it.
     */
    CreditsCommodityDetail detail;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built by createItemViewHolder extends DetailViewHolder, so this cast holds
        // for all three types.
        bindItem((DetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ExchangeDetailAdapter(Context context, ExchangeOrderPresenter presenter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }


    public DetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the carousel header, 1 the intro row and 2 a detail image, as assigned by
        // getItemViewType.
        if (viewType == 0) { // header
            return new HeaderViewHolder(inflater.inflate(R.layout.item_exchange_detail_header, parent, false));
        } else if (viewType == 1) { // content
            return new IntroViewHolder(inflater.inflate(R.layout.item_exchange_detail_intro, parent, false));
        } else if (viewType == 2) { // content
            return new DescViewHolder(inflater.inflate(R.layout.item_exchange_detail_desc, parent, false));
        }

        return null;
    }

    public void bindItem(DetailViewHolder holder, int position) {
        // The header is not bound here; its carousel is set up once in the HeaderViewHolder
        // constructor.
        if (getItemViewType(position) == 1) { // intro
            ((IntroViewHolder) holder).nameText.setText(detail.getName());
            ((IntroViewHolder) holder).descText.setText(detail.getDesc());
            // The price text is the number, a space and the credits label. For price 120 the
            // string is "120 积分" and indexOf finds the label at 4, so the red colour and 20sp size
            // cover characters 0 to 3: the number and the space.
            SpannableString numberSpan = new SpannableString(detail.getPrice() + " 积分");
            numberSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.exchange_index_price_red)), 0, numberSpan.toString().indexOf("积分"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            numberSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 20)), 0, numberSpan.toString().indexOf("积分"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((IntroViewHolder) holder).priceText.setText(numberSpan);
        } else if (getItemViewType(position) == 2) { // desc
            // Detail images start at adapter position 2, so position 2 shows image 0 and position
            // 4 shows image 2.
            Uri imageUri = Uri.parse(detail.getCommodity_detail_images().get(position - 2).getImage_url());
            ((DescViewHolder) holder).descImage.setImageURI(imageUri);
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per detail image: no images or a null list gives 2 and three
        // images give 5. A null detail gives 0 rows.
        int count = 0;
        if (detail != null) {
            if (detail.getCommodity_detail_images() != null) {
                count = detail.getCommodity_detail_images().size();
            }
            count += 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past 1 maps to a detail image.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }
        return 2;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Builds its carousel from detail at construction time, so it depends on setDetail having run;
     * getItemCount being 0 before that keeps it from being created earlier.
     */
    public class HeaderViewHolder extends DetailViewHolder {

        AutoLoopPager pager;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            pager = (AutoLoopPager) itemView.findViewById(R.id.content_viewpager);
            // With no carousel images or just one, auto-play and swiping are turned off so the
            // single image stays in place.
            if (detail.getCarousel_figure_images() == null || detail.getCarousel_figure_images().size() <= 1) {
                pager.setAutoPlay(false);
                pager.setSwipeable(false);
            }
            CarouselAdapter carouselAdapter = new CarouselAdapter();
            carouselAdapter.setImages(detail.getCarousel_figure_images());
            pager.setAdapter(carouselAdapter);

        }
    }

    /**
     * Pages through the carousel images of adapter.detail, creating one square SimpleDraweeView
     * per page and removing it when the pager destroys that page.
     */
    public class HeaderImageAdapter extends PagerAdapter {
        ExchangeDetailAdapter adapter;
        List<SimpleDraweeView> images;

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, because instantiateItem returns the view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView draweeView = new SimpleDraweeView(adapter.context);
            draweeView.setImageURI(Uri.parse(adapter.detail.getCarousel_figure_images().get(position).getImage_url()));
            // Aspect ratio 1.0 makes each page as tall as it is wide.
            draweeView.setAspectRatio(1.0f);
            container.addView(draweeView);
            return draweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class IntroViewHolder extends DetailViewHolder {

        View plusLayout;
        View minusLayout;
        TextView numberText;
        TextView nameText;
        TextView priceText;
        TextView descText;


        public IntroViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            descText = (TextView) itemView.findViewById(R.id.desc);
            priceText = (TextView) itemView.findViewById(R.id.price);
            numberText = (TextView) itemView.findViewById(R.id.number_textview);
            plusLayout = itemView.findViewById(R.id.plus_layout);
            minusLayout = itemView.findViewById(R.id.minus_layout);
        }
    }

    public class DescViewHolder extends DetailViewHolder {
        SimpleDraweeView descImage;

        public DescViewHolder(View itemView) {
            super(itemView);
            descImage = (SimpleDraweeView) itemView.findViewById(R.id.desc_image);
        }
    }

    public void setDetail(CreditsCommodityDetail detail) {
        // Replaces the detail and asks the list to redraw every row. On the first call this takes
        // getItemCount from 0 to at least 2.
        this.detail = detail;
        notifyDataSetChanged();

    }

    /**
     * Feeds carousel images to the AutoLoopPager's recycling adapter. Each page is one
     * SimpleDraweeView whose image URI is set on bind.
     */
    private class CarouselAdapter extends RecycleAdapter {
        ArrayList<CarouselFigureImages> images = new ArrayList<>();

        @Override
        protected void onBindViewHolder(ViewHolder holder, int position) {
            bindCarouselViewHolder((CarouselViewHolder) holder, position);
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup container) {
            return createCarouselViewHolder(container);
        }

        @Override
        protected void onRecycleViewHolder(ViewHolder holder) {
            recycleCarouselViewHolder((CarouselViewHolder) holder);
        }

        @Override
        protected int getCount() {
            // A null list counts as empty, so setImages(null) leaves the pager with no pages.
            return images == null ? 0 : images.size();
        }

        protected CarouselViewHolder createCarouselViewHolder(ViewGroup container) {
            SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
            return new CarouselViewHolder(draweeView);
        }

        protected void bindCarouselViewHolder(CarouselViewHolder holder, int position) {
            holder.image.setImageURI(Uri.parse(images.get(position).getImage_url()));
        }

        /**
         * Nothing to release: a reused view simply gets a new URI on its next bind.
         */
        protected void recycleCarouselViewHolder(CarouselViewHolder holder) {
        }

        public void setImages(ArrayList<CarouselFigureImages> images) {
            this.images = images;
        }

        public class CarouselViewHolder extends ViewHolder {

            private SimpleDraweeView image;

            protected CarouselViewHolder(@NonNull View itemView) {
                super(itemView);
                // The holder's item view is the image itself, which is what
                // createCarouselViewHolder passes in.
                this.image = (SimpleDraweeView) itemView;
            }
        }
    }


}
