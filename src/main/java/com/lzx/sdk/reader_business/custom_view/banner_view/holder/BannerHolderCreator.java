package com.lzx.sdk.reader_business.custom_view.banner_view.holder;

/**
 * Gives a new holder for each banner page.
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
