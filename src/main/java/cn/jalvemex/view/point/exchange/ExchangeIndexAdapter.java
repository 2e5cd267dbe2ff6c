/*
 * Backs the credits-shop list: position 0 is a banner carousel and each following row is one
 * commodity with image, name and styled price. Commodities grow through addCommodities as pages
 * arrive, while setBanners replaces the banner list. getItemViewType chooses between the header
 * and item holder, and bindItem fills item rows and passes image taps to the presenter with the
 * row's adapter position. getCommodity turns that position back into a commodity by subtracting
 * one for the header.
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
import cn.jalvemex.model.bean.BannerImage;
import cn.jalvemex.model.bean.CreditsCommodity;
import cn.jalvemex.ui.autolooppager.AutoLoopPager;
import cn.jalvemex.ui.autolooppager.RecycleAdapter;
import cn.jalvemex.utils.DensityUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExchangeIndexAdapter extends RecyclerView.Adapter {
    ExchangeIndexPresenter presenter;

    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty and only grows. Row n, for n of 1 or more, shows commodities[n - 1].
     */
    ArrayList<CreditsCommodity> commodities = new ArrayList<>();
    /**
     * Null until setBanners. Read when the header holder is built.
     */
    ArrayList<BannerImage> banners;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // HeaderViewHolder extends ItemViewHolder, so this cast holds for both view types.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ExchangeIndexAdapter(Context context, ExchangeIndexPresenter presenter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 0 is the banner header and 1 a commodity row, as assigned by getItemViewType.
        if (viewType == 0) { // header
            return new HeaderViewHolder(inflater.inflate(R.layout.item_exchange_index_header, parent, false));
        } else if (viewType == 1) { // content
            return new ItemViewHolder(inflater.inflate(R.layout.item_exchange_index, parent, false));
        }
        return null;
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        // The header needs no binding; its pager is set up in the HeaderViewHolder constructor.
        if (getItemViewType(position) == 0) {

        } else if (getItemViewType(position) == 1) {
            // Shift by one for the header: position 1 shows commodities[0] and position 3 shows
            // commodities[2].
            CreditsCommodity commodity = commodities.get(position - 1);
            Uri imageUri = Uri.parse(commodity.getImage_url());
            holder.image.setImageURI(imageUri);
            // The listener captures the position at bind time, and the presenter receives that
            // adapter position, not a list index.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.updatePoint(position);
                }
            });
            holder.nameText.setText(commodity.getName());
            // For price 50 the text is "50 积分" and the label starts at index 3, so the colour and
            // 18sp size cover characters 0 to 2: the number and the space.
            SpannableString numberSpan = new SpannableString(commodity.getPrice() + " 积分");
            numberSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.exchange_index_price_red)), 0, numberSpan.toString().indexOf("积分"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            numberSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 18)), 0, numberSpan.toString().indexOf("积分"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(numberSpan);
        }
    }

    @Override
    public int getItemCount() {
        // The header appears only alongside items: no commodities gives 0 rows even with banners,
        // and 10 commodities give 11 rows.
        return (commodities == null || commodities.size() == 0) ? 0 : commodities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public CreditsCommodity getCommodity(int position) {
        // Position 0, the header, returns null.
        if (getItemViewType(position) == 1) {
            return commodities.get(position - 1);
        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img);
            nameText = (TextView) itemView.findViewById(R.id.name);
            priceText = (TextView) itemView.findViewById(R.id.price);
        }
    }

    /**
     * Reads banners when created, so a header built before setBanners gets a pager with no pages.
     */
    public class HeaderViewHolder extends ItemViewHolder {

        AutoLoopPager pager;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            pager = (AutoLoopPager) itemView.findViewById(R.id.content_viewpager);
            // With no banners or a single one, auto-play and swiping are turned off.
            if (banners == null || banners.size() <= 1) {
                pager.setAutoPlay(false);
                pager.setSwipeable(false);
            }
            BannerAdapter bannerTadapter = new BannerAdapter();
            bannerTadapter.setBanners(banners);
            pager.setAdapter(bannerTadapter);

        }
    }

    /**
     * A PagerAdapter that creates one square SimpleDraweeView per banner using the outer adapter's
     * context and removes it when the page is destroyed.
     */
    public class HeaderImageAdapter extends PagerAdapter {
        ExchangeIndexAdapter adapter;
        ArrayList<BannerImage> banners;

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView draweeView = new SimpleDraweeView(adapter.context);
            draweeView.setImageURI(Uri.parse(banners.get(position).getImage_url()));
            draweeView.setAspectRatio(1.0f);
            container.addView(draweeView);
            return draweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void addCommodities(ArrayList<CreditsCommodity> commodities) {
        this.commodities.addAll(commodities);
        // Only a non-empty page triggers a redraw, so an empty page leaves the list as it is.
        if (commodities != null && commodities.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setBanners(ArrayList<BannerImage> banners) {
        this.banners = banners;
        // Always redraws, even when the commodity list is unchanged.
        notifyDataSetChanged();
    }

    /**
     * Feeds banner images to the AutoLoopPager's recycling adapter. Each page is one
     * SimpleDraweeView whose URI is set on bind.
     */
    private class BannerAdapter extends RecycleAdapter {
        ArrayList<BannerImage> banners = new ArrayList<>();

        @Override
        protected void onBindViewHolder(ViewHolder holder, int position) {
            bindBannerViewHolder((BannerViewHolder) holder, position);
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup container) {
            return createBannerViewHolder(container);
        }

        @Override
        protected void onRecycleViewHolder(ViewHolder holder) {
            releaseBannerViewHolder((BannerViewHolder) holder);
        }

        @Override
        protected int getCount() {
            return banners == null ? 0 : banners.size();
        }

        protected BannerViewHolder createBannerViewHolder(ViewGroup container) {
            SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
            return new BannerViewHolder(draweeView);
        }

        protected void bindBannerViewHolder(BannerViewHolder holder, int position) {
            holder.image.setImageURI(Uri.parse(banners.get(position).getImage_url()));
        }

        /**
         * Nothing to release; a reused view just gets a new URI on its next bind.
         */
        protected void releaseBannerViewHolder(BannerViewHolder holder) {
        }

        public void setBanners(ArrayList<BannerImage> banners) {
            this.banners = banners;
        }

        public class BannerViewHolder extends ViewHolder {

            private SimpleDraweeView image;

            protected BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                // The item view is the image itself, which is what createBannerViewHolder passes
                // in.
                this.image = (SimpleDraweeView) itemView;
            }
        }
    }


}
