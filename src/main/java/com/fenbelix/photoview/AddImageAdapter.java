/*
 * Shows picked images as square grid tiles, with an optional camera tile at position zero. Each
 * holder sizes its ImageView when views are bound, then loads the item's cover from a web URL, a
 * local file path or a drawable id through the shared ImageLoader. Tapping the camera tile opens
 * TakePhotoActivity with this adapter's request code. Tapping a photo opens PhotoViewActivity over
 * the items that have a URL.
 */
package com.fenbelix.photoview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbelix.Base.BaseHolder;
import com.fenbelix.Base.BaseSimpleAdapter;
import com.fenbelix.R;
import com.fenbelix.config.CacheManager;
import com.fenbelix.photo.IBanner;
import com.fenbelix.photo.PublicImage;
import com.fenbelix.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseSimpleAdapter<PublicImage> {
    private int width_Img;
    private int height_Img;
    private int requestCode;
    private boolean Figure;
    /**
     * Upper limit for multi-pick. The value -1 means unset, and then the camera tile uses the
     * plain single-photo call.
     */
    private int key_manyPhotoMaxCount=-1;

    public int getKey_manyPhotoMaxCount() {
        return key_manyPhotoMaxCount;
    }

    public void setKey_manyPhotoMaxCount(int key_manyPhotoMaxCount) {
        this.key_manyPhotoMaxCount = key_manyPhotoMaxCount;
    }
    /**
     * The context must be an Activity, because sizing and the camera tap both cast it.
     */
    public AddImageAdapter(Context context,int requestCode,boolean Figure) {
        super(context);
        initImage();
        this.requestCode = requestCode;
        this.Figure=Figure;
    }
    private void initImage() {
        // The tile side is a quarter of the screen width minus 10 dp. On a 1080-pixel screen where
        // 10 dp is 30 px, this gives 240.
        width_Img = DimenUtils.getScreenSize((Activity) context)[0] / 4 - DimenUtils.dip2px(context, 10);
        height_Img = width_Img;
    }

    @Override
    protected BaseHolder<PublicImage> getHolder() {
        return new BaseHolder<PublicImage>() {
            ImageView img;

            @Override
            public void bindViews(View parentView) {
                img = (ImageView) parentView.findViewById(R.id.img);
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                // Sizes are applied only when the view already has layout params.
                if (layoutParams != null) {
                    layoutParams.width = width_Img;
                    layoutParams.height = height_Img;
                }
            }

            @Override
            public void bindData(final PublicImage item, final int position) {

                // The camera tile is drawn only for an add item at position zero.
                if (position == 0 && item.isAdd) {
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setImageResource(R.mipmap.btn_camera);
                } else {
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (!TextUtils.isEmpty(item.cover)) {
                        if (item.cover.startsWith("http://") || item.cover.startsWith("https://")) {
                            ImageLoader.getInstance().displayImage(item.cover, img, CacheManager.getDefaultDisplay());
                        } else {
                            ImageLoader.getInstance().displayImage(Uri.fromFile(new File(item.cover)).toString(),
                                    img, CacheManager.getLocalDisplayerOptions4Upload());
                        }
                    } else {
                        // With no cover, a positive drawable id loads through the drawable scheme.
                        // Otherwise no image is set.
                        if (item.getResource() > 0) {
                            ImageLoader.getInstance().displayImage("drawable://" + item.getResource(), img, CacheManager.getLocalDisplayerOptions4Upload());
                        }
                    }
                }

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && item.isAdd) {
                            // The last argument is how many more photos may be taken. With a
                            // maximum of 9 and four list entries, it passes 9 - 4 + 1 = 6.
                            if(Figure && key_manyPhotoMaxCount!=-1) {
                            TakePhotoActivity.startActivityForSiglePhoto((Activity) context, requestCode, false, Figure,
                                    key_manyPhotoMaxCount - getList().size() +1);
                            }else{
                                TakePhotoActivity.startActivityForSiglePhoto((Activity) context, requestCode, false);
                            }
                        } else {
                            // 自定义类 处理没有试图网址的问题
                            List<IBanner> imgs = new ArrayList<>();
                            for (IBanner temp : getList()) {
                                if (!TextUtils.isEmpty(temp.getUrl())) {
                                    imgs.add(temp);
                                }
                            }

                            // If every item has a URL, the position maps straight into imgs.
                            // Otherwise it shifts down by one, so with a camera tile at 0, tapping
                            // 2 opens index 1.
                            if (imgs.size() == list.size()) {
                                PhotoViewActivity.startActivity(context, position, imgs);
                            } else {
                                PhotoViewActivity.startActivity(context, position - 1, imgs);
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_image_add;
    }


}
